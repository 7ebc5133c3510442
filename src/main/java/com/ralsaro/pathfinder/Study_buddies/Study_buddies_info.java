/*
 * Shows a list of messages from study buddies on a full-screen screen over two background images
 * loaded from assets. The list is filled in onResume: when UserSession.pendingAction is "3" the
 * messages are fetched from the server by loadShareInspiration, otherwise two sample entries are
 * shown if the list is still empty. Both paths feed the same buddyMessages list into a new
 * StudyBuddiesInfoAdapter on messageList. The footer image leaves for Bible_main2 and finishes
 * this activity.
 */
package com.ralsaro.pathfinder.Study_buddies;

import cz.msebera.android.httpclient.Header;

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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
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

public class Study_buddies_info extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept for the life of the activity, so it survives between resumes; it is cleared only by a
     * successful fetch, and the sample entries are added only while it is empty.
     */
    ArrayList<ShareEntry> buddyMessages = new ArrayList<>();

    ImageView footerImage;

    ImageView homeBackgroundImage;

    ImageView blurBackgroundImage;

    ListView messageList;

    ProgressBar progressBar;

    StudyBuddiesInfoAdapter messageAdapter;

    /**
     * Returns false when getActiveNetworkInfo gives null (no default network) or the network is
     * not connected; every request path here checks it first.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Posts the "getshareinspiration" action for the current user and, on a "true" reply, rebuilds
     * buddyMessages from the "data" array. Every finished path except a null response hides
     * progressBar.
     */
    public void loadShareInspiration() {
        if (isNetworkAvailable()) {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            // The timeout is in milliseconds, so 60000 gives 60 seconds.
            client.setTimeout(60000);
            RequestParams params = new RequestParams();
            params.put("action", "getshareinspiration");
            params.put("fkuserid", UserSession.userId);
            params.put("type", "3");
            client.post(UserSession.serverUrl() + "/api/endpoint.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    if (response != null) {
                        Log.d("res", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responseCode = jsonObject.getString("success");
                            Log.d("res", String.valueOf(responseCode));
                            // Only "true" rebuilds the list and only "false" just hides the bar;
                            // any other value leaves progressBar showing.
                            if (responseCode.equals("true")) {
                                // Clearing first replaces any sample entries or earlier results
                                // instead of appending to them.
                                buddyMessages.clear();
                                JSONArray responseArray = jsonObject.getJSONArray("data");
                                for (int i2 = 0; i2 < responseArray.length(); i2 += 1) {
                                    ShareEntry entry = new ShareEntry();
                                    entry.setUserName(responseArray.getJSONObject(i2).getString("username"));
                                    entry.setMessage(responseArray.getJSONObject(i2).getString("message"));
                                    buddyMessages.add(entry);
                                }
                                // A new adapter is set on every successful fetch rather than
                                // notifying the old one.
                                messageAdapter = new StudyBuddiesInfoAdapter(getApplicationContext(), buddyMessages);
                                messageList.setAdapter(messageAdapter);
                                progressBar.setVisibility(View.GONE);
                            } else if (responseCode.equals("false")) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A malformed reply hides the bar and shows the load-failed alert;
                            // entries added before the parse error stay in buddyMessages but no
                            // adapter is set for them.
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            ConnectionAlerts.showAlert(Study_buddies_info.this, ConnectionAlerts.loadFailedMessage);
                        }
                    }
                }

                // A failed request only hides the bar; no alert is shown here.
                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                }
            });


        } else {
            // Offline: the request is not sent and the no-connection alert is shown.
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }
    }

    /**
     * Both assets are opened and decoded before either view is set, so any exception (for example
     * a missing asset) leaves both image views unchanged.
     */
    void loadBackgroundImages() {
        try {
            AssetManager assetManager = getAssets();
            InputStream defaultDraw = assetManager.open("study_buddies/back.png");
            InputStream blurDraw = assetManager.open("faithback/faithpan.png");

            Bitmap bitmap = BitmapFactory.decodeStream(defaultDraw);
            defaultDraw.close();
            Bitmap blurBitmap = BitmapFactory.decodeStream(blurDraw);
            blurDraw.close();

            homeBackgroundImage.setImageBitmap(bitmap);
            blurBackgroundImage.setImageBitmap(blurBitmap);
        } catch (Exception e) {
        }
    }

    /**
     * The full-screen flag is set before setContentView; the list itself is not loaded here but in
     * onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_study_buddies_info);

        getSupportActionBar().hide();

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
        // finish removes this screen so it is not returned to from Bible_main2.
        if (view.getId() == R.id.iv_sbinfo_footer) {
            startActivity(new Intent(Study_buddies_info.this, Bible_main2.class));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list screen sets "3" before opening this activity; clearing it before fetching means
        // later resumes do not fetch again and fall through to the empty check.
        if (UserSession.pendingAction.equals("3")) {
            UserSession.pendingAction = "";
            loadShareInspiration();

        } else if (buddyMessages.isEmpty()) {
            // Sample entries shown when no fetch was requested and the list is still empty
            ShareEntry entry1 = new ShareEntry();
            entry1.setUserName("demo_user1");
            entry1.setMessage("GREAT WORK");

            ShareEntry entry2 = new ShareEntry();
            entry2.setUserName("demo_user2");
            entry2.setMessage("SUPERB");

            buddyMessages.add(entry1);
            buddyMessages.add(entry2);

            // Only reached when nothing was fetched and the list was empty, so the samples are
            // added once per activity instance.
            messageAdapter = new StudyBuddiesInfoAdapter(getApplicationContext(), buddyMessages);
            messageList.setAdapter(messageAdapter);
        }
    }
}
