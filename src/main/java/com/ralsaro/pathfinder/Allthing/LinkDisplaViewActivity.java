/*
 * Shows the page whose URL AllthingMain stored in the static UserSession.linkUrl, in a full-screen
 * WebView inside a pull-to-refresh layout. Each load first checks the active network, and nothing
 * is loaded while offline. loadPage installs a new WebViewClient on every call, so the progress
 * dialog state lives with that client. The back image and the system Back both start a new
 * AllthingMain with a slide animation and finish this screen.
 */
package com.ralsaro.pathfinder.Allthing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;

public class LinkDisplaViewActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    WebView webView;
    SwipeRefreshLayout refreshLayout;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_link_displa_view);
        getSupportActionBar().hide();
        webView = (WebView) findViewById(R.id.webView);
        backButton = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(this);

        // With no connection at start, the WebView stays empty until a refresh finds a network.
        if(isOnline()){
            loadPage(UserSession.linkUrl);
        }
    }

    /**
     * A new client on each call starts with progressDialog as null, so every load or refresh shows
     * a new dialog on its first resource.
     */
    private void loadPage(String link){
        webView.setWebViewClient(new WebViewClient() {

            private ProgressDialog progressDialog;

            @Override
            public void onLoadResource(WebView view, String url) {

                // onLoadResource fires for each resource of the page; the null check shows one
                // dialog per client instead of one per resource.
                if(progressDialog == null){

                    progressDialog = new ProgressDialog(LinkDisplaViewActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {

                try {

                    // Once dismissed, the dialog no longer reports showing, so later
                    // onPageFinished calls skip the body. The refresh spinner is cleared only
                    // together with the dialog.
                    if (progressDialog.isShowing()) {

                        progressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                    }

                } catch (Exception exception) {

                    exception.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading in this same view keeps every followed link inside the app instead of
                // handing it to an outside browser; returning true marks the URL as handled.
                view.loadUrl(url);

                return true;
            }
        });

        // Enabled before loadUrl so that scripts on the requested page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);
    }

    private boolean isOnline(){
        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null test comes
        // before isConnected.
        NetworkInfo net = connManager.getActiveNetworkInfo();
        if ((net != null) && (net.isConnected())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRefresh() {
        if(isOnline()){
            loadPage(UserSession.linkUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, and a new AllthingMain is started after it.
        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(), AllthingMain.class));
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_back:
                startActivity(new Intent(getApplicationContext(), AllthingMain.class));
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                finish();
                break;
        }
    }
}
