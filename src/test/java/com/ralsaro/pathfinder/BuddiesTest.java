/*
 * Drives the study-buddies screen under Robolectric against the test server from ServerTest, with
 * several users signed in and the current user switched between them to check both ends of a buddy
 * request. The helpers open the screen and wait for its answer, read the names the list lays out,
 * submit the add-buddy form and wait for its toast, look up buddy rows on the server, and tap a
 * row with touch events. In each test the last user passed to signIn is the one acting, until
 * logInAs switches to another. Rows inserted straight into the server show up only on screens
 * opened after the insert.
 */
package com.ralsaro.pathfinder;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaro.pathfinder.Study_buddies.Study_buddies_list;
import com.ralsaro.pathfinder.Utils.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Study buddies, with two users or more. */
public class BuddiesTest extends ServerTest {

    /** Switches the logged-in user as signIn does. */
    static void logInAs(String userId) {
        // The same id goes into both the "data" preferences and UserSession.userId, so the two
        // never disagree. apply() writes to disk later, but the in-memory preferences hold the new
        // value at once for the next reader.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("uid", userId).apply();
        UserSession.userId = userId;
    }

    /** The buddies screen once its buddy list has come from the server. */
    static Study_buddies_list openBuddies() throws Exception {
        // setup() runs the activity through create, start and resume. The first wait ends when the
        // list has an adapter, and the second when the pb_dialogue view is GONE, so the screen is
        // returned only after its load has been handled.
        final Study_buddies_list screen = Robolectric.buildActivity(Study_buddies_list.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_studylist);
        waitFor(() -> list.getAdapter() != null);
        waitFor(() -> screen.findViewById(R.id.pb_dialogue).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * Returns the names in the order their rows are laid out. A RecyclerView makes child views
     * only during layout, so the list is first measured and laid out at a fixed 480 by 800 pixels.
     * Without that step getChildCount stays 0. Only rows that fit in those 800 pixels are read.
     */
    static List<String> buddyNames(Study_buddies_list screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_studylist);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_buddies_name)).getText().toString());
        }
        return names;
    }

    /**
     * Opens the add dialog, types the name and submits it. The toast shadow is reset just before
     * the submit, so the wait can end only on a toast raised after it, never on one left from
     * earlier.
     */
    private static void addBuddy(Study_buddies_list screen, String name) throws Exception {
        screen.findViewById(R.id.tv_plusaddbuddy).performClick();
        ((AutoCompleteTextView) screen.findViewById(R.id.et_name)).setText(name);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_add_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * True when a buddies row links userId to buddyId. A link is stored as one row per direction,
     * so the tests call this once for each side.
     */
    private static boolean linked(String userId, String buddyId) {
        for (JSONObject row : server.find("buddies", "userid", userId)) {
            if (row.optString("buddyid").equals(buddyId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a down event and then, 50 ms later, an up event at the centre of the view. The view's
     * left and top are relative to its parent, so the events go to the parent in the parent's
     * coordinates. The tap then passes through the list's own touch dispatch instead of calling
     * the child's click listener directly.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        View parent = (View) view.getParent();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Three users are signed in and the last one sends the request. Typing "BAR" in capitals must
     * suggest exactly the two names that start with those letters, in the order they signed in.
     */
    @Test
    public void typedNamesAreSuggestedAndAddSendsARequestTheOtherAccepts() throws Exception {
        String bart = signIn("bart");
        signIn("barnabas");
        String amos = signIn("amos");
        final Study_buddies_list screen = openBuddies();
        final AutoCompleteTextView name = (AutoCompleteTextView) screen.findViewById(R.id.et_name);
        screen.findViewById(R.id.tv_plusaddbuddy).performClick();
        name.setText("BAR");
        waitFor(() -> name.getAdapter() != null && name.getAdapter().getCount() > 0);
        assertEquals("bart", name.getAdapter().getItem(0));
        assertEquals("barnabas", name.getAdapter().getItem(1));
        assertEquals(2, name.getAdapter().getCount());

        // The toast shows the server's raw JSON answer, and the dialog must close. The new request
        // row is from the sender to the first user, with status "0".
        addBuddy(screen, "bart");
        assertEquals("{\"success\":\"true\",\"message\":\"Request sent to bart\"}", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.add_buddy_dialog).getVisibility());
        JSONObject request = server.first("requests", "fromuserid", amos);
        assertEquals(bart, request.getString("touserid"));
        assertEquals("0", request.getString("status"));

        // As the recipient, the count must reach "1" and the banner must name the sender. Clicking
        // the count opens the request list.
        logInAs(bart);
        final Study_buddies_list other = openBuddies();
        final TextView count = (TextView) other.findViewById(R.id.tv_requestcount);
        waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("amos ADDED YOU AS AN AWESOME STUDY BUDDY", ((TextView) other.findViewById(R.id.tv_firest_request)).getText().toString());
        count.performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.listview_layout).getVisibility());
        ListView requests = (ListView) other.findViewById(R.id.list_request);
        View row = requests.getAdapter().getView(0, null, requests);
        assertEquals("ADD amos AS AN AWESOME STUDY BUDDY", ((TextView) row.findViewById(R.id.tv_request_name)).getText().toString());
        ShadowToast.reset();
        // The count and the list must drop at once, before the answer's toast arrives, because
        // both are asserted ahead of the wait.
        row.findViewById(R.id.iv_yes).performClick();
        assertEquals("0", count.getText().toString());
        assertEquals(0, requests.getAdapter().getCount());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // request is the row object fetched before the answer, read again afterwards, so it must
        // now carry status "2". Buddy rows must exist both ways.
        assertEquals("2", request.getString("status"));
        assertTrue(linked(amos, bart) && linked(bart, amos));
        // Each side, on a freshly opened screen, then lists only the other as a buddy.
        assertEquals(Arrays.asList("amos"), buddyNames(openBuddies()));
        logInAs(amos);
        assertEquals(Arrays.asList("bart"), buddyNames(openBuddies()));
    }

    /**
     * The current user starts with two pending requests and an existing two-way link to the first
     * user. The buddy list must show that link.
     */
    @Test
    public void noDropsTheRequestAndATappedBuddyIsDeletedOnlyWhenConfirmed() throws Exception {
        String dan = signIn("dan");
        String eli = signIn("eli");
        String fay = signIn("fay");
        server.insert("requests", new JSONObject().put("fromuserid", dan).put("touserid", fay).put("status", "0"));
        JSONObject fromEli = server.insert("requests", new JSONObject().put("fromuserid", eli).put("touserid", fay).put("status", "0"));
        server.insert("buddies", new JSONObject().put("userid", fay).put("buddyid", dan));
        server.insert("buddies", new JSONObject().put("userid", dan).put("buddyid", fay));
        final Study_buddies_list screen = openBuddies();
        final TextView count = (TextView) screen.findViewById(R.id.tv_requestcount);
        waitFor(() -> "2".equals(count.getText().toString()));
        ListView requests = (ListView) screen.findViewById(R.id.list_request);
        // Position 1 must be the second inserted request, so the adapter is expected to keep the
        // server's insertion order.
        View row = requests.getAdapter().getView(1, null, requests);
        assertEquals("ADD eli AS AN AWESOME STUDY BUDDY", ((TextView) row.findViewById(R.id.tv_request_name)).getText().toString());
        ShadowToast.reset();
        // Declining sets that request to status "1", creates no buddy rows for its sender, and
        // leaves one request in the list.
        row.findViewById(R.id.iv_not).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("1", fromEli.getString("status"));
        assertTrue(server.find("buddies", "userid", eli).isEmpty());
        assertEquals(1, requests.getAdapter().getCount());

        assertEquals(Arrays.asList("dan"), buddyNames(screen));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_studylist);
        // Tapping the buddy opens the edit dialog. Its first yes only closes the dialog, and the
        // unchanged server.posts shows that no request was sent.
        tap(list.getChildAt(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_view_edit).getVisibility());
        int posts = server.posts;
        screen.findViewById(R.id.iv_dialog_yes).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_view_edit).getVisibility());
        assertEquals(posts, server.posts);

        // Deleting takes two steps: no on the edit dialog shows the confirmation, and its final
        // yes deletes. The list reload puts in a new adapter object, so the wait compares adapter
        // identity and then checks that both link rows are gone.
        tap(list.getChildAt(0));
        screen.findViewById(R.id.iv_dialog_no).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_dialog_conform_yes).getVisibility());
        final RecyclerView.Adapter before = list.getAdapter();
        screen.findViewById(R.id.iv_dialog_final_yes).performClick();
        waitFor(() -> list.getAdapter() != before);
        assertTrue(buddyNames(screen).isEmpty());
        assertTrue(!linked(fay, dan) && !linked(dan, fay));
    }

    /**
     * Two pending requests, and the server set to answer 500 with an empty body. Accepting one
     * must still lower the count to "1" straight away, and the failed answer must then be reported
     * by a toast.
     */
    @Test
    public void eachAnswerLowersTheRequestCountAndAnAnswerThatFailsIsTold() throws Exception {
        String gus = signIn("gus");
        String hal = signIn("hal");
        String ivy = signIn("ivy");
        server.insert("requests", new JSONObject().put("fromuserid", gus).put("touserid", ivy).put("status", "0"));
        server.insert("requests", new JSONObject().put("fromuserid", hal).put("touserid", ivy).put("status", "0"));
        final Study_buddies_list screen = openBuddies();
        final TextView count = (TextView) screen.findViewById(R.id.tv_requestcount);
        waitFor(() -> "2".equals(count.getText().toString()));
        ListView requests = (ListView) screen.findViewById(R.id.list_request);
        serverAnswers(500, "");
        ShadowToast.reset();
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.iv_yes).performClick();
        assertEquals("1", count.getText().toString());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not send, please try again", ShadowToast.getTextOfLatestToast());
    }
}
