/*
 * Backs a list view of shared entries, one row per ShareEntry showing its user name as the title
 * and its message below it. The ArrayAdapter base is given no items, so getCount and getView read
 * the constructor's list instead.
 */
package com.ralsaro.pathfinder.adapters.buddies;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.data.ShareEntry;

import java.util.ArrayList;

public class StudyBuddiesInfoAdapter extends ArrayAdapter<String> {

    ArrayList<ShareEntry> items = new ArrayList<>();
    Context context;

    public StudyBuddiesInfoAdapter(Context context, ArrayList<ShareEntry> items) {
        super(context, R.layout.studybuddies_info);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Logs the size under the tag "Count" each time the list view asks for it.
        Log.d("Count", String.valueOf(items.size()));
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.studybuddies_info, parent, false);
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        TextView mntitle = (TextView) v.findViewById(R.id.main_title);
        title.setText(items.get(position).getUserName());
        mntitle.setText(items.get(position).getMessage());
        return v;
    }
}
