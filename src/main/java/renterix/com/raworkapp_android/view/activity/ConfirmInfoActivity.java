/*
 * Shows the last screen of a lease application. It reads the lease draft saved as JSON under
 * "leasedata" in the "user" preferences, fills the text views and object list from it, and lets
 * the user attach one file and submit. initView must run before initData, because initData reads
 * through the SharedPrefUtil that initView creates and relies on the session fields initView
 * loads. A picked file goes through pickFile, onActivityResult and uploadFile, which write the
 * returned file name back into the shared mLeaseSingleData. doLeaseSingleHttp then adds a fee
 * summary and the session values to that same object and posts it as JSON. Both requests run on
 * OkHttp's background thread and pass their toasts and view changes to the UI thread.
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
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.FileUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**=======================================================
 * 确认客户 合同申请 完成页
 =========================================================*/

public class ConfirmInfoActivity extends BaseActivity {

    private final String TAG = ConfirmInfoActivity.class.getSimpleName();
    /**
     * Name of the preferences file, followed by the keys that initView reads from it.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE ="code";
    private final String ProjectConstant_SERVICE ="Service";
    private final String ProjectConstant_GATEWAY ="Gateway";
    private final String ProjectConstant_CONN ="Conn";
    private final String ProjectConstant_NAME ="name";
    private final String ProjectConstant_AUTH ="auth";
    private final String ProjectConstant_ACCESSTOKENS ="accesstokens";
    private final String ProjectConstant_DEVICECODE ="devicecode";
    private final String ProjectConstant_EXITCODE ="exitcode";

    /**
     * URL pieces read from the local database once, when the activity object is constructed;
     * doLeaseSingleHttp joins Http, Service, Slash, Gateway, Slash and LeaseSingle, and uploadFile
     * joins FileDataUrl and FileApi.
     */
    private final String Http            = DBManagerSingletonUtil.getDBManager().qurey( "Http" );
    private final String Slash           = DBManagerSingletonUtil.getDBManager().qurey( "Slash" );
    private final String FileDataUrl     = DBManagerSingletonUtil.getDBManager().qurey( "FileDataUrl" );
    private final String FileApi         = DBManagerSingletonUtil.getDBManager().qurey( "VoiceApi" );
    private final String LeaseSingle     = DBManagerSingletonUtil.getDBManager().qurey( "LeaseSingle" );


    /**
     * Passed to startActivityForResult in pickFile and matched again in onActivityResult.
     */
    private final int REQUEST_CODE = 0;
    /**
     * Attachment lists kept to at most one entry each, at the same index: mFileName holds the name
     * returned by the upload server and mFileDesc the local file name. They are always set and
     * cleared together and handed to mLeaseSingleData.
     */
    private List<String> mFileDesc = new ArrayList<>();
    private List<String> mFileName = new ArrayList<>();


    /**
     * Session values loaded in initView; Ck comes from the launching intent in initData and is
     * sent both as the upload's ck field and as the lease's connkey.
     */
    private String code, Service, Gateway, name, auth, accesstokens, devicecode, exitcode, Conn, Auth, Ck;
    private String idhouse,iduser;
    private Gson mGson = new Gson();
    /**
     * Used only to stamp the current time under the check hint.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Parsed in initData; the upload and the delete dialog change this same object, so the
     * submitted JSON reflects the latest attachment state.
     */
    private LeaseSingleData mLeaseSingleData;

