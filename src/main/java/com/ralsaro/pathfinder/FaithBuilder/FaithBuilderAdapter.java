/*
 * Shows one row per lesson with a name, a title and four lock icons, and turns a tap on an open
 * lock into a lesson launch. RecyclerView asks onCreateViewHolder for rows, which inflates the
 * layout and caches its views in FaithBuilderViewHolder. onBindViewHolder then fills the row from
 * the LessonItem at that position. A lesson's four-character code picks a locked or unlocked image
 * for each icon and decides which icons respond to taps. A tap on an open lock writes the lesson's
 * title, id and level into both SessionManager's session and the static UserSession fields, then
 * replaces the current activity with FaithQuestion1Activity.
 */
package com.ralsaro.pathfinder.FaithBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaro.pathfinder.FaithBuilder.FaithQuestion1Activity;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.SessionManager;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.data.LessonItem;

import java.util.ArrayList;

/**
 * The context must be an Activity, because the tap handlers cast it to Activity to set the
 * transition and to finish it.
 */
public class FaithBuilderAdapter extends RecyclerView.Adapter{

    Context context;
    /**
     * The initial empty list is always replaced by the constructor argument, and getItemCount and
     * every bind read that same list object.
     */
    ArrayList<LessonItem> items = new ArrayList<LessonItem>();

