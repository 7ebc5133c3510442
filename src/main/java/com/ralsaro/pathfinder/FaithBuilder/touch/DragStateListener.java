/*
 * Row hooks that SwipeItemTouchCallback calls when a drag or swipe starts and ends.
 */
package com.ralsaro.pathfinder.FaithBuilder.touch;

public interface DragStateListener {
    void onItemSelected();
    void onItemCleared();
}
