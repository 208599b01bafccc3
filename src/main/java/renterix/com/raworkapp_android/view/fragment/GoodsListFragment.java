/*
 * Shows one category tab of goods as a checkable list and reports every check change through
 * GoodsCheckCallBack. newInstance packs the tab position, the category list and the ck value into
 * the arguments, onCreate turns them into idtype and mCk, and setUpView reads login settings from
 * the "user" preferences before the first request. getGoodsListHttp posts ck, conn, idtype and an
 * optional keyword, then on the UI thread appends the returned goods to primGoods and creates or
 * refreshes the adapter. primGoods and chooseGoods are shared by the response handler, the
 * adapter's check listener and the pull-to-refresh handler, which empties both before it fetches
 * again.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.GoodsCheckCallBack;
import renterix.com.raworkapp_android.model.adapter.GoodModelItemAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsModel;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.GoodsListActivity;

/**
 * @describe 功能：商品列表
 */

public class GoodsListFragment extends BaseFragment {

    /**
     * Log tag; the raw response is logged under this tag with "result" appended.
     */
    private final String TAG = GoodsListFragment.class.getSimpleName();
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.lv_goods_list)
    ListView lvGoodsList;
    @BindView(R.id.srl_gl)
    SmartRefreshLayout srlGl;
    Unbinder unbinder;
    /**
     * Category ids, one per tab; position picks this fragment's entry.
     */
    private List<String> bartypes;
    /**
     * Argument keys shared by newInstance and onCreate; the "ck" key is a literal and must be
     * spelled the same in both.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_BARTYPE = "bartype";
    private int position;
    private String uptype;
    /**
     * Sent unchanged as the "ck" form field of every goods request.
     */
    private String mCk;

    //声明配置文件对象常量
    private final String ProjectConstant_USER_SHARED = "user";
    //声明参数常量
    private final String ProjectConstant_CODE = "code";            //用户账号
    private final String ProjectConstant_SERVICE = "Service";     // 服务
    private final String ProjectConstant_GATEWAY = "Gateway";     // 网关
    private final String ProjectConstant_CONN = "Conn";         //数据库
    private final String ProjectConstant_NAME = "name";             //姓名
    private final String ProjectConstant_AUTH = "auth";             //权限
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";    //登入后返回的令牌
    private final String ProjectConstant_DEVICECODE = "devicecode";      //设备码
    private final String ProjectConstant_IDROLES = "idroles";
    /**
     * Filled from the "user" preferences in setUpView; the request in this class uses Conn,
     * Service and Gateway.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String idrole;
    private String from;
    /**
     * These three values are read from the database when the fragment object is constructed,
     * before onCreate, and form the fixed parts of the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetGoodsList = DBManagerSingletonUtil.getDBManager().qurey("GetGoodsList");
    /**
     * bartypes.get(position), fixed in onCreate; for example, bartypes ["A","B","C"] with position
     * 2 gives "C".
     */
    private String idtype;

    /**
     * Collects every item from successful responses and is handed to the adapter through setData.
     */
    private List<ResultOfListOfGoodsModel.GoodsModel> primGoods = new ArrayList<>(); //原始的商品数据
    /**
     * Checked items in the order they were checked; an uncheck removes the first entry with the
     * same idgoods.
     */
    private List<ResultOfListOfGoodsModel.GoodsModel> chooseGoods = new ArrayList<>(); //存放已经选择的商品

    /**
     * position must be a valid index into bartypes, because onCreate calls get(position), and
     * bartypes must be an ArrayList at runtime or the cast throws ClassCastException.
     */
    public static GoodsListFragment newInstance(int position, List<String> bartypes, String ck) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putStringArrayList(ARG_BARTYPE, (ArrayList<String>) bartypes);
        args.putString("ck", ck);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the view the base class returns; the Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, so the fragment has to be created through
        // newInstance.
        position = getArguments().getInt(ARG_POSITION);
        bartypes = getArguments().getStringArrayList(ARG_BARTYPE);
        idtype = bartypes.get(position);
        mCk = getArguments().getString("ck");
    }

    @Override
    protected void setUpView() {
        // Reads the "uptype" extra from the intent that started the host activity.
        uptype = mActivity.getIntent().getStringExtra("uptype");
        SharedPrefUtil tinyDB = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = tinyDB.getString(ProjectConstant_CODE, null);
        Service = tinyDB.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = tinyDB.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = tinyDB.getPrimitiveString(ProjectConstant_CONN, null);
        name = tinyDB.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = tinyDB.getString(ProjectConstant_AUTH, null);
        accesstokens = tinyDB.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = tinyDB.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idrole = tinyDB.getString(ProjectConstant_IDROLES, null);

        // First load of the list; the refresh listener in setUpData repeats this same call.
        getGoodsListHttp();
        Log.d(TAG, "ck:" + mCk + ",idtype:" + idtype);
    }

    @Override
    protected void setUpData() {
        srlGl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after a 1000 ms delay, whether or not the new request
                // has finished by then.
                refreshlayout.finishRefresh(1000);
                // Both lists are cleared before refetching. The response handler only appends, so
                // skipping this would show every item twice. Earlier checks are reported as
                // unchecked before they are dropped, and the next data gets a new adapter, whose
                // rows start unchecked.
                for (ResultOfListOfGoodsModel.GoodsModel goodsModel : chooseGoods) {
                    GoodsCheckCallBack.onListener(GsonUtil.GsonString(goodsModel), false);
                }
                chooseGoods.clear();
                primGoods.clear();
                // Notifying while the list is empty clears the visible rows; nulling the adapter
                // makes the next successful response build a new adapter and register the check
                // listener again.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                }
                getGoodsListHttp();

            }
        });




    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why the UI-thread handler checks
        // lvGoodsList before it touches the list.
        unbinder.unbind();
    }

    /**
     * Created on the first response that has data, and again after a refresh. Later responses only
     * call notifyDataSetChanged on it.
     */
    GoodModelItemAdapter adapter;

    private void getGoodsListHttp() {

        // Shows a progress dialog that cannot be cancelled; both callbacks dismiss it before they
        // handle the outcome.
        SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("ck", mCk).add("conn", Conn).add("idtype", idtype);
        // The host activity must be a GoodsListActivity or this cast throws; the keyword is sent
        // as "material" only when it is not empty.
        String keyword = ((GoodsListActivity) getActivity()).getKeyword();
        if (!PublicUtils.isEmpty(keyword)) {
            builder.add("material", keyword);
        }
        FormBody body = builder.build();

        // URL = Http + Service + Slash + Gateway + Slash + GetGoodsList + "?conn=" + Conn; for
        // example h, s, /, g, p and c give "hs/g/p?conn=c". Conn travels both in the query string
        // and in the form body.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetGoodsList + "?conn=" + Conn).post(body).build();

        // OkHttp runs these callbacks on a background thread, so every view or adapter change
        // below goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A transport failure closes the dialog and shows a network error.
                SYSDiaLogUtils.dismissProgress();
                BToast.showText(getMContext(), "网络错误，请稍后再试");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                // Reads the whole body into memory; the body can be consumed only once, so the
                // string is reused for logging and parsing.
                String result = response.body().string();

                Log.d(TAG + "result", result);
                // getActivity returns null once the fragment is detached, and the response is then
                // dropped without any message.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // An empty body ends the call with no toast and leaves the list as it was.
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                // A null parse result is reported to the user as a network error.
                final ResultOfListOfGoodsModel resultOfListOfGoodsModel = GsonUtil.GsonToBean(result, ResultOfListOfGoodsModel.class);

                if (resultOfListOfGoodsModel == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "网络错误，请稍后再试");
                        }
                    });
                    return;
                }

                // Success needs code 1, wsCode 1 and at least one item; anything else, including
                // an empty list, shows "暂无数据" followed by the server's msg.
                if (1 == resultOfListOfGoodsModel.getCode() && 1 == resultOfListOfGoodsModel.getWsCode() && resultOfListOfGoodsModel.getData() != null && resultOfListOfGoodsModel.getData().size() > 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The views may have been unbound while the request was in flight.
                            if (lvGoodsList == null) {
                                return;
                            }

                            // Appends instead of replacing, so the refresh handler has to clear
                            // primGoods before it calls getGoodsListHttp again.
                            primGoods.addAll(resultOfListOfGoodsModel.getData());

                            if (adapter == null) {
                                adapter = new GoodModelItemAdapter(getMContext());
                                adapter.setData(primGoods);
                                lvGoodsList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                // The listener is registered once for each new adapter, so a
                                // single listener serves every later response.
                                adapter.setChooseGoods(new GoodModelItemAdapter.ChooseGoods() {
                                    @Override
                                    public void checkChange(boolean isCheck, String index) {

                                        if (isCheck) {
                                            // Adds only the first item whose idgoods matches, so
                                            // duplicate ids in the data are added once per check.
                                            for (ResultOfListOfGoodsModel.GoodsModel goodsModel : primGoods) {
                                                if (goodsModel.getIdgoods().equals(index)) {
                                                    chooseGoods.add(goodsModel);

                                                    //回调给activity,同时告诉外面是选中了
                                                    GoodsCheckCallBack.onListener(GsonUtil.GsonString(goodsModel), true);

                                                    return;
                                                }
                                            }
                                        } else {
                                            // The uncheck is reported before the entry is removed;
                                            // an id that is not in chooseGoods is ignored without
                                            // a callback.
                                            for (int i = 0; i < chooseGoods.size(); i++) {
                                                if (chooseGoods.get(i).getIdgoods().equals(index)) {
                                                    //回调给activity,同时告诉外面是取消选中了
                                                    GoodsCheckCallBack.onListener(GsonUtil.GsonString(chooseGoods.get(i)), false);

                                                    chooseGoods.remove(i);
                                                    return;
                                                }
                                            }
                                        }


                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });


                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "暂无数据" + resultOfListOfGoodsModel.getMsg());
                        }
                    });

                }

            }
        });
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.goods_list_fg;
    }
}
