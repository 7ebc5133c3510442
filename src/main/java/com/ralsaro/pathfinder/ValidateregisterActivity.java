/*
 * Screen shown when an account is waiting for validation. Its single button opens LoginActivity
 * and finishes this screen, so going back does not return here.
 */
package com.ralsaro.pathfinder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class ValidateregisterActivity extends AppCompatActivity implements View.OnClickListener {

    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.NoActionbarTheme);
        setContentView(R.layout.activity_validateregister);
        loginButton = (Button) findViewById(R.id.btn_validate_login);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_validate_login:
                startActivity(new Intent(ValidateregisterActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }
}
