package renterix.com.raworkapp_android.view.custom.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.SlideLayout;

/**
 * A title that folds to FOLD_LINES lines when longer, with an Expand/Collapse switch under it.
 * The text view has the id contentText (callers colour it). A tap on the text closes the row's
 * open slide menu if there is one, otherwise opens the given intent (none: nothing happens).
 */
public class ExpandTextView extends LinearLayout {
    public static final int FOLD_LINES = 2;

    private final TextView contentText;
    private final TextView toggleText;
    private CharSequence mText = "";
    private Intent mIntent;
    private SlideLayout mSlideLayout;
    private boolean isExpanded;
    private boolean isFoldable;
    private int mMeasuredForWidth = -1;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setId(R.id.contentText);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText = new TextView(context);
        toggleText.setTextColor(getResources().getColor(R.color.load_blue));
        toggleText.setVisibility(GONE);
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = !isExpanded;
                applyFold();
            }
        });
        contentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayout != null && mSlideLayout.isOpen()) {
                    mSlideLayout.closeMenu();
                } else if (mIntent != null) {
                    getContext().startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Shows the text folded. intent is opened by a tap on the text; slideLayout is the row whose
     * open menu a tap closes first (may be null).
     */
    public void setText(CharSequence text, Intent intent, SlideLayout slideLayout) {
        mText = text == null ? "" : text;
        mIntent = intent;
        mSlideLayout = slideLayout;
        isExpanded = false;
        mMeasuredForWidth = -1;
        contentText.setText(mText);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            updateFoldable(width);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            if (width > 0 && width != mMeasuredForWidth) {
                updateFoldable(width);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateFoldable(int width) {
        mMeasuredForWidth = width;
        isFoldable = countLines(mText, contentText.getPaint(), width) > FOLD_LINES;
        applyFold();
    }

    private void applyFold() {
        if (!isFoldable) {
            contentText.setMaxLines(Integer.MAX_VALUE);
            toggleText.setVisibility(GONE);
            return;
        }
        contentText.setMaxLines(isExpanded ? Integer.MAX_VALUE : FOLD_LINES);
        toggleText.setText(isExpanded ? R.string.expand_text_close : R.string.expand_text_open);
        toggleText.setVisibility(VISIBLE);
    }

    /**
     * Lines the text takes when wrapped character by character at the given width; a line
     * break starts a new line.
     */
    static int countLines(CharSequence text, Paint paint, int width) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        int lines = 1;
        float lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines++;
                lineWidth = 0;
                continue;
            }
            float w = paint.measureText(text, i, i + 1);
            if (lineWidth > 0 && lineWidth + w > width) {
                lines++;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        return lines;
    }
}
