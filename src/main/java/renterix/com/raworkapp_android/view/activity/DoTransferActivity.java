/*
 * Shows a stored transfer or rent record for the user to check, lets them attach one file, and
 * then submits the record to a server. initView creates mSps and reads session values from it, and
 * initData then loads the record JSON from that store and fills the views, so initView has to have
 * run first. pickFile, onActivityResult and uploadFile put the server's name for the uploaded file
 * on transferSingleData. When the user confirms, the "mode" intent extra picks doTransferHttp or
 * doRentHttp. Each adds the session values to the record, posts it as JSON, and on success
 * finishes with result code 1.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.LeaseObjAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.LeaseSingleData;
import renterix.com.raworkapp_android.model.bean.TransferSingleData;
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.FileUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 发起过户
 */
public class DoTransferActivity extends BaseActivity {
    /**
     * Preferences store opened in initView under the "user" name. Both the session values and the
     * saved "transferSingleData" JSON are read from it.
     */
    private SharedPrefUtil mSps;
    private final String TAG = DoTransferActivity.class.getSimpleName();
    /**
     * Name of the preferences store. The constants below are the keys read from it in initView.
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
     * Session values filled in initView. Ck comes from the "ck" intent extra and is sent as the
     * upload's "ck" form part and as the record's connkey. Both auth and Auth are read from the
     * same key, and the requests send Auth.
     */
    private String code, Service, Gateway, Conn, name, accesstokens, devicecode, auth, exitcode, Auth, idhouse, Ck;
    /**
     * Views bound by ButterKnife.bind in initView. They are null until that call, so no method
     * below may touch them earlier.
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_transfer_f_user)
    TextView tvTransferFUser;
    @BindView(R.id.tv_transfer_t_user)
    TextView tvTransferTUser;
    @BindView(R.id.tv_transfer_tel)
    TextView tvTransferTel;
    @BindView(R.id.tv_transfer_address_house)
    TextView tvTransferAddressHouse;
    @BindView(R.id.tv_transfer_date)
    TextView tvTransferDate;
    @BindView(R.id.tv_transfer_mappro)
    TextView tvTransferMappro;
    @BindView(R.id.tv_transfer_hint)
    TextView tvTransferHint;
    /**
     * Shows the record's object items through LeaseObjAdapter, without any interaction of its own.
     */
    @BindView(R.id.lv_transfer_objs)
    ListView lvTransferObjs;
    /**
     * Tap target for the attachment. Its listener switches between opening the picker and asking
     * to delete the current attachment.
     */
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.iv_lie)
    ImageView ivLie;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_hint_check)
    TextView tvHintCheck;

    @BindView(R.id.ll_transfer_info)
    LinearLayout llTransferInfo;
    @BindView(R.id.bt_pre_step)
    Button btPreStep;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.ll_option_btn)
    LinearLayout llOptionBtn;
    /**
     * Archive id typed by the user. It is trimmed and sent as idarchive.
     */
    @BindView(R.id.et_transfer_idarchive)
    EditText etTransferIdarchive;

    /**
     * These URL parts are read from the local DB during field initialization, so they are fixed
     * once the activity object exists. Request URLs are built as Http + Service + Slash + Gateway
     * + Slash + endpoint + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    /**
     * The upload URL is FileDataUrl followed by the value stored under the "VoiceApi" key.
     */
    private final String FileApi = DBManagerSingletonUtil.getDBManager().qurey("VoiceApi");
    private final String TransferSingle = DBManagerSingletonUtil.getDBManager().qurey("TransferSingle");
    private final String RentOutSingle = DBManagerSingletonUtil.getDBManager().qurey("RentOutSingle");

    /**
     * Record shown on screen and later posted. It starts empty and is replaced by the parsed JSON
     * in initData.
     */
    private TransferSingleData transferSingleData = new TransferSingleData();

    /**
     * At most one entry each: mFileName holds the name the server returns for the upload, and
     * mFileDesc holds the local file name. These same list objects are set on the record, so
     * clearing them also empties what the record holds.
     */
    private List<String> mFileDesc = new ArrayList<>();
    private List<String> mFileName = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.do_transfer_activity;
    }

    private Gson mGson = new Gson();
    /**
     * Gives year-month-day hour:minute:second text for the check hint in initView.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Request code for the file picker. onActivityResult only reacts when this value comes back.
     */
    private final int REQUEST_CODE = 0;

    /**
     * Binds the views, reads the session values from the "user" store and wires the two buttons
     * that leave the screen.
     */
    @Override
    public void initView() {
        // Must come first, because every bound view used below is null before it.
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = mSps.getString("code", "");
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, "");
        name = mSps.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = mSps.getString(ProjectConstant_AUTH, "");
        exitcode = mSps.getString(ProjectConstant_EXITCODE, "");
        Auth = mSps.getString(ProjectConstant_AUTH, "");
        tvTitle.setText("完成");
        // Both the back area and the previous-step button just finish without setting a result, so
        // the caller does not get the success code 1.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //上一步
        btPreStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The hint ends with the time this view was built, not the time of submission.
        tvHintCheck.setText("请核对上述内容是否有误" + sdf.format(new Date()));
    }

    /**
     * Loads the saved record, fills the summary views and the object list, and attaches the picker
     * and confirm listeners. The listeners are only attached when a record was found.
     */
    @Override
    public void initData() {
        Ck = getIntent().getStringExtra("ck");
        // The record is expected under "transferSingleData" in the same "user" store that initView
        // opened.
        String jsonStr = mSps.getString("transferSingleData", "");
        Log.d(TAG, "transferSingleData:" + jsonStr);
        // With no stored JSON, a toast is shown and the method returns before any listener is set,
        // so only the back and previous-step buttons work.
        if (!PublicUtils.isEmpty(jsonStr)) {
            transferSingleData = mGson.fromJson(jsonStr, TransferSingleData.class);
        } else {
            BToast.showText(this, "失败，请返回重试");
            return;
        }

        transferSingleData = mGson.fromJson(jsonStr, TransferSingleData.class);
        idhouse = transferSingleData.getIdhouse();
        // Shows the name followed by the id in brackets; for example, name "A" and id 7 give
        // "A[7]". The receiving side on the next line uses the same form.
        tvTransferFUser.setText(transferSingleData.getFrom_username() + "[" + transferSingleData.getFrom_idusers() + "]");
        tvTransferTUser.setText(transferSingleData.getTo_username() + "[" + transferSingleData.getTo_idusers() + "]");
        tvTransferTel.setText(transferSingleData.getTo_telcode());
        tvTransferAddressHouse.setText(transferSingleData.getAddress());
        // Keeps the first ten characters of each date string, so "yyyy-MM-dd HH:mm:ss" becomes
        // "yyyy-MM-dd". Both strings must be at least ten characters long, or substring throws.
        tvTransferDate.setText(transferSingleData.getTo_stdate().substring(0, 10) + "至" + transferSingleData.getTo_endate().substring(0, 10));
        String mappro = getIntent().getStringExtra("mapproname");
        tvTransferMappro.setText(mappro);
        // to_how and to_period are joined with no separator in the reminder text, so how and
        // period appear run together.
        tvTransferHint.setText("合约到期后，系统提前" + transferSingleData.getTo_how() + transferSingleData.getTo_period() + "提醒");

        LeaseObjAdapter adapter = new LeaseObjAdapter(this, false);
        adapter.setData(transferSingleData.getTo_objectitems());
        adapter.notifyDataSetChanged(); //刷新列表
        lvTransferObjs.setAdapter(adapter);  //添加到显示容器中

        // Starting listener for the attachment area. uploadFile replaces it after a successful
        // upload.
        ivPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFile();
            }
        });

        // The mode extra is read at click time. Only "tran" goes to the transfer endpoint, and any
        // other value, including a missing extra, goes to the rent endpoint.
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = getIntent().getStringExtra("mode");
                if ("tran".equals(s)) {
                    doTransferHttp();
                } else {
                    doRentHttp();
                }

            }
        });
    }

    /**
     * Opens the system content picker for one openable file of any type. The result comes back in
     * onActivityResult tagged with REQUEST_CODE.
     */
    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Accept any file type.
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Turns the picked content URI into a File and uploads it. Nothing happens when no intent data
     * comes back, and resultCode is not looked at.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE) {
            Uri uri = data.getData();
            Log.d(TAG, "uri:" + uri.toString());
            Log.d(TAG, "path:" + uri.getPath());
            // FileUtil does the URI-to-File conversion, and a null result means a toast with no
            // upload.
            File file = FileUtil.uriToFile(uri, this);
            if (file == null) {
                BToast.showText(this, "选择文件失败");
                return;
            }
            uploadFile(file);
        }
    }

    /**
     * Posts the file as a multipart form to the upload URL and parses the reply as VoiceFileBean.
     * On success it stores one attachment and switches the tap target to a delete dialog. OkHttp
     * runs the callbacks off the main thread, so every view change goes through runOnUiThread.
     */
    private void uploadFile(final File file) {
        // Shows a blocking progress dialog. Every callback path below dismisses it before doing
        // anything else.
        SYSDiaLogUtils.showProgressDialog(DoTransferActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
        //调用工具类获取okhttp实例
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // The file is sent as raw octet-stream bytes in the "chunk" part, under its own file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream")
                , file);
        MultipartBody requestBody2 = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ck", Ck)
                .addFormDataPart("chunk", file.getName(), requestBody)
                .build();

        //构建请求
        Request request = new Request.Builder()
                .url(FileDataUrl + FileApi)//地址
                .post(requestBody2)//添加请求体
                .build();
        // enqueue returns at once, and the result comes back through one of the two callback
        // methods.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override

            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "上传失败");
                        }
                    });
                    return;
                }
                // string() reads and consumes the body, so it can be read only once. An empty body
                // counts as a failed upload.
                String jsonStr = response.body().string();
                if (PublicUtils.isEmpty(jsonStr)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "上传失败");
                        }
                    });
                    return;
                }
                Log.e("TTT", jsonStr);
                final VoiceFileBean voiceFileBean;
                // Gson reports malformed JSON as JsonSyntaxException, a subclass of
                // JsonParseException, so that case also ends in the failure toast.
                try {
                    voiceFileBean = mGson.fromJson(jsonStr, VoiceFileBean.class);
                } catch (JsonParseException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "上传失败");
                        }
                    });
                    return;
                }
                // The lists and the record are changed on the UI thread, the same thread the
                // delete dialog below runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding replaces any earlier attachment, so the lists
                        // never hold more than one entry and the counter reads "1/1".
                        mFileName.clear();
                        mFileName.add(voiceFileBean.getFile());
                        mFileDesc.clear();
                        mFileDesc.add(file.getName());
                        transferSingleData.setFilename(mFileName);
                        transferSingleData.setFiledesc(mFileDesc);
                        ivLie.setImageResource(R.mipmap.up_doc);
                        tvNum.setText("1/1");
                        // After an upload, a tap asks whether to delete the attachment instead of
                        // opening the picker.
                        ivPictures.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(DoTransferActivity.this);
                                builder.setTitle("提示")
                                        .setMessage("是否删除附件")
                                        .setCancelable(true)
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // On confirm, both lists are emptied, the icon and
                                                // the "0/1" counter return, and the pick listener is
                                                // put back, so the attach and delete cycle can
                                                // repeat.
                                                mFileName.clear();
                                                mFileDesc.clear();
                                                transferSingleData.setFilename(mFileName);
                                                transferSingleData.setFiledesc(mFileDesc);
                                                ivLie.setImageResource(R.mipmap.addimg);
                                                tvNum.setText("0/1");
                                                ivPictures.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        pickFile();
                                                    }
                                                });
                                            }
                                        }).show();
                            }
                        });
                    }
                });
            }

            /**

             * 请求失败回调

             */
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();
                Log.i(TAG, "onFailure: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(DoTransferActivity.this, "上传失败");
                    }
                });

            }
        });

    }

    /**
     * Builds a fee text from the record's object items, copies the session values and the archive
     * id onto the record, and posts it as JSON to the TransferSingle endpoint. The reply is parsed
     * as CommitBean, and success finishes the activity with result code 1.
     */
    private void doTransferHttp() {

        SYSDiaLogUtils.showProgressDialog(DoTransferActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
        // The content text starts with a heading and a blank line, followed by one line per object
        // item.
        StringBuilder content = new StringBuilder();
        content.append("相关费用标准及支付方式：\n\n");
        for (LeaseSingleData.LeaseSingleObj leaseSingleObj : transferSingleData.getTo_objectitems()) {
            // Dashes in the item dates become dots, so "yyyy-MM-dd" is shown as "yyyy.MM.dd". Each
            // item ends its own line.
            String s = leaseSingleObj.getObjname() + "[" + leaseSingleObj.getStudate().replaceAll("-", ".") + "-" + leaseSingleObj.getEdudate().replaceAll("-", ".") + "] 单价：" + leaseSingleObj.getBaseprice() + "(" + leaseSingleObj.getMnytype() + ")" + leaseSingleObj.getBaseunit();
            // Basefee counts as absent unless it is above 0.0001. For example, 0 or 0.00005 add
            // nothing, while 50 appends the fee segment with the money type.
            if (leaseSingleObj.getBasefee() - 0.0 > 0.0001) {
                s = s + "\t收费标准:" + leaseSingleObj.getBasefee() + "(" + leaseSingleObj.getMnytype() + ")元";
            }
            // A period of 0 or less skips the payment-interval segment. Period 3 appends "every 3
            // months" plus the yearfee total.
            if (leaseSingleObj.getPeriod() > 0) {
                s = s + "\t每:" + leaseSingleObj.getPeriod() + "月支付一次;\t合计金额:" + leaseSingleObj.getYearfee() + "(" + leaseSingleObj.getMnytype() + ")元";
            }
            content.append(s).append("\n");
        }
        transferSingleData.setContent(content.toString());
        transferSingleData.setAccesstokens(accesstokens);
        // An empty field sends an empty idarchive, since nothing here requires a value.
        transferSingleData.setIdarchive(etTransferIdarchive.getText().toString().trim());
        transferSingleData.setNotes("");
        // Conn is sent as platform in the body and as the conn query parameter in the URL.
        transferSingleData.setPlatform(Conn);
        transferSingleData.setConnkey(Ck);
        // The same code value fills both the code and userCode fields.
        transferSingleData.setCode(code);
        transferSingleData.setUserCode(code);

        transferSingleData.setDevicecode(devicecode);
        transferSingleData.setAuth(Auth);
        transferSingleData.setOperator(name);
        // The JSON also carries filename and filedesc whenever uploadFile or the delete dialog has
        // set them on the record.
        String json = mGson.toJson(transferSingleData);

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // FormBody.create resolves to the RequestBody.create overload that takes a media type and
        // a string, so the body is the raw JSON encoded as UTF-8, not form-encoded.
        RequestBody body = FormBody.create(mediaType, json);

        // Only the final segment differs from doRentHttp's URL: TransferSingle here, RentOutSingle
        // there.
        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + TransferSingle + "?conn=" + Conn)
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(DoTransferActivity.this, "申请失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any reply that is empty, fails to parse or parses to null ends in the generic
                // failure toast.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                String jsonStr = response.body().string();
                if (PublicUtils.isEmpty(jsonStr)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败");
                        }
                    });
                    return;
                }

                Log.e(TAG, jsonStr);
                final CommitBean commitBean;
                try {
                    commitBean = mGson.fromJson(jsonStr, CommitBean.class);
                } catch (JsonParseException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                if (commitBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                // Success needs both code and wsCode to be non-zero. For example, code 1 with
                // wsCode 0 is a failure, and the server msg is appended to the toast.
                if (commitBean.getCode() == 0 || commitBean.getWsCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败" + commitBean.getMsg());
                        }
                    });
                    return;
                }
                // On success, msg is shown as the document number, result code 1 is set, and the
                // activity finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(DoTransferActivity.this, "过户成功,文件编号:" + commitBean.getMsg());
                        setResult(1);
                        finish();
                    }
                });

            }
        });
    }

    /**
     * Works the same way as doTransferHttp: same fee text, same fields, same reply checks. It
     * differs only in posting to RentOutSingle and in its success text, so any change to one
     * method has to be made in the other.
     */
    private void doRentHttp() {
        SYSDiaLogUtils.showProgressDialog(DoTransferActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
        StringBuilder content = new StringBuilder();
        content.append("相关费用标准及支付方式：\n\n");
        for (LeaseSingleData.LeaseSingleObj leaseSingleObj : transferSingleData.getTo_objectitems()) {
            String s = leaseSingleObj.getObjname() + "[" + leaseSingleObj.getStudate().replaceAll("-", ".") + "-" + leaseSingleObj.getEdudate().replaceAll("-", ".") + "] 单价：" + leaseSingleObj.getBaseprice() + "(" + leaseSingleObj.getMnytype() + ")" + leaseSingleObj.getBaseunit();
            // Same basefee threshold as in doTransferHttp: values of 0.0001 or less leave out the
            // fee segment.
            if (leaseSingleObj.getBasefee() - 0.0 > 0.0001) {
                s = s + "\t收费标准:" + leaseSingleObj.getBasefee() + "(" + leaseSingleObj.getMnytype() + ")元";
            }
            if (leaseSingleObj.getPeriod() > 0) {
                s = s + "\t每:" + leaseSingleObj.getPeriod() + "月支付一次;\t合计金额:" + leaseSingleObj.getYearfee() + "(" + leaseSingleObj.getMnytype() + ")元";
            }
            content.append(s).append("\n");
        }
        transferSingleData.setContent(content.toString());
        transferSingleData.setAccesstokens(accesstokens);
        // The trimmed archive id from the same field is sent as idarchive, just as in
        // doTransferHttp.
        transferSingleData.setIdarchive(etTransferIdarchive.getText().toString().trim());
        transferSingleData.setNotes("");
        transferSingleData.setPlatform(Conn);
        transferSingleData.setConnkey(Ck);
        transferSingleData.setCode(code);
        transferSingleData.setUserCode(code);
        transferSingleData.setDevicecode(devicecode);
        transferSingleData.setAuth(Auth);
        transferSingleData.setOperator(name);
        String json = mGson.toJson(transferSingleData);

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, json);

        // Same URL as in doTransferHttp except that the final segment is RentOutSingle.
        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + RentOutSingle + "?conn=" + Conn)
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(DoTransferActivity.this, "申请失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dismiss comes first so the progress dialog closes on every path, including
                // the early returns below.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                String jsonStr = response.body().string();
                if (PublicUtils.isEmpty(jsonStr)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败");
                        }
                    });
                    return;
                }

                Log.e(TAG, jsonStr);
                final CommitBean commitBean;
                try {
                    commitBean = mGson.fromJson(jsonStr, CommitBean.class);
                } catch (JsonParseException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                if (commitBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                // Same rule as in doTransferHttp: a zero in either code or wsCode counts as
                // failure, and msg is added to the toast.
                if (commitBean.getCode() == 0 || commitBean.getWsCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(DoTransferActivity.this, "申请失败" + commitBean.getMsg());
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result code 1 tells the caller the submission succeeded. Leaving by back
                        // or previous-step never sets it.
                        BToast.showText(DoTransferActivity.this, "出租成功,文件编号:" + commitBean.getMsg());
                        setResult(1);
                        finish();
                    }
                });

            }
        });
    }

}
