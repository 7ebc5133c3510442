/*
 * Gives a ViewPager one page per string in words, drawing each string in the lithogirl asset font.
 * The inflated page is added to the container and returned as its own key. That lets
 * isViewFromObject compare by identity and lets destroyItem remove the page by casting the key
 * back.
 */
package com.ralsaro.pathfinder.biblenotes;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaro.pathfinder.R;

import java.util.List;

public class BibleWordsPagerAdapter extends PagerAdapter {

    private Context context;
    List<String> words;

    public BibleWordsPagerAdapter(Context context, List<String> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View viewLay = LayoutInflater.from(context).inflate(R.layout.adapter_bible_notelistwords, container, false);
        TextView tvBibleNotes = (TextView) viewLay.findViewById(R.id.bible_notes);

        // A new Typeface is loaded from assets each time a page is instantiated.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/lithogirl.ttf");
        tvBibleNotes.setTypeface(typeface);

        tvBibleNotes.setText(words.get(position));


        container.addView(viewLay);
        return viewLay;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of adapter_bible_notelistwords to be a RelativeLayout, or it
        // throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return words.size();
    }
}
