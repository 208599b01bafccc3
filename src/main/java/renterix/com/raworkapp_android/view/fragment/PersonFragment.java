/*
 * Runs the user's profile page. setUpData reads the logged-in session from the "user" preference
 * file, fills the name, warehouse, role and avatar views, and rebuilds warehouse and role lists
 * from the stored login JSON; a stored "trial" value skips all of that and blocks most taps. Taps
 * open other screens, start the QR scanner, change the avatar or log out. An avatar change runs in
 * order: the popup launches the camera or gallery, onActivityResult turns the picture into Base64,
 * uploadImg posts it, and updateHeadImgByHttp sends the returned address to the gateway and saves
 * it. Both network calls send the session fields loaded in setUpData, so they only work after it
 * has run.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.SwitchRogsCallBack;
import renterix.com.raworkapp_android.common.listener.SwitchListener;
import renterix.com.raworkapp_android.common.service.FloatingButtonService;
import renterix.com.raworkapp_android.model.base.BaseFragment;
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
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.CardActivity;
import renterix.com.raworkapp_android.view.activity.CardQuaryActivity;
import renterix.com.raworkapp_android.view.activity.DevicePatrolInspectionActivity;
import renterix.com.raworkapp_android.view.activity.FacilInfoActivity;
import renterix.com.raworkapp_android.view.activity.LoginActivity;
import renterix.com.raworkapp_android.view.activity.MySettingActivity;
import renterix.com.raworkapp_android.view.activity.OfflineCachingActivity;
import renterix.com.raworkapp_android.view.activity.OfflineWorkActivity;
import renterix.com.raworkapp_android.view.activity.RepairOrderActivity;
import renterix.com.raworkapp_android.view.activity.SwitchCkActivity;
import renterix.com.raworkapp_android.view.activity.SwitchRoleActivity;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * 作用：个人页面
 */
public class PersonFragment extends BaseFragment {

    /**
     * Tag used when logging the raw avatar-update response in updateHeadImgByHttp.
     */
    protected final String TAG = PersonFragment.class.getSimpleName();

    /**
     * Every key declared below is read from or written to this one preference file through
     * prefUtil.
     */
    private final String ProjectConstant_USER_SHARED = "user";         //SharedPreferrnce的名字
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AVATAR = "Avatar";
    private final String ProjectConstant_CKNAME = "CkName";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String  ProjectConstant_CK= "Ck";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_ROLENAME = "rolename";
    /**
     * Folder appended to the external storage root to form mSavePictures, where camera photos are
     * written before upload.
     */
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    /**
     * Separator between the warehouse code and the timestamp in photo file names; Ck "A1" at
     * millisecond time 1700000000000 gives "A1_1700000000000.jpg".
     */
    private final String ProjectConstant_UNDER_LINE = "_";
    /**
     * Authority passed to FileProvider.getUriForFile; that call throws IllegalArgumentException
     * when no provider with this authority is declared for the app.
     */
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * Reset to "0" together with the userlogin key when the user confirms logout.
     */
    private final String ProjectConstant_FINGERPRINT = "fingerprint";
    private final String ProjectConstant_USERLOGIN = "userlogin";
    /**
     * Extra key under which the history tap passes "OSI" to DevicePatrolInspectionActivity.
     */
    private final String ProjectConstant_FEATURE = "feature";



