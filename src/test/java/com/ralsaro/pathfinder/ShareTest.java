/*
 * Covers sharing between two or more users. buddies stores the pair in both directions, and menu
 * taps a share-menu icon and returns the intent it starts. openSend builds the send screen and
 * waits for its buddy list, pick chooses a buddy, and sendAndWait taps send and waits for the
 * screen to finish. After a send, tests read the stored shares row, log in as the buddy through
 * BuddiesTest.logInAs and check the buddy's screens. Pager pages are read with page once layOut
 * has given the pager a 480 by 800 size, and settle completes scrolls that are not driven by drawn
 * frames here.
 */
package com.ralsaro.pathfinder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaro.pathfinder.Study_buddies.Studdybuddy_Notification;
import com.ralsaro.pathfinder.Study_buddies.Studdybuddy_bilbe_act;
import com.ralsaro.pathfinder.Study_buddies.Studdybuddy_notes_act;
import com.ralsaro.pathfinder.Study_buddies.Study_buddies_info;
import com.ralsaro.pathfinder.Study_buddies.Study_buddies_list;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.share_insp.Share_Biblelist;
import com.ralsaro.pathfinder.share_insp.Share_OpenNotes;
import com.ralsaro.pathfinder.share_insp.Share_biblenotes;
import com.ralsaro.pathfinder.share_insp.Share_insp_main;
import com.ralsaro.pathfinder.share_insp.Share_notes;
import com.ralsaro.pathfinder.share_insp.Share_notes_with;
import com.ralsaro.pathfinder.share_insp.Share_talk;
import com.ralsaro.pathfinder.share_insp.Share_talk_intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sharing with buddies and what they sent: jobs E 20, 22, 23, 24 and 26, with two users or more. */
public class ShareTest extends ServerTest {


    /** Two users made buddies as the server stores them; the first is logged in. */
    private static String[] buddies(String name, String buddy) throws Exception {
        // The buddy signs in first and the user last, because signIn overwrites the session; so
        // the first returned id is the one logged in.
        String buddyId = signIn(buddy);
        String userId = signIn(name);
        // Buddy rows are stored in both directions so each user finds the other.
        server.insert("buddies", new JSONObject().put("userid", userId).put("buddyid", buddyId));
        server.insert("buddies", new JSONObject().put("userid", buddyId).put("buddyid", userId));
        return new String[]{userId, buddyId};
    }

    /** The share menu tapped at one icon, which sets the share type; returns what it opens. */
    private static Intent menu(int icon) {
        // A new menu per call. Tests read Share_insp_main.shareType afterwards, since the tap
        // stores the type in that static.
        Share_insp_main menu = Robolectric.buildActivity(Share_insp_main.class).setup().get();
        menu.findViewById(icon).performClick();
        return nextStarted(menu);
    }

    /** Share_talk_intent as the share screens open it, once its buddy list has come. */
    private static Share_talk_intent openSend() throws Exception {
        // The "More" extra matches the intent the pep-talk icon starts.
        final Share_talk_intent send = Robolectric.buildActivity(Share_talk_intent.class,
                new Intent().putExtra("type", "More")).setup().get();
        final ListView list = (ListView) send.findViewById(R.id.share_list);
        // The buddy list is filled only after the server replies, so the adapter is null until
        // then.
        waitFor(() -> list.getAdapter() != null);
        return send;
    }

