/*
 * Shows one row per Buddy in a RecyclerView: createHolder inflates adapter_study_buddies and
 * caches its seven text views and five image views, and bindItem copies the buddy's name and six
 * stats into the texts and five drawable resource ids into the images. The constructor keeps the
 * caller's list object, so getItemCount follows that list's size.
 */
package com.ralsaro.pathfinder.adapters.buddies;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.data.Buddy;

import java.util.ArrayList;

public class BuddiesListAdapter extends RecyclerView.Adapter {

    ArrayList<Buddy> items = new ArrayList<>();
    Context context;

    public BuddiesListAdapter(Context context, ArrayList<Buddy> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindItem((BuddyViewHolder) holder, position);
    }

    /**
     * Every view is set on every bind, so a recycled holder shows nothing left from its previous
     * buddy; talks has text but no matching icon.
     */
    public void bindItem(BuddyViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getName());

        holder.lessonText.setText(items.get(position).getLesson());
        holder.pinsText.setText(items.get(position).getPins());
        holder.pinsetText.setText(items.get(position).getPinset());
        holder.awardText.setText(items.get(position).getAward());
        holder.powerText.setText(items.get(position).getPower());
        holder.talksText.setText(items.get(position).getTalks());

        // Each icon getter must return a drawable resource id, which setImageResource loads by
        // that id.
        holder.lessonIcon.setImageResource(items.get(position).getLessonIcon());
        holder.pinsIcon.setImageResource(items.get(position).getPinsIcon());
        holder.pinsetIcon.setImageResource(items.get(position).getPinsetIcon());
        holder.awardIcon.setImageResource(items.get(position).getAwardIcon());
        holder.powerIcon.setImageResource(items.get(position).getPowerIcon());

    }

    /**
     * viewType is unused, as every row inflates the same layout; it is not attached to parent
     * because RecyclerView attaches it.
     */
    public BuddyViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_study_buddies, parent, false);
        BuddyViewHolder holder = new BuddyViewHolder(v);

        return holder;
    }


    class BuddyViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, lessonText, pinsText, pinsetText, awardText, powerText, talksText;
        ImageView lessonIcon, pinsIcon, pinsetIcon, awardIcon, powerIcon;
        public BuddyViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.tv_buddies_name);

            lessonText = (TextView) v.findViewById(R.id.tv_bd_lesson);
            pinsText = (TextView) v.findViewById(R.id.tv_bd_pins);
            pinsetText = (TextView) v.findViewById(R.id.tv_bd_pinset);
            awardText = (TextView) v.findViewById(R.id.tv_bd_award);
            powerText = (TextView) v.findViewById(R.id.tv_bd_power);
            talksText = (TextView) v.findViewById(R.id.tv_bd_talks);

            lessonIcon = (ImageView) v.findViewById(R.id.iv_bd_lesson);
            pinsIcon = (ImageView) v.findViewById(R.id.iv_bd_pins);
            pinsetIcon = (ImageView) v.findViewById(R.id.iv_bd_pinset);
            awardIcon = (ImageView) v.findViewById(R.id.iv_bd_award);
            powerIcon = (ImageView) v.findViewById(R.id.iv_bd_power);

        }

    }
}
