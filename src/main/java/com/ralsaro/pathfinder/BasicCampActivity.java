/*
 * Shows a full-screen splash picture decoded from a bundled asset and opens LoginActivity when the
 * click text is tapped. When the "PREFERENCE" store has isLoggedIn set, onCreate goes straight to
 * Home_main and closes this screen. The timer and media player are created with the activity and
 * are only released in onDestroy.
 */
package com.ralsaro.pathfinder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public class BasicCampActivity extends AppCompatActivity implements View.OnClickListener {
    Handler handler;
    ImageView backgroundImage;
    TextView clickText;
    MediaPlayer mediaPlayer;
    int imageIndex=0;
    Timer timer=new Timer();
    String baseImageNames[];
    /**
     * requestWindowFeature must run before setContentView, so onCreate calls this first; calling
     * it later throws.
     */
    private void setFullScreen(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    public BasicCampActivity(){
        handler=new Handler();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click:
                startActivity(new Intent(this,LoginActivity.class));
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setTheme(R.style.NoActionbarTheme);
        setContentView(R.layout.activity_basic_camp);
        InputStream in =null;
        backgroundImage=(ImageView) findViewById(R.id.iv_changebackimg);
        clickText=(TextView) findViewById(R.id.tv_click);
        clickText.setOnClickListener(this);
        mediaPlayer=new MediaPlayer();
        AssetManager assetManager=getAssets();
        try {
            in=assetManager.open("basecampimg/basetwo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap=BitmapFactory.decodeStream(in);
        // The broad Exception catch also absorbs the close of a stream left null when the asset
        // failed to open.
        try {
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        backgroundImage.setImageBitmap(bitmap);
        try {
            // This holds the file names inside the asset folder; it stays null if listing throws.
            baseImageNames = getAssets().list("basenewimage");
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE",MODE_PRIVATE);
        boolean isLoggedIn = sharedPreferences.getBoolean("isLoggedIn",false);
        // finish removes the splash from the back stack, so Back from Home_main does not return
        // here.
        if (isLoggedIn){
            startActivity(new Intent(this, Home_main.class));
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        timer.cancel();
        mediaPlayer.release();
        super.onDestroy();
    }
}
