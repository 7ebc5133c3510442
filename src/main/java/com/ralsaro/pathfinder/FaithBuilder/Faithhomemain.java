/*
 * Shows the signed-in user's Faith Builder lessons. onCreate builds a full-screen layout with no
 * title or action bar and draws a background from the app assets. Each onResume calls loadLessons.
 * When a network is connected, it posts the UserSession user id to the server's checkauth.php and
 * turns the returned data array into LessonItem rows, which a FaithBuilderAdapter shows in the
 * RecyclerView. The footer image opens Bible_main2 and finishes this screen, which is the only way
 * out because the back key is ignored.
 */
package com.ralsaro.pathfinder.FaithBuilder;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.FaithBuilder.FaithBuilderAdapter;
import com.ralsaro.pathfinder.data.LessonItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Faithhomemain extends AppCompatActivity implements View.OnClickListener {

  ImageView backgroundImage, footerButton, panelBackground;
  RecyclerView lessonList;
  /**
   * Rows for the adapter. The list is created once in onCreate and cleared and refilled on each
   * successful load, so repeated resumes do not add duplicate rows.
   */
  ArrayList<LessonItem> lessons;
  ProgressBar progressBar;




  /**
   * Gives true only when an active network exists and reports itself connected. A null NetworkInfo
   * means no active network and gives false.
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
   * The empty body does not call super, so pressing back does nothing and the footer image is the
   * only exit.
   */
  @Override
  public void onBackPressed() {
  }

  /**
   * Decodes the background PNG from the assets into backgroundImage. Any exception while opening
   * or decoding is caught, and the view keeps its layout image.
   */
  void loadBackground(){
    try {
      InputStream is = getAssets().open("faithback/faithback_n.png");
      Bitmap bitmap = BitmapFactory.decodeStream(is);
      is.close();
      backgroundImage.setImageBitmap(bitmap);
    }catch(Exception e){

    }
  }




  @Override
  public void onClick(View v) {

    // Only the footer image is handled. It opens Bible_main2 with a fade and finishes this
    // activity so it is not left on the back stack.
    switch (v.getId()){
      case R.id.iv_faithmian_footer:{
        Log.d("Faithbuilders", "onClick: iv_faithmian_footer");
        startActivity(new Intent(Faithhomemain.this, Bible_main2.class));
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
    setContentView(R.layout.activity_faithhomemain);

    //hide action bar
    ActionBar actionBar = getSupportActionBar();
    actionBar.hide();

    //initiating widgets
    lessons = new ArrayList<>();
    footerButton = (ImageView) findViewById(R.id.iv_faithmian_footer);
    footerButton.setOnClickListener(this);
    lessonList = (RecyclerView) findViewById(R.id.rv_faith_list);
    backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
    panelBackground = (ImageView) findViewById(R.id.faithpanback);
    progressBar=(ProgressBar)findViewById(R.id.pb_dialogue);


    loadBackground();

  }


  @Override
  public void onResume() {
    super.onResume();
    // Loading here rather than only in onCreate refetches the list each time the screen returns to
    // the foreground.
    loadLessons();
  }

  /**
   * Posts action getbiblelessons with fkuserid and rebuilds the list from the reply. Without a
   * network it hides the spinner and shows the no-connection alert, and no request is sent.
   */
  public void loadLessons() {
    if (isNetworkConnected()) {
      AsyncHttpClient client= new AsyncHttpClient();
      client.setTimeout(800000);
      RequestParams params = new RequestParams();
      Log.d("Faithbuilders URL:", UserSession.serverUrl() + "/Pathfinder/checkauth.php");
      Log.d("Faithbuilders PK:", UserSession.userId);
      params.put("action", "getbiblelessons");
      params.put("fkuserid", UserSession.userId);
      client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String res) {
          // Only a non-null body is handled. The adapter is set after the try block, so a false
          // result or a JSON error still shows whatever lessons currently holds, which is the
          // previous load's rows.
          if (res != null) {
            Log.d("res", res);
            try {
              JSONObject response = new JSONObject(res);
              Log.d("Faithbuilders rspns", res);
              String result = response.getString("success");
              Log.d("Faithbuilders Response", String.valueOf(result));
              if (result.equals("true")) {
                lessons.clear();
                JSONArray dataArray = response.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                  // For example, a readflagforfb array [1,0,0] serialises as "[1,0,0]". Stripping
                  // non-digits gives "100", and split("") yields the entries "1", "0" and "0", one
                  // per digit. An empty array gives "", and split("") on that returns a single
                  // empty entry.
                  String levelFlag = dataArray.getJSONObject(i).getJSONArray("readflagforfb").toString();
                  levelFlag= levelFlag.replaceAll("\\D", "");
                  // The code is N plus the 1-based position, so the first row is N1. The same four
                  // drawables are passed for every row.
                  lessons.add(new LessonItem("N" + String.valueOf(i + 1), dataArray.getJSONObject(i).getString("name"),
                      R.drawable.singlelocks1, R.drawable.singlelocks, R.drawable.singlelock3, R.drawable.singlesafelocks,
                      dataArray.getJSONObject(i).getString("pklessionid"), levelFlag, new ArrayList<String>(Arrays.asList(levelFlag.split("")))));

                }
              } else if (result.equals("false")) {
                progressBar.setVisibility(View.GONE);
              }
            } catch (JSONException e1) {
              e1.printStackTrace();
            }
            // A new adapter is attached on every handled response and replaces the earlier one.
            FaithBuilderAdapter adapter = new FaithBuilderAdapter(Faithhomemain.this, lessons);
            lessonList.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
          }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
          // On an HTTP failure only the spinner is hidden, and the list keeps what it already
          // showed.
          progressBar.setVisibility(View.GONE);
        }
      });
    }else {
      progressBar.setVisibility(View.GONE);
      ConnectionAlerts.showAlert(Faithhomemain.this, ConnectionAlerts.noConnectionMessage);
    }
  }
}
