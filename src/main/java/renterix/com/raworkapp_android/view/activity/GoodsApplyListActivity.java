/*
 * Shows the outbound material-application records for one warehouse and lets the user filter them
 * by warehouse, validity state and date range, then open a record's detail screen. initView reads
 * the session and server settings from shared preferences, builds the warehouse list and wires the
 * filter controls; initData sets a default one-month range and makes the first request. Each
 * applied filter change, and a result of 1 from the detail screen, follows the same order: clear
 * goodsApplyModelList, notify the adapter if one exists, then call getGoodsApplyListHttp. That
 * method posts the filters as JSON and appends the returned rows on the UI thread, creating the
 * adapter on the first success and reusing it after.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.adapter.GoodsApplyModelAdapter;
import renterix.com.raworkapp_android.model.adapter.TextAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsApplyModel;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 物料申请记录
 */
public class GoodsApplyListActivity extends BaseActivity {
    private final String TAG = GoodsApplyListActivity.class.getSimpleName();

    /**
     * ButterKnife fills these views in initView; they are null until ButterKnife.bind runs, so no
     * code may touch them earlier.
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_goods_apply)
    ListView lvGoodsApply;
    @BindView(R.id.rl_filter)
    RelativeLayout rlFilter;
    @BindView(R.id.tv_ck_name)
    TextView tvCkName;
    @BindView(R.id.tv_inuse)
    TextView tvInuse;
    @BindView(R.id.tv_st_time)
    TextView tvStTime;
    @BindView(R.id.tv_ed_time)
    TextView tvEdTime;
    //本地环境
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys into the "user" shared-preference file read once in initView; the usermessage entry
     * holds the login response as JSON, and Conn is sent both in the request body and as the conn
     * query parameter.
     */
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_IDROLES = "idroles";

