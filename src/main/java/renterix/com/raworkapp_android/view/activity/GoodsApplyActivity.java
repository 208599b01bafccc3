/*
 * Builds a goods outbound request form. It reads session values from the "user" preferences, and
 * the store key and the chosen goods (as JSON) from the launching intent. Each chosen item becomes
 * a request row, and the user edits its quantity, price, notes and use through the list adapter's
 * callbacks. initData starts three requests, for departments, outbound causes and material uses,
 * without waiting on each other; each response fills the list behind one choice popup. On submit,
 * the code checks the department, the cause and each row before addApplyHttp posts everything as
 * JSON. chooseGoods and goodsApplyList must stay index-aligned, because adapter callbacks report
 * one position that is used for both.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.OutGoodsAdapter;
import renterix.com.raworkapp_android.model.adapter.TextAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AddGoodsApplyData;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsCauseModel;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsDepartModel;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsModel;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfMProModel;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

public class GoodsApplyActivity extends BaseActivity {
    /**
     * Used as the log tag, and as a prefix for the per-request result logs.
     */
    private static final String TAG = GoodsApplyActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.rl_goods_apply)
    RecyclerView rlGoodsApply;
    @BindView(R.id.tv_apply_depart)
    TextView tvApplyDepart;
    @BindView(R.id.tv_cause_desc)
    TextView tvCauseDesc;
    @BindView(R.id.tv_approver)
    TextView tvApprover;
    @BindView(R.id.tv_operator)
    TextView tvOperator;
    @BindView(R.id.tv_goods_out_date)
    TextView tvGoodsOutDate;
    @BindView(R.id.bt_submit_apply)
    Button btSubmitApply;
    @BindView(R.id.ll_apply_info)
    LinearLayout llApplyInfo;
    /**
     * Parsed from the intent in initView. It is index-aligned with goodsApplyList, and doDel
     * removes the same index from both.
     */
    private List<ResultOfListOfGoodsModel.GoodsModel> chooseGoods = new ArrayList<>();//申请的物料数据
    private OutGoodsAdapter outGoodsAdapter;
    /**
     * One row per chosen item, in the same order as chooseGoods. The adapter callbacks update
     * these rows in place, and addApplyHttp sends the whole list as the request's infos.
     */
    private List<AddGoodsApplyData.GoodsApplyData> goodsApplyList = new ArrayList<>();//提交的申请数据
    /**
     * Empty until getDepartListHttp succeeds. While it is empty, the department popup refuses to
     * open.
     */
    private List<ResultOfListOfGoodsDepartModel.GoodsDepartModel> departModelList = new ArrayList<>();//部门
    /**
     * Filled by getCauseListHttp. The cause picked from it supplies the approver, auditor and
     * workflow sent on submit.
     */
    private List<ResultOfListOfGoodsCauseModel.GoodsCauseModel> causeModelList = new ArrayList<>();//出库原因
    /**
     * Filled by getMProListHttp. It backs the per-row use popup, and a row's iduseto comes from
     * the entry picked here.
     */
    private List<ResultOfListOfMProModel.MProModel> mProModelList = new ArrayList<>();//材料用途

    // 常量
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys into the "user" preferences file that initView reads the session values from.
     */
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";

    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_CKNAME = "CkName";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_IDROLES = "idroles";

    /**
     * These initializers query the local database when the activity object is constructed, so they
     * run before initView. The values are joined as Http + Service + Slash + Gateway + Slash +
     * endpoint to form every request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetCauseList = DBManagerSingletonUtil.getDBManager().qurey("GetCauseList");
    private final String GetDepartList = DBManagerSingletonUtil.getDBManager().qurey("GetDepartList");
    private final String GetMProList = DBManagerSingletonUtil.getDBManager().qurey("GetMProList");//材料用途
    private final String AddGoodsApply = DBManagerSingletonUtil.getDBManager().qurey("AddGoodsApply");

    /**
     * Session values copied from preferences in initView. Ck comes from the intent instead. Code
     * and name are sent as operator1 and cashier on submit.
     */
    private String code, Service, Gateway, Conn, name, accesstokens, devicecode, Ck, Auth, idrole;
    private SharedPrefUtil mSharedPrefUtil;
    /**
     * Null until a department is picked in its popup; submit refuses to continue while it is
     * empty.
     */
    private String idDepart;
    /**
     * Null until a cause is picked. The submit handler checks it before addApplyHttp, which reads
     * its fields without a null check.
     */
    private ResultOfListOfGoodsCauseModel.GoodsCauseModel chooseCause;

    @Override
    public void initView() {
        // Binding must come first, because every @BindView field used below stays null until this
        // call.
        ButterKnife.bind(this);
        tvTitle.setText("物料出库单");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getString is used for some keys and getPrimitiveString for others; each key keeps the
        // getter it is read with here.
        mSharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        //取出USER-SHARED
        code = mSharedPrefUtil.getString(ProjectConstant_CODE, "");
        Service = mSharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, "");
        name = mSharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = mSharedPrefUtil.getString(ProjectConstant_AUTH, "");
        idrole = mSharedPrefUtil.getString(ProjectConstant_IDROLES, "");
        // The store key sent with every request. It and the goods JSON are required, and either
        // one being empty ends the screen at once.
        Ck = getIntent().getStringExtra("ck");
        String strChooseGoods = getIntent().getStringExtra("chooseGoods");
        if (PublicUtils.isEmpty(Ck) || PublicUtils.isEmpty(strChooseGoods)) {
            BToast.showText(this, "传递数据有误，请返回重新获取");
            finish();
            return;
        }
        Gson gson = new Gson();
        try {
            // A malformed JSON string lands in the catch below and closes the screen with the same
            // message as missing extras.
            chooseGoods = gson.fromJson(strChooseGoods, new TypeToken<List<ResultOfListOfGoodsModel.GoodsModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            BToast.showText(this, "传递数据有误，请返回重新获取");
            finish();
            return;
        }
        // Each row starts with quantity 0 and fees 0, so submit rejects it until the user enters a
        // quantity.
        for (ResultOfListOfGoodsModel.GoodsModel goodsModel : chooseGoods
                ) {
            AddGoodsApplyData.GoodsApplyData goodsApplyData = new AddGoodsApplyData.GoodsApplyData();
            goodsApplyData.setIdtype(goodsModel.getIdtype());
            goodsApplyData.setIdgoods(goodsModel.getIdgoods());
            goodsApplyData.setMaterial(goodsModel.getMaterial());
            goodsApplyData.setMtype(goodsModel.getMtype());
            goodsApplyData.setPrice(goodsModel.getPrice());
            // Outbound amounts are kept negative: ioprice is the negated price, and the edit
            // callbacks also store iohow and fees negated.
            goodsApplyData.setIoprice(-(goodsModel.getPrice()));
            goodsApplyData.setUnitname(goodsModel.getUnitname());
            goodsApplyData.setIohow(0);
            goodsApplyData.setFees(0);
            goodsApplyList.add(goodsApplyData);
        }
        // doDel later removes entries from chooseGoods and then calls notifyDataSetChanged on this
        // adapter.
        outGoodsAdapter = new OutGoodsAdapter(this, chooseGoods);
        rlGoodsApply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlGoodsApply.setAdapter(outGoodsAdapter);
        // Called when a row's quantity changes. The quantity is stored negated, and fees are
        // recomputed from the row's current ioprice. Example: price 12.5 and quantity 4 give iohow
        // -4 and ioprice -12.5, so fees = -12.5 * -4 = 50; the row stores -50 and the label shows
        // the positive 50.
        outGoodsAdapter.setHowEditListener(new OutGoodsAdapter.HowEditListener() {
            @Override
            public void onItemEdit(int content, TextView tvFees, int position) {
                goodsApplyList.get(position).setIohow(-content);
                double fees = 0;
                // A zero quantity shows a fixed "0.00" label instead of formatting a computed
                // value.
                if (content == 0) {
                    goodsApplyList.get(position).setFees(fees);
                    tvFees.setText("0.00");
                } else {
                    // The negative ioprice times the negated quantity gives a positive amount for
                    // display. Its negation is what gets stored.
                    fees = goodsApplyList.get(position).getIoprice() * (-content);
                    goodsApplyList.get(position).setFees(-fees);
                    tvFees.setText(MaterialsDoubleToStringUtil.doubleToString(fees));
                }
            }
        });
        // Called when a row's price changes. It mirrors the quantity listener: ioprice becomes
        // -content, and fees use the row's stored (already negative) iohow.
        outGoodsAdapter.setPriceEditListener(new OutGoodsAdapter.PriceEditListener() {
            @Override
            public void onItemEdit(double content, TextView tvFees, int position) {
                goodsApplyList.get(position).setIoprice(-content);
                double fees = 0;
                // With fees still 0 here, this compares content against 0.0001. Any price below
                // that, including negative input, sets fees to 0 and shows "0.00". The negated
                // price is still stored, so a price of 0 fails the submit check.
                if (content - fees < 0.0001) {
                    goodsApplyList.get(position).setFees(fees);
                    tvFees.setText("0.00");
                } else {
                    // Example: iohow -4 and a new price 12.5 give fees = -4 * -12.5 = 50; the row
                    // stores -50 and shows 50.
                    fees = goodsApplyList.get(position).getIohow() * (-content);
                    goodsApplyList.get(position).setFees(-fees);
                    tvFees.setText(MaterialsDoubleToStringUtil.doubleToString(fees));
                }
            }
        });
        outGoodsAdapter.setNotesEditListener(new OutGoodsAdapter.NotesEditListener() {
            @Override
            public void onItemEdit(String content, int position) {
                goodsApplyList.get(position).setNotes(content);
            }
        });
        // Opens a popup that lists the material uses for one row. The position is captured when
        // the popup opens, and the chosen iduseto is written to that row.
        outGoodsAdapter.setReasonChooseListener(new OutGoodsAdapter.ReasonChooseListener() {
            @Override
            public void onItemClick(final TextView etGoReason, final int position) {
                // The use list arrives asynchronously from getMProListHttp. Until it has entries,
                // the popup is not shown.
                if (mProModelList.size() == 0) {
                    BToast.showText(GoodsApplyActivity.this, "暂无可选用途，请等待后台获取或尝试重新获取");
                    return;
                }
                // 一个自定义的布局，作为显示的内容
                View contentView = View.inflate(GoodsApplyActivity.this, R.layout.popup_cks, null);
                // The popup is 260dp tall, converted to pixels for the current density, and its
                // width wraps its content.
                final int h = PublicUtils.dp2px(GoodsApplyActivity.this, 260);
                final PopupWindow popu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, h);
                popu.setOutsideTouchable(true);
                // Called with 0.4f while a popup is shown. The dismiss listener calls it again
                // with 1.0f, so every dismissal path restores the same state.
                PublicUtils.attributes(GoodsApplyActivity.this, 0.4f);
                popu.setFocusable(true);
                popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PublicUtils.attributes(GoodsApplyActivity.this, 1.0f);
                    }
                });
                ListView listView = (ListView) contentView.findViewById(R.id.orgsper_lv);
                // Labels are added in list order, so the clicked index i maps straight back to
                // mProModelList.get(i).
                List<String> list = new ArrayList<>();
                for (ResultOfListOfMProModel.MProModel model : mProModelList
                        ) {
                    list.add(model.getUseto());
                }
                TextAdapter zhnAdapter = new TextAdapter(GoodsApplyActivity.this);
                zhnAdapter.setChList(list);
                listView.setAdapter(zhnAdapter);
                // 设置好参数之后再show
                popu.setBackgroundDrawable(new BitmapDrawable());
                // The popup is centred in the window. The background set just above gives
                // PopupWindow a non-null drawable, which the outside-touch setting relies on in
                // older platform releases.
                popu.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The use's text goes to the row's label, and its id goes to the matching
                        // request row. Submit only checks the id.
                        etGoReason.setText(mProModelList.get(i).getUseto());
                        goodsApplyList.get(position).setIduseto(mProModelList.get(i).getIduseto());
                        popu.dismiss();
                    }
                });

            }
        });
        // 长按删除某条项目
        outGoodsAdapter.setDelItem(new OutGoodsAdapter.DelItem() {
            @Override
            public void onItemDel(final int pos) {
                // Asks for confirmation with the item's name. doDel runs only from the confirm
                // button; the second button has an empty label and does nothing.
                PopupDialog.oncreate(GoodsApplyActivity.this,
                        getResources().getString(R.string.tips),
                        "是否删除" + chooseGoods.get(pos).getMaterial(),
                        getResources().getString(R.string.determine),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doDel(pos);
                            }
                        },
                        "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        },
                        true,
                        false,
                        false).show();
            }
        });
        //申请部门
        tvApplyDepart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the use popup: the department list must have arrived before the
                // popup opens.
                if (departModelList.size() == 0) {
                    BToast.showText(GoodsApplyActivity.this, "暂无可选用途，请等待后台获取或尝试重新获取");
                    return;
                }
                // 一个自定义的布局，作为显示的内容
                View contentView = View.inflate(GoodsApplyActivity.this, R.layout.popup_cks, null);
                final int h = PublicUtils.dp2px(GoodsApplyActivity.this, 260);
                final PopupWindow popu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, h);
                popu.setOutsideTouchable(true);
                PublicUtils.attributes(GoodsApplyActivity.this, 0.4f);
                popu.setFocusable(true);
                popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PublicUtils.attributes(GoodsApplyActivity.this, 1.0f);
                    }
                });
                ListView listView = (ListView) contentView.findViewById(R.id.orgsper_lv);
                List<String> list = new ArrayList<>();
                for (ResultOfListOfGoodsDepartModel.GoodsDepartModel model : departModelList
                        ) {
                    list.add(model.getDepartment());
                }
                TextAdapter zhnAdapter = new TextAdapter(GoodsApplyActivity.this);
                zhnAdapter.setChList(list);
                listView.setAdapter(zhnAdapter);
                // 设置好参数之后再show
                popu.setBackgroundDrawable(new BitmapDrawable());
                popu.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        tvApplyDepart.setText(departModelList.get(i).getDepartment());
                        // This id is what submit checks and what addApplyHttp sends; the label
                        // text is only for display.
                        idDepart = departModelList.get(i).getIddepart();
                        popu.dismiss();
                    }
                });

            }
        });
        //出库原因
        tvCauseDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cause list must have arrived before the popup opens.
                if (causeModelList.size() == 0) {
                    BToast.showText(GoodsApplyActivity.this, "出库原因数据为空");
                    return;
                }
                // 一个自定义的布局，作为显示的内容
                View contentView = View.inflate(GoodsApplyActivity.this, R.layout.popup_cks, null);
                final int h = PublicUtils.dp2px(GoodsApplyActivity.this, 260);
                final PopupWindow popu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, h);
                popu.setOutsideTouchable(true);
                PublicUtils.attributes(GoodsApplyActivity.this, 0.4f);
                popu.setFocusable(true);
                popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PublicUtils.attributes(GoodsApplyActivity.this, 1.0f);
                    }
                });
                ListView listView = (ListView) contentView.findViewById(R.id.orgsper_lv);
                List<String> list = new ArrayList<>();
                for (ResultOfListOfGoodsCauseModel.GoodsCauseModel model : causeModelList
                        ) {
                    list.add(model.getItems());
                }
                TextAdapter zhnAdapter = new TextAdapter(GoodsApplyActivity.this);
                zhnAdapter.setChList(list);
                listView.setAdapter(zhnAdapter);
                // 设置好参数之后再show
                popu.setBackgroundDrawable(new BitmapDrawable());
                popu.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The whole cause object is kept, because addApplyHttp reads several of
                        // its fields. Its approver is shown at once beside the cause text.
                        chooseCause = causeModelList.get(i);
                        tvCauseDesc.setText(chooseCause.getItems());
                        tvApprover.setText(chooseCause.getApprover());
                        popu.dismiss();
                    }
                });

            }
        });
        btSubmitApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, GsonUtil.GsonString(goodsApplyList));

            }
        });
        // Calendar.MONTH is zero-based, so 1 is added; January (0) shows as 1. Parts are not
        // zero-padded, so day five shows as "5".
        Calendar calendar = Calendar.getInstance();
        tvGoodsOutDate.setText(calendar.get(Calendar.YEAR) + "-" + (1 + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH)));
        tvGoodsOutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses a two-calendar layout with the second calendar hidden, and drops it below
                // the date label with a 10px offset.
                View contentView = View.inflate(GoodsApplyActivity.this, R.layout.stime_etime_picker, null);
                final int h = PublicUtils.dp2px(GoodsApplyActivity.this, 300);
                final PopupWindow popu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, h);
                popu.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                popu.setOutsideTouchable(true);
                PublicUtils.attributes(GoodsApplyActivity.this, 0.4f);
                popu.setFocusable(true);
                popu.showAsDropDown(tvGoodsOutDate, 0, 10);
                CalendarView calendarView_s = (CalendarView) contentView.findViewById(R.id.cv_stime);
                CalendarView calendarView_e = (CalendarView) contentView.findViewById(R.id.cv_etime);
                calendarView_e.setVisibility(View.GONE);
                // Starts the calendar on the current moment. The label only changes when the user
                // picks a different day.
                calendarView_s.setDate(new Date().getTime());
                calendarView_s.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView calendarView, int i, int i1, int i2) {
                        // CalendarView also reports a zero-based month, so 1 is added to match the
                        // initial label's format. Picking a day closes the popup immediately.
                        tvGoodsOutDate.setText(i + "-" + (i1 + 1) + "-" + i2);
                        popu.dismiss();
                    }
                });

                // Registered after the popup is shown. It restores the 1.0f value, whether the
                // popup closes through a day pick or an outside touch.
                popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PublicUtils.attributes(GoodsApplyActivity.this, 1.0f);
                    }
                });
            }
        });
        // The operator label shows the name from preferences. That same name is sent as cashier on
        // submit.
        tvOperator.setText(name);
        // Checks run in a fixed order and stop at the first failure with a toast: an empty list
        // closes the screen, then department, then cause, then each row's quantity, price and use.
        btSubmitApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list can only be empty here if the intent held an empty JSON array. Deleting
                // the last row already closes the screen through doDel.
                if (goodsApplyList.size() == 0) {
                    BToast.showText(GoodsApplyActivity.this, "材料数据为空，返回重新获取");
                    finish();
                    return;
                }
                Log.d(TAG, "goodsApplyList" + GsonUtil.GsonString(goodsApplyList));
                if (PublicUtils.isEmpty(idDepart)) {
                    BToast.showText(GoodsApplyActivity.this, "请选择部门");
                    return;
                }
                if (chooseCause == null) {
                    BToast.showText(GoodsApplyActivity.this, "请选择原因");
                    return;
                }
                // Rows are checked in list order, and only the first bad row is reported. Quantity
                // and price are stored negated, so this compares them against zero rather than
                // checking their sign.
                for (AddGoodsApplyData.GoodsApplyData goodsApplyData : goodsApplyList
                        ) {
                    if (goodsApplyData.getIohow() == 0) {
                        BToast.showText(GoodsApplyActivity.this, "出库数量不能为0");
                        return;
                    }
                    if (goodsApplyData.getIoprice() == 0) {
                        BToast.showText(GoodsApplyActivity.this, "出库价格不能为0");
                        return;
                    }
                    if (PublicUtils.isEmpty(goodsApplyData.getIduseto())) {
                        BToast.showText(GoodsApplyActivity.this, "请选择用途");
                        return;
                    }
                }
                // Runs only after every check passes, which guarantees chooseCause and idDepart
                // are set when the request is built.
                addApplyHttp();
            }
        });
    }

    @Override
    public void initData() {
        // All three requests are queued at once, each with its own progress dialog. Their
        // responses may arrive in any order, and each fills only its own list.
        getDepartListHttp();
        getCauseListHttp();
        getMProListHttp();
    }

    /**
     * Removes the same index from both parallel lists, so later positions stay matched. When the
     * last item goes, a dialog returns result 1 and closes the screen.
     */
    private void doDel(int pos) {
        goodsApplyList.remove(pos);
        chooseGoods.remove(pos);
        outGoodsAdapter.notifyDataSetChanged();
        // With nothing left to request, the screen is closed whichever way the dialog ends. The
        // confirm button and the dismiss listener both set result 1 and finish.
        if (chooseGoods.size() == 0) {
            PopupDialog dialog = PopupDialog.oncreate(this, getResources().getString(R.string.tips),
                    "申请列表清空，请返回重新选择",
                    getResources().getString(R.string.determine),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setResult(1);
                            finish();
                        }
                    },
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    },
                    true,
                    false,
                    false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                    setResult(1);
                    finish();
                }
            });
            dialog.show();
        }
    }

    private void getDepartListHttp() {
        // Shown before the request is queued. Both callbacks dismiss it first, so it closes on
        // success, failure or an empty body.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // The store key and connection are sent as form fields; the connection is also repeated in
        // the URL query.
        builder.add("ck", Ck)
                .add("conn", Conn);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetDepartList + "?conn=" + Conn)
                .post(body)
                .build();
        // OkHttp runs these callbacks off the main thread, so every toast is posted through
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(GoodsApplyActivity.this, "网络错误，请稍后再试", 2);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                // The body can be read only once; later checks all work on this string.
                String result = response.body().string();
                Log.d(TAG + "depart result", result);
                // An empty body ends the request quietly, with no message and no list change.
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                // Null from the parser is reported with the same network-error text as a transport
                // failure.
                final ResultOfListOfGoodsDepartModel resultData = GsonUtil.GsonToBean(result, ResultOfListOfGoodsDepartModel.class);
                if (resultData == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyActivity.this, "网络错误，请稍后再试", 2);
                        }
                    });
                } else {
                    // Departments are accepted only when both status codes are 1 and the data is
                    // non-empty. Anything else shows the server message after a fixed prefix.
                    if (resultData.getCode() == 1 && resultData.getWsCode() == 1
                            && resultData.getData() != null && resultData.getData().size() > 0) {
                        // Appends instead of replacing, so the list only grows as responses
                        // arrive.
                        departModelList.addAll(resultData.getData());
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(GoodsApplyActivity.this, "部门数据为空" + resultData.getMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    private void getCauseListHttp() {
        // Same request pattern as getDepartListHttp, against the cause endpoint.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("ck", Ck)
                .add("conn", Conn);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetCauseList + "?conn=" + Conn)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(GoodsApplyActivity.this, "网络错误，请稍后再试", 2);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                String result = response.body().string();
                Log.d(TAG + "cause result", result);
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                final ResultOfListOfGoodsCauseModel resultData = GsonUtil.GsonToBean(result, ResultOfListOfGoodsCauseModel.class);
                if (resultData == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyActivity.this, "网络错误，请稍后再试", 2);
                        }
                    });
                } else {
                    // Unlike departments, the cause list is accepted on the two status codes
                    // when it is there, even empty.
                    if (resultData.getCode() == 1 && resultData.getWsCode() == 1 && resultData.getData() != null) {
                        // Appended on the callback thread. The cause popup reads this list when
                        // the user taps the cause field.
                        causeModelList.addAll(resultData.getData());
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(GoodsApplyActivity.this, "出库原因数据为空" + resultData.getMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    private void getMProListHttp() {
        // Same request pattern again, against the material-use endpoint that backs the per-row use
        // popup.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("ck", Ck)
                .add("conn", Conn);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetMProList + "?conn=" + Conn)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(GoodsApplyActivity.this, "网络错误，请稍后再试", 2);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                String result = response.body().string();
                Log.d(TAG + "mpro result", result);
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                final ResultOfListOfMProModel resultData = GsonUtil.GsonToBean(result, ResultOfListOfMProModel.class);
                if (resultData == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyActivity.this, "网络错误，请稍后再试", 2);
                        }
                    });
                } else {
                    // The use list is accepted on the same terms as causes.
                    if (resultData.getCode() == 1 && resultData.getWsCode() == 1 && resultData.getData() != null) {
                        // Each use entry supplies both the label shown in the row popup and the
                        // iduseto stored on the row.
                        mProModelList.addAll(resultData.getData());
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(GoodsApplyActivity.this, "材料用途数据为空" + resultData.getMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds the request from the chosen cause, the session values, the department id and all
     * rows, then posts it as a JSON body instead of a form.
     */
    private void addApplyHttp() {
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // 提交申请
        AddGoodsApplyData add = new AddGoodsApplyData();
        add.setCk(Ck);
        add.setConn(Conn);
        // Class, cause text, approver, auditor (the cause's idstaffs) and workflow all come from
        // the one cause the user picked.
        add.setClassdesc(chooseCause.getClassdesc() );
        add.setCausedesc(chooseCause.getItems()  );
        add.setApprover(chooseCause.getApprover() );
        add.setAuditor(chooseCause.getIdstaffs() );
        add.setIdworkflow(chooseCause.getIdworkflow() );
        // The code and name read from preferences become operator1 and cashier.
        add.setOperator1(code);
        add.setCashier(name);
        add.setIddepart(idDepart);
        add.setInfos(goodsApplyList);
        String json = GsonUtil.GsonString(add);
        Log.e(TAG, json + "---");
        // Unlike the three lookups, this request sends a JSON body; the connection still appears
        // in the URL query.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        final RequestBody formBody = RequestBody.create(JSON, json);
        final Request request2 = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AddGoodsApply + "?conn=" + Conn)
                .post(formBody)
                .build();
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        client.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(GoodsApplyActivity.this, "网络错误，请稍后再试", 2);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                String result = response.body().string();
                Log.d(TAG + "apply result", result);
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                final ResultDataTime resultData = GsonUtil.GsonToBean(result, ResultDataTime.class);
                if (resultData == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyActivity.this, "网络错误，请稍后再试", 2);
                        }
                    });
                } else {
                    // Success needs both status codes to be 1. The screen then returns result 1
                    // and closes; otherwise it stays open with a failure toast.
                    if (resultData.getCode() == 1 && resultData.getWsCode() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = resultData.getMsg();
                                // Falls back to the fixed success text when the server sends no
                                // message.
                                String showMsg = PublicUtils.isEmpty(msg) ? "申请成功" : msg;
                                BToast.showText(GoodsApplyActivity.this, showMsg, 2);
                                setResult(1);
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(GoodsApplyActivity.this, "申请失败" + resultData.getMsg(), 2);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public int initLayout() {
        // Layout resource for this screen; the bound views above must exist in it.
        return R.layout.activity_goods_apply;
    }
}
