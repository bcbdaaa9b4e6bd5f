/*
 * Wraps a search text field together with search, voice and clear icons. Taps on the field and on
 * the search and voice icons go to one OnViewClickListener along with the current text. A text
 * watcher swaps the clear and voice icons as the field becomes empty or not, but only while the
 * field is editable by touch; hidenVoice keeps the voice icon hidden once setVoiceGone has been
 * called. setSearchEditenable turns editing on or off and shows or hides the soft keyboard to
 * match, using the InputMethodManager fetched in the constructor.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrenex.R;
import com.alvovo.tools.utils.StringUtil;

public class ProductSearchView extends LinearLayout implements View.OnClickListener {
    private InputMethodManager imm;
    private static int LEFTIMAGE = 1;
    private static int RIGHTIMAGE = 2;

    public EditText et_search;
    public ImageView iv_search, iv_voice, iv_text_clear;
    private OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public ProductSearchView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_productsearchview, this, true);
        initView(context, attrs);
        // Fetched after initView; nothing there uses it until a later call, and setShowSoftInput
        // checks it for null.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView(Context context, AttributeSet attrs) {
        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);
        iv_voice = findViewById(R.id.iv_voice);
        iv_text_clear = findViewById(R.id.iv_text_clear);

        // Attribute indices: 0 text colour, 1 hint colour, 2 text size, 3 hint text.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProductSearchView);
            float textSize = ta.getDimensionPixelSize(2, 16);
            int textColor = ta.getColor(0, 0xff212121);
            int textHintColor = ta.getColor(1, 0xff212121);
            String textHint = ta.getString(3);
            et_search.setTextColor(textColor);
            et_search.setHintTextColor(textHintColor);
            // The 16 px default is read only when hasValue is true, so it never takes effect;
            // without the attribute the size is 12 in setTextSize's default unit, sp.
            if (ta.hasValue(2)) {
                et_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                et_search.setTextSize(12);
            }
            et_search.setHint(textHint);
            ta.recycle();

            // These three listeners are registered only inside this block, so with null attrs taps
            // never reach onViewClickListener.
            et_search.setOnClickListener(this);
            iv_voice.setOnClickListener(this);
            iv_search.setOnClickListener(this);
        }

        textChange();

        iv_text_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also fires the watcher, which toggles icons only while the field is
                // touch-focusable; these explicit calls apply in either case.
                et_search.setText("");
                iv_text_clear.setVisibility(View.GONE);
                if (!hidenVoice) {
                    iv_voice.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void textChange() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Acts only while editing is on via setSearchEditenable(true); a read-only field
                // keeps whatever icons it had.
                if (StringUtil.IsNull(s.toString())) {
                    if (et_search.isFocusableInTouchMode()) {
                        iv_text_clear.setVisibility(View.GONE);
                        if (!hidenVoice) {
                            iv_voice.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (et_search.isFocusableInTouchMode()) {
                        iv_text_clear.setVisibility(View.VISIBLE);
                        iv_voice.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 设置是否可输入，可显示光标
     */
    public void setSearchEditenable(boolean editenable) {
        // Both focus flags change together, and requestFocus comes before the keyboard request so
        // the keyboard has a focused target.
        et_search.setFocusable(editenable);
        et_search.setFocusableInTouchMode(editenable);
        if (editenable) {
            et_search.requestFocus();
        }
        setShowSoftInput(editenable);
    }

    public void setShowSoftInput(boolean edit) {
        if (edit) {
            if (imm != null) {
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as the false
                // branch and closeKeyboard do.
                imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
            }
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        }
    }


    public void setText(String text) {
        et_search.setText(text);
    }

    public String getText() {
        return et_search.getText().toString();
    }

    /**
     * Set only by setVoiceGone and never reset, so after that call no path shows the voice icon
     * again.
     */
    private boolean hidenVoice;

    public void setVoiceGone() {
        hidenVoice = true;
        iv_voice.setVisibility(GONE);
    }

    public void setTextHint(String text) {
        et_search.setHint(text);
    }

    @Override
    public void onClick(View v) {
        // Shared by the field, the search icon and the voice icon; the listener tells them apart
        // by v.
        if (onViewClickListener != null) {
            onViewClickListener.onViewClick(v, et_search.getText().toString());
        }
    }

    public void setSearchEditText(String searchKey) {
        if (et_search != null) {
            // Puts the cursor after the new text and then hides the keyboard.
            et_search.setText(searchKey);
            et_search.setSelection(et_search.getText().length());
            closeKeyboard();
        }
    }

    public void closeKeyboard() {
        // 关闭键盘
        if (et_search != null) {
            // Looks the manager up again from getContext() instead of using imm.
            InputMethodManager inputmanger = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }
    }

    public interface OnViewClickListener {
        void onViewClick(View v, String searchKey);
    }

}
