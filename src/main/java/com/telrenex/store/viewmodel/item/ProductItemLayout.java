package com.telrenex.store.viewmodel.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.store.entity.ProductInTaskList;

/**
 * 配送任务商品汇总的一行：商品名称和规格（规格灰色）、数量
 */
public class ProductItemLayout extends RecyclerView.ViewHolder {

    private TextView tv_product_name, tv_take_count;

    public ProductItemLayout(View itemView) {
        super(itemView);
        tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
        tv_take_count = (TextView) itemView.findViewById(R.id.tv_take_count);
    }

    public void setData(ProductInTaskList item) {
        tv_product_name.setText(item.getProductAndSpec());
        tv_take_count.setText("数量：" + item.takeCount);
    }
}
