/*
 * Shows the signed-in user's notes in a full-screen list fetched from a server, and sends taps on
 * to editing, adding or a Bible screen. onCreate binds the views and draws two asset images.
 * onResume calls loadNotes, which posts the user id, refills the shared notes list from the JSON
 * "data" array and installs a fresh adapter each time. The item-tap listener reads that same list
 * by position when a tap happens. Every navigation path starts the next activity and finishes this
 * one, and the back button does nothing.
 */
package com.ralsaro.pathfinder.Notes;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.RecyclerItemClickListener;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.notelist.NoteListAdapter;
import com.ralsaro.pathfinder.data.NoteItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesMain extends AppCompatActivity implements View.OnClickListener {

    ImageView backgroundImage, blurImage, footerButton;
    TextView addNotesButton;
    RecyclerView notesList;

    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * One list object is refilled in place and handed to every adapter, so tap positions index
     * straight into it.
     */
    ArrayList<NoteItem> notes = new ArrayList<>();
    ProgressBar progressBar;

    /**
     * Returns true only when there is an active network that reports connected; a null active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Left empty so the back key is ignored; the screen is left only through the footer, the add
     * button or a note tap.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notes_main);
        getSupportActionBar().hide();

        backgroundImage = (ImageView) findViewById(R.id.iv_notesback);
        blurImage = (ImageView) findViewById(R.id.iv_notesblur);
        notesList = (RecyclerView) findViewById(R.id.rv_notelist);
        addNotesButton = (TextView) findViewById(R.id.tv_add_notes);
        footerButton = (ImageView) findViewById(R.id.iv_notesm_footer);
        footerButton.setOnClickListener(this);

        addNotesButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.pb_note_dialogue);

        // Runs after the views are bound because it writes into backgroundImage and blurImage.
        loadBackgrounds();
    }

    public void loadBackgrounds() {
        InputStream is = null;
        InputStream fs = null;
        AssetManager assetManager = NotesMain.this.getAssets();
        try {
            is = assetManager.open("notesmodule/notesbackground.png");
            fs = assetManager.open("faithback/faithpan.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap background = BitmapFactory.decodeStream(is);
        Bitmap footerBlur = BitmapFactory.decodeStream(fs);
        // The streams are closed as soon as decoding is done; any exception here, including one
        // from a stream that never opened, is only logged.
        try {
            is.close();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        backgroundImage.setImageBitmap(background);
        blurImage.setImageBitmap(footerBlur);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and again on every return to the foreground, so the
        // list is refetched each time.
        loadNotes();
    }

    public void loadNotes() {

        if (isNetworkAvailable()) {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            // The timeout is in milliseconds: 2000 * 400 = 800000 ms, or 800 seconds.
            client.setTimeout(2000 * 400);
            RequestParams params = new RequestParams();
            params.put("action", "getusernotes");
            params.put("fkuserid", UserSession.userId);
            // The POST sends action=getusernotes and the session user id; the callbacks below
            // update views directly.
            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {

                    if (response != null) {
                        Log.d("res", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("success");
                            Log.d("res", String.valueOf(status));
                            // "success" is read as a string. Any value other than "true" or
                            // "false" leaves notes untouched, yet the list is still rebuilt below.
                            // A JSONException midway leaves whatever entries were added before it.
                            if (status.equals("true")) {
                                notes.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each note gets a display id built from its 1-based index, so
                                    // i = 2 gives "N3", and a fixed status of "pending". The other
                                    // fields are copied from the JSON object, and getString throws
                                    // if one is missing.
                                    notes.add(new NoteItem(
                                            ("N" + String.valueOf(i + 1)),
                                            jsonArray.getJSONObject(i).getString("topic"),
                                            "pending",
                                            jsonArray.getJSONObject(i).getString("label"),
                                            jsonArray.getJSONObject(i).getString("rating"),
                                            jsonArray.getJSONObject(i).getString("noteimage"),
                                            jsonArray.getJSONObject(i).getString("note"),
                                            jsonArray.getJSONObject(i).getString("pknoteid"),
                                            jsonArray.getJSONObject(i).getString("notetext")
                                    ));
                                }

                            } else if (status.equals("false")) {
                                // On "false" the old notes are not cleared, so the previous
                                // contents stay on screen.
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // onResume reloads the list; the tap listener is added on the first load only
                        boolean firstLoad = adapter == null;
                        // A new layout manager and adapter replace the previous ones on every
                        // successful response.
                        notesList.setHasFixedSize(true);
                        layoutManager = new LinearLayoutManager(NotesMain.this, LinearLayoutManager.VERTICAL, false);
                        notesList.setLayoutManager(layoutManager);
                        adapter = new NoteListAdapter(NotesMain.this, notes);
                        notesList.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                        if (firstLoad) {
                            // The listener reads notes when the tap happens, so it sees whatever
                            // the latest reload put in the reused list.
                            notesList.addOnItemTouchListener(new RecyclerItemClickListener(NotesMain.this, new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    String topic = notes.get(position).getTopic();
                                    String label = notes.get(position).getLabel();
                                    String rating = notes.get(position).getRating();
                                    // The image extra joins the noteimage and note fields with
                                    // nothing between them, so "x" and "y" give "xy".
                                    String noteImage = notes.get(position).getNoteImage() + notes.get(position).getNote();
                                    String noteText = notes.get(position).getNoteText();
                                    String pkNoteId = notes.get(position).getPkNoteId();
                                    Log.d("count", String.valueOf(position));
                                    // Keys are passed exactly as written; the note id travels
                                    // under "pknoeid".
                                    startActivity(new Intent(NotesMain.this, NotesEditActivity.class)
                                            .putExtra("topic", topic)
                                            .putExtra("label", label)
                                            .putExtra("noteimage", noteImage)
                                            .putExtra("notetext", noteText)
                                            .putExtra("pknoeid", pkNoteId)
                                            .putExtra("rating", rating)
                                    );
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    // Finishing here means this screen is not kept behind the
                                    // editor; returning to it creates it anew, which triggers
                                    // onCreate and a fresh load.
                                    finish();

                                }
                            }));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    // A failed request only hides the spinner; no alert is shown and the list
                    // keeps its previous contents.
                    progressBar.setVisibility(View.GONE);
                }

            });

        } else {
            // When offline, no request is made; the spinner is hidden and the no-connection alert
            // is shown instead.
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(NotesMain.this, ConnectionAlerts.noConnectionMessage);
        }


    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only the add button and the footer navigate; any other id returns early without starting
        // or finishing anything.
        switch (view.getId()) {
            case R.id.tv_add_notes:
                intent = new Intent(this, Notes_AddActivity.class);
                break;
            case R.id.iv_notesm_footer:
                intent = new Intent(this, Bible_main2.class);
                break;
            default:
                return;
        }
        startActivity(intent);
        // Both navigation targets use the same fade transition as a note tap and then finish this
        // activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
