/*
 * Second page of a swipe-navigated chain of award screens: it shows the two asset backgrounds and,
 * when a finger lifts, replaces itself with Actionawards after a rightward swipe or with Award3
 * after a leftward one.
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

public class Award2 extends AppCompatActivity {

    ImageView backgroundImage, blurImage;
    /**
     * Positions of the last down and up; only X is compared, Y is just recorded.
     */
    float upX, downX, downY, upY;

    /**
     * Loads the same two assets as the other pages. Any exception while opening, decoding or
     * setting them is caught and ignored, which leaves the views without these images.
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
        setContentView(R.layout.activity_award2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_shareblur);
        // Runs after both views are bound, so setImageBitmap has targets.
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

                // Down at X 100 and up at X 250 is rightward, so the previous page returns with
                // the slide-right animation. Equal X matches neither branch and nothing happens.
                if (downX < upX) {
                    // Actionawards starts as a new instance, so its share view begins closed.
                    Intent homeIntent = new Intent(getApplicationContext(), Actionawards.class);
                    startActivity(homeIntent);
                    overridePendingTransition(R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_right);
                    // Finishing here means each swipe replaces this page instead of stacking
                    // another activity on top of it.
                    finish();
                }

                // Down at X 300 and up at X 120 is leftward, moving forward to Award3 with the
                // slide-left animation.
                if (downX > upX) {

                    Intent appIntent = new Intent(getApplicationContext(), Award3.class);
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                    finish();
                }

                break;
        }


        return false;
    }
}
