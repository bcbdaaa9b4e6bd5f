/*
 * Shows delivery-time entries in a list, one row per DeliveryTimeVO. The row whose position equals
 * selectedIndex gets a visible check image and yellow text, and every other row gets black text
 * and a hidden image. setTask switches the label wording but does not redraw by itself, so set it
 * before rows are built.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.DeliveryTimeVO;

import java.util.List;

public class DeliveryTimeAdapter extends BaseAdapter {

    private List<DeliveryTimeVO> list;

    private Context context;

    /**
     * Position of the highlighted row. A value outside 0 to count-1, such as -1, leaves every row
     * unselected.
     */
    private int selectedIndex;

    /**
     * When true, rows show batch labels, and entries with includeAll show a fixed all-batches
     * label instead of a time.
     */
    private boolean isTask;

    public DeliveryTimeAdapter(Context context, List<DeliveryTimeVO> list, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.list = list;
    }

    public void setTask(boolean task) {
        isTask = task;
    }

    public void setselectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws every row so the old highlight is cleared and the new one is applied.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortItem view;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_delivery_time, null);
            view = new SortItem(convertView);
            convertView.setTag(view);
        } else {
            view = (SortItem) convertView.getTag();
        }
        // Text and color are set again on every bind, because a recycled row may still carry
        // another position's highlight.
        view.setShow(list.get(position), selectedIndex == position);
        return convertView;
    }

    private class SortItem {
        private ImageView iv_selected;
        private TextView tv_delivery_time;

        public SortItem(View view) {
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            tv_delivery_time = (TextView) view.findViewById(R.id.tv_delivery_time);
        }

        public void setShow(DeliveryTimeVO brandVO, boolean showSelected) {
            if (isTask) {
                String content = brandVO.includeAll ? "全部批次" : "发货批次：" + brandVO.turnoutTime;
                tv_delivery_time.setText(content);
            } else {
                tv_delivery_time.setText("发货时间：" + brandVO.turnoutTime);
            }
            if (showSelected) {
                iv_selected.setVisibility(View.VISIBLE);
                tv_delivery_time.setTextColor(context.getResources().getColor(R.color.textyellow_v2));
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so the text lines up whether
                // or not the row is selected.
                iv_selected.setVisibility(View.INVISIBLE);
                tv_delivery_time.setTextColor(context.getResources().getColor(R.color.black_v2));
            }
        }

    }
}
