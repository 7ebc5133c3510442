/*
 * Lets the user pick a buddy from a server-loaded list and send them a shared item whose kind
 * comes from the static Share_insp_main.shareType. Type "1" sends a note id from Share_OpenNotes,
 * type "2" sends the lesson fields from UserSession, and any other type sends the text of
 * contentText. onCreate finds the views, starts the asynchronous buddy load and fills a fixed
 * pep-talk list. Tapping the title opens the buddy overlay, tapping the content opens the message
 * overlay (type "3" only), and tapping rootLayout hides both. Send is refused while placeholders
 * remain, and a successful post closes the activity.
 */
package com.ralsaro.pathfinder.share_insp;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share_talk_intent extends AppCompatActivity implements View.OnClickListener {
    /**
     * buddyIds and buddyNames are filled together in the same order, so one list position indexes
     * both; talkMessages backs the second list.
     */
    ArrayList<String> buddyIds,buddyNames,talkMessages;
    ListView shareList,shareListSecond;
    RelativeLayout listRelative,listRelativeSecond,rootLayout;
    /**
     * Stays empty until a buddy row is tapped; sendTalk posts it as tobuddyid.
     */
    String selectedBuddyId = "";
    TextView shareTypeText,titleText,sendText,openListText,contentText;
    ImageView footerImage,backgroundImage,blurImage;

    /**
     * Decodes two bundled asset images into the background and blur views; any exception, such as
     * a missing asset, is swallowed and leaves the views without those images. onCreate must find
     * both image views before calling this.
     */
    void loadBackgroundImages(){
        try{
            AssetManager assetManager=getAssets();
            InputStream ims=assetManager.open("share_insp/share_ins_back.png");
            InputStream ims2=assetManager.open("faithback/faithpan.png");
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
            Bitmap bitmap2 = BitmapFactory.decodeStream(ims2);
            ims2.close();
            backgroundImage.setImageBitmap(bitmap);
            blurImage.setImageBitmap(bitmap2);
        }catch(Exception e){}
    }

    /**
     * Posts the share to checkauth.php with the sender, the chosen buddy and the share type, plus
     * fields that depend on the type.
     */
    void sendTalk(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("action", "sendshareinspiration");
        params.put("tobuddyid", selectedBuddyId);
        params.put("frombuddyid", UserSession.userId);
        params.put("type", Share_insp_main.shareType);


        String key, value;

        // Picks the one type-specific field. For example, with type "3" and "great work" chosen,
        // the request carries message=great work.
        if(Share_insp_main.shareType.equals("1")){
            key = "noteid";
            value = Share_OpenNotes.pkNoteId;
        }else if(Share_insp_main.shareType.equals("2")){
            key = "sortorder";
            value = UserSession.levelCode;
            params.put("fklessionid", UserSession.levelId);
            params.put("fklessionlevelid", UserSession.lessonLevelId);

        }else{
            key = "message";
            value = contentText.getText().toString();
        }

        // The single put after the branch means exactly one of noteid, sortorder or message is
        // added.
        params.put(key, value);

        client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php",params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                // A passing to 0, 0 closes the screen with no transition animation; on failure the
                // activity stays open so the user can send again.
                overridePendingTransition( 0, 0);
                finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                ConnectionAlerts.showAlert(Share_talk_intent.this, ConnectionAlerts.sendFailedMessage);
            }
        });
    }


    /**
     * Fetches the user's buddies asynchronously and binds their names to the first list once the
     * response arrives.
     */
    void loadBuddies() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("action", "getallbuddy");
        params.put("fkuserid", UserSession.userId);

        client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php",params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                // Both lists are cleared before parsing, so a repeated load does not duplicate
                // rows; they are cleared even when the response later fails the success check.
                buddyIds.clear();
                buddyNames.clear();

                try {
                    JSONObject jsonobject = new JSONObject(response);
                    // A missing "success" key throws JSONException, which is caught and printed,
                    // and no adapter is set.
                    String check = jsonobject.getString("success");
                    if (check.equals("true")) {

                        JSONArray buddyArray = jsonobject.getJSONArray("data");

                        for (int t = 0; t < buddyArray.length(); t++) {
                            buddyIds.add(buddyArray.getJSONObject(t).getString("fkbuddyid"));
                            buddyNames.add(buddyArray.getJSONObject(t).getString("buddyname"));
                        }

                        // The adapter is only set when success is "true", so a failed load leaves
                        // the previous adapter or none.
                        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.share_list, buddyNames);

                        shareList.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                ConnectionAlerts.showAlert(Share_talk_intent.this, ConnectionAlerts.loadFailedMessage);
            }


        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_talk_intent);
        getSupportActionBar().hide();

        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_shareblur);

        // Called after both image views are found, since it writes into them.
        loadBackgroundImages();

        // The lists must exist before loadBuddies runs, because its callback clears and fills
        // them.
        buddyIds = new ArrayList<String>();
        buddyNames = new ArrayList<String>();
        talkMessages = new ArrayList<String>();

        shareList = (ListView) findViewById(R.id.share_list);
        shareListSecond = (ListView) findViewById(R.id.share_list_second);
        shareTypeText = (TextView) findViewById(R.id.tv_sharetype);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.main_content);
        listRelative = (RelativeLayout) findViewById(R.id.list_relative);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        listRelativeSecond = (RelativeLayout) findViewById(R.id.list_relative_second);
        openListText = (TextView) findViewById(R.id.tv_open_list);
        sendText = (TextView) findViewById(R.id.tv_Send);
        footerImage = (ImageView) findViewById(R.id.iv_readermain_footer);
        footerImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        openListText.setOnClickListener(this);
        // The "type" extra is only shown as a label; all branching uses Share_insp_main.shareType.
        String type = getIntent().getStringExtra("type");
        shareTypeText.setText(type);
        // This placeholder is the exact text the send guard checks for type "3" shares.
        if (Share_insp_main.shareType.equals("3"))
            contentText.setText("select pep-talk");
        // The root layout is the backdrop behind both overlays, so tapping it closes whichever
        // list is open.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View v) {
                listRelative.setVisibility(View.GONE);
                listRelativeSecond.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
            }

        });
        // Returns at once; the buddy list fills when the network response arrives.
        loadBuddies();

        // Blank entries sit at indices 0, 4, 5, 10 and 11, matching the positions the item
        // listener ignores; changing this list means updating those indices too.
        talkMessages.add("");
        talkMessages.add("praying 4 you");
        talkMessages.add("great work");
        talkMessages.add("well done");
        talkMessages.add("");
        talkMessages.add("");
        talkMessages.add("moving on up huh");
        talkMessages.add("hottest move yet");
        talkMessages.add("superb");
        talkMessages.add("sweet performance");
        talkMessages.add("");
        talkMessages.add("");
        talkMessages.add("luvin how you conquer lessons");
        talkMessages.add("im diggin your progress");
        talkMessages.add("unstoppable");
        talkMessages.add("your study and reading inspires");
        talkMessages.add("your energy is contagious");
        talkMessages.add("outstanding display pf spirit");

        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.share_list, talkMessages);

        shareListSecond.setAdapter(adapter);


        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, android.view.View view,
                                    int position, long id) {

                listRelative.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                // The same position reads both lists, and showing the name replaces the
                // placeholder so the send guard passes.
                selectedBuddyId = buddyIds.get(position);
                titleText.setText(buddyNames.get(position));
            }
        });

        contentText.setOnClickListener(new View.OnClickListener() {

            public void onClick(android.view.View view) {
                // Only pep-talk shares open the message list; for other types tapping the content
                // does nothing.
                if (Share_insp_main.shareType.equals("3")) {
                    listRelative.setVisibility(View.GONE);
                    listRelativeSecond.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        shareListSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, android.view.View view,
                                    int position, long id) {
                // The blank entries act as separators and cannot be picked
                if (!(position == 0 || position == 4 || position == 5 || position == 10 || position == 11)) {
                    if (Share_insp_main.shareType.equals("3")) {
                        // The chosen message becomes the content text, which sendTalk posts as
                        // message.
                        contentText.setText(talkMessages.get(position));

                        listRelativeSecond.setVisibility(View.GONE);
                        rootLayout.setVisibility(View.GONE);

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps for the send button, the list opener, the title and the footer image.
        int id = v.getId();
        switch (id) {
            case R.id.tv_Send:
                // Send is refused while the title still reads the placeholder "select buddy",
                // compared in lower case so its casing does not matter.
                if (titleText.getText().toString().toLowerCase().equals("select buddy"))
                    return;
                // For type "3" a message must also be chosen; other types skip this check.
                if (contentText.getText().toString().toLowerCase().equals("select pep-talk") && (Share_insp_main.shareType.equals("3")))
                    return;
                sendTalk();
                break;

            case R.id.tv_open_list:
                // The list opener is registered as a listener but takes no action.
                break;

            case R.id.tv_title:
                // Opens the buddy overlay and hides the message overlay so only one list shows at
                // a time.
                listRelative.setVisibility(View.VISIBLE);
                listRelativeSecond.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_readermain_footer:
                // The footer opens Bible_main2 with a fade and finishes this activity, dropping
                // any unsent selection.
                Intent intent = new Intent(this, Bible_main2.class);
                startActivity(intent);
                overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
        }

    }


}
