/*
 * Runs a timed Bible quick-fact quiz screen. `onCreate` wires the views and starts
 * `loadQuickFactQuestion`, which posts to the server, fills the description, the question and the
 * answer list, and sets `correctAnswer`; it then starts a 20-second timer. `showQuestion` runs
 * when that timer ends or when the reading text is tapped. It swaps the reading panel for the
 * question panel. Tapping an option calls `checkAnswer`, which compares the row's 1-based number
 * with `correctAnswer`, posts a score on a match, shows a win or a try-again overlay, and after
 * its fade opens `Bible_main2` and finishes. The open button toggles eight tiles between a
 * fanned-out arc and a hidden stack.
 */
package com.ralsaro.pathfinder.Bible;

import cz.msebera.android.httpclient.Header;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bible_main extends AppCompatActivity implements View.OnClickListener {

    ImageView backgroundImage;
    RelativeLayout readingLayout;
    RelativeLayout questionLayout;
    RelativeLayout resultLayout;
    CountDownTimer countDownTimer;
    ListView optionsList;
    TextView readingText;
    TextView questionText;
    /**
     * Eight decorative tiles that start INVISIBLE and are fanned out or stacked by the open
     * button. Each one also routes its clicks to this activity's `onClick`.
     */
    ImageView tile1, tile2, tile3, tile4, tile5, tile6, tile7, tile8;
    LinearLayout availableOptionsLayout;
    Button openButton;
    // true while the tiles are hidden
    boolean tilesCollapsed = true;

    /**
     * Loaded once in `onCreate`. `onClick` attaches a listener to it that opens the next screen,
     * and `checkAnswer` starts it only on a correct answer.
     */
    Animation fadeInAnimation;

    /**
     * Option texts parsed from the server reply, in server order. `OptionAdapter` holds this same
     * list, so row position i shows element i.
     */
    ArrayList<String> answers = new ArrayList<>();
    /**
     * The server's `trueans` value, compared as a string with the 1-based row number of the tapped
     * option. It stays null until a question loads, and in that case `checkAnswer` always takes
     * the wrong-answer branch.
     */
    String correctAnswer;


    /**
     * Removes the title bar and sets fullscreen. `requestWindowFeature` must run before any
     * content is added, which is why `onCreate` calls this before `setContentView`.
     */
    private void setFullscreen(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();

        this.setTheme(R.style.NoActionbarTheme);
        setContentView(R.layout.activity_bible_main);

        backgroundImage = (ImageView)findViewById(R.id.iv_bible_back);

        readingLayout = (RelativeLayout)findViewById(R.id.rl_reding);
        questionLayout = (RelativeLayout)findViewById(R.id.rl_question);
        resultLayout = (RelativeLayout)findViewById(R.id.rl_winornot);

        optionsList = (ListView)findViewById(R.id.list_options);

        availableOptionsLayout = (LinearLayout)findViewById(R.id.ll_chk_opn_available);


        readingText=(TextView)findViewById(R.id.tv_read1);
        questionText=(TextView)findViewById(R.id.tv_question);

        // The reading and question texts share one font from the app's assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/dk_johnbrown.otf");
        readingText.setTypeface(typeface);
        questionText.setTypeface(typeface);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        tile1 = (ImageView)findViewById(R.id.img1);
        tile2 = (ImageView)findViewById(R.id.img2);
        tile3 = (ImageView)findViewById(R.id.img3);
        tile4 = (ImageView)findViewById(R.id.img4);
        tile5 = (ImageView)findViewById(R.id.img5);
        tile6 = (ImageView)findViewById(R.id.img6);
        tile7 = (ImageView)findViewById(R.id.img7);
        tile8 = (ImageView)findViewById(R.id.img8);

        openButton = (Button)findViewById(R.id.open);

        // Tiles begin hidden. The first open-button press makes them VISIBLE and animates their
        // alpha to 1.
        tile1.setVisibility(View.INVISIBLE);
        tile2.setVisibility(View.INVISIBLE);
        tile3.setVisibility(View.INVISIBLE);
        tile4.setVisibility(View.INVISIBLE);
        tile5.setVisibility(View.INVISIBLE);
        tile6.setVisibility(View.INVISIBLE);
        tile7.setVisibility(View.INVISIBLE);
        tile8.setVisibility(View.INVISIBLE);

        tile1.setOnClickListener(this);
        tile2.setOnClickListener(this);
        tile3.setOnClickListener(this);
        tile4.setOnClickListener(this);
        tile5.setOnClickListener(this);
        tile6.setOnClickListener(this);
        tile7.setOnClickListener(this);
        tile8.setOnClickListener(this);
        // Tapping the reading text skips the remaining countdown through `onClick`, which calls
        // `showQuestion`.
        readingText.setOnClickListener(this);

        resultLayout.setOnClickListener(this);

        // Fades the question panel to alpha 0 over 2 ms, so it is effectively hidden at start.
        // `showQuestion` later fades it back to 1.
        questionLayout.animate().setDuration(2).alpha(0f);

        // The result overlay stays GONE until `checkAnswer` makes it VISIBLE.
        resultLayout.setVisibility(View.GONE);

        // Decodes the background from the asset folder. Any failure is swallowed, which leaves the
        // image view with whatever the layout gave it.
        try
        {
            AssetManager assetManager = getAssets();
            InputStream is = assetManager.open("bibleimage/bible_back.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            backgroundImage.setImageBitmap(bitmap);
        }
        catch (Exception ex){
        }

        // Runs asynchronously. The countdown and `correctAnswer` exist only after its success
        // callback runs.
        loadQuickFactQuestion();

        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Converts the 0-based list position into the 1-based string the server uses. For
                // example, the third row gives i = 2, which sends "3".
                checkAnswer(""+(i+1));
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on `tilesCollapsed`. Each press runs one branch and flips the flag, so
                // presses alternate between fanning out and stacking back.
                if(tilesCollapsed){
                    // The fan-out arc uses dimension resources for each tile's target. Tiles 1–4
                    // move left (negative X) and tiles 5–8 move right. All eight move up by
                    // different amounts, and each animation takes 500 ms with alpha going to 1.
                    tile1.animate().translationX(-getResources().getDimension(R.dimen.onetwosix)).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(1f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile2.animate().translationX(-getResources().getDimension(R.dimen.oneonezero)).translationY(-getResources().getDimension(R.dimen.eightzero))
                            .alpha(1f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile3.animate().translationX(-getResources().getDimension(R.dimen.sevenfive)).translationY(-getResources().getDimension(R.dimen.onetwozero))
                            .alpha(1f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile4.animate().translationX(-getResources().getDimension(R.dimen.twoeight)).translationY(-getResources().getDimension(R.dimen.onethreezero))
                            .alpha(1f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile5.animate().translationX(getResources().getDimension(R.dimen.twofive)).translationY(-getResources().getDimension(R.dimen.onethreezero))
                            .alpha(1f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile6.animate().translationX(getResources().getDimension(R.dimen.sevenfive)).translationY(-getResources().getDimension(R.dimen.onetwozero))
                            .alpha(1f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile7.animate().translationX(getResources().getDimension(R.dimen.oneonezero)).translationY(-getResources().getDimension(R.dimen.eightzero))
                            .alpha(1f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile8.animate().translationX(getResources().getDimension(R.dimen.onetwosix)).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(1f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();

                    // Visibility is set right after the animations start, so each tile appears at
                    // its starting alpha and then animates.
                    tile1.setVisibility(View.VISIBLE);
                    tile2.setVisibility(View.VISIBLE);
                    tile3.setVisibility(View.VISIBLE);
                    tile4.setVisibility(View.VISIBLE);
                    tile5.setVisibility(View.VISIBLE);
                    tile6.setVisibility(View.VISIBLE);
                    tile7.setVisibility(View.VISIBLE);
                    tile8.setVisibility(View.VISIBLE);

                    tilesCollapsed = false;
                }else{
                    // Collapses every tile to X 0 and the same Y offset, the `fourzero` dimension
                    // upward, while fading alpha to 0. The tiles stay VISIBLE afterward and are
                    // only transparent.
                    tile1.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(0f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile2.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(0f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile3.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(0f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile4.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(0f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile5.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(0f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile6.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(0f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile7.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(0f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();
                    tile8.animate().translationX(0).translationY(-getResources().getDimension(R.dimen.fourzero))
                            .alpha(0f)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setDuration(500)
                            .start();

                    tilesCollapsed = true;
                }
            }
        });

    }


    /**
     * Both branches dim the question panel to 0.2 and fade in the result overlay over 2000 ms.
     * When that fade ends, `Bible_main2` opens with a cross-fade and this activity finishes. Only
     * the matching branch posts a score.
     */
    void checkAnswer(String selectedAnswerId){
        // The receiver is the tapped id, which is never null. If `correctAnswer` is still null,
        // `equals` returns false rather than throwing.
        if( selectedAnswerId.equals(correctAnswer)){

            // Fire-and-forget: navigation does not wait for the score post to finish or succeed.
            updateScore(selectedAnswerId);

            //result layout
            questionLayout.setAlpha(0.2f);
            resultLayout.setVisibility(View.VISIBLE);
            // The winning overlay uses the `scorewin` drawable. The wrong branch uses `nexttime`
            // instead.
            resultLayout.setBackgroundResource(R.drawable.scorewin);
            // `ViewPropertyAnimator.setListener` replaces any earlier listener on this view, so
            // only the most recent branch's callback fires when the fade ends.
            resultLayout.animate().alpha(1f)
                    .setDuration(2000)
                    .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    startActivity(new Intent(Bible_main.this, Bible_main2.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Starts the shared `fadeInAnimation` only on a correct answer. Its listener exists
            // only if `onClick` has already run at least once.
            fadeInAnimation.start();
        }
        else{
            questionLayout.setAlpha(0.2f);
            resultLayout.setVisibility(View.VISIBLE);
            resultLayout.setBackgroundResource(R.drawable.nexttime);
            resultLayout.animate()
                    .alpha(1f).setDuration(2000)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            startActivity(new Intent(Bible_main.this, Bible_main2.class));
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    /**
     * Posts one point for the current user under score-maker "1". Both callbacks are empty, so the
     * reply is not read and a failure changes nothing on screen.
     */
    void updateScore(String selectedAnswerId)
    {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("action", "updateuserscore");
        params.put("fkscoremakerid", "1");
        params.put("fkuserid", com.ralsaro.pathfinder.Utils.UserSession.userId);
        // The fixed value "1" is sent for every correct answer regardless of which option matched.
        params.put("scorepoints", "1"); //each points coint if answered correctly

        client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {

            }

            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable throwable) {

            }


        });

    }


    /**
     * Requests the current user's quick-fact question. On a reply whose `success` field is the
     * string "true", it fills the screen, sets `correctAnswer`, and starts the 20-second
     * countdown. Other replies leave the screen unfilled and start no timer.
     */
    void loadQuickFactQuestion()
    {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("action", "getquickfactquestion");
        params.put("fkuserid", com.ralsaro.pathfinder.Utils.UserSession.userId);

        client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                try{
                    JSONObject jsonObject = new JSONObject(response);

                    // `getString` throws if `success` is absent. The catch below then shows the
                    // exception message as a toast.
                    if(jsonObject.getString("success").equals("true")){

                        String question = "";
                        String questionDescription = "";
                        String strAnswers = "";

                        JSONArray quickFacts = jsonObject.getJSONArray("data");

                        // The loop bound of 1 reads only the first element of `data`. An empty
                        // array makes `getJSONObject(0)` throw, which lands in the toast catch.
                        for(int counter = 0; counter < 1; counter++){
                            question = quickFacts.getJSONObject(counter).getString("question");
                            questionDescription = quickFacts.getJSONObject(counter).getString("description");
                            // `getString` returns the JSON text of the `answers` value, which is
                            // why the brackets and quotes are stripped next.
                            strAnswers = quickFacts.getJSONObject(counter).getString("answers");
                            correctAnswer = quickFacts.getJSONObject(counter).getString("trueans");
                            // Removes square brackets, and then the next line removes double
                            // quotes. For example, `["Moses","Aaron"]` becomes `Moses,Aaron`,
                            // which splits into two options. An answer text that contains a comma
                            // becomes two rows.
                            strAnswers = strAnswers.replaceAll("\\[|\\]","");
                            strAnswers = strAnswers.replace("\"","");
                            Log.d("objans",strAnswers);

                        }

                        // Splitting on commas keeps any spaces that followed them, so " Aaron"
                        // would display with its leading space.
                        String [] answersArray = strAnswers.split(",");

                        readingText.setText(questionDescription);
                        questionText.setText(question);



                        Log.d("BEFORE","--------------------------- ");
                        for (int ansitr=0; ansitr < answersArray.length; ansitr++)
                        {
                            Log.d("ANSWERS ADDED", "["+ansitr+"]: " + answersArray[ansitr]);

                            // Appends to the `answers` field without clearing it. It is filled
                            // once, because this load runs only from `onCreate`.
                            answers.add(answersArray[ansitr]);
                        }
                        // The adapter is set only on success. Until then the options list is empty
                        // and cannot trigger `checkAnswer`.
                        optionsList.setAdapter(new OptionAdapter(Bible_main.this, answers));

                        // 20 000 ms total with 1 000 ms ticks. Ticks do nothing, and only
                        // `onFinish` matters, moving on to the question.
                        countDownTimer = new CountDownTimer(20000, 1000) {

                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                showQuestion();
                            }
                        }.start();
                    }

                }catch(Exception ex){
                    // Any parse error is shown to the user as a short toast of the exception
                    // message. The reading and question panels keep their layout defaults.
                    Toast.makeText(Bible_main.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

    }


    /**
     * Reachable twice: from the timer finishing and from a tap on the reading text. Cancelling the
     * timer first stops a tap-triggered call from being followed by a second one when the 20
     * seconds run out.
     */
    void showQuestion(){
        // The null check covers a tap that comes before the question load has created the timer.
        if(countDownTimer!=null) countDownTimer.cancel();

        readingLayout.animate().setDuration(1500).alpha(0f).setInterpolator(new FastOutSlowInInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The options container is shown only when the reading panel's 1500 ms fade ends.
                availableOptionsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Runs immediately, not after the fade, so the reading panel stops drawing right away.
        readingLayout.setVisibility(View.INVISIBLE);

        // Brings the question panel from its near-zero start alpha to fully opaque over 1500 ms.
        questionLayout.animate().setDuration(1500).alpha(1f);
    }

    /**
     * Shared click handler for the eight tiles, the reading text and the result overlay. Only the
     * reading text has a case. Every click, from any of these views, then reinstalls the fade
     * listener below.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_read1:
                showQuestion();
                break;
        }

        // `Animation` holds a single listener, so each click replaces the previous one with an
        // identical listener.
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Keeps the overlay unclickable while the fade runs, so a tap on it cannot
                // reinstall the listener mid-animation.
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resultLayout.setClickable(true);
                // Waits 2000 ms on a background thread before opening `Bible_main2` and finishing.
                // An interrupt or other exception during the wait returns without navigating.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(2000);

                            startActivity(new Intent(Bible_main.this, Bible_main2.class));
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();

                        }catch(Exception e) {
                            return;
                        }
                    }
                }).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Renders each option string into a `row_biblequickfectquestion` row. `options` is the same
     * list given to the `ArrayAdapter` superclass, so row count and row text come from one source.
     */
    public class OptionAdapter extends ArrayAdapter<String> {
        ArrayList<String> options;
        private final Activity activity;

        public OptionAdapter(Activity activity, ArrayList<String> options){
            super(activity, R.layout.row_biblequickfectquestion, options);
            this.activity = activity;
            this.options = options;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh row on every call and ignores `convertView`. The parent passed to
            // `inflate` is null, so no parent layout parameters are applied to the row.
            View view = activity.getLayoutInflater().inflate(R.layout.row_biblequickfectquestion, null,true);
            TextView option = (TextView) view.findViewById(R.id.tv_option);
            Log.d("POPQUIZ", "ansopt.get(position):" + options.get(position));
            // Displays the option text only. The 1-based number used for answer checking comes
            // from the row position, not from this text.
            option.setText(options.get(position));

            return view;
        }

    }

}
