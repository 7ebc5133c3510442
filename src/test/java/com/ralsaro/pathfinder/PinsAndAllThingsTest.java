/*
 * Drives the pin record screen, the all-things menu, its countdown screen and the link viewer
 * against the in-JVM server set up by ServerTest. The pin test seeds progress, answer, score,
 * share and note rows. It then waits for the screen's spinner to hide and checks each of eight
 * counters, the pin number left in UserSession.selectedPin and the picture Pin_Info draws for it.
 * The countdown tests advance the paused main looper with elapse and read the clock through clock,
 * to check that ticking stops once the screen finishes or is destroyed. UserSession.linkUrl
 * carries the link from the menu to the viewer.
 */
package com.ralsaro.pathfinder;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsaro.pathfinder.Allthing.AllthingMain;
import com.ralsaro.pathfinder.Allthing.AllthingoshkoshActivity;
import com.ralsaro.pathfinder.Allthing.LinkDisplaViewActivity;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.Pin.Pin_Info;
import com.ralsaro.pathfinder.Pin.Pin_recode;
import com.ralsaro.pathfinder.Utils.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static com.ralsaro.pathfinder.HallOfFameTest.progress;
import static com.ralsaro.pathfinder.HallOfFameTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pins, all things, the countdown and the link viewer: jobs F 31 to 34. */
public class PinsAndAllThingsTest extends ServerTest {

