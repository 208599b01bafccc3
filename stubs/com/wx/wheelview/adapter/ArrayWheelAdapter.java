// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter of wx's WheelView (no registry serves
// it): the items of a wheel, each shown as its toString() text.
package com.wx.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> {

    private List<T> mList = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
    }

    public void setData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
    }

    public int getCount() {
        return mList.size();
    }

    /** The text the wheel shows for the item. */
    public String getItemText(int position) {
        return String.valueOf(mList.get(position));
    }
}
