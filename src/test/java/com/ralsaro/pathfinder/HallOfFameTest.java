/*
 * Checks the hall of fame and the screens it leads to: the padded award total, the gallery floors
 * with pictures that flip, the collection and master icons, the stats pager with its mountain
 * picture, and the chain of award pages walked by swipes. rows and seedAda put known data on the
 * test server, and hallOfFame opens the hall and waits for its answer. swipe fakes a horizontal
 * fling by feeding a down and an up event straight to an activity's onTouchEvent, and assertSwipes
 * checks whether that fling opened a screen. The collection and stats screens depend on the hall's
 * loaded awards, so tests open hallOfFame() before them and open it again after adding progress.
 */
package com.ralsaro.pathfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.Holloframe.Gallria.Gallariya2_activity;
import com.ralsaro.pathfinder.Holloframe.Gallria.Gallariya_Activity;
import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.Actionawards;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.Award2;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.Award3;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.Award4;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.Award5;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.MasterBadgePage;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.MasterLockPage;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.PledgePage;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.SummaryPageOne;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.SummaryPageTwo;
import com.ralsaro.pathfinder.Holloframe.mycollection.My_Collection_Main;
import com.ralsaro.pathfinder.Holloframe.mycollection.My_collection_MasterActivity;
import com.ralsaro.pathfinder.Holloframe.mycollection.My_collection_detailActivity;
import com.ralsaro.pathfinder.Holloframe.mycollection.My_collection_second;
import com.ralsaro.pathfinder.Utils.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Hall of fame, gallery, collection and stats: jobs F 27 to 30. */
public class HallOfFameTest extends ServerTest {

    /**
     * Inserts count rows into table. Each row is a new JSONObject built from fields read as name,
     * value pairs. For example, rows("notes", 3, "userid", id) adds three rows, each {"userid":
     * id}. A count of 0 adds nothing.
     */
    static void rows(String table, int count, String... fields) throws Exception {
        for (int i = 0; i < count; i++) {
            JSONObject row = new JSONObject();
            for (int f = 0; f < fields.length; f += 2) {
                row.put(fields[f], fields[f + 1]);
            }
            server.insert(table, row);
        }
    }

    /**
     * A user who read all of lesson 1 and half of lesson 2, passed all Faith Builder levels of
     * lesson 1 and the first of lesson 3, wrote 3 notes, scored 10 + 2 quick-fact points, has 2
     * buddies, answered 2 pin challenges right and 1 wrong, sent 1 share and received 2.
     */
    static String seedAda() throws Exception {
        // A bystander with its own reading progress and notes is seeded first, so the counts
        // checked later must belong to the seeded user alone and not be table totals. The
        // uptimeMillis suffix gives each call user names that differ from those of earlier calls.
        String other = signIn("bystander" + SystemClock.uptimeMillis());
        progress(other, "2", "reading", 1, 2, 3, 4);
        rows("notes", 2, "userid", other);
        String ada = signIn("ada" + SystemClock.uptimeMillis());
        progress(ada, "1", "reading", 1, 2, 3, 4);
        progress(ada, "1", "fb", 1, 2, 3, 4);
        progress(ada, "2", "reading", 1, 2);
        progress(ada, "3", "fb", 1);
        rows("notes", 3, "userid", ada);
        rows("scores", 1, "userid", ada, "scoremakerid", "1", "points", "10");
        rows("scores", 1, "userid", ada, "scoremakerid", "1", "points", "2");
        // Each direction of the link is inserted twice, so there are two buddy rows each way, all
        // pointing at the same bystander.
        rows("buddies", 2, "userid", ada, "buddyid", other);
        rows("buddies", 2, "userid", other, "buddyid", ada);
        rows("pinanswers", 2, "userid", ada, "question", "q", "anstype", "1");
        rows("pinanswers", 1, "userid", ada, "question", "q", "anstype", "0");
        rows("shares", 1, "fromuserid", ada, "touserid", other, "type", "3");
        rows("shares", 2, "fromuserid", other, "touserid", ada, "type", "1");
        return ada;
    }

