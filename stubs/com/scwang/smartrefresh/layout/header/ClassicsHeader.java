// Stand-in for com.scwang.smartrefresh.layout.header.ClassicsHeader of SmartRefreshLayout 1.0.x:
// the classic header, a spinner and a line of text that follows the pull state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The real ClassicsHeader also shows an arrow and a last-update time line. This stub shows only a
 * small progress bar and the title text.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private static final String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    private static final String REFRESH_HEADER_REFRESHING = "正在刷新...";
    private static final String REFRESH_HEADER_RELEASE = "释放立即刷新";
    private static final String REFRESH_HEADER_FINISH = "刷新完成";

    private final ProgressBar mProgress;
    private final TextView mTitle;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setMinimumHeight(60 * dp);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(20 * dp, 20 * dp);
        lp.rightMargin = 10 * dp;
        addView(mProgress, lp);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.DKGRAY);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitle.setText(REFRESH_HEADER_PULLDOWN);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                mTitle.setText(REFRESH_HEADER_RELEASE);
                mProgress.setVisibility(GONE);
                break;
            case Refreshing:
                mTitle.setText(REFRESH_HEADER_REFRESHING);
                mProgress.setVisibility(VISIBLE);
                break;
            case RefreshFinish:
                mTitle.setText(REFRESH_HEADER_FINISH);
                mProgress.setVisibility(GONE);
                break;
            default:
                mTitle.setText(REFRESH_HEADER_PULLDOWN);
                mProgress.setVisibility(GONE);
                break;
        }
    }
}
