/*
 * Builds a trial-mode home screen: a list whose header holds a paged grid of fixed menu entries
 * with a dot indicator, followed by the latest notices fetched over HTTP. setUpView reads
 * connection settings from shared preferences, inflates the header and adds it to the list, then
 * calls setTrialVersionMenu, which fills the grid pages and calls setOveralLayout for the dots.
 * After that, getNoticeByOkHTTP posts the notice request. The callback runs off the UI thread and
 * hands each view change to runOnUiThread. mCurIndex is shared between the pager's page listener
 * and the grid click handlers, so both depend on which page is showing.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AlotAnnonAdapter;
import renterix.com.raworkapp_android.model.adapter.TrialGridViewAdapter;
import renterix.com.raworkapp_android.model.adapter.ViewPagerAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.CommunityBean;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.AnnouncementDetailActivity;
import renterix.com.raworkapp_android.view.activity.AnnouncementListActivity;

/**
 * 自定义的Fragment主页面
 */
public class HomeTrialFragment extends BaseFragment {
    /**
     * Log tag, equal to the simple class name.
     */
    private static final String TAG = HomeTrialFragment.class.getSimpleName();
    //主页Fragment
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_USERMESSAGE = "usermessage";

    private final String Mobile = "Mobile";

    /**
     * These run as field initializers when the instance is created, before the constructor body,
     * so the database manager must already answer queries at construction time; CommunityNotice,
     * Http and Slash are joined into the notice URL.
     */
    private String CommunityNotice = DBManagerSingletonUtil.getDBManager().qurey("CommunityNotice");
    private String GetUserMenuApp = DBManagerSingletonUtil.getDBManager().qurey("GetUserMenuApp");
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

