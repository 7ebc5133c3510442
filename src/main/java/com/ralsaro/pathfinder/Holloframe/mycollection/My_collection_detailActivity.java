/*
 * Shows one collection image chosen by the "action" extra. With "start" it looks up the drawable
 * named "combo" plus the combo level of the first awards entry; otherwise it uses "master" plus
 * the master level. The collection number and the shared background pair are shown as on the other
 * collection screens.
 */
package com.ralsaro.pathfinder.Holloframe.mycollection;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;

import java.io.IOException;
import java.io.InputStream;

public class My_collection_detailActivity extends AppCompatActivity {

    ImageView blurView,backView,collectionIcon;
    Typeface typeface;
    TextView numberText;

    /**
     * Opens and decodes the same two PNG assets as the other screens and puts them into backView
     * and blurView.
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
        backView.setImageBitmap(bitmap);
        blurView.setImageBitmap(bitmap1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_collection_detail);
        getSupportActionBar().hide();
        typeface = Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");
        blurView = (ImageView) findViewById(R.id.iv_collectionblur);
        backView = (ImageView) findViewById(R.id.iv_collectionback);
        collectionIcon = (ImageView) findViewById(R.id.iv_collections);
        numberText = (TextView) findViewById(R.id.tv_collection_no);
        numberText.setTypeface(typeface);
        numberText.setText(Holoframemain.awards.get(0).getCollectionNumber());
        // Called after backView and blurView are bound, since it writes into both.
        loadBackgrounds();
        int resID;
        // My_collection_MasterActivity sets this extra to "start" or "master"; only "start" is
        // tested, so every other value falls to the master branch.
        if (getIntent().getStringExtra("action").equals("start")){
            // For example, a combo level of "2" gives the name "combo2", which getIdentifier
            // resolves to the drawable of that name in this app's package.
            String mResourceName = "combo" + Holoframemain.awards.get(0).getComboLevel();
             resID = getResources().getIdentifier(mResourceName, "drawable", getPackageName());

        }else {
             String mResourceName = "master" + Holoframemain.awards.get(0).getMasterLevel();
             resID = getResources().getIdentifier(mResourceName, "drawable", getPackageName());
        }
        collectionIcon.setImageResource(resID);
    }
}
