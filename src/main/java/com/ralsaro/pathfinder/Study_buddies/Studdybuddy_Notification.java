/*
 * Shows a study-buddies hub screen with three share counts and three image buttons that open the
 * notes, bible and talk screens. onCreate first binds the views and builds a non-cancelable
 * loading dialog. It then starts loadCounts, which posts one request to the server's checkauth.php
 * endpoint and writes the returned totals into the three labels, and loadBackgrounds, which
 * decodes two bundled images into the background views. The count request runs asynchronously, so
 * the listeners are set up before any count arrives. The progress bar stays visible until a
 * response, a failure or the offline check hides it.
 */
package com.ralsaro.pathfinder.Study_buddies;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Studdybuddy_Notification extends AppCompatActivity {

    /**
     * View references are bound in onCreate and kept as fields because the network callbacks and
     * click listeners read them later.
     */
    RelativeLayout notesLayout, bibleLayout, pqLayout;
    ImageView backImage, blurImage, shareNotesImage, shareBibleImage, shareTalkImage;
    TextView notesLabel, pqLabel, brLabel;
    ProgressBar progressBar;
    ProgressDialog progressDialog;

    /**
     * Returns true only when the connectivity service reports an active network that is connected;
     * with no active network the info is null and the result is false.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Offline, it hides the progress bar and shows the no-connection alert without sending
     * anything; online, it posts action shareinspirationcount with the session user id.
     */
    void loadCounts() {
        if (isOnline()) {

            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            // The timeout is in milliseconds, so 800000 allows up to 800 seconds.
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "shareinspirationcount");
            params.put("fkuserid", UserSession.userId);

            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {

                    if (response != null) {
                        Log.d("res", response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            Log.d("res", String.valueOf(success));
                            // success is compared as the string "true" or "false"; any other value
                            // leaves the progress bar showing and the labels unchanged.
                            if (success.equals("true")) {
                                JSONArray notes = jsonObject.getJSONArray("note");
                                JSONArray bible = jsonObject.getJSONArray("bible");
                                JSONArray message = jsonObject.getJSONArray("message");

                                // Only the first element of each array is read: "note" fills the
                                // notes label, "bible" the bible label and "message" the pq label.
                                // An empty array throws JSONException here and goes to the catch
                                // below.
                                notesLabel.setText(notes.getJSONObject(0).getString("total"));
                                brLabel.setText(bible.getJSONObject(0).getString("total"));
                                pqLabel.setText(message.getJSONObject(0).getString("total"));
                                progressBar.setVisibility(View.GONE);
                            } else if (success.equals("false")) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, a missing key or an empty array all end here: the
                            // bar is hidden and the load-failed alert is shown.
                            progressBar.setVisibility(View.GONE);
                            e.printStackTrace();
                            ConnectionAlerts.showAlert(Studdybuddy_Notification.this, ConnectionAlerts.loadFailedMessage);
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // Network or HTTP errors dismiss the loading dialog, hide the bar and show the
                    // same load-failed alert.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    ConnectionAlerts.showAlert(Studdybuddy_Notification.this, ConnectionAlerts.loadFailedMessage);
                }
            });

        } else {
            progressBar.setVisibility(View.GONE);
            // This alert gets the application context, while the callbacks above pass the
            // activity.
            ConnectionAlerts.showAlert(getApplicationContext(), ConnectionAlerts.noConnectionMessage);
        }
    }


    /**
     * Both asset streams are opened before either is decoded, and the bitmaps are set only after
     * both decode. If any step throws, the empty catch swallows it and both views keep what the
     * layout gave them.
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

        // The fullscreen flag and the hidden action bar below let the layout cover the whole
        // window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_studdybuddy__notification);
        getSupportActionBar().hide();

        notesLayout = (RelativeLayout) findViewById(R.id.rl_notes);
        bibleLayout = (RelativeLayout) findViewById(R.id.rl_bilbe);
        pqLayout = (RelativeLayout) findViewById(R.id.rl_pq);
        // progressBar must be bound before loadCounts runs, because the offline branch hides it at
        // once.
        progressBar = (ProgressBar) findViewById(R.id.pb_dialogue);

        backImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_studyblur);

        shareNotesImage = (ImageView) findViewById(R.id.iv_share_notes);
        shareBibleImage = (ImageView) findViewById(R.id.iv_share_bible);
        shareTalkImage = (ImageView) findViewById(R.id.iv_share_talk);

        notesLabel = (TextView) findViewById(R.id.tv_noteslabel);
        pqLabel = (TextView) findViewById(R.id.tv_pq_label);
        brLabel = (TextView) findViewById(R.id.tv_br_label);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        progressDialog.setCancelable(false);

        // Counts are requested only here, so they load once per creation and not on each return to
        // this screen.
        loadCounts();
        loadBackgrounds();

        shareNotesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Studdybuddy_notes_act.class));
            }
        });

        shareBibleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Studdybuddy_bilbe_act.class));
                // Zero for both animations turns off the transition for this screen change.
                overridePendingTransition(0, 0);

            }
        });

        shareTalkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared session value is written before startActivity, so it is already set
                // when the info screen is created.
                UserSession.pendingAction = "3";
                startActivity(new Intent(getApplicationContext(), Study_buddies_info.class));
                overridePendingTransition(0, 0);

            }
        });

    }
}
