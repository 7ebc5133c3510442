/*
 * Tests SwipeItemTouchCallback on a real RecyclerView inside a Robolectric activity. Rows serves
 * as both the adapter and the SwipeMoveListener the callback reports to. Each test builds its list
 * through list(), so ItemTouchHelper attaches the callback before any call. The tests then call
 * the callback's methods directly instead of sending touch events, and check both the listener's
 * logged calls and the adapter's rows. JUnit makes a new instance for each test, so every test
 * starts with fresh rows and a fresh callback.
 */
package com.ralsaro.pathfinder;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaro.pathfinder.FaithBuilder.touch.SwipeItemTouchCallback;
import com.ralsaro.pathfinder.FaithBuilder.touch.SwipeMoveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drag and swipe rows: a caller attaches SwipeItemTouchCallback with its own listener. */
@RunWith(RobolectricTestRunner.class)
public class SwipeTest {

    /** The caller's list: rows 0 and 1 of one view type, 2 and 3 of another. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeMoveListener {
        /**
         * A mutable copy is needed because the list that Arrays.asList returns has a fixed size,
         * and removeItem would throw UnsupportedOperationException on it.
         */
        final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        /**
         * Logs each listener call in order, such as "move 0 1" or "remove 1", so the tests can
         * assert exactly which calls the callback made.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // The type depends only on position, not on row content. Positions 0 and 1 always have
            // type 0, so a move from 1 to 2 crosses types even after rows have been swapped.
            return position < 2 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // TextView.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public boolean moveItem(int fromPosition, int toPosition) {
            calls.add("move " + fromPosition + " " + toPosition);
            // Swapping matches a move only between neighbours, which is the only kind of move
            // these tests make. For example, "move 0 1" turns a, b, c, d into b, a, c, d.
            Collections.swap(rows, fromPosition, toPosition);
            // Tells the RecyclerView about the move so its view holders stay in step with the
            // swapped rows.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void removeItem(int position) {
            calls.add("remove " + position);
            // Because position is an int, this calls List.remove(int) and removes by index, not by
            // value.
            rows.remove(position);
            notifyItemRemoved(position);
        }
    }

    private final Rows rows = new Rows();
    private final SwipeItemTouchCallback callback = new SwipeItemTouchCallback(rows);

    /** A shown list with the callback attached through ItemTouchHelper, as a caller does. */
    private RecyclerView list(RecyclerView.LayoutManager layout) {
        // setup() brings the activity to resumed, so the list gets attached to a window that is
        // laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layout);
        list.setAdapter(rows);
        // Attaching through ItemTouchHelper gives the callback the same setup a caller's list
        // would have.
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        activity.setContentView(list);
        // Running the pending main-looper work lays out the list. Without it,
        // findViewHolderForAdapterPosition would find no bound holders.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aListDragsUpAndDownAndSwipesSidewaysAGridDragsEveryWay() {
        RecyclerView list = list(new LinearLayoutManager(null));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END), callback.getMovementFlags(list, list.findViewHolderForAdapterPosition(0)));
        // A second list in the same test shares the adapter and callback, so the differing flags
        // can come only from the layout manager: up and down drag with start and end swipe for a
        // linear list, and drag in all four directions with no swipe for a grid.
        RecyclerView grid = list(new GridLayoutManager(null, 2));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0), callback.getMovementFlags(grid, grid.findViewHolderForAdapterPosition(0)));
        assertTrue(callback.isLongPressDragEnabled());
    }

    @Test
    public void aSwipeFadesTheRowAndRemovesIt() {
        RecyclerView list = list(new LinearLayoutManager(null));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // Half the row's width as dX. The test expects this to leave the row at alpha 0.5 and
        // shifted by the same dX.
        float half = row.itemView.getWidth() / 2f;
        callback.onChildDraw(new Canvas(), list, row, half, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(0.5f, row.itemView.getAlpha(), 0.01f);
        assertEquals(half, row.itemView.getTranslationX(), 0f);

        // A swipe on position 1 is expected to reach the listener as "remove 1", which drops "b"
        // and leaves a, c, d.
        callback.onSwiped(row, ItemTouchHelper.END);
        // clearView is expected to restore full opacity on the holder that was faded earlier.
        callback.clearView(list, row);
        assertEquals(Arrays.asList("remove 1"), rows.calls);
        assertEquals(Arrays.asList("a", "c", "d"), rows.rows);
        assertEquals(1f, row.itemView.getAlpha(), 0f);
    }

    @Test
    public void aMoveStaysWithinOneViewType() {
        RecyclerView list = list(new LinearLayoutManager(null));
        // Positions 0 and 1 have the same type, so this move is accepted and logged, and the rows
        // become b, a, c, d.
        assertTrue(callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1)));
        // Position 2 has the other type, so the callback is expected to return false without
        // calling moveItem. That is why the log still holds only the one move.
        assertFalse(callback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2)));
        assertEquals(Arrays.asList("move 0 1"), rows.calls);
        assertEquals(Arrays.asList("b", "a", "c", "d"), rows.rows);
    }
}
