/*
 * Reading screen that pages vertically through quotes fetched from the server for the note and
 * level held in UserSession, and shows each quote's label above the pager. onCreate fills the
 * level texts and lock badge from UserSession and registers a page listener. It then starts
 * loadNoteQuotes and loadBackgroundImages. The network callback fills the quotes and labels lists
 * side by side, and the page listener reads them by pager position. The up and down arrows move
 * one page at a time and are hidden at either end; selecting the last page calls
 * markLevelCompleted to report the level as finished, and the footer button returns to the menu
 * screen.
 */
package com.ralsaro.pathfinder.Bible_Reader;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.Utils.VerticalViewPager;
import com.ralsaro.pathfinder.adapters.bible.NoteWordsPagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bible_reader_notelist extends AppCompatActivity implements View.OnClickListener{


    ImageView upButton,downButton,backgroundImage,blurImage,footerButton,lockImage;
    TextView labelText,levelNumberText,levelNameText,levelStageText;
    VerticalViewPager notePager;
    NoteWordsPagerAdapter pagerAdapter;
    /**
     * quotes and labels run in parallel: entry i of each comes from element i of the server's data
     * array, and the page listener reads labels by pager position.
     */
    public ArrayList<String> quotes = new ArrayList<String>();
    public ArrayList<String> labels = new ArrayList<String>();
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bible_reader_list);
        getSupportActionBar().hide();


        progressBar= (ProgressBar) findViewById(R.id.pb_dialogue);
        upButton=(ImageView)findViewById(R.id.iv_up);
        downButton=(ImageView)findViewById(R.id.iv_down);




        notePager= (VerticalViewPager) findViewById(R.id.vp_bible_notelist);
        // Keeps one page on each side of the current one built.
        notePager.setOffscreenPageLimit(1);

        backgroundImage= (ImageView) findViewById(R.id.iv_biblenotesback);
        lockImage= (ImageView) findViewById(R.id.iv_questage_lock);
        blurImage=  (ImageView) findViewById(R.id.iv_bibleblur);
        footerButton= (ImageView) findViewById(R.id.iv_binotelistreader_footer);

        labelText= (TextView) findViewById(R.id.tv_labelname);
        levelNumberText= (TextView) findViewById(R.id.tv_lvl_no);
        levelNameText= (TextView) findViewById(R.id.tv_lvl_name);
        levelStageText= (TextView) findViewById(R.id.tv_lvl_stage);

        // UserSession must already hold the level number, name and stage; levelNumber is also
        // compared below, so it must not be null.
        levelNumberText.setText(UserSession.levelNumber);
        levelNameText.setText(UserSession.levelName);
        levelStageText.setText(UserSession.levelStage);



        footerButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);




        // Levels "1" to "4" each get their own badge; any other value keeps the layout's image.
        if(UserSession.levelNumber.equals("1")){
            lockImage.setImageResource(R.drawable.unlocklevel1);

        }
        else if(UserSession.levelNumber.equals("2")){
            lockImage.setImageResource(R.drawable.unlocklevel2);

        }
        else if(UserSession.levelNumber.equals("3")){

            lockImage.setImageResource(R.drawable.unlocklevel3);

        }
        else if(UserSession.levelNumber.equals("4")){

            lockImage.setImageResource(R.drawable.unlocklevel4);

        }



        // No adapter is set yet, so this only sets the down arrow's starting state; the page
        // listener updates it from then on.
        if(notePager.getCurrentItem()==0) {
            downButton.setVisibility(View.GONE);
        }
        else
        {
            downButton.setVisibility(View.VISIBLE);
        }

        notePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {

                // The first page has nothing before it, so down is hidden there. INVISIBLE keeps
                // the arrow's layout space, unlike the GONE used in onCreate.
                if(notePager.getCurrentItem()==0){
                    labelText.setText(labels.get(notePager.getCurrentItem()));
                    downButton.setVisibility(View.INVISIBLE);
                }
                else{

                    labelText.setText(labels.get(notePager.getCurrentItem()));
                    downButton.setVisibility(View.VISIBLE);}

                // On the last page, up is hidden and the level is reported complete. With 5 quotes
                // this happens when page 4 is selected, and again each time the reader comes back
                // to it.
                if(notePager.getCurrentItem()==quotes.size()-1){
                    markLevelCompleted();
                    labelText.setText(labels.get(notePager.getCurrentItem()));
                    upButton.setVisibility(View.INVISIBLE);
                }
                else{
                    labelText.setText(labels.get(notePager.getCurrentItem()));
                    upButton.setVisibility(View.VISIBLE);
                }


            }
        });






        loadNoteQuotes();
        loadBackgroundImages();

    }


    @Override
    public void onClick(View view) {

        int id=view.getId();

        switch (id){

            case R.id.iv_binotelistreader_footer:
                Intent i=new Intent(Bible_reader_notelist.this, Bible_main2.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.iv_up:
                // Up and down move one page with a smooth scroll. offsetPage does not check
                // bounds; the arrows are hidden at the ends instead.
                notePager.setCurrentItem(offsetPage(1), true);
                break;
            case R.id.iv_down:
                notePager.setCurrentItem(offsetPage(-1), true);
                break;
        }
    }



    /**
     * Gives a page number relative to the current one; on page 2, an offset of -1 gives 1.
     */
    private int offsetPage (int offset) {
        return notePager.getCurrentItem() + offset;

    }

    /**
     * True only when an active network exists and reports itself connected; both network calls
     * send nothing otherwise.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Loads the page background and the overlay image from bundled assets. If opening fails, the
     * exception is printed and the stream stays null. Both close calls share one try block, so any
     * failure there is ignored.
     */
    public void loadBackgroundImages(){
        AssetManager assets = getAssets();
        InputStream istr = null;
        InputStream istr1 = null;

        try {
            istr = assets.open("basecampimg/biblebg.png");
            istr1 = assets.open("faithback/faithpan.png");

        } catch (IOException e) {
            e.printStackTrace();
        }

        final Bitmap bitmap = BitmapFactory.decodeStream(istr);
        final Bitmap bitmap1= BitmapFactory.decodeStream(istr1);
        try {
            istr.close();
            istr1.close();
        } catch (Exception e) {
        }


        backgroundImage.setImageBitmap(bitmap);
        blurImage.setImageBitmap(bitmap1);


    }

    /**
     * Posts the completion of the current level for this user and note. A success response is
     * ignored, and a failure shows the level-not-saved alert. When offline, nothing is sent and no
     * alert appears.
     */
    void markLevelCompleted(){

        if (isNetworkAvailable()) {
            final AsyncHttpClient ahc = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            params.put("action", "completebiblereadinglevel");
            params.put("fkuserid", UserSession.userId);
            params.put("fklessionid", UserSession.noteId);
            params.put("fklessionlevelid", UserSession.levelNumber);

                ahc.post(UserSession.serverUrl() + "/api/checkauth.php", params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                        ConnectionAlerts.showAlert(Bible_reader_notelist.this, ConnectionAlerts.levelNotSavedMessage);
                    }
                });

        }



    }


    /**
     * Fetches the quotes and labels for the current note and level with a 60 second timeout, then
     * builds the pager adapter from them. Without a connection, the spinner is hidden and a
     * no-connection alert is shown.
     */
    public void loadNoteQuotes(){

        // make network call only if internet connection is available
        if (isNetworkAvailable()) {

            final AsyncHttpClient ahc = new AsyncHttpClient();
            ahc.setTimeout(60000);
            final RequestParams params = new RequestParams();

            params.put("action", "getbiblelessonsquotes");



            params.put("fklessionid", UserSession.noteId);
            params.put("fklessionlevelid", UserSession.levelNumber);

            ahc.post(UserSession.serverUrl() + "/api/checkauth.php", params, new TextHttpResponseHandler() {



                @Override
                public void onSuccess(int statusCode, Header[] headers, String res) {
                    // A null body skips everything below, including hiding the progress bar.
                    if (res != null) {
                        Log.d("res", res);
                        try {
                            JSONObject obj = new JSONObject(res);
                            // The success flag is read as a string. Only "true" replaces the
                            // lists; any other value leaves their earlier contents in place.
                            String success = obj.getString("success");
                            Log.d("res", String.valueOf(success));
                            if (success.equals("true")) {
                                labels.clear();
                                quotes.clear();
                                JSONArray posts = obj
                                        .getJSONArray("data");
                                for (int i = 0; i < posts.length(); i++) {
                                    quotes.add(posts.getJSONObject(i).getString("quote"));
                                    labels.add(posts.getJSONObject(i).getString("label"));

                                }




                            } else if (success.equals("false")) {
                                progressBar.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The adapter is built after the try block, so it is set even when parsing
                        // fails or success is "false", possibly over empty lists.
                        pagerAdapter = new NoteWordsPagerAdapter(Bible_reader_notelist.this,quotes);

                        notePager.setAdapter(pagerAdapter);

                        // Guarded because an empty data array leaves labels empty.
                        if (!labels.isEmpty()) {
                            labelText.setText(labels.get(0));
                        }

                        progressBar.setVisibility(View.GONE);

                    }



                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    // A failed request only hides the spinner; no alert is shown and no adapter is
                    // set.
                    progressBar.setVisibility(View.GONE);
                }

            });

        }

        else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(Bible_reader_notelist.this, ConnectionAlerts.noConnectionMessage);

        }

    }
}
