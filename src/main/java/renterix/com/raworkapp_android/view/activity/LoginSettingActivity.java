/*
 * Shows and edits the login connection settings (service address, platform, gateway, file address)
 * kept in the "user" preference file, and offers a remembered host list to pick addresses from.
 * initView fills the fields from preferences and builds hostList from the JSON under "host_data"
 * plus the current service and file address. Saving goes through saveMessage, which writes the
 * four values and the host list, then shows a dialog whose button sets result 1 and calls finish.
 * finish is overridden so that leaving with a changed service or platform asks whether to save
 * first. Long-pressing the title reveals a right-hand button that makes the gateway and file rows
 * visible.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.HostAdapter;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * 登录配置页面
 */

public class LoginSettingActivity extends Activity implements View.OnLongClickListener {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack; // 返回
    @BindView(R.id.tv_title)
    TextView tvTitle; // 标题
    @BindView(R.id.et_service)
    EditText etService; //ip 地址
    @BindView(R.id.et_platform)
    EditText etPlatform; //主平台
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight; //右上角按钮
    @BindView(R.id.et_gateway)
    EditText etGateway; //网关
    @BindView(R.id.et_fileid)
    EditText etFileid; // 文件地址
    @BindView(R.id.rl_host)
    RelativeLayout rlHost; // ip 编辑框
    @BindView(R.id.rl_gateway)
    RelativeLayout rlFateway; // gataway 编辑框
    @BindView(R.id.view_gateway)
    View view_gateway; //viewgataway
    @BindView(R.id.rl_filesid)
    RelativeLayout rlFilesid; //文件编辑框
    @BindView(R.id.view_filesid)
    View viewFilesid; // 文件
    @BindView(R.id.rl_fileaddress)
    RelativeLayout rlFillAddress; // 文件弹框
    protected final String TAG = LoginSettingActivity.class.getSimpleName();
    /**
     * Preference file name and the keys under which the four settings are stored; initView reads
     * them and finish compares against them.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_FILESSERVICE = "FilesService";
    /**
     * Trimmed snapshot of the four input fields, taken by the save click and by finish, then read
     * by saveMessage.
     */
    private String log_service, log_platform, log_gateway, log_fileid;
    private SharedPrefUtil sps;

