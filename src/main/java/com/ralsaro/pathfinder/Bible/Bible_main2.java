/*
 * Home menu screen that shows a random background image and fans eight icons out around an open
 * button; each icon starts another screen and finishes this one. onCreate finds the views, hides
 * the icons and sends every icon, the open button and the logout text to the single onClick
 * handler. It then loads the background and calls animateIconsIn, so the menu starts open. The
 * boolean menuClosed is the only state shared between animateIconsIn and onClick: the open button
 * reads it to choose between fanning the icons out and collapsing them, and each path flips it.
 * Logout clears the login flag in the shared preferences file and returns to the login screen.
 */
package com.ralsaro.pathfinder.Bible;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.Allthing.AllthingMain;
import com.ralsaro.pathfinder.AppController.HDImageView;
import com.ralsaro.pathfinder.Bible_Reader.Bible_readermain;
import com.ralsaro.pathfinder.FaithBuilder.Faithhomemain;
import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.Home_main;
import com.ralsaro.pathfinder.LoginActivity;
import com.ralsaro.pathfinder.Notes.NotesMain;
import com.ralsaro.pathfinder.Pin.Pin_recode;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Study_buddies.Study_buddies_list;
import com.ralsaro.pathfinder.share_insp.Share_insp_main;

import java.util.Random;

public class Bible_main2 extends AppCompatActivity implements View.OnClickListener{
    /**
     * icon1 to icon8 are found from img1 to img8 and are shown, moved and faded as one group;
     * swipeHintImage follows the same open and closed state.
     */
    ImageView icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8,swipeHintImage;
    HDImageView backgroundImage;
    TextView logoutText;
    Button openButton;
    /**
     * True when the icons are collapsed. It starts true, but the call to animateIconsIn in
     * onCreate sets it false, so the first tap on the open button collapses the menu.
     */
    boolean menuClosed=true;
    /**
     * Holds the "back" preference; only whether it is empty is used, to choose between a random
     * background and a fixed one.
     */
    String backgroundImagePref="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal must be requested before setContentView or the framework throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bible_main2);
        // The theme must supply an action bar, since getSupportActionBar() returns null otherwise
        // and this call would throw.
        getSupportActionBar().hide();

        swipeHintImage= (ImageView) findViewById(R.id.iv_hometwoswipering);
        logoutText= (TextView) findViewById(R.id.tv_main_logout);
        icon1=(ImageView)findViewById(R.id.img1);
        icon2=(ImageView)findViewById(R.id.img2);
        icon3=(ImageView)findViewById(R.id.img3);
        icon4=(ImageView)findViewById(R.id.img4);
        icon5=(ImageView)findViewById(R.id.img5);
        icon6=(ImageView)findViewById(R.id.img6);
        icon7=(ImageView)findViewById(R.id.img7);
        icon8=(ImageView)findViewById(R.id.img8);
        openButton= (Button) findViewById(R.id.open);

        backgroundImage= (HDImageView) findViewById(R.id.iv_bible_back);
        ImageView adventureImage= (ImageView) findViewById(R.id.iv_bible_adventure);

        // The icons stay hidden until animateIconsIn makes them visible at the end of onCreate.
        icon1.setVisibility(View.INVISIBLE);
        icon2.setVisibility(View.INVISIBLE);
        icon3.setVisibility(View.INVISIBLE);
        icon4.setVisibility(View.INVISIBLE);
        icon5.setVisibility(View.INVISIBLE);
        icon6.setVisibility(View.INVISIBLE);
        icon7.setVisibility(View.INVISIBLE);
        icon8.setVisibility(View.INVISIBLE);


        // All eight icons share this activity as their listener, and onClick tells them apart by
        // view id.
        icon1.setOnClickListener(this);
        icon2.setOnClickListener(this);
        icon3.setOnClickListener(this);
        icon4.setOnClickListener(this);
        icon5.setOnClickListener(this);
        icon6.setOnClickListener(this);
        icon7.setOnClickListener(this);
        icon8.setOnClickListener(this);
        // Fades the adventure image to full opacity over 1.5 seconds. No start() call is needed
        // because ViewPropertyAnimator starts on its own on the next frame.
        adventureImage.animate().setDuration(1500).alpha(1);
        openButton.setOnClickListener(this);
        logoutText.setOnClickListener(this);


