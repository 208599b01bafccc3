/*
 * Shows one task's detail as a single-row RecyclerView card, built from one
 * SchDetaInfoBean.DataBean. Each text section is hidden when its field is empty and filled when it
 * is not. The reference and scene photo lists become one-row GridViews, and tapping an image opens
 * XsImagesActivity with a URL made from two stored prefixes and the file name. Text typed in the
 * dcollectzg field is passed on through a static listener shared by all instances. A listener
 * registered with CallBackPicture later resizes or hides the picture button.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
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
import renterix.com.raworkapp_android.model.bean.SchDetaInfoBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.activity.RectiSwitchActivity;
import renterix.com.raworkapp_android.view.activity.XsImagesActivity;

public class RectiContAdapter extends RecyclerView.Adapter {
    /**
     * Read once per adapter instance from the DB manager. The image URL is FileDataUrl, then
     * TaskImage, then the file name, joined with no separator.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private OnItemLongClickListener longClickListener;
    private OnItemClickListener listener;
    private static final String TAG = RectiContAdapter.class.getCanonicalName();
    /**
     * Holds the ivPictures layout params captured in onBindViewHolder, so the CallBackPicture
     * listener can change their width later.
     */
    private RelativeLayout.LayoutParams linearParams;
    /**
     * Reference images wrapped as ImageBean.DataBean so TourImgAdapter can show them. Click
     * positions in GvReferimg index this list.
     */
    private ArrayList<ImageBean.DataBean> referimglist=new ArrayList<>();
    /**
     * Scene photos wrapped the same way. Click positions in gvattachimgxc index this list.
     */
    private ArrayList<ImageBean.DataBean> attachlistt=new ArrayList<>();
    private TourImgAdapter tourImgAdapter;
    private TourImgAdapter tourImgAdtwo;
    private String IdSchedule;
    private SchDetaInfoBean.DataBean list;
    /**
     * Static, so it is shared across all instances and outlives any one adapter. Each call to
     * setDataClickListener replaces the previous listener.
     */
    private static OnReDataClickListener dataclickListener;
    private Context context;
    public RectiContAdapter(Context authorNamePlusLogTypeActivity, SchDetaInfoBean.DataBean workTaskList, String idSchedule) {
        this.context=authorNamePlusLogTypeActivity;
        this.list=workTaskList;
        this.IdSchedule=idSchedule;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
    public static void setDataClickListener(OnReDataClickListener listener) {
        dataclickListener = listener;
    }
    /**
     * Forwards the text to the static listener, and does nothing when no listener is set.
     */
    public static void showCallBacks(String userid) {
        if (dataclickListener != null) {
            dataclickListener.onCallBack(userid);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recticon_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        myHolder.vptitle.setText(list.getTaskdesc());
        // Maps the state code to a label. Only "00", "01", "02" and "99" are handled, so any other
        // code leaves the button text unchanged. State "99" also hides the reXcimg and rlDatacj
        // sections.
        switch (list.getState()) {
            case "00"://未开始未检查
                myHolder.statename.setText(R.string.planned);
                break;
            case "01"://检查中
                myHolder.statename.setText(R.string.inspection_progress);
                 break;
            case "02"://处理整改
                myHolder.statename.setText(R.string.process_rectification);
                break;
            case "99"://已完成
                myHolder.statename.setText(R.string.completed);
                myHolder.reXcimg.setVisibility(View.GONE);
                myHolder.rlDatacj.setVisibility(View.GONE);
                break;
        }
        // TextUtils.isEmpty is true for both null and "", so a missing description hides its
        // section just like an empty one. The same pattern repeats for the sections below.
        if (TextUtils.isEmpty(list.getItemdesc())){
            // RlDatacj and rlDatacj are different views, bound to rl_datacj and rela_pig_finish,
            // and differ only in case.
            myHolder.RlDatacj.setVisibility(View.GONE);
        }else{
            myHolder.RlDatacj.setVisibility(View.VISIBLE);
            myHolder.dcollect.setText(list.getItemdesc());
        }
        if (TextUtils.isEmpty(list.getKeyindex())){
            myHolder.ReGuanjian.setVisibility(View.GONE);
        }else{
            myHolder.ReGuanjian.setVisibility(View.VISIBLE);
            myHolder.keyindex.setText(list.getKeyindex());
        }
        if (TextUtils.isEmpty(list.getAttention())){
            myHolder.ReDownx.setVisibility(View.GONE);
        }else{
            myHolder.ReDownx.setVisibility(View.VISIBLE);
            myHolder.attention.setText(list.getAttention());
        }
        if (TextUtils.isEmpty(list.getStandards())){
            myHolder.RlUpx.setVisibility(View.GONE);
        }else{
            myHolder.RlUpx.setVisibility(View.VISIBLE);
            myHolder.standards.setText(list.getStandards());
        }
        Log.e(TAG, list.toString() + "所有");
        // getRefer_img() must return a non-null list, because size() is called on it directly.
        List<String> refer_img = list.getRefer_img();
        for (int i = 0; i < refer_img.size(); i++) {
            ImageBean.DataBean dataBean = new ImageBean.DataBean();
            dataBean.setFile(refer_img.get(i));
            referimglist.add(dataBean);
        }
        tourImgAdapter = new TourImgAdapter(context);
        if (referimglist == null || referimglist.size() == 0) {
            myHolder.Refinish.setVisibility(View.GONE);
        } else {
            myHolder.Refinish.setVisibility(View.VISIBLE);
            tourImgAdapter.setData(referimglist);
            myHolder.GvReferimg.setAdapter(tourImgAdapter);
            Log.e(TAG, referimglist.toString() + "参考图片");
            // Sizes the grid to 50dp per image with one column per image, so all images sit in one
            // row. For example, 3 images give a 150dp width and 3 columns.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)myHolder.GvReferimg.getLayoutParams();
            int length = referimglist.size();
            linearParams.width= PublicUtils.dp2px(context,50 * length);
            myHolder.GvReferimg.setLayoutParams(linearParams);
            myHolder.GvReferimg.setNumColumns(length);
        }
        myHolder.GvReferimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked grid position indexes referimglist to get the file name appended to
                // the two URL prefixes.
                context.startActivity(new Intent(context, XsImagesActivity.class).putExtra("image", FileDataUrl + TaskImage+ referimglist.get(position).getFile()));
            }
        });

        // getScene_img() must be non-null for the same reason as the reference list.
        List<String> scene_img = list.getScene_img();
        for (int i = 0; i < scene_img.size(); i++) {
            ImageBean.DataBean dataBean = new ImageBean.DataBean();
            dataBean.setFile(scene_img.get(i));
            attachlistt.add(dataBean);
        }
        tourImgAdtwo = new TourImgAdapter(context);
        if (attachlistt == null || attachlistt.size() == 0) {
            myHolder.Refinishxc.setVisibility(View.GONE);
        } else {
            myHolder.Refinishxc.setVisibility(View.VISIBLE);
            tourImgAdtwo.setData(attachlistt);
            myHolder.gvattachimgxc.setAdapter(tourImgAdtwo);
            Log.e(TAG, attachlistt.toString() + "作业拍照图片");
            // Same one-row sizing as the reference grid: 50dp times the photo count, with that
            // many columns.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)myHolder.gvattachimgxc.getLayoutParams();
            int length = attachlistt.size();
            linearParams.width=PublicUtils.dp2px(context,50 * length);
            myHolder.gvattachimgxc.setLayoutParams(linearParams);
            myHolder.gvattachimgxc.setNumColumns(length);
        }
        myHolder.gvattachimgxc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.startActivity(new Intent(context, XsImagesActivity.class).putExtra("image", FileDataUrl+ TaskImage+attachlistt.get(position).getFile()));
            }
        });

        // The score section's visibility depends on getRecord(), not on the score, so it appears
        // and disappears together with the record section below.
        if (TextUtils.isEmpty(list.getRecord())) {
            myHolder.ReZhpingf.setVisibility(View.GONE);
        } else {
            myHolder.ReZhpingf.setVisibility(View.VISIBLE);
            // Keeps only the text before the first dot. For example, a score printed as "85.0"
            // becomes "85" and is shown as "85%".
            String s = String.valueOf(list.getScore());
            s=s.substring(0,s.indexOf("."));
            myHolder.score.setText(s + "%");
        }
        if (TextUtils.isEmpty(list.getRecord())) {
            myHolder.ReJcjilu.setVisibility(View.GONE);
        } else {
            myHolder.ReJcjilu.setVisibility(View.VISIBLE);
            myHolder.record.setText(list.getRecord());
        }
        if (TextUtils.isEmpty(list.getQuestion())) {
            myHolder.ReFindqution.setVisibility(View.GONE);
        } else {
            myHolder.ReFindqution.setVisibility(View.VISIBLE);
            myHolder.question.setText(list.getQuestion());
        }
        if (TextUtils.isEmpty(list.getLimited())) {
            myHolder.ReZhenggaitime.setVisibility(View.GONE);
        } else {
            myHolder.ReZhenggaitime.setVisibility(View.VISIBLE);
            myHolder.limited.setText(list.getLimited());
        }
        // The audit result text is set whether or not the opinions section below is visible.
        if (list.isIsAudits()) {
            myHolder.isAudits.setText("通过");
        } else {
            myHolder.isAudits.setText("不通过");
        }
        if (TextUtils.isEmpty(list.getOpinions())) {
            myHolder.ReShenhe.setVisibility(View.GONE);
        } else {
            myHolder.ReShenhe.setVisibility(View.VISIBLE);
            myHolder.opinions.setText(list.getOpinions());
        }

        myHolder.ivPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the adapter position and the linstate view, not the
                    // clicked ivPictures view.
                    listener.onClick(position,myHolder.linstate);
                }
            }
        });
        myHolder.imminfts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens RectiSwitchActivity, passing the schedule id given to the constructor.
                context.startActivity(new Intent(context, RectiSwitchActivity.class).putExtra("IdSchedule",IdSchedule));
            }
        });
        myHolder.dcollectzg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit sends the full trimmed text, not just the change, to whatever static
                // listener is currently registered.
                showCallBacks(editable.toString().trim());
            }
        });
        linearParams = (RelativeLayout.LayoutParams) myHolder.ivPictures.getLayoutParams();
        // Registers with CallBackPicture, where the shown code calls a static setter. A value of 2
        // shrinks ivPictures to 1dp and makes it invisible; any other value restores 50dp and
        // makes it visible.
        CallBackPicture.setListener(new PictureListener() {
            @Override
            public void callback(int number) {
                int width;
                if(number==2) {
                    width = PublicUtils.dp2px(context,1);
                    myHolder.ivPictures.setVisibility(View.INVISIBLE);
                } else {
                    width = PublicUtils.dp2px(context,50);
                    myHolder.ivPictures.setVisibility(View.VISIBLE);
                }
                linearParams.width =width;
                myHolder.ivPictures.setLayoutParams(linearParams);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Always one row, because the adapter holds a single DataBean rather than a list.
        return 1;
    }



    /**
     * Looks up every view once per inflated row. Several fields differ only in case, such as
     * RlDatacj and rlDatacj, and point to different layout ids.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View itemView) {
            super(itemView);
            vptitle=(TextView)itemView.findViewById(R.id.work_title);
            keyindex=(TextView)itemView.findViewById(R.id.keyindex);
            standards=(TextView)itemView.findViewById(R.id.standards);
            attention=(TextView)itemView.findViewById(R.id.attention);
            score=(TextView)itemView.findViewById(R.id.score);
            record=(TextView)itemView.findViewById(R.id.record);
            question=(TextView)itemView.findViewById(R.id.question);
            limited=(TextView)itemView.findViewById(R.id.limited);
            isAudits=(TextView)itemView.findViewById(R.id.isAudits);
            opinions=(TextView)itemView.findViewById(R.id.opinions);
            statename=(Button)itemView.findViewById(R.id.tv_state_name);
            imminfts=(ImageView)itemView.findViewById(R.id.im_minft);
            GvReferimg=(GridView)itemView.findViewById(R.id.gv_referimg);
            gvattachimgxc=(GridView)itemView.findViewById(R.id.gv_attachimgxc);
            ivPictures=(RelativeLayout)itemView.findViewById(R.id.iv_pictures);
            reXcimg=(RelativeLayout)itemView.findViewById(R.id.rl_datacjzg);
            rlDatacj=(RelativeLayout)itemView.findViewById(R.id.rela_pig_finish);
            ReShenhe=(RelativeLayout)itemView.findViewById(R.id.re_shenhe);
            Refinish=(RelativeLayout)itemView.findViewById(R.id.refinish);
            Refinishxc=(RelativeLayout)itemView.findViewById(R.id.refinishxc);
            ReFindqution=(RelativeLayout)itemView.findViewById(R.id.re_findqution);
            ReZhenggaitime=(RelativeLayout)itemView.findViewById(R.id.re_zhenggaitime);
            ReJcjilu=(RelativeLayout)itemView.findViewById(R.id.re_jcjilu);
            ReZhpingf=(RelativeLayout)itemView.findViewById(R.id.re_zhpingf);
            RlDatacj=(RelativeLayout)itemView.findViewById(R.id.rl_datacj);
            ReGuanjian=(RelativeLayout)itemView.findViewById(R.id.re_guanjian);
            ReDownx=(RelativeLayout)itemView.findViewById(R.id.rl_downx);
            RlUpx=(RelativeLayout)itemView.findViewById(R.id.rl_upx);
            linstate=(LinearLayout)itemView.findViewById(R.id.lin_state);
            dcollect=(TextView)itemView.findViewById(R.id.dcollect);
            dcollectzg=(EditText)itemView.findViewById(R.id.dcollectzg);
        }
        private TextView vptitle,keyindex,standards,attention,score,record,question,limited,isAudits,opinions,dcollect;
        private Button statename;
        private ImageView imminfts;
        private GridView GvReferimg,gvattachimgxc;
        private RelativeLayout ivPictures,reXcimg,rlDatacj,ReShenhe,Refinish,Refinishxc,ReFindqution;
        private RelativeLayout ReZhenggaitime,ReJcjilu,ReZhpingf,RlDatacj,ReGuanjian,ReDownx,RlUpx;
        private LinearLayout linstate;
        private EditText dcollectzg;
    }

    /**
     * Receives the trimmed text of the dcollectzg field each time it changes, by way of
     * showCallBacks.
     */
    public interface OnReDataClickListener {
        void onCallBack(String isok);
    }

    public interface OnItemLongClickListener {
        /**
         * 长按触发
         * @param position
         */
        void onClick(int position);
    }

    public interface OnItemClickListener {
        /**
         * item点击触发
         * @param position
         * @param v
         */
        void onClick(int position, View v);
    }

}
