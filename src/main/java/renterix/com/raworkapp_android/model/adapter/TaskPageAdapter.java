package renterix.com.raworkapp_android.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tab pages: one fragment per tab, titled from the title list at the same position. Both lists
 * are kept by reference, so a caller that changes them calls notifyDataSetChanged. A page keeps its
 * view for as long as its fragment lives: the pages set their list's adapter once, when their view
 * is made, so a page off screen is only hidden and comes back with its rows, and a page that a new
 * adapter or list replaced still has the views its late reply fills.
 */
public class TaskPageAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<? extends Fragment> mFragmentList;
    private final List<String> mTitleList;

    public TaskPageAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.mFragmentManager = fm;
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
     * The fragment manager keeps each page under its item id: one id per fragment object, so a new
     * adapter over new fragments shows those, not the pages kept for the same positions.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragmentList.get(position));
    }

    /** A page whose fragment left the list leaves the pager on notifyDataSetChanged; the others move. */
    @Override
    public int getItemPosition(Object object) {
        int index = mFragmentList == null ? -1 : mFragmentList.indexOf(object);
        return index >= 0 ? index : PagerAdapter.POSITION_NONE;
    }

    /**
     * The views of this pager's fragments that a replaced adapter's pager took out go back in,
     * hidden: the fragment manager keeps each fragment's view in its container.
     */
    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        for (Fragment fragment : mFragmentManager.getFragments()) {
            View view = fragment.getView();
            if (fragment.getId() == container.getId() && view != null && view.getParent() == null) {
                view.setVisibility(View.GONE);
                container.addView(view);
            }
        }
    }

    /** A page shown again shows the view it kept. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment.getView() != null) {
            fragment.getView().setVisibility(View.VISIBLE);
        }
        return fragment;
    }

    /** A page off screen (or replaced) hides its view; its fragment stays as it is. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = ((Fragment) object).getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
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
