/*
 * Shows the login form, or goes straight to Home_main when the PREFERENCE flag isLoggedIn is
 * already set. The login button runs validateInputs and then login, which checks the network,
 * posts the credentials and parses the JSON reply. A successful reply stores the user name and id.
 * It then opens ValidateregisterActivity for an inactive account, or marks the user logged in,
 * advances the saved background index and opens Home_main. A rejection clears the fields and shows
 * a message, while bad replies and failed requests show an alert.
 */
package com.ralsaro.pathfinder;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements OnClickListener {

    TextView forgotLink;
    TextView createLink;
    TextView loginButton;
    TextView errorText;
    ImageView loginBackground;
    ImageView loginBottom;
    EditText usernameField;
    EditText passwordField;
    ProgressDialog progressDialog;
    MediaPlayer mediaPlayer;
    ProgressBar progressBar;
    /**
     * Counts rejected logins during this activity's lifetime; from the second one on, a fixed
     * message replaces the server's.
     */
    int failedAttempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
        setTheme(R.style.NoActionbarTheme);
        setContentView(R.layout.activity_login);

        // Created here so that onDestroy always has a player to release.
        mediaPlayer = new MediaPlayer();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        usernameField = (EditText) findViewById(R.id.et_username);
        passwordField = (EditText) findViewById(R.id.et_password);
        loginBackground = (ImageView) findViewById(R.id.loginbackimg);
        loginBottom = (ImageView) findViewById(R.id.iv_loginbottom);
        forgotLink = (TextView) findViewById(R.id.tv_forgot);
        createLink = (TextView) findViewById(R.id.tv_crete);
        loginButton = (TextView) findViewById(R.id.tv_btnlogin);
        errorText = (TextView) findViewById(R.id.tv_errlogin_msg);
        progressBar = (ProgressBar) findViewById(R.id.pb_login);
        loginButton.setOnClickListener(this);
        createLink.setOnClickListener(this);
        forgotLink.setOnClickListener(this);

        // An IOException on open is only logged. The close block below catches any Exception, so a
        // stream left null there is also just logged.
        AssetManager assManager = getAssets();
        InputStream istr = null;
        InputStream istr2 = null;
        try {
            istr = assManager.open("loginbg/loginbottom.png");
            istr2 = assManager.open("loginbg/loginbackground.png");

        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(istr);
        Bitmap bmp2 = BitmapFactory.decodeStream(istr2);
        try {
            istr.close();
            istr2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        loginBackground.setImageBitmap(bmp2);
        loginBottom.setImageBitmap(bmp);

        // Skip Login
        boolean loggedIn = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("isLoggedIn", false);
        // Checked after the layout is set up; finish removes the login screen so Back from
        // Home_main does not return to it.
        if (loggedIn) {
            Intent i = new Intent(LoginActivity.this, Home_main.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Input made only of whitespace counts as empty because of trim.
     */
    private boolean isFieldEmpty(EditText editText) {
        return editText.getText().toString().trim().length() <= 0;
    }

    private void hideTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * True only when there is an active network that reports itself connected; a null NetworkInfo
     * means no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sends the credentials only when a network is up; otherwise it hides the progress bar and
     * shows the no-connection alert. All further handling happens in the response callbacks.
     */
    public void login(String username, String password) {
        if (isNetworkAvailable()) {
            AsyncHttpClient client = new AsyncHttpClient();
            // The library takes this timeout in milliseconds, so 800000 allows 800 seconds.
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "login");
            params.put("username", username);
            params.put("password", password);

            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    // A null body is ignored, which leaves the progress bar showing.
                    if (s != null) {
                        Log.d("res", s);
                        try {
                            JSONObject jsonobj = new JSONObject(s);

                            String sucessStatus = jsonobj.getString("success");
                            String message = jsonobj.getString("message");
                            Log.d("res", String.valueOf(sucessStatus));
                            if (sucessStatus.equals("true")) {
                                String userId = jsonobj.getString("pkuserid");
                                JSONObject userdata = jsonobj.getJSONObject("userdata");
                                String username;
                                username = userdata.getString("username");

                                String isActive = userdata.getString("active");

                                // Store user data
                                getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                                        .putString("uname", username)
                                        .putString("uid", userId)
                                        .apply();

                                // An "active" value of "0" sends the user to validation without
                                // setting isLoggedIn, so the next launch shows this form again.
                                if (isActive.equals("0")) {
                                    progressBar.setVisibility(View.GONE);

                                    startActivity(new Intent(LoginActivity.this, ValidateregisterActivity.class));
                                    finish();
                                } else {

                                    //Shared Preference to Store Back Index
                                    String backIndex = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getString("back", "");
                                    // Cycles the background index Home_main uses to pick its image
                                    // list: no stored value gives 0, "0" gives 1, "1" gives 2, and
                                    // "2" wraps to 0 because only values below 2 are incremented.
                                    int backIndexUpdated = 0;
                                    if (!backIndex.equals("")) {
                                        int lbackIndex = Integer.parseInt(backIndex);
                                        if (lbackIndex < 2) {
                                            backIndexUpdated = ++lbackIndex;
                                        }
                                    }
                                    Log.d("BACK", "***** : " + backIndexUpdated);
                                    getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                                            .putBoolean("isLoggedIn", true)
                                            .putString("back", "" + backIndexUpdated)
                                            .apply();

                                    progressBar.setVisibility(View.GONE);
                                    Intent intent = new Intent(LoginActivity.this, Home_main.class);
                                    startActivity(intent);
                                    finish();
                                }

                            } else if (sucessStatus.equals("false")) {
                                progressBar.setVisibility(View.GONE);
                                progressDialog.dismiss();
                                usernameField.setText("");
                                passwordField.setText("");
                                // The first rejection shows the server's message, and the second
                                // and later ones show the fixed text.
                                failedAttempts++;
                                if (failedAttempts >= 2) {
                                    errorText.setText("Nope! TAKE ONE MORE SHOT!");
                                } else {
                                    errorText.setText(message);
                                }
                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks a field read above, ends
                            // here with the server error alert.
                            progressBar.setVisibility(View.GONE);
                            e.printStackTrace();
                            ConnectionAlerts.showAlert(LoginActivity.this, ConnectionAlerts.serverErrorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    ConnectionAlerts.showAlert(LoginActivity.this, ConnectionAlerts.serverErrorMessage);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }
    }

    /**
     * The username is checked first, so with both fields empty only the empty-username alert
     * shows.
     */
    public boolean validateInputs() {
        if (isFieldEmpty(usernameField)) {
            ConnectionAlerts.showAlert(this, ConnectionAlerts.emptyUsernameMessage);
            return false;
        } else if (isFieldEmpty(passwordField)) {
            ConnectionAlerts.showAlert(this, ConnectionAlerts.emptyPasswordMessage);
            return false;
        } else
            return true;
    }

    @Override
    public void onClick(View view) {
        Intent i = null;
        switch (view.getId()) {
            case R.id.tv_btnlogin:
                if (validateInputs()) {
                    // The progress bar is shown here and hidden again in login's response
                    // branches.
                    progressBar.setVisibility(View.VISIBLE);
                    login(usernameField.getText().toString(), passwordField.getText().toString());
                }
                break;
            // The create and forgot screens replace this one, since it finishes right after
            // starting them.
            case R.id.tv_crete:
                i = new Intent(LoginActivity.this, CreateActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.tv_forgot:
                i = new Intent(LoginActivity.this, ForgotActivity.class);
                startActivity(i);
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

}
