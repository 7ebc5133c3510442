/*
 * Shows a full-screen list of the user's pin counts, one tappable number per category. onCreate
 * binds the views, applies an asset typeface to the eight count views, draws two background
 * bitmaps and starts loadPinData. loadPinData posts the user id to the server and fills the counts
 * from the first record of the JSON reply, while a progress bar shows. Tapping a count writes its
 * category code into the shared UserSession.selectedPin and opens Pin_Info, which reads that code,
 * and this screen stays on the back stack. The footer instead opens Bible_main2 and finishes this
 * activity.
 */
package com.ralsaro.pathfinder.Pin;

import cz.msebera.android.httpclient.Header;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pin_recode extends AppCompatActivity implements View.OnClickListener {

    TextView campingNo;
    TextView honorNo;
    TextView biblephilwNo;
    TextView riddleNo;
    TextView intelNo;
    TextView sdaNo;
    TextView backNo;
    TextView ayNo;
    TextView campingLabel;
    TextView honorLabel;
    TextView biblephilwLabel;
    TextView riddleLabel;
    TextView intelLabel;
    TextView sdaLabel;
    TextView backLabel;
    TextView ayLabel;
    /**
     * Loaded once from assets in onCreate and shared by all eight count views.
     */
    Typeface typeface;
    /**
     * Visible while the pin request is pending. It is hidden in each outcome of loadPinData:
     * success, HTTP failure and no network.
     */
    ProgressBar progressBar;
    ImageView backImage;
    ImageView blurImage;
    ImageView footerImage;

    /**
     * Loads the same two asset PNGs as Pin_Info into the back and blur views. The view fields must
     * already be bound, so onCreate calls it after the findViewById calls.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pin_recode);
        getSupportActionBar().hide();
        // createFromAsset throws at runtime if the font file is not in assets, so this path must
        // match the file under the assets font folder.
        typeface = Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");

        backImage = (ImageView) findViewById(R.id.iv_pinback);
        blurImage = (ImageView) findViewById(R.id.iv_pinblur);
        footerImage = (ImageView) findViewById(R.id.iv_pin_footer);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        // The footer and all eight count views share this activity as click listener, and onClick
        // separates them by view id.
        footerImage.setOnClickListener(this);

        campingNo = (TextView) findViewById(R.id.tv_camping_no);
        honorNo = (TextView) findViewById(R.id.tv_honor_no);
        ayNo = (TextView) findViewById(R.id.tv_ay_no);
        backNo = (TextView) findViewById(R.id.tv_back_no);
        sdaNo = (TextView) findViewById(R.id.tv_sda_no);
        intelNo = (TextView) findViewById(R.id.tv_intel_no);
        riddleNo = (TextView) findViewById(R.id.tv_riddle_no);
        biblephilwNo = (TextView) findViewById(R.id.tv_Biblephilw_no);

        campingNo.setTypeface(typeface);
        honorNo.setTypeface(typeface);
        ayNo.setTypeface(typeface);
        backNo.setTypeface(typeface);
        sdaNo.setTypeface(typeface);
        intelNo.setTypeface(typeface);
        riddleNo.setTypeface(typeface);
        biblephilwNo.setTypeface(typeface);

        campingNo.setOnClickListener(this);
        honorNo.setOnClickListener(this);
        ayNo.setOnClickListener(this);
        backNo.setOnClickListener(this);
        sdaNo.setOnClickListener(this);
        intelNo.setOnClickListener(this);
        riddleNo.setOnClickListener(this);
        biblephilwNo.setOnClickListener(this);

        campingLabel = (TextView) findViewById(R.id.tv_camping);
        honorLabel = (TextView) findViewById(R.id.tv_honor);
        ayLabel = (TextView) findViewById(R.id.tv_ay);
        backLabel = (TextView) findViewById(R.id.tv_back);
        sdaLabel = (TextView) findViewById(R.id.tv_sda);
        intelLabel = (TextView) findViewById(R.id.tv_intel);
        riddleLabel = (TextView) findViewById(R.id.tv_riddle);
        biblephilwLabel = (TextView) findViewById(R.id.tv_Biblephilw);


        // The bitmaps load synchronously before the request starts. The counts are filled later,
        // when the response callback runs.
        loadBitmaps();
        loadPinData();
    }

    /**
     * Sends action=pin and the session's user id as form parameters to checkauth.php under
     * UserSession.serverUrl(). The reply is expected to be an object whose success field is the
     * string "true" and whose pin.data array holds at least one record; only record 0 is read.
     * With no network, a toast shows the connection message instead and no request is sent.
     */
    void loadPinData() {

        if(UserSession.isNetworkAvailable(getApplicationContext())) {

            // A new client is made on each call. The post runs asynchronously, so loadPinData
            // returns at once and the results arrive in the handler below.
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("action", "pin");
            params.put("fkuserid", UserSession.userId);

            httpClient.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    // The bar is hidden before parsing, so it disappears even when the reply is
                    // rejected below.
                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject json = new JSONObject(response);

                        // Any other success value skips every update, and the counts keep their
                        // layout text.
                        if(json.getString("success").equals("true")) {
                            // getJSONObject(0) throws when the data array is empty, so no count is
                            // updated in that case.
                            JSONObject json_data = json.getJSONObject("pin");

                            // single-digit pin counts are shown with a leading zero
                            JSONArray data = json_data.getJSONArray("data");
                            // Example: a biblephilePin of "7" shows as "07", while "12" shows
                            // unchanged. getString throws for a missing key, and the keys are read
                            // in this order, so counts set before a missing key stay set and those
                            // after it are skipped.
                            if(data.getJSONObject(0).getString("biblephilePin").length()==1){
                                biblephilwNo.setText("0"+data.getJSONObject(0).getString("biblephilePin"));
                            }else{
                                biblephilwNo.setText(data.getJSONObject(0).getString("biblephilePin"));
                            }

                            if(data.getJSONObject(0).getString("bibleRiddlePin").length()==1){
                                riddleNo.setText("0"+data.getJSONObject(0).getString("bibleRiddlePin"));
                            }else{
                                riddleNo.setText(data.getJSONObject(0).getString("bibleRiddlePin"));
                            }

                            if(data.getJSONObject(0).getString("pathfinderIntelPin").length()==1){
                                intelNo.setText("0"+data.getJSONObject(0).getString("pathfinderIntelPin"));
                            }else{
                                intelNo.setText(data.getJSONObject(0).getString("pathfinderIntelPin"));
                            }

                            if(data.getJSONObject(0).getString("sdaPin").length()==1){
                                sdaNo.setText("0"+data.getJSONObject(0).getString("sdaPin"));
                            }else{
                                sdaNo.setText(data.getJSONObject(0).getString("sdaPin"));
                            }

                            if(data.getJSONObject(0).getString("backToBasicsPin").length()==1){
                                backNo.setText("0"+data.getJSONObject(0).getString("backToBasicsPin"));
                            }else{
                                backNo.setText(data.getJSONObject(0).getString("backToBasicsPin"));
                            }

                            if(data.getJSONObject(0).getString("ayInsideScoopPin").length()==1){
                                ayNo.setText("0"+data.getJSONObject(0).getString("ayInsideScoopPin"));
                            }else{
                                ayNo.setText(data.getJSONObject(0).getString("ayInsideScoopPin"));
                            }

                            if(data.getJSONObject(0).getString("honorSmasherPin").length()==1){
                                honorNo.setText("0"+data.getJSONObject(0).getString("honorSmasherPin"));
                            }else{
                                honorNo.setText(data.getJSONObject(0).getString("honorSmasherPin"));
                            }

                            if(data.getJSONObject(0).getString("campingSurvivalMogulPin").length()==1){
                                campingNo.setText("0"+data.getJSONObject(0).getString("campingSurvivalMogulPin"));
                            }else{
                                campingNo.setText(data.getJSONObject(0).getString("campingSurvivalMogulPin"));
                            }

                        }
                    } catch (Exception e) {
                        // a malformed response leaves the pin counts unchanged
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response,
                                      Throwable error) {
                    // On an HTTP or network failure no message is shown and the counts keep their
                    // layout text; only the progress bar is hidden.
                    progressBar.setVisibility(View.GONE);
                }
            });

        } else {
            // When UserSession reports no network, nothing is sent. The user sees the connection
            // message and the progress bar is hidden at once.
            Toast.makeText(Pin_recode.this, "" + ConnectionAlerts.noConnectionMessage, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }


    }

    /**
     * Each count case stores a code in UserSession.selectedPin before starting Pin_Info, because
     * Pin_Info reads it in its own onCreate. The codes are 1 biblephile, 2 honor, 3 ay, 4 back, 5
     * sda, 6 intel, 7 riddle and 8 camping, and they must match Pin_Info's list. Count cases do
     * not call finish, so back returns here.
     */
    @Override
    public void onClick(View v) {
        Intent next = null;
        switch (v.getId()) {
            // The footer moves on to Bible_main2 and finishes, so this screen is no longer on the
            // back stack afterwards.
            case R.id.iv_pin_footer:
                next = new Intent(this, Bible_main2.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            // Example: tapping the camping count sets "8", and Pin_Info then shows
            // pininfodtcampimg.
            case R.id.tv_camping_no:
                UserSession.selectedPin = "8";
                next = new Intent(this, Pin_Info.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_honor_no:
                UserSession.selectedPin = "2";
                next = new Intent(this, Pin_Info.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_ay_no:
                UserSession.selectedPin = "3";
                next = new Intent(this, Pin_Info.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_back_no:
                UserSession.selectedPin = "4";
                next = new Intent(this, Pin_Info.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_sda_no:
                UserSession.selectedPin = "5";
                next = new Intent(this, Pin_Info.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_intel_no:
                UserSession.selectedPin = "6";
                next = new Intent(this, Pin_Info.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_riddle_no:
                UserSession.selectedPin = "7";
                next = new Intent(this, Pin_Info.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_Biblephilw_no:
                UserSession.selectedPin = "1";
                next = new Intent(this, Pin_Info.class);
                startActivity(next);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }

    }

}
