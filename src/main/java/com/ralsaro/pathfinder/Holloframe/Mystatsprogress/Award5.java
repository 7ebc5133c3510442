/*
 * Last page of the swipe chain: it shows the two asset backgrounds and only navigates back, to
 * Award4, after a rightward swipe; a leftward swipe does nothing.
 */
package com.ralsaro.pathfinder.Holloframe.Mystatsprogress;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralsaro.pathfinder.R;

import java.io.InputStream;

public class Award5 extends AppCompatActivity {

    ImageView backgroundImage, blurImage;
    /**
     * Stored down and up positions; only X is compared when the finger lifts.
     */
    float upX, downX, downY, upY;

    /**
     * Any failure opening or decoding either asset is caught and ignored, and then neither view is
     * set by this call.
     */
    void loadBackgrounds() {
        try {
            AssetManager assetManager = getAssets();
            InputStream baseImageStream = assetManager.open("basecampimg/baseone.png");
            InputStream blurImageStream = assetManager.open("faithback/faithpan.png");
            Bitmap baseBitmap = BitmapFactory.decodeStream(baseImageStream);
            Bitmap blurBitmap = BitmapFactory.decodeStream(blurImageStream);
            baseImageStream.close();
            blurImageStream.close();
            backgroundImage.setImageBitmap(baseBitmap);
            blurImage.setImageBitmap(blurBitmap);
        } catch(Exception exc) {

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_award5);
        getSupportActionBar().hide();
        blurImage = (ImageView) findViewById(R.id.iv_shareblur);
        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        // Both views are bound just above, which loadBackgrounds needs before it can set the
        // bitmaps.
        loadBackgrounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                // Down X 90 and up X 300 is rightward, so Award4 is started as a new instance and
                // this page is finished.
                if (downX < upX) {
                    Intent homeIntent = new Intent(getApplicationContext(), Award4.class);
                    startActivity(homeIntent);
                    overridePendingTransition(R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_right);
                    finish();
                }


                // A leftward or zero-length swipe falls through here untouched, because no page
                // follows Award5.
                break;
        }


        // The event is never reported as consumed, so the only effect is the backward navigation
        // above.
        return false;
    }
}
