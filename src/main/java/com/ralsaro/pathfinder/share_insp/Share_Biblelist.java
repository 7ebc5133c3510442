/*
 * Full-screen screen that fetches the user's lesson list from the server and shows it in a
 * RecyclerView. onCreate binds the views, draws the asset backgrounds and calls loadLessons.
 * loadLessons checks connectivity and posts a request; on a success reply it rebuilds the shared
 * items list as BibleLevel entries and then attaches a fresh BibleLevelAdapter. The footer image
 * leaves for Bible_main2 and finishes this activity.
 */
package com.ralsaro.pathfinder.share_insp;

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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.biblenotes.BibleLevelAdapter;
import com.ralsaro.pathfinder.data.BibleLevel;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share_Biblelist extends AppCompatActivity {
    ProgressBar progressBar;
    ArrayList<BibleLevel> items;
    ImageView backImage, blurImage, footerImage;

    /**
     * True only when an active network exists and is connected; a null NetworkInfo, as when no
     * network is active, gives false instead of throwing.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    RecyclerView recyclerView;
    ProgressDialog progressDialog;

    /**
     * Decodes two bundled PNGs into the background and blur views, so those views must already be
     * bound. Any exception, such as a missing asset, is swallowed, and the views keep the images
     * the layout gave them.
     */
    void loadBackgroundImages() {
        AssetManager assetManager;
        InputStream backStream, buttonStream;
        try {
            assetManager = getAssets();
            backStream = assetManager.open("share_insp/share_ins_back.png");
            buttonStream = assetManager.open("faithback/faithpan.png");
            Bitmap backbit, faithbit;
            backbit = BitmapFactory.decodeStream(backStream);
            backStream.close();
            faithbit = BitmapFactory.decodeStream(buttonStream);
            buttonStream.close();
            backImage.setImageBitmap(backbit);
            blurImage.setImageBitmap(faithbit);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share__biblelist);
        getSupportActionBar().hide();
        // Views are bound before loadBackgroundImages and loadLessons run, because both write to
        // them.
        backImage = findViewById(R.id.homenbackimg);
        blurImage = findViewById(R.id.iv_shareblur);
        footerImage = findViewById(R.id.iv_readermain_footer);
        recyclerView = (RecyclerView) findViewById(R.id.rv_sharebible);
        progressBar = (ProgressBar) findViewById(R.id.pb_dialogue);
        // One list is reused across requests: loadLessons clears it before refilling it, and the
        // adapter receives this same list.
        items = new ArrayList<BibleLevel>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        loadBackgroundImages();

        loadLessons();

        // Footer returns to Bible_main2 with a fade and finishes this activity, so it is not left
        // on the back stack.
        footerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Share_Biblelist.this, Bible_main2.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });

    }

    /**
     * Posts action getbiblelessons with the session user id to checkauth.php, using an 800000 ms
     * timeout, about 13 minutes. Without a connection it sends nothing, hides the spinner and
     * shows the no-connection alert.
     */
    public void loadLessons() {
        if (isNetworkConnected()) {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.setTimeout(800000);

            RequestParams params = new RequestParams();
            params.put("action", "getbiblelessons");
            params.put("fkuserid", UserSession.userId);

            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    // The reply must be a JSON object with a string success field; any value other
                    // than "true" or "false" leaves items unchanged, but the adapter below is
                    // still rebuilt.
                    if (response != null) {
                        Log.d("res", response);
                        try {
                            JSONObject res = new JSONObject(response);
                            String isSuccess = res.getString("success");
                            Log.d("res", String.valueOf(isSuccess));
                            // On "true" the list is emptied first, so repeated loads do not append
                            // duplicate lessons.
                            if (isSuccess.equals("true")) {
                                items.clear();
                                JSONArray jsonArray = res.getJSONArray("data");
                                // Each entry passes name, four lock drawables, pklessionid, the
                                // readflag digits and sortorder. A readflag array [1,0,1] prints
                                // as "[1,0,1]" and becomes "101". A missing key throws and stops
                                // the loop, keeping the entries already added.
                                for (int n = 0; n < jsonArray.length(); n++) {
                                    // the read flags are reduced to their digits only
                                    items.add(new BibleLevel(jsonArray.getJSONObject(n).getString("name"), R.drawable.singlelocks1, R.drawable.singlelocks, R.drawable.singlelock3, R.drawable.singlesafelocks, jsonArray.getJSONObject(n).getString("pklessionid"), jsonArray.getJSONObject(n).getJSONArray("readflag").toString().replaceAll("\\D", "").replace(",", ""), jsonArray.getJSONObject(n).getString("sortorder")));

                                }

                            } else if (isSuccess.equals("false")) {
                                progressBar.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing key ends up here: the load-failed alert
                            // is shown, then execution falls through and the adapter is built from
                            // whatever items holds.
                            e.printStackTrace();
                            ConnectionAlerts.showAlert(Share_Biblelist.this, ConnectionAlerts.loadFailedMessage);
                        }
                        // The adapter is rebuilt on every non-null reply, including "false" and
                        // parse errors, so the list shows the items collected so far, possibly
                        // none.
                        BibleLevelAdapter adapter = new BibleLevelAdapter(Share_Biblelist.this, items);
                        recyclerView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                    // Request errors only hide the spinner; no alert is shown, and the
                    // RecyclerView keeps any earlier adapter.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }
    }
}
