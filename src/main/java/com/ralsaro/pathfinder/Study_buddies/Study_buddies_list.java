/*
 * Manages the user's study buddies: on creation it loads the buddy list and pending buddy
 * requests, and it offers adding a buddy with name suggestions, deleting one through a two-step
 * confirm panel, and navigation to other screens. Every network call posts to the same server
 * endpoint with an "action" parameter, and most send UserSession.userId; callbacks update views
 * and, after add or delete, reload the list. The buddies list is indexed by RecyclerView position,
 * selectedBuddyId is set when an item is tapped and consumed by the final confirm, and
 * UserSession.pendingAction is set before opening Study_buddies_info so that screen fetches its
 * messages.
 */
package com.ralsaro.pathfinder.Study_buddies;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.RecyclerItemClickListener;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.adapters.buddies.BuddiesListAdapter;
import com.ralsaro.pathfinder.adapters.RequestAdapter;
import com.ralsaro.pathfinder.data.BibleVerse;
import com.ralsaro.pathfinder.data.Buddy;
import com.ralsaro.pathfinder.data.NoteDraft;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Study_buddies_list extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled in step with searchNames from the same search reply, so index n in both refers to the
     * same user; only the names feed the suggestion adapter.
     */
    ArrayList<NoteDraft> searchResults;
    ArrayList<String> searchNames;

    ImageView backgroundImage;

    ImageView blurImage;

    RecyclerView buddyRecyclerView;

    /**
     * Replaced by a new list on each successful load; the tap handler reads it by adapter
     * position, so both must come from the same load.
     */
    ArrayList<Buddy> buddies;

    RelativeLayout messageLayout;

    ImageView footerButton;

    RelativeLayout addBuddyDialog;

    TextView submitButton;

    TextView cancelButton;

    TextView addBuddyButton;

    AutoCompleteTextView nameInput;

    /**
     * Not cancelable by the user; request callbacks dismiss it.
     */
    ProgressDialog loadingDialog;


    /**
     * Holds the delete confirmation; deleteConfirmLayout and confirmYesLayout are shown
     * alternately as its two steps.
     */
    RelativeLayout confirmDialogLayout;

    ImageView yesButton, noButton, closeDialogButton, finalYesButton;

    LinearLayout confirmYesLayout;

    LinearLayout deleteConfirmLayout;

    /**
     * Set from the tapped buddy and reset to "" after the delete request finishes either way.
     */
    String selectedBuddyId;

    TextView dialogCancelButton;


    ProgressBar progressBar;


    public TextView firstRequestText;

    RelativeLayout notificationLayout;

    public TextView requestCountText;

    RelativeLayout requestNameLayout;

    LinearLayout requestListLayout;

    RelativeLayout requestCountLayout;

    ListView requestListView;

    LinearLayout notificationButton;


    /**
     * Collects incoming requests; loadBuddyRequests appends to it and passes it to RequestAdapter.
     */
    ArrayList<BibleVerse> requestList;


    /**
     * False when there is no active network or it is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Called on every non-empty text change, with no connectivity check and the default timeout. A
     * "true" reply replaces both result lists and sets a fresh ArrayAdapter on nameInput; since
     * requests can overlap, the suggestions come from whichever reply arrives last, and a failure,
     * non-"true" reply or parse error leaves the previous suggestions in place.
     */
    void searchBuddies(String searchString) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "buddysearch");
        params.put("fkuserid", UserSession.userId);
        params.put("searchtext", searchString);
        client.post(UserSession.serverUrl() + "/api/endpoint.php", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                Log.d("Str", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.getString("success");
                    if (responseCode.equals("true")) {
                        searchResults.clear();
                        searchNames.clear();
                        JSONArray responseArray = jsonObject.getJSONArray("data");
                        for (int i2 = 0; i2 < responseArray.length(); i2 += 1) {
                            NoteDraft foundUser = new NoteDraft();
                            foundUser.setUserId(responseArray.getJSONObject(i2).getString("pkuserid"));
                            foundUser.setUserName(responseArray.getJSONObject(i2).getString("username"));
                            searchResults.add(foundUser);
                            searchNames.add(responseArray.getJSONObject(i2).getString("username"));
                        }


                        // Each suggestion row uses the findsingle layout and shows one entry of
                        // searchNames.
                        ArrayAdapter adapter = new ArrayAdapter(
                                getApplicationContext(),
                                R.layout.findsingle,
                                searchNames);


                        nameInput.setAdapter(adapter);

                    }


                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Both success and failure reset selectedBuddyId and call loadBuddies, so the list is reread
     * from the server whatever the outcome.
     */
    void deleteBuddy(String selectedId) {
        if (isNetworkAvailable()) {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            // The timeout is in milliseconds: 800000 gives 800 seconds, as in the other requests
            // of this class.
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "deletebuddy");
            params.put("pkbuddyid", selectedId);
            client.post(UserSession.serverUrl() + "/api/endpoint.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    loadingDialog.dismiss();
                    selectedBuddyId = "";
                    loadBuddies();
                }

                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    loadingDialog.dismiss();
                    selectedBuddyId = "";
                    loadBuddies();

                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }
    }

    /**
     * Reads the "data" array without checking "success"; a missing array or parse error hides
     * progressBar and leaves the previous list and adapter.
     */
    void loadBuddies() {
        if (isNetworkAvailable()) {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "getallbuddy");
            params.put("fkuserid", UserSession.userId);
            client.post(UserSession.serverUrl() + "/api/endpoint.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    loadingDialog.dismiss();

                    try {
                        // A new list, not a cleared old one, so the adapter and the tap handler
                        // switch to it together once the adapter is set below.
                        buddies = new ArrayList<Buddy>();
                        buddies.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray responseArray = jsonObject.getJSONArray("data");

                        for (int i2 = 0; i2 < responseArray.length(); i2 += 1) {
                            // Only the buddy name and the "pkbuddyid" id come from the reply;
                            // every other constructor argument is the same fixed value for each
                            // buddy.
                            buddies.add(new Buddy(
                                    responseArray.getJSONObject(i2).getString("buddyname"),
                                    "12",
                                    R.drawable.singlelocks1,
                                    "12",
                                    R.drawable.singlelocks2,
                                    "5",
                                    R.drawable.singlelock3,
                                    "15",
                                    R.drawable.singlelocks,
                                    "12",
                                    0,
                                    "O",
                                    responseArray.getJSONObject(i2).getString("pkbuddyid")));

                        }

                        BuddiesListAdapter adapter = new BuddiesListAdapter(getApplicationContext(), buddies);
                        buddyRecyclerView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);

                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                }


                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    // The empty-string concatenation turns a null response body into the text
                    // "null" instead of throwing.
                    Toast.makeText(Study_buddies_list.this, "" + responseString, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline: hides the bar and shows a toast instead of the alert used elsewhere.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }


    void loadBackgroundImages() {
        try {
            AssetManager assetManager = getAssets();
            InputStream defaultDraw = assetManager.open("study_buddies/back.png");
            InputStream blurDraw = assetManager.open("faithback/faithpan.png");

            Bitmap bitmap = BitmapFactory.decodeStream(defaultDraw);
            defaultDraw.close();
            Bitmap blurBitmap = BitmapFactory.decodeStream(blurDraw);
            blurDraw.close();

            backgroundImage.setImageBitmap(bitmap);
            blurImage.setImageBitmap(blurBitmap);
        } catch (Exception e) {
        }
    }

    /**
     * Sends whatever is typed in nameInput as the buddy name. On success the raw server reply is
     * toasted, the add dialog hidden and the list reloaded; on failure the dialog is hidden and
     * the send-failed message shown without reloading.
     */
    void addBuddy() {
        if (isNetworkAvailable()) {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "addbuddy");
            params.put("fkuserid", UserSession.userId);
            params.put("buddyname", nameInput.getText().toString());
            client.post(UserSession.serverUrl() + "/api/endpoint.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    Toast.makeText(Study_buddies_list.this, "" + response, Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    addBuddyDialog.setVisibility(View.GONE);
                    loadBuddies();
                }

                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    loadingDialog.dismiss();
                    addBuddyDialog.setVisibility(View.GONE);
                    Toast.makeText(Study_buddies_list.this, ConnectionAlerts.sendFailedMessage, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Fetches the requests made to this user and appends them to requestList. When the reply is
     * "true" and non-empty, it shows the request count and name layouts, the notification layout
     * and the list; the count text is the reply length, so two entries give "2", and the headline
     * uses the first entry of requestList.
     */
    void loadBuddyRequests() {
        if (isNetworkAvailable()) {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "fetchallrequest");
            params.put("fkuserid", UserSession.userId);
            params.put("buddyname", nameInput.getText().toString());
            client.post(UserSession.serverUrl() + "/api/endpoint.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String response) {
                    loadingDialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("success");
                        if (responseCode.equals("true")) {
                            JSONArray responseArray = jsonObject.getJSONArray("data");
                            for (int i2 = 0; i2 < responseArray.length(); i2 += 1) {
                                BibleVerse buddyRequest = new BibleVerse();
                                buddyRequest.setBuddyName(responseArray.getJSONObject(i2).getString("buddyname"));
                                buddyRequest.setRequestId(responseArray.getJSONObject(i2).getString("pkrequestid"));

                                requestList.add(buddyRequest);
                            }


                            // With zero requests the request views keep their layout visibility
                            // and progressBar is not hidden here.
                            if (responseArray.length() != 0) {
                                requestNameLayout.setVisibility(View.VISIBLE);
                                requestCountLayout.setVisibility(View.VISIBLE);
                                requestCountText.setText(responseArray.length() + "");
                                firstRequestText.setText(requestList.get(0).getBuddyName() + " ADDED YOU AS AN AWESOME STUDY BUDDY");
                                notificationLayout.setVisibility(View.VISIBLE);

                                RequestAdapter requestAdapter = new RequestAdapter(getApplicationContext(), requestList);
                                requestListView.setDivider(null);
                                requestListView.setAdapter(requestAdapter);
                                progressBar.setVisibility(View.GONE);
                            }


                        }


                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                }


                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }

    }

    /**
     * requestWindowFeature must run before setContentView, because Android rejects window features
     * once content is added. The three lists are created before any request starts, since search
     * and request callbacks write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_study_buddies_list);

        getSupportActionBar().hide();

        searchResults = new ArrayList<>();
        searchNames = new ArrayList<>();
        requestList = new ArrayList<>();
        backgroundImage = (ImageView) findViewById(R.id.homenbackimg);
        blurImage = (ImageView) findViewById(R.id.iv_studyblur);
        buddyRecyclerView = (RecyclerView) findViewById(R.id.rv_studylist);
        messageLayout = (RelativeLayout) findViewById(R.id.relative_bd_msg);
        footerButton = (ImageView) findViewById(R.id.iv_studdybuddy_footer);
        addBuddyDialog = (RelativeLayout) findViewById(R.id.add_buddy_dialog);
        submitButton = (TextView) findViewById(R.id.btn_add_submit);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        addBuddyButton = (TextView) findViewById(R.id.tv_plusaddbuddy);
        nameInput = (AutoCompleteTextView) findViewById(R.id.et_name);
        noButton = (ImageView) findViewById(R.id.iv_dialog_no);
        progressBar = (ProgressBar) findViewById(R.id.pb_dialogue);


        firstRequestText = (TextView) findViewById(R.id.tv_firest_request);

        requestCountText = (TextView) findViewById(R.id.tv_requestcount);
        requestCountText.setOnClickListener(this);
        requestNameLayout = (RelativeLayout) findViewById(R.id.requestname);
        requestCountLayout = (RelativeLayout) findViewById(R.id.count_layout);
        requestListLayout = (LinearLayout) findViewById(R.id.listview_layout);
        requestListView = (ListView) findViewById(R.id.list_request);


        confirmDialogLayout = (RelativeLayout) findViewById(R.id.rl_view_edit);
        dialogCancelButton = (TextView) findViewById(R.id.tv_dialogCancel);
        yesButton = (ImageView) findViewById(R.id.iv_dialog_yes);
        finalYesButton = (ImageView) findViewById(R.id.iv_dialog_final_yes);
        closeDialogButton = (ImageView) findViewById(R.id.iv_close_dialog);
        deleteConfirmLayout = (LinearLayout) findViewById(R.id.ll_dialog_delornot);
        confirmYesLayout = (LinearLayout) findViewById(R.id.ll_dialog_conform_yes);

        notificationButton = (LinearLayout) findViewById(R.id.ll_noti);
        notificationLayout = (RelativeLayout) findViewById(R.id.notifi_layout);
        notificationButton.setOnClickListener(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading..");

        submitButton.setOnClickListener(this);

        // Suggest matching user names while typing
        nameInput.setThreshold(1);
        // Fires one search per edit; the empty check skips cleared text, so nameInput.setText("")
        // when the add dialog opens sends no request.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!nameInput.getText().toString().isEmpty()) {
                    searchBuddies(nameInput.getText().toString());
                }


            }
        });
        dialogCancelButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        finalYesButton.setOnClickListener(this);
        closeDialogButton.setOnClickListener(this);


        deleteConfirmLayout.setOnClickListener(this);


        confirmYesLayout.setOnClickListener(this);

        requestCountLayout.setOnClickListener(this);
        addBuddyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        footerButton.setOnClickListener(this);
        messageLayout.setOnClickListener(this);

        // loadBuddies and loadBuddyRequests run in parallel, and both callbacks hide the shared
        // progressBar, so whichever finishes first hides it.
        loadBackgroundImages();
        loadBuddies();
        loadBuddyRequests();

        // Tapping a buddy opens the delete confirmation for that buddy
        buddyRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                confirmDialogLayout.setVisibility(View.VISIBLE);
                deleteConfirmLayout.setVisibility(View.VISIBLE);
                confirmYesLayout.setVisibility(View.GONE);
                // Position maps into buddies because the adapter was built from this same list; a
                // tap before the first load completes finds buddies still null.
                selectedBuddyId = buddies.get(position).getBuddyId();
            }
        }));


    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    /**
     * Dispatches every click registered in onCreate by view id; intent is only used by the
     * navigation cases.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case  R.id.ll_noti:
                startActivity(new Intent(Study_buddies_list.this,Studdybuddy_Notification.class));
                overridePendingTransition(0,0);
                break;

            // Toggles the request list and the name line together, so both are either shown or
            // hidden.
            case R.id.tv_requestcount:
                if (requestListLayout.getVisibility() == View.VISIBLE) {
                    requestListLayout.setVisibility(View.GONE);
                    requestNameLayout.setVisibility(View.GONE);
                } else {
                    requestListLayout.setVisibility(View.VISIBLE);
                    requestNameLayout.setVisibility(View.VISIBLE);
                }
                break;

            // Same toggle as tv_requestcount, so tapping the count text or its layout behaves
            // alike.
            case R.id.count_layout:
                if (requestListLayout.getVisibility() == View.VISIBLE) {
                    requestListLayout.setVisibility(View.GONE);
                    requestNameLayout.setVisibility(View.GONE);
                } else {
                    requestListLayout.setVisibility(View.VISIBLE);
                    requestNameLayout.setVisibility(View.VISIBLE);
                }

                break;

            // Resets the panel to its first step before hiding it, so the next tap on a buddy
            // starts there, then deletes the chosen buddy.
            case R.id.iv_dialog_final_yes:
                confirmDialogLayout.setVisibility(View.VISIBLE);
                deleteConfirmLayout.setVisibility(View.VISIBLE);
                confirmYesLayout.setVisibility(View.GONE);
                confirmDialogLayout.setVisibility(View.GONE);
                deleteBuddy(selectedBuddyId);

                break;

            // Moves the panel from the first step to the second, where only iv_dialog_final_yes
            // sends the delete.
            case R.id.iv_dialog_no:
                deleteConfirmLayout.setVisibility(View.GONE);
                confirmYesLayout.setVisibility(View.VISIBLE);
                break;
            // Closes the panel with the same reset as the cancel buttons and sends no request.
            case R.id.iv_dialog_yes:

                confirmDialogLayout.setVisibility(View.VISIBLE);
                deleteConfirmLayout.setVisibility(View.VISIBLE);
                confirmYesLayout.setVisibility(View.GONE);

                confirmDialogLayout.setVisibility(View.GONE);


                Toast.makeText(this, "No", Toast.LENGTH_SHORT).show();
                break;
            // Clearing the field on each open keeps the previous name out of the next add; the
            // watcher skips the empty text.
            case R.id.tv_plusaddbuddy:
                addBuddyDialog.setVisibility(View.VISIBLE);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                nameInput.setText("");

                break;
            // Same reset-and-hide as tv_dialogCancel; selectedBuddyId keeps its value until the
            // next tap replaces it.
            case R.id.iv_close_dialog:
                confirmDialogLayout.setVisibility(View.VISIBLE);
                deleteConfirmLayout.setVisibility(View.VISIBLE);
                confirmYesLayout.setVisibility(View.GONE);
                confirmDialogLayout.setVisibility(View.GONE);


                break;

            case R.id.tv_dialogCancel:
                confirmDialogLayout.setVisibility(View.VISIBLE);
                deleteConfirmLayout.setVisibility(View.VISIBLE);
                confirmYesLayout.setVisibility(View.GONE);
                confirmDialogLayout.setVisibility(View.GONE);
                break;

            case R.id.tv_cancel:
                addBuddyDialog.setVisibility(View.GONE);
                break;
            // finish drops this screen so it is not returned to from Bible_main2.
            case R.id.iv_studdybuddy_footer:
                intent = new Intent(this, Bible_main2.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.btn_add_submit:
                addBuddy();

                break;
            // Study_buddies_info.onResume reads the "3", clears it and fetches its messages; this
            // screen is finished so the next screen replaces it.
            case R.id.relative_bd_msg:
                UserSession.pendingAction = "3";
                intent = new Intent(getApplicationContext(), Study_buddies_info.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
        }
    }
}
