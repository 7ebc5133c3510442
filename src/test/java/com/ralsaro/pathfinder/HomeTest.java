/*
 * Checks the home screen and the fan-out menu. Home must take its background from the stored
 * "back" choice, its buttons and the eight menu icons must open their screens, and every fifth
 * opening of home must ask the server for the pin challenge and show the popup. A shown picture is
 * identified by the colour of its pixel at (5, 5), compared with the same pixel decoded from the
 * asset files.
 */
package com.ralsaro.pathfinder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ralsaro.pathfinder.Allthing.AllthingMain;
import com.ralsaro.pathfinder.Bible.Bible_main;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.Bible_Reader.Bible_readermain;
import com.ralsaro.pathfinder.FaithBuilder.Faithhomemain;
import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.Notes.NotesMain;
import com.ralsaro.pathfinder.Pin.Pin_recode;
import com.ralsaro.pathfinder.Study_buddies.Study_buddies_list;
import com.ralsaro.pathfinder.share_insp.Share_insp_main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and the menu: jobs B 7 and 10, and the pin stage that brings the challenge. */
public class HomeTest extends ServerTest {

    /**
     * The "PREFERENCE" file holds the "back" choice. Tests write it before building the screen
     * that reads it.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    }

    /** The colour of the background an image view shows (each asset picture is one colour). */
    private static int shown(android.app.Activity activity, int id) {
        // Casts the view's drawable to BitmapDrawable, so this works only for an image view that
        // shows a bitmap. One pixel stands for the whole picture.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getPixel(5, 5);
    }

    /**
     * Decodes the asset and reads the same (5, 5) pixel, so this value and shown compare like with
     * like.
     */
    private static int colour(String asset) throws Exception {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(asset)).getPixel(5, 5);
    }

    /**
     * Colours that are the same collapse into one entry, and a shown colour passes when it equals
     * any of them.
     */
    private static Set<Integer> colours(String... assets) throws Exception {
        Set<Integer> set = new HashSet<>();
        for (String asset : assets) {
            set.add(colour(asset));
        }
        return set;
    }

    /**
     * For back "0", "1" and "2", home may show any of that set's a, b or c picture, so only
     * membership is checked. With "back" removed, home must show exactly home0c.
     */
    @Test
    public void backgroundComesFromTheListThatBackPicks() throws Exception {
        signIn("adam");
        String[] backs = {"0", "1", "2"};
        for (String back : backs) {
            prefs().edit().putString("back", back).apply();
            Home_main home = Robolectric.buildActivity(Home_main.class).setup().get();
            assertTrue(back, colours("homeback/home" + back + "a.png", "homeback/home" + back + "b.png",
                    "homeback/home" + back + "c.png").contains(shown(home, R.id.homenbackimg)));
        }
        prefs().edit().remove("back").apply();
        Home_main home = Robolectric.buildActivity(Home_main.class).setup().get();
        assertEquals(colour("homeback/home0c.png"), shown(home, R.id.homenbackimg));
    }

    @Test
    public void nineButtonsOpenTheirScreens() throws Exception {
        signIn("seth");
        Home_main home = Robolectric.buildActivity(Home_main.class).setup().get();
        // Buttons and screens are paired by index. Each click's started screen is checked before
        // the next button is clicked.
        int[] buttons = {R.id.iv_bible, R.id.iv_study_guides, R.id.iv_share, R.id.iv_study_buddies, R.id.iv_basecamplogo,
                R.id.iv_notes, R.id.iv_win, R.id.iv_all_things, R.id.iv_points};
        Class<?>[] screens = {Bible_readermain.class, Faithhomemain.class, Share_insp_main.class, Study_buddies_list.class,
                Bible_main.class, NotesMain.class, Holoframemain.class, AllthingMain.class, Pin_recode.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertOpens(home, screens[i]);
        }
    }

    @Test
    public void everyFifthOpeningOfHomeBringsThePinChallenge() throws Exception {
        signIn("enos");
        // Across ten openings, only openings 5 and 10 must show the popup and raise server.posts
        // by exactly one. server.posts is read before each build.
        for (int opening = 1; opening <= 10; opening++) {
            int posts = server.posts;
            final Home_main home = Robolectric.buildActivity(Home_main.class).setup().get();
            final View popup = home.findViewById(R.id.relative_popup);
            if (opening % 5 == 0) {
                waitFor(() -> popup.getVisibility() == View.VISIBLE);
                assertEquals(posts + 1, server.posts);
            } else {
                // On the other openings the main looper is idled first, so a popup or request
                // posted late would still be caught by the checks.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("opening " + opening, View.GONE, popup.getVisibility());
                assertEquals(posts, server.posts);
            }
        }
    }

    @Test
    public void menuFansOutEightIconsThatOpenTheAreas() throws Exception {
        signIn("jared");
        // Home is built once with back "2" before the menu, and the menu's background must come
        // from set 2.
        prefs().edit().putString("back", "2").apply();
        Robolectric.buildActivity(Home_main.class).setup();
        Bible_main2 menu = Robolectric.buildActivity(Bible_main2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(colours("homeback/home2a.png", "homeback/home2b.png", "homeback/home2c.png")
                .contains(shown(menu, R.id.iv_bible_back)));

        int[] icons = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8};
        Class<?>[] areas = {Bible_readermain.class, Faithhomemain.class, Share_insp_main.class, NotesMain.class,
                AllthingMain.class, Study_buddies_list.class, Holoframemain.class, Pin_recode.class};
        // The icons start fanned out. Each click on open toggles them, folded and then fanned
        // again, and the looper is idled after each click so the icons have settled before they
        // are checked.
        assertFanned(menu, icons, true);
        menu.findViewById(R.id.open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFanned(menu, icons, false);
        menu.findViewById(R.id.open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFanned(menu, icons, true);
        for (int i = 0; i < icons.length; i++) {
            menu.findViewById(icons[i]).performClick();
            assertOpens(menu, areas[i]);
        }
    }

    /** Fanned out: each tile shown and moved off its place; folded: each faded out at the middle. */
    static void assertFanned(android.app.Activity activity, int[] tiles, boolean out) {
        // Folded tiles stay VISIBLE and are hidden only by alpha 0. Alpha is compared within 0.01,
        // while translation is only tested for being non-zero.
        for (int tile : tiles) {
            View view = activity.findViewById(tile);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(out ? 1f : 0f, view.getAlpha(), 0.01f);
            assertEquals(out, view.getTranslationX() != 0f);
        }
    }
}
