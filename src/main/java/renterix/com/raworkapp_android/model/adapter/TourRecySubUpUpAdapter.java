/*
 * Binds a single inspection-result row inside a RecyclerView in one of two modes chosen by startt.
 * One mode is editable, with a text box and a two-option radio group. The other is read-only,
 * showing the stored manipulationn text and one of two fixed labels picked by isNormal. Edits and
 * radio choices go out through the static showCallBacks hook to the listener registered with the
 * static setOnItemLongClickListener, so every instance shares that listener. The constructor also
 * registers a JobListener with CallBackJob that clears the text box of the most recently bound
 * holder.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackJob;
import renterix.com.raworkapp_android.common.listener.JobListener;
import renterix.com.raworkapp_android.model.bean.TaskInFoSub;

public class TourRecySubUpUpAdapter extends RecyclerView.Adapter {
    private Context context;
    private TaskInFoSub list;
    protected final String TAG = TourRecySubUpUpAdapter.class.getSimpleName();
    /**
     * Static, so a listener set once is seen by every adapter instance and by showCallBacks, which
     * runs without an instance.
     */
    private static OnItemLongClickListener longClickListener;
    /**
     * Latest trimmed text from the edit box; it is paired with results in every callback.
     */
    private String manipulation;
    /**
     * Text of the checked radio button. It is reset to null on every bind, so a callback fired by
     * the text watcher before any radio choice reports null results.
     */
    private String results;
    /**
     * Holder from the most recent onBindViewHolder; the JobListener and the radio listener both
     * act on this field rather than on a holder of their own.
     */
    private MyHolder mMyHolder;
    private String manipulationn;
    private boolean isNormal;
    private String startt;

    public TourRecySubUpUpAdapter(Context context, TaskInFoSub list, String manipulationn, boolean isNormal, String startt) {
        this.context = context;
        this.list = list;
        this.manipulationn = manipulationn;
        this.isNormal = isNormal;
        this.startt = startt;
        // When CallBackJob calls back, the bound edit box is emptied, which fires the text watcher
        // added in onBindViewHolder and reports an empty manipulation.
        CallBackJob.setListener(new JobListener() {
            @Override
            public void callback(int pos) {
                mMyHolder.manipulation.setText("");
                Log.e(TAG, "作业内容 ------- " + pos);
            }
        });
    }

    public interface OnItemClickListener {
        public void onClick(int pos, View view);
    }

    public interface OnItemLongClickListener {
        public void onCallBack(String content, String results);
    }

    private TourRecySubUpUpAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(TourRecySubUpUpAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static void setOnItemLongClickListener(TourRecySubUpUpAdapter.OnItemLongClickListener longClickListener) {
        TourRecySubUpUpAdapter.longClickListener = longClickListener;
    }

    /**
     * Forwards a content/result pair to the static listener and does nothing when none is set.
     */
    public static void showCallBacks(String manipulation, String results) {
        if (longClickListener != null) {
            longClickListener.onCallBack(manipulation, results);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_toursub_info, parent, false);
        return new MyHolder(view);
    }

    @Override

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        mMyHolder = (MyHolder) holder;
        // Clears the radio result for this bind so a value from an earlier bind is not reported.
        results = null;

        // Every text change stores the trimmed text and reports it together with the current radio
        // result.
        mMyHolder.manipulation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                manipulation = s.toString().trim();

                TourRecySubUpUpAdapter.showCallBacks(manipulation, results);
            }
        });

        mMyHolder.rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known buttons report; any other id, such as -1 when the check is
                // cleared, is ignored.
                switch (checkedId) {
                    case R.id.rbMale:
                        results = mMyHolder.rbMale.getText().toString().trim();
                        TourRecySubUpUpAdapter.showCallBacks(manipulation, mMyHolder.rbMale.getText().toString().trim());
                        break;
                    case R.id.rbFemale:
                        results = mMyHolder.rbFemale.getText().toString().trim();
                        TourRecySubUpUpAdapter.showCallBacks(manipulation, mMyHolder.rbFemale.getText().toString().trim());
                        break;
                    default:
                        break;
                }
            }
        });

        // "00" shows the editable layout (linstfa). Any other value shows the read-only layout
        // (linstfaa) with the saved text and label. startt must not be null here, or equals
        // throws.
        if (startt.equals("00")) {
            mMyHolder.linstfa.setVisibility(View.VISIBLE);
            mMyHolder.linstfaa.setVisibility(View.GONE);
        } else {
            mMyHolder.linstfaa.setVisibility(View.VISIBLE);
            mMyHolder.linstfa.setVisibility(View.GONE);
            // Appending "" turns a null manipulationn into the text "null" instead of throwing.
            mMyHolder.manipulationn.setText(manipulationn + "");
            if (isNormal) {
                mMyHolder.textView166.setText("合格");
            } else {
                mMyHolder.textView166.setText("不合格");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the TaskInFoSub holds.
        return 1;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout linresults;
        private LinearLayout linstfa;
        private TextView textView16;
        private EditText manipulation;
        private LinearLayout linstfaa;
        private TextView textView166;
        private TextView manipulationn;
        private RadioGroup rgSex;
        private RadioButton rbMale, rbFemale;

        public MyHolder(View itemView) {
            super(itemView);

            linresults = (LinearLayout) itemView.findViewById(R.id.lin_results);
            linstfa = (LinearLayout) itemView.findViewById(R.id.linstfa);
            textView16 = (TextView) itemView.findViewById(R.id.textView16);
            manipulation = (EditText) itemView.findViewById(R.id.manipulation);
            linstfaa = (LinearLayout) itemView.findViewById(R.id.linstfaa);
            textView166 = (TextView) itemView.findViewById(R.id.textView166);
            manipulationn = (TextView) itemView.findViewById(R.id.manipulationn);
            rgSex = (RadioGroup) itemView.findViewById(R.id.rgSex);
            rbMale = (RadioButton) itemView.findViewById(R.id.rbMale);
            rbFemale = (RadioButton) itemView.findViewById(R.id.rbFemale);
        }
    }
}
