/*
 * Lets the user assemble the fee items for a lease before a confirmation step. initData reads the
 * lease built on earlier screens from the "leasedata" preference and, unless type is "ZN", posts a
 * request whose returned items fill feesItemList. Items picked in ChooseAccObjActivity come back
 * through the "addItem" preference and are turned into list entries in onActivityResult. Tapping a
 * row opens showItemEditPop, which writes the edited values back into the same list entry. The
 * next-step button copies every entry into the lease, saves it under "leasedata" again and opens
 * ConfirmInfoActivity; a success result from there closes this screen with the same result.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.ChannelAdapter;
import renterix.com.raworkapp_android.model.adapter.FeesItemAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ChannelBean;
import renterix.com.raworkapp_android.model.bean.LeaseSingleData;
import renterix.com.raworkapp_android.model.bean.ListOfAreaObjBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfUserBaseFeesItem;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 设置收费项
 */
public class SetAccountActivity extends BaseActivity {
    /**
     * Tag for the debug log lines written in the edit popup and the network callback.
     */
    private static final String TAG= SetAccountActivity.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Keys into the "user" shared preferences file; initView reads the session values with them.
     */
    private final String ProjectConstant_USER_SHARED="user";//用户缓存信息
    private final String ProjectConstant_CODE="code";//用户凭据
    private final String ProjectConstant_SERVICE="Service";//服务
    private final String ProjectConstant_GATEWAY = "Gateway";//网关
    private final String ProjectConstant_CONN="Conn";//连接参数
    private final String ProjectConstant_NAME="name";//用户名
    private final String ProjectConstant_AUTH="auth";//权限
    private final String ProjectConstant_ACCESSTOKENS="accesstokens";//用户令牌
    private final String ProjectConstant_DEVICECODE="devicecode";//设备
    private final String ProjectConstant_EXITCODE="exitcode";//注销代码
    private SharedPrefUtil sharedPreferences;//存储工具类


    /**
     * These three lookups run as field initializers, so they query the local database when the
     * activity object is constructed. getAccountListHttp joins them with Service and Gateway to
     * build the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");//传输协议
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");//斜杆
    private final String GetUserBaseFeesByUser=DBManagerSingletonUtil.getDBManager().qurey("GetUserBaseFeesByUser");//获取用户账目
    /**
     * Request code for the item chooser; onActivityResult only converts its result when the result
     * code is REQUEST_SUCCESS.
     */
    private final int REQUEST_NEW_ITEM=0;
    /**
     * Result code expected back from both started activities, and also the result this activity
     * sets before finishing after the confirmation step.
     */
    private final int REQUEST_SUCCESS=1;
    /**
     * Request code for ConfirmInfoActivity.
     */
    private final int RESULT_NEXT=2;
    /**
     * The L suffix makes the last multiplication long: 30*24*60*60 is the int 2,592,000, and times
     * 1000L gives 2,592,000,000, which is above the int maximum of 2,147,483,647. The date pickers
     * use it as the minimum gap between start and end.
     */
    private final long  MONTH_MILLISECONDS=30*24*60*60*1000L;//30天*24小时*60分钟*秒*毫秒
    /**
     * Edit popup height in dp; showItemEditPop converts it to pixels with dp2px.
     */
    private final int EDIT_ITEM_HEIGHT=320;
    @BindView(R.id.lv_objs)
    ListView lvObjs;
    @BindView(R.id.bt_del_obj)
    Button btDelObj;
    @BindView(R.id.bt_cancel)
    Button btCancel;

    @BindView(R.id.bt_next_step)
    Button btNextStep;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    /*加*/
    @BindView(R.id.bt_add_obj)
    Button btAddObj;

    /**
     * Session values loaded from preferences in initView; getAccountListHttp sends several of them
     * as form fields.
     */
    private String Conn;//连接
    private String Service;//服务
    private String Gateway;//网关
    private String code;////用户凭据
    private String Auth;//权限
    private String devicecode;//设备
    private String auth;//权限
    private String name;//用户名
    private String exitcode;//注销代码
    private String accesstokens;//用户令牌
    /**
     * Taken from the intent in initData and passed on to the chooser, the confirmation screen and
     * the server request.
     */
    private String Ck;//账簿
    /**
     * Taken from the intent; "ZN" skips the server fetch and marks every chosen item as needing an
     * edit before the next step is allowed.
     */
    private String type;//规格型号 主要区别正常 真诺

