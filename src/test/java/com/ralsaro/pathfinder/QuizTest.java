/*
 * Runs the pin challenge on Home_main and the Bible quick fact on Bible_main against the shared
 * server, advancing the paused main looper with idleFor to reach timed steps. challenge seeds the
 * pin stage preference, opens Home and waits until a question is shown. answer taps rows by child
 * position among the laid-out views. assertAnswered waits for the user's pinanswers row and
 * requires exactly one. Type one questions are judged on the tap and type two when the countdown
 * ends. The quick-fact tests check the score row the server stores, or that none is stored.
 */
package com.ralsaro.pathfinder;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaro.pathfinder.Bible.Bible_main;
import com.ralsaro.pathfinder.Bible.Bible_main2;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pin challenge and the Bible quick fact: jobs B 8 and 9. */
public class QuizTest extends ServerTest {

    /**
     * Advances the main looper clock by the given milliseconds and runs what falls due. idleFor(0)
     * runs only what is already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens Home at pin stage 5 and waits for the challenge's question. */
    private static Home_main challenge() throws Exception {
        // The stage must be stored before Home is built, since Home is set up inside
        // buildActivity(...).setup().
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .edit().putInt("pinstage", 4).apply();
        final Home_main home = Robolectric.buildActivity(Home_main.class).setup().get();
        // The null check covers the moment before the challenge layout, with its question view, is
        // in place.
        waitFor(() -> home.findViewById(R.id.tv_question) != null
                && ((TextView) home.findViewById(R.id.tv_question)).getText().length() > 0);
        // Runs tasks already posted so the answer rows are in place before the caller taps them.
        idleFor(0);
        return home;
    }

    private static String question(Home_main home) {
        return ((TextView) home.findViewById(R.id.tv_question)).getText().toString();
    }

    private static View answer(Home_main home, int position) {
        // getChildAt counts only rows currently laid out, not adapter positions. After a scroll,
        // the last visible row is reached as getChildCount() - 1.
        return ((ListView) home.findViewById(R.id.list_answers)).getChildAt(position);
    }


    private static void assertAnswered(String uid, String question, String anstype) throws Exception {
        // Waits for at least one row, then the size check fails the test if the screen posted the
        // answer twice.
        waitFor(() -> !server.find("pinanswers", "userid", uid).isEmpty());
        List<JSONObject> rows = server.find("pinanswers", "userid", uid);
        assertEquals(1, rows.size());
        assertEquals(question, rows.get(0).getString("question"));
        assertEquals(anstype, rows.get(0).getString("anstype"));
    }

    @Test
    public void typeOneChallengeJudgesTheTappedAnswer() throws Exception {
        // Row 1, "The seventh", is the right answer and row 2 is a wrong one. Each run uses a new
        // user so its pinanswers row stands alone.
        int[] taps = {1, 2};
        int[] pictures = {R.drawable.popup_true, R.drawable.popup_nexttime};
        String[] anstypes = {"1", "0"};
        for (int i = 0; i < taps.length; i++) {
            String uid = signIn("cain" + i);
            Home_main home = challenge();
            assertEquals("On which day did God rest?", question(home));
            assertEquals("The seventh", ((TextView) answer(home, 1).findViewById(R.id.tv_ans)).getText().toString());
            answer(home, taps[i]).performClick();
            assertAnswered(uid, "On which day did God rest?", anstypes[i]);
            View popup = home.findViewById(R.id.relative_popup);
            assertEquals(pictures[i], drawn(popup.getBackground()));
            // Eleven seconds runs past the challenge's countdown. The picture the tap chose must
            // not be replaced when time runs out.
            idleFor(11000);
            assertEquals("the countdown leaves the answer's picture", pictures[i], drawn(popup.getBackground()));
        }
    }

    @Test
    public void typeTwoChallengeJudgesTheTicksWhenTheCountdownEnds() throws Exception {
        // Rows 0 and 1 together are the right ticks and row 0 alone is not, giving popup_true with
        // anstype "1" and popup_nexttime with anstype "0".
        int[][] ticks = {{0, 1}, {0}};
        int[] pictures = {R.drawable.popup_true, R.drawable.popup_nexttime};
        String[] anstypes = {"1", "0"};
        for (int i = 0; i < ticks.length; i++) {
            String uid = signIn("lamech" + i);
            // Only the screen from the second call is used; it shows the type-two question
            // asserted next.
            challenge();
            Home_main home = challenge();
            assertEquals("Which of these went into the ark?", question(home));
            for (int row : ticks[i]) {
                answer(home, row).performClick();
            }
            // After 9 seconds nothing is posted and the rows are still shown. After 1.5 seconds
            // more the answer is stored, so the countdown ends between 9 and 10.5 seconds.
            idleFor(9000);
            assertTrue(server.find("pinanswers", "userid", uid).isEmpty());
            assertEquals(View.VISIBLE, home.findViewById(R.id.list_answers).getVisibility());
            idleFor(1500);
            assertAnswered(uid, "Which of these went into the ark?", anstypes[i]);
            assertEquals(pictures[i], drawn(home.findViewById(R.id.relative_popup).getBackground()));
        }
    }

