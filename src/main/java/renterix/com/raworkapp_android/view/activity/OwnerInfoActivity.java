/*
 * Shows and edits the holder records of one house. initView reads session values from the "user"
 * preferences, parses the room passed as JSON in the intent and starts three option-list requests;
 * initData then loads the holders of that house and wires the form. Holders arrive on an OkHttp
 * worker thread and go through mHandler to the main thread, where the list is padded for looping,
 * bound to a horizontal paging RecyclerView and shown through resetView. User edits go into
 * editData, and leaving edit mode posts editData as JSON and then reloads the same card. The
 * action buttons write the shown record under "ownerinfo" in preferences before starting the
 * lease, transfer or cancel screens.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import renterix.com.raworkapp_android.model.adapter.HouseMaproPickAdapter;
import renterix.com.raworkapp_android.model.adapter.HouseProAdapter;
import renterix.com.raworkapp_android.model.adapter.HouseStatePickAdapter;
import renterix.com.raworkapp_android.model.adapter.MererRecyInfoAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ClockinBean;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultHousePro;
import renterix.com.raworkapp_android.model.bean.ResultHouseState;
import renterix.com.raworkapp_android.model.bean.ResultHouseUserPro;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.model.bean.UpdUserInfoBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.ChineseProcessingUtil;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.PayBottomDialog;

/**
 * @describe: 业主信息
 */
public class OwnerInfoActivity extends BaseActivity {
    /**
     * Tag for the Log.d calls below, which print the raw response bodies.
     */
    private final String TAG = OwnerInfoActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;

    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    @BindView(R.id.ll_owner_info_detail)
    LinearLayout llOwnerInfoDetail;

