/*
 * Shows one household's meter-reading history. Session values come from shared preferences and
 * intent extras, and the URL parts come from the database manager. initView gathers these, then
 * initData posts them as JSON and fills a one-row horizontal list and a two-line chart from the
 * parsed reply. The request reads fields that initView sets, so it depends on initView having run
 * first. The HTTP callback is not assumed to be on the UI thread, so every view change is posted
 * through runOnUiThread. A click on a list item redraws the chart for that entry from the same
 * reply object.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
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

/*历史抄表*/
public class MeterHistoryActivity extends BaseActivity {

    //注解
    @BindView(R.id.chart)
    LineChartView chart;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_cur_year)
    TextView tvCurYear;
    @BindView(R.id.tv_pre_year)
    TextView tvPreYear;
    /**
     * Shows one item per history entry. On a click, its attached children are recoloured to mark
     * the selection.
     */
    @BindView(R.id.recy_view)
    RecyclerView recyclerView;
    @BindView(R.id.activity_pay_histoy)
    RelativeLayout activityPayHistoy;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name. It tags
     * the logged response body.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * These are the preference file name and the keys that initView reads. They must match the
     * names and keys used wherever those values are written.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";
    //字符串
    /*数据库查询URL*/
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    /**
     * These three lookups, along with Http above, run once when the activity object is
     * constructed, before initView. They are used only to assemble the request URL in
     * getMeterHistoryHttp.
     */
    private final String AppGetAUsersByMeterHistory = DBManagerSingletonUtil.getDBManager().qurey("AppGetAUsersByMeterHistory");

    //变量
    private String Gateway;
    /**
     * Filled in initView and sent as they are in the request body. Preference values are read with
     * an empty-string default. Intent extras are null when the extra is absent.
     */
    private String Service;
    private String Conn;
    private String Ck;
    private String exitcode;
    private String name;
    private String code;
    private String accesstokens;
    private String devicecode;
    private String Auth;
    private String idusers;
    private String idHouse;

    private HistorBeanAdapter historBeanAdapter;
    /**
     * Starts empty, so the request carries an empty list when no objcode extra is given. It is
     * replaced only when that extra is non-empty.
     */
    private List<String> objecarr = new ArrayList<>();
    private String strObjcode;
    /**
     * One Gson instance both parses the objcode extra and serializes the request body.
     */
    final Gson mGson = new Gson();

    @Override
    public void initView() {
        // Binding must come first, because the text setters below use the bound views.
        ButterKnife.bind(this);
        SharedPrefUtil mSharedPreUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        idusers = getIntent().getStringExtra("idusers");
        String tithome = getIntent().getStringExtra("tithome");
        String uname = getIntent().getStringExtra("name");
        tvTitle.setText("抄表历史");
        // Some keys are read with getString and others with getPrimitiveString. Each key must be
        // read the same way it is stored.
        code = mSharedPreUtil.getString(ProjectConstant_CODE, "");
        Service = mSharedPreUtil.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSharedPreUtil.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSharedPreUtil.getPrimitiveString(ProjectConstant_CONN, "");
        Ck = mSharedPreUtil.getString("save_cknum", "");
        exitcode = mSharedPreUtil.getString(ProjectConstant_EXITCODE, "");
        name = mSharedPreUtil.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSharedPreUtil.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSharedPreUtil.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = mSharedPreUtil.getString(ProjectConstant_AUTH, "");
        idHouse = getIntent().getStringExtra("idhouse");
        strObjcode = getIntent().getStringExtra("objcode");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The current year is shown first. The pre-decrement then shows the year before it, so a
        // calendar year Y gives the labels Y and Y-1.
        tvCurYear.setText(year + "");
        tvPreYear.setText((--year) + "");
        // objcode is expected to be a JSON array of strings, such as ["a","b"], which becomes a
        // two-element List<String>. The TypeToken is needed because the generic element type is
        // erased at runtime.
        if (!TextUtils.isEmpty(strObjcode))
            objecarr = mGson.fromJson(strObjcode, new TypeToken<List<String>>() {
            }.getType());
        // String concatenation prints "null" after the prefix when the tithome or name extra is
        // missing.
        tvAddress.setText("地址：" + tithome);
        tvName.setText("姓名：" + uname);
    }

    @Override
    public void initData() {
        // Loading consists of this single request; the list and chart stay unfilled until its
        // callback succeeds.
        getMeterHistoryHttp();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    /*获取抄表历史*/
    private void getMeterHistoryHttp() {
        // The body mixes identifiers from the intent (house, user, objcodes) with session values
        // from preferences. Conn is sent both here as platform and in the URL query.
        InformationBean informationBean = new InformationBean();
        informationBean.setPlatform(Conn);
        informationBean.setCk(Ck);
        informationBean.setIdhouse(idHouse);
        informationBean.setIduser(idusers);
        informationBean.setObjcodes(objecarr);
        informationBean.setUserCode(code);
        informationBean.setCode(exitcode);
        informationBean.setName(name);
        informationBean.setDevicecode(devicecode);
        informationBean.setAccesstokens(accesstokens);
        informationBean.setAuth(Auth);
        String json = mGson.toJson(informationBean);
        // The URL joins Http, Service, Slash, Gateway, Slash and the endpoint name in that order,
        // then appends Conn as the conn query parameter.
        String httpUrl = Http + Service + Slash + Gateway + Slash + AppGetAUsersByMeterHistory + "?conn=" + Conn;
        OkHttpUtils.build().postOkHttp(httpUrl, json).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                // The error path hides any progress dialog and shows a timeout message on the UI
                // thread.
                MeterHistoryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(MeterHistoryActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(final String responseBody) {
                // Logs the raw reply at error level, whatever its content.
                Log.e(TAG, responseBody.toString());
                // An empty reply ends here silently: no toast is shown and the views stay as they
                // were.
                if (TextUtils.isEmpty(responseBody)) {
                    return;
                }
                final GetHistoryBean getSpecsBean = GsonUtil.GsonToBean(responseBody, GetHistoryBean.class);
                // A reply that does not parse into GetHistoryBean is also dropped silently.
                if (getSpecsBean == null) return;
                int code = getSpecsBean.getCode();
                int wsCode = getSpecsBean.getWsCode();
                // Success needs both code and wsCode to equal 1. Any other pair shows the server's
                // msg instead.
                if (code == 1 && wsCode == 1) {
                    MeterHistoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A staggered grid with one span and horizontal orientation lays items
                            // out in a single sideways-scrolling row.
                            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                            historBeanAdapter = new HistorBeanAdapter(MeterHistoryActivity.this, getSpecsBean.getData());
                            // With zero entries, the adapter is created but never attached and no
                            // click listener is set. The chart is hidden and the list stays empty.
                            if (getSpecsBean.getData().size() == 0) {
                                /*数据为0时隐藏图表*/
                                chart.setVisibility(View.GONE);
                                return;
                            }
                            chart.setVisibility(View.VISIBLE);
                            //这里是横向的
                            recyclerView.setAdapter(historBeanAdapter);
                            //图表适配
                            List<PointValue> newData = new ArrayList<>();
                            List<PointValue> oldData = new ArrayList<>();
                            List<AxisValue> mAxisValues = new ArrayList();
                            // The first chart always draws entry 0. Each point sits at x =
                            // curmonth, and its label is built from that same curmonth.
                            for (int i = 0; i < getSpecsBean.getData().get(0).getItem().size(); i++) {
                                newData.add(new PointValue(getSpecsBean.getData().get(0).getItem().get(i).getCurmonth(),
                                        getSpecsBean.getData().get(0).getItem().get(i).getOldcount()));
                                oldData.add(new PointValue(getSpecsBean.getData().get(0).getItem().get(i).getCurmonth(),
                                        getSpecsBean.getData().get(0).getItem().get(i).getNewcount()));
                                // The label truncates curmonth to an int while the point's x keeps
                                // the full value. A curmonth of 3 gives x = 3 and the label "3月".
                                mAxisValues.add(new AxisValue(getSpecsBean.getData().get(0).getItem().get(i).getCurmonth(), ((int) getSpecsBean.getData().get(0).getItem().get(i).getCurmonth() + "月").toCharArray()));
                            }
                            // setCubic(false) draws straight segments between months. The colours
                            // set here are set again just below with the same values.
                            Line newLine = new Line(newData).setColor(getResources().getColor(R.color.home_rd_yellow)).setCubic(false);
                            Line oldLine = new Line(oldData).setColor(getResources().getColor(R.color.load_blue)).setCubic(false);
                            List<Line> lines = new ArrayList<Line>();
                            // The later setHasLabelsOnlyForSelected(true) is the setting in effect
                            // for this line, so value labels are tied to a selected point.
                            newLine.setHasLabelsOnlyForSelected(false);
                            newLine.setColor(getResources().getColor(R.color.home_rd_yellow));
                            oldLine.setColor(getResources().getColor(R.color.load_blue));
                            // Only this first chart fills the yellow line. The redraw on click
                            // does not call setFilled.
                            newLine.setFilled(true);
                            newLine.setHasLabels(true);
                            newLine.setHasLabelsOnlyForSelected(true);
                            newLine.setPointColor(getResources().getColor(R.color.home_rd_yellow));
                            oldLine.setPointColor(getResources().getColor(R.color.load_blue));
                            newLine.setHasLines(true);
                            lines.add(newLine);
                            lines.add(oldLine);
                            LineChartData data = new LineChartData();
                            Axis axisY = new Axis();
                            data.setAxisYLeft(axisY);
                            // The base value of 20 is the level the filled area is drawn to,
                            // instead of zero.
                            data.setBaseValue(20);
                            data.setLines(lines);
                            Axis axisx = new Axis();
                            data.setAxisXBottom(axisx);
                            // The X axis shows the month labels built above, one per item, at each
                            // item's curmonth.
                            axisx.setValues(mAxisValues);
                            chart.setLineChartData(data);
                            // The position passed in is used directly as an index into getData().
                            // It must therefore lie within the list the adapter was built from.
                            historBeanAdapter.setOnItemClickListener(new HistorBeanAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The progress dialog shown here is dismissed at the end of
                                    // this same method, after the new chart data is set.
                                    SYSDiaLogUtils.showProgressDialog(MeterHistoryActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                                    // Each attached child view is checked against the clicked
                                    // position by its adapter position. The match gets a yellow title
                                    // and a visible underline; all others get grey text and a
                                    // hidden underline.
                                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                        View child = recyclerView.getChildAt(i);
                                        TextView mtitle = (TextView) child.findViewById(R.id.mtitle);
                                        View view = child.findViewById(R.id.bc_biew);
                                        if (position == recyclerView.getChildAdapterPosition(child)) {
                                            mtitle.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                                            view.setVisibility(View.VISIBLE);
                                        } else {
                                            mtitle.setTextColor(getResources().getColor(R.color.text_ey));
                                            view.setVisibility(View.GONE);
                                        }
                                    }
                                    /*这里的绘制要重新传入数据*/
                                    List<PointValue> newData1 = new ArrayList<>();
                                    List<PointValue> oldData1 = new ArrayList<>();
                                    List<AxisValue> mAxisValues1 = new ArrayList();
                                    // Rebuilds the points and labels from the clicked entry, with
                                    // the same oldcount/newcount mapping and month labels as the
                                    // first chart.
                                    for (int j = 0; j < getSpecsBean.getData().get(position).getItem().size(); j++) {
                                        newData1.add(new PointValue(getSpecsBean.getData().get(position).getItem().get(j).getCurmonth(),
                                                getSpecsBean.getData().get(position).getItem().get(j).getOldcount()));
                                        oldData1.add(new PointValue(getSpecsBean.getData().get(position).getItem().get(j).getCurmonth(),
                                                getSpecsBean.getData().get(position).getItem().get(j).getNewcount()));
                                        mAxisValues1.add(new AxisValue(getSpecsBean.getData().get(position).getItem().get(j).getCurmonth(), ((int) getSpecsBean.getData().get(position).getItem().get(j).getCurmonth() + "月").toCharArray()));
                                    }
                                    Line newLine1 = new Line(newData1).setColor(getResources().getColor(R.color.home_rd_yellow)).setCubic(false);
                                    Line oldLine1 = new Line(oldData1).setColor(getResources().getColor(R.color.load_blue)).setCubic(false);
                                    List<Line> lines1 = new ArrayList<Line>();
                                    // Unlike the first chart, this redraw does not call
                                    // setHasLabels, setHasLabelsOnlyForSelected(true) or
                                    // setFilled. Those settings keep the library's defaults here.
                                    newLine1.setHasLabelsOnlyForSelected(false);
                                    newLine1.setColor(getResources().getColor(R.color.home_rd_yellow));
                                    oldLine1.setColor(getResources().getColor(R.color.load_blue));
                                    newLine1.setPointColor(getResources().getColor(R.color.home_rd_yellow));
                                    oldLine1.setPointColor(getResources().getColor(R.color.load_blue));
                                    newLine1.setHasLines(true);
                                    lines1.add(newLine1);
                                    lines1.add(oldLine1);
                                    LineChartData data1 = new LineChartData();
                                    Axis axisY1 = new Axis();
                                    data1.setAxisYLeft(axisY1);
                                    // Keeps the same base value of 20 as the first chart, so
                                    // switching entries does not shift that reference level.
                                    data1.setBaseValue(20);
                                    data1.setLines(lines1);
                                    Axis axisx1 = new Axis();
                                    axisx1.setValues(mAxisValues1);
                                    data1.setAxisXBottom(axisx1);
                                    // Replacing the chart data swaps out the previous entry's
                                    // lines and axes entirely.
                                    chart.setLineChartData(data1);
                                    SYSDiaLogUtils.dismissProgress();
                                }
                            });
                        }
                    });
                } else {
                    // When either code is not 1, only the server message is shown. The list and
                    // chart are left untouched.
                    MeterHistoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(MeterHistoryActivity.this, getSpecsBean.getMsg());
                        }
                    });
                }
            }
        });
    }

    @Override
    public int initLayout() {
        // This layout must contain every view id that the @BindView fields and the row lookups
        // refer to.
        return R.layout.activity_meter_histoy;
    }
}
