/*
 * Shows the signed-in user's notes fetched from the server and opens a tapped note in the note
 * viewer. onCreate binds views, paints the asset backgrounds and calls loadNotes, which checks
 * connectivity, posts a request carrying UserSession.userId and, on reply, fills the notes list
 * that both the adapter and the item-click handler index by position. The progress bar is hidden
 * on every path out of loadNotes except a success callback with a null body. Choosing a note or
 * pressing the footer finishes this screen.
 */
package com.ralsaro.pathfinder.share_insp;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.ralsaro.pathfinder.Utils.RecyclerItemClickListener;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.notelist.NoteListAdapter;
import com.ralsaro.pathfinder.data.NoteItem;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share_notes extends AppCompatActivity {
    ImageView footerButton, blurImage, backgroundImage;
    RecyclerView notesList;
    /**
     * Handed to NoteListAdapter and read by position in the click handler; it is cleared and
     * refilled in place, so the list object itself stays the same.
     */
    ArrayList<NoteItem> notes = new ArrayList<>();
    ArrayList<Integer> noteIds = new ArrayList<>();
    ProgressBar progressBar;

    /**
     * True only when an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Needs backgroundImage and blurImage bound first; an exception while opening either asset
     * skips setting both images.
     */
    void loadBackgroundImages(){
        try {
            AssetManager manager=this.getAssets();
            InputStream backImageStream = manager.open("share_insp/share_ins_back.png");
            InputStream blurImageStream = manager.open("faithback/faithpan.png");
            Bitmap backImageBitmap = BitmapFactory.decodeStream(backImageStream);
            backImageStream.close();
            Bitmap blurImageBitmap = BitmapFactory.decodeStream(blurImageStream);
            blurImageStream.close();
            backgroundImage.setImageBitmap(backImageBitmap);
            blurImage.setImageBitmap(blurImageBitmap);
        }catch (Exception e){}


    }

    /**
     * Runs asynchronously: the method returns right after posting, and the list is built later in
     * the response callback.
     */
    public void loadNotes() {
        if (isNetworkAvailable()) {
            final AsyncHttpClient client = new AsyncHttpClient();
            // loopj takes this in milliseconds, so 800000 allows about 800 seconds.
            client.setTimeout(800000);
            RequestParams reqParams = new RequestParams();
            reqParams.put("action", "getusernotes");
            reqParams.put("fkuserid", UserSession.userId);
            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", reqParams, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // A null body skips everything below, including hiding the progress bar.
                    if (responseString != null) {
                        Log.d("res", responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // A missing "success" key throws JSONException and lands in the catch,
                            // which shows the load-failed alert.
                            String suc = jsonObject.getString("success");
                            Log.d("res", String.valueOf(suc));
                            if (suc.equals("true")) {
                                // Cleared only on a "true" reply, so a "false" or unparseable
                                // reply leaves the earlier contents for the adapter built below.
                                notes.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Note numbers come from position, not from the server: the
                                    // third entry (i = 2) becomes "N3". Each listed key must exist
                                    // or getString throws, keeping only the entries added before
                                    // the failing one.
                                    notes.add(new NoteItem("N" + String.valueOf(i + 1), jsonArray.getJSONObject(i).getString("topic"), "pending", jsonArray.getJSONObject(i).getString("label"), jsonArray.getJSONObject(i).getString("rating"), jsonArray.getJSONObject(i).getString("noteimage"), jsonArray.getJSONObject(i).getString("note"), jsonArray.getJSONObject(i).getString("pknoteid"), jsonArray.getJSONObject(i).getString("notetext")));
                                }
                            } else if (suc.equals("false")) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ConnectionAlerts.showAlert(Share_notes.this, ConnectionAlerts.loadFailedMessage);
                        }
                        // Runs after the try for any non-null reply, whether parsing succeeded,
                        // failed or reported "false", so the list is rebuilt from whatever notes
                        // holds at that point.
                        notesList.setHasFixedSize(true);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Share_notes.this, LinearLayoutManager.VERTICAL, false);
                        notesList.setLayoutManager(linearLayoutManager);
                        NoteListAdapter adapter = new NoteListAdapter(Share_notes.this, notes);
                        notesList.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                        notesList.addOnItemTouchListener(new RecyclerItemClickListener(Share_notes.this, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // position indexes the same notes list the adapter displays, so
                                // the tapped row and the entry read here match.
                                String topic = notes.get(position).getTopic();
                                String label = notes.get(position).getLabel();
                                String rating = notes.get(position).getRating();
                                // The viewer gets the image and note fields joined into one string
                                // under the "noteimage" key.
                                String noteImage = notes.get(position).getNoteImage() + notes.get(position).getNote();
                                String noteText = notes.get(position).getNoteText();
                                String pkId = notes.get(position).getPkNoteId();
                                String noteNo = notes.get(position).getNoteNo();
                                // Extra keys, "pknoeid" included, are used exactly as spelled; a
                                // receiver has to read the same names.
                                startActivity(new Intent(Share_notes.this, Share_OpenNotes.class).putExtra("noteno", noteNo).putExtra("topic", topic).putExtra("label", label).putExtra("noteimage", noteImage).putExtra("notetext", noteText).putExtra("pknoeid", pkId).putExtra("rating",rating));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                // finish drops the list, so leaving the viewer does not return
                                // here.
                                finish();
                            }
                        }));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Failure only hides the progress bar; unlike the offline and parse-error
                    // paths, no alert is shown.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_notes);
        getSupportActionBar().hide();
        // Views are bound before loadBackgroundImages and loadNotes, since the offline branch of
        // loadNotes hides progressBar immediately.
        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_shareblur);
        footerButton = (ImageView) findViewById(R.id.iv_readermain_footer);
        notesList = (RecyclerView) findViewById(R.id.rv_sharnotes);
        progressBar = (ProgressBar) findViewById(R.id.pb_dialogue);

        loadBackgroundImages();
        loadNotes();
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Share_notes.this, Bible_main2.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });
    }
}