    /** Opens the buddy list and taps the named buddy. */
    private static Share_talk_intent pick(Share_talk_intent send, String buddy) {
        ListView list = (ListView) send.findViewById(R.id.share_list);
        // Tapping the title opens the buddy list.
        send.findViewById(R.id.tv_title).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.list_relative).getVisibility());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row whose item equals the name is tapped; with a null view, only the position
            // drives the selection.
            if (buddy.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // Choosing a buddy puts the name in the title and hides the list again.
        assertEquals(buddy, text(send, R.id.tv_title));
        assertEquals(View.GONE, send.findViewById(R.id.list_relative).getVisibility());
        return send;
    }

    private static void sendAndWait(final Share_talk_intent send) throws Exception {
        send.findViewById(R.id.tv_Send).performClick();
        // The screen finishes once its post has been answered; waitFor keeps the looper running
        // until then.
        waitFor(() -> send.isFinishing());
    }

    @Test
    public void shareMenuOpensNotesBibleAndPepTalkWithTheirType() {
        assertEquals(Share_notes.class.getName(), menu(R.id.iv_share_notes).getComponent().getClassName());
        // Notes, Bible and pep talk set share types "1", "2" and "3" in that order.
        assertEquals("1", Share_insp_main.shareType);
        assertEquals(Share_Biblelist.class.getName(), menu(R.id.iv_share_bible).getComponent().getClassName());
        assertEquals("2", Share_insp_main.shareType);
        Intent talk = menu(R.id.iv_share_talk);
        assertEquals(Share_talk_intent.class.getName(), talk.getComponent().getClassName());
        assertEquals("More", talk.getStringExtra("type"));
        assertEquals("3", Share_insp_main.shareType);
    }

    @Test
    public void eachChannelOpensTheSendScreenWithItsName() {
        int[] icons = {R.id.iv_shareins_mobile, R.id.iv_shareins_mail, R.id.iv_shareins_fb,
                R.id.iv_shareins_twit, R.id.iv_shareins_insta, R.id.iv_shareins_more};
        String[] names = {"Mobile", "Mail", "Facebook", "Twitter", "Instagram", "More"};
        // Both channel screens must map the six icons, in the same order, to the six names passed
        // in the "type" extra.
        for (Class<? extends Activity> screen : new Class[]{Share_talk.class, Share_notes_with.class}) {
            Activity channels = Robolectric.buildActivity(screen).setup().get();
            for (int i = 0; i < icons.length; i++) {
                channels.findViewById(icons[i]).performClick();
                Intent next = nextStarted(channels);
                assertEquals(Share_talk_intent.class.getName(), next.getComponent().getClassName());
                assertEquals(names[i], next.getStringExtra("type"));
            }
        }
        Share_talk_intent send = Robolectric.buildActivity(Share_talk_intent.class,
                new Intent().putExtra("type", "Mail")).setup().get();
        // The send screen shows the channel name it was opened with.
        assertEquals("Mail", text(send, R.id.tv_sharetype));
    }

    @Test
    public void pepTalkSendsOnlyOnceABuddyAndATalkArePickedAndTheBuddyReadsIt() throws Exception {
        String[] ids = buddies("jon", "kim");
        menu(R.id.iv_share_talk);
        Share_talk_intent send = openSend();
        // Only kim is listed, since only kim is jon's buddy.
        assertEquals(1, ((ListView) send.findViewById(R.id.share_list)).getAdapter().getCount());
        assertEquals("select pep-talk", text(send, R.id.main_content));
        // Post count snapshot: tapping send with no buddy chosen, then with a buddy but no talk
        // chosen, must post nothing, as checked further on.
        int posts = server.posts;
        send.findViewById(R.id.tv_Send).performClick();
        pick(send, "kim").findViewById(R.id.tv_Send).performClick();

        send.findViewById(R.id.main_content).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.list_relative_second).getVisibility());
        ListView talks = (ListView) send.findViewById(R.id.share_list_second);
        // Taps on these positions must leave the placeholder text in place; only rows such as
        // position 2 pick a talk.
        for (int blank : new int[]{0, 4, 5, 10, 11}) {
            talks.performItemClick(null, blank, blank);
            assertEquals("select pep-talk", text(send, R.id.main_content));
        }
        talks.performItemClick(null, 2, 2);
        assertEquals("great work", text(send, R.id.main_content));
        assertEquals(View.GONE, send.findViewById(R.id.list_relative_second).getVisibility());
        assertEquals(posts, server.posts);
        sendAndWait(send);
        // The stored row records the buddy, type "3" and the chosen talk's text.
        JSONObject share = server.first("shares", "fromuserid", ids[0]);
        assertEquals(ids[1], share.getString("touserid"));
        assertEquals("3", share.getString("type"));
        assertEquals("great work", share.getString("message"));

        BuddiesTest.logInAs(ids[1]);
        Study_buddies_list buddyList = Robolectric.buildActivity(Study_buddies_list.class).setup().get();
        // The buddy's message icon leads to the screen that lists received pep talks.
        buddyList.findViewById(R.id.relative_bd_msg).performClick();
        assertOpens(buddyList, Study_buddies_info.class);
        Study_buddies_info info = Robolectric.buildActivity(Study_buddies_info.class).setup().get();
        final ListView messages = (ListView) info.findViewById(R.id.list_info);
        waitFor(() -> messages.getAdapter() != null);
        assertEquals(1, messages.getAdapter().getCount());
        // getView builds the first row directly, so its text can be read without laying out the
        // list.
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("jon", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("great work", ((TextView) row.findViewById(R.id.main_title)).getText().toString());
    }

    /** The text of the pager's page at its current item. */
    private static String page(ViewPager pager, int textId) {
        // The pager is laid out first so that its children have positions to compare.
        layOut(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The current page is the child whose top-left corner matches the pager's scroll
            // offset. Null is returned when no child lines up, for example mid-scroll.
            if (child.getLeft() == pager.getScrollX() && child.getTop() == pager.getScrollY()) {
                return ((TextView) child.findViewById(textId)).getText().toString();
            }
        }
        return null;
    }

    /** Lets a smooth scroll of the pager run to its end, as the frames drawn on a device do. */
    private static void settle(ViewPager pager) {
        // Lets a second of looper time pass. The first computeScroll then moves to the scroller's
        // end, and the second, with the scroller finished, completes the scroll.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
    }

    private static void layOut(View view) {
        // Exact specs, so every view gets the same 480 by 800 size no matter what it asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void lessonLevelsShowTheirLocksAnOpenOnePagesItsQuotesAndReachesTheBuddy() throws Exception {
        String[] ids = buddies("lia", "max");
        // With reading level 1 of lesson 1 done, levels 1 and 2 show open locks, and 3 and 4 show
        // locked ones.
        progress(ids[0], "1", "reading", 1);
        menu(R.id.iv_share_bible);
        final Share_Biblelist lessons = Robolectric.buildActivity(Share_Biblelist.class).setup().get();
        final RecyclerView list = (RecyclerView) lessons.findViewById(R.id.rv_sharebible);
        waitFor(() -> list.getAdapter() != null);
        layOut(list);
        View creation = list.getChildAt(0);
        assertEquals("Creation", ((TextView) creation.findViewById(R.id.tv_leavel)).getText().toString());
        int[] locks = {R.id.iv_scn_lock1, R.id.iv_scn_lock2, R.id.iv_scn_lock3, R.id.iv_scn_lock4};
        int[] shown = {R.drawable.unlocklevel1, R.drawable.unlocklevel2, R.drawable.singlelock3, R.drawable.singlesafelocks};
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i], drawn(((ImageView) creation.findViewById(locks[i])).getDrawable()));
        }
        // A locked level opens nothing; the open level 2 opens its quotes.
        creation.findViewById(R.id.iv_scn_lock3).performClick();
        assertNull(nextStarted(lessons));
        creation.findViewById(R.id.iv_scn_lock2).performClick();
        assertOpens(lessons, Share_biblenotes.class);

        final Share_biblenotes level = Robolectric.buildActivity(Share_biblenotes.class).setup().get();
        final ViewPager pager = (ViewPager) level.findViewById(R.id.vp_share_notelist);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("Creation", text(level, R.id.tv_lvl_name));
        assertEquals("N1", text(level, R.id.tv_lvl_no));
        // Level 2 of Creation has two quotes. The label follows the page: Genesis 2:2 first, then
        // 2:3 after the up arrow.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Genesis 2:2", text(level, R.id.tv_labelname));
        assertEquals("And on the seventh day God ended his work which he had made.", page(pager, R.id.bible_notes));
        level.findViewById(R.id.iv_up).performClick();
        settle(pager);
        assertEquals("Genesis 2:3", text(level, R.id.tv_labelname));
        assertEquals("And God blessed the seventh day, and sanctified it.", page(pager, R.id.bible_notes));
        level.findViewById(R.id.iv_share_bible).performClick();
        assertOpens(level, Share_talk_intent.class);

        // Sending from a level stores type "2" with the lesson and level ids, here 1 and 2.
        sendAndWait(pick(openSend(), "max"));
        JSONObject share = server.first("shares", "fromuserid", ids[0]);
        assertEquals("2", share.getString("type"));
        assertEquals("1", share.getString("lessonid"));
        assertEquals("2", share.getString("levelid"));

        BuddiesTest.logInAs(ids[1]);
        final Studdybuddy_bilbe_act quotes = Robolectric.buildActivity(Studdybuddy_bilbe_act.class).setup().get();
        final ViewPager received = (ViewPager) quotes.findViewById(R.id.viewPager_sd_notes);
        // Waits for both quotes, since the adapter can exist before the share's quotes have
        // arrived.
        waitFor(() -> received.getAdapter() != null && received.getAdapter().getCount() == 2);
        assertEquals("Genesis 2:2", text(quotes, R.id.tv_labelname));
        quotes.findViewById(R.id.iv_next).performClick();
        settle(received);
        assertEquals("Genesis 2:3", text(quotes, R.id.tv_labelname));
        assertEquals("And God blessed the seventh day, and sanctified it.", page(received, R.id.bible_notes));
    }

    @Test
    public void fourthLessonLevelOpensAtTierFour() throws Exception {
        String userId = signIn("uma");
        // Reading level 3 done opens level 4, which the level screen shows as stage "4" with the
        // unlocked tier-four picture.
        progress(userId, "1", "reading", 3);
        Share_Biblelist lessons = Robolectric.buildActivity(Share_Biblelist.class).setup().get();
        final RecyclerView list = (RecyclerView) lessons.findViewById(R.id.rv_sharebible);
        waitFor(() -> list.getAdapter() != null);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.iv_scn_lock4).performClick();
        assertOpens(lessons, Share_biblenotes.class);
        Share_biblenotes level = Robolectric.buildActivity(Share_biblenotes.class).setup().get();
        assertEquals("4", text(level, R.id.tv_lvl_stage));
        assertEquals(R.drawable.unlocklevel4, drawn(((ImageView) level.findViewById(R.id.iv_questage_lock)).getDrawable()));
    }

    @Test
    public void noteSentIsCountedByTypeForItsBuddyAndPagedInTheNotesViewer() throws Exception {
        String[] ids = buddies("ned", "ola");
        JSONObject note = server.insert("notes", new JSONObject().put("userid", ids[0]).put("topic", "Ark")
                .put("label", "Faith").put("rating", "2").put("notetext", "Noah built the ark"));
        // The image path is built from the note's server id. The bytes stored under it in
        // server.images are what the notes viewer loads.
        note.put("image", "/noteimages/" + note.getString("id") + ".png");
        server.images.put(note.getString("image"), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        menu(R.id.iv_share_notes);
        // The extras carry the note the way the notes list passes it, including the full image URL
        // on this server.
        Share_OpenNotes open = Robolectric.buildActivity(Share_OpenNotes.class, new Intent()
                .putExtra("noteno", "1").putExtra("topic", "Ark").putExtra("label", "Faith")
                .putExtra("noteimage", server.url() + note.getString("image")).putExtra("notetext", "Noah built the ark")
                .putExtra("pknoeid", note.getString("id")).putExtra("rating", "2")).setup().get();
        open.findViewById(R.id.share_intent).performClick();
        assertOpens(open, Share_talk_intent.class);
        sendAndWait(pick(openSend(), "ola"));
        // what else ola received, and a pep talk to someone else
        String other = signIn("pia");
        // Beside the sent note, ola gets two Bible shares (type "2") and one pep talk (type "3").
        // The pep talk to pia must not be counted, so the counts read 1, 2 and 1.
        for (String[] share : new String[][]{{"2", ids[1]}, {"2", ids[1]}, {"3", ids[1]}, {"3", other}}) {
            server.insert("shares", new JSONObject().put("fromuserid", ids[0]).put("touserid", share[1])
                    .put("type", share[0]).put("lessonid", "1").put("levelid", "1").put("message", "superb"));
        }

        BuddiesTest.logInAs(ids[1]);
        final Studdybuddy_Notification counts = Robolectric.buildActivity(Studdybuddy_Notification.class).setup().get();
        // The counts come from the server, so the test waits until the notes count has text.
        waitFor(() -> text(counts, R.id.tv_noteslabel).length() > 0);
        assertEquals("1", text(counts, R.id.tv_noteslabel));
        assertEquals("2", text(counts, R.id.tv_br_label));
        assertEquals("1", text(counts, R.id.tv_pq_label));
        counts.findViewById(R.id.iv_share_bible).performClick();
        assertOpens(counts, Studdybuddy_bilbe_act.class);
        counts.findViewById(R.id.iv_share_talk).performClick();
        assertOpens(counts, Study_buddies_info.class);
        counts.findViewById(R.id.iv_share_notes).performClick();
        assertOpens(counts, Studdybuddy_notes_act.class);

        final Studdybuddy_notes_act notes = Robolectric.buildActivity(Studdybuddy_notes_act.class).setup().get();
        final ViewPager pager = (ViewPager) notes.findViewById(R.id.viewPager_sd_notes);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        assertEquals("Noah built the ark", page(pager, R.id.tv_msg));
        // The first child is the only page; its picture is fetched from the server, so the test
        // waits until it is drawn.
        final ImageView drawing = (ImageView) pager.getChildAt(0).findViewById(R.id.imgs_main);
        waitFor(() -> drawing.getDrawable() != null);
    }

    @Test
    public void pepTalksAreListedOnceWhenTheScreenResumes() throws Exception {
        String[] ids = buddies("quin", "rae");
        server.insert("shares", new JSONObject().put("fromuserid", ids[1]).put("touserid", ids[0])
                .put("type", "3").put("message", "superb"));
        // "3" is the pep-talk share type used in the row above.
        UserSession.pendingAction = "3";
        ActivityController<Study_buddies_info> info = Robolectric.buildActivity(Study_buddies_info.class).setup();
        final ListView messages = (ListView) info.get().findViewById(R.id.list_info);
        waitFor(() -> messages.getAdapter() != null);
        // Pausing and resuming reloads the list, and the single message must not be listed twice.
        info.pause().resume();
        assertEquals(1, messages.getAdapter().getCount());
    }
}
