/*
 * Lists gallery floors as rows of level number, title and stage level, and opens
 * Gallariya2_activity for the tapped row. Rows are inflated in inflateViewHolder and filled in
 * bindItem from the Floor at the bound position. Only the title view takes taps.
 */
package com.ralsaro.pathfinder.gallaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaro.pathfinder.Holloframe.Gallria.Gallariya2_activity;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.data.Floor;

import java.util.ArrayList;

/**
 * The context must be an Activity, since the tap handler casts it to set the transition and finish
 * it.
 */
public class GallariaAdapter extends RecyclerView.Adapter{
    Context context;
    ArrayList<Floor> items;

    public GallariaAdapter(Context context, ArrayList<Floor> items) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position) {
        bindItem((GallariaViewHolder)viewHolder,position);
    }

    public void bindItem(GallariaViewHolder holder , final int position){
        holder.levelNumberView.setText(items.get(position).getLevelNumber());
        holder.titleView.setText(items.get(position).getTitle());
        holder.stageLevelView.setText(items.get(position).getStageLevel());
        // Binding again replaces the listener, so a recycled holder opens the position it was last
        // bound to.
        holder.titleView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The position travels as a string extra named "positionlevel", so tapping the
                // third row sends "2". The new screen starts in a new task, a fade transition is
                // set, and this activity finishes.
                context.startActivity(new Intent(context, Gallariya2_activity.class).putExtra("positionlevel",String.valueOf(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
               ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                ((Activity) context).finish();
            }
        });

    }

    public GallariaViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_gallaria_item,viewGroup,false);
        return new GallariaViewHolder(view);
    }

    public class GallariaViewHolder extends RecyclerView.ViewHolder {
        TextView levelNumberView;
        TextView titleView;
        TextView stageLevelView;
        public GallariaViewHolder(View itemView) {
            super(itemView);
            stageLevelView = (TextView)itemView.findViewById(R.id.tv_stagelvl);
            titleView = (TextView)itemView.findViewById(R.id.tv_level_titlte);
            levelNumberView = (TextView)itemView.findViewById(R.id.tv_lvlno);
        }
    }

}