    @Test
    public void pinsShowTheEightCountsAndOpenTheirPictures() throws Exception {
        // The uptime suffix keeps this user's name apart from users stored by earlier tests on the
        // same class-wide server.
        String pip = signIn("pip" + SystemClock.uptimeMillis());
        // Lesson 2 gets all eight levels, four of reading and four of Faith Builder, and lesson 3
        // gets one more Faith Builder level. So five Faith Builder levels, three first levels and
        // one complete lesson are expected below.
        progress(pip, "2", "reading", 1, 2, 3, 4);
        progress(pip, "2", "fb", 1, 2, 3, 4);
        progress(pip, "3", "fb", 1);
        // Three right answers and one wrong one, so only rows with anstype "1" make the count of
        // 03.
        rows("pinanswers", 3, "userid", pip, "question", "q", "anstype", "1");
        rows("pinanswers", 1, "userid", pip, "question", "q", "anstype", "0");
        // Two quick-fact scores of 7 and 5 give the 12 expected below.
        rows("scores", 1, "userid", pip, "scoremakerid", "1", "points", "7");
        rows("scores", 1, "userid", pip, "scoremakerid", "1", "points", "5");
        // One share is received and two are sent, and the note belongs to user 1. So the
        // received-share counter must stay at 01 and the note counter at 00 even though other rows
        // exist.
        rows("shares", 1, "fromuserid", "1", "touserid", pip, "type", "2");
        rows("shares", 2, "fromuserid", pip, "touserid", "1", "type", "2");
        rows("notes", 1, "userid", "1");

        final Pin_recode pins = Robolectric.buildActivity(Pin_recode.class).setup().get();
        final android.view.View spinner = pins.findViewById(R.id.progress);
        // The counters are filled only after the server's replies arrive, and the spinner is
        // hidden then.
        waitFor(() -> spinner.getVisibility() == android.view.View.GONE);
        // Index i is pin i + 1: the counter view, its expected text and its picture share one
        // position across the three arrays.
        int[] numbers = {R.id.tv_Biblephilw_no, R.id.tv_honor_no, R.id.tv_ay_no, R.id.tv_back_no,
                R.id.tv_sda_no, R.id.tv_intel_no, R.id.tv_riddle_no, R.id.tv_camping_no};
        // reading levels 4, lessons with all eight levels 1, shares received 1, levels 1 done 3,
        // quick-fact points 12, Faith Builder levels 5, right pin answers 3, notes 0
        String[] counts = {"04", "01", "01", "03", "12", "05", "03", "00"};
        // Drawables matched by position to the counters above, for example index 2 is tv_ay_no,
        // pin "3" and pininfodetailay.
        int[] pictures = {R.drawable.pininfodetail, R.drawable.pininfodthonor, R.drawable.pininfodetailay,
                R.drawable.pininfodback, R.drawable.pininfodtsda, R.drawable.pininfodtintel,
                R.drawable.pininfodtholy, R.drawable.pininfodtcampimg};
        // Each tap must start Pin_Info and store the pin number. assertOpens consumes the started
        // intent, so each pass sees only its own tap.
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(counts[i], text(pins, numbers[i]));
            pins.findViewById(numbers[i]).performClick();
            assertOpens(pins, Pin_Info.class);
            assertEquals(String.valueOf(i + 1), UserSession.selectedPin);
            // A new Pin_Info is built after each tap so that it is set up with the pin just stored
            // in UserSession.selectedPin.
            Pin_Info info = Robolectric.buildActivity(Pin_Info.class).setup().get();
            assertEquals(pictures[i], drawn(info.findViewById(R.id.iv_info_imgset).getBackground()));
        }
        // Opening pin details leaves the record screen running; only the footer finishes it.
        assertFalse(pins.isFinishing());
        // Built after the loop, this screen is set up with pin 8, the last one selected.
        Pin_Info info = Robolectric.buildActivity(Pin_Info.class).setup().get();
        info.findViewById(R.id.iv_pin_footer).performClick();
        assertOpens(info, Bible_main2.class);
        assertTrue(info.isFinishing());
        pins.findViewById(R.id.iv_pin_footer).performClick();
        assertOpens(pins, Bible_main2.class);
        assertTrue(pins.isFinishing());
    }

    @Test
    public void allThingsOpensTheCountdownThePartnerLinksAndTheMenu() {
        // Each tap is followed by assertOpens, which takes the intent off the started queue, so
        // the next check sees only the next tap's screen.
        AllthingMain main = Robolectric.buildActivity(AllthingMain.class).setup().get();
        main.findViewById(R.id.iv_oskosh_logo).performClick();
        assertOpens(main, AllthingoshkoshActivity.class);
        main.findViewById(R.id.iv_adventarue).performClick();
        assertOpens(main, LinkDisplaViewActivity.class);
        // The menu hands the link to LinkDisplaViewActivity through this static, which the link
        // viewer test shows being loaded.
        assertEquals("https://www.resource-shop.example/as30/", UserSession.linkUrl);
        main.findViewById(R.id.iv_adventist).performClick();
        assertOpens(main, LinkDisplaViewActivity.class);
        assertEquals("http://youth-ministry.example/", UserSession.linkUrl);
        assertFalse(main.isFinishing());
        main.findViewById(R.id.iv_allthing_footer).performClick();
        assertOpens(main, Bible_main2.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Joins the hour, minute and second views into one "HH:MM:SS" string for comparison.
     */
    private static String clock(AllthingoshkoshActivity countdown) {
        return text(countdown, R.id.txthour) + ":" + text(countdown, R.id.txtminitue) + ":" + text(countdown, R.id.txtsec);
    }

    /**
     * Advances the main looper's clock by whole seconds and runs every task due by then, so the
     * countdown's posted ticks fire without real waiting.
     */
    private static void elapse(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countdownTicksDownAndStopsWhenLeft() {
        // The first tick, handled before the screen is shown, reads the whole time left.
        org.robolectric.android.controller.ActivityController<AllthingoshkoshActivity> controller =
                Robolectric.buildActivity(AllthingoshkoshActivity.class).create();
        // Running the looper after create alone handles the first tick before start and resume.
        shadowOf(Looper.getMainLooper()).idle();
        AllthingoshkoshActivity countdown = controller.get();
        assertEquals("27:26:05", clock(countdown));
        controller.start().resume().visible();
        // One second of looper time is one tick: 05 becomes 04.
        elapse(1);
        assertEquals("27:26:04", clock(countdown));
        // Sixty-five more seconds take 27:26:04 to 27:24:59, because 26:04 minus 1:05 is 24:59.
        elapse(65);
        assertEquals("27:24:59", clock(countdown));
        countdown.findViewById(R.id.iv_oskosh_footer).performClick();
        assertOpens(countdown, Bible_main2.class);
        assertTrue(countdown.isFinishing());
        // Once the footer has finished the screen, five more seconds must not move the clock.
        elapse(5);
        assertEquals("27:24:59", clock(countdown));

        // A fresh countdown, used to check that system back also stops the ticks.
        countdown = Robolectric.buildActivity(AllthingoshkoshActivity.class).setup().get();
        countdown.onBackPressed();
        assertTrue(countdown.isFinishing());
        // Back only finishes the screen: no other screen is started.
        assertNull(nextStarted(countdown));
        // Whatever the clock reads at the moment of finishing must still be there five seconds
        // later.
        String left = clock(countdown);
        elapse(5);
        assertEquals(left, clock(countdown));
    }

    @Test
    public void countdownStopsWhenTheScreenIsDestroyed() {
        org.robolectric.android.controller.ActivityController<AllthingoshkoshActivity> controller =
                Robolectric.buildActivity(AllthingoshkoshActivity.class).setup();
        // One tick first, so the clock has moved before the screen is torn down.
        elapse(1);
        String left = clock(controller.get());
        // The full pause, stop and destroy sequence; the clock must stay frozen after it.
        controller.pause().stop().destroy();
        elapse(5);
        assertEquals(left, clock(controller.get()));
    }

    @Test
    public void linkViewerLoadsTheLinkReloadsOnASwipeAndReturns() {
        // The link is set before the viewer is built, because the viewer loads it during setup.
        UserSession.linkUrl = "http://youth-ministry.example/";
        LinkDisplaViewActivity viewer = Robolectric.buildActivity(LinkDisplaViewActivity.class).setup().get();
        WebView web = (WebView) viewer.findViewById(R.id.webView);
        assertEquals("http://youth-ministry.example/", shadowOf(web).getLastLoadedUrl());
        // Kept so the test can check that a refresh installs a different WebViewClient.
        WebViewClient first = web.getWebViewClient();

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) viewer.findViewById(R.id.swipe_refresh);
        long now = SystemClock.uptimeMillis();
        // Y positions in pixels: the finger goes down at 20 and drags 380 pixels downward in 50 ms
        // steps, long enough for the layout to start refreshing on release.
        float[] path = {20, 60, 200, 400};
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, path[0], 0));
        for (int i = 1; i < path.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, MotionEvent.ACTION_MOVE, 100, path[i], 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 100, path[path.length - 1], 0));
        assertTrue(refresh.isRefreshing());
        // Robolectric runs no view animations: the end of the spinner's animation hands the
        // refresh to the listener the screen set on the layout, itself.
        ((SwipeRefreshLayout.OnRefreshListener) viewer).onRefresh();
        // The refresh replaces the client and loads the same link again.
        assertNotSame(first, web.getWebViewClient());
        assertEquals("http://youth-ministry.example/", shadowOf(web).getLastLoadedUrl());

        // The back icon returns to the all-things menu and finishes the viewer.
        viewer.findViewById(R.id.iv_back).performClick();
        assertOpens(viewer, AllthingMain.class);
        assertTrue(viewer.isFinishing());
        // A fresh viewer, so that the system back path is checked on its own.
        viewer = Robolectric.buildActivity(LinkDisplaViewActivity.class).setup().get();
        viewer.onBackPressed();
        assertOpens(viewer, AllthingMain.class);
        assertTrue(viewer.isFinishing());
    }
}
