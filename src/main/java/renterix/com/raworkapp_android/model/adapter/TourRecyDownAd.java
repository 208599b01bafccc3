/*
 * Shows the steps of an inspection task as RecyclerView rows and forwards what the user enters for
 * each step to an outside listener. onBindViewHolder fills a row from one TaskInfoBean: it builds
 * a result input that matches the step's control type, shows either an input layout or a read-only
 * layout based on the step's state, and attaches text watchers and click handlers. Every input
 * change is passed through the static showCallBacks together with the shared fields results,
 * manipulation and dcollect. The constructor registers CallBackJob and CallBackData listeners that
 * act on the last bound row. showInput switches that same row back to input mode and refills it,
 * and statPhotoViewActivity opens tapped images in PhotoViewActivity.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.common.callback.CallBackJob;
import renterix.com.raworkapp_android.common.listener.JobListener;
import renterix.com.raworkapp_android.common.listener.WorkOrderListener;
import renterix.com.raworkapp_android.model.bean.GetTaskInfoBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.ResultBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.activity.EqRepActivity;
import renterix.com.raworkapp_android.view.activity.PhotoViewActivity;
import renterix.com.raworkapp_android.view.dialog.PopupDialogTour;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts
 * it to MyHolder, which is the only holder type onCreateViewHolder builds.
 */
public class TourRecyDownAd extends RecyclerView.Adapter {
    protected final String TAG = TourRecyDownAd.class.getSimpleName();
    // 图片展示 标签，用于传参
    private final String ProjectConstant_LISTPHOTO = "listPhoto";    //网络图片
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    //网络图片地址
    private final String FileDataUrl= DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage= DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private Context context;
    private List<GetTaskInfoBean.DataBean.TaskInfoBean> list;
    /**
     * The item of the row bound most recently; listeners, showInput and the constructor callbacks
     * read it when they run, not when they are created.
     */
    private GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean;
    /**
     * Rebuilt on every bind of a radio-type row; showInput and the state "00" branch use it to
     * mark the saved answer as selected.
     */
    private TaskInfoRaAdapter taskInfoRaAd;
    private TaskInfoUpAdapter infoUpAd;
    private MyHolder mMyHolder;
    /**
     * Rebuilt on every bind of a check-type row; its list is built in conclusion order, so index i
     * in the list matches conclusion i when saved answers are restored.
     */
    private ResultAdapter taskInfoJGVAd;
    private TourImgAdapter tourImgAdapter;
    /**
     * Holds the popup opened by the list-type result picker so that the item click handler can
     * dismiss it.
     */
    private PopupWindow popu;
    /**
     * listck and idequip are passed on unchanged as extras to EqRepActivity when the user confirms
     * the out-of-range dialog.
     */
    private String listck;
    private String idequip;
    /**
     * results, manipulation and dcollect are shared by all rows and hold the last value any
     * watcher or picker wrote; each showCallBacks call sends the current values of the ones it
     * does not read from a row.
     */
    private String results;
    private String manipulation;
    private String dcollect;
    //设备状态
    private String eqpState;
    /**
     * Reused across binds: it is cleared and refilled each time a row with attachments is bound,
     * and the grid click builds its URL list from it when clicked, so it reflects the latest such
     * row.
     */
    private ArrayList<ImageBean.DataBean> attachlist=new ArrayList();
    /**
     * Same reuse pattern as attachlist, filled from the photos of completed rows (state "02").
     */
    private ArrayList<ImageBean.DataBean> attachlistphont=new ArrayList();
    private RelativeLayout.LayoutParams linearParams;
    /**
     * 0 until the first bind, then 1 for rows where isIsdcoll is true and 2 otherwise; later parts
     * of onBindViewHolder and showInput read it to decide whether rl_dcollect is shown.
     */
    private int isdoc=0;
    /**
     * 监听器
     */
    private OnItemClickListener listener;
    /**
     * Static, so one registered listener serves every adapter instance, and the static
     * showCallBacks can reach it without an adapter reference.
     */
    private static OnItemLongClickListener longClickListener;
    //语音
    private OnItemSpeecher speecher;

