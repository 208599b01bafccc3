// Stand-in for com.stx.xhb.xbanner.XBanner (no registry serves it): a banner that pages through
// its models in a support ViewPager, one ImageView a page that the XBannerAdapter loads, with a
// dot per page. With more than one page it turns to the next page every 5 s (the turn takes the
// page-change duration) and wraps round; a tap on a page goes to the OnItemClickListener.
package com.stx.xhb.xbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final int AUTO_PLAY_INTERVAL = 5000;
    /** Each model shows up this many times in the pager, so that it can keep turning forwards. */
    private static final int LOOPS = 200;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final TextView mTip;
    private final List<Object> mModels = new ArrayList<>();
    private List<String> mTips;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mClickListener;
    private int mPageChangeDuration = 800;
    private boolean mAttached;
    private ValueAnimator mTurn;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mAttached && mModels.size() > 1) {
                turnPage();
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mModels.size() > 1 ? mModels.size() * LOOPS : mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % mModels.size();
            final ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(XBanner.this, mModels.get(real), view, real);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mModels.get(real), view, real);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are made again after new data or a new adapter
            return POSITION_NONE;
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(6);
        bottom.setPadding(pad, pad, pad, pad);
        mTip = new TextView(context);
        mTip.setTextColor(Color.WHITE);
        mTip.setVisibility(GONE);
        bottom.addView(mTip);
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mDots);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position % Math.max(1, mModels.size()));
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The models to show, one a page, and an optional tip text for each (may be null). */
    public void setData(List<?> models, List<String> tips) {
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mTips = tips;
        mDots.removeAllViews();
        if (mModels.size() > 1) {
            for (int i = 0; i < mModels.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                mDots.addView(dot, lp);
            }
        }
        mPagerAdapter.notifyDataSetChanged();
        if (mPager.getAdapter() == null) {
            mPager.setAdapter(mPagerAdapter);
        }
        // start in the middle of the loops, on the first model
        int start = mModels.size() > 1 ? mModels.size() * (LOOPS / 2) : 0;
        mPager.setCurrentItem(start, false);
        showPosition(0);
        restartAutoPlay();
    }

    /** Loads each page's view (an ImageView). */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        mPagerAdapter.notifyDataSetChanged();
    }

    /** How long turning to the next page takes, in ms. */
    public void setPageChangeDuration(int duration) {
        mPageChangeDuration = Math.max(0, duration);
    }

    /**
     * The real XBanner builds a page transformer from the given Transformer. This stub ignores the
     * argument and always clears the transformer, so pages use the pager's plain slide whatever is
     * passed.
     */
    public void setPageTransformer(Transformer transformer) {
        // Default: the plain slide of the pager
        mPager.setPageTransformer(false, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    private void showPosition(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            mDots.getChildAt(i).setBackground(dot);
        }
        if (mTips != null && position < mTips.size()) {
            mTip.setText(mTips.get(position));
            mTip.setVisibility(VISIBLE);
        } else {
            mTip.setVisibility(GONE);
        }
    }

    /** Drags the pager on by one page width over the page-change duration. */
    private void turnPage() {
        final int width = mPager.getWidth() - mPager.getPaddingLeft() - mPager.getPaddingRight();
        if (width <= 0 || mPageChangeDuration == 0 || !mPager.beginFakeDrag()) {
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPagerAdapter.getCount(), true);
            return;
        }
        mTurn = ValueAnimator.ofInt(0, width);
        mTurn.setDuration(mPageChangeDuration);
        mTurn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (mPager.isFakeDragging()) {
                    mPager.fakeDragBy(-(value - done));
                }
                done = value;
            }
        });
        mTurn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mPager.isFakeDragging()) {
                    mPager.endFakeDrag();
                }
            }
        });
        mTurn.start();
    }

    private void restartAutoPlay() {
        removeCallbacks(mAutoPlay);
        if (mAttached && mModels.size() > 1) {
            postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // no turning while a finger is on the banner
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlay);
            if (mTurn != null) {
                mTurn.end();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a banner laid out with wrap_content height gets a banner's height, not all the room left
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = dp(180);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        removeCallbacks(mAutoPlay);
        if (mTurn != null) {
            mTurn.end();
        }
        super.onDetachedFromWindow();
    }
}
