/*
 * Runs the account sign-up screen: it validates five form fields, posts a "register" request and
 * moves to ValidateregisterActivity on success. A Go tap first copies the EditText contents into
 * the String fields. validateFields then checks only those copies, switches error icons and
 * messages, and calls register when every icon is hidden. register posts to the server through
 * AsyncHttpClient. On a "true" reply it stores the user id and name in the "data" preferences and
 * the API key on UserSession before leaving the screen. The login and forgot links replace this
 * screen with the matching activity.
 */
package com.ralsaro.pathfinder;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CreateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each error icon is paired with a message TextView below; validateFields decides whether to
     * register by reading the icons' visibility, not a separate flag.
     */
    ImageView loginBackImage,bottomImage,emailErrorImage,confEmailErrorImage,usernameErrorImage,passwordErrorImage
            ,confPasswordErrorImage;
    ProgressBar progressBar;
    RelativeLayout errorLayout;
    TextView goButton,forgotButton,loginButton,emailMsg,confEmailMsg,usernameMsg,passwordMsg,confPasswordMsg;
    MediaPlayer mediaPlayer;
    /**
     * These are snapshots of the form text, not live views; validateFields and register read only
     * these, so they must be refreshed before validation.
     */
    String email,confEmail,username,password,confPassword;
    ProgressDialog progressDialog;
    EditText emailField,confEmailField,usernameField,passwordField,confPasswordField;
    private void setFullScreen(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setTheme(R.style.NoActionbarTheme);
        setContentView(R.layout.activity_create);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        mediaPlayer=new MediaPlayer();
        InputStream inputStream=null,in=null;
        errorLayout=(RelativeLayout) findViewById(R.id.rl_try);
        bottomImage=(ImageView) findViewById(R.id.iv_crete_bottomimg);
        loginBackImage=(ImageView) findViewById(R.id.iv_crete_loginbackimg);
        emailErrorImage=(ImageView) findViewById(R.id.iv_createerror_emailaddress);
        confEmailErrorImage=(ImageView) findViewById(R.id.iv_createerror_confemailaddress);
        usernameErrorImage=(ImageView) findViewById(R.id.iv_createerror_username);
        passwordErrorImage=(ImageView)findViewById(R.id.iv_createerror_password);
        confPasswordErrorImage=(ImageView) findViewById(R.id.iv_createerror_confpassword);
        progressBar=(ProgressBar) findViewById(R.id.pb_register);
        emailMsg=(TextView) findViewById(R.id.email_msg);
        confEmailMsg=(TextView) findViewById(R.id.email_conform_msg);
        usernameMsg=(TextView) findViewById(R.id.uname_msg);
        passwordMsg=(TextView) findViewById(R.id.pwd_msg);
        confPasswordMsg=(TextView) findViewById(R.id.cpwd_msg);
        // The messages and the error banner start hidden, but the icons keep whatever visibility
        // the layout gives them until the first validation pass.
        emailMsg.setVisibility(View.GONE);
        confEmailMsg.setVisibility(View.GONE);
        usernameMsg.setVisibility(View.GONE);
        passwordMsg.setVisibility(View.GONE);
        confPasswordMsg.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emailField=(EditText) findViewById(R.id.et_create_emailaddress);
        confEmailField=(EditText) findViewById(R.id.et_create_confemailaddress);
        usernameField=(EditText) findViewById(R.id.et_create_username);
        passwordField=(EditText) findViewById(R.id.et_create_password);
        confPasswordField=(EditText) findViewById(R.id.et_create_confpassword);
        // At creation these fields usually hold empty text; the values that count are copied again
        // in onClick.
        email=emailField.getText().toString();
        confEmail=confEmailField.getText().toString();
        username=usernameField.getText().toString();
        password=passwordField.getText().toString();
        confPassword=confPasswordField.getText().toString();
        goButton=(TextView) findViewById(R.id.tv_crete_go);
        forgotButton=(TextView) findViewById(R.id.tv_crete_forgot);
        loginButton=(TextView) findViewById(R.id.tv_crete_login);
        loginButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
        AssetManager assetManager=getAssets();
        try {
            // Both assets open inside one try, so if the first open throws, the second is never
            // attempted and both streams may stay null.
            inputStream=assetManager.open("loginbg/loginbottom.png");
            in=assetManager.open("loginbg/loginbackground.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap=BitmapFactory.decodeStream(inputStream);
        Bitmap bitmap1=BitmapFactory.decodeStream(in);
        try {
            inputStream.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginBackImage.setImageBitmap(bitmap1);
        bottomImage.setImageBitmap(bitmap);
    }
    private boolean isValidEmail(String email) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    // Checks the fields in order and marks the first invalid one; registers only when no error marker is shown
    void validateFields(){
        if(!email.trim().isEmpty()){
            if(isValidEmail(email)){
                emailErrorImage.setVisibility(View.GONE);
                emailMsg.setVisibility(View.GONE);
                if(!confEmail.trim().isEmpty()){
                    if(email.equals(confEmail)){
                        confEmailErrorImage.setVisibility(View.GONE);
                        confEmailMsg.setVisibility(View.GONE);
                        if(!username.trim().isEmpty()){
                            usernameErrorImage.setVisibility(View.GONE);
                            usernameMsg.setVisibility(View.GONE);
                            if(!password.trim().isEmpty()){
                                // At least six characters are needed once outer spaces are
                                // trimmed: "abc12" (5) shows the UNMACHING message, while "abc123"
                                // (6) passes on to the confirmation check.
                                if(password.trim().length()>5){
                                    passwordErrorImage.setVisibility(View.GONE);
                                    passwordMsg.setVisibility(View.GONE);
                                    if(!confPassword.trim().isEmpty()){
                                        // This comparison uses the untrimmed text, so a trailing
                                        // space in only one of the two fields makes them differ.
                                        if(password.equals(confPassword)){
                                            confPasswordErrorImage.setVisibility(View.GONE);
                                            confPasswordMsg.setVisibility(View.GONE);
                                        }else{
                                            confPasswordErrorImage.setVisibility(View.VISIBLE);
                                            confPasswordMsg.setText("UNMACHING");
                                            confPasswordMsg.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        confPasswordErrorImage.setVisibility(View.VISIBLE);
                                        confPasswordMsg.setText("REQUIRED");
                                        confPasswordMsg.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    passwordErrorImage.setVisibility(View.VISIBLE);
                                    passwordMsg.setText("UNMACHING");
                                    passwordMsg.setVisibility(View.VISIBLE);
                                }
                            }else{
                                passwordErrorImage.setVisibility(View.VISIBLE);
                                passwordMsg.setText("REQUIRED");
                                passwordMsg.setVisibility(View.VISIBLE);
                            }
                        }else{
                            usernameErrorImage.setVisibility(View.VISIBLE);
                            usernameMsg.setText("REQUIRED");
                            usernameMsg.setVisibility(View.VISIBLE);
                        }
                    }else{
                        confEmailErrorImage.setVisibility(View.VISIBLE);
                        confEmailMsg.setText("UNMACHING");
                        confEmailMsg.setVisibility(View.VISIBLE);
                    }
                }else{
                    confEmailErrorImage.setVisibility(View.VISIBLE);
                    confEmailMsg.setText("REQUIRED");
                    confEmailMsg.setVisibility(View.VISIBLE);
                }
            }else{
                emailErrorImage.setVisibility(View.VISIBLE);
                emailMsg.setText("UNMACHING");
                emailMsg.setVisibility(View.VISIBLE);
            }
        }else{
            emailErrorImage.setVisibility(View.VISIBLE);
            emailMsg.setText("REQUIRED");
            emailMsg.setVisibility(View.VISIBLE);
        }
        // The chain hides all five icons only when it reaches the innermost branch, and any
        // failing step shows its own icon, so this test passes exactly when every check passed in
        // this run.
        if (emailErrorImage.getVisibility() == View.GONE && confEmailErrorImage.getVisibility() == View.GONE
                && usernameErrorImage.getVisibility() == View.GONE && passwordErrorImage.getVisibility() == View.GONE
                && confPasswordErrorImage.getVisibility() == View.GONE) {
            // register only starts an asynchronous request; hiding the banner afterwards does not
            // wait for the server reply.
            register();
            errorLayout.setVisibility(View.GONE);
        }else{
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
    void register() {
        // Without an active network only an alert appears: no request is sent and the progress bar
        // stays hidden.
        if (isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("action","register");
            params.put("username", username);
            params.put("email", email);
            // The confirmation value is sent; on the path through validateFields it equals
            // password.
            params.put("password", confPassword);
            // The response handler is created on the UI thread, which lets its callbacks update
            // views and start activities directly.
            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getString throws when a key is missing. Any missing key here or in the
                        // "true" branch goes to the catch below and shows the server-error alert.
                        // By then the uid may already have been saved, because it is written
                        // before userdata is read.
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        goButton.setClickable(true);
                        // success is compared as text. A value other than "true" or "false" shows
                        // no message and leaves the progress bar visible.
                        if (success.equals("true")) {
                            String userId = jsonObject.getString("pkuserid");
                            String msg=jsonObject.getString("validatemsg");
                            // The id and name go to the "data" store; nothing here writes the
                            // isLoggedIn flag that BasicCampActivity reads from "PREFERENCE".
                            SharedPreferences sharedPreferences = getSharedPreferences("data",MODE_PRIVATE);
                            sharedPreferences.edit().putString("uid", userId).apply();
                            JSONObject userData = jsonObject.getJSONObject("userdata");
                            String uname = userData.getString("username");
                            SharedPreferences preferences = getSharedPreferences("data",MODE_PRIVATE);
                            preferences.edit().putString("uname", uname).apply();
                            Toast.makeText(CreateActivity.this,message, Toast.LENGTH_SHORT).show();
                            // The API key is kept on UserSession, not in preferences.
                            UserSession.apiKey = jsonObject.getString("apikey");
                            Toast.makeText(CreateActivity.this,msg,Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(CreateActivity.this,ValidateregisterActivity.class));
                            // finish keeps Back on the validation screen from returning to the
                            // sign-up form.
                            finish();
                            progressBar.setVisibility(View.GONE);
                        } else if (success.equals("false")) {
                            Toast.makeText(CreateActivity.this,message, Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        ConnectionAlerts.showAlert(CreateActivity.this, ConnectionAlerts.serverErrorMessage);
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                    progressBar.setVisibility(View.GONE);
                    ConnectionAlerts.showAlert(CreateActivity.this, ConnectionAlerts.serverErrorMessage);
                }
            });
        } else {
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is why null is
        // checked before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_crete_go:
                // The snapshots are refreshed here because validateFields and register read only
                // the String fields.
                email=emailField.getText().toString();
                confEmail=confEmailField.getText().toString();
                username=usernameField.getText().toString();
                password=passwordField.getText().toString();
                confPassword=confPasswordField.getText().toString();
                validateFields();
                break;
            case  R.id.tv_crete_login:
                startActivity(new Intent(CreateActivity.this,LoginActivity.class));
                // Both link branches finish this screen, so it is dropped rather than kept under
                // the next one.
                finish();
                break;
            case R.id.tv_crete_forgot:
                startActivity(new Intent(CreateActivity.this,ForgotActivity.class));
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // This releases the player created in onCreate.
        mediaPlayer.release();
        super.onDestroy();
    }
}