    /**
     * Stores the row data and the equipment identifiers, then registers the two callbacks; both
     * dereference mMyHolder and, for CallBackData, taskInfoBean, so they rely on at least one row
     * having been bound before they fire.
     */
    public TourRecyDownAd(Context context, List<GetTaskInfoBean.DataBean.TaskInfoBean> list,String listck,String idequip,String eqpState) {
        this.context = context;
        this.list = list;
        this.listck=listck;
        this.idequip=idequip;
        this.eqpState=eqpState;
        //保存重置页面
        CallBackJob.setListener(new JobListener() {
            @Override
            public void callback(int size) {
                //清除手动输入
                mMyHolder.manipulation.setText("");
            }
        });
        // A value pushed through CallBackData becomes the shared result, is written into the
        // manual-input field of the last bound row, and is forwarded together with the current
        // manipulation and dcollect fields.
        CallBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String sideInput) {
                results = sideInput;
                mMyHolder.manipulation.setText(results);
                showCallBacks(taskInfoBean.getIdactivity(), taskInfoBean.getIdproccess(), taskInfoBean.getIdevent(), "", manipulation,dcollect,results);
            }
        });
    }
    /**
     *
     * @return  mMyHolder.linstate
     */
    public View getmMyHolder() {
        // Returns the input container of the last bound row, which is also the view handed to
        // OnItemClickListener.onClick.
        return mMyHolder.linstate;
    }

    /**
     * 需要外部访问，所以需要设置set方法 设置监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * 定义点击接口
     */
    public interface OnItemClickListener {
        void onClick(View view);
    }

    /**
     * 定义长按接口
     */
    public interface OnItemLongClickListener {
        /**
         * Receives one step's identifiers plus its current inputs; every call made in this class
         * passes an empty string for mapcall.
         */
        void onCallBack(String idactivity,String idprocess,String idevent,String mapcall,String maniput,String dcoll,String reset);
    }

    /**
     * Replaces the listener for all instances; a later call overwrites an earlier one.
     */
    public static void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        TourRecyDownAd.longClickListener = longClickListener;
    }
    /**
     * Quietly does nothing when no listener has been registered, so input changes before
     * registration are dropped.
     */
    public static void showCallBacks(String idactivity,String idproccess,String idevent,String mapcall,String maniput,String dcoll,String reset){
        if(longClickListener!=null) {
            longClickListener.onCallBack(idactivity, idproccess, idevent,mapcall,maniput,dcoll,reset);
        }
    }
    /**
     * 定义语音接口
     */
    public interface OnItemSpeecher {
        void speech(GetTaskInfoBean.DataBean.TaskInfoBean item);
    }
    public void setOnItemSpeecher(OnItemSpeecher speecher) {
        this.speecher = speecher;
    }

    /**
     * 加载布局文件，在使用 RecyclerView 时都会用到
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.activity_tourup_info, parent, false);
        return new MyHolder(v);
    }

    /**
     * 将我们的数据源绑定给视图。
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // mMyHolder and taskInfoBean are overwritten on every bind. Apart from the manipulation and
        // dcollect watchers, the listeners created below read these fields when they fire, not when
        // they are created, so they act on whichever row was bound most recently. getmMyHolder,
        // showInput and the constructor callbacks work
        // on that same row.
        mMyHolder = (MyHolder) holder;
        taskInfoBean = list.get(position);
        mMyHolder.idproccess.setText(taskInfoBean.getProccessdesc());
        mMyHolder.idproccesswork.setText(taskInfoBean.getDetails());
        // A negative minimum shows the fixed text "0 ~ 0" with no unit. Otherwise the literal "0"
        // is appended as text after each bound, not added, so a minimum printed as 1.5 and a
        // maximum of 3.5 with unit "V" read "1.50 ~ 3.50V".
        if (taskInfoBean.getMinvalue() < 0) {
            mMyHolder.maxvalue.setText(0 + " ~ " + 0);
        } else {
            mMyHolder.maxvalue.setText(taskInfoBean.getMinvalue() + "0 ~ " + taskInfoBean.getMaxvalue() + "0" + taskInfoBean.getUnitofmeas());
        }

        mMyHolder.ivTaskInfoSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until setOnItemSpeecher has been called.
                if (speecher != null)
                    speecher.speech(taskInfoBean);
            }
        });
        // The reference-standard row is shown only when the text is non-empty, and hidden
        // otherwise so that a recycled holder does not keep the previous row's text.
        if (!TextUtils.isEmpty(taskInfoBean.getReferencestd())) {
            mMyHolder.rlReferencestd.setVisibility(View.VISIBLE);
            mMyHolder.referencestd.setText(taskInfoBean.getReferencestd());
        } else {
            mMyHolder.rlReferencestd.setVisibility(View.GONE);
        }
        mMyHolder.wetv.setText(taskInfoBean.getUnitofmeas());

        // These finals freeze this row's item and holder for the two watchers below, unlike the
        // fields mMyHolder and taskInfoBean, which later binds overwrite.
        final GetTaskInfoBean.DataBean.TaskInfoBean rowBean = taskInfoBean;
        final MyHolder rowHolder = mMyHolder;
        // Holders are recycled, so the watcher from the row this holder showed earlier is removed
        // first; otherwise edits would also be reported under that old row's identifiers.
        mMyHolder.manipulation.removeTextChangedListener(mMyHolder.manipulationWatcher);
        mMyHolder.manipulationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The changed field is saved to the shared field, while the other input is read
                // from this row's own dcollect EditText.
                manipulation = s.toString().trim();
                showCallBacks(rowBean.getIdactivity(), rowBean.getIdproccess(), rowBean.getIdevent(), "", manipulation,rowHolder.dcollect.getText().toString().trim(),results);
            }
        };
        mMyHolder.manipulation.addTextChangedListener(mMyHolder.manipulationWatcher);
        mMyHolder.dcollect.removeTextChangedListener(mMyHolder.dcollectWatcher);
        mMyHolder.dcollectWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    dcollect = s.toString().trim();
                    // Mirrors the manipulation watcher: the new dcollect value is shared, and
                    // manipulation is read from this row's EditText.
                    showCallBacks(rowBean.getIdactivity(), rowBean.getIdproccess(), rowBean.getIdevent(), "",rowHolder.manipulation.getText().toString().trim(), dcollect,results);
                }
            };
        mMyHolder.dcollect.addTextChangedListener(mMyHolder.dcollectWatcher);
        // Runs when the keyboard action key is pressed on the collected-value field. It returns
        // false in every case, so the default editor action still happens.
        mMyHolder.dcollect.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String  dcollect = mMyHolder.dcollect.getText().toString().trim();
                double value;
                try {
                    // Non-numeric text, including an empty field, throws here and returns before
                    // any range check.
                    value = Double.valueOf(dcollect);
                } catch (NumberFormatException e) {
                    return false;
                }
                // Compares against the last bound item's bounds: with min 10 and max 20, entering
                // 25 or 9 opens the dialog, while 10 or 20 do not.
                if (!TextUtils.isEmpty(dcollect)&&(value<taskInfoBean.getMinvalue()||value>taskInfoBean.getMaxvalue())) {

                    // The confirm button opens EqRepActivity with listck and idequip; the cancel
                    // handler is empty, so it only closes the dialog.
                    PopupDialogTour.oncreate(context, context.getResources().getString(R.string.tips), "输入数值超过设备正常运行范围,请进行报修", "报修", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, EqRepActivity.class)
                                    .putExtra("listck",listck).putExtra("idequip", idequip));
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, true, false, false).show();
                }
                return false;
            }

        });
        // Unlike the other two watchers, this one reads taskInfoBean and the shared manipulation
        // and dcollect fields when it fires, so it reports against the last bound row.
        mMyHolder.resultset.removeTextChangedListener(mMyHolder.resultsetWatcher);
        mMyHolder.resultsetWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                results = s.toString().trim();
                showCallBacks(taskInfoBean.getIdactivity(), taskInfoBean.getIdproccess(), taskInfoBean.getIdevent(), "",manipulation,dcollect, results);
            }
        };
        mMyHolder.resultset.addTextChangedListener(mMyHolder.resultsetWatcher);
        // The attachment grid is shown only when the item has at least one attachment; each file
        // name is wrapped in an ImageBean.DataBean for TourImgAdapter.
        if (taskInfoBean.getAttach() != null&&taskInfoBean.getAttach().size()>0) {
            mMyHolder.refinish.setVisibility(View.VISIBLE);
            attachlist.clear();
            List<String> attach=taskInfoBean.getAttach();
            for (int i = 0; i < attach.size(); i++) {
                ImageBean.DataBean dataBean=new ImageBean.DataBean();
                dataBean.setFile(attach.get(i));
                attachlist.add(dataBean);
            }
            tourImgAdapter=new TourImgAdapter(context);
            tourImgAdapter.setData(attachlist);
            mMyHolder.gvAttachimg.setAdapter(tourImgAdapter);
            /*编辑界面网格控件点击事件*/
            mMyHolder.gvAttachimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A fresh list is built for each click. The clicked position indexes into the
                    // full URL list, so the viewer opens at the tapped image.
                    final ArrayList<String> imgList = new ArrayList();
                    if (imgList!=null&&imgList.size()>0)
                        imgList.clear();
                    for (int i=0;i<attachlist.size();i++) {
                        imgList.add(FileDataUrl+ TaskImage+attachlist.get(i).getFile());
                    }
                    statPhotoViewActivity(position, imgList);
                }
            });
        }else{
            mMyHolder.refinish.setVisibility(View.GONE);
        }
        /*采集界面*/
        if (taskInfoBean.isIsdcoll()==true) {
            mMyHolder.rldownx.setVisibility(View.VISIBLE);
            mMyHolder.rldatacj.setVisibility(View.VISIBLE);
            mMyHolder.vgoneline.setVisibility(View.VISIBLE);
            mMyHolder.rl_dcollect.setVisibility(View.VISIBLE);//采集
            isdoc=1;
            mMyHolder.include_upx.setVisibility(View.VISIBLE);
            //拍照
            mMyHolder.view_photographs.setVisibility(View.GONE);
        } else {
            mMyHolder.rldownx.setVisibility(View.GONE);
            mMyHolder.rldatacj.setVisibility(View.GONE);
            mMyHolder.vgoneline.setVisibility(View.GONE);
            mMyHolder.reggvon.setVisibility(View.GONE);
            isdoc=2;
            mMyHolder.include_upx.setVisibility(View.GONE);
            mMyHolder.rl_dcollect.setVisibility(View.GONE);
            mMyHolder.view_photographs.setVisibility(View.VISIBLE);//拍照
        }
        // The result area is hidden and the three inputs are cleared before the control type is
        // applied. Because the watchers are already attached, each setText runs afterTextChanged
        // and forwards the cleared value through showCallBacks.
        mMyHolder.lingvraid.setVisibility(View.GONE);
        mMyHolder.resultset.setText("");
        mMyHolder.manipulation.setText("");
        mMyHolder.dcollect.setText("");

        /*活动项结果类型*/
        if (!PublicUtils.isEmpty(taskInfoBean.getControltype())) {
            mMyHolder.lingvraid.setVisibility(View.VISIBLE);

            switch (taskInfoBean.getControltype()) {
                // 单选
                case "radio":
                // "radio" and "ridio" are handled the same way. A new adapter is created even when
                // there are no conclusions, in which case the area is hidden and the adapter is
                // not attached to the grid.
                case "ridio": {
                    mMyHolder.reggvon.setVisibility(View.GONE);
                    mMyHolder.resultsck.setVisibility(View.VISIBLE);
                    mMyHolder.resultset.setVisibility(View.GONE);
                    taskInfoRaAd = new TaskInfoRaAdapter(context);
                    if (taskInfoBean.getConclusion()!=null&&taskInfoBean.getConclusion().size()>0) {
                        taskInfoRaAd.setData(taskInfoBean.getConclusion());
                        mMyHolder.resultsck.setAdapter(taskInfoRaAd);
                    }else{
                        mMyHolder.lingvraid.setVisibility(View.GONE);
                    }
                    break;
                }
                // 多选
                case "check": {
                    mMyHolder.reggvon.setVisibility(View.GONE);
                    mMyHolder.resultset.setVisibility(View.GONE);
                    mMyHolder.resultsck.setVisibility(View.VISIBLE);
                    // Each conclusion becomes an unchecked ResultBean; saved answers are checked
                    // later, in the state "00" branch and in showInput.
                    if (taskInfoBean.getConclusion()!=null&&taskInfoBean.getConclusion().size()!=0) {
                        ArrayList<ResultBean>  mlist = new ArrayList<>();
                        for(int j=0;j<taskInfoBean.getConclusion().size();j++){
                            ResultBean resultBean=new ResultBean();
                            resultBean.setUser_num(taskInfoBean.getConclusion().get(j));
                            resultBean.setIscheck(false);
                            mlist.add(resultBean);
                        }
                        taskInfoJGVAd = new ResultAdapter(mlist,context);
                        mMyHolder.resultsck.setAdapter(taskInfoJGVAd);
                    }else{
                        mMyHolder.lingvraid.setVisibility(View.GONE);
                    }

                    break;
                }
                // 列表
                case "list": {
                    // The list type shows a tap target. Each tap inflates a new popup listing the
                    // conclusions, and picking one writes it to tvresultsimg and the shared
                    // results field, forwards it, and closes the popup.
                    mMyHolder.reggvon.setVisibility(View.VISIBLE);
                    mMyHolder.resultset.setVisibility(View.GONE);
                    mMyHolder.linresults.setVisibility(View.VISIBLE);
                    if (taskInfoBean.getConclusion()!=null&&taskInfoBean.getConclusion().size()!=0){
                        mMyHolder.linresults.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View pw = View.inflate(context, R.layout.popup_minft, null);
                                popu = new PopupWindow(pw, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                popu.setOutsideTouchable(true);
                                popu.setFocusable(true);
                                ListView tasklist = (ListView) pw.findViewById(R.id.tasklist_lv);
                                infoUpAd = new TaskInfoUpAdapter(context);
                                infoUpAd.setData(taskInfoBean.getConclusion());
                                tasklist.setAdapter(infoUpAd);
                                infoUpAd.notifyDataSetChanged();
                                popu.showAsDropDown(mMyHolder.linresults);
                                tasklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        mMyHolder.tvresultsimg.setText(taskInfoBean.getConclusion().get(position) + "");
                                        results = taskInfoBean.getConclusion().get(position);
                                        showCallBacks(taskInfoBean.getIdactivity(), taskInfoBean.getIdproccess(), taskInfoBean.getIdevent(), "",manipulation, dcollect,results);
                                        popu.dismiss();
                                    }
                                });
                            }
                        });
                    }else{
                        mMyHolder.lingvraid.setVisibility(View.GONE);
                    }

                    break;
                }
                // 文本
                case "text": {
                    mMyHolder.resultsck.setVisibility(View.GONE);
                    mMyHolder.linresults.setVisibility(View.GONE);
                    mMyHolder.resultset.setVisibility(View.VISIBLE);
                    results = mMyHolder.resultset.getText().toString().trim();
                    showCallBacks(taskInfoBean.getIdactivity(), taskInfoBean.getIdproccess(), taskInfoBean.getIdevent(), "",manipulation, dcollect,results);
                    break;
                }
            }
        }

        //设置任务状态，结果，照片
        switch (taskInfoBean.getState()) {
            //未填写
            case "00": {
                mMyHolder.linstate.setVisibility(View.VISIBLE);
                mMyHolder.ivPictures.setVisibility(View.VISIBLE);
                mMyHolder.Immm.setVisibility(View.VISIBLE);

                // 判断是否有结果，若有，回填
                /*内容展示*/
                if (!PublicUtils.isEmpty(taskInfoBean.getResult())) {
                    switch (taskInfoBean.getControltype()) {
                        // 单选
                        case "radio":
                        case "ridio":
                            // The radio adapter's states map is keyed by the option index as a
                            // string: with conclusions ["OK","NG"] and result "NG", key "1" is set
                            // to true; a result not in the list puts the key "-1".
                            taskInfoRaAd.getStates().put(taskInfoBean.getConclusion().indexOf(taskInfoBean.getResult()) + "", true);
                            taskInfoRaAd.notifyDataSetChanged();
                            break;
                        // 多选
                        case "check":
                            for (int i = 0; i < taskInfoBean.getConclusion().size(); i++) {
                                // The saved result is split on commas and an option is checked
                                // only when it matches one part exactly. A result of "A,B" checks
                                // both "A" and "B". Index i lines up with
                                // mlist because mlist was built in conclusion order.
                                if (resultHasOption(taskInfoBean.getResult(), taskInfoBean.getConclusion().get(i))) {
                                    taskInfoJGVAd.getmList().get(i).setIscheck(true);
                                }
                            }
                            taskInfoJGVAd.notifyDataSetChanged();
                            break;
                        // 列表
                        case "list":
                            mMyHolder.tvresultsimg.setText(taskInfoBean.getResult());
                            break;
                        // 文本
                        case "text":
                            mMyHolder.resultset.setText(taskInfoBean.getResult());
                            break;
                    }

                    // Passes the saved result on to CallBackData.
                    CallBackData.showCallBack(taskInfoBean.getResult());
                    // Only the first saved photo is shown: the counter is set to "1/1", and the
                    // grid is narrowed to one 60dp column with a single URL.
                    if (taskInfoBean.getPhoto() != null&&taskInfoBean.getPhoto().size()>0) {
                        mMyHolder.tvNum.setText("1/1");
                        RelativeLayout.LayoutParams plineParams = (RelativeLayout.LayoutParams) mMyHolder.gvImg.getLayoutParams();
                        plineParams.width = PublicUtils.dp2px(context, 60);
                        mMyHolder.gvImg.setLayoutParams(plineParams);
                        mMyHolder.gvImg.setNumColumns(1);
                        GvImageAdapter gvImageAdapter = new GvImageAdapter(context);
                        final ArrayList<String> img=new ArrayList<>();
                        img.add(FileDataUrl+TaskImage+taskInfoBean.getPhoto().get(0));
                        gvImageAdapter.setData(img);
                        mMyHolder.gvImg.setAdapter(gvImageAdapter);
                        mMyHolder.gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Clicking the photo cell attaches a handler to that cell's
                                // reimgone view. A later tap on it resets the counter to "0/1" and
                                // empties both the item's photo list and the URL list.
                                view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMyHolder.tvNum.setText("0/1");
                                        RelativeLayout.LayoutParams glineParams = (RelativeLayout.LayoutParams) mMyHolder.gvImg.getLayoutParams();
                                        glineParams.width = PublicUtils.dp2px(context, 60);
                                        mMyHolder.gvImg.setLayoutParams(glineParams);
                                        mMyHolder.gvImg.setNumColumns(1);
                                        taskInfoBean.getPhoto().clear();
                                        img.clear();
                                    }
                                });
                            }
                        });
                    }
                }
                /*判断文本状态*/
                if (taskInfoBean.isSign()) {
                    mMyHolder.tvZypz.setText("作业签字");
                    if (PublicUtils.isEmpty(taskInfoBean.getResult())) {
                        mMyHolder.rlZynr.setVisibility(View.GONE);
                    }
                } else {
                    mMyHolder.tvZypz.setText("作业拍照");
                }
                //若结果为手动输入结果
                if(taskInfoBean.getManipulation().equals(taskInfoBean.getDetails())) {
                    mMyHolder.manipulation.setText("");
                }else{
                    mMyHolder.manipulation.setText(taskInfoBean.getManipulation());
                }

                // Opening pictures hands the last bound row's input container to the registered
                // click listener.
                mMyHolder.ivPictures.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(mMyHolder.linstate);
                        }
                    }
                });
                // Although data-collection rows showed rl_dcollect earlier, an unfilled row hides
                // it again here.
                if(isdoc==1){
                    mMyHolder.rl_dcollect.setVisibility(View.GONE);

                }


                mMyHolder.linstategone.setVisibility(View.GONE);
                break;
            }
            //已完成
            case "02": {
                // A completed row hides the input parts and shows the read-only linstategone
                // section.
                mMyHolder.manipulation.setText("");
                mMyHolder.linstate.setVisibility(View.GONE);
                mMyHolder.Immm.setVisibility(View.GONE);
                mMyHolder.ivPictures.setVisibility(View.GONE);
                //作业状态
                if (taskInfoBean.isSign()) {
                    mMyHolder.tvZypzDone.setText("作业签字");
                }else{
                    mMyHolder.tvZypzDone.setText("作业拍照");
                }

                // rl_dcollect is visible only for data-collection rows here, the reverse of the
                // unfilled branch.
                if(isdoc==2){
                    mMyHolder.rl_dcollect.setVisibility(View.GONE);
                }else{
                    mMyHolder.rl_dcollect.setVisibility(View.VISIBLE);

                }
                mMyHolder.rldatacj.setVisibility(View.GONE);
                //内容

                mMyHolder.linstategone.setVisibility(View.VISIBLE);

                // The photo grid width scales with the photo count at 50dp per column: 3 photos
                // give a 150dp grid with 3 columns. A null photo list leaves the grid's size as it
                // was.
                List<String> photo= taskInfoBean.getPhoto();
                if (attachlistphont!=null&&attachlistphont.size()>0)
                    attachlistphont.clear();

                    if (photo!=null) {
                        for (int i = 0; i < photo.size(); i++) {
                            ImageBean.DataBean dataBean = new ImageBean.DataBean();
                            dataBean.setFile(photo.get(i));
                            attachlistphont.add(dataBean);
                        }

                        RelativeLayout.LayoutParams llineParams = (RelativeLayout.LayoutParams) mMyHolder.gvattachimggone.getLayoutParams();
                        int size = photo.size();
                        llineParams.width = PublicUtils.dp2px(context, size * 50);
                        mMyHolder.gvattachimggone.setLayoutParams(llineParams);
                        mMyHolder.gvattachimggone.setNumColumns(size);
                    }
                    // The photo row is shown only when at least one photo was collected.
                    if (attachlistphont != null && attachlistphont.size() > 0) {
                        mMyHolder.rl_photographs.setVisibility(View.VISIBLE);
                        TourImgDoneAdapter tourImgDoneAdapter=new TourImgDoneAdapter(context);
                        tourImgDoneAdapter.setData(attachlistphont);
                        mMyHolder.gvattachimggone.setAdapter(tourImgDoneAdapter);
                        /*作业详情网格控件点击事件*/
                        mMyHolder.gvattachimggone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final ArrayList<String> imgList = new ArrayList();
                                if (imgList!=null&&imgList.size()>0)
                                    imgList.clear();
                                for (int i=0;i<attachlistphont.size();i++) {
                                    imgList.add(FileDataUrl+ TaskImage+attachlistphont.get(i).getFile());
                                }
                                statPhotoViewActivity(position, imgList);
                            }
                        });
                    }else {
                        mMyHolder.rl_photographs.setVisibility(View.GONE);
                    }
                // The collected value is shown with its unit separated by a space, such as "12.5
                // V"; an empty value shows nothing.
                if(!TextUtils.isEmpty(taskInfoBean.getDcollect()))
                    mMyHolder.dcollectgone.setText(taskInfoBean.getDcollect()+" "+taskInfoBean.getUnitofmeas());
                else
                    mMyHolder.dcollectgone.setText("");
                mMyHolder.manipulationgone.setText(taskInfoBean.getManipulation());
                // The result row and its divider are shown only when a result exists.
                if (!TextUtils.isEmpty(taskInfoBean.getResult())){
                    mMyHolder.tvresultstof.setText(taskInfoBean.getResult());
                    mMyHolder.rl_results.setVisibility(View.VISIBLE);
                    mMyHolder.view_results.setVisibility(View.VISIBLE);
                    }else {
                    mMyHolder.rl_results.setVisibility(View.GONE);
                    mMyHolder.view_results.setVisibility(View.GONE);
                     }
                break;
            }
        }
        // Saves the layout params of the pictures button from the row just bound.
        linearParams=(RelativeLayout.LayoutParams)mMyHolder.ivPictures.getLayoutParams();
    }


    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 内部类，绑定控件
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private EditText resultset,dcollect,manipulation;
        private GridView gvAttachimg,resultsck,gvImg,gvattachimggone;
        private ImageView ivTaskInfoSpeak;
        private TextView wetv,tvresultstof,idproccess,idproccesswork, maxvalue,dcollectgone,manipulationgone,tvNum, tvZypzDone, tvZypz,referencestd,tvresultsimg,tvckvis;
        private LinearLayout lingvraid, linresults, linstate,linstategone;
        private RelativeLayout reggvon, rlZynr, ivPictures, refinish, rl_dcollect,
                rldownx, rldatacj,rl_photographs,Immm,rlReferencestd,rl_results;
        private View vgoneline,view_dcollect,view_photographs,view_results,include_upx, include_referencestd, include_refinish;
        /**
         * Set in onBindViewHolder and kept here so each holder can detach its own old watchers
         * when rebound.
         */
        private TextWatcher manipulationWatcher, dcollectWatcher, resultsetWatcher;

        public MyHolder(View view) {
            super(view);
            resultset = (EditText) view.findViewById(R.id.results_et);
            vgoneline= (View) view.findViewById(R.id.vgoneline);
            dcollect=(EditText) view.findViewById(R.id.dcollect);
            manipulation=(EditText) view.findViewById(R.id.manipulation);
            tvZypz = (TextView) view.findViewById(R.id.tv_zypz);
            tvZypzDone = (TextView) view.findViewById(R.id.tv_zypz_done);
            gvAttachimg = (GridView) view.findViewById(R.id.gv_attachimg);
            resultsck = (GridView) view.findViewById(R.id.results_ck);
            rl_photographs= (RelativeLayout) view.findViewById(R.id.rl_photographs);
            view_photographs= (View) view.findViewById(R.id.view_photographs);
            gvattachimggone = (GridView) view.findViewById(R.id.gv_attachimggone);
            linstate = (LinearLayout) view.findViewById(R.id.lin_state);
            lingvraid = (LinearLayout) view.findViewById(R.id.lin_gvraid);
            linresults = (LinearLayout) view.findViewById(R.id.lin_results);
            reggvon = (RelativeLayout) view.findViewById(R.id.reggvon);
            Immm= (RelativeLayout) view.findViewById(R.id.immm);
            rldownx= (RelativeLayout) view.findViewById(R.id.rl_downx);
            rldatacj= (RelativeLayout) view.findViewById(R.id.rl_datacj);
            refinish= (RelativeLayout) view.findViewById(R.id.refinish);
            include_refinish = (View) view.findViewById(R.id.include_refinish);
            ivPictures = (RelativeLayout) view.findViewById(R.id.iv_pictures);
            gvImg = (GridView) view.findViewById(R.id.gv_img);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            linstategone = (LinearLayout) view.findViewById(R.id.lin_stategone);
            idproccess= (TextView) view.findViewById(R.id.idproccess);
            idproccesswork= (TextView) view.findViewById(R.id.idproccesswork);
            rl_dcollect= (RelativeLayout) view.findViewById(R.id.rl_dcollect);
            dcollectgone= (TextView) view.findViewById(R.id.dcollectgone);
            include_upx=(View) view.findViewById(R.id.include_upx);
            manipulationgone=(TextView) view.findViewById(R.id.manipulationgone);
            maxvalue=(TextView) view.findViewById(R.id.maxvalue);
            rlZynr= (RelativeLayout) view.findViewById(R.id.rl_zynr);
            rlReferencestd= (RelativeLayout) view.findViewById(R.id.rl_referencestd);
            referencestd= (TextView) view.findViewById(R.id.referencestd);
            rl_results= (RelativeLayout) view.findViewById(R.id.rl_results);
            tvresultstof= (TextView) view.findViewById(R.id.tv_resultstof);
            view_results= (View) view.findViewById(R.id.view_results);
            tvresultsimg= (TextView) view.findViewById(R.id.tv_results_img);
            tvckvis= (TextView) view.findViewById(R.id.tv_ckvis);
            wetv= (TextView) view.findViewById(R.id.wet_v);
            ivTaskInfoSpeak= (ImageView) view.findViewById(R.id.iv_task_info_speak);
        }
    }
    /*显示输入界面并回填结果*/
    public void showInput(){

        mMyHolder.linstategone.setVisibility(View.GONE);
        mMyHolder.linstate.setVisibility(View.VISIBLE);
        mMyHolder.ivPictures.setVisibility(View.VISIBLE);
        mMyHolder.Immm.setVisibility(View.VISIBLE);
        // 判断是否有结果，若有，回填
                /*内容展示*/
        if (!PublicUtils.isEmpty(taskInfoBean.getResult())) {
            switch (taskInfoBean.getControltype()) {
                // 单选
                case "radio":
                case "ridio":
                    // Same index-keyed restore as in onBindViewHolder; earlier entries in the
                    // states map are not cleared first.
                    taskInfoRaAd.getStates().put(taskInfoBean.getConclusion().indexOf(taskInfoBean.getResult()) + "", true);
                    taskInfoRaAd.notifyDataSetChanged();
                    break;
                // 多选
                case "check":
                    for (int i = 0; i < taskInfoBean.getConclusion().size(); i++) {
                        // Only sets matches to checked; options already checked in the adapter's
                        // list stay checked.
                        if (resultHasOption(taskInfoBean.getResult(), taskInfoBean.getConclusion().get(i))) {
                            taskInfoJGVAd.getmList().get(i).setIscheck(true);
                        }
                    }
                    taskInfoJGVAd.notifyDataSetChanged();
                    break;
                // 列表
                case "list":
                    mMyHolder.tvresultsimg.setText(taskInfoBean.getResult());
                    break;
                // 文本
                case "text":
                    mMyHolder.resultset.setText(taskInfoBean.getResult());
                    break;
            }
        }
        // Shows at most the first photo, with the same delete handling as the unfilled branch of
        // onBindViewHolder.
        if (taskInfoBean.getPhoto() != null&&taskInfoBean.getPhoto().size()>0) {
            mMyHolder.tvNum.setText("1/1");
            RelativeLayout.LayoutParams plineParams = (RelativeLayout.LayoutParams) mMyHolder.gvImg.getLayoutParams();
            plineParams.width = PublicUtils.dp2px(context, 60);
            mMyHolder.gvImg.setLayoutParams(plineParams);
            mMyHolder.gvImg.setNumColumns(1);
            GvImageAdapter gvImageAdapter = new GvImageAdapter(context);
            final ArrayList<String> img=new ArrayList<>();
            img.add(FileDataUrl+TaskImage+taskInfoBean.getPhoto().get(0));
            gvImageAdapter.setData(img);
            mMyHolder.gvImg.setAdapter(gvImageAdapter);
            mMyHolder.gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyHolder.tvNum.setText("0/1");
                            RelativeLayout.LayoutParams glineParams = (RelativeLayout.LayoutParams) mMyHolder.gvImg.getLayoutParams();
                            glineParams.width = PublicUtils.dp2px(context, 60);
                            mMyHolder.gvImg.setLayoutParams(glineParams);
                            mMyHolder.gvImg.setNumColumns(1);
                            taskInfoBean.getPhoto().clear();
                            img.clear();
                        }
                    });
                }
            });
        }
    /*判断文本状态*/
        if (taskInfoBean.isSign()) {
            mMyHolder.tvZypz.setText("作业签字");
            if (PublicUtils.isEmpty(taskInfoBean.getResult())) {
                mMyHolder.rlZynr.setVisibility(View.GONE);
            }
        } else {
            mMyHolder.tvZypz.setText("作业拍照");
        }
        mMyHolder.ivPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mMyHolder.linstate);
                }
            }
        });
        // Unlike the bind path, this also makes rldatacj visible again for data-collection rows.
        if(isdoc==1){
            mMyHolder.rl_dcollect.setVisibility(View.GONE);
            mMyHolder.rldatacj.setVisibility(View.VISIBLE);
        }
        // Writes the stored manual input without the comparison against the details that the bind
        // path makes; the setText fires the watcher and forwards the value.
        mMyHolder.manipulation.setText(taskInfoBean.getManipulation());
    }
    /**
     * 跳转大图模式
     *
     * @param currentPosition 当前图片的位置
     */

    private void statPhotoViewActivity(int currentPosition,ArrayList<String> listPhoto) {
        // The URL list goes in a Bundle and the start index goes in a separate int extra, both
        // under the key fields above.
        Intent photoIntent = new Intent(context, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        photoIntent.putExtras(bundle);
        photoIntent.putExtra(ProjectConstant_CURRENTPOSITION, currentPosition);
        context.startActivity(photoIntent);
    }
    /**
     * Splits the saved result on commas and compares each trimmed part exactly: result "A, B"
     * matches option "B", but result "A,BC" does not match "B". Callers check that result is
     * non-empty before calling.
     */
    private boolean resultHasOption(String result, String option) {
        for (String part : result.split(",")) {
            if (part.trim().equals(option)) {
                return true;
            }
        }
        return false;
    }
    /**
     * double 四舍五入
     *
     * @param d
     * @param newScale 四舍五入的位数
     * @return 四舍五入后的结果
     */
    public double round(Double d, int newScale) {
        // Rejects negative scales. A null input is treated as 0.0 and returns 0.0.
        if (newScale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Building the BigDecimal from Double.toString uses the shortest decimal form:
        // round(1.005, 2) returns 1.01, while building it from the raw double would give the
        // binary value just below 1.005 and round to 1.0.
        BigDecimal b = (d == null ? new BigDecimal("0.0") : new BigDecimal(Double.toString(d)));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the requested scale with ROUND_HALF_UP does the rounding, so 2.5 at
        // scale 0 gives 3.0.
        return b.divide(one, newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
