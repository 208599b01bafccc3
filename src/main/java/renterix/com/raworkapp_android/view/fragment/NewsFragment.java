/*
 * Shows news items kept as a JSON list under "newlist" in the "user" preferences, with a no-data
 * panel when the list is empty, and opens a detail screen for a tapped item. The list is read at
 * view setup and again when the listener given to PublicCallBack is called with 10. Clicks index
 * the list read last, so taps match the rows the adapter was given.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.PublicCallBack;
import renterix.com.raworkapp_android.common.listener.PulicListener;
import renterix.com.raworkapp_android.model.adapter.NewsFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.NewsBean;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.NewsDetailsActivity;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "NewsFragment";
    /**
     * 布局绑定注解
     */
    @BindView(R.id.ll_no_data)
    LinearLayout llNodata;

    @BindView(R.id.listview)
    ListView listView;

    Unbinder unbinder;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_NEWS_NEWLIST = "newlist";
    private NewsFgAdapter newsFgAdapter;
    /**
     * Last list parsed from preferences; when the stored string is empty it keeps any earlier
     * value, so the view then shows the previous items instead of the no-data panel.
     */
    private List<NewsBean> newList;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.news_fragment;
    }

    @Override
    protected void setUpView() {

        SharedPrefUtil mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        String newlist = mSps.getString(ProjectConstant_NEWS_NEWLIST, null);
        if (!PublicUtils.isEmpty(newlist)) {
            Gson gson = new Gson();
            // The TypeToken carries the generic element type, so Gson builds NewsBean objects
            // rather than plain maps.
            newList = gson.fromJson(newlist, new TypeToken<List<NewsBean>>() {
            }.getType());
        }


        if (null != newList && newList.size() > 0) {
            llNodata.setVisibility(View.GONE);
            // One adapter is kept for the fragment and only given the newest list on each read.
            if (null == newsFgAdapter) {
                newsFgAdapter = new NewsFgAdapter(mActivity);
            }
            newsFgAdapter.setData(newList);
            listView.setAdapter(newsFgAdapter);
        } else {
            llNodata.setVisibility(View.VISIBLE);
        }

        // Value 10 marks a news update. The stored list is re-read and the view redrawn the same
        // way as at setup. Once the view is destroyed and unbound, an update is left alone; the
        // next view reads the stored list at setup.
        PublicCallBack.setListener(new PulicListener() {
            @Override
            public void callback(int mValue) {
                if (mValue == 10 && llNodata != null) {
                    // 新闻
                    SharedPrefUtil mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
                    String newlist = mSps.getString(ProjectConstant_NEWS_NEWLIST, null);
                    if (!PublicUtils.isEmpty(newlist)) {
                        Gson gson = new Gson();
                        newList = gson.fromJson(newlist, new TypeToken<List<NewsBean>>() {
                        }.getType());
                    }
                    if (null != newList && newList.size() > 0) {
                        llNodata.setVisibility(View.GONE);
                        if (null == newsFgAdapter) {
                            newsFgAdapter = new NewsFgAdapter(mActivity);
                        }
                        newsFgAdapter.setData(newList);
                        listView.setAdapter(newsFgAdapter);
                    } else {
                        llNodata.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void setUpData() {

        // The click listener is set here, after setUpView has set the adapter or the no-data
        // panel.
        listView.setOnItemClickListener(this);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes newList directly, so it must still be the list the adapter holds; the
        // four text fields and details_type 10 are handed to the detail screen as extras.
        Intent details = new Intent(mActivity, NewsDetailsActivity.class);

        details.putExtra("titlename", newList.get(position).getTitlename());
        details.putExtra("content", newList.get(position).getContent());
        details.putExtra("time", newList.get(position).getTime());
        details.putExtra("username", newList.get(position).getUsername());
        details.putExtra("details_type", 10);
        startActivity(details);
    }
}
