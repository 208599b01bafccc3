/*
 * Lists the goods chosen for a stock-out, one editable row per GoodsModel, with quantity, unit
 * price, reason, notes and a delete icon. The adapter keeps no totals. Each edit is parsed and
 * passed to an externally set listener, together with the row's fee TextView and its current
 * adapter position, so the listener can work out and show the fee. The quantity, price and reason
 * handlers are attached only if their listener is non-null at bind time, so those listeners must
 * be set before rows bind. Each bind resets quantity to "0" and fee to "0.00", so typed values are
 * not restored when a row is rebound.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsModel;
import renterix.com.raworkapp_android.utils.PublicUtils;

/**
 * @description 物料出库——添加sku item
 */

public class OutGoodsAdapter extends RecyclerView.Adapter {

    /**
     * The list is stored as passed, not copied. getItemCount treats a null list as empty.
     */
    private List<ResultOfListOfGoodsModel.GoodsModel> list;
    private Context context;

    public OutGoodsAdapter(Context context, List<ResultOfListOfGoodsModel.GoodsModel> list) {
        this.context = context;
        this.list = list;
    }
    private HowEditListener mHowEditListener;
    public void setHowEditListener(HowEditListener howEditListener) {
        mHowEditListener = howEditListener;
    }

    private PriceEditListener mPriceEditListener;
    public void setPriceEditListener(PriceEditListener priceEditListener) {
        mPriceEditListener = priceEditListener;
    }

    private ReasonChooseListener mReasonChooseListener;
    public void setReasonChooseListener(ReasonChooseListener chooseListener) {
        mReasonChooseListener = chooseListener;
    }

    private NotesEditListener mNotesEditListener;
    public void setNotesEditListener(NotesEditListener notesEditListener) {
        mNotesEditListener = notesEditListener;
    }

    private DelItem mDelItem;
    public void setDelItem(DelItem delItem) {
        mDelItem = delItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.out_good_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int position) {
        final MyHolder holder = (MyHolder) parent;
        final ResultOfListOfGoodsModel.GoodsModel model = list.get(position);

        holder.tvGoMaterial.setText(model.getMaterial());
        holder.tvGoMtype.setText(model.getMtype());
        holder.tvGoUnitname.setText(model.getUnitname());
        // The previous quantity watcher is removed before setText("0"). Otherwise the reset would
        // report a zero edit for the item a recycled row showed before. The new watcher is
        // attached only after the initial values are set.
        holder.etGoOutHow.removeTextChangedListener(holder.howWatcher);
        holder.etGoOutHow.setText("0");
        // Surplus is the stock ceiling that the quantity watcher below enforces.
        holder.tvGoSurplus.setText(model.getSurplus() + "");
        holder.etGoPrice.setText(model.getPrice() + "");
        holder.tvGoCurfee.setText("0.00");

        //出库数量编辑监听
        if (mHowEditListener != null) {
            holder.howWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty input is reported as 0, like input that is not a number, so the
                    // listener does not keep a cleared value.
                    String trim = s.toString().trim();
                    if (PublicUtils.isEmpty(trim)) {
                        trim = "0";
                    }
                    // If the text is not an integer, such as "1.5", the parse fails, num stays 0,
                    // and 0 is reported.
                    int num = 0;
                    try {
                        num = Integer.parseInt(trim);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A quantity above surplus is not reported. The text is replaced with the
                    // surplus instead, which fires this watcher again with a value in range. For
                    // example, typing 12 with surplus 10 reports 10.
                    if (num > model.getSurplus()) {
                        holder.etGoOutHow.setText(model.getSurplus() + "");
                    } else {
                        // getAdapterPosition is read at edit time instead of using the bound
                        // position, so it still points at the right item after rows above it are
                        // removed.
                        mHowEditListener.onItemEdit(num, holder.tvGoCurfee, holder.getAdapterPosition());
                    }
                }
            };
            holder.etGoOutHow.addTextChangedListener(holder.howWatcher);
        }

