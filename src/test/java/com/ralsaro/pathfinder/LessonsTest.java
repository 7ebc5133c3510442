/*
 * Drives the Bible reader and Faith Builder screens under Robolectric against the test server
 * inherited from ServerTest. The tests check which of each lesson's four levels show as open, what
 * opening a level shows, and what finishing a level writes to the server's progress table. Helpers
 * wait for the five-row lesson list, read a row's locks as a four-character string, and narrow
 * progress rows to one user and kind. A typical test signs in, seeds progress, builds a list
 * activity and taps a lock. It then builds the next activity from the intent the previous one
 * started, so each screen receives only what the one before put in its intent.
 */
package com.ralsaro.pathfinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible_Reader.Bible_reader_notelist;
import com.ralsaro.pathfinder.Bible_Reader.Bible_readermain;
import com.ralsaro.pathfinder.FaithBuilder.FaithQuestion1Activity;
import com.ralsaro.pathfinder.FaithBuilder.Faithhomemain;
import com.ralsaro.pathfinder.FaithBuilder.FaithquestiontickActivity;
import com.ralsaro.pathfinder.Utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Lessons: Bible reading and the Faith Builder, jobs C 11 to 15. */
public class LessonsTest extends ServerTest {

    /**
     * Lock views of a reading row, indexed by level minus one; locks() reads exactly four entries,
     * so this array and the next must each hold four.
     */
    private static final int[] READER_LOCKS = {R.id.iv_scn_lock1, R.id.iv_scn_lock2, R.id.iv_scn_lock3, R.id.iv_scn_lock4};
    /**
     * Faith Builder rows use their own lock views in the same level order, so the two lists are
     * read with different arrays.
     */
    private static final int[] FAITH_LOCKS = {R.id.iv_faith_lock1, R.id.iv_faith_lock2, R.id.iv_faith_lock3, R.id.iv_faith_lock4};
    /**
     * Each level has its own open picture, so a lock counts as open only when it shows the picture
     * for its own level; unlocklevel2 shown on lock 1 would read as locked.
     */
    private static final int[] OPEN = {R.drawable.unlocklevel1, R.drawable.unlocklevel2, R.drawable.unlocklevel3, R.drawable.unlocklevel4};

    /**
     * Gives the drawable resource an image view shows, for comparison with R.drawable ids; the
     * cast fails on any view that is not an ImageView.
     */
    private static int drawn(View image) {
        return drawn(((ImageView) image).getDrawable());
    }