    /**
     * Addresses offered in both selection popups, kept in memory and saved as a JSON array under
     * "host_data"; the null and size checks before use keep the popups from opening on an empty
     * list.
     */
    private List<String> hostList;
    private HostAdapter hostAd;
    private final String ProjectConstant_DEFAULT_SERVICE_ID = "cloud.host.example";
    /**
     * Used as the file address whenever none is stored, so the file field is never left blank on
     * entry.
     */
    private final String ProjectConstant_DEFAULT_FILE_SERVICE = "files.host.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_login_setting);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        tvTitle.setText(R.string.login_setting);
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        String service = sps.getPrimitiveString(ProjectConstant_SERVICE, null); //ip 地址
        String gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null); //gateway
        String conn = sps.getPrimitiveString(ProjectConstant_CONN, null); // 连接
        String filesService = sps.getPrimitiveString(ProjectConstant_FILESSERVICE, null);
        // Stored values are shown only when non-empty, so blank entries leave the layout's own
        // field content untouched.
        if (!PublicUtils.isEmpty(service)) {
            etService.setText(service);
        }
        if (!PublicUtils.isEmpty(gateway)) {
            etGateway.setText(gateway);
        }
        if (!PublicUtils.isEmpty(conn)) {
            etPlatform.setText(conn);
        }
        if (!PublicUtils.isEmpty(filesService)) {
            etFileid.setText(filesService);
        } else {
            // After this fallback filesService is always non-empty, which is why the branch at the
            // end can add it without a check.
            filesService = ProjectConstant_DEFAULT_FILE_SERVICE;
            etFileid.setText(filesService);
        }
        // A long press on the title is the only way to reveal the right-hand button handled in
        // onViewClicked.
        tvTitle.setOnLongClickListener(this);
        //读取保存的ip列表
        String hostData = sps.getPrimitiveString("host_data", null);
        if (!PublicUtils.isEmpty(hostData)) {
            hostList = new Gson().fromJson(hostData, new TypeToken<List<String>>() {
            }.getType());
        } else {
            hostList = new ArrayList<String>();
        }
        // When a list was stored, service and file address are appended only if missing; e.g.
        // stored ["a"], service "b", file "f" gives ["a","b","f"].
        if (hostList != null && hostList.size() > 0) {
            if (!PublicUtils.isEmpty(service) && !hostList.contains(service)) {
                hostList.add(service);
            }
            if (!PublicUtils.isEmpty(filesService) && !hostList.contains(filesService)) {
                hostList.add(filesService);
            }
        } else if (!PublicUtils.isEmpty(service)) {
            hostList.add(service);
            hostList.add(filesService);
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_preserve, R.id.rl_host, R.id.tv_title_right, R.id.rl_fileaddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 返回
                finish();
                break;
            case R.id.btn_preserve:
                // 保存
                log_service = etService.getText().toString().trim();
                log_platform = etPlatform.getText().toString().trim();
                log_gateway = etGateway.getText().toString().trim();
                log_fileid = etFileid.getText().toString().trim();
                // Only service and platform are required; gateway and file address may be saved
                // empty.
                if (PublicUtils.isEmpty(log_service) || PublicUtils.isEmpty(log_platform)) {
                    BToast.showText(LoginSettingActivity.this, "请填写完整信息后保存！");
                    return;
                }
                saveMessage();
                break;
            case R.id.rl_host:
                //ip
                if (hostList != null && hostList.size() > 0) {
                    showHostPopup();
                }
                break;
            case R.id.rl_fileaddress:
                //文件地址
                if (hostList != null && hostList.size() > 0) {
                    showFileHostPopup();
                }
                break;
            case R.id.tv_title_right:
                // Shows the file and gateway rows together with their separator views.
                rlFilesid.setVisibility(View.VISIBLE);
                viewFilesid.setVisibility(View.VISIBLE);
                rlFateway.setVisibility(View.VISIBLE);
                view_gateway.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void saveMessage() {
        // 保存数据
        sps.putPrimitiveString(ProjectConstant_SERVICE, log_service);
        sps.putPrimitiveString(ProjectConstant_FILESSERVICE, log_fileid);
        sps.putPrimitiveString(ProjectConstant_GATEWAY, log_gateway);
        sps.putPrimitiveString(ProjectConstant_CONN, log_platform);
        // Settings are committed before the host list is touched, so they are stored even though
        // the list update follows.
        sps.commit();
        // An existing list gets only the service address appended; the file address is added only
        // when the list is built from scratch here.
        if (hostList != null && hostList.size() > 0) {
            if (!hostList.contains(log_service)) {
                hostList.add(log_service);
            }
        } else {
            hostList = new ArrayList<String>();
            hostList.add(log_service);
            hostList.add(log_fileid);
        }
        Gson gson = new Gson();
        String host = gson.toJson(hostList);
        // The whole list is written back as one JSON string, replacing the previous "host_data"
        // value.
        sps.putPrimitiveString("host_data", host);
        sps.commit();

        PopupDialog.oncreate(LoginSettingActivity.this, getString(R.string.tips), "保存成功！请返回登录", getString(R.string.determine), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish call here goes through the override, which now finds the fields equal
                // to the stored values and closes without asking again.
                LoginSettingActivity.this.setResult(1);
                LoginSettingActivity.this.finish();//关闭activity的方法
            }
        }, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, true, false, false).show();
    }

    @Override
    public boolean onLongClick(View v) {
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.set_up);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void finish() {
        //检查配置是否有变更
        log_service = etService.getText().toString().trim();
        log_platform = etPlatform.getText().toString().trim();
        log_gateway = etGateway.getText().toString().trim();
        log_fileid = etFileid.getText().toString().trim();
        // With a required field blank the screen closes without prompting, and the incomplete edit
        // is dropped.
        if (PublicUtils.isEmpty(log_service) || PublicUtils.isEmpty(log_platform)) {
            super.finish();
            return;
        }

        String sps_sevice = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        String sps_conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        // Only service and platform are compared; e.g. stored service "h1" and edited "h2"
        // prompts, while a change to gateway or file address alone closes at once.
        if (log_service.equals(sps_sevice) && log_platform.equals(sps_conn)) {
            super.finish();
            return;
        }
        PopupDialog.oncreate(LoginSettingActivity.this, getString(R.string.tips),
                "配置有变更，是否保存？", getString(R.string.determine),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving shows the success dialog, whose button calls finish again; that
                        // second pass sees matching values and closes.
                        saveMessage();
                    }
                }, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls the parent finish directly so declining closes the screen without
                        // running this check again.
                        LoginSettingActivity.super.finish();//关闭activity的方法
                    }
                }, true, false, false)
                .show();
    }

    /**
     * 文件地址选择列表
     */
    private void showFileHostPopup() {
        //获取自定义布局文件popup_host.xml的视图
        View customView = LayoutInflater.from(LoginSettingActivity.this).inflate(R.layout.popup_host, null);
        //创建PopupWindow实例,宽度占满,高度自适应
        final PopupWindow popupWindow = new PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow显示的视图内容
        popupWindow.setContentView(customView);

        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        popupWindow.setOutsideTouchable(true);
        //在底部显示PopupWindow
        popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, 0);
        // Focus is set after the window is already showing, so update() is needed to apply it.
        popupWindow.setFocusable(true);
        popupWindow.update();
        //点击外部popueindow消失
        popupWindow.setOutsideTouchable(true);
        //popupwindow显示时屏幕变为半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 70% opacity while the popup is open; the dismiss
        // listener restores full opacity.
        lp.alpha = 0.7f; //设置半透明的程度
        getWindow().setAttributes(lp);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupwindow消失屏幕变为不透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        TextView tvChoose = (TextView) customView.findViewById(R.id.tv_choose);
        tvChoose.setText(R.string.choos_filladdress);
        ListView orgsperlv = (ListView) customView.findViewById(R.id.orgsper_lv);
        // A new adapter is made on each opening and replaces hostAd, bound to the current
        // hostList.
        hostAd = new HostAdapter(this);
        hostAd.setData(hostList);
        orgsperlv.setAdapter(hostAd);
        orgsperlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes hostList directly because the adapter was given that same
                // list; the chosen entry goes only into the file address field.
                String host = hostList.get(position);
                etFileid.setText(host);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * IP地址选择列表
     */
    private void showHostPopup() {
        //获取自定义布局文件popup_host.xml的视图
        View customView = LayoutInflater.from(LoginSettingActivity.this).inflate(R.layout.popup_host, null);
        //创建PopupWindow实例,宽度占满,高度自适应
        final PopupWindow popupWindow = new PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow显示的视图内容
        popupWindow.setContentView(customView);

        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        popupWindow.setOutsideTouchable(true);
        //在底部显示PopupWindow
        popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.update();
        //点击外部popueindow消失
        popupWindow.setOutsideTouchable(true);
        //popupwindow显示时屏幕变为半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f; //设置半透明的程度
        getWindow().setAttributes(lp);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupwindow消失屏幕变为不透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        TextView tvChoose = (TextView) customView.findViewById(R.id.tv_choose);
        // Both popups inflate the same layout; this title text and the target field are what set
        // this one apart from the file address popup.
        tvChoose.setText(R.string.choos_ip);
        ListView orgsperlv = (ListView) customView.findViewById(R.id.orgsper_lv);
        // As in the file popup, the adapter is rebuilt on each opening so it lists any addresses
        // added since the last save.
        hostAd = new HostAdapter(this);
        hostAd.setData(hostList);
        orgsperlv.setAdapter(hostAd);
        orgsperlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry replaces the service address field only; it is persisted only
                // when the user later saves.
                String host = hostList.get(position);
                etService.setText(host);
                popupWindow.dismiss();
            }
        });
    }
}
