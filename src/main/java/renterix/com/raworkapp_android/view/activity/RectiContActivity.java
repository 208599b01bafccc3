/*
 * Shows one rectification detail record at a time from a server, lets the user attach up to two
 * camera photos to it, and submits the rectification text with the uploaded photo file names.
 * initView reads the session values and the starting page index, and initData registers the
 * adapter's text callback and calls HttpList, which loads page pageIndex and rebuilds the
 * RecyclerView adapter. Tapping an item starts the camera, onActivityResult turns the photo into
 * Base64, and uploadImg posts it, adds the returned file name to imageBeanlist and redraws the
 * photo grid through mHandler. HttpCommit posts idschdetail, record and imageBeanlist. Network
 * callbacks run off the main thread and pass UI work back through runOnUiThread.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackPicture;
import renterix.com.raworkapp_android.common.callback.CallQuarBackData;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.RectiContAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.ExamineSchedulBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.SchDetaInfoBean;
import renterix.com.raworkapp_android.model.bean.SchedulesDetailsBean;
import renterix.com.raworkapp_android.utils.AndroidVersionUtil;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * initLayout, initView and initData override hooks declared by BaseActivity; onViewClicked is
 * wired to the three bottom buttons by ButterKnife.
 */
public class RectiContActivity extends BaseActivity {

