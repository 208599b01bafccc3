/*
 * Edits a list of merchandise rows in place, each row having a name field, a cost price field
 * (cprice, cusMPrice) and a sell price field (sprice, cusSPrice). Every bind first removes the
 * watchers left by the holder's previous bind, then sets the texts, then attaches new watchers
 * that write each edit back to the list entry at the holder's current adapter position. Prices are
 * limited to MAX_MERCHANDISE_PRICE. The last row shows an add button that appends a default entry
 * and redraws the list.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.utils.BToast;

public class CusMerItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MaterialsBean.MerchandiseBean> list;
    /**
     * Highest allowed price; a larger entry shows a toast and the field is rewritten to this
     * value.
     */
    final double MAX_MERCHANDISE_PRICE = 9999.99;

    public CusMerItemAdapter(Context context, List<MaterialsBean.MerchandiseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent.
        View view = View.inflate(context, R.layout.cus_mer_item, null);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // nameWatcher is null only on a holder's first bind. On later binds all three old watchers
        // are removed before setText, so the text set for the new item does not get written into
        // the item bound before.
        if (myHolder.nameWatcher != null) {
            myHolder.cusMerName.removeTextChangedListener(myHolder.nameWatcher);
            myHolder.cusMPrice.removeTextChangedListener(myHolder.mPriceWatcher);
            myHolder.cusSPrice.removeTextChangedListener(myHolder.sPriceWatcher);
        }
        String name = list.get(position).getName();
        myHolder.cusMerName.setText(name);
        // A price of 0 leaves the field empty, so its hint still names it.
        myHolder.cusMPrice.setText(list.get(position).getCprice() == 0 ? "" : String.valueOf(list.get(position).getCprice()));
        myHolder.cusSPrice.setText(list.get(position).getSprice() == 0 ? "" : String.valueOf(list.get(position).getSprice()));
        // The watcher is kept on the holder so the next bind can remove it.
        myHolder.cusMerName.addTextChangedListener(myHolder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the adapter position at edit time rather than the bind-time position, so
                // the edit reaches the item the row shows now.
                list.get(myHolder.getAdapterPosition()).setName(s.toString());
            }
        });

        // only the last row shows the add button
        if (myHolder.getAdapterPosition() == getItemCount() - 1) {
            myHolder.merAdd.setVisibility(View.VISIBLE);
        } else {
            myHolder.merAdd.setVisibility(View.GONE);
        }

        // The new entry is named 临时物料, has empty ids, a quantity of 1, personally set to true, and
        // both prices at 0, so its price fields bind empty.
        myHolder.merAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialsBean.MerchandiseBean bean = new MaterialsBean.MerchandiseBean();
                bean.setName("临时物料");
                bean.setIdmerc("");
                bean.setIdservice("");
                bean.setHow(1);
                bean.setPersonally(true);
                bean.setHow(1);
                bean.setSprice(0);
                bean.setCprice(0);
                list.add(bean);
                // Rebinds every row, which moves the add button onto the newly appended last row.
                notifyDataSetChanged();
            }
        });


        myHolder.cusMPrice.addTextChangedListener(myHolder.mPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, or text that is not a number, sets the stored price to 0.
                if (!TextUtils.isEmpty(s.toString())) {
                    double cPrice;
                    try {
                        cPrice = Double.valueOf(s.toString().trim());
                    } catch (NumberFormatException e) {
                        list.get(myHolder.getAdapterPosition()).setCprice(0);
                        return;
                    }
                    // For example, typing 12000 shows the toast and sets the text to "9999.99".
                    // That setText runs this watcher again, and 9999.99 is not above the limit, so
                    // it is stored as the cost price.
                    if (cPrice > MAX_MERCHANDISE_PRICE) {
                        BToast.showText(context, "最大单价不超过" + MAX_MERCHANDISE_PRICE);
                        myHolder.cusMPrice.setText(MAX_MERCHANDISE_PRICE + "");
                        return;
                    }
                    list.get(myHolder.getAdapterPosition()).setCprice(cPrice);
                } else {
                    list.get(myHolder.getAdapterPosition()).setCprice(0);
                }
            }
        });
        // Same rules as the cost price watcher, applied to the sell price: empty or unparsable
        // text stores 0, and values above the limit are rewritten to 9999.99.
        myHolder.cusSPrice.addTextChangedListener(myHolder.sPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    double sPrice;
                    try {
                        sPrice = Double.valueOf(s.toString().trim());
                    } catch (NumberFormatException e) {
                        list.get(myHolder.getAdapterPosition()).setSprice(0);
                        return;
                    }
                    if (sPrice > MAX_MERCHANDISE_PRICE) {
                        BToast.showText(context, "最大单价不超过" + MAX_MERCHANDISE_PRICE);
                        myHolder.cusSPrice.setText(MAX_MERCHANDISE_PRICE + "");
                        return;
                    }
                    list.get(myHolder.getAdapterPosition()).setSprice(sPrice);
                } else {
                    list.get(myHolder.getAdapterPosition()).setSprice(0);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Besides the four views, the holder keeps the three watchers attached by its last bind so
     * that the next bind can detach them.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private EditText cusMerName;
        private EditText cusSPrice;
        private EditText cusMPrice;
        private ImageView merAdd;
        private TextWatcher nameWatcher;
        private TextWatcher mPriceWatcher;
        private TextWatcher sPriceWatcher;

        public MyHolder(View view) {
            super(view);
            cusMerName = view.findViewById(R.id.cus_mer_name);
            cusSPrice = view.findViewById(R.id.cus_s_price);
            cusMPrice = view.findViewById(R.id.cus_m_price);
            merAdd = view.findViewById(R.id.mer_add);
        }
    }
}
