package com.telrenex.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.MessageCenterVO;

import java.util.List;

/**
 * 消息中心列表：每行显示消息内容和时间。
 * The adapter keeps the caller's list, so MessageCenterActivity refills it in place and notifies.
 * Row taps are left to the ListView's OnItemClickListener (the activity), so rows set no listener.
 */
public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private List<MessageCenterVO> messageList;

    public MessageListAdapter(Context context, List<MessageCenterVO> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageCenterVO message = messageList.get(position);
        holder.tv_content.setText(message.content);
        holder.tv_time.setText(message.createTime);
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_content;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
