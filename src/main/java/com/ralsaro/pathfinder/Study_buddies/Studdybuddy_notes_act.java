/*
 * Shows the user's shared type "1" notes as image-and-text pages in a pager with previous and next
 * buttons. onCreate binds the views, hides the progress bar, draws the bundled backgrounds and
 * installs an adapter over an empty list. onResume then calls loadNotes, which posts to the
 * server's checkauth.php endpoint. On success it builds a fresh list of LessonLink items and a new
 * NotesPagerAdapter over it. The notes field is replaced on each load, and the next button reads
 * its size at tap time.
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

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.adapters.NotesPagerAdapter;
import com.ralsaro.pathfinder.data.LessonLink;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Studdybuddy_notes_act extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * Reassigned to a new list on each successful parse, so the placeholder adapter from onCreate
     * keeps its own empty list.
     */
    ArrayList<LessonLink> notes;
    ProgressDialog progressDialog;
    ImageView prevImage, nextImage, backImage, blurImage;
    ProgressBar progressBar;

    /**
     * True only when there is an active network that reports connected; null network info gives
     * false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

// test for connection
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Offline, it shows the no-connection alert and sends nothing; online, it posts action
     * getshareinspiration with the user id and type "1".
     */
    void loadNotes() {

        if (isOnline()) {

            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            // 800000 milliseconds, up to 800 seconds before the request times out.
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "getshareinspiration");
            params.put("fkuserid", UserSession.userId);
            params.put("type", "1");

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

                                    // A fresh list on each load means repeated resumes never
                                    // append to earlier results.
                                    notes = new ArrayList<>();
                                    notes.clear();
                                    JSONArray array = jsonObject.getJSONArray("data");

                                    // data is an array of arrays, flattened in order. Each inner
                                    // object gives noteimage as the image URL and notetext as the
                                    // text of one LessonLink. For data [[n1],[n2,n3]] the pager
                                    // gets three pages, n1 to n3.
                                    for (int i1 = 0; i1 < array.length(); i1++) {

                                        JSONArray jsonArray1 = array.getJSONArray(i1);

                                        for (int i2 = 0; i2 < jsonArray1.length(); i2++) {

                                            LessonLink note = new LessonLink();
                                            String url = jsonArray1.getJSONObject(i2).getString("noteimage");
                                            String label = jsonArray1.getJSONObject(i2).getString("notetext");
                                            note.setImageUrl(url);
                                            note.setNoteText(label);
                                            notes.add(note);
                                        }
                                    }

                                    // The pager switches to the new list only here, after the
                                    // whole loop has finished.
                                    NotesPagerAdapter adapter = new NotesPagerAdapter(getApplicationContext(), notes);
                                    viewPager.setAdapter(adapter);
                                } else if (success.equals("false")) {
                                    // On an explicit "false" the dialog is dismissed and the pager
                                    // keeps its earlier adapter.
                                    progressDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                // A parse error or missing key stops before the adapter is set, so
                                // the pager keeps its earlier pages while the load-failed alert is
                                // shown.
                                progressDialog.dismiss();
                                e.printStackTrace();
                                ConnectionAlerts.showAlert(Studdybuddy_notes_act.this, ConnectionAlerts.loadFailedMessage);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // Transport or HTTP failures dismiss the dialog and show the load-failed
                        // alert.
                        progressDialog.dismiss();
                        ConnectionAlerts.showAlert(Studdybuddy_notes_act.this, ConnectionAlerts.loadFailedMessage);
                    }
                });


        } else {
            // The offline alert gets the application context instead of the activity.
            ConnectionAlerts.showAlert(getApplicationContext(), ConnectionAlerts.noConnectionMessage);
        }
    }

    /**
     * Opens both bundled images before decoding either; any exception is swallowed and the views
     * keep their layout images.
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
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_studdybuddy_notes_act);
        getSupportActionBar().hide();

        notes = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewPager_sd_notes);
        prevImage = (ImageView) findViewById(R.id.iv_prev);
        nextImage = (ImageView) findViewById(R.id.iv_next);
        backImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_studyblur);
        progressBar = (ProgressBar) findViewById(R.id.pb_dialogue);
        // The bar starts hidden here, and loadNotes never shows it.
        progressBar.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");

        loadBackgrounds();

        // pager adapter
        final NotesPagerAdapter adapter = new NotesPagerAdapter(getApplicationContext(), notes);
        viewPager.setAdapter(adapter);
        // previous button
        prevImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes back one page unless already on the first; at page 0 nothing happens.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        // next button
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compared against the current notes list, so before the first load, when the size
                // is 0, the tap does nothing.
                if (viewPager.getCurrentItem() < notes.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

    }

    /**
     * Loading in onResume refreshes the notes each time the screen returns to the foreground,
     * including the first launch after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNotes();
    }
}
