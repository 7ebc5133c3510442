/*
 * Drawing surface that records finger strokes as paths, each with its own paint, and repaints the
 * visible ones over an optional background bitmap. The setters only change the settings used when
 * the next stroke begins. undo and redo move the visible count, and a new touch-down throws away
 * any strokes that could still be redone. getBitmap renders what is currently shown into a new
 * bitmap.
 */
package com.ralsaro.pathfinder.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A view a finger draws on. Each stroke keeps its own Paint; the first count strokes are shown,
 * the ones after them can be redone until a new stroke starts.
 */
public class CanvasView extends View {

    public enum PaintMode { DRAW, ERASER }

    ArrayList<Path> paths = new ArrayList<Path>();
    ArrayList<Paint> paints = new ArrayList<Paint>();
    /**
     * Number of leading strokes drawn. It stays between 0 and paths.size(), and paths and paints
     * always have the same length, because every change touches both lists.
     */
    int count;
    Bitmap bitmap;
    PaintMode mode = PaintMode.DRAW;
    int color = Color.BLACK, opacity = 255;
    float strokeWidth = 3;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses a software layer, so eraser strokes, which clear pixels with the CLEAR transfer
        // mode, are drawn on this view's own layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Choosing a colour also switches back from eraser to drawing.
     */
    public void setPaintStrokeColor(int color) {
        this.color = color;
        mode = PaintMode.DRAW;
    }

    public void setPaintStrokeWidth(float width) {
        strokeWidth = width;
    }

    /**
     * Alpha from 0 to 255, applied only to strokes started after this call.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setMode(PaintMode mode) {
        this.mode = mode;
    }

    /**
     * The count stops at 0, so extra undo calls only repaint.
     */
    public void undo() {
        if (count > 0) count--;
        invalidate();
    }

    public void redo() {
        if (count < paths.size()) count++;
        invalidate();
    }

    /**
     * Unlike undo, this also drops the background bitmap, and nothing can be redone afterwards.
     */
    public void clear() {
        paths.clear();
        paints.clear();
        count = 0;
        bitmap = null;
        invalidate();
    }

    public void drawBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * The view must already be laid out: with a width or height of 0, createBitmap throws. The
     * result holds the background and the visible strokes, because draw calls onDraw.
     */
    public Bitmap getBitmap() {
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(result));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn at the top-left at its own size and is not scaled to the view.
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
        for (int i = 0; i < count; i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cutting both lists back to count removes the undone strokes. With 5 strokes and
            // count 3, strokes 3 and 4 go, and the new stroke is appended as the fourth.
            paths.subList(count, paths.size()).clear();
            paints.subList(count, paints.size()).clear();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
            // Alpha is set after the colour because setColor also takes its alpha from the colour
            // value.
            paint.setAlpha(opacity);
            if (mode == PaintMode.ERASER) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            paints.add(paint);
            count++;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Adds a point to the newest stroke. This needs an earlier ACTION_DOWN in the same
            // gesture, so count is at least 1.
            paths.get(count - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true keeps the move events of this gesture coming to the view.
        return true;
    }
}
