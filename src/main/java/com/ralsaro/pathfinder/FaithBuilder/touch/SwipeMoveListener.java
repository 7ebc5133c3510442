/*
 * Receives reorder and remove requests from SwipeItemTouchCallback as adapter positions.
 */
package com.ralsaro.pathfinder.FaithBuilder.touch;

public interface SwipeMoveListener {
    boolean moveItem(int fromPosition, int toPosition);
    void removeItem(int position);
}
