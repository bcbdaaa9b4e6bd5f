/*
 * Feeds a list widget with arrival-time choices and marks the row whose position equals the
 * selected index with a visible check icon and a highlight text color. Each row's child views are
 * looked up once and kept in a holder stored as the row's tag, so a recycled row skips the lookup.
 * setSelectedIndex moves the mark and asks the list to redraw.
 */
package com.telrenex.storesettleandstock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.ArriveShopTimeItem;
import com.alvovo.tools.utils.StringUtil;

import java.util.List;

public class ArriveShopTimeAdapter extends BaseAdapter {
    /**
     * Position of the highlighted row. Any value outside 0 to getCount()-1, such as -1, leaves
     * every row unmarked, because getView only compares it with the row position.
     */
    private int selectedIndex;
    private List<ArriveShopTimeItem> list;
    private Context context;

    public ArriveShopTimeAdapter(Context context, List<ArriveShopTimeItem> list, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.list = list;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The redraw is needed because rows already on screen read selectedIndex only when getView
        // runs again.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SortItem item = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is attached as the tag; otherwise the holder saved on the row earlier is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_delivery_time, null);
            item = new SortItem(convertView);
            convertView.setTag(item);
        } else {
            item = (SortItem) convertView.getTag();
        }
        item.setShow(list.get(position), selectedIndex == position);
        return convertView;
    }

    private class SortItem {
        private ImageView iv_selected;
        private TextView tv_delivery_time;

        public SortItem(View view) {
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            tv_delivery_time = (TextView) view.findViewById(R.id.tv_delivery_time);
        }

        public void setShow(ArriveShopTimeItem brandVO, boolean showSelected) {
            // An item whose transfer sub-task id StringUtil.IsNull reports as null is shown with a
            // fixed catch-all label instead of a time.
            if (StringUtil.IsNull(brandVO.transferSubTaskId)){
                tv_delivery_time.setText("全部");
            }else{
                tv_delivery_time.setText("到店时间：" + brandVO.arriveShopTime);
            }

            // Both branches set the visibility and the color because a recycled row may still
            // carry the state of the row it showed before.
            if (showSelected) {
                iv_selected.setVisibility(View.VISIBLE);
                tv_delivery_time.setTextColor(context.getResources().getColor(R.color.textyellow_v2));
            } else {
                iv_selected.setVisibility(View.INVISIBLE);
                tv_delivery_time.setTextColor(context.getResources().getColor(R.color.black_v2));

            }
        }
    }
}