    /**
     * Views filled by ButterKnife.bind in initView through ConfirmInfoActivity_ViewBinding; they
     * are null until then.
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_lease_user)
    TextView tvLeaseUser;
    @BindView(R.id.tv_lease_company)
    TextView tvLeaseCompany;
    @BindView(R.id.tv_lease_tel)
    TextView tvLeaseTel;
    @BindView(R.id.tv_lease_address_house)
    TextView tvLeaseAddressHouse;
    @BindView(R.id.tv_lease_date)
    TextView tvLeaseDate;
    @BindView(R.id.tv_lease_mappro)
    TextView tvLeaseMappro;
    @BindView(R.id.iv_lie)
    ImageView ivLie;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.tv_lease_hint)
    TextView tvLeaseHint;
    @BindView(R.id.ll_lease_info)
    LinearLayout llLeaseInfo;
    @BindView(R.id.lv_lease_objs)
    ListView lvLeaseObjs;
    @BindView(R.id.tv_hint_check)
    TextView tvHintCheck;
    @BindView(R.id.bt_pre_step)
    Button btPreStep;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.ll_option_btn)
    LinearLayout llOptionBtn;

    @Override
    public int initLayout() {
        return R.layout.activity_confirm_info;
    }

    @Override
    public void initView() {
        // Must come first, because every view used below is null until it is bound.
        ButterKnife.bind(this);
        // initData reads the lease draft through this helper, so initView has to run before
        // initData.
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);

        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");

        tvTitle.setText("完成");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//        重填
        btPreStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Read before the draft check, so Ck is set even when the error toast is shown.
        Ck = getIntent().getStringExtra("ck");
        String leaseData = sharedPreferences.getString("leasedata", null);
        // Without a stored draft the method returns before any listener is attached, so the attach
        // and confirm buttons never act on a null mLeaseSingleData.
        if(PublicUtils.isEmpty(leaseData)){
            BToast.showText(ConfirmInfoActivity.this,"出错，请返回重新设置客户");
            return;
        }
        Log.d(TAG,"leasedata"+leaseData);
        // Also yields the lease objects and ids used by the list and by doLeaseSingleHttp.
        mLeaseSingleData=mGson.fromJson(leaseData,LeaseSingleData.class);
        idhouse=mLeaseSingleData.getIdhouse();
        iduser=mLeaseSingleData.getIdusers();
        tvLeaseUser.setText(mLeaseSingleData.getUsername()+"["+mLeaseSingleData.getIdusers()+"]");
        tvLeaseCompany.setText(mLeaseSingleData.getCompany());
        tvLeaseTel.setText(mLeaseSingleData.getTelcode());
        tvLeaseAddressHouse.setText(mLeaseSingleData.getAddress()+"["+mLeaseSingleData.getIdhouse()+"]");
        // Keeps the first ten characters of each date, which for a value shaped like yyyy-MM-dd
        // HH:mm:ss is the day part, and joins the two with the "to" character.
        tvLeaseDate.setText(mLeaseSingleData.getStdate().substring(0,10)+"至"+mLeaseSingleData.getEndate().substring(0,10));
        tvLeaseMappro.setText(getIntent().getStringExtra("mapproname"));
        // The how and period fields are joined with no separator between them.
        tvLeaseHint.setText("合约到期后，系统提前"+mLeaseSingleData.getHow()+mLeaseSingleData.getPeriod()+"提醒");
        tvHintCheck.setText("请核对上述内容是否有误."+sdf.format(new Date()));

        // Shows the draft's lease objects; the same list later drives the fee summary in
        // doLeaseSingleHttp.
        LeaseObjAdapter mLeaseObjAdapter=new LeaseObjAdapter(this,false);
        mLeaseObjAdapter.setData(mLeaseSingleData.getObjectitems());
        mLeaseObjAdapter.notifyDataSetChanged();
        lvLeaseObjs.setAdapter(mLeaseObjAdapter);

        // Opens the picker for now; a successful upload swaps this handler for a delete prompt,
        // and deleting puts a picker handler back.
        ivPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile();
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLeaseSingleHttp();
            }
        });
    }

    private SharedPrefUtil sharedPreferences;

    private void pickFile() {
//        打开文件管理器，用户选择文件，返回文件的uri
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result with data and this request code is processed; a
        // result without data ends here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
//            当选择文件的时候，上传文件到后台，后台返回文件编号
            case REQUEST_CODE:
                Uri uri = data.getData();
                Log.d(TAG, "uri:" + uri.toString());
                Log.d(TAG,"path:"+uri.getPath());

                // Turned into a File because uploadFile builds its request body from a File; a
                // null result stops here with a toast.
                File file = FileUtil.uriToFile(uri, this);
                if (file == null) {
                    BToast.showText(ConfirmInfoActivity.this,"选择文件失败");
                    return;
                }
//                上传文件
                uploadFile(file);
                break;
        }
    }
    /**
     * okhttp上传文件
     *
     * @param file 文件
     */
    private void uploadFile(final File file) {
        // Not cancelable; each of the callbacks below dismisses it.
        SYSDiaLogUtils.showProgressDialog(ConfirmInfoActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // Multipart form with two parts: the ck field, and the file bytes under the part name
        // chunk with the local file name as the filename.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ck", Ck)
                .addFormDataPart("chunk", file.getName(), requestBody)
                .build();
        Request request = new Request.Builder()
                .url(FileDataUrl + FileApi)
                .post(body)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, so each toast and view change
        // goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                SYSDiaLogUtils.dismissProgress();
                Log.i(TAG, "onFailure: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(ConfirmInfoActivity.this,"上传失败");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (null ==response){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ConfirmInfoActivity.this,"上传失败");
                        }
                    });
                    return;
                }
                // The body can be read only once, so it is kept as a string for parsing.
                String result = response.body().string();
                if(PublicUtils.isEmpty(result)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ConfirmInfoActivity.this,"上传失败");
                        }
                    });
                    return;
                }
                Log.e("TTT", result);
                final VoiceFileBean voiceFileBean;
                try {
                    // The reply is expected to carry the stored file name, which getFile returns.
                    voiceFileBean = mGson.fromJson(result, VoiceFileBean.class);
                } catch (JsonParseException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ConfirmInfoActivity.this,"上传失败");
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding keeps each list to one entry, matching the 1/1
                        // counter shown below.
                        mFileName.clear();
                        mFileName.add(voiceFileBean.getFile());
                        mFileDesc.clear();
                        mFileDesc.add(file.getName());
                        mLeaseSingleData.setFilename(mFileName);
                        mLeaseSingleData.setFiledesc(mFileDesc);
                        ivLie.setImageResource(R.mipmap.up_doc);
                        tvNum.setText("1/1");
                        // From now on, tapping the attachment asks to delete it instead of picking
                        // another file.
                        ivPictures.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(ConfirmInfoActivity.this)
                                        .setTitle("提示")
                                        .setMessage("是否删除附件")
                                        .setCancelable(true)
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Deleting empties both lists and hands them back to
                                                // the draft, so a later submit carries no
                                                // attachment. It then restores the 0/1 counter and
                                                // the picker handler, returning to the starting
                                                // state.
                                                mFileName.clear();
                                                mFileDesc.clear();
                                                mLeaseSingleData.setFilename(mFileName);
                                                mLeaseSingleData.setFiledesc(mFileDesc);
                                                ivLie.setImageResource(R.mipmap.addimg);
                                                tvNum.setText("0/1");
                                                ivPictures.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        pickFile();
                                                    }
                                                });
                                            }
                                        })
                                        .show();
                            }
                        });
                    }
                });

            }
        });

    }

    /**
     * 合约申请
     *
     * */
    private void doLeaseSingleHttp(){
        // Checks connectivity before showing the dialog, so nothing is sent while offline.
        if ( !NetUtils.isNetworkAvailable(ConfirmInfoActivity.this)) {
            BToast.showText(ConfirmInfoActivity.this, getResources().getString(R.string.error_net));
            return;
        }

        SYSDiaLogUtils.showProgressDialog(ConfirmInfoActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
        // Builds one line per lease object: name, date range with dashes turned into dots, and
        // unit price with mnytype and baseunit.
        StringBuilder sbContent= new StringBuilder();
        for ( LeaseSingleData.LeaseSingleObj object: mLeaseSingleData.getObjectitems()) {
//合同对象信息
            String analeaseObject=object.getObjname()+"["+object.getStudate().replaceAll("-",".")+"-" +object.getEdudate().replaceAll("-",".")  +"]"+" 单价："+object.getBaseprice()+"("+object.getMnytype()+")"+object.getBaseunit();

            // Fee text is added only when basefee exceeds 0.0001, so 0 or 0.00005 adds nothing
            // while 0.5 adds the charge standard.
            if(object.getBasefee()-0>0.0001){
                //合同对象信息
                analeaseObject+="\t收费标准:"+object.getBasefee()+"("+object.getMnytype()+")元";
            }
            // Payment cycle and total appear only for a positive period; with period 3 the line
            // gains the every-3-months text and the yearfee total.
            if(object.getPeriod()>0){
                //合同对象信息
                analeaseObject+="\t每:"+object.getPeriod()+"月支付一次;"+"\t合计金额:"+object.getYearfee()+"("+object.getMnytype()+")元";
            }

            sbContent.append(analeaseObject).append("\n");
        }
        // The heading and a blank line go in front after the loop; with no objects, the content is
        // just the heading.
        sbContent.insert(0,"相关费用标准及支付方式："+"\n"+"\n");

        // Session fields are written onto the shared draft just before serialising; code is used
        // for both code and userCode.
        mLeaseSingleData.setContent(sbContent.toString());
        mLeaseSingleData.setConnkey(Ck);
        mLeaseSingleData.setPlatform(Conn);
        mLeaseSingleData.setCode(code);
        mLeaseSingleData.setUserCode(code);
        mLeaseSingleData.setAuth(auth);
        mLeaseSingleData.setAccesstokens(accesstokens);
        mLeaseSingleData.setOperator(name);
        mLeaseSingleData.setDevicecode(devicecode);

        // The whole draft becomes the JSON body, including any attachment lists set by uploadFile.
        String json=mGson.toJson(mLeaseSingleData);

        Log.d(TAG,json);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // The conn query parameter carries the same Conn value that is also set as the platform
        // field.
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + LeaseSingle + "?conn=" + Conn)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(ConfirmInfoActivity.this, "申请失败");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();

                if ( null==response ) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ConfirmInfoActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                final String Content = response.body().string();

                if ( PublicUtils.isEmpty(Content) ) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ConfirmInfoActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                Log.e(TAG, Content);
                final CommitBean commitBean;
                try {
                    commitBean = mGson.fromJson(Content, CommitBean.class);
                } catch (JsonParseException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ConfirmInfoActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                if ( null==commitBean ) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ConfirmInfoActivity.this, "申请失败");
                        }
                    });
                    return;
                }

                // Fails if either code or wsCode is 0. Success needs both to be non-zero; msg is
                // then shown as the file number, result 1 is set and the screen closes.
                if ( 0==commitBean.getCode() ||0==commitBean.getWsCode()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ConfirmInfoActivity.this, "申请失败" + commitBean.getMsg());
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ConfirmInfoActivity.this, "入住成功,文件编号:" + commitBean.getMsg());
                            // Result 1 lets the caller tell a completed submission from a back
                            // press, which leaves the default result.
                            setResult(1);
                            finish();
                        }
                    });

                }
            }
        });
    }

}
