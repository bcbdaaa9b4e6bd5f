/*
 * Holds one product row in a return list. setData shows either a read-only returned count or an
 * editable count. The editable count uses a NumberChooseMin0Layout bounded from 0 to the delivered
 * count, while gift products get a fixed count. Counts from the plus/minus widget and from the
 * keyboard's editor action both go to one OnNumberChangeListener along with a position. The
 * adapter registers that listener through setNumberChangeListener, together with the holder whose
 * adapter position the widget callback reads.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.ProductSkuVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.widgets.NumberChooseMin0Layout;
import com.telrenex.common.widgets.NumberChooseViewForPop;
import com.alvovo.tools.utils.ToastUtils;

public class ItemReturnProduct extends RecyclerView.ViewHolder implements TextView.OnEditorActionListener {

    private Context context;
    public NumberChooseMin0Layout number_choose;
    private TextView tv_return_product_count_below;
    private TextView tv_return_product_count_unit_below;
    private OnNumberChangeListener listener;
    /**
     * Supplied by setNumberChangeListener. The widget callback reads its adapter position at event
     * time, so it must be set before the first plus/minus change.
     */
    private RecyclerView.ViewHolder holder;
    private TextView tv_return_product_name;
    private TextView tv_return_product_spec;
    private TextView tv_return_product_count;
    private RelativeLayout rl_count_change;

    public ItemReturnProduct(View itemView, Context context) {
        super(itemView);
        this.context = context;
        tv_return_product_name = (TextView)itemView.findViewById(R.id.tv_return_product_name);
        tv_return_product_spec = (TextView)itemView.findViewById(R.id.tv_return_product_spec);
        tv_return_product_count = (TextView)itemView.findViewById(R.id.tv_return_product_count);
        rl_count_change = (RelativeLayout) itemView.findViewById(R.id.rl_count_change);
        number_choose = (NumberChooseMin0Layout)itemView.findViewById(R.id.number_choose);
        tv_return_product_count_below = (TextView)itemView.findViewById(R.id.tv_return_product_count_below);
        tv_return_product_count_unit_below = (TextView)itemView.findViewById(R.id.tv_return_product_count_unit_below);
        // The listeners are attached here but read listener and holder only when an event fires,
        // so those fields can be set after construction.
        setListener();
    }

    /**
     * When isShow is true the row is read-only and uses returnCount. Otherwise it uses currentNum,
     * with an editor for non-gift products.
     */
    public void setData(ProductSkuVO productSkuVO, boolean isShow, int position) {
        String productName = productSkuVO.productName;
        tv_return_product_spec.setText("规格：" + productSkuVO.productSaleSpec);
        if (isShow) {
            rl_count_change.setVisibility(View.GONE);
            tv_return_product_count.setVisibility(View.VISIBLE);
            // The top count and the lower count both show returnCount with the unit. The separate
            // unit view below is not touched in this branch.
            tv_return_product_count.setText("退" + productSkuVO.returnCount  + productSkuVO.deliverySellUnit);
            tv_return_product_count_below.setText("退" + productSkuVO.returnCount  + productSkuVO.deliverySellUnit );
        } else {
            // The bounds are reset on every bind because holders are reused. A delivered count of
            // 5 allows values from 0 to 5.
            number_choose.setMinNumber(0);
            number_choose.setMaxNumber(productSkuVO.deliveryCount);
            // Gift items cannot be adjusted: the editor is hidden and only the fixed currentNum
            // text shows.
            if (productSkuVO.productType == ApiConstants.ProductType.赠送商品.type) {
                productName = "[ 赠 ] " + productName;
                rl_count_change.setVisibility(View.GONE);
                tv_return_product_count.setVisibility(View.VISIBLE);
                tv_return_product_count.setText("退" + productSkuVO.currentNum  + productSkuVO.deliverySellUnit);
            } else {
                rl_count_change.setVisibility(View.VISIBLE);
                tv_return_product_count.setVisibility(View.GONE);
                tv_return_product_count.setText("退"  + productSkuVO.currentNum + productSkuVO.deliverySellUnit );
                // Tags the edit field with the bound position, which onEditorAction reads back
                // instead of the adapter position.
                number_choose.numberET.setTag(position);
                number_choose.numberET.setText("" + productSkuVO.currentNum);
                setAddAndSubImage(productSkuVO);
            }

            // The lower count shows the number alone and puts the unit in its own view.
            tv_return_product_count_below.setText("退" + productSkuVO.currentNum);
            tv_return_product_count_unit_below.setText(productSkuVO.deliverySellUnit);

        }

        tv_return_product_name.setText(productName);

    }

    /**
     * Picks the widget's icon state by comparing currentNum with 0 and deliveryCount. With
     * deliveryCount 5, currentNum 3 gives 加减号, 5 gives 加号, and 0 gives 减号. With deliveryCount 0
     * and currentNum 0, the second branch matches, giving 加号.
     */
    private void setAddAndSubImage(ProductSkuVO productSkuVO) {
        if (productSkuVO.currentNum < productSkuVO.deliveryCount &&  productSkuVO.currentNum > 0) {
            number_choose.setImage(NumberChooseViewForPop.ImageShowType.加减号.state);
        }  else if (productSkuVO.currentNum == productSkuVO.deliveryCount) {
            number_choose.setImage(NumberChooseViewForPop.ImageShowType.加号.state);
        } else {
            number_choose.setImage(NumberChooseViewForPop.ImageShowType.减号.state);
        }
    }

    public void setListener() {
        number_choose.setOnNumberChangeListener(new NumberChooseViewForPop.OnNumberChangeListener() {
            @Override
            public void onNumberChange(int currentNum) {
                // Uses the holder's adapter position at the moment of the change, not the tag set
                // in setData.
                onCountChange(currentNum, holder.getAdapterPosition());
            }

            @Override
            public void aboveMaxCount(int maxCount) {
                // Called by the widget when a change would go past the max set in setData.
                ToastUtils.shortToast(context, "已经达到该商品最大退货数量！");
            }

            @Override
            public void belowMinCount(int minCount) {
                // Called by the widget when a change would go below the min of 0.
                ToastUtils.shortToast(context, "退货数量不能小于0！");
            }
        });

        number_choose.numberET.setOnEditorActionListener(this);
    }

    /**
     * Does nothing when no listener is registered.
     */
    private void onCountChange(int currentNum, int position) {
        if (listener != null) {
            listener.onNumberChange(currentNum, position);
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Uses the tag position set in setData, not the adapter position. The text must be a plain
        // integer; empty or non-numeric text is ignored, because Integer.parseInt throws on it.
        int position = (Integer) textView.getTag();
        int updatedInteger;
        try {
            updatedInteger = Integer.parseInt(textView.getText().toString());
        } catch (NumberFormatException e) {
            return false;
        }
        onCountChange(updatedInteger, position);
        // Returning false leaves the editor action unconsumed, so the keyboard's default handling
        // still runs.
        return false;
    }

    public interface OnNumberChangeListener {
        void onNumberChange(int number, int position);
    }

    public void setNumberChangeListener(OnNumberChangeListener listener,  RecyclerView.ViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

}