    //服务器
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    /**
     * These lookups run as field initializers, so they happen when the activity object is
     * constructed, before initView; getGoodsApplyListHttp joins Http, Service, Slash, Gateway and
     * GetGoodsApplyList into the request URL.
     */
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    //物料申请列表
    private final String GetGoodsApplyList = DBManagerSingletonUtil.getDBManager().qurey("GetGoodsApplyList");
    /**
     * Stays null until the first response that carries rows, which is why every refresh path
     * checks it before calling notifyDataSetChanged.
     */
    private GoodsApplyModelAdapter adapter;
    private SharedPrefUtil mSharedPrefUtil;
    //本地环境变量
    private String code, Service, Gateway, Conn, name, Auth, accesstokens, devicecode, idrole, mCk;
    /**
     * Parses and formats bare day strings of 10 characters; stTime and edTime append a time of day
     * to that, so code that reuses them cuts them back with substring(0, 10).
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Request bounds as "yyyy-MM-dd HH:mm:ss"; initData sets them first and afterwards only the
     * date popup's dismiss listener changes them.
     */
    private String stTime, edTime;
    /**
     * Handed to the adapter's setData and refilled with addAll on each success, so it must be
     * cleared before every new request or rows from earlier requests would stay in the list.
     */
    private List<ResultOfListOfGoodsApplyModel.GoodsApplyModel> goodsApplyModelList = new ArrayList<>();
    private String inUse;//是否在用。"1"：有效；"0"：已撤销；空：全部
    /**
     * Flat list of every connection under every organization in the login data, used as the
     * warehouse choices; its first entry is the default.
     */
    private List<CkbBean> mOrgsLst;//仓库参数
    /**
     * Labels shown in the validity popup; their positions 0, 1 and 2 are mapped to inUse values in
     * the item click switch.
     */
    private List<String> inUseList = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_goods_apply_list;
    }

    @Override
    public void initView() {
        // Must run before any bound view is used below.
        ButterKnife.bind(this);

        tvTitle.setText("物料出库申请记录");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // code, Auth, accesstokens and idrole come from getString while the server settings use
        // getPrimitiveString; code is later compared with each record's auditor and operator.
        mSharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = mSharedPrefUtil.getString(ProjectConstant_CODE, "");
        Service = mSharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, "");
        name = mSharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, "");

        Auth = mSharedPrefUtil.getString(ProjectConstant_AUTH, "");
        idrole = mSharedPrefUtil.getString(ProjectConstant_IDROLES, "");

        // Relies on a stored login message whose data holds the organization list; the warehouse
        // choices are built only from it.
        String usermessage = mSharedPrefUtil.getString(ProjectConstant_USERMESSAGE, null);
        AppLogin mAPPLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgsLst = mAPPLogin.getData().getOrgs();
        //获取仓库参数
        mOrgsLst = new ArrayList<>();
        // Each connection becomes one CkbBean in order, with no duplicate removal, so the popup
        // shows the same order as the login data.
        for (AppLogin.DataBean.OrgsBean orgsBean : orgsLst) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgsBean.getConns();
            for (AppLogin.DataBean.OrgsBean.ConnsBean connsBean : conns) {
                String userck_name = connsBean.getName();
                String userck = connsBean.getCode();
                CkbBean ckbBean = new CkbBean();
                ckbBean.setUserck_name(userck_name);
                ckbBean.setUserck(userck);
                mOrgsLst.add(ckbBean);
            }
        }
        // Needs at least one warehouse: with an empty list get(0) throws
        // IndexOutOfBoundsException.
        tvCkName.setText(mOrgsLst.get(0).getUserck_name());
        mCk = mOrgsLst.get(0).getUserck();

        tvCkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrgsPopup();
            }
        });
        // The default label "全部" matches inUse still being unset, so the first request carries no
        // inuse field.
        tvInuse.setText("全部");
        inUseList.add("全部");
        inUseList.add("已撤销");
        inUseList.add("有效");
        tvInuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the warehouse popup layout but fills it with TextAdapter and the three
                // inUseList labels.
                View inflate = View.inflate(GoodsApplyListActivity.this, R.layout.popup_cks, null);
                int height = PublicUtils.dp2px(GoodsApplyListActivity.this, 260);
                final PopupWindow popu = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, height);
                popu.setOutsideTouchable(true);
                // Called with 0.4f when a popup opens and with 1f from its dismiss listener, so
                // the two calls come in pairs.
                PublicUtils.attributes(GoodsApplyListActivity.this, 0.4f);
                popu.setFocusable(true); //获得焦点
                popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PublicUtils.attributes(GoodsApplyListActivity.this, 1f);
                    }
                });
                ListView orgsper_lv = (ListView) inflate.findViewById(R.id.orgsper_lv);
                TextAdapter ckNumAdapter = new TextAdapter(GoodsApplyListActivity.this);
                ckNumAdapter.setChList(inUseList);
                orgsper_lv.setAdapter(ckNumAdapter);
                popu.setBackgroundDrawable(new BitmapDrawable());
                popu.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                orgsper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        tvInuse.setText(inUseList.get(position));
                        // Position 0 ("全部") sends no filter, position 1 ("已撤销") sends "0", and
                        // position 2 ("有效") sends "1".
                        switch (position) {
                            case 0:
                                inUse = "";
                                break;
                            case 1:
                                inUse = "0";
                                break;
                            case 2:
                                inUse = "1";
                                break;
                        }
                        // Clearing first stops old rows from staying on screen while the request
                        // runs, and keeps addAll from appending to them.
                        goodsApplyModelList.clear();
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                        getGoodsApplyListHttp();
                        popu.dismiss();
                    }
                });
            }
        });

        // Both labels open the same popup, which edits start and end together.
        tvStTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePop();
            }
        });
        tvEdTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePop();
            }
        });
    }

    @Override
    public void initData() {
        // End is today plus " 23:59:59", start is the day one month earlier plus " 00:00:00";
        // Calendar clamps the day, so from the 31st of a month the start falls on the last day of
        // a shorter previous month.
        Calendar calendar = Calendar.getInstance();
        edTime = sdf.format(calendar.getTime());
        edTime += " 23:59:59";
        tvEdTime.setText(sdf.format(calendar.getTime()));
        calendar.add(Calendar.MONTH, -1);//将时间向前调整一个月
        stTime = sdf.format(calendar.getTime());
        stTime += " 00:00:00";
        tvStTime.setText(sdf.format(calendar.getTime()));
        getGoodsApplyListHttp();
    }

    //弹窗显示仓库树
    private void showOrgsPopup() {
        // Lists mOrgsLst through CkNumAdapter; picking a row switches the warehouse and reloads
        // the records.
        View inflate = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 260);
        final PopupWindow popu = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);
        popu.setFocusable(true); //获得焦点
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(GoodsApplyListActivity.this, 1f);
            }
        });
        ListView orgsper_lv = (ListView) inflate.findViewById(R.id.orgsper_lv);
        final CkNumAdapter ckNumAdapter = new CkNumAdapter(this);
        ckNumAdapter.setList(mOrgsLst);
        orgsper_lv.setAdapter(ckNumAdapter);
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        orgsper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mCk must be updated before getGoodsApplyListHttp, because the request reads it
                // as the warehouse code.
                final CkbBean item = (CkbBean) ckNumAdapter.getItem(position);
                tvCkName.setText(item.getUserck_name());
                mCk = item.getUserck();
                goodsApplyModelList.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                getGoodsApplyListHttp();
                popu.dismiss();
            }
        });
    }

    //显示时间筛选框
    private void showDatePop() {
        // Popup for choosing the date range: picks are kept in a local pair and only copied into
        // stTime and edTime by the dismiss listener, so they also apply when the popup closes by
        // outside touch or reset.
        View inflate = View.inflate(this, R.layout.stime_etime_shower, null);
        int height = PublicUtils.dp2px(this, 170);
        final PopupWindow popu = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);
        popu.setFocusable(true); //获得焦点
        popu.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        popu.showAtLocation(inflate, Gravity.CENTER, 0, -100);

        TextView tv_start_time = (TextView) inflate.findViewById(R.id.tv_start_time);
        TextView tv_end_time = (TextView) inflate.findViewById(R.id.tv_end_time);
        LinearLayout ll_tvs_time = (LinearLayout) inflate.findViewById(R.id.ll_tvs_time);
        Button bt_reset = (Button) inflate.findViewById(R.id.bt_reset);
        Button bt_con_time = (Button) inflate.findViewById(R.id.bt_con_time);

        // stTime and edTime are a 10-character date plus a time, so substring(0, 10) keeps just
        // "yyyy-MM-dd".
        tv_start_time.setText(stTime.substring(0, 10));
        tv_end_time.setText(edTime.substring(0, 10));
        // A one-element-per-bound array lets the anonymous listeners below write the picked days,
        // which a captured local String could not allow.
        final String[] time = {stTime.substring(0, 10), edTime.substring(0, 10)};

        // Writes a fresh one-month range into time and closes the popup; the dismiss listener then
        // applies it and reloads, while the labels inside this popup are not refreshed.
        bt_reset.setOnClickListener(new View.OnClickListener() {//重置为近一个月
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                time[1] = sdf.format(calendar.getTime());
                calendar.add(Calendar.MONTH, -1);//-1为前一个月的日期
                time[0] = sdf.format(calendar.getTime());
                popu.dismiss();
            }
        });
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks touches on the outer popup while the day picker is open. Closing the
                // picker turns touch back on.
                popu.setClippingEnabled(false);
                popu.setOutsideTouchable(false);
                popu.setFocusable(false);
                popu.setTouchable(false);
                // A showing PopupWindow applies changed touchable and focusable flags only after
                // update().
                popu.update();
                View inflate = View.inflate(GoodsApplyListActivity.this, R.layout.stime_etime_picker, null);
                int height = PublicUtils.dp2px(GoodsApplyListActivity.this, 300);
                final PopupWindow datePop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, height);
                datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                // Opens just below the row of the two date labels, offset by 10 pixels.
                datePop.showAsDropDown(ll_tvs_time, 0, 10);

                datePop.setOutsideTouchable(false);
                PublicUtils.attributes(GoodsApplyListActivity.this, 0.4f);
                datePop.setFocusable(true); //获得焦点
                datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popu.setTouchable(true);
                        popu.update();
                    }
                });
                CalendarView cv_stime = (CalendarView) inflate.findViewById(R.id.cv_stime);
                CalendarView cv_etime = (CalendarView) inflate.findViewById(R.id.cv_etime);
                // Only cv_stime is used, for both start and end picks; cv_etime stays hidden.
                cv_etime.setVisibility(View.GONE);

                //设置显示日期
                try {
                    // Preselects the current start day; a parse failure leaves the calendar on its
                    // own default.
                    cv_stime.setDate(sdf.parse(time[0]).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                cv_stime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        // CalendarView months are zero-based, so month 2 becomes 3 and is padded
                        // to "03"; day 5 becomes "05", giving "yyyy-MM-dd" that sdf can parse.
                        month += 1;
                        String monStr = "";
                        if (month < 10) {
                            monStr = "0" + month;
                        } else {
                            monStr = month + "";
                        }
                        String dayStr = "";
                        if (dayOfMonth < 10) {
                            dayStr = "0" + dayOfMonth;
                        } else {
                            dayStr = dayOfMonth + "";
                        }
                        String date = year + "-" + monStr + "-" + dayStr;
                        time[0] = date;
                        datePop.dismiss();
                        // Touch is turned back on here as well; the dismiss listener set above
                        // also restores it and calls update().
                        popu.setTouchable(true);
                        tv_start_time.setText(date);
                    }
                });
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the start picker, but reads and writes time[1] and tv_end_time.
                popu.setClippingEnabled(false);
                popu.setOutsideTouchable(false);
                popu.setFocusable(false);
                popu.setTouchable(false);
                popu.update();
                View inflate = View.inflate(GoodsApplyListActivity.this, R.layout.stime_etime_picker, null);
                int height = PublicUtils.dp2px(GoodsApplyListActivity.this, 300);
                final PopupWindow datePop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, height);
                datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                datePop.showAsDropDown(ll_tvs_time, 0, 10);

                datePop.setOutsideTouchable(false);
                PublicUtils.attributes(GoodsApplyListActivity.this, 0.4f);
                datePop.setFocusable(true); //获得焦点
                datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popu.setTouchable(true);
                        popu.update();
                    }
                });
                CalendarView cv_stime = (CalendarView) inflate.findViewById(R.id.cv_stime);
                CalendarView cv_etime = (CalendarView) inflate.findViewById(R.id.cv_etime);
                cv_etime.setVisibility(View.GONE);

                try {
                    cv_stime.setDate(sdf.parse(time[1]).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cv_stime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        month += 1;
                        String monStr = "";
                        if (month < 10) {
                            monStr = "0" + month;
                        } else {
                            monStr = month + "";
                        }
                        String dayStr = "";
                        if (dayOfMonth < 10) {
                            dayStr = "0" + dayOfMonth;
                        } else {
                            dayStr = dayOfMonth + "";
                        }
                        String date = year + "-" + monStr + "-" + dayStr;
                        time[1] = date;
                        datePop.dismiss();
                        popu.setTouchable(true);
                        tv_end_time.setText(date);
                    }
                });
            }
        });
        bt_con_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the current bounds when a side has no pick.
                if (PublicUtils.isEmpty(time[0])) {
                    time[0] = stTime.substring(0, 10);
                }
                if (PublicUtils.isEmpty(time[1])) {
                    time[1] = edTime.substring(0, 10);
                }
                try {
                    Date time1 = sdf.parse(time[0]);
                    Date time2 = sdf.parse(time[1]);
                    // If the end day comes before the start, for example start on day 10 and end
                    // on day 5, a toast is shown and the popup stays open; an equal day passes.
                    if (time2.before(time1)) {
                        BToast.showText(GoodsApplyListActivity.this, "结束时间不能早于开始时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                popu.dismiss();
            }
        });

        // Runs on every dismissal of the outer popup, whether from confirm, reset, outside touch
        // or back, and is the only place stTime and edTime change after initData.
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PublicUtils.isEmpty(time[0])) {
                    PublicUtils.attributes(GoodsApplyListActivity.this, 1f);
                    return;
                }
                if (PublicUtils.isEmpty(time[1])) {
                    PublicUtils.attributes(GoodsApplyListActivity.this, 1f);
                    return;
                }
                Log.d(TAG, time[0] + "," + time[1]);
                try {
                    // Puts the earlier day first: with time[0] on day 10 and time[1] on day 5,
                    // after() is false, so stTime is day 5 at 00:00:00 and edTime is day 10 at
                    // 23:59:59; equal days also take the else branch with the same result.
                    if (sdf.parse(time[1]).after(sdf.parse(time[0]))) {
                        stTime = time[0] + " 00:00:00";
                        edTime = time[1] + " 23:59:59";
                    } else {
                        stTime = time[1] + " 00:00:00";
                        edTime = time[0] + " 23:59:59";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The labels show the days as picked, in the order they were entered.
                tvStTime.setText(time[0]);
                tvEdTime.setText(time[1]);
                goodsApplyModelList.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                getGoodsApplyListHttp();
                PublicUtils.attributes(GoodsApplyListActivity.this, 1f);
            }
        });
    }

    //状态改变，则重新调物料申请列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call on a list item; result code 1 is
        // the detail screen's signal to reload.
        if (requestCode == 1 && resultCode == 1) {//回调获取物料申请记录
            goodsApplyModelList.clear();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            getGoodsApplyListHttp();
        }
    }

    //获取物料申请过列表
    private void getGoodsApplyListHttp() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        SYSDiaLogUtils.showProgressDialog(GoodsApplyListActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        ResultOfListOfGoodsApplyModel.GoodsApplyListData requestTransferListData = new ResultOfListOfGoodsApplyModel.GoodsApplyListData();
        requestTransferListData.setCk(mCk);
        requestTransferListData.setConn(Conn);
        requestTransferListData.setStime(stTime);
        requestTransferListData.setEtime(edTime);
        // The inuse field is only added when inUse holds a value, so the "全部" choice leaves it out
        // of the JSON.
        if (!PublicUtils.isEmpty(inUse)) {
            requestTransferListData.setInuse(inUse);
        }
        final String json = GsonUtil.GsonString(requestTransferListData);
        Log.e(TAG, json + "---");

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(JSON, json);   //json为json字符串
        // The URL is built from the database values and session settings read earlier, with Conn
        // also appended as the conn query parameter.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetGoodsApplyList + "?conn=" + Conn).post(body).build();
        // enqueue runs the callbacks on an OkHttp worker thread, so every view and list change
        // below goes through runOnUiThread.
        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call closes the dialog and shows a network error; the list stays
                // cleared.
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(GoodsApplyListActivity.this, "网络错误，请稍后再试", 2);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                // The response body can be read only once, so it is kept in a string for logging
                // and parsing.
                final String responses = response.body().string();
                Log.d(TAG + "apply result", responses);
                // An empty body ends the call with no message, and the list stays cleared.
                if (PublicUtils.isEmpty(responses)) return;

                final ResultOfListOfGoodsApplyModel resultList = GsonUtil.GsonToBean(responses, ResultOfListOfGoodsApplyModel.class);
                if (resultList == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyListActivity.this, "网络错误，请稍后再试", 2);
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs code 1, wsCode 1 and a non-empty data list; an empty
                        // result takes the else branch and shows the failure toast.
                        if (1 == resultList.getCode() && 1 == resultList.getWsCode() && null != resultList.getData() && resultList.getData().size() > 0) {
                            goodsApplyModelList.addAll(resultList.getData());
                            // The first success creates the adapter and the item click listener;
                            // later successes only notify, because the adapter already holds
                            // goodsApplyModelList.
                            if (null == adapter) {
                                adapter = new GoodsApplyModelAdapter(GoodsApplyListActivity.this);
                                adapter.setData(goodsApplyModelList);
                                adapter.notifyDataSetChanged();
                                lvGoodsApply.setAdapter(adapter);
                                lvGoodsApply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The click position indexes goodsApplyModelList directly,
                                        // matching the order the rows were added.
                                        ResultOfListOfGoodsApplyModel.GoodsApplyModel goodsApplyModel = goodsApplyModelList.get(position);
                                        if (PublicUtils.isEmpty(goodsApplyModel.getIdapply())) {
                                            BToast.showText(GoodsApplyListActivity.this, "缺少关键信息");
                                            return;
                                        }
                                        // The three flags compare the stored user code with the
                                        // record's auditor and first operator; isOther is true
                                        // when the record has no auditor.
                                        boolean isaudtor = code.equals(goodsApplyModel.getAuditor());
                                        boolean isapply = code.equals(goodsApplyModel.getOperator1());
                                        boolean isOther = PublicUtils.isEmpty(goodsApplyModel.getAuditor());
                                        // Request code 1 ties the detail screen's result to the
                                        // reload in onActivityResult; auditing is passed as true
                                        // only for records that are both auditing and in use.
                                        startActivityForResult(new Intent(GoodsApplyListActivity.this, GoodsApplyDetailActivity.class)
                                                .putExtra("ck", mCk)
                                                .putExtra("idapply", goodsApplyModel.getIdapply())
                                                .putExtra("contentxt", goodsApplyModel.getContentxt())
                                                .putExtra("approver", goodsApplyModel.getApprover())
                                                .putExtra("auditing", (goodsApplyModel.isAuditing() && goodsApplyModel.isInuse()) ? true : false)
                                                .putExtra("isaudtor", isaudtor)
                                                .putExtra("isapply", isapply)
                                                .putExtra("isOther", isOther), 1);
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any unsuccessful or empty reply shows the server message and clears
                            // whatever rows were left.
                            BToast.showText(GoodsApplyListActivity.this, "失败" + resultList.getMsg(), 2);
                            goodsApplyModelList.clear();
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

}
