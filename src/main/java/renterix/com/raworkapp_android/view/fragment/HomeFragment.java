/*
 * Shows the home screen's list of modules, each with its apps, fetched from a server menu endpoint
 * using the user's stored credentials. setUpView reads those credentials from shared preferences,
 * then HttpModeList posts them. A successful reply fills the parallel lists modetitle and modelist
 * on the UI thread, caches both as JSON in preferences, and messages the handler to render them.
 * Without network, the cached lists are restored instead, or the no-network panel is shown, and
 * tapping that panel retries. A SwitchRogsCallBack listener triggers a reload on demand.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.SwitchRogsCallBack;
import renterix.com.raworkapp_android.common.listener.SwitchListener;
import renterix.com.raworkapp_android.model.adapter.HomeModeFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 首页工作页面
 */
public class HomeFragment extends BaseFragment {

    /**
     * Log tag, used when printing the role ids and the raw server reply.
     */
    protected final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Name of the shared-preferences file that holds the user's credentials and the cached menu;
     * every key below is read from it.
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
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_CK = "Ck";
    /**
     * These three values are looked up through the DB manager once, when the fragment instance is
     * created, and are concatenated into the request URL in HttpModeList.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetUserMenuApp = DBManagerSingletonUtil.getDBManager().qurey("GetUserMenuApp");
    /**
     * Request parameters loaded from preferences in setUpView. They stay fixed for the fragment's
     * life, unlike the role ids, which are re-read on every request.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;

    @BindView(R.id.work_mode_lv)
    ListView workModeLv;//模块 listview

    @BindView(R.id.ll_no_data)
    LinearLayout llNodata;

    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;

    /**
     * Index i of modetitle names the module whose apps are at index i of modelist. Both lists are
     * cleared and refilled on each load.
     */
    private ArrayList<String> modetitle = new ArrayList<>();//模块的名称 集合
    private List<List<GetUserMenuBean.DataBean.PagemenuBean>> modelist = new ArrayList<>();//模块下的应用 集合

