/*
 * Shows the goods types available for one selected connection entry as tabs, each page built by
 * GoodsListFragment, and collects the goods the user ticks so they can be sent to
 * GoodsApplyActivity. onCreate binds the views, initView reads the login values and builds the
 * selectable entries from every org's conns, then initData posts to the GetGoodsTypeList endpoint.
 * A successful reply fills titles and bartype and installs a new MyPagerAdapter. Ticked goods
 * arrive through GoodsCheckCallBack into chooseGoods. That list is emptied when the entry changes
 * or when GoodsApplyActivity returns result 1, and those two events also reload the types, as does
 * every change of the search text.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.GoodsCheckCallBack;
import renterix.com.raworkapp_android.common.listener.GoodsCheckListener;
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsModel;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsTypeModel;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.GoodsListFragment;

/**
 * 仓库包含所有的物料种类一级列表
 */

public class GoodsListActivity extends FragmentActivity {

  private static final String TAG = GoodsListActivity.class.getSimpleName();

  @BindView(R.id.iv_back)
  RelativeLayout ivBack;
  @BindView(R.id.iv_search_img)
  ImageView ivSearchImg;
  @BindView(R.id.et_query)
  EditText etQuery;
  @BindView(R.id.iv_clear_et)
  ImageView ivClearEt;
  @BindView(R.id.re_sear)
  RelativeLayout reSear;
  @BindView(R.id.tv_net)
  TextView tvNet;
  @BindView(R.id.iv_scan_eqp)
  ImageView ivScanEqp;
  @BindView(R.id.tv_cancel)
  TextView tvCancel;
  @BindView(R.id.relativeLayout2)
  RelativeLayout relativeLayout2;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_title_right)
  Button tvTitleRight;
  @BindView(R.id.finc_ckname)
  TextView fincCkname;
  @BindView(R.id.lin_replace_org)
  RelativeLayout linReplaceOrg;
  @BindView(R.id.ll_nonet)
  LinearLayout llNonet;
  @BindView(R.id.mTb)
  TabLayout mTb;
  @BindView(R.id.mVp)
  CustomViewPager mVp;
  @BindView(R.id.ll_facilities)
  LinearLayout llFacilities;
  @BindView(R.id.tv_goods_num)
  TextView tvGoodsNum;

  /**
   * Code of the chosen entry. It starts as the first built entry's code and changes only in the
   * popup. It is posted as ck and passed to the pager adapter and to GoodsApplyActivity.
   */
  private String Ck;
  /**
   * Tab titles, index-aligned with bartype: position i in both lists comes from the same goods
   * type of the last successful reply.
   */
  private List<String> titles;
  private MyPagerAdapter adapter;
  /**
   * Type ids per tab, in the same order as titles; getItem hands this same list object to every
   * fragment.
   */
  private List<String> bartype;
  /**
   * Trimmed search text, or an empty string when the box is blank; it stays null until the first
   * edit.
   */
  private String keyword;
  // 仓库
  private List<CkbBean> mOrgsLst;
  private SharedPrefUtil mSharedPrefUtil;


  //请求key
  private String code;
  /**
   * Read once in initView from the user preferences. Service, Gateway and Conn form the request
   * URL, and Conn is also posted as a form field.
   */
  private String Service;
  private String Gateway;
  private String Conn;
  private String name;
  private String accesstokens;
  private String devicecode;
  private String Auth;
  private String idrole;


  /**
   * Preference file name and keys that the login values are read from.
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
  private final String ProjectConstant_USERMESSAGE = "usermessage";
  private final String ProjectConstant_IDROLES = "idroles";
  /**
   * URL parts looked up by key through DBManagerSingletonUtil when the activity object is
   * constructed, before onCreate runs.
   */
  private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
  private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
  private final String GetGoodsTypeList = DBManagerSingletonUtil.getDBManager().qurey("GetGoodsTypeList");

  // 已选择的物料
  private List<ResultOfListOfGoodsModel.GoodsModel> chooseGoods = new ArrayList<>();


  /**
   * ButterKnife.bind must follow setContentView so the annotated fields find their views. initView
   * must run before initData because the request uses Ck and Conn, which initView sets.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    StatusBarUtils.setWindowStatusBarColor(GoodsListActivity.this, getString(R.string.status_write));
    setContentView(R.layout.activity_facilities);
    ButterKnife.bind(this);
    initView();
    initData();
    PublicUtils.loginValidation(this);
  }

  private void initView() {
    tvTitle.setText("物料出库");
    tvTitleRight.setText("申请出库");
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mSharedPrefUtil = new SharedPrefUtil(GoodsListActivity.this, ProjectConstant_USER_SHARED);
    code = mSharedPrefUtil.getString(ProjectConstant_CODE, "");
    Service = mSharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, "");
    Gateway = mSharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, "");
    Conn = mSharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, "");
    name = mSharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, "");
    accesstokens = mSharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, "");
    devicecode = mSharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, "");
    Auth = mSharedPrefUtil.getString(ProjectConstant_AUTH, "");
    idrole = mSharedPrefUtil.getString(ProjectConstant_IDROLES, "");
    // The stored login message is JSON, parsed into AppLogin; the selectable entries come from its
    // orgs.
    String str = mSharedPrefUtil.getString(ProjectConstant_USERMESSAGE, null);
    AppLogin appLogin = GsonUtil.GsonToBean(str, AppLogin.class);
    List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
    mOrgsLst = new ArrayList<>();
    // Flattens every conn of every org into one list, in order. Two orgs holding 2 and 1 conns
    // give a popup with 3 rows, and entries repeated across orgs are kept.
    for (AppLogin.DataBean.OrgsBean mOrg : orgs) {
      for (AppLogin.DataBean.OrgsBean.ConnsBean conn : mOrg.getConns()) {
        String connsName = conn.getName();
        String connsCode = conn.getCode();
        CkbBean mCkbBean = new CkbBean();
        mCkbBean.setUserck_name(connsName);
        mCkbBean.setUserck(connsCode);
        mOrgsLst.add(mCkbBean);
      }
    }
    // The first flattened entry becomes the initial selection, so the login data needs at least
    // one conn.
    fincCkname.setText(mOrgsLst.get(0).getUserck_name());
    Ck = mOrgsLst.get(0).getUserck();


    // Created empty here; they get contents only from a successful type-list reply.
    titles = new ArrayList<>();
    bartype = new ArrayList<>();

    // The tabs follow the pager's adapter, which is installed only when the reply arrives.
    mTb.setupWithViewPager(mVp);
    mVp.setCurrentItem(0);


    // Only the text search box is shown; the search icon, the cancel text and the scan button stay
    // hidden.
    ivSearchImg.setVisibility(View.GONE);
    reSear.setVisibility(View.VISIBLE);
    tvCancel.setVisibility(View.GONE);
    ivScanEqp.setVisibility(View.GONE);

    etQuery.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      // Runs after every edit, so each keystroke sends a new type-list request. Blank text sets
      // keyword to an empty string and hides the clear icon.
      @Override
      public void afterTextChanged(Editable editable) {
        String s = editable.toString().trim();
        if (!PublicUtils.isEmpty(s)) {
          keyword = s;
          ivClearEt.setVisibility(View.VISIBLE);
        } else {
          keyword = "";
          ivClearEt.setVisibility(View.INVISIBLE);
        }
        getGoodsTypeListHttp();
      }
    });
    // 清除文本
    ivClearEt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Setting empty text passes through afterTextChanged above, which resets keyword and
        // reloads the types.
        GoodsListActivity.this.etQuery.setText("");
      }
    });
    // 切换仓库
    linReplaceOrg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showOrgsPopup();
      }
    });
    // 添加物料
    GoodsCheckCallBack.setListener(new GoodsCheckListener() {
      // Receives one goods item as JSON and whether it was ticked. An item is identified by the
      // pair idgoods and idtype. Unticking removes the first match, and ticking adds the item only
      // when no match exists, so the same item is never held twice. JSON that does not parse
      // changes nothing, but the badge is still refreshed.
      @Override
      public void HasCheck(String goods, boolean choose) {
        Log.d(TAG, "choose:" + choose + "\n" + "goods:" + goods);
        ResultOfListOfGoodsModel.GoodsModel goodsModel = GsonUtil
            .GsonToBean(goods, ResultOfListOfGoodsModel.GoodsModel.class);
        if (null != goodsModel) {
          if (!choose) {
            // The loop breaks right after remove, so the index shift caused by the removal never
            // affects it.
            for (int i = 0; i < chooseGoods.size(); i++) {
              if (chooseGoods.get(i).getIdgoods().equals(goodsModel.getIdgoods())
                  && chooseGoods.get(i).getIdtype().equals(goodsModel.getIdtype())) {
                // 移除
                chooseGoods.remove(i);
                break;
              }
            }
          } else {
            // 是否已存在
            boolean hasExit = false;
            if (chooseGoods.size() > 0) {
              for (ResultOfListOfGoodsModel.GoodsModel mGoodsModel : chooseGoods) {
                if (mGoodsModel.getIdgoods().equals(goodsModel.getIdgoods())
                    && mGoodsModel.getIdtype().equals(goodsModel.getIdtype())) {
                  // 已存在则不添加
                  hasExit = true;
                  break;
                }
              }
            }
            if (!hasExit) {
              // 添加
              chooseGoods.add(goodsModel);
            }
          }
        }
        // The badge shows the count, for example 3 after ticking three different items. At zero it
        // is hidden, not emptied.
        if (chooseGoods.size() > 0) {
          tvGoodsNum.setText("" + chooseGoods.size());
          tvGoodsNum.setVisibility(View.VISIBLE);
        } else {
          tvGoodsNum.setVisibility(View.INVISIBLE);
        }
      }
    });


    // 申请出库所选物料
    tvTitleRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With nothing chosen, only a toast appears. Otherwise the list goes to GoodsApplyActivity
        // as JSON along with the current Ck, under request code 101, which onActivityResult
        // checks.
        if (0 == chooseGoods.size()) {
          BToast.showText(GoodsListActivity.this, "请选择出库物料");
        } else {
          String strChooseGoods = GsonUtil.GsonString(chooseGoods);
          Log.d(TAG, strChooseGoods);
          Intent mIntent = new Intent(GoodsListActivity.this, GoodsApplyActivity.class);
          mIntent.putExtra("ck", Ck);
          mIntent.putExtra("chooseGoods", strChooseGoods);
          startActivityForResult(mIntent, 101);
        }
      }
    });
    // Raises the badge's z position so it draws above its sibling views.
    tvGoodsNum.setZ(100);
  }

  public void initData() {
    // The first load uses the entry chosen in initView.
    getGoodsTypeListHttp();
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result code 1 for request 101 resets the selection and reloads the types; any other
    // result keeps the chosen goods.
    if (101 == requestCode && 1 == resultCode) {
      chooseGoods.clear();
      tvGoodsNum.setVisibility(View.INVISIBLE);
      getGoodsTypeListHttp();
    }
  }

  /**
   * 获取物料种类
   */
  private void getGoodsTypeListHttp() {
    // Without a network connection the list area is swapped for the no-network view and no request
    // is sent, so the earlier tabs remain underneath.
    if (NetUtils.isNetworkConnected(this)) {
      llNonet.setVisibility(View.GONE);
      llFacilities.setVisibility(View.VISIBLE);
    } else {
      llFacilities.setVisibility(View.GONE);
      llNonet.setVisibility(View.VISIBLE);
      return;
    }
    // Empties the current tabs before loading, but only once an adapter exists. The old adapter
    // stays installed until a successful reply replaces it.
    if (null != adapter) {
      titles.clear();
      adapter.notifyDataSetChanged();
      mVp.setCurrentItem(0);
      bartype.clear();
    }
    // Both callbacks below dismiss this progress dialog.
    SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
    OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
    FormBody.Builder mBuilder = new FormBody.Builder();
    mBuilder.add("ck", Ck);
    mBuilder.add("conn", Conn);
    FormBody formBody = mBuilder.build();
    // The URL is Http, Service, Slash, Gateway, Slash and GetGoodsTypeList joined, with conn also
    // in the query string; the body carries ck and conn.
    final Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetGoodsTypeList + "?" +
        "conn=" + Conn).post(formBody).build();
    // With enqueue, OkHttp calls back on a background thread, so every view or list change is
    // posted through runOnUiThread.
    mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        SYSDiaLogUtils.dismissProgress();
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            BToast.showText(GoodsListActivity.this, "网络错误，请稍后再试", 2);
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        SYSDiaLogUtils.dismissProgress();
        final String result = response.body().string();
        Log.d(TAG + "result", result);
        // An empty body ends the load with no toast and leaves the tabs as cleared above.
        if (PublicUtils.isEmpty(result)) {
          return;
        }
        final ResultOfListOfGoodsTypeModel resultOfListOfGoodsTypeModel = GsonUtil.
            GsonToBean(result, ResultOfListOfGoodsTypeModel.class);
        if (null == resultOfListOfGoodsTypeModel) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              BToast.showText(GoodsListActivity.this, "网络错误，请稍后再试", 2);
            }
          });
          return;
        }
        // Success needs both code and WsCode to equal 1; any other pair shows the failed-to-query
        // toast.
        if (resultOfListOfGoodsTypeModel.getCode() == 1 && resultOfListOfGoodsTypeModel.getWsCode() == 1) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Rebuilds both lists in reply order. For example, types A and B give the tabs A, B
              // and bartype [idA, idB].
              List<ResultOfListOfGoodsTypeModel.GoodsTypeModel> typeList = resultOfListOfGoodsTypeModel.getData();
              titles.clear();
              bartype.clear();
              for (int i = 0; i < typeList.size(); i++) {
                titles.add(typeList.get(i).getMaterial());
                bartype.add(typeList.get(i).getIdtype());
              }
              // A fresh adapter captures the current Ck, so pages are made for the newly chosen
              // entry. Setting the offscreen limit to the tab count keeps every page alive once
              // created.
              adapter = new MyPagerAdapter(getSupportFragmentManager(), titles, Ck);
              mVp.setAdapter(adapter);
              mVp.setOffscreenPageLimit(titles.size());
              adapter.notifyDataSetChanged();
            }
          });
        } else {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              BToast.showText(GoodsListActivity.this, getResources().getString(R.string.failed_to_query_data), 2);
            }
          });
        }
      }
    });
  }

  // 查询内容
  public String getKeyword() {
    // Returns the current search text, which is null before the first edit.
    return keyword;
  }

  /**
   * 选择仓库
   */
  private void showOrgsPopup() {
    // Lists all flattened entries in a popup 260dp tall, centred on screen. While it is open the
    // window is dimmed to 0.4, and dismissing it restores 1.
    View popuView = View.inflate(GoodsListActivity.this, R.layout.popup_cks, null);
    // 弹窗高度
    int mMeasuredHeight = PublicUtils.dp2px(GoodsListActivity.this, 260);
    final PopupWindow popu = new PopupWindow(popuView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        mMeasuredHeight);
    popu.setOutsideTouchable(true);

    PublicUtils.attributes(GoodsListActivity.this, 0.4F);
    popu.setFocusable(true);
    popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        PublicUtils.attributes(GoodsListActivity.this, 1F);
      }
    });
    ListView orgsListView = (ListView) popuView.findViewById(R.id.orgsper_lv);
    final CkNumAdapter ckNumAdapter = new CkNumAdapter(GoodsListActivity.this);
    ckNumAdapter.setList(mOrgsLst);
    orgsListView.setAdapter(ckNumAdapter);
    popu.setBackgroundDrawable(new BitmapDrawable());
    popu.showAtLocation(popuView, Gravity.CENTER, 0, 0);
    orgsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        CkbBean ckbBean = (CkbBean) ckNumAdapter.getItem(position);
        fincCkname.setText(ckbBean.getUserck_name());
        Ck = ckbBean.getUserck();
        GoodsListActivity.this.chooseGoods.clear();
        GoodsListActivity.this.tvGoodsNum.setVisibility(View.INVISIBLE);
        getGoodsTypeListHttp();
        popu.dismiss();
      }
    });
  }

  /**
   * Takes the page count and labels from titles. Each page's fragment gets its position, the
   * activity's shared bartype list and the Ck captured when the adapter was made.
   */
  public class MyPagerAdapter extends FragmentStatePagerAdapter {
    List<String> titles = new ArrayList<>();
    String mCk;

    public MyPagerAdapter(FragmentManager fm, List<String> titles, String Ck) {
      super(fm);
      // Stores the activity's titles list itself, not a copy, so clearing titles in the activity
      // changes getCount here at once.
      this.titles = titles;
      mCk = Ck;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    @Override
    public int getCount() {
      return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
      return GoodsListFragment.newInstance(position, bartype, mCk);
    }
  }
}
