/*
 * A confirm/cancel notice dialog built on BaseDialog. setContentView names the layout, and
 * initViews binds the title, the content, the two buttons and the gap view. The setters adjust
 * text, visibility and styling, and most of them check for a null view so they do nothing before
 * the views are bound. Each button listener is wrapped so the dialog dismisses first and the
 * caller's listener, if any, runs afterwards. initViews installs null listeners, so by default
 * both buttons only dismiss.
 */
package com.telrenex.common.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.widgets.BaseDialog;

public class DefaultNoticeDialog extends BaseDialog {
    private TextView contentTV, titleTV, sureTV, cancleTV;
    private Context context;
    private View gapView;

    public DefaultNoticeDialog(Context context) {
        super(context);
        this.context = context;
        // The dialog cannot be closed by touching outside unless setTouchOutsideCancel(true) is
        // called later.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_default_notice;
    }

    @Override
    protected void initViews(Window win) {
        contentTV = (TextView) win.findViewById(R.id.tv_content);
        titleTV = (TextView) win.findViewById(R.id.tv_title);
        sureTV = (TextView) win.findViewById(R.id.tv_sure);
        cancleTV = (TextView) win.findViewById(R.id.tv_cancel);
        gapView = win.findViewById(R.id.view_gap);
        // Lets long content scroll inside its text view.
        contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Gives both buttons a dismiss-only action until a caller sets its own listener.
        setSureClick( null);
        setCancelClick(null);
    }

    public void setTitle(String content) {
        if (titleTV != null) {
            titleTV.setText(content);
        }
    }  public void setTitle(int title) {
        // A missing resource id is ignored and the title keeps its current text.
        try {
            titleTV.setText(context.getResources().getText(title));
        } catch (Resources.NotFoundException e) {

        }
    }

    public void setContent(CharSequence content) {
        if (contentTV != null) {
            contentTV.setText(content);
        }
    }

    public void setContentTextSize(int size) {
        if (contentTV != null) {
            contentTV.setTextSize(size);
        }
    }

    public void setContent(String content) {
        if (contentTV != null) {
            contentTV.setText(content);
        }
    }

    public void setContentGravity(int gravity) {
        if (contentTV != null) {
            contentTV.setGravity(gravity);
        }
    }

    public void setContent(int con) {
        try {
            contentTV.setText(context.getResources().getText(con));
        } catch (Resources.NotFoundException e) {
            // An unknown resource id falls back to the R.string.serviceexp text rather than
            // throwing.
            contentTV.setText(context.getResources().getText(R.string.serviceexp));
        }
    }

    /**
     * Hiding either button also hides the shared gap view.
     */
    public void hideCancelBtn() {
        if (cancleTV != null) {
            cancleTV.setVisibility(View.GONE);
        }
        if (gapView != null) {
            gapView.setVisibility(View.GONE);
        }
    }

    public void hideConfirmBtn() {
        if (sureTV != null) {
            sureTV.setVisibility(View.GONE);
        }
        if (gapView != null) {
            gapView.setVisibility(View.GONE);
        }
    }

    public void confirmBtnText(String con) {
        if (sureTV != null) {
            sureTV.setText(con);
        }
    }

    public void cancleBtnText(String con) {
        if (cancleTV != null) {
            cancleTV.setText(con);
        }
    }

    /**
     * id is a drawable resource, applied with setBackgroundDrawable below API 16 and setBackground
     * from then on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void ConfirmBtnBGColor(int id) {
        if (sureTV != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                sureTV.setBackgroundDrawable(context.getResources().getDrawable(id));
            } else {
                sureTV.setBackground(context.getResources().getDrawable(id));
            }
        }
    }

    /**
     * id is a color resource id, resolved through the context's resources.
     */
    public void ConfirmBtnTextColor(int id) {
        if (sureTV != null) {
            sureTV.setTextColor(context.getResources().getColor(id));
        }
    }

    public void hideTitle() {
        if (titleTV != null) {
            titleTV.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set only when the confirm view exists, and the listener is then wrapped by the
     * dismiss-first handler.
     */
    public void setSureClick( String sureText,final View.OnClickListener listener) {
        if (sureTV != null) {
         sureTV.setText(sureText);
            setSureClick( listener);
        }
    }
    public void setSureClick(int sureTextResId,final View.OnClickListener listener) {
        if (sureTV != null) {
            sureTV.setText(sureTextResId);
            setSureClick( listener);
        }
    }

    public void setSureClick(final View.OnClickListener listener) {
        if (sureTV != null) {
            sureTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses first; a null listener turns the button into a plain close.
                    dissMiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Mirrors setSureClick for the cancel button: the label is set only when the view exists.
     */
    public void setCancelClick(  String sureText,final View.OnClickListener listener) {
        if (cancleTV != null) {
            cancleTV.setText(sureText);
            setCancelClick( listener);
        }
    }
    public void setCancelClick(  int sureTextResId,final View.OnClickListener listener) {
        if (cancleTV != null) {
            cancleTV.setText(sureTextResId);
            setCancelClick( listener);
        }
    }

    public void setCancelClick(final View.OnClickListener listener) {
        if (cancleTV != null) {
            cancleTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dissMiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    public void setTouchOutsideCancel(boolean isCancel) {
        // dlg is the underlying dialog inherited from BaseDialog.
        dlg.setCanceledOnTouchOutside(isCancel);
    }

    public void setKeyListener(DialogInterface.OnKeyListener onKeyListener){
       // A null dlg leaves the call without effect.
       if(dlg!=null){
            dlg.setOnKeyListener(onKeyListener);
        }
    }

    /**
     * Styles the confirm button only when the argument is true; returns this so calls can be
     * chained.
     */
    public DefaultNoticeDialog setRedBgAndWhiteText(boolean cancelable) {
        if (sureTV != null && cancelable) {
            sureTV.setTextColor(context.getResources().getColor(R.color.white_v2));
            sureTV.setBackgroundResource(R.drawable.btn_bg_right_corner);
        }
        return this;
    }


}
