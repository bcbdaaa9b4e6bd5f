/*
 * A code-style input field that shows each typed character in its own cell. An EditText that is
 * never drawn takes the input, and the words_container layout supplies the cells; every child of
 * it must be a TextView. After each edit the external mRemoteTextWatcher, if one is set, gets
 * afterTextChanged first, and then the cells are redrawn from the text.
 */
package com.telrenex.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;

public class ChangeEditText extends FrameLayout {
    private TextView[] mWordViews;
    private EditText mEditText;
    /**
     * Only afterTextChanged is forwarded to this watcher; its other two callbacks are never
     * called.
     */
    public TextWatcher mRemoteTextWatcher;

    public ChangeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChangeEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.change_edit_text_view, this);
        LinearLayout container = (LinearLayout) findViewById(R.id.words_container);
        mEditText = (EditText) findViewById(R.id.input_handler);
        // The number of cells comes from the layout's child count, not from code.
        int childCount = container.getChildCount();
        mWordViews = new TextView[childCount];
        for (int i = 0; i < childCount; i++) {
            mWordViews[i] = (TextView) container.getChildAt(i);
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mRemoteTextWatcher != null) {
                    mRemoteTextWatcher.afterTextChanged(s);
                }
                fillWords(s);
            }
        });
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public CharSequence getText() {
        return mEditText.getText();
    }

    /**
     * Each call first resets every cell to empty with the normal line background, then fills one
     * character per cell.
     */
    private void fillWords(CharSequence s) {
        TextView[] wordViews = mWordViews;
        for (TextView v : wordViews) {
            v.setText("");
            v.setBackgroundResource(R.drawable.edit_view_bg_line);
        }
        if (s != null) {
            String items = s.toString();
            int len = items.length();
            // Characters past the last cell are dropped from the display but stay in the EditText.
            for (int i = 0; i < len && i < wordViews.length; i++) {
                wordViews[i].setText(String.valueOf(items.charAt(i)));
            }
            // The cell of the last character is highlighted only when the text fits. With 4 cells,
            // "12" highlights cell 1, while "12345" fills all four and highlights none.
            if (wordViews.length >= len && len > 0) {
                wordViews[len - 1].setBackgroundResource(R.drawable.edit_view_red_bg_line);
            }
        }
    }

    @Override
    protected boolean drawChild(@NonNull Canvas canvas, @NonNull View child, long drawingTime) {
        //输入框本身不绘制，只显示各个文字格子
        if (child == mEditText) {
            // The EditText is skipped when drawing, but it still takes focus and input.
            return true;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }
}
