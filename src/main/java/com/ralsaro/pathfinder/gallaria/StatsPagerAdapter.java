/*
 * Supplies the five pages of the stats pager in a fixed order: two summary pages, the pledge page,
 * the master badge page and the master lock page.
 */
package com.ralsaro.pathfinder.gallaria;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.MasterBadgePage;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.MasterLockPage;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.PledgePage;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.SummaryPageOne;
import com.ralsaro.pathfinder.Holloframe.Mystatsprogress.pages.SummaryPageTwo;

public class StatsPagerAdapter extends FragmentPagerAdapter {

    public StatsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Each call builds a new fragment, and FragmentPagerAdapter calls getItem only when no
        // fragment exists yet for that index. An index outside 0 to 4 falls back to the first
        // summary page.
        switch (i){
            case 0:
                return new SummaryPageOne();
            case 1:
                return new SummaryPageTwo();
            case 2:
                return new PledgePage();
            case 3:
                return new MasterBadgePage();
            case 4:
                return new MasterLockPage();
            default:
                return new SummaryPageOne();
        }
    }

    @Override
    public int getCount() {
        // The count must match the five cases in getItem, or pages would be cut off or repeated
        // through the default branch.
        return 5;
    }
}
