/*
 * Shows a pager of type "2" quotes fetched for the current user, with a label line that follows
 * the selected page and previous/next image buttons. onCreate binds the views, draws the bundled
 * backgrounds and installs an empty placeholder adapter. onResume then calls loadQuotes each time
 * the screen comes forward. loadQuotes flattens the server's nested data into the parallel quotes
 * and labels lists, swaps in a NoteWordsPagerAdapter over quotes and shows the first label. The
 * page-change listener and the buttons read those same lists, so their index ranges depend on the
 * latest successful load.
 */
package com.ralsaro.pathfinder.Study_buddies;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.adapters.NotesPagerAdapter;
import com.ralsaro.pathfinder.adapters.bible.NoteWordsPagerAdapter;
import com.ralsaro.pathfinder.data.LessonLink;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Studdybuddy_bilbe_act extends AppCompatActivity {

    /**
     * The adapter field holds the quote adapter built in loadQuotes; onCreate's local adapter of
     * the same name is a separate, empty placeholder.
     */
    ViewPager viewPager;
    ArrayList<LessonLink> items;
    NoteWordsPagerAdapter adapter;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    /**
     * quotes and labels are filled in lockstep, so labels.get(n) is the label for quotes.get(n).
     */
    public ArrayList<String> quotes = new ArrayList<>();
    public ArrayList<String> labels = new ArrayList<>();
    ImageView prevImage, nextImage, backImage, blurImage;
    TextView labelView;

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
     * Offline, it hides the bar and shows the no-connection alert; online, it posts action
     * getshareinspiration with the user id and type "2".
     */
    public void loadQuotes() {
        if (isOnline()) {


            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            // 60000 milliseconds, a one-minute timeout.
            client.setTimeout(60000);
            RequestParams params = new RequestParams();
            params.put("action", "getshareinspiration");
            params.put("fkuserid", com.ralsaro.pathfinder.Utils.UserSession.userId);
            params.put("type", "2");

                client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, String response) {
                        if (response != null) {
                            Log.d("res", response);

                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                Log.d("res", String.valueOf(success));

                                if (success.equals("true")) {

                                    // Both lists are cleared first because onResume reruns this
                                    // load; otherwise a second visit would append duplicates.
                                    labels.clear();
                                    quotes.clear();
                                    JSONArray array = jsonObject.getJSONArray("data");

                                    // data is an array of arrays, and every inner object adds one
                                    // quote and its label in order. For data [[a,b],[c]] both
                                    // lists end with three entries: a, b, c.
                                    for (int i1 = 0; i1 < array.length(); i1++) {

                                        JSONArray jsonArray1 = array.getJSONArray(i1);

                                        for (int i2 = 0; i2 < jsonArray1.length(); i2++) {

                                            quotes.add(jsonArray1.getJSONObject(i2).getString("quote"));
                                            labels.add(jsonArray1.getJSONObject(i2).getString("label"));
                                        }
                                    }

                                    // A new adapter over the refilled quotes replaces the
                                    // placeholder set in onCreate, and the first label is shown to
                                    // match.
                                    adapter = new NoteWordsPagerAdapter(Studdybuddy_bilbe_act.this, quotes);
                                    viewPager.setAdapter(adapter);
                                    // With an empty data array no label is set and the earlier
                                    // text stays.
                                    if (!labels.isEmpty()) {
                                        labelView.setText(labels.get(0));
                                    }
                                    progressBar.setVisibility(View.GONE);
                                } else if (success.equals("false")) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                // Parse errors or a missing quote/label key hide the bar and show
                                // the load-failed alert; entries added before the error stay in
                                // both lists.
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                ConnectionAlerts.showAlert(Studdybuddy_bilbe_act.this, ConnectionAlerts.loadFailedMessage);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // Request failures only hide the progress bar; no alert is shown and the
                        // lists keep their earlier contents.
                        progressBar.setVisibility(View.GONE);
                    }
                });


        } else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(Studdybuddy_bilbe_act.this,
                    com.ralsaro.pathfinder.AppController.ConnectionAlerts.noConnectionMessage);
        }
    }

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
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reuses the notes layout; the label view is made visible because this screen fills it.
        setContentView(R.layout.activity_studdybuddy_notes_act);
        getSupportActionBar().hide();

        items = new ArrayList<>();
        labelView = (TextView) findViewById(R.id.tv_labelname);
        labelView.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.pb_dialogue);
        viewPager = (ViewPager) findViewById(R.id.viewPager_sd_notes);
        prevImage = (ImageView) findViewById(R.id.iv_prev);
        nextImage = (ImageView) findViewById(R.id.iv_next);
        backImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_studyblur);

        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");

        loadBackgrounds();

        // pager adapter
        final NotesPagerAdapter adapter = new NotesPagerAdapter(getApplicationContext(), items);
        viewPager.setAdapter(adapter);
        // On each page change the label is looked up in labels by the current page index, which
        // relies on labels having an entry for every quote page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {

                viewPager.getCurrentItem();
                labelView.setText(labels.get(viewPager.getCurrentItem()));
                viewPager.getCurrentItem();

                labelView.setText(labels.get(viewPager.getCurrentItem()));
            }
        });
        // previous button
        prevImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pgcitem", viewPager.getCurrentItem() + " ,  " + quotes.size());
                // Stops at the first page: at page 0 the tap does nothing, and at page 2 it moves
                // to page 1.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        // next button
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bound is the quote count, read at tap time from the latest load.
                if (viewPager.getCurrentItem() < quotes.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

    }

    /**
     * Loading here rather than in onCreate refreshes the quotes every time the screen resumes,
     * including the first start.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadQuotes();

    }

}