    protected final String TAG = RectiContActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyup_view)
    RecyclerView recyUpView;
    /**
     * Field names do not follow the view ids (tv_prev, tv_submit, tv_next); onViewClicked
     * dispatches on the id, not on these fields.
     */
    @BindView(R.id.tv_prev)
    Button tvStop;
    /**
     * Submit button; HttpList sets its background, text and enabled state from the state of each
     * loaded detail.
     */
    @BindView(R.id.tv_submit)
    TextView tvContinue;
    @BindView(R.id.tv_next)
    Button tvSingle;
    /**
     * Shown while uploadImg runs; both OkHttp callbacks hide it again.
     */
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    /**
     * gvImg and tvNum are not bound by ButterKnife. The item click listener looks them up inside
     * the tapped item's view, so they refer to the grid and counter of the most recently tapped
     * item.
     */
    GridView gvImg;
    TextView tvNum;

    /**
     * Result codes of the latest detail or submit response; in both HttpList and HttpCommit a
     * value of 1 in either field counts as success.
     */
    private int codee;
    private int wsCode;
    private String code;
    private String name;
    /**
     * Session values read from SharedPrefUtil in initView and sent with every detail request and
     * submit; any that are missing stay null.
     */
    private String Ck;
    private String Auth;
    private String Conn;
    private String devicecode;
    private String accesstokens;
    private String Service;
    private String Gateway;
    /**
     * Base64 text of the latest photo, set in onActivityResult and read by uploadImg.
     */
    private String imgString;
    private File cameraSavePath;
    /**
     * File name of the current photo (current time in milliseconds plus ".png"); sent as the
     * upload name and kept across recreation by onSaveInstanceState.
     */
    private String pics;
    /**
     * Rectification text reported by the adapter callback; reset to null when a different detail
     * id is loaded, and sent as rectifydesc by HttpCommit.
     */
    private String record;
    /**
     * Id of the detail now shown. It is null before the first response, so the first request sends
     * the text "null" for it, because enc passes values through String.valueOf.
     */
    private String idschdetail;
    private SharedPrefUtil sps;
    private RectiContAdapter qualContAd;
    private GvImageAdapter gvImageAdapter;
    /**
     * Schedule id taken from the launching intent and sent with every detail request.
     */
    private String IdSchedule;
    /**
     * Target Uri handed to the camera app; saved in onSaveInstanceState because the activity can
     * be recreated while the camera app is in front.
     */
    private Uri pictureUri;

    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    /**
     * Authority passed to FileProvider.getUriForFile; it has to name a FileProvider declared for
     * this app or that call throws.
     */
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * URL parts are looked up by key from DBManagerSingletonUtil when the activity object is
     * built, and joined in HttpList, HttpCommit and uploadImg.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String SchedulesDetailsInfo = DBManagerSingletonUtil.getDBManager().qurey("SchedulesDetailsInfo");
    private final String SubmitRectify = DBManagerSingletonUtil.getDBManager().qurey("SubmitRectify");
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";

    /**
     * pageSize is 1, so each page is a single detail record. pageIndex is the page being requested
     * and shownPageIndex the page whose response was last displayed. For example, with page 3
     * shown a tap on next requests 4; if that response fails, shownPageIndex stays 3 and the next
     * tap requests 4 again.
     */
    private Integer pageSize;
    private Integer pageIndex;
    private Integer shownPageIndex;
    private String mSavePictures;
    /**
     * Path segment put between FileDataUrl and a stored file name to build the viewing URLs passed
     * to PhotoViewActivity.
     */
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    /**
     * Request codes matched in onActivityResult; PICK is the one used when the camera is launched.
     */
    private final int IMAGE_RESULT_CODE = 0x00000002;
    private final int PICK = 1;

    @Override
    public int initLayout() {
        return R.layout.activity_qual_cont;
    }



    @Override
    public void initView() {
        ButterKnife.bind(this);

        tvTitle.setText(R.string.details);

        //文件存放路径
        mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
        // One record per page, which matches the paging RecyclerView that shows one item at a
        // time.
        pageSize = 1;
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        IdSchedule = getIntent().getStringExtra("IdSchedule");
        // The "pageIndex" extra must be a decimal string; Integer.valueOf throws
        // NumberFormatException for null or non-numeric text.
        pageIndex = Integer.valueOf(getIntent().getStringExtra("pageIndex"));
        // Starts equal to pageIndex so prev and next work even before the first response arrives.
        shownPageIndex = pageIndex;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyUpView.setLayoutManager(layoutManager);
        recyUpView.setNestedScrollingEnabled(false);
        // PagerSnapHelper makes the horizontal list settle on one whole item after each fling.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyUpView);
        recyUpView.setFocusable(false);
    }

    @Override
    public void initData() {
        // Registered through a static setter on RectiContAdapter before any adapter exists, so
        // text reported by any adapter instance lands in record.
        RectiContAdapter.setDataClickListener(new RectiContAdapter.OnReDataClickListener() {
            @Override
            public void onCallBack(String data) {
                Log.e(TAG, "回调函数：" + data);
                record = data;
            }
        });
        HttpList();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes gd_start 0 and commits before finish; HttpCommit writes 100 on a
                // successful submit, so the stored value tells which way the screen was left.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
            }
        });
    }

    /**
     * 通知单详情
     */
    private void HttpList() {
        // Captures the page being requested, so the response records the page it belongs to even
        // if pageIndex is changed by further taps before it arrives.
        final Integer requestedIndex = pageIndex;
        try {
            // Form-encoded body; the text values go through enc, while pageIndex and pageSize are
            // plain integers. platform and Conn both carry Conn.
            HttpUtils.doPostAsyn(
                    Http + Service + Slash + Gateway + Slash + SchedulesDetailsInfo,
                    "platform=" + enc(Conn) + "&Conn=" + enc(Conn) + "&ck=" + enc(Ck) + "&name=" + enc(name)+"&devicecode="+enc(devicecode)+ "&accesstokens=" +enc(accesstokens)
                            + "&UserCode=" + enc(code)+ "&Auth="+enc(Auth)+"&pageIndex="+ pageIndex + "&pageSize=" +pageSize+"&idschdetail="+ enc(idschdetail)
                            + "&idSchedule=" +enc(IdSchedule)
                    ,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // An empty body or unparsable JSON leaves the screen unchanged, and
                            // shownPageIndex keeps the previous page.
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            final SchDetaInfoBean schDetaInfoBean = GsonUtil.GsonToBean(result, SchDetaInfoBean.class);
                            if (schDetaInfoBean == null) {
                                return;
                            }

                            codee = schDetaInfoBean.getCode();
                            wsCode = schDetaInfoBean.getWsCode();
                            if (codee==1||wsCode== 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The detail id from the loaded page is kept because
                                        // HttpCommit submits against whichever page is shown last;
                                        // photos and text of another page are not carried over.
                                        if (!TextUtils.equals(idschdetail, schDetaInfoBean.getData().getIdschdetail())) {
                                            imageBeanlist.clear();
                                            record = null;
                                        }
                                        idschdetail = schDetaInfoBean.getData().getIdschdetail();
                                        shownPageIndex = requestedIndex;
                                        qualContAd = new RectiContAdapter(RectiContActivity.this, schDetaInfoBean.getData(), IdSchedule);
                                        recyUpView.setAdapter(qualContAd);
                                        // Detail state "00" enables submitting. "01" and "02"
                                        // disable it with the submit label, and "99" disables it
                                        // with the completed label. Any other state leaves the
                                        // button as the previous page set it.
                                        if (schDetaInfoBean.getData().getState().equals("00")){
                                            tvContinue.setBackgroundResource(R.drawable.task_details_shape);
                                            tvContinue.setText(R.string.submission_blank_space);
                                            tvContinue.setEnabled(true);
                                        }else if (schDetaInfoBean.getData().getState().equals("01")){
                                            tvContinue.setBackgroundResource(R.drawable.task_finish_shape);
                                            tvContinue.setText(R.string.submission_blank_space);
                                            tvContinue.setEnabled(false);
                                        }else if (schDetaInfoBean.getData().getState().equals("02")){
                                            tvContinue.setBackgroundResource(R.drawable.task_finish_shape);
                                            tvContinue.setText(R.string.submission_blank_space);
                                            tvContinue.setEnabled(false);
                                        }else if (schDetaInfoBean.getData().getState().equals("99")){
                                            tvContinue.setBackgroundResource(R.drawable.task_finish_shape);
                                            tvContinue.setText(R.string.complete_blank_space);
                                            tvContinue.setEnabled(false);
                                        }
                                        qualContAd.notifyDataSetChanged();
                                        // The item listener is set on each newly created adapter,
                                        // because a new adapter is built for every loaded page.
                                        qualContAd.setOnItemClickListener(new RectiContAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(int position, View view) {
                                                // The camera opens only while fewer than two photos
                                                // are attached, that is with 0 or 1 file names; with
                                                // two a toast is shown instead.
                                                if (imageBeanlist.size() != 2) {
                                                    //动态权限
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        boolean b = PermissionUtil.checkTakePhotoPermission(RectiContActivity.this);
                                                        if (!b) {
                                                            PermissionUtil.initTakePhotoPermissions(RectiContActivity.this);
                                                            return;
                                                        }
                                                    }
                                                    //拍照
                                                    File files = new File(mSavePictures);
                                                    // mkdir creates only the last directory level, so
                                                    // the parent external storage directory must already
                                                    // exist.
                                                    if (!files.exists()) files.mkdir();
                                                    pics = System.currentTimeMillis() + ".png";
                                                    // The photo path is the SavePictures directory plus
                                                    // Ck, "_" and pics, e.g. Ck "A1" and pics "123.png"
                                                    // give ".../SavePictures/A1_123.png".
                                                    cameraSavePath = new File(mSavePictures + Ck + "_" + pics);
                                                    Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    if (AndroidVersionUtil.isAndroidQ()) {
                                                        pictureUri = PublicUtils.createImageUri(RectiContActivity.this);
                                                    } else {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            pictureUri = FileProvider.getUriForFile(RectiContActivity.this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                                                            in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                        } else {
                                                            pictureUri = Uri.fromFile(cameraSavePath);
                                                        }
                                                    }
                                                    in.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                                                    // The photo comes back in onActivityResult under
                                                    // PICK; the camera writes the image to pictureUri.
                                                    startActivityForResult(in, PICK);
                                                } else {
                                                    BToast.showText(RectiContActivity.this, "图片最多上传两张");
                                                }
                                                // gvImg and tvNum are taken from the tapped item
                                                // before the camera result arrives, so mHandler and
                                                // the grid listener act on this item's grid. On the
                                                // permission path above the method returns before
                                                // these lines run.
                                                gvImg = view.findViewById(R.id.gv_img);
                                                tvNum=view.findViewById(R.id.tv_num);
                                            }
                                        });
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(RectiContActivity.this, schDetaInfoBean.getMsg());
                                    }
                                });
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf turns a null value into the text "null" before UTF-8 URL encoding; spaces
     * become "+", and characters such as "&" and "=" are percent-escaped so they cannot split the
     * form fields.
     */
    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target and file name so onActivityResult can still find the photo after
        // the activity is recreated.
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("pics", pics);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("pictureUri");
        pics = savedInstanceState.getString("pics");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK://相机
                if (resultCode == RESULT_OK) {
                    // Reads the photo back from pictureUri, where the camera wrote it, then
                    // converts it to Base64 for uploadImg.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(pictureUri, this);
                    imgString = PublicUtils.bitmapToBase64(bitmap);
                    uploadImg();
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    // In this branch the image Uri comes from the result intent's data instead of
                    // pictureUri.
                    Uri uri = data.getData();
                    Bitmap bm = null;
                    bm = PhotoUtils.getBitmapFromUri(uri, this);
                    imgString = PublicUtils.bitmapToBase64(bm);
                    uploadImg();
                }
                break;
        }
    }

    public void uploadImg() {
        progressBar.setVisibility(View.VISIBLE);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // JSON body with the Base64 image as data, Conn as ck and pics as name, posted to
        // FileDataUrl + ImageApi.
        Book body = new Book();
        body.setData(imgString);
        body.setCk(Conn);
        body.setName(pics);
        Gson gson = new Gson();
        String json = gson.toJson(body);
        RequestBody req = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call call = okHttpClient.newCall(new Request.Builder()
                .url(FileDataUrl + ImageApi).post(req)
                .build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress bar is hidden before the body is checked, so it disappears on every
                // response path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                if (response == null) {
                    return;
                }
                // The body can be read as a string only once, so it is kept in resultJson for
                // logging and parsing.
                String resultJson = response.body().string();
                if (TextUtils.isEmpty(resultJson)) {
                    return;
                }
                Log.e(TAG, "上传图片 ------- " + resultJson);
                final ImageBean imgData = GsonUtil.GsonToBean(resultJson, ImageBean.class);
                if (imgData == null) {
                    return;
                }
                // Upload failure is a code of 0 in either field, which differs from the detail and
                // submit checks that look for 1.
                if (imgData.getCode() == 0 || imgData.getWsCode() == 0) {
                    PublicUtils.getPopupDialog(RectiContActivity.this, getResources().getString(R.string.photo_reading_failed));
                } else {
                    // This runs on an OkHttp worker thread, so the file name is added on the main
                    // thread and the grid redraw is posted to mHandler from there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageBeanlist.add(imgData.getData().getFile());
                            mHandler.sendEmptyMessage(0);
                        }
                    });
                    // A new grid listener is set after each successful upload and replaces the
                    // previous one; its listPhoto list is rebuilt from imageBeanlist on every tap.
                    gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public ArrayList<String> listPhoto = new ArrayList<String>();
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // The remove view inside the tapped cell only gets its click listener
                            // once that cell has been tapped; the listener then removes the file
                            // name at the cell's position.
                            View tmpView = view.findViewById(R.id.reimgone);
                            tmpView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (imageBeanlist != null) {
                                        imageBeanlist.remove(position);
                                        // Redraws the same way mHandler does: the "n/2" counter, a
                                        // width of 60dp per photo and one column per photo, so one
                                        // remaining photo gives a 60dp grid with one column.
                                        tvNum.setText(imageBeanlist.size() + "/2");
                                        gvImageAdapter.notifyDataSetChanged();
                                        int size = imageBeanlist.size();
                                        // Reports the new photo count through CallBackPicture.
                                        CallBackPicture.showCallBack(size);
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                                        params.width = PublicUtils.dp2px(RectiContActivity.this, size * 60);
                                        gvImg.setLayoutParams(params);
                                        gvImg.setNumColumns(size);
                                    }
                                }
                            });

                            // Cleared first so repeated taps do not add duplicate URLs; each entry
                            // is FileDataUrl + TaskImage + the stored file name.
                            if (listPhoto != null && listPhoto.size() > 0) {
                                listPhoto.clear();
                            }
                            String tempUrl;
                            for (int i = 0; i < imageBeanlist.size(); i++) {
                                tempUrl = FileDataUrl + TaskImage + imageBeanlist.get(i);
                                listPhoto.add(tempUrl);
                            }
                            // Opens the viewer on the tapped position within the full list of
                            // photo URLs.
                            statPhotoViewActivity(position, listPhoto);

                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the URL list under "listPhoto" in a Bundle and the start index under
     * "currentPosition".
     */
    private void statPhotoViewActivity(final int position, final ArrayList<String> listTemp) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listTemp);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        startActivity(intent);
    }

    /**
     * Server file names of the photos uploaded for the detail now shown. Additions and redraws
     * happen on the main thread; the list is cleared when a different detail id loads and is sent
     * as img by HttpCommit.
     */
    private ArrayList<String> imageBeanlist = new ArrayList<>();
    /**
     * Created without a Looper argument in a field initializer, so it is bound to the thread that
     * builds the activity; message 0 redraws the photo grid of the last tapped item.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvNum.setText(imageBeanlist.size()+"/2");
                    int size = imageBeanlist.size();

                    CallBackPicture.showCallBack(size);

                    // Width grows 60dp per photo, e.g. two photos give a 120dp grid with two
                    // columns.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    params.width = PublicUtils.dp2px(RectiContActivity.this, size * 60);
                    gvImg.setLayoutParams(params);
                    gvImg.setNumColumns(size);

                    // An adapter is set whenever the current grid has none (each page brings a new
                    // grid). Otherwise notifyDataSetChanged is called on the existing adapter.
                    if (gvImageAdapter == null || gvImg.getAdapter() != gvImageAdapter) {
                        gvImageAdapter = new GvImageAdapter(RectiContActivity.this);
                        gvImageAdapter.setData(imageBeanlist);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind is also called in initView; both calls bind the same views of this
        // activity.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_prev, R.id.tv_submit, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_prev:
                // Each step starts from the page shown, not from the last requested one. With page
                // 1 shown, pageIndex stays 1, a toast appears and no request is made.
                pageIndex = shownPageIndex;
                if (pageIndex > 1) {
                    pageIndex--;
                    HttpList();
                } else {
                    pageIndex = 1;
                    BToast.showText(RectiContActivity.this, getString(R.string.nothing_ahead));
                }
                break;

            case R.id.tv_submit:
                HttpCommit();
                break;

            case R.id.tv_next:
                // No upper bound is checked before moving forward. The next request's response
                // decides what is shown; each step starts from the page shown.
                pageIndex = shownPageIndex;
                pageIndex++;
                HttpList();
                break;
        }
    }
    /**
     * 通知单提交
     */
    private void HttpCommit() {
        // A modal progress dialog. It is dismissed on failure, on an empty or unparsable body, and
        // once the result code has been read.
        SYSDiaLogUtils.showProgressDialog(RectiContActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Gson gson = new Gson();
        // Carries the session values, the detail id, the rectification text and the uploaded file
        // names; platform carries Conn.
        ExamineSchedulBean examineSchedulBeanhz = new ExamineSchedulBean();
        examineSchedulBeanhz.setPlatform(Conn);
        examineSchedulBeanhz.setCk(Ck);
        examineSchedulBeanhz.setAuth(Auth);
        examineSchedulBeanhz.setName(name);
        examineSchedulBeanhz.setUserCode(code);
        examineSchedulBeanhz.setDevicecode(devicecode);
        examineSchedulBeanhz.setAccesstokens(accesstokens);
        examineSchedulBeanhz.setIdschdetail(idschdetail);
        examineSchedulBeanhz.setRectifydesc(record);
        examineSchedulBeanhz.setImg(imageBeanlist);
        String json = gson.toJson(examineSchedulBeanhz);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Conn is also sent as the conn query parameter, besides the platform field in the JSON
        // body.
        Call call = okHttpClient.newCall(new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + SubmitRectify+"?conn="+Conn)
                .post(body)
                .build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(RectiContActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String resultJson=response.body().string();
                if (PublicUtils.isEmpty(resultJson)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                // The CommitBean parse only checks that the body is valid JSON; the same text is
                // then parsed as SchedulesDetailsBean to read the codes and the message.
                final CommitBean commitQualBeanhz = GsonUtil.GsonToBean(resultJson, CommitBean.class);
                if (commitQualBeanhz == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                final SchedulesDetailsBean schedulesDetailsBean=GsonUtil.GsonToBean(resultJson, SchedulesDetailsBean.class);
                codee = schedulesDetailsBean.getCode();
                wsCode= schedulesDetailsBean.getWsCode();
                // On success the server message is shown in a dialog. Its confirm button stores
                // gd_start 100, calls CallQuarBackData.showCallBack with an empty string and
                // closes the activity.
                if (codee==1||wsCode==1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PopupDialog.oncreate(RectiContActivity.this, getString(R.string.tips), schedulesDetailsBean.getMsg(), getString(R.string.determine), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sps.putInt("gd_start", 100);
                                    sps.commit();
                                    CallQuarBackData.showCallBack("");
                                    finish();
                                }
                            }, "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, true, false, false).show();
                        }
                    });
                } else {
                    // On any other code the server message is shown as a toast and the screen
                    // stays open, so the user can submit again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(RectiContActivity.this,schedulesDetailsBean.getMsg());
                        }
                    });
                }
            }
        });
    }
}
