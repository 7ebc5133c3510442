/*
 * Runs a one-second CountDownTimer from a fixed offset after the current time and writes the
 * remaining hours, minutes and seconds into the layout as two-digit text. onCreate binds the
 * views, applies the font, then builds and starts the timer. After that it loads the same two
 * asset backgrounds as the landing screen. A MediaPlayer is created with the screen and released
 * in onDestroy.
 */
package com.ralsaro.pathfinder.Allthing;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * Full-screen countdown. Both the footer and Back cancel the timer before this screen closes, and
 * onDestroy cancels it when the screen is destroyed another way (rotation, the system).
 */
public class AllthingoshkoshActivity extends AppCompatActivity implements View.OnClickListener {


    TextView secondsText, minutesText, hoursText, hourLabel, minuteLabel, secondLabel, daysText, dayLabel;
    Typeface typeface;
    ImageView  backgroundImage, blurImage, footerImage;
    MediaPlayer mediaPlayer;
    /**
     * Created in onCreate and used by onClick, onBackPressed and onDestroy, none of which check
     * for null, so onCreate must build it before any of them can run.
     */
    CountDownTimer countDownTimer;

    /**
     * Same asset pair and order as on the landing screen. It runs after the views are bound
     * because it sets their bitmaps directly.
     */
    public void loadBackgrounds() {
        AssetManager assetManager = this.getAssets();

        InputStream inputStream = null;
        InputStream inputStream1 = null;
        try {
            inputStream = assetManager.open("allthing/allthingbacking.png");
            inputStream1 = assetManager.open("faithback/faithpan.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream1);
        try {
            inputStream.close();
            inputStream1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        backgroundImage.setImageBitmap(bitmap);
        blurImage.setImageBitmap(bitmap1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_allthingoshkosh);
        getSupportActionBar().hide();
        typeface = Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");
        backgroundImage = (ImageView) findViewById(R.id.iv_allthingback);
        blurImage = (ImageView) findViewById(R.id.iv_allthingblur);
        secondsText = (TextView) findViewById(R.id.txtsec);
        minutesText = (TextView) findViewById(R.id.txtminitue);
        hoursText = (TextView) findViewById(R.id.txthour);
        hourLabel = (TextView) findViewById(R.id.tv_hour_h);
        minuteLabel = (TextView) findViewById(R.id.tv_min_m);
        secondLabel = (TextView) findViewById(R.id.tv_sec_s);
        daysText = (TextView) findViewById(R.id.txtdays);
        dayLabel = (TextView) findViewById(R.id.tv_min_d);
        footerImage = (ImageView) findViewById(R.id.iv_oskosh_footer);

        footerImage.setOnClickListener(this);
        daysText.setTypeface(typeface);
        dayLabel.setTypeface(typeface);
        minuteLabel.setTypeface(typeface);
        secondLabel.setTypeface(typeface);
        secondsText.setTypeface(typeface);
        minutesText.setTypeface(typeface);
        hoursText.setTypeface(typeface);
        hourLabel.setTypeface(typeface);

        // Nothing in this class gives the player a data source; its only other use is release in
        // onDestroy.
        mediaPlayer = new MediaPlayer();

        Date currentDate = new Date();
        Timestamp currentTimestamp = new Timestamp(currentDate.getTime());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimestamp.getTime());
        // The target is the current time plus 98765 seconds, both taken from the same timestamp,
        // so diff below always comes to 98,765,000 ms, the timer's total length.
        calendar.add(Calendar.SECOND, 98765);
        Date countDownDate = calendar.getTime();
        Timestamp countdownTimestamp = new Timestamp(countDownDate.getTime());
        long diff = countdownTimestamp.getTime() -currentTimestamp.getTime();


        // Unit sizes in milliseconds for splitting the remaining time: 1,000 per second, 60,000
        // per minute and 3,600,000 per hour.
        final long second = 1000;
        final long minute = 60 * second;
        final long hour = 60  * minute;
        // first parameter - countdown millisec, second parameter - 1 second
        countDownTimer = new CountDownTimer(diff, second) {



            // Splits the remaining time by division and remainder. For 3,725,400 ms: 3,725,400 /
            // 3,600,000 gives 1 hour with 125,400 left, 125,400 / 60,000 gives 2 minutes with
            // 5,400 left, and 5,400 / 1,000 gives 5 seconds, shown as 01, 02 and 05. Hours are not
            // reduced to days, so at the start, near 98,765,000 ms, the hour field shows 27.
            public void onTick(long millisUntilFinished) {

                long hoursLeft = millisUntilFinished / hour;
                millisUntilFinished %= hour;

                long minutesLeft = millisUntilFinished / minute;
                millisUntilFinished %= minute;

                long secondsLeft = millisUntilFinished / second;

                hoursText.setText(String.format(
                        "%02d", hoursLeft));
                minutesText.setText(String.format("%02d", minutesLeft));
                secondsText.setText(String.format("%02d", secondsLeft));
            }

            // The last tick can leave a non-zero value on screen, so all three fields are set to
            // 00 explicitly.
            public void onFinish() {
                hoursText.setText(String.format(
                        "%02d", 0));
                minutesText.setText(String.format("%02d", 0));
                secondsText.setText(String.format("%02d", 0));
            }
        };

        countDownTimer.start();

        loadBackgrounds();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_oskosh_footer:

                // Cancelled before leaving so that ticks stop at once instead of waiting for
                // onDestroy. Unlike the landing screen, no fade transition is set here.
                countDownTimer.cancel();
                startActivity(new Intent(this, Bible_main2.class));


                finish();

                break;
        }

    }


    @Override
    public void onBackPressed() {

        // Finishing without starting another screen returns to whatever launched this one,
        // normally the landing screen.
        countDownTimer.cancel();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so none arrive after destruction, then frees the player's resources
        // before the superclass teardown.
        countDownTimer.cancel();
        mediaPlayer.release();
        super.onDestroy();
    }

}
