/*
 * Shows a user's meter-reading history as a horizontal list of entries and a two-curve line chart.
 * initView reads the session values from the "user" preferences and the user's name, address and
 * ids from the intent; initData then posts them as JSON to a gateway URL assembled from
 * database-stored parts. HttpList reads the fields initView fills, so it relies on initView having
 * run first. On a reply whose code and wsCode are both 1, the list is filled and the chart is
 * drawn from the first entry's items; tapping an entry redraws the chart from that entry. Errors
 * and other replies end in a toast.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.HistorBeanAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetHistoryBean;
import renterix.com.raworkapp_android.model.bean.InformationBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class PayHistoyActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.activity_pay_histoy)
    RelativeLayout activityPayHistoy;
    @BindView(R.id.linearLayout7)
    LinearLayout linearLayout7;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.chart)
    LineChartView chart;
    @BindView(R.id.chartt)
    LineChartView chartt;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.recy_view)
    RecyclerView recyclerView;
    @Override
    public int initLayout() {
        return R.layout.activity_pay_histoy;
    }

    /**
     * Tag for the Log.e call that prints each raw server reply.
     */
    protected final String TAG = getClass().getSimpleName();
    // 数据存储的键
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys into the "user" preferences; each one fills the field of matching name in initView, and
     * some of those values also go into the request body.
     */
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";

    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String exitcode;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String Auth;
    private String idusers;
    private String uname;
    private String idHouse;
    private String tithome;

    private HistorBeanAdapter historBeanAdapter;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Every preference read below falls back to an empty string when its key is missing, so
        // the request is still sent, carrying empty values.
        SharedPrefUtil sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // getStringExtra gives null for an absent extra, so a missing "tithome" or "name" is shown
        // as "null" in the address or name label.
        idusers = getIntent().getStringExtra("idusers");
        tithome = getIntent().getStringExtra("tithome");
        uname = getIntent().getStringExtra("name");
        tvTitle.setText("抄表历史");
        // code, Ck, exitcode, accesstokens and Auth are read with getString, while Service,
        // Gateway, Conn, name and devicecode are read with getPrimitiveString.
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        // The Ck value uses the literal key "save_cknum" instead of one of the constants above.
        Ck = sharedPreferences.getString("save_cknum", "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");

        // idHouse is read here but used only in the request body, not shown on screen.
        idHouse = getIntent().getStringExtra("idhouse");
        tvAddress.setText("地址：" + tithome);
        tvName.setText("姓名：" + uname);
    }

    /**
     * Turns the InformationBean into the JSON body of the POST in HttpList.
     */
    final Gson mGson = new Gson();
    // 请求地址
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppGetAUsersByMeterHistory = DBManagerSingletonUtil.getDBManager().qurey("AppGetAUsersByMeterHistory");

    /**
     * Sent as the objcodes list of the request; nothing in this class adds to it, so it goes out
     * empty.
     */
    private List<String> objecarr = new ArrayList<>();

    @Override
    public void initData() {
        // The only work done here is the network request; all screen content apart from the title,
        // name and address labels waits for its reply.
        HttpList();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Closing the activity is the only action of the back button.
        finish();
    }

    /**
     * The bean's names differ from the fields they carry: platform takes Conn, userCode takes the
     * preference "code", and code takes exitcode.
     */
    private void HttpList() {
        InformationBean oneselfRepairsBean = new InformationBean();
        oneselfRepairsBean.setPlatform(Conn);
        oneselfRepairsBean.setCk(Ck);
        oneselfRepairsBean.setIdhouse(idHouse);
        oneselfRepairsBean.setIduser(idusers);
        oneselfRepairsBean.setObjcodes(objecarr);
        oneselfRepairsBean.setUserCode(code);
        oneselfRepairsBean.setCode(exitcode);
        oneselfRepairsBean.setName(name);
        oneselfRepairsBean.setDevicecode(devicecode);
        oneselfRepairsBean.setAccesstokens(accesstokens);
        oneselfRepairsBean.setAuth(Auth);
        String data = mGson.toJson(oneselfRepairsBean);
        // The URL is Http, Service, Slash, Gateway, Slash and the endpoint name joined in that
        // order, with Conn also added as the conn query parameter.
        OkHttpUtils.build()
                .postOkHttp(Http + Service + Slash + Gateway + Slash + AppGetAUsersByMeterHistory + "?conn=" + Conn, data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        // OkHttp callbacks are not assumed to be on the main thread, so the dialog
                        // and toast calls are posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(PayHistoyActivity.this, getString(R.string.connection_timedout));
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response.toString());
                        // An empty reply, or one that GsonToBean turns into null, is dropped
                        // without any message to the user.
                        if (!TextUtils.isEmpty(response)) {
                            final GetHistoryBean getSpecsBean = GsonUtil.GsonToBean(response, GetHistoryBean.class);
                            if (getSpecsBean != null) {
                                int code = getSpecsBean.getCode();
                                int wsCode = getSpecsBean.getWsCode();
                                // Success needs both codes equal to 1; if either differs, the else
                                // branch shows the server's msg instead of drawing anything.
                                if (code == 1 && wsCode == 1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A span count of 1 with HORIZONTAL orientation gives
                                            // one row of entries that scrolls sideways.
                                            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                                            // The adapter receives the whole data list, and its
                                            // positions are the indexes later used in onItemClick
                                            // to pick an entry's items.
                                            historBeanAdapter = new HistorBeanAdapter(PayHistoyActivity.this, getSpecsBean.getData());
                                            recyclerView.setAdapter(historBeanAdapter);
                                            List<PointValue> values = new ArrayList<>();
                                            List<PointValue> valuess = new ArrayList<>();
                                            List<AxisValue> axis_X_Values = new ArrayList<>();
                                            // The isEmpty check is part of the loop condition, so
                                            // a reply with no entries skips the loop and draws a
                                            // chart with no points rather than failing on get(0).
                                            for (int i = 0; !getSpecsBean.getData().isEmpty() && i < getSpecsBean.getData().get(0).getItem().size(); i++) {
                                                // Each item becomes two points with the same x,
                                                // curmonth: oldcount goes on the yellow curve and
                                                // newcount on the blue one.
                                                values.add(new PointValue(getSpecsBean.getData().get(0).getItem().get(i).getCurmonth(),
                                                        getSpecsBean.getData().get(0).getItem().get(i).getOldcount()));
                                                valuess.add(new PointValue(getSpecsBean.getData().get(0).getItem().get(i).getCurmonth(),
                                                        getSpecsBean.getData().get(0).getItem().get(i).getNewcount()));
                                                // The label comes from curmonth, the same value
                                                // as the point's x.
                                                axis_X_Values.add(new AxisValue(getSpecsBean.getData().get(0).getItem().get(i).getCurmonth(), new String((int) getSpecsBean.getData().get(0).getItem().get(i).getCurmonth() + "月").toCharArray()));
                                            }
                                            // setCubic(true) draws both series as smoothed curves
                                            // through their points instead of straight segments.
                                            Line line = new Line(values).setColor(getResources().getColor(R.color.home_rd_yellow)).setCubic(true);
                                            Line linee = new Line(valuess).setColor(getResources().getColor(R.color.load_blue)).setCubic(true);
                                            List<Line> lines = new ArrayList<>();
                                            // setHasLabelsOnlyForSelected is called again below
                                            // with true, and the later call is the one that stays,
                                            // so point labels appear only for a selected value.
                                            line.setHasLabelsOnlyForSelected(false);
                                            line.setColor(getResources().getColor(R.color.home_rd_yellow));//线条颜色
                                            linee.setColor(getResources().getColor(R.color.load_blue));//线条颜色
                                            // Only the yellow old-count curve is filled and
                                            // labelled; the blue curve keeps its default look.
                                            line.setFilled(true);
                                            line.setHasLabels(true);
                                            line.setHasLabelsOnlyForSelected(true);
                                            line.setPointColor(getResources().getColor(R.color.home_rd_yellow));
                                            linee.setPointColor(getResources().getColor(R.color.load_blue));
                                            line.setHasLines(true);
                                            lines.add(line);
                                            lines.add(linee);

                                            LineChartData data = new LineChartData();
                                            Axis axisY = new Axis();
                                            data.setAxisYLeft(axisY);
                                            // With hellocharts this base value sets the level the
                                            // filled yellow area reaches toward, here 20, instead
                                            // of zero.
                                            data.setBaseValue(20F);
                                            data.setLines(lines);

                                            //            设置底部坐标轴
                                            Axis axisX = new Axis();
                                            data.setAxisXBottom(axisX);
                                            // The x axis labels come from axis_X_Values. For
                                            // example, a curmonth of 3 puts the label 3月 under x =
                                            // 3, and the int cast drops any fraction first.
                                            axisX.setValues(axis_X_Values);

                                            // Replaces any chart content with this data; the
                                            // redraw in onItemClick does the same with the tapped
                                            // entry's items.
                                            chart.setLineChartData(data);

                                            // The listener keeps a reference to getSpecsBean, so
                                            // every tap redraws from the reply that built the
                                            // adapter, without a new request.
                                            historBeanAdapter.setOnItemClickListener(new HistorBeanAdapter.ItemClickListener() {
                                                @Override
                                                public void onItemClick(int position) {

                                                    // Each visible child's adapter position is compared
                                                    // with the clicked position. The matching row turns yellow and shows
                                                    // its bc_biew marker; every other row is greyed and
                                                    // the marker hidden.
                                                    for (int i = 0; i<recyclerView.getChildCount();i++){
                                                        // Both mtitle and bc_biew must exist in each row
                                                        // layout, since their results are used without a
                                                        // null check.
                                                        TextView v = recyclerView.getChildAt(i).findViewById(R.id.mtitle);
                                                        View bcbiew = recyclerView.getChildAt(i).findViewById(R.id.bc_biew);
                                                        if (position == recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))){
                                                            v.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                                                            bcbiew.setVisibility(View.VISIBLE);
                                                        }else {
                                                            v.setTextColor(getResources().getColor(R.color.text_ey));
                                                            bcbiew.setVisibility(View.GONE);
                                                        }
                                                    }


                                                    List<PointValue> values = new ArrayList<>();
                                                    List<PointValue> valuess = new ArrayList<>();
                                                    List<AxisValue> axis_X_Values = new ArrayList<>();
                                                    // There is no isEmpty guard here. The clicked
                                                    // position must be a valid index into the data list,
                                                    // which holds while it comes from this adapter.
                                                    for (int i = 0; i < getSpecsBean.getData().get(position).getItem().size(); i++) {
                                                        values.add(new PointValue(getSpecsBean.getData().get(position).getItem().get(i).getCurmonth(),
                                                                getSpecsBean.getData().get(position).getItem().get(i).getOldcount()));
                                                        valuess.add(new PointValue(getSpecsBean.getData().get(position).getItem().get(i).getCurmonth(),
                                                                getSpecsBean.getData().get(position).getItem().get(i).getNewcount()));
                                                        axis_X_Values.add(new AxisValue(getSpecsBean.getData().get(position).getItem().get(i).getCurmonth(), new String((int) getSpecsBean.getData().get(position).getItem().get(i).getCurmonth() + "月").toCharArray()));

                                                    }

                                                    // Builds the same two curves as the first draw,
                                                    // without setFilled, setHasLabels or the
                                                    // labels-only-for-selected call. After a tap, the
                                                    // yellow curve is therefore drawn unfilled.
                                                    Line line = new Line(values).setColor(getResources().getColor(R.color.home_rd_yellow)).setCubic(true);
                                                    Line linee = new Line(valuess).setColor(getResources().getColor(R.color.load_blue)).setCubic(true);
                                                    List<Line> lines = new ArrayList<>();
                                                    line.setHasLabelsOnlyForSelected(false);
                                                    line.setColor(getResources().getColor(R.color.home_rd_yellow));//线条颜色
                                                    linee.setColor(getResources().getColor(R.color.load_blue));//线条颜色
                                                    line.setPointColor(getResources().getColor(R.color.home_rd_yellow));
                                                    linee.setPointColor(getResources().getColor(R.color.load_blue));
                                                    line.setHasLines(true);
                                                    lines.add(line);
                                                    lines.add(linee);

                                                    //数据
                                                    LineChartData data = new LineChartData();
                                                    Axis axisY = new Axis();
                                                    data.setAxisYLeft(axisY);
                                                    // Keeps the base value at 20, the same as the first
                                                    // draw, so the baseline does not shift between
                                                    // entries.
                                                    data.setBaseValue(20F);
                                                    data.setLines(lines);

                                                    //   设置底部坐标轴
                                                    Axis axisX = new Axis();
                                                    axisX.setValues(axis_X_Values);
                                                    data.setAxisXBottom(axisX);

                                                    // Replacing the whole LineChartData means no points
                                                    // from the previously shown entry stay on the chart.
                                                    chart.setLineChartData(data);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // Both the msg text and the toast are handled on the UI
                                    // thread. A null msg is passed to BToast as it is.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BToast.showText(PayHistoyActivity.this, getSpecsBean.getMsg());
                                        }
                                    });
                                }

                            }
                        }
                    }
                });
    }
}
