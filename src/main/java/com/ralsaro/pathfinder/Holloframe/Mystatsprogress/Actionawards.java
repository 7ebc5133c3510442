/*
 * Shows the stats pager over two backgrounds loaded from assets, and lets the user toggle a share
 * view that replaces the content with a mountain picture. onCreate binds the views, gives the
 * pager a StatsPagerAdapter, loads the backgrounds and registers the share logo as the only click
 * source. onClick hides the content and picks the mountain from the first entry of
 * Holoframemain.awards. onTouchEvent then either undoes that on a rightward swipe or, on a
 * leftward swipe, replaces this activity with Award2.
 */
package com.ralsaro.pathfinder.Holloframe.Mystatsprogress;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.gallaria.StatsPagerAdapter;

import java.io.InputStream;

/**
 * Hosts the stats pager and a share view. Tapping the share logo swaps the content views for a
 * mountain picture, a left-to-right swipe brings the content back, and a right-to-left swipe
 * opens Award2.
 */
public class Actionawards extends AppCompatActivity implements View.OnClickListener{

    ViewPager pager;
    /**
     * Bound once in onCreate; onClick and onTouchEvent always flip centerImage and mountenImage in
     * opposite directions.
     */
    ImageView backgroundImage,blurImage,centerImage,mountenImage;
    TextView contentText;
    /**
     * Kept as fields so the ACTION_UP branch can compare against the position stored by the
     * earlier ACTION_DOWN call.
     */
    float downX,downY,upY,upX;
    RelativeLayout shareLogoLayout,contentLayout;

    /**
     * Decodes two PNGs from the app's assets folder and sets them on the two image views. Any
     * exception is caught and ignored, whether from a missing asset or an unbound view, so in that
     * case the views keep whatever they showed before.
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
    public void onClick(View v) {
        // Only shareLogoLayout is registered with this listener, so its id is the one case
        // handled.
        switch (v.getId()) {
            case R.id.rl_sharelogo:
                // Also hides the share logo itself, so the only way back from the mountain view is
                // the rightward swipe in onTouchEvent.
                contentLayout.setVisibility(View.GONE);
                centerImage.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                shareLogoLayout.setVisibility(View.GONE);
                mountenImage.setVisibility(View.VISIBLE);
                // the highest reached level decides which mountain is shown
                mountenImage.setBackground(getResources().getDrawable(R.drawable.mounten_0));
                // Each check overwrites the background set before it, so the last non-zero count
                // in this order wins, not the largest. With a go-getter count of 2, an
                // over-achiever count of 1 and the rest 0, mounten_3 is shown. The getters return
                // strings that Integer.parseInt must accept, or it throws. get(0) needs at least
                // one award entry.
                if (Integer.parseInt(Holoframemain.awards.get(0).getGogetterCount()) > 0) {
                    mountenImage.setBackground(getResources().getDrawable(R.drawable.mounten_1));
                }
                if (Integer.parseInt(Holoframemain.awards.get(0).getDoubleCount()) > 0) {
                    mountenImage.setBackground(getResources().getDrawable(R.drawable.mounten_2));
                }
                if (Integer.parseInt(Holoframemain.awards.get(0).getOverAchieverCount()) > 0) {
                    mountenImage.setBackground(getResources().getDrawable(R.drawable.mounten_3));
                }
                if (Integer.parseInt(Holoframemain.awards.get(0).getPrettyFaceCount()) > 0) {
                    mountenImage.setBackground(getResources().getDrawable(R.drawable.mounten_4));
                }
                if (Integer.parseInt(Holoframemain.awards.get(0).getMasterLevel()) > 0) {
                    mountenImage.setBackground(getResources().getDrawable(R.drawable.mounten_5));
                }
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_actionawards);
        getSupportActionBar().hide();
        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_shareblur);
        pager = (ViewPager) findViewById(R.id.hfpager);
        shareLogoLayout = (RelativeLayout) findViewById(R.id.rl_sharelogo);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        centerImage = (ImageView) findViewById(R.id.iv_centerback);
        mountenImage = (ImageView) findViewById(R.id.iv_mounten);
        contentText = (TextView) findViewById(R.id.tv_cont);
        StatsPagerAdapter pagerAdapter=new StatsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Must come after both image views are bound. Otherwise the null view is swallowed inside
        // loadBackgrounds and the backgrounds stay empty.
        loadBackgrounds();



        // onTouchEvent only sees touches that no child view consumes, so the swipes are read from
        // the areas outside the clickable and paging views.
        shareLogoLayout.setOnClickListener(this);

    }

    /**
     * Only horizontal direction counts here. An up whose X is greater than the down X, even by one
     * pixel, restores the content, a smaller one opens Award2; Y is recorded but never compared,
     * and equal X does nothing.
     */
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

                // Restores exactly the views onClick hid. If the share view is not open they are
                // already visible, so this changes nothing.
                if (downX < upX) {
                    contentLayout.setVisibility(View.VISIBLE);
                    centerImage.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.VISIBLE);
                    shareLogoLayout.setVisibility(View.VISIBLE);
                    mountenImage.setVisibility(View.GONE);
                }


                // Right to left goes on to Award2, the first page of the Award2 to Award5 chain.
                if (downX > upX) {
                    // finish() right after startActivity drops this instance. Coming back from
                    // Award2 builds a fresh Actionawards, with the share view closed again.
                    Intent appIntent = new Intent(getApplicationContext(), Award2.class);
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                    finish();
                }

                break;
        }


        // Returning false reports the event as unhandled; the navigation above has already
        // happened either way.
        return false;
    }

}
