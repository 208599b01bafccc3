/*
 * Shows the signed-in user's profile screen. It fills the header from stored preferences and the
 * saved login response, sends taps to other screens, and launches a code scanner whose result is
 * routed by its content. It also lets the user replace the avatar through a fixed chain:
 * showNormalDialog starts a gallery pick or a camera capture, and onActivityResult turns the
 * returned image into a Base64 string in imgString. uploadImg then posts that string, and
 * UpdataImgHttp sends the resulting file URL to the avatar-modify endpoint. The preference helper
 * created in initView is read by onStart and initData, and is written only after a successful
 * avatar change.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.ReadUserBean;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.SuperEscUtil;

/**
 * Follows the BaseActivity hooks: initLayout supplies the layout, initView binds views, and
 * initData loads stored login data once. onStart re-reads role, store name, Ck and the offline
 * cache every time the screen becomes visible, so changes made while another screen was open show
 * up on return.
 */
public class PersonalActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    @BindView(R.id.my_repair)
    RelativeLayout myRepair;
    @BindView(R.id.my_history)
    RelativeLayout myHistory;
    @BindView(R.id.my_setting)
    ImageView mySetting;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.tv_use_name)
    TextView tvUseName;
    @BindView(R.id.tv_ckname)
    TextView tvCkName;
    @BindView(R.id.tv_offline)
    TextView tvOffline;
    @BindView(R.id.updata_rogs)
    TextView UpdataRogs;
    @BindView(R.id.switch_role)
    TextView switchRple;
    @BindView(R.id.lin_replace_org)
    LinearLayout LinReplaceOrg;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    @BindView(R.id.tv_offliney)
    TextView tvoffliney;

    /**
     * Result codes from the last avatar-modify response; if either one is zero, the change is
     * treated as failed.
     */
    private int codee;
    /**
     * Login values read in initData and sent as form fields by UpdataImgHttp: code goes out as
     * UserCode, exitcode as Code, and the rest under their own names.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    /**
     * Current store code, re-read on every onStart. It prefixes camera file names and is sent in
     * both upload requests.
     */
    private String Ck;
    private String name;
    private String exitcode;
    private String accesstokens;
    private String devicecode;
    /**
     * SharedPreferences文件的名字
     */
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys into the "user" preference file that prefUtil wraps.
     */
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AVATAR = "Avatar";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_FEATURE = "feature";
    private final String ProjectConstant_CKNAME = "CkName";
    private final String ProjectConstant_ROLENAME = "rolename";
    //    应用登录响应消息
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CK = "Ck";
    /**
     * 缓存图片的路径(保存路径)
     */
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    /**
     * 下划线
     */
    private final String ProjectConstant_UNDER_LINE = "_";
    /**
     * fileProvider授权
     */
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * 离线缓存
     */
    private final String ProjectConstant_OFFLINECACHING = "OFFLINECACHING";

    /**
     * Endpoint pieces looked up by key in the local database when the activity object is built.
     * uploadImg posts to FileDataUrl + ImageApi, and the stored avatar URL is FileDataUrl +
     * TaskImage + the returned file path.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ModifyAvatar = DBManagerSingletonUtil.getDBManager().qurey("ModifyAvatar");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");


    /**
     * Where the camera writes its photo. The PICK result is decoded from this URI, not from the
     * returned Intent, so it is also saved across activity recreation.
     */
    private Uri pictureUri;
    private File cameraSavePath;
    /**
     * Keeps scanner results apart from the image request codes PICK (1) and IMAGE_RESULT_CODE (2)
     * in onActivityResult.
     */
    private int REQUEST_CODE_SCAN = 111;
    /**
     * Folder under the external storage root that holds camera captures before upload.
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
    /**
     * list holds one CkbBean per connection across all organisations, and listrogs one per role.
     * Both are built in initData from the saved login response.
     */
    private List<CkbBean> list;
    private SharedPrefUtil prefUtil;
    private String avatar;
    private List<CkbBean> listrogs;
    private String auth;
    /**
     * Offline records parsed from the cached JSON; it is an empty list when nothing is cached.
     */
    private List<OneselfRepairsBean> offlineList;
    private int wsCode;

    @Override
    public int initLayout() {
        return R.layout.activity_personal;
    }

    @Override
    public void initView() {
        SuperEscUtil.addActivity(this);
        prefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);

        // Binding must run before any bound view is used, which includes the labels set in
        // onStart.
        ButterKnife.bind(this);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, content is laid out under a transparent status bar; older
            // versions keep the default bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String rolename = prefUtil.getString(ProjectConstant_ROLENAME, null);
        UpdataRogs.setText(rolename);
        String ckName = prefUtil.getString(ProjectConstant_CKNAME, null);
        tvCkName.setText(ckName);

        Ck = prefUtil.getString(ProjectConstant_CK, null);

        // The cache is a JSON array of OneselfRepairsBean, and its size is shown against a fixed
        // limit; three cached records display as 3/5. With no cache the label keeps whatever text
        // it had before.
        String json = prefUtil.getString(ProjectConstant_OFFLINECACHING, null);
        if (!TextUtils.isEmpty(json)) {
            offlineList = new Gson().fromJson(json, new TypeToken<List<OneselfRepairsBean>>() {
            }.getType());
            int size = offlineList.size();
            tvOffline.setText(size + "/5");
        } else {
            offlineList = new ArrayList<>();
        }
    }

    @Override
    public void initData() {
        // Glide shows the default head picture both when the stored avatar is null (fallback) and
        // when loading it fails (error).
        avatar = prefUtil.getString(ProjectConstant_AVATAR, null);
        Glide.with(this).load(avatar).error(R.mipmap.head_picture)
                .fallback(R.mipmap.head_picture).into(profileImage);
        String name = prefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        tvUseName.setText(name);
        String ckname = prefUtil.getString(ProjectConstant_CKNAME, null);
        tvCkName.setText(ckname);


        // Kept in fields because UpdataImgHttp later sends all of them as form values.
        code = prefUtil.getString(ProjectConstant_CODE, null);
        Service = prefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = prefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = prefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        this.name = prefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        exitcode = prefUtil.getString(ProjectConstant_EXITCODE, null);
        accesstokens = prefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = prefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        auth = prefUtil.getString(ProjectConstant_AUTH, null);
        //****获取应用登录响应消息****
        String usermessage = prefUtil.getString(ProjectConstant_USERMESSAGE, null);
        // The saved login response is parsed once here to build the connection list and the role
        // list.
        AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
        list = new ArrayList<>();
        CkbBean ckbBean;
        // Flattens the organisations and their connections in order: two organisations with two
        // and three connections give five entries, each holding the connection name as label and
        // its code.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                String ck = conns.get(j).getCode();
                String ck_name = conns.get(j).getName();
                ckbBean = new CkbBean();
                ckbBean.setUserck_name(ck_name);
                ckbBean.setUserck(ck);
                list.add(ckbBean);
            }
        }
        //****获取应用登录响应消息****
        String role = "";
        // One entry per role, with rolename as label and idrole as code.
        List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();
        listrogs = new ArrayList<>();
        CkbBean ckbBeanRole;
        for (int i = 0; i < roles.size(); i++) {
            role = roles.get(i).getRolename();
            String idrole = roles.get(i).getIdrole();
            ckbBeanRole = new CkbBean();
            ckbBeanRole.setUserck_name(role);
            ckbBeanRole.setUserck(idrole);
            listrogs.add(ckbBeanRole);
        }
    }

    /**
     * A single ButterKnife handler for every clickable id. Each case opens another screen, shows a
     * not-yet-available popup, closes this screen, or starts the scanner or the avatar picker.
     */
    @OnClick({R.id.iv_back, R.id.my_repair, R.id.my_record, R.id.my_history, R.id.my_audit,
            R.id.my_setting, R.id.iv_sweep, R.id.profile_image, R.id.rl_offline, R.id.switch_role, R.id.lin_replace_org, R.id.rl_offliney})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_repair://我的报修
                // Extras are fixed string values that the target screen reads by key.
                startActivity(new Intent(PersonalActivity.this,
                                RepairOrderActivity.class).putExtra("id", "1")
                        .putExtra("typestart", "gd"));
                break;
            case R.id.my_record://我的巡检

                PublicUtils.getPopupDialog(PersonalActivity.this, getString(R.string.yet_developmen));
                break;
            case R.id.my_history://扫码巡检
                // Passes the feature flag OSI together with fixed id and fi values to the
                // inspection screen.
                startActivity(new Intent(PersonalActivity.this,
                                DevicePatrolInspectionActivity.class)
                        .putExtra(ProjectConstant_FEATURE, "OSI").putExtra("id", "1").putExtra("fi", "0"));
                break;
            case R.id.my_audit://我的审核
                PublicUtils.getPopupDialog(PersonalActivity.this, getString(R.string.yet_developmen));
                break;
            case R.id.my_setting://设置
                startActivity(new Intent(PersonalActivity.this, MySettingActivity.class));
                break;
            case R.id.iv_back://返回页面
                finish();
                break;
            case R.id.iv_sweep://二维码、条码
                sweepCode();
                break;
            case R.id.rl_offline://离线操作
                startActivity(new Intent(PersonalActivity.this, OfflineCachingActivity.class));
                break;
            case R.id.rl_offliney:
                startActivity(new Intent(PersonalActivity.this, OfflineWorkActivity.class));
                break;
            case R.id.switch_role://切换角色
                startActivity(new Intent(PersonalActivity.this, SwitchRoleActivity.class));
                break;
            case R.id.profile_image://头像上传
                showNormalDialog();
                break;
            case R.id.lin_replace_org:
                startActivity(new Intent(PersonalActivity.this, SwitchCkActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Starts the scanner for a result under REQUEST_CODE_SCAN; onActivityResult reads the decoded
     * text from the codedContent extra.
     */
    private void sweepCode() {
        //开送扫描码
        Intent intent = new Intent(PersonalActivity.this, CaptureActivity.class);
        /*ZxingConfig是配置类  可以设置是否显示底部布局，闪光灯，相册，是否播放提示音  震动等动能
         * */

        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(true);
        //显示底部布局
        config.setPlayBeep(true);
        //是否播放提示音
        config.setShake(true);
        //是否震动
        config.setFullScreenScan(false);
        //是否全屏扫描
        config.setShowAlbum(false);
        //显示打开相册
        config.setShowFlashLight(true);
        //显示闪光灯
        config.setDecodeBarCode(true);
        //支持扫码识别
        config.setReactColor(R.color.home_rd_yellow);
        // Colours are given as resource ids, not resolved colour values.
        config.setFrameLineColor(R.color.home_rd_yellow);
        config.setScanLineColor(R.color.home_rd_yellow);
        // The scanner reads all the settings above from the zxingConfig extra.
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Request codes for the avatar flow: PICK is the camera and IMAGE_RESULT_CODE is the gallery.
     * imgString carries the Base64 image from onActivityResult to uploadImg.
     */
    private final int IMAGE_RESULT_CODE = 0x02;
    private final int PICK = 0x01;
    private String imgString;

    /**
     * Shows a centred popup with gallery and camera buttons and dims the rest of the screen while
     * it is open. Each button starts its request and then dismisses the popup.
     */
    private void showNormalDialog() {
        View view = View.inflate(PersonalActivity.this, R.layout.activity_accept_select_img, null);
        final PopupWindow popu = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置点击屏幕其他地方弹出框消失
        popu.setOutsideTouchable(true);
        // Dims the whole window to 40% opacity. The dismiss listener restores full opacity, and
        // since both buttons call dismiss, every path out of the popup, including outside taps,
        // brings it back.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        Button photos = (Button) view.findViewById(R.id.activity_accept_select_img_type_photos);
        Button take = (Button) view.findViewById(R.id.activity_accept_select_img_type_take);

        //设置弹出窗体的背景
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);

        photos.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The gallery returns the chosen image's content URI in the result Intent, which
                // the IMAGE_RESULT_CODE case reads.
                Intent intents = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intents, IMAGE_RESULT_CODE);
                popu.dismiss();
            }
        });


        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mkdir creates only this last folder, so it depends on the external storage root
                // already existing.
                File file = new File(mSavePictures);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The file name is the store code and the current millisecond time; with Ck A1 at
                // 1234 ms it is SavePictures/A1_1234.jpg.
                cameraSavePath = new File(mSavePictures + Ck + ProjectConstant_UNDER_LINE +
                        System.currentTimeMillis() + ".jpg");
                Intent intentphoto = new Intent("android.media.action.IMAGE_CAPTURE");
                // From API 24 a file URI handed to another app throws, so a content URI from the
                // FileProvider authority is used with read permission granted. Earlier versions
                // pass the plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //第二参数是在manifest.xml定义 provider的authorities属性
                    pictureUri = FileProvider.getUriForFile(PersonalActivity.this,
                            ProjectConstant_FILEPROVIDER, cameraSavePath);
                    //设置可读取权限
                    intentphoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    pictureUri = Uri.fromFile(cameraSavePath);
                }
                //将图片uri传递给目标的Activity
                intentphoto.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                startActivityForResult(intentphoto, PICK);
                popu.dismiss();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the activity is recreated while the camera is open, this is what keeps pictureUri set
        // when the PICK result arrives.
        outState.putParcelable("pictureUri", pictureUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("pictureUri");
    }

    /**
     * 扫码结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanner results are handled first. The switch below then handles the two image request
        // codes; a scan result reaches its default case and does nothing more there.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.e("TTT", "解析：" + content + "----" + data);
                // Routing is by substring. Text containing idcustomer is a business card;
                // otherwise idequip or id marks equipment. The idcustomer check comes first
                // because "id" also matches inside it. For example {"idequip":"E1","ck":"C1"}
                // opens FacilInfoActivity with idequip E1 and listck C1.
                if (!content.contains("idcustomer") && (content.contains("idequip") || content.contains("id"))) {
                    ScanBean scanBeans = GsonUtil.GsonToBean(content, ScanBean.class);
                    // A null bean, meaning the text did not parse into ScanBean, gets the
                    // wrong-code toast.
                    if (scanBeans == null) {
                        BToast.showText(PersonalActivity.this, "请使用正确的二维码", 2);
                        return;
                    }

                    String idequip;
                    // Codes without an idequip value fall back to the id field as the equipment
                    // id.
                    if (PublicUtils.isEmpty(scanBeans.getIdequip())) {
                        //没有该参数
                        idequip = scanBeans.getId();
                    } else {
                        idequip = scanBeans.getIdequip();
                    }
                    String ck = scanBeans.getCk();
                    /**
                     * 将查询到的设备详情跳转
                     */
                    startActivity(new Intent(PersonalActivity.this, FacilInfoActivity.class)
                            .putExtra("idequip", idequip).putExtra("listck", ck).putExtra("sweepresult", "扫描"));


                    Log.e("TTT", "解析：" + content);
                    //设备详情
                } else if (content.contains("idcustomer")) {
                    //名片
                    ReadUserBean readUserBean = GsonUtil.GsonToBean(content, ReadUserBean.class);
                    if (readUserBean == null) {
                        BToast.showText(PersonalActivity.this, "请使用正确的二维码", 2);
                        return;
                    }
                    // The card screen gets the customer id, time, openid and store code from the
                    // scanned JSON.
                    startActivity(new Intent(PersonalActivity.this, CardActivity.class)
                            .putExtra("idcustomer", readUserBean.getIdcustomer())
                            .putExtra("time", readUserBean.getTime())
                            .putExtra("openid", readUserBean.getOpenid())
                            .putExtra("ck", readUserBean.getCk()));
                    Log.e("TTT", "解析：" + content);
                } else {
                    // Any other scanned text gets the same wrong-code toast.
                    BToast.showText(PersonalActivity.this, "请使用正确的二维码", 2);
                    //其他二维码
                }
            }

        }
        //图片回传数据显示
        switch (requestCode) {
            case PICK://拍照
                if (resultCode == RESULT_OK) {
                    // The camera result is decoded from the file behind pictureUri, encoded to
                    // Base64 into imgString, then uploaded.
                    Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(pictureUri, this);
                    imgString = PublicUtils.bitmapToBase64(bitmapFromUri);
                    uploadImg();
                }
                break;
            case IMAGE_RESULT_CODE://相册
                if (resultCode == RESULT_OK) {
                    // The gallery result uses the URI returned in the Intent rather than
                    // pictureUri.
                    Uri uri = data.getData();
                    Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(uri, this);
                    imgString = PublicUtils.bitmapToBase64(bitmapFromUri);
                    uploadImg();
                }
                break;
            default:
                break;
        }
    }

    /**
     * First of two steps: posts the Base64 image with Ck as JSON, then on success passes the
     * returned file path to UpdataImgHttp. The progress dialog opened here is dismissed on upload
     * failure or in UpdataImgHttp's callbacks.
     */
    public void uploadImg() {
        SYSDiaLogUtils.showProgressDialog(PersonalActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // The request body is a Book serialised to JSON, with the Base64 image in data and the
        // store code in ck.
        Book book = new Book();
        book.setData(imgString);
        book.setCk(Ck);
        Gson gson = new Gson();
        String json = gson.toJson(book);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);
        Request request = new Request.Builder().url(FileDataUrl + ImageApi).post(body).build();
        Call call = okHttpClient.newCall(request);
        // enqueue calls back on a background thread, so view and dialog changes are posted with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TTT", "请求失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(PersonalActivity.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden on any response; the dialog stays up until an
                        // early exit or UpdataImgHttp closes it.
                        progressBar.setVisibility(View.GONE);
                    }
                });
                if (response == null) {
                    return;
                }
                // The body can be read only once, so the text is kept in result for logging and
                // parsing.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    dismissOnUi();
                    return;
                }
                Log.e(TAG, "上传图片 ------- " + result);
                ImageBean imageBean = GsonUtil.GsonToBean(result, ImageBean.class);
                if (imageBean == null) {
                    dismissOnUi();
                    return;
                }

                //图片读取失败
                if (imageBean.getCode() == 0 || imageBean.getWsCode() == 0) {
                    BToast.showText(PersonalActivity.this, "照片读取失败！");
                    //图片读取成功
                } else {
                    final String updataimage = FileDataUrl + TaskImage + imageBean.getData().getFile();
                    Log.e(TAG, "修改完:" + updataimage);
                    UpdataImgHttp(updataimage);//修改我的头像
                }
            }
        });
    }

    /**
     * String.valueOf turns a null value into the text null before encoding, so a missing
     * preference is sent as null instead of throwing; a b&c encodes as a+b%26c.
     */
    private static String enc(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    /**
     * Closes the progress dialog on the main thread; the background callbacks use it on their
     * early exits.
     */
    private void dismissOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
            }
        });
    }

    /**
     * Second step of the avatar change: it reports the uploaded file URL along with the stored
     * login values, and on success makes that URL the local avatar.
     */
    private void UpdataImgHttp(final String updataimage) {
        try {
            // Endpoint is Http + Service + Slash + Gateway + Slash + ModifyAvatar. Field values
            // are URL-encoded; platform and Conn both carry Conn.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ModifyAvatar,
                    "platform=" + enc(Conn) + "&Conn=" + enc(Conn) +
                            "&AvatarUrl=" + enc(updataimage) +
                            "&ck=" + enc(Ck) + "&UserCode=" + enc(code) + "&Code=" + enc(exitcode) +
                            "&name=" + enc(name) + "&auth=" + enc(auth) + "&devicecode=" + enc(devicecode) +
                            "&accesstokens=" + enc(accesstokens),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(final String result) {
                            // Empty or unparseable responses only close the dialog.
                            if (TextUtils.isEmpty(result)) {
                                dismissOnUi();
                                return;
                            }
                            Log.e(TAG, result.toString());
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                dismissOnUi();
                                return;
                            }
                            codee = commitBean.getCode();
                            wsCode = commitBean.getWsCode();
                            // A zero code or wsCode shows the server message; any other pair
                            // counts as success.
                            if (codee == 0 || wsCode == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(PersonalActivity.this, (String) commitBean.getMsg());
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        // Saved under the Avatar key, so initData shows the new
                                        // picture the next time the screen is created.
                                        prefUtil.putString(ProjectConstant_AVATAR, updataimage);
                                        prefUtil.commit();
                                        Glide.with(PersonalActivity.this).load(updataimage).into(profileImage);
                                        // Result code 100 reaches the activity that started this
                                        // one for a result, once this screen finishes.
                                        setResult(100);
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions from building or sending the request, including
            // UnsupportedEncodingException from enc, are only printed.
            e.printStackTrace();
        }
    }
}
