/*
 * Lets the user review or set the quantity, unit price and service price of one merchandise item,
 * received as Gson JSON under the "merchandiseBean" extra and returned the same way. onCreate
 * picks one of two paths from isPersonally(). When it is true, initView fills the fields and
 * initData makes the quantity and both prices editable. Otherwise initViewByMerchandise fills them
 * with locked prices and initNum lets only the quantity change. On both paths, text watchers keep
 * the goods total at quantity × unit price and the service total at quantity × service price, with
 * their sum in the fee total, all shown to two decimals. The back button copies the fields into
 * merchandiseBean and finishes with RESULT_PRICE_BACK; the cancel button finishes without setting
 * a result.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;

public class MeetingPriceActivity extends AppCompatActivity {

    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.merchandise_num)
    EditText merchandiseNum;
    @BindView(R.id.merchandise_price)
    EditText merchandisePrice;
    @BindView(R.id.merchandise_total)
    TextView merchandiseTotal;
    @BindView(R.id.serve_price)
    EditText servePrice;
    @BindView(R.id.serve_total)
    TextView serveTotal;
    @BindView(R.id.fee_total)
    TextView feeTotal;
    @BindView(R.id.back)
    Button back;
    @BindView(R.id.bt_cancel_edit)
    Button btCancelEdit;

    //数量和单价的上限
    final int MAX_MERCHANDISE_NUM = 999;
    final double MAX_MERCHANDISE_PRICE = 999.99;
    /**
     * Result code passed to setResult when the back button saves; the cancel buttons leave the
     * activity's default cancelled result.
     */
    private int RESULT_PRICE_BACK = 20;
    private Gson mGson = new Gson();
    /**
     * Two-decimal pattern with US symbols, so the decimal separator is always '.'. The totals it
     * writes are parsed back with Double.valueOf when summing the fee and when saving; e.g. 3 ×
     * 12.5 is shown as "37.50".
     */
    private DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Quantity used by the add and subtract buttons; each click re-reads it from the quantity
     * field, so values typed in by hand are picked up.
     */
    Integer num = 0;
    /**
     * Item decoded from the launching intent; save overwrites its fields in place and sends the
     * whole object back as JSON.
     */
    MaterialsBean.MerchandiseBean merchandiseBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        ButterKnife.bind(this);
        String data = getIntent().getStringExtra("merchandiseBean");
        // The reply uses the same "merchandiseBean" key and JSON form.
        merchandiseBean = mGson.fromJson(data, MaterialsBean.MerchandiseBean.class);
        // Each branch fills the fields before attaching its text watchers, so the initial setText
        // calls do not fire them.
        if (merchandiseBean.isPersonally()) {
            initView();
            initData();
        } else {
            initViewByMerchandise();
            initNum();
        }
    }

    //数量的监听
    private void initNum() {
        // On this path only the quantity is editable, so this single watcher recomputes all three
        // totals from the current quantity and the fixed prices.
        merchandiseNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so the totals keep their last values while the field is
                // blank. This includes the moment right after s.clear() below, which fires this
                // callback again with empty text.
                if (!TextUtils.isEmpty(s.toString())) {
                    // A quantity above 999 is rejected by clearing the field, not by clamping it.
                    if (Double.valueOf(merchandiseNum.getText().toString().trim()) > MAX_MERCHANDISE_NUM) {
                        Toast.makeText(MeetingPriceActivity.this, "数量最多" + MAX_MERCHANDISE_NUM, Toast.LENGTH_SHORT).show();
                        s.clear();
                    } else {
                        merchandiseTotal.setText(df.format((Double.valueOf(merchandiseNum.getText().toString().trim())) * Double.valueOf(merchandisePrice.getText().toString().trim())));
                        serveTotal.setText(df.format(Double.valueOf(merchandiseNum.getText().toString().trim()) * Double.valueOf(servePrice.getText().toString().trim())));
                        // The fee is the sum of the two totals read back from their views; e.g.
                        // "37.50" + "6.00" gives "43.50元".
                        feeTotal.setText(df.format(Double.valueOf(merchandiseTotal.getText().toString().trim()) + Double.valueOf(serveTotal.getText().toString().trim())) + "元");
                    }
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The int cast truncates fractional text, so "4.7" becomes 4 and then 5. Setting
                // the text fires the quantity watcher, which refreshes the totals.
                num = (int) parseNumber(merchandiseNum);
                // The check comes before the increment, so the button can reach 999 but never
                // 1000.
                if (num >= MAX_MERCHANDISE_NUM) {
                    Toast.makeText(MeetingPriceActivity.this, "数量不超过" + MAX_MERCHANDISE_NUM, Toast.LENGTH_SHORT).show();
                } else {
                    num++;
                    merchandiseNum.setText("" + num);
                }
            }
        });

        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num = (int) parseNumber(merchandiseNum);
                // The button never takes the quantity below 0.
                if (num <= 0) {
                    Toast.makeText(MeetingPriceActivity.this, "数量不能为负", Toast.LENGTH_SHORT).show();
                } else {
                    num--;
                    merchandiseNum.setText("" + num);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity goes through parseNumber, so a blank field saves as 0. The prices
                // and totals are read back as displayed.
                merchandiseBean.setHow(parseNumber(merchandiseNum));
                merchandiseBean.setCprice(Double.valueOf(merchandisePrice.getText().toString().trim()));
                merchandiseBean.setCostprice(Double.valueOf(merchandiseTotal.getText().toString().trim()));
                merchandiseBean.setSprice(Double.valueOf(servePrice.getText().toString().trim()));
                merchandiseBean.setServprice(Double.valueOf(serveTotal.getText().toString().trim()));

                Intent intent = new Intent();
                intent.putExtra("merchandiseBean", mGson.toJson(merchandiseBean));
                setResult(RESULT_PRICE_BACK, intent);
                finish();
            }
        });

        //直接退出，不保存
        btCancelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 非自选商品的界面初始化，单价不可编辑
     */
    private void initViewByMerchandise() {
        // The bean holds the quantity as a number that is truncated to an int for display; e.g.
        // 2.0 shows as "2".
        num = ((int) merchandiseBean.getHow());
        merchandiseNum.setText("" + num);
        merchandisePrice.setText("" + merchandiseBean.getCprice());
        merchandisePrice.setTextColor(getResources().getColor(R.color.text_default));
        // Both price fields are made non-focusable and disabled, and no watcher is attached to
        // them, so only the quantity can change on this path.
        merchandisePrice.setFocusable(false);
        merchandisePrice.setEnabled(false);
        // The totals are computed once here from the text just written, so the quantity and price
        // fields must be filled first.
        merchandiseTotal.setText(df.format((Double.valueOf(merchandiseNum.getText().toString().trim())) * Double.valueOf(merchandisePrice.getText().toString().trim())));
        servePrice.setText("" + merchandiseBean.getSprice());
        servePrice.setTextColor(getResources().getColor(R.color.text_default));
        servePrice.setFocusable(false);
        servePrice.setEnabled(false);
        serveTotal.setText(df.format(Double.valueOf(merchandiseNum.getText().toString().trim()) * Double.valueOf(servePrice.getText().toString().trim())));
        feeTotal.setText(df.format(Double.valueOf(merchandiseTotal.getText().toString().trim()) + Double.valueOf(serveTotal.getText().toString().trim())) + "元");
        tvTitle.setText("价格明细");
    }

    /**
     * Supplies the layout id that onCreate passes to setContentView.
     */
    public int initLayout() {
        return R.layout.activity_meeting_price;
    }

    /**
     * Reads a number field; empty or incomplete text such as "." counts as 0.
     */
    private double parseNumber(TextView field) {
        try {
            return Double.valueOf(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Fills the editable fields before initData attaches its watchers. Each total is derived
        // from the text already set above it.
        num = ((int) merchandiseBean.getHow());
        merchandiseNum.setText("" + num);
        merchandisePrice.setText("" + merchandiseBean.getCprice());
        merchandiseTotal.setText(df.format((Double.valueOf(merchandiseNum.getText().toString().trim())) * Double.valueOf(merchandisePrice.getText().toString().trim())));
        servePrice.setText("" + merchandiseBean.getSprice());
        serveTotal.setText(df.format(Double.valueOf(merchandiseNum.getText().toString().trim()) * Double.valueOf(servePrice.getText().toString().trim())));
        feeTotal.setText(df.format(Double.valueOf(merchandiseTotal.getText().toString().trim()) + Double.valueOf(serveTotal.getText().toString().trim())) + "元");
        tvTitle.setText("面议价格");
    }

    /**
     * 编辑初始化
     */
    public void initData() {
        // Unlike initNum, the products here use parseNumber, so a blank price field adds 0 to the
        // totals.
        merchandiseNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Double.valueOf(merchandiseNum.getText().toString().trim()) > MAX_MERCHANDISE_NUM) {
                        Toast.makeText(MeetingPriceActivity.this, "数量最多" + MAX_MERCHANDISE_NUM, Toast.LENGTH_SHORT).show();
                        s.clear();
                    } else {
                        merchandiseTotal.setText(df.format(parseNumber(merchandiseNum) * parseNumber(merchandisePrice)));
                        serveTotal.setText(df.format(parseNumber(merchandiseNum) * parseNumber(servePrice)));
                        feeTotal.setText(df.format(Double.valueOf(merchandiseTotal.getText().toString().trim()) + Double.valueOf(serveTotal.getText().toString().trim())) + "元");
                    }
                }
            }
        });

        merchandisePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // A unit price above 999.99 clears the field. Only the goods total and the fee
                    // are recomputed, because the service total does not depend on this price.
                    if (parseNumber(merchandisePrice) > MAX_MERCHANDISE_PRICE) {
                        Toast.makeText(MeetingPriceActivity.this, "最大单价不超过" + MAX_MERCHANDISE_PRICE, Toast.LENGTH_SHORT).show();
                        s.clear();
                    } else {
                        merchandiseTotal.setText(df.format(parseNumber(merchandiseNum) * parseNumber(merchandisePrice)));
                        feeTotal.setText(df.format(Double.valueOf(merchandiseTotal.getText().toString().trim()) + Double.valueOf(serveTotal.getText().toString().trim())) + "元");
                    }
                }
            }
        });

        servePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // The service price shares the 999.99 cap and toast text with the unit price.
                    // Only the service total and the fee change here.
                    if (parseNumber(servePrice) > MAX_MERCHANDISE_PRICE) {
                        Toast.makeText(MeetingPriceActivity.this, "最大单价不超过" + MAX_MERCHANDISE_PRICE, Toast.LENGTH_SHORT).show();
                        s.clear();
                    } else {
                        serveTotal.setText(df.format(parseNumber(merchandiseNum) * parseNumber(servePrice)));
                        feeTotal.setText(df.format(Double.valueOf(merchandiseTotal.getText().toString().trim()) + Double.valueOf(serveTotal.getText().toString().trim())) + "元");
                    }
                }
            }
        });

        // Same add and subtract rules as in initNum. Each quantity change fires the quantity
        // watcher above, which refreshes all totals.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num = (int) parseNumber(merchandiseNum);
                if (num >= MAX_MERCHANDISE_NUM) {
                    Toast.makeText(MeetingPriceActivity.this, "数量不超过" + MAX_MERCHANDISE_NUM, Toast.LENGTH_SHORT).show();
                } else {
                    num++;
                    merchandiseNum.setText("" + num);
                }
            }
        });

        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num = (int) parseNumber(merchandiseNum);
                if (num <= 0) {
                    Toast.makeText(MeetingPriceActivity.this, "数量不能为负", Toast.LENGTH_SHORT).show();
                } else {
                    num--;
                    merchandiseNum.setText("" + num);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both prices are read with parseNumber here, so a blank price saves as 0. The
                // totals come from the views where initView or the watchers last wrote them.
                merchandiseBean.setHow(parseNumber(merchandiseNum));
                merchandiseBean.setCprice(parseNumber(merchandisePrice));
                merchandiseBean.setCostprice(Double.valueOf(merchandiseTotal.getText().toString().trim()));
                merchandiseBean.setSprice(parseNumber(servePrice));
                merchandiseBean.setServprice(Double.valueOf(serveTotal.getText().toString().trim()));
                Intent intent = new Intent();
                intent.putExtra("merchandiseBean", mGson.toJson(merchandiseBean));
                setResult(RESULT_PRICE_BACK, intent);
                finish();
            }
        });

        //取消编辑
        btCancelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