    @BindView(R.id.rl_buttons)
    RelativeLayout rlButtons;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_owner_address)
    LinearLayout llOwnerAddress;

    @BindView(R.id.ll_owner_prodesc)
    LinearLayout llOwnerProdesc;

    @BindView(R.id.ll_owner_pright)
    LinearLayout llOwnerPright;

    @BindView(R.id.ll_owner_statedesc)
    LinearLayout llOwnerStatedesc;

    @BindView(R.id.ll_owner_build)
    LinearLayout llOwnerBuild;

    @BindView(R.id.ll_owner_mappro)
    LinearLayout llOwnerMappro;

    @BindView(R.id.ll_owner_stdate)
    LinearLayout llOwnerStdate;

    @BindView(R.id.ll_owner_endate)
    LinearLayout llOwnerEndate;

    @BindView(R.id.ll_owner_username)
    LinearLayout llOwnerUsername;

    @BindView(R.id.et_owner_address)
    EditText etOwnerAddress;

    @BindView(R.id.tv_owner_prodesc)
    TextView tvOwnerProdesc;

    @BindView(R.id.tv_owner_pright)
    TextView tvOwnerPright;

    @BindView(R.id.tv_owner_statedesc)
    TextView tvOwnerStatedesc;

    @BindView(R.id.et_owner_build)
    EditText etOwnerBuild;

    @BindView(R.id.tv_owner_mappro)
    TextView tvOwnerMappro;

    @BindView(R.id.tv_owner_stdate)
    TextView tvOwnerStdate;

    @BindView(R.id.tv_owner_endate)
    TextView tvOwnerEndate;

    @BindView(R.id.et_owner_username)
    EditText etOwnerUsername;

    @BindView(R.id.recy_view_house_owner)
    RecyclerView recyViewHouseOwner;

    @BindView(R.id.bt_edit)
    Button btEdit;

    @BindView(R.id.bt_smart)
    RadioButton btSmart;

    @BindView(R.id.bt_check_in)
    RadioButton btCheckIn;

    @BindView(R.id.bt_renew_cont)
    RadioButton btRenewCont;

    @BindView(R.id.bt_more_opt)
    RadioButton btMoreOpt;

    /**
     * Keys into the "user" preference file. They are read once, in initView.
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

    private SharedPrefUtil sharedPreferences;
    /**
     * Sent as "UserCode" in the holder request and in the update JSON.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    /**
     * Store id sent as "ck" in every request and passed as the "ck" extra to every screen this
     * class starts. The intent value wins, and the stored "save_cknum" is used only when the
     * intent value is empty.
     */
    private String Ck;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String auth;
    /**
     * Sent as the "Code" form field of the holder request.
     */
    private String exitcode;
    // 房屋id
    private String idhouse;
    // 用户名
    private String holdername;
    // 用户id
    private String iduser;

    /**
     * Read from the same "auth" key as auth. This is the value posted as the "Auth" form field.
     */
    private String Auth;

    /**
     * Endpoint pieces looked up through the DB manager when the activity object is built, before
     * initView runs. Every URL is built as Http + Service + Slash + Gateway + Slash + endpoint +
     * "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppHouseHoldInfo = DBManagerSingletonUtil.getDBManager().qurey("AppHouseHoldInfo");
    private final String GetHouseProList = DBManagerSingletonUtil.getDBManager().qurey("GetHouseProList");
    private final String GetHouseStateList = DBManagerSingletonUtil.getDBManager().qurey("GetHouseStateList");
    private final String GetHouseUserProList = DBManagerSingletonUtil.getDBManager().qurey("GetHouseUserProList");
    private final String GetIsLeaseSingle = DBManagerSingletonUtil.getDBManager().qurey("GetIsLeaseSingle");
    private final String UpdUserHouseBase = DBManagerSingletonUtil.getDBManager().qurey("UpdUserHouseBase");

    /**
     * Message of the latest parsed holder response. The fail branch of mHandler shows it, or a
     * fixed text when it is empty.
     */
    private String getHouseHoldInfoMsg;
    /**
     * Values of Message.what understood by mHandler. Each holder request ends in exactly one of
     * them.
     */
    private final int getHouseHoldInfoSuccess = 0;
    private final int getHouseHoldInfoFail = 1;

    /**
     * Built anew on every successful holder load, over the same list object that is padded
     * afterwards.
     */
    private MererRecyInfoAdapter meterRecyAdapter;
    /**
     * Created and attached only on the first load. Later loads reuse it, because the RecyclerView
     * stays the same.
     */
    private SnapHelper snapHelper;
    /**
     * Kept so that a reload can remove the previous listener before adding its own. This keeps a
     * single looping listener on the view.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Index into the padded holder list of the card on display. It is 1 after padding, so it
     * points at the first real record, and it stays 0 when there is only one record.
     */
    private int idPosition = 0;
    /**
     * Stays -1 until a save succeeds. After that it holds the idPosition of the saved card, so the
     * reload scrolls back to it instead of to 1.
     */
    private int editPosition = -1;
    /**
     * Gates the three text fields, the date, label and option pickers, and all four action
     * buttons. Paging between cards forces it back to false.
     */
    private boolean isEditing = false;

    /**
     * Holder list as shown in the pager. With n > 1 real records it holds n + 2 entries, [last, r0
     * … r(n-1), r0]. For example, three records give [r2, r0, r1, r2, r0].
     */
    private List<HouseHoldInfoBean.DataBean> mHouseHoldInfoBeanDataBean = new ArrayList<>();
    /**
     * Room parsed from the "roomStr" extra. It is null when the extra is empty, and initData then
     * shows a toast and requests no holders.
     */
    private UnitHouseBean.DataBean.RoomsBean mRoom;
    /**
     * Working record that the text watchers and pickers write into. resetView replaces it from
     * mDataBeanNow.copy(), and upDateHouseHttp compares it with mDataBeanNow and posts it.
     */
    private HouseHoldInfoBean.DataBean editData = new HouseHoldInfoBean.DataBean();
    /**
     * Element of the holder list currently shown. It is null until the first successful load, and
     * every button handler returns early while it is null.
     */
    private HouseHoldInfoBean.DataBean mDataBeanNow;

    /**
     * The three option lists are refilled on OkHttp worker threads in their response callbacks.
     * They stay empty when their request fails.
     */
    private List<ResultHousePro.HouseProItem> mHouseProItemList = new ArrayList<>();
    private ResultHousePro.HouseProItem mHouseProItem = null;
    private List<ResultHouseState.HouseStateItem> mHouseStateItemList = new ArrayList<>();
    private ResultHouseState.HouseStateItem mHouseStateItem = null;
    private List<ResultHouseUserPro.HouseUserProItem> mHouseUserProItemList = new ArrayList<>();
    private ResultHouseUserPro.HouseUserProItem mHouseUserProItem = null;
    /**
     * Fixed choices for the use-type label, built in initView with only prodesc set. The picker
     * indexes this list by the clicked row position.
     */
    private List<ResultHousePro.HouseProItem> mPrightItemList = new ArrayList<>();

    private Gson mGson = new Gson();
    /**
     * Format of the stdate and endate strings. The form shows only their first 10 characters,
     * which are the yyyy-MM-dd part.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public int initLayout() {
        return R.layout.activity_owner_info;
    }

    @Override
    public void initView() {
        // Must run before any @BindView field is touched, including the listeners wired in
        // initData.
        ButterKnife.bind(this);

        // 获取用户信息
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");

        // Ck has to be settled here, before getAllSelect below puts it into the shared form body.
        Ck = getIntent().getStringExtra("ck");

        if (PublicUtils.isEmpty(Ck)) {
            Ck = sharedPreferences.getString("save_cknum", "");
        }

        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");

        // 获取房屋信息
        String roomStr = getIntent().getStringExtra("roomStr");

        // Gson turns the JSON extra into a RoomsBean. An empty or absent extra leaves mRoom null
        // rather than parsing.
        mRoom = !PublicUtils.isEmpty(roomStr) ? mGson.fromJson(roomStr, new TypeToken<UnitHouseBean.DataBean.RoomsBean>() {
        }.getType()) : null;

        // 使用性质做数组
        ResultHousePro.HouseProItem houseProItem1 = new ResultHousePro.HouseProItem();
        houseProItem1.setProdesc("公建");
        mPrightItemList.add(houseProItem1);
        ResultHousePro.HouseProItem houseProItem2 = new ResultHousePro.HouseProItem();
        houseProItem2.setProdesc("公租");
        mPrightItemList.add(houseProItem2);
        ResultHousePro.HouseProItem houseProItem3 = new ResultHousePro.HouseProItem();
        houseProItem3.setProdesc("共有");
        mPrightItemList.add(houseProItem3);
        ResultHousePro.HouseProItem houseProItem4 = new ResultHousePro.HouseProItem();
        houseProItem4.setProdesc("私有");
        mPrightItemList.add(houseProItem4);
        ResultHousePro.HouseProItem houseProItem5 = new ResultHousePro.HouseProItem();
        houseProItem5.setProdesc("其他");
        mPrightItemList.add(houseProItem5);

        // The three option requests start here, before initData asks for the holders, and they can
        // finish in any order relative to it. For that reason each callback relabels the current
        // record when one is loaded, and resetView labels from whatever lists are already filled.
        getAllSelect();
    }

    @Override
    public void initData() {
        // 设置标题
        tvTitle.setText("客户信息");
        // 获取户主信息
        if (mRoom != null) {
            // idhouse must be set before the request, because it goes into the form body.
            idhouse = mRoom.getIDHouse();
            getHouseHoldInfoHttp();
        } else {
            BToast.showText(this, "缺少房屋数据");
        }

        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fields start disabled, since isEditing starts false. Each toggle of the edit button
        // re-applies this state.
        etOwnerAddress.setEnabled(isEditing);
        etOwnerUsername.setEnabled(isEditing);
        etOwnerBuild.setEnabled(isEditing);

        // 编辑
        btEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first holder load succeeds there is nothing to edit, so the click is
                // ignored.
                if (mDataBeanNow == null) {
                    return;
                }
                // The first press enters edit mode, and the second press calls upDateHouseHttp and
                // then resets the label. The save therefore sees isEditing already false, and an
                // unchanged record produces only a toast.
                isEditing = !isEditing;
                if (isEditing) {
                    btEdit.setText("保存");
                } else {
                    // 保存数据
                    upDateHouseHttp();
                    btEdit.setText("编辑");
                }
                etOwnerAddress.setEnabled(isEditing);
                etOwnerUsername.setEnabled(isEditing);
                etOwnerBuild.setEnabled(isEditing);
            }
        });

        // 起始日期
        tvOwnerStdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date, use-type, asset-use, state and mapping pickers open only while
                // isEditing is true. Outside edit mode these labels ignore taps.
                if (isEditing) {
                    showDatePicker("START");
                }
            }
        });
        // 结束日期
        tvOwnerEndate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditing) {
                    showDatePicker("END");
                }
            }
        });
        // 使用性质
        tvOwnerPright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditing) {
                    showPrightPicker();
                }
            }
        });

        etOwnerAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces added at either end never reach editData and do not count as
                // a change for the equals check. resetView's own setText also fires this watcher
                // and writes the shown value back into the fresh editData.
                String txt = s.toString().trim();
                editData.setAddress(txt);
                if (isEditing) {
                    // Color text_ffb marks a field while editing, and text_ey is used otherwise.
                    // resetView's setText calls land in the else branch, because isEditing is
                    // false then.
                    etOwnerAddress.setTextColor(getResources().getColor(R.color.text_ffb));
                } else {
                    etOwnerAddress.setTextColor(getResources().getColor(R.color.text_ey));
                }

            }
        });

        etOwnerBuild.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString().trim();
                // Empty text and a lone "." both become 0, so clearing the field stores build 0.0.
                // Any other text is read with Double.parseDouble; for example, "85.0", written by
                // resetView for a build of 85, parses back to 85.0.
                if (PublicUtils.isEmpty(txt)) {
                    txt = "0";
                }
                txt = ".".equals(txt) ? "0" : txt;
                double build = Double.parseDouble(txt);
                editData.setBuild(build);
                if (isEditing) {
                    etOwnerBuild.setTextColor(getResources().getColor(R.color.text_ffb));
                } else {
                    etOwnerBuild.setTextColor(getResources().getColor(R.color.text_ey));
                }

            }
        });

        etOwnerUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString().trim();
                // The trimmed name goes into editData and is later posted as username.
                editData.setUsername(txt);
                if (isEditing) {
                    etOwnerUsername.setTextColor(getResources().getColor(R.color.text_ffb));
                } else {
                    etOwnerUsername.setTextColor(getResources().getColor(R.color.text_ey));
                }

            }
        });

        // 点击智能按钮
        btSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other three action buttons, this one needs a loaded record and refuses
                // to act while editing, so unsaved edits are not carried into the next screen.
                if (mDataBeanNow != null) {
                    if (!isEditing) {
                        // The shown record is written as JSON under "ownerinfo" and committed
                        // before the screen starts. The lease screen is started with type "ZN".
                        sharedPreferences.putString("ownerinfo", mGson.toJson(mDataBeanNow));
                        sharedPreferences.commit();
                        Intent intentZn = new Intent(OwnerInfoActivity.this, LeaseSingleActivity.class);
                        intentZn.putExtra("type", "ZN");
                        intentZn.putExtra("ck", Ck);
                        intentZn.putExtra("idhouse", idhouse);
                        startActivity(intentZn);
                    } else {
                        BToast.showText(OwnerInfoActivity.this, "请先退出编辑状态再进行操作");
                    }
                }
            }
        });

        // 点击办理入住按钮
        btCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataBeanNow != null) {
                    if (!isEditing) {
                        // Check-in does not start the lease screen directly. getIsLeaseSingleHttp
                        // first asks the server, and it starts the screen only when the answer is
                        // true.
                        getIsLeaseSingleHttp();
                    } else {
                        BToast.showText(OwnerInfoActivity.this, "请先退出编辑状态再进行操作");
                    }
                }
            }
        });

        // 点击办理续约按钮
        btRenewCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataBeanNow != null) {
                    if (!isEditing) {
                        // Same hand-off as the smart button, but with type "XY".
                        sharedPreferences.putString("ownerinfo", mGson.toJson(mDataBeanNow));
                        sharedPreferences.commit();
                        Intent intentXy = new Intent(OwnerInfoActivity.this, LeaseSingleActivity.class);
                        intentXy.putExtra("type", "XY");
                        intentXy.putExtra("ck", Ck);
                        intentXy.putExtra("idhouse", idhouse);
                        startActivity(intentXy);
                    } else {
                        BToast.showText(OwnerInfoActivity.this, "请先退出编辑状态再进行操作");
                    }
                }
            }
        });

        // 点击更多操作按钮
        btMoreOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataBeanNow != null) {
                    if (!isEditing) {
                        showMorePop();
                    } else {
                        BToast.showText(OwnerInfoActivity.this, "请先退出编辑状态再进行操作");
                    }
                }
            }
        });
    }

    /**
     * Opens a bottom dialog built from more_owner_opt_dialog. The id array passed in lists the
     * views whose clicks reach the listener. Each of the three action ids stores the record and
     * starts a screen, tv_cancel reaches the default branch, and the dialog is cancelled after any
     * of the four.
     */
    private void showMorePop() {
        final View root = getLayoutInflater().inflate(R.layout.more_owner_opt_dialog, null);
        final PayBottomDialog dialog = new PayBottomDialog(this, root, new int[]{R.id.tv_cancel_live, R.id.tv_trans_owner, R.id.tv_rent_out, R.id.tv_cancel});
        dialog.bottmShow();
        dialog.setOnBottomItemClickListener(new PayBottomDialog.OnBottomItemClickListener() {
            @Override
            public void onBottomItemClick(PayBottomDialog bottomDialog, View view) {
                switch (view.getId()) {
                    // Transfer of owner and transfer to rent open the same TransferOwnerActivity,
                    // told apart only by the "mode" extra, "tran" or "rent".
                    case R.id.tv_trans_owner:
                        sharedPreferences.putString("ownerinfo", mGson.toJson(mDataBeanNow));
                        sharedPreferences.commit();
                        // 业主转移
                        Intent intentTrOwner = new Intent(OwnerInfoActivity.this, TransferOwnerActivity.class);
                        intentTrOwner.putExtra("ck", Ck);
                        intentTrOwner.putExtra("idhouse", idhouse);
                        intentTrOwner.putExtra("mode", "tran");
                        startActivity(intentTrOwner);
                        break;
                    case R.id.tv_rent_out:
                        sharedPreferences.putString("ownerinfo", mGson.toJson(mDataBeanNow));
                        sharedPreferences.commit();
                        // 出租转移
                        Intent intentTrRent = new Intent(OwnerInfoActivity.this, TransferOwnerActivity.class);
                        intentTrRent.putExtra("ck", Ck);
                        intentTrRent.putExtra("idhouse", idhouse);
                        intentTrRent.putExtra("mode", "rent");
                        startActivity(intentTrRent);
                        break;
                    // The cancel screen gets "ck" and "idhouse" but no "mode" extra.
                    case R.id.tv_cancel_live:
                        sharedPreferences.putString("ownerinfo", mGson.toJson(mDataBeanNow));
                        sharedPreferences.commit();
                        // 取消入住
                        Intent intentCt = new Intent(OwnerInfoActivity.this, CancelLiveActivity.class);
                        intentCt.putExtra("ck", Ck);
                        intentCt.putExtra("idhouse", idhouse);
                        startActivity(intentCt);
                        break;
                    default:
                        break;
                }
                // Reached for every listed id, including tv_cancel, so each click closes the
                // dialog.
                dialog.cancel();
            }
        });
    }

    /**
     * @describe: 重置视图
     */
    private void resetView() {
        // 用户主键
        iduser = mHouseHoldInfoBeanDataBean.get(idPosition).getIDUser();
        // resetView fills the form from the padded-list entry at idPosition. Every caller keeps
        // idPosition within 0 … size-1, and it reads iduser and the name from the same entry.
        holdername = mHouseHoldInfoBeanDataBean.get(idPosition).getUsername();
        // mDataBeanNow is the list element itself, and editData is later compared against it.
        mDataBeanNow = mHouseHoldInfoBeanDataBean.get(idPosition);
        // editData is replaced before the setText calls below. The text watchers those calls
        // trigger therefore write into the new editData and not into the one from the previous
        // card.
        editData = mDataBeanNow.copy();
        etOwnerAddress.setText(mDataBeanNow.getAddress());

        // 资产使用性质
        if (mHouseProItemList.size() > 0) {
            for (ResultHousePro.HouseProItem houseProItem : mHouseProItemList) {
                if (mDataBeanNow.getIdhpro().contains(houseProItem.getIdhpro()) || houseProItem.getIdhpro().contains(mDataBeanNow.getIdhpro())) {
                    tvOwnerProdesc.setText(houseProItem.getProdesc());
                    break;
                }
            }
        }
        // 使用性质
        tvOwnerPright.setText(mDataBeanNow.getPright());
        // 资产状态
        if (mHouseStateItemList.size() > 0) {
            for (ResultHouseState.HouseStateItem houseStateItem : mHouseStateItemList) {
                if (mDataBeanNow.getCurpro().equals(houseStateItem.getIdstate()) || mDataBeanNow.getCurpro().equals(houseStateItem.getStatedesc())) {
                    tvOwnerStatedesc.setText(houseStateItem.getStatedesc());
                    break;
                }
            }
        }

        // Concatenation prints the double in Java form, for example 85 as "85.0", which the build
        // watcher parses back unchanged.
        etOwnerBuild.setText(mDataBeanNow.getBuild() + "");
        tvOwnerMappro.setText(mDataBeanNow.getMappro());
        // Keeps only the first 10 characters, the yyyy-MM-dd part of the sdf format.
        tvOwnerStdate.setText(mDataBeanNow.getStdate().substring(0, 10));
        tvOwnerEndate.setText(mDataBeanNow.getEndate().substring(0, 10));
        etOwnerUsername.setText(holdername);
        etOwnerAddress.setText(mDataBeanNow.getAddress());

        // Re-applies the enable state. Paging callers set isEditing to false first, so the fields
        // come back disabled and the button reads as the edit label.
        etOwnerAddress.setEnabled(isEditing);
        etOwnerUsername.setEnabled(isEditing);
        etOwnerBuild.setEnabled(isEditing);

        btEdit.setText("编辑");

        // mappro can hold either an id or a display text. Text with no Chinese characters is
        // treated as an id and replaced by the matching item's mappro. Nothing changes while the
        // mapping list is still empty.
        if (!ChineseProcessingUtil.isHasChinese(editData.getMappro())) {
            for (ResultHouseUserPro.HouseUserProItem houseUserProItem : mHouseUserProItemList) {
                if (houseUserProItem.getIdmappro().equals(editData.getMappro())) {
                    tvOwnerMappro.setText(houseUserProItem.getMappro());
                    break;
                }
            }
        }
    }

    /**
     * @describe: 展示使用性质选择列表
     */
    private void showPrightPicker() {
        // The popup is 260dp high, converted to pixels, and as wide as its content. The window
        // attribute is set to 0.4 while it is open and restored to 1.0 on dismiss.
        final View popuView = View.inflate(OwnerInfoActivity.this, R.layout.popup_cks, null);
        int selectHeight = PublicUtils.dp2px(OwnerInfoActivity.this, 260);
        final PopupWindow popu = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, selectHeight);
        // Outside-touchable plus focusable lets a tap outside close the popup. The background
        // drawable set before showing is what older PopupWindow versions need for that outside tap
        // to dismiss.
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(OwnerInfoActivity.this, 0.4f);
        popu.setFocusable(true);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(OwnerInfoActivity.this, 1.0f);
            }
        });

        ListView lv = popuView.findViewById(R.id.orgsper_lv);

        HouseProAdapter adapter = new HouseProAdapter(this);

        adapter.setData(mPrightItemList);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label text itself, not an id, goes into editData.pright. That matches how
                // resetView shows pright.
                tvOwnerPright.setText(mPrightItemList.get(position).getProdesc());
                editData.setPright(mPrightItemList.get(position).getProdesc());
                popu.dismiss();
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        // Drops the list directly under the use-type row.
        popu.showAsDropDown(llOwnerPright);
    }

    /**
     * @describe: 展示时间选择弹窗
     */
    private void showDatePicker(String mode) {
        // showDatePicker shows one CalendarView, the start one for mode "START" and the end one
        // for any other mode. It writes the picked day into editData.
        final View view = View.inflate(OwnerInfoActivity.this, R.layout.stime_etime_picker, null);
        int selectHeight = PublicUtils.dp2px(OwnerInfoActivity.this, 330);
        final PopupWindow popDatePicker = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, selectHeight);
        popDatePicker.setOutsideTouchable(true);
        PublicUtils.attributes(OwnerInfoActivity.this, 0.4f);
        popDatePicker.setFocusable(true);
        // On dismiss, whether after a pick or after a tap outside, both labels are re-read from
        // editData. A pick that also moved the other date is shown that way too.
        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvOwnerStdate.setText(editData.getStdate().substring(0, 10));
                tvOwnerEndate.setText(editData.getEndate().substring(0, 10));
                PublicUtils.attributes(OwnerInfoActivity.this, 1.0f);
            }
        });

        final CalendarView cvSt = view.findViewById(R.id.cv_stime);
        final CalendarView cvET = view.findViewById(R.id.cv_etime);

        if ("START".equals(mode)) {
            cvET.setVisibility(View.GONE);
        } else {
            cvSt.setVisibility(View.GONE);
        }

        cvSt.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int y, int m, int d) {
                // A new start is set to 00:00:00 of the picked day. If the current end falls
                // before it, the end moves to 23:59:59 of that same day, so the range stays
                // ordered. The month comes from CalendarView zero-based, as Calendar.set expects.
                Calendar calendar = Calendar.getInstance();
                calendar.set(y, m, d, 0, 0, 0);
                editData.setStdate(sdf.format(calendar.getTime()));
                try {
                    if (sdf.parse(editData.getEndate()).before(calendar.getTime())) {
                        calendar.set(y, m, d, 23, 59, 59);
                        editData.setEndate(sdf.format(calendar.getTime()));
                    }
                } catch (ParseException e) {
                    // A parse failure is only printed, and the new start stays in editData without
                    // the end adjustment.
                    e.printStackTrace();
                }
                popDatePicker.dismiss();
            }
        });

        cvET.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int y, int m, int d) {
                // A new end is set to 23:59:59 of the picked day. If the current start is after
                // it, the start moves to 00:00:00 of that day.
                Calendar calendar = Calendar.getInstance();
                calendar.set(y, m, d, 23, 59, 59);
                editData.setEndate(sdf.format(calendar.getTime()));
                try {
                    if (sdf.parse(editData.getStdate()).after(calendar.getTime())) {
                        calendar.set(y, m, d, 0, 0, 0);
                        editData.setStdate(sdf.format(calendar.getTime()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                popDatePicker.dismiss();
            }
        });
        popDatePicker.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        // The popup is anchored under the row of the date being changed.
        if ("START".equals(mode)) {
            popDatePicker.showAsDropDown(llOwnerStdate);
        } else {
            popDatePicker.showAsDropDown(llOwnerEndate);
        }
    }

    /**
     * @describe: 展示资产使用性质选择列表
     */
    private void showProPicker() {
        // Same popup setup as the use-type picker, but over the server's asset-use list. The list
        // is reachable only after getHouseProListHttp succeeded and attached the click listener.
        final View popuView = View.inflate(OwnerInfoActivity.this, R.layout.popup_cks, null);
        int selectHeight = PublicUtils.dp2px(OwnerInfoActivity.this, 260);
        final PopupWindow popu = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, selectHeight);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(OwnerInfoActivity.this, 0.4f);
        popu.setFocusable(true);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(OwnerInfoActivity.this, 1.0f);
            }
        });

        ListView lv = popuView.findViewById(R.id.orgsper_lv);

        HouseProAdapter adapter = new HouseProAdapter(this);

        adapter.setData(mHouseProItemList);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The description is shown, but editData receives the item's idhpro, which
                // resetView maps back to a description.
                mHouseProItem = mHouseProItemList.get(position);
                tvOwnerProdesc.setText(mHouseProItem.getProdesc());
                editData.setIdhpro(mHouseProItem.getIdhpro());
                popu.dismiss();
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(llOwnerProdesc);
    }

    /**
     * @describe: 展示资产状态选择列表
     */
    private void showStatePicker() {
        final View popuView = View.inflate(OwnerInfoActivity.this, R.layout.popup_cks, null);
        int selectHeight = PublicUtils.dp2px(OwnerInfoActivity.this, 260);
        final PopupWindow popu = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, selectHeight);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(OwnerInfoActivity.this, 0.4f);
        popu.setFocusable(true);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(OwnerInfoActivity.this, 1.0f);
            }
        });

        ListView lv = popuView.findViewById(R.id.orgsper_lv);

        HouseStatePickAdapter adapter = new HouseStatePickAdapter(this);

        adapter.setData(mHouseStateItemList);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The state id goes into editData.curpro, while the label shows the description.
                mHouseStateItem = mHouseStateItemList.get(position);
                tvOwnerStatedesc.setText(mHouseStateItem.getStatedesc());
                editData.setCurpro(mHouseStateItem.getIdstate());
                popu.dismiss();
            }
        });

        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(llOwnerStatedesc);
    }

    /**
     * @describe: 展示资产映射关系选择列表
     */
    private void showUserProPicker() {
        final View popuView = View.inflate(OwnerInfoActivity.this, R.layout.popup_cks, null);
        int selectHeight = PublicUtils.dp2px(OwnerInfoActivity.this, 260);
        final PopupWindow popu = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, selectHeight);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(OwnerInfoActivity.this, 0.4f);
        popu.setFocusable(true);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(OwnerInfoActivity.this, 1.0f);
            }
        });

        ListView lv = popuView.findViewById(R.id.orgsper_lv);

        HouseMaproPickAdapter adapter = new HouseMaproPickAdapter(this);

        adapter.setData(mHouseUserProItemList);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id goes into editData.mappro and the text into the label. resetView's
                // no-Chinese check later treats that id as one to look up.
                mHouseUserProItem = mHouseUserProItemList.get(position);
                tvOwnerMappro.setText(mHouseUserProItem.getMappro());
                editData.setMappro(mHouseUserProItem.getIdmappro());
                popu.dismiss();
            }
        });

        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(llOwnerMappro);
    }

    /**
     * @describe: 获取所有选项
     */
    private void getAllSelect() {
        // getAllSelect posts one form body, holding platform and ck, to all three option
        // endpoints. The three calls are queued at once and complete in any order.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform", Conn).add("ck", Ck);
        RequestBody body = builder.build();
        getHouseProListHttp(body);
        getHouseStateListHttp(body);
        getHouseUserProListHttp(body);
    }

    /**
     * @describe: 获取户主信息
     */
    private void getHouseHoldInfoHttp() {
        /*
         * 判断网络连接
         */
        if (!NetUtils.isNetworkConnected(this)) {
            // Without a network only a toast appears. No progress dialog, request or handler
            // message follows, so the screen keeps whatever it showed.
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }

        /*
         * 开始加载数据
         */
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        FormBody.Builder builder = null;
        RequestBody body = null;

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        builder = new FormBody.Builder();
        // Conn is sent both as "Conn" and as "platform", code as "UserCode" and exitcode as
        // "Code".
        builder.add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("idhouse", idhouse)
                .add("Auth", Auth);

        body = builder.build();

        // Same URL pattern as the other requests, with the holder endpoint piece and the "?conn="
        // query appended.
        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppHouseHoldInfo + "?conn=" + Conn)
                .post(body)
                .build();

        // These callbacks run on an OkHttp worker thread. UI work goes through runOnUiThread on
        // failure and through mHandler on response.
        okHttpClient.newCall(request).enqueue(new Callback() {
            /*
             * 请求失败时调用
             */
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and other failures each get their own message. Both dismiss the
                // progress dialog on the UI thread.
                if (e instanceof SocketTimeoutException){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OwnerInfoActivity.this,getResources().getString(R.string.connection_timedout));
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OwnerInfoActivity.this,getResources().getString(R.string.connection_out));
                        }
                    });
                }
            }

            /*
             * 请求成功
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is dismissed first on every path through onResponse, and the
                // fail branch of mHandler dismisses it again.
                SYSDiaLogUtils.dismissProgress();
                if (response == null){
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                    return;
                }

                // The body is read once into a string. A null response, an empty body or a null
                // parse all end as the fail message.
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)){
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                    return;
                }
                Log.d(TAG,"户主" + result);

                HouseHoldInfoBean mHouseHoldInfoBean =  mGson.fromJson(result, HouseHoldInfoBean.class);
                if (mHouseHoldInfoBean == null){
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                    return;
                }

                // Success needs code == 1, wsCode == 1 and a non-empty data list. Anything else
                // falls through to the fail message, with getHouseHoldInfoMsg already taken from
                // this response so the server's msg is what the toast shows.
                int code = mHouseHoldInfoBean.getCode();
                int wsCode = mHouseHoldInfoBean.getWsCode();
                getHouseHoldInfoMsg = mHouseHoldInfoBean.getMsg();
                if ((1 == code) && (1 == wsCode)) {
                    if ((mHouseHoldInfoBean.getData() != null) && (mHouseHoldInfoBean.getData().size() != 0)) {
                        // The raw data list is saved as JSON under "userslist" before it is handed
                        // to the main thread.
                        sharedPreferences.putString("userslist",mGson.toJson(mHouseHoldInfoBean.getData()));
                        sharedPreferences.commit();
                        // The list travels as the Message object, and only the main thread copies
                        // it into the shown list.
                        mHandler.obtainMessage(getHouseHoldInfoSuccess, mHouseHoldInfoBean.getData()).sendToTarget();
                        return;
                    }
                }
                mHandler.sendEmptyMessage(getHouseHoldInfoFail);
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor while the activity object is built on the
     * main thread. handleMessage therefore runs on the main thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getHouseHoldInfoSuccess:
                    // The list is refilled here, on the main thread, so a reload after a save does
                    // not append to the old, already padded entries.
                    mHouseHoldInfoBeanDataBean.clear();
                    mHouseHoldInfoBeanDataBean.addAll((List<HouseHoldInfoBean.DataBean>) msg.obj);
                    // The adapter gets the same list object, so the padding added just below is
                    // what it displays.
                    meterRecyAdapter = new MererRecyInfoAdapter(OwnerInfoActivity.this, mHouseHoldInfoBeanDataBean);
                    // 首尾各补一项，实现循环滑动
                    if (mHouseHoldInfoBeanDataBean.size() > 1) {
                        mHouseHoldInfoBeanDataBean.add(0, mHouseHoldInfoBeanDataBean.get(mHouseHoldInfoBeanDataBean.size() - 1));
                        mHouseHoldInfoBeanDataBean.add(mHouseHoldInfoBeanDataBean.get(1));
                        idPosition = 1;
                        if (editPosition >= 0){
                            idPosition = editPosition;
                        }
                    }

                    recyViewHouseOwner.setLayoutManager(new LinearLayoutManager(OwnerInfoActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    recyViewHouseOwner.setAdapter(meterRecyAdapter);
                    // Jumps to the chosen card without animation. After a save this is
                    // editPosition, which keeps the user on the card just edited.
                    recyViewHouseOwner.scrollToPosition(idPosition);

                    if (snapHelper == null) {
                        snapHelper = new PagerSnapHelper();
                        snapHelper.attachToRecyclerView(recyViewHouseOwner);
                    }

                    // Runs after the adapter is set, so the form matches the card just scrolled
                    // to.
                    resetView();

                    meterRecyAdapter.setOnItemClickListener(new MererRecyInfoAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // A click on padded position p shows the next card. For a padded size
                            // of 5, clicks on 0, 1 and 2 give idPosition 1, 2 and 3, while clicks
                            // on 3 and 4 wrap to 1. A single record always stays at 0.
                            if (position < mHouseHoldInfoBeanDataBean.size() - 2) {
                                idPosition = position + 1;
                            } else {
                                idPosition = mHouseHoldInfoBeanDataBean.size() > 1 ? 1 : 0;
                            }
                            // Paging drops edit mode. resetView then replaces editData, which
                            // discards any unsaved changes.
                            isEditing = false;
                            recyViewHouseOwner.scrollToPosition(idPosition);
                            resetView();
                        }
                    });

                    if (mScrollListener != null) {
                        recyViewHouseOwner.removeOnScrollListener(mScrollListener);
                    }
                    mScrollListener = new RecyclerView.OnScrollListener() {
                        // Direction of the last onScrolled call. A positive dx means moving toward
                        // higher positions, and it starts true.
                        boolean isForward = true;
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                            // Only when scrolling stops, and only with more than one item, does
                            // the listener act. Landing on the trailing copy while moving forward
                            // jumps to 1, and landing on the leading copy while moving back jumps
                            // to itemCount - 2. For a padded size of 5 that sends 4 to 1 and 0 to
                            // 3.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                if(layoutManager.getItemCount() > 1) {
                                    int lastComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
                                    int itemCount = layoutManager.getItemCount();
                                    if (lastComplete == itemCount - 1 && isForward) {
                                        // 右滑
                                        recyViewHouseOwner.scrollToPosition(1);
                                    } else if (lastComplete == 0 && !isForward) {
                                        // 左滑
                                        recyViewHouseOwner.scrollToPosition(itemCount - 2);
                                    }
                                    isEditing = false;
                                    // The card index is read back from the layout manager after
                                    // the jump is requested, and the form is then refilled from
                                    // it.
                                    idPosition = layoutManager.findFirstVisibleItemPosition();
                                    resetView();
                                }
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            isForward = dx > 0;
                        }
                    };
                    recyViewHouseOwner.addOnScrollListener(mScrollListener);
                    break;
                case getHouseHoldInfoFail:
                    SYSDiaLogUtils.dismissProgress();
                    // On failure the detail area and the buttons are hidden, and the empty-state
                    // view is shown instead.
                    llNoData.setVisibility(View.VISIBLE);
                    llOwnerInfoDetail.setVisibility(View.GONE);
                    rlButtons.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(getHouseHoldInfoMsg)){
                        BToast.showText(OwnerInfoActivity.this,getHouseHoldInfoMsg);
                    }else {
                        BToast.showText(OwnerInfoActivity.this,"服务异常，请检查网络或返回房屋选择重试");
                    }
                    break;
            }
        }
    };

    /**
     * @describe: 获取资产使用性质列表
     */
    private void getHouseProListHttp(RequestBody body) {
        /*
         * 判断网络连接
         */
        if (!NetUtils.isNetworkConnected(this)) {
            // Without a network this list stays empty and its label never gets a click listener,
            // so the asset-use picker cannot open.
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetHouseProList + "?conn=" + Conn)
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            /*
             * 请求失败时调用
             */
            @Override
            public void onFailure(Call call, IOException e) {
                // Every IOException, timeout or not, shows the timed-out string here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(OwnerInfoActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            /*
             * 请求成功
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "获取资产使用性质列表失败");
                        }
                    });
                    return;
                }

                String result = response.body().string();
                Log.d(TAG,"获取资产使用性质" + result);
                if (PublicUtils.isEmpty(result)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "获取资产使用性质列表失败");
                        }
                    });
                    return;
                }

                // The list is replaced on the worker thread. Only the listener and the label are
                // posted to the main thread.
                ResultHousePro mResultHousePro = mGson.fromJson(result, ResultHousePro.class);
                if ((1 == mResultHousePro.getCode()) && (1 == mResultHousePro.getWsCode()) && (mResultHousePro.getData().size() > 0)) {
                    mHouseProItemList.clear();
                    mHouseProItemList.addAll(mResultHousePro.getData());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The picker listener is attached only after a successful load, so an
                            // empty list never opens a picker.
                            tvOwnerProdesc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isEditing) {
                                        showProPicker();
                                    }
                                }
                            });
                            // 资产使用性质
                            if (mDataBeanNow != null) {
                                for (ResultHousePro.HouseProItem houseProItem : mHouseProItemList) {
                                    if (mDataBeanNow.getIdhpro().contains(houseProItem.getIdhpro()) || houseProItem.getIdhpro().contains(mDataBeanNow.getIdhpro())) {
                                        tvOwnerProdesc.setText(houseProItem.getProdesc());
                                        break;
                                    }
                                }
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "获取资产使用性质列表失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * @describe: 获取资产状态列表
     */
    private void getHouseStateListHttp(RequestBody body) {
        /*
         * 判断网络连接
         */
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetHouseStateList + "?conn=" + Conn)
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            /*
             * 请求失败时调用
             */
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(OwnerInfoActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            /*
             * 请求成功
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "获取资产状态列表失败");
                        }
                    });
                    return;
                }

                String result = response.body().string();
                Log.d(TAG,"获取资产状态" + result);

                if (PublicUtils.isEmpty(result)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "获取资产状态列表失败");
                        }
                    });
                    return;
                }

                ResultHouseState mResultHouseState = mGson.fromJson(result, ResultHouseState.class);
                // The success test matches the asset-use list: both codes equal 1 and the data
                // list is non-empty.
                if ((1 == mResultHouseState.getCode()) && (1 == mResultHouseState.getWsCode()) && (mResultHouseState.getData().size() > 0)) {
                    mHouseStateItemList.clear();
                    mHouseStateItemList.addAll(mResultHouseState.getData());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvOwnerStatedesc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isEditing) {
                                        showStatePicker();
                                    }
                                }
                            });
                            // 资产状态
                            if (mDataBeanNow != null) {
                                for (ResultHouseState.HouseStateItem houseStateItem : mHouseStateItemList) {
                                    // This relabel matches curpro against the state id only, while
                                    // resetView also accepts a state description.
                                    if (mDataBeanNow.getCurpro().equals(houseStateItem.getIdstate())) {
                                        tvOwnerStatedesc.setText(houseStateItem.getStatedesc());
                                        break;
                                    }
                                }
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "获取资产状态列表失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * @describe: 获取资产映射关系列表
     */
    private void getHouseUserProListHttp(RequestBody body) {
        /*
         * 判断网络连接
         */
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetHouseUserProList + "?conn=" + Conn)
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            /*
             * 请求失败时调用
             */
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(OwnerInfoActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            /*
             * 请求成功
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "获取资产映射关系列表失败");
                        }
                    });
                    return;
                }

                String result = response.body().string();
                Log.d(TAG,"获取资产映射关系" + result);

                if (PublicUtils.isEmpty(result)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "获取资产映射关系列表失败");
                        }
                    });
                    return;
                }

                ResultHouseUserPro mResultHouseUserPro = mGson.fromJson(result, ResultHouseUserPro.class);
                // No relabel is done here. A mapping id on screen is turned into text only when
                // resetView runs after this list has filled.
                if ((1 == mResultHouseUserPro.getCode()) && (1 == mResultHouseUserPro.getWsCode()) && (mResultHouseUserPro.getData().size() > 0)) {
                    mHouseUserProItemList.clear();
                    mHouseUserProItemList.addAll(mResultHouseUserPro.getData());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvOwnerMappro.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isEditing) {
                                        showUserProPicker();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "获取资产映射关系列表失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * @describe: 判断是否入住
     */
    private void getIsLeaseSingleHttp() {
        /*
         * 判断网络连接
         */
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        FormBody.Builder builder = new FormBody.Builder();
        // idusers comes from iduser, which resetView set from the card on display.
        builder.add("platform", Conn)
                .add("conn", Conn)
                .add("ck", Ck)
                .add("idhouse", idhouse)
                .add("idusers", iduser);
        RequestBody body = builder.build();

        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetIsLeaseSingle + "?conn=" + Conn)
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            /*
             * 请求失败时调用
             */
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(OwnerInfoActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            /*
             * 请求成功
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this,"判断用户是否入住失败");
                        }
                    });
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this,"判断用户是否入住失败");
                        }
                    });
                    return;
                }

                final ResultDataTime res = mGson.fromJson(result, ResultDataTime.class);
                if (res == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "判断用户是否入住失败");
                        }
                    });
                    return;
                }
                // A reply that parses but does not carry code 1 and wsCode 1 shows the server's
                // own msg.
                if ((res.getCode() != 1) || (res.getWsCode() != 1)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, res.getMsg());
                        }
                    });
                    return;
                }
                // Boolean.parseBoolean is true only for "true" in any letter case. Any other data,
                // including null, counts as "already checked in" and produces the toast.
                if (Boolean.parseBoolean(res.getData())) {
                    sharedPreferences.putString("ownerinfo", mGson.toJson(mDataBeanNow));
                    sharedPreferences.commit();
                    Intent intentZn = new Intent(OwnerInfoActivity.this, LeaseSingleActivity.class);
                    // Same "ownerinfo" hand-off as the smart button, but with type "RZ".
                    intentZn.putExtra("type", "RZ");
                    intentZn.putExtra("ck", Ck);
                    intentZn.putExtra("idhouse", idhouse);
                    startActivity(intentZn);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OwnerInfoActivity.this, "账号【" + iduser + "】的客户已办理过‘入住’手续！办理入住仅针对没有台账记录的新客户。");
                        }
                    });
                }
            }
        });
    }

    /**
     * @describe: 更改房屋资产信息
     */
    private void upDateHouseHttp() {
        /*
         * 判断网络连接
         */
        if (!NetUtils.isNetworkConnected(this)) {
            // With no network the method returns before any comparison. editData keeps the edits
            // until the next resetView, so the next save posts them again.
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }

        /*
         * 开始加载数据
         */
        Log.d("新", editData.toString());
        Log.d("原", mDataBeanNow.toString());

        // The equals method of the data bean decides whether anything changed. When it reports no
        // change, only a toast appears and no request is sent.
        if (editData.equals(mDataBeanNow)) {
            BToast.showText(OwnerInfoActivity.this, "数据前后一致，不作保存。");
        } else {
            Log.d(TAG, "提交" + mGson.toJson(editData));

            // Session fields and editData are mapped into the update bean. build is sent as
            // forbuild, and the user id is taken from editData.
            UpdUserInfoBean mUpdUserInfoBean = new UpdUserInfoBean();
            mUpdUserInfoBean.setCk(Ck);
            mUpdUserInfoBean.setConn(Conn);
            mUpdUserInfoBean.setUserCode(code);
            mUpdUserInfoBean.setAccesstokens(accesstokens);
            mUpdUserInfoBean.setDevicecode(devicecode);
            mUpdUserInfoBean.setIdhouse(idhouse);
            mUpdUserInfoBean.setIdusers(editData.getIDUser());
            mUpdUserInfoBean.setAddress(editData.getAddress());
            mUpdUserInfoBean.setIdhpro(editData.getIdhpro());
            mUpdUserInfoBean.setForbuild(editData.getBuild());
            mUpdUserInfoBean.setCurpro(editData.getCurpro());
            mUpdUserInfoBean.setPright(editData.getPright());
            mUpdUserInfoBean.setMappro(editData.getMappro());
            mUpdUserInfoBean.setStdate(editData.getStdate());
            mUpdUserInfoBean.setEndate(editData.getEndate());
            mUpdUserInfoBean.setUsername(editData.getUsername());

            String json = mGson.toJson(mUpdUserInfoBean);

            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

            // Unlike the other requests, which post forms, this one posts the bean as a UTF-8 JSON
            // body.
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),json);

            final Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + UpdUserHouseBase + "?conn=" + Conn)
                    .post(body)
                    .build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                /*
                 * 请求失败时调用
                 */
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OwnerInfoActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });
                }

                /*
                 * 请求成功
                 */
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    SYSDiaLogUtils.dismissProgress();
                    if (response == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(OwnerInfoActivity.this, "修改用户信息失败");
                            }
                        });
                        return;
                    }

                    String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(OwnerInfoActivity.this, "修改用户信息失败");
                            }
                        });
                        return;
                    }

                    // The response is read as a ClockinBean only for its code and wsCode.
                    ClockinBean mClockinBean = mGson.fromJson(result, ClockinBean.class);
                    if ((mClockinBean.getCode() == 1) && (mClockinBean.getWsCode() == 1)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(OwnerInfoActivity.this, "修改用户信息成功");
                                // editPosition is recorded before the reload, so the handler
                                // scrolls back to this card. The reload then refills the list and
                                // calls resetView with the server's saved data.
                                editPosition = idPosition;
                                getHouseHoldInfoHttp();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(OwnerInfoActivity.this, "修改用户信息失败");
                            }
                        });
                    }
                }
            });
        }
    }
}
