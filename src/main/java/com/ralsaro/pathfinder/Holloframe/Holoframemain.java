/*
 * Home screen of the frame section. It shows background assets and a total award count fetched
 * from the server, and routes taps to the gallery, the collection, the stats screen or
 * Bible_main2. onCreate finds the progress overlay, then initViews wires the views and calls
 * loadBackgrounds and loadAwards. loadAwards posts to checkauth.php with the user id. On success
 * it parses one LessonRecord of award counts into the static awards list, which the collection and
 * stats buttons wait for. Every outcome of the request hides the progress overlay again.
 */
package com.ralsaro.pathfinder.Holloframe;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.Holloframe.Gallria.Gallariya_Activity;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.Actionawards;
import com.ralsaro.pathfinder.Holloframe.mycollection.My_Collection_Main;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.data.LessonRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Holoframemain extends AppCompatActivity implements View.OnClickListener{
    ImageView frameIcon, background, blurBackground, collectionButton, statusButton,footerButton;
    RelativeLayout progressLayout;
    TextView awardCount;
    Typeface font;
    /**
     * Static, so it can be reached without this instance. It holds at most one LessonRecord, added
     * only after a successful parse, and initViews replaces it with a new empty list.
     */
    public static ArrayList<LessonRecord> awards;
    /**
     * progressLayout must already be set, because loadAwards shows it straight away; onCreate
     * assigns it before calling this method.
     */
    public void initViews() {
        blurBackground = (ImageView) findViewById(R.id.iv_holoblur);
        background = (ImageView) findViewById(R.id.iv_hofback);
        frameIcon = (ImageView) findViewById(R.id.iv_hf1ic);
        awardCount = (TextView) findViewById(R.id.tv_awardcount);
        collectionButton = (ImageView) findViewById(R.id.iv_collection);
        statusButton = (ImageView) findViewById(R.id.iv_mystatus);
        footerButton = (ImageView)findViewById(R.id.iv_allthing_footer);
        statusButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
         // Loads the font from assets for the award count text.
         font = Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");
        awardCount.setTypeface(font);
        frameIcon.setOnClickListener(this);
        footerButton.setOnClickListener(this);
        loadBackgrounds();
        // A fresh empty list is created before the request, so the collection and stats buttons do
        // nothing until an answer has been parsed.
        awards = new ArrayList<>();
        loadAwards();
    }
    /**
     * Shows the overlay, then either posts the request or, with no network, shows a short toast
     * and hides the overlay. The response handler runs later, after this method has returned.
     */
    void loadAwards()
    {

        progressLayout.setVisibility(View.VISIBLE);
        if(UserSession.isNetworkAvailable(getApplicationContext()))
        {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Form fields sent in the POST body; fkuserid comes from the static UserSession.
            params.put("action", "totalawardcollectionlist");
            params.put("fkuserid", UserSession.userId);
            client.post(UserSession.serverUrl() + "/api/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    // Cleared before parsing, so if any step below fails the list stays empty and
                    // the guarded buttons stay inactive.
                    awards.clear();
                    try {
                        LessonRecord record = new LessonRecord();
                        JSONObject responseObj = new JSONObject(response);
                        // success is compared as the string "true". Any other value ends in the
                        // load-failed alert, and a missing key throws into the catch below.
                        if (responseObj.getString("success").equals("true")) {
                            record.setCollectionNumber(responseObj.getString("totalcollection"));
                            // Only element 0 of each data array is read, here and for the dynamix
                            // and pin arrays below. An empty array or a missing key throws and
                            // ends in the catch.
                            JSONArray masterArray = responseObj.getJSONObject("award").getJSONArray("data");
                            record.setGogetterCount(masterArray.getJSONObject(0).getString("goGetter"));
                            record.setDoubleCount(masterArray.getJSONObject(0).getString("doubleDipper"));
                            record.setOverAchieverCount(masterArray.getJSONObject(0).getString("overAchiever"));
                            record.setPrettyFaceCount(masterArray.getJSONObject(0).getString("dareDevilInAPrettyFace"));
                            record.setPledgeCount(masterArray.getJSONObject(0).getString("pledge"));
                            record.setLawCount(masterArray.getJSONObject(0).getString("law"));
                            record.setAimCount(masterArray.getJSONObject(0).getString("aim"));
                            record.setMottoCount(masterArray.getJSONObject(0).getString("motto"));
                            record.setSongCount(masterArray.getJSONObject(0).getString("song"));
                            record.setComboLevel(masterArray.getJSONObject(0).getString("comboAward"));
                            record.setMasterLevel(masterArray.getJSONObject(0).getString("masterCollectionAward"));

                            JSONArray dynamixArray = responseObj.getJSONObject("dynamixaward").getJSONArray("data");
                            record.setNotesCount(dynamixArray.getJSONObject(0).getString("breathTakingNoteAward"));
                            record.setSavvyCount(dynamixArray.getJSONObject(0).getString("savvyAward"));
                            record.setMakerCount(dynamixArray.getJSONObject(0).getString("buddyMakerAward"));
                            record.setShowdownCount(dynamixArray.getJSONObject(0).getString("bibleShowdownAward"));
                            record.setInspireCount(dynamixArray.getJSONObject(0).getString("shareInspireAward"));

                            JSONArray pinArray = responseObj.getJSONObject("pin").getJSONArray("data");
                            record.setCollectionCount(pinArray.getJSONObject(0).getString("pinCollectorAward"));

                            // Pad single-digit totals with a leading zero
                            String awardCountStr = record.getCollectionNumber();
                            // Example: "7" becomes "07", while "12" and an empty string are left
                            // as they are.
                            if (awardCountStr.length() == 1)
                                awardCountStr = "0" + awardCountStr;

                            record.setCollectionNumber(awardCountStr);
                            progressLayout.setVisibility(View.GONE);

                            // The count is shown before the record is added to awards.
                            awardCount.setText(record.getCollectionNumber());
                            awards.add(record);
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            ConnectionAlerts.showAlert(Holoframemain.this, ConnectionAlerts.loadFailedMessage);
                        }

                    } catch (Exception e) {
                        // Any parse error, such as a body that is not JSON, is logged and treated
                        // like a failed answer.
                        Log.d("ERRR", "" + e.getMessage());
                        progressLayout.setVisibility(View.GONE);
                        ConnectionAlerts.showAlert(Holoframemain.this, ConnectionAlerts.loadFailedMessage);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // A transport or HTTP failure also hides the overlay and shows the same alert.
                    progressLayout.setVisibility(View.GONE);
                    ConnectionAlerts.showAlert(Holoframemain.this, ConnectionAlerts.loadFailedMessage);
                }
            });

        }else
        {
            Toast.makeText(this,""+ ConnectionAlerts.noConnectionMessage,Toast.LENGTH_SHORT).show();
            progressLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Decodes the frame-section background and the shared blur asset into the two image views;
     * open errors are only printed.
     */
    public void loadBackgrounds(){
        AssetManager assetManager = getAssets();
        Bitmap b1 = null, bitmapBlurBackground = null;

        InputStream ims = null, blurStream = null;
        try {
            ims = assetManager.open("holloframe/hofbackground.png");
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
        // The title must be removed before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_holoframemain);
        getSupportActionBar().hide();
        // The overlay is looked up here, before initViews, because loadAwards uses it at once.
        progressLayout = (RelativeLayout)findViewById(R.id.progress);
        initViews();

    }

    @Override
    public void onClick(View view) {
        // Stays null only on paths that return before startActivity.
        Intent intent = null;
        switch (view.getId())
        {
            case R.id.iv_hf1ic:
                intent=new Intent(Holoframemain.this,Gallariya_Activity.class);
                break;
            case R.id.iv_collection:
                // This screen and the stats read the award answer, so they wait until it has come.
                if (awards.isEmpty()) {
                    return;
                }
                intent=new Intent(Holoframemain.this,My_Collection_Main.class);
                break;
            case R.id.iv_mystatus:
                // Same guard as the collection button: the stats screen opens only after a record
                // has been parsed.
                if (awards.isEmpty()) {
                    return;
                }
                intent=new Intent(Holoframemain.this,Actionawards.class);
                break;

            case R.id.iv_allthing_footer:
                intent=new Intent(Holoframemain.this,Bible_main2.class);
                break;

            // Other ids return early, so startActivity is never given a null intent.
            default:
                return;
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Each destination replaces this screen, because finish() follows every launch.
        finish();

    }

}
