/*
 * Builds a page of seven icons that shows how far the combo level of the first entry in
 * Holoframemain's shared awards list has reached. When the view is built, each icon is looked up
 * and given its base image. A run of independent checks on the level string then switches the
 * first N icons to their "ul" image, where N is the level from "1" to "7". The level is read only
 * while the view is built, and the list must hold at least one entry.
 */
package com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;

public class MasterBadgePage extends android.support.v4.app.Fragment {
    /**
     * The seven icons in ladder order, matched to iv_mastericon1 through iv_mastericon7; they are
     * set only once onCreateView has run.
     */
    ImageView aluxxIcon, quartzIcon, goldIcon, platinumIcon, titaniumIcon, sapphireIcon, diamondIcon;

    /**
     * The fragment framework calls this each time the page's view is built, so the icons show the
     * level as it stands at that moment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.haward4, container, false);

        // Pairing these fields with iv_mastericon1 to iv_mastericon7 sets each icon's position one
        // through seven, and the level checks below depend on that order.
        aluxxIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon1);
        quartzIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon2);
        goldIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon3);
        platinumIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon4);
        titaniumIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon5);
        sapphireIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon6);
        diamondIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon7);

        // Every icon starts on its base image. A level string outside "1" to "7", such as "0",
        // "8", "03" or an empty string, leaves all seven here. A null level would throw
        // NullPointerException at the first equals call.
        aluxxIcon.setBackgroundResource(R.drawable.aluxxcomboicon);
        quartzIcon.setBackgroundResource(R.drawable.quartzcomboicon);
        goldIcon.setBackgroundResource(R.drawable.goldcomboicon);
        platinumIcon.setBackgroundResource(R.drawable.platinumcomboicon);
        titaniumIcon.setBackgroundResource(R.drawable.titanumcomboicon);
        sapphireIcon.setBackgroundResource(R.drawable.sapphirecomboicon);
        diamondIcon.setBackgroundResource(R.drawable.diamondcomboicon);

        // Icons up to the reached level get their unlocked image
        if (Holoframemain.awards.get(0).getComboLevel().equals("1")) {
            aluxxIcon.setBackgroundResource(R.drawable.aluxxcomboiconul);
        } else {
            // Each else branch only reapplies base images that were already set. A failed check
            // for j below the level runs before the match and is overwritten by it. A failed check
            // for j above the level touches only icons j+1 to 7, which lie past the unlocked ones.
            quartzIcon.setBackgroundResource(R.drawable.quartzcomboicon);
            goldIcon.setBackgroundResource(R.drawable.goldcomboicon);
            platinumIcon.setBackgroundResource(R.drawable.platinumcomboicon);
            titaniumIcon.setBackgroundResource(R.drawable.titanumcomboicon);
            sapphireIcon.setBackgroundResource(R.drawable.sapphirecomboicon);
            diamondIcon.setBackgroundResource(R.drawable.diamondcomboicon);
        }
        // Trace for level "3": checks 1 and 2 fail and relock icons 2-7 and 3-7. Check 3 unlocks
        // icons 1-3. Checks 4 to 6 relock only icons 5-7, 6-7 and 7. So icons 1-3 end unlocked and
        // icons 4-7 stay on their base image.
        if (Holoframemain.awards.get(0).getComboLevel().equals("2")) {
            aluxxIcon.setBackgroundResource(R.drawable.aluxxcomboiconul);
            quartzIcon.setBackgroundResource(R.drawable.quartzcomboiconul);
        } else {
            goldIcon.setBackgroundResource(R.drawable.goldcomboicon);
            platinumIcon.setBackgroundResource(R.drawable.platinumcomboicon);
            titaniumIcon.setBackgroundResource(R.drawable.titanumcomboicon);
            sapphireIcon.setBackgroundResource(R.drawable.sapphirecomboicon);
            diamondIcon.setBackgroundResource(R.drawable.diamondcomboicon);
        }

        // A matching branch sets every icon up to its own position, so the result does not depend
        // on any earlier branch having matched.
        if (Holoframemain.awards.get(0).getComboLevel().equals("3")) {
            aluxxIcon.setBackgroundResource(R.drawable.aluxxcomboiconul);
            quartzIcon.setBackgroundResource(R.drawable.quartzcomboiconul);
            goldIcon.setBackgroundResource(R.drawable.goldcomboiconul);
        } else {
            platinumIcon.setBackgroundResource(R.drawable.platinumcomboicon);
            titaniumIcon.setBackgroundResource(R.drawable.titanumcomboicon);
            sapphireIcon.setBackgroundResource(R.drawable.sapphirecomboicon);
            diamondIcon.setBackgroundResource(R.drawable.diamondcomboicon);
        }
        if (Holoframemain.awards.get(0).getComboLevel().equals("4")) {
            aluxxIcon.setBackgroundResource(R.drawable.aluxxcomboiconul);
            quartzIcon.setBackgroundResource(R.drawable.quartzcomboiconul);
            goldIcon.setBackgroundResource(R.drawable.goldcomboiconul);
            platinumIcon.setBackgroundResource(R.drawable.platinumcomboiconul);
        } else {
            titaniumIcon.setBackgroundResource(R.drawable.titanumcomboicon);
            sapphireIcon.setBackgroundResource(R.drawable.sapphirecomboicon);
            diamondIcon.setBackgroundResource(R.drawable.diamondcomboicon);
        }
        if (Holoframemain.awards.get(0).getComboLevel().equals("5")) {
            aluxxIcon.setBackgroundResource(R.drawable.aluxxcomboiconul);
            quartzIcon.setBackgroundResource(R.drawable.quartzcomboiconul);
            goldIcon.setBackgroundResource(R.drawable.goldcomboiconul);
            platinumIcon.setBackgroundResource(R.drawable.platinumcomboiconul);
            titaniumIcon.setBackgroundResource(R.drawable.titanumcomboiconul);
        } else {
            sapphireIcon.setBackgroundResource(R.drawable.sapphirecomboicon);
            diamondIcon.setBackgroundResource(R.drawable.diamondcomboicon);
        }
        if (Holoframemain.awards.get(0).getComboLevel().equals("6")) {
            aluxxIcon.setBackgroundResource(R.drawable.aluxxcomboiconul);
            quartzIcon.setBackgroundResource(R.drawable.quartzcomboiconul);
            goldIcon.setBackgroundResource(R.drawable.goldcomboiconul);
            platinumIcon.setBackgroundResource(R.drawable.platinumcomboiconul);
            titaniumIcon.setBackgroundResource(R.drawable.titanumcomboiconul);
            sapphireIcon.setBackgroundResource(R.drawable.sapphirecomboiconul);
        } else {
            diamondIcon.setBackgroundResource(R.drawable.diamondcomboicon);
        }
        // There is no else here because no icon lies past the seventh. At level "7" every earlier
        // check has failed harmlessly and all seven icons get their "ul" image.
        if (Holoframemain.awards.get(0).getComboLevel().equals("7")) {
            aluxxIcon.setBackgroundResource(R.drawable.aluxxcomboiconul);
            quartzIcon.setBackgroundResource(R.drawable.quartzcomboiconul);
            goldIcon.setBackgroundResource(R.drawable.goldcomboiconul);
            platinumIcon.setBackgroundResource(R.drawable.platinumcomboiconul);
            titaniumIcon.setBackgroundResource(R.drawable.titanumcomboiconul);
            sapphireIcon.setBackgroundResource(R.drawable.sapphirecomboiconul);
            diamondIcon.setBackgroundResource(R.drawable.diamondcomboiconul);
        }
        // The view is returned with the icons in their final state; nothing in this class changes
        // them afterwards.
        return rootView;
    }
}
