/*
 * Shows the collection hub: the collection number from the first entry of Holoframemain.awards,
 * five award icons and a footer icon, all over two background images from assets. onCreate binds
 * the views and makes this activity the click listener for all six icons. It then dims and unhooks
 * each award icon whose count in that entry is the string "0". onClick picks the next screen from
 * the tapped view's id. The five award icons all open My_collection_second, and each first records
 * which icon was tapped in UserSession.selectedAward, which that screen reads in its own onCreate.
 */
package com.ralsaro.pathfinder.Holloframe.mycollection;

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

import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.IOException;
import java.io.InputStream;

public class My_Collection_Main extends AppCompatActivity implements View.OnClickListener {

    ImageView footerIcon, pledgeIcon, lawIcon, aimIcon, mottoIcon, songIcon, backView, blurView;
    Typeface typeface;
    TextView numberText;

    /**
     * Reads two fixed PNG assets, decodes each into a Bitmap, closes both streams, then puts the
     * first into backView and the second into blurView; it relies on onCreate having bound both
     * views first.
     */
    public void loadBackgrounds() {
        InputStream ims = null;
        InputStream ims1 = null;
        AssetManager assetManager = getAssets();
        try {
            // get input stream of image
            ims = assetManager.open("holloframe/mycollectionbackground.png");
            ims1 = assetManager.open("faithback/faithpan.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        //set the background
        Bitmap bitmap = BitmapFactory.decodeStream(ims);
        Bitmap bitmap1 = BitmapFactory.decodeStream(ims1);
        try {
            ims.close();
            ims1.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        backView.setImageBitmap(bitmap);
        blurView.setImageBitmap(bitmap1);
    }

    @Override
    public void onClick(View view) {
        // Stays null only on the default path, which returns before startActivity is reached.
        Intent i = null;
        switch (view.getId()) {
            case R.id.iv_collection_footer:
                i = new Intent(My_Collection_Main.this, My_collection_MasterActivity.class);
                break;
            case R.id.iv_pledge:
                i = new Intent(My_Collection_Main.this, My_collection_second.class);
                // Kept in session state so My_collection_second can pick its footer animation: "1"
                // to "5" follow the order pledge, law, aim, motto, song.
                UserSession.selectedAward = "1";
                break;
            case R.id.iv_law:
                i = new Intent(My_Collection_Main.this, My_collection_second.class);
                UserSession.selectedAward = "2";
                break;
            case R.id.iv_aim:
                i = new Intent(My_Collection_Main.this, My_collection_second.class);
                UserSession.selectedAward = "3";
                break;
            case R.id.iv_motto:
                i = new Intent(My_Collection_Main.this, My_collection_second.class);
                UserSession.selectedAward = "4";
                break;
            case R.id.iv_song:
                i = new Intent(My_Collection_Main.this, My_collection_second.class);
                UserSession.selectedAward = "5";
                break;
            default:
                return;
        }
        startActivity(i);
        // Zero for both resource ids turns off the enter and exit animation for this screen
        // switch.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window calls come before setContentView, as Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my__collection__main);
        getSupportActionBar().hide();

        // Every collection screen loads this same font asset for the collection number.
        typeface = Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");
        footerIcon = (ImageView) findViewById(R.id.iv_collection_footer);
        blurView = (ImageView) findViewById(R.id.iv_collectionblur);
        backView = (ImageView) findViewById(R.id.iv_collectionback);
        numberText = (TextView) findViewById(R.id.tv_collection_no);
        numberText.setTypeface(typeface);
        // Only the first award entry is read, here and in the checks below.
        numberText.setText(Holoframemain.awards.get(0).getCollectionNumber());
        pledgeIcon = (ImageView) findViewById(R.id.iv_pledge);
        lawIcon = (ImageView) findViewById(R.id.iv_law);
        aimIcon = (ImageView) findViewById(R.id.iv_aim);
        mottoIcon = (ImageView) findViewById(R.id.iv_motto);
        songIcon = (ImageView) findViewById(R.id.iv_song);

        // All six icons get this listener first; the checks below then take it off the locked
        // ones, so this order must stay.
        pledgeIcon.setOnClickListener(this);
        lawIcon.setOnClickListener(this);
        aimIcon.setOnClickListener(this);
        mottoIcon.setOnClickListener(this);
        songIcon.setOnClickListener(this);
        footerIcon.setOnClickListener(this);

        //check for the award
        if (Holoframemain.awards.get(0).getPledgeCount().equals("0")) {
            pledgeIcon.setAlpha(0.5f);
            pledgeIcon.setOnClickListener(null);
        }
        if (Holoframemain.awards.get(0).getLawCount().equals("0")) {
            lawIcon.setAlpha(0.5f);
            lawIcon.setOnClickListener(null);
        }
        if (Holoframemain.awards.get(0).getAimCount().equals("0")) {
            aimIcon.setAlpha(0.5f);
            aimIcon.setOnClickListener(null);
        }
        if (Holoframemain.awards.get(0).getMottoCount().equals("0")) {
            mottoIcon.setAlpha(0.5f);
            mottoIcon.setOnClickListener(null);
        }
        if (Holoframemain.awards.get(0).getSongCount().equals("0")) {
            songIcon.setAlpha(0.5f);
            songIcon.setOnClickListener(null);
        }

        // Runs last, once backView and blurView have been bound.
        loadBackgrounds();


    }
}
