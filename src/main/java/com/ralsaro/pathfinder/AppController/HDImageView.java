/*
 * Image view that fills itself from an asset file: from the path in the first attribute of its
 * styleable when built from XML, or later through loadAssetImage. Any exception while opening or
 * decoding is swallowed.
 */
package com.ralsaro.pathfinder.AppController;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ralsaro.pathfinder.R;

public class HDImageView extends AppCompatImageView {

    Context context;
    Drawable assetDrawable;

    public HDImageView(Context context) {
        super(context);
        this.context=context;

    }

    public HDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HDImageView, 0, 0);
        // Any exception from opening or decoding this path is caught below, and the view then
        // keeps whatever image the standard attributes gave it.
        String assetPath = typedArray.getString(0);

        try {
            setImageDrawable(Drawable.createFromStream(context.getAssets().open(assetPath), null));
        } catch (Exception e) {
        }

    }

    public HDImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HDImageView, 0, 0);
        String assetPath = a.getString(0);

        try {
            setImageDrawable(Drawable.createFromStream(context.getAssets().open(assetPath), null));

        } catch (Exception e) {
        }

    }

    /**
     * Reads the asset through the view's own context, keeps the drawable in assetDrawable and
     * shows it. If opening throws, the field and the image are left as they were.
     */
    public void loadAssetImage(String assetName) {
        try {
            assetDrawable = Drawable.createFromStream(getContext().getAssets().open(assetName), null);
            setImageDrawable(assetDrawable);
        } catch (Exception e) {
        }
    }

}
