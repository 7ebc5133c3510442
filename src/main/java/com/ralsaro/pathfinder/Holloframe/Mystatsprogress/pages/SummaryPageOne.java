/*
 * Shows six counters on a summary page, each read once from the first entry of Holoframemain's
 * shared awards list while the view is built. Each count string has a "0" put in front when it is
 * shorter than two characters and is shown unchanged otherwise. The awards list must hold at least
 * one entry.
 */
package com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsaro.pathfinder.AppController.TextView2;
import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;

public class SummaryPageOne extends android.support.v4.app.Fragment {
    /**
     * Views of the app's own TextView2 type from layout haward1; each id looked up below must
     * exist there with that type.
     */
    TextView2 notesText, savvyText, inspireText, collectionText, makerText, chowdownText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.haward1, container, false);

        notesText = (TextView2) rootView.findViewById(R.id.tv_notes);
        savvyText = (TextView2) rootView.findViewById(R.id.tv_savvy);
        inspireText = (TextView2) rootView.findViewById(R.id.tv_inspire);
        collectionText = (TextView2) rootView.findViewById(R.id.tv_collection);
        makerText = (TextView2) rootView.findViewById(R.id.tv_maker);
        chowdownText = (TextView2) rootView.findViewById(R.id.tv_chowdown);

        // Single-digit counts are shown with a leading zero
        if (Holoframemain.awards.get(0).getNotesCount().length() < 2)
            notesText.setText("0" + Holoframemain.awards.get(0).getNotesCount());
        else
            notesText.setText(Holoframemain.awards.get(0).getNotesCount());

        // The padding checks string length, not numeric value. "9" becomes "09", "" becomes "0",
        // and "10" or "250" pass through unchanged.
        if (Holoframemain.awards.get(0).getSavvyCount().length() < 2)
            savvyText.setText("0" + Holoframemain.awards.get(0).getSavvyCount());
        else
            savvyText.setText(Holoframemain.awards.get(0).getSavvyCount());

        if (Holoframemain.awards.get(0).getInspireCount().length() < 2)
            inspireText.setText("0" + Holoframemain.awards.get(0).getInspireCount());
        else
            inspireText.setText(Holoframemain.awards.get(0).getInspireCount());

        // A null count string would throw NullPointerException at length(), so the getters must
        // return non-null text.
        if (Holoframemain.awards.get(0).getCollectionCount().length() < 2)
            collectionText.setText("0" + Holoframemain.awards.get(0).getCollectionCount());
        else
            collectionText.setText(Holoframemain.awards.get(0).getCollectionCount());


        if (Holoframemain.awards.get(0).getMakerCount().length() < 2)
            makerText.setText("0" + Holoframemain.awards.get(0).getMakerCount());
        else
            makerText.setText(Holoframemain.awards.get(0).getMakerCount());

        // chowdownText is filled from getShowdownCount, the only count whose getter name differs
        // from its view's name.
        if (Holoframemain.awards.get(0).getShowdownCount().length() < 2)
            chowdownText.setText("0" + Holoframemain.awards.get(0).getShowdownCount());
        else
            chowdownText.setText(Holoframemain.awards.get(0).getShowdownCount());

        // Each counter is written once per view creation; nothing here updates it later.
        return rootView;
    }
}
