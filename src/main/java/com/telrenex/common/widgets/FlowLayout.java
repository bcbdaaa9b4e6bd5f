/*
 * Lays out recipient tags left to right, wrapping to a new line when the next tag would pass the
 * right padding edge. setTextViewListData rebuilds the children as styled TextViews, one per
 * UserMobileList. onMeasure and onLayout then apply the same wrap rule, with a 6 dp gap between
 * tags and between lines, so the measured height matches where the children are placed. A tap on a
 * tag hands its user to OnClickItemListener.
 */
package com.telrenex.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.UserMobileList;

import java.util.List;

/**
 * 流式布局：每个收件人一个标签，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {
    private OnClickItemListener onClickItemListener;

    public interface OnClickItemListener {
        void onItem(UserMobileList userMobileList);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * 显示收件人；removable 为 true 时标签带删除标记，点击交给 OnClickItemListener
     */
    public void setTextViewListData(List<UserMobileList> users, boolean removable) {
        // Old tags are removed first, so each call replaces the whole set; a null list leaves the
        // layout empty.
        removeAllViews();
        if (users == null) {
            return;
        }
        int padding = dp(6);
        for (final UserMobileList user : users) {
            TextView tag = new TextView(getContext());
            // removable changes only the text; the click handler below is attached either way.
            tag.setText(removable ? user.getName() + " ×" : user.getName());
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(getResources().getColor(R.color.textblack_v2));
            tag.setBackgroundResource(R.color.image_checked_bg);
            // Padding is 12 dp on the left and right and 6 dp on the top and bottom.
            tag.setPadding(padding * 2, padding, padding * 2, padding);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the tags were built
                    // still receives taps.
                    if (onClickItemListener != null) {
                        onClickItemListener.onItem(user);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available line width excludes the horizontal padding; the full spec size is still
        // reported as the measured width.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int gap = dp(6);
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 lets a tag wider than the line sit alone on its line instead of wrapping
            // before it. E.g. with width 300, gap 18 (density 3) and three 120 px tags, x goes
            // 0→138→276, and 276+120 > 300 moves the third tag to a new line.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                height += lineHeight + gap;
                x = 0;
                lineHeight = 0;
            }
            // x includes the gap after each tag, so the fit test counts that gap before the next
            // tag.
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last line, which the loop never closes, plus the vertical padding; with no
        // children the height is just the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Width always takes the full spec size; height is limited by the parent through
        // resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must keep the same width, gap and wrap rule as onMeasure, or tags would land on
        // different lines than were measured.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int gap = dp(6);
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                y += lineHeight + gap;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            // Children keep their measured size, and rows start below the top padding.
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
