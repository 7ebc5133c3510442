/*
 * Fills five counters on a page: pledge, law, aim, motto and song. The values come from the first
 * entry of Holoframemain's shared awards list and are read once, while the view is built. Each
 * count string is shown as it is if it has two or more characters; otherwise a "0" is put in
 * front. The awards list must hold at least one entry.
 */
package com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;

public class PledgePage extends android.support.v4.app.Fragment {
    TextView pledgeText, lawText, aimText, mottoText, songText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.haward3, container, false);

        // Each id must name a TextView in layout haward3. Otherwise the cast fails, or the later
        // setText meets a null view.
        pledgeText = (TextView) rootView.findViewById(R.id.tv_pledge);
        lawText = (TextView) rootView.findViewById(R.id.tv_law);
        aimText = (TextView) rootView.findViewById(R.id.tv_aim);
        mottoText = (TextView) rootView.findViewById(R.id.tv_motto);
        songText = (TextView) rootView.findViewById(R.id.tv_song);

        // Single-digit counts are shown with a leading zero
        if (Holoframemain.awards.get(0).getPledgeCount().length() < 2)
            pledgeText.setText("0" + Holoframemain.awards.get(0).getPledgeCount());
        else
            pledgeText.setText(Holoframemain.awards.get(0).getPledgeCount());

        // length() counts characters, not digits. So "7" shows as "07", an empty string shows as
        // "0", and "123" or "-5" show unchanged. A null count would throw NullPointerException.
        if (Holoframemain.awards.get(0).getLawCount().length() < 2)
            lawText.setText("0" + Holoframemain.awards.get(0).getLawCount());
        else
            lawText.setText(Holoframemain.awards.get(0).getLawCount());

        if (Holoframemain.awards.get(0).getAimCount().length() < 2)
            aimText.setText("0" + Holoframemain.awards.get(0).getAimCount());
        else
            aimText.setText(Holoframemain.awards.get(0).getAimCount());

        if (Holoframemain.awards.get(0).getMottoCount().length() < 2)
            mottoText.setText("0" + Holoframemain.awards.get(0).getMottoCount());
        else
            mottoText.setText(Holoframemain.awards.get(0).getMottoCount());

        if (Holoframemain.awards.get(0).getSongCount().length() < 2)
            songText.setText("0" + Holoframemain.awards.get(0).getSongCount());
        else
            songText.setText(Holoframemain.awards.get(0).getSongCount());

        // The texts are set only here; a new count shows the next time the view is built.
        return rootView;
    }
}
