/*
 * Shows four counters on the second summary page, each read once from the first entry of
 * Holoframemain's shared awards list while the view is built. A count string shorter than two
 * characters is shown with a "0" in front, and longer ones are shown unchanged. The awards list
 * must hold at least one entry.
 */
package com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsaro.pathfinder.AppController.TextView2;
import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;

public class SummaryPageTwo extends android.support.v4.app.Fragment {
    /**
     * TextView2 views looked up in layout haward2; the ids used below must exist there.
     */
    TextView2 gogetterText, doubleText, overArchiveText, prettyFaceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.haward2, container, false);

        gogetterText = (TextView2) rootView.findViewById(R.id.tv_gogetter);
        doubleText = (TextView2) rootView.findViewById(R.id.tv_double);
        overArchiveText = (TextView2) rootView.findViewById(R.id.tv_over_archive);
        prettyFaceText = (TextView2) rootView.findViewById(R.id.tv_pretty_face);

        // Single-digit counts are shown with a leading zero
        if (Holoframemain.awards.get(0).getGogetterCount().length() < 2)
            gogetterText.setText("0" + Holoframemain.awards.get(0).getGogetterCount());
        else
            gogetterText.setText(Holoframemain.awards.get(0).getGogetterCount());

        // Trace: a double count of "4" has length 1 and is shown as "04". A count of "12" is shown
        // as is, and an empty string becomes "0".
        if (Holoframemain.awards.get(0).getDoubleCount().length() < 2)
            doubleText.setText("0" + Holoframemain.awards.get(0).getDoubleCount());
        else
            doubleText.setText(Holoframemain.awards.get(0).getDoubleCount());

        // overArchiveText is filled from getOverAchieverCount; the view and getter names differ,
        // but this pairing decides where the value appears.
        if (Holoframemain.awards.get(0).getOverAchieverCount().length() < 2)
            overArchiveText.setText("0" + Holoframemain.awards.get(0).getOverAchieverCount());
        else
            overArchiveText.setText(Holoframemain.awards.get(0).getOverAchieverCount());

        if (Holoframemain.awards.get(0).getPrettyFaceCount().length() < 2)
            prettyFaceText.setText("0" + Holoframemain.awards.get(0).getPrettyFaceCount());
        else
            prettyFaceText.setText(Holoframemain.awards.get(0).getPrettyFaceCount());

        // The view is returned with all four counters set; later count changes show only when the
        // view is built again.
        return rootView;
    }
}
