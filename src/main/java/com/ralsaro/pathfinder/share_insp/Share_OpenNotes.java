/*
 * Full-screen detail screen for one shared note, filled from Intent extras. Number, topic and
 * label go into text views, a rating string picks a star drawable, and the image URL is loaded
 * asynchronously with Glide. The note id extra is stored in a public static field that other code
 * can read without a reference to this activity. The footer returns to Bible_main2 and finishes;
 * the share button opens Share_talk_intent with type "More" and keeps this screen underneath.
 */
package com.ralsaro.pathfinder.share_insp;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;

import java.io.InputStream;

public class Share_OpenNotes extends AppCompatActivity implements View.OnClickListener {
    TextView nameText, topicText, labelText, shareButton;
    ImageView noteImage, backImage, starImage, footerButton, blurImage;
    /**
     * Overwritten by every onCreate, so it holds the id from the most recently created instance.
     */
    public static String pkNoteId;

    void loadBackgroundImages() {
        AssetManager assetManager;
        InputStream backStream, buttonStream;
        try {
            assetManager = getAssets();
            backStream = assetManager.open("share_insp/share_ins_back.png");
            buttonStream = assetManager.open("faithback/faithpan.png");
            Bitmap backbit, faithbit;
            backbit = BitmapFactory.decodeStream(backStream);
            backStream.close();
            faithbit = BitmapFactory.decodeStream(buttonStream);
            buttonStream.close();
            backImage.setImageBitmap(backbit);
            blurImage.setImageBitmap(faithbit);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share__open_notes);
        getSupportActionBar().hide();
        // Views are bound before loadBackgroundImages, which draws into backImage and blurImage.
        backImage = findViewById(R.id.homenbackimg);
        starImage = findViewById(R.id.iv_setstar);
        blurImage= findViewById(R.id.iv_shareblur);
        noteImage= findViewById(R.id.iv_server);
        footerButton=findViewById(R.id.iv_binotelistreader_footer);
        nameText = findViewById(R.id.tv_name);
        topicText = findViewById(R.id.tv_topic);
        labelText = findViewById(R.id.tv_lbl);
        shareButton=findViewById(R.id.share_intent);
        shareButton.setOnClickListener(this);
        footerButton.setOnClickListener(this);

        loadBackgroundImages();

        // These reads assume the starting Intent carries extras under these keys: getExtras() is
        // null when there are none, and the rating must be non-null for the equals checks below.
        String notename = getIntent().getExtras().getString("noteno");
        String topictxt = getIntent().getExtras().getString("topic");
        String labeltxt = getIntent().getExtras().getString("label");
        String noteImagestr = getIntent().getStringExtra("noteimage");
        String noteText = getIntent().getExtras().getString("notetext");
        String ratingstar = getIntent().getStringExtra("rating");
        // Read under the key pknoeid, so the sender has to use that exact key.
        pkNoteId=getIntent().getStringExtra("pknoeid");
        Log.d("notename",noteText);
        Log.d("notelbl",labeltxt);
        Log.d("topic",topictxt);
        Log.d("noteno",notename);
        nameText.setText(notename);
        labelText.setText(labeltxt);
        topicText.setText(topictxt);

        // Ratings "0" to "3" map to the four star drawables; any other text, such as "4" or "2.5",
        // leaves the layout's default image.
        if (ratingstar.equals("0")) {
           starImage.setImageResource(R.drawable.zerostar);
        } else if (ratingstar.equals("1")) {
            starImage.setImageResource(R.drawable.onestar);
        } else if (ratingstar.equals("2")) {
            starImage.setImageResource(R.drawable.twostar);
        }  else if (ratingstar.equals("3")) {
            starImage.setImageResource(R.drawable.threestar);
        }

        // load the note image as a bitmap and show it once ready
        Glide.with(this)
                .load(noteImagestr)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    // Glide calls this on the main thread with the decoded bitmap; if the load
                    // fails it is not called, and the view keeps its previous image.
                    @Override
                    public void onResourceReady(Bitmap arg0, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> arg1) {
                        noteImage.setImageBitmap(arg0);
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // Footer navigates to Bible_main2 and finishes this screen; share opens Share_talk_intent
        // without finishing, so back returns here.
        switch (v.getId()){
            case R.id.iv_binotelistreader_footer:
                startActivity(new Intent(Share_OpenNotes.this, Bible_main2.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.share_intent:
                startActivity(new Intent(Share_OpenNotes.this,Share_talk_intent.class).putExtra("type","More"));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
