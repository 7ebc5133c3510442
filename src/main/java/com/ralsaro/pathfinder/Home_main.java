/*
 * Builds the home screen: a full-screen hub of image buttons that each open another activity, a
 * logout link, and a background image picked from asset names listed in one of three string
 * resources, chosen by the saved "back" index. When UserSession reports pin stage 5, it also runs
 * a timed quiz. showQuestionPopup fetches one question from the server, fills the popup and an
 * AnswerAdapter, and starts a ten-second CountDownTimer. Single-choice questions (type "1") are
 * judged when a row is clicked, and multi-choice ones (type "2") when the timer ends, by comparing
 * ticked rows with the answer key. A judged answer is reported through sendAnswer and leads to
 * showCorrectPopup or showWrongPopup.
 */
package com.ralsaro.pathfinder;

import cz.msebera.android.httpclient.Header;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.HDImageView;
import com.ralsaro.pathfinder.Allthing.AllthingMain;
import com.ralsaro.pathfinder.Bible.Bible_main;
import com.ralsaro.pathfinder.Bible_Reader.Bible_readermain;
import com.ralsaro.pathfinder.FaithBuilder.Faithhomemain;
import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.Notes.NotesMain;
import com.ralsaro.pathfinder.Pin.Pin_recode;
import com.ralsaro.pathfinder.Study_buddies.Study_buddies_list;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.share_insp.Share_insp_main;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_main extends AppCompatActivity implements OnClickListener {
    /**
     * Asset file names split from the chosen string resource in onCreate; being static, the array
     * is shared by every instance and stays set after this activity is destroyed.
     */
    public static String[] imageFileNames;
    /**
     * Three string resource ids indexed by the saved "back" value; null until onCreate fills it,
     * so getImageResId must not run before then.
     */
    int[] imageResIds = null;
    ImageView bibleButton;
    ImageView studyGuidesButton;
    ImageView shareButton;
    ImageView studyBuddiesButton;
    ImageView basecampButton;
    ImageView notesButton;
    ImageView winButton;
    ImageView allThingsButton;
    ImageView pointsButton;
    /**
     * The "back" preference as read in onCreate; LoginActivity cycles it through "0", "1" and "2",
     * and an empty value means none was stored.
     */
    String backIndex;
    TextView logoutText;
    Typeface typeface;
    HDImageView backgroundImage;
    ImageView countImage;

    TextView titleText;
    TextView titleMiniText;
    TextView questionText;
    TextView countText;
    ListView answersList;
    ArrayList<String> answers;
    /**
     * Container the quiz popup is inflated into; its background, alpha and visibility are reused
     * for the correct and wrong result screens.
     */
    RelativeLayout popupLayout;


    int attempts = 0;
    Handler handler = new Handler();
    Timer timer = new Timer();
    /**
     * Assigned only once a question has loaded; a row click on a single-choice question cancels
     * it, so it must exist before such a click.
     */
    CountDownTimer countDownTimer;
    /**
     * Countdown value shown to the user, reset to 10 when a question loads and lowered by one on
     * each tick.
     */
    int secondsLeft = 0;
    /**
     * 1-based position of the right row for a single-choice question, as the server's text;
     * AnswerAdapter compares it with position + 1.
     */
    String trueAnswer = "";
    /**
     * Holds the question text, which sendAnswer posts as the lesson id.
     */
    String currentQuestion;
    String questionType;
    String statusText = "";

    /**
     * Maps the "back" preference to a string resource id: an empty key gives the first entry, and
     * any other key is parsed as an index, so "2" gives imageResIds[2]. A non-numeric key throws
     * NumberFormatException and a key above 2 is out of range; LoginActivity only writes "0" to
     * "2".
     */
    private int getImageResId(String key) {
        if (key.equals("") || key == null) {
            return imageResIds[0];
        } else {
            return imageResIds[Integer.parseInt(key)];
        }
    }

    /**
     * Returns a value from 0 to max - 1; max must be positive or nextInt throws
     * IllegalArgumentException.
     */
    private int randomIndex(int max) {
        Random ran = new Random();
        return ran.nextInt(max);
    }

    /**
     * Drops the title bar and sets fullscreen; requestWindowFeature has to run before
     * setContentView, which is why onCreate calls this first.
     */
    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Posts the outcome of the current question, with status "1" for right and "0" for wrong,
     * together with the user id and currentQuestion. Both response handlers are empty, so the
     * result of the post has no effect on the screen.
     */
    void sendAnswer(String status) {
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("action", "pinchallengesans");
        params.put("fkuserid", UserSession.userId);
        params.put("fklessionid", currentQuestion);
        params.put("anstype", status);
        client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    void showQuestionPopup() {
        // The popup is attached to the activity's view tree here so that the findViewById calls
        // below, which search the whole activity, can find its views.
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pinchallenge_popup, null, true);
        popupLayout.addView(v);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleMiniText = (TextView) findViewById(R.id.tv_title_mini);
        questionText = (TextView) findViewById(R.id.tv_question);
        answersList = (ListView) findViewById(R.id.list_answers);
        countText = (TextView) findViewById(R.id.tv_count);
        countImage = (ImageView) findViewById(R.id.count_img);
        // Requests the user's pin challenge question; popupLayout is made visible only in
        // onSuccess, after a reply arrives.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "pinchallengesquestions");
        params.put("fkuserid", UserSession.userId);
        client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                popupLayout.setVisibility(View.VISIBLE);
                Log.d("RES", s);

                try {
                    JSONObject jobj = new JSONObject(s);
                    // Only a "success" value of exactly "true" fills the popup and starts the
                    // timer; any other reply leaves the popup visible but unfilled. Only the first
                    // element of "data" is used.
                    if (jobj.getString("success").equals("true")) {

                        final JSONArray jArray = jobj.getJSONArray("data");

                        titleMiniText.setText(jArray.getJSONObject(0).getString("subtitle"));
                        titleText.setText(jArray.getJSONObject(0).getString("lessionsname"));
                        questionText.setText(jArray.getJSONObject(0).getString("question"));
                        currentQuestion = jArray.getJSONObject(0).getString("question");
                        final String type = jArray.getJSONObject(0).getString("type");
                        questionType = jArray.getJSONObject(0).getString("type");

                        // Single-choice: rows are judged on click against trueAnswer. For example,
                        // trueans "2" makes the second row (position 1) the correct one.
                        if (type.equals("1")) {
                            answers.clear();
                            answersList.setVisibility(View.VISIBLE);
                            trueAnswer = jArray.getJSONObject(0).getString("trueans");

                            JSONArray jans = jArray.getJSONObject(0).getJSONArray("answers");
                            for (int i1 = 0; i1 < jans.length(); i1++) {
                                answers.add(jans.getString(i1));
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.raw_ans, answers);
                            answersList.setAdapter(adapter);
                            answersList.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                @SuppressLint("NewApi")
                                public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
                                }
                            });
                            // This AnswerAdapter replaces the plain adapter set just above, so its
                            // rows and click handling are what the user sees.
                            AnswerAdapter adapter1 = new AnswerAdapter(answers, type);
                            answersList.setAdapter(adapter1);
                        }

                        // Multi-choice: a click toggles a row's tick, and the ticks are read only
                        // when the countdown ends, against a key that must reduce to a string of
                        // 0s and 1s, one per answer.
                        if (type.equals("2")) {
                            answers.clear();
                            answersList.setVisibility(View.VISIBLE);
                            jArray.getJSONObject(0).getString("trueans");

                            JSONArray jans = jArray.getJSONObject(0).getJSONArray("answers");
                            for (int i1 = 0; i1 < jans.length(); i1++) {
                                answers.add(jans.getString(i1));
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.raw_ans, answers);
                            answersList.setAdapter(adapter);
                            answersList.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                @SuppressLint("NewApi")
                                public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
                                }
                            });
                            AnswerAdapter adapter1 = new AnswerAdapter(answers, type);
                            answersList.setAdapter(adapter1);

                            // Logs the key with brackets and commas removed, the same form
                            // onFinish compares against.
                            String trueans = jArray.getJSONObject(0).getString("trueans").replace("[", "").replace("]", "").replace(",", "").toString();
                            Log.d("TRUE", trueans);
                        }


                        // Reset before each new timer so the label counts down from 10.
                        secondsLeft = 10;

                        // Runs ten seconds in total with a tick every second; each tick lowers
                        // secondsLeft by one and shows it.
                        countDownTimer = new CountDownTimer(10000, 1000) {
                            @Override
                            public void onTick(long l) {
                                secondsLeft--;
                                countText.setText("" + secondsLeft);
                            }

                            // When time runs out, a single-choice question counts as wrong without
                            // calling sendAnswer, while a multi-choice question is judged from the
                            // current ticks.
                            @Override
                            public void onFinish() {

                                if (type.equals("1")) {
                                    showWrongPopup();
                                }

                                if (type.equals("2")) {
                                    try {
                                        // Build the 0/1 selection pattern from the ticks the adapter keeps and compare it to the answer key
                                        String trueans = jArray.getJSONObject(0).getString("trueans").replace("[", "").replace("]", "");
                                        // From parts only the count of comma-separated entries is
                                        // used; it sets how many ticks are read.
                                        String[] parts = trueans.split(",");
                                        String chans = "";

                                        for (int i1 = 0; i1 < parts.length; i1++) {
                                            if (((AnswerAdapter) answersList.getAdapter()).ticks[i1] == 0) {
                                                chans += "0";
                                            } else {
                                                chans += "1";
                                            }
                                        }

                                        String ans = jArray.getJSONObject(0).getString("trueans").replace("[", "").replace("]", "").replace(",", "").toString();

                                        Log.d("CHANS", chans.toString());

                                        // Example: key "[1,0,1]" reduces to "101". Ticks {1,0,1}
                                        // build chans "101" and score as right, while ticks
                                        // {1,1,1} build "111" and score as wrong.
                                        if (ans.equals(chans)) {
                                            sendAnswer("1");
                                            showCorrectPopup();
                                        } else {
                                            sendAnswer("0");
                                            showWrongPopup();
                                        }
                                    } catch (Exception ex) {
                                        // An exception in this block, such as a key with more
                                        // entries than ticks, is only logged, so no result popup
                                        // appears and nothing is sent.
                                        Log.d("ERRR", ex.toString());
                                    }

                                }
                            }
                        }.start();
                    }
                } catch (Exception ex) {
                    // A malformed reply or a missing field lands here; by then the popup has
                    // already been made visible.
                    Log.d("ERROR_JSON", ex.toString());
                }
            }

            // On a failed request nothing is shown and no timer starts.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * Fades the question popup out over 500 ms and then reuses popupLayout. It restores full
     * opacity, hides and removes the question views, swaps in the popup_true background, fades
     * that out over 2000 ms, and finally hides the layout. The swap happens only in
     * onAnimationEnd, so the first fade must run to its end.
     */
    void showCorrectPopup() {
        popupLayout.animate().alpha(0f).setDuration(500).setListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is reset because the first fade left it at 0, which would also hide the
                // result background.
                popupLayout.setAlpha(1f);
                answersList.setVisibility(View.GONE);
                questionText.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                titleMiniText.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                countImage.setVisibility(View.GONE);
                popupLayout.removeAllViews();
                popupLayout.setBackground(getResources().getDrawable(R.drawable.popup_true));
                popupLayout.setVisibility(View.VISIBLE);
                popupLayout.setAlpha(1f);
                // Second fade: the result background disappears over two seconds, after which the
                // layout is set to GONE.
                popupLayout.animate().setDuration(2000).alpha(0f).setListener(new AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        popupLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Shows the same result screen as the second half of showCorrectPopup, but with the
     * popup_nexttime background and no first fade, so it appears at once.
     */
    @SuppressLint("NewApi")
    void showWrongPopup() {
        answersList.setVisibility(View.GONE);
        questionText.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        titleMiniText.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        countImage.setVisibility(View.GONE);
        popupLayout.removeAllViews();
        popupLayout.setBackground(getResources().getDrawable(R.drawable.popup_nexttime));
        popupLayout.setVisibility(View.VISIBLE);
        popupLayout.setAlpha(1f);
        popupLayout.animate().setDuration(2000).alpha(0f).setListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                popupLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Each navigation button opens its activity with a fade transition and leaves this one on the
     * back stack. Logout leaves i null, so it skips the shared startActivity below.
     */
    @Override
    public void onClick(View view) {
        Intent i = null;
        switch (view.getId()) {
            case R.id.iv_bible:
                i = new Intent(Home_main.this, Bible_readermain.class);
                break;
            case R.id.iv_study_guides:
                i = new Intent(Home_main.this, Faithhomemain.class);
                break;
            case R.id.iv_share:
                i = new Intent(Home_main.this, Share_insp_main.class);
                break;
            case R.id.iv_study_buddies:
                i = new Intent(Home_main.this, Study_buddies_list.class);
                break;
            case R.id.iv_basecamplogo:
                i = new Intent(getApplicationContext(), Bible_main.class);
                break;
            case R.id.iv_notes:
                i = new Intent(Home_main.this, NotesMain.class);
                break;
            case R.id.iv_win:
                i = new Intent(Home_main.this, Holoframemain.class);
                break;
            case R.id.iv_all_things:
                i = new Intent(Home_main.this, AllthingMain.class);
                break;
            case R.id.iv_points:
                i = new Intent(Home_main.this, Pin_recode.class);
                break;
            case R.id.tv_main_logout:
                // Clearing PREFERENCE drops both isLoggedIn and the "back" index, so LoginActivity
                // shows its form again and the next login restarts the background cycle at 0.
                getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().clear().commit();
                startActivity(new Intent(Home_main.this, LoginActivity.class));
                // finishAffinity, available from API 16, finishes this activity and those below it
                // with the same affinity, so Back cannot return here; on older versions only this
                // activity is finished.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    finish();
                }
                break;
        }

        if (i != null) {
            startActivity(i);
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }

    }

    /**
     * Order matters: setFullScreen runs before setContentView, views are looked up after it, and
     * answers and imageResIds are set before showQuestionPopup or getImageResId can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setTheme(R.style.NoActionbarTheme);
        setContentView(R.layout.activity_home_main_2);

        backgroundImage = (HDImageView) findViewById(R.id.homenbackimg);

        typeface = Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");
        popupLayout = (RelativeLayout) findViewById(R.id.relative_popup);

        bibleButton = (ImageView) findViewById(R.id.iv_bible);
        studyGuidesButton = (ImageView) findViewById(R.id.iv_study_guides);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        studyBuddiesButton = (ImageView) findViewById(R.id.iv_study_buddies);
        basecampButton = (ImageView) findViewById(R.id.iv_basecamplogo);
        notesButton = (ImageView) findViewById(R.id.iv_notes);
        winButton = (ImageView) findViewById(R.id.iv_win);
        allThingsButton = (ImageView) findViewById(R.id.iv_all_things);
        pointsButton = (ImageView) findViewById(R.id.iv_points);
        logoutText = (TextView) findViewById(R.id.tv_main_logout);
        logoutText.setTypeface(typeface);
        bibleButton.setOnClickListener(this);
        studyGuidesButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        studyBuddiesButton.setOnClickListener(this);
        basecampButton.setOnClickListener(this);
        notesButton.setOnClickListener(this);
        winButton.setOnClickListener(this);
        allThingsButton.setOnClickListener(this);
        pointsButton.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        answers = new ArrayList<String>();

        imageResIds = new int[]{R.string.images0, R.string.images1, R.string.images2};
        backIndex = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getString("back", "");
        // Copies the stored user id into UserSession so the question request and sendAnswer can
        // post it; LoginActivity writes "uid" on a successful login.
        UserSession.userId = getSharedPreferences("data", Context.MODE_PRIVATE).getString("uid", "");
        Log.e("****BACK", backIndex);
        int resid = getImageResId(backIndex);
        imageFileNames = getResources().getString(resid).split(",");
        Log.d("IMG", imageFileNames.toString());

        // With a stored index, a random image from that index's list is shown. With none, the
        // third name of the first list is used, so images0 must list at least three names.
        if (!backIndex.equals("") && backIndex != null) {
            int randomIndex = randomIndex(imageFileNames.length);
            backgroundImage.loadAssetImage(imageFileNames[randomIndex].replace(" ", "").trim());
        } else {
            backgroundImage.loadAssetImage("" + imageFileNames[2].replace(" ", "").trim());
        }
        // The quiz popup is requested only when UserSession reports pin stage 5.
        if (UserSession.getPinStage(this) == 5) {
            showQuestionPopup();
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Builds one row per answer, with text and a check image; on type "1" a row click submits the
     * answer, and on type "2" it toggles a tick. It holds the activity's answers list itself
     * rather than a copy.
     */
    class AnswerAdapter extends BaseAdapter {
        String answerType = "";
        ArrayList<String> answers;
        // The tick of each answer, kept here because rows scrolled out of view are made anew
        int[] ticks;


        public AnswerAdapter(ArrayList<String> ans, String type) {
            answers = ans;
            answerType = type;
            // Sized once from the list, so each tick index matches a row position; all ticks start
            // at 0, meaning unticked.
            ticks = new int[ans.size()];
        }


        @Override
        public int getCount() {
            return answers.size();
        }

        @Override
        public Object getItem(int arg0) {
            return answers.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup group) {
            // A fresh row is inflated on every call instead of reusing view, so no state carries
            // over between rows and the tick is reapplied below from ticks.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.raw_ans, group, false);
            final ImageView check = (ImageView) v.findViewById(R.id.check_ans);
            TextView tv = (TextView) v.findViewById(R.id.tv_ans);
            tv.setText(answers.get(position));

            if (answerType.equals("1")) {
                check.setVisibility(View.GONE);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (answerType.equals("1")) {
                            // Cancelling first keeps onFinish from also showing the wrong popup
                            // after an answer is chosen.
                            countDownTimer.cancel();
                            // Positions are 0-based and the key is 1-based, so clicking the first
                            // row compares "1" with trueAnswer.
                            if (("" + (position + 1)).equals(trueAnswer)) {
                                showCorrectPopup();
                                sendAnswer("1");
                            } else {
                                showWrongPopup();
                                sendAnswer("0");
                            }
                        }
                    }
                });
            }

            if (answerType.equals("2")) {
                // Full opacity marks a ticked answer and half opacity an unticked one.
                check.setAlpha(ticks[position] == 1 ? 1f : 0.5f);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ticks[position] == 0) {
                            check.setAlpha(1f);
                            ticks[position] = 1;
                        } else {
                            check.setAlpha(0.5f);
                            ticks[position] = 0;
                        }
                    }
                });
            }

            return v;
        }
    }
}
