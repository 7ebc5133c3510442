/*
 * Screen that lists the user's Bible lessons, fetched from the server each time it comes to the
 * foreground. onCreate binds the views and draws two background images from the app's assets.
 * onResume then calls loadLessons, which posts the stored user id and, on a reply marked
 * successful, refills the shared item list. Whatever the reply, a new adapter is attached and the
 * progress bar is hidden, also when there is no connection. Tapping the footer image leaves for
 * Bible_main2 with a fade and finishes this screen.
 */
package com.ralsaro.pathfinder.Bible_Reader;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.ralsaro.pathfinder.adapters.bible.BibleReaderListAdapter;
import com.ralsaro.pathfinder.data.BibleNoteItem;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bible_readermain extends AppCompatActivity implements View.OnClickListener {
    ProgressBar progressBar;
    /**
     * Reused across reloads and cleared only when a reply reports success. A failed or
     * unsuccessful reply therefore keeps the previous lessons, which the new adapter shows again.
     */
    ArrayList<BibleNoteItem> items;
    ImageView backImage, blurImage, footerImage;
    RecyclerView recyclerView;

    /**
     * Asset read or decode errors are swallowed, leaving the image views as the layout set them.
     * This must run after onCreate has bound backImage and blurImage.
     */
    void loadBackgroundImages() {
        try {
            AssetManager assetManager = getAssets();
            backImage.setImageBitmap(BitmapFactory.decodeStream(assetManager.open("basecampimg/biblebg.png")));
            blurImage.setImageBitmap(BitmapFactory.decodeStream(assetManager.open("faithback/faithpan.png")));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bible_readermain);
        getSupportActionBar().hide();
        backImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_readerblur);
        footerImage = (ImageView) findViewById(R.id.iv_readermain_footer);
        recyclerView = (RecyclerView) findViewById(R.id.rv_bible_reader);
        progressBar = (ProgressBar) findViewById(R.id.pb_dialogue);
        items = new ArrayList<BibleNoteItem>();
        footerImage.setOnClickListener(this);

        loadBackgroundImages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // again on each return, so a level completed meanwhile shows open
        loadLessons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_readermain_footer:
                // Finishing right after the start removes this list from the back stack, so going
                // back from Bible_main2 does not return here.
                startActivity(new Intent(Bible_readermain.this, Bible_main2.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
        }
    }

    /**
     * Copies the id saved under "uid" in the "data" preferences (empty string if none) into the
     * shared UserSession field before posting, so later screens see the same id. Without a network
     * it hides the progress bar and shows the no-connection toast instead of posting.
     */
    public void loadLessons() {
        if (UserSession.isNetworkAvailable(this)) {
            UserSession.userId = getSharedPreferences("data", Context.MODE_PRIVATE).getString("uid", "");
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("action", "getbiblelessons");
            params.put("fkuserid", UserSession.userId);

            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    try {
                        JSONObject res = new JSONObject(response);
                        // The success flag is compared as the string "true". Any other value
                        // leaves items untouched, but the adapter below is still rebuilt with
                        // them.
                        if (res.getString("success").equals("true")) {
                            items.clear();
                            JSONArray jsonArray = res.getJSONArray("data");
                            for (int n = 0; n < jsonArray.length(); n++) {
                                // Each lesson becomes an item of its name, its id and its read
                                // flags with every non-digit removed. A readflag array
                                // ["1","0","1"] gives the lock state "101", and [10,2] gives
                                // "102", so multi-digit entries run together.
                                JSONObject lesson = jsonArray.getJSONObject(n);
                                // the read flags are reduced to their digits only
                                items.add(new BibleNoteItem(lesson.getString("name"), lesson.getString("pklessionid"), lesson.getJSONArray("readflag").toString().replaceAll("\\D", "")));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try, so the list is reattached even when parsing stopped part
                    // way, showing whatever items were added before the error.
                    recyclerView.setAdapter(new BibleReaderListAdapter(Bible_readermain.this, items));
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                    // A failed request only hides the progress bar. The list keeps its current
                    // adapter and no message is shown.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }
    }
}
