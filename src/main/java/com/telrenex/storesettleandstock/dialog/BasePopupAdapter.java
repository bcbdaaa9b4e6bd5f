package com.telrenex.storesettleandstock.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;

import java.util.List;

/**
 * 下拉列表的适配器：每行显示BasePopupItem的名称，选中行高亮并打勾。
 * 列表按引用持有，调用方改动列表后需notifyDataSetChanged。
 */
public class BasePopupAdapter extends BaseAdapter {
    private Context context;
    private List<BasePopupItem> list;
    private int position;

    public BasePopupAdapter(Context context, List<BasePopupItem> list, int defaultIndex) {
        this.context = context;
        this.list = list;
        this.position = defaultIndex;
    }

    /**
     * 设置选中项并刷新
     */
    public void setPosition(int position) {
        this.position = position;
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
        PopupItem item;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_delivery_time, null);
            item = new PopupItem(convertView);
            convertView.setTag(item);
        } else {
            item = (PopupItem) convertView.getTag();
        }
        item.setShow(list.get(position), this.position == position);
        return convertView;
    }

    private class PopupItem {
        private ImageView iv_selected;
        private TextView tv_name;

        public PopupItem(View view) {
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            tv_name = (TextView) view.findViewById(R.id.tv_delivery_time);
        }

        public void setShow(BasePopupItem popupItem, boolean selected) {
            tv_name.setText(popupItem.name);
            // 复用的行可能还带着上一行的状态，两种情况都要设置
            if (selected) {
                iv_selected.setVisibility(View.VISIBLE);
                tv_name.setTextColor(context.getResources().getColor(R.color.textyellow_v2));
            } else {
                iv_selected.setVisibility(View.INVISIBLE);
                tv_name.setTextColor(context.getResources().getColor(R.color.black_v2));
            }
        }
    }
}
