/*
 * Contract for starting a drag on a given RecyclerView row holder.
 */
package com.ralsaro.pathfinder.FaithBuilder.touch;

import android.support.v7.widget.RecyclerView;

public interface DragStarter {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
