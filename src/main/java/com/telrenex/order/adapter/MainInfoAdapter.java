/*
 * Fills a grid with one tile per entry. The label comes from showGridText and the image resource
 * from showGridImage at the same index.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;

import java.util.List;

public class MainInfoAdapter extends BaseAdapter {

    private List<String> showGridText;

    private Context context;

    private List<Integer> showGridImage;

    public MainInfoAdapter(Context context, List<String> showGridText, List<Integer> showGridImage){
        this.context = context;
        this.showGridText = showGridText;
        this.showGridImage = showGridImage;
    }

    @Override
    public int getCount() {
        // The text list alone sets the count, so the image list must be at least as long, or
        // setShow fails with an index error.
        return showGridText.size();
    }

    @Override
    public Object getItem(int i) {
        return showGridText.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A holder is inflated and attached only for a new view. Recycled views reuse the holder
        // from their tag, so view lookups run once per tile.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_main_info, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.setShow(i);

        return view;
    }

    private class ViewHolder{

        private LinearLayout order_delivery;

        private ImageView order_delivery_img;

        private TextView tv_content;

        public ViewHolder(View view){
            order_delivery = (LinearLayout) view.findViewById(R.id.order_delivery);
            order_delivery_img = (ImageView)view.findViewById(R.id.order_delivery_img);
            tv_content = (TextView)view.findViewById(R.id.tv_content);
        }

        public void setShow(int i){
            // Both lists are read by the grid position i, which keeps each label paired with its
            // image.
            tv_content.setText(showGridText.get(i));
            order_delivery_img.setImageResource(showGridImage.get(i));
        }

    }

}
