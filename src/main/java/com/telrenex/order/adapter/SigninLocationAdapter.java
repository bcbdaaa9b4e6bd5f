/*
 * Backs a ListView of location search results, each showing a title and address beside a pin icon.
 * getView reuses recycled row views through a SigninLocationItem kept in the view tag. setShow
 * then picks the icon: the first row gets the current-location icon and every other row the gray
 * one. The result list is copied on construction and on setDatas, with null treated as empty.
 */
package com.telrenex.order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.ArrayList;
import java.util.List;

public class SigninLocationAdapter extends BaseAdapter {

    /**
     * Public, so callers can read the results directly; it holds the adapter's own copy, not the
     * caller's list.
     */
    public List<SearchResultObject.SearchResultData> datas;

    public SigninLocationAdapter(List<SearchResultObject.SearchResultData> datas) {
        this.datas = new ArrayList<>();
        if (null != datas) {
            this.datas.addAll(datas);
        }
    }

    public void setDatas(List<SearchResultObject.SearchResultData> datas) {
        this.datas.clear();
        if (null != datas) {
            this.datas.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SigninLocationItem it = null;
        // A new row is inflated and its holder stored in the tag; a recycled row returns the
        // holder stored earlier, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_location_item, null);
            it = new SigninLocationItem(convertView);
            convertView.setTag(it);
        }else {
            it = (SigninLocationItem) convertView.getTag();
        }

        SearchResultObject.SearchResultData d = datas.get(position);
        boolean isHeightShow = position == 0;
        it.setShow(d, isHeightShow);
        return convertView;
    }

    public class SigninLocationItem {
        public ImageView img_location;
        public TextView tv_terminal_name;
        public TextView tv_address;

        public SigninLocationItem(View contentView){
            img_location = (ImageView) contentView.findViewById(R.id.img_location);
            tv_terminal_name = (TextView) contentView.findViewById(R.id.tv_terminal_name);
            tv_address = (TextView) contentView.findViewById(R.id.tv_address);
        }

        public void setShow(SearchResultObject.SearchResultData d, boolean isHeightShow){
            tv_terminal_name.setText(d.title);
            tv_address.setText(d.address);

            // Both branches set an image because a recycled row may still show the icon from its
            // earlier position.
            if (isHeightShow) {
                img_location.setImageResource(R.mipmap.location_ic_current);
                return;
            }
            img_location.setImageResource(R.mipmap.ic_location_gray);
        }
    }
}