    private SharedPrefUtil sps;
    /**
     * Built once by the handler and reused for every later render.
     */
    private HomeModeFgAdapter homeModeFgAd;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.home_fragment;
    }

    @Override
    protected void setUpView() {

        // The credentials must be read here, before HttpModeList builds the request body from
        // them.
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        HttpModeList();
    }

    @Override
    protected void setUpData() {
        // When the registered callback fires, the menu is fetched again, and the role ids are
        // re-read from preferences.
        SwitchRogsCallBack.setListener(new SwitchListener() {
            @Override
            public void callback() {
                HttpModeList();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding must follow super.onCreateView, which inflates the layout named by
        // setLayoutResourceID.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the list and panels are not touched after the view is
        // gone.
        unbinder.unbind();
    }

    @OnClick({R.id.ll_nonet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_nonet:
                // The no-network panel only retries when a connection exists. Otherwise it shows a
                // toast and stays visible.
                if (NetUtils.isNetworkConnected(mActivity)) {
                    HttpModeList();
                } else {
                    BToast.showText(mActivity, getResources().getString(R.string.error_net));
                }
                break;
        }
    }

    /**
     * Created with the default constructor, so messages are handled on the looper of the thread
     * that builds the fragment. Message 0 renders the lists and message 1 shows the no-data panel.
     * Each message shows the progress dialog and dismisses it at the end.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The adapter is built only once and is attached to the list once titles
                    // exist. Later messages just refresh it.
                    if (homeModeFgAd == null) {
                        homeModeFgAd = new HomeModeFgAdapter(mActivity, modelist);
                    }
                    if (modetitle != null && modetitle.size() > 0) {
                        homeModeFgAd.setData(modetitle);
                        if (workModeLv.getAdapter() == null) {
                            workModeLv.setAdapter(homeModeFgAd);
                        }
                    }
                    homeModeFgAd.notifyDataSetChanged();
                    break;
                case 1:
                    llNodata.setVisibility(View.VISIBLE);
                    break;
            }
            SYSDiaLogUtils.dismissProgress();
        }
    };

    /**
     * 网络获取用户菜单数据 并保存
     */
    private void HttpModeList() {
        // The dialog is shown before the connectivity check. The online path leaves dismissal to
        // the handler or the catch block, while the offline path dismisses it below.
        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        boolean networkConnected = NetUtils.isNetworkConnected(mActivity);
        if (networkConnected) {
            llNonet.setVisibility(View.GONE);
            // Old entries are cleared first so that a reload replaces the lists instead of
            // appending to them.
            if (modetitle != null && modetitle.size() > 0) {
                modetitle.clear();
            }
            if (modelist != null && modelist.size() > 0) {
                modelist.clear();
            }
            sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
            // Role ids are read here on every call, so a value changed in preferences since
            // setUpView is sent with the next request.
            String idroles = sps.getString(ProjectConstant_IDROLES, null);
            Log.e(TAG, "idroles -- " + idroles);
            try {
                // The URL is Http + Service + Slash + Gateway + Slash + GetUserMenuApp. The body
                // is a form string in which Conn is sent under both platform and Conn, and idroles
                // goes out as idrole.
                HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetUserMenuApp,
                        "platform=" + Conn + "&" + ProjectConstant_CONN + "=" + Conn + "&ck=" + Ck + "&UserCode=" + code + "&name=" + name + "&Auth=" + Auth +
                                "&devicecode=" + devicecode + "&" + ProjectConstant_ACCESSTOKENS + "=" + accesstokens +
                                "&idrole=" + idroles, new HttpUtils.CallBack() {

                            @Override
                            public void onRequestComplete(String result) {
                                // An empty reply, an unparseable reply, or a code other than 1 all
                                // end in message 1, which shows the no-data panel.
                                if (!PublicUtils.isEmpty(result)) {
                                    Log.e(TAG, result);
                                    final GetUserMenuBean getRoleMenusBean = GsonUtil.GsonToBean(result, GetUserMenuBean.class);
                                    if (getRoleMenusBean != null) {
                                        int codee = getRoleMenusBean.getCode();
                                        int wsCode = getRoleMenusBean.getWsCode();
                                        // The reply counts as a success when either code or wsCode
                                        // equals 1. For example, code 0 with wsCode 1 still loads
                                        // the menu.
                                        if (codee == 1 || wsCode == 1) {
                                            // List edits and view changes are posted to the UI
                                            // thread.
                                            mActivity.runOnUiThread(new Runnable() { // UI thread
                                                @Override
                                                public void run() {
                                                    List<GetUserMenuBean.DataBean> dataBeanList = getRoleMenusBean.getData();
                                                    if (dataBeanList != null && dataBeanList.size() > 0) {
                                                        llNodata.setVisibility(View.GONE);
                                                    } else {
                                                        //未查询到数据
                                                        llNodata.setVisibility(View.VISIBLE);
                                                        // Message 0 is still sent below. With no titles the
                                                        // handler creates the adapter but does not attach it yet.
                                                        return;
                                                    }
                                                    // Example: modules A and B give modetitle [A, B] and
                                                    // modelist [A's apps, B's apps].
                                                    for (int i = 0; i < dataBeanList.size(); i++) {
                                                        String name = dataBeanList.get(i).getMname();
                                                        modetitle.add(name);//模块名称
                                                        //模块下的各个应用数据
                                                        List<GetUserMenuBean.DataBean.PagemenuBean> pagemenu = dataBeanList.get(i).getPagemenu();
                                                        modelist.add(pagemenu);
                                                        //保存
                                                        String mode_title = GsonUtil.GsonString(modetitle);
                                                        String mode_list = GsonUtil.GsonString(modelist);
                                                        sps.putString("mode_title", mode_title);
                                                        sps.putString("mode_list", mode_list);
                                                        sps.commit();
                                                    }
                                                }
                                            });
                                            handler.sendEmptyMessage(0);
                                        } else {
                                            handler.sendEmptyMessage(1);
                                        }
                                    } else {
                                        handler.sendEmptyMessage(1);
                                    }
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        });
            } catch (Exception e1) {
                // No handler message follows a request that throws, so the dialog is dismissed
                // here.
                e1.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
            }
        } else {
            // Offline: the menu cached by the last successful load is restored. With no cached
            // titles, the no-network panel is shown instead.
            String mode_title = sps.getString("mode_title", null);
            String mode_list = sps.getString("mode_list", null);
            if (!PublicUtils.isEmpty(mode_title)) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element types, so Gson builds String and
                // PagemenuBean items rather than untyped maps.
                List<String> savedTitle = gson.fromJson(mode_title, new TypeToken<List<String>>() {
                }.getType());
                List<List<GetUserMenuBean.DataBean.PagemenuBean>> savedList = gson.fromJson(mode_list, new TypeToken<List<List<GetUserMenuBean.DataBean.PagemenuBean>>>() {
                }.getType());
                modetitle.clear();
                modetitle.addAll(savedTitle);
                modelist.clear();
                modelist.addAll(savedList);
                // Rendering goes through the same handler path as the online load.
                handler.sendEmptyMessage(0);
                llNonet.setVisibility(View.GONE);
            } else {
                llNonet.setVisibility(View.VISIBLE);
            }
            SYSDiaLogUtils.dismissProgress();
        }
    }

}
