/*
 * Shows the second collection level for one chosen award: four sub-award icons, the collection
 * number and the shared background pair. Each sub-award whose count in the first awards entry is
 * the string "0" gets its locked drawable instead of the image from the layout.
 * UserSession.selectedAward, set by My_Collection_Main before it started this screen, picks the
 * footer animation. For "1" to "4" the footer fades to zero over one second, then its background
 * switches to that award's base icon while it fades back in over another second.
 */
package com.ralsaro.pathfinder.Holloframe.mycollection;

import android.animation.Animator;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.IOException;
import java.io.InputStream;

public class My_collection_second extends AppCompatActivity {
    ImageView footerIcon, blurView, backView, darePrettyFaceIcon,
            doubleDipperIcon,goGetterIcon,overAchieverIcon;
    TextView numberText;
    Typeface typeface;

    /**
     * Decodes the same two PNG assets as the other collection screens, closes the streams and
     * shows them in backView and blurView.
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
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, as Android requires; here it also
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_second);
        getSupportActionBar().hide();
        typeface = Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");
        blurView = (ImageView) findViewById(R.id.iv_collectionblur);
        backView = (ImageView) findViewById(R.id.iv_collectionback);
        numberText = (TextView) findViewById(R.id.tv_collection_no);
        numberText.setTypeface(typeface);
        numberText.setText(Holoframemain.awards.get(0).getCollectionNumber());
        // The footer icon is the view whose background the animation below swaps.
        footerIcon = (ImageView) findViewById(R.id.iv_collection2_footer);
        darePrettyFaceIcon = (ImageView) findViewById(R.id.iv_dareDevilInAPrettyFace);
        doubleDipperIcon = (ImageView) findViewById(R.id.iv_doubleDipper);
        goGetterIcon = (ImageView) findViewById(R.id.iv_goGetter);
        overAchieverIcon = (ImageView) findViewById(R.id.iv_overAchiever);

        //check for awards
        if (Holoframemain.awards.get(0).getPrettyFaceCount().equals("0")){
            darePrettyFaceIcon.setImageResource(R.drawable.prettyface_lock);
        }
        if (Holoframemain.awards.get(0).getDoubleCount().equals("0")){
            doubleDipperIcon.setImageResource(R.drawable.doubledipper_lock);
        }
        if (Holoframemain.awards.get(0).getGogetterCount().equals("0")){
            goGetterIcon.setImageResource(R.drawable.gogetter_lock);
        }
        if(Holoframemain.awards.get(0).getOverAchieverCount().equals("0")){
            overAchieverIcon.setImageResource(R.drawable.overachiever_lock);
        }

        //Footer Animation..
        if (UserSession.selectedAward.equals("1")) {
            // Alpha is forced to 0 first, so the fade to 0 that follows keeps the footer hidden
            // for one second before the new background fades in.
            footerIcon.setAlpha(0);
            ViewPropertyAnimator animator = footerIcon.animate().alpha(0.0f).setDuration(1000);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The fade-in drops this listener, or its end would start it again, without end.
                    footerIcon.animate().setListener(null).alpha(1.0f).setDuration(1000);
                    // The swap and the fade-in are both set up at the end of the fade-out, while
                    // alpha is still 0, so the new background appears gradually.
                    footerIcon.setBackgroundResource(R.drawable.pledgebaseicon);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else if (UserSession.selectedAward.equals("2")) {
            footerIcon.setAlpha(0);
            ViewPropertyAnimator animator = footerIcon.animate().alpha(0.0f).setDuration(1000);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Same step as for the pledge, with the law base icon as the background.
                    footerIcon.animate().setListener(null).alpha(1.0f).setDuration(1000);
                    footerIcon.setBackgroundResource(R.drawable.lawbaseicon);

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else if (UserSession.selectedAward.equals("3")) {
            // Unlike "1" and "2", alpha is not reset to 0 first, so the footer fades out from its
            // current opacity before the aim base icon fades in.
            ViewPropertyAnimator animator = footerIcon.animate().alpha(0.0f).setDuration(1000);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    footerIcon.animate().setListener(null).alpha(1.0f).setDuration(1000);
                    footerIcon.setBackgroundResource(R.drawable.animbaseicon);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else if (UserSession.selectedAward.equals("4")) {
            // Same fade out and back in as for "3", ending with the motto base icon.
            ViewPropertyAnimator animator = footerIcon.animate().alpha(0.0f).setDuration(1000);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    footerIcon.animate().setListener(null).alpha(1.0f).setDuration(1000);
                    footerIcon.setBackgroundResource(R.drawable.motoawardbaseicon);

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else if (UserSession.selectedAward.equals("5")) {

        }
        // Called last, after the animation is scheduled; backView and blurView were bound near the
        // start of onCreate.
        loadBackgrounds();
    }
}