    public FaithBuilderAdapter(Context context, ArrayList<LessonItem> items) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because inflateViewHolder is the only source of holders and it builds a
        // FaithBuilderViewHolder for every viewType.
        bindLevel((FaithBuilderViewHolder)viewHolder,position);

    }

    public void bindLevel(FaithBuilderViewHolder holder, final int position){
        // The font is loaded from the asset path on every bind and applied to both text views.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/azoftsans.ttf");
        holder.levelNumberView.setTypeface(typeface);
        holder.levelNameView.setTypeface(typeface);

        holder.levelNumberView.setText(items.get(position).getName());
        holder.levelNameView.setText(items.get(position).getTitle());
        // The lesson id is kept on the holder, but the tap handlers below read it from the item
        // again.
        holder.lessonId = (items.get(position).getLessonId());
        // Each character of the code tells whether the matching lock is open ('1') or closed ('0').
        if (items.get(position).getCode().toString().charAt(0)=='0'){
            // Each of the four checks reads one character of the code, so the code must be at
            // least four characters long. A character other than '0' or '1' leaves that icon's
            // image as it was.
            holder.lockIcon1.setImageResource(R.drawable.singlelocks1);
        }else if(items.get(position).getCode().toString().charAt(0)=='1'){
            holder.lockIcon1.setImageResource(R.drawable.unlocklevel1);
        }
        if (items.get(position).getCode().toString().charAt(1)=='0'){
            holder.lockIcon2.setImageResource(R.drawable.singlelocks);
        }else if(items.get(position).getCode().toString().charAt(1)=='1'){
            holder.lockIcon2.setImageResource(R.drawable.unlocklevel2);
        }
        if (items.get(position).getCode().toString().charAt(2)=='0'){
            holder.lockIcon3.setImageResource(R.drawable.singlelock3);
        }else if(items.get(position).getCode().toString().charAt(2)=='1'){
            holder.lockIcon3.setImageResource(R.drawable.unlocklevel3);
        }
        if (items.get(position).getCode().toString().charAt(3)=='0'){
            holder.lockIcon4.setImageResource(R.drawable.singlesafelocks);
        }else if(items.get(position).getCode().toString().charAt(3)=='1'){
            holder.lockIcon4.setImageResource(R.drawable.unlocklevel4);
        }

        // Each listener re-checks its own character when tapped, so a locked icon ignores taps.
        // With code "1100", icons 1 and 2 show unlocked images and open the lesson, while tapping
        // 3 or 4 does nothing. Binding again replaces the listener, so a recycled holder never
        // keeps a previous row's handler.
        holder.lockIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        if (items.get(position).getCode().toString().charAt(0) == '1') {
                // The same title and lesson id go to both the session object and the static
                // UserSession fields, with level code "1" here and "2" to "4" in the other three
                // handlers.
                SessionManager.getInstance().getSession().setTitle(items.get(position).getTitle());
                SessionManager.getInstance().getSession().setLevelCode("1");
                SessionManager.getInstance().getSession().setLessonId(items.get(position).getLessonId());

                UserSession.title = items.get(position).getTitle();
                // The level name is a fixed label for each icon, not a value taken from the item.
                UserSession.levelName = "GO-GETTER";
                UserSession.name = items.get(position).getName();
                UserSession.levelCode = "1";
            UserSession.lessonId = (items.get(position).getLessonId());

            // Starts the question screen in a new task, sets a fade transition, then finishes the
            // hosting activity.
            context.startActivity(new Intent(context, FaithQuestion1Activity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            ((Activity) context).finish();

        }

            }
        });
        holder.lockIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position).getCode().toString().charAt(1) == '1') {

                    SessionManager.getInstance().getSession().setTitle(items.get(position).getTitle());
                    SessionManager.getInstance().getSession().setLevelCode("2");
                    SessionManager.getInstance().getSession().setLessonId(items.get(position).getLessonId());

                    UserSession.title = items.get(position).getTitle();
                    UserSession.levelName = "DOUBLE DIPPER";
                    UserSession.name = items.get(position).getName();
                    UserSession.levelCode = "2";
                    UserSession.lessonId = (items.get(position).getLessonId());
                    context.startActivity(new Intent(context, FaithQuestion1Activity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    ((Activity) context).finish();
            }
            }
        });
        holder.lockIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position).getCode().toString().charAt(2) == '1') {

                    SessionManager.getInstance().getSession().setTitle(items.get(position).getTitle());
                    SessionManager.getInstance().getSession().setLevelCode("3");
                    SessionManager.getInstance().getSession().setLessonId(items.get(position).getLessonId());

                    UserSession.title = items.get(position).getTitle();
                    UserSession.levelName = "OVER ACHiEVER";
                    UserSession.name = items.get(position).getName();
                    UserSession.levelCode = "3";
                    UserSession.lessonId = (items.get(position).getLessonId());
                    context.startActivity(new Intent(context, FaithQuestion1Activity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    ((Activity) context).finish();

            }
            }
        });
        holder.lockIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( items.get(position).getCode().toString().charAt(3) == '1') {

                    SessionManager.getInstance().getSession().setTitle(items.get(position).getTitle());
                    SessionManager.getInstance().getSession().setLevelCode("4");
                    SessionManager.getInstance().getSession().setLessonId(items.get(position).getLessonId());

                    UserSession.title = items.get(position).getTitle();
                    UserSession.levelName = "DARE-DEVIL-IN-A-PRETY FACE";
                    UserSession.name = items.get(position).getName();
                    UserSession.levelCode = "4";
                    UserSession.lessonId = (items.get(position).getLessonId());
                    context.startActivity(new Intent(context, FaithQuestion1Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    ((Activity) context).finish();
            }
            }
        });
    }

    /**
     * viewType is ignored, so every row uses adapter_faith_builder. It is inflated with
     * attachToRoot false because RecyclerView attaches the row itself.
     */
    public FaithBuilderViewHolder inflateViewHolder(ViewGroup viewGroup,int viewType){
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_faith_builder,viewGroup,false);
        return new FaithBuilderViewHolder(view);
    }

    /**
     * Looks up the row's views once, so each bind only sets text, images and listeners.
     */
    public class FaithBuilderViewHolder extends RecyclerView.ViewHolder{

        TextView levelNumberView;
        TextView levelNameView;
        ImageView lockIcon1, lockIcon2, lockIcon3, lockIcon4;

        String lessonId;

        public FaithBuilderViewHolder(View itemView) {
            super(itemView);
            levelNumberView = (TextView) itemView.findViewById(R.id.tv_faith_lvlno);
            levelNameView = (TextView) itemView.findViewById(R.id.tv_faithlvlname);
            lockIcon1 = (ImageView) itemView.findViewById(R.id.iv_faith_lock1);
            lockIcon2 = (ImageView) itemView.findViewById(R.id.iv_faith_lock2);
            lockIcon3 = (ImageView) itemView.findViewById(R.id.iv_faith_lock3);
            lockIcon4 = (ImageView) itemView.findViewById(R.id.iv_faith_lock4);


        }
    }
}
