/*
 * Drives ItemTouchHelper gestures for a RecyclerView. A long press starts a drag, and moves
 * between rows of the same view type are passed to the SwipeMoveListener as moveItem(from, to).
 * Completed swipes are passed on as removeItem(position). Grid layouts drag in four directions
 * with no swipe, while other layouts drag vertically and swipe horizontally. During a swipe the
 * row fades with distance. Holders that implement DragStateListener are told when they are picked
 * up and when they are released, and clearView restores full opacity.
 */
package com.ralsaro.pathfinder.FaithBuilder.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Receives the reorder and removal positions; it is set once in the constructor.
     */
    private final SwipeMoveListener callback;

    public SwipeItemTouchCallback(SwipeMoveListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // ItemTouchHelper itself starts a drag on a long press.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        // Grid rows can sit beside each other, so dragging needs left and right too, and swipe is
        // zeroed there.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a target of another view type keeps different kinds of rows from swapping;
        // returning false leaves the list as it is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The boolean returned by moveItem is not used; true is returned whenever the view types
        // match.
        callback.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        callback.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Example: a 400 px wide row swiped 100 px gets alpha 1 - 100/400 = 0.75, and at 400 px it
        // reaches 0. Drag and idle states keep the default drawing.
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
            // Fade the item out as it moves horizontally
            float alpha = 1.0F - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resetting alpha undoes the fade from onChildDraw, so a reused holder is not drawn faded.
        viewHolder.itemView.setAlpha(1.0F);

        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemCleared();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle means the gesture ended, so selection is reported only when a drag or swipe starts;
        // release is reported in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

}
