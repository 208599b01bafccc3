/*
 * Shows and edits the fee items for one side of an account transfer, in a ListView backed by
 * FeesItemAdapter. setUpView reads the user's session values from the "user" preference store and
 * builds the unit choices. setUpData sets up the add and delete buttons by mode, takes the shared
 * TransferSingleData from the host TransferAccActivity and starts getAccountListHttp, which posts
 * a form to the fee service and, on the UI thread, appends the returned items to feesItemList. In
 * "To" mode rows can be chosen for deletion, new objects can be added through
 * ChooseAccObjActivity, and a row tap opens showItemEditPop to edit price, ratio, period, fees and
 * dates. feesItemList is the one shared state: the adapter, the handlers, the popup and
 * getFeesItemList all work on it by position.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.ChannelAdapter;
import renterix.com.raworkapp_android.model.adapter.FeesItemAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.ChannelBean;
import renterix.com.raworkapp_android.model.bean.ListOfAreaObjBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfUserBaseFeesItem;
import renterix.com.raworkapp_android.model.bean.TransferSingleData;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.ChooseAccObjActivity;
import renterix.com.raworkapp_android.view.activity.TransferAccActivity;

/**
 * The lint suppressions cover the non-default constructor and newer-API calls such as getRealSize
 * and Context.getDrawable used below.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class TransferAccFragment extends BaseFragment {

    // Views bound by ButterKnife in onCreateView and released in onDestroyView; lvObjs shows
    // feesItemList, and the two buttons work only when mode is not "From".
    @BindView(R.id.lv_objs)
    ListView lvObjs;
    @BindView(R.id.bt_add_obj)
    Button btAddObj;
    @BindView(R.id.bt_del_obj)
    Button btDelObj;
    @BindView(R.id.ll_obj_btn)
    LinearLayout llObjBtn;
    private final String TAG = TransferAccFragment.class.getSimpleName();
    // Preference store named "user"; it supplies the session values in setUpView and the "addItem"
    // JSON read in onActivityResult.
    private SharedPrefUtil mSps;
    // Key names read from the "user" preference store in setUpView; the stored values fill the
    // request form and URL in getAccountListHttp.
    private final String ProjectConstant_USER_SHARED = "user";    //用户
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";

    // Http, Slash and GetUserBaseFeesByUser are looked up by key from the local database when the
    // fragment is constructed, and are joined with Service and Gateway into the request URL in
    // getAccountListHttp.
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");

    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

    private final String GetUserBaseFeesByUser = DBManagerSingletonUtil.getDBManager().qurey("GetUserBaseFeesByUser");  //获取已有收费项的接口

    // Request code for ChooseAccObjActivity; onActivityResult acts only when it comes back with
    // REQUEST_SUCCESS as the result code.
    private final int REQUEST_NEW_ITEM = 0x00;
    private final int REQUEST_SUCCESS = 0x01;

    // Session values filled by setUpView; code, Conn, devicecode and accesstokens go into the fee
    // list request, Service and Gateway into its URL.
    private String code;
    private String name;
    private String Service;
    private String Gateway;
    private String Conn;
    private String devicecode;
    private String accesstokens;
    private String exitcode;
    private String Auth;

    // Ids given to the constructor: idarea and mCk are passed to ChooseAccObjActivity, while mCk,
    // idhouse and iduser select whose fee items the server returns.
    private String idarea;  //区域
    private String iduser;  //客户
    private String idhouse; //资产
    private String mCk;

    // Edit popup height in dp, converted to pixels in showItemEditPop.
    private final int EDIT_ITEM_HEIGHT = 320;
    // Thirty days in milliseconds, 2,592,000,000; the 30L keeps the product in long, since in int
    // it would pass 2,147,483,647 and wrap. The date pickers use it as the shortest gap allowed
    // between start and end.
    private final long MONTH_MILLISECONDS = 30L * 24 * 3600 * 1000;

    // "From" disables adding and deleting and hides row checkboxes; "To" enables both and lets a
    // row tap open the edit popup. Any other value leaves the buttons active but still hides the
    // checkboxes, because setUpData tests for "From" while the adapter callbacks test for "To".
    private String mode;
    Unbinder unbinder;
    // Shared by the adapter, the delete button, the edit popup and getFeesItemList; rows are
    // addressed by their position in this list.
    private List<ResultOfListOfUserBaseFeesItem.UserBaseFeesItem> feesItemList = new ArrayList<>();
    // Created in getAccountListHttp, or in onActivityResult when still missing, and reused
    // afterwards.
    private FeesItemAdapter feesItemAdapter;
    // Chooser entries built from unit in setUpView, one ChannelBean per label with its index, 0 to
    // 12, as its number.
    private List<ChannelBean> unitList = new ArrayList<>();
    private String[] unit = new String[]{"元/平米.月", "元/平米.天", "元/平米", "元/月", "元/户", "元/度", "元/吨", "元/方", "元/次", "元/间", "元/张", "元/年", "元"};

    // Returns the live list, not a copy, so callers see every addition, removal and popup edit,
    // including the needEdit flag.
    public List<ResultOfListOfUserBaseFeesItem.UserBaseFeesItem> getFeesItemList() {
        return feesItemList;
    }

    // Replaced in setUpData by the host activity's instance, so the dates and building size read
    // here are the ones the activity holds.
    private TransferSingleData transferSingleData = new TransferSingleData();
    // Used both for the "addItem" preference JSON in onActivityResult and for the server response
    // in getAccountListHttp.
    private Gson mGson = new Gson();

    // Stores the ids and mode only; views and session values are set up later in setUpView and
    // setUpData.
    public TransferAccFragment(String idarea, String iduser, String idhouse, String mCk, String mode) {
        this.idarea = idarea;
        this.iduser = iduser;
        this.idhouse = idhouse;
        this.mCk = mCk;
        this.mode = mode;
    }


    // Loads the session values from the "user" store, with null for any missing key, and appends
    // one unit chooser entry per label of unit.
    @Override
    protected void setUpView() {
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = mSps.getString(ProjectConstant_CODE, null);
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        name = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = mSps.getString(ProjectConstant_AUTH, null);
        exitcode = mSps.getString(ProjectConstant_EXITCODE, null);
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        for (int i = 0; i < unit.length; i++) {
            ChannelBean cb = new ChannelBean();
            cb.setChannelName(unit[i]);
            cb.setChannelNO(i);
            unitList.add(cb);
        }
    }

    // Format of every date string in the fee items; substring(0, 10) of a formatted value is its
    // yyyy-MM-dd part, which is what the edit popup displays.
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // Sets the buttons up by mode, takes TransferSingleData from the host, which must be a
    // TransferAccActivity for the cast, and starts the fee list load. It needs the
    // ButterKnife-bound views to be in place.
    @Override
    protected void setUpData() {

        // In "From" mode the buttons are greyed and have no listener, so they cannot change the
        // list.
        if ("From".equals(mode)) {
            btAddObj.setTextColor(getResources().getColor(R.color.text_default));
            btAddObj.setClickable(false);
            btAddObj.setOnClickListener(null);

            btDelObj.setTextColor(getResources().getColor(R.color.text_default));
            btDelObj.setClickable(false);
            btDelObj.setOnClickListener(null);
        } else {
            btAddObj.setTextColor(getResources().getColor(R.color.text_ff));
            btAddObj.setClickable(true);
            btAddObj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getMContext(), ChooseAccObjActivity.class);
                    intent.putExtra("ck", mCk);
                    intent.putExtra("idarea", idarea);
                    startActivityForResult(intent, REQUEST_NEW_ITEM);
                }
            });
            btDelObj.setTextColor(getResources().getColor(R.color.text_ff));
            btDelObj.setClickable(true);
            btDelObj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing through the Iterator lets chosen rows be dropped while walking the
                    // list; calling feesItemList.remove inside a for-each loop would throw
                    // ConcurrentModificationException. Example: rows A, B, C with B chosen leave
                    // A, C.
                    for (Iterator it = feesItemList.iterator(); it.hasNext(); ) {
                        if (((ResultOfListOfUserBaseFeesItem.UserBaseFeesItem) it.next()).isChosen()) {
                            it.remove();
                        }
                    }
                    // feesItemAdapter stays null when getAccountListHttp returned early for lack
                    // of network and nothing was added, so the removal then only changes the list.
                    if (feesItemAdapter != null) {
                        feesItemAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        transferSingleData = ((TransferAccActivity) getActivity()).getTransferSingleData();
        // Runs after transferSingleData is set, because in "To" mode the loaded items take their
        // dates from it.
        getAccountListHttp();
    }

    // Layout resource this fragment gives BaseFragment; it holds the views bound in onCreateView.
    @Override
    protected int setLayoutResourceID() {
        return R.layout.frag_transfer_acc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binds the fields marked @BindView to the inflated view; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null, which is why the load callback checks
        // lvObjs before using it.
        unbinder.unbind();
    }

    // Turns the objects chosen in ChooseAccObjActivity into new fee items appended to
    // feesItemList. Nothing happens unless the request code is REQUEST_NEW_ITEM and the result
    // code is REQUEST_SUCCESS; an empty "addItem" value shows a failure toast instead.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_ITEM && REQUEST_SUCCESS == resultCode) {
            String str = mSps.getString("addItem", "");
            if (!PublicUtils.isEmpty(str)) {
                // The preference holds a JSON array of AreaObjItem; the TypeToken keeps the
                // element type so Gson builds AreaObjItem objects rather than maps.
                ArrayList<ListOfAreaObjBean.AreaObjItem> list = mGson.fromJson(str, new TypeToken<ArrayList<ListOfAreaObjBean.AreaObjItem>>() {
                }.getType());
                for (ListOfAreaObjBean.AreaObjItem item : list) {
                    ResultOfListOfUserBaseFeesItem.UserBaseFeesItem feeItem = new ResultOfListOfUserBaseFeesItem.UserBaseFeesItem();
                    feeItem.setObjcode(item.getObjcode());
                    feeItem.setObjname(item.getObjname());
                    // Each new item gets sub id "01", currency "RMB" and the transfer's target
                    // start and end dates.
                    feeItem.setIdchild("01");
                    feeItem.setMnytype("RMB");
                    feeItem.setBaseprice(item.getBaseprice());
                    feeItem.setBaseunit(item.getBaseunit());
                    feeItem.setStudate(transferSingleData.getTo_stdate());
                    feeItem.setEdudate(transferSingleData.getTo_endate());
                    feeItem.setTaxratio(item.getTaxratio());
                    // Optional ids and the reminder text are replaced by "" whenever
                    // PublicUtils.isEmpty holds for them.
                    feeItem.setIdremind(PublicUtils.isEmpty(item.getIdremind()) ? "" : item.getIdremind());
                    feeItem.setIdexpress(PublicUtils.isEmpty(item.getIdexpress()) ? "" : item.getIdexpress());
                    feeItem.setIdformula(PublicUtils.isEmpty(item.getIdformula()) ? "" : item.getIdformula());
                    feeItem.setRemindesc(PublicUtils.isEmpty(item.getRemindesc()) ? "" : item.getRemindesc());
                    // needEdit marks the item as not yet set up; btDoEdit in the edit popup clears
                    // it.
                    feeItem.setNeedEdit(true);
                    // Regulated objects get a 12-month period with the base fee from the building
                    // size. Example: buildsize 50 and baseprice 2.5 give basefee 125 and yearfee
                    // 1500. Other objects start with period and both fees at 0.
                    if (item.isRegulate()) {
                        feeItem.setPeriod(12);
                        feeItem.setBasefee(transferSingleData.getBuildsize() * item.getBaseprice());
                        feeItem.setYearfee(12 * feeItem.getBasefee());
                    } else {
                        feeItem.setPeriod(0);
                        feeItem.setBasefee(0);
                        feeItem.setYearfee(0);
                    }
                    feesItemList.add(feeItem);
                    // The adapter is normally already made by getAccountListHttp, but the list
                    // shows it only after a load with items. This branch runs while it is not
                    // shown, for example with no network or after a failed or empty load. In
                    // that case the checkbox and row-click handlers are attached here. The else
                    // branch keeps whatever handlers were set before.
                    if (feesItemAdapter == null || lvObjs.getAdapter() == null) {
                        // Once this branch sets the adapter, lvObjs.getAdapter() is non-null, so
                        // it runs at most once per result and its toast shows once; later items in
                        // the same loop take the else branch.
                        feesItemAdapter = new FeesItemAdapter(getMContext());
                        feesItemAdapter.setData(feesItemList);
                        feesItemAdapter.notifyDataSetChanged();
                        lvObjs.setAdapter(feesItemAdapter);
                        // In "To" mode a checkbox tap flips the row's chosen flag that the delete
                        // button reads, and a row tap opens the edit popup for that position.
                        if ("To".equals(mode)) {
                            feesItemAdapter.setSetItemCallBack(new FeesItemAdapter.SetItemCallBack() {
                                @Override
                                public void setCallBack(final int position, final CheckBox cbFeesCho, TextView tvFeesSta, TextView tvFeesCal) {
                                    //设置点击事件
                                    cbFeesCho.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The flag is read from the list rather than from the
                                            // checkbox, then both are set, so the shown state and
                                            // the chosen flag stay equal.
                                            boolean isCho = feesItemList.get(position).isChosen();
                                            cbFeesCho.setChecked(!isCho);
                                            feesItemList.get(position).setChosen(!isCho);
                                        }
                                    });
                                }
                            });
                            lvObjs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if ("To".equals(mode)) {
                                        showItemEditPop(position);
                                    }
                                }
                            });

                            // Reminds the user that the newly added fee items still need setting
                            // up.
                            BToast.showText(getMContext(), "请注意设定新添加收费项");
                        } else {
                            // Outside "To" mode the row checkboxes are hidden, so no row can be
                            // chosen.
                            feesItemAdapter.setSetItemCallBack(new FeesItemAdapter.SetItemCallBack() {
                                @Override
                                public void setCallBack(final int position, final CheckBox cbFeesCho, TextView tvFeesSta, TextView tvFeesCal) {
                                    cbFeesCho.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        // Hands the grown list to the existing adapter and sets it on lvObjs
                        // again.
                        feesItemAdapter.setData(feesItemList);
                        feesItemAdapter.notifyDataSetChanged();
                        lvObjs.setAdapter(feesItemAdapter);
                    }
                }
            } else {
                BToast.showText(getMContext(), "添加失败");
            }
        }
    }

    // Opens a centred popup to edit the fee item at position, filled from feesItemList. Edits live
    // only in the popup's fields and in dateCho until btDoEdit writes them back; dismissing
    // without it keeps the item as it was. Price, base and year fees are cut to two decimals as
    // typed, the ratio is held between 0 and 1, and a change to period or base recomputes the year
    // fee as period times base.
    private void showItemEditPop(final int position) {
        final View contentView = View.inflate(getMContext(), R.layout.fee_item_edit, null);
        // Height is EDIT_ITEM_HEIGHT dp in pixels; the width below is 80% of the real display
        // width, so a 1080 px wide screen gives 864 px.
        final int popupHeight = PublicUtils.dp2px(getMContext(), EDIT_ITEM_HEIGHT);
        WindowManager wm = (WindowManager) getMContext().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getRealSize(outSize);
        int popupWidth = (int) (outSize.x * 0.8);
        Log.d(TAG, popupHeight + "," + popupWidth);
        final PopupWindow popDatePicker = new PopupWindow(contentView, popupWidth, popupHeight);
        popDatePicker.setOutsideTouchable(true);
        // Called with 0.4f here and with 1f in the dismiss listener, so what it changes on the
        // activity window for the popup is undone when it closes.
        PublicUtils.attributes(getActivity(), 0.4f);
        popDatePicker.setFocusable(true);
        // Dismissal also refreshes the adapter, so values saved by btDoEdit show in the row.
        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(getActivity(), 1f);
                feesItemAdapter.notifyDataSetChanged();
            }
        });
        TextView tvFeeName = (TextView) contentView.findViewById(R.id.tv_fee_name);
        final EditText etFeePrice = (EditText) contentView.findViewById(R.id.et_fee_price);
        final EditText etFeeUnit = (EditText) contentView.findViewById(R.id.et_fee_unit);
        ImageView ivUnitChoose = (ImageView) contentView.findViewById(R.id.iv_unit_choose);
        final EditText etFeeRatio = (EditText) contentView.findViewById(R.id.et_fee_ratio);
        final EditText etFeePeriod = (EditText) contentView.findViewById(R.id.et_fee_period);
        final EditText etFeeBase = (EditText) contentView.findViewById(R.id.et_fee_base);
        final EditText etFeeYear = (EditText) contentView.findViewById(R.id.et_fee_year);
        final TextView tvFeeStuDate = (TextView) contentView.findViewById(R.id.tv_fee_stu_date);
        final TextView tvFeeEduDate = (TextView) contentView.findViewById(R.id.tv_fee_edu_date);
        // Working copy of the start and end date strings in full yyyy-MM-dd HH:mm:ss form; the
        // date pickers change it and btDoEdit writes it to the item.
        final String[] dateCho = new String[]{feesItemList.get(position).getStudate(), feesItemList.get(position).getEdudate()};
        Button btDoEdit = (Button) contentView.findViewById(R.id.bt_do_edit);
        tvFeeName.setText(feesItemList.get(position).getObjname() + "[" + feesItemList.get(position).getIdchild() + "]");
        etFeePrice.setText(MaterialsDoubleToStringUtil.doubleToString(feesItemList.get(position).getBaseprice()));
        etFeeUnit.setText(feesItemList.get(position).getBaseunit());
        etFeeRatio.setText(feesItemList.get(position).getTaxratio() + "");
        etFeePeriod.setText(feesItemList.get(position).getPeriod() + "");
        etFeeBase.setText(MaterialsDoubleToStringUtil.doubleToString(feesItemList.get(position).getBasefee()));
        etFeeYear.setText(MaterialsDoubleToStringUtil.doubleToString(feesItemList.get(position).getYearfee()));
        tvFeeStuDate.setText(feesItemList.get(position).getStudate().substring(0, 10));
        tvFeeEduDate.setText(feesItemList.get(position).getEdudate().substring(0, 10));
        // Watchers are added only after the fields are filled, so the stored year fee is shown as
        // saved instead of being recomputed from period and base.
        etFeePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the price to two decimals by replacing the whole text. Example: "12.3456"
                // has the point at index 2 and length 7; 7 - 2 = 5 > 3, so it becomes "12.34". The
                // replace fires this watcher again, which then leaves the text alone.
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) {
                    return;
                } else if (str.contains(".")) {
                    int indexOfPoint = str.indexOf('.');
                    if (str.length() - indexOfPoint > 3) {
                        str = str.substring(0, indexOfPoint + 3);
                        s.replace(0, s.length(), str);
                    }
                }
            }
        });
        // Recomputes the year fee as period times base fee whenever the period changes. Example:
        // period 12 and base "150.5" give 1806. An empty base or a lone "." counts as 0; an empty
        // period leaves the year fee unchanged.
        etFeePeriod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) {
                    return;
                }
                int period = Integer.parseInt(str);
                String strbase = etFeeBase.getText().toString().trim();
                double yearfee = period * Double.parseDouble(PublicUtils.isEmpty(strbase) || ".".equals(strbase) ? "0" : strbase);
                etFeeYear.setText(MaterialsDoubleToStringUtil.doubleToString(yearfee));
            }
        });
        // Holds the tax ratio between 0 and 1: "1.5" becomes "1" and "-0.2" becomes "0". The
        // replacement fires the watcher again with a value in range, which returns. Empty text and
        // a lone "." are left alone so typing can go on.
        etFeeRatio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strratio = s.toString().trim();
                if (PublicUtils.isEmpty(strratio)) {
                    return;
                } else {
                    if (".".equals(strratio)) {
                        return;
                    }
                    double ratio = Double.parseDouble(strratio);
                    if (ratio > 1) {
                        s.replace(0, s.length(), "1");
                    } else if (ratio < 0) {
                        s.replace(0, s.length(), "0");
                    } else {
                        return;
                    }
                }
            }
        });
        etFeeBase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the base fee to two decimals like the price field, then sets the year fee
                // to base times period, with an empty period taken as 0. Example: "100.255"
                // becomes "100.25", and with period 4 the year fee becomes 401.
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) {
                    return;
                } else if (str.contains(".")) {
                    int indexOfPoint = str.indexOf('.');
                    if (str.length() - indexOfPoint > 3) {
                        str = str.substring(0, indexOfPoint + 3);
                        s.replace(0, s.length(), str);
                    }
                }
                // A lone "." is read as 0, so typing a leading point does not throw.
                double base = Double.parseDouble(".".equals(str) ? "0" : str);
                String strPeriod = etFeePeriod.getText().toString().trim();
                double yearfee = base * Integer.parseInt(PublicUtils.isEmpty(strPeriod) ? "0" : strPeriod);
                etFeeYear.setText(MaterialsDoubleToStringUtil.doubleToString(yearfee));
            }
        });
        // Only cuts the year fee to two decimals; editing it by hand does not change period or
        // base, and btDoEdit saves whatever this field shows.
        etFeeYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) {
                    return;
                } else if (str.contains(".")) {
                    int indexOfPoint = str.indexOf('.');
                    if (str.length() - indexOfPoint > 3) {
                        str = str.substring(0, indexOfPoint + 3);
                        s.replace(0, s.length(), str);
                    }
                }
            }
        });
        // Hides the keyboard, then shows a 240 dp high list of the unitList labels; choosing one
        // writes it into the unit field and closes the list.
        ivUnitChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起软键盘
                ((InputMethodManager) getMContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(etFeeUnit.getWindowToken(), 0);

                final View contentViewUnit = View.inflate(getMContext(), R.layout.popup_cks, null);
                int height = PublicUtils.dp2px(getMContext(), 240);
                final PopupWindow popWindowUnit = new PopupWindow(contentViewUnit, WindowManager.LayoutParams.WRAP_CONTENT, height);
                popWindowUnit.setOutsideTouchable(true);
                popWindowUnit.setFocusable(true);
                ListView lv = (ListView) contentViewUnit.findViewById(R.id.orgsper_lv);
                ChannelAdapter adapter = new ChannelAdapter(getMContext());
                adapter.setChList(unitList);
                adapter.notifyDataSetChanged();
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ChannelBean cb = unitList.get(position);
                        etFeeUnit.setText(cb.getChannelName());
                        popWindowUnit.dismiss();
                    }
                });
                // The background drawable lets the outside-touch setting dismiss the list; it is
                // then shown centred with an 80 px downward offset.
                popWindowUnit.setBackgroundDrawable(new BitmapDrawable());
                popWindowUnit.showAtLocation(contentViewUnit, Gravity.CENTER, 0, 80);
            }
        });
        // The dialog opens on the start date stored in the item; a choice is kept in dateCho and
        // the label until btDoEdit saves it.
        tvFeeStuDate.setOnClickListener(new View.OnClickListener() {
            //点击日期文本
            @Override
            public void onClick(View v) {
                try {
                    Date date = sdf.parse(feesItemList.get(position).getStudate());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    DatePickerDialog dpd = new DatePickerDialog(getMContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            Calendar cal = Calendar.getInstance();
                            // The start is set to the chosen day at 00:00:00.
                            cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                            tvFeeStuDate.setText(sdf.format(cal.getTime()).substring(0, 10));
                            dateCho[0] = sdf.format(cal.getTime());
                            try {
                                Date date = sdf.parse(dateCho[1]);
                                // Keeps the end at least thirty days after the start: if the gap
                                // is shorter, the end becomes one month after the new start, also
                                // at 00:00:00. Example: a start chosen ten days before the end
                                // moves the end to one month after that start.
                                if ((date.getTime() - cal.getTimeInMillis()) < MONTH_MILLISECONDS) {
                                    cal.add(Calendar.MONTH, 1);
                                    dateCho[1] = sdf.format(cal.getTime());
                                    tvFeeEduDate.setText(dateCho[1].substring(0, 10));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //后两个参数转换为记录的月份,日
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // Like the start picker, this dialog opens on the end date stored in the item, not on an
        // unsaved choice in dateCho.
        tvFeeEduDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Date date = sdf.parse(feesItemList.get(position).getEdudate());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    DatePickerDialog dpd = new DatePickerDialog(getMContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            Calendar cal = Calendar.getInstance();
                            // The end is set to the chosen day at 23:59:59; if it is less than
                            // thirty days after dateCho[0], the start moves to one month before
                            // the end and keeps 23:59:59.
                            cal.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                            tvFeeEduDate.setText(sdf.format(cal.getTime()).substring(0, 10));
                            dateCho[1] = sdf.format(cal.getTime());
                            try {
                                Date date = sdf.parse(dateCho[0]);
                                if ((cal.getTimeInMillis() - date.getTime()) < MONTH_MILLISECONDS) {
                                    cal.add(Calendar.MONTH, -1);
                                    dateCho[0] = sdf.format(cal.getTime());
                                    tvFeeStuDate.setText(dateCho[0].substring(0, 10));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //后两个参数转换为记录的月份,日
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Writes the popup's values into the item in a fixed order. An empty price stops here with
        // a toast before anything is saved; otherwise every later field is written, an empty unit
        // keeps the old unit, and empty period, base or year become 0.
        btDoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strprice = etFeePrice.getText().toString().trim();
                if (PublicUtils.isEmpty(strprice)) {
                    BToast.showText(getMContext(), "请输入单价");
                    return;
                } else {
                    // A lone "." in the price is saved as 0.
                    double price = Double.parseDouble(".".equals(strprice) ? "0" : strprice);
                    feesItemList.get(position).setBaseprice(price);
                }

                String strunit = etFeeUnit.getText().toString().trim();
                if (!PublicUtils.isEmpty(strunit)) {
                    feesItemList.get(position).setBaseunit(strunit);
                }

                String strratio = etFeeRatio.getText().toString().trim();
                Log.d(TAG, "strratio" + strratio);
                // An empty ratio, or a lone ".", is saved as 0.
                if (!PublicUtils.isEmpty(strratio)) {
                    double ratio = Double.parseDouble(".".equals(strratio) ? "0" : strratio);
                    feesItemList.get(position).setTaxratio(ratio);
                } else {
                    feesItemList.get(position).setTaxratio(0);
                }

                String strperiod = etFeePeriod.getText().toString().trim();
                if (!PublicUtils.isEmpty(strperiod)) {
                    int period = Integer.parseInt(strperiod);
                    feesItemList.get(position).setPeriod(period);
                } else {
                    feesItemList.get(position).setPeriod(0);
                }

                String strbase = etFeeBase.getText().toString().trim();
                double value = Double.parseDouble(PublicUtils.isEmpty(strbase) || ".".equals(strbase) ? "0" : strbase);
                feesItemList.get(position).setBasefee(value);

                String stryear = etFeeYear.getText().toString().trim();
                value = Double.parseDouble(PublicUtils.isEmpty(stryear) || ".".equals(stryear) ? "0" : stryear);
                feesItemList.get(position).setYearfee(value);

                // Dates come from dateCho, so picker choices reach the item only here.
                feesItemList.get(position).setStudate(dateCho[0]);
                feesItemList.get(position).setEdudate(dateCho[1]);
                // Clearing needEdit marks the item as set up; the dismiss then refreshes the list.
                feesItemList.get(position).setNeedEdit(false);
                popDatePicker.dismiss();
            }
        });
        //设置背景，点击“返回Back”也能使其消失
        Drawable drawable = getMContext().getDrawable(R.drawable.kinput_yi_bt_shape);
        popDatePicker.setBackgroundDrawable(drawable);
        //设置控件的位置.此时相对于屏幕居中
        popDatePicker.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    // Posts the user's session values and ids as a form to the GetUserBaseFeesByUser service and,
    // on success, appends the returned items to feesItemList and shows them. Without a network it
    // shows an error and returns before creating the adapter. OkHttp runs the callback off the UI
    // thread, so each outcome is wrapped in a Runnable and run with runOnUiThread.
    private void getAccountListHttp() {

        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            return;
        }

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        // conn and platform both carry Conn, and idusers carries iduser.
        FormBody.Builder builder = new FormBody.Builder();
        //自动将key转换成url编码字符串
        builder.add("conn", Conn)
                .add("platform", Conn)
                .add("ck", mCk)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens)
                .add("idhouse", idhouse)
                .add("idusers", iduser);

        FormBody body = builder.build();
        // The URL is Http, Service, Slash, Gateway, Slash and the service name joined in that
        // order, with Conn repeated as a query parameter.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetUserBaseFeesByUser + "?conn=" + Conn)
                .post(body).build();
        //发起网络请求并添加回调
        Call call = okHttpClient.newCall(request);
        // The adapter is made before the call starts, so the response handler and later
        // onActivityResult calls find it already created.
        if (feesItemAdapter == null) {
            feesItemAdapter = new FeesItemAdapter(getMContext());
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is logged and a failure message is shown.
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(getMContext(), "获取收费项列表失败");
                    }
                });

            }

            // Each branch below sets runnable, and it is posted once at the end; only the success
            // runnable touches the list and views.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Runnable runnable = null;
                if (response == null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取收费项列表失败");
                        }
                    };
                } else {
                    // string() reads the whole response body into memory at once.
                    final String responseJson = response.body().string();
                    Log.d(TAG, "获取收费项列表" + responseJson);
                    if (PublicUtils.isEmpty(responseJson)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(getMContext(), "获取收费项列表失败");
                            }
                        };
                    } else {
                        // A body that is not valid JSON for ResultOfListOfUserBaseFeesItem is
                        // caught and handled like a missing result.
                        ResultOfListOfUserBaseFeesItem parsed;
                        try {
                            parsed = mGson.fromJson(responseJson, ResultOfListOfUserBaseFeesItem.class);
                        } catch (JsonParseException e) {
                            parsed = null;
                        }
                        final ResultOfListOfUserBaseFeesItem resultList = parsed;
                        if (resultList == null) {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(getMContext(), "获取收费项列表失败");
                                }
                            };
                        } else {
                            final String msg = resultList.getMsg();
                            // Success needs both codes equal to 1; any other pair shows the
                            // failure toast with the server's msg.
                            if (1 == resultList.getCode() && 1 == resultList.getWsCode()) {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // lvObjs is null once the view is unbound, so a response
                                        // arriving after onDestroyView is dropped.
                                        if (lvObjs == null) {
                                            return;
                                        }
                                        // Loaded items are appended to feesItemList on the UI
                                        // thread only, so items already in the list stay. If both
                                        // codes are 1 but the list is still empty, only a message
                                        // is shown.
                                        feesItemList.addAll(resultList.getData());
                                        if (feesItemList.size() <= 0) {
                                            BToast.showText(getMContext(), "获取收费项列表失败" + msg);
                                            return;
                                        }
                                        // In "To" mode every item in the list, including ones
                                        // added before the load finished, gets the transfer's
                                        // target start and end dates.
                                        if ("To".equals(mode)) {
                                            for (ResultOfListOfUserBaseFeesItem.UserBaseFeesItem item :
                                                    feesItemList) {
                                                item.setStudate(transferSingleData.getTo_stdate());
                                                item.setEdudate(transferSingleData.getTo_endate());
                                            }
                                        }
                                        // setAdapter runs after the data is set; onActivityResult
                                        // later reuses this same adapter instance and its
                                        // handlers.
                                        feesItemAdapter.setData(feesItemList);
                                        feesItemAdapter.notifyDataSetChanged();
                                        lvObjs.setAdapter(feesItemAdapter);
                                        // A checkbox tap flips the row's chosen flag for the
                                        // delete button, and a row tap opens showItemEditPop for
                                        // that position.
                                        if ("To".equals(mode)) {
                                            feesItemAdapter.setSetItemCallBack(new FeesItemAdapter.SetItemCallBack() {
                                                @Override
                                                public void setCallBack(final int position, final CheckBox cbFeesCho, TextView tvFeesSta, TextView tvFeesCal) {
                                                    //设置点击事件
                                                    cbFeesCho.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            boolean isCho = feesItemList.get(position).isChosen();
                                                            cbFeesCho.setChecked(!isCho);
                                                            feesItemList.get(position).setChosen(!isCho);
                                                        }
                                                    });
                                                }
                                            });
                                            lvObjs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    showItemEditPop(position);
                                                }
                                            });
                                        } else {
                                            feesItemAdapter.setSetItemCallBack(new FeesItemAdapter.SetItemCallBack() {
                                                @Override
                                                public void setCallBack(final int position, final CheckBox cbFeesCho, TextView tvFeesSta, TextView tvFeesCal) {
                                                    cbFeesCho.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }
                                };
                            } else {
                                // Server-reported failure; msg is appended to the toast text.
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(getMContext(), "获取收费项列表失败" + msg);
                                    }
                                };
                            }
                        }
                    }
                }
                // Posts the chosen outcome to the UI thread, where views and feesItemList are
                // changed.
                mActivity.runOnUiThread(runnable);
            }
        });
    }

}
