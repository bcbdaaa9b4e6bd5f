/*
 * Binds the remark row of a partial return, either as a read-only display of a saved memo or as an
 * editable field that reports each edit. In edit mode setData attaches a TextWatcher whose
 * afterTextChanged passes the full current text through onTextChange to the listener given to
 * setTextChangeListener. Edits made before that listener is set are dropped.
 */
package com.telrenex.order.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.PartReturnProductVO;
import com.alvovo.tools.utils.StringUtil;

public class LayoutReturnRemark extends RecyclerView.ViewHolder {

    private TextView tv_product_total_count;

    private RelativeLayout rl_remark;
    private EditText et_return_remark;


    private OnTextChange listener;
    public interface OnTextChange {
        void onTextChange(String remark);
    }
    public LayoutReturnRemark(View itemView) {
        super(itemView);
        tv_product_total_count = (TextView) itemView.findViewById(R.id.tv_product_total_count);

        rl_remark = (RelativeLayout) itemView.findViewById(R.id.rl_remark);
        et_return_remark = (EditText) itemView.findViewById(R.id.et_return_remark);
    }

    /**
     * When isShow is true the row is in display mode: the count is shown, and the remark area is
     * hidden when StringUtil.IsNull reports the memo empty, otherwise the memo appears in a
     * non-focusable field. When isShow is false the row is in edit mode and the watcher is
     * attached.
     */
    public void setData(PartReturnProductVO partReturnProductVO , boolean isShow){

        if(isShow){
            tv_product_total_count.setText(partReturnProductVO.returnCount);
            if(StringUtil.IsNull(partReturnProductVO.memo)){
                rl_remark.setVisibility(View.GONE);
            }
            else{
                et_return_remark.setFocusable(false);
                et_return_remark.setText(partReturnProductVO.memo);
            }
        }else{
            tv_product_total_count.setText(partReturnProductVO.returnCount);
            setAddTextChangeListener();
        }

    }


    public void setAddTextChangeListener(){
        et_return_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onTextChange(editable.toString());
            }
        });
    }

    /**
     * Does nothing while no listener is set.
     */
    public void onTextChange( String remark){
        if(listener !=null){
            listener.onTextChange(remark);
        }
    }

    public void setTextChangeListener(OnTextChange listener){
        this.listener = listener;
    }
}
