/*
 * Drives the note screens under Robolectric against the inherited test server. The tests cover
 * listing a user's notes, drawing with pen colours and sizes, saving a new note whose drawing is
 * written to external storage and uploaded, editing or deleting a stored note, and opening a note
 * to share it. storeNote seeds a note together with a drawing the server serves. tap and stroke
 * feed real touch sequences to a list or a canvas, and shown and loadedSize read back what the
 * canvas draws and holds. Storage permission is granted before every test; one test withdraws it
 * to check that no post is made.
 */
package com.ralsaro.pathfinder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsaro.pathfinder.Notes.NotesEditActivity;
import com.ralsaro.pathfinder.Notes.NotesMain;
import com.ralsaro.pathfinder.Notes.Notes_AddActivity;
import com.ralsaro.pathfinder.Utils.CanvasView;
import com.ralsaro.pathfinder.share_insp.Share_OpenNotes;
import com.ralsaro.pathfinder.share_insp.Share_notes;
import com.ralsaro.pathfinder.share_insp.Share_talk_intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import de.hdodenhof.circleimageview.CircleImageView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes: jobs D 17 to 19 (list, write, edit or delete) and E 21 (view a note to share). */
public class NotesTest extends ServerTest {

    @Before
    public void grantStorage() {
        // Saving writes the drawing to external storage, so write permission is granted before
        // each test; a test that checks the denied path withdraws it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A note stored on the server with a drawing (a 90x160 picture) served under /noteimages/. */
    private static JSONObject storeNote(String userid, String topic, String label, String rating) throws Exception {
        // The server assigns the id, and the image path is built from it, so the insert has to
        // come first; the note text is made from the topic, as in "About Walk".
        JSONObject note = server.insert("notes", new JSONObject().put("userid", userid).put("topic", topic)
                .put("label", label).put("rating", rating).put("notetext", "About " + topic));
        note.put("image", "/noteimages/" + note.getString("id") + ".png");
        // The served drawing is the bytes of a bundled asset, read by a path relative to the
        // working directory; the share test expects it to decode as 90x160.
        server.images.put(note.getString("image"), Files.readAllBytes(new File("src/main/assets/faithback/faithpan.png").toPath()));
        return note;
    }



    private static int starOf(View row) {
        // Gives the star picture a row shows, which tracks the note's rating.
        return drawn(((ImageView) row.findViewById(R.id.iv_setstar)).getDrawable());
    }

    /** Waits for the screen's list of notes and returns it once laid out. */
    private static RecyclerView notesList(Activity activity, int id) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        // An adapter appears once the server answers; idling the main looper afterwards lets the
        // rows lay out so findViewByPosition can return them.
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so only rows on screen
        // can be tapped.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sends a down and an up 50 ms apart at the row's centre through the list itself, rather
        // than calling performClick on the row, so the tap takes the path a finger would.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void stroke(CanvasView canvas, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // A down, one move and an up draw a single straight path from the start point to the end
        // point.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** What the drawing view shows: the record of one draw onto a fresh canvas. */
    private static ShadowCanvas shown(CanvasView canvas) {
        // Each call uses a fresh canvas, so the shadow's history holds only this one draw and path
        // counts don't add up across calls.
        Canvas drawn = new Canvas();
        canvas.draw(drawn);
        return shadowOf(drawn);
    }

    @Test
    public void notesListShowsTheUsersNotesAndOpensOne() throws Exception {
        // A note of another user is stored first and must not appear in the list.
        storeNote(signIn("other"), "Not mine", "OTHER", "1");
        String uid = signIn("noah");
        storeNote(uid, "Creation", "BIBLE STUDY", "3");
        JSONObject second = storeNote(uid, "Flood", "PRAYER", "0");

        ActivityController<NotesMain> screen = Robolectric.buildActivity(NotesMain.class).setup();
        NotesMain main = screen.get();
        final RecyclerView list = notesList(main, R.id.rv_notelist);
        final RecyclerView.Adapter first = list.getAdapter();
        // Pausing and resuming makes the list reload into a new adapter; waiting for an adapter
        // other than the first, then idling, makes the checks below see the reloaded rows.
        screen.pause().resume();
        waitFor(() -> list.getAdapter() != first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(1);
        // Row numbers follow position, so row 1 reads N2, and the rating picks the star picture:
        // "0" gives zerostar and "3" gives threestar.
        assertEquals("N2", ((TextView) row.findViewById(R.id.tv_noteno)).getText().toString());
        assertEquals("Flood", ((TextView) row.findViewById(R.id.tv_notetopic)).getText().toString());
        assertEquals("PRAYER", ((TextView) row.findViewById(R.id.tv_notelabel)).getText().toString());
        assertEquals(R.drawable.zerostar, starOf(row));
        assertEquals(R.drawable.threestar, starOf(list.getLayoutManager().findViewByPosition(0)));

        tap(list, 1);
        Intent edit = nextStarted(main);
        assertEquals(NotesEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the note id and the full image URL, the server base followed by the
        // stored path.
        assertEquals(second.getString("id"), edit.getStringExtra("pknoeid"));
        assertEquals(server.url() + second.getString("image"), edit.getStringExtra("noteimage"));
        // A second started intent here would mean that one tap opened the note twice.
        assertNull("one tap opens the note once, after the list reloaded on resume", nextStarted(main));

        main = Robolectric.buildActivity(NotesMain.class).setup().get();
        main.findViewById(R.id.tv_add_notes).performClick();
        assertOpens(main, Notes_AddActivity.class);
    }

    @Test
    public void penPickerColoursAndSizesStrokesThatUndoRedoAndClearAct() throws Exception {
        signIn("ham");
        Notes_AddActivity add = Robolectric.buildActivity(Notes_AddActivity.class).setup().get();
        CanvasView canvas = (CanvasView) add.findViewById(R.id.canvas1);
        add.findViewById(R.id.tv_dialogueopen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CircleImageView red = (CircleImageView) add.findViewById(R.id.ib_red);
        CircleImageView white = (CircleImageView) add.findViewById(R.id.ib_white);
        // White starts selected with a border of 3; picking red moves that border to red and sets
        // white's to 0, so one colour is marked at a time.
        assertEquals(3, white.getBorderWidth());
        red.performClick();
        assertEquals(3, red.getBorderWidth());
        assertEquals(0, white.getBorderWidth());
        // Sizes are marked the same way: stok1 takes the border and stok3 loses it.
        add.findViewById(R.id.stok1).performClick();
        assertEquals(3, ((CircleImageView) add.findViewById(R.id.stok1)).getBorderWidth());
        assertEquals(0, ((CircleImageView) add.findViewById(R.id.stok3)).getBorderWidth());

        stroke(canvas, 10, 10, 100, 100);
        white.performClick();
        add.findViewById(R.id.stok3).performClick();
        stroke(canvas, 20, 50, 200, 50);
        ShadowCanvas shown = shown(canvas);
        // Each stroke keeps its own paint, in drawing order: the first is red at the twofive
        // dimension, the second white at the seven dimension.
        assertEquals(2, shown.getPathPaintHistoryCount());
        assertEquals(Color.RED, shown.getDrawnPathPaint(0).getColor());
        assertEquals(add.getResources().getDimension(R.dimen.twofive), shown.getDrawnPathPaint(0).getStrokeWidth(), 0.01);
        assertEquals(Color.WHITE, shown.getDrawnPathPaint(1).getColor());
        assertEquals(add.getResources().getDimension(R.dimen.seven), shown.getDrawnPathPaint(1).getStrokeWidth(), 0.01);

        // Undo hides the last path and redo brings it back.
        add.findViewById(R.id.btnundo).performClick();
        assertEquals(1, shown(canvas).getPathPaintHistoryCount());
        add.findViewById(R.id.btnredu).performClick();
        assertEquals(2, shown(canvas).getPathPaintHistoryCount());
        // After an undo, a new stroke leaves two paths and a redo then adds nothing.
        add.findViewById(R.id.btnundo).performClick();
        stroke(canvas, 5, 5, 50, 5);
        add.findViewById(R.id.btnredu).performClick();
        assertEquals("a new stroke drops what could be redone", 2, shown(canvas).getPathPaintHistoryCount());
        // Clear removes every path, and a redo afterwards brings none back.
        add.findViewById(R.id.btnclear).performClick();
        add.findViewById(R.id.btnredu).performClick();
        assertEquals(0, shown(canvas).getPathPaintHistoryCount());
    }

    @Test
    public void saveWritesTheDrawingUploadsTheNoteAndListsIt() throws Exception {
        String uid = signIn("shem");
        final Notes_AddActivity add = Robolectric.buildActivity(Notes_AddActivity.class).setup().get();
        stroke((CanvasView) add.findViewById(R.id.canvas1), 10, 10, 120, 90);
        // The label menu opens from its own control, and picking label 5 sets MEMORY VERSE and
        // closes the menu again.
        add.findViewById(R.id.ll_spl_mkenu).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_spcl_lbl_menu).getVisibility());
        add.findViewById(R.id.tv_spl_lbl5).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.rl_spcl_lbl_menu).getVisibility());
        assertEquals("MEMORY VERSE", text(add, R.id.tv_set_splval));
        type(add, R.id.et_topic, "Rainbow");
        type(add, R.id.et_notes_text, "A promise");
        ((RatingBar) add.findViewById(R.id.ratingBar2)).setRating(2);
        add.findViewById(R.id.bt_view_open).performClick();
        add.findViewById(R.id.iv_note_save).performClick();
        waitFor(() -> add.isFinishing());
        assertOpens(add, NotesMain.class);

        // The server row holds the typed topic and text, the picked label, and the rating as the
        // string "2".
        JSONObject note = server.first("notes", "userid", uid);
        assertEquals("Rainbow", note.getString("topic"));
        assertEquals("MEMORY VERSE", note.getString("label"));
        assertEquals("A promise", note.getString("notetext"));
        assertEquals("2", note.getString("rating"));
        // Exactly one file named Image- followed by digits and .png lands in the Pathfinder
        // folder, and the uploaded image matches it byte for byte.
        File[] written = new File(Environment.getExternalStorageDirectory(), "Pathfinder").listFiles();
        assertEquals(1, written.length);
        assertTrue(written[0].getName().matches("Image-\\d+\\.png"));
        assertArrayEquals(Files.readAllBytes(written[0].toPath()), server.images.get(note.getString("image")));

        NotesMain main = Robolectric.buildActivity(NotesMain.class).setup().get();
        View row = notesList(main, R.id.rv_notelist).getLayoutManager().findViewByPosition(0);
        assertEquals("Rainbow", ((TextView) row.findViewById(R.id.tv_notetopic)).getText().toString());
        // The rating of 2 shows as two stars in a fresh list.
        assertEquals(R.drawable.twostar, starOf(row));
    }

