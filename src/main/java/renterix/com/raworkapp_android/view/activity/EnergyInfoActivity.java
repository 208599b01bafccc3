/*
 * Shows the "能源抄表" meter-reading screen: a horizontal strip of building units and, below it, the
 * room list of the selected unit. The unit list is read as JSON from the "unithouse" entry of the
 * user preferences. posin holds the selected unit's index, and the room handlers read
 * hostList.get(posin). Tapping a room stores a "has" mark under a key built from check name, unit
 * name and room number, then opens EnergyInfoErActivity. The room adapter's item callback removes
 * that mark, and a checkbox reverses the selected unit's room order in place.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.util.Collections;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.EnerRecyclerAdapter;
import renterix.com.raworkapp_android.model.adapter.EnerRecyclerRoomAdapter;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class EnergyInfoActivity extends FragmentActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_unit_house)
    RecyclerView recyclerViewUnitHouse;
    @BindView(R.id.lv_rooms)
    ListView lvRooms;
    @BindView(R.id.activity_energy_info)
    RelativeLayout activityEnergyInfo;
    @BindView(R.id.lin_replace_org)
    CheckBox linReplaceOrg;
    @BindView(R.id.tv_net)
    TextView tvNet;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.ll_facilities)
    LinearLayout llFacilities;

    /**
     * Log tag; the room-click handler appends "idHouseList" to it.
     */
    private static final String TAG = EnergyInfoActivity.class.getCanonicalName();
    private final String ProjectConstant_USER_SHARED = "user";
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.finc_ckname)
    TextView fincCkname;
    @BindView(R.id.mVp)
    CustomViewPager mVp;

    private List<UnitHouseBean.DataBean> hostList;
    private EnerRecyclerAdapter enerRecyclerAdapter;
    /**
     * Index of the selected unit in hostList, starting at the first unit; the checkbox, row-click
     * and mark-removal handlers all read rooms through it.
     */
    private int posin = 0;
    private EnerRecyclerRoomAdapter enerRecyclerRoomAdapter;
    private String checkname;
    private String areaName;
    /**
     * The selected unit's part name plus "单元". It is part of every room-mark key, so it must
     * change together with posin.
     */
    private String partName;
    private Gson mGson = new Gson();
    private String Ck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置当前屏幕为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_energy_info);
        // Views are bound before initView touches them.
        ButterKnife.bind(this);
        initView();
        //登录失效验证
        PublicUtils.loginValidation(this);
    }

    public void initView() {
        checkname = getIntent().getStringExtra("check_name");
        areaName = getIntent().getStringExtra("area_name");
        fincCkname.setText(areaName + " " + checkname);

        final SharedPrefUtil sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        tvTitle.setText("能源抄表");

        //小区词
        Ck = getIntent().getStringExtra("ck");

        String unithouse = sharedPreferences.getString("unithouse", "");
        // When the stored JSON is absent or empty, an empty list is used instead of parsing.
        if (!PublicUtils.isEmpty(unithouse)) {
            hostList = mGson.fromJson(unithouse, new TypeToken<List<UnitHouseBean.DataBean>>() {
            }.getType());
        } else {
            hostList = new ArrayList<>();
        }
        // A single horizontal row, so units scroll sideways as one strip.
        recyclerViewUnitHouse.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        enerRecyclerAdapter = new EnerRecyclerAdapter(this, hostList);
        // The initial state matches posin 0: the first unit's name is taken, and the adapter is
        // told that part 0 is chosen.
        partName = (hostList.get(0).getPartName() + "单元");
        enerRecyclerAdapter.setChosePart(0);


        recyclerViewUnitHouse.setAdapter(enerRecyclerAdapter);
        enerRecyclerAdapter.setOnItemClickListener(new EnerRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, TextView textView, View bcView) {
                partName = (hostList.get(pos).getPartName() + "单元");

                enerRecyclerAdapter.setChosePart(pos);
                // Every visible unit cell is reset to the plain text colour with its underline
                // view hidden, and the tapped cell is then highlighted below.
                for (int i = 0; i < recyclerViewUnitHouse.getChildCount(); i++) {
                    posin = pos;
                    TextView mtitle = (TextView) recyclerViewUnitHouse.getChildAt(i).findViewById(R.id.mtitle);
                    View bc_biew = recyclerViewUnitHouse.getChildAt(i).findViewById(R.id.bc_biew);
                    mtitle.setTextColor(getResources().getColor(R.color.text_ey));
                    bc_biew.setVisibility(View.GONE);
                }

                textView.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                bcView.setVisibility(View.VISIBLE);
                // A new room adapter is built for each tapped unit, so its item callback has to be
                // attached again here; the callback attached further down belongs only to the
                // first adapter.
                enerRecyclerRoomAdapter = new EnerRecyclerRoomAdapter(EnergyInfoActivity.this, checkname + partName);
                enerRecyclerRoomAdapter.setData(hostList.get(pos).getRooms());
                lvRooms.setAdapter(enerRecyclerRoomAdapter);
                //刷新
                enerRecyclerRoomAdapter.notifyDataSetChanged();
//                删除缓存
                enerRecyclerRoomAdapter.setOnItemClickListener(new EnerRecyclerRoomAdapter.ItemClickListenerr() {
                    @Override
                    public void onItemClick(int pos) {
                        // For example, check name "A", partName "3单元" and room number "101" give
                        // the key "A3单元roomno101". Removing it and resetting the adapter redraws
                        // the list.
                        sharedPreferences.remove(checkname + partName + "roomno" + hostList.get(posin).getRooms().get(pos).getRoomNo());
                        sharedPreferences.commit();
                        lvRooms.setAdapter(enerRecyclerRoomAdapter);
                        enerRecyclerRoomAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

        // The first room list shown is for posin 0, with the checkname + partName key prefix that
        // the row handlers also use.
        enerRecyclerRoomAdapter = new EnerRecyclerRoomAdapter(this, checkname + partName);
        enerRecyclerRoomAdapter.setData(hostList.get(posin).getRooms());
        lvRooms.setAdapter(enerRecyclerRoomAdapter);

        //逆序
        linReplaceOrg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 这里设置checkbox的监听器
                if (isChecked) {
                    // Collections.reverse works in place on the unit's stored room list. Each time
                    // the box changes, that stored order flips again.
                    List<UnitHouseBean.DataBean.RoomsBean> rooms = hostList.get(posin).getRooms();
                    Collections.reverse(rooms);
                    enerRecyclerRoomAdapter.setData(rooms);
                    lvRooms.setAdapter(enerRecyclerRoomAdapter);
                } else {
                    // Unchecking reverses the list again, which restores the order from before the
                    // last check while the same unit stays selected. It also turns off stacking
                    // from the bottom.
                    lvRooms.setStackFromBottom(false);
                    List<UnitHouseBean.DataBean.RoomsBean> rooms = hostList.get(posin).getRooms();
                    Collections.reverse(rooms);
                    enerRecyclerRoomAdapter.setData(rooms);
                    lvRooms.setAdapter(enerRecyclerRoomAdapter);
                }
                //                    刷新
                enerRecyclerRoomAdapter.notifyDataSetChanged();

            }
        });


        lvRooms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The room is marked "has" and committed before the detail screen opens, for
                // example under the key "A3单元roomno101".
                sharedPreferences.putString(checkname + partName + "roomno" + hostList.get(posin).getRooms().get(position).getRoomNo(), "has");
                sharedPreferences.commit();

                String idhouse = hostList.get(posin).getRooms().get(position).getIDHouse();
                // The house ids of all rooms in the unit are gathered only to be logged.
                List idHouseList = new ArrayList<String>();
                List<UnitHouseBean.DataBean.RoomsBean> rooms = hostList.get(posin).getRooms();
                for (int i1 = 0; i1 < rooms.size(); i1++) {
                    idHouseList.add(rooms.get(i1).getIDHouse());
                }
                Log.e(TAG + "idHouseList", idHouseList.toString());
                String address = hostList.get(posin).getRooms().get(position).getAddress();
                // The detail screen gets the ck from this screen's Intent plus the tapped room's
                // address and house id.
                startActivity(new Intent(EnergyInfoActivity.this, EnergyInfoErActivity.class)
                        .putExtra("ck", Ck)
                        .putExtra("address", address)
                        .putExtra("idhouse", idhouse));

            }
        });


        // Performs the same removal as the handler set on a unit tap, but is attached to the
        // adapter created at startup.
        enerRecyclerRoomAdapter.setOnItemClickListener(new EnerRecyclerRoomAdapter.ItemClickListenerr() {
            @Override
            public void onItemClick(int pos) {
                sharedPreferences.remove(checkname + partName + "roomno" + hostList.get(posin).getRooms().get(pos).getRoomNo());
                sharedPreferences.commit();

                lvRooms.setAdapter(enerRecyclerRoomAdapter);
                enerRecyclerRoomAdapter.notifyDataSetChanged();
            }
        });


        // The tab strip takes its tabs from mVp, and the first page is selected.
        mTb.setupWithViewPager(mVp);
        mVp.setCurrentItem(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_title_right, R.id.ll_nonet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                startActivity(new Intent(this, FincEqActivity.class));
                break;
            // Tapping the no-network area only shows a missing-data toast.
            case R.id.ll_nonet:
                BToast.showText(this, "数据缺失");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the room rows when the screen comes back, such as after the detail screen opened
        // from a row closes.
        enerRecyclerRoomAdapter.notifyDataSetChanged();
    }
}