    /**
     * Receives the header view plus one row per notice, so data rows start at list position 1, not
     * 0.
     */
    @BindView(R.id.task_xListView)
    ListView xListView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    //progressBar
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.lin_laycanone)
    LinearLayout linLaycanOne;
    @BindView(R.id.lin_laycantwo)
    LinearLayout linLaycanTwo;
    @BindView(R.id.lin_laycanthree)
    LinearLayout linLaycanThree;
    @BindView(R.id.iv_mess)
    ImageView IvMess;

    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;
    @BindView(R.id.off_linhome)
    ScrollView offLinHome;
    @BindView(R.id.ll_nonet)
    LinearLayout lineLayoutNoNet;

    @BindView(R.id.iv_sweep)
    ImageView ivSweep;//扫一扫 图标
    @BindView(R.id.re_sear)
    RelativeLayout reSear;//点击搜索跳出的界面；


    /**
     * Menu entries shown in the header grid; a cell maps to list index page * PAGE_SIZE +
     * position.
     */
    private ArrayList<GetUserMenuBean.DataBean.PagemenuBean> mPagemenuBeenLst;

    private Gson mGson;//Gson解析类
    private SharedPrefUtil mSps;
    private String mMsg;
    private String mService;
    private String mGateway;
    private String mConn;
    private String mBtnCommitt;
    private String mNodeCodee;
    private View mHeaderView;
    private RelativeLayout mLayoutMenu;
    /**
     * Index of the pager page now selected; onPageSelected updates it and uses it to find the dot
     * to clear, and grid clicks use it to turn a cell position into a list index.
     */
    private int mCurIndex;
    /**
     * Cells per grid page; with three columns set in setTrialVersionMenu, 6 gives two rows per
     * page.
     */
    private int PAGE_SIZE;
    private List<View> mPagerList;
    private ViewPagerAdapter mHomeModeFgAd;
    private ViewPager mPager;
    /**
     * Menu area height as declared in the header layout, read in setUpView before the menu is
     * built and written back onto the layout in setTrialVersionMenu.
     */
    private int HEIGHT_PAGER_LAYOUT;
    /**
     * Number of grid pages, and so the number of indicator dots; ceil(entries / PAGE_SIZE).
     */
    private int mPageCount;
    private TextView mCkChange;
    private LinearLayout mLineDot;
    private LinearLayout mLinNodataMode;
    private TextView mListTitle;
    private ImageView mIV;
    private LinearLayout mLinPlaceholder;

    /**
     * Field initializers, including the database lookups above, have already run when this body
     * sets the paging defaults and creates the list and Gson.
     */
    public HomeTrialFragment() {
        super();
        mCurIndex = 0;
        PAGE_SIZE = 6;
        mPagemenuBeenLst = new ArrayList<>();
        mGson = new Gson();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.homepage_fg;
    }

    @Override
    protected void setUpData() {
    }

    /**
     * The progress dialog is dismissed at the end of this same method, while the notice request
     * started here is still asynchronous, so the dialog does not wait for the notices.
     */
    @Override
    protected void setUpView() {
        SYSDiaLogUtils.showProgressDialog((Activity) this.getMContext(),
                SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        // Null is the default when a key is absent; mService and mGateway go into the URL and
        // mConn into the request body.
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mSps.getString(ProjectConstant_USERMESSAGE, null);
        mBtnCommitt = Mobile;//移动设备调用
        mNodeCodee = "2021.0.0.1";    //组件号
        Log.d(TAG, "mService" + mService + "mGateway" + mGateway + "mConn" + mConn);
        mHeaderView = LayoutInflater.from((Activity) mActivity).inflate(R.layout.homehead_fg, null);
        // Search bar and scan icon are hidden in trial mode.
        reSear.setVisibility(View.GONE);//隐藏搜索的内容布局
        ivSweep.setVisibility(View.GONE);//隐藏搜索图标
        mPager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);
        mLinNodataMode = (LinearLayout) mHeaderView.findViewById(R.id.lin_nodata_mode);
        mLineDot = (LinearLayout) mHeaderView.findViewById(R.id.line_dot);//负责圆点添加的父布局
        mIV = (ImageView) mHeaderView.findViewById(R.id.iv);
        mIV.setImageResource(R.mipmap.announcement);
        mListTitle = (TextView) mHeaderView.findViewById(R.id.tv_list_title);
        mListTitle.setText("通知公告");
        mCkChange = (TextView) mHeaderView.findViewById(R.id.tv_ck_change);
        // The arrow icon is sized to 20dp converted to pixels and given explicit bounds, which
        // ImageSpan needs to draw it.
        Drawable drawable = getResources().getDrawable(R.mipmap.lsgoto);// 宽高
        int iconSize = PublicUtils.dp2px(getMContext(), 20);
        drawable.setBounds(0, 0, iconSize, iconSize);
        SpannableStringBuilder builder = new SpannableStringBuilder("更多   ");
        // The text is 更多 plus three spaces, length 5; the span covers index 3 to 4, so the icon
        // replaces the middle space and leaves one space on each side.
        builder.setSpan(new ImageSpan(drawable), builder.length() - 2, builder.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mCkChange.setText(builder);
        // One-argument setTextSize uses scaled-pixel units.
        mCkChange.setTextSize(17);
        mCkChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部新滚动公告
                startActivity(new Intent(getMContext(), AnnouncementListActivity.class));
            }
        });
        mLinPlaceholder = (LinearLayout) mHeaderView.findViewById(R.id.lin_placeholder);
        // The header is added before any adapter is set on the list and is marked not selectable,
        // so clicks on it produce no item click; this offset is why notice clicks subtract one.
        xListView.addHeaderView(mHeaderView, null, false);
        mLayoutMenu = (RelativeLayout) mHeaderView.findViewById(R.id.layout_menu);
        // The height must be captured here, before setTrialVersionMenu runs, because that method
        // writes it back.
        HEIGHT_PAGER_LAYOUT = mLayoutMenu.getLayoutParams().height;
        // The menu is built synchronously; the notices arrive later through the OkHttp callback.
        setTrialVersionMenu();
        getNoticeByOkHTTP();//获取最新的公告
        SYSDiaLogUtils.dismissProgress();
    }


    /**
     * Fills five fixed menu entries, builds one GridView page per PAGE_SIZE entries, hands the
     * pages to the ViewPager and sets up the dots. Entries are appended, never cleared, so each
     * call adds five more.
     */
    private void setTrialVersionMenu() {
        GetUserMenuBean.DataBean.PagemenuBean menuBean = new GetUserMenuBean.DataBean.PagemenuBean();
        menuBean.setMenucode("FW");
        menuBean.setModulename("物业服务");
        menuBean.setMenucode("GDCL");
        menuBean.setMenuname("工单处理");
        mPagemenuBeenLst.add(menuBean);
        GetUserMenuBean.DataBean.PagemenuBean menuBean1 = new GetUserMenuBean.DataBean.PagemenuBean();
        menuBean1.setMenucode("FW");
        menuBean1.setModulename("物业服务");
        menuBean1.setMenucode("KHFW");
        menuBean1.setMenuname("客户服务");
        mPagemenuBeenLst.add(menuBean1);
        GetUserMenuBean.DataBean.PagemenuBean menuBean2 = new GetUserMenuBean.DataBean.PagemenuBean();
        menuBean2.setMenucode("FW");
        menuBean2.setModulename("物业服务");
        menuBean2.setMenucode("SBSS");
        menuBean2.setMenuname("设备设施");
        mPagemenuBeenLst.add(menuBean2);
        GetUserMenuBean.DataBean.PagemenuBean menuBean3 = new GetUserMenuBean.DataBean.PagemenuBean();
        menuBean3.setMenucode("FW");
        menuBean3.setModulename("物业服务");
        menuBean3.setMenucode("XJXS");
        menuBean3.setMenuname("巡检巡视");
        mPagemenuBeenLst.add(menuBean3);
        GetUserMenuBean.DataBean.PagemenuBean menuBean4 = new GetUserMenuBean.DataBean.PagemenuBean();
        menuBean4.setMenucode("FW");
        menuBean4.setModulename("物业服务");
        menuBean4.setMenucode("NYCB");
        menuBean4.setMenuname("能源抄表");
        mPagemenuBeenLst.add(menuBean4);
        mCurIndex = 0;
        // Old dots are removed so that setOveralLayout's one-dot-per-page loop leaves exactly
        // mPageCount dots.
        mLineDot.removeAllViews();
        PAGE_SIZE = 6;
        RelativeLayout mViewPager = (RelativeLayout) mHeaderView
                .findViewById(R.id.layout_menu);
        ViewGroup.LayoutParams params_rela = mViewPager.getLayoutParams();
        params_rela.height = HEIGHT_PAGER_LAYOUT;
        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(params_rela);
        // Five entries with PAGE_SIZE 6: ceil(5.0 / 6) = ceil(0.83) = 1 page.
        mPageCount = (int) Math.ceil((mPagemenuBeenLst.size() * 1.0) / PAGE_SIZE);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < mPageCount; i++) {
            final GridView gridView = (GridView) LayoutInflater.from((Activity) mActivity).inflate(R.layout.grid_view, null);
            final TrialGridViewAdapter adapter;
            // Each page's adapter gets the full entry list together with its page index i and
            // PAGE_SIZE.
            adapter = new TrialGridViewAdapter(mActivity, mPagemenuBeenLst, i, PAGE_SIZE);
            gridView.setAdapter(adapter);
            // Three columns: on a page of six cells, five entries fill the first row and two cells
            // of the second.
            gridView.setNumColumns(3); //在这里调整列数
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The list index is built from mCurIndex, the page now selected, plus the
                    // tapped position; with one page mCurIndex is 0, so tapping position 2 passes
                    // the name 设备设施.
                    adapter.setMenuClickAction(
                            mPagemenuBeenLst.get(mCurIndex * PAGE_SIZE
                                    + position).getMenuname());
                }
            });
        }
        mLinNodataMode.setVisibility(View.GONE);
        mLayoutMenu.setVisibility(View.VISIBLE);
        mHomeModeFgAd = new ViewPagerAdapter(mPagerList);
        // The list was just filled, so the adapter is attached here; the dots are still added by
        // the call below even if it were empty.
        if (null != mPagemenuBeenLst && mPagemenuBeenLst.size() > 0) {
            mPager.setAdapter(mHomeModeFgAd);
            if (!NetUtils.isNetworkAvailable(getMContext())) {
                Log.e("TTT", "11111111111111" + mPagemenuBeenLst.toString());
            }
        }
        setOveralLayout();
        // Refreshes the pager after the page views and listener are in place.
        mHomeModeFgAd.notifyDataSetChanged();

    }

    /**
     * Adds one dot per page, marks the first as selected, and keeps the dots in step with page
     * swipes. It needs mPageCount of at least 1, because getChildAt(0) is used right away.
     */
    private void setOveralLayout() {
        for (int i = 0; i < mPageCount; i++) {
            mLineDot.addView(LayoutInflater.from((Activity) mActivity).inflate(R.layout.dot, null));
        }
        mLineDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.indicator_bg_normal);
        // Removing earlier listeners keeps repeated menu builds from stacking several handlers on
        // the pager.
        mPager.clearOnPageChangeListeners();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The old dot is reset through mCurIndex before mCurIndex is overwritten; swapping
                // these steps would leave the previous dot marked.
                mLineDot.getChildAt(mCurIndex).
                        findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                mLineDot.getChildAt(position)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.indicator_bg_normal);
                mCurIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Starts on the first page, which matches the dot marked above and mCurIndex, which was
        // reset to 0.
        mPager.setCurrentItem(0);
        mPager.setVisibility(View.VISIBLE);
        mLineDot.setVisibility(View.VISIBLE);
    }


    //通知公告
    private void getNoticeByOkHTTP() {
        // Without a network it shows a toast and an empty list with the placeholder, but the
        // method goes on and still sends the request; that callback can then replace this state.
        if (!NetUtils.isNetworkAvailable(getMContext())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BToast.showText(getMContext(), "请检查网络链接", 5);
                    final AlotAnnonAdapter adapter = new AlotAnnonAdapter(getMContext());
                    xListView.setAdapter(adapter);
                    mLinPlaceholder.setVisibility(View.VISIBLE);
                }
            });
        }

        // Asks for page 1 with a page size of 3, so at most the three newest notices, tagged with
        // the stored conn value as platform.
        FormBody Body = new FormBody.Builder()
                .add("platform", mConn)
                .add("PageSize", "3")
                .add("PageIndex", "1")
                .build();
        // URL is Http + service + Slash + gateway + Slash + CommunityNotice, all strings read from
        // the database or preferences.
        Request request_getimg = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + CommunityNotice)
                .post(Body)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why each branch below
        // posts its view changes to the UI thread.
        OkHttpSingletonUtil.getInstance().newCall(request_getimg).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e(TAG, "getHttpRoleMenuList exception " + e.getMessage());
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(getMContext(), "超时，请重新刷新", 5);
                        final AlotAnnonAdapter adapter = new AlotAnnonAdapter(getMContext());
                        xListView.setAdapter(adapter);
                        mLinPlaceholder.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every branch that shows no notices sets a fresh empty adapter, so rows from an
                // earlier load are cleared.
                if (null == response) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "无数据，请重新刷新", 5);
                            mLinPlaceholder.setVisibility(View.VISIBLE);
                            final AlotAnnonAdapter adapter = new AlotAnnonAdapter(getMContext());
                            xListView.setAdapter(adapter);
                        }
                    });
                } else {
                    // The body is read in full as one string; an OkHttp body can be consumed only
                    // once.
                    String toString = response.body().string();
                    if (PublicUtils.isEmpty(toString)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(getMContext(), "无数据，请重新刷新", 5);
                                final AlotAnnonAdapter adapter = new AlotAnnonAdapter(getMContext());
                                xListView.setAdapter(adapter);
                                mLinPlaceholder.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        Log.e(TAG, toString);
                        // A parse result of null falls to the last branch, which shows the
                        // placeholder with no toast.
                        final CommunityBean communityBean = GsonUtil.
                                GsonToBean(toString, CommunityBean.class);
                        if (communityBean != null) {
                            final int tcode = communityBean.getCode();
                            int twsCode = communityBean.getWsCode();
                            // Success needs both code and wsCode to equal 1; any other pair shows
                            // the server message instead.
                            if (tcode == 1 && twsCode == 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty data list shows the placeholder and sets no
                                        // click listener.
                                        if (communityBean.getData().size() == 0) {
                                            mLinPlaceholder.setVisibility(View.VISIBLE);
                                            final AlotAnnonAdapter adapter = new AlotAnnonAdapter(getMContext());
                                            xListView.setAdapter(adapter);

                                        } else {
                                            final AlotAnnonAdapter adapter = new AlotAnnonAdapter(getMContext());
                                            // Title, content and start date go to the detail
                                            // screen under the extras searchtext, onecomtitle and
                                            // onecomconnt.
                                            adapter.setData(communityBean.getData());
                                            xListView.setAdapter(adapter);
                                            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    startActivity(new Intent(getActivity(), AnnouncementDetailActivity.class)
                                                            .putExtra("searchtext", communityBean.getData().get(position - 1).getTitle())//position - 1 因为上面添加了一个header，所有要减一
                                                            .putExtra("onecomtitle", communityBean.getData().get(position - 1).getContent())//position - 1 同理
                                                            .putExtra("onecomconnt", communityBean.getData().get(position - 1).getStDate()));

                                                }
                                            });
                                            // The placeholder is hidden only on this branch, where
                                            // there are rows to show.
                                            mLinPlaceholder.setVisibility(View.GONE);
                                        }

                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Appending an empty string turns a null message into the
                                        // text null before it is shown.
                                        BToast.showText(getMContext(), communityBean.getMsg() + "");
                                        mLinPlaceholder.setVisibility(View.VISIBLE);
                                        final AlotAnnonAdapter adapter = new AlotAnnonAdapter(getMContext());
                                        xListView.setAdapter(adapter);
                                    }
                                });
                            }
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLinPlaceholder.setVisibility(View.VISIBLE);
                                    final AlotAnnonAdapter adapter = new AlotAnnonAdapter(getMContext());
                                    xListView.setAdapter(adapter);
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