    @Test
    public void saveWithoutTopicOrPermissionPostsNothing() throws Exception {
        signIn("japheth");
        // The post count is taken before anything runs, so any post made by the save attempts
        // below shows up as a difference.
        int posts = server.posts;
        Notes_AddActivity add = Robolectric.buildActivity(Notes_AddActivity.class).setup().get();
        add.findViewById(R.id.iv_note_save).performClick();
        // A save with an empty topic stops with a toast.
        assertEquals("Please Enter title", ShadowToast.getTextOfLatestToast());

        // With write permission denied, the save asks for it instead of posting, and the screen
        // stays open.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        type(add, R.id.et_topic, "Ark");
        add.findViewById(R.id.iv_note_save).performClick();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(add).getLastRequestedPermission().requestedPermissions));
        assertEquals(posts, server.posts);
        assertFalse(add.isFinishing());
    }

    @Test
    public void saveAnsweredWithAMalformedReplyClosesTheProgressDialog() throws Exception {
        signIn("ham");
        // The server answers 200 with a body that is not the expected reply; the save must still
        // dismiss its progress dialog and stay on this screen.
        serverAnswers(200, "Service unavailable");
        Notes_AddActivity add = Robolectric.buildActivity(Notes_AddActivity.class).setup().get();
        add.findViewById(R.id.tv_spl_lbl5).performClick();
        type(add, R.id.et_topic, "Dove");
        add.findViewById(R.id.iv_note_save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertFalse(add.isFinishing());
    }

    @Test
    public void deleteOnTheNewPageAsksThenClearsIt() throws Exception {
        signIn("seth");
        Notes_AddActivity add = Robolectric.buildActivity(Notes_AddActivity.class).setup().get();
        CanvasView canvas = (CanvasView) add.findViewById(R.id.canvas1);
        stroke(canvas, 10, 10, 60, 60);
        type(add, R.id.et_topic, "Eden");
        type(add, R.id.et_notes_text, "Garden");
        add.findViewById(R.id.bt_view_open).performClick();
        // The first tap on delete only shows the confirmation text; the topic and the one drawn
        // path remain.
        add.findViewById(R.id.iv_note_delete).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_delmsg).getVisibility());
        assertEquals("Eden", text(add, R.id.et_topic));
        assertEquals(1, shown(canvas).getPathPaintHistoryCount());

        // The second tap empties the topic and the text, sets the rating back to 1 and leaves the
        // canvas with no paths.
        add.findViewById(R.id.iv_note_delete).performClick();
        assertEquals("", text(add, R.id.et_topic));
        assertEquals("", text(add, R.id.et_notes_text));
        assertEquals(1f, ((RatingBar) add.findViewById(R.id.ratingBar2)).getRating(), 0);
        assertEquals(0, shown(canvas).getPathPaintHistoryCount());
    }

    /** Opens the user's first note from NotesMain as a tap does, and waits for its drawing. */
    private static NotesEditActivity openFirstNote() throws Exception {
        NotesMain main = Robolectric.buildActivity(NotesMain.class).setup().get();
        tap(notesList(main, R.id.rv_notelist), 0);
        NotesEditActivity edit = Robolectric.buildActivity(NotesEditActivity.class, nextStarted(main)).setup().get();
        final CanvasView canvas = (CanvasView) edit.findViewById(R.id.canvas1);
        // The draw record names a Bitmap once the note's downloaded drawing is on the canvas,
        // which marks the note as loaded.
        waitFor(() -> shown(canvas).getDescription().contains("Bitmap"));
        return edit;
    }

    /** The size of the drawing that the note's screen loaded onto its canvas. */
    private static String loadedSize(CanvasView canvas) throws Exception {
        // Reads CanvasView's private field named bitmap by reflection, so renaming that field
        // breaks this helper; the result reads width x height, as in 90x160.
        Field loaded = CanvasView.class.getDeclaredField("bitmap");
        loaded.setAccessible(true);
        Bitmap bitmap = (Bitmap) loaded.get(canvas);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void editOpensTheNoteWithItsDrawingAndSaveUpdatesIt() throws Exception {
        String uid = signIn("enoch");
        JSONObject stored = storeNote(uid, "Walk", "DEVOTION", "2");
        // The first stored bytes are kept to compare with the image after the edit.
        byte[] drawing = server.images.get(stored.getString("image"));
        final NotesEditActivity edit = openFirstNote();
        assertEquals("Walk", text(edit, R.id.et_topic));
        assertEquals("DEVOTION", text(edit, R.id.tv_set_splval));
        assertEquals("About Walk", text(edit, R.id.et_notes_text));
        assertEquals(2f, ((RatingBar) edit.findViewById(R.id.ratingBaredit)).getRating(), 0);

        type(edit, R.id.et_topic, "Walk with God");
        edit.findViewById(R.id.ll_spl_mkenu).performClick();
        // Label 3 sets SERMON, which the server row shows after the save.
        edit.findViewById(R.id.tv_spl_lbl3).performClick();
        ((RatingBar) edit.findViewById(R.id.ratingBaredit)).setRating(1);
        stroke((CanvasView) edit.findViewById(R.id.canvas1), 30, 30, 90, 40);
        edit.findViewById(R.id.bt_view_open).performClick();
        edit.findViewById(R.id.iv_note_save).performClick();
        waitFor(() -> edit.isFinishing());
        assertOpens(edit, NotesMain.class);

        // The user still has one note, updated in place under the same id, and its stored image
        // bytes changed with the added stroke.
        assertEquals(1, server.find("notes", "userid", uid).size());
        JSONObject note = server.first("notes", "id", stored.getString("id"));
        assertEquals("Walk with God", note.getString("topic"));
        assertEquals("SERMON", note.getString("label"));
        assertEquals("1", note.getString("rating"));
        assertFalse(Arrays.equals(drawing, server.images.get(note.getString("image"))));

        // On reopening, the loaded bitmap has the canvas view's own size rather than the 90x160
        // first stored, so the saved drawing is the canvas-sized one.
        CanvasView reopened = (CanvasView) openFirstNote().findViewById(R.id.canvas1);
        assertEquals("the edited drawing, the canvas's size, shows when the note is opened again",
                reopened.getWidth() + "x" + reopened.getHeight(), loadedSize(reopened));
    }

    @Test
    public void editWithoutLabelPostsNothingAndDeleteAsksThenRemovesTheNote() throws Exception {
        String uid = signIn("lamech");
        // The note is stored with an empty label, so saving it is refused.
        JSONObject stored = storeNote(uid, "Sons", "", "1");
        final NotesEditActivity edit = openFirstNote();
        int posts = server.posts;
        edit.findViewById(R.id.bt_view_open).performClick();
        edit.findViewById(R.id.iv_note_save).performClick();
        // With no label the save shows a toast; the post count taken earlier is checked after the
        // delete prompt to show nothing was posted.
        assertEquals("Please Select label", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.bt_view_open).performClick();
        // As on the new page, the first delete tap only shows the confirmation.
        edit.findViewById(R.id.iv_note_delete).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_delmsg).getVisibility());
        assertEquals(posts, server.posts);
        // The second tap deletes both the server row and its stored image, then returns to the
        // list.
        edit.findViewById(R.id.iv_note_delete).performClick();
        waitFor(() -> edit.isFinishing());
        assertOpens(edit, NotesMain.class);
        assertNull(server.first("notes", "id", stored.getString("id")));
        assertNull(server.images.get(stored.getString("image")));

        NotesMain main = Robolectric.buildActivity(NotesMain.class).setup().get();
        // A fresh list then has no rows for this user.
        assertEquals(0, notesList(main, R.id.rv_notelist).getAdapter().getItemCount());
    }

    @Test
    public void shareNotesListsTheNotesAndOpensOneToShare() throws Exception {
        String uid = signIn("abram");
        storeNote(uid, "Stars", "GOALS", "3");
        Share_notes notes = Robolectric.buildActivity(Share_notes.class).setup().get();
        tap(notesList(notes, R.id.rv_sharnotes), 0);
        Intent open = nextStarted(notes);
        assertEquals(Share_OpenNotes.class.getName(), open.getComponent().getClassName());

        Share_OpenNotes note = Robolectric.buildActivity(Share_OpenNotes.class, open).setup().get();
        // The shared view shows number, topic, label and stars, then, once downloaded, the drawing
        // at its stored 90x160 size.
        assertEquals("N1", text(note, R.id.tv_name));
        assertEquals("Stars", text(note, R.id.tv_topic));
        assertEquals("GOALS", text(note, R.id.tv_lbl));
        assertEquals(R.drawable.threestar, drawn(((ImageView) note.findViewById(R.id.iv_setstar)).getDrawable()));
        final ImageView drawing = (ImageView) note.findViewById(R.id.iv_server);
        waitFor(() -> drawing.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) drawing.getDrawable()).getBitmap();
        assertEquals("the stored drawing's size", "90x160", shown.getWidth() + "x" + shown.getHeight());
        // The share control opens the screen that shares the note.
        note.findViewById(R.id.share_intent).performClick();
        assertOpens(note, Share_talk_intent.class);
    }
}
