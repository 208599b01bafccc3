/*
 * Shows a staff address list that is fetched by an HTTP POST, cached as JSON in shared
 * preferences, sorted by pinyin in the background and displayed in a RecyclerView with a letter
 * index bar and sticky headers. initView reads the connection values from preferences and either
 * calls HttpList or, when offline, restores the cached list; both paths end by sending message 0
 * to mHandler, which rebuilds contactList from stafflistdiy. initData wires a debounced search
 * stream over the search box and the toggle between the full list and a per-department list.
 * Long-pressing a row opens an edit or delete popup, and a delete is sent through syncPhoneList,
 * which reloads the list on success. Child screens started with request codes 1 and 2 also trigger
 * a reload through onActivityResult when they return certain result codes.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
import renterix.com.raworkapp_android.model.adapter.DepAdapter;
import renterix.com.raworkapp_android.model.adapter.DepartmentAdapter;
import renterix.com.raworkapp_android.model.adapter.PerBookAdapter;
import renterix.com.raworkapp_android.model.adapter.SearchAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ClockinBean;
import renterix.com.raworkapp_android.model.bean.GetMePhoneListBean;
import renterix.com.raworkapp_android.model.bean.GetPhoneListBean;
import renterix.com.raworkapp_android.model.bean.SyncPhoneListBean;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyin;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinFactory;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinIndex;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinIndexFactory;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.KeyBoardUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.TestUtils;
import renterix.com.raworkapp_android.view.search.CharIndexView;
import renterix.com.raworkapp_android.view.search.Contact;
import renterix.com.raworkapp_android.view.search.TextViewChangedOnSubscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Most state here is touched only on the main thread. The exceptions are stafflistdiy and the
 * "spstaff" cache, which HttpList's response callback writes on the OkHttp callback thread, and
 * contactListutils, which the sort reads on an io thread.
 */
