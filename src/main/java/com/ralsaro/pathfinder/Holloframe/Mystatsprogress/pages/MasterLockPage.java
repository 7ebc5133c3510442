/*
 * Builds a page of seven icons that shows the master level of the first entry in Holoframemain's
 * shared awards list, using the same ladder as the combo page but its own layout and images. Each
 * icon first gets its "lkl" image. Independent equality checks for "1" to "7" then give the first
 * N icons their "lk" image, where N is the matched level. The level is read once, when the view is
 * built, and the awards list must hold at least one entry.
 */
package com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsaro.pathfinder.Holloframe.Holoframemain;
import com.ralsaro.pathfinder.R;

public class MasterLockPage extends android.support.v4.app.Fragment {
    /**
     * The seven icons in ladder order, bound to iv_mastericon1 through iv_mastericon7 of layout
     * haward5; they are filled only inside onCreateView.
     */
    ImageView aluxxIcon, quartzIcon, goldIcon, platinumIcon, titaniumIcon, sapphireIcon, diamondIcon;

    /**
     * The framework runs this on every view creation, so a level change shows only once the page's
     * view is built again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        View rootView = inflater
                .inflate(R.layout.haward5, container, false);

        // The lookup order fixes each icon's position one through seven, which is the order the
        // checks below unlock in.
        aluxxIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon1);
        quartzIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon2);
        goldIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon3);
        platinumIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon4);
        titaniumIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon5);
        sapphireIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon6);
        diamondIcon = (ImageView) rootView.findViewById(R.id.iv_mastericon7);

        // These "lkl" images are the fallback. Any level other than the exact strings "1" to "7",
        // such as "0", "10", " 2" or an empty string, matches no check and keeps all seven icons
        // here. A null level would throw NullPointerException at the first equals call.
        aluxxIcon.setBackgroundResource(R.drawable.mystatsmasteraluxxlkl);
        quartzIcon.setBackgroundResource(R.drawable.mystatsmasterquartzlkl);
        goldIcon.setBackgroundResource(R.drawable.mystatsmastergoldlkl);
        platinumIcon.setBackgroundResource(R.drawable.mystatsmasterplatiniumlkl);
        titaniumIcon.setBackgroundResource(R.drawable.mystatstitaniumlkl);
        sapphireIcon.setBackgroundResource(R.drawable.mystatsmastersapphirelkl);
        diamondIcon.setBackgroundResource(R.drawable.mystatsmasterdiamondlkl);

        // Icons up to the reached level get their unlocked image
        if (Holoframemain.awards.get(0).getMasterLevel().equals("1")) {
            aluxxIcon.setBackgroundResource(R.drawable.mystatsmasteraluxxlk);
        } else {
            // The else branches never show an "lk" image. They only reapply the "lkl" images from
            // the defaults, and the else of check j covers icons j+1 to 7. For level k, checks
            // below k run before the match and are overwritten, and checks above k stop short of
            // icons 1 to k.
            quartzIcon.setBackgroundResource(R.drawable.mystatsmasterquartzlkl);
            goldIcon.setBackgroundResource(R.drawable.mystatsmastergoldlkl);
            platinumIcon.setBackgroundResource(R.drawable.mystatsmasterplatiniumlkl);
            titaniumIcon.setBackgroundResource(R.drawable.mystatstitaniumlkl);
            sapphireIcon.setBackgroundResource(R.drawable.mystatsmastersapphirelkl);
            diamondIcon.setBackgroundResource(R.drawable.mystatsmasterdiamondlkl);
        }
        // Trace for level "2": check 1 fails and resets icons 2-7. Check 2 sets icons 1 and 2 to
        // "lk". Checks 3 to 6 fail and reset icons 4-7, 5-7, 6-7 and 7. So the result is two "lk"
        // icons followed by five "lkl" icons.
        if (Holoframemain.awards.get(0).getMasterLevel().equals("2")) {
            aluxxIcon.setBackgroundResource(R.drawable.mystatsmasteraluxxlk);
            quartzIcon.setBackgroundResource(R.drawable.mystatsmasterquartzlk);
        } else {
            goldIcon.setBackgroundResource(R.drawable.mystatsmastergoldlkl);
            platinumIcon.setBackgroundResource(R.drawable.mystatsmasterplatiniumlkl);
            titaniumIcon.setBackgroundResource(R.drawable.mystatstitaniumlkl);
            sapphireIcon.setBackgroundResource(R.drawable.mystatsmastersapphirelkl);
            diamondIcon.setBackgroundResource(R.drawable.mystatsmasterdiamondlkl);
        }
        // Each matching branch sets every icon from the first up to its own position, so it needs
        // no earlier branch to have matched.
        if (Holoframemain.awards.get(0).getMasterLevel().equals("3")) {
            aluxxIcon.setBackgroundResource(R.drawable.mystatsmasteraluxxlk);
            quartzIcon.setBackgroundResource(R.drawable.mystatsmasterquartzlk);
            goldIcon.setBackgroundResource(R.drawable.mystatsmastergoldlk);
        } else {
            platinumIcon.setBackgroundResource(R.drawable.mystatsmasterplatiniumlkl);
            titaniumIcon.setBackgroundResource(R.drawable.mystatstitaniumlkl);
            sapphireIcon.setBackgroundResource(R.drawable.mystatsmastersapphirelkl);
            diamondIcon.setBackgroundResource(R.drawable.mystatsmasterdiamondlkl);
        }
        if (Holoframemain.awards.get(0).getMasterLevel().equals("4")) {
            aluxxIcon.setBackgroundResource(R.drawable.mystatsmasteraluxxlk);
            quartzIcon.setBackgroundResource(R.drawable.mystatsmasterquartzlk);
            goldIcon.setBackgroundResource(R.drawable.mystatsmastergoldlk);
            platinumIcon.setBackgroundResource(R.drawable.mystatsmasterplatiniumlk);
        } else {
            titaniumIcon.setBackgroundResource(R.drawable.mystatstitaniumlkl);
            sapphireIcon.setBackgroundResource(R.drawable.mystatsmastersapphirelkl);
            diamondIcon.setBackgroundResource(R.drawable.mystatsmasterdiamondlkl);
        }
        if (Holoframemain.awards.get(0).getMasterLevel().equals("5")) {
            aluxxIcon.setBackgroundResource(R.drawable.mystatsmasteraluxxlk);
            quartzIcon.setBackgroundResource(R.drawable.mystatsmasterquartzlk);
            goldIcon.setBackgroundResource(R.drawable.mystatsmastergoldlk);
            platinumIcon.setBackgroundResource(R.drawable.mystatsmasterplatiniumlk);
            titaniumIcon.setBackgroundResource(R.drawable.mystatstitaniumlk);
        } else {
            sapphireIcon.setBackgroundResource(R.drawable.mystatsmastersapphirelkl);
            diamondIcon.setBackgroundResource(R.drawable.mystatsmasterdiamondlkl);
        }
        if (Holoframemain.awards.get(0).getMasterLevel().equals("6")) {
            aluxxIcon.setBackgroundResource(R.drawable.mystatsmasteraluxxlk);
            quartzIcon.setBackgroundResource(R.drawable.mystatsmasterquartzlk);
            goldIcon.setBackgroundResource(R.drawable.mystatsmastergoldlk);
            platinumIcon.setBackgroundResource(R.drawable.mystatsmasterplatiniumlk);
            titaniumIcon.setBackgroundResource(R.drawable.mystatstitaniumlk);
            sapphireIcon.setBackgroundResource(R.drawable.mystatsmastersapphirelk);
        } else {
            diamondIcon.setBackgroundResource(R.drawable.mystatsmasterdiamondlkl);
        }
        // This last check has no else branch because no icon follows the seventh. When the level
        // is "7", all seven icons take their "lk" image.
        if (Holoframemain.awards.get(0).getMasterLevel().equals("7")) {
            aluxxIcon.setBackgroundResource(R.drawable.mystatsmasteraluxxlk);
            quartzIcon.setBackgroundResource(R.drawable.mystatsmasterquartzlk);
            goldIcon.setBackgroundResource(R.drawable.mystatsmastergoldlk);
            platinumIcon.setBackgroundResource(R.drawable.mystatsmasterplatiniumlk);
            titaniumIcon.setBackgroundResource(R.drawable.mystatstitaniumlk);
            sapphireIcon.setBackgroundResource(R.drawable.mystatsmastersapphirelk);
            diamondIcon.setBackgroundResource(R.drawable.mystatsmasterdiamondlk);
        }
        // The fragment framework receives the view with every icon already in its final image.
        return rootView;
    }}