    /**
     * Both ids come from the stored lease data and are sent as the idhouse and idusers form
     * fields.
     */
    private  String idhouse;//房号
    private String iduser;//客户号
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Taken from the intent and passed to the chooser.
     */
    private String idarea;//小区号
    /**
     * Filled from the unit array in initView and shown by the unit picker inside the edit popup.
     */
    private List<ChannelBean> unitList=new ArrayList<>();//单位
    /**
     * Fixed unit labels; each label's array index becomes its channel number in unitList.
     */
    private  String[] unit={
            "元/平米.月",//0
            "元/平米.天",//1
            "元/平米",//2
            "元/月",//3
            "元/户",//4
            "元/度",//5
            "元/吨",//6
            "元/方",//7
            "元/次",//8
            "元/间",//9
            "元/张",//10
            "元/年",//11
            "元",//12
    };
    /**
     * Area from the lease data; for regulated items it multiplies the base price to give the
     * monthly fee.
     */
    private double buildSize;//房屋计安面积


    /**
     * The one list behind the adapter. The delete button removes from it, the checkbox callbacks
     * toggle its chosen flags, the edit popup writes into it by position and the next-step button
     * reads it.
     */
    private List<ResultOfListOfUserBaseFeesItem.UserBaseFeesItem> feesItemList=new ArrayList<>();
    private FeesItemAdapter feesItemAdapter;
    /**
     * Stays null if initData finds no stored lease JSON; onActivityResult checks for that before
     * adding items.
     */
    private LeaseSingleData mLeaseSingleData;
    private Gson mGson=new Gson();
    /**
     * Dates are kept as full "yyyy-MM-dd HH:mm:ss" strings, and the popup shows only their first
     * 10 characters, the date part.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void initView() {
        // Views must be bound before the listeners below are attached to them.
        ButterKnife.bind(this);
        // initData reads sharedPreferences, which is created here, so initView has to run before
        // initData.
        sharedPreferences=new SharedPrefUtil(this,ProjectConstant_USER_SHARED);//创建数据缓存对象
        code = sharedPreferences.getString(ProjectConstant_CODE,"");
        Service=sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE,"");
        Gateway=sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY,"");
        Conn=sharedPreferences.getPrimitiveString(ProjectConstant_CONN,"");
        name=sharedPreferences.getPrimitiveString(ProjectConstant_NAME,"");
        accesstokens=sharedPreferences.getString(ProjectConstant_ACCESSTOKENS,"");
        devicecode=sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE,"");
        auth=sharedPreferences.getString(ProjectConstant_AUTH,"");
        exitcode=sharedPreferences.getString(ProjectConstant_EXITCODE,"");
        Auth=sharedPreferences.getString(ProjectConstant_AUTH,"");
        tvTitle.setText("设置收费项"
        );//设置布局名称
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The hint dialog explains which fee items produce ledger entries: deposit items one
        // period when the standard is above 0, meter items one period with the latest reading, and
        // other temporary items none.
        tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SetAccountActivity.this).setTitle("提示")
                        .setMessage("1.押金类收费项：计费标准大于0，仅生成1期（1笔）台账；\r\n 2.仪表类收费项：仅生成1期（1笔）台账，带入最新表底；\r\n3.临时性收费项：非仪表且非押金类临时性收费项不生成任何台账。").show();
            }
        });
        // The chooser gets ck and idarea; it hands the picked items back through the "addItem"
        // preference, read in onActivityResult.
        btAddObj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetAccountActivity.this,ChooseAccObjActivity.class);
                intent.putExtra("ck",Ck);
                intent.putExtra("idarea",idarea);

                startActivityForResult(intent,REQUEST_NEW_ITEM);
            }
        });
        btDelObj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing inside a for-each loop would raise. Every checked item is dropped.
                Iterator<ResultOfListOfUserBaseFeesItem.UserBaseFeesItem> iterator=feesItemList.iterator();
                while (iterator.hasNext()){
                    if(iterator.next().isChosen()){
                        iterator.remove();
                    }
                }
                // The adapter is still null if neither the server nor the chooser has filled the
                // list yet.
                if(feesItemAdapter!=null){
                    feesItemAdapter.notifyDataSetChanged();
                }
            }
        });


        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: an empty list is refused first, then any item still
                // flagged needEdit, which "ZN" items carry until they are saved in the edit popup.
                if (feesItemList.size()==0) {
                    BToast.showText(SetAccountActivity.this, "请指定收费项");
                    return;
                }
                for (ResultOfListOfUserBaseFeesItem.UserBaseFeesItem item:feesItemList) {
                    if(item.isNeedEdit()){
                        BToast.showText(SetAccountActivity.this, "请编辑添加的项");
                        return;
                    }
                }
                // Each list item becomes a LeaseSingleObj with the same fields.
                List<LeaseSingleData.LeaseSingleObj> list = new ArrayList<>();
                for (ResultOfListOfUserBaseFeesItem.UserBaseFeesItem item : feesItemList) {
                    LeaseSingleData.LeaseSingleObj temp = new LeaseSingleData.LeaseSingleObj();
                    temp.setBaseprice(item.getBaseprice());//起步单价
                    temp.setBaseunit(item.getBaseunit());//基价单位
                    temp.setTaxratio(item.getTaxratio());//基价税率
                    temp.setPeriod(item.getPeriod());//年预估账期
                    temp.setBasefee(item.getBasefee());//月默划款总额
                    temp.setYearfee(item.getYearfee());//年预估金额
                    temp.setIdchild(item.getIdchild());//次级目录号
                    temp.setObjname(item.getObjname());//科目名称
                    temp.setObjcode(item.getObjcode());//科目代码
                    temp.setMnytype(item.getMnytype());//币种RMB
                    temp.setStudate(item.getStudate());//开始日期
                    temp.setEdudate(item.getEdudate());//终止日期
                    /*新增参数*/
                    temp.setIdremind(PublicUtils.isEmpty(item.getIdremind())?"":item.getIdremind());//计费提醒子项编码
                    temp.setIdexpress(PublicUtils.isEmpty(item.getIdexpress())?"":item.getIdexpress());//计费方式ID(ZL_LEASEITEMEXPRESS)
                    temp.setIdformula(PublicUtils.isEmpty(item.getIdformula())?"":item.getIdformula());//表达式ID(ZL_LEASEITEMFORMULA)
                    temp.setRemindesc(PublicUtils.isEmpty(item.getRemindesc())?"":item.getRemindesc());//计费提醒累积公式
                    list.add(temp);
                }
                // The item list replaces the lease's objectitems, and the whole lease is stored
                // under "leasedata" again.
                mLeaseSingleData.setObjectitems(list);
                String strJson = mGson.toJson(mLeaseSingleData);//转到下一步
                sharedPreferences.putString("leasedata",strJson);
                // The preference is committed before the next activity starts, so the saved lease
                // is in place when it opens.
                sharedPreferences.commit();//把信息提交
                // The confirmation screen gets mapproname from this activity's own intent plus ck;
                // its result is handled under RESULT_NEXT.
                startActivityForResult(new Intent(SetAccountActivity.this, ConfirmInfoActivity.class)
                        .putExtra("mapproname",getIntent().getStringExtra("mapproname"))
                        .putExtra("ck",Ck),RESULT_NEXT);
            }
        });
        //加入单位
        for(int i=0;i<unit.length;i++){
            // Builds one entry per label with channel number equal to the array index, e.g. "元/月"
            // gets 3.
            ChannelBean channelBean=new ChannelBean();
            channelBean.setChannelName(unit[i]);
            channelBean.setChannelNO(i);
            unitList.add(channelBean);
        }
    }

    @Override
    public void initData() {
        // Intent extras come first because the fetch below sends ck.
        Ck = getIntent().getStringExtra("ck");
        type = getIntent().getStringExtra("type");
        idarea = getIntent().getStringExtra("idarea");
        String strJson = sharedPreferences.getString("leasedata",null);
        // Without a stored lease the method shows an error and stops, leaving mLeaseSingleData
        // null and the list empty.
        if(PublicUtils.isEmpty(strJson)){
            BToast.showText(this,"出错，请返回重新设置客户");
            return;
        }
        mLeaseSingleData = mGson.fromJson(strJson,LeaseSingleData.class);
        idhouse = mLeaseSingleData.getIdhouse();
        iduser = mLeaseSingleData.getIdusers();
        buildSize = mLeaseSingleData.getBuildsize();
        // For "ZN" no server items are loaded; the list is built only from the chooser.
        if(!"ZN".equals(type)){//"ZN"真诺
            getAccountListHttp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Converts items returned by the chooser into fee items and appends them to the list.
        if(requestCode==REQUEST_NEW_ITEM&&resultCode==REQUEST_SUCCESS){
            if(mLeaseSingleData==null){
                BToast.showText(this,"出错，请返回重新设置客户");
                return;
            }
            // The chooser's picks arrive as a JSON array of AreaObjItem in the "addItem"
            // preference, not in the result intent.
            String strJson = sharedPreferences.getString("addItem","");
            if(PublicUtils.isEmpty(strJson)){
                BToast.showText(this,"添加失败");
                return;
            }
            ArrayList<ListOfAreaObjBean.AreaObjItem> addItems = mGson.fromJson(strJson,new TypeToken<ArrayList<ListOfAreaObjBean.AreaObjItem>>(){}.getType());
            for (ListOfAreaObjBean.AreaObjItem item:addItems) {
                ResultOfListOfUserBaseFeesItem.UserBaseFeesItem feesItem = new ResultOfListOfUserBaseFeesItem.UserBaseFeesItem();
                feesItem.setObjcode(item.getObjcode());//科目代码
                feesItem.setObjname(item.getObjname());//科目名称
                // Added items get a fixed sub-directory "01", currency RMB, and the lease's start
                // and end dates.
                feesItem.setIdchild("01");//次级目录
                feesItem.setMnytype("RMB");//币种RMB
                feesItem.setBaseprice(item.getBaseprice());//起步单价
                feesItem.setBaseunit(item.getBaseunit());//基价单位
                feesItem.setStudate(mLeaseSingleData.getStdate());//开始日期
                feesItem.setEdudate(mLeaseSingleData.getEndate());//终止日期
                feesItem.setTaxratio(item.getTaxratio());//基价税率

                feesItem.setIdremind(PublicUtils.isEmpty(item.getIdremind())?"":item.getIdremind());//计费提醒子项编ID（ZL_LEASEREMIND）
                feesItem.setIdexpress(PublicUtils.isEmpty(item.getIdexpress())?"":item.getIdexpress());//计费方式ID（ZL_LEASEITEMEXPRESS）
                feesItem.setIdformula(PublicUtils.isEmpty(item.getIdformula())?"":item.getIdformula());//表达式ID（ZL_LEASEITEMFORMULA）
                feesItem.setRemindesc(PublicUtils.isEmpty(item.getRemindesc())?"":item.getRemindesc());//计费提醒累积公式



                // "ZN" items start with needEdit set, which blocks the next step until each one is
                // saved in the edit popup.
                feesItem.setNeedEdit("ZN".equals(type));//真诺类型添加后需编辑
                // A regulated item gets 12 periods, a monthly fee of area times base price and a
                // yearly fee of 12 months. For example, an area of 80 and a price of 2.5 give 200
                // per month and 2400 a year. Other items start with all three set to 0.
                if(item.isRegulate()){//调整
                    feesItem.setPeriod(12);
                    feesItem.setBasefee(buildSize*item.getBaseprice());
                    feesItem.setYearfee(feesItem.getBasefee()*12);
                }else {//不调整
                    feesItem.setPeriod(0);
                    feesItem.setBasefee(0);
                    feesItem.setYearfee(0);
                }
                feesItemList.add(feesItem);
                // The adapter is created on the first add and reused afterwards; data is set and
                // the adapter attached again for every added item.
                if(feesItemAdapter!=null){
                    feesItemAdapter.setData(feesItemList);
                    feesItemAdapter.notifyDataSetChanged();
                    lvObjs.setAdapter(feesItemAdapter);
                }else {
                    feesItemAdapter = new FeesItemAdapter(this);
                    feesItemAdapter.setData(feesItemList);
                    feesItemAdapter.notifyDataSetChanged();
                    lvObjs.setAdapter(feesItemAdapter);
                    // The checkbox callback is installed only when the adapter is created here or
                    // in the network response. Each click flips the chosen flag of the item at
                    // that row and mirrors it on the box, and the delete button later acts on
                    // those flags.
                    feesItemAdapter.setSetItemCallBack(new FeesItemAdapter.SetItemCallBack() {
                        @Override
                        public void setCallBack(final int position, final CheckBox cbFeesCho, TextView tvObjName, TextView tvObjCode) {
                            cbFeesCho.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean isChosen = feesItemList.get(position).isChosen();
                                    cbFeesCho.setChecked(!isChosen);
                                    feesItemList.get(position).setChosen(!isChosen);
                                }
                            });

                        }
                    });
                }
            }
            // Row clicks open the edit popup for that row's position in feesItemList.
            lvObjs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showItemEditPop(position);
                }
            });
            if("ZN".equals(type)){
                BToast.showText(this,"请注意设置添加项参数");
            }
            // The preference is cleared so a later chooser result cannot add the same items again.
            sharedPreferences.remove("addItem");
        }
        // The confirmation screen reported success, so this screen passes REQUEST_SUCCESS back to
        // its own caller and closes.
        if(requestCode==RESULT_NEXT&&resultCode==REQUEST_SUCCESS){
            setResult(REQUEST_SUCCESS);
            finish();
        }
    }

    /**
     * 编辑项弹出框
     */
    private void showItemEditPop(final int position){
        // Inflates the edit layout and shows the fields of the item at position; nothing is
        // written to the item until the save button is pressed.
        View view = View.inflate(this, R.layout.fee_item_edit,null);//传入一个view,用于获取相应的控件
        int popHeight=PublicUtils.dp2px(this,EDIT_ITEM_HEIGHT);//获取相应的长和宽转化高度
        WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // Width is 80% of the full screen width, e.g. 1080 px gives 864 px.
        int popWidth= (int) (point.x*0.8);
        Log.d(TAG,popHeight+","+popWidth);
        final PopupWindow popupWindow = new PopupWindow(view,
                popWidth,
                popHeight);                         //需要一个view，直接传进来
        popupWindow.setOutsideTouchable(true);//设置弹窗是否显示在焦点之外的地方
        // The window is dimmed to 0.4 while the popup is open; the dismiss listener restores full
        // brightness.
        PublicUtils.attributes(SetAccountActivity.this,0.4f);                                               //使背景变暗，立即执行


        popupWindow.setFocusable(true);//设置弹框获得焦点
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//设置关闭事件
            @Override
            public void onDismiss() {
                PublicUtils.attributes(SetAccountActivity.this
                        ,1.0f);//恢复背景亮度
                // Runs on every dismissal, both after a save and after an outside touch, so the
                // list shows any saved values.
                feesItemAdapter.notifyDataSetChanged();

            }
        });
        TextView tvFeeName= (TextView) view.findViewById(R.id.tv_fee_name);//收费项名称
        final EditText etFeePrice= (EditText) view.findViewById(R.id.et_fee_price);//价格
        final EditText etFeeUnit= (EditText) view.findViewById(R.id.et_fee_unit);//单位
        ImageView imageView= (ImageView) view.findViewById(R.id.iv_unit_choose);//图片
        final EditText etFeeRatio= (EditText) view.findViewById(R.id.et_fee_ratio);//税率
        final EditText etFeePeriod= (EditText) view.findViewById(R.id.et_fee_period);//预估期数
        final EditText etFeeBase= (EditText) view.findViewById(R.id.et_fee_base);//期均金额
        final EditText etFeeYear= (EditText) view.findViewById(R.id.et_fee_year);//全年预估押金
        final TextView tvFeeStuDate= (TextView) view.findViewById(R.id.tv_fee_stu_date);//开始日期
        final TextView tvFeeEduDate= (TextView) view.findViewById(R.id.tv_fee_edu_date);//结束日期
        // Pending start and end date strings. The date pickers change these and the save button
        // copies them into the item; dismissing without saving discards them.
        final String[] dateCho= new String[]{feesItemList.get(position).getStudate(),feesItemList.get(position).getEdudate()};
        final Button btEdit= (Button) view.findViewById(R.id.bt_do_edit);
        // The name is shown as objname followed by idchild in brackets.
        tvFeeName.setText(feesItemList.get(position).getObjname()+"["+feesItemList.get(position).getIdchild()+"]");
        etFeePrice.setText(MaterialsDoubleToStringUtil.doubleToString(feesItemList.get(position).getBaseprice()));
        etFeeUnit.setText(feesItemList.get(position).getBaseunit());
        etFeeRatio.setText(feesItemList.get(position).getTaxratio()+"");
        etFeePeriod.setText(feesItemList.get(position).getPeriod()+"");
        etFeeBase.setText(MaterialsDoubleToStringUtil.doubleToString(feesItemList.get(position).getBasefee()));
        etFeeYear.setText(MaterialsDoubleToStringUtil.doubleToString(feesItemList.get(position).getYearfee()));
        // substring(0,10) expects the stored dates to hold at least the 10-character date part.
        tvFeeStuDate.setText(feesItemList.get(position).getStudate().substring(0,10));
        tvFeeEduDate.setText(feesItemList.get(position).getEdudate().substring(0,10));
        // The unit can be typed or picked; the picker hides the keyboard, lists unitList in a 240
        // dp popup and writes the picked label into the unit field.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etFeeUnit.getWindowToken(), 0); //强制隐藏键盘

                View view = View.inflate(SetAccountActivity.this, R.layout.popup_cks,null);//view传入一个空间，用于获取相应的控件
                int chListHeight=PublicUtils.dp2px(SetAccountActivity.this,240);//获取相应的长和宽转化高度

                final PopupWindow pop = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT,
                        chListHeight);
                pop.setOutsideTouchable(true);//设置弹窗是否显示在焦点之外的地方
                pop.setFocusable(true);//设置弹框获得焦点

                ListView listView= (ListView) view.findViewById(R.id.orgsper_lv);
                ChannelAdapter channelAdapter= new ChannelAdapter(SetAccountActivity.this);
                channelAdapter.setChList(unitList);
                channelAdapter.notifyDataSetChanged();
                listView.setAdapter(channelAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        ChannelBean channelBean=unitList.get(position);
                        etFeeUnit.setText(channelBean.getChannelName());
                        pop.dismiss();
                    }
                });
                // The popup gets a background drawable and is shown centred, offset 80 px
                // downward.
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.showAtLocation(view, Gravity.CENTER, 0,80);
            }
        });
        // Caps the tax ratio at 1: a parsed value above 1 is replaced by "1", so "1.5" becomes
        // "1". Empty text and a lone "." are skipped because parseDouble cannot read them.
        etFeeRatio.addTextChangedListener(new TextWatcher() {//监听输入
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if(PublicUtils.isEmpty(str))return;
                if(".".equals(str))return;
                if(Double.parseDouble(str)>1){
                    s.replace(0,s.length(),"1");
                }
            }
        });
        tvFeeStuDate.setOnClickListener(new View.OnClickListener() {//开始日期
            @Override
            public void onClick(View v) {
                try {
                    // The picker opens on the item's stored start date, not on a pending one in
                    // dateCho.
                    Date date =sdf.parse(feesItemList.get(position).getStudate());
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    new DatePickerDialog(SetAccountActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            // A chosen start date is set to 00:00:00.
                            c.set(year,month,dayOfMonth,0,0,0);
                            tvFeeStuDate.setText(sdf.format(c.getTime()).substring(0,10));
                            dateCho[0] = sdf.format(c.getTime());
                            try {
                                long timeEdu = sdf.parse(dateCho[1]).getTime();
                                long timeCho = c.getTimeInMillis();
                                // If the end is less than 30 days after the new start, the end
                                // moves to one calendar month after the start, keeping the
                                // 00:00:00 time.
                                if((timeEdu-timeCho)<MONTH_MILLISECONDS){
                                    c.add(Calendar.MONTH,1);
                                    dateCho[1] = sdf.format(c.getTime());
                                    tvFeeEduDate.setText(dateCho[1].substring(0,10));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvFeeEduDate.setOnClickListener(new View.OnClickListener() {//终止日期
            @Override
            public void onClick(View v) {
                try {
                    // The picker opens on the item's stored end date.
                    Date date =sdf.parse(feesItemList.get(position).getEdudate());
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    new DatePickerDialog(SetAccountActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            // A chosen end date is set to 23:59:59 so the whole last day is
                            // covered.
                            c.set(year,month,dayOfMonth,23,59,59);
                            tvFeeEduDate.setText(sdf.format(c.getTime()).substring(0,10));
                            dateCho[1] = sdf.format(c.getTime());
                            try {
                                Date dataStu =sdf.parse(dateCho[0]);
                                long timeStu = dataStu.getTime();
                                long timeCho = c.getTimeInMillis();
                                // If the new end is less than 30 days after the pending start, the
                                // start moves to one calendar month before the end, keeping the
                                // 23:59:59 time.
                                if((timeCho-timeStu)<MONTH_MILLISECONDS){
                                    c.add(Calendar.MONTH,-1);
                                    dateCho[0] = sdf.format(c.getTime());
                                    tvFeeStuDate.setText(dateCho[0].substring(0,10));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Cuts the price to two decimals. For "3.14159" the dot is at index 1 and 7 - 1 = 6 > 3,
        // so the text becomes substring(0, 4), "3.14".
        etFeePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {


                String str = s.toString().trim();
                if(PublicUtils.isEmpty(str)){
                    return;
                }
                if(str.contains(".")&&(str.length()-str.indexOf("."))>3){
                    str = str.substring(0,str.indexOf(".")+2+1);
                    // replace fires this watcher again; the shortened text then passes the check,
                    // so it stops after one extra call.
                    s.replace(0,s.length(),str);

                }
            }
        });
        // A period change recomputes the yearly amount as period times the per-period amount,
        // counting an empty or "." base as 0; period 12 with base 200 gives 2400.
        etFeePeriod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if(PublicUtils.isEmpty(str))return;
                int period = Integer.parseInt(str);
                String strBase = etFeeBase.getText().toString().trim();
                if(PublicUtils.isEmpty(strBase)||".".equals(strBase))strBase="0";
                double money =period*Double.parseDouble(strBase);
                etFeeYear.setText(MaterialsDoubleToStringUtil.doubleToString(money));
            }
        });
        // Cuts the per-period amount to two decimals, then sets the yearly amount to it times the
        // period, with an empty period counted as 0.
        etFeeBase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if(PublicUtils.isEmpty(str))return;
                if(str.contains(".")&&(str.length()-str.indexOf("."))>3){
                    str = str.substring(0,str.indexOf(".")+2+1);
                    s.replace(0,s.length(),str);

                }
                // A lone "." is read as 0 so parseDouble does not fail while the user is still
                // typing.
                if(".".equals(str))str="0";
                double money =Double.parseDouble(str);
                String strNum = etFeePeriod.getText().toString().trim();
                if(PublicUtils.isEmpty(strNum))strNum="0";
                int period = Integer.parseInt(strNum);
                money*=period;
                // Setting the yearly field fires its own watcher, which only trims decimals.
                etFeeYear.setText(MaterialsDoubleToStringUtil.doubleToString(money));
            }
        });
        // The yearly amount is only cut to two decimals; editing it does not change the period or
        // the per-period amount.
        etFeeYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) return;
                if (str.contains(".") && (str.length() - str.indexOf(".")) > 3) {
                    str = str.substring(0, str.indexOf(".") + 2 + 1);
                    s.replace(0, s.length(), str);
                }
            }

        });
        // Saves the popup into the item. The price is required; the unit is replaced only when not
        // empty; an empty ratio or period becomes 0; an empty or "." base or yearly amount becomes
        // 0.
        btEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPrice = etFeePrice.getText().toString().trim();
                if(PublicUtils.isEmpty(strPrice)){
                    BToast.showText(SetAccountActivity.this,"请输入单价");
                    return;
                }
                if(".".equals(strPrice))strPrice="0";
                double price=Double.parseDouble(strPrice);
                feesItemList.get(position).setBaseprice(price);
                String strUnit=etFeeUnit.getText().toString().trim();
                if(!PublicUtils.isEmpty(strUnit)){
                    feesItemList.get(position).setBaseunit(strUnit);
                }
                String strRatio = etFeeRatio.getText().toString().trim();
                Log.d(TAG,"strratio"+strRatio);
                if(PublicUtils.isEmpty(strRatio)){
                    feesItemList.get(position).setTaxratio(0);
                }else {
                    double ratio=Double.parseDouble(strRatio);
                    feesItemList.get(position).setTaxratio(ratio);
                }
                String strPeriod = etFeePeriod.getText().toString().trim();
                if(!PublicUtils.isEmpty(strPeriod)){
                    int period=Integer.parseInt(strPeriod);
                    feesItemList.get(position).setPeriod(period);
                }else {
                    feesItemList.get(position).setPeriod(0);
                }
                String strBase = etFeeBase.getText().toString().trim();
                if(PublicUtils.isEmpty(strBase)||".".equals(strBase))strBase="0";
                double baseAmount=Double.parseDouble(strBase);
                feesItemList.get(position).setBasefee(baseAmount);
                String strYear = etFeeYear.getText().toString().trim();
                if(PublicUtils.isEmpty(strYear)||".".equals(strYear))strYear="0";
                double yearAmount=Double.parseDouble(strYear);
                feesItemList.get(position).setYearfee(yearAmount);

                // The pending dates are copied, and clearing needEdit lets the next-step check
                // pass for this item.
                feesItemList.get(position).setStudate(dateCho[0]);
                feesItemList.get(position).setEdudate(dateCho[1]);
                feesItemList.get(position).setNeedEdit(false);
                // Dismissal triggers the dismiss listener, which restores brightness and refreshes
                // the list.
                popupWindow.dismiss();
            }
        });

        // The popup background is set, then the popup is shown centred over the window.
        Drawable popupmeaudrawable=getDrawable(R.drawable.kinput_yi_bt_shape);
        popupWindow.setBackgroundDrawable(popupmeaudrawable);//设置popupwindow背景
        popupWindow.showAtLocation(view, Gravity.CENTER,0,0);//显示
    }

    /**
     * 请求网络数据---GetUserBaseFeesByUser
     */
    private void getAccountListHttp(){
        // Without a network the request is not sent and the list stays as it is.
        if(!NetUtils.isNetworkConnected(SetAccountActivity.this)){//判断网络
            BToast.showText(SetAccountActivity.this,getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();//得到Ok的对象
        FormBody.Builder formBody=new FormBody.Builder();//参数
        // conn is sent both as conn and as platform, and again in the URL query string.
        formBody.add("conn",Conn).add("platform",Conn);
        formBody.add("ck",Ck);
        formBody.add("UserCode",code);
        formBody.add("devicecode",devicecode);
        formBody.add("accesstokens",accesstokens);
        formBody.add("idhouse",idhouse);
        formBody.add("idusers",iduser);//服务器参数
        FormBody upBody=formBody.build();//把参数放进去
        // The URL is the protocol, service, gateway and method name joined with the slash value
        // from the database.
        Request request=new Request.Builder().url(Http+Service+Slash+Gateway+Slash+GetUserBaseFeesByUser+"?conn="+Conn).post(upBody).build();//实例化请求类
        Call call = okHttpClient.newCall(request);//返回call
        // enqueue runs the request off the main thread, so every toast and list change in the
        // callbacks is posted back with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A failed call prints the stack trace and shows a failure message; the list
                // stays empty.
                e.printStackTrace();
                SetAccountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(SetAccountActivity.this,"获取收费项列表失败");
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String resultString;
                if(response==null){
                    SetAccountActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetAccountActivity.this,"获取收费项列表失败");
                        }
                    });

                    return;
                }else {
                    // The body is read once into a string; the parse below uses that string.
                    resultString=response.body().string();
                }
                Log.d(TAG,"获取收费项列表失败"+resultString);
                // An empty body is treated as a failure before any parse is attempted.
                if(PublicUtils.isEmpty(resultString)){
                    SetAccountActivity. this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetAccountActivity.this,"获取收费项列表失败");
                        }
                    });
                    return;
                }
                ResultOfListOfUserBaseFeesItem parsed;
                try {
                    parsed=mGson.fromJson(resultString,ResultOfListOfUserBaseFeesItem.class);//取出数据
                } catch (JsonParseException e) {
                    // JSON that cannot be parsed is handled like a missing result and falls to the
                    // else branch below.
                    parsed=null;
                }
                final ResultOfListOfUserBaseFeesItem resultList=parsed;
                if(resultList!=null){
                    // Only a result with both code and wsCode equal to 1 counts as success;
                    // anything else shows the server's msg.
                    if(!(resultList.getCode()==1&&resultList.getWsCode()==1)){
                        SetAccountActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(SetAccountActivity.this,"获取收费项列表失败"+resultList.getMsg());
                            }
                        });
                        return;
                    }
                    // Server items are appended to the current list. The date loop below then
                    // overwrites start and end on every item in the list with the lease period,
                    // including items added earlier. The list is changed on the UI thread only.
                    SetAccountActivity. this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            feesItemList.addAll(resultList.getData());
                            // The check runs after addAll, so it fails only when the server
                            // returned no items and the list was already empty.
                            if(feesItemList.size()<=0){
                                BToast.showText(SetAccountActivity.this,"获取收费项列表失败"+resultList.getMsg());
                                return;
                            }
                            for (ResultOfListOfUserBaseFeesItem.UserBaseFeesItem item:feesItemList) {
                                item.setStudate(mLeaseSingleData.getStdate());
                                item.setEdudate(mLeaseSingleData.getEndate());
                            }
                            // A chooser result may already have created the adapter; it is reused,
                            // and the checkbox callback and row click listener are installed
                            // again.
                            if(feesItemAdapter == null){
                                feesItemAdapter = new FeesItemAdapter(SetAccountActivity.this);
                            }
                            feesItemAdapter.setData(feesItemList);
                            feesItemAdapter.notifyDataSetChanged();
                            lvObjs.setAdapter(feesItemAdapter);
                            feesItemAdapter.setSetItemCallBack(new FeesItemAdapter.SetItemCallBack() {
                                @Override
                                public void setCallBack(final int position, final CheckBox cbFeesCho, TextView tvObjName, TextView tvObjCode) {
                                    cbFeesCho.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           boolean isChosen = feesItemList.get(position).isChosen();
                                           cbFeesCho.setChecked(!isChosen);
                                           feesItemList.get(position).setChosen(!isChosen);
                                       }
                                   });

                                }
                            });
                            lvObjs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    showItemEditPop(position);
                                }
                            });
                        }
                    });
                }else {
                    SetAccountActivity. this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetAccountActivity.this,"获取收费项列表失败");
                        }
                    });
                }

            }
        });
    }

    @Override
    public int initLayout() {
        // Layout inflated for this screen, supplied to BaseActivity through this override.
        return R.layout.activity_set_account;
    }

}
