/*
 * Binds one schedule detail record into a one-row RecyclerView. The row shows the record's text
 * fields, a state label that also decides whether two sections are visible, and two one-line image
 * grids built from the record's reference and scene image names. Tapping a grid cell builds full
 * URLs from two values read from the database manager when the adapter is constructed, then opens
 * PhotoViewActivity at that cell. Text typed into the data field goes out through a static
 * listener shared by every instance, and a picture-count callback registered with CallBackPicture
 * resizes or hides the picture area. Taps on the picture area and the info icon are passed with
 * the row position to listeners set by the caller.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackPicture;
import renterix.com.raworkapp_android.common.listener.PictureListener;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.SchedulesDetailsBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.activity.PhotoViewActivity;

public class QualContAdapter extends RecyclerView.Adapter {
    protected final String TAG = QualContAdapter.class.getSimpleName();
    /**
     * Static, so the listener set last receives text from whichever instance's field changes, and
     * it stays set until it is replaced.
     */
    private static OnQuDataClickListener dataclickListener;
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    /**
     * Both URL parts are read once per instance, at construction; a tapped image's URL is
     * FileDataUrl + TaskImage + the image's file name.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey ("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey ("TaskImage");
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;
    private Context context;
    /**
     * The single record shown by the only row.
     */
    private SchedulesDetailsBean.DataBean list;
    private String IdSchedule;
    /**
     * Scene images (seachlist) and reference images (attachlist) start empty here and are filled
     * during binding, each entry an ImageBean.DataBean with only its file name set.
     */
    private ArrayList<ImageBean.DataBean> seachlist;
    private ArrayList<ImageBean.DataBean> attachlist;
    private TourImgAdapter serchImgAd;
    private RelativeLayout.LayoutParams linearParams;
    private TourImgAdapter tourImgAdapter;

    public QualContAdapter(Context context, SchedulesDetailsBean.DataBean list, String idSchedule) {
        attachlist = new ArrayList<ImageBean.DataBean>();
        seachlist = new ArrayList<ImageBean.DataBean>();
        this.context = context;
        this.list = list;
        this.IdSchedule = idSchedule;

    }

    /**
     * Receives the row position and the holder's state layout (linstate) when the picture area is
     * tapped.
     */
    public interface OnItemClickListener {
        void onClick(int i, View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }




    public interface OnQuDataClickListener {
        void onCallBack(String quData);
    }

    /**
     * Static setter: it replaces the listener for all instances at once.
     */
    public static void setDataClickListener(OnQuDataClickListener dataClickListener) {
        dataclickListener = dataClickListener;
    }

    /**
     * With no listener set the text is dropped, so edits made before registration are not
     * delivered later.
     */
    public static void showCallBacks(String toString) {
        if (dataclickListener != null) {
            dataclickListener.onCallBack(toString);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the item's layout params are resolved
        // for the RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.qualcon_item, viewGroup, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyHolder myHolder = (MyHolder) viewHolder;
        myHolder.vptitle.setText(list.getItemdesc());

        // getState() must be non-null, because a switch on a null String throws
        // NullPointerException. Only "00" shows the reXcimg and rlDatacj sections; a code matching
        // no case changes neither the label nor those sections.
        switch (list.getState()) {
            case "00":
                myHolder.statename.setText(R.string.in_preparation);
                myHolder.reXcimg.setVisibility(View.VISIBLE);
                myHolder.rlDatacj.setVisibility(View.VISIBLE);
                break;
            case "01":
                myHolder.statename.setText(R.string.inspection_progress);
                myHolder.reXcimg.setVisibility(View.GONE);
                myHolder.rlDatacj.setVisibility(View.GONE);
                break;
            case "02":
                myHolder.statename.setText(R.string.process_rectification);
                myHolder.reXcimg.setVisibility(View.GONE);
                myHolder.rlDatacj.setVisibility(View.GONE);
                break;
            case "03"://待审核
                myHolder.statename.setText(R.string.in_audit);
                myHolder.reXcimg.setVisibility(View.GONE);
                myHolder.rlDatacj.setVisibility(View.GONE);
                break;
            case "99"://已完成
                myHolder.statename.setText(R.string.completed);
                myHolder.reXcimg.setVisibility(View.GONE);
                myHolder.rlDatacj.setVisibility(View.GONE);
                break;

        }
        myHolder.keyindex.setText(list.getKeyindex());
        myHolder.attention.setText(list.getAttention());
        myHolder.standards.setText(list.getAttention());

        // A null or empty task description hides its whole section instead of showing a blank
        // label; the record text below works the same way.
        if (TextUtils.isEmpty(list.getTaskdesc())){
            myHolder.Jcnrong.setVisibility(View.GONE);
        }else{
            myHolder.Jcnrong.setVisibility(View.VISIBLE);
            myHolder.taskdesc.setText(list.getTaskdesc());
        }
        if (TextUtils.isEmpty(list.getRecord())){
            myHolder.Jcnrongg.setVisibility(View.GONE);
        }else{
            myHolder.Jcnrongg.setVisibility(View.VISIBLE);
            myHolder.xctaskdesc.setText(list.getRecord());
        }

        // getRefer_img() must be non-null; each name is wrapped in a bean so TourImgAdapter can
        // show it.
        List<String> refer_img = list.getRefer_img();

        for (int i = 0; i < refer_img.size(); i++) {
            ImageBean.DataBean dataBean = new ImageBean.DataBean();
            dataBean.setFile(refer_img.get(i));
            attachlist.add(dataBean);
        }
        tourImgAdapter = new TourImgAdapter (context);
        // The grid is sized to its content: 50 dp of width and one column per image keep all
        // images in one row, so 3 images give a width of dp2px(150) and 3 columns. With no images
        // the whole section is hidden.
        if (attachlist == null || attachlist.size() == 0){
            myHolder.ReFinish.setVisibility(View.GONE);
        }else{
            myHolder.ReFinish.setVisibility(View.VISIBLE);
            tourImgAdapter.setData(attachlist);
            myHolder.gvAttachimg.setAdapter(tourImgAdapter);
            Log.e(TAG, attachlist.toString() + "作业拍照图片");
            // The cast requires the grid's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)myHolder.gvAttachimg.getLayoutParams();
            int size = attachlist.size();
            params.width = PublicUtils.dp2px(context,50*size);
            myHolder.gvAttachimg.setLayoutParams(params);
            myHolder.gvAttachimg.setNumColumns(size);
        }
        //点击浏览
        myHolder.gvAttachimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Kept per listener and rebuilt on every tap, so the URLs follow the current contents
            // of attachlist.
            public ArrayList<String> listPhoto = new ArrayList<>();
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                for (int i = 0; i < attachlist.size(); i++) {
                    String imgsUrl = FileDataUrl + TaskImage + attachlist.get(i).getFile();
                    listPhoto.add(imgsUrl);
                }
                // The grid cell position equals the index in attachlist, and so in listPhoto, so
                // it becomes the photo shown first.
                statPhotoViewActivity(position, listPhoto);
            }
        });
        // Scene images follow the same path as the reference images: wrap, size the grid, browse
        // on tap. getScene_img() must be non-null.
        List<String> scene_img = list.getScene_img();
        for (int i = 0; i < scene_img.size(); i++) {
            ImageBean.DataBean dataBean = new ImageBean.DataBean();
            dataBean.setFile(scene_img.get(i));
            seachlist.add(dataBean);
        }
        serchImgAd = new TourImgAdapter (context);
        if (seachlist == null || seachlist.size() == 0){
            myHolder.Xcrefinish.setVisibility(View.GONE);
        }else{
            myHolder.Xcrefinish.setVisibility(View.VISIBLE);
            serchImgAd.setData(seachlist);
            myHolder.gvxcimg.setAdapter(serchImgAd);
            Log.e(TAG, seachlist.toString() + "作业拍照图片");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)myHolder.gvxcimg.getLayoutParams();
            int size = seachlist.size();
            params.width = PublicUtils.dp2px(context,50*size);
            myHolder.gvxcimg.setLayoutParams(params);
            myHolder.gvxcimg.setNumColumns(size);
        }
        //点击浏览
        myHolder.gvxcimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ArrayList<String> listPhoto = new ArrayList<>();
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                for (int i = 0; i < seachlist.size(); i++) {
                    String imgsUrl = FileDataUrl + TaskImage + seachlist.get(i).getFile();
                    listPhoto.add(imgsUrl);
                }
                statPhotoViewActivity(position, listPhoto);
            }
        });
        // Passes linstate rather than the tapped view, so the caller can anchor to the state
        // layout.
        myHolder.ivPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(listener!=null){
                    listener.onClick(position, myHolder.linstate);
                }
            }
        });
        // The info icon uses the long-click listener even though this is a plain click; it passes
        // only the position.
        myHolder.imminfts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickListener!=null){
                    longClickListener.onClick(position);
                }

            }
        });
        myHolder.dcollect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sent after every edit, trimmed, so the listener sees each intermediate value,
                // not just the final text.
                showCallBacks(s.toString().trim());
            }
        });
        // The layout params object is kept in a field and changed by the callback below; the cast
        // requires ivPictures' parent to be a RelativeLayout.
        linearParams = (RelativeLayout.LayoutParams) myHolder.ivPictures.getLayoutParams();
        // Registered again on every bind, using this bind's holder. A count of exactly 2 shrinks
        // the picture area to 1 dp and makes it invisible; any other count sets 50 dp and shows
        // it.
        CallBackPicture.setListener(new PictureListener() {
            @Override
            public void callback(int quantity) {
                Log.e(TAG, "-图片数量-回调函数--------" + quantity);
                int x = 0;
                if (quantity == 2) {
                    x = PublicUtils.dp2px(context, 1);
                    myHolder.ivPictures.setVisibility(View.INVISIBLE);
                } else {
                    x= PublicUtils.dp2px(context, 50);
                    myHolder.ivPictures.setVisibility(View.VISIBLE);
                }
                linearParams.width = x;
                myHolder.ivPictures.setLayoutParams(linearParams);
            }
        });
    }
    /**
     * The URL list goes in a Bundle under "listPhoto" and the start index under "currentPosition";
     * these keys are how PhotoViewActivity gets both values.
     */
    private void statPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        context.startActivity(intent);
    }
    @Override
    public int getItemCount() {
        // Always one row, because the adapter shows a single record.
        return 1;
    }
    /**
     * Looks up every child view once, when the holder is created. Some field names differ from
     * their ids; for example, imminfts is im_minft and dcollect is an EditText.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private  TextView vptitle;
        private  TextView keyindex;
        private  TextView attention;
        private  Button statename;
        private  ImageView imminfts;
        private  GridView gvAttachimg;
        private  RelativeLayout ivPictures;
        private  RelativeLayout reXcimg;
        private  RelativeLayout rlDatacj;
        private  RelativeLayout ReFinish;
        private  RelativeLayout Jcnrong;
        private  RelativeLayout Jcnrongg;
        private  RelativeLayout Xcrefinish;
        private  TextView standards;
        private  TextView taskdesc;
        private  TextView xctaskdesc;
        private  LinearLayout linstate;
        private  GridView gvxcimg;
        private EditText dcollect;
        public MyHolder(View inflate) {
            super(inflate);
            vptitle =inflate.findViewById(R.id.work_title);
            keyindex =inflate.findViewById(R.id.keyindex);
            standards =inflate.findViewById(R.id.standards);
            taskdesc =inflate.findViewById(R.id.taskdesc);
            xctaskdesc =inflate.findViewById(R.id.xctaskdesc);
            attention =inflate.findViewById(R.id.attention);
            statename = inflate.findViewById(R.id.tv_state_name);
            imminfts =inflate.findViewById(R.id.im_minft);
            gvAttachimg =inflate.findViewById(R.id.gv_attachimg);
            gvxcimg =inflate.findViewById(R.id.gv_xcimg);
            ivPictures =inflate.findViewById(R.id.iv_pictures);
            reXcimg =inflate.findViewById(R.id.re_xcimg);
            rlDatacj =inflate.findViewById(R.id.rl_datacj);
            ReFinish =inflate.findViewById(R.id.refinish);
            Jcnrong =inflate.findViewById(R.id.jc_nrong);
            Jcnrongg =inflate.findViewById(R.id.jc_nrongg);
            Xcrefinish =inflate.findViewById(R.id.xcrefinish);
            linstate =inflate.findViewById(R.id.lin_state);
            dcollect =inflate.findViewById(R.id.dcollect);
        }
    }

    /**
     * Fired by a plain tap on the info icon, with the position only.
     */
    public interface OnItemLongClickListener {
        void onClick(int i);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}
