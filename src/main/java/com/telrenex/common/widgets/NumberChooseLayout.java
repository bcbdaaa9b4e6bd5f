/*
 * Compound view made of a minus button, a number text and a plus button, all sharing the
 * currentNumber field. With no OnNumberChangeListener set, clicks go through setCurrentNumber,
 * which clamps at the minimum and enables or disables both buttons against min and max. With a
 * listener set, clicks change the number directly, clamp only at the minimum and notify the
 * listener. A TextWatcher on the number text parses it, raises values below the minimum and
 * notifies the listener only when the value actually changes.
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

public class NumberChooseLayout extends LinearLayout {
    public TextView numberTV;
    ImageView subNumberIV;
    ImageView addNumberIV;

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    public OnNumberChangeListener getOnNumberChangeListener() {
        return onNumberChangeListener;
    }

    /**
     * 界面数字变化是，通知业务层的接口
     */
    public interface OnNumberChangeListener {
        void onNumberChange(int number);
    }

    /**
     * 当前数字
     */
    private int currentNumber = 1;

    /**
     * Defaults to 0, so until setMax is called, setCurrentNumber disables the plus button for
     * every value of at least 1.
     */
    private int max;
    /**
     * A value of 0 means unset, and getMin then reports 1.
     */
    private int min;

    private OnNumberChangeListener onNumberChangeListener;

    public NumberChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view before initView, whose findViewById calls need those
        // children to exist.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        initView(context, attrs);
    }

    public NumberChooseLayout(Context context) {
        this(context, null);
    }

    /**
     * A subclass may return another layout, but it must contain sub_number_iv, number_tv and
     * add_number_iv, or initView throws NullPointerException.
     */
    protected int getLayout() {
        return R.layout.widget_number_layout;
    }

    public void initView(Context context, AttributeSet attrs) {
        subNumberIV = (ImageView) findViewById(R.id.sub_number_iv);
        numberTV = (TextView) findViewById(R.id.number_tv);
        addNumberIV = (ImageView) findViewById(R.id.add_number_iv);
        if (attrs != null) {
            // Index 1 holds the text size and index 0 the colour. The size defaults to 16sp
            // converted to pixels, e.g. 32px at density 2, which is why it is applied in
            // COMPLEX_UNIT_PX.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberChooseView);
            //字体大小
            float textSize = typedArray.getDimensionPixelSize(1, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
            int textColor = typedArray.getColor(0, 0xff212121);
            numberTV.setTextColor(textColor);
            numberTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            typedArray.recycle();
        }
        // The watcher is added after this line, so the initial text does not notify the listener.
        numberTV.setText(currentNumber + "");
        subNumberIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果重写了onNumberChangeListener，那就交由重写的事件方法处理，像这种状态是否改变，以及具体的数字设置都应该由重写的方法处理
                if (onNumberChangeListener != null) {
                    // Listener path: with min 1 and number 1, pressing minus gives 0, which is
                    // reset to 1, and the listener is still called with 1. Button states are not
                    // updated here.
                    currentNumber--;
                    //最小就界面显示为１
                    if (currentNumber <= getMin()) {
                        currentNumber = getMin();
                    }

                    onNumberChangeListener.onNumberChange(currentNumber);
                    // Setting the text re-enters afterTextChanged, but currentNumber already
                    // equals the parsed value, so the listener is not called a second time.
                    numberTV.setText(currentNumber + "");
                } else {
                    setCurrentNumber(--currentNumber);
                }
            }
        });
        addNumberIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果重写了onNumberChangeListener，那就交由重写的事件方法处理，像这种状态是否改变，以及具体的数字设置都应该由重写的方法处理
                if (onNumberChangeListener != null) {
                    // The listener path applies no upper bound; any limit must be enforced by the
                    // listener.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text falls back to the minimum and is written back, which
                // re-enters this method once with valid text. For example, "" becomes "1", and the
                // next pass parses 1.
                int tempCurrentNum = 0;
                try {
                    tempCurrentNum = Integer.parseInt(s.toString());
                    if (tempCurrentNum < getMin()) {
                        tempCurrentNum = getMin();
                        numberTV.setText(tempCurrentNum + "");
                    }
                } catch (NumberFormatException e) {
                    tempCurrentNum = getMin();
                    numberTV.setText(tempCurrentNum + "");
                }
                // The listener is called only when the parsed value differs from currentNumber.
                if (currentNumber != tempCurrentNum) {
                    currentNumber = tempCurrentNum;
                    if (onNumberChangeListener != null)
                        onNumberChangeListener.onNumberChange(currentNumber);
                }

            }
        });

    }


    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Example with min 1 and max 5: setCurrentNumber(5) enables minus and disables plus, while
     * setCurrentNumber(0) stores 1 and disables minus. Values above max are stored unchanged.
     */
    public void setCurrentNumber(int number) {
        currentNumber = number;
        if (currentNumber <= getMin()) {
            currentNumber = getMin();
            subNumberIV.setImageResource(R.mipmap.shixiao_jianhao_icon);
            subNumberIV.setEnabled(false);
        } else {
            subNumberIV.setImageResource(R.mipmap.jianhao_icon);
            subNumberIV.setEnabled(true);
        }
        if (currentNumber <= getMin()) {
            subNumberIV.setEnabled(false);
            subNumberIV.setImageResource(R.mipmap.shixiao_jianhao_icon);
        } else {
            subNumberIV.setImageResource(R.mipmap.jianhao_icon);
            subNumberIV.setEnabled(true);
        }

        if (currentNumber >= getMax()) {
            addNumberIV.setEnabled(false);
            addNumberIV.setImageResource(R.mipmap.shixiao_jiahao_icon);
        } else {
            addNumberIV.setImageResource(R.mipmap.jiahao_icon);
            addNumberIV.setEnabled(true);
        }

        // The text shows the argument, not the clamped value. For setCurrentNumber(0), the watcher
        // then reads "0", raises it to the minimum and writes "1".
        numberTV.setText(number + "");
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

    /**
     * Because 0 maps to 1, setMin(0) cannot allow zero; negative minimums are returned unchanged.
     */
    public int getMin() {
        return min == 0 ? 1 : min;
    }


}