    /** The rows of a lesson list once the server's answer is shown. */
    private static RecyclerView lessons(android.app.Activity activity, int listId) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // An adapter alone is not enough: the wait also needs five laid-out rows, so that row()
        // can reach positions 0 to 4 afterwards.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 5);
        return list;
    }

    /** The four locks of a row as shown: "1" open, "0" locked. */
    private static String locks(View row, int... lockIds) {
        String shown = "";
        for (int level = 0; level < 4; level++) {
            // Builds the string one level at a time: a row showing open pictures on locks 1 and 2
            // only yields "1", "1", "0", "0" and returns "1100".
            shown += drawn(row.findViewById(lockIds[level])) == OPEN[level] ? "1" : "0";
        }
        return shown;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here, so callers pass only rows that lessons() waited for.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<JSONObject> progress(String userId, String kind) {
        // Fetches every progress row of the user, then removes in place the rows of other kinds; a
        // row with no kind reads as an empty string and is dropped for any non-empty kind.
        List<JSONObject> rows = server.find("progress", "userid", userId);
        rows.removeIf(row -> !kind.equals(row.optString("kind")));
        return rows;
    }

    @Test
    public void readingListShowsTheLocksAndOpensOnlyAnOpenLevel() throws Exception {
        signIn("abel");
        Bible_readermain main = Robolectric.buildActivity(Bible_readermain.class).setup().get();
        RecyclerView list = lessons(main, R.id.rv_bible_reader);
        assertEquals("Creation", ((TextView) row(list, 0).findViewById(R.id.tv_leavel)).getText().toString());
        assertEquals("Daniel", ((TextView) row(list, 2).findViewById(R.id.tv_leavel)).getText().toString());
        View noah = row(list, 1);
        // With no progress only level 1 is open, and lock 2 shows the plain lock picture rather
        // than an open one.
        assertEquals("1000", locks(noah, READER_LOCKS));
        assertEquals(R.drawable.singlelocks, drawn(noah.findViewById(R.id.iv_scn_lock2)));

        // A tap on a locked level starts nothing; the open lock 1 then starts the reading screen.
        noah.findViewById(R.id.iv_scn_lock2).performClick();
        assertNull(nextStarted(main));
        noah.findViewById(R.id.iv_scn_lock1).performClick();
        Intent next = nextStarted(main);
        assertEquals(Bible_reader_notelist.class.getName(), next.getComponent().getClassName());

        // The reader is built from the captured intent, so the level number, name and stage it
        // shows come from what the list put in that intent.
        Bible_reader_notelist reader = Robolectric.buildActivity(Bible_reader_notelist.class, next).setup().get();
        assertEquals("1", text(reader, R.id.tv_lvl_no));
        assertEquals("GO-GETTER", text(reader, R.id.tv_lvl_name));
        assertEquals("1", text(reader, R.id.tv_lvl_stage));
        assertEquals(R.drawable.unlocklevel1, drawn(reader.findViewById(R.id.iv_questage_lock)));
        // The verse label fills only after the server answers, so the test waits before reading
        // it.
        waitFor(() -> text(reader, R.id.tv_labelname).length() > 0);
        assertEquals("Genesis 6:8", text(reader, R.id.tv_labelname));
    }
    /** Lets a second of frames pass, drawn as Android draws the window, so a smooth scroll runs. */
    private static void frames(android.app.Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The bitmap behind the canvas is sized to the window, so each draw has real bounds to
        // work in.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 17 ms let about one second of main-looper time pass, and the decor view
        // is drawn once per step, as a frame would be.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            window.draw(canvas);
        }
    }

    /** The quote on the page the pager shows. */
    private static String shownQuote(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The shown page is the child whose left edge equals the pager's scroll offset;
            // mid-scroll or before pages exist none matches and null is returned, which the wait
            // at the call site relies on.
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page.findViewById(R.id.bible_notes)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void readingALevelToItsLastQuoteOpensTheNextLevel() throws Exception {
        String userId = signIn("cain");
        Bible_readermain main = Robolectric.buildActivity(Bible_readermain.class).setup().get();
        lessons(main, R.id.rv_bible_reader);
        row((RecyclerView) main.findViewById(R.id.rv_bible_reader), 0).findViewById(R.id.iv_scn_lock1).performClick();
        Bible_reader_notelist reader = Robolectric.buildActivity(Bible_reader_notelist.class, nextStarted(main)).setup().get();
        ViewPager pager = (ViewPager) reader.findViewById(R.id.vp_bible_notelist);
        waitFor(() -> pager.getAdapter() != null && shownQuote(pager) != null);
        assertEquals("In the beginning God created the heaven and the earth.", shownQuote(pager));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.iv_up).getVisibility());

        // Up moves to the next quote, here from Genesis 1:1 to 1:3, and down moves back; frames()
        // runs after each click so the smooth scroll has settled before the page is read.
        reader.findViewById(R.id.iv_up).performClick();
        frames(reader);
        assertEquals("And God said, Let there be light: and there was light.", shownQuote(pager));
        assertEquals("Genesis 1:3", text(reader, R.id.tv_labelname));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.iv_down).getVisibility());
        reader.findViewById(R.id.iv_down).performClick();
        frames(reader);
        assertEquals("Genesis 1:1", text(reader, R.id.tv_labelname));
        // Moving between quotes before the last one writes no reading progress.
        assertEquals(0, progress(userId, "reading").size());

        reader.findViewById(R.id.iv_up).performClick();
        frames(reader);
        reader.findViewById(R.id.iv_up).performClick();
        frames(reader);
        // Two ups from 1:1 reach 1:31, the last quote; there the up arrow hides and one reading
        // row for lesson 1, level 1 appears.
        assertEquals("Genesis 1:31", text(reader, R.id.tv_labelname));
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.iv_up).getVisibility());
        waitFor(() -> progress(userId, "reading").size() == 1);
        assertEquals("1", progress(userId, "reading").get(0).getString("lessonid"));
        assertEquals("1", progress(userId, "reading").get(0).getString("level"));

        main = Robolectric.buildActivity(Bible_readermain.class).setup().get();
        RecyclerView list = lessons(main, R.id.rv_bible_reader);
        // A fresh list reads "1100" for lesson 1 and leaves lesson 2 at "1000": finishing level 1
        // opens level 2 of that lesson only.
        assertEquals("1100", locks(row(list, 0), READER_LOCKS));
        assertEquals("1000", locks(row(list, 1), READER_LOCKS));
    }

    @Test
    public void fourthReadingLevelOpensAtStageFour() throws Exception {
        String userId = signIn("seth");
        progress(userId, "1", "reading", 3);
        Bible_readermain main = Robolectric.buildActivity(Bible_readermain.class).setup().get();
        // Clicks lock 4 of the first row after progress for level 3 of lesson 1 is seeded; the
        // reader then shows both the level number and the stage as 4.
        row(lessons(main, R.id.rv_bible_reader), 0).findViewById(R.id.iv_scn_lock4).performClick();
        Bible_reader_notelist reader = Robolectric.buildActivity(Bible_reader_notelist.class, nextStarted(main)).setup().get();
        assertEquals("4", text(reader, R.id.tv_lvl_no));
        assertEquals("4", text(reader, R.id.tv_lvl_stage));
    }

    @Test
    public void faithBuilderListShowsItsOwnLocksAndOpensTheQuestions() throws Exception {
        String userId = signIn("ham");
        // Reading progress is seeded for lesson 2, yet the Faith Builder row still reads "1000",
        // so reading progress does not open Faith Builder levels.
        progress(userId, "2", "reading", 1);
        Faithhomemain home = Robolectric.buildActivity(Faithhomemain.class).setup().get();
        RecyclerView list = lessons(home, R.id.rv_faith_list);
        View noah = row(list, 1);
        assertEquals("N2", ((TextView) noah.findViewById(R.id.tv_faith_lvlno)).getText().toString());
        assertEquals("Noah", ((TextView) noah.findViewById(R.id.tv_faithlvlname)).getText().toString());
        assertEquals("1000", locks(noah, FAITH_LOCKS));

        noah.findViewById(R.id.iv_faith_lock2).performClick();
        assertNull(nextStarted(home));
        noah.findViewById(R.id.iv_faith_lock1).performClick();
        assertOpens(home, FaithQuestion1Activity.class);
        // Opening a level stores the lesson id and the level in the session rather than checking
        // them in the intent.
        assertEquals("2", SessionManager.getInstance().getSession().getLessonId());
        assertEquals("1", SessionManager.getInstance().getSession().getCode());
    }

    /** Opens a Faith Builder level from the list, as a tap on its open lock does. */
    private static FaithQuestion1Activity openFaithLevel(int lessonRow, int lockId) throws Exception {
        // A new list activity is built on each call, so its locks reflect the progress stored at
        // that moment.
        Faithhomemain home = Robolectric.buildActivity(Faithhomemain.class).setup().get();
        row(lessons(home, R.id.rv_faith_list), lessonRow).findViewById(lockId).performClick();
        return Robolectric.buildActivity(FaithQuestion1Activity.class, nextStarted(home)).setup().get();
    }

    @Test
    public void faithBuilderQuestionsHandTheirBoxesToTheResult() throws Exception {
        signIn("shem");
        FaithQuestion1Activity questions = openFaithLevel(0, R.id.iv_faith_lock1);
        // Questions appear after the server answers; lesson 1, level 1 fills three of the five
        // slots, so slot 4's text and box stay gone.
        waitFor(() -> questions.findViewById(R.id.tv_faithque_que1).getVisibility() == View.VISIBLE);
        assertEquals("In the beginning God created the heaven and the earth.", text(questions, R.id.tv_faithque_que1));
        assertEquals(View.VISIBLE, questions.findViewById(R.id.chk_faithque_op3).getVisibility());
        assertEquals(View.GONE, questions.findViewById(R.id.tv_faithque_que4).getVisibility());
        assertEquals(View.GONE, questions.findViewById(R.id.chk_faithque_op4).getVisibility());

        questions.findViewById(R.id.chk_faithque_op2).performClick();
        questions.findViewById(R.id.btn_faithque_submit).performClick();
        Intent result = nextStarted(questions);
        assertEquals(FaithquestiontickActivity.class.getName(), result.getComponent().getClassName());
        // arr1 flags the shown slots, 1, 1, 1 then 0, 0, and arr2 flags only box 2, the one ticked
        // before submitting.
        assertArrayEquals(new int[]{1, 1, 1, 0, 0}, result.getIntArrayExtra("arr1"));
        assertArrayEquals(new int[]{0, 1, 0, 0, 0}, result.getIntArrayExtra("arr2"));
    }

    @Test
    public void faithBuilderResultShowsTheCertificateAndOpensTheNextLevel() throws Exception {
        String userId = signIn("japheth");
        // Level 1 of lesson 3 is seeded as done in the Faith Builder, so lock 2 on row 2 is open
        // and the result shows level 2, DOUBLE DIPPER.
        progress(userId, "3", "fb", 1);
        FaithQuestion1Activity questions = openFaithLevel(2, R.id.iv_faith_lock2);
        waitFor(() -> questions.findViewById(R.id.tv_faithque_que2).getVisibility() == View.VISIBLE);
        questions.findViewById(R.id.btn_faithque_submit).performClick();
        FaithquestiontickActivity tick = Robolectric.buildActivity(FaithquestiontickActivity.class, nextStarted(questions)).setup().get();
        assertEquals("2", text(tick, R.id.tv_lvl_no));
        assertEquals("DOUBLE DIPPER", text(tick, R.id.tv_lvl_name));
        assertEquals("2", text(tick, R.id.tv_lvl_stage));
        assertEquals("DOUBLE DIPPER", text(tick, R.id.tv_certi_level));
        assertEquals(R.drawable.unlocklevel2, drawn(tick.findViewById(R.id.iv_questage_lock)));

        // After three seconds the board has faded to alpha 0, the certificate picture shows and
        // the level name is fully opaque; the screen then finishes by itself and returns to the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0f, tick.findViewById(R.id.ll_questiontickbord).getAlpha(), 0f);
        assertEquals(R.drawable.biblecertificate, drawn(tick.findViewById(R.id.img_qback)));
        assertEquals(1f, tick.findViewById(R.id.tv_certi_level).getAlpha(), 0f);
        waitFor(() -> tick.isFinishing());
        assertOpens(tick, Faithhomemain.class);
        // The new row is expected second, after the seeded level 1 row, and holds level 2.
        assertEquals("2", progress(userId, "fb").get(1).getString("level"));

        Faithhomemain home = Robolectric.buildActivity(Faithhomemain.class).setup().get();
        // With levels 1 and 2 done, row 2 reads "1110": the level after each completed level is
        // open.
        assertEquals("1110", locks(row(lessons(home, R.id.rv_faith_list), 2), FAITH_LOCKS));
    }
    @Test
    public void faithBuilderResultTellsWhenTheLevelIsNotSaved() throws Exception {
        signIn("enos");
        FaithQuestion1Activity questions = openFaithLevel(0, R.id.iv_faith_lock1);
        waitFor(() -> questions.findViewById(R.id.tv_faithque_que1).getVisibility() == View.VISIBLE);
        questions.findViewById(R.id.btn_faithque_submit).performClick();
        Intent result = nextStarted(questions);
        // The 500 answer is set after the questions screen has started the result, so only the
        // result screen's save meets it.
        serverAnswers(500, "");
        FaithquestiontickActivity tick = Robolectric.buildActivity(FaithquestiontickActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A failed save shows a toast and keeps the result screen open rather than going back to
        // the list.
        waitFor(() -> "Could not save this level, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tick.isFinishing());

        // With no active network, a result screen built from the same intent shows the
        // no-connection message and also stays open.
        shadowOf((ConnectivityManager) tick.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FaithquestiontickActivity offline = Robolectric.buildActivity(FaithquestiontickActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ConnectionAlerts.noConnectionMessage, ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void eachKindOpensTheLevelAfterTheOneCompletedForThatUserAndLesson() throws Exception {
        String other = signIn("lot");
        String userId = signIn("abram");
        // Level 1 is open, plus the level after each completed one: reading levels 1 and 2 done on
        // lesson 1 give "1110", and level 3 alone on lesson 3 gives "1001" with levels 2 and 3
        // locked. The other user's row and the fb row leave reading row 1 at "1000", while that fb
        // row opens faith row 1 to "1100".
        String[][] done = {{userId, "1", "reading", "1"}, {userId, "1", "reading", "2"}, {userId, "2", "fb", "1"},
                {userId, "3", "reading", "3"}, {other, "2", "reading", "1"}};
        for (String[] row : done) {
            server.insert("progress", new JSONObject().put("userid", row[0]).put("lessonid", row[1]).put("kind", row[2]).put("level", row[3]));
        }
        RecyclerView reading = lessons(Robolectric.buildActivity(Bible_readermain.class).setup().get(), R.id.rv_bible_reader);
        assertEquals("1110", locks(row(reading, 0), READER_LOCKS));
        assertEquals("1000", locks(row(reading, 1), READER_LOCKS));
        assertEquals("1001", locks(row(reading, 2), READER_LOCKS));
        RecyclerView faith = lessons(Robolectric.buildActivity(Faithhomemain.class).setup().get(), R.id.rv_faith_list);
        assertEquals("1000", locks(row(faith, 0), FAITH_LOCKS));
        assertEquals("1100", locks(row(faith, 1), FAITH_LOCKS));
        assertEquals("1000", locks(row(faith, 2), FAITH_LOCKS));
    }
}
