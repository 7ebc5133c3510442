/*
 * Fourth page of the swipe chain: it shows the two asset backgrounds and, when a finger lifts,
 * returns to Award3 after a rightward swipe or advances to Award5 after a leftward one, finishing
 * itself each time.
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

public class Award4 extends AppCompatActivity {

    ImageView backgroundImage, blurImage;
    /**
     * Down and up coordinates of the latest touch; the direction test reads only X.
     */
    float upX, downX, downY, upY;

    /**
     * Decodes the two asset images and sets them on the views. An exception anywhere in the block
     * is caught and ignored, leaving the views unchanged.
     */
    void loadBackgrounds() {
        try {
            AssetManager assetManager = getAssets();
            InputStream baseImageStream = assetManager.open("basecampimg/baseone.png");
            InputStream blurImageStream = assetManager.open("faithback/faithpan.png");
            Bitmap baseBitmap = BitmapFactory.decodeStream(baseImageStream);
            Bitmap blurBitmap = BitmapFactory.decodeStream(blurImageStream);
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
        setContentView(R.layout.activity_award4);
        getSupportActionBar().hide();
        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_shareblur);
        // Called after both views are bound, so the bitmaps have targets.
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

                // Down X 80 and up X 200 is rightward, so Award3 is started with the slide-right
                // animation and this page is finished.
                if (downX < upX) {
                    Intent homeIntent = new Intent(getApplicationContext(), Award3.class);
                    startActivity(homeIntent);
                    overridePendingTransition(R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_right);
                    finish();
                }

                // Down X 200 and up X 80 is leftward, moving on to Award5, the last page. Equal
                // values trigger neither branch.
                if (downX > upX) {

                    Intent appIntent = new Intent(getApplicationContext(), Award5.class);
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                    // Finishing keeps only the newly started page from this chain on top, instead
                    // of piling pages up.
                    finish();
                }

                break;
        }


        // Always false; the navigation decision has already been made above.
        return false;
    }
}
