/*
 * Shows the organisation's staff as a pinyin-sorted contact list with a letter index and check
 * boxes, and uploads the staff the user picks. initView reads session values from shared
 * preferences and posts a form request for the staff, organisation and membership lists. The
 * OkHttp callback stores those lists and signals mHandler, which on the main thread joins staff to
 * department names and builds Contact rows. It then converts them to sorted pinyin entries on an
 * io thread before filling the adapter. Row callbacks and the select-all box maintain
 * staff_select, which the save button posts as JSON; success returns result code 120 and closes
 * the screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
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
import renterix.com.raworkapp_android.common.stickyheader.StickyHeaderDecoration;
import renterix.com.raworkapp_android.model.adapter.ContactAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ClockinBean;
import renterix.com.raworkapp_android.model.bean.DepBean;
import renterix.com.raworkapp_android.model.bean.GetPhoneListBean;
import renterix.com.raworkapp_android.model.bean.SyncPhoneListBean;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyin;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinFactory;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinIndex;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinIndexFactory;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.TestUtils;
import renterix.com.raworkapp_android.view.search.CharIndexView;
import renterix.com.raworkapp_android.view.search.Contact;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddBookActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    // 显示字母
    private TextView tv_index;
    protected final String TAG = getClass().getSimpleName();

    private RecyclerView rv_main;
    private CharIndexView iv_main;

    private ContactAdapter adapter;
    /**
     * Backing list shared with ContactAdapter and the letter index; it is filled only on the main
     * thread from an already sorted list, so its order follows first letters, which
     * onCharIndexChanged relies on.
     */
    private ArrayList<CNPinyin<Contact>> contactList=new ArrayList<>();
    /**
     * Plain Contact rows rebuilt in message 0 and handed to the pinyin conversion that runs on an
     * io thread.
     */
    private List<Contact> contactListutils=new ArrayList<Contact>();
    /**
     * Kept so onDestroy can cancel the pinyin conversion before it delivers to a destroyed screen.
     */
    private Subscription subscription;
    /**
     * Join rows of department code, department name and staff id, built from orglist and
     * orgstaffs; used only to copy department names onto stafflist entries.
     */
    private List<DepBean> dep_person;
    /**
     * These three lists are assigned on the OkHttp callback thread just before message 0 is sent,
     * and are read by the handler and the select-all listener on the main thread.
     */
    private List<GetPhoneListBean.DataBean.OrglistBean> orglist;
    private List<GetPhoneListBean.DataBean.OrgstaffsBean> orgstaffs;
    private List<GetPhoneListBean.DataBean.StafflistBean> stafflist;

    /**
     * Staff chosen for upload; every entry added here carries the SYNC_STATE_INS value as its
     * state.
     */
    private List<SyncPhoneListBean.StafflistBean> staff_select;

    /**
     * Set to true just before an item callback changes the master box in code, so the master
     * listener skips rewriting every row's check flag; that listener resets it to false.
     */
    public boolean mIsFromItem = false;
    private SharedPrefUtil sps;
    /**
     * 0 after the master box is checked, 1 after any row removal; while it is 1, unchecking the
     * master box leaves staff_select as it is.
     */
    private int reduce=0;

    /**
     * Each ProjectConstant_ string is looked up from the DB manager when the activity object is
     * constructed, and initView then uses it as the preference file name or as a preference key.
     */
    private String ProjectConstant_USER_SHARED = DBManagerSingletonUtil.getDBManager().qurey("USER_SHARED");
    private String ProjectConstant_CODE = DBManagerSingletonUtil.getDBManager().qurey("CODE");
    private String code;
    private String ProjectConstant_SERVICE = DBManagerSingletonUtil.getDBManager().qurey("SERVICE");
    private String ProjectConstant_GATEWAY = DBManagerSingletonUtil.getDBManager().qurey("GATEWAY");

    private String ProjectConstant_CONN = DBManagerSingletonUtil.getDBManager().qurey("CONN");
    private String ProjectConstant_EXITCODE = DBManagerSingletonUtil.getDBManager().qurey("EXITCODE");

    private String ProjectConstant_CK = DBManagerSingletonUtil.getDBManager().qurey("CK");
    private String ProjectConstant_NAME = DBManagerSingletonUtil.getDBManager().qurey("NAME");
    private String ProjectConstant_AUTH = DBManagerSingletonUtil.getDBManager().qurey("AUTH");
    private String ProjectConstant_ACCESSTOKENS = DBManagerSingletonUtil.getDBManager().qurey("ACCESSTOKENS");
    private String ProjectConstant_DEVICECODE = DBManagerSingletonUtil.getDBManager().qurey("DEVICECODE");
    private String ProjectConstant_SYNC_STATE_INS = DBManagerSingletonUtil.getDBManager().qurey("SYNC_STATE_INS");

    /**
     * Session values filled in initView and sent with both the list request and the upload
     * request.
     */
    private String Conn;
    private String Service;
    private String Gateway;
    private String exitcode;
    private String Ck;
    private String name;
    private String devicecode;
    private String accesstokens;
    private String Auth;

    /**
     * URL pieces joined in the order Http, Service, Slash, Gateway, Slash, endpoint name, then
     * "?conn=" plus Conn.
     */
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private String GetPhoneList = DBManagerSingletonUtil.getDBManager().qurey("GetPhoneList");
    private String SyncPhoneList = DBManagerSingletonUtil.getDBManager().qurey("SyncPhoneList");

    /**
     * Created during construction on the main thread, so handleMessage runs there; what 0 means
     * the staff lists arrived, 1 means the load ended without usable data.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SYSDiaLogUtils.dismissProgress();
                    // Both lists are emptied first so that loading again does not append a second
                    // copy of every row.
                    contactListutils.clear();
                    contactList.clear();
                    // Stores the organisation list as JSON under "depBean" in the user preference
                    // file before the join.
                    String json = GsonUtil.GsonString(orglist);
                    sps.putString("depBean", json);
                    sps.commit();
                    // Nested join on org code; for example, an org with code "01" named Sales and
                    // an orgstaffs row ("01", staff 7) yield one DepBean (Sales, "01", 7).
                    if(orglist!=null&&orglist.size()>0){
                        for(int i=0;i<orglist.size();i++){
                            for(int j=0;j<orgstaffs.size();j++){
                                if(orglist.get(i).getOrgcode().equals(orgstaffs.get(j).getOrgcode())){
                                    DepBean depBean=new DepBean();
                                    depBean.setDepname(orglist.get(i).getOrganize());
                                    depBean.setPersonid(orgstaffs.get(j).getIdstaff());
                                    depBean.setDepid(orglist.get(i).getOrgcode());
                                    dep_person.add(depBean);
                                }
                            }
                        }
                    }
                    // Copies department names onto staff by id; continuing the example, the
                    // stafflist entry for staff 7 gets organize Sales, and a staff in several orgs
                    // ends with the name from the last matching join row.
                    for(int i=0;i<dep_person.size();i++){
                        for(int k=0;k<stafflist.size();k++){
                            if(dep_person.get(i).getPersonid().equals(stafflist.get(k).getIdstaff())){
                                stafflist.get(k).setOrganize(dep_person.get(i).getDepname());
                            }
                        }
                    }
                    // Each staff entry becomes one Contact carrying id, name, avatar, department,
                    // role, phone, email and address in that order.
                    if (stafflist != null && stafflist.size() > 0) {

                        for (int i = 0; i < stafflist.size(); i++) {
                            String staffcode = stafflist.get(i).getIdstaff();
                            String staffname = stafflist.get(i).getStaffname();
                            String organize = stafflist.get(i).getOrganize();
                            String avatar = stafflist.get(i).getAvatar();
                            String rolename = stafflist.get(i).getRolename();
                            String contact_tel1 = stafflist.get(i).getContact_tel();
                            String email = stafflist.get(i).getEmail();
                            String address = stafflist.get(i).getAddress();

                            Contact contact = new Contact(staffcode, staffname,avatar,organize, rolename,
                                    contact_tel1, email, address);
                            contactListutils.add(contact);
                        }
                    }
                    // The pinyin conversion and sort run on an io thread, and the result is
                    // delivered on the main thread, where the adapter may be touched.
                    subscription = Observable.create(new Observable.OnSubscribe<List<CNPinyin<Contact>>>() {
                        @Override
                        public void call(Subscriber<? super List<CNPinyin<Contact>>> subscriber) {

                            if (!subscriber.isUnsubscribed()) {
                                ArrayList<CNPinyin<Contact>> _contactList =
                                        CNPinyinFactory.<Contact>createCNPinyinList(TestUtils.contactList(AddBookActivity.this,contactListutils));
                                // Sorts by CNPinyin's natural ordering, which gives the list its
                                // letter grouping for headers and the index.
                                Collections.sort(_contactList);
                                subscriber.onNext(_contactList);
                                subscriber.onCompleted();
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<CNPinyin<Contact>>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(List<CNPinyin<Contact>> cnPinyins) {
                                    // contactList is the adapter's own list, so adding to it and
                                    // notifying is enough to show the rows.
                                    contactList.addAll(cnPinyins);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                    break;
                // Failure path only closes the progress dialog; no message is shown here.
                case 1:
                    SYSDiaLogUtils.dismissProgress();
                    break;

            }
        }

    };

    @Override
    public void initView() {
        // Binding must come before the bound views below are used.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.add_perbook);
        dep_person=new ArrayList<>();
        staff_select=new ArrayList<>();
        rv_main = (RecyclerView) findViewById(R.id.rv_main);
        iv_main = (CharIndexView) findViewById(R.id.iv_main);
        tv_index = (TextView) findViewById(R.id.tv_index);
        // Replaces the check mark with a transparent drawable, so the master box shows only its
        // text, which the listener switches between cancel and select-all.
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Keys that getString reads and keys that getPrimitiveString reads are kept apart; each
        // value must be read with the same call it is read with here.
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // Starts the staff list request as soon as the session values are loaded.
        getPhoneListHttp();
    }

    @Override
    public void initData() {
        // Final so the index listener can scroll with it.
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_main.setLayoutManager(manager);

        iv_main.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onCharIndexSelected(String c) {
                // A null letter hides the large letter overlay; any other letter shows it.
                if (c == null) {
                    tv_index.setVisibility(View.INVISIBLE);
                    return;
                }
                tv_index.setVisibility(View.VISIBLE);
                tv_index.setText(c);
            }

            @Override
            public void onCharIndexChanged(char c) {
                // Scans for the first entry whose first char equals c and puts it at the top; for
                // example, pressing 'L' scrolls to the first L contact, and a letter with no
                // contacts leaves the list where it is.
                for (int i = 0; i < contactList.size(); i++) {
                    if (contactList.get(i).getFirstChar() == c) {
                        manager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
        // Keeps the master box in step with row changes: a checked row checks the master box, and
        // an unchecked row unchecks it only if it was checked, both flagged with mIsFromItem.
        adapter = new ContactAdapter(contactList, this, new AllCheckListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Cases: row checked sets the master box true; row unchecked with the master box
                // checked sets it false; row unchecked with the master box already clear does
                // nothing.
                if (isChecked || checkBox.isChecked()) {
                    if (!isChecked && checkBox.isChecked()) {
                        mIsFromItem = true;
                        checkBox.setChecked(false);
                    } else if (isChecked) {
                        mIsFromItem = true;
                        checkBox.setChecked(true);
                    }
                }
            }
        });

        // Tells RecyclerView to treat the adapter's item ids as stable across data changes.
        adapter.setHasStableIds(true);
        rv_main.setAdapter(adapter);
        // Draws sticky letter headers using group data supplied by the adapter.
        rv_main.addItemDecoration(new StickyHeaderDecoration(adapter));
        // Runs both for taps and for setChecked calls from the row callback; staff_select is
        // updated in every case, and only the loop that rewrites all row flags is skipped for
        // row-driven changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean newState) {
                // Checking rebuilds staff_select from the whole stafflist and resets reduce, so it
                // holds one entry per staff with the SYNC_STATE_INS state.
                if (newState) {
                    reduce=0;
                    checkBox.setText(R.string.cancel);
                    if(staff_select!=null&&staff_select.size()>0){
                        staff_select.clear();
                    }
                    if(stafflist!=null&&stafflist.size()>0){
                        for(int i=0;i<stafflist.size();i++){
                            SyncPhoneListBean.StafflistBean staff=new SyncPhoneListBean.StafflistBean();
                            staff.setIdstaff(stafflist.get(i).getIdstaff());
                            staff.setStaffname(stafflist.get(i).getStaffname());
                            staff.setOrganize(stafflist.get(i).getOrganize());
                            staff.setRolename(stafflist.get(i).getRolename());
                            staff.setAvatar(stafflist.get(i).getAvatar());
                            staff.setContact_tel1(stafflist.get(i).getContact_tel());
                            staff.setEmail(stafflist.get(i).getEmail());
                            staff.setAddress(stafflist.get(i).getAddress());
                            staff.setState(ProjectConstant_SYNC_STATE_INS);
                            staff_select.add(staff);
                        }
                    }
                } else {
                    checkBox.setText(R.string.all_choose);
                    // After a row removal reduce is 1, so unchecking keeps the individually chosen
                    // staff instead of clearing them.
                    if(reduce!=1){
                        if(staff_select!=null&&staff_select.size()>0){
                            staff_select.clear();
                        }
                    }

                }
                // Row-driven change: the rows already show their own state, so the bulk update
                // below is skipped.
                if (mIsFromItem) {
                    mIsFromItem = false;
                    return;
                }

                // Sets every row's flag to the master state and redraws the whole list.
                for (CNPinyin<Contact> info : contactList) {
                    info.data.setIscheck(newState);
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setAddOnItemClickListener(new ContactAdapter.AddListener() {
            @Override
            public void onAddItemClick(SyncPhoneListBean.StafflistBean staffs) {
                // Copies the clicked row into a new bean tagged with the SYNC_STATE_INS state; it
                // is appended without checking whether the same idstaff is already in
                // staff_select.
                SyncPhoneListBean.StafflistBean staff=new SyncPhoneListBean.StafflistBean();
                staff.setIdstaff(staffs.getIdstaff());
                staff.setStaffname(staffs.getStaffname());
                staff.setOrganize(staffs.getOrganize());
                staff.setRolename(staffs.getRolename());
                staff.setAvatar(staffs.getAvatar());
                staff.setContact_tel1(staffs.getContact_tel1());
                staff.setContact_tel2(staffs.getContact_tel2());
                staff.setSpecial_tel(staffs.getSpecial_tel());
                staff.setEmail(staffs.getEmail());
                staff.setAddress(staffs.getAddress());
                staff.setState(ProjectConstant_SYNC_STATE_INS);
                staff.setTelphone(staffs.getTelphone());
                staff_select.add(staff);
            }
        });
        adapter.setReduceOnItemClickListener(new ContactAdapter.ReduceListener() {
            @Override
            public void onReduceItemClick(SyncPhoneListBean.StafflistBean staffs) {
                // Marks that a row was removed, which keeps staff_select when the master box is
                // unchecked afterwards.
                reduce=1;
                if(staff_select!=null&&staff_select.size()>0){
                    // Removes entries whose idstaff equals the clicked row's idstaff.
                    for(int i=0;i<staff_select.size();i++){
                        String idstaff=staffs.getIdstaff();
                        if(idstaff.equals(staff_select.get(i).getIdstaff())){
                            staff_select.remove(i);
                        }
                    }
                }

            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.activity_add_book;
    }

    @OnClick({R.id.btn_preserve, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_preserve:
                // Uploads only when at least one staff is selected; otherwise it shows a prompt to
                // add contacts.
                if (staff_select != null && staff_select.size() > 0) {
                    SynchronousHttp(staff_select);
                } else {
                    BToast.showText(this,getString(R.string.please_add_contacts));
                }
                break;
        }

    }

    /**
     * Fetches staff, organisation and membership lists; returns at once with a toast when no
     * network is connected, otherwise shows a blocking progress dialog that every outcome closes.
     */
    private void getPhoneListHttp() {

        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(
                    R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // Session values go as form fields, with Conn sent both as Conn and as platform;
        // FormBody.Builder.add rejects null, so each of these must have been found in preferences.
        builder.add("Conn", Conn).
                add("platform", Conn).
                add("accesstokens", accesstokens).
                add("UserCode", code).
                add("Code", exitcode).
                add("ck", Ck).
                add("devicecode", devicecode).
                add("name", name).
                add("Auth", Auth);
        RequestBody requestBody = builder.build();
        // Posts to the GetPhoneList endpoint, with Conn also repeated in the query string.
        Request request = new Request.Builder().
                url(Http + Service + Slash + Gateway + Slash + GetPhoneList + "?conn=" + Conn).
                post(requestBody).
                build();
        // OkHttp runs these callbacks on a background thread, so UI work goes through
        // runOnUiThread or mHandler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout shows the timed-out text; a refused connection and any other IO error
                // both show the connection-out text.
                if (e instanceof SocketTimeoutException) {
                    AddBookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AddBookActivity.this,
                                    getResources().getString(
                                            R.string.connection_timedout));
                        }
                    });
                } else if (e instanceof ConnectException) {
                    AddBookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AddBookActivity.this,
                                    getResources().getString(
                                            R.string.connection_out));
                        }
                    });
                } else {
                    AddBookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AddBookActivity.this,
                                    getResources().getString(
                                            R.string.connection_out));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Null response, empty body and unparsable JSON each send message 1, which closes
                // the dialog silently.
                if (response == null) {
                    mHandler.sendEmptyMessage(1);
                    return;
                }

                String JsonDate = response.body().string();
                if (PublicUtils.isEmpty(JsonDate)) {
                    mHandler.sendEmptyMessage(1);
                    return;
                }

                GetPhoneListBean myPagerEntity = GsonUtil.GsonToBean(JsonDate, GetPhoneListBean.class);
                if (myPagerEntity == null) {
                    mHandler.sendEmptyMessage(1);
                    return;
                }

                int flag = myPagerEntity.getCode();
                int ws_code= myPagerEntity.getWsCode();
                // Success needs both code and wsCode equal to 1; any other pair sends message 1.
                if (flag==1&&ws_code==1) {
                    stafflist = myPagerEntity.getData().getStafflist();
                    orglist=myPagerEntity.getData().getOrglist();
                    orgstaffs=myPagerEntity.getData().getOrgstaffs();
                    // The three lists are set before the message is sent, so the handler sees them
                    // when it runs.
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }
    /**
     * Sends the selected staff with the session values as one JSON body; it returns with a toast
     * when offline and otherwise shows the progress dialog until a reply arrives.
     */
    private void SynchronousHttp(List<SyncPhoneListBean.StafflistBean> staff_select) {

        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(
                    R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        Gson gson = new Gson();
        SyncPhoneListBean myPagerEntity = new SyncPhoneListBean();
        myPagerEntity.setStafflist(staff_select);
        myPagerEntity.setPlatform(Conn);
        myPagerEntity.setConn(Conn);
        myPagerEntity.setCk(Ck);

        myPagerEntity.setUserCode(code);
        myPagerEntity.setCode(exitcode);
        myPagerEntity.setName(name);
        myPagerEntity.setDevicecode(devicecode);
        myPagerEntity.setAccesstokens(accesstokens);
        myPagerEntity.setAuth(Auth);
        // Gson serialises the bean's fields, including the staff list, into the request JSON.
        String json = gson.toJson(myPagerEntity);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder().
                url(Http + Service + Slash + Gateway + Slash + SyncPhoneList+"?conn="+Conn).
                post(body).
                build();
        // Failure handling matches the list request except that only a timeout gets its own text.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException) {
                    AddBookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AddBookActivity.this,
                                    getResources().getString(
                                            R.string.connection_timedout));
                        }
                    });
                } else {
                    AddBookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AddBookActivity.this,
                                    getResources().getString(
                                            R.string.connection_out));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }

                String JsonDate = response.body().string();
                // A reply that cannot be parsed only closes the dialog.
                ClockinBean myPagerEntity = GsonUtil.GsonToBean(JsonDate, ClockinBean.class);
                if (myPagerEntity == null) {
                    AddBookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                        }
                    });
                    return;
                }

                int flag = myPagerEntity.getCode();
                int ws_code= myPagerEntity.getWsCode();
                final String msg= myPagerEntity.getMsg();
                // Success needs both code and wsCode equal to 1; then the screen returns result
                // code 120 to its caller and finishes.
                if (flag==1&&ws_code==1) {
                    AddBookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();

                            setResult(120);
                            finish();
                        }
                    });

                } else {
                    // On any other codes the server's msg text is shown and the screen stays open
                    // for another try.
                    AddBookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AddBookActivity.this, msg);
                        }
                    });
                }
            }
        });
    }

    private Observable<ArrayList<CNPinyinIndex<Contact>>> createObservable(final String key) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<CNPinyinIndex<Contact>>>() {
            @Override
            public void call(Subscriber<? super ArrayList<CNPinyinIndex<Contact>>> subscriber) {

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(CNPinyinIndexFactory.indexList(contactList, key));

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending pinyin conversion so its onNext never touches the adapter after
        // destruction.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Called by ContactAdapter with a row's new checked state, so the activity can keep the master
     * box in step.
     */
    public interface AllCheckListener {
        void onCheckedChanged(boolean isChecked);
    }

}