    /** Opens the hall of fame and waits until the award answer has been shown. */
    static Holoframemain hallOfFame() throws Exception {
        // The count view is checked for any text at all. Even a user with no awards gets "00", so
        // the wait ends once the answer has been shown, whatever the total.
        final Holoframemain hall = Robolectric.buildActivity(Holoframemain.class).setup().get();
        final TextView count = (TextView) hall.findViewById(R.id.tv_awardcount);
        waitFor(() -> count.getText().length() > 0);
        return hall;
    }


    /**
     * Reads the text of the view with that id under root. The cast throws if that view is not a
     * TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    /**
     * The down event is at fromX and the up event 100 ms later at toX, with only a 10-pixel
     * vertical drift, so the gesture reads as horizontal. From 300 to 100 is a 200-pixel move to
     * the left.
     */
    static void swipe(Activity activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 210, 0));
    }

    /**
     * With opened null, no activity may start and the page must stay open. Otherwise the next
     * started intent must target opened and the page must be finishing. The tests treat 100 pixels
     * (300 to 200) as too short, 200 pixels as a swipe, and an equal from and to as no swipe.
     */
    static void assertSwipes(Activity page, float fromX, float toX, Class<?> opened) {
        swipe(page, fromX, toX);
        if (opened == null) {
            assertNull(nextStarted(page));
            assertFalse(page.isFinishing());
        } else {
            assertOpens(page, opened);
            assertTrue(page.isFinishing());
        }
    }

    /**
     * A user with no data must see "00". After seeding, the hall is opened again on the new data.
     */
    @Test
    public void hallOfFameShowsThePaddedTotalAndOpensItsScreens() throws Exception {
        signIn("newcomer");
        assertEquals("00", text(hallOfFame(), R.id.tv_awardcount));

        seedAda();
        Holoframemain hall = hallOfFame();
        // 9 awards, 5 dynamix awards and the pin collector award are held.
        assertEquals("15", text(hall, R.id.tv_awardcount));
        assertEquals(View.GONE, hall.findViewById(R.id.progress).getVisibility());
        int[] icons = {R.id.iv_hf1ic, R.id.iv_collection, R.id.iv_mystatus, R.id.iv_allthing_footer};
        Class<?>[] screens = {Gallariya_Activity.class, My_Collection_Main.class, Actionawards.class, Bible_main2.class};
        // Icons and screens are paired by index. Each click's intent is checked before the next
        // click. Finishing is checked once after the loop, since the first click already finishes
        // the hall.
        for (int i = 0; i < icons.length; i++) {
            hall.findViewById(icons[i]).performClick();
            assertOpens(hall, screens[i]);
        }
        assertTrue(hall.isFinishing());
    }

    @Test
    public void hallOfFameHidesItsProgressAndSaysSoWhenTheAnswerFails() throws Exception {
        signIn("unlucky");
        // The three failures are HTTP 500 with an empty body, 200 with a body that is not JSON,
        // and 200 with success "false". Each must give the same toast and hide the progress.
        String[] bodies = {"", "oops", "{\"success\":\"false\"}"};
        for (int i = 0; i < bodies.length; i++) {
            serverAnswers(i == 0 ? 500 : 200, bodies[i]);
            // The toast count is taken before the screen is built, so the wait ends on a new toast
            // even when its text matches the previous one.
            final int shown = ShadowToast.shownToastCount();
            Holoframemain hall = Robolectric.buildActivity(Holoframemain.class).setup().get();
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("Could not load, please try again", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, hall.findViewById(R.id.progress).getVisibility());
            // With no awards, the collection and the stats, which read them, do not open.
            hall.findViewById(R.id.iv_collection).performClick();
            hall.findViewById(R.id.iv_mystatus).performClick();
            assertNull(nextStarted(hall));
            // Called at the end of each pass, before the next pass sets its own failing answer.
            pointAtServer();
        }
    }

    /**
     * The floor list has five floors. The floor at position 1 carries the challenge title, and
     * clicking that title opens the pictures with "positionlevel" set to the position as a string,
     * then finishes the floor list.
     */
    @Test
    public void galleryFloorOpensPicturesThatFlipAndALongSwipeReturns() {
        Gallariya_Activity gallery = Robolectric.buildActivity(Gallariya_Activity.class).setup().get();
        RecyclerView floors = (RecyclerView) gallery.findViewById(R.id.rv_galariya);
        assertEquals(5, floors.getAdapter().getItemCount());
        View second = floors.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("CHALLENGE LEVEL FLOOR", text(second, R.id.tv_level_titlte));
        second.findViewById(R.id.tv_level_titlte).performClick();
        Intent opened = nextStarted(gallery);
        assertEquals(Gallariya2_activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("positionlevel"));
        assertTrue(gallery.isFinishing());

        // The pictures screen is built from the very intent that was sent. It pages through four
        // pictures, each a main image with a detail image, and clicking either one swaps which of
        // the two is visible.
        Gallariya2_activity pictures = Robolectric.buildActivity(Gallariya2_activity.class, opened).setup().get();
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewPager_gall);
        assertEquals(4, pager.getAdapter().getCount());
        ImageView picture = (ImageView) pager.findViewById(R.id.imgs_main);
        ImageView detail = (ImageView) pager.findViewById(R.id.imgs_msg);
        assertEquals(R.drawable.clf1, drawn(picture.getDrawable()));
        assertEquals(R.drawable.clfp1, drawn(detail.getDrawable()));
        picture.performClick();
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(View.VISIBLE, detail.getVisibility());
        detail.performClick();
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, detail.getVisibility());

        // A 100-pixel swipe does nothing, and a 200-pixel leftward swipe goes back to the floors.
        // On a new floor list, a rightward swipe goes back to the hall of fame.
        assertSwipes(pictures, 300, 200, null);
        assertSwipes(pictures, 300, 100, Gallariya_Activity.class);
        gallery = Robolectric.buildActivity(Gallariya_Activity.class).setup().get();
        assertSwipes(gallery, 100, 300, Holoframemain.class);

        // Level 2 opens on its own first picture, the one its first detail belongs to.
        pager = (ViewPager) Robolectric.buildActivity(Gallariya2_activity.class, new Intent().putExtra("positionlevel", "2")).setup().get().findViewById(R.id.viewPager_gall);
        assertEquals(R.drawable.csa1, drawn(((ImageView) pager.findViewById(R.id.imgs_main)).getDrawable()));
        assertEquals(R.drawable.csap1, drawn(((ImageView) pager.findViewById(R.id.imgs_msg)).getDrawable()));
    }

    @Test
    public void collectionEnablesTheIconsHeldAndOpensTheirScreens() throws Exception {
        // Levels 1 and 2 of lesson 1 (sortorder 1) read: pledge 2, nothing of lessons 2 to 5,
        // go-getter and double dipper 1, over achiever and dare devil 0, no combo, no master.
        String sam = signIn("sam" + SystemClock.uptimeMillis());
        // Progress is recorded on the server first, and the hall is opened afterwards so the
        // collection reads awards loaded from that progress.
        progress(sam, "1", "reading", 1, 2);
        hallOfFame();
        My_Collection_Main collection = Robolectric.buildActivity(My_Collection_Main.class).setup().get();
        assertEquals("04", text(collection, R.id.tv_collection_no));
        int[] emblems = {R.id.iv_pledge, R.id.iv_law, R.id.iv_aim, R.id.iv_motto, R.id.iv_song};
        // Only the pledge icon must be fully opaque and clickable. performClick returns true only
        // when a click listener ran, so each 0.5-alpha icon must have no listener.
        for (int i = 0; i < emblems.length; i++) {
            View emblem = collection.findViewById(emblems[i]);
            assertEquals(i == 0 ? 1f : 0.5f, emblem.getAlpha(), 0);
            assertEquals(i == 0, emblem.performClick());
        }
        // The pledge click starts exactly one screen and sets UserSession.selectedAward to "1".
        assertOpens(collection, My_collection_second.class);
        assertNull(nextStarted(collection));
        assertEquals("1", UserSession.selectedAward);

        My_collection_second second = Robolectric.buildActivity(My_collection_second.class).setup().get();
        // Idling for 3 seconds runs main-looper tasks posted with delays up to that long, so
        // anything the screen fills in late is in place before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ImageView footer = (ImageView) second.findViewById(R.id.iv_collection2_footer);
        // Held challenge levels show their button pictures and unheld ones show lock pictures, in
        // line with the counts named above.
        assertEquals(R.drawable.pledgebaseicon, drawn(footer.getBackground()));
        assertEquals(1f, footer.getAlpha(), 0);
        assertEquals(R.drawable.btn_go_getter, drawn(((ImageView) second.findViewById(R.id.iv_goGetter)).getDrawable()));
        assertEquals(R.drawable.btn_double_dipper, drawn(((ImageView) second.findViewById(R.id.iv_doubleDipper)).getDrawable()));
        assertEquals(R.drawable.overachiever_lock, drawn(((ImageView) second.findViewById(R.id.iv_overAchiever)).getDrawable()));
        assertEquals(R.drawable.prettyface_lock, drawn(((ImageView) second.findViewById(R.id.iv_dareDevilInAPrettyFace)).getDrawable()));

        // The collection footer opens the master screen. With no combo yet, the first master icon
        // has no click listener and the second is dimmed.
        collection.findViewById(R.id.iv_collection_footer).performClick();
        assertOpens(collection, My_collection_MasterActivity.class);
        My_collection_MasterActivity master = Robolectric.buildActivity(My_collection_MasterActivity.class).setup().get();
        assertFalse(master.findViewById(R.id.iv_mastericon1).performClick());
        assertEquals(0.5f, master.findViewById(R.id.iv_mastericon2).getAlpha(), 0);

        // All of lesson 3 read and passed as well: combo 1, master 1.
        progress(sam, "3", "reading", 1, 2, 3, 4);
        progress(sam, "3", "fb", 1, 2, 3, 4);
        // The hall is opened again so the master screen sees the new combo and master awards.
        hallOfFame();
        master = Robolectric.buildActivity(My_collection_MasterActivity.class).setup().get();
        String[] actions = {"start", "master"};
        int[] pictures = {R.drawable.combo1, R.drawable.master1};
        // Icon 1 must send action "start" and icon 2 action "master". A detail screen built from
        // each intent must show combo1 or master1 in the same order.
        for (int i = 0; i < 2; i++) {
            master.findViewById(i == 0 ? R.id.iv_mastericon1 : R.id.iv_mastericon2).performClick();
            Intent opened = nextStarted(master);
            assertEquals(actions[i], opened.getStringExtra("action"));
            My_collection_detailActivity detail = Robolectric.buildActivity(My_collection_detailActivity.class, opened).setup().get();
            assertEquals(pictures[i], drawn(((ImageView) detail.findViewById(R.id.iv_collections)).getDrawable()));
        }
    }

    /**
     * Jumps the pager to index without animation and idles the looper so the page fragment gets
     * its view. Returns the view of the first fragment of the given type that has one, and fails
     * the test if none does.
     */
    private static View page(Actionawards stats, int index, Class<?> type) {
        ((ViewPager) stats.findViewById(R.id.hfpager)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : stats.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        fail("no page " + type.getSimpleName());
        return null;
    }

    @Test
    public void statsShowEveryCountByTheRulesAndTheMountainOfTheHighestLevel() throws Exception {
        seedAda();
        hallOfFame();
        Actionawards stats = Robolectric.buildActivity(Actionawards.class).setup().get();
        // Counts are padded to two digits. Notes show "03" from the user's three notes, with the
        // bystander's two not counted, and the savvy count shows "12" from the 10 + 2 points.
        View summary = page(stats, 0, SummaryPageOne.class);
        int[] dynamix = {R.id.tv_notes, R.id.tv_savvy, R.id.tv_inspire, R.id.tv_collection, R.id.tv_maker, R.id.tv_chowdown};
        String[] counts = {"03", "12", "01", "08", "02", "02"};
        for (int i = 0; i < dynamix.length; i++) {
            assertEquals(counts[i], text(summary, dynamix[i]));
        }
        View levels = page(stats, 1, SummaryPageTwo.class);
        int[] challenge = {R.id.tv_gogetter, R.id.tv_double, R.id.tv_over_archive, R.id.tv_pretty_face};
        counts = new String[]{"04", "03", "02", "02"};
        for (int i = 0; i < challenge.length; i++) {
            assertEquals(counts[i], text(levels, challenge[i]));
        }
        View pledge = page(stats, 2, PledgePage.class);
        int[] emblems = {R.id.tv_pledge, R.id.tv_law, R.id.tv_aim, R.id.tv_motto, R.id.tv_song};
        counts = new String[]{"08", "02", "01", "00", "00"};
        for (int i = 0; i < emblems.length; i++) {
            assertEquals(counts[i], text(pledge, emblems[i]));
        }
        View badges = page(stats, 3, MasterBadgePage.class);
        assertEquals(R.drawable.aluxxcomboiconul, drawn(badges.findViewById(R.id.iv_mastericon1).getBackground()));
        assertEquals(R.drawable.quartzcomboicon, drawn(badges.findViewById(R.id.iv_mastericon2).getBackground()));
        View locks = page(stats, 4, MasterLockPage.class);
        assertEquals(R.drawable.mystatsmasteraluxxlk, drawn(locks.findViewById(R.id.iv_mastericon1).getBackground()));
        assertEquals(R.drawable.mystatsmasterquartzlkl, drawn(locks.findViewById(R.id.iv_mastericon2).getBackground()));

        // The share logo swaps the content for the mountain, which must show mounten_5.
        stats.findViewById(R.id.rl_sharelogo).performClick();
        View mountain = stats.findViewById(R.id.iv_mounten);
        assertEquals(View.VISIBLE, mountain.getVisibility());
        assertEquals(View.GONE, stats.findViewById(R.id.rl_content).getVisibility());
        assertEquals(R.drawable.mounten_5, drawn(mountain.getBackground()));
        // A rightward swipe while the mountain shows only restores the content and the logo,
        // opening nothing. A leftward swipe then opens the next award page.
        assertSwipes(stats, 100, 300, null);
        assertEquals(View.GONE, mountain.getVisibility());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.rl_content).getVisibility());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.rl_sharelogo).getVisibility());
        assertSwipes(stats, 300, 100, Award2.class);
    }

    @Test
    public void awardPagesWalkByHorizontalSwipes() {
        // The chain is padded with Actionawards before and null after, so chain[i - 1] and chain[i
        // + 1] always exist. The loop walks Award2 to Award5. For Award5 the next entry is null,
        // so a leftward swipe there must open nothing.
        Class<?>[] chain = {Actionawards.class, Award2.class, Award3.class, Award4.class, Award5.class, null};
        for (int i = 1; i < 5; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) chain[i];
            // Each swipe gets a freshly built page, because a swipe that opens a screen also
            // finishes the page it came from.
            assertSwipes(Robolectric.buildActivity(screen).setup().get(), 300, 100, chain[i + 1]);
            assertSwipes(Robolectric.buildActivity(screen).setup().get(), 100, 300, chain[i - 1]);
            assertSwipes(Robolectric.buildActivity(screen).setup().get(), 200, 200, null);
        }
    }
}
