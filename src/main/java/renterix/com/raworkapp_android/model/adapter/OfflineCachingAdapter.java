/*
 * Lists offline-cached repair records and syncs each one to the server when its sync button is
 * pressed. getView binds each record to a reused row and tags the sync button with its holder, so
 * onClick can recover the position and the record. A record with an empty telcode goes through a
 * chain: fetch the workflow settings, pick the Mobile node coded ZERO, upload the first image as
 * Base64, then submit the record with that node's commit value. On success the record is removed
 * and the remaining list is saved back to shared preferences as JSON, while a record with a
 * telcode only has its image uploaded. Network callbacks pass results to mHandler by message code,
 * and the steps share state through fields such as index, entity, imgString, dataBean and
 * imageBeanlist.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.common.callback.PublicCallBack;
import renterix.com.raworkapp_android.common.receiver.Logger;
import renterix.com.raworkapp_android.model.bean.BehalfRepairsTFBean;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/** 离线缓存适配器 */
public class OfflineCachingAdapter extends BaseAdapter implements View.OnClickListener {
    protected final String TAG = OfflineCachingAdapter.class.getSimpleName();
    /**
     * Backing records, set through setList; getCount and getItem read it directly, so setList must
     * be called before the list asks for rows.
     */
    List<BehalfRepairsTFBean> bookList;
    Context context;
    LayoutInflater mInflater;
    /**
     * Holder of the row most recently bound by getView; one field serves all rows and is
     * overwritten on each bind.
     */
    ViewHolder holder;
    private Activity activity;
    /**
     * Last parsed submit response; message 2 shows its msg.
     */
    private CommitBean appLogin;
    private final SharedPrefUtil sps;
    /**
     * Name of the shared preferences file that holds the server settings and the cached list.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * service, gateway and conn are read once in the constructor; service and gateway build the
     * Create and BehalfRepairs URLs, and conn is sent as the ck of image uploads.
     */
    private String service;
    private String gateway;
    private String conn;
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_PNG = ".png";
    private int codee;
    private int wsCodee;
    /**
     * Record being synced, chosen by the latest click; message 10 passes it on to the image
     * upload.
     */
    private BehalfRepairsTFBean entity;
    private Uri pictureUri;
    private String images;
    private File cameraSavePath;
    private ServiceWorkflowBean appLoginServiceWorkflowBean;
    /**
     * URL pieces looked up by key from the local database when the adapter is created; they are
     * final, so a later change in the database does not reach an existing adapter.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String Create = DBManagerSingletonUtil.getDBManager().qurey("Create");
    private final String BehalfRepairs = DBManagerSingletonUtil.getDBManager().qurey("BehalfRepairs");
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    /**
     * Shared preferences key under which the pending records are stored as a JSON array.
     */
    private final String ProjectConstant_OFFLINECACHING = "OFFLINECACHING";
    /**
     * Read from the same keys as service and gateway, and used only to build the workflow settings
     * URL.
     */
    private String Service;
    private String Gateway;
    /**
     * Workflow entries whose terminal is Mobile; ServiceWorkflow appends to it and message 10
     * searches it for the ZERO node.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> dataBeanArrayList = new ArrayList<>();
    /**
     * File names returned by the image server; onClick replaces it with a new list, so each sync
     * starts empty.
     */
    private ArrayList<String> imageBeanlist = new ArrayList<>();
    /**
     * Base64 form of the record's first image, made in onClick and uploaded later once message 10
     * arrives.
     */
    private String imgString;
    /**
     * Upload file name fixed when the adapter is created, the current time in milliseconds plus
     * .png, so every upload from one adapter sends the same name.
     */
    private String pics = System.currentTimeMillis() + ProjectConstant_PNG;
    /**
     * Position of the record being synced; message 1 removes the record at this position.
     */
    private int index;
    /**
     * Workflow node picked by message 10; CommitHttpList reads its btncommit value.
     */
    private ServiceWorkflowBean.DataBean dataBean;

