package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.fingerth.supdialogutils.utils.SupDialogStaticUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.EnerAdapter;
import renterix.com.raworkapp_android.model.adapter.EnergyRoomInfoAdapter;
import renterix.com.raworkapp_android.model.adapter.OcrResultsAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.BDAccessToken;
import renterix.com.raworkapp_android.model.bean.BDReturn;
import renterix.com.raworkapp_android.model.bean.DigitalSingleBean;
import renterix.com.raworkapp_android.model.bean.MeterParmSingleBean;
import renterix.com.raworkapp_android.model.bean.ParmSingleBean;
import renterix.com.raworkapp_android.utils.AndroidVersionUtil;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.Camera2Activity;
import renterix.com.raworkapp_android.view.custom.RecyclerViewPageChangeListenerHelper;
import renterix.com.raworkapp_android.view.custom.RecyclerViewSpacesItemDecoration;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * 能源抄表
 */

public class EnergyInfoErActivity extends BaseActivity {
    private static final String TAG = "EnergyInfoErActivity";
    @BindView(R.id.recy_view_address)
    RecyclerView recyViewAddress;
    @BindView(R.id.tv_room_username)
    TextView tvRoomUsername;
    @BindView(R.id.tv_id_users)
    TextView tvIdUsers;
    @BindView(R.id.iv_meter_history)
    ImageView ivMeterHistory;
    @BindView(R.id.lv_user_meter)
    ListView lvUserMeter;
    @BindView(R.id.lin_nodat)
    LinearLayout linNoData;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.bt_charge)
    Button btCharge;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * Index of the household page in use. It starts at 0 to match the page shown after loading, is
     * set by onPageSelected, and is advanced after a successful DO_SUBMIT upload.
     */
    private int postion;
    /**
     * Objcodes of the current household's items, cleared and rebuilt before they are handed to the
     * charge or history screen, so stale codes from an earlier household never carry over.
     */
    private ArrayList<String> objcodlist = new ArrayList<>();
    private SharedPrefUtil sharedPreferences;
    /**
     * Household whose items the meter list shows and whose items receive typed readings. It stays
     * null until the first load succeeds, which the history button checks before use.
     */
    private ParmSingleBean.DataBean userMetersBean;
    /**
     * Session values read once in initView and copied into every request body. Ck, idHouse and
     * address come from intent extras; the rest come from shared preferences.
     */
    private String Service, Gateway, Conn, EXITCODE, name, accesstokens, Auth, code, idHouse, address, Ck;
    private PagerSnapHelper snapHelperr;
    /**
     * Households returned by the load request. The same list object is handed to
     * energyRoomInfoAdapter, so entries are added in place and the adapter is notified rather than
     * replaced.
     */
    private ArrayList<ParmSingleBean.DataBean> parmSingleList = new ArrayList<>();
    private EnergyRoomInfoAdapter energyRoomInfoAdapter;
    private EnerAdapter enerAdapter;
    private Gson mGson = new Gson();
    /**
     * Status fields of the last gateway response. A call counts as successful only when both codee
     * and wsCode equal 1.
     */
    private int codee;
    private int wsCode;
    /**
     * Keys into the "user" shared preferences that hold the logged-in session.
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
    /**
     * Looked up from the DB manager when the activity object is constructed. They are joined with
     * Service and Gateway to build the gateway URLs.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppMeterDigitalSingle = DBManagerSingletonUtil.getDBManager().qurey("AppMeterDigitalSingle");
    private final String AppGetMeterDigitalSingle = DBManagerSingletonUtil.getDBManager().qurey("AppGetMeterDigitalSingle");
    /**
     * Submit types for commitMeterDigitalHttp. After a successful upload they select the
     * follow-up: open charging, advance to the next household, report only, or close.
     */
    private final String DO_CHARGE = "1"; //收费
    private final String DO_SUBMIT = "2";//提交整表
    private final String DO_SINGLE_SUBMIT = "3";//提交单表
    private final String DO_SUBMIT_FINISH = "4";//完成提交整表
    /**
     * Thumbnail ImageView for each meter row, keyed by idusers + objcode + idchild. An entry is
     * stored when a row's OCR button is tapped and read back after recognition. The map is cleared
     * on every household change because the rows are rebuilt.
     */
    private HashMap<String, ImageView> llMeterPhotoList = new HashMap<>();
    private String devicecode;
    /**
     * OCR access token, loaded from "bd_token" and replaced whenever a fetch succeeds. While it is
     * empty, an OCR tap fetches a token first and only then opens the camera.
     */
    private String BD_ACCESS_TOKEN = "";
    /**
     * Reading field of the row whose OCR button was tapped last; recognized text is written here.
     * It stays null until the first OCR tap, which onActivityResult checks.
     */
    EditText etNReadOcr;
    /**
     * Sent as client_id and client_secret in the token request.
     */
    private static final String BD_API_KEY = "YOUR_BD_API_KEY";
    private static final String SECRET_KEY = "YOUR_BD_SECRET_KEY";
    // 文件保存地址
    private File cameraSavePath;
    /**
     * Folder for camera output, placed under the external storage root.
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + "/SavePictures/";
    /**
     * Target Uri handed to the camera. It is reused afterwards to decode the bitmap for OCR, to
     * fill thumbnails and to open the photo viewer.
     */
    private Uri pictureUri;
    /**
     * Request code used to start Camera2Activity and to match its result in onActivityResult.
     */
    private final int PICK = 1;
    /**
     * Objcode and idchild of the row that requested OCR; together with idusers they rebuild the
     * llMeterPhotoList key after recognition.
     */
    private String aObjCode;
    private String aIdChild;

    /**
     * Reads the session values and intent extras, refreshes the OCR token when it is missing or
     * expired, and sets up the household pager. initData depends on idHouse, address and
     * snapHelperr being set here.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        tvTitle.setText("能源抄表");
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        Ck = getIntent().getStringExtra("ck");
        Log.e(TAG + ":TTT", Ck);
        EXITCODE = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");

        idHouse = getIntent().getStringExtra("idhouse");
        address = getIntent().getStringExtra("address");

        // The token is cached in shared preferences under "bd_token", and the time of the fetch is
        // stored under "bd_date".
        BD_ACCESS_TOKEN = sharedPreferences.getString("bd_token", "");
        if (!TextUtils.isEmpty(BD_ACCESS_TOKEN)) {
            long bd_date = sharedPreferences.getLong("bd_date", 0L);
            long l = new Date().getTime();
            // 1000L * 60 * 60 * 24 * 30 = 2,592,000,000 ms, which is 30 days. The L suffix keeps
            // the product in long, because in int it would exceed 2,147,483,647. When no "bd_date"
            // is stored, 0 makes any current time count as expired.
            if ((l - bd_date) >= 1000L * 60 * 60 * 24 * 30) {
                // An empty take argument means no camera is opened once the token arrives.
                getBDAccessTokenHttp("");
            }
        } else {
            getBDAccessTokenHttp("");
        }

        // A one-row horizontal staggered grid combined with PagerSnapHelper makes each swipe
        // settle on exactly one household. The same snap helper is passed to the page-change
        // helper in initData.
        recyViewAddress.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyViewAddress.setNestedScrollingEnabled(false);
        snapHelperr = new PagerSnapHelper();
        snapHelperr.attachToRecyclerView(recyViewAddress);
        recyViewAddress.addItemDecoration(new RecyclerViewSpacesItemDecoration(0));
    }

    //获取百度ocrToken
    private void getBDAccessTokenHttp(final String take) {
        // Requests an OCR access token with a client-credentials grant against the host looked up
        // as "BDOcrHost", then stores the token and its fetch time so initView can judge the
        // 30-day age.
        OkHttpClient instance = OkHttpSingletonUtil.getInstance();
        String bdURL = DBManagerSingletonUtil.getDBManager().qurey("BDOcrHost") + "/oauth/2.0/token?" +
                "grant_type=client_credentials" +
                "&client_id=" + BD_API_KEY +
                "&client_secret=" + SECRET_KEY;
        Request build = new Request.Builder().url(bdURL).build();
        Call call = instance.newCall(build);
        // The request is asynchronous, and both callbacks run on an OkHttp background thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) return;
                String responseText = response.body().string();
                if (TextUtils.isEmpty(responseText)) return;
                // A null, empty or unparsable body, or an empty access_token, leaves the stored
                // token unchanged.
                BDAccessToken bdAccessToken = GsonUtil.GsonToBean(responseText, BDAccessToken.class);
                if (bdAccessToken == null) return;
                if (!TextUtils.isEmpty(bdAccessToken.getAccess_token())) {
                    BD_ACCESS_TOKEN = bdAccessToken.getAccess_token();
                    sharedPreferences.putString("bd_token", BD_ACCESS_TOKEN);
                    Date date = new Date();
                    sharedPreferences.putLong("bd_date", date.getTime());
                    // commit writes both values together, so the next initView sees a matching
                    // token and date.
                    sharedPreferences.commit();
                    // The OCR tap passes "take" when no token existed yet, so the camera opens as
                    // soon as a token is stored.
                    if (!TextUtils.isEmpty(take)) {
                        takePhoto();
                    }

                }

            }
        });
    }

    /**
     * Prepares a unique output location, turns it into a Uri suited to the running Android
     * version, and starts Camera2Activity. The result comes back to onActivityResult under PICK.
     */
    private void takePhoto() {
        // 判断拍照和写入外存的使用权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the camera or storage permission is missing, it is requested and this call
            // returns without opening the camera.
            if (!PermissionUtil.checkTakePhotoPermission(this)) {
                PermissionUtil.initTakePhotoPermissions(this);
                return;
            }
        }

        // 用于保存照片的文件夹
        File fileDir = new File(mSavePictures);

        // 判断文件夹是否存在，如果不存在就创建一个
        if (!fileDir.exists()) {
            // mkdir creates only the last folder level, and its result is not checked.
            fileDir.mkdir();
        }
        // 使用当前时间戳拼接一个唯一的文件名
        String cameraFileName = System.currentTimeMillis() + ".png";
        // The file name becomes "_" followed by the millisecond timestamp and ".png", inside
        // SavePictures; for example, a timestamp of 1000 gives "_1000.png".
        cameraSavePath = new File(mSavePictures + "_" + cameraFileName);
        // 将File对象转换为Uri并启动照相程序
        if (AndroidVersionUtil.isAndroidQ()) {
            pictureUri = PublicUtils.createImageUri(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            pictureUri = FileProvider.getUriForFile(EnergyInfoErActivity.this,
                    "renterix.com.raworkapp_android.fileprovider", cameraSavePath);
        } else {
            pictureUri = Uri.fromFile(cameraSavePath);
        }

        //自定义相机
        Intent intent2 = new Intent(this, Camera2Activity.class);
        // Camera2Activity receives the target Uri as the "uri" extra and writes the photo there.
        intent2.putExtra("uri", pictureUri);
        startActivityForResult(intent2, PICK);
    }

    /**
     * Posts a base64 photo to the meter OCR endpoint, with the token as a query parameter. It then
     * cleans every recognized string down to digits and dots and fills the reading field directly
     * or through a choice popup. The progress dialog shown here is dismissed in both callbacks.
     */
    private void uploadImg(String base64) {

        String endpoint = DBManagerSingletonUtil.getDBManager().qurey("BDOcrHost") + "/rest/2.0/ocr/v1/meter";

        String url = endpoint + "?access_token=" + BD_ACCESS_TOKEN;
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // The image is sent as a form field together with two flags whose value is the string
        // "false".
        builder.add("image", base64)
                .add("probability", "false")
                .add("poly_location", "false");
        FormBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        SYSDiaLogUtils.showProgressDialog(EnergyInfoErActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(EnergyInfoErActivity.this, "获取失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is dismissed before the body is checked, so an empty or
                // unparsable response ends silently with no message.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) return;
                String responseText = response.body().string();
                if (TextUtils.isEmpty(responseText)) return;
                Log.e(TAG, "百度:" + responseText);
                final BDReturn bdReturn = GsonUtil.GsonToBean(responseText, BDReturn.class);
                if (bdReturn == null) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<BDReturn.WordsResult> strings = new ArrayList<BDReturn.WordsResult>();
                        if (bdReturn.getWords_result() == null || bdReturn.getWords_result().size() == 0) {
                            BToast.showText(EnergyInfoErActivity.this, "未识别到仪表读数");
                            return;
                        } else {
                            for (BDReturn.WordsResult w : bdReturn.getWords_result()) {
                                // Strips everything except digits and dots, then removes leading
                                // zeros but keeps a single zero: "00123" gives "123" and "000"
                                // gives "0". Entries left empty are dropped.
                                String replace = w.getWords().replaceAll("[^0-9.]", "").replaceAll("^0+(?!$)", "");
                                if (!TextUtils.isEmpty(replace)) {
                                    w.setWords(replace);
                                    strings.add(w);
                                }
                            }
                        }
                        // With no usable value a toast is shown. With one value the thumbnail and
                        // field are filled directly. With several, showMeterReslut lets the user
                        // pick one.
                        if (strings.size() == 0) {
                            BToast.showText(EnergyInfoErActivity.this, "未识别到仪表读数");
                        } else if (strings.size() == 1) {
                            // This is the same key that the OCR tap stored, so the thumbnail lands
                            // on the row that asked for recognition.
                            ImageView imageView = llMeterPhotoList.get(userMetersBean.getIdusers() + aObjCode + aIdChild);
                            if (imageView != null) {
                                // Shows the photo as a 30x30 thumbnail, and tapping it opens
                                // PhotoViewActivity with the Uri as a one-item "listPhoto" list.
                                Glide.with(EnergyInfoErActivity.this).load(pictureUri).override(30, 30).into(imageView);
                                final ArrayList<String> listPhoto = new ArrayList<>();
                                listPhoto.add(pictureUri.toString());
                                Log.i(TAG, listPhoto.toString());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(EnergyInfoErActivity.this, PhotoViewActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("listPhoto", listPhoto);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }
                            etNReadOcr.setText(strings.get(0).getWords());
                        } else {
                            showMeterReslut(strings);
                        }
                    }
                });
            }
        });

    }

    /**
     * Starts the household load, attaches the page adapter to the shared list (which stays empty
     * until the response arrives), registers page changes and adds the list footer.
     */
    @Override
    public void initData() {
        // The request is asynchronous, so the adapter created below is already in place when the
        // response notifies it.
        getMeterDigitalHttp(idHouse);
        energyRoomInfoAdapter = new EnergyRoomInfoAdapter(this, parmSingleList, address);
        recyViewAddress.setAdapter(energyRoomInfoAdapter);
        recyViewAddress.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(snapHelperr, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switches the screen to another household. A new EnerAdapter is built with the
                // household's items and all four row listeners are attached again. btConfirm and
                // btCharge are not rebound here; they read userMetersBean when clicked, so they
                // follow the page.
                postion = position;
                userMetersBean = parmSingleList.get(position);
                llMeterPhotoList.clear();
                tvRoomUsername.setText(TextUtils.isEmpty(userMetersBean.getUsername()) ? "暂无数据" : userMetersBean.getUsername());
                tvIdUsers.setText("[" + userMetersBean.getIdusers() + "]");
                enerAdapter = new EnerAdapter(EnergyInfoErActivity.this);
                lvUserMeter.setAdapter(enerAdapter);
                enerAdapter.setData(userMetersBean.getItems());
                enerAdapter.notifyDataSetChanged();
                enerAdapter.setOnItemEditListener(new EnerAdapter.ItemEditListener() {
                    @Override
                    public void onItemEdit(final EditText editText, final String ref, final TextView textView, final ParmSingleBean.DataBean.ItemsBean list) {
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // An empty field or a lone "." is skipped because Double.valueOf
                                // would throw on it; in that case the usage label is hidden.
                                if (!TextUtils.isEmpty(s.toString().trim()) && !".".equals(s.toString().trim())) {
                                    // The typed value is truncated to an int, so "12.9" is treated
                                    // as 12.
                                    int 本次读数数字 = Double.valueOf(s.toString().trim()).intValue();
                                    // Thousands separators in the last reading are removed first,
                                    // so "1,250.5" becomes 1250.5.
                                    double lastRead = list.getLread().contains(",") ? Double.valueOf(list.getLread().replaceAll(",", "")) : Double.valueOf(list.getLread());
                                    double 本次减去上次 = 本次读数数字 - lastRead;
                                    // A difference under 0.01 in either direction counts as no
                                    // consumption and shows 0.
                                    if (Math.abs(本次减去上次) < 0.01) {
                                        textView.setText("用量：0");
                                        textView.setVisibility(View.VISIBLE);
                                    } else if (本次读数数字 > lastRead) {
                                        textView.setVisibility(View.VISIBLE);
                                        Double usage = (Integer.valueOf(list.getMrate())) * Double.valueOf(本次减去上次);
                                        textView.setText("用量：" + usage);
                                    } else {
                                        // 表读数超过位数后归零重新计数
                                        int 位数 = (int) Math.pow(10, Integer.valueOf(list.getMbit()));
                                        double 上次读数为小数 = lastRead;
                                        double 位数减去上次读数 = 位数 - 上次读数为小数;
                                        double 最后的本次读数 = 位数减去上次读数 + 本次读数数字;
                                        double 最终用量 = 最后的本次读数 * Integer.valueOf(list.getMrate());
                                        textView.setText("用量：" + 最终用量);
                                        textView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    textView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Stores the truncated integer as nread ("105.8" becomes "105"),
                                // then saves the whole household as JSON under "pview". That entry
                                // marks unsaved edits for the back button.
                                if (!TextUtils.isEmpty(s) && !".".equals(s.toString().trim())) {
                                    Integer integer = Double.valueOf(s.toString().trim()).intValue();
                                    list.setNread(integer.toString());

                                    String pviewJson = mGson.toJson(userMetersBean);
                                    sharedPreferences.putString("pview", pviewJson);
                                    sharedPreferences.commit();
                                }

                            }


                        });
                    }
                });
                // When a row is bound, every item whose nread is not exactly "0.0" is first saved
                // to preferences under idusers + objcode + idchild. The saved value for this row
                // then picks the icon and decides what tapping the icon does.
                enerAdapter.setUseLReadItemClickListener(new EnerAdapter.UseLReadItemClickListener() {
                    @Override
                    public void onItemClick(String objcode, String idchild, final ImageView v, final EditText t) {
                        for (int i = 0; i < userMetersBean.getItems().size(); i++) {
//                        本次读数不等于0则保存新表底
                            if (!"0.0".equals(userMetersBean.getItems().get(i).getNread())) {
                                sharedPreferences.putString(userMetersBean.getIdusers() + userMetersBean.getItems().get(i).getObjcode() + userMetersBean.getItems().get(i).getIdchild(), userMetersBean.getItems().get(i).getNread());
                                sharedPreferences.commit();
                            }
                        }
                        // "0.0" is the default and stands for "no saved reading", as does an empty
                        // string.
                        final String savedNewRead = sharedPreferences.getString(userMetersBean.getIdusers() + objcode + idchild, "0.0");
                        v.setImageResource("0.0".equals(savedNewRead) || TextUtils.isEmpty(savedNewRead) ? R.mipmap.noeditor : R.mipmap.yeseditor);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!"0.0".equals(savedNewRead) && !TextUtils.isEmpty(savedNewRead)) {
                                    // The confirm button writes the saved reading back into the
                                    // field; cancel does nothing.
                                    PopupDialog.oncreate(EnergyInfoErActivity.this, getResources().getString(R.string.tips), "检测到您上次存在抄表数，是否重新抄表？", "确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String newRead = savedNewRead;
                                            // Commas are removed and the value is truncated to an
                                            // int before it is written, so "1,234.0" is written as
                                            // "1234".
                                            int restoredRead = Double.valueOf(newRead.contains(",") ? newRead.replaceAll(",", "") : newRead).intValue();
                                            t.setText(restoredRead + "");
                                        }
                                    }, "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }, true, false, false).show();
                                } else {
                                    BToast.showText(EnergyInfoErActivity.this, "没有新表数，请您直接输入新表底数。");
                                }
                            }
                        });
                    }
                });
                // Submits only the tapped meter. A household object is built that carries the same
                // id, name and only the items matching objcode and idchild. On success
                // DO_SINGLE_SUBMIT only shows the server message and stays on the household.
                enerAdapter.setSaveSingleItemClickListener(new EnerAdapter.SaveSingleItemClickListener() {
                    @Override
                    public void onItemClick(final String objcode, final String idchild, final EditText t) {
                        // A blank field stops the submit.
                        if (TextUtils.isEmpty(t.getText().toString().trim())) {
                            BToast.showText(EnergyInfoErActivity.this, "请先填写");
                        } else {
                            ParmSingleBean.DataBean dataBeanSingle = new ParmSingleBean.DataBean();
                            dataBeanSingle.setIdusers(userMetersBean.getIdusers());
                            dataBeanSingle.setUsername(userMetersBean.getUsername());
                            dataBeanSingle.setItems(new ArrayList<ParmSingleBean.DataBean.ItemsBean>());
                            for (ParmSingleBean.DataBean.ItemsBean item : userMetersBean.getItems()) {
                                if (item.getIdchild().equals(idchild) && item.getObjcode().equals(objcode)) {
                                    dataBeanSingle.getItems().add(item);
                                }
                            }
//                            单表提交
                            commitMeterDigitalHttp(dataBeanSingle, DO_SINGLE_SUBMIT);
                        }
                    }
                });
                // Records which row asked for OCR (thumbnail view, reading field, objcode,
                // idchild) before the camera opens, because the result arrives later through
                // onActivityResult and uploadImg. Without a token, a fetch runs first and opens
                // the camera itself.
                enerAdapter.setOcrClickListener(new EnerAdapter.UseOcrClickListener() {
                    @Override
                    public void onItemClick(String objCode, String idChild, EditText etNReadOcr, ImageView view) {
                        llMeterPhotoList.put(userMetersBean.getIdusers() + objCode + idChild, view);
                        aIdChild = idChild;
                        aObjCode = objCode;
                        EnergyInfoErActivity.this.etNReadOcr = etNReadOcr;
                        if (TextUtils.isEmpty(BD_ACCESS_TOKEN)) {
                            getBDAccessTokenHttp("take");
                        } else {
                            takePhoto();
                        }
                    }
                });
            }

            @Override
            public void onScrolled(RecyclerView v, int x, int y) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView v, int position) {
            }
        }));
        //底部抄表占位图
        View inflate = getLayoutInflater().inflate(R.layout.ener_footer_view, null);
        lvUserMeter.addFooterView(inflate);
    }

    /**
     * 结束抄表提示
     */
    private void showLastMeterDialog() {
        // Shown after a successful whole-household submit on the last page. Its single button
        // dismisses the dialog and finishes the activity. The back key can cancel the dialog, but
        // a touch outside it cannot.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog_Styles);
        View view = View.inflate(this, R.layout.dialog_alert_view, null);

        LinearLayout upDialogContainer = view.findViewById(R.id.dialog_view_layout);

        FrameLayout.LayoutParams dialogCodeParams = (FrameLayout.LayoutParams) upDialogContainer.getLayoutParams();
        // The cast requires the container's parent in dialog_alert_view to be a FrameLayout. The
        // width is two thirds of the screen, so 1080 px gives 720 px.
        dialogCodeParams.width = SupDialogStaticUtils.getScreenWidth(this) * 2 / 3;
        upDialogContainer.setLayoutParams(dialogCodeParams);
        ImageView dialogCodeIcon = view.findViewById(R.id.dialog_icon);
        TextView dialogCodeTitleTv = view.findViewById(R.id.title_tv);
        // The view with id confirm serves as the exit button.
        TextView dialogCodeCancel = view.findViewById(R.id.confirm);
        dialogCodeCancel.setText("退出");
        dialogCodeIcon.setVisibility(View.GONE);
        dialogCodeCancel.setBackgroundResource(R.drawable.selector_green);
        dialogCodeTitleTv.setText("当前是最后一户！");
        builder.setView(view);
        final AlertDialog tDialog = builder.create();
        tDialog.setCancelable(true);
        tDialog.setCanceledOnTouchOutside(false);
        tDialog.show();
        dialogCodeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Lets the user choose among several cleaned OCR values in a centered popup that also shows
     * the photo. Choosing one fills the reading field and thumbnail the same way a single result
     * does.
     */
    private void showMeterReslut(ArrayList<BDReturn.WordsResult> strings) {
        // 用于PopupWindow的View
        View contentView = View.inflate(EnergyInfoErActivity.this, R.layout.popup_ocr_res, null);

        // 创建PopupWindow对象
        int px = PublicUtils.dp2px(this, 280);
        final PopupWindow popuArea = new PopupWindow(contentView, px, ViewGroup.LayoutParams.WRAP_CONTENT);
        popuArea.setOutsideTouchable(true);
        // Called with 0.4 while the popup is open and with 1.0 again from the dismiss listener, so
        // every way of closing restores it.
        PublicUtils.attributes(this, 0.4f);
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(EnergyInfoErActivity.this, 1.0f);
            }
        });
        ListView lvOcr = contentView.findViewById(R.id.lv_ocr);
        ImageView ivMeterPhoto = contentView.findViewById(R.id.iv_meter_photo);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        OcrResultsAdapter ocrResultsAdapter = new OcrResultsAdapter(EnergyInfoErActivity.this);
        ocrResultsAdapter.setData(strings);
        lvOcr.setAdapter(ocrResultsAdapter);
        // The chosen value goes into etNReadOcr, the row's thumbnail is made visible and loaded,
        // and the popup closes.
        ocrResultsAdapter.setItemClick(new OcrResultsAdapter.ItemClick() {
            @Override
            public void onClick(String s) {
                ImageView imageView = llMeterPhotoList.get(userMetersBean.getIdusers() + aObjCode + aIdChild);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(EnergyInfoErActivity.this).load(pictureUri).override(30, 30).into(imageView);
                    final ArrayList<String> listPhoto = new ArrayList<>();
                    listPhoto.add(pictureUri.toString());
                    Log.i(TAG, listPhoto.toString());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(EnergyInfoErActivity.this, PhotoViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("listPhoto", listPhoto);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
                etNReadOcr.setText(s);
                popuArea.dismiss();
            }
        });
        // 要为popWindow设置一个背景才有效
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popuArea.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        // 设置popupWindow里的按钮的事件
        Glide.with(this).load(pictureUri).into(ivMeterPhoto);
        // Tapping the large photo opens it in PhotoViewActivity.
        ivMeterPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> listPhoto = new ArrayList<>();
                listPhoto.add(pictureUri.toString());
                Log.i(TAG, listPhoto.toString());
                Intent intent = new Intent(EnergyInfoErActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("listPhoto", listPhoto);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuArea.dismiss();
            }
        });
    }


    /**
     * Loads the households of idhouse from the gateway. On success it fills the pager, shows the
     * first household and binds its row listeners and the two bottom buttons. Without a network
     * connection it only shows the no-network view and sends nothing.
     */
    private void getMeterDigitalHttp(String idhouse) {
        if (NetUtils.isNetworkConnected(this)) {
            llNonet.setVisibility(View.GONE);
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            MeterParmSingleBean getParmSinBeanToPost = new MeterParmSingleBean();
            getParmSinBeanToPost.setPlatform(Conn);
            getParmSinBeanToPost.setCk(Ck);
            getParmSinBeanToPost.setIdhouse(idhouse);
            Log.w(TAG, "getTitleBy" + idhouse);
            getParmSinBeanToPost.setUserCode(code);
            getParmSinBeanToPost.setCode(EXITCODE);
            getParmSinBeanToPost.setName(name);
            getParmSinBeanToPost.setDevicecode(devicecode);
            getParmSinBeanToPost.setAccesstokens(accesstokens);
            getParmSinBeanToPost.setAuth(Auth);
            String json = mGson.toJson(getParmSinBeanToPost);
            // URL = Http + Service + "/"-like Slash + Gateway + Slash + endpoint name, followed by
            // ?conn= and Conn, with the JSON body posted.
            OkHttpUtils.build().postOkHttp(Http + Service + Slash + Gateway + Slash + AppGetMeterDigitalSingle + "?conn=" + Conn, json)
                    .setCallback(new OkHttpUtils.OkHttpCallback() {
                        @Override
                        public void onError(Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    PublicUtils.getPopupDialog(EnergyInfoErActivity.this, getString(R.string.connection_timedout));
                                }
                            });
                        }

                        @Override
                        public void onResponse(String s) {
                            // An empty or unparsable response hides the list and shows the no-data
                            // view.
                            if (TextUtils.isEmpty(s)) {
                                showNoDataOnUi();
                                return;
                            }
                            final ParmSingleBean getSpecsBean = GsonUtil.GsonToBean(s, ParmSingleBean.class);
                            if (getSpecsBean == null) {
                                showNoDataOnUi();
                                return;
                            }
                            codee = getSpecsBean.getCode();
                            wsCode = getSpecsBean.getWsCode();
                            // Unless both status codes equal 1, the list stays untouched, the
                            // no-data view is shown and a failure toast appears.
                            if (1 != codee || 1 != wsCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        linNoData.setVisibility(View.VISIBLE);
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(EnergyInfoErActivity.this, getResources().getString(R.string.failed_to_query_data), 2);
                                    }
                                });
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getSpecsBean.getData() == null || getSpecsBean.getData().size() == 0) {
                                        linNoData.setVisibility(View.VISIBLE);
                                        lvUserMeter.setVisibility(View.GONE);
                                    } else {
                                        linNoData.setVisibility(View.GONE);
                                        lvUserMeter.setVisibility(View.VISIBLE);
                                        // The data is appended to the shared list. initData is the
                                        // only caller, so the list is empty at this point.
                                        parmSingleList.addAll(getSpecsBean.getData());
                                        energyRoomInfoAdapter.notifyDataSetChanged();
                                        // Page 0 is shown directly here without onPageSelected
                                        // being called, so the same adapter and listener setup is
                                        // repeated for it.
                                        userMetersBean = parmSingleList.get(0);
                                        tvRoomUsername.setText(TextUtils.isEmpty(userMetersBean.getUsername()) ? "暂无数据" : userMetersBean.getUsername());
                                        tvIdUsers.setText("[" + userMetersBean.getIdusers() + "]");
                                        enerAdapter = new EnerAdapter(EnergyInfoErActivity.this);
                                        lvUserMeter.setAdapter(enerAdapter);
                                        enerAdapter.setData(userMetersBean.getItems());
                                        enerAdapter.notifyDataSetChanged();
                                        enerAdapter.setOnItemEditListener(new EnerAdapter.ItemEditListener() {
                                            @Override
                                            public void onItemEdit(final EditText editText, final String ref, final TextView textView, final ParmSingleBean.DataBean.ItemsBean list) {
                                                editText.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                        if (!TextUtils.isEmpty(s.toString().trim()) && !".".equals(s.toString().trim())) {
                                                            int 本次读数数字 = Double.valueOf(s.toString().trim()).intValue();
                                                            double lastRead = list.getLread().contains(",") ? Double.valueOf(list.getLread().replaceAll(",", "")) : Double.valueOf(list.getLread());
                                                            double 本次减去上次 = 本次读数数字 - lastRead;
                                                            if (Math.abs(本次减去上次) < 0.01) {
                                                                textView.setText("用量：0");
                                                                textView.setVisibility(View.VISIBLE);
                                                            } else if (本次读数数字 > lastRead) {
                                                                textView.setVisibility(View.VISIBLE);
                                                                Double usage = (Integer.valueOf(list.getMrate())) * Double.valueOf(本次减去上次);
                                                                textView.setText("用量：" + usage);
                                                            } else {
                                                                // 表读数超过位数后归零重新计数
                                                                int 位数 = (int) Math.pow(10, Integer.valueOf(list.getMbit()));
                                                                double 上次读数为小数 = lastRead;
                                                                double 位数减去上次读数 = 位数 - 上次读数为小数;
                                                                double 最后的本次读数 = 位数减去上次读数 + 本次读数数字;
                                                                double 最终用量 = 最后的本次读数 * Integer.valueOf(list.getMrate());
                                                                textView.setText("用量：" + 最终用量);
                                                                textView.setVisibility(View.VISIBLE);
                                                            }
                                                        } else {
                                                            textView.setVisibility(View.GONE);
                                                        }
                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable s) {
                                                        if (!TextUtils.isEmpty(s) && !".".equals(s.toString().trim())) {
                                                            Integer integer = Double.valueOf(s.toString().trim()).intValue();
                                                            list.setNread(integer.toString());

                                                            String pviewJson = mGson.toJson(userMetersBean);
                                                            sharedPreferences.putString("pview", pviewJson);
                                                            sharedPreferences.commit();
                                                        }

                                                    }


                                                });
                                            }
                                        });
                                        enerAdapter.setUseLReadItemClickListener(new EnerAdapter.UseLReadItemClickListener() {
                                            @Override
                                            public void onItemClick(String objcode, String idchild, final ImageView v, final EditText t) {
                                                for (int i = 0; i < userMetersBean.getItems().size(); i++) {
//                        本次读数不等于0则保存新表底
                                                    if (!"0.0".equals(userMetersBean.getItems().get(i).getNread())) {
                                                        sharedPreferences.putString(userMetersBean.getIdusers() + userMetersBean.getItems().get(i).getObjcode() + userMetersBean.getItems().get(i).getIdchild(), userMetersBean.getItems().get(i).getNread());
                                                        sharedPreferences.commit();
                                                    }
                                                }
                                                final String savedNewRead = sharedPreferences.getString(userMetersBean.getIdusers() + objcode + idchild, "0.0");
                                                v.setImageResource("0.0".equals(savedNewRead) || TextUtils.isEmpty(savedNewRead) ? R.mipmap.noeditor : R.mipmap.yeseditor);
                                                v.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (!"0.0".equals(savedNewRead) && !TextUtils.isEmpty(savedNewRead)) {
                                                            PopupDialog.oncreate(EnergyInfoErActivity.this, getResources().getString(R.string.tips), "检测到您上次存在抄表数，是否重新抄表？", "确认", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    String newRead = savedNewRead;
                                                                    // This copy writes the saved value as a double, so
                                                                    // "1,234" appears as "1234.0".
                                                                    double restoredRead = Double.valueOf(newRead.contains(",") ? newRead.replaceAll(",", "") : newRead);
                                                                    t.setText(restoredRead + "");
                                                                }
                                                            }, "取消", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {

                                                                }
                                                            }, true, false, false).show();
                                                        } else {
                                                            BToast.showText(EnergyInfoErActivity.this, "没有新表数，请您直接输入新表底数。");
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                        enerAdapter.setSaveSingleItemClickListener(new EnerAdapter.SaveSingleItemClickListener() {
                                            @Override
                                            public void onItemClick(final String objcode, final String idchild, final EditText t) {
                                                if (TextUtils.isEmpty(t.getText().toString().trim())) {
                                                    BToast.showText(EnergyInfoErActivity.this, "请先填写");
                                                } else {
                                                    ParmSingleBean.DataBean dataBeanSingle = new ParmSingleBean.DataBean();
                                                    dataBeanSingle.setIdusers(userMetersBean.getIdusers());
                                                    dataBeanSingle.setUsername(userMetersBean.getUsername());
                                                    dataBeanSingle.setItems(new ArrayList<ParmSingleBean.DataBean.ItemsBean>());
                                                    for (ParmSingleBean.DataBean.ItemsBean item : userMetersBean.getItems()) {
                                                        if (item.getIdchild().equals(idchild) && item.getObjcode().equals(objcode)) {
                                                            dataBeanSingle.getItems().add(item);
                                                        }
                                                    }
//                            单表提交
                                                    commitMeterDigitalHttp(dataBeanSingle, DO_SINGLE_SUBMIT);
                                                }
                                            }
                                        });
                                        enerAdapter.setOcrClickListener(new EnerAdapter.UseOcrClickListener() {
                                            @Override
                                            public void onItemClick(String objCode, String idChild, EditText etNReadOcr, ImageView view) {
                                                llMeterPhotoList.put(userMetersBean.getIdusers() + objCode + idChild, view);
                                                aIdChild = idChild;
                                                aObjCode = objCode;
                                                EnergyInfoErActivity.this.etNReadOcr = etNReadOcr;
                                                if (TextUtils.isEmpty(BD_ACCESS_TOKEN)) {
                                                    getBDAccessTokenHttp("take");
                                                } else {
                                                    takePhoto();
                                                }
                                            }
                                        });
                                        // Submits all meters of the household currently in use. On
                                        // success the screen moves to the next household or shows
                                        // the last-household dialog.
                                        btConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                commitMeterDigitalHttp(userMetersBean, DO_SUBMIT);
                                            }
                                        });
                                        // Charging needs at least one item. The codes gathered
                                        // here are gathered again from the submitted household
                                        // after a successful DO_CHARGE upload.
                                        btCharge.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (userMetersBean.getItems().size() == 0) {
                                                    BToast.showText(EnergyInfoErActivity.this, "缺少收费项");
                                                    return;
                                                }
                                                objcodlist.clear();
                                                for (int i = 0; i < userMetersBean.getItems().size(); i++) {
                                                    objcodlist.add(userMetersBean.getItems().get(i).getObjcode());
                                                }
                                                commitMeterDigitalHttp(userMetersBean, DO_CHARGE);
                                            }
                                        });
                                        // On success the progress dialog is dismissed only here,
                                        // after all bindings are done.
                                        SYSDiaLogUtils.dismissProgress();
                                    }
                                }
                            });

                        }
                    });
        } else {
            llNonet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from network callbacks, so the view changes are posted to the UI thread.
     */
    private void showNoDataOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                linNoData.setVisibility(View.VISIBLE);
                lvUserMeter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 抄表提交
     *
     * @param doType 提交类型：收费、提交整表、提交单表、完成提交整表
     */
    private void commitMeterDigitalHttp(final ParmSingleBean.DataBean userMetersBean, final String doType) {
        // The parameter shadows the field of the same name. Every use of userMetersBean below
        // means the submitted household, and the field is reached through
        // EnergyInfoErActivity.this.
        List<DigitalSingleBean.MetersBean> postMeters = new ArrayList<>();
        postMeters.clear();
        for (int i = 0; i < userMetersBean.getItems().size(); i++) {
            ParmSingleBean.DataBean.ItemsBean items = userMetersBean.getItems().get(i);
            DigitalSingleBean.MetersBean meter = new DigitalSingleBean.MetersBean();
            meter.setObjcode(items.getObjcode());
            meter.setObjname(items.getObjname());
            meter.setIdchild(items.getIdchild());
            meter.setMbit(items.getMbit());
            meter.setMrate(items.getMrate());
            // Readings are sent as doubles once commas are removed; a non-numeric lread or nread
            // makes Double.valueOf throw before anything is posted.
            meter.setLread(Double.valueOf(items.getLread().contains(",") ? items.getLread().replace(",", "") : items.getLread()));
            meter.setNread(Double.valueOf(items.getNread().replace(",", "")));
            // Each meter is stamped with the device's local time at the moment the request is
            // built, in yyyy-MM-dd HH:mm:ss format.
            meter.setChecktime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            postMeters.add(meter);
        }

        Log.w("即将上传的数据", ":" + postMeters.toString() + "\n" + userMetersBean.getIdusers());
        DigitalSingleBean postBean = new DigitalSingleBean();
        postBean.setPlatform(Conn);
        postBean.setCk(Ck);
        postBean.setIdhouse(idHouse);
        postBean.setMeters(postMeters);
        postBean.setIdusers(userMetersBean.getIdusers());
        postBean.setUserCode(code);
        postBean.setCode(EXITCODE);
        postBean.setName(name);
        postBean.setDevicecode(devicecode);
        postBean.setAccesstokens(accesstokens);
        postBean.setAuth(Auth);
        String json = mGson.toJson(postBean);
        // The "上传中" dialog stays up until a callback dismisses it.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "上传中", false, null);
        OkHttpUtils.build().postOkHttp(Http + Service + Slash + Gateway + Slash + AppMeterDigitalSingle + "?conn=" + Conn, json)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                PublicUtils.getPopupDialog(EnergyInfoErActivity.this, getString(R.string.connection_timedout));
                            }
                        });
                    }

                    @Override
                    public void onResponse(String s) {
                        // An empty or unparsable response only closes the dialog; no message is
                        // shown and no follow-up runs.
                        if (TextUtils.isEmpty(s)) {
                            SYSDiaLogUtils.dismissProgress();
                        } else {
                            final ParmSingleBean getSpecsBean = GsonUtil.GsonToBean(s, ParmSingleBean.class);
                            if (getSpecsBean == null) {
                                SYSDiaLogUtils.dismissProgress();
                            } else {
                                codee = getSpecsBean.getCode();
                                wsCode = getSpecsBean.getWsCode();
                                // On failure the server message is shown and the screen stays as
                                // it was, so "pview" is kept and the back button still offers to
                                // save.
                                if (1 != codee || 1 != wsCode) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.w("上传结果", getSpecsBean.getMsg());
                                            BToast.showText(EnergyInfoErActivity.this, "上传失败" + "\n原因：" + getSpecsBean.getMsg());
                                            SYSDiaLogUtils.dismissProgress();
                                        }
                                    });
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<ParmSingleBean.DataBean.ItemsBean> listData = userMetersBean.getItems();
                                        SYSDiaLogUtils.dismissProgress();
                                        Log.w("上传结果", getSpecsBean.toString());
                                        // Only a successful upload clears the unsaved-edits
                                        // marker.
                                        sharedPreferences.remove("pview");
                                        // Opens MeterChargeActivity with the house, the household
                                        // id, that household's objcodes and the address, then
                                        // finishes this screen.
                                        if (DO_CHARGE.equals(doType)) {
                                            objcodlist.clear();
                                            for (int i = 0; i < listData.size(); i++) {
                                                objcodlist.add(listData.get(i).getObjcode());
                                            }
                                            startActivity(new Intent(EnergyInfoErActivity.this,
                                                    MeterChargeActivity.class)
                                                    .putExtra("idhouse", idHouse)
                                                    .putExtra("idusers", userMetersBean.getIdusers())
                                                    .putStringArrayListExtra("objcode", objcodlist)
                                                    .putExtra("tithome", address));
                                            Log.e(TAG, "传递收费项编码" + objcodlist.toString());
                                            finish();
                                        } else if (DO_SUBMIT.equals(doType)) {
                                            // With households remaining, the next one becomes
                                            // current, its items are loaded into the existing
                                            // adapter and the pager scrolls to it. For example,
                                            // with 3 households and postion at 2, 3 < 3 fails and
                                            // the last-household dialog appears instead.
                                            if (postion + 1 < parmSingleList.size()) {
                                                postion++;
                                                SYSDiaLogUtils.showProgressDialog(EnergyInfoErActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                                                // The explicit this is needed to set the field,
                                                // because the parameter shadows it.
                                                EnergyInfoErActivity.this.userMetersBean = parmSingleList.get(postion);
                                                llMeterPhotoList.clear();
                                                enerAdapter.setData(EnergyInfoErActivity.this.userMetersBean.getItems());
                                                enerAdapter.notifyDataSetChanged();
                                                recyViewAddress.smoothScrollToPosition(postion);
                                                SYSDiaLogUtils.dismissProgress();
                                            } else {
                                                SYSDiaLogUtils.dismissProgress();
                                                showLastMeterDialog();
                                            }
                                            BToast.showText(EnergyInfoErActivity.this, "上传结果：" + getSpecsBean.getMsg());
                                        } else if (DO_SUBMIT_FINISH.equals(doType)) {
                                            finish();
                                        } else if (DO_SINGLE_SUBMIT.equals(doType)) {
                                            BToast.showText(EnergyInfoErActivity.this, "上传结果：" + getSpecsBean.getMsg());
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

    }

    /**
     * The history button opens MeterHistoryActivity for the current household. The back button
     * closes the screen, first offering to save unsaved edits.
     */
    @OnClick({R.id.iv_meter_history, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_meter_history:
                // Nothing has loaded yet, so there is no household to show history for.
                if (userMetersBean == null) {
                    BToast.showText(EnergyInfoErActivity.this, "暂无用户信息");
                    return;
                }
                objcodlist.clear();
                for (int i = 0; i < userMetersBean.getItems().size(); i++) {
                    objcodlist.add(userMetersBean.getItems().get(i).getObjcode());
                }

                // The objcodes are passed to the history screen as a JSON string, whereas the
                // charge screen receives them as an ArrayList extra.
                String objcodejson = mGson.toJson(objcodlist);
                startActivity(new Intent(EnergyInfoErActivity.this, MeterHistoryActivity.class)
                        .putExtra("idhouse", idHouse)
                        .putExtra("tithome", address)
                        .putExtra("name", userMetersBean.getUsername())
                        .putExtra("idusers", userMetersBean.getIdusers())
                        .putExtra("objcode", objcodejson));
                break;
            case R.id.iv_back:
                //销毁activity之前先检查数据
                String pviewStr = sharedPreferences.getString("pview", null);
                // A "pview" entry means readings were edited without a successful upload since
                // then. Save uploads with DO_SUBMIT_FINISH; give up discards the marker and closes
                // the screen.
                if (!TextUtils.isEmpty(pviewStr)) {
                    PopupDialog.oncreate(EnergyInfoErActivity.this, getResources().getString(R.string.tips),
                            getResources().getString(R.string.no_new_data_is_retained),
                            getResources().getString(R.string.preservation),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The upload is asynchronous. The marker is removed at once,
                                    // but the screen closes only when the upload succeeds.
                                    commitMeterDigitalHttp(EnergyInfoErActivity.this.userMetersBean, DO_SUBMIT_FINISH);
                                    sharedPreferences.remove("pview");
                                }
                            },
                            getResources().getString(R.string.give_up),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sharedPreferences.remove("pview");
                                    finish();
                                }
                            }, true, false, false).show();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 销毁Activity清除标记信息
     */
    @Override
    public void finish() {
        // Every finish() here drops the marker, including the ones after charging and from the
        // last-household dialog.
        sharedPreferences.remove("pview");
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                // After a recreation while the camera was open, the OCR row and pictureUri are
                // gone, so the photo is dropped and the user taps the row's OCR again.
                if (resultCode == Activity.RESULT_OK && etNReadOcr != null) {
                    // Decodes the photo written at pictureUri, encodes it as base64 and sends it
                    // for recognition.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(pictureUri, this);
                    String base64 = PublicUtils.bitmapToBase64(bitmap);
                    uploadImg(base64);
                }
                break;
        }
    }

    @Override
    public int initLayout() {
        // Layout inflated for this screen.
        return R.layout.activity_energy_info_er;
    }
}
