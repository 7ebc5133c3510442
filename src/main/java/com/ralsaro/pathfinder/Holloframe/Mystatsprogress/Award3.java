/*
 * Third page of the swipe chain: it shows the two asset backgrounds and, when a finger lifts, goes
 * back to Award2 after a rightward swipe or on to Award4 after a leftward one, finishing itself
 * either way.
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

public class Award3 extends AppCompatActivity {

    ImageView backgroundImage, blurImage;
    /**
     * Filled by ACTION_DOWN and ACTION_UP in onTouchEvent; only the X pair decides the direction.
     */
    float upX, downX, downY, upY;

    /**
     * Any exception while loading is caught and ignored, so a missing asset just leaves the image
     * views without these backgrounds.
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
        setContentView(R.layout.activity_award3);
        getSupportActionBar().hide();
        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_shareblur);
        // Must follow the two findViewById calls, because loadBackgrounds writes to those fields.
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

                // Any rightward movement counts, even one pixel. Down at 40 and up at 41 still
                // returns to Award2.
                if (downX < upX) {
                    Intent homeIntent = new Intent(getApplicationContext(), Award2.class);
                    startActivity(homeIntent);
                    overridePendingTransition(R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_right);
                    // Award2 is recreated rather than resumed, since it finished itself when it
                    // opened this page.
                    finish();
                }

                // Leftward swipe continues to Award4; equal X values skip both branches.
                if (downX > upX) {

                    Intent appIntent = new Intent(getApplicationContext(), Award4.class);
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                    finish();
                }

                break;
        }


        // The return value is false for every event, so the swipe is handled without reporting it
        // as consumed.
        return false;
    }
}