    @Test
    public void typeTwoChallengeCountsTicksOnRowsScrolledOutOfView() throws Exception {
        // Thirty answers, A0 to A29, with only the first and the last marked true in trueans. Both
        // ticks are needed, and they are too far apart to be laid out at once.
        StringBuilder answers = new StringBuilder("\"A0\"");
        StringBuilder trueans = new StringBuilder("1");
        for (int i = 1; i < 30; i++) {
            answers.append(",\"A").append(i).append("\"");
            trueans.append(i == 29 ? ",1" : ",0");
        }
        // Every post now gets this reply. signIn still works because it stores its user through
        // server.insert, not over HTTP.
        serverAnswers(200, "{\"success\":\"true\",\"data\":[{\"subtitle\":\"s\",\"lessionsname\":\"l\",\"question\":\"Q?\","
                + "\"type\":\"2\",\"trueans\":\"[" + trueans + "]\",\"answers\":[" + answers + "]}]}");
        signIn("jubal");
        Home_main home = challenge();
        ListView list = (ListView) home.findViewById(R.id.list_answers);
        // Fewer than 30 laid-out rows proves that row 29 is not a view until the list scrolls.
        assertTrue(list.getChildCount() < 30);
        answer(home, 0).performClick();
        // The tick on row 0 is made before scrolling, so its row leaves the screen. The right
        // picture then shows that the tick was kept.
        list.setSelection(29);
        // Lets the list lay out the rows for its new scroll position.
        idleFor(0);
        answer(home, list.getChildCount() - 1).performClick();
        assertEquals("A29", ((TextView) answer(home, list.getChildCount() - 1).findViewById(R.id.tv_ans)).getText().toString());
        idleFor(10500);
        assertEquals(R.drawable.popup_true, drawn(home.findViewById(R.id.relative_popup).getBackground()));
    }

    @Test
    public void quickFactRightAnswerAfterATapAddsAPoint() throws Exception {
        final String uid = signIn("noah");
        final Bible_main bible = Robolectric.buildActivity(Bible_main.class).setup().get();
        final TextView reading = (TextView) bible.findViewById(R.id.tv_read1);
        // The reading arrives from the server, so the test waits for text before checking it.
        waitFor(() -> reading.getText().length() > 0);
        assertTrue(reading.getText().toString().startsWith("Noah built an ark"));
        // The question panel starts fully transparent and becomes opaque after a tap on the
        // reading.
        assertEquals(0f, bible.findViewById(R.id.rl_question).getAlpha(), 0.01f);

        reading.performClick();
        idleFor(0);
        assertEquals(1f, bible.findViewById(R.id.rl_question).getAlpha(), 0.01f);
        assertEquals("How many days did the rain fall?", ((TextView) bible.findViewById(R.id.tv_question)).getText().toString());
        ListView options = (ListView) bible.findViewById(R.id.list_options);
        assertEquals(View.VISIBLE, bible.findViewById(R.id.ll_chk_opn_available).getVisibility());
        assertEquals("Forty", ((TextView) options.getChildAt(1)).getText().toString());

        // Row 1, "Forty", is the right option and must show scorewin.
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertEquals(R.drawable.scorewin, drawn(bible.findViewById(R.id.rl_winornot).getBackground()));
        // The screen finishes and the score is posted; both are awaited because the post completes
        // off the main thread.
        waitFor(() -> bible.isFinishing() && !server.find("scores", "userid", uid).isEmpty());
        assertOpens(bible, Bible_main2.class);
        JSONObject score = server.find("scores", "userid", uid).get(0);
        // A right answer stores one point with score maker "1".
        assertEquals("1", score.getString("points"));
        assertEquals("1", score.getString("scoremakerid"));
    }

    @Test
    public void quickFactShowsTheQuestionAfterTheWaitAndAWrongAnswerScoresNothing() throws Exception {
        final String uid = signIn("shem");
        final Bible_main bible = Robolectric.buildActivity(Bible_main.class).setup().get();
        final TextView reading = (TextView) bible.findViewById(R.id.tv_read1);
        waitFor(() -> reading.getText().length() > 0);
        assertTrue(reading.getText().toString().startsWith("Noah built an ark"));
        // With no tap, the options are still hidden at 19 seconds and shown by 20.5, so the
        // question appears within that window.
        idleFor(19000);
        assertEquals(View.GONE, bible.findViewById(R.id.ll_chk_opn_available).getVisibility());
        idleFor(1500);
        assertEquals(View.VISIBLE, bible.findViewById(R.id.ll_chk_opn_available).getVisibility());

        ListView options = (ListView) bible.findViewById(R.id.list_options);
        assertEquals("Seven", ((TextView) options.getChildAt(0)).getText().toString());
        // Row 0, "Seven", is wrong: the nexttime picture is shown and no score row is stored.
        options.performItemClick(options.getChildAt(0), 0, 0);
        assertEquals(R.drawable.nexttime, drawn(bible.findViewById(R.id.rl_winornot).getBackground()));
        waitFor(() -> bible.isFinishing());
        assertOpens(bible, Bible_main2.class);
        assertTrue(server.find("scores", "userid", uid).isEmpty());
    }

    @Test
    public void quickFactOpenButtonFansTheTilesOutAndBack() throws Exception {
        signIn("enoch");
        Bible_main bible = Robolectric.buildActivity(Bible_main.class).setup().get();
        // The eight tiles start invisible. Each tap on the open button toggles them between fanned
        // out and gathered back.
        int[] tiles = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8};
        assertEquals(View.INVISIBLE, bible.findViewById(R.id.img1).getVisibility());
        bible.findViewById(R.id.open).performClick();
        idleFor(0);
        HomeTest.assertFanned(bible, tiles, true);
        bible.findViewById(R.id.open).performClick();
        idleFor(0);
        HomeTest.assertFanned(bible, tiles, false);
    }
}
