/*
 * Shows a full-screen detail image for the pin chosen on the previous screen. onCreate reads the
 * shared UserSession.selectedPin string and maps "1" to "8" onto a drawable used as the info
 * view's background. It then decodes two asset images into the background and blur views. Tapping
 * the footer opens Bible_main2 and finishes this activity; the back key only finishes it. Both
 * exits use a fade transition.
 */
package com.ralsaro.pathfinder.Pin;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.IOException;
import java.io.InputStream;

public class Pin_Info extends AppCompatActivity {

    ImageView backImage;
    ImageView blurImage;
    ImageView infoImage;
    ImageView footerImage;

    /**
     * Opens both asset files, decodes each stream to a bitmap, closes the streams and shows the
     * results. It needs backImage and blurImage already bound, which is why onCreate calls it
     * last.
     */
    public void loadBitmaps() {
        AssetManager am = getAssets();
        InputStream backStream = null;
        InputStream ims = null;
        try {

            backStream = am.open("pinbg/pinbg.png");
            ims = am.open("faithback/faithpan.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap backBitmap = BitmapFactory.decodeStream(backStream);
        Bitmap blurBitmap = BitmapFactory.decodeStream(ims);
        try {
            backStream.close();
            ims.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        backImage.setImageBitmap(backBitmap);
        blurImage.setImageBitmap(blurBitmap);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish() so that closing uses a fade instead of the default window
        // animation.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this line
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pin__info);
        getSupportActionBar().hide();

        backImage = (ImageView) findViewById(R.id.iv_pinback);
        blurImage = (ImageView) findViewById(R.id.iv_pinblur);

        footerImage = (ImageView) findViewById(R.id.iv_pin_footer);
        footerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(Pin_Info.this, Bible_main2.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                finish();
            }
        });

        infoImage = (ImageView) findViewById(R.id.iv_info_imgset);
        // Pin_recode writes selectedPin just before it starts this activity. A value outside "1"
        // to "8" leaves the info view with its layout background. The codes must stay in step with
        // Pin_recode's onClick; for example, "2" is set for the honor count and shows
        // pininfodthonor here.
        if (UserSession.selectedPin.equals("1")) {
            infoImage.setBackgroundResource(R.drawable.pininfodetail);
        } else if (UserSession.selectedPin.equals("2")) {
            infoImage.setBackgroundResource(R.drawable.pininfodthonor);
        } else if (UserSession.selectedPin.equals("3")) {
            infoImage.setBackgroundResource(R.drawable.pininfodetailay);
        } else if (UserSession.selectedPin.equals("4")) {
            infoImage.setBackgroundResource(R.drawable.pininfodback);
        } else if (UserSession.selectedPin.equals("5")) {
            infoImage.setBackgroundResource(R.drawable.pininfodtsda);
        } else if (UserSession.selectedPin.equals("6")) {
            infoImage.setBackgroundResource(R.drawable.pininfodtintel);
        } else if (UserSession.selectedPin.equals("7")) {
            infoImage.setBackgroundResource(R.drawable.pininfodtholy);
        } else if (UserSession.selectedPin.equals("8")) {
            infoImage.setBackgroundResource(R.drawable.pininfodtcampimg);
        }


        loadBitmaps();
    }

}