    @BindView(R.id.exit_iv)
    ImageView ExitIv;                       //退出登录圖標

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lin_replace_org)
    LinearLayout LinReplaceOrg;
    @BindView(R.id.tv_use_name)
    TextView tvUseName;                     //用户名称
    @BindView(R.id.tv_ckname)
    TextView tvCkName;                      //当前仓库
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    @BindView(R.id.my_repair)
    RelativeLayout myRepair;                //我的工单
    @BindView(R.id.my_history)
    RelativeLayout myHistory;               //设备巡检历史
    @BindView(R.id.open_hisre)
    RelativeLayout OpenHisre;               //开启卡管理
    @BindView(R.id.profile_image)
    CircleImageView profileImage;           //用户头像
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    @BindView(R.id.my_setting)
    ImageView mySetting;
    /**
     * Shows only the part of the stored rolename after the first "]"; it is set in setUpData and
     * again whenever SwitchRogsCallBack fires the listener registered there.
     */
    @BindView(R.id.switch_role)
    TextView switchRple;
    @BindView(R.id.updata_rogs)
    TextView UpdataRogs;
    /**
     * Only ever hidden, from the upload callbacks in uploadImg.
     */
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    @BindView(R.id.tv_offline)
    TextView tvOffline;
    @BindView(R.id.tv_offliney)
    TextView tvoffliney;
    /**
     * User code read from the "code" preference and sent as the UserCode form field in both
     * gateway calls.
     */
    private String code;
    /**
     * Target file for the camera, rebuilt with a fresh timestamp on every capture.
     */
    private File cameraSavePath;
    /**
     * URI handed to the camera as EXTRA_OUTPUT; it is kept in the saved instance state and
     * restored in onCreate, so the PICK result can still find the photo if the fragment is
     * recreated while the camera app is open.
     */
    private Uri pictureUri;
    /**
     * Session values loaded in setUpData: Service and Gateway form the gateway path, the rest are
     * sent as form fields; imgString holds the Base64 text of the last chosen picture.
     */
    private String Service, Gateway, Conn, exitcode, name, accesstokens, devicecode, auth, Ck, imgString, avatar;
    /**
     * Result codes of the last avatar update; the update counts as successful only when both are
     * non-zero.
     */
    private int codee,wsCode;
    private List<OneselfRepairsBean> offlineList;

    /**
     * Each endpoint piece is looked up once when the fragment instance is built; gateway URLs are
     * assembled as Http + Service + Slash + Gateway + Slash + action, and the image upload URL as
     * FileDataUrl + ImageApi.
     */
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private String ModifyAvatar = DBManagerSingletonUtil.getDBManager().qurey("ModifyAvatar");
    private String AppLogout = DBManagerSingletonUtil.getDBManager().qurey("AppLogout");

    /**
     * Request code for the scanner, kept different from PICK (1) and IMAGE_RESULT_CODE (2) so
     * onActivityResult can tell the three results apart.
     */
    private int REQUEST_CODE_SCAN = 111;//扫码
    private SharedPrefUtil prefUtil;
    /**
     * Set in setUpData when a non-empty "trial" preference exists; it gates both data loading and
     * every click.
     */
    private boolean isTrial = false; //是否是试用账号


    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_personal;
    }

    @Override
    protected void setUpView() {
        // prefUtil has to exist before setUpData and the click handlers read preferences through
        // it.
        prefUtil = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        ButterKnife.bind(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setUpData() {
        // Any non-empty value under "trial" marks the session as a trial account.
        String pwd = prefUtil.getPrimitiveString("trial",null);
        if(!PublicUtils.isEmpty(pwd)){
            isTrial = true;
        }
        //如果是试用账号，不加载用户信息
        if(isTrial){
            // Returning here leaves the session fields, list and listrogs unset; the trial branch
            // in onViewClicked keeps taps from reaching the scanner, avatar change or logout,
            // which would otherwise use them.
            return;
        }

        avatar = prefUtil.getString(ProjectConstant_AVATAR, null);
        // Glide shows head_picture when the stored address is null (fallback) or when loading it
        // fails (error).
        Glide.with(this)
                .load(avatar)
                .error(R.mipmap.head_picture)
                .fallback(R.mipmap.head_picture)
                .into(profileImage);
        tvUseName.setText(prefUtil.getPrimitiveString(ProjectConstant_NAME, null));
        tvCkName.setText(prefUtil.getString(ProjectConstant_CKNAME, null));
        code = prefUtil.getString(ProjectConstant_CODE, null);
        Service = prefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = prefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = prefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        name = prefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        exitcode = prefUtil.getString(ProjectConstant_EXITCODE, null);
        accesstokens = prefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = prefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        auth = prefUtil.getString(ProjectConstant_AUTH, null);
        Ck = prefUtil.getString(ProjectConstant_CK, null);
        code = prefUtil.getString(ProjectConstant_CODE, null);

        String usermessage = prefUtil.getString(ProjectConstant_USERMESSAGE, null);
        // The stored login response is parsed again here to rebuild the warehouse and role lists;
        // the code expects usermessage to hold a response with a data section.
        AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
        list = new LinkedList<>();
        String rolename = prefUtil.getString(ProjectConstant_ROLENAME, null);
        if (rolename != null) {
            // Keeps the text after the first "]", so "[Admin]Manager" becomes "Manager"; without a
            // "]" the label keeps its layout text.
            if (rolename.contains("]")) {
                switchRple.setText(rolename.substring(rolename.indexOf("]") + 1, rolename.length()));
            }
        }

        // Flattens every connection of every organisation into list, in order, one CkbBean each,
        // with the connection name as userck_name and its code as userck.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                String code = conns.get(j).getCode();
                String name = conns.get(j).getName();
                CkbBean ckList1 = new CkbBean();
                ckList1.setUserck_name(name);
                ckList1.setUserck(code);
                list.add(ckList1);
            }
        }

        //其他角色
        List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();
        // One CkbBean per role, holding the role name and its idrole, in the order the login
        // response lists them.
        listrogs = new ArrayList<CkbBean>();
        for (int p = 0; p < roles.size(); p++) {
            String rolename1 = roles.get(p).getRolename();
            String idrole = roles.get(p).getIdrole();
            CkbBean bean = new CkbBean();
            bean.setUserck_name(rolename1);
            bean.setUserck(idrole);
            listrogs.add(bean);
        }
        // Re-reads rolename each time SwitchRogsCallBack invokes this listener and applies the
        // same "]" split to refresh the role label.
        SwitchRogsCallBack.setShowListener(new SwitchListener() {
            @Override
            public void callback() {
                String rolename = prefUtil.getString(ProjectConstant_ROLENAME, null);
                if (rolename.contains("]")) {
                    switchRple.setText(rolename.substring(rolename.indexOf("]") + 1, rolename.length()));
                }


            }
        });

    }



    @Override
    public void onResume() {
        super.onResume();
        // On every resume without a network connection, shows the network error toast and closes
        // any open SYSDiaLogUtils progress dialog.
        if (!NetUtils.isNetworkConnected(mActivity)) {
            BToast.showText(mActivity, this.getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();

        }
    }


    /**
     * One handler for all listed ids; iv_back has an empty case, so tapping it does nothing.
     */
    @OnClick({R.id.exit_iv,  R.id.my_repair, R.id.my_history, R.id.open_hisre, R.id.profile_image, R.id.my_setting, R.id.switch_role,
            R.id.iv_sweep,R.id.my_audit,R.id.my_record,R.id.iv_back,R.id.lin_replace_org,R.id.rl_offline,R.id.rl_offliney})

    public void onViewClicked(View view) {

        //如果是试用账号
        if(isTrial){
            // A trial account exits by just finishing the activity, without calling logOutByHttp,
            // and can still open settings; every other tap only shows the login-required toast.
            if(view.getId() == R.id.exit_iv){
                mActivity.finish();
                return;
            }
            if(view.getId() == R.id.my_setting){
                Intent serverIntent = new Intent(getMContext(), MySettingActivity.class);
                startActivity(serverIntent);
                return;
            }
            BToast.showText(mActivity,"功能需要登录使用");
            return;
        }

        switch (view.getId()) {
            case R.id.exit_iv:
                // Logout needs a server round trip; the local login flags are only cleared after
                // the server agrees and the user confirms.
                logOutByHttp();
                break;
            case R.id.rl_offline:
                //离线作业处理
                Intent offliinein = new Intent(getMContext(), OfflineCachingActivity.class);
                startActivity(offliinein);
                break;
            case R.id.rl_offliney:
                //离线作业下载
                Intent offlineyin = new Intent(getMContext(), OfflineWorkActivity.class);
                startActivity(offlineyin);
                break;
            case R.id.lin_replace_org:
                //切换仓库
                Intent intent = new Intent(getMContext(), SwitchCkActivity.class);
                startActivity(intent);
                break;

            // Both entries share one popup showing the yet_developmen string.
            case R.id.my_record:
            case R.id.my_audit:
                PublicUtils.getPopupDialog(getMContext(), getString(R.string.yet_developmen));
                break;

            case R.id.my_setting:
                Intent serverIntent = new Intent(getMContext(), MySettingActivity.class);
                startActivity(serverIntent);
                break;
            case R.id.iv_sweep:
                //调用zxing扫描二维码
                scanCode();
                break;
            case R.id.iv_back:
                break;
            case R.id.open_hisre:
                Intent intent1 = new Intent(getMContext(), CardQuaryActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_repair:
                Intent repair = new Intent(getMContext(), RepairOrderActivity.class);
                // RepairOrderActivity receives id "1" and typestart "gd" for this entry point.
                repair.putExtra("id", "1").putExtra("typestart", "gd");

                startActivity(repair);
                break;
            case R.id.my_history:
                Intent history = new Intent(getMContext(), DevicePatrolInspectionActivity.class);

                history.putExtra(ProjectConstant_FEATURE, "OSI");
                history.putExtra("id", "1").putExtra("fi", "0");
                startActivity(history);


                break;
            case R.id.profile_image:
                //更换头像
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //如果达到要求的版本
                    if (!PermissionUtil.checkTakePhotoPermission(getMContext())) { //判断权限
                        PermissionUtil.initTakePhotoPermissions(mActivity);             //申请摄像头权限
                        return;
                    }
                }
                showNormalDialog();
                break;
            case R.id.switch_role:
                Intent switchrole = new Intent(getMContext(), SwitchRoleActivity.class);
                startActivity(switchrole);
                break;
        }
    }


    private List<CkbBean> list;

    private List<CkbBean> listrogs;

    private String mSavePictures = Environment.getExternalStorageDirectory()
            .getPath() + ProjectConstant_SAVEPICTURES;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target URI so a photo taken while the fragment was recreated can
        // still be read.
        if (savedInstanceState != null) {
            pictureUri = savedInstanceState.getParcelable("pictureUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the PICK result branch does not see a null pictureUri after recreation.
        outState.putParcelable("pictureUri", pictureUri);
    }

    //获取扫码结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returned data is examined; a cancelled scan is ignored.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                //RESULT_OK = -1
                if (data != null) {
                    String scanResult = data.getStringExtra("codedContent");
                    // "idcustomer" also contains "id", so the exclusion is what sends customer
                    // codes to the second branch; {"idequip":"E1","ck":"W1"} goes to
                    // FacilInfoActivity with idequip "E1" and listck "W1".
                    if ((scanResult.contains("idequip") || scanResult.contains("id")) && !scanResult.contains("idcustomer")) {
                        ScanBean bean = GsonUtil.GsonToBean(scanResult, ScanBean.class);
                        if (bean == null) {
                            BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                            return;
                        }

                        // Prefers idequip and falls back to the id field when idequip is empty.
                        if (PublicUtils.isEmpty(bean.getIdequip())) {
                            scanResult = bean.getId();
                        } else {
                            scanResult = bean.getIdequip();
                        }
                        //前往设备详情

                        Intent intent = new Intent(getMContext(), FacilInfoActivity.class);
                        intent.putExtra("idequip", scanResult);
                        intent.putExtra("listck", bean.getCk());
                        intent.putExtra("sweepresult", "扫描");
                        startActivity(intent);
                    } else if (scanResult.contains("idcustomer")) {
                        // A customer code opens CardActivity with its idcustomer, time, openid and
                        // ck values.
                        ReadUserBean bean = GsonUtil.GsonToBean(scanResult, ReadUserBean.class);
                        if (bean == null) {
                            BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        //前往刷卡界面
                        startActivity(new Intent(getMContext(), CardActivity.class)
                                .putExtra("idcustomer", bean.getIdcustomer())
                                .putExtra("time", bean.getTime())
                                .putExtra("openid", bean.getOpenid())
                                .putExtra("ck", bean.getCk())
                        );
                    } else {
                        // Scanned text that matches neither format gets the same correct_code
                        // toast as unparseable JSON.
                        BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                    }
                }

            }
        }

        // The scan request code matches neither case below, so a scan result passes through this
        // switch untouched.
        switch (requestCode) {
            //照片处理
            case PICK:
                // The camera writes to the EXTRA_OUTPUT address instead of returning the image in
                // data, so the picture is decoded from pictureUri.
                if (Activity.RESULT_OK == resultCode) {
                    //拍摄的图片：将地址转成Bitmap，再转成Base64上传
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(pictureUri, getMContext());
                    imgString = PublicUtils.bitmapToBase64(bitmap);
                    uploadImg();
                }
                break;
            case IMAGE_RESULT_CODE:
                //从相册选择的图片
                if (Activity.RESULT_OK == resultCode) {
                    // The gallery returns the chosen image's URI in the result intent.
                    Uri imageData = data.getData();
                    //这里得到图片的地址
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageData, getMContext());
                    imgString = PublicUtils.bitmapToBase64(bitmap);
                    uploadImg();
                    break;
                }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Opens the zxing capture screen with a custom config: bottom bar and flashlight shown, album
     * hidden, beep and vibration on, barcodes decoded, and the frame, corners and scan line drawn
     * in home_rd_yellow.
     */
    private void scanCode() {
        // 扫码
        Intent intent = new Intent(getMContext(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
        config.setPlayBeep(true);//是否播放提示音
        config.setShake(true);//是否震动
        config.setFullScreenScan(false);//是否全屏扫描
        config.setShowAlbum(false);//是否显示相册
        config.setShowFlashLight(true);//是否显示闪光灯
        config.setDecodeBarCode(true);//是否扫描条形码 默认为true
        config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色 默认为白色
        config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色 默认无色
        config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色 默认白色
        intent.putExtra("zxingConfig", config);
        // The decoded text comes back to onActivityResult under REQUEST_CODE_SCAN in the
        // "codedContent" extra.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    private static final int IMAGE_RESULT_CODE = 2;
    private static final int PICK =1;

    /**
     * Shows a centred popup with gallery and camera buttons; each button starts the matching
     * activity for result and then dismisses the popup.
     */
    private void showNormalDialog() {
        // 设置自定义的对话框界面
        View view = View.inflate(getMContext(), R.layout.activity_accept_select_img, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
                /* 设置背景颜色变暗*/
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);
        popup.setFocusable(true);
        /*监听窗口的改变事件*/
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                //改变透明度
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

        Button btnPhotos, btnTakePhoto;
        btnPhotos = (Button) view.findViewById(R.id.activity_accept_select_img_type_photos);
        btnTakePhoto = (Button) view.findViewById(R.id.activity_accept_select_img_type_take);

        //设置PopupWindow弹出窗体的背景
        popup.setBackgroundDrawable(new BitmapDrawable());

        //PopupWindow窗体弹出位置
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);

        //选择图片
        btnPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开系统相册的意图
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 打开相册并选择照片，这个方式选择单张
                startActivityForResult(intent, IMAGE_RESULT_CODE);
                popup.dismiss();
            }
        });

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes sure the SavePictures folder exists before the camera is told to write
                // into it; mkdir creates only this last folder level.
                File file = new File(mSavePictures);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The file name joins the current warehouse code and the capture time, so each
                // photo gets a new file.
                cameraSavePath = new File(mSavePictures + Ck + ProjectConstant_UNDER_LINE + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pictureUri = FileProvider.getUriForFile(getMContext(),ProjectConstant_FILEPROVIDER, cameraSavePath);
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else{
                    pictureUri = Uri.fromFile(cameraSavePath);
                }
                //将地址放入意图中
                //MediaStore.ACTION_IMAGE_CAPTURE是打开相机的action
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                //打开相机
                startActivityForResult(intent, PICK);
                //用户体验，取消这个popupwindow
                popup.dismiss();
            }
        });
    }


    /**
     * Serialises the Book upload body in uploadImg.
     */
    private Gson gson = new Gson();


    /**
     * Shows a modal progress dialog, then asynchronously posts {data: Base64 image, ck: warehouse}
     * as JSON to FileDataUrl + ImageApi; on success the dialog stays open and updateHeadImgByHttp
     * closes it, and each failure path closes it here.
     */
    public void uploadImg() {
        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        Book book = new Book();
        book.setData(imgString);
        book.setCk(Ck);
        String jsonstring = gson.toJson(book);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, jsonstring);
        Request request = new Request.Builder()
                .url(FileDataUrl + ImageApi)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp delivers callbacks off the main thread, so view changes are posted with
                // runOnUiThread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        SYSDiaLogUtils.dismissProgress();//恢复正常
                    }
                });
                //获取失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                //获取到的数据
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                //把后台传回来的数据转成Json,再转成片对象来获取数据
                ImageBean imageBean = GsonUtil.GsonToBean(body, ImageBean.class);
                if (imageBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                int code = imageBean.getCode();
                int wsCode1 = imageBean.getWsCode();
                // Success needs both codes non-zero; code 1 with wsCode 0 goes to the failure
                // toast.
                if (code != 0 && wsCode1 != 0) {
                    String pic = imageBean.getData().getFile();
                    // The avatar address stored and shown later is FileDataUrl + TaskImage + the
                    // file name the upload returned.
                    updateHeadImgByHttp(FileDataUrl + TaskImage + pic);
                } else {
                    //上传是失败
                    BToast.showText(getMContext(), getResources().getString(R.string.photo_reading_failed));
                    SYSDiaLogUtils.dismissProgress();
                }
            }

        });
    }




    /**
     * Form-encodes one value as UTF-8; String.valueOf turns a null into the text "null", so a
     * missing session value is sent as "null" instead of throwing.
     */
    private static String enc(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    /**
     * Posts the new avatar address as URL-encoded form fields joined into one string. Conn is sent
     * both as platform and as Conn.
     */
    private void updateHeadImgByHttp(final String updataimage) {
        // Any exception while building or starting the request is caught below, and the progress
        // dialog left open by uploadImg is closed there.
        try {
            // Every form value passes through enc, so spaces become "+" and reserved characters
            // become percent escapes.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ModifyAvatar,
                    "platform=" + enc(Conn) + "&Conn=" + enc(Conn) + "&AvatarUrl=" + enc(updataimage) + "&ck=" + enc(Ck) + "&UserCode=" + enc(code) + "&Code="
                            + enc(exitcode) + "&name=" + enc(name) + "&auth=" + enc(auth) + "&devicecode=" + enc(devicecode) + "&accesstokens=" + enc(accesstokens),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            if (TextUtils.isEmpty(result)) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            Log.e(TAG, result.toString());
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            // The result codes are kept in fields; as in uploadImg, both must be
                            // non-zero for success.
                            codee = commitBean.getCode();
                            wsCode = commitBean.getWsCode();
                            if (codee != 0 && wsCode != 0) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        // Saving the new address under Avatar lets the next
                                        // setUpData show this picture.
                                        prefUtil.putString(ProjectConstant_AVATAR, updataimage);
                                        prefUtil.commit();
                                        Glide.with(getMContext()).load(updataimage).into(profileImage);
                                        // Gives the host activity result code 100 after a
                                        // successful avatar change.
                                        mActivity.setResult(100);
                                    }
                                });

                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        // On failure the server's msg is shown and the stored
                                        // avatar stays as it was.
                                        BToast.showText(getMContext(), (String) commitBean.getMsg());
                                    }
                                });

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

            SYSDiaLogUtils.dismissProgress();
        }


    }


    /**
     * Checks the connection first and returns before showing any progress dialog when offline.
     */
    private void logOutByHttp() {
        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(getMContext(), this.getResources().getString(R.string.error_net));

            return;
        }

        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);

        try {
                // The form body joins the session fields from setUpData with a fixed orderno
                // value.
                HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + AppLogout,
                        "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&orderno=2131689897" + "&UserCode=" + code + "&name=" + name + "&devicecode=" + devicecode
                                + "&accesstokens=" + accesstokens + "&Code=" + exitcode + "&Auth=" + auth,
                        new HttpUtils.CallBack() {
                            @Override
                            public void onRequestComplete(String result) {
                                // An empty reply closes the progress dialog and shows a retry
                                // toast; the user stays logged in.
                                if (PublicUtils.isEmpty(result)) {
                                    SYSDiaLogUtils.dismissProgress();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BToast.showText(getMContext(), "网络故障，请重新退出下");
                                        }
                                    });
                                    return;
                                }

                                // A reply that cannot be parsed into CommitBean is handled like an
                                // empty reply.
                                final CommitBean bean = GsonUtil.GsonToBean(result, CommitBean.class);
                                if (bean == null) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BToast.showText(getMContext(), "网络故障，请重新退出下");
                                        }
                                    });
                                    SYSDiaLogUtils.dismissProgress();
                                    return;
                                }

                                int codex = bean.getCode();
                                int wsCode = bean.getWsCode();
                                // Both codes non-zero means the server accepted the logout;
                                // anything else shows the server message and keeps the session.
                                if (codex != 0 && wsCode != 0) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //停止悬浮按钮服务
                                            try {
                                                Intent intent = new Intent("START_AI_DIALOG");
                                                intent.putExtra("move", "stop");
                                                mActivity.sendBroadcast(intent);
                                                mActivity.stopService(new Intent(mActivity, FloatingButtonService.class));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SYSDiaLogUtils.dismissProgress();
                                            // Shows the server message in a confirmation dialog
                                            // with an empty cancel label and a cancel listener
                                            // that does nothing; only the confirm button clears
                                            // the login.
                                            PopupDialog.oncreate(getMContext(), getString(R.string.tips), (String) bean.getMsg(), getString(R.string.determine),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            //确认退出，返回登录页
                                                            prefUtil.putString("onAuthentication", "退出");
                                                            prefUtil.putString(ProjectConstant_FINGERPRINT, "0");
                                                            prefUtil.putPrimitiveString(ProjectConstant_USERLOGIN, "0");
                                                            prefUtil.commit();
                                                            startActivity(new Intent(getMContext(), LoginActivity.class));
                                                            // Finishing the host activity keeps Back from
                                                            // returning to the logged-in pages.
                                                            mActivity.finish();
                                                        }
                                                    },"", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                        }
                                                    }, true,false,false)
                                                    .show();

                                        }
                                    });

                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            // The server's refusal message is shown in a popup and
                                            // nothing is cleared.
                                            PublicUtils.getPopupDialog(getMContext(), (String) bean.getMsg());
                                        }
                                    });
                                }

                            }
                        });

        } catch (Exception e) {
            // A failure while starting the request closes the progress dialog and shows the same
            // retry toast as an empty reply.
            e.printStackTrace();
            SYSDiaLogUtils.dismissProgress();
            BToast.showText(getMContext(), "网络故障，请重新退出下");
        }
    }


}