    /**
     * Reads the server settings from the user preferences, with null as the default for any
     * missing key.
     */
    public OfflineCachingAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        mInflater = LayoutInflater.from(context);
        sps = new SharedPrefUtil(context, ProjectConstant_USER_SHARED);
        service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
    }

    /**
     * Runs the steps that follow network callbacks on the looper of the thread that creates the
     * adapter: 1 is an accepted submit, 2 a rejected submit, 5 a rejected image upload and 10
     * loaded workflow settings.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    SYSDiaLogUtils.dismissProgress();

                    /** 提交成功后删除集合中的数据 */
                    bookList.remove(index);
                    // Writing the shortened list over the stored one keeps the cache in step with
                    // the rows on screen.
                    Gson gson = new Gson();
                    String json = gson.toJson(bookList);
                    sps.putString(ProjectConstant_OFFLINECACHING, json);
                    sps.commit();

                    CallBackData.showCallBack("");
                    BToast.showText(context, "同步成功！");
                    // 0 is sent while records remain and 1 once the list is empty; for example,
                    // syncing the only record sends 1.
                    if (bookList != null && bookList.size() > 0) {
                        PublicCallBack.showCallBack(0);
                    } else {
                        PublicCallBack.showCallBack(1);
                    }
                    break;
                case 2:
                    SYSDiaLogUtils.dismissProgress();
                    // Shows the server message from the rejected submit held in appLogin.
                    BToast.showText(context, "" + appLogin.getMsg());
                    break;
                case 5:
                    /** 异常情况 */
                    BToast.showText(context, context.getResources().getString(R.string.photo_reading_failed));
                    break;
                case 10:
                    Logger.e(TAG, "-----" + dataBeanArrayList.toString());
                    // Keeps the last Mobile entry whose nodecode is ZERO; with no match, the sync
                    // stops with a failure toast and the upload never starts.
                    for (int i = 0; i < dataBeanArrayList.size(); i++) {
                        if (dataBeanArrayList.get(i).getNodecode().equals("ZERO")) {
                            dataBean = dataBeanArrayList.get(i);
                        }
                    }
                    if (dataBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(context, "同步失败！");
                        break;
                    }
                    // Only with a ZERO node does the chain go on to upload the image and then
                    // submit.
                    uploadImageAndCommit(imgString, entity);
                    break;
            }
        }
    };

    /**
     * Keeps a reference to the given list, so removals in message 1 change the caller's list too.
     */
    public void setList(List<BehalfRepairsTFBean> list) {
        this.bookList = list;
    }

    /**
     * bookList starts null, so this throws if setList has not been called.
     */
    public int getCount() {
        return bookList.size();
    }

    public Object getItem(int position) {
        return bookList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given, binding through the holder stored in its tag; titles are
     * numbered from 1, so position 0 shows as 1 followed by the content.
     */
    public View getView(int p, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.offline_caching_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.statename = (TextView) convertView.findViewById(R.id.tv_state_name);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvlocationadde = (TextView) convertView.findViewById(R.id.tv_locationadd);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.btnTb = (Button) convertView.findViewById(R.id.btn_tb);
            holder.btnTbb = (Button) convertView.findViewById(R.id.btn_tbb);
            // The holder tagged on the sync button is how onClick finds the row's position.
            holder.btnTb.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, since a reused row can show a different record.
        holder.mPosition = p;
        BehalfRepairsTFBean bean = (BehalfRepairsTFBean) getItem(p);
        holder.tvTitle.setText((p + 1) + "." + bean.getContent());
        holder.tvLocation.setText(bean.getAddress());
        holder.statename.setText("待进场");
        holder.btnTb.setOnClickListener(this);
        holder.btnTbb.setOnClickListener(this);
        // Reads the first image URI, so each record needs at least one image or get(0) throws.
        images = bean.getImg().get(0);
        holder.btnTbb.setVisibility(View.GONE);
        // Replaces the adapter listener set just above; this hidden button only logs the record at
        // the holder's position.
        holder.btnTbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "-----------" + bookList.get(holder.mPosition).toString());
            }
        });
        return convertView;
    }

    /**
     * Reads the position from the holder tagged on the button, records the target in index and
     * entity, and resets the image list before choosing a path by telcode.
     */
    @Override
    public void onClick(View v) {
        ViewHolder vhogList = (ViewHolder) v.getTag();
        int p = vhogList.mPosition;
        index = p;
        entity = bookList.get(p);
        images = entity.getImg().get(0);
        imageBeanlist = new ArrayList<>();
        // Only the sync button id is handled; other ids fall through with the fields already
        // updated.
        switch (v.getId()) {
            case R.id.btn_tb:
                //telcode为空时先获取处理流程设置，再上传图片并提交
                if (TextUtils.isEmpty(entity.getTelcode())) {
                    if (NetUtils.isNetworkAvailable(context)) {
                        // The progress dialog stays up across the asynchronous chain and is
                        // dismissed by whichever step ends it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.showProgressDialog(activity, SYSDiaLogUtils.SYSDiaLogType.IosType,
                                        null, false, null);
                            }
                        });
                        // The image is decoded and Base64-encoded here, on the click's thread,
                        // before any request is sent.
                        pictureUri = Uri.parse(images);
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(pictureUri, context);
                        imgString = PublicUtils.bitmapToBase64(bitmap);
                        Log.e(TAG, "缓存 ------- " + entity.toString());
                        // Starts the chain with the record's ck and platform; the upload waits
                        // until message 10 arrives.
                        ServiceWorkflow(entity.getCk(), entity.getPlatform());
                    } else {
                        BToast.showText(context, "请打开网络后进行同步！");
                    }
                } else {
                    if (NetUtils.isNetworkAvailable(context)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.showProgressDialog(activity, SYSDiaLogUtils.SYSDiaLogType.IosType,
                                        null, false, null);
                            }
                        });
                        pictureUri = Uri.parse(images);
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(pictureUri, context);
                        imgString = PublicUtils.bitmapToBase64(bitmap);
                        // With a telcode the image is uploaded and the returned file name set on
                        // the record, but no submit follows.
                        uploadImage(imgString, entity);
                    } else {
                        BToast.showText(context, "请打开网络后进行同步！");
                    }
                }
                break;
        }
    }

    /**
     * 上传图片后提交离线数据
     *
     * @param urlQR 图片Base64数据
     */
    private void uploadImageAndCommit(String urlQR, BehalfRepairsTFBean entity) {
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Book book = new Book();
        book.setData(urlQR);
        book.setName(pics);
        book.setTab(true);
        book.setCk(conn);

        Gson gson = new Gson();
        String json = gson.toJson(book);
        RequestBody requestBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json
        );
        Request request = new Request.Builder()
                .url(new StringBuilder(FileDataUrl).append(ImageApi).toString())
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Failure feedback goes through runOnUiThread because OkHttp calls back on a
                // worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(context, context.getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                // The body is read once; an empty body or a null parse result closes the dialog
                // and ends the sync.
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                Log.e(TAG, "上传图片 ------- " + string);
                ImageBean result = GsonUtil.GsonToBean(string, ImageBean.class);
                if (result == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                // A zero in either code counts as rejection; for example, code 1 and wsCode 0
                // sends message 5 and nothing is submitted.
                if (result.getCode() == 0 || result.getWsCode() == 0) {
                    mHandler.sendEmptyMessage(5);
                    return;
                }
                imageBeanlist.add(result.getData().getFile());
                entity.setImg(imageBeanlist);
                Log.e(TAG, "图片 ------- " + imageBeanlist);
                CommitHttpList(entity);
            }
        });
    }

    /**
     * 上传图片
     *
     * @param urlQR 图片Base64数据
     */
    private void uploadImage(String urlQR, BehalfRepairsTFBean entity) {
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Book book = new Book();
        book.setData(urlQR);
        book.setName(pics);
        book.setTab(true);
        book.setCk(conn);

        Gson gson = new Gson();
        String json = gson.toJson(book);
        RequestBody requestBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json
        );
        Request request = new Request.Builder()
                .url(new StringBuilder(FileDataUrl).append(ImageApi).toString())
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed before the body is checked, so every later return leaves
                // it closed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
                if (response == null) {
                    return;
                }
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                ImageBean result = GsonUtil.GsonToBean(string, ImageBean.class);
                if (result == null) {
                    return;
                }
                if (result.getCode() == 0 || result.getWsCode() == 0) {
                    mHandler.sendEmptyMessage(5);
                    return;
                }
                imageBeanlist.add(result.getData().getFile());
                entity.setImg(imageBeanlist);
            }
        });
    }

    /**
     * 提交离线数据
     *
     * @param entity 实体
     */
    private void CommitHttpList(BehalfRepairsTFBean entity) {
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Gson gson = new Gson();
        // Relies on message 10 having set dataBean before the upload that leads here.
        entity.setNextnode(dataBean.getBtncommit());
        entity.setTerminal("Mobile");
        entity.setVersion("2021.0.0.1");
        String json = gson.toJson(entity);
        Log.e(TAG, "离线提交----" + json);
        RequestBody requestBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(new StringBuilder(Http)
                        .append(service)
                        .append(Slash)
                        .append(gateway)
                        .append(Slash)
                        .append(Create)
                        .toString())
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(context, "连接超时！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                appLogin = GsonUtil.GsonToBean(string, CommitBean.class);
                if (appLogin == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                codee = appLogin.getCode();
                wsCodee = appLogin.getWsCode();
                // Success needs both codes non-zero; for example, code 1 and wsCode 1 sends
                // message 1, while code 1 and wsCode 0 sends message 2.
                if (codee != 0 && wsCodee != 0) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * 提交
     *
     * @param entity 实体
     */
    private void HttpCommit(final OneselfRepairsBean entity) {
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        RequestBody requestBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(new StringBuilder(Http)
                        .append(service)
                        .append(Slash)
                        .append(gateway)
                        .append(Slash)
                        .append(BehalfRepairs)
                        .toString())
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(context, context.getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String string = response.body().string();
                // Empty or unparsable replies return without sending any message.
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                appLogin = GsonUtil.GsonToBean(string, CommitBean.class);
                if (appLogin == null) {
                    return;
                }
                codee = appLogin.getCode();
                wsCodee = appLogin.getWsCode();
                String msgg = (String) appLogin.getMsg();
                if (codee != 0 && wsCodee != 0) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    //获取移动端报事报修处理流程设置
    private void ServiceWorkflow(final String connKey, String Platform) {
        // Without a connection the request is not sent and only a toast is shown.
        if (!NetUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.error_net, Toast.LENGTH_SHORT).show();
            return;
        }
        String url = new StringBuilder(Http)
                .append(Service)
                .append(Slash)
                .append(Gateway)
                .append(Slash)
                .append(ServiceWorkflow)
                .toString();
        Log.e(TAG, "地址 ------- " + url);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("Platform", Platform)
                .add("Connkey", connKey);
        RequestBody body = formBody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // These callbacks cast context to Activity, so this path needs the adapter to be built
        // with an Activity context.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and refused connections show their own popup; any other IOException
                // shows the network error popup. Each case closes the dialog.
                if (e instanceof SocketTimeoutException) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PublicUtils.getPopupDialog(context, context.getResources().getString(R.string.http_timeout));
                        }
                    });
                }
                if (e instanceof ConnectException) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PublicUtils.getPopupDialog(context, context.getResources().getString(R.string.error_net));
                        }
                    });
                }
                if (!(e instanceof SocketTimeoutException) && !(e instanceof ConnectException)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PublicUtils.getPopupDialog(context, context.getResources().getString(R.string.error_net));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                // The body can be read only once, so it is kept in a final local for logging and
                // parsing.
                final String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                Log.e(TAG, "获取移动端报事报修处理流程设置 ------- " + string);
                appLoginServiceWorkflowBean = GsonUtil.GsonToBean(string, ServiceWorkflowBean.class);
                if (appLoginServiceWorkflowBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                int code = appLoginServiceWorkflowBean.getCode();
                int wsCode = appLoginServiceWorkflowBean.getWsCode();
                // Here one code equal to 1 is enough; for example, code 0 and wsCode 1 passes,
                // unlike the upload and submit checks, which reject any zero.
                if (code == 1 || wsCode == 1) {
                    Logger.e(TAG, "------- 获取移动端报事报修处理流程设置 ------- " + appLoginServiceWorkflowBean.toString());
                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(context, "" + appLoginServiceWorkflowBean.getMsg());
                        }
                    });
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < appLoginServiceWorkflowBean.getData().size(); i++) {
                            String terminal = appLoginServiceWorkflowBean.getData().get(i).getTerminal();
                            // Entries for other terminals are skipped; dataBeanArrayList is only
                            // ever appended to here.
                            switch (terminal) {
                                case "Mobile":
                                    dataBeanArrayList.add(appLoginServiceWorkflowBean.getData().get(i));
                                    break;
                            }
                        }
                        mHandler.sendEmptyMessage(10);
                    }
                });
            }
        });
    }

    /**
     * Row views plus the position bound to them; mPosition stays -1 until getView sets it.
     */
    class ViewHolder {
        TextView statename;
        TextView tvTitle;    //标题
        TextView tvLocation; //地址
        TextView tvlocationadde;
        TextView tvTime;     //时间
        Button btnTb;        //同步
        Button btnTbb;
        int mPosition = -1;
    }

}
