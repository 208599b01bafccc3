package renterix.com.raworkapp_android.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * Tab pages: one fragment per tab, titled from the title list at the same position. Both lists
 * are kept by reference, so a caller that changes them calls notifyDataSetChanged. Pages are kept
 * by position: a new adapter on the same pager shows again the fragments already there, which
 * load anew as they come back, so a reply still on its way finds its page's views.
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
     * A page whose fragment left the list is dropped on notifyDataSetChanged; the others move to
     * their new positions.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mFragmentList == null ? -1 : mFragmentList.indexOf(object);
        return index >= 0 ? index : PagerAdapter.POSITION_NONE;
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
