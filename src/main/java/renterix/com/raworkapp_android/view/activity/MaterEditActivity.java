/*
 * Lets the user edit a list of order materials, each with a quantity, a material unit price and a
 * service unit price, while keeping a grand total on screen, and then hands the list back to the
 * calling screen as JSON. The list, hostList, arrives as JSON in the "finalQuotation" extra and is
 * shared with MaterEdAdapter. It is changed in place by adapter callbacks, by results from
 * AddMaterialWlActivity, and by two popups. The popups pass their results by calling
 * onActivityResult themselves, with request/result pairs 100/20 and 100/21. After each merge the
 * adapter is rebuilt over the same list, its listeners are attached again, and the total is
 * recomputed as the sum of how × (cprice + sprice). Confirming runs addMaterialToOrderHttp, which
 * refuses to return while any item's combined unit price is below 0.01.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.CusMerItemAdapter;
import renterix.com.raworkapp_android.model.adapter.MaterEdAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 物料编辑
 */

public class MaterEditActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.activity_mater_edit)
    RelativeLayout activityMaterEdit;
    @BindView(R.id.recy_view)
    RecyclerView recyView;
    /**
     * Holds the grand total, shown with a currency sign in front and a unit character after it,
     * using getDoubleString for the number.
     */
    @BindView(R.id.sum)
    TextView priceTotalCount;
    @BindView(R.id.bt_ivba)
    Button btIvba;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    /**
     * Shown in place of recyView whenever hostList becomes empty, and hidden again once it has
     * rows.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout Linnodata;
    @BindView(R.id.linprogrs)
    LinearLayout llPross;
    /**
     * Opens AddMaterialWlActivity through onViewClicked, which expects the result pair
     * REQUEST_CODE_ADD_MATER/RESULT_MATER_BACK.
     */
    @BindView(R.id.bt_add_material_activity)
    Button btAddMaterialActivity;


    /**
     * The list most recently decoded from a result extra, either from the add-material screen or
     * from the temporary-material popup. It is read and written only inside onActivityResult.
     */
    private List<MaterialsBean.MerchandiseBean> merchandise;
    /**
     * The edited line items. The same list object is passed to every MaterEdAdapter built here, so
     * removals and quantity changes made in this class show up after the next notifyDataSetChanged
     * or adapter swap.
     */
    private List<MaterialsBean.MerchandiseBean> hostList;
    private MaterEdAdapter materEdAdapter;
    private int REQUEST_CODE_SCAN = 111;
    private String listck;
    private String orderno;
    private String servtype;
    /**
     * Request 1000 with result 4 comes from AddMaterialWlActivity. Its "result" extra holds a JSON
     * list, and only the first entry is merged.
     */
    private int REQUEST_CODE_ADD_MATER = 1000;
    private int RESULT_MATER_BACK = 4;
    /**
     * Request 100 is used only by the two popups in this class. Result 20 carries a single edited
     * bean from popMeater, and result 21 carries the temporary-material list from popCusMtrl.
     */
    private int REQUEST_CODE_MEETING_PRICE = 100;
    private int RESULT_PRICE_BACK = 20;
    private int RESULT_CUR_LIST_BACK = 21;
    /**
     * Session values read from the "user" preferences in initView. Each read passes null as the
     * fallback when the key is absent.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    private SharedPrefUtil sps;
    /**
     * The popup height in dp, converted to pixels for the PopupWindow. The raw number is also used
     * as the vertical offset in showAtLocation.
     */
    final int POPUP_HEIGHT = 360; // dp
    /**
     * Caps the quantity typed or stepped in the price popup, and is also passed to each adapter
     * through setGoodStorage.
     */
    final int MAX_MERCHANDISE_NUM = 99999; // 商品总数上限
    /**
     * The largest unit price allowed in either price field of the popup. A larger entry is
     * replaced by this value.
     */
    final double MAX_MERCHANDISE_PRICE = 99999.99 ; // 单价上限
    /**
     * The preference file name and keys used to read the session values in initView.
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
    //定义Http
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    /**
     * Like Http, these values are looked up by key when the activity object is constructed, before
     * initView runs.
     */
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AddSevrMaterials = DBManagerSingletonUtil.getDBManager().qurey("AddSevrMaterials");

    /**
     * The grand total kept for the list. It is reset and summed again after each merge in
     * onActivityResult, while the adapter callbacks compute their own local total instead.
     */
    private double totalCount = 0;

    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Decodes the incoming list extras and encodes the popup results that are passed back into
     * onActivityResult.
     */
    private Gson mGson = new Gson();

    /**
     * Binds the views, reads the extras and session values, decodes the starting list, shows the
     * first total, and wires the adapter and buttons. Example: a single item with how 2, cprice
     * 10.5 and sprice 3 gives 2×10.5 + 2×3 = 27, which displays as "27".
     */
    @Override
    public void initView() {
        // Must run before any of the @BindView fields are used. It also installs the @OnClick
        // handler on three views, two of which are given new listeners further down.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.material_editor));
        // listck and servtype are forwarded unchanged when AddMaterialWlActivity is opened.
        listck = getIntent().getStringExtra("listck");
        orderno = getIntent().getStringExtra("orderno");
        servtype = getIntent().getStringExtra("servtype");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);              //登录人
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);  //服务器
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);  //网关
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);       //端口
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);       //获取用户名
        Auth = sps.getString(ProjectConstant_AUTH, null);              //内部token
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);  //外部token
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);
        String finalQuotation = getIntent().getStringExtra("finalQuotation");
        // A missing or empty extra starts an empty list, so the loops and the adapter always
        // receive a non-null list.
        if (!PublicUtils.isEmpty(finalQuotation)) {
            hostList = mGson.fromJson(finalQuotation, new TypeToken<List<MaterialsBean.MerchandiseBean>>() {
            }.getType());
        } else {
            hostList = new ArrayList<>();
        }
        for (int i = 0; i < hostList.size(); i++) {
            // Line total = how × cprice + how × sprice, added up over every row.
            totalCount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();
        }

        // A plain list: a staggered grid keeps the rows of an adapter replaced below in its span
        // and lays the new rows out after them, off the list.
        recyView.setLayoutManager(new LinearLayoutManager(MaterEditActivity.this));


        materEdAdapter = new MaterEdAdapter(MaterEditActivity.this, hostList);
        // Gives the adapter the same quantity cap that the popup enforces.
        materEdAdapter.setGoodStorage(MAX_MERCHANDISE_NUM);
        recyView.setAdapter(materEdAdapter);

        priceTotalCount.setText("￥" + getDoubleString(totalCount) + "元");

        // amount is the row's new quantity. An amount of zero or less removes every row that
        // matches the tapped item, while a positive amount overwrites the quantity on matching
        // rows. In both cases the total is rebuilt in the same pass.
        materEdAdapter.setOnItemClickListener(new MaterEdAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position, int amount, ViewGroup viewGroup) {
                double totalcount = 0;
                // The tapped bean is taken before the loop, because removing rows shifts positions
                // and position would then point elsewhere.
                MaterialsBean.MerchandiseBean merchandiseBean = hostList.get(position);
                if (amount <= 0) {
                    //数量减
                    for (int i = 0; i < hostList.size(); i++) {
                        // A tapped item with neither idmerc nor idservice counts as a temporary
                        // material, and matches only rows with the same name that also have both
                        // ids empty. Any other item matches rows whose idmerc and idservice are
                        // both equal. Example: tapping {name "X", ids ""} removes only the id-less
                        // rows named "X".
                        if ((PublicUtils.isEmpty(merchandiseBean.getIdmerc()) && PublicUtils.isEmpty(merchandiseBean.getIdservice())) ? hostList.get(i).getName().equals(merchandiseBean.getName())
                                && PublicUtils.isEmpty(hostList.get(i).getIdservice()) && PublicUtils.isEmpty(hostList.get(i).getIdmerc()) : hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc())
                                && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                            hostList.remove(i);
                            // Stepping i back makes the next pass look at the same index, which
                            // now holds the element that followed the removed one. The continue
                            // keeps the removed row out of the total.
                            i--;
                            continue;
                        }
                        totalcount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();
                    }
                    priceTotalCount.setText("￥" + getDoubleString(totalcount) + "元");
                    Log.e(TAG, "--------------position---" + position);

                } else {//数量加
                    for (int i = 0; i < hostList.size(); i++) {
                        // In this branch the test for missing ids looks at each row rather than at
                        // the tapped item. The matching rows are the same ones as in the removal
                        // branch.
                        if (PublicUtils.isEmpty(hostList.get(i).getIdmerc()) && PublicUtils.isEmpty(hostList.get(i).getIdservice()) ?
                                hostList.get(i).getName().equals(merchandiseBean.getName()) && PublicUtils.isEmpty(merchandiseBean.getIdservice()) && PublicUtils.isEmpty(merchandiseBean.getIdmerc()) :
                                hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc()) && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {

                            // The quantity is replaced, not added to. An amount of 5 on a row with
                            // how 3 leaves how 5.
                            hostList.get(i).setHow(amount);
                        }

                        totalcount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();

                    }
                    priceTotalCount.setText("￥" + getDoubleString(totalcount) + "元");
                }

                // Setting the adapter again, together with notifyDataSetChanged, redraws every row
                // after the list may have shrunk.
                recyView.setAdapter(materEdAdapter);
                materEdAdapter.notifyDataSetChanged();
                // Swaps between the empty-state layout and the list, depending on whether any row
                // is left.
                if (hostList.size() == 0) {
                    Linnodata.setVisibility(View.VISIBLE);
                    recyView.setVisibility(View.GONE);
                } else {
                    Linnodata.setVisibility(View.GONE);
                    recyView.setVisibility(View.VISIBLE);
                }
            }
        });

        materEdAdapter.setOnItemInfoClickListener(new MaterEdAdapter.ItemClickListenerInfo() {
            @Override
            public void onItemInfoClick(int position, MaterialsBean.MerchandiseBean bean) {
                // Opens the price popup on the row's bean. The popup's confirm button writes the
                // new values into that bean before passing a JSON copy back.
                popMeater(bean);
            }
        });


        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("临时物料");
        // Opens the temporary-material popup, whose result is merged under the result code
        // RESULT_CUR_LIST_BACK.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCusMtrl();
            }
        });

        // Closes without calling setResult, so the caller receives the platform default
        // RESULT_CANCELED and no data.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Replaces the click listener that ButterKnife set on this button during bind, so
        // confirming runs through here and validates hostList.
        btIvba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMaterialToOrderHttp(hostList);

            }
        });
    }


    /**
     * 面议价格修改数量
     *
     * @param merchandiseBean
     */
    private void popMeater(final MaterialsBean.MerchandiseBean merchandiseBean) {

        // Shows a modal popup for one item where the quantity, material unit price and service
        // unit price can be edited, with subtotals updated as the user types. Confirming writes
        // the values into the given bean, sends a JSON copy to onActivityResult as 100/20, and
        // closes the popup.
        View meeting_price = View.inflate(MaterEditActivity.this, R.layout.activity_meeting_price, null);
        int pophight = PublicUtils.dp2px(MaterEditActivity.this, POPUP_HEIGHT);
        final PopupWindow popupWindow = new PopupWindow(meeting_price, WindowManager.LayoutParams.WRAP_CONTENT, pophight);
        popupWindow.setOutsideTouchable(false);
        // Dims the activity window to 0.4 while the popup is open. The dismiss listener restores
        // 1.0, so every way of closing the popup, including confirm and cancel, brings the
        // brightness back.
        PublicUtils.attributes(MaterEditActivity.this, 0.4f);
        // Focusable so that the EditTexts inside the popup can take keyboard input, while taps
        // outside it are not allowed to close it.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                PublicUtils.attributes(MaterEditActivity.this, 1.0f);
            }
        });
        Button back = meeting_price.findViewById(R.id.back);
        Button bt_cancel_edit = meeting_price.findViewById(R.id.bt_cancel_edit);
        final EditText merchandiseNum = meeting_price.findViewById(R.id.merchandise_num);
        final EditText merchandisePrice = meeting_price.findViewById(R.id.merchandise_price);
        final TextView merchandiseTotal = meeting_price.findViewById(R.id.merchandise_total);
        final EditText servePrice = meeting_price.findViewById(R.id.serve_price);
        final TextView serveTotal = meeting_price.findViewById(R.id.serve_total);
        final TextView feeTotal = meeting_price.findViewById(R.id.fee_total);
        TextView tPriceLL = meeting_price.findViewById(R.id.tv_title);
        TextView tvAdd = meeting_price.findViewById(R.id.tv_add);
        TextView tvSub = meeting_price.findViewById(R.id.tv_sub);
        final EditText merchandiseName = meeting_price.findViewById(R.id.tv_merchandise_name);
        merchandiseName.setText(merchandiseBean.getName());
        // The item name is shown read-only, because the name is one of the keys used to match rows
        // when the result is merged.
        merchandiseName.setEnabled(false);
        merchandiseName.setFocusable(false);
        // The quantity is cut to an int both for display and for the starting totals. A how of 2.7
        // with cprice 10 shows 2 and a material subtotal of 20.
        int hownum = (int) merchandiseBean.getHow();
        merchandiseNum.setText("" + hownum);
        merchandisePrice.setText(getDoubleString(merchandiseBean.getCprice()));
        merchandiseTotal.setText(getDoubleString((merchandiseBean.getCprice()) * hownum));
        servePrice.setText(getDoubleString(merchandiseBean.getSprice()));
        serveTotal.setText(getDoubleString(merchandiseBean.getSprice() * hownum));
        // The fee total is hownum × (cprice + sprice). For example, 2 × (10 + 3) shows 26.
        feeTotal.setText("￥" + getDoubleString(hownum * (merchandiseBean.getCprice() + merchandiseBean.getSprice()))
                + "元");
        tPriceLL.setText("面议价格");
        merchandiseNum.setHint("最大" + MAX_MERCHANDISE_NUM);

        merchandiseNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fills empty price fields with "0" before the quantity changes, so that the
                // Double.valueOf calls in afterTextChanged never receive an empty string.
                if (PublicUtils.isEmpty(merchandisePrice.getText().toString().trim())) {
                    merchandisePrice.setText("0");
                }
                if (PublicUtils.isEmpty(servePrice.getText().toString().trim())) {
                    servePrice.setText("0");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty quantity leaves the subtotals as they were until a number is typed.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Double.valueOf(merchandiseNum.getText().toString().trim()) > MAX_MERCHANDISE_NUM) {
                        BToast.showText(MaterEditActivity.this, "数量最多" + MAX_MERCHANDISE_NUM);
                        // Clearing the text fires this watcher again with an empty value, and the
                        // emptiness check above then stops that second pass.
                        s.clear();
                    } else {

                        // Example: quantity 3, material price 12.5 and service price 2 give
                        // subtotals 37.5 and 6, and a fee total of 43.5.
                        double priceTotal = Double.valueOf(merchandiseNum.getText().toString().trim()) * Double.valueOf(merchandisePrice.getText().toString().trim());
                        double countTotal = Double.valueOf(merchandiseNum.getText().toString().trim()) * Double.valueOf(servePrice.getText().toString().trim());
                        merchandiseTotal.setText(getDoubleString(priceTotal));
                        serveTotal.setText(getDoubleString(countTotal));

                        feeTotal.setText("￥"
                                + getDoubleString(priceTotal + countTotal) + "元");
                    }
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品数量
                int MerchandiseNum = (int) parseOrZero(merchandiseNum.getText().toString().trim());

                // parseOrZero treats an empty field as 0, so the plus button on an empty field
                // shows 1. At the cap, the step is refused with a toast.
                if (MerchandiseNum >= MAX_MERCHANDISE_NUM) {
                    BToast.showText(MaterEditActivity.this, "数量不超过" + MAX_MERCHANDISE_NUM);
                    return;
                }
                MerchandiseNum = MerchandiseNum + 1;
                // setText fires the quantity watcher, which recomputes all three totals.
                merchandiseNum.setText("" + MerchandiseNum);

            }
        });

        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int MerchandiseNum = (int) parseOrZero(merchandiseNum.getText().toString().trim());
                // Stops the minus button at 0, so the quantity can never become negative through
                // this button.
                if (MerchandiseNum <= 0) {
                    BToast.showText(MaterEditActivity.this, "数量不能为负");
                    return;
                }
                MerchandiseNum = MerchandiseNum - 1;
                merchandiseNum.setText("" + MerchandiseNum);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are set to "0" so that the parses below succeed. The subtotal
                // TextViews hold getDoubleString output, which uses '.' as the decimal point and
                // so parses with Double.valueOf.
                if (PublicUtils.isEmpty(merchandiseNum.getText().toString())) {
                    merchandiseNum.setText("0");
                }
                if (PublicUtils.isEmpty(merchandisePrice.getText().toString())) {
                    merchandisePrice.setText("0");
                }
                if (PublicUtils.isEmpty(servePrice.getText().toString())) {
                    servePrice.setText("0");
                }
                // The new values are written into the bean before the price check below. A
                // rejected confirm leaves those values on the bean, but nothing is sent and the
                // popup stays open.
                merchandiseBean.setHow(Double.valueOf(merchandiseNum.getText().toString().trim()));
                merchandiseBean.setCprice(Double.valueOf(merchandisePrice.getText().toString().trim()));
                merchandiseBean.setCostprice(Double.valueOf(merchandiseTotal.getText().toString().trim()));
                merchandiseBean.setSprice(Double.valueOf(servePrice.getText().toString().trim()));
                merchandiseBean.setServprice(Double.valueOf(serveTotal.getText().toString().trim()));
                // Rejects an item whose material and service unit prices add up to less than 0.01,
                // for example when both are 0.
                if ((merchandiseBean.getCprice() + merchandiseBean.getSprice()) < 0.01) {
                    BToast.showText(MaterEditActivity.this, "总价不能为0");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("merchandiseBean", mGson.toJson(merchandiseBean));
                // Passes the result into the same merge code that handles returns from other
                // screens. A quantity that truncates to 0 there removes the item.
                onActivityResult(REQUEST_CODE_MEETING_PRICE, RESULT_PRICE_BACK, intent);
                popupWindow.dismiss();

            }
        });

        bt_cancel_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        // For an item that is not personally priced and has a start price above 0, both price
        // fields are locked, so only the quantity can change. Items created in popCusMtrl are
        // personally priced and stay editable.
        if (!(merchandiseBean.isPersonally()) && merchandiseBean.getStartprice() > 0) {
            tPriceLL.setText("价格明细");
            merchandisePrice.setTextColor(getResources().getColor(R.color.text_default));
            merchandisePrice.setFocusable(false);
            merchandisePrice.setEnabled(false);
            merchandisePrice.setBackground(getDrawable(R.color.transparent));
            servePrice.setTextColor(getResources().getColor(R.color.text_default));
            servePrice.setFocusable(false);
            servePrice.setEnabled(false);
            servePrice.setBackground(getDrawable(R.color.transparent));

        }
        // Unsigned input with a decimal point allowed, so a minus sign can never be entered.
        merchandisePrice.setKeyListener(new DigitsKeyListener(false, true));
        merchandisePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change is passed through dealInput and written back. The cursor is then
                // moved to the end, because setText would otherwise put it at the start. Example:
                // typing ".5" becomes "0.5", and "3.456" becomes "3.45".
                if (!PublicUtils.isEmpty(s.toString())) {
                    //1.先去掉监听器，否则会出现栈溢出

                    s = dealInput(s);
                    merchandisePrice.removeTextChangedListener(this);
                    merchandisePrice.setText(s);
                    merchandisePrice.setSelection(s.length());
                    merchandisePrice.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Anything over the cap is replaced with the cap value. Setting the text fires
                    // this watcher again, and that pass computes the totals using the capped
                    // price.
                    if (Double.valueOf(merchandisePrice.getText().toString().trim()) > MAX_MERCHANDISE_PRICE) {
                        BToast.showText(MaterEditActivity.this, "最大单价不超过" + MAX_MERCHANDISE_PRICE);
                        merchandisePrice.setText(MAX_MERCHANDISE_PRICE + "");
                        return;
                    }
                    // The material subtotal uses the current quantity, and the fee total adds the
                    // service subtotal as it is currently displayed.
                    double priceTotal = parseOrZero(merchandiseNum.getText().toString().trim()) * Double.valueOf(merchandisePrice.getText().toString().trim());        //小计不含服务费
                    double priceallTotal = Double.valueOf(serveTotal.getText().toString().trim()) + priceTotal;           //小计含服务费
                    merchandiseTotal.setText(getDoubleString(priceTotal));
                    feeTotal.setText("￥"
                            + getDoubleString(priceallTotal) + "元");
                }
            }
        });
        // The service price field follows the same input rules as the material price, including
        // the dealInput rewrite and the price cap.
        servePrice.setKeyListener(new DigitsKeyListener(false, true));
        final EditText finalServePrice = servePrice;
        finalServePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!PublicUtils.isEmpty(s.toString())) {
                    //1.先去掉监听器，否则会出现栈溢出

                    s = dealInput(s);
                    finalServePrice.removeTextChangedListener(this);
                    finalServePrice.setText(s);
                    finalServePrice.setSelection(s.length());
                    finalServePrice.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Double.valueOf(finalServePrice.getText().toString().trim()) > MAX_MERCHANDISE_PRICE) {
                        BToast.showText(MaterEditActivity.this, "最大单价不超过" + MAX_MERCHANDISE_PRICE);
                        finalServePrice.setText(MAX_MERCHANDISE_PRICE + "");
                        return;
                    }
                    double priceTotal = parseOrZero(merchandiseNum.getText().toString().trim()) * Double.valueOf(finalServePrice.getText().toString().trim());
                    // The fee total adds the material subtotal as it is currently displayed to the
                    // new service subtotal.
                    double priceallTotal = Double.valueOf(merchandiseTotal.getText().toString().trim()) + priceTotal;
                    serveTotal.setText(getDoubleString(priceTotal));
                    feeTotal.setText("￥"
                            + getDoubleString(priceallTotal) + "元");
                }
            }
        });

        // Centred on the activity's root layout and moved up by POPUP_HEIGHT pixels, since a
        // negative y offset with CENTER gravity shifts the popup upward.
        popupWindow.showAtLocation(activityMaterEdit, Gravity.CENTER,
                0, -POPUP_HEIGHT);

    }

    /**
     * 添加临时物料
     */
    private void popCusMtrl() {

        // Shows a popup for entering temporary materials, which have no ids, starting from one
        // default row that CusMerItemAdapter edits in place. Confirming checks every row and sends
        // the list to onActivityResult as 100/21.
        View meeting_price = View.inflate(MaterEditActivity.this, R.layout.cus_mer_pop, null);
        int pophight = PublicUtils.dp2px(MaterEditActivity.this, POPUP_HEIGHT);
        final PopupWindow popupWindow = new PopupWindow(meeting_price, WindowManager.LayoutParams.WRAP_CONTENT, pophight);
        popupWindow.setOutsideTouchable(false);
        PublicUtils.attributes(MaterEditActivity.this, 0.4f);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                PublicUtils.attributes(MaterEditActivity.this, 1.0f);
            }
        });
        Button back = meeting_price.findViewById(R.id.back);
        Button bt_cancel_edit = meeting_price.findViewById(R.id.bt_cancel_edit);
        final List<MaterialsBean.MerchandiseBean> cusMerList = new ArrayList<>();
        // Empty idmerc and idservice mark the row as a temporary material, which the merge code
        // then matches by name. Personally true keeps its price fields editable in popMeater.
        MaterialsBean.MerchandiseBean defBean = new MaterialsBean.MerchandiseBean();
        defBean.setName("临时物料");
        defBean.setIdmerc("");
        defBean.setIdservice("");
        defBean.setHow(1);
        defBean.setPersonally(true);
        defBean.setHow(1);
        defBean.setSprice(0);
        defBean.setCprice(0);
        cusMerList.add(defBean);
        RecyclerView lvCusMer = meeting_price.findViewById(R.id.lv_cus_mer);
        lvCusMer.setLayoutManager(new LinearLayoutManager(MaterEditActivity.this));
        lvCusMer.setAdapter(new CusMerItemAdapter(MaterEditActivity.this, cusMerList));


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG + "cusMerList", GsonUtil.GsonString(cusMerList));

                // Each row needs a non-empty name and a combined unit price of at least 0.01, and
                // no two rows may share a name. Example: names ["A","B","A"] fail when i=0 and
                // j=2. The first failure shows a toast and leaves the popup open.
                for (int i = 0; i < cusMerList.size(); i++) {
                    String tempName = cusMerList.get(i).getName();
                    if (PublicUtils.isEmpty(tempName)) {
                        BToast.showText(MaterEditActivity.this, "物料名不能为空");
                        return;
                    }
                    if ((cusMerList.get(i).getCprice() + cusMerList.get(i).getSprice() < 0.01)) {
                        BToast.showText(MaterEditActivity.this, "任一物料的总价不能为零");
                        return;
                    }
                    for (int j = 0; j < cusMerList.size(); j++) {
                        // A row is not compared with itself, so a single row never counts as a
                        // duplicate.
                        if (!(i == j)) {
                            String name = cusMerList.get(j).getName();
                            if (PublicUtils.isEmpty(name)) {
                                BToast.showText(MaterEditActivity.this, "物料名不能为空");
                                return;
                            }
                            if (tempName.equals(name)) {
                                BToast.showText(MaterEditActivity.this, "物料名不能重复");
                                return;
                            }
                        }

                    }
                }
                Intent intent = new Intent();
                // The whole list travels as one JSON string and is decoded again in the
                // RESULT_CUR_LIST_BACK branch.
                intent.putExtra("cusMerList", mGson.toJson(cusMerList));
                onActivityResult(REQUEST_CODE_MEETING_PRICE, RESULT_CUR_LIST_BACK, intent);
                popupWindow.dismiss();

            }
        });

        bt_cancel_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(activityMaterEdit, Gravity.CENTER,
                0, -POPUP_HEIGHT);

    }

    /**
     * 处理两位小数 + 开头.的问题
     *
     * @param s
     * @return
     */
    private CharSequence dealInput(CharSequence s) {

        // Puts "0" in front of a leading '.', then cuts the text to two decimal places. Callers
        // check that the text is non-empty first, because charAt(0) would throw on an empty
        // sequence. Example: ".5" becomes "0.5".
        if ((s).charAt(0) == '.') {
            s = "0" + s;

        }
        if (s.toString().contains(".")) {
            // length − 1 − indexOf(".") is the number of digits after the point. For "3.141" that
            // is 5−1−1 = 3, so the text is cut to subSequence(0, 4), which is "3.14".
            if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                //如果小数点后位数大于2，我们只需要保留两位
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
            }
        }

        return s;
    }

    /**
     * Returns 0 for null or empty text. Any other text goes to Double.valueOf, which throws
     * NumberFormatException if the text is not a number.
     */
    private double parseOrZero(String text) {
        return TextUtils.isEmpty(text) ? 0 : Double.valueOf(text);
    }

    @Override
    public int initLayout() {
        // The layout resource for this screen, handed to BaseActivity.
        return R.layout.activity_mater_edit;
    }

    @Override
    public void initData() {

    }


    /**
     * initView gives iv_back and bt_ivba new listeners after ButterKnife.bind, so in practice this
     * method only handles the add-material button.
     */
    @OnClick({R.id.bt_add_material_activity, R.id.bt_ivba, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_ivba:
                addMaterialToOrderHttp(hostList);
                break;
            case R.id.bt_add_material_activity:
                // Sends listck and servtype to the picker. A pick comes back as
                // REQUEST_CODE_ADD_MATER/RESULT_MATER_BACK.
                startActivityForResult(new Intent(MaterEditActivity.this, AddMaterialWlActivity.class).putExtra("listck", listck).putExtra("servtype", servtype), REQUEST_CODE_ADD_MATER);
                break;
            default:
                break;
        }
    }


    //接收数据

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request/result pairs: 1000/4 from AddMaterialWlActivity, and 100/20 and
        // 100/21 passed in directly by the two popups. Each branch merges into hostList, builds a
        // new adapter over it with fresh listeners, and updates the total.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_MATER && resultCode == RESULT_MATER_BACK) {
            // A missing result leads to an empty list, and merchandise.get(0) below expects at
            // least one entry.
            String resultBack = data.getStringExtra("result");
            if (!PublicUtils.isEmpty(resultBack)) {
                merchandise = mGson.fromJson(resultBack, new TypeToken<List<MaterialsBean.MerchandiseBean>>() {
                }.getType());
            } else {
                merchandise = new ArrayList<>();
            }


            Log.e(TAG, "返回添加：--123------" + merchandise.toString());
            // Only the first returned material is merged. Any further entries in the result are
            // left out of hostList.
            MaterialsBean.MerchandiseBean merchandiseBean = merchandise.get(0);
            if (hostList.size() == 0) {
                hostList.add(merchandiseBean);
                Linnodata.setVisibility(View.GONE);
                recyView.setVisibility(View.VISIBLE);

            } else {
                Linnodata.setVisibility(View.GONE);
                recyView.setVisibility(View.VISIBLE);
                boolean isFlag = false;
                // A row with the same idmerc and idservice gets the incoming quantity added to it,
                // so an existing how of 2 plus 3 becomes 5. If the last index is reached with no
                // match, the item is appended, and the break stops the loop from visiting the row
                // it just added.
                for (int i = 0; i < hostList.size(); i++) {

                    if (hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc()) && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                        hostList.get(i).setHow(hostList.get(i).getHow() + merchandiseBean.getHow());
                        isFlag = true;
                        Log.e(TAG, "返回添加：--------" + i + "-----" + merchandiseBean.getHow());
                    } else {
                        if (i == hostList.size() - 1 && !isFlag) {
                            Log.e(TAG, "返回添加：-new-mater-" + i + "-----" + merchandiseBean.getHow());
                            hostList.add(merchandiseBean);
                            break;
                        }

                    }
                }
            }


            // The new adapter has no listeners yet, so both callbacks have to be attached again
            // right below.
            materEdAdapter = new MaterEdAdapter(MaterEditActivity.this, hostList);
            materEdAdapter.setGoodStorage(MAX_MERCHANDISE_NUM);
            recyView.setAdapter(materEdAdapter);
            // Same remove-or-set-quantity logic as the callback in initView, except that in the
            // increase branch the test for missing ids looks at the tapped item rather than at
            // each row.
            materEdAdapter.setOnItemClickListener(new MaterEdAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, int amount, ViewGroup viewGroup) {
                    Log.e(TAG, "--------------amount---" + amount);
                    Log.e(TAG, "--------------position---" + position);
                    double totalcount = 0;
                    MaterialsBean.MerchandiseBean merchandiseBean = hostList.get(position);
                    if (amount <= 0) {
                        //数量减
                        for (int i = 0; i < hostList.size(); i++) {

                            if ((PublicUtils.isEmpty(merchandiseBean.getIdmerc()) && PublicUtils.isEmpty(merchandiseBean.getIdservice())) ? hostList.get(i).getName().equals(merchandiseBean.getName())
                                    && PublicUtils.isEmpty(hostList.get(i).getIdservice()) && PublicUtils.isEmpty(hostList.get(i).getIdmerc()) : hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc())
                                    && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                                hostList.remove(i);
                                i--;
                                continue;
                            }

                            totalcount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();

                        }
                        priceTotalCount.setText("￥" + getDoubleString(totalcount) + "元");
                        Log.e(TAG, "remove---------position---" + position);

                    } else {//数量加
                        for (int i = 0; i < hostList.size(); i++) {

                            if (PublicUtils.isEmpty(merchandiseBean.getIdmerc()) && PublicUtils.isEmpty(merchandiseBean.getIdservice()) ?
                                    hostList.get(i).getName().equals(merchandiseBean.getName()) && PublicUtils.isEmpty(hostList.get(i).getIdservice()) && PublicUtils.isEmpty(hostList.get(i).getIdmerc()) :
                                    hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc()) && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                                hostList.get(i).setHow(amount);

                            }
                            totalcount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();

                        }
                        priceTotalCount.setText("￥" + getDoubleString(totalcount) + "元");
                    }

                    recyView.setAdapter(materEdAdapter);
                    materEdAdapter.notifyDataSetChanged();
                    if (hostList.size() == 0) {
                        Linnodata.setVisibility(View.VISIBLE);
                        recyView.setVisibility(View.GONE);
                    } else {
                        Linnodata.setVisibility(View.GONE);
                        recyView.setVisibility(View.VISIBLE);
                    }


                }
            });

            materEdAdapter.setOnItemInfoClickListener(new MaterEdAdapter.ItemClickListenerInfo() {
                @Override
                public void onItemInfoClick(int position, MaterialsBean.MerchandiseBean bean) {
                    popMeater(bean);
                }
            });

            // Recomputed from zero so that the field matches the merged list.
            totalCount = 0;
            for (int i = 0; i < hostList.size(); i++) {
                totalCount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();
            }
            priceTotalCount.setText("￥" + getDoubleString(totalCount) + "元");
            Log.e(TAG, "返回添加：" + hostList.toString());

        }

        // Merges one bean edited in popMeater. The quantity cut to an int picks the case: add it
        // to an empty list, update or append it in a non-empty list, or remove it when the
        // quantity is 0. An empty list with quantity 0 changes nothing.
        if (requestCode == REQUEST_CODE_MEETING_PRICE && resultCode == RESULT_PRICE_BACK) {


            Log.e(TAG, data.getStringExtra("merchandiseBean"));
            // This is a decoded copy, so the fields are copied onto the matching row in hostList
            // rather than the row being replaced.
            MaterialsBean.MerchandiseBean merchandiseBean = mGson.fromJson(data.getStringExtra("merchandiseBean"), MaterialsBean.MerchandiseBean.class);


            if (hostList.size() == 0 && (int) merchandiseBean.getHow() != 0) {
                hostList.add(merchandiseBean);
                Linnodata.setVisibility(View.GONE);
                recyView.setVisibility(View.VISIBLE);

            } else if (hostList.size() != 0 && (int) merchandiseBean.getHow() != 0) {

                Linnodata.setVisibility(View.GONE);
                recyView.setVisibility(View.VISIBLE);
                boolean isFlag = false;
                for (int i = 0; i < hostList.size(); i++) {

                    // For a row with no ids, an incoming bean with the same name and no idmerc has
                    // its four price fields copied onto the row, but not its quantity.
                    if (PublicUtils.isEmpty(hostList.get(i).getIdservice()) && PublicUtils.isEmpty(hostList.get(i).getIdmerc())) {

                        if (hostList.get(i).getName().equals(merchandiseBean.getName()) && PublicUtils.isEmpty(merchandiseBean.getIdmerc())) {
                            hostList.get(i).setServprice(merchandiseBean.getServprice());
                            hostList.get(i).setCostprice(merchandiseBean.getCostprice());
                            hostList.get(i).setSprice(merchandiseBean.getSprice());
                            hostList.get(i).setCprice(merchandiseBean.getCprice());
                            isFlag = true;
                        } else {
                            // A new row is appended only when the last index is reached with no
                            // match found. The break then stops the loop from reaching the row it
                            // just added.
                            if (i == hostList.size() - 1 && !isFlag) {
                                Log.e(TAG, "返回添加：-new-mater-" + i + "-----" + merchandiseBean.getHow());
                                hostList.add(merchandiseBean);
                                break;
                            }

                        }
                    } else {
                        // For a row with ids, the incoming quantity replaces the row's quantity.
                        // Prices are copied only when the incoming bean is personally priced and
                        // has the same name.
                        if (hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc()) && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                            hostList.get(i).setHow(merchandiseBean.getHow());
                            if (merchandiseBean.isPersonally() && hostList.get(i).getName().equals(merchandiseBean.getName())) {
                                hostList.get(i).setServprice(merchandiseBean.getServprice());
                                hostList.get(i).setCostprice(merchandiseBean.getCostprice());
                                hostList.get(i).setSprice(merchandiseBean.getSprice());
                                hostList.get(i).setCprice(merchandiseBean.getCprice());
                            }
                            isFlag = true;
                            Log.e(TAG, "返回添加：--------" + i + "-----" + merchandiseBean.getHow());
                        } else {
                            if (i == hostList.size() - 1 && !isFlag) {
                                Log.e(TAG, "返回添加：-new-mater-" + i + "-----" + merchandiseBean.getHow());
                                hostList.add(merchandiseBean);
                                break;
                            }

                        }
                    }
                }
            } else if (hostList.size() != 0 && (int) merchandiseBean.getHow() == 0) {
                // A quantity that truncates to 0, for example 0.5, removes every matching row,
                // using the same name and id rules as the update case. Stepping i back keeps the
                // scan from skipping the element that follows a removed row.
                Linnodata.setVisibility(View.GONE);
                recyView.setVisibility(View.VISIBLE);
                for (int i = 0; i < hostList.size(); i++) {

                    if (PublicUtils.isEmpty(hostList.get(i).getIdservice()) && PublicUtils.isEmpty(hostList.get(i).getIdmerc())) {

                        if (hostList.get(i).getName().equals(merchandiseBean.getName()) && PublicUtils.isEmpty(merchandiseBean.getIdmerc())) {
                            hostList.remove(i);
                            i--;
                        }
                    } else {
                        if (hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc()) && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                            hostList.remove(i);

                            Log.e(TAG, "返回添加：--------" + i + "-----" + merchandiseBean.getHow());
                            i--;
                        }

                    }
                }
            }


            // A new adapter is built and its listeners attached again, as in the add-material
            // branch.
            materEdAdapter = new MaterEdAdapter(MaterEditActivity.this, hostList);
            materEdAdapter.setGoodStorage(MAX_MERCHANDISE_NUM);
            recyView.setAdapter(materEdAdapter);
            materEdAdapter.setOnItemClickListener(new MaterEdAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, int amount, ViewGroup viewGroup) {
                    Log.e(TAG, "--------------amount---" + amount);
                    Log.e(TAG, "--------------position---" + position);
                    double totalcount = 0;
                    MaterialsBean.MerchandiseBean merchandiseBean = hostList.get(position);
                    if (amount <= 0) {
                        //数量减
                        for (int i = 0; i < hostList.size(); i++) {

                            if ((PublicUtils.isEmpty(merchandiseBean.getIdmerc()) && PublicUtils.isEmpty(merchandiseBean.getIdservice())) ? hostList.get(i).getName().equals(merchandiseBean.getName())
                                    && PublicUtils.isEmpty(hostList.get(i).getIdservice()) && PublicUtils.isEmpty(hostList.get(i).getIdmerc()) : hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc())
                                    && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                                hostList.remove(i);
                                i--;
                                continue;
                            }

                            totalcount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();

                        }
                        priceTotalCount.setText("￥" + getDoubleString(totalcount) + "元");
                        Log.e(TAG, "remove----------position---" + position);

                    } else {//数量加
                        for (int i = 0; i < hostList.size(); i++) {

                            if (PublicUtils.isEmpty(hostList.get(i).getIdmerc()) && PublicUtils.isEmpty(hostList.get(i).getIdservice()) ?
                                    hostList.get(i).getName().equals(merchandiseBean.getName()) && PublicUtils.isEmpty(merchandiseBean.getIdservice()) && PublicUtils.isEmpty(merchandiseBean.getIdmerc()) :
                                    hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc()) && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                                hostList.get(i).setHow(amount);

                            }
                            totalcount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();

                        }
                        priceTotalCount.setText("￥" + getDoubleString(totalcount) + "元");
                    }

                    recyView.setAdapter(materEdAdapter);
                    materEdAdapter.notifyDataSetChanged();
                    if (hostList.size() == 0) {
                        Linnodata.setVisibility(View.VISIBLE);
                        recyView.setVisibility(View.GONE);
                    } else {
                        Linnodata.setVisibility(View.GONE);
                        recyView.setVisibility(View.VISIBLE);
                    }


                    String finalQuotationBean = mGson.toJson(hostList);


                }
            });

            materEdAdapter.setOnItemInfoClickListener(new MaterEdAdapter.ItemClickListenerInfo() {
                @Override
                public void onItemInfoClick(int position, MaterialsBean.MerchandiseBean bean) {
                    popMeater(bean);
                }
            });
            // Recomputed from zero after the update or removal.
            totalCount = 0;
            for (int i = 0; i < hostList.size(); i++) {
                totalCount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();
            }
            priceTotalCount.setText("￥" + getDoubleString(totalCount) + "元");
            Log.e(TAG, "返回添加：" + hostList.toString());

        }


        // Merges the rows confirmed in popCusMtrl. An empty extra changes nothing and leaves the
        // current adapter as it is.
        if (requestCode == REQUEST_CODE_MEETING_PRICE && resultCode == RESULT_CUR_LIST_BACK) {


            String cusMerList = data.getStringExtra("cusMerList");
            boolean isFlag = false;
            if (!PublicUtils.isEmpty(cusMerList)) {
                merchandise = mGson.fromJson(cusMerList, new TypeToken<List<MaterialsBean.MerchandiseBean>>(){}.getType());

                if (hostList.size() == 0) {

                    // When the list is empty, every temporary row is added as it is, keeping the
                    // quantity it was given in the popup.
                    hostList.addAll(merchandise);

                } else {
                    // Each incoming row is matched by name alone against any existing row. A match
                    // adds 1 to the quantity, not the incoming quantity, takes the new unit prices
                    // and recomputes the line prices. Example: how 2 with cprice 5 and sprice 1
                    // becomes how 3, with costprice 15 and servprice 3.
                    for (MaterialsBean.MerchandiseBean merchandiseBean : merchandise) {
                        isFlag = false;
                        for (MaterialsBean.MerchandiseBean bean : hostList) {
                            if (bean.getName().equals(merchandiseBean.getName())) {

                                bean.setHow(bean.getHow() + 1);
                                bean.setSprice(merchandiseBean.getSprice());
                                bean.setCprice(merchandiseBean.getCprice());
                                bean.setServprice(bean.getHow() * bean.getSprice());
                                bean.setCostprice(bean.getHow() * bean.getCprice());
                                isFlag = true;
                                break;
                            }
                        }
                        // The new row is appended only after the inner loop over hostList has
                        // finished, so the list is not changed while that loop is running.
                        if (!isFlag) {
                            hostList.add(merchandiseBean);
                        }
                    }

                }

                // After this branch the list holds at least one row, so the list view is shown.
                Linnodata.setVisibility(View.GONE);
                recyView.setVisibility(View.VISIBLE);

                totalCount = 0;
                for (int i = 0; i < hostList.size(); i++) {
                    totalCount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();
                }
                priceTotalCount.setText("￥" + getDoubleString(totalCount) + "元");
                Log.e(TAG, "返回添加：" + hostList.toString());

                // Inside this branch the adapter is rebuilt only when something was merged.
                materEdAdapter = new MaterEdAdapter(MaterEditActivity.this, hostList);
                materEdAdapter.setGoodStorage(MAX_MERCHANDISE_NUM);
                recyView.setAdapter(materEdAdapter);
                materEdAdapter.setOnItemClickListener(new MaterEdAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, int amount, ViewGroup viewGroup) {
                        Log.e(TAG, "--------------amount---" + amount);
                        Log.e(TAG, "--------------position---" + position);
                        double totalcount = 0;
                        MaterialsBean.MerchandiseBean merchandiseBean = hostList.get(position);
                        if (amount <= 0) {
                            //数量减
                            for (int i = 0; i < hostList.size(); i++) {

                                if ((PublicUtils.isEmpty(merchandiseBean.getIdmerc()) && PublicUtils.isEmpty(merchandiseBean.getIdservice())) ? hostList.get(i).getName().equals(merchandiseBean.getName())
                                        && PublicUtils.isEmpty(hostList.get(i).getIdservice()) && PublicUtils.isEmpty(hostList.get(i).getIdmerc()) : hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc())
                                        && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                                    hostList.remove(i);
                                    i--;
                                    continue;
                                }

                                totalcount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();

                            }
                            priceTotalCount.setText("￥" + getDoubleString(totalcount) + "元");
                            Log.e(TAG, "remove----------position---" + position);

                        } else {//数量加
                            for (int i = 0; i < hostList.size(); i++) {

                                if (PublicUtils.isEmpty(hostList.get(i).getIdmerc()) && PublicUtils.isEmpty(hostList.get(i).getIdservice()) ?
                                        hostList.get(i).getName().equals(merchandiseBean.getName()) && PublicUtils.isEmpty(merchandiseBean.getIdservice()) && PublicUtils.isEmpty(merchandiseBean.getIdmerc()) :
                                        hostList.get(i).getIdmerc().equals(merchandiseBean.getIdmerc()) && hostList.get(i).getIdservice().equals(merchandiseBean.getIdservice())) {
                                    hostList.get(i).setHow(amount);

                                }
                                totalcount += hostList.get(i).getCprice() * hostList.get(i).getHow() + hostList.get(i).getSprice() * hostList.get(i).getHow();

                            }
                            priceTotalCount.setText("￥" + getDoubleString(totalcount) + "元");
                        }
                        Log.e(TAG, "-----------------" + hostList.toString() + "--------" + hostList.size());
                        recyView.setAdapter(materEdAdapter);
                        materEdAdapter.notifyDataSetChanged();
                        if (hostList.size() == 0) {
                            Linnodata.setVisibility(View.VISIBLE);
                            recyView.setVisibility(View.GONE);
                        } else {
                            Linnodata.setVisibility(View.GONE);
                            recyView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                materEdAdapter.setOnItemInfoClickListener(new MaterEdAdapter.ItemClickListenerInfo() {
                    @Override
                    public void onItemInfoClick(int position, MaterialsBean.MerchandiseBean bean) {
                        popMeater(bean);
                    }
                });

            }
        }
    }

    /**
     * 格式化单位:
     */
    public static String getDoubleString(double s) {
        // Returns a whole number with no decimals when the value has no fractional part down to
        // thousandths, and otherwise two decimals. Example: 27.0 gives sInt×1000 = 27000 = sBai,
        // so the result is "27". 27.5 gives sBai 27500, so the result is "27.50". 27.0004 also
        // gives sBai 27000, so the result is "27".
        int sInt = (int) s;
        int sBai = (int) (s * 1000);
        if (sInt * 1000 == sBai) {
            return String.valueOf(sInt);
        } else {
            // Locale.US keeps '.' as the decimal separator, so the text can be read back with
            // Double.valueOf in popMeater. DecimalFormat rounds half-even by default when cutting
            // to two places.
            DecimalFormat decimalFormat = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
            return decimalFormat.format(s);
        }


    }


    @Override
    public void onBackPressed() {
        // Closes without setting a result, just like the back arrow.
        finish();

    }

    /**
     * 校验物料价格后将物料列表返回给上一页
     */
    private void addMaterialToOrderHttp(List<MaterialsBean.MerchandiseBean> outerMaterialMsgList) {
        // Returns as soon as any item has a material price plus service price below 0.01. Only
        // when every item passes is the list sent back.
        for (MaterialsBean.MerchandiseBean bean : outerMaterialMsgList) {
            if (bean.getSprice() + bean.getCprice() < 0.01) {
                BToast.showText(MaterEditActivity.this, "任一物料的价格不能为0");
                return;
            }
        }
        Log.e(TAG, outerMaterialMsgList.toString());
        Intent intent = new Intent();
        // An empty list is sent as an empty string rather than as "[]".
        intent.putExtra("result", outerMaterialMsgList.size() > 0 ? GsonUtil.GsonString(outerMaterialMsgList) : "");
        // The caller receives result code 1001 together with the "result" extra.
        setResult(1001, intent);
        finish();
    }

}
