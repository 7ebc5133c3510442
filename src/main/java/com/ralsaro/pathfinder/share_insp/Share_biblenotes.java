/*
 * Full-screen vertical pager of lesson quotes for the lesson and level held in UserSession.
 * onCreate shows the session's level number, name and tier, picks a lock drawable from
 * lessonLevelId, wires the arrows and the page listener, then calls loadQuotes and draws the asset
 * backgrounds. On a success reply loadQuotes refills the quotes and labels lists in step, so index
 * i of one matches index i of the other, and installs a new BibleWordsPagerAdapter over quotes.
 * The page listener then reads labels at the pager's current index, which relies on that pairing.
 */
package com.ralsaro.pathfinder.share_insp;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.Utils.VerticalViewPager;
import com.ralsaro.pathfinder.biblenotes.BibleWordsPagerAdapter;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share_biblenotes extends AppCompatActivity implements View.OnClickListener {
    VerticalViewPager notePager;
    ImageView backImage, blurImage, lockImage, downButton, upButton,footerButton;
    TextView shareButton, levelNameText, levelNumberText, levelStageText, labelText;
    ProgressBar progressBar;
    /**
     * Public and parallel to quotes: entry i is the label for page i, and loadQuotes clears and
     * refills both lists together.
     */
    public ArrayList<String> labels = new ArrayList<>();
    BibleWordsPagerAdapter quoteAdapter;
    ArrayList<String> quotes;

    /**
     * Adds an offset to the current page; on page 2 with n = -1 it gives 1. Nothing is clamped
     * here, so on page 0 with n = -1 it yields -1, and bounds are left to the pager.
     */
    private int getItem(int n) {
        return notePager.getCurrentItem() + n;
    }

    /**
     * True only when an active network exists and is connected; a null NetworkInfo gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Decodes the two bundled backgrounds into views bound in onCreate; any exception is
     * swallowed, and the layout's images stay.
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
        setContentView(R.layout.activity_share_biblenotes);
        getSupportActionBar().hide();
        quotes = new ArrayList<>();
        backImage = findViewById(R.id.homenbackimg);
        blurImage = findViewById(R.id.iv_shareblur);
        footerButton = findViewById(R.id.iv_binotelistreader_footer);
        progressBar = findViewById(R.id.pb_dialogue);
        shareButton = findViewById(R.id.iv_share_bible);
        shareButton.setOnClickListener(this);
        downButton = findViewById(R.id.iv_down);
        upButton = findViewById(R.id.iv_up);
        footerButton.setOnClickListener(this);
        labelText = findViewById(R.id.tv_labelname);
        levelNumberText = findViewById(R.id.tv_lvl_no);
        levelNameText = findViewById(R.id.tv_lvl_name);
        levelStageText = findViewById(R.id.tv_lvl_stage);
        lockImage = findViewById(R.id.iv_questage_lock);
        notePager = findViewById(R.id.vp_share_notelist);
        downButton.setOnClickListener(this);
        upButton.setOnClickListener(this);

        // Header text comes from static UserSession fields, which must be set before this screen
        // opens; lessonLevelId must be non-null for the equals chain.
        levelNumberText.setText(UserSession.levelNumber);
        levelNameText.setText(UserSession.levelName);
        levelStageText.setText(UserSession.levelTier);
        // Levels "1" to "4" choose an unlock drawable; any other value keeps the layout's lock
        // image.
        if(UserSession.lessonLevelId.equals("1")){
            lockImage.setImageResource(R.drawable.unlocklevel1);
        } else if(UserSession.lessonLevelId.equals("2")){
            lockImage.setImageResource(R.drawable.unlocklevel2);
        }else if(UserSession.lessonLevelId.equals("3")){
            lockImage.setImageResource(R.drawable.unlocklevel3);
        } else if(UserSession.lessonLevelId.equals("4")){
            lockImage.setImageResource(R.drawable.unlocklevel4);
        }

        // Runs before loadQuotes installs an adapter, so on a fresh pager at item 0 the down arrow
        // starts GONE. The listener below later uses INVISIBLE, which keeps the arrow's space in
        // the layout.
        if (notePager.getCurrentItem() == 0) {
            downButton.setVisibility(View.GONE);
        } else {
            downButton.setVisibility(View.VISIBLE);
        }

        // keep the label and the up/down arrows in step with the current page
        notePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Uses notePager.getCurrentItem() instead of the page argument, so labels needs an
            // entry at that index or get throws. With three quotes, page 0 hides down and shows
            // up, page 1 shows both, and page 2 shows down and hides up. With one quote both
            // arrows are hidden.
            @Override
            public void onPageSelected(int page) {
                if (notePager.getCurrentItem() == 0) {
                    labelText.setText(labels.get(notePager.getCurrentItem()));
                    downButton.setVisibility(View.INVISIBLE);
                } else {
                    labelText.setText(labels.get(notePager.getCurrentItem()));
                    downButton.setVisibility(View.VISIBLE);
                }

                if (notePager.getCurrentItem() == quotes.size() - 1) {
                    labelText.setText(labels.get(notePager.getCurrentItem()));
                    upButton.setVisibility(View.INVISIBLE);
                } else {
                    labelText.setText(labels.get(notePager.getCurrentItem()));
                    upButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // The request is asynchronous, so its reply arrives after onCreate returns and after the
        // backgrounds below are drawn.
        loadQuotes();

        loadBackgroundImages();

    }

    /**
     * Posts action getbiblelessonsquotes with UserSession.levelId and lessonLevelId, using a 60000
     * ms timeout. Without a connection it sends nothing, hides the spinner, shows the
     * no-connection alert and leaves the pager without an adapter.
     */
    public void loadQuotes() {
        if (isNetworkConnected()) {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.setTimeout(60000);

            RequestParams params = new RequestParams();
            params.put("action", "getbiblelessonsquotes");
            params.put("fklessionid", UserSession.levelId);
            params.put("fklessionlevelid", UserSession.lessonLevelId);

            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    if (response != null) {
                        Log.d("res", response);
                        try {
                            JSONObject res = new JSONObject(response);
                            String isSuccess = res.getString("success");
                            Log.d("res", String.valueOf(isSuccess));
                            // Both lists are cleared together and filled in the same loop to keep
                            // their indices aligned. A missing key throws mid-loop: a missing
                            // label on entry 3 leaves four quotes and three labels.
                            if (isSuccess.equals("true")) {
                                labels.clear();
                                quotes.clear();
                                JSONArray jsonArray = res.getJSONArray("data");
                                for (int n = 0; n < jsonArray.length(); n++) {
                                    quotes.add(jsonArray.getJSONObject(n).getString("quote"));
                                    labels.add(jsonArray.getJSONObject(n).getString("label"));
                                }
                            } else if (isSuccess.equals("false")) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Parse errors show the load-failed alert, then fall through and
                            // install the adapter with whatever was collected.
                            e.printStackTrace();
                            ConnectionAlerts.showAlert(Share_biblenotes.this, ConnectionAlerts.loadFailedMessage);
                        }
                        // A new adapter is installed on every non-null reply, including "false".
                        // The first label is set directly here, guarded against an empty list,
                        // rather than waiting for a page change.
                        quoteAdapter = new BibleWordsPagerAdapter(Share_biblenotes.this, quotes);
                        notePager.setAdapter(quoteAdapter);
                        if (!labels.isEmpty()) {
                            labelText.setText(labels.get(0));
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                    // Request errors only hide the spinner; no alert is shown, and the pager keeps
                    // any earlier adapter.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }
    }

    @Override
    public void onClick(View v) {
        // Down and up step one page with smooth scrolling through getItem. Share opens
        // Share_talk_intent with type "More" without finishing, while the footer finishes after
        // navigating to Bible_main2.
        switch (v.getId()) {
            case R.id.iv_binotelistreader_footer:
                startActivity(new Intent(Share_biblenotes.this, Bible_main2.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.iv_down:
                    notePager.setCurrentItem(getItem(-1), true);
                break;
            case R.id.iv_up:
                    notePager.setCurrentItem(getItem(+1), true);
                break;
            case R.id.iv_share_bible:

              startActivity(new Intent(Share_biblenotes.this,Share_talk_intent.class).putExtra("type","More"));
          break;

        }
    }
}
