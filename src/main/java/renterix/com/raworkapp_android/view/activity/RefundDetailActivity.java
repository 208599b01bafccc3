/*
 * Lets the user pick refundable fee items, enter an amount for each, and pass the chosen items to
 * ApplyRefundActivity. initData reads a JSON array of Refunds stored under "refundList" in the
 * "user" preferences. It groups entries that share objname plus idchild into inner lists and hands
 * the nested list to RefundListAdapter. The adapter's two callbacks attach row listeners that
 * write chosen and refund back into that same nested list. The submit button reads those values,
 * stores the qualifying items as JSON under "dorefundlist", and opens ApplyRefundActivity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.RefundListAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetRefundList;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 选择退还详情
 */
public class RefundDetailActivity extends BaseActivity {

    private static final String TAG = "RefundDetailActivity";
    private final String ProjectConstant_USER_SHARED = "user";
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_refund_details)
    ListView lvRefundDetails;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.btn_go_refund)
    Button btGoRefund;
    private Gson mGson = new Gson();
    private SharedPrefUtil mSps;
    /**
     * Outer index is the group position the adapter reports; inner index is the child stored in a
     * row view's tag. The first element of each group defines its objname+idchild key.
     */
    private List<List<GetRefundList.DataBean.Refunds>> refundsList = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void initView() {
        //绑定framwork
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        tvTitle.setText("申请退费");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void initData() {
        // The empty default sends a missing key to the else branch, which hides the list and the
        // submit button.
        String refundSum = mSps.getString("refundList", "");
        Log.e(TAG, "汇总列表" + refundSum);
        if (!PublicUtils.isEmpty(refundSum)) {
            //刷新多个列表，需要使用集合来保存。

            List<GetRefundList.DataBean.Refunds> gettedList = mGson.fromJson(refundSum,
                    new TypeToken<ArrayList<GetRefundList.DataBean.Refunds>>() {
                    }.getType());
            // An empty group 0 is created up front so the first parsed item has somewhere to go.
            refundsList.add(new ArrayList<GetRefundList.DataBean.Refunds>());
            for (GetRefundList.DataBean.Refunds refunds : gettedList) {
                // Selection and amount are reset so values carried in the stored JSON never start
                // out chosen.
                refunds.setChosen(false);
                refunds.setRefund(0.00);
                if (refundsList.get(0).size() == 0) {
                    refundsList.get(0).add(refunds);
                } else {
                    // The size is captured before scanning, so a new group appended after no match
                    // sits exactly at this index. Example: keys A, B, A give group 0 = [A, A] and
                    // group 1 = [B].
                    int refundsListSize = refundsList.size();//新建集合时的索引
                    boolean isExist = false;//设置标识符，是否已经存在相同的集合
                    for (int i = 0; i < refundsList.size(); i++) {//在for循环内边再来循环这个大集合，找出已存在的集合元素进行添加。
                        //判断，第一个元素的 objname + idchild为数目格式。判断相同的元素是否在一个集合里添加
                        if (refundsList.get(i).size() > 0) {
                            if ((refundsList.get(i).get(0).getObjname() + refundsList.get(i).get(0).getIdchild())
                                    .equals(refunds.getObjname() + refunds.getIdchild())) {
                                refundsList.get(i).add(refunds);
                                isExist = true;//如果存在相同集合元素，就不再添加新集合
                                break;
                            }
                        }
                    }
                    if (!isExist) {
                        refundsList.add(new ArrayList<GetRefundList.DataBean.Refunds>());
                        refundsList.get(refundsListSize).add(refunds);
                    }
                }
            }
            //refundsList是所有数据
            RefundListAdapter refundListAdpter = new RefundListAdapter(this);
            refundListAdpter.setData(refundsList);
            lvRefundDetails.setVisibility(View.VISIBLE);
            lvRefundDetails.setAdapter(refundListAdpter);

            //设置adpter中 checkboox监听
            refundListAdpter.setSubCheckCallBack(new RefundListAdapter.SubCheckCallBack() {
                @Override
                public void subCheckListener(final int position, final CheckBox subCheck, final EditText etRefund) {
                    subCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is cast to int and used as the inner index, so the adapter
                            // must set it to the child position before any click.
                            final int indexChild = (int) subCheck.getTag();//从subCheck获取内嵌列表索引
                            boolean chosen = subCheck.isChecked();
                            subCheck.setChecked(chosen);//设置子选项是否被选中，保存选中状态（**NOTICE** ListView加载
                            //的item是有限的，在拉动列表时，会重复用到已有的，这时要判断CheckBox是否被选中）
                            etRefund.setEnabled(chosen);//是否选中该项，根据选择情况来设定此项是否可以改变值
                            refundsList.get(position).get(indexChild).setChosen(chosen);
                            Log.d("设置选择项：", position + "位置：" + indexChild + "选择" + chosen);
                        }
                    });
                }
            });
            //设置adpter中EditText监听
            refundListAdpter.setInputCallBack(new RefundListAdapter.InputCallBack() {
                @Override
                public void inputListener(final int position, final EditText etRefund) {
                    etRefund.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Same tag contract as the CheckBox: it must hold the inner index of
                            // this row's item.
                            int indexChild = (int) etRefund.getTag();//从etRefund获取内嵌列表位置索引
                            //从这两个model得到已收款金额与已退款金额，进行加减运算，得到总退还金额
                            double curpay = refundsList.get(position).get(indexChild).getCurpay();
                            double repayed = refundsList.get(position).get(indexChild).getRepay();
                            String index = refundsList.get(position).get(indexChild).getObjname()
                                    + refundsList.get(position).get(indexChild).getIdchild();
                            //获取此项总退款金额
                            String text = s.toString().trim();
                            // Empty input resets the stored refund to 0.
                            if (PublicUtils.isEmpty(text)) {
                                refundsList.get(position).get(indexChild).setRefund(0.00);
                                return;
                            }
                            // More than two digits after the dot are cut off. For "12.345",
                            // indexOf is 2, 6 - 2 = 4 > 3, so the text becomes "12.34". replace
                            // re-runs this watcher, which then stores the shortened value.
                            if (text.contains(".") && (text.length() - text.indexOf('.') > 3)) {
                                String subText = text.substring(0, text.indexOf('.') + 3);
                                s.replace(0, s.length(), subText);
                                return;
                            }
                            double refunded;
                            try {
                                // Text that is not a number, such as a lone ".", stores 0 instead
                                // of the typed text.
                                refunded = Double.parseDouble(text);
                            } catch (NumberFormatException e) {
                                refundsList.get(position).get(indexChild).setRefund(0.00);
                                return;
                            }

                            //如果退款金额大于 收款金额减去已退还金额判断
                            double undefund = curpay - repayed;
                            if (refunded > undefund) {
                                BToast.showText(
                                        RefundDetailActivity.this,
                                        "总退还金额不能超过收款金额"
                                );
                                s.replace(0, s.length(), MaterialsDoubleToStringUtil.doubleToString(undefund));
                                return;
                            }
                            Log.d("设置选择项：", index + "位置：" + indexChild + "大小" + refunded);
                            refundsList.get(position).get(indexChild).setRefund(refunded);
                        }
                    });
                }
            });
            btGoRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //将chosen为true的，退还金额大于0的item存在集合中，通过sps传递申请退款页
                    List<GetRefundList.DataBean.Refunds> dorefundlist = new ArrayList<>();
                    // Scans every group, keeping only items that are both chosen and above zero.
                    for (List<GetRefundList.DataBean.Refunds> rList : refundsList) {
                        for (GetRefundList.DataBean.Refunds refunds : rList) {
                            if (refunds.isChosen() && refunds.getRefund() > 0.00) {
                                dorefundlist.add(refunds);
                            }
                        }
                    }
                    // Nothing qualifying means the screen stays open with a prompt and nothing is
                    // saved.
                    if (dorefundlist.size() == 0) {
                        BToast.showText(
                                RefundDetailActivity.this,
                                "请先选择退费项并且输入费用"
                        );
                        return;
                    }
                    String doRefundJson = mGson.toJson(dorefundlist);
                    // The selection is passed to the next screen through preferences rather than
                    // the intent; commit persists it before the activity starts.
                    mSps.putString("dorefundlist", doRefundJson);
                    mSps.commit();
                    Intent toApply = new Intent(RefundDetailActivity.this, ApplyRefundActivity.class);
                    startActivity(toApply);
                    finish();
                }
            });
        } else {
            //如果没有可退还的费用，显示没有费用项提示界面。
            lvRefundDetails.setVisibility(View.GONE);
            // llNoData is not touched here, so any empty-state view depends on the layout's own
            // defaults.
            btGoRefund.setVisibility(View.GONE);
        }
        // Runs in both branches, so the summary list is read only once per visit.
        mSps.remove("refundList");
    }
}
