/*
 * Shows the full-screen landing layout with two asset backgrounds and custom-font texts, then
 * routes taps on four images. onCreate sets the window flags and layout and binds the views. It
 * then registers this activity as their click listener and only then calls loadBackgrounds, which
 * writes into the bound image views. onClick either starts a screen directly or first stores a URL
 * in the static UserSession.linkUrl and then starts the web page screen.
 */
package com.ralsaro.pathfinder.Allthing;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.IOException;
import java.io.InputStream;

/**
 * Landing screen. The logos open the countdown screen or a partner page in LinkDisplaViewActivity,
 * and the footer opens Bible_main2.
 */
public class AllthingMain extends AppCompatActivity implements View.OnClickListener {

    ImageView backgroundImage, blurImage, ooshLogo, footerImage, adventureLogo, adventistLogo;
    TextView allthingText, editionText;
    Typeface typeface;


    /**
     * Opens both PNGs from the APK assets, decodes each stream into a bitmap, closes the streams
     * and shows the images. It needs backgroundImage and blurImage bound first, so onCreate calls
     * it last.
     */
    public void loadBackgrounds() {
        AssetManager assetManager = this.getAssets();

        InputStream inputStream = null;
        InputStream inputStream1 = null;
        try {
            inputStream = assetManager.open("allthing/allthingbacking.png");
            inputStream1 = assetManager.open("faithback/faithpan.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream1);
        try {
            inputStream.close();
            inputStream1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        backgroundImage.setImageBitmap(bitmap);
        blurImage.setImageBitmap(bitmap1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_allthing_main);
        // The layout is drawn without an app bar, so the support action bar from the theme is
        // hidden after the content is set.
        getSupportActionBar().hide();
        typeface = Typeface.createFromAsset(getAssets(), "font/azoftsans.ttf");
        backgroundImage = (ImageView) findViewById(R.id.iv_allthingback);
        blurImage = (ImageView) findViewById(R.id.iv_allthingblur);
        allthingText = (TextView) findViewById(R.id.tv_allthing_text);
        editionText = (TextView) findViewById(R.id.tv_allthing_edition);
        ooshLogo = (ImageView) findViewById(R.id.iv_oskosh_logo);
        footerImage =(ImageView) findViewById(R.id.iv_allthing_footer);
        adventureLogo = (ImageView) findViewById(R.id.iv_adventarue);
        adventistLogo = (ImageView) findViewById(R.id.iv_adventist);

        // All four images share this activity's onClick, which tells them apart by view id.
        footerImage.setOnClickListener(this);
        adventistLogo.setOnClickListener(this);
        ooshLogo.setOnClickListener(this);
        adventureLogo.setOnClickListener(this);

        allthingText.setTypeface(typeface);
        editionText.setTypeface(typeface);

        loadBackgrounds();


    }

    @Override
    public void onClick(View v) {

        Intent i = null;
        // link starts as an empty string, not null, so in the test after the switch only i decides
        // whether a page opens.
        String link = "";

     // Screen targets start at once. The two link cases only set i and link, and the block after
     // the switch opens them in LinkDisplaViewActivity.
     switch (v.getId())
     {
         case R.id.iv_oskosh_logo:
             // This screen is not finished here, so Back on the countdown screen, which only
             // finishes itself, returns here.
             startActivity(new Intent(this, AllthingoshkoshActivity.class));
             overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

             break;
         case R.id.iv_adventarue:

             i = new Intent(this, LinkDisplaViewActivity.class);
             link = "https://www.resource-shop.example/as30/";

             break;
         case R.id.iv_adventist:

             i = new Intent(this, LinkDisplaViewActivity.class);
             link = "http://youth-ministry.example/";

             break;
           case R.id.iv_allthing_footer:

             startActivity(new Intent(this, Bible_main2.class));
             overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

             // Finishing removes the landing screen from the back stack, so Back from Bible_main2
             // does not come back to it.
             finish();



             break;

         default:
             break;


     }

        // Only the partner links set an intent; LinkDisplaViewActivity shows UserSession.linkUrl
        if(link != null && i != null) {

            // LinkDisplaViewActivity reads this static field in onCreate and onRefresh, so it must
            // be written before startActivity.
            UserSession.linkUrl = link;
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
