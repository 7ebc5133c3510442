/*
 * Fills a RecyclerView with one row per BibleNoteItem: createHolder inflates
 * adapter_bible_readerlist and caches a title and four lock icons, and bindItem sets the title in
 * a font loaded from assets and picks each icon's image from one character of the item's lock
 * state. Tapping an icon whose character is '1' first writes the note id, title, a key built from
 * the row position, and the level's number, name and stage into static UserSession fields. It then
 * opens Bible_reader_notelist, so those fields are set before that screen starts. Taps on icons
 * whose character is '0' do nothing.
 */
package com.ralsaro.pathfinder.adapters.bible;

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

import com.ralsaro.pathfinder.Bible_Reader.Bible_reader_notelist;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.data.BibleNoteItem;

import java.util.ArrayList;

public class BibleReaderListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; the constructor replaces this empty list with the caller's own list object, so
     * getItemCount and bindItem read whatever that list holds at call time.
     */
    ArrayList<BibleNoteItem> notes = new ArrayList<>();
    /**
     * Must be an Activity: the tap handlers cast it to Activity to set the transition, and its
     * assets supply the row font.
     */
    Context context;
    String lockedValue = "0";
    String unlockedValue = "1";

    public BibleReaderListAdapter(Context context, ArrayList<BibleNoteItem> items) {
        this.context = context;
        this.notes = items;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders made by createHolder.
        bindItem((ReaderListHolder) holder, position);
    }

    /**
     * Images and tap handlers are set again on every bind, so a recycled holder does not keep the
     * previous row's listeners; each handler captures the position passed to this call.
     */
    public void bindItem(ReaderListHolder holder, final int position) {
        Typeface type = Typeface.createFromAsset(context.getAssets(), "font/azoftsans.ttf");
        holder.levelText.setTypeface(type);
        holder.levelText.setText(notes.get(position).getTitle());

        // Each character of the lock state stands for one level: '0' locked, '1' unlocked
        if (notes.get(position).getLockState().toString().charAt(0) == '0')
            holder.lockIcon1.setImageResource(R.drawable.singlelocks1);
        else if (notes.get(position).getLockState().toString().charAt(0) == '1') {
            holder.lockIcon1.setImageResource(R.drawable.unlocklevel1);
        }

        // getLockState() must give at least four characters, one per icon, or charAt throws
        // StringIndexOutOfBoundsException; a character other than '0' or '1' leaves the icon with
        // the image it already had, which on a recycled holder is the previous row's.
        if (notes.get(position).getLockState().toString().charAt(1) == '0') {
            holder.lockIcon2.setImageResource(R.drawable.singlelocks);
        } else if (notes.get(position).getLockState().toString().charAt(1) == '1') {
            holder.lockIcon2.setImageResource(R.drawable.unlocklevel2);
        }

        if (notes.get(position).getLockState().toString().charAt(2) == '0') {
            holder.lockIcon3.setImageResource(R.drawable.singlelock3);
        } else if (notes.get(position).getLockState().toString().charAt(2) == '1') {
            holder.lockIcon3.setImageResource(R.drawable.unlocklevel3);
        }

        if (notes.get(position).getLockState().toString().charAt(3) == '0') {
            holder.lockIcon4.setImageResource(R.drawable.singlesafelocks);
        } else if (notes.get(position).getLockState().toString().charAt(3) == '1') {
            holder.lockIcon4.setImageResource(R.drawable.unlocklevel4);
        }

        // The unlock check is repeated at tap time, reading the item at the captured position, so
        // a row whose first character is '0' ignores taps.
        holder.lockIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notes.get(position).getLockState().toString().charAt(0) == '1') {

                    UserSession.noteId = notes.get(position).getId();
                    UserSession.levelNumber = "1";
                    UserSession.noteName = notes.get(position).getTitle();
                    UserSession.levelName = "GO-GETTER";
                    // The key is one-based: position 0 gives "N1", position 4 gives "N5".
                    UserSession.noteKey = "N" + String.valueOf(position + 1);
                    UserSession.levelStage = "1";

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from any Context, but the cast
                    // on the next line still needs context to be an Activity, or it throws
                    // ClassCastException after the launch.
                    context.startActivity(new Intent(context, Bible_reader_notelist.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

        // Same flow as level 1, keyed on the second lock character, with level number and stage
        // both "2".
        holder.lockIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notes.get(position).getLockState().toString().charAt(1) == '1') {

                    UserSession.noteId = notes.get(position).getId();
                    UserSession.levelNumber = "2";
                    UserSession.noteName = notes.get(position).getTitle();
                    UserSession.levelName = "DOUBLE DIPPER";
                    UserSession.noteKey = "N" + String.valueOf(position + 1);
                    UserSession.levelStage = "2";
                    context.startActivity(new Intent(context, Bible_reader_notelist.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

        // Same flow, keyed on the third lock character, with level number and stage both "3".
        holder.lockIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notes.get(position).getLockState().toString().charAt(2) == '1') {
                    UserSession.noteId = notes.get(position).getId();
                    UserSession.levelNumber = "3";
                    UserSession.noteName = notes.get(position).getTitle();
                    UserSession.levelName = "OVER ACHiEVER";
                    UserSession.noteKey = "N" + String.valueOf(position + 1);
                    UserSession.levelStage = "3";
                    context.startActivity(new Intent(context, Bible_reader_notelist.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

        // Same flow, keyed on the fourth lock character, with level number and stage both "4".
        holder.lockIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notes.get(position).getLockState().toString().charAt(3) == '1') {
                    UserSession.noteId = notes.get(position).getId();
                    UserSession.levelNumber = "4";
                    UserSession.noteName = notes.get(position).getTitle();
                    UserSession.levelName = "DARE-DEVIL-IN-A-PRETY FACE";
                    UserSession.noteKey = "N" + String.valueOf(position + 1);
                    UserSession.levelStage = "4";

                    context.startActivity(new Intent(context, Bible_reader_notelist.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

    }

    /**
     * The row is inflated against parent for its layout params but not attached, since
     * RecyclerView attaches it itself; viewType is unused because every row has the same layout.
     */
    public ReaderListHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bible_readerlist, parent, false);
        ReaderListHolder holder = new ReaderListHolder(v);

        return holder;
    }


    /**
     * Caches the title view and the lock icons in level order, found once per inflated row so
     * binding needs no lookups.
     */
    public class ReaderListHolder extends RecyclerView.ViewHolder {
        TextView levelText;
        ImageView lockIcon1, lockIcon2, lockIcon3, lockIcon4;

        public ReaderListHolder(View v) {
            super(v);
            levelText = (TextView) v.findViewById(R.id.tv_leavel);
            lockIcon1 = (ImageView) v.findViewById(R.id.iv_scn_lock1);
            lockIcon2 = (ImageView) v.findViewById(R.id.iv_scn_lock2);
            lockIcon3 = (ImageView) v.findViewById(R.id.iv_scn_lock3);
            lockIcon4 = (ImageView) v.findViewById(R.id.iv_scn_lock4);
        }

    }
}
