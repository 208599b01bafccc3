/*
 * Shows repair entries cached offline, stored as a JSON array of BehalfRepairsTFBean in the "user"
 * shared preferences under "OFFLINECACHING", and shows an empty-state layout when there are none.
 * initView loads the list and initData hands it to the adapter, so initData relies on initView
 * having run first. Tapping a row opens OfflineCachingDetailsActivity with request code 10; a
 * result of 100 removes that row and writes the shorter list back. A PublicCallBack listener
 * reloads the list on type 0, and on type 1 stores the cache flag in the database and closes the
 * screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.PublicCallBack;
import renterix.com.raworkapp_android.common.listener.PulicListener;
import renterix.com.raworkapp_android.model.adapter.OfflineCachingAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.BehalfRepairsTFBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class OfflineCachingActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_no_data)
    LinearLayout llNodata;
    @BindView(R.id.orgsper_lv)
    ListView orgsperLv;
    protected final String TAG = OfflineCachingActivity.class.getSimpleName();
    private OfflineCachingAdapter orgsAdapter;
    private List<BehalfRepairsTFBean> offlineList;
    /**
     * Parsed when the activity object is constructed; a stored value that is not a decimal integer
     * makes parseInt throw before any lifecycle method runs.
     */
    private int OFFLINECACHING_TYPE = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("OFFLINECACHING_TYPE"));
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_OFFLINECACHING = "OFFLINECACHING";
    /**
     * Index of the last tapped row, or -1 before any tap; it is saved and restored with instance
     * state so onActivityResult can still find the row if the activity was recreated while the
     * details screen was open.
     */
    private int mPosition = -1;
    private SharedPrefUtil sps;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("离线缓存");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // A missing key gives null, which TextUtils.isEmpty treats like an empty string, so the
        // screen starts with an empty list.
        String OFFLINECACHING = sps.getString(ProjectConstant_OFFLINECACHING, null);
        if (!TextUtils.isEmpty(OFFLINECACHING)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BehalfRepairsTFBean objects rather than maps.
            offlineList = new Gson().fromJson(OFFLINECACHING, new TypeToken<List<BehalfRepairsTFBean>>() {
            }.getType());
        } else {
            offlineList = new ArrayList<>();
        }
        // Gson returns null for the JSON text "null", hence the null check alongside the size
        // test.
        if (offlineList != null && offlineList.size() > 0) {
            llNodata.setVisibility(View.GONE);
        } else {
            llNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        orgsAdapter = new OfflineCachingAdapter(this, this);
        orgsAdapter.setList(offlineList);
        orgsperLv.setAdapter(orgsAdapter);
        orgsperLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                Intent intent = new Intent(OfflineCachingActivity.this, OfflineCachingDetailsActivity.class);
                intent.putExtra("positions", position);
                // Sends the persisted JSON rather than the in-memory list; together with
                // "positions" the details screen can pick out the tapped entry.
                intent.putExtra("OFFLINECACHING", sps.getString(ProjectConstant_OFFLINECACHING, null));
                startActivityForResult(intent, 10);
            }
        });

        PublicCallBack.setListener(new PulicListener() {
            @Override
            public void callback(int type) {
                switch (type) {
                    case 0:
                        OFFLINECACHING_TYPE = 1;
                        sps.putInt("gd_start", 100);
                        sps.commit();
                        // Rereads preferences because another screen may have changed the cache;
                        // the list reference is replaced, so the adapter needs setList before
                        // notifyDataSetChanged.
                        String OFFLINECACHING = sps.getString(ProjectConstant_OFFLINECACHING, null);
                        if (!TextUtils.isEmpty(OFFLINECACHING)) {
                            Gson gson = new Gson();
                            offlineList = gson.fromJson(OFFLINECACHING, new TypeToken<List<BehalfRepairsTFBean>>() {
                            }.getType());
                        } else {
                            offlineList = new ArrayList<>();
                        }
                        orgsAdapter.setList(offlineList);
                        orgsAdapter.notifyDataSetChanged();
                        llNodata.setVisibility(offlineList != null && offlineList.size() > 0 ? View.GONE : View.VISIBLE);
                        break;
                    case 1:
                        OFFLINECACHING_TYPE = 1;
                        // Stored as the string "1", which the field initializer parses the next
                        // time this activity is created.
                        DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(OFFLINECACHING_TYPE));
                        llNodata.setVisibility(View.VISIBLE);
                        finish();
                        break;
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_offline_caching;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mPosition", mPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to -1 when nothing was saved.
        mPosition = savedInstanceState.getInt("mPosition", -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // The details screen reports 100 when the cached entry was handled; drop it from the cache
                if (resultCode == 100) {
                    // With three cached entries and row 1 tapped, row 1 is removed and the written
                    // JSON holds two entries; removing the only entry writes "[]" and shows the
                    // empty layout.
                    offlineList.remove(mPosition);
                    orgsAdapter.notifyDataSetChanged();
                    Gson gson = new Gson();
                    String json = gson.toJson(offlineList);
                    sps.putString(ProjectConstant_OFFLINECACHING, json);
                    sps.commit();

                    // Both branches set the flag to 1; only the empty-layout visibility depends on
                    // whether entries remain.
                    if (offlineList != null && offlineList.size() > 0) {
                        OFFLINECACHING_TYPE = 1;
                        llNodata.setVisibility(View.GONE);
                    } else {
                        OFFLINECACHING_TYPE = 1;
                        llNodata.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
