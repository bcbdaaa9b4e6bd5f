/*
 * Shows an integer count in a text view with minus and plus buttons, keeping it at or above
 * getMin(), which reads an unset minimum of 0 as 1. Clicks take one of two paths. With a listener
 * set, they change currentNumber, notify and write the text directly. Without one, they go through
 * setCurrentNumber, which also clamps to the minimum and switches button icons and enabled states
 * against getMin() and getMax(). A watcher on the text replaces anything below the minimum or
 * unparsable with the minimum and notifies only when the parsed value differs from currentNumber.
 */
package com.telrenex.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;

/**
 * 数字加减
 */
public class NumerChooseLayout extends LinearLayout {

    ImageView addNumberIV;
    public TextView numberTV;
    ImageView subNumberIV;
    /**
     * Starts at 1, which is what getMin() returns while min is unset.
     */
    private int currentNumber = 1;
    /**
     * Defaults to 0, so until setMax is called setCurrentNumber treats any value of 0 or more as
     * the top and disables plus.
     */
    private int max;
    private int min;
    private OnNumberChangeListener onNumberChangeListener;

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    public OnNumberChangeListener getOnNumberChangeListener() {
        return onNumberChangeListener;
    }

    public NumerChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayout is overridable and called from the constructor, so a subclass override runs
        // before that subclass's own fields are initialised; its layout needs the same child ids.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        initView(context, attrs);
    }

    public NumerChooseLayout(Context context) {
        this(context, null);
    }

    /**
     * 子类可重写修改布局
     */
    protected int getLayout() {
        return R.layout.widget_number_layout;
    }


    public void initView(Context context, AttributeSet attrs) {
        subNumberIV = (ImageView)findViewById(R.id.sub_number_iv);
        numberTV = (TextView)findViewById(R.id.number_tv);
        addNumberIV = (ImageView)findViewById(R.id.add_number_iv);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberChooseView);
            float textsize = ta.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
            int textColor = ta.getColor(0, 0xff212121);
            numberTV.setTextColor(textColor);
            numberTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            ta.recycle();
        }
        // Written before the watcher is attached, so the starting value raises no callback.
        numberTV.setText(currentNumber + "");
        subNumberIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, minus clamps to getMin() but leaves the button icons as they
                // are; the following setText reaches the watcher with an equal value, so
                // onNumberChange fires once.
                if (onNumberChangeListener != null) {
                    currentNumber--;
                    if (currentNumber <= getMin()) {
                        currentNumber = getMin();
                    }
                    onNumberChangeListener.onNumberChange(currentNumber);
                    numberTV.setText(currentNumber + "");
                } else {
                    setCurrentNumber(--currentNumber);
                }
            }
        });
        addNumberIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus does no max check here; with a listener it counts up freely, and without
                // one setCurrentNumber disables plus once getMax() is reached, and a disabled view
                // ignores taps.
                if (onNumberChangeListener != null) {
                    currentNumber++;
                    onNumberChangeListener.onNumberChange(currentNumber);
                    numberTV.setText(currentNumber + "");
                } else {
                    setCurrentNumber(++currentNumber);
                }

            }
        });

        numberTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int tempCurrentNum;
                try {
                    tempCurrentNum = Integer.parseInt(s.toString());
                    if (tempCurrentNum < getMin()) {
                        tempCurrentNum = getMin();
                        // With min unset, text "0" is below getMin() of 1 and is rewritten to "1";
                        // the nested pass sets currentNumber to 1 and notifies, then this outer
                        // pass finds no difference and stays silent.
                        numberTV.setText(tempCurrentNum + "");
                    }
                } catch (NumberFormatException e) {
                    // Any unparsable text, including empty, falls back to the minimum.
                    tempCurrentNum = getMin();
                    numberTV.setText(tempCurrentNum + "");
                }

                if (currentNumber != tempCurrentNum) {
                    currentNumber = tempCurrentNum;
                    if (onNumberChangeListener != null) {
                        onNumberChangeListener.onNumberChange(currentNumber);
                    }
                }
            }
        });
    }


    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Assigns before writing the text, so the watcher sees an unchanged value and does not notify.
     * Values below getMin() are raised to it, while values above getMax() are kept and only
     * disable plus.
     */
    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
        if (this.currentNumber <= getMin()) {
            this.currentNumber = getMin();
            subNumberIV.setImageResource(R.mipmap.shixiao_jianhao_icon);
            subNumberIV.setEnabled(false);
        } else {
            subNumberIV.setImageResource(R.mipmap.jianhao_icon);
            subNumberIV.setEnabled(true);
        }

        if (this.currentNumber <= getMin()) {
            subNumberIV.setEnabled(false);
            subNumberIV.setImageResource(R.mipmap.shixiao_jianhao_icon);
        } else {
            subNumberIV.setImageResource(R.mipmap.jianhao_icon);
            subNumberIV.setEnabled(true);
        }

        if (this.currentNumber >= getMax()) {
            addNumberIV.setEnabled(false);
            addNumberIV.setImageResource(R.mipmap.shixiao_jiahao_icon);
        } else {
            addNumberIV.setImageResource(R.mipmap.jiahao_icon);
            addNumberIV.setEnabled(true);
        }
        numberTV.setText(currentNumber + "");
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMin() {
        // An unset min of 0 reads as 1, so a minimum of 0 cannot be expressed; setMin(0) yields 1
        // and setMin(3) yields 3.
        return min == 0 ? 1 : min;
    }

    public interface OnNumberChangeListener {
        void onNumberChange(int value);
    }
}
