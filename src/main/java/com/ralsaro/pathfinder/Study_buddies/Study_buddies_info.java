package com.ralsaro.pathfinder.Study_buddies;

import a.a.a.a.e_2;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.c;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.b.a.a.o;
import com.b.a.a.s;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.adapters.buddies.StudyBuddiesInfoAdapter;
import com.ralsaro.pathfinder.data.ShareEntry;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Study_buddies_info extends c implements View.OnClickListener {

    ArrayList<ShareEntry> buddyMessages = new ArrayList<>();

    ImageView footerImage;

    ImageView homeBackgroundImage;

    ImageView blurBackgroundImage;

    ListView messageList;

    ProgressBar progressBar;

    StudyBuddiesInfoAdapter messageAdapter;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void loadShareInspiration() {
        if (isNetworkAvailable()) {
            com.b.a.a.a_2 client = new com.b.a.a.a_2();
            client.a(60000);
            o params = new o();
            params.a("action", "getshareinspiration");
            params.a("fkuserid", UserSession.userId);
            params.a("type", "3");
            String defaultUrl = "http://203.0.113.10/api/endpoint.php";
            client.a(defaultUrl, params, new s() {
                @Override
                public void a(int i, e_2[] headers, String response) {
                    if (response != null) {
                        Log.d("res", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responseCode = jsonObject.getString("success");
                            Log.d("res", String.valueOf(responseCode));
                            if (responseCode.equals("true")) {
                                buddyMessages.clear();
                                JSONArray responseArray = jsonObject.getJSONArray("data");
                                for (int i2 = 0; i2 < responseArray.length(); i2 += 1) {
                                    ShareEntry entry = new ShareEntry();
                                    entry.setShareText(responseArray.getJSONObject(i2).getString("username"));
                                    entry.setShareTarget(responseArray.getJSONObject(i2).getString("message"));
                                    buddyMessages.add(entry);
                                }
                                messageAdapter = new StudyBuddiesInfoAdapter(getApplicationContext(), buddyMessages);
                                messageList.setAdapter(messageAdapter);
                                progressBar.setVisibility(View.GONE);
                            } else if (responseCode.equals("false")) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void a(int i, e_2[] headers, String responseString, Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                }
            });


        } else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(this, ConnectionAlerts.alertType);
        }
    }

    void loadBackgroundImages() {
        try {
            AssetManager assetManager = getAssets();
            InputStream defaultDraw = assetManager.open("study_buddies/back.png");
            InputStream blurDraw = assetManager.open("faithback/faithpan.png");

            Bitmap bitmap = BitmapFactory.decodeStream(defaultDraw);
            Bitmap blurBitmap = BitmapFactory.decodeStream(blurDraw);

            homeBackgroundImage.setImageBitmap(bitmap);
            blurBackgroundImage.setImageBitmap(blurBitmap);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_study_buddies_info);

        g().b();

        homeBackgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurBackgroundImage = (ImageView) findViewById(R.id.iv_studyblur);
        progressBar = (ProgressBar) findViewById(R.id.pb_dialogue);
        messageList = (ListView) findViewById(R.id.list_info);
        footerImage = (ImageView) findViewById(R.id.iv_sbinfo_footer);
        footerImage.setOnClickListener(this);

        loadBackgroundImages();

    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_sbinfo_footer) {
            startActivity(new Intent(Study_buddies_info.this, Bible_main2.class));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.pendingAction.equals("3")) {
            UserSession.pendingAction = "";
            loadShareInspiration();

        } else {
            // Sample entries shown when no fetch was requested
            ShareEntry entry1 = new ShareEntry();
            entry1.setShareText("demo_user1");
            entry1.setShareTarget("GREAT WORK");

            ShareEntry entry2 = new ShareEntry();
            entry2.setShareText("demo_user2");
            entry2.setShareTarget("SUPERB");

            buddyMessages.add(entry1);
            buddyMessages.add(entry2);

            messageAdapter = new StudyBuddiesInfoAdapter(getApplicationContext(), buddyMessages);
            messageList.setAdapter(messageAdapter);
        }
    }
}
