/*
 * Sets up a bible-study pager screen with previous and next buttons over a verse list, behind the
 * shared study-buddies background images. Nothing in this class adds to verses, so the adapter is
 * built over an empty list and the pager has no pages. Unlike its sibling screens, it keeps the
 * window's normal flags and action bar and makes no network request.
 */
package com.ralsaro.pathfinder.Study_buddies;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.adapters.NotesPagerAdapter;
import com.ralsaro.pathfinder.data.LessonLink;

import java.io.InputStream;
import java.util.ArrayList;

public class Study_buddies_bible extends AppCompatActivity {

    ViewPager viewPager;
    ArrayList<LessonLink> verses;
    ProgressDialog progressDialog;
    ImageView prevImage, nextImage, backImage, blurImage;

    /**
     * Decodes two bundled assets into the back and blur views. A failure to open or decode either
     * one is swallowed, and both views keep what the layout set.
     */
    void loadBackgrounds() {
        try {

            InputStream ims = null;
            InputStream isblur = null;

            AssetManager assetManager = getAssets();
            ims = assetManager.open("study_buddies/back.png");
            isblur = assetManager.open("faithback/faithpan.png");
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            ims.close();

            Bitmap blurbitmap = BitmapFactory.decodeStream(isblur);
            isblur.close();
            backImage.setImageBitmap(bitmap);
            blurImage.setImageBitmap(blurbitmap);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_buddies_bible);

        // The list is created empty and stays empty, which is what the adapter and both buttons
        // below see.
        verses = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewPager_sd_bible);
        prevImage = (ImageView) findViewById(R.id.iv_prev);
        nextImage = (ImageView) findViewById(R.id.iv_next);
        backImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_studyblur);

        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");

        loadBackgrounds();

        // pager adapter
        NotesPagerAdapter adapter = new NotesPagerAdapter(getApplicationContext(), verses);
        viewPager.setAdapter(adapter);
        // previous button
        prevImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With verses empty the pager stays at item 0, so this check never passes.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        // next button
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verses.size() is 0 and the current item is 0, so 0 < 0 is false and the tap does
                // nothing.
                if (viewPager.getCurrentItem() < verses.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

    }
}
