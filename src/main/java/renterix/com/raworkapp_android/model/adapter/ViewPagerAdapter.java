package renterix.com.raworkapp_android.model.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, such as the menu grids of the home screens (one grid per page). The
 * list is kept by reference.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> mViewList;

    public ViewPagerAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // A view still held by a pager from an earlier adapter is moved here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is laid out again on notifyDataSetChanged, so a changed list shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
