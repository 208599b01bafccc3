package renterix.com.raworkapp_android.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab pages: one fragment per tab, titled from the title list at the same position. Both lists
 * are kept by reference, so a caller that changes them calls notifyDataSetChanged. Pages are kept
 * by position, through a new adapter on the same pager as through notifyDataSetChanged: the
 * fragments already there are shown again at once, so a page's reply still on its way finds its views.
 */
public class TaskPageAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragmentList;
    private final List<String> mTitleList;

    public TaskPageAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    /**
     * Null when the title list is shorter than the fragment list (or absent).
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitleList == null || position >= mTitleList.size()) {
            return null;
        }
        return mTitleList.get(position);
    }
}
