/*
 * Runs the password-reset screen: a submit tap takes the e-mail or username and posts a
 * "forgetpass" request to the server. While the request runs, a non-cancelable progress dialog
 * blocks the screen, and only the response callbacks dismiss it. A "true" reply opens
 * LoginActivity and closes this screen. A "false" reply shows the server's message, and transport
 * or JSON errors show the shared server-error alert. The create and login links replace this
 * screen with the matching activity.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener {
    MediaPlayer mediaPlayer;
    TextView loginLink,createLink,submitButton;
    ImageView loginBackImage,bottomImage;
    EditText emailField,usernameField;
    ProgressDialog progressDialog;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_forgot_crete:
                startActivity(new Intent(ForgotActivity.this,CreateActivity.class));
                finish();
                break;
            case R.id.tv_forgot_login:
                startActivity(new Intent(ForgotActivity.this,LoginActivity.class));
                finish();
                break;
            case R.id.go_submit:
                // The e-mail address takes precedence; the username is used only when no e-mail is entered
                if(!emailField.getText().toString().isEmpty()){
                    if(isValidEmail(emailField.getText().toString())){
                        // The e-mail address and the username both travel in the same "username"
                        // request parameter.
                        resetPassword(emailField.getText().toString());
                    }else{
                        emailField.setError("UnMatching");
                    }
                }else if(!usernameField.getText().toString().isEmpty()){
                    resetPassword(usernameField.getText().toString());
                }
                break;
        }
    }
    private void setFullScreen(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setTheme(R.style.NoActionbarTheme);
        setContentView(R.layout.activity_forgot);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        mediaPlayer=new MediaPlayer();
        // Both streams start null so that a failed open leaves them empty rather than unassigned.
        InputStream inputStream=null,in=null;
        loginBackImage=(ImageView) findViewById(R.id.iv_forgot_loginbackimg);
        bottomImage=(ImageView)findViewById(R.id.iv_forgot_bottomimg);
        loginLink=(TextView) findViewById(R.id.tv_forgot_login);
        createLink=(TextView) findViewById(R.id.tv_forgot_crete);
        submitButton=(TextView) findViewById(R.id.go_submit);
        createLink.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        emailField=(EditText) findViewById(R.id.et_emailaddress);
        usernameField=(EditText) findViewById(R.id.et_usernamefogt);
        AssetManager assetManager=getAssets();
        try {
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
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    public void resetPassword(String username) {
        if (isNetworkAvailable()) {
            // setCancelable(false) in onCreate means the user cannot dismiss this dialog; it
            // closes only through the branches below.
            progressDialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout is in milliseconds: 800000 ms is 800 seconds, a little over 13 minutes.
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action","forgetpass");
            params.put("username", username);
            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // A null body skips every branch, so the dialog stays shown.
                    if (null != responseString) {
                        Log.d("res",responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            Log.d("res",String .valueOf(success));
                            // Only the exact strings "true" and "false" are handled; any other
                            // value leaves the dialog showing.
                            if (success.equals("true")) {
                                progressDialog.dismiss();
                                startActivity(new Intent(ForgotActivity.this, LoginActivity.class));
                                finish();
                            } else if (success.equals("false")) {
                                progressDialog.dismiss();
                                ConnectionAlerts.showAlert(ForgotActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            ConnectionAlerts.showAlert(ForgotActivity.this, ConnectionAlerts.serverErrorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                    // A transport failure or error status always dismisses the dialog before the
                    // alert appears.
                    progressDialog.dismiss();
                    ConnectionAlerts.showAlert(ForgotActivity.this, ConnectionAlerts.serverErrorMessage);
                }

            });
        } else {
            // Without a network the dialog is never shown, so nothing needs dismissing.
            ConnectionAlerts.showAlert(this, ConnectionAlerts.noConnectionMessage);
        }
    }
    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
