/*
 * Shows one year of attendance for the user, one month at a time: a horizontal strip of twelve
 * month cells, three day counts, and lists of late days and missed punches. initView reads the
 * stored user values from the "user" preferences. initData requests the month and year given by
 * PublicUtils.getAllTime and routes month taps into further requests through myAttendance. Each
 * request posts a form on OkHttp's background thread, copies the parsed result into fields on the
 * main thread and signals mHandler, which redraws the counts, lists and panels. Tapping a row in
 * either list opens another screen for that day.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.LateAdapter;
import renterix.com.raworkapp_android.model.adapter.MissingCardAdapter;
import renterix.com.raworkapp_android.model.adapter.MyAttenAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AttendanceBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class AttendanceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected static final String TAG = AttendanceActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.tv_late)
    TextView tvLate;
    @BindView(R.id.tv_lack)
    TextView tvLack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lat_lv)
    ListView latLv;
    @BindView(R.id.lack_lv)
    ListView lackLv;
    @BindView(R.id.recy_view)
    RecyclerView recyView;
    @BindView(R.id.ll_fullwork)
    LinearLayout llFullwork;
    @BindView(R.id.ll_attendance)
    LinearLayout llAttendance;
    private Context mContext;
    private SharedPrefUtil sps;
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
    private final String ProjectConstant_CK = "Ck";
    /**
     * Request values filled once in initView and sent unchanged with every month request; a key
     * missing from preferences leaves its field null.
     */
    private String code;
    private String service;
    private String gateway;
    private String conn;
    private String name;
    private String auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    /**
     * Server message from the latest applied response, written on the main thread before message 1
     * is sent so the handler can show it.
     */
    private String getMsg;
    private String ck;
    private MyAttenAdapter myAttenAdapter;

    /**
     * Endpoint pieces are looked up when the activity object is constructed, before initView runs;
     * the request URL joins them as Http + service + Slash + gateway + Slash + MyAttendance.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String MyAttendance = DBManagerSingletonUtil.getDBManager().qurey("MyAttendance");
    /**
     * Labels shown by MyAttenAdapter; position i stands for month i + 1, which the tap handler
     * relies on when it builds the request date.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Twelve entries read in order by initData, one per month cell.
     */
    private String[] strings = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    /**
     * Filled once in initData; year never changes afterwards, so every tap requests a month of
     * that same year.
     */
    private int month;
    private int year;
    /**
     * Counts and day lists from the most recently applied response; the handler and onItemClick
     * read them, and lateday and absenceday back the two list adapters row for row.
     */
    private int normal_num;
    private int late_num;
    private int absence_num;
    private List<AttendanceBean.DataBean.LatedayBean> lateday;
    private List<AttendanceBean.DataBean.AbsencedayBean> absenceday;
    private LateAdapter lateAd;
    private MissingCardAdapter missingCardAdapter;
    /**
     * Month string of the latest request sent; responses for any other month are dropped. An
     * offline attempt returns before updating it, so an earlier request still in flight stays
     * current.
     */
    private String latestMonth;



    @Override
    public int initLayout() {
        return R.layout.activity_attendance;
    }

    @Override
    public void initView() {

        mContext = this;
        ButterKnife.bind(this);
        tvTitle.setText(R.string.my_attendance);

        // Every lookup below defaults to null when its key is absent.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        ck = sps.getString(ProjectConstant_CK, null);

        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);
        // One row with horizontal scrolling, so the twelve month cells form a single strip.
        recyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

    }

    @Override
    public void initData() {
        // If getAllTime throws, month and year keep their default 0 and the steps below run with
        // those values.
        try {
            month = PublicUtils.getAllTime(2);
            year = PublicUtils.getAllTime(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvYear.setText(String.valueOf(year));
        // Format is year-month-1 with no zero padding: year Y and month 3 give "Y-3-1".
        String getMonth = (year) + "-" + (month) + "-1";
        // Sent before the month adapter exists; the response is handled later on the main thread
        // and only touches the counts, panels and day lists.
        myAttendance(getMonth);

        for (int i = 0; i < 12; i++) {
            list.add(strings[i] + "月");
        }
        myAttenAdapter = new MyAttenAdapter(this, list);

        recyView.setAdapter(myAttenAdapter);
        myAttenAdapter.setOnItemClickListener(new MyAttenAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final String s = list.get(position);
                // Highlights the tapped cell before sending; position 0 requests month 1, so
                // tapping position 11 sends "Y-12-1".
                myAttenAdapter.changeState(position);
                String getMonth = (year) + "-" + (position + 1) + "-1";
                myAttendance(getMonth);
            }
        });
        // Highlights and scrolls to the cell of the month requested above, at index month - 1.
        myAttenAdapter.changeState(month - 1);
        recyView.smoothScrollToPosition(month - 1);

        // Both lists share this activity as listener; onItemClick tells them apart by the parent's
        // id.
        latLv.setOnItemClickListener(this);
        lackLv.setOnItemClickListener(this);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String lates;
        String missing_late;
        switch (parent.getId()) {
            case R.id.lat_lv:
                lates = lateday.get(position).getLate();
                lateAd.changeState(position);//迟到标记
                Intent intent = new Intent(mContext, ClockInActivity.class);
                intent.putExtra("late", lates);
                intent.putExtra("kq_type", "kq");
                startActivity(intent);
                break;
            case R.id.lack_lv:
                missing_late = absenceday.get(position).getLate();
                missingCardAdapter.changeState(position);//补卡标记
                Intent intent2 = new Intent(mContext, PatchCardActivity.class);
                intent2.putExtra("missing_late", missing_late);
                startActivity(intent2);
                break;

        }
    }

    /**
     * Posts the attendance request for one month string such as "Y-3-1". With no network it only
     * shows a toast and returns, leaving the screen and latestMonth as they were. Otherwise the
     * same stored values go in every form; both platform and Conn carry conn, which is also
     * repeated as a query parameter.
     */
    private void myAttendance(final String month) {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        } else {
            latestMonth = month;
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder mBuild = new FormBody.Builder();

            mBuild.add("Month", month)
                    .add("platform", conn)
                    .add("Conn", conn)
                    .add("accesstokens", accesstokens)
                    .add("UserCode", code)
                    .add("Code", exitcode)
                    .add("ck", ck)
                    .add("devicecode", devicecode)
                    .add("name", name)
                    .add("Auth", auth);

            RequestBody requestBodyPost = mBuild.build();

            final Request request = new Request.Builder()
                    .url(Http + service + Slash + gateway + Slash + MyAttendance + "?conn=" + conn)
                    .post(requestBodyPost)
                    .build();

            Call call = okHttpClient.newCall(request);
            // enqueue runs the call off the main thread, so both callbacks go back through
            // runOnUiThread before touching views or fields.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(mContext, getString(R.string.connection_timedout));
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        // The body is read and parsed on the network thread; an empty body, or a
                        // result GsonUtil returns as null, ends the call with no visible change.
                        String result = response.body().string();
                        if (!PublicUtils.isEmpty(result)) {
                            final AttendanceBean attendanceBean = GsonUtil.GsonToBean(result, AttendanceBean.class);
                            if (attendanceBean != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the response for the most recently requested month
                                        // is applied.
                                        if (!month.equals(latestMonth)) {
                                            return;
                                        }
                                        int ws_code = attendanceBean.getCode();
                                        int code = attendanceBean.getWsCode();
                                        getMsg = attendanceBean.getMsg();
                                        // Success when either status field equals 1; anything else
                                        // sends message 1 so the server's message is shown.
                                        if (ws_code == 1 || code == 1) {
                                            // All five fields are written on the main thread before
                                            // message 0 is sent, so the handler reads a complete set.
                                            normal_num = attendanceBean.getData().getNormal_num();
                                            late_num = attendanceBean.getData().getLate_num();
                                            absence_num = attendanceBean.getData().getAbsence_num();
                                            lateday = attendanceBean.getData().getLateday();
                                            absenceday = attendanceBean.getData().getAbsenceday();
                                            mHandler.sendEmptyMessage(0);
                                        } else {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    // 0: attendance loaded, 1: request rejected by the server
    private Handler mHandler = new Handler() {
        // Runs on the main thread: the handler is built during activity construction and is only
        // signalled from runOnUiThread code. Case 0 formats each count with R.string.days and
        // picks the detail or full-attendance panel; case 1 resets the counts to 0, hides both
        // lists and shows getMsg.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvNormal.setText(String.format(getString(R.string.days), String.valueOf(normal_num)));
                    tvLate.setText(String.format(getString(R.string.days), String.valueOf(late_num)));
                    tvLack.setText(String.format(getString(R.string.days), String.valueOf(absence_num)));
                    latLv.setVisibility(View.VISIBLE);
                    lackLv.setVisibility(View.VISIBLE);
                    // For example, lateday with two rows and absenceday null still shows
                    // llAttendance; both null or empty show llFullwork instead.
                    if ((lateday != null && lateday.size() > 0) || (absenceday != null && absenceday.size() > 0)) {
                        llAttendance.setVisibility(View.VISIBLE);
                        llFullwork.setVisibility(View.GONE);
                    } else {
                        llAttendance.setVisibility(View.GONE);
                        llFullwork.setVisibility(View.VISIBLE);
                    }
                    // Adapters are created once and refilled on every successful response. A list
                    // that is empty for this month has no adapter attached.
                    if (lateAd == null) {
                        lateAd = new LateAdapter(mContext);
                    }
                    if (lateday != null && lateday.size() > 0) {
                        lateAd.setData(lateday);
                        latLv.setAdapter(lateAd);
                    } else {
                        latLv.setAdapter(null);
                    }
                    if (missingCardAdapter == null) {
                        missingCardAdapter = new MissingCardAdapter(mContext);
                    }
                    if (absenceday != null && absenceday.size() > 0) {
                        missingCardAdapter.setData(absenceday);
                        lackLv.setAdapter(missingCardAdapter);
                    } else {
                        lackLv.setAdapter(null);
                    }
                    break;
                case 1:
                    tvNormal.setText(String.format(getString(R.string.days), String.valueOf(0)));
                    tvLate.setText(String.format(getString(R.string.days), String.valueOf(0)));
                    tvLack.setText(String.format(getString(R.string.days), String.valueOf(0)));
                    // INVISIBLE rather than GONE, so the lists keep their layout space; the next
                    // success makes them visible again.
                    latLv.setVisibility(View.INVISIBLE);
                    lackLv.setVisibility(View.INVISIBLE);
                    // getMsg was set on this same thread just before message 1 was sent.
                    BToast.showText(mContext, getMsg);
                    break;
            }
        }
    };
}
