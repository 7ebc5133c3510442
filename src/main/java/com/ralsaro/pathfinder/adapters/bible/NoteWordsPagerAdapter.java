/*
 * Pages through a list of words in a ViewPager, one page per string. instantiateItem inflates
 * adapter_bible_notelistwords, sets the word in a font from assets, adds the page to the container
 * and returns the page itself as its key. destroyItem removes that same view, and isViewFromObject
 * matches pages to keys by identity.
 */
package com.ralsaro.pathfinder.adapters.bible;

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

public class NoteWordsPagerAdapter extends PagerAdapter {

    private Context context;
    List<String> notes;

    public NoteWordsPagerAdapter(Context context, List<String> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_bible_notelistwords, container, false);
        TextView noteWord = (TextView) v.findViewById(R.id.bible_notes);
        Typeface type = Typeface.createFromAsset(context.getAssets(), "font/lithogirl.ttf");
        noteWord.setTypeface(type);
        noteWord.setText(notes.get(position));
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The root of adapter_bible_notelistwords must be a RelativeLayout, or this cast throws.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the page view as its key, a view belongs to a key only
        // when they are the same object.
        return view == object;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

}
