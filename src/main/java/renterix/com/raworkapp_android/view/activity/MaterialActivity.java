/*
 * Activity that loads one material's details from the server, lets the user pick one of its
 * service options and a quantity, and hands the choice back to the caller as JSON. initView reads
 * the stored session values and intent extras, and initData sends the POST request. The OkHttp
 * callback, running off the main thread, parses the reply, stores it in data and posts message 0
 * (success) or 1 (failure) to mHandler. The handler fills both adapters, the banner, the price and
 * explanation text and the web description on the main thread. The handler and the click listeners
 * keep the selection in shared fields (serverBean, immage, amountnum), and the submit click reads
 * those fields, so submitting only works after a successful load with at least one service entry.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.MaterailAdAdapter;
import renterix.com.raworkapp_android.model.adapter.MaterailAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetMaterialsInfoBean;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HtmlUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.MaterialNumEditView;
import renterix.com.raworkapp_android.view.custom.MyGridView;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class MaterialActivity extends BaseActivity {
    /**
     * The log tag comes from the runtime class's simple name, so a subclass logs under its own
     * name.
     */
    protected final String TAG = getClass().getSimpleName();
    @BindView(R.id.bt_offline_caching)
    Button btOfflineCaching;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.description_gv)
    MyGridView DescriptionGv;
    @BindView(R.id.jiage_gvv)
    MyListView JiageGvv;
    @BindView(R.id.plan_open_html)
    WebView PlanOpen_html;
    @BindView(R.id.merctradee)
    TextView merctradee;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.activity_material)
    RelativeLayout activityMaterial;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.amount_view)
    MaterialNumEditView mMaterialNumEditView;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.startprice)
    TextView startprice;
    private MaterailAdAdapter materailAdAd;
    /**
     * Session and request values, filled once in initView and sent as form fields by
     * getMaterialInfoHttp.
     */
    private String code, Service, Gateway, Conn, name, Auth, accesstokens, exitcode, devicecode, listck, idmerc, orderno;
    private SharedPrefUtil sps;
    private MaterailAdapter mainTaskLvAd;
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
    /**
     * These URL parts are looked up in the local database when the activity object is constructed,
     * before initView runs, and are joined into the request URL in getMaterialInfoHttp.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetMaterialsInfo = DBManagerSingletonUtil.getDBManager().qurey("GetMaterialsInfo");
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private List<String> mListImage;
    private String Msg;
    private String immage;
    private double price;
    private final Gson mGson = new Gson();
    /**
     * Starts as an empty list rather than null, so a failure message that arrives before any
     * success finds size 0 and shows the no-data view.
     */
    private List<GetMaterialsInfoBean.DataBean.ServerBean> list = new ArrayList<>();
    /**
     * The currently selected service entry; it stays null until a successful load with a non-empty
     * server list, and the submit click does nothing while it is null.
     */
    private GetMaterialsInfoBean.DataBean.ServerBean serverBean;
    private List<String> imgs;
    private GetMaterialsInfoBean.DataBean data;
    /**
     * The default quantity used at submit when the user never changes the count view;
     * onAmountChange overwrites it.
     */
    private int amountnum = 1;

    /**
     * The request built in getMaterialInfoHttp sends the values read here, so these reads must be
     * done before initData starts the request.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("物料明细");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);
        // Extras from the launching screen: idmerc goes into both the request and the returned
        // item, and listck is sent as the "ck" form field.
        listck = getIntent().getStringExtra("listck");
        idmerc = getIntent().getStringExtra("idmerc");
        orderno = getIntent().getStringExtra("orderno");
    }

    @Override
    public void initData() {
        // Starts the asynchronous load; the view changes it causes arrive later through mHandler.
        getMaterialInfoHttp();
        // Caps how high the quantity view will let the count go.
        mMaterialNumEditView.setGoods_storage(99999);
        mMaterialNumEditView.setOnAmountChangeListener(new MaterialNumEditView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                amountnum = amount;
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that created
     * the activity, which lets the network callback hand results over to UI code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 means the reply was parsed but code or wsCode was not 1, and message 0
            // means success with data already stored.
            switch (msg.what) {
                case 1:
                    SYSDiaLogUtils.dismissProgress();
                    progrs.setVisibility(View.GONE);
                    // An empty list shows the no-data panel; if earlier data is still present, the
                    // old list stays on screen and the server's message is shown as a toast.
                    if (list == null || list.size() <= 0) {
                        linnodata.setVisibility(View.VISIBLE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(MaterialActivity.this, Msg);
                    }
                    break;
                case 0:
                    SYSDiaLogUtils.dismissProgress();
                    progrs.setVisibility(View.GONE);
                    linnodata.setVisibility(View.GONE);
                    // Adapters are created only on the first success; later successes take the
                    // else branch, which does not reassign list and only calls
                    // notifyDataSetChanged.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new MaterailAdapter(MaterialActivity.this);
                        list = data.getServer();
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.setData(list);
                            DescriptionGv.setAdapter(mainTaskLvAd);
                        }
                    } else {
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    // The header view is added inside the same null check, so repeated successes
                    // do not stack extra headers on the list.
                    if (materailAdAd == null) {
                        View headerView = getLayoutInflater().inflate(R.layout.headmat, null);
                        JiageGvv.addHeaderView(headerView);
                        materailAdAd = new MaterailAdAdapter(MaterialActivity.this);
                        list = data.getServer();
                        imgs = data.getImgs();
                        if (list != null && list.size() > 0) {
                            materailAdAd.setData(list);
                            JiageGvv.setAdapter(materailAdAd);
                        }
                    } else {
                        if (list != null && list.size() > 0) {
                            materailAdAd.notifyDataSetChanged();
                        }
                    }
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    //设置图片加载器
                    banner.setImageLoader(new MyLoader());
                    //设置图片集合
                    mListImage = new ArrayList<>();
                    // The loop condition checks for a null image list on every pass, so a reply
                    // without images gives an empty banner. Each URL is FileDataUrl + TaskImage +
                    // the image name, so three names give three URLs in the same order.
                    for (int i = 0; data.getImgs() != null && i < data.getImgs().size(); i++) {
                        mListImage.add(FileDataUrl + TaskImage + data.getImgs().get(i));
                    }
                    banner.setImages(mListImage);
                    //设置banner动画效果
                    banner.setBannerAnimation(Transformer.Accordion);
                    //设置轮播时间
                    banner.setDelayTime(2000);
                    //banner设置方法全部调用完毕时最后调用
                    banner.start();
                    // Preselects the first service entry: the price text shows "面议" when
                    // isPersonally is true and the numeric price otherwise. Setting serverBean
                    // here lets the user submit without tapping the grid.
                    if (data.getServer().size() > 0) {
                        if (data.getServer().get(0).isPersonally()) {
                            startprice.setText("面议");
                        } else {
                            startprice.setText("" + data.getServer().get(0).getPrice());
                        }
                        merctradee.setText("" + data.getServer().get(0).getExplain());
                        serverBean = list.get(0);
                        // immage always takes the first image, whichever option is selected; a
                        // toast is shown when the reply has no images.
                        if (imgs != null && imgs.size() > 0) {
                            immage = imgs.get(0);
                        }else {
                            BToast.showText(MaterialActivity.this, "暂无图片！");
                        }
                        // The click listener is set again on every success message; each new
                        // listener replaces the previous one.
                        DescriptionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Restyles every cell: the tapped position gets the
                                // typewrite_ye_shape background with white text, and every other
                                // cell gets typewrite_shape with the text_ey colour, so exactly
                                // one option looks selected.
                                for (int i = 0; i < parent.getCount(); i++) {
                                    View v = parent.getChildAt(i);
                                    if (position == i) {
                                        ((TextView) v.findViewById(R.id.servename)).setBackground(getResources().getDrawable(R.drawable.typewrite_ye_shape));
                                        ((TextView) v.findViewById(R.id.servename)).setTextColor(getResources().getColor(R.color.white));
                                    } else {
                                        ((TextView) v.findViewById(R.id.servename)).setBackground(getResources().getDrawable(R.drawable.typewrite_shape));
                                        ((TextView) v.findViewById(R.id.servename)).setTextColor(getResources().getColor(R.color.text_ey));

                                    }
                                }
                                // Records the tapped entry as the selection that submit will
                                // return. The image stays at index 0 and is cleared to an empty
                                // string when there are no images, so the returned item never
                                // keeps an image from an earlier reply.
                                serverBean = list.get(position);
                                if (imgs != null && imgs.size() > 0) {
                                    immage = imgs.get(0);
                                }else {
                                    immage = "";
                                    BToast.showText(MaterialActivity.this, "暂无图片！");
                                }
                                // Repeats the preselection logic for the tapped entry: a
                                // negotiable item shows "面议" instead of a number, and the
                                // explanation text follows the selection.
                                if (list.get(position) != null) {
                                    if (list.get(position).isPersonally()) {
                                        startprice.setText("面议");
                                    } else {
                                        startprice.setText("" + list.get(position).getPrice());
                                    }
                                    merctradee.setText("" + list.get(position).getExplain());
                                }

                            }
                        });
                        if (PlanOpen_html != null) {
                            // The later load call replaces this page with the content from
                            // HtmlUtils.
                            PlanOpen_html.loadDataWithBaseURL(null, data.getInstruction(), "text/html", "utf-8", null);
                            // Single-column layout rewraps the description text to the view width
                            // instead of requiring horizontal scrolling.
                            PlanOpen_html.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            PlanOpen_html.setVisibility(View.VISIBLE);
                            WebSettings webSettings = PlanOpen_html.getSettings();
                            webSettings.setJavaScriptEnabled(true);//支持js
                            // Wide viewport together with overview mode fits the page width to the
                            // view on first display.
                            webSettings.setUseWideViewPort(true);
                            webSettings.setLoadWithOverviewMode(true);
                            webSettings.setBuiltInZoomControls(false);//不显示缩放按钮
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            webSettings.setDisplayZoomControls(false);
                            // A plain WebViewClient keeps link navigation inside this WebView
                            // instead of handing it to an external browser.
                            PlanOpen_html.setWebViewClient(new WebViewClient());
                            // The description HTML is passed through HtmlUtils before the final
                            // load, and that processed content is what stays on screen.
                            String newContent = HtmlUtils.getNewContent(data.getInstruction());
                            PlanOpen_html.loadDataWithBaseURL(null, "" + newContent, "text/html", "UTF-8", null);//显示详情
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_material;
    }

    /**
     * When there is no network it shows a toast and returns before the progress dialog opens, so
     * no later step has to dismiss it. Otherwise the dialog stays up until the handler or a
     * failure path dismisses it.
     */
    private void getMaterialInfoHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder paramsBuilder = new FormBody.Builder();
        // Conn is sent twice, as "Conn" and as "platform", and is also repeated in the query
        // string below.
        paramsBuilder.add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("idmerc", idmerc)
                .add("Code", exitcode)
                .add("ck", listck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("Auth", Auth);
        RequestBody body = paramsBuilder.build();
        // The URL is Http + Service + "/" + Gateway + "/" + GetMaterialsInfo with "?conn=" and the
        // Conn value appended, where the Slash value separates the parts.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetMaterialsInfo + "?conn=" + Conn).post(body).build();
        // enqueue runs the call on OkHttp's worker threads, so both callbacks must move UI work to
        // the main thread, either through runOnUiThread or through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and refused connections show their own message. Any other IOException
                // closes the dialog and shows the general network message.
                if (e instanceof SocketTimeoutException) {
                    //判断超时异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(MaterialActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });

                }
                else if (e instanceof ConnectException) {
                    //判断连接异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(MaterialActivity.this, getResources().getString(R.string.connection_out));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(MaterialActivity.this, getResources().getString(R.string.error_net));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The early returns below close the dialog and leave the screen unchanged, with no
                // message to the user.
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                // string() reads the whole body into memory and can be called only once per
                // response.
                String responseData = response.body().string();
                if (PublicUtils.isEmpty(responseData)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                Log.e(TAG, "获取工单可添加的材料(App报事报修):" + responseData);
                // A reply that cannot be parsed is treated like an empty one at the null check
                // below.
                GetMaterialsInfoBean materialsInfoBean = GsonUtil.GsonToBean(responseData, GetMaterialsInfoBean.class);
                if (materialsInfoBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                // This local code holds the server's result code and shadows the user-code field
                // of the same name, which was already sent in the form.
                int code = materialsInfoBean.getCode();
                int wsCode = materialsInfoBean.getWsCode();
                Msg = materialsInfoBean.getMsg();
                // Both result codes must equal 1 to count as success. data is assigned before the
                // message is sent, so the handler always reads the reply that triggered it.
                if (code == 1 && wsCode == 1) {
                    data = materialsInfoBean.getData();
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Both the back arrow and the offline-caching button close the screen without setting a
     * result.
     */
    @OnClick({R.id.iv_back, R.id.bt_offline_caching, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_offline_caching:
                finish();
                break;
            case R.id.bt_submit:
                // Tapping submit before a successful load does nothing.
                if (serverBean == null) {
                    break;
                }
                // Negotiable-price items are refused with a toast, because they carry no fixed
                // price to return.
                if (!serverBean.isPersonally()) {
                    List<MaterialsBean.MerchandiseBean> merchandise = new ArrayList<>();
                    MaterialsBean.MerchandiseBean merchandising = new MaterialsBean.MerchandiseBean();
                    merchandising.setIdmerc(idmerc);
                    // If reading the service id throws, the user sees a toast and the screen stays
                    // open with no result set.
                    try {
                        merchandising.setIdservice(serverBean.getIdserve());
                    } catch (Exception e) {
                        BToast.showText(MaterialActivity.this, "无服务项id,无法添加该材料!");
                        return;
                    }
                    merchandising.setName(serverBean.getServename());
                    // Quantity is stored as a double, so a count of 3 becomes 3.0.
                    merchandising.setHow(Double.valueOf(amountnum));

                    merchandising.setStartprice(serverBean.getPrice());

                    // Totals are unit price times quantity, while sprice and cprice keep the unit
                    // values. For example, a servprice of 12.5 with amountnum 3 gives a servprice
                    // total of 37.5 and an sprice of 12.5, and costprice is handled the same way.
                    merchandising.setServprice(Double.valueOf(serverBean.getServprice() * amountnum));
                    merchandising.setSprice(serverBean.getServprice());

                    merchandising.setCostprice(Double.valueOf(serverBean.getCostprice() * amountnum));
                    merchandising.setCprice(serverBean.getCostprice());

                    merchandising.setBaseunit(serverBean.getUnits());
                    merchandising.setPersonally(serverBean.isPersonally());
                    merchandising.setImmage(immage);
                    merchandise.add(merchandising);
                    Intent intent = new Intent();
                    // The caller receives a JSON array holding one item under the "result" extra,
                    // with result code 1001.
                    String snamesunitsss = mGson.toJson(merchandise);
                    intent.putExtra("result", snamesunitsss);
                    setResult(1001, intent);
                    finish();
                } else {
                    BToast.showText(MaterialActivity.this, "不能添加面议物料");
                }
                break;
            default:
                break;
        }
    }

    /***
     * 设置图片加载器
     */
    private class MyLoader extends ImageLoader {
        /**
         * Casts path to String because the banner is only given the URL strings built in
         * mListImage. Loading through the application context keeps Glide's request from being
         * tied to this activity's context.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);
        }

    }
}