        //单价编辑监听
        if (mPriceEditListener != null) {
            holder.etGoPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String trim = s.toString().trim();
                    // Empty text is reported as price 0, so a cleared price is not kept.
                    if (PublicUtils.isEmpty(trim)) {
                        trim = "0";
                    }
                    // As with quantity, text that will not parse, such as "1.2.3", leaves price at
                    // 0. No upper limit is applied to the price.
                    double price = 0.00f;
                    try {
                        price = Double.parseDouble(trim);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPriceEditListener.onItemEdit(price, holder.tvGoCurfee, holder.getAdapterPosition());
                }
            });
        }

        //选择原因
        if (mReasonChooseListener != null) {
            holder.etGoReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reason field is a TextView used as a picker. It is passed to the
                    // listener so the chosen reason can be written back into it.
                    mReasonChooseListener.onItemClick(holder.etGoReason, holder.getAdapterPosition());
                }
            });
        }

        //编辑备注
        holder.etGoNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The notes watcher is attached even without a listener and checks for one on each
                // change, so a notes listener set after binding is still called.
                if (mNotesEditListener != null) {
                    mNotesEditListener.onItemEdit(s.toString(), holder.getAdapterPosition());
                }
            }
        });

        //删除选中的item
        holder.ivDelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelItem != null) {
                    // The position is read at click time. During a layout pass, getAdapterPosition
                    // can return RecyclerView.NO_POSITION (-1), and that value is passed on
                    // unchanged.
                    mDelItem.onItemDel(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvGoMaterial;
        private TextView tvGoMtype;
        private TextView tvGoUnitname;
        private EditText etGoOutHow;
        private TextView tvGoSurplus;
        private EditText etGoPrice;
        private TextView tvGoCurfee;
        private TextView etGoReason;
        private EditText etGoNotes;
        private ImageView ivDelItem;
        /**
         * The watcher is kept on the holder so the next bind can remove exactly the instance it
         * added.
         */
        private TextWatcher howWatcher;

        public MyHolder(View itemView) {
            super(itemView);
            tvGoMaterial = (TextView) itemView.findViewById(R.id.tv_go_material);
            tvGoMtype = (TextView) itemView.findViewById(R.id.tv_go_mtype);
            tvGoUnitname = (TextView) itemView.findViewById(R.id.tv_go_unitname);
            etGoOutHow = (EditText) itemView.findViewById(R.id.et_go_out_how);
            tvGoSurplus = (TextView) itemView.findViewById(R.id.tv_go_surplus);
            etGoPrice = (EditText) itemView.findViewById(R.id.et_go_price);
            tvGoCurfee = (TextView) itemView.findViewById(R.id.tv_go_curfee);
            etGoReason = (TextView) itemView.findViewById(R.id.et_go_reason);
            etGoNotes = (EditText) itemView.findViewById(R.id.et_go_notes);
            ivDelItem = (ImageView) itemView.findViewById(R.id.iv_del_item);
        }
    }

    /**
     * @descrition 出库数量编辑监听
     */
    public interface HowEditListener {
        /**
         * outHow is never above the row's surplus, because larger values are clamped before this
         * is called.
         */
        void onItemEdit(int outHow, TextView tvGoCurfee, int adapterPosition);
    }

    /**
     * @descrition 单价编辑监听
     */
    public interface PriceEditListener {
        void onItemEdit(double price, TextView tvGoCurfee, int adapterPosition);
    }

    /**
     * @descrition 选择出库原因点击事件
     */
    public interface ReasonChooseListener {
        void onItemClick(TextView etGoReason, int adapterPosition);
    }

    /**
     * @descrition 备注编辑监听
     */
    public interface NotesEditListener {
        void onItemEdit(String notes, int adapterPosition);
    }

    /**
     * @descrition 删除选中的条目
     */
    public interface DelItem {
        void onItemDel(int adapterPosition);
    }
}
