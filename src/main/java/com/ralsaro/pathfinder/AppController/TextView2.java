/*
 * Text view that, when inflated from XML, sets its typeface from a font file in assets whose path
 * is the first attribute of the IEditeText styleable; without that attribute it keeps the default
 * font.
 */
package com.ralsaro.pathfinder.AppController;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ralsaro.pathfinder.R;

public class TextView2 extends AppCompatTextView {

    public TextView2(Context context) {
        super(context);
    }

    public TextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IEditeText, 0, 0);
        // This is null when the attribute is not set, so the font is loaded only inside the check.
        String typefaceAssetPath = typedArray.getString(0);
        if (typefaceAssetPath != null) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceAssetPath);
            setTypeface(typeface);
        }
    }

    public TextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IEditeText, 0, 0);
        String typefaceAssetPath = a.getString(0);
        if (typefaceAssetPath != null) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceAssetPath);
            setTypeface(typeface);
        }
    }

}
