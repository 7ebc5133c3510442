/*
 * Shows one RecyclerView row per BibleLevel: the level name in a custom font and four tier icons.
 * Each icon's locked or unlocked image comes from the level's lock-state string. Tapping an
 * unlocked tier icon writes the level and tier into static UserSession fields and then starts
 * Share_biblenotes; tapping a locked one does nothing. The intent carries no extras, so the chosen
 * level reaches the next screen only through those fields, which are assigned before
 * startActivity. onCreateViewHolder and onBindViewHolder delegate to createLevelViewHolder and
 * bindLevel.
 */
package com.ralsaro.pathfinder.biblenotes;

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

import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.data.BibleLevel;
import com.ralsaro.pathfinder.share_insp.Share_biblenotes;

import java.util.ArrayList;

public class BibleLevelAdapter extends RecyclerView.Adapter
{
    /**
     * The empty initial list is replaced by the constructor argument, so the adapter shows the
     * caller's list.
     */
    ArrayList<BibleLevel> levels = new ArrayList<>();
    Context context;


    /**
     * The click handlers cast context to Activity to call overridePendingTransition, so an
     * Activity must be passed here.
     */
    public BibleLevelAdapter(Context context,ArrayList<BibleLevel> levels)
    {
        this.context=context;
        this.levels=levels;
    }

    @Override
    public int getItemCount()
    {
        return levels.size();
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLevelViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindLevel((LevelViewHolder) holder, position);
    }

    /**
     * Reads the lock state at indices 0 to 3, so the string needs at least four characters or
     * charAt throws StringIndexOutOfBoundsException. A character other than '0' or '1' sets no
     * image, leaving whatever the layout or a previous binding of this recycled holder put there.
     */
    public void bindLevel(LevelViewHolder holder, final int position)
    {
        // The typeface is created from assets again on every bind.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/azoftsans.ttf");
        holder.levelName.setTypeface(typeface);
        holder.levelName.setText(levels.get(position).getLevelName());

        // each character of the lock state marks one tier: '0' locked, '1' unlocked
        if (levels.get(position).getLockState().toString().charAt(0)=='0')
        {
            holder.lockIcon1.setImageResource(R.drawable.singlelocks1);
        }
        else if (levels.get(position).getLockState().toString().charAt(0)=='1')
        {
            holder.lockIcon1.setImageResource(R.drawable.unlocklevel1);
        }

        // Example: for lock state "1100", tiers one and two show unlocklevel1 and unlocklevel2,
        // and tiers three and four show singlelock3 and singlesafelocks.
        if (levels.get(position).getLockState().toString().charAt(1)=='0')
        {
            holder.lockIcon2.setImageResource(R.drawable.singlelocks);
        }
        else if (levels.get(position).getLockState().toString().charAt(1)=='1')
        {
            holder.lockIcon2.setImageResource(R.drawable.unlocklevel2);
        }

        if (levels.get(position).getLockState().toString().charAt(2)=='0')
        {
            holder.lockIcon3.setImageResource(R.drawable.singlelock3);
        }
        else if (levels.get(position).getLockState().toString().charAt(2)=='1')
        {
            holder.lockIcon3.setImageResource(R.drawable.unlocklevel3);
        }

        if (levels.get(position).getLockState().toString().charAt(3)=='0')
        {
            holder.lockIcon4.setImageResource(R.drawable.singlesafelocks);
        }
        else if (levels.get(position).getLockState().toString().charAt(3)=='1')
        {
            holder.lockIcon4.setImageResource(R.drawable.unlocklevel4);
        }

        // The unlock check is repeated at tap time against the list entry at the bound position,
        // so a tap on a locked tier does nothing.
        holder.lockIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                if (levels.get(position).getLockState().toString().charAt(0)=='1')
                {
                    // lessonLevelId and levelTier both get the tier number as a string.
                    // levelNumber is "N" plus the one-based row, so row 0 gives "N1".
                    UserSession.levelCode = levels.get(position).getLevelCode();
                    UserSession.lessonLevelId = "1";
                    UserSession.levelName = levels.get(position).getLevelName();
                    UserSession.levelTitle = "GO-GETTER";
                    UserSession.levelNumber = "N"+String.valueOf(position+1);
                    UserSession.levelTier = "1";
                    UserSession.levelId  = levels.get(position).getLevelId();

                    // The transition override that follows the launch relies on context being an
                    // Activity.
                    context.startActivity(new Intent(context,Share_biblenotes.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }

            }
        });