public class PersonalBookActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_title_left)
    ImageView tvTitleLeft;
    @BindView(R.id.et_search)
    EditText EtSearch;
    @BindView(R.id.iv_shutet)
    ImageView IvSeutEt;
    @BindView(R.id.li_search)
    RelativeLayout LiSearch;
    @BindView(R.id.lin_pop_menu)
    LinearLayout LinPopMenu;
    @BindView(R.id.tv_depname)
    TextView tv_depname;
    @BindView(R.id.lin_self)
    LinearLayout LinSelf;
    @BindView(R.id.lin_depsearch)
    RelativeLayout LinDepSearch;
    @BindView(R.id.ll_depname)
    LinearLayout llDepname;
    @BindView(R.id.lv_dep)
    ListView lvDep;
    @BindView(R.id.lin_notper)
    LinearLayout LinNotper;
    /**
     * Preferences store named "user". The connection values are read from it, "spstaff" and
     * "staff" are written to it, and "depBean" (department JSON) is only read from it, at the
     * moment each click happens.
     */
    private SharedPrefUtil sps;
    private CharIndexView iv_main;
    private RecyclerView rv_main;
    private PerBookAdapter adapter;
    private Subscription subscription;
    private Subscription sortSubscription;
    private TextView tv_index;
    /**
     * Pinyin-sorted entries that back both the main adapter and the letter index scan. The handler
     * clears this list and refills it, and each search copies it before running off the main
     * thread.
     */
    private ArrayList<CNPinyin<Contact>> contactList = new ArrayList<>();
    /**
     * Plain Contact objects built by the handler from stafflistdiy; this is the input the
     * background sort converts into contactList.
     */
    private List<Contact> contactListutils = new ArrayList<>();
    private SearchAdapter searchAdapter;
    private RecyclerView rv_serchmain;
    /**
     * The values from here through Ck are filled once in initView and sent with every request; any
     * value that is missing from the preferences stays null.
     */
    private String Service;
    private String Gateway;
    private String Conn;
    private String code;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    private String Ck;
    /**
     * It is 0 until the first list rebuild, 0x01 while the full list is shown and 0x02 while the
     * department view is shown. The department toggle ignores clicks while the value is 0.
     */
    private int book_state;
    /**
     * A reused buffer holding the staff whose department equals the one picked in the popup; it is
     * cleared and refilled on every pick.
     */
    private List<GetMePhoneListBean.DataBean.StafflistdiyBean> staff_screen;
    /**
     * Department list parsed from the "depBean" JSON each time the popup opens. The popup's item
     * click indexes into it by position.
     */
    private ArrayList<GetPhoneListBean.DataBean.OrglistBean> depBeanArrayList;
    public DepartmentAdapter departmentAd;//部门adapter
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
    private final String ProjectConstant_SYNC_STATE_DEL = "del";
    /**
     * These values are read from the database when the activity object is constructed. Request
     * URLs are built as Http + Service + Slash + Gateway + Slash + endpoint name, followed by
     * "?conn=" and Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetMePhoneList = DBManagerSingletonUtil.getDBManager().qurey("GetMePhoneList");//本地员工通讯录
    private final String SyncPhoneList = DBManagerSingletonUtil.getDBManager().qurey("SyncPhoneList");//同步新的员工通讯录
    /**
     * The current staff list. It is set from the network response, from the offline cache, or to
     * null when the response has both codes equal to 0. Every other view of the data is derived
     * from it.
     */
    private List<GetMePhoneListBean.DataBean.StafflistdiyBean> stafflistdiy;//自己的通讯录
    protected final String TAG = PersonalBookActivity.class.getSimpleName();


    @Override
    public int initLayout() {
        return R.layout.activity_personal_book;
    }

    @Override
    public void initView() {
        // Binding has to happen first, because the @BindView fields are used below and in
        // initData.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.mail_list);
        rv_main = (RecyclerView) findViewById(R.id.rv_main);
        rv_serchmain = (RecyclerView) findViewById(R.id.rv_serchmain);
        iv_main = (CharIndexView) findViewById(R.id.iv_main);
        tv_index = (TextView) findViewById(R.id.tv_index);
        //获取连接参数
        sps = new SharedPrefUtil(PersonalBookActivity.this, ProjectConstant_USER_SHARED);
        // The connection values must be loaded before HttpList runs, because HttpList puts them
        // into its request body.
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
        // Online, the list comes from the server. Offline, the last JSON stored under "spstaff" is
        // parsed back into stafflistdiy and the rebuild is triggered directly.
        if (NetUtils.isNetworkConnected(this)) {
            HttpList();
        } else {
            String spstaff = sps.getString("spstaff", null);
            if (!PublicUtils.isEmpty(spstaff)) {
                stafflistdiy = new Gson().fromJson(spstaff, new TypeToken<List<GetMePhoneListBean.DataBean.StafflistdiyBean>>() {
                }.getType());
            }
            // The rebuild runs even when there is no cache; with stafflistdiy still null, the
            // result is an empty list, and book_state still becomes 0x01.
            mHandler.sendEmptyMessage(0);
            BToast.showText(this, getResources().getString(R.string.error_net));
        }
        // The manager is final because the index listener below uses it to scroll the main list.
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_main.setLayoutManager(manager);

        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        rv_serchmain.setLayoutManager(manager2);

        iv_main.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onCharIndexChanged(char index) {
                // Finds the first entry whose first character matches the touched letter and puts
                // it at the top. For example, with first characters A, A, C and the letter C, the
                // list scrolls to position 2; if no entry matches, the list does not move.
                for (int i = 0; i < contactList.size(); i++) {
                    if (contactList.get(i).getFirstChar() == index) {
                        manager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }

            @Override
            public void onCharIndexSelected(String indexStr) {
                // A null string means the finger has left the index bar, so the large letter
                // overlay is hidden.
                if (indexStr == null) {
                    tv_index.setVisibility(View.INVISIBLE);
                } else {
                    tv_index.setVisibility(View.VISIBLE);
                    tv_index.setText(indexStr);
                }
            }
        });
        // The adapter holds the same contactList instance, so the handler updates it by changing
        // that list and calling notifyDataSetChanged, with no need to set new data.
        adapter = new PerBookAdapter(contactList, this);
        adapter.setHasStableIds(true);
        rv_main.setAdapter(adapter);
        // Sticky section headers are drawn by a decoration that reads the header data from the
        // same adapter.
        rv_main.addItemDecoration(new StickyHeaderDecoration(adapter));
        adapter.setOnItemClickListener(new PerBookAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Contact item) {
                // The department JSON and a serialized stafflistdiy are passed as extras so the
                // detail screen gets the department choices and the full list along with the
                // tapped contact.
                String depBean = sps.getString("depBean", null);//部门的json字符串
                Intent addbook = new Intent(PersonalBookActivity.this, AddBookInfoActivity.class);
                addbook.putExtra("idstaff",item.idstaff);
                addbook.putExtra("name",item.name);
                addbook.putExtra("image",item.imgUrl);
                addbook.putExtra("department",item.department);
                addbook.putExtra("rolename",item.rolename);
                addbook.putExtra("contact_tel1",item.contact_tel1);
                addbook.putExtra("contact_tel2",item.contact_tel2);
                addbook.putExtra("special_tel",item.special_tel);
                addbook.putExtra("email",item.email);
                addbook.putExtra("address",item.address);
                addbook.putExtra("stafflistdiy",GsonUtil.GsonString(stafflistdiy));
                addbook.putExtra("org_list",depBean);
                // Request code 1: if the detail screen returns result 130, onActivityResult
                // reloads the list.
                startActivityForResult(addbook,1);
            }
        });
        // A long press anchors the edit or delete popup on the pressed row view.
        adapter.setOnItemLongClickListener(new PerBookAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, Contact item, View view) {
                editDel(item,view);
            }
        });
        // The search adapter starts with an empty list; the search stream in initData replaces its
        // data on each result.
        searchAdapter = new SearchAdapter(new ArrayList<CNPinyinIndex<Contact>>(), this);
        rv_serchmain.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new ContactAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Contact item) {
                String depBean = sps.getString("depBean", null);//部门的json字符串
                Intent addbook = new Intent(PersonalBookActivity.this, AddBookInfoActivity.class);
                addbook.putExtra("idstaff",item.idstaff);
                addbook.putExtra("name",item.name);
                addbook.putExtra("image",item.imgUrl);
                addbook.putExtra("department",item.department);
                addbook.putExtra("rolename",item.rolename);
                addbook.putExtra("contact_tel1",item.contact_tel1);
                addbook.putExtra("contact_tel2",item.contact_tel2);
                addbook.putExtra("special_tel",item.special_tel);
                addbook.putExtra("email",item.email);
                addbook.putExtra("address",item.address);
                addbook.putExtra("stafflistdiy",GsonUtil.GsonString(stafflistdiy));
                addbook.putExtra("org_list",depBean);
                startActivityForResult(addbook,1);
                // Clearing the box sends the empty-keyword path through the search stream after
                // the debounce, which brings the main list back.
                EtSearch.setText("");
            }
        });
        lvDep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows in the department list are StafflistdiyBean objects, because departmentAd
                // is filled with stafflistdiy or with staff_screen.
                GetMePhoneListBean.DataBean.StafflistdiyBean raworkTaskBean = (GetMePhoneListBean.DataBean.StafflistdiyBean) parent.getItemAtPosition(position);
                String depBean = sps.getString("depBean", null);//部门的json字符串
                Intent addbook = new Intent(PersonalBookActivity.this, AddBookInfoActivity.class);
                addbook.putExtra("idstaff",raworkTaskBean.getIdstaff());
                addbook.putExtra("name",raworkTaskBean.getStaffname());
                addbook.putExtra("image",raworkTaskBean.getAvatar());
                addbook.putExtra("department",raworkTaskBean.getOrganize());
                addbook.putExtra("rolename",raworkTaskBean.getRolename());
                addbook.putExtra("contact_tel1",raworkTaskBean.getContact_tel1());
                addbook.putExtra("contact_tel2",raworkTaskBean.getContact_tel2());
                addbook.putExtra("special_tel",raworkTaskBean.getSpecial_tel());
                addbook.putExtra("email",raworkTaskBean.getEmail());
                addbook.putExtra("address",raworkTaskBean.getAddress());
                addbook.putExtra("stafflistdiy",GsonUtil.GsonString(stafflistdiy));
                addbook.putExtra("org_list",depBean);
                startActivityForResult(addbook,1);
            }
        });
    }

    /**
     * 请求本地员工通信录
     */
    private void HttpList() {
        // The connectivity check is repeated here because this method is also called from
        // onActivityResult and after a successful delete, not only from initView.
        if (NetUtils.isNetworkConnected(this)) {
            // The progress dialog is dismissed on the failure path, the unparsable-body path and
            // both result branches below.
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder requestBuilder = new FormBody.Builder();
            // Form fields of the request. Conn is sent under both "Conn" and "platform", and the
            // field code is sent as "UserCode" while exitcode is sent as "Code".
            requestBuilder.add("Conn", Conn)
                    .add("platform", Conn)
                    .add("accesstokens", accesstokens)
                    .add("UserCode", code)
                    .add("Code", exitcode)
                    .add("ck", Ck)
                    .add("devicecode", devicecode)
                    .add("name", name)
                    .add("Auth", Auth);
            FormBody requestBody = requestBuilder.build();
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + GetMePhoneList + "?conn=" + Conn)
                    .post(requestBody)
                    .build();
            // The call is asynchronous, and its callbacks run on an OkHttp thread, so every view
            // change is posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(PersonalBookActivity.this, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An empty or unparsable body only closes the progress dialog.
                    if (response == null) return;
                    String res = response.body().string();
                    GetMePhoneListBean getMePhoneListBean = GsonUtil.GsonToBean(res, GetMePhoneListBean.class);
                    if (getMePhoneListBean == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                            }
                        });
                        return;
                    }
                    // The list is cached under "spstaff" before the codes are checked, so any
                    // response that has data replaces the offline cache, even one that ends in the
                    // both-zero branch.
                    if (getMePhoneListBean.getData() != null) {
                        stafflistdiy = getMePhoneListBean.getData().getStafflistdiy();
                        String spstaff = GsonUtil.GsonString(stafflistdiy);
                        sps.putString("spstaff", spstaff);
                        sps.commit();
                    }
                    // This local code shadows the field code, which holds the preference value
                    // sent as "UserCode".
                    final int code = getMePhoneListBean.getCode();
                    final int wsCode = getMePhoneListBean.getWsCode();
                    // When both codes are 0, LinNotper is shown instead of LinSelf and
                    // stafflistdiy is dropped. The handler is not triggered, so contactList keeps
                    // whatever rows it already had.
                    if (code == 0 && wsCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                LinNotper.setVisibility(View.VISIBLE);
                                LinSelf.setVisibility(View.GONE);
                                stafflistdiy = null;
                                if (departmentAd != null) {
                                    departmentAd.setData(null);
                                    departmentAd.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                LinNotper.setVisibility(View.GONE);
                                LinSelf.setVisibility(View.VISIBLE);
                                mHandler.sendEmptyMessage(0);
                            }
                        });
                    }
                }
            });
        } else {
            BToast.showText(this, getResources().getString(R.string.error_net));
        }
    }

    /**
     * The handler is created on the main thread with the activity, so the rebuild in message 0
     * runs there and can touch views and adapters.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 获取员工通信列表成功
                case 0:
                    // Marking the list as built is what lets the department toggle respond to
                    // clicks.
                    book_state = 0x01;
                    // Both lists are emptied and the adapter is notified at once, so no stale rows
                    // stay on screen while the background sort runs.
                    contactListutils.clear();
                    contactList.clear();
                    adapter.notifyDataSetChanged();
                    // A null or empty stafflistdiy leaves contactListutils empty, and the sort
                    // then produces an empty list.
                    if (stafflistdiy != null && stafflistdiy.size() > 0) {
                        for (int i = 0; i < stafflistdiy.size(); i++) {
                            String idstaff = stafflistdiy.get(i).getIdstaff();
                            String staffname = stafflistdiy.get(i).getStaffname();
                            String organize = stafflistdiy.get(i).getOrganize();
                            String avatar = stafflistdiy.get(i).getAvatar();
                            String rolename = stafflistdiy.get(i).getRolename();
                            String contact_tel1 = stafflistdiy.get(i).getContact_tel1();
                            String contact_tel2 = stafflistdiy.get(i).getContact_tel2();
                            String special_tel = stafflistdiy.get(i).getSpecial_tel();
                            String email = stafflistdiy.get(i).getEmail();
                            String address = stafflistdiy.get(i).getAddress();
                            // The Contact constructor takes the avatar before the department,
                            // which is a different order from the getters above.
                            Contact contacts = new Contact(idstaff, staffname, avatar, organize, rolename, contact_tel1, contact_tel2, special_tel, email, address);
                            contactListutils.add(contacts);
                        }
                    }
                    // A sort still running for an earlier build would append its result too.
                    if (sortSubscription != null) {
                        sortSubscription.unsubscribe();
                    }
                    // The department view, if already built, shows the rebuilt list, unfiltered.
                    if (departmentAd != null) {
                        departmentAd.setData(stafflistdiy);
                        departmentAd.notifyDataSetChanged();
                        tv_depname.setText("");
                    }
                    //后台转换为拼音列表并排序
                    sortSubscription = Observable.create(new Observable.OnSubscribe<List<CNPinyin<Contact>>>() {
                        @Override
                        public void call(Subscriber<? super List<CNPinyin<Contact>>> subscriber) {
                            if (!subscriber.isUnsubscribed()) {
                                List<Contact> contacts = TestUtils.contactList(PersonalBookActivity.this, contactListutils);
                                ArrayList<CNPinyin<Contact>> cnPinyinList = CNPinyinFactory.createCNPinyinList(contacts);
                                Collections.sort(cnPinyinList);
                                subscriber.onNext(cnPinyinList);
                                subscriber.onCompleted();
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<CNPinyin<Contact>>>() {
                                @Override
                                public void onCompleted() {
                                }

                                // A sort error is ignored, which leaves contactList empty until
                                // the next rebuild.
                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(List<CNPinyin<Contact>> cnPinyins) {
                                    // The sorted entries are appended to the list cleared above,
                                    // and the adapter and the letter index see them together.
                                    contactList.addAll(cnPinyins);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                    break;
            }
        }
    };


    @Override
    public void initData() {

        //监听搜索框输入
        staff_screen = new ArrayList<>();
        TextViewChangedOnSubscribe observable = new TextViewChangedOnSubscribe();
        observable.addTextViewWatcher(EtSearch);
        // Keystrokes that come less than 300 ms apart collapse into one search; typing "zh"
        // quickly searches only "zh". switchMap drops the result of a previous keyword when a
        // newer one arrives, so results never show up out of order.
        subscription = Observable.create(observable)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .switchMap(new Func1<String, Observable<ArrayList<CNPinyinIndex<Contact>>>>() {
                    @Override
                    public Observable<ArrayList<CNPinyinIndex<Contact>>> call(String s) {
                        // This runs on the main thread because the debounce uses the main
                        // scheduler, so the visibility changes and keyboard calls are allowed
                        // here.
                        if (s.length() == 0) {
                            rv_main.setVisibility(View.VISIBLE);
                            iv_main.setVisibility(View.VISIBLE);
                            rv_serchmain.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            IvSeutEt.setVisibility(View.GONE);
                            KeyBoardUtils.closeKeybord(EtSearch, PersonalBookActivity.this);
                        } else {
                            rv_serchmain.setVisibility(View.VISIBLE);
                            rv_main.setVisibility(View.GONE);
                            iv_main.setVisibility(View.GONE);
                            IvSeutEt.setVisibility(View.VISIBLE);
                            KeyBoardUtils.openKeybord(EtSearch, PersonalBookActivity.this);
                        }
                        // createObservable is called here on the main thread, which is where it
                        // takes its copy of contactList; only the matching runs on io.
                        return createObservable(s)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());

                    }
                })
                .subscribe(new Subscriber<ArrayList<CNPinyinIndex<Contact>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ArrayList<CNPinyinIndex<Contact>> cnPinyinIndex) {
                        // Each result replaces the search adapter's whole data set.
                        searchAdapter.setNewDatas(cnPinyinIndex);
                    }
                });

        //选择部门
        LinPopMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle moves between 0x01 and 0x02, swapping the title texts and showing
                // either the full list with its search box or the department header and department
                // list.
                if (book_state == 0x01) {
                    tvTitle.setText(R.string.atten_seachbm);
                    tvTitleRight.setText(R.string.atten_seach);
                    LinSelf.setVisibility(View.GONE);
                    llDepname.setVisibility(View.VISIBLE);
                    LinDepSearch.setVisibility(View.VISIBLE);
                    lvDep.setVisibility(View.VISIBLE);
                    LiSearch.setVisibility(View.GONE);
                    // departmentAd is built once, on the first switch to the department view that
                    // has a non-empty list. Later rebuilds update it in the handler instead of
                    // creating a new one.
                    if (stafflistdiy != null && stafflistdiy.size() > 0 && departmentAd == null) {
                        departmentAd = new DepartmentAdapter(PersonalBookActivity.this);
                        departmentAd.setData(stafflistdiy);
                        lvDep.setAdapter(departmentAd);
                    }
                    book_state = 0x02;
                } else if (book_state == 0x02) {
                    tvTitle.setText(R.string.mail_list);
                    tvTitleRight.setText(R.string.self_seach);
                    LinSelf.setVisibility(View.VISIBLE);
                    llDepname.setVisibility(View.GONE);
                    LiSearch.setVisibility(View.VISIBLE);
                    LinDepSearch.setVisibility(View.GONE);
                    lvDep.setVisibility(View.GONE);
                    book_state = 0x01;
                }
            }
        });

        //取消输入框上的文字
        IvSeutEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box makes the search stream restore the main list and hide this clear
                // icon.
                EtSearch.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The search and sort subscriptions are released here.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (sortSubscription != null) {
            sortSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * ButterKnife routes these three views' clicks here, based on the view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_title_left, R.id.lin_depsearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.lin_depsearch://部门
                // The department popup opens only when department JSON has already been stored
                // under "depBean".
                String orgListStr = sps.getString("depBean", null);
                if (!PublicUtils.isEmpty(orgListStr)) {
                    depSearchPopup(view, orgListStr);
                }
                break;
            case R.id.tv_title_left:
                //获取到自己通信录的信息，进行json转化保存到本地,同步的时候传输过去，同时也可以自己保存到本地
                String staffListJson = GsonUtil.GsonString(stafflistdiy);
                sps.putString("staff", staffListJson);
                sps.commit();
                Intent look_informainfo = new Intent(PersonalBookActivity.this, AddBookActivity.class);
                startActivityForResult(look_informainfo, 2);
                break;
        }

    }
    /**
     * pop通讯录
     */
    private void depSearchPopup(final View view, final String data) {
        View popupView = View.inflate(this, R.layout.popup_cks, null);
        PublicUtils.dp2px(this, 260);
        // The popup is as wide as the screen and as tall as its content.
        final PopupWindow popu = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        // The window is dimmed to 40 percent alpha while the popup is open; the dismiss listener
        // sets it back to full opacity.
        lp2.alpha = 0.4f;
        getWindow().setAttributes(lp2);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp3 = getWindow().getAttributes();
                lp3.alpha = 1f;
                getWindow().setAttributes(lp3);
            }
        });
        ListView orgsper_lv = (ListView) popupView.findViewById(R.id.orgsper_lv);
        // The department list is parsed again from the string passed in each time, so it reflects
        // the latest stored JSON.
        if (!PublicUtils.isEmpty(data)) {
            Gson gson = new Gson();
            depBeanArrayList = gson.fromJson(data, new TypeToken<List<GetPhoneListBean.DataBean.OrglistBean>>() {
            }.getType());
        }
        DepAdapter depFragmentAdapter = new DepAdapter(this);
        // The adapter is attached only when at least one department was parsed; otherwise the list
        // in the popup stays empty.
        if (depBeanArrayList != null && depBeanArrayList.size() > 0) {
            depFragmentAdapter.setData(depBeanArrayList);
            orgsper_lv.setAdapter(depFragmentAdapter);
        }
        // The background is set together with outside-touchable and focusable so that touching
        // outside can dismiss the popup.
        popu.setBackgroundDrawable(new BitmapDrawable());
        // The popup drops below the tapped view with a 50-pixel vertical offset.
        popu.showAsDropDown(view, 0, 50, Gravity.TOP);
        orgsper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes depBeanArrayList, the same list given to the popup
                // adapter.
                String depname = depBeanArrayList.get(position).getOrganize();
                tv_depname.setText(depname);
                // Matches from the previous pick are cleared before filtering again.
                if (staff_screen != null && staff_screen.size() > 0) {
                    staff_screen.clear();
                }
                if (stafflistdiy != null && stafflistdiy.size() > 0) {
                    for (int i = 0; i < stafflistdiy.size(); i++) {
                        String organize = stafflistdiy.get(i).getOrganize();
                        // A staff member matches only when the department string is exactly equal.
                        // For example, picking "Sales" keeps the staff whose organize is "Sales"
                        // and skips one whose organize is "Sales Team".
                        if (depname.equals(organize)) {
                            staff_screen.add(stafflistdiy.get(i));
                        }
                    }
                }
                // When nothing matches, lvDep becomes INVISIBLE, so it keeps its space in the
                // layout but shows nothing.
                if (staff_screen != null && staff_screen.size() > 0) {
                    lvDep.setVisibility(View.VISIBLE);
                    departmentAd.setData(staff_screen);
                    lvDep.setAdapter(departmentAd);
                    departmentAd.notifyDataSetChanged();
                } else {
                    lvDep.setVisibility(View.INVISIBLE);
                }
                popu.dismiss();
            }
        });
    }

    private Observable<ArrayList<CNPinyinIndex<Contact>>> createObservable(final String keyword) {
        // The copy is taken when the method is called, which is on the main thread inside
        // switchMap, so later rebuilds of contactList do not change a search that is already
        // running.
        final ArrayList<CNPinyin<Contact>> snapshot = new ArrayList<>(contactList);
        return Observable.create(new Observable.OnSubscribe<ArrayList<CNPinyinIndex<Contact>>>() {
            @Override
            public void call(Subscriber<? super ArrayList<CNPinyinIndex<Contact>>> subscriber) {
                // The search runs on the io thread over a copy of contactList taken on the main
                // thread, and emits one result per keyword.
                if (!subscriber.isUnsubscribed()) {
                    // Only onNext is emitted; the inner stream never completes, and switchMap
                    // unsubscribes from it when the next keyword arrives.
                    ArrayList<CNPinyinIndex<Contact>> result = CNPinyinIndexFactory.indexList(snapshot, keyword);
                    subscriber.onNext(result);
                }
            }
        });
    }

    /**
     * 编辑
     */
    private void editDel(final Contact item, View mview) {
        View popupView = View.inflate(this, R.layout.popup_book_editdet, null);
        final PopupWindow leftTopWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv_edit = (TextView) popupView.findViewById(R.id.tv_edit);
        TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
        // The popup drops directly below the long-pressed row, with no offset.
        leftTopWindow.showAsDropDown(mview, 0, 0);
        //设置popupMenu窗口外边可触
        leftTopWindow.setOutsideTouchable(true);
        //编辑
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets the contact's fields, the department JSON and intent_type
                // 10. Request code 2 reloads the list on result 100, 110 or 120.
                String depBean = sps.getString("depBean", null);
                Intent addbook = new Intent(PersonalBookActivity.this, BookInfoEditActivity.class);
                addbook.putExtra("idstaff",item.idstaff);
                addbook.putExtra("name",item.name);
                addbook.putExtra("image",item.imgUrl);
                addbook.putExtra("department",item.department);
                addbook.putExtra("rolename",item.rolename);
                addbook.putExtra("contact_tel1",item.contact_tel1);
                addbook.putExtra("contact_tel2",item.contact_tel2);
                addbook.putExtra("special_tel",item.special_tel);
                addbook.putExtra("email",item.email);
                addbook.putExtra("address",item.address);
                addbook.putExtra("org_list",depBean);
                addbook.putExtra("intent_type",10);
                startActivityForResult(addbook,2);
                leftTopWindow.dismiss();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete sends a one-entry list: the contact's current fields with its state set
                // to "del".
                List<SyncPhoneListBean.StafflistBean> staffslistdiy = new ArrayList<>();
                if (staffslistdiy != null && staffslistdiy.size() > 0) {
                    staffslistdiy.clear();
                }
                SyncPhoneListBean.StafflistBean stafflistBean = new SyncPhoneListBean.StafflistBean();
                stafflistBean.setIdstaff(item.idstaff);
                stafflistBean.setStaffname(item.name);
                stafflistBean.setOrganize(item.department);
                stafflistBean.setRolename(item.rolename);
                stafflistBean.setAvatar(item.imgUrl);
                stafflistBean.setContact_tel1(item.contact_tel1);
                stafflistBean.setContact_tel2(item.contact_tel2);
                stafflistBean.setSpecial_tel(item.special_tel);
                stafflistBean.setEmail(item.email);
                stafflistBean.setAddress(item.address);
                stafflistBean.setState(ProjectConstant_SYNC_STATE_DEL);
                staffslistdiy.add(stafflistBean);
                // The sync request starts before the popup closes; the list is refreshed only
                // after the server reports success.
                syncPhoneList(staffslistdiy);
                leftTopWindow.dismiss();
            }
        });

    }


    /**
     * 删除同步通信录
     */
    private void syncPhoneList(List<SyncPhoneListBean.StafflistBean> staffslistdiy) {
        if (NetUtils.isNetworkConnected(this)) {
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            Gson gson = new Gson();
            // The body is JSON. It carries the same connection values as HttpList's form fields,
            // with the changed staff entries added as stafflist.
            SyncPhoneListBean syncPhoneListBean = new SyncPhoneListBean();
            syncPhoneListBean.setStafflist(staffslistdiy);
            syncPhoneListBean.setPlatform(Conn);
            syncPhoneListBean.setConn(Conn);
            syncPhoneListBean.setCk(Ck);
            syncPhoneListBean.setUserCode(code);
            syncPhoneListBean.setCode(exitcode);
            syncPhoneListBean.setName(name);
            syncPhoneListBean.setDevicecode(devicecode);
            syncPhoneListBean.setAccesstokens(accesstokens);
            syncPhoneListBean.setAuth(Auth);
            String requestBody = gson.toJson(syncPhoneListBean);
            // The JSON string is posted with the UTF-8 JSON media type.
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + SyncPhoneList + "?conn=" + Conn)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(PersonalBookActivity.this, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) return;
                    String res = response.body().string();
                    ClockinBean clockinBean = GsonUtil.GsonToBean(res, ClockinBean.class);
                    if (clockinBean == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                            }
                        });
                        return;
                    }
                    final int code = clockinBean.getCode();
                    int wsCode = clockinBean.getWsCode();
                    final String msg = clockinBean.getMsg();
                    // Here success means both codes equal 1, unlike HttpList, which tests for both
                    // codes equal to 0. On success the whole list is fetched again, so the deleted
                    // entry leaves the screen only through that reload.
                    if (code == 1 && wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                HttpList();
                            }
                        });
                    } else {
                        // On failure the server's own msg is shown, and the list stays as it was.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(PersonalBookActivity.this, msg);
                            }
                        });
                    }
                }
            });
        } else {
            BToast.showText(this, getResources().getString(R.string.error_net));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从添加通信录跳转到该页面，请求数据
        if (2 == requestCode && 100 == resultCode) {
            HttpList();
        } else if (2 == requestCode && 110 == resultCode) {
            HttpList();
        } else if (2 == requestCode && 120 == resultCode) {
            HttpList();
        } else if (1 == requestCode && 130 == resultCode) {
            HttpList();
        }
    }
}
