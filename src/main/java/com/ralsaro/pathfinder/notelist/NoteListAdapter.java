/*
 * Shows notes as rows of number, topic, date, label and a star image. Rows are inflated in
 * inflateViewHolder and filled in bindItem from the NoteItem at the bound position, where the
 * rating string picks one of four star drawables.
 */
package com.ralsaro.pathfinder.notelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.data.NoteItem;

import java.util.ArrayList;

public class NoteListAdapter extends RecyclerView.Adapter{

    Context context;
    /**
     * The initial empty list is replaced by the constructor argument, which the adapter then reads
     * directly.
     */
    ArrayList<NoteItem> items = new ArrayList<>();

    ArrayList<Integer> selectedIds = new ArrayList<>();

    public NoteListAdapter(Context context, ArrayList<NoteItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((NoteListViewHolder)viewHolder,position);
    }

    public void bindItem(NoteListViewHolder holder,int position){
        holder.noteNumberView.setText(items.get(position).getNoteNo());
        holder.topicView.setText(items.get(position).getTopic());
        holder.dateView.setText(items.get(position).getDate());
        holder.labelView.setText(items.get(position).getLabel());
        // The rating is compared as text, so it must be non-null and exactly "0" to "3". "2" shows
        // two stars, while "5" or " 2" takes the else branch and leaves starView with the image it
        // already had.
        if (items.get(position).getRating().equals("0")) {
            holder.starView.setImageResource(R.drawable.zerostar);
        } else if((items.get(position).getRating().equals("1"))){
            holder.starView.setImageResource(R.drawable.onestar);
        } else if ((items.get(position).getRating().equals("2"))) {
            holder.starView.setImageResource(R.drawable.twostar);
        } else if (items.get(position).getRating().equals("3")) {
            holder.starView.setImageResource(R.drawable.threestar);
        }else{
            // Returning here only ends the bind, since the four text fields above are already set.
            return;
        }

    }
    public NoteListViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType){
        // viewType is ignored, so every row uses adapter_notelist_item, inflated without attaching
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_notelist_item,viewGroup,false);
        return new NoteListViewHolder(view);
    }

    public class NoteListViewHolder extends RecyclerView.ViewHolder{

        TextView noteNumberView;
        TextView topicView;
        TextView dateView;
        TextView labelView;
        ImageView starView;

        public NoteListViewHolder(View itemView) {
            super(itemView);

            starView = (ImageView)itemView.findViewById(R.id.iv_setstar);
            noteNumberView = (TextView) itemView.findViewById(R.id.tv_noteno);
            topicView = (TextView) itemView.findViewById(R.id.tv_notetopic);
            dateView = (TextView)itemView.findViewById(R.id.tv_notedate);
            labelView = (TextView) itemView.findViewById(R.id.tv_notelabel);
        }
    }
}
