/*
 * Shows one contact's details passed in through the launching Intent, lets the user edit the
 * editable fields or pick a department from a popup list, and sends either an update or a delete
 * to a server endpoint. initView reads session values from the "user" shared preferences and the
 * contact fields from Intent extras, then fills the views. onViewClicked validates the form and
 * calls SynchronousHttp with "upd" or "del". SynchronousHttp posts a one-item staff list plus the
 * session values as JSON. Its callback switches to the UI thread to close the progress dialog and
 * show a toast, and on success sets a result chosen by intent_type and finishes.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.DepAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ClockinBean;
import renterix.com.raworkapp_android.model.bean.GetPhoneListBean;
import renterix.com.raworkapp_android.model.bean.SyncPhoneListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class BookInfoEditActivity extends BaseActivity {
    private static final String TAG = "BookInfoEditActivity";
    /**
     * Keys for the "user" shared preferences file read in initView; the last two are the state
     * values sent with the request and compared again in the success callback.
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
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_SYNC_STATE_UPD = "upd";
    private final String ProjectConstant_SYNC_STATE_DEL = "del";

    /**
     * Read from the DB manager when the activity object is constructed, before initView runs;
     * SynchronousHttp joins them as Http + Service + Slash + Gateway + Slash + SyncPhoneList +
     * "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String SyncPhoneList = DBManagerSingletonUtil.getDBManager().qurey("SyncPhoneList");

    private Context mContext;
    /**
     * Session values from shared preferences; SynchronousHttp copies them into the request body,
     * and any key that is missing stays null.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    private String Ck;
    /**
     * Identifies the contact being edited. Save sends a request only when it is non-empty, while
     * delete sends it without checking.
     */
    private String idstaff;

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.book_image)
    ImageView bookImage;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.tv_bumen)
    TextView tvBumen;
    @BindView(R.id.et_zhiwei)
    EditText etZhiwei;
    @BindView(R.id.et_dh1)
    EditText etDh1;
    @BindView(R.id.et_dh2)
    EditText etDh2;
    @BindView(R.id.et_zuoji)
    EditText etZuoji;
    @BindView(R.id.et_dzyj)
    EditText etDzyj;
    @BindView(R.id.et_dizhi)
    EditText etDizhi;

    /**
     * Start as the Intent extras. A save click overwrites the editable ones from the views before
     * the request. pername and image are never taken from the form, so they are sent back
     * unchanged.
     */
    private String pername;
    private String image;
    private String department;
    private String rolename;
    private String contact_tel1;
    private String contact_tel2;
    private String special_tel;
    private String email;
    private String address;
    /**
     * Defaults to 0 when the extra is absent. 10 gives plain result codes, 12 gives result codes
     * plus returned data, and any other value sets no result but still finishes on success.
     */
    private int intent_type;
    /**
     * Stays null when the "org_list" extra is empty; the department popup opens only while it
     * holds at least one entry.
     */
    private List<GetPhoneListBean.DataBean.OrglistBean> orglist;

    @Override
    public int initLayout() {
        return R.layout.activity_bookinfo_edit;
    }

    @Override
    public void initView() {
        // Kept for the toasts shown from the network callbacks' Runnables.
        mContext = this;
        // Binding must come before the first use of tvTitle and the other @BindView fields below,
        // which are null until then.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.atten_editor);
        etZuoji.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // A key missing from the file yields the null default; Gson leaves null fields out of the
        // JSON by default, so they are not sent at all.
        SharedPrefUtil sp = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sp.getString(ProjectConstant_CODE, null);
        Service = sp.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sp.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sp.getPrimitiveString(ProjectConstant_CONN, null);
        exitcode = sp.getString(ProjectConstant_EXITCODE, null);
        Ck = sp.getString(ProjectConstant_CK, null);
        name = sp.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sp.getString(ProjectConstant_AUTH, null);
        accesstokens = sp.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sp.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        // Missing string extras come back null. setText(null) shows an empty field, so a save then
        // reads "" for it.
        Intent intent = getIntent();
        idstaff = intent.getStringExtra("idstaff");
        pername = intent.getStringExtra("name");
        image = intent.getStringExtra("image");
        department = intent.getStringExtra("department");
        rolename = intent.getStringExtra("rolename");
        contact_tel1 = intent.getStringExtra("contact_tel1");
        contact_tel2 = intent.getStringExtra("contact_tel2");
        special_tel = intent.getStringExtra("special_tel");
        email = intent.getStringExtra("email");
        address = intent.getStringExtra("address");
        String org_list = intent.getStringExtra("org_list");
        intent_type = intent.getIntExtra("intent_type",0);

        bookName.setText(pername);
        // An empty or null image URL falls back to the bundled mopoicon drawable so the image view
        // never stays blank.
        if (!PublicUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(bookImage);
        } else {
            Glide.with(this).load(R.mipmap.mopoicon).into(bookImage);
        }
        tvBumen.setText(department);
        etZhiwei.setText(rolename);
        etDh1.setText(contact_tel1);
        etDh2.setText(contact_tel2);
        etZuoji.setText(special_tel);
        etDzyj.setText(email);
        etDizhi.setText(address);

        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build OrglistBean objects instead of maps. Malformed JSON makes fromJson throw here.
        if(!PublicUtils.isEmpty(org_list)){
            Gson gson = new Gson();
            orglist = gson.fromJson(org_list, new TypeToken<List<GetPhoneListBean.DataBean.OrglistBean>>() {
            }.getType());
        }
    }

    @Override
    public void initData() {

    }

    /**
     * One handler for the four clickable views, dispatched by view id.
     */
    @OnClick({R.id.ll_bumen, R.id.btn_preserve, R.id.tv_delete, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                // Delete skips validation and the idstaff check and sends the field values as they
                // currently are. These are the Intent values, or the values read by an earlier
                // save click.
                SynchronousHttp(ProjectConstant_SYNC_STATE_DEL);
                break;
            case R.id.ll_bumen:
                // Without organisation data the department row does nothing, so the popup never
                // shows an empty list.
                if (orglist != null && orglist.size() > 0) {
                    depSearchPopup();
                }
                break;
            case R.id.btn_preserve:
                // The fields are overwritten even when validation below fails, so a later delete
                // sends these edited values.
                department = tvBumen.getText().toString().trim();
                rolename = etZhiwei.getText().toString().trim();
                contact_tel1 = etDh1.getText().toString().trim();
                contact_tel2 = etDh2.getText().toString().trim();
                special_tel = etZuoji.getText().toString().trim();
                email = etDzyj.getText().toString().trim();
                address = etDizhi.getText().toString().trim();

                // Each of the two phones and the email may be empty, but a non-empty value must
                // pass its check. The first failing check shows its toast and no request is made.
                // For example, a valid tel1 with a non-empty tel2 that isMobile rejects stops at
                // the phone_num_incorrect toast.
                if (PublicUtils.isEmpty(contact_tel1) || PublicUtils.isMobile(contact_tel1)) {
                    if (PublicUtils.isEmpty(contact_tel2) || PublicUtils.isMobile(contact_tel2)) {
                        if (PublicUtils.isEmpty(email) || PublicUtils.isEmail(email)) {
                            // With an empty idstaff a valid save ends silently with no request and
                            // no message.
                            if (!PublicUtils.isEmpty(idstaff)) {
                                SynchronousHttp(ProjectConstant_SYNC_STATE_UPD);
                            }
                            // Leaves the switch so the error toasts in the else branches are
                            // skipped.
                            break;
                        } else {
                            BToast.showText(mContext, getString(R.string.mailbox_incorrect));
                        }
                    } else {
                        BToast.showText(mContext, getString(R.string.phone_num_incorrect));
                    }
                } else {
                    BToast.showText(mContext, getString(R.string.phone_num_incorrect));
                }
                break;
        }

    }

    private void depSearchPopup() {
        View popupView = View.inflate(this, R.layout.popup_cks, null);
        // The height is fixed at 400 dp converted to pixels while the width wraps the list, so a
        // long list scrolls inside the popup.
        int h = PublicUtils.dp2px(this, 400);
        int w = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popup = new PopupWindow(popupView, w, h);
        popup.setOutsideTouchable(true);//点击外面的时候关闭popup
        PublicUtils.attributes(this, 0.4f);//设置屏幕透明度
        popup.setFocusable(true);
        // The dismiss listener is the only place the 0.4 dimming is undone, so every way of
        // closing the popup must pass through dismiss.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(BookInfoEditActivity.this, 1f);//恢复屏幕透明度
            }
        });
        // The adapter is attached only when orglist has entries, which the caller already ensures.
        ListView mOrgsper_lv = (ListView) popupView.findViewById(R.id.orgsper_lv);
        DepAdapter adapter = new DepAdapter(this);
        if (orglist != null && orglist.size() > 0) {
            adapter.setData(orglist);
            mOrgsper_lv.setAdapter(adapter);
        }
        // A PopupWindow needs a background to react to outside touches and the back key on older
        // Android versions, hence the empty BitmapDrawable.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        mOrgsper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes orglist directly because the adapter was given that same list.
                // The choice only changes tvBumen, which a save click reads back into department.
                String dep = orglist.get(position).getOrganize();
                tvBumen.setText(dep);
                popup.dismiss();
            }
        });
    }

    /**
     * 同步
     */
    private void SynchronousHttp(final String state) {
        // When offline only a toast is shown; no progress dialog is opened and nothing is sent.
        boolean net = NetUtils.isNetworkConnected(this);
        if (!net) {
            BToast.showText(this, getResources().getString(R.string.error_net));
        } else {
            // Opened before the request. Every callback branch below dismisses it on the UI
            // thread, so a branch without dismissProgress would leave it on screen.
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            // The endpoint takes a list, but one entry is sent, carrying the requested state of
            // "upd" or "del".
            List<SyncPhoneListBean.StafflistBean> staffList = new ArrayList<>();
            SyncPhoneListBean.StafflistBean stafflistBean = new SyncPhoneListBean.StafflistBean();
            stafflistBean.setIdstaff(idstaff);
            stafflistBean.setStaffname(pername);
            stafflistBean.setOrganize(department);
            stafflistBean.setRolename(rolename);
            stafflistBean.setAvatar(image);
            stafflistBean.setContact_tel1(contact_tel1);
            stafflistBean.setContact_tel2(contact_tel2);
            stafflistBean.setSpecial_tel(special_tel);
            stafflistBean.setEmail(email);
            stafflistBean.setAddress(address);
            stafflistBean.setState(state);
            staffList.add(stafflistBean);
            Gson g = new Gson();
            SyncPhoneListBean syncPhoneListBean = new SyncPhoneListBean();
            syncPhoneListBean.setStafflist(staffList);
            // Both platform and conn take the Conn preference value.
            syncPhoneListBean.setPlatform(Conn);
            syncPhoneListBean.setConn(Conn);
            syncPhoneListBean.setCk(Ck);
            // userCode comes from the "code" preference and code from the "exitcode" preference;
            // the names differ on purpose in the mapping.
            syncPhoneListBean.setUserCode(code);
            syncPhoneListBean.setCode(exitcode);
            syncPhoneListBean.setName(name);
            syncPhoneListBean.setDevicecode(devicecode);
            syncPhoneListBean.setAccesstokens(accesstokens);
            syncPhoneListBean.setAuth(Auth);
            String jsons = g.toJson(syncPhoneListBean);
            // Conn also appears as a query parameter, so a null Conn yields the text "null" in the
            // URL.
            OkHttpUtils.build().postOkHttp(Http + Service + Slash + Gateway + Slash + SyncPhoneList + "?conn=" + Conn, jsons)
                    .setCallback(new OkHttpUtils.OkHttpCallback() {
                        // Callbacks run off the UI thread, hence each branch posts its work with
                        // runOnUiThread. A timeout has its own message, while connection failures
                        // and all other errors share connection_out.
                        @Override
                        public void onError(Exception e) {
                            //连接超时
                            if (e instanceof SocketTimeoutException) {
                                BookInfoEditActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(BookInfoEditActivity.this, getResources().getString(R.string.connection_timedout));
                                    }
                                });
                            }
                            //连接失败
                            else if (e instanceof ConnectException) {
                                BookInfoEditActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(BookInfoEditActivity.this, getResources().getString(R.string.connection_out));
                                    }
                                });
                            } else {
                                BookInfoEditActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(BookInfoEditActivity.this, getResources().getString(R.string.connection_out));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, "同步 -- " + response);

                            // When the response does not parse into a ClockinBean, only the
                            // progress dialog is closed.
                            ClockinBean clockinBean = GsonUtil.GsonToBean(response, ClockinBean.class);
                            if (clockinBean != null) {

                                // Declared final so the Runnables below can read them; this code
                                // shadows the session field of the same name.
                                final int code = clockinBean.getCode();
                                final int wsCode = clockinBean.getWsCode();
                                final String msg = clockinBean.getMsg();
                                // Success needs both code and wsCode equal to 1. Any other pair
                                // shows the server's msg and keeps the screen open for another
                                // try.
                                if (code == 1 && wsCode == 1) {
                                    BookInfoEditActivity.this.runOnUiThread(new Runnable() {
                                        // Stays null if state were neither value; only "upd" and
                                        // "del" are ever passed in.
                                        public String msgs;

                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            if (ProjectConstant_SYNC_STATE_UPD.equals(state)) {
                                                msgs = getString(R.string.save_successfully);
                                            } else if (ProjectConstant_SYNC_STATE_DEL.equals(state)) {
                                                msgs = getString(R.string.delete_successfully);
                                            }
                                            BToast.showText(mContext, msgs);
                                            // intent_type 10 gets result 100 after an update and
                                            // 110 after a delete, with no data.
                                            if(intent_type == 10){
                                                if (ProjectConstant_SYNC_STATE_UPD.equals(state)) {
                                                    setResult(100);
                                                } else if (ProjectConstant_SYNC_STATE_DEL.equals(state)) {
                                                    setResult(110);
                                                }
                                            }else if(intent_type == 12){
                                                Log.e(TAG, "state ------ " + state);
                                                // intent_type 12 gets result 31 with the saved
                                                // values and edits_type 6 after an update, and 32
                                                // with no data after a delete.
                                                if (ProjectConstant_SYNC_STATE_UPD.equals(state)) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("department", department);
                                                    intent.putExtra("rolename", rolename);
                                                    intent.putExtra("contact_tel1", contact_tel1);
                                                    intent.putExtra("contact_tel2", contact_tel2);
                                                    intent.putExtra("special_tel", special_tel);
                                                    intent.putExtra("email", email);
                                                    intent.putExtra("address", address);
                                                    intent.putExtra("edits_type", 6);
                                                    setResult(31, intent);
                                                } else if (ProjectConstant_SYNC_STATE_DEL.equals(state)) {//删除关注
                                                    setResult(32);
                                                }
                                            }
                                            // Every successful request closes the screen, whatever
                                            // intent_type is.
                                            finish();
                                        }
                                    });

                                } else {//数据有问题
                                    // Server-side rejection: msg may be null if the response
                                    // lacked it, and the toast is still shown.
                                    BookInfoEditActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            BToast.showText(mContext, msg);
                                        }
                                    });
                                }
                            } else {
                                // Reached when GsonUtil could not build a ClockinBean from the
                                // response.
                                BookInfoEditActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                    }
                                });
                            }

                        }
                    });
        }


    }

}
