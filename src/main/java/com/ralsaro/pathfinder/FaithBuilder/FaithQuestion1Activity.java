/*
 * Quiz screen for the current lesson level. It fetches up to five quotes for the lesson and level
 * held in the shared SessionManager session and shows one text and one checkbox for each quote. On
 * submit it hands two five-slot arrays of 1s and 0s to FaithquestiontickActivity: which slots got
 * a quote, and which boxes the user ticked. The screen finishes after starting the next one.
 */
package com.ralsaro.pathfinder.FaithBuilder;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.SessionManager;
import com.ralsaro.pathfinder.Utils.UserSession;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaithQuestion1Activity extends AppCompatActivity implements View.OnClickListener {

  ImageView backgroundImage;
  Button submitButton;
  TextView[] questionTexts = new TextView[5];
  CheckBox[] optionChecks = new CheckBox[5];
  /**
   * Set to 1 for each slot that received a quote, 0 otherwise. Index i in questionTexts,
   * optionChecks and this array always refers to the same question.
   */
  int[] questionValues = new int[5];

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_faith_question1);
    getSupportActionBar().hide();

    backgroundImage = (ImageView) findViewById(R.id.iv_faithque_back);
    submitButton = (Button) findViewById(R.id.btn_faithque_submit);
    int[] questionIds = {R.id.tv_faithque_que1, R.id.tv_faithque_que2, R.id.tv_faithque_que3,
        R.id.tv_faithque_que4, R.id.tv_faithque_que5};
    int[] checkIds = {R.id.chk_faithque_op1, R.id.chk_faithque_op2, R.id.chk_faithque_op3,
        R.id.chk_faithque_op4, R.id.chk_faithque_op5};
    // Binds the views in the order of the id lists, so slot i pairs question text i with checkbox
    // i.
    for (int i = 0; i < 5; i++) {
      questionTexts[i] = (TextView) findViewById(questionIds[i]);
      optionChecks[i] = (CheckBox) findViewById(checkIds[i]);
    }
    submitButton.setOnClickListener(this);

    // A missing or undecodable background asset is ignored and the screen still loads.
    try {
      backgroundImage.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("faithback/faithback.png")));
    } catch (Exception e) {
    }
    // Started only after the views are bound, because the reply writes straight into questionTexts
    // and optionChecks.
    loadQuestions();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_faithque_submit: {
        // A new array on each tap, 1 where box i is ticked and 0 otherwise. For example, ticking
        // the first and third boxes gives {1,0,1,0,0}.
        int[] checkedOptions = new int[5];
        for (int i = 0; i < 5; i++) {
          if (optionChecks[i].isChecked()) {
            checkedOptions[i] = 1;
          }
        }
        // The quote slots go under the key arr1 and the ticked boxes under arr2.
        startActivity(new Intent(FaithQuestion1Activity.this, FaithquestiontickActivity.class)
            .putExtra("arr1", questionValues).putExtra("arr2", checkedOptions));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
        break;
      }
    }
  }

  /**
   * The session's lesson id and code must be set before this screen opens. They are sent as
   * fklessionid and fklessionlevelid.
   */
  void loadQuestions() {
    if (UserSession.isNetworkAvailable(this)) {
      AsyncHttpClient client = new AsyncHttpClient();
      RequestParams params = new RequestParams();
      params.put("action", "getbiblelessonsquotes");
      params.put("fklessionid", SessionManager.getInstance().getSession().getLessonId());
      params.put("fklessionlevelid", SessionManager.getInstance().getSession().getCode());
      client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String res) {
          try {
            JSONObject response = new JSONObject(res);
            if (response.getString("success").equals("true")) {
              JSONArray data = response.getJSONArray("data");
              // Stops at five. A reply with seven quotes fills slots 0 to 4 and drops the rest.
              // With three quotes, slots 3 and 4 stay at 0 and their views keep the visibility the
              // layout gave them.
              for (int i = 0; i < data.length() && i < 5; i++) {
                questionValues[i] = 1;
                questionTexts[i].setText(data.getJSONObject(i).getString("quote"));
                questionTexts[i].setVisibility(View.VISIBLE);
                optionChecks[i].setVisibility(View.VISIBLE);
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
        }
      });
    } else {
      ConnectionAlerts.showAlert(FaithQuestion1Activity.this, ConnectionAlerts.noConnectionMessage);
    }
  }
}
