/*
 * Shows the master level of the collection: the collection number from the first awards entry, two
 * icons and the shared two-layer background. Each icon starts My_collection_detailActivity with an
 * "action" extra, "start" for the first and "master" for the second. The detail screen uses that
 * value to choose a combo or a master image. An icon is dimmed and made inert when its matching
 * level in the first awards entry is the string "0".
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

import java.io.IOException;
import java.io.InputStream;

public class My_collection_MasterActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView footerIcon, blurView, backView, masterIcon1, masterIcon2;
    Typeface typeface;
    TextView numberText;

    /**
     * Same asset loading as the other collection screens: decode both PNGs, close the streams,
     * then fill backView and blurView.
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
        // Only the two master icons lead anywhere; any other id returns without starting an
        // activity.
        Intent i = null;
        switch (view.getId()){
            case R.id.iv_mastericon1:
                i = new Intent(My_collection_MasterActivity.this, My_collection_detailActivity.class);
                // My_collection_detailActivity reads this extra: "start" shows the combo image for
                // the current combo level.
                i.putExtra("action","start");
                break;
            case R.id.iv_mastericon2:
                i = new Intent(My_collection_MasterActivity.this, My_collection_detailActivity.class);
                // Any value other than "start" makes the detail screen show the master-level
                // image.
                i.putExtra("action","master");
                break;
            default:
                return;
        }
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_collection__master);
        footerIcon = (ImageView) findViewById(R.id.iv_master_footer);
        getSupportActionBar().hide();
        typeface = Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");
        blurView = (ImageView) findViewById(R.id.iv_collectionblur);
        backView = (ImageView) findViewById(R.id.iv_collectionback);
        numberText = (TextView) findViewById(R.id.tv_collection_no);
        numberText.setTypeface(typeface);
        numberText.setText(Holoframemain.awards.get(0).getCollectionNumber());
        masterIcon1 = (ImageView)findViewById(R.id.iv_mastericon1);
        masterIcon2 = (ImageView)findViewById(R.id.iv_mastericon2);

        // Registered before the level checks below so that those checks can remove them again.
        masterIcon1.setOnClickListener(this);
        masterIcon2.setOnClickListener(this);

        loadBackgrounds();

        //check for award
        if (Holoframemain.awards.get(0).getComboLevel().equals("0")){
            masterIcon1.setOnClickListener(null);
            masterIcon1.setAlpha(0.5f);
        }
        if (Holoframemain.awards.get(0).getMasterLevel().equals("0")){
            masterIcon2.setOnClickListener(null);
            masterIcon2.setAlpha(0.5f);
        }
    }
}
