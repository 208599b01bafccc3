// Stand-in for xiao.free.horizontalrefreshlayout.refreshhead.LoadingRefreshHeader of
// HorizontalRefreshLayout: a spinner over a short text that follows the pull state.
package xiao.free.horizontalrefreshlayout.refreshhead;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import xiao.free.horizontalrefreshlayout.RefreshHeader;

public class LoadingRefreshHeader implements RefreshHeader {

    private final Context mContext;
    private LinearLayout mView;
    private ProgressBar mProgress;
    private TextView mText;

    public LoadingRefreshHeader(Context context) {
        mContext = context;
    }

    @Override
    public View getView(ViewGroup container) {
        if (mView == null) {
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    mContext.getResources().getDisplayMetrics());
            mView = new LinearLayout(mContext);
            mView.setOrientation(LinearLayout.VERTICAL);
            mView.setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(View.GONE);
            mView.addView(mProgress, new LinearLayout.LayoutParams(20 * dp, 20 * dp));
            mText = new TextView(mContext);
            mText.setTextColor(Color.DKGRAY);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mText.setGravity(Gravity.CENTER);
            mText.setEms(1);
            mView.addView(mText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            onPulling();
        }
        return mView;
    }

    @Override
    public void onPulling() {
        if (mView == null) {
            return;
        }
        mProgress.setVisibility(View.GONE);
        mText.setText("拖动加载");
    }

    @Override
    public void onReadyToRelease() {
        if (mView == null) {
            return;
        }
        mProgress.setVisibility(View.GONE);
        mText.setText("释放加载");
    }

    @Override
    public void onRefreshing() {
        if (mView == null) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("加载中");
    }
}
