/*
 * Shows a full-screen, swipeable gallery for one floor. The intent extra "positionlevel" ("0" to
 * "4") picks matching lists of image and detail drawables, which feed a GalleryPagerAdapter on the
 * ViewPager. Two asset images fill the background views. A horizontal finger movement of more than
 * 150 px on the activity opens Gallariya_Activity with a slide animation and closes this screen.
 * The back key is ignored.
 */
package com.ralsaro.pathfinder.Holloframe.Gallria;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.gallery.GalleryPagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Gallariya2_activity extends AppCompatActivity{
    /**
     * Kept the same length as detailIds, because each branch in onCreate adds to both lists in the
     * same order.
     */
    ArrayList<Integer> imageIds=new ArrayList<>();
    ArrayList<Integer>detailIds=new ArrayList<>();
    ImageView frameImage,background, blurBackground,messageImage;
    ViewPager viewPager;
    /**
     * X positions of the last ACTION_DOWN and ACTION_UP, which onTouchEvent uses to measure the
     * swipe.
     */
    float downX, upX;
    /**
     * Opens the two PNG assets, decodes them, closes the streams and puts the bitmaps into the
     * background and blur views. An IOException on open is only printed, and the close step
     * catches its own exceptions. It must run after onCreate has looked up both image views.
     */
    public void loadBackgrounds()
    {
        AssetManager assetManager = getAssets();
        Bitmap b1 = null, bitmapBlurBackground = null;

        InputStream ims = null, blurStream = null;
        try {
            ims = assetManager.open("gallriyo/galleriabg2.png");
            blurStream = assetManager.open("faithback/faithpan.png");

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each stream is read fully into a Bitmap here, before the streams are closed below.
        b1 = BitmapFactory.decodeStream(ims);
        bitmapBlurBackground = BitmapFactory.decodeStream(blurStream);
        try {
            ims.close();
            blurStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        background.setImageBitmap(b1);
        blurBackground.setImageBitmap(bitmapBlurBackground);

    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws; the
        // fullscreen flag also hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallariya2_activity);

        // Hides the AppCompat action bar as well as the window title.
        getSupportActionBar().hide();

        background = (ImageView) findViewById(R.id.iv_gallry_bg);
        blurBackground = (ImageView) findViewById(R.id.iv_gallryblur);
        viewPager=(ViewPager)findViewById(R.id.viewPager_gall);
        messageImage=(ImageView)findViewById(R.id.imgs_msg);
        frameImage=(ImageView)findViewById(R.id.frame_set);

      // A missing extra, or a value other than "0" through "4", leaves both lists empty before
      // they reach the adapter.
      final String type=getIntent().getStringExtra("positionlevel");

        if (type!=null)
        {
            // Each branch adds the same number of ids to both lists: six here, four for "1", seven
            // for "2", five for "3" and seven for "4".
            if (type.equals("0"))
            {

                imageIds.add(R.drawable.dynamicstagebible);
                imageIds.add(R.drawable.dynamixstagebuddy);
                imageIds.add(R.drawable.dynamixstagecollector);
                imageIds.add(R.drawable.dynamixstagenote);
                imageIds.add(R.drawable.dynamixstagesavvy);
                imageIds.add(R.drawable.dynamixstageshare);


                detailIds.add(R.drawable.dynamixstagebibledetail);
                detailIds.add(R.drawable.dynamixstagebuddydetail);
                detailIds.add(R.drawable.dynamixstagecollectordetail);
                detailIds.add(R.drawable.dynamixstagenotedetail);
                detailIds.add(R.drawable.dynamixstagesavvydetail);
                detailIds.add(R.drawable.dynamixstagesharedetail);

            }
            else if (type.equals("1"))
            {

                imageIds.add(R.drawable.clf1);
                imageIds.add(R.drawable.clf2);
                imageIds.add(R.drawable.clf3);
                imageIds.add(R.drawable.clf4);

                detailIds.add(R.drawable.clfp1);
                detailIds.add(R.drawable.clfp2);
                detailIds.add(R.drawable.clfp3);
                detailIds.add(R.drawable.clfp4);

            }
            else if (type.equals("2"))
            {

                imageIds.add(R.drawable.csa1);
                imageIds.add(R.drawable.csa2);
                imageIds.add(R.drawable.csa3);
                imageIds.add(R.drawable.csa4);
                imageIds.add(R.drawable.csa5);
                imageIds.add(R.drawable.csa6);
                imageIds.add(R.drawable.csa7);

                detailIds.add(R.drawable.csap1);
                detailIds.add(R.drawable.csap2);
                detailIds.add(R.drawable.csap3);
                detailIds.add(R.drawable.csap4);
                detailIds.add(R.drawable.csap5);
                detailIds.add(R.drawable.csap6);
                detailIds.add(R.drawable.csap7);

            }
            else if (type.equals("3"))
            {

                imageIds.add(R.drawable.fer1);
                imageIds.add(R.drawable.fer2);
                imageIds.add(R.drawable.fer3);
                imageIds.add(R.drawable.fer4);
                imageIds.add(R.drawable.fer5);

                detailIds.add(R.drawable.ferp1);
                detailIds.add(R.drawable.ferp2);
                detailIds.add(R.drawable.ferp3);
                detailIds.add(R.drawable.ferp4);
                detailIds.add(R.drawable.ferp5);

            }
            else if (type.equals("4"))
            {

                imageIds.add(R.drawable.mshc1);
                imageIds.add(R.drawable.mshc2);
                imageIds.add(R.drawable.mshc3);
                imageIds.add(R.drawable.mshc4);
                imageIds.add(R.drawable.mshc5);
                imageIds.add(R.drawable.mshc6);
                imageIds.add(R.drawable.mshc7);

                detailIds.add(R.drawable.mhscp1);
                detailIds.add(R.drawable.mhscp2);
                detailIds.add(R.drawable.mhscp3);
                detailIds.add(R.drawable.mhscp4);
                detailIds.add(R.drawable.mhscp5);
                detailIds.add(R.drawable.mhscp6);
                detailIds.add(R.drawable.mhscp7);
            }


        }

        // Both lists are complete at this point and are not changed afterwards.
        final GalleryPagerAdapter galleryViewPagerAdapter=new GalleryPagerAdapter(getApplicationContext(),imageIds,detailIds);
        viewPager.setAdapter(galleryViewPagerAdapter);
        // Runs after the view lookups above, because it writes into background and blurBackground.
        loadBackgrounds();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only touches that no child view consumes reach this method. Example: down at x=500 and
        // up at x=300 gives deltaX -200, which is larger than 150 in size, so the floor list
        // opens. A 100 px move does nothing. Because the absolute value is used, left and right
        // swipes act alike.
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The break keeps ACTION_DOWN from running the ACTION_UP distance check.
                break;
            case MotionEvent.ACTION_UP:
                upX = ev.getX();
                float deltaX = upX - downX;
                if (Math.abs(deltaX) > 150) {

                    startActivity(new Intent(getApplicationContext(), Gallariya_Activity.class));
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    // finish() takes this screen off the back stack, so the floor list replaces
                    // it.
                    finish();
                }
        }
        // Every event is reported as unhandled, whichever branch ran.
        return false;
    }
}