        // Same as tier one, but checks character 1 and stores tier "2" with title "DOUBLE DIPPER".
        holder.lockIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (levels.get(position).getLockState().toString().charAt(1)=='1')
                {
                    UserSession.levelCode = levels.get(position).getLevelCode();
                    UserSession.lessonLevelId = "2";
                    UserSession.levelName = levels.get(position).getLevelName();
                    UserSession.levelTitle = "DOUBLE DIPPER";
                    UserSession.levelNumber = "N"+String.valueOf(position+1);
                    UserSession.levelTier = "2";
                    UserSession.levelId  = levels.get(position).getLevelId();

                    context.startActivity(new Intent(context,Share_biblenotes.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


                }
            }
        });

        // Same pattern for character 2, storing tier "3" and its own title.
        holder.lockIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (levels.get(position).getLockState().toString().charAt(2)=='1')
                {
                    UserSession.levelCode = levels.get(position).getLevelCode();
                    UserSession.lessonLevelId = "3";
                    UserSession.levelName = levels.get(position).getLevelName();
                    UserSession.levelTitle = "OVER ACHiEVER";
                    UserSession.levelNumber = "N"+String.valueOf(position+1);
                    UserSession.levelTier = "3";
                    UserSession.levelId  = levels.get(position).getLevelId();

                    context.startActivity(new Intent(context,Share_biblenotes.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


                }

            }
        });

        // Same pattern for character 3, storing tier "4" and its own title.
        holder.lockIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (levels.get(position).getLockState().toString().charAt(3)=='1')
                {
                    UserSession.levelCode = levels.get(position).getLevelCode();
                    UserSession.lessonLevelId = "4";
                    UserSession.levelName = levels.get(position).getLevelName();
                    UserSession.levelTitle = "DARE-DEVIL-IN-A-PRETY FACE";
                    UserSession.levelNumber = "N"+String.valueOf(position+1);
                    UserSession.levelTier = "4";
                    UserSession.levelId  = levels.get(position).getLevelId();

                    context.startActivity(new Intent(context,Share_biblenotes.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


                }
            }
        });


    }

    /**
     * Inflates with the parent's context rather than the stored one, without attaching the row to
     * the parent.
     */
    public LevelViewHolder createLevelViewHolder(ViewGroup parent, int viewType) {

        View levelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sharedbible_leavel_adapter, parent, false);
        LevelViewHolder levelViewHolder = new LevelViewHolder(levelView);

        return levelViewHolder;

    }

    /**
     * Caches the name view and the four tier icons, looked up once per inflated row, so binding
     * does not search the layout again.
     */
    public class LevelViewHolder extends RecyclerView.ViewHolder

    {
        TextView levelName;
        ImageView lockIcon1,lockIcon2,lockIcon3,lockIcon4;
        public LevelViewHolder(View levelView)
        {
            super(levelView);
            levelName = (TextView)levelView.findViewById(R.id.tv_leavel);

            lockIcon1 = (ImageView)levelView.findViewById(R.id.iv_scn_lock1);
            lockIcon2 = (ImageView)levelView.findViewById(R.id.iv_scn_lock2);
            lockIcon3 = (ImageView)levelView.findViewById(R.id.iv_scn_lock3);
            lockIcon4 = (ImageView)levelView.findViewById(R.id.iv_scn_lock4);

        }
    }
}
