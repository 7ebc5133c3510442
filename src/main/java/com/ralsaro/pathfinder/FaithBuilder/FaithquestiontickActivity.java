/*
 * Plays the end of a Faith Builder level and records it on the server. onCreate fills the level
 * labels and lock image from UserSession and reads two int arrays from the starting intent. It
 * then fades the question board out over 1.5 s. When that fade ends, the certificate image fades
 * in over 1 s while the level name fades in, and the end of the certificate fade calls
 * completeLevel. completeLevel posts the user, lesson and level ids from UserSession and
 * SessionManager to checkauth.php and, on success, returns to Faithhomemain. Checkbox changes
 * write 1 or 0 into checkedOptions by position.
 */
package com.ralsaro.pathfinder.FaithBuilder;

import cz.msebera.android.httpclient.Header;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.SessionManager;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.InputStream;

public class FaithquestiontickActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  ImageView backgroundImage, levelLockImage, certificateImage, footerButton;
  CheckBox option1Check,option2Check,option3Check,option4Check,option5Check;
  TextView questionTitle,question1Text,question2Text,question3Text,question4Text,question5Text;
  TextView levelNumberText,levelNameText,levelStageText, certificateLevelText, timerText;
  LinearLayout questionBoard;
  /**
   * onCreate replaces both arrays with the intent extras arr1 and arr2, so these five-slot arrays
   * are only used until then.
   */
  int [] questionValues= new int [5];
  int [] checkedOptions= new int [5];
  ProgressBar progressBar;
  CountDownTimer timer;



  /**
   * Gives true only when an active network exists and is connected. A null NetworkInfo gives
   * false.
   */
  private boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    if (ni == null) {
      // There are no active networks.
      return false;
    } else
      return ni.isConnected();
  }

  /**
   * Back does nothing because super is not called. The footer image is the only exit.
   */
  @Override
  public void onBackPressed() {
  }

  /**
   * Loads a different asset from the lesson list screen. Any exception is caught, and the view
   * keeps its layout image.
   */
  void loadBackground() {
    try {
      InputStream is = getAssets().open("faithback/faithback.png");
      Bitmap bitmap = BitmapFactory.decodeStream(is);
      is.close();
      backgroundImage.setImageBitmap(bitmap);
    } catch (Exception e) {

    }
  }

  /**
   * Maps each of the five checkboxes to one slot of checkedOptions: 1 when checked and 0 when
   * cleared. After onCreate these writes go into the arr2 array taken from the intent. For
   * example, checking the third box sets checkedOptions[2] to 1.
   */
  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    switch (compoundButton.getId()){
      case R.id.chk_faith_op1:{
        if(option1Check.isChecked()){
          checkedOptions[0]=1;

        }else {
          checkedOptions[0]=0;
        }

        break;
      }
      case R.id.chk_faith_op2:{
        if(option2Check.isChecked()){
          checkedOptions[1]=1;

        }
        else
        {
          checkedOptions[1]=0;

        }
        break;
      }
      case R.id.chk_faith_op3:{
        if(option3Check.isChecked()){
          checkedOptions[2]=1;

        }else {
          checkedOptions[2]=0;
        }

        break;
      }
      case R.id.chk_faith_op4:{
        if(option4Check.isChecked()){
          checkedOptions[3]=1;

        }else {
          checkedOptions[3]=0;
        }

        break;
      }
      case R.id.chk_faith_op5:{
        if(option5Check.isChecked()){
          checkedOptions[4]=1;

        }else {
          checkedOptions[4]=0;
        }

        break;
      }

    }

  }

  @Override
  public void onClick(View view) {

    // The countdown is cancelled first, when one is held, so it cannot fire after this activity
    // has finished and moved on to Bible_main2.
    switch (view.getId()){
      case R.id.iv_faithtick_footer:{
        if (timer != null) {
          timer.cancel();
        }
        startActivity(new Intent(FaithquestiontickActivity.this, Bible_main2.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
        break;
      }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //set full screen
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_faithquestiontick);

    //hide action bar
    ActionBar actionBar = getSupportActionBar();
    actionBar.hide();

    //initiating widgets
    backgroundImage=(ImageView)findViewById(R.id.faith_quepanback);
    option1Check=(CheckBox)findViewById(R.id.chk_faith_op1);
    option2Check=(CheckBox)findViewById(R.id.chk_faith_op2);
    option3Check=(CheckBox)findViewById(R.id.chk_faith_op3);
    option4Check=(CheckBox)findViewById(R.id.chk_faith_op4);
    option5Check=(CheckBox)findViewById(R.id.chk_faith_op5);
    questionTitle=(TextView)findViewById(R.id.tv_faithtich_que);
    question1Text=(TextView)findViewById(R.id.tv_faithquetick_que1);
    question2Text=(TextView)findViewById(R.id.tv_faithquetick_que2);
    question3Text=(TextView)findViewById(R.id.tv_faithquetick_que3);
    question4Text=(TextView)findViewById(R.id.tv_faithquetick_que4);
    question5Text=(TextView)findViewById(R.id.tv_faithquetick_que5);
    levelNumberText=(TextView)findViewById(R.id.tv_lvl_no);
    levelNameText=(TextView)findViewById(R.id.tv_lvl_name);
    levelStageText=(TextView)findViewById(R.id.tv_lvl_stage);
    certificateLevelText=(TextView)findViewById(R.id.tv_certi_level);
    // The level name starts invisible and fades in only when the certificate appears.
    certificateLevelText.setAlpha(0.0f);
    // levelCode fills both the number and stage labels. It has to be non-null, because equals is
    // called on it below.
    levelNumberText.setText(UserSession.levelCode);
    levelNameText.setText(UserSession.levelName);
    levelStageText.setText(UserSession.levelCode);
    certificateLevelText.setText(UserSession.levelName);
    levelLockImage=(ImageView) findViewById(R.id.iv_questage_lock);
    certificateImage=(ImageView) findViewById(R.id.img_qback);
    certificateImage.setImageResource(R.drawable.thepledgescreen);
    timerText =(TextView) findViewById(R.id.tv_faithtick_timer);
    footerButton=(ImageView)findViewById(R.id.iv_faithtick_footer);
    questionBoard=(LinearLayout)findViewById(R.id.ll_questiontickbord);
    progressBar=(ProgressBar)findViewById(R.id.pb_dialogue_faithque);

    //set listeners
    option1Check.setOnCheckedChangeListener(this);
    option2Check.setOnCheckedChangeListener(this);
    option3Check.setOnCheckedChangeListener(this);
    option4Check.setOnCheckedChangeListener(this);
    option5Check.setOnCheckedChangeListener(this);
    footerButton.setOnClickListener(this);

    //set lock images
    if (UserSession.levelCode.equals("1")){
      levelLockImage.setImageResource(R.drawable.unlocklevel1);
    }else if (UserSession.levelCode.equals("2")){
      levelLockImage.setImageResource(R.drawable.unlocklevel2);
    }else if (UserSession.levelCode.equals("3")){
      levelLockImage.setImageResource(R.drawable.unlocklevel3);
    }else if (UserSession.levelCode.equals("4")){
      levelLockImage.setImageResource(R.drawable.unlocklevel4);
    }


    //get values of questions and checkboxes arrays
    questionValues=getIntent().getIntArrayExtra("arr1");
    checkedOptions=getIntent().getIntArrayExtra("arr2");
    Log.d("Faithbuilders", "");
    Log.d("Faithbuilders", "arr1:"+questionValues[0]+" - "+questionValues[1]+" - "+questionValues[2]+" - "+questionValues[3]+" - "+questionValues[4]);
    Log.d("Faithbuilders", "arr2:"+checkedOptions[0]+" - "+checkedOptions[1]+" - "+checkedOptions[2]+" - "+checkedOptions[3]+" - "+checkedOptions[4]);
    
    
    loadBackground();
    //animate and remove exercise
    questionBoard.animate().alpha(0.0f).setDuration(1500).setListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Replaces the pledge screen set in onCreate with the certificate before raising it to
        // full opacity.
        certificateImage.setImageResource(R.drawable.biblecertificate);
        certificateImage.animate().alpha(1.0f).setDuration(1000).setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
            // Started here so the level name fades in together with the certificate. Its 1.5 s
            // fade outlasts the certificate's 1 s.
            certificateLevelText.animate().alpha(1.0f).setDuration(1500);
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            completeLevel();
          }

          @Override
          public void onAnimationCancel(Animator animator) {

          }

          @Override
          public void onAnimationRepeat(Animator animator) {

          }
        });
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });



  }

  /**
   * Sends action completefblevel with fkuserid, fklessionid and fklessionlevelid. The lesson and
   * level ids are read from the current SessionManager session, which has to exist by this point.
   */
  void completeLevel() {
    if (isNetworkConnected()) {
      AsyncHttpClient client = new AsyncHttpClient();
      RequestParams params = new RequestParams();
      params.put("action", "completefblevel");
      params.put("fkuserid", UserSession.userId);
      params.put("fklessionid", SessionManager.getInstance().getSession().getLessonId());
      params.put("fklessionlevelid", SessionManager.getInstance().getSession().getCode());
      Log.d("Faithbuilders", "completefblevel " + UserSession.userId + " - " + SessionManager.getInstance().getSession().getLessonId() + " - " + SessionManager.getInstance().getSession().getCode());
      client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
        // Any success response returns to Faithhomemain without reading the body, with no
        // transition, and finishes this screen. Faithhomemain's onResume then reloads the lessons.
        @Override
        public void onSuccess(int i, Header[] headers, String res) {
          Log.d("Faithbuilders", "onSuccess: completefblevel");
          startActivity(new Intent(FaithquestiontickActivity.this, Faithhomemain.class));
          overridePendingTransition(0, 0);
          finish();
        }

        // On failure the certificate stays on screen and an alert says the level was not saved. No
        // retry is made.
        @Override
        public void onFailure(int i, Header[] headers, String res, Throwable t) {
          progressBar.setVisibility(View.GONE);
          ConnectionAlerts.showAlert(FaithquestiontickActivity.this, ConnectionAlerts.levelNotSavedMessage);
        }
      });
    }else {
      // Offline, the spinner is hidden and the no-connection alert is shown. No request is sent.
      progressBar.setVisibility(View.GONE);
      ConnectionAlerts.showAlert(FaithquestiontickActivity.this, ConnectionAlerts.noConnectionMessage);
    }
  }
}