        // Any exception while picking or loading the background is swallowed, so the view keeps
        // whatever image the layout gives it.
        try {
            backgroundImagePref = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getString("back", "");
            if(!backgroundImagePref.equals("")) {
                // With a stored value a random file is chosen: for a list of 10 names,
                // randomIndex(10) returns 0 to 9. An empty list makes nextInt throw, and the catch
                // below absorbs that.
                int index = randomIndex(Home_main.imageFileNames.length);
                Log.d("IMGBACK", " : " + Home_main.imageFileNames[index] + "(" + Home_main.imageFileNames.length + ")");
                // Spaces are removed from the name before it is loaded as an asset path, so "my
                // image.png" becomes "myimage.png".
                backgroundImage.loadAssetImage(Home_main.imageFileNames[index].replace(" ",  "").trim());
            }else{
                // Without a stored value the third name in the list is always used; a list shorter
                // than three throws ArrayIndexOutOfBoundsException, which is caught below.
                backgroundImage.loadAssetImage("" +  Home_main.imageFileNames[2].replace(" ",  "").trim());
            }
        }catch (Exception e){
        }



        // Opens the menu at once, which also sets menuClosed to false.
        animateIconsIn();
    }



    /**
     * Fans the icons out from their resting position over 500 ms with an ease-out curve, fading
     * each to full opacity. Icons 1 to 4 move left (negative X) and icons 5 to 8 move right, and
     * all of them move upward. The open branch of onClick repeats the same offsets, so a change
     * here must be copied there.
     */
    public void animateIconsIn(){

        icon1.animate().translationX(-(getResources().getDimension(R.dimen.onethreefive))).translationY(-getResources().getDimension(R.dimen.threezero)).
                alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
        icon2.animate().translationX(-(getResources().getDimension(R.dimen.oneonezero))).translationY(-getResources().getDimension(R.dimen.eightzero)).
                alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
        icon3.animate().translationX(-(getResources().getDimension(R.dimen.sevenfive))).translationY(-getResources().getDimension(R.dimen.onetwozero)).
                alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
        icon4.animate().translationX(-(getResources().getDimension(R.dimen.threezero))).translationY(-getResources().getDimension(R.dimen.onethreefive)).
                alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
        icon5.animate().translationX(getResources().getDimension(R.dimen.twoeight)).translationY(-getResources().getDimension(R.dimen.onefourzero)).
                alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
        icon6.animate().translationX(getResources().getDimension(R.dimen.ninezero)).translationY(-getResources().getDimension(R.dimen.onetwozero)).
                alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
        icon7.animate().translationX(getResources().getDimension(R.dimen.onetwozero)).translationY(-getResources().getDimension(R.dimen.sevenfive)).
                alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
        icon8.animate().translationX(getResources().getDimension(R.dimen.onethreefive)).translationY(-getResources().getDimension(R.dimen.threezero)).
                alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();


        // The hint fade begins on the next frame, while the visibility changes below apply at
        // once, so the views are already shown while their animations play.
        swipeHintImage.animate().alpha(1).setDuration(500);

        swipeHintImage.setVisibility(View.VISIBLE);

        icon1.setVisibility(View.VISIBLE);
        icon2.setVisibility(View.VISIBLE);
        icon3.setVisibility(View.VISIBLE);
        icon4.setVisibility(View.VISIBLE);
        icon5.setVisibility(View.VISIBLE);
        icon6.setVisibility(View.VISIBLE);
        icon7.setVisibility(View.VISIBLE);
        icon8.setVisibility(View.VISIBLE);

        // Marks the menu open so that the next tap on the open button collapses it.
        menuClosed=false;


    }



    /**
     * Back is consumed without calling super, so pressing it leaves this screen open.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        // Every target except logout opens its screen with a cross-fade and then finishes this
        // activity, so this screen is not left on the back stack.
        int id=view.getId();
        switch(id){
            case R.id.img1:
                Intent i=new Intent(Bible_main2.this, Bible_readermain.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            // Logout writes isLoggedIn false into the same "PREFERENCE" file that onCreate reads.
            // finishAffinity then closes this activity and those below it in the task with the
            // same affinity, so only the login screen remains.
            case R.id.tv_main_logout:
                SharedPreferences preferences=getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
                preferences.edit().putBoolean("isLoggedIn",false).apply();
                Intent intent=new Intent(Bible_main2.this, LoginActivity.class);
                startActivity(intent);
                finishAffinity();
                break;
            case R.id.img2:
                Intent j=new Intent(Bible_main2.this, Faithhomemain.class);
                startActivity(j);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.img3:
                Intent k=new Intent(Bible_main2.this, Share_insp_main.class);
                startActivity(k);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.img4:
                Intent l=new Intent(Bible_main2.this, NotesMain.class);
                startActivity(l);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.img5:
                Intent m=new Intent(Bible_main2.this, AllthingMain.class);
                startActivity(m);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.img6:
                Intent n=new Intent(Bible_main2.this, Study_buddies_list.class);
                startActivity(n);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.img7:
                Intent o=new Intent(Bible_main2.this, Holoframemain.class);
                startActivity(o);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;

            case R.id.img8:
                Intent p=new Intent(Bible_main2.this, Pin_recode.class);
                startActivity(p);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;

            // Toggles on menuClosed: a closed menu fans out exactly as animateIconsIn does, and an
            // open menu collapses.
            case R.id.open:
                if(menuClosed){
                    icon1.animate().translationX(-(getResources().getDimension(R.dimen.onethreefive))).translationY(-getResources().getDimension(R.dimen.threezero)).
                            alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon2.animate().translationX(-(getResources().getDimension(R.dimen.oneonezero))).translationY(-getResources().getDimension(R.dimen.eightzero)).
                            alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon3.animate().translationX(-(getResources().getDimension(R.dimen.sevenfive))).translationY(-getResources().getDimension(R.dimen.onetwozero)).
                            alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon4.animate().translationX(-(getResources().getDimension(R.dimen.threezero))).translationY(-getResources().getDimension(R.dimen.onethreefive)).
                            alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon5.animate().translationX(getResources().getDimension(R.dimen.twoeight)).translationY(-getResources().getDimension(R.dimen.onefourzero)).
                            alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon6.animate().translationX(getResources().getDimension(R.dimen.ninezero)).translationY(-getResources().getDimension(R.dimen.onetwozero)).
                            alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon7.animate().translationX(getResources().getDimension(R.dimen.onetwozero)).translationY(-getResources().getDimension(R.dimen.sevenfive)).
                            alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon8.animate().translationX(getResources().getDimension(R.dimen.onethreefive)).translationY(-getResources().getDimension(R.dimen.threezero)).
                            alpha(1).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();


                    swipeHintImage.animate().alpha(1).setDuration(500);

                    swipeHintImage.setVisibility(View.VISIBLE);

                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.VISIBLE);
                    icon5.setVisibility(View.VISIBLE);
                    icon6.setVisibility(View.VISIBLE);
                    icon7.setVisibility(View.VISIBLE);
                    icon8.setVisibility(View.VISIBLE);

                    menuClosed=false;




                }else{

                    // Collapsing slides every icon back to an X of 0 and to one shared upward
                    // offset, fourzero, while fading it to alpha 0. The icons keep their VISIBLE
                    // setting; only their opacity changes.
                    icon1.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero)).alpha(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon2.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero)).alpha(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon3.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero)).alpha(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon4.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero)).alpha(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon5.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero)).alpha(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon6.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero)).alpha(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon7.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero)).alpha(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
                    icon8.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero)).alpha(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();



                    swipeHintImage.animate().alpha(0).setDuration(500);

                    // The hint leaves the layout at once; the open branch sets it VISIBLE again
                    // before fading it in.
                    swipeHintImage.setVisibility(View.GONE);

                    // Marks the menu closed so that the next tap fans it out again.
                    menuClosed=true;

                }



                break;

        }
    }

    // Returns a random index in [0, max)
    private int randomIndex(int max){
        // nextInt throws IllegalArgumentException when max is 0 or negative; each call creates a
        // new Random.
        Random generator = new Random();
        return generator.nextInt(max);

    }
}
