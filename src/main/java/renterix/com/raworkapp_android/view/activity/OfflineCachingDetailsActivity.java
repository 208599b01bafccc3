/*
 * Shows one offline-cached repair report, picked by an index extra from a JSON list kept in shared
 * preferences, and syncs it to the server. Syncing chains two asynchronous OkHttp posts. First the
 * report's first image is uploaded as base64. If that succeeds, the report bean, with its image
 * list replaced by the single file name the server returned, is posted to one of two endpoints,
 * chosen by whether a phone number is set. OkHttp callbacks run off the main thread and post every
 * dialog, toast and finish back through runOnUiThread, while oneseBean and imageBeanlist carry
 * state from one step to the next. A successful sync stores gd_start as 100, sets result 100 and
 * finishes; going back stores gd_start as 0.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.OffGvImageAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * Grid taps arrive through onItemClick. All setup happens in initView, because initData is empty.
 */
public class OfflineCachingDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected final String TAG = OfflineCachingDetailsActivity.class.getSimpleName();
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_OFFLINECACHING = "OFFLINECACHING";
    /**
     * These seven values are read from the local database once, as the activity's fields are set
     * up. They are then joined into URLs: FileDataUrl + ImageApi for the upload, Http + service +
     * Slash + gateway + Slash + Create or BehalfRepairs for the commit, and FileDataUrl +
     * TaskImage + file name for viewing uploaded images.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Create = DBManagerSingletonUtil.getDBManager().qurey("Create");
    private final String BehalfRepairs = DBManagerSingletonUtil.getDBManager().qurey("BehalfRepairs");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.rephone)
    RelativeLayout Rephone;
    @BindView(R.id.work_types)
    TextView Worktypes;
    @BindView(R.id.tv_newspaper)
    TextView tvNewspaper;
    @BindView(R.id.tv_newspapers_types)
    TextView tvNewspapersTypes;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.btn_tb)
    Button btnTb;
    //缓存数据
    private List<OneselfRepairsBean> offlineList;
    private String worktypes;
    private String telcode;
    private String first_floor;
    private String second_floor;
    private String name;
    private String address;
    private String content;
    private List<String> img;
    private String gateway;
    private String service;
    private SharedPrefUtil sps;
    /**
     * These four fields hold the codes from the last commit response; HttpCommit writes coded and
     * wsCode, CommitHttpList writes codee and wsCodee.
     */
    private int wsCode;
    private int codee;
    private int wsCodee;
    private int coded;
    private Uri pictureUri;
    private String imgString;
    /**
     * After a successful upload this list holds exactly one server file name and becomes the
     * bean's image list, so onItemClick can tell uploaded names from local paths by checking
     * membership.
     */
    private ArrayList<String> imageBeanlist = new ArrayList<>();
    /**
     * The name is fixed when the activity is created, so every upload attempt from this screen
     * sends the same file name.
     */
    private String pics = System.currentTimeMillis() + ".png";
    private OneselfRepairsBean oneseBean;
    private String simage;
    private OffGvImageAdapter gvImageAd;

    @Override
    public int initLayout() {
        return R.layout.activity_offline_caching_details;
    }

    /**
     * Loads the chosen cached report, fills the views from it and sizes the image grid. Both sync
     * buttons depend on oneseBean and simage being set here.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("离线报修");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        // Without the extra, the first cached report is shown.
        int positions = getIntent().getIntExtra("positions", 0);
        String offlineContent = sps.getString(ProjectConstant_OFFLINECACHING, null);
        // A missing or empty JSON string gives an empty list.
        if (!TextUtils.isEmpty(offlineContent)) {
            Gson gsonLists = new Gson();
            offlineList = gsonLists.fromJson(offlineContent, new TypeToken<List<OneselfRepairsBean>>() {
            }.getType());
        } else {
            offlineList = new ArrayList<>();
        }
        // positions must index an existing entry in the cached list, or get throws.
        oneseBean = offlineList.get(positions);

        address = oneseBean.getAddress();
        content = oneseBean.getContent();
        worktypes = oneseBean.getWorker();
        name = oneseBean.getName();
        img = oneseBean.getImg();
        telcode = oneseBean.getTelcode();
        first_floor = oneseBean.getServtype();
        second_floor = oneseBean.getProperty();
        tvNewspaper.setText(name);
        if (!TextUtils.isEmpty(telcode)) {
            tvPhoneNum.setText(telcode);
        } else {
            Rephone.setVisibility(View.GONE);
            tvPhoneNum.setText(R.string.not_setup);
        }
        // Terminal and version are set only on the in-memory bean, not written back to the cached
        // list. They go out with the commit JSON.
        oneseBean.setTerminal("Mobile");
        oneseBean.setVersion("2021.0.0.1");
        tvAddress.setText("    " + address);
        tvNewspapersTypes.setText(oneseBean.getBstype());
        tvContent.setText(content);

        if (!TextUtils.isEmpty(worktypes)) {
            Worktypes.setText(worktypes);
        } else {
            Worktypes.setText(R.string.not_setup);
        }
        // 根据图片的数量设置GridView的宽度和列数
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
        // The local int shadows the img field. With 3 images the grid is 3 * 60 = 180 dp wide, in
        // 3 columns, so all images sit in one row.
        int img = oneseBean.getImg().size();
        lp.width = PublicUtils.dp2px(this, (img * 60));
        gvImg.setLayoutParams(lp);
        gvImg.setNumColumns(img);
        gvImageAd = new OffGvImageAdapter(this, 1);
        gvImageAd.setData(oneseBean.getImg());
        Log.e(TAG, "地址图片：" + oneseBean.getImg());
        gvImg.setAdapter(gvImageAd);
        // The image list must be non-empty here. Only this first path is ever uploaded, even when
        // the report holds several images.
        simage = oneseBean.getImg().get(0);
        gvImg.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

    }


    /**
     * The sync button picks its flow from telcode, which was read in initView. The back button
     * clears gd_start before closing.
     */
    @OnClick({R.id.btn_tb, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tb:
                //图片转换
                if (TextUtils.isEmpty(telcode)) {
                    if (NetUtils.isNetworkAvailable(this)) {
                        // Click handlers already run on the main thread, so runOnUiThread shows
                        // the dialog at once, before the bitmap work below.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 设置对话框
                                SYSDiaLogUtils.showProgressDialog(OfflineCachingDetailsActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                                        null, false, null);
                            }
                        });
                        pictureUri = Uri.parse(simage);//simage 路径转Uri格式
                        //图片File转Bitmap，然后转String格式
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(pictureUri,this);
                        imgString = PublicUtils.bitmapToBase64(bitmap);
                        //图片上传
                        uploadImageThenCommitHttpList(imgString, oneseBean);
                    } else {
                        // Without a network, no dialog is shown and nothing is sent.
                        BToast.showText(this, "请确认网络后进行同步");
                    }
                } else {
                    if (NetUtils.isNetworkAvailable(this)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 设置对话框
                                SYSDiaLogUtils.showProgressDialog(OfflineCachingDetailsActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                                        null, false, null);
                            }
                        });
                        pictureUri = Uri.parse(simage);//simage 路径转Uri格式
                        //图片File转Bitmap，然后转String格式
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(pictureUri,this);
                        imgString = PublicUtils.bitmapToBase64(bitmap);
                        //图片上传
                        uploadImageThenHttpCommit(imgString, oneseBean);
                    } else {
                        BToast.showText(this, "请确认网络后进行同步");
                    }
                }
                break;
            case R.id.iv_back:
                // Stores 0 for gd_start, unlike the 100 stored after a successful sync.
                sps.putInt("gd_start", 0);
                sps.commit();
                this.finish();
                break;
        }
    }

    // 上传图片，成功后提交无电话号码的离线报修
    private void uploadImageThenCommitHttpList(String data, OneselfRepairsBean bean) {
        // Sends the first image and, if the server accepts it, goes on to CommitHttpList. Failure
        // anywhere here ends the flow with at most a toast.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Book book = new Book();
        book.setData(data);
        book.setName(pics);
        book.setTab(true);
        book.setCk(bean.getPlatform());
        String json = new Gson().toJson(book);
        Log.e(TAG, "上传图片数据参数 ------- " + book.getCk());
        // The body is raw JSON with a JSON media type; FormBody is only the class the static
        // create is called through.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        String imageUrl = FileDataUrl + ImageApi;
        Request request = new Request.Builder().url(imageUrl)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run later on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure on the upload only closes the dialog; no message is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置结束
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is closed as soon as any response arrives, before the code check, so
                // a following commit request runs with no progress dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置结束
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
                // These early returns end the sync with no message to the user.
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                ImageBean appLogin = GsonUtil.GsonToBean(result, ImageBean.class);
                if (null == appLogin) {
                    return;
                } else {
                    // Success needs both codes non-zero; for example code 1 with wsCode 0 shows
                    // the photo failure toast.
                    if (appLogin.getCode() != 0 && appLogin.getWsCode() != 0) {
                        imageBeanlist.clear();
                        imageBeanlist.add(appLogin.getData().getFile());
                        // bean is oneseBean, so this swaps the local path list for the uploaded
                        // name that the commit will serialize.
                        bean.setImg(imageBeanlist);
                        // This runs on the OkHttp worker thread; CommitHttpList only builds and
                        // queues its own request.
                        CommitHttpList();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //设置结束
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(OfflineCachingDetailsActivity.this, getResources().getString(R.string.photo_reading_failed));
                            }
                        });
                    }

                }
            }
        });
    }


    // 上传图片，成功后提交有电话号码的离线报修
    private void uploadImageThenHttpCommit(String datas, OneselfRepairsBean bean) {
        // Same request as uploadImageThenCommitHttpList; only the follow-up call differs.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // The request body matches the other upload, including the shared pics name and the bean's
        // platform value as ck.
        Book book = new Book();
        book.setData(datas);
        book.setName(pics);
        book.setTab(true);
        book.setCk(bean.getPlatform());
        String json = new Gson().toJson(book);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        String imageUrl = FileDataUrl + ImageApi;
        Request request = new Request.Builder().url(imageUrl)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置结束
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置结束
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                ImageBean appLogin = GsonUtil.GsonToBean(result, ImageBean.class);
                if (null == appLogin) {
                    return;
                }
                // Same success rule as the upload in uploadImageThenCommitHttpList: both codes must be non-zero
                // before HttpCommit runs.
                if (appLogin.getCode() != 0 && appLogin.getWsCode() != 0) {
                    imageBeanlist.clear();
                    imageBeanlist.add(appLogin.getData().getFile());
                    bean.setImg(imageBeanlist);
                    // oneseBean now carries the uploaded file name in its image list, and
                    // HttpCommit serializes that.
                    HttpCommit();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //设置结束
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OfflineCachingDetailsActivity.this, getResources().getString(R.string.photo_reading_failed));
                        }
                    });
                }

            }
        });

    }

    // 无电话号码的离线上传
    private void CommitHttpList() {
        // Posts the whole oneseBean as JSON to the Create endpoint. It must run after the upload
        // has replaced the image list, or local paths would be sent.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        String json = new Gson().toJson(oneseBean);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        String Https = Http + service + Slash + gateway + Slash + Create;
        Request request = new Request.Builder().url(Https).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置结束
                        SYSDiaLogUtils.dismissProgress();
                        // A commit network failure always shows the timeout message, whatever the
                        // cause of the IOException.
                        BToast.showText(OfflineCachingDetailsActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                CommitBean appLogin = GsonUtil.GsonToBean(result, CommitBean.class);
                if (null == appLogin) {
                    return;
                }
                codee = appLogin.getCode();
                wsCodee = appLogin.getWsCode();
                // Both codes must be non-zero; the server message is shown on success and on
                // failure.
                if (codee != 0 && wsCodee != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OfflineCachingDetailsActivity.this, "" + appLogin.getMsg(), 2);
                            // gd_start is committed before setResult and finish, so it is stored
                            // by the time the screen closes.
                            sps.putInt("gd_start", 100);
                            sps.commit();
                            setResult(100);
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OfflineCachingDetailsActivity.this, "" + appLogin.getMsg(), 2);
                        }
                    });
                }
            }
        });
    }

    // 有电话号码的离线上传
    private void HttpCommit() {
        // Posts oneseBean to the BehalfRepairs endpoint. The success rule and the confirmation
        // popup here differ from CommitHttpList.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        String json = new Gson().toJson(oneseBean);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        String Https = Http + service + Slash + gateway + Slash + BehalfRepairs;
        Request request = new Request.Builder().url(Https).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置结束
                        SYSDiaLogUtils.dismissProgress();
                        // As with the other commit, any IOException shows the timeout message.
                        BToast.showText(OfflineCachingDetailsActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                CommitBean appLogin = GsonUtil.GsonToBean(result, CommitBean.class);
                if (null == appLogin) {
                    return;
                }
                coded = appLogin.getCode();
                wsCode = appLogin.getWsCode();
                // getMsg is cast to String; a non-string message would throw ClassCastException on
                // the worker thread.
                String msg = (String) appLogin.getMsg();
                // Success here is the else branch. It runs only when code and wsCode both equal 1,
                // unlike the upload and CommitHttpList checks, which need both codes non-zero.
                if (coded != 1 || wsCode != 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OfflineCachingDetailsActivity.this, msg);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            // The activity stays open until the confirm button is pressed; only
                            // that listener stores gd_start, sets result 100 and finishes. The
                            // second button gets an empty label and a listener that does nothing.
                            PopupDialog.oncreate(OfflineCachingDetailsActivity.this, getString(R.string.tips), getString(R.string.synchronization_success), getString(R.string.determine), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sps.putInt("gd_start", 100);
                                    sps.commit();
                                    setResult(100);
                                    finish();
                                }
                            }, "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }, true, false, false).show();
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Opens the photo viewer at the tapped position, with every image of the report as a path or
     * URL it can load.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Hides the reimgone child view inside the tapped grid cell before the viewer opens.
        View img_none =  view.findViewById(R.id.reimgone);
        img_none.setVisibility(View.GONE);
        ArrayList<String> list = new ArrayList<>();
        // Uploaded file names are prefixed with FileDataUrl and TaskImage; local paths are handed
        // to the viewer as they are.
        for (int i=0;i<oneseBean.getImg().size();i++){
            String path = oneseBean.getImg().get(i);
            // Before any upload, imageBeanlist is empty and each local path passes through
            // unchanged. After an upload, the image list is imageBeanlist itself, so its one name,
            // say a.png, becomes FileDataUrl + TaskImage + a.png.
            list.add(imageBeanlist.contains(path) ? FileDataUrl + TaskImage + path : path);
        }
        statPhotoViewActivity(position, list);
    }
    //照片点击展示
    private void statPhotoViewActivity(int currentItem, ArrayList<String> list) {
        // The viewer gets the list under listPhoto and the start index under currentPosition.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("listPhoto", list);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", currentItem);
        startActivity(intent);
    }
}
