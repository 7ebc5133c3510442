package com.ralsaro.pathfinder.FaithBuilder.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SwipeItemTouchCallback extends android.support.v7.widget.a.a_2.a_3 {

    private final SwipeMoveListener callback;

    public SwipeItemTouchCallback(SwipeMoveListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        int dragFlags;
        int swipeFlags;
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // up | down | left | right
            dragFlags = 15;
            swipeFlags = 0;
        } else {
            // up | down
            dragFlags = 3;
            // start | end
            swipeFlags = 48;
        }
        return b(dragFlags, swipeFlags);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x source, RecyclerView.x target) {
        if (source.h() != target.h()) {
            return false;
        }
        callback.moveItem(source.e(), target.e());
        return true;
    }

    @Override
    public void a(RecyclerView.x viewHolder, int direction) {
        callback.removeItem(viewHolder.e());
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.x viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if(actionState == 1){
            // Fade the item out as it moves horizontally
            float alpha = 1.0F - Math.abs(dX) / viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void d(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        super.d(recyclerView, viewHolder);
        viewHolder.a.setAlpha(1.0F);

        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemCleared();
        }
    }

    @Override
    public void b(RecyclerView.x viewHolder, int actionState) {
        if (actionState != 0) {
            if (viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onItemSelected();
            }
        }

        super.b(viewHolder, actionState);
    }

}
