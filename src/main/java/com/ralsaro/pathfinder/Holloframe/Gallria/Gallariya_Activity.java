/*
 * Lists five gallery floors in a vertical RecyclerView, using a GallariaAdapter over Floor
 * records, and draws the background and blur images from assets. Tapping the footer image opens
 * Bible_main2 with a fade and closes this screen. A horizontal swipe of more than 150 px on the
 * activity opens Holoframemain with a slide. The back key is ignored. onCreate must find the views
 * before calling initFloors and loadBackgrounds, which use them.
 */
package com.ralsaro.pathfinder.Holloframe.Gallria;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.gallaria.GallariaAdapter;
import com.ralsaro.pathfinder.data.Floor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Gallariya_Activity extends AppCompatActivity implements View.OnClickListener {
    ImageView background, blurBackground,footerButton;
    ArrayList<Floor> floors=new ArrayList<>();
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    private float downX, upX;
    /**
     * Clears the list first, so a second call rebuilds the same five floors instead of adding
     * duplicates. It then builds a new adapter and layout manager and sets the footer click.
     */
    public void initFloors()
    {
        floors.clear();
        floors.add(new Floor("1","action & dynamix hall","floor leve1"));
        floors.add(new Floor("2","CHALLENGE LEVEL FLOOR","floor leve2"));
        floors.add(new Floor("3","PF EMBLEM ROOM","floor leve3"));
        floors.add(new Floor("4","COMBO SET AMPHITHEATER","floor leve4"));
        floors.add(new Floor("5","MASTER SET HYPER CHAMBER","floor leve5"));

        //Setting RecyclerView
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GallariaAdapter(this,floors);
        recyclerView.setAdapter(adapter);
        // The activity itself handles the footer tap in onClick.
        footerButton.setOnClickListener(this);
    }
    /**
     * Uses the same loading steps as Gallariya2_activity but with the galleriabg.png asset; open
     * errors are only printed.
     */
    public void loadBackgrounds()
    {
        AssetManager assetManager = getAssets();
        Bitmap b1 = null, bitmapBlurBackground = null;

        InputStream ims = null, blurStream = null;
        try {
            ims = assetManager.open("gallriyo/galleriabg.png");
            blurStream = assetManager.open("faithback/faithpan.png");

        } catch (IOException e) {
            e.printStackTrace();
        }
        b1 = BitmapFactory.decodeStream(ims);
        bitmapBlurBackground = BitmapFactory.decodeStream(blurStream);
        try {
            ims.close();
            blurStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        background.setImageBitmap(b1);
        blurBackground.setImageBitmap(bitmapBlurBackground);
    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title must be removed before this call, and the views are looked up only after it.
        setContentView(R.layout.activity_gallariya_main);


        getSupportActionBar().hide();

        background = (ImageView)findViewById(R.id.iv_gallry_bg);
        blurBackground = (ImageView) findViewById(R.id.iv_gallryblur);
        footerButton=(ImageView)findViewById(R.id.iv_gallriyo_footer);
        recyclerView=(RecyclerView)findViewById(R.id.rv_galariya);
        // initFloors needs recyclerView and footerButton, so it runs after the lookups above.
        initFloors();
        loadBackgrounds();

    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        // Only the footer id is handled; any other view id does nothing.
        switch (v.getId())
        {
            case R.id.iv_gallriyo_footer:
                intent = new Intent(Gallariya_Activity.this,Bible_main2.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // There is no break after ACTION_DOWN, so a down event runs the ACTION_UP code with upX
        // equal to downX. That gives deltaX 0, so nothing opens.
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
            case MotionEvent.ACTION_UP:
                upX = ev.getX();
                float deltaX = upX - downX;
                // Example: down at x=100 and up at x=300 gives 200, which is more than 150, so
                // Holoframemain opens and this screen finishes.
                if (Math.abs(deltaX) > 150) {
                    startActivity(new Intent(getApplicationContext(), Holoframemain.class));
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    finish();
                }
        }
        // Every event is reported as unhandled, whichever branch ran.
        return false;
    }
}
