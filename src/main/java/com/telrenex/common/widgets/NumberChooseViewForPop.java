/*
 * Keeps an integer count, shown in an editable field, between a lower and an upper bound; the
 * count changes through a minus button, a plus button or typing. Both buttons only adjust
 * currentNumber and call setText. The field's text watcher then parses the text, clamps it to
 * minNumber..maxNumber, rewrites the text when it clamped, and reports to the optional
 * OnNumberChangeListener. onNumberChange is raised only from that watcher. The buttons themselves
 * raise the bound callbacks when a click would leave the range.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrenex.R;
import com.alvovo.tools.utils.StringUtil;

/**
 * 数字加减
 */
public class NumberChooseViewForPop extends LinearLayout {
    private LinearLayout subLL, addLL;
    private ImageView subNumberIV, addNumberIV;
    public EditText numberET;
    /**
     * Public and writable from outside; assigning it directly changes neither the text nor the
     * listener, while setCurrentNumber reaches both through setText and the watcher.
     */
    public int currentNumber = 0;
    private int minNumber = 0;
    /**
     * Starts at Integer.MAX_VALUE, so until setMaxNumber is called the plus button only stops at
     * the int limit.
     */
    private int maxNumber = Integer.MAX_VALUE;
    private int storeCount;
    private Context context;
    private OnNumberChangeListener listener;

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }


    public NumberChooseViewForPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates into this view with attachToRoot true before initView, because initView finds
        // the child views by id.
        LayoutInflater.from(context).inflate(R.layout.widget_number_view, this, true);
        initView(context, attrs);
    }

    public NumberChooseViewForPop(Context context) {
        this(context, null);
    }


    private void initView(final Context context, AttributeSet attrs) {
        subNumberIV = findViewById(R.id.sub_number_iv);
        numberET = findViewById(R.id.number_tv);
        addNumberIV = findViewById(R.id.add_number_iv);
        addLL = findViewById(R.id.ll_add);
        subLL = findViewById(R.id.ll_sub);

        // Styling is read only when the view comes from XML; the one-argument constructor passes
        // null attrs and keeps the layout's own text appearance.
        if (attrs != null) {
            // Index 0 is the text colour (default opaque 0xff212121) and index 1 is the text size
            // (default 16sp).
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberChooseView);
            float textsize = ta.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
            int textColor = ta.getColor(0, 0xff212121);
            numberET.setTextColor(textColor);
            // getDimension already returns pixels, so the size is applied in px to avoid scaling
            // it a second time.
            numberET.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            ta.recycle();
        }

        // Minus steps down only when currentNumber differs from minNumber; at the minimum it keeps
        // the value and reports belowMinCount, otherwise the decrement's setText fires the
        // watcher, which raises onNumberChange.
        subNumberIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断现在已选中的与最小数是否一样
                if (currentNumber == minNumber) {
                    if (listener != null) {
                        listener.belowMinCount(minNumber);
                    }
                } else {
                    currentNumber--;
                    setText(currentNumber);
                }
            }
        });
        addNumberIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //已达到最大数则回调，否则加1
                if (currentNumber < Integer.MAX_VALUE) {
                    // With max 5: at 5 the click reports aboveMaxCount(5); at 4 it becomes 5 and
                    // setText notifies through the watcher.
                    if (currentNumber >= maxNumber) {
                        if (listener != null) {
                            listener.aboveMaxCount(maxNumber);
                        }
                    } else {
                        currentNumber++;
                        setText(currentNumber);

                    }
                }

            }
        });

        // Attached after setup, so every later text change, from code or typing, passes through
        // the clamping below.
        numberET.addTextChangedListener(new NumberTextChange());
    }

    public void setMinNumber(int minNumber) {
        // Stores the bound only; the shown number is not rechecked until the next click or text
        // change.
        this.minNumber = minNumber;
    }

    public int getMinNumber() {
        if (minNumber == 0) {
        }
        return minNumber;
    }

    public void setMaxNumber(int num) {
        // Stores the bound only; a current value above it stays until the next click or text
        // change clamps it.
        maxNumber = num;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Goes through setText, so the watcher clamps and notifies; with max 10, setCurrentNumber(12)
     * ends showing 10 after aboveMaxCount(10) and onNumberChange(10).
     */
    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
        this.setText(this.currentNumber);
    }

    /**
     * 见ImageShowType，1加号，2减号，3加减号
     */
    public void setImage(int type) {
        // Compares against the enum's state code: 减号 disables minus, 加号 disables plus, and any
        // other value, such as 加减号, enables both, with each button's enabled state and icon set
        // together.
        if (type == ImageShowType.减号.state) {
            subNumberIV.setEnabled(false);
            subNumberIV.setImageResource(R.mipmap.shixiao_jianhao_icon);
            addNumberIV.setEnabled(true);
            addNumberIV.setImageResource(R.mipmap.jiahao_icon);
        } else if (type == ImageShowType.加号.state) {
            addNumberIV.setEnabled(false);
            addNumberIV.setImageResource(R.mipmap.shixiao_jiahao_icon);
            subNumberIV.setEnabled(true);
            subNumberIV.setImageResource(R.mipmap.jianhao_icon);
        } else {
            subNumberIV.setEnabled(true);
            subNumberIV.setImageResource(R.mipmap.jianhao_icon);
            addNumberIV.setEnabled(true);
            addNumberIV.setImageResource(R.mipmap.jiahao_icon);
        }
    }

    /**
     * 控制数字显示
     */
    public void setText(int number) {

        String num = String.valueOf(number);
        numberET.setText(num);
        // Moves the cursor past the last digit so typing continues at the end after a programmatic
        // change.
        numberET.setSelection(numberET.getText().toString().length());
    }

    public class NumberTextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.IsNull(s.toString())) {
                // Empty text resets currentNumber to minNumber without rewriting the field or
                // calling the listener, so the user can clear the field and type a new number.
                currentNumber = minNumber;
            } else {
                try {
                    currentNumber = Integer.parseInt(s.toString());
                    if (currentNumber < minNumber) {
                        currentNumber = minNumber;
                        // Rewriting the text re-enters this watcher with the clamped value, which
                        // lies in range, so the nested pass clamps nothing further.
                        setText(currentNumber);
                        if (listener != null) {
                            listener.belowMinCount(minNumber);
                        }
                    }
                    // With min 1 and max 10, typing 15 sets currentNumber to 10, shows 10, reports
                    // aboveMaxCount(10) and then onNumberChange(10).
                    if (currentNumber > maxNumber) {
                        currentNumber = maxNumber;
                        setText(currentNumber);
                        if (listener != null) {
                            listener.aboveMaxCount(maxNumber);
                        }
                    }
                    if (listener != null) {
                        listener.onNumberChange(currentNumber);
                    }

                } catch (Exception e) {
                    // Reached when parseInt fails, e.g. on "abc" or on "3000000000", which is
                    // beyond int range. A string of digits beyond int range is clamped to maxNumber;
                    // otherwise currentNumber keeps its previous value and is only clamped to maxNumber.
                    if (currentNumber > maxNumber || s.toString().matches("\\d+")) {
                        currentNumber = maxNumber;
                        setText(currentNumber);
                        if (listener != null) {
                            listener.aboveMaxCount(maxNumber);
                        }
                    }
                    if (listener != null) {
                        listener.onNumberChange(currentNumber);
                    }
                }
            }
        }

    }

    /**
     * Ties each button mode to the numeric code that setImage compares against.
     */
    public enum ImageShowType {
        加号(1),
        减号(2),
        加减号(3);
        public int state;

        ImageShowType(int state) {
            this.state = state;
        }
    }


    /**
     * The two bound callbacks receive the limit that was hit, not the value that was attempted.
     */
    public interface OnNumberChangeListener {
        void onNumberChange(int currentCount);

        void aboveMaxCount(int maxCount);

        void belowMinCount(int minCount);
    }
}
