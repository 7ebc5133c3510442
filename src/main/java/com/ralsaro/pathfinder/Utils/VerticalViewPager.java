/*
 * ViewPager that pages vertically. Touch coordinates are swapped before the base pager sees them,
 * and a page transformer cancels the sideways slide and moves pages by their height instead.
 */
package com.ralsaro.pathfinder.Utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The x offset cancels the pager's horizontal placement, and the y offset moves
                // the page by whole heights. At position -1 the page is shifted one width right
                // and one height up, which puts it directly above.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    MotionEvent swapXY(MotionEvent ev) {
        // Changes the event in place, mapping y onto x and x onto y, each scaled by the view's
        // proportions. On a 1000x2000 view, a touch at (100, 400) becomes (200, 200).
        ev.setLocation(ev.getY() / getHeight() * getWidth(), ev.getX() / getWidth() * getHeight());
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps again to restore the original coordinates, because the same event object may still
        // go on to the child views.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
