/*
 * Supplies ViewPager pages for a list of lesson notes, one page per LessonLink, each showing that
 * link's image (loaded by Glide from its URL) and its note text. instantiateItem inflates a page,
 * adds it to the container and returns that same view as the page key. Because the key is the view
 * itself, isViewFromObject can compare by identity and destroyItem can remove the page by casting
 * the key back.
 */
package com.ralsaro.pathfinder.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.data.LessonLink;

import java.util.ArrayList;

public class NotesPagerAdapter extends PagerAdapter {


    private Context context;
    /**
     * The initializer's empty list is replaced by the constructor argument, so the caller's list
     * is the one read and getCount follows its size.
     */
    ArrayList<LessonLink> notes = new ArrayList<>();

    public NotesPagerAdapter(Context context, ArrayList<LessonLink> notes) {
        this.context = context;
        this.notes = notes;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View viewLay = LayoutInflater.from(context).inflate(R.layout.studdybuddy_notes_item, container, false);
        final ImageView imageMain = (ImageView) viewLay.findViewById(R.id.imgs_main);
        TextView tvMsg = (TextView) viewLay.findViewById(R.id.tv_msg);

        String url = notes.get(position).getImageUrl();

        // Glide loads the image asynchronously, so the page is added and shown before its image
        // arrives.
        Glide
                .with(context)
                .load(url)
                .into(imageMain);

        tvMsg.setText(notes.get(position).getNoteText());

        container.addView(viewLay);
        return viewLay;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of studdybuddy_notes_item to be a RelativeLayout; any other
        // root type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return notes.size();
    }
}
