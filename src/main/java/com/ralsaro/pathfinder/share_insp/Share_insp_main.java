/*
 * Hub screen of the sharing section: it paints two asset images behind its layout, then sends taps
 * on three tiles to the notes, Bible-list and talk screens and the footer to the Bible reader.
 * Each tile writes its choice into the static shareType before starting its screen, so the value
 * reflects the last tile pressed.
 */
package com.ralsaro.pathfinder.share_insp;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;

import java.io.InputStream;

public class Share_insp_main extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this activity and is reachable from any class; "0" until a tile is
     * tapped, then "1" notes, "2" Bible list, "3" talk. The footer leaves it unchanged.
     */
    public  static String shareType="0";
    ImageView blurImage, backgroundImage, footerButton;
    ImageView notesButton, bibleButton,talkButton;

    /**
     * With back presses swallowed, the footer button, which finishes this activity, is the way out
     * shown here.
     */
    @Override
    public void onBackPressed() {
        // Do nothing ...
    }

    /**
     * Writes to the two views looked up in onCreate, so it must run after those lookups. An
     * exception while opening an asset skips every later step, including both setImageBitmap
     * calls.
     */
    void loadBackgrounds(){
        try {
            AssetManager manager=this.getAssets();
            InputStream backImageStream = manager.open("share_insp/share_ins_back.png");
            InputStream blurImageStream = manager.open("faithback/faithpan.png");
            Bitmap backImageBitmap = BitmapFactory.decodeStream(backImageStream);
            backImageStream.close();
            Bitmap blurImageBitmap = BitmapFactory.decodeStream(blurImageStream);
            blurImageStream.close();
            backgroundImage.setImageBitmap(backImageBitmap);
            blurImage.setImageBitmap(blurImageBitmap);
        }catch (Exception e){}


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_insp_main);
        getSupportActionBar().hide();

        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_shareblur);
        loadBackgrounds();
        footerButton = (ImageView) findViewById(R.id.iv_readermain_footer);
        notesButton = (ImageView) findViewById(R.id.iv_share_notes);
        bibleButton = (ImageView) findViewById(R.id.iv_share_bible);
        talkButton = (ImageView) findViewById(R.id.iv_share_talk);

        notesButton.setOnClickListener(this);
        bibleButton.setOnClickListener(this);
        talkButton.setOnClickListener(this);
        footerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tile cases start their screen without finish, so going back from them returns to this
        // hub.
        switch (v.getId()) {
            case R.id.iv_share_notes:
                shareType="1";
                startActivity(new Intent(getApplicationContext(), Share_notes.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.iv_share_bible:
                shareType="2";
                startActivity(new Intent(getApplicationContext(), Share_Biblelist.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.iv_share_talk:
                shareType="3";
                // Opens the talk screen directly with type "More", the same value the share-option
                // screens send for their last icon.
                startActivity(new Intent(this,Share_talk_intent.class).putExtra("type","More"));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.iv_readermain_footer:
                // finish removes the hub from the back stack, so the reader takes its place.
                startActivity(new Intent(this, Bible_main2.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
        }
    }
}
