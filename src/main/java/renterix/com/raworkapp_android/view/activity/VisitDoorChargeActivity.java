/*
 * Lists the rooms of one building, one unit at a time, and opens the screen that matches the mode
 * passed in the intent when a room is tapped. onCreate binds the views, and initView then reads
 * the intent extras and decodes the unit and room list stored as JSON under "unithouse" in the
 * "user" preferences. It fills a horizontal unit strip (EnerRecyclerAdapter) and a room list
 * (OnDoorRecyclerAdapter) and wires their listeners. Every listener shares the selected unit index
 * posin and the label partName, so a click's room comes from the unit chosen last. Tapping a room
 * stores a visited flag in preferences, while the room adapter's own item callback removes that
 * flag.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.EnerRecyclerAdapter;
import renterix.com.raworkapp_android.model.adapter.OnDoorRecyclerAdapter;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;

/**
 * 上门收费选择室户界面
 */

public class VisitDoorChargeActivity extends FragmentActivity {

    @BindView(R.id.finc_ckname)
    TextView fincCkname;
    @BindView(R.id.lin_replace_org)
    CheckBox linReplaceOrg;
    @BindView(R.id.ll_facilities)
    LinearLayout llFacilities;
    @BindView(R.id.tv_net)
    TextView tvNet;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_combined)
    TextView tvCombined;
    @BindView(R.id.recy_view_unit)
    RecyclerView recyclerViewUnit;
    @BindView(R.id.list_view_house)
    ListView listViewHouse;
    @BindView(R.id.tv_explain_one)
    TextView tvExplainOne;
    @BindView(R.id.ll_explain_three)
    LinearLayout llExplainThree;
    @BindView(R.id.tv_explain_three)
    TextView tvExplainThree;
    @BindView(R.id.ll_explain_two)
    LinearLayout llExplainTwo;
    @BindView(R.id.tv_explain_two)
    TextView tvExplainTwo;

    @BindView(R.id.activity_energy_info)
    RelativeLayout activityEnergyInfo;


    /**
     * Adapter for the horizontal unit strip; setChosePart tells it which unit is highlighted.
     */
    private EnerRecyclerAdapter enerRecyclerAdapter;

    /**
     * Units decoded from the "unithouse" preference; each entry holds the rooms of one unit,
     * indexed by its position in the strip.
     */
    private List<UnitHouseBean.DataBean> hostList;

    /**
     * Room list adapter, replaced with a new instance each time a unit is chosen; onResume
     * refreshes whichever instance is current.
     */
    private OnDoorRecyclerAdapter onDoorRecyclerAdapter;

    /**
     * Value of the "ck" extra, passed on unchanged to every activity started from here.
     */
    private String checkCode;
    /**
     * Mode code from "mode_intent"; it picks the title, which explanation rows are shown and which
     * activity a room tap opens.
     */
    private String modeIntent;
    private String checkname;
    private String areaName;
    /**
     * Name of the selected unit plus the "单元" suffix; it forms part of the visited-flag key and of
     * the room adapter's label.
     */
    private String partName;

    private static final String TAG = VisitDoorChargeActivity.class.getCanonicalName();

    /**
     * Name of the preferences file used for both the unit data and the visited flags.
     */
    private final String ProjectConstant_USER_SHARED = "user";


    /**
     * Serialized to the "commtoitltCk" preference at the end of initView.
     */
    private List<String> commtoitltCk = new ArrayList<>();


    /**
     * Index into hostList of the selected unit; it starts at 0 to match setChosePart(0) in
     * initView.
     */
    private int posin = 0;
    Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(VisitDoorChargeActivity.this, getString(R.string.status_write));
        setContentView(R.layout.activity_visit_door_charge);
        // Binding must come before initView, which uses the bound views right away.
        ButterKnife.bind(this);
        initView();
        PublicUtils.loginValidation(VisitDoorChargeActivity.this);

        // Read after initView, but it is only used inside click handlers, which run later.
        checkCode = getIntent().getStringExtra("ck");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Back closes the screen; the no-network row only shows a toast when offline; the right title
     * opens FincEqActivity with the same "ck".
     */
    @OnClick({R.id.iv_back, R.id.ll_nonet, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_nonet:
                if (!NetUtils.isNetworkConnected(VisitDoorChargeActivity.this)) {
                    BToast.showText(VisitDoorChargeActivity.this, getResources().getString(R.string.error_net));
                    return;
                }
                break;
            case R.id.tv_title_right:
                startActivity(new Intent(VisitDoorChargeActivity.this, FincEqActivity.class).putExtra("ck", checkCode));
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the room list on returning from a room's screen; this depends on initView having
        // created the adapter during onCreate.
        onDoorRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化布局
     */
    public void initView() {

        // Reads the building name, mode and area from the intent; the header shows area, then
        // building.
        checkname = getIntent().getStringExtra("check_name");
        modeIntent = getIntent().getStringExtra("mode_intent");
        areaName = getIntent().getStringExtra("area_name");
        fincCkname.setText(areaName + " " + checkname);

        final SharedPrefUtil sharedPreferences = new SharedPrefUtil(VisitDoorChargeActivity.this, ProjectConstant_USER_SHARED);
        // An empty default makes the decode below produce an empty list instead of parsing.
        String unitHouse = sharedPreferences.getString("unithouse", "");

        tvTitle.setText("上门收费");
        // "SMSF" keeps the default explanation rows; the other six listed codes hide the first two
        // and show the third; any other code keeps the default title.
        switch (modeIntent) {
            case "LSSF":
                tvTitle.setText("临时收费");
                tvExplainOne.setVisibility(View.GONE);
                llExplainTwo.setVisibility(View.GONE);
                llExplainThree.setVisibility(View.VISIBLE);

                break;
            case "YCZH":
                tvTitle.setText("预存账户");
                tvExplainOne.setVisibility(View.GONE);
                llExplainTwo.setVisibility(View.GONE);
                llExplainThree.setVisibility(View.VISIBLE);
                break;
            case "SMSF":
                tvTitle.setText("上门收费");
                break;
            case "SQJM":
                tvTitle.setText("申请减免");
                tvExplainOne.setVisibility(View.GONE);
                llExplainTwo.setVisibility(View.GONE);
                llExplainThree.setVisibility(View.VISIBLE);

                break;
            case "KHXX":
                tvTitle.setText("客户信息");
                tvExplainOne.setVisibility(View.GONE);
                llExplainTwo.setVisibility(View.GONE);
                llExplainThree.setVisibility(View.VISIBLE);

                break;
            case "SQTZ":
                tvTitle.setText("申请调账");
                tvExplainOne.setVisibility(View.GONE);
                llExplainTwo.setVisibility(View.GONE);
                llExplainThree.setVisibility(View.VISIBLE);

                break;
            case "SQTF":
                tvTitle.setText("申请退费");
                tvExplainOne.setVisibility(View.GONE);
                llExplainTwo.setVisibility(View.GONE);
                llExplainThree.setVisibility(View.VISIBLE);

                break;
        }

        getExplainStr();
        // The TypeToken is needed so Gson builds a list of DataBean rather than generic maps.
        hostList = PublicUtils.isEmpty(unitHouse) ? new ArrayList<UnitHouseBean.DataBean>() : mGson.fromJson(unitHouse, new TypeToken<List<UnitHouseBean.DataBean>>() {
        }.getType());

        recyclerViewUnit.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        enerRecyclerAdapter = new EnerRecyclerAdapter(this, hostList);
        // The first unit starts out selected, so its name seeds partName.
        partName = hostList.get(0).getPartName() + "单元";
        enerRecyclerAdapter.setChosePart(0);

        recyclerViewUnit.setAdapter(enerRecyclerAdapter);
        enerRecyclerAdapter.setOnItemClickListener(new EnerRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, TextView title, View biew) {
                partName = hostList.get(position).getPartName() + "单元";
                enerRecyclerAdapter.setChosePart(position);
                // Resets the text colour and underline of every visible unit cell before the
                // tapped cell is highlighted.
                for (int i = 0; i < recyclerViewUnit.getChildCount(); i++) {
                    posin = position;
                    TextView mtitle = (TextView) recyclerViewUnit.getChildAt(i).findViewById(R.id.mtitle);
                    View bcbiew = recyclerViewUnit.getChildAt(i).findViewById(R.id.bc_biew);
                    mtitle.setTextColor(getResources().getColor(R.color.text_ey));
                    bcbiew.setVisibility(View.GONE);
                }
                title.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                biew.setVisibility(View.VISIBLE);
                // A fresh adapter is built so it gets the new building-plus-unit label; the header
                // count and rooms are then taken from the tapped unit.
                onDoorRecyclerAdapter = new OnDoorRecyclerAdapter(VisitDoorChargeActivity.this, checkname + partName, modeIntent);
                tvCombined.setText("合计：" + hostList.get(posin).getRooms().size() + "户");
                onDoorRecyclerAdapter.setData(hostList.get(position).getRooms());
                listViewHouse.setAdapter(onDoorRecyclerAdapter);
                onDoorRecyclerAdapter.notifyDataSetChanged();
                // The new adapter needs its own remove callback, since the listener set further
                // below belongs only to the first adapter.
                onDoorRecyclerAdapter.setOnItemClickListener(new OnDoorRecyclerAdapter.ItemClickListenerr() {
                    @Override
                    public void onItemClick(int position) {
                        // Deletes the visited flag for the room at this position in the current
                        // unit, then resets the adapter to redraw the list.
                        sharedPreferences.remove(checkname + partName + "roomno" + hostList.get(posin).getRooms().get(position).getRoomNo());
                        sharedPreferences.commit();
                        listViewHouse.setAdapter(onDoorRecyclerAdapter);
                        onDoorRecyclerAdapter.notifyDataSetChanged();

                    }
                });
            }
        });

        // Initial header count and room list for unit 0, before the user picks any unit.
        tvCombined.setText("合计：" + hostList.get(posin).getRooms().size() + "户");
        onDoorRecyclerAdapter = new OnDoorRecyclerAdapter(VisitDoorChargeActivity.this, checkname + partName, modeIntent);
        onDoorRecyclerAdapter.setData(hostList.get(posin).getRooms());
        listViewHouse.setAdapter(onDoorRecyclerAdapter);

        // Both branches reverse the unit's room list in place, so checking and then unchecking
        // restores the original order. Clicks index the same list object, so positions keep
        // matching the rows shown.
        linReplaceOrg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    List<UnitHouseBean.DataBean.RoomsBean> isCheckStyleList = hostList.get(posin).getRooms();
                    Collections.reverse(isCheckStyleList);
                    onDoorRecyclerAdapter.setData(isCheckStyleList);
                    listViewHouse.setAdapter(onDoorRecyclerAdapter);
                } else {
                    listViewHouse.setStackFromBottom(false);
                    List<UnitHouseBean.DataBean.RoomsBean> isCheckStyleList = hostList.get(posin).getRooms();
                    Collections.reverse(isCheckStyleList);
                    onDoorRecyclerAdapter.setData(isCheckStyleList);
                    listViewHouse.setAdapter(onDoorRecyclerAdapter);
                }
                onDoorRecyclerAdapter.notifyDataSetChanged();
            }
        });


        // The position refers to the list the adapter is showing, which is the selected unit's
        // rooms in their current order.
        listViewHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag key joins building name, unit label, "roomno" and the room number; for
                // example "A", "1单元" and room "101" give "A1单元roomno101".
                sharedPreferences.putString(checkname + partName + "roomno" + hostList.get(posin).getRooms().get(position).getRoomNo(), "hasVisited");
                sharedPreferences.commit();
                String roomStr = mGson.toJson(hostList.get(posin).getRooms().get(position));
                Log.e("Room", roomStr);
                // "LSSF" and "YCZH" share DepositPaymentActivity and also forward the mode. Every
                // other code sends only "ck" and the room JSON; an unmatched code opens nothing.
                if ("LSSF".equals(modeIntent) || "YCZH".equals(modeIntent)) {
                    startActivity(new Intent(VisitDoorChargeActivity.this, DepositPaymentActivity.class).putExtra("ck", checkCode).putExtra("roomStr", roomStr).putExtra("mode_intent", modeIntent));
                } else if ("SMSF".equals(modeIntent)) {
                    startActivity(new Intent(VisitDoorChargeActivity.this, VisitDoorChargeInfoActivity.class).putExtra("ck", checkCode).putExtra("roomStr", roomStr));
                } else if ("SQJM".equals(modeIntent)) {
                    startActivity(new Intent(VisitDoorChargeActivity.this, ReduceListActivity.class).putExtra("ck", checkCode).putExtra("roomStr", roomStr));
                } else if ("SQTF".equals(modeIntent)) {
                    startActivity(new Intent(VisitDoorChargeActivity.this, HoldersRefundesListActivity.class).putExtra("ck", checkCode).putExtra("roomStr", roomStr));
                } else if ("SQTZ".equals(modeIntent)) {
                    startActivity(new Intent(VisitDoorChargeActivity.this, AdjustListActivity.class).putExtra("ck", checkCode).putExtra("roomStr", roomStr));
                } else if ("KHXX".equals(modeIntent)) {
                    startActivity(new Intent(VisitDoorChargeActivity.this, OwnerInfoActivity.class).putExtra("ck", checkCode).putExtra("roomStr", roomStr));
                }
            }
        });

        // Remove callback for the first adapter; it clears the same key that a room tap writes.
        onDoorRecyclerAdapter.setOnItemClickListener(new OnDoorRecyclerAdapter.ItemClickListenerr() {
            @Override
            public void onItemClick(int position) {
                sharedPreferences.remove(checkname + partName + "roomno" + hostList.get(posin).getRooms().get(position).getRoomNo());
                sharedPreferences.commit();
                listViewHouse.setAdapter(onDoorRecyclerAdapter);
                onDoorRecyclerAdapter.notifyDataSetChanged();
            }
        });

        Log.e(TAG, commtoitltCk.toString() + "--------");
        // Stores the list as JSON via GsonUtil, committing straight away like the other preference
        // writes.
        sharedPreferences.putString("commtoitltCk", GsonUtil.GsonString(commtoitltCk));
        sharedPreferences.commit();
    }

    /**
     * 设置部分文本为图片
     */
    private void getExplainStr() {
        // The builder text and the searched strings are identical, so match offsets found in textA
        // and textB line up with the builder. Each single Latin letter is covered by an ImageSpan
        // that draws the matching icon in its place.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("拜访过的房屋会以‘a’图标标识，拒缴户显示‘b’图标。");
        String textA = "拜访过的房屋会以‘a’图标标识，拒缴户显示‘b’图标。";
        Pattern patternA = Pattern.compile("a");
        Matcher matcher = patternA.matcher(textA);
        Drawable draw = getResources().getDrawable(R.mipmap.baifang);
        Drawable drawable = getResources().getDrawable(R.mipmap.listrefuse);
        // Both icons get a square bound of 15dp converted to pixels; without bounds an ImageSpan
        // would draw nothing visible.
        int width = PublicUtils.dp2px(VisitDoorChargeActivity.this, 15);
        draw.setBounds(0, 0, width, width);
        drawable.setBounds(0, 0, width, width);
        while (matcher.find()) {
            spannableStringBuilder.setSpan(new ImageSpan(draw), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        String textB = "拜访过的房屋会以‘a’图标标识，拒缴户显示‘b’图标。";
        Pattern patternB = Pattern.compile("b");
        Matcher matcherB = patternB.matcher(textB);
        while (matcherB.find()) {
            spannableStringBuilder.setSpan(new ImageSpan(drawable), matcherB.start(), matcherB.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The same span text is appended to both explanation rows, and initView decides which row
        // is visible.
        tvExplainTwo.append(spannableStringBuilder);
        tvExplainThree.append(spannableStringBuilder);
    }
}
