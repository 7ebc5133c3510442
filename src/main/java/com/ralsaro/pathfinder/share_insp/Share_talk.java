/*
 * Offers the same six share targets as Share_notes_with, each opening the talk screen with a
 * "type" extra of Mobile, Mail, Facebook, Twitter, Instagram or More. It differs in using the
 * activity_share_talk layout and fading into the next screen. The activity stays on the back
 * stack, so going back returns here.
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

import com.ralsaro.pathfinder.R;

import java.io.InputStream;

public class Share_talk extends AppCompatActivity implements View.OnClickListener {

    ImageView mobileButton,mailButton,facebookButton,instagramButton,twitterButton,moreButton;
    ImageView backgroundImage,blurImage;

    /**
     * Needs backgroundImage and blurImage bound first; an exception while opening either asset
     * skips setting both images.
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
        setContentView(R.layout.activity_share_talk);
        getSupportActionBar().hide();
        // Same view ids as the other sharing screens, so the activity_share_talk layout must
        // declare homenbackimg and iv_shareblur.
        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_shareblur);
        loadBackgrounds();
        facebookButton=(ImageView)findViewById(R.id.iv_shareins_fb);
        mobileButton=(ImageView)findViewById(R.id.iv_shareins_mobile);
        twitterButton=(ImageView)findViewById(R.id.iv_shareins_twit);
        mailButton=(ImageView)findViewById(R.id.iv_shareins_mail);
        instagramButton=(ImageView)findViewById(R.id.iv_shareins_insta);
        moreButton=(ImageView)findViewById(R.id.iv_shareins_more);

        // One shared listener; onClick tells the icons apart by view id.
        facebookButton.setOnClickListener(this);
        mobileButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        mailButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent shareIntent;
        // Each case only chooses the "type" extra; for example, iv_shareins_mail produces type
        // "Mail".
        switch (view.getId()){
            case R.id.iv_shareins_mobile:
                shareIntent=new Intent(this,Share_talk_intent.class).putExtra("type","Mobile");
                break;
            case R.id.iv_shareins_mail:
                shareIntent=new Intent(this,Share_talk_intent.class).putExtra("type","Mail");
                break;
            case R.id.iv_shareins_fb:
                shareIntent=new Intent(this,Share_talk_intent.class).putExtra("type","Facebook");
                break;
            case R.id.iv_shareins_twit:
                shareIntent=new Intent(this,Share_talk_intent.class).putExtra("type","Twitter");
                break;
            case R.id.iv_shareins_insta:
                shareIntent=new Intent(this,Share_talk_intent.class).putExtra("type","Instagram");
                break;
            case R.id.iv_shareins_more:
                shareIntent=new Intent(this,Share_talk_intent.class).putExtra("type","More");
                break;
            default:
                // Any other id returns early; Java requires this, since shareIntent is otherwise
                // unassigned at startActivity.
                return;
        }
        startActivity(shareIntent);
        // Has to come right after startActivity to replace the default transition with a fade;
        // this screen is not finished.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }
}
