/*
 * Shows one inspection schedule detail item at a time in a horizontally snapping list and lets the
 * user photograph it, upload the photos and submit a record for it. HttpList posts the session
 * values, the schedule ids and pageIndex, then builds a new QualContAdapter from the reply and
 * sets the submit button from the item's state. Tapping an item opens the camera; onActivityResult
 * turns the photo into base64 and uploadImg posts it. Each returned file name goes into
 * imageBeanlist, and mHandler redraws the grid of the item that was last tapped. Next and previous
 * clear that list and request a neighbouring index, while HttpCommit sends the record and the list
 * as JSON.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import renterix.com.raworkapp_android.model.adapter.QualContAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.ExamineSchedulesBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.SchedulesDetailsBean;
import renterix.com.raworkapp_android.utils.AndroidVersionUtil;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * Fuction:巡检任务编辑详情
 */
public class QualContActivity extends BaseActivity {

    protected final String TAG = QualContActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyup_view)
    RecyclerView recyUpView;
    @BindView(R.id.tv_submit)
    TextView tvContinue;
    @BindView(R.id.tv_next)
    Button tvSingle;
    @BindView(R.id.tv_prev)
    Button tvStop;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    GridView gvImg;
    TextView tvNum;
    /**
     * Folder under the external storage root where photos are saved on releases before Android Q.
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + "/SavePictures/";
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
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    /**
     * These values are read from the local database by key when the activity object is built, and
     * joined to form every request URL.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String SchedulesDetails =DBManagerSingletonUtil.getDBManager().qurey("SchedulesDetails");
    private final String ExamineSchedules = DBManagerSingletonUtil.getDBManager().qurey("ExamineSchedules");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    /**
     * Request code whose result carries the picked image's URI in the returned intent data.
     */
    private final int IMAGE_RESULT_CODE = 2;//返回的结果码
    /**
     * Only pageSize gets the initializer, so pageIndex stays null until initView parses it from
     * the intent.
     */
    private Integer pageIndex,pageSize = 1;
    /**
     * Index of the item whose reply was last applied. Navigation starts from it, so a failed or
     * pending request does not move the position: with 3 shown, a failed request for 4 leaves 3,
     * and the next tap asks for 4 again rather than 5.
     */
    private Integer shownPageIndex;
    private QualContAdapter qualContAdapter;
    private SharedPrefUtil sps;
    private String code, Service, Gateway, Conn, name, Auth, accesstokens, devicecode, Ck;
    /**
     * Status flags of the latest reply, written by both the detail and the commit callbacks.
     */
    private int codee, wsCode;
    /**
     * record comes from the adapter's static callback, and pics is the current photo's file name,
     * which is sent as the upload name.
     */
    private String record, imgString,pics,IdSchedule,idschdetail;
    private GvImageAdapter gvImageAdapter;
    /**
     * File names returned by the image server for the current item. At most two are allowed by the
     * item click check, and the list is sent as img on commit.
     */
    private ArrayList<String> imageBeanlist = new ArrayList<>();
    /**
     * Request code for the camera capture started from an item click.
     */
    private final int PICK = 1;
    private File cameraSavePath;//拍照照片路径
    private Uri pictureUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_qual_cont;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.details);
        // Values missing from the "user" preferences stay null; enc then sends them as the text
        // "null" because it calls String.valueOf.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth=sps.getString(ProjectConstant_AUTH,null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        IdSchedule=getIntent().getStringExtra("IdSchedule");
        idschdetail=getIntent().getStringExtra("idschdetail");
        // Integer.valueOf throws NumberFormatException if the extra is missing or not numeric.
        pageIndex=Integer.valueOf(getIntent().getStringExtra("pageIndex"));
        shownPageIndex = pageIndex;
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(QualContActivity.this);
        // A horizontal layout with a PagerSnapHelper makes the list settle on one item at a time.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyUpView.setLayoutManager(linearLayoutManager);
        recyUpView.setNestedScrollingEnabled(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyUpView);
    }

    @Override
    public void initData() {
        // The listener is registered on the adapter class rather than an instance, so record holds
        // whatever content any adapter reported last.
        QualContAdapter.setDataClickListener(new QualContAdapter.OnQuDataClickListener() {
            @Override
            public void onCallBack(String content) {
                record=content;
            }
        });
        HttpList();//巡检任务详细
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back stores 0 under gd_start, whereas a confirmed submit stores 100.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
            }
        });
    }

    /**
     * 巡检任务详细
     */
    private void HttpList() {
        // The index is captured so the reply sets shownPageIndex to the index this request asked
        // for, even if pageIndex changes while it is in flight.
        final Integer requestedIndex = pageIndex;
        try {
            // The URL is joined from values read from the local database, and the body is
            // form-style text with URL-encoded values. Both platform and Conn carry Conn.
            HttpUtils.doPostAsyn(
                    Http + Service + Slash + Gateway + Slash + SchedulesDetails,
                    "platform=" + enc(Conn) + "&Conn=" + enc(Conn) + "&ck=" + enc(Ck) + "&name=" + enc(name) + "&devicecode="+ enc(devicecode) + "&accesstokens=" + enc(accesstokens) + "&UserCode=" + enc(code) + "&Auth="+ enc(Auth) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&idschdetail="+ enc(idschdetail) + "&idSchedule=" + enc(IdSchedule), new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // Empty or unparseable replies are dropped without any message to the
                            // user.
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            Log.e(TAG, result);
                            final SchedulesDetailsBean schedulesDetailsBean = GsonUtil.GsonToBean(result, SchedulesDetailsBean.class);
                            if (schedulesDetailsBean == null) {
                                return;
                            }
                            final SchedulesDetailsBean.DataBean dataBean = schedulesDetailsBean.getData();
                            codee = schedulesDetailsBean.getCode();
                            wsCode = schedulesDetailsBean.getWsCode();
                            // Either flag equal to 1 counts as success.
                            if (codee == 1 || wsCode == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        shownPageIndex = requestedIndex;
                                        // A new adapter is built for each reply, so both listeners
                                        // are registered again every time.
                                        qualContAdapter = new QualContAdapter(QualContActivity.this, dataBean,IdSchedule);
                                        recyUpView.setAdapter(qualContAdapter);
                                        qualContAdapter.notifyDataSetChanged();
                                        qualContAdapter.setOnItemLongClickListener(new QualContAdapter.OnItemLongClickListener() {
                                            @Override
                                            public void onClick(int position) {
                                                // A long press opens QuailSwitchActivity for the
                                                // same schedule and closes this screen.
                                                startActivity(new Intent(QualContActivity.this,QuailSwitchActivity.class).putExtra("IdSchedule",IdSchedule));
                                                finish();
                                            }
                                        });
                                        qualContAdapter.setOnItemClickListener(new QualContAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(int position, View view) {
                                                //重拍
                                                if (imageBeanlist.size() != 2) {
                                                    File dir = new File(mSavePictures);
                                                    if (!dir.exists()) {
                                                        // mkdir creates only the last folder level, and its
                                                        // result is not checked.
                                                        dir.mkdir();
                                                    }
                                                    // Example: at millis 1000, pics is "1000.png" and
                                                    // the file is ".../SavePictures/<Ck>_1000.png",
                                                    // while the upload name stays "1000.png".
                                                    pics = System.currentTimeMillis() + ProjectConstant_PNG;
                                                    cameraSavePath = new File(mSavePictures + Ck + ProjectConstant_UNDER_LINE + pics);
                                                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    // On Q a URI from PublicUtils.createImageUri is used
                                                    // and cameraSavePath is not used. From N a
                                                    // FileProvider content URI is used with read
                                                    // permission granted, and earlier releases pass a
                                                    // plain file URI.
                                                    if (AndroidVersionUtil.isAndroidQ()) {
                                                        pictureUri = PublicUtils.createImageUri(QualContActivity.this);
                                                    } else {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            pictureUri = FileProvider.getUriForFile(QualContActivity.this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                                                            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                        } else {
                                                            pictureUri = Uri.fromFile(cameraSavePath);
                                                        }
                                                    }
                                                    // With EXTRA_OUTPUT the camera writes to pictureUri,
                                                    // which is why onActivityResult reads the photo from
                                                    // that URI and not from the result intent.
                                                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                                                    startActivityForResult(takePhotoIntent, PICK);
                                                } else {
                                                    BToast.showText(QualContActivity.this, "图片最多上传两张");
                                                }
                                                // The grid and counter are taken from the tapped
                                                // item's view on both branches; later uploads and
                                                // mHandler draw into the views of the last tapped
                                                // item.
                                                gvImg = (GridView) view.findViewById(R.id.gv_img);
                                                tvNum = (TextView) view.findViewById(R.id.tv_num);
                                            }
                                        });

                                        // Only state "00" enables submitting. "01", "02" and "03"
                                        // show a disabled submit button, "99" shows a disabled
                                        // finish label, and any other value leaves the button as
                                        // it was.
                                        if (dataBean.getState().equals("00")) {
                                            tvContinue.setBackgroundResource(R.drawable.task_details_shape);
                                            tvContinue.setText("提 交");
                                            tvContinue.setEnabled(true);
                                        } else if (dataBean.getState().equals("01")) {
                                            tvContinue.setBackgroundResource(R.drawable.task_finish_shape);
                                            tvContinue.setText("提 交");
                                            tvContinue.setEnabled(false);
                                        } else if (dataBean.getState().equals("02")) {
                                            tvContinue.setBackgroundResource(R.drawable.task_finish_shape);
                                            tvContinue.setText("提 交");
                                            tvContinue.setEnabled(false);
                                        } else if (dataBean.getState().equals("03")) {
                                            tvContinue.setBackgroundResource(R.drawable.task_finish_shape);
                                            tvContinue.setText("提 交");
                                            tvContinue.setEnabled(false);
                                        } else if (dataBean.getState().equals("99")) {
                                            tvContinue.setBackgroundResource(R.drawable.task_finish_shape);
                                            tvContinue.setText("完 成");
                                            tvContinue.setEnabled(false);
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows the server's message when neither flag signals
                                        // success, such as when a step goes past the last item.
                                        BToast.showText(QualContActivity.this, schedulesDetailsBean.getMsg());
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception thrown while building the request, including from enc, is only
            // printed.
            e.printStackTrace();
        }
    }

    private static String enc(String value) throws UnsupportedEncodingException {
        // String.valueOf turns null into the text "null" before it is encoded as UTF-8.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are kept across recreation so that, if the activity is rebuilt while the camera is
        // open, the result can still be read and named.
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
            //相机返回的数据
            case PICK:
                // A cancelled capture does nothing; a successful one is read from the saved
                // pictureUri.
                if (resultCode == Activity.RESULT_OK) {
                    imgString = PublicUtils.bitmapToBase64(PhotoUtils.getBitmapFromUri(pictureUri, QualContActivity.this));
                    uploadImg();
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // This path takes the image URI from the returned intent rather than from
                    // pictureUri.
                    Uri puri=data.getData();
                    imgString = PublicUtils.bitmapToBase64(PhotoUtils.getBitmapFromUri(puri, QualContActivity.this));
                    uploadImg();
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    public void uploadImg() {
        // The bar is hidden again in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        final OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Book book = new Book();
        book.setData(imgString);
        // The ck field carries Conn, just as platform does in the other requests.
        book.setCk(Conn);
        book.setName(pics);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(book);
        // FormBody.create resolves to the inherited RequestBody.create, so the body is the JSON
        // text with a JSON media type, not form fields.
        final RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        final Request request = new Request.Builder().url(FileDataUrl + ImageApi).post(body).build();
        final Call call = okHttpClient.newCall(request);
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
                // The bar is hidden before parsing, so it is also gone after the early returns
                // below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                if (response == null) {
                    return;
                }
                // The body can be read only once, so it is kept in result.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Log.e(TAG, "上传图片 ------- " + result);
                ImageBean bean = GsonUtil.GsonToBean(result, ImageBean.class);
                if (bean == null) {
                    return;
                }
                // Failure is judged by either flag being 0, which differs from the success test in
                // HttpList.
                if (bean.getCode() == 0 || bean.getWsCode() == 0) {
                    PublicUtils.getPopupDialog(QualContActivity.this, getResources().getString(R.string.photo_reading_failed));
                    return;
                }
                final String file = bean.getData().getFile();
                // onResponse runs on an OkHttp worker thread, so the list is changed and the grid
                // and counter are refreshed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageBeanlist.add(file);
                        mHandler.sendEmptyMessage(0);
                    }
                });
                // The listener is set again after each upload and reads the shared list when
                // clicked. Tapping a cell both opens the viewer and arms that cell's remove icon.
                gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Rebuilt from the current names on every click, so removals and new uploads
                    // show up.
                    public ArrayList<String> listPhoto = new ArrayList<String>();
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //移除
                                if (imageBeanlist != null) {
                                    // position is an int, so this removes by index rather than by
                                    // value.
                                    imageBeanlist.remove(position);
                                    tvNum.setText(imageBeanlist.size() + "/2");
                                    gvImageAdapter.notifyDataSetChanged();
                                    int numSize = imageBeanlist.size();
                                    CallBackPicture.showCallBack(numSize);
                                    RelativeLayout.LayoutParams gvlParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                                    // The grid width is 60 dp per image: one image gives 60 dp and
                                    // one column, none gives a width of 0.
                                    int gvlWidth = PublicUtils.dp2px(QualContActivity.this, numSize * 60);
                                    gvlParams.width = gvlWidth;
                                    gvImg.setLayoutParams(gvlParams);
                                    gvImg.setNumColumns(numSize);
                                }
                            }
                        });
                        if (listPhoto != null && listPhoto.size() > 0) {
                            listPhoto.clear();
                        }
                        for (int i = 0; i < imageBeanlist.size(); i++) {
                            // Each viewer URL is FileDataUrl + TaskImage + the returned file name.
                            String urlPath = FileDataUrl + TaskImage + imageBeanlist.get(i);
                            listPhoto.add(urlPath);
                        }
                        statPhotoViewActivity(position, listPhoto);
                    }
                });
            }
        });
    }
    /**
     * Opens PhotoViewActivity with the URL list under "listPhoto" and the starting index under
     * "currentPosition".
     */
    private void statPhotoViewActivity(int position, ArrayList<String> photoItem) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, photoItem);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        startActivity(intent);
    }
    /**
     * Message 0 is sent after each successful upload. It refreshes the "n/2" counter, notifies
     * CallBackPicture, resizes the grid and sets an adapter whenever the current grid has none.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvNum.setText(imageBeanlist.size() + "/2");
                    CallBackPicture.showCallBack(imageBeanlist.size());
                    RelativeLayout.LayoutParams gvlParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    int numSize = imageBeanlist.size();
                    // Example: two names give 120 dp converted to pixels, with two columns.
                    int gvlWidth = PublicUtils.dp2px(QualContActivity.this, numSize * 60);
                    gvlParams.width = gvlWidth;
                    gvImg.setLayoutParams(gvlParams);
                    gvImg.setNumColumns(numSize);
                    // A new adapter is needed the first time and whenever gvImg now points to
                    // another item's grid; a second upload into the same grid only notifies.
                    if (gvImageAdapter == null || gvImg.getAdapter() != gvImageAdapter) {
                        gvImageAdapter = new GvImageAdapter(QualContActivity.this);
                        gvImageAdapter.setData(imageBeanlist);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.tv_submit, R.id.tv_next, R.id.tv_prev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The blocking dialog is dismissed by HttpCommit's callbacks.
                SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                HttpCommit();
                break;
            case R.id.tv_next:
                //下一条
                if (imageBeanlist != null && imageBeanlist.size() > 0) {
                    // The names are cleared so photos of one item are not submitted with the next,
                    // and the counter is reset if an item was tapped.
                    imageBeanlist.clear();
                }
                if (tvNum != null) {
                    tvNum.setText("0/2");
                }
                // No upper limit is checked here. Past the last item the server's non-success
                // message is toasted; each step starts from the item shown.
                pageIndex = shownPageIndex;
                pageIndex++;
                HttpList();
                break;
            case R.id.tv_prev:
                //上一条
                if (imageBeanlist != null && imageBeanlist.size() > 0) {
                    imageBeanlist.clear();
                }
                if (tvNum != null) {
                    tvNum.setText("0/2");
                }
                // With 2 shown this requests 1; with 1 shown it stays at 1 and only toasts.
                pageIndex = shownPageIndex;
                if (pageIndex > 1) {
                    pageIndex--;
                    HttpList();
                } else {
                    pageIndex=1;
                    BToast.showText(QualContActivity.this, getString(R.string.nothing_ahead));
                }
                break;
        }
    }

    /**
     * 编辑内容1 提交
     */
    private void HttpCommit() {
        // Builds a JSON body from the session values, the ids, record and imageBeanlist, and posts
        // it with Conn appended to the URL unencoded, unlike the encoded values in HttpList.
        final OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        ExamineSchedulesBean examineSchedulesBean = new ExamineSchedulesBean();
        examineSchedulesBean.setPlatform(Conn);
        examineSchedulesBean.setConn(Conn);
        examineSchedulesBean.setAuth(Auth);
        examineSchedulesBean.setCk(Ck);
        examineSchedulesBean.setName(name);
        examineSchedulesBean.setUserCode(code);
        examineSchedulesBean.setDevicecode(devicecode);
        examineSchedulesBean.setAccesstokens(accesstokens);
        examineSchedulesBean.setIdschdetail(idschdetail);
        examineSchedulesBean.setRecord(record);
        // Gson serializes the list when toJson runs below, so clearing it later does not change
        // this request.
        examineSchedulesBean.setImg(imageBeanlist);
        examineSchedulesBean.setIdSchedule(IdSchedule);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(examineSchedulesBean);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + ExamineSchedules + "?conn=" + Conn).post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(QualContActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                // The reply is parsed twice: CommitBean is only checked for null, while
                // SchedulesDetailsBean supplies the flags and the message.
                CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                if (commitBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                final SchedulesDetailsBean schedulesDetailsBean = GsonUtil.GsonToBean(result, SchedulesDetailsBean.class);
                codee = schedulesDetailsBean.getCode();
                wsCode = schedulesDetailsBean.getWsCode();
                // On success a popup shows the server message. Its confirm button stores 100 under
                // gd_start, fires CallQuarBackData with an empty string and closes the screen, and
                // its second button has no label and does nothing.
                if (codee == 1||wsCode==1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PopupDialog.oncreate(QualContActivity.this, getString(R.string.tips), schedulesDetailsBean.getMsg(),
                                    getString(R.string.determine), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sps.putInt("gd_start",100);
                                            sps.commit();
                                            CallQuarBackData.showCallBack("");
                                            QualContActivity.this.finish();
                                        }
                                    }, "", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }, true, false, false).show();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            // Shows the server's message when the submit is not accepted.
                            BToast.showText(QualContActivity.this, schedulesDetailsBean.getMsg());
                        }
                    });

                }
            }
        });
    }

}
