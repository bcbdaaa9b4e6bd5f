/*
 * Shows a selectable list of contacts, each with a name and address, and keeps each row's
 * selection flag on its UserMobileList item rather than in the adapter. The host fills the list
 * with setUserMobileList. Tapping a row flips that item's flag and redraws its tick icon. The
 * optional callback then lets the host refresh a selected-count display. getSelectedUser,
 * getSelectedUserCount and setSelectedAll read or write the same per-item flags, so selection
 * state travels with the item objects handed in.
 */
package com.telrenex.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.UserMobileList;
import com.telrenex.common.tools.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Adapter-owned list: setUserMobileList copies the caller's items into it, so later changes to
     * the caller's list don't add or remove rows, but the item objects themselves are shared.
     */
    private List<UserMobileList> data;
    public interface UpdateSelectedCountCallback{
        void update();
    };
    private UpdateSelectedCountCallback countCallback;
    /**
     * countCallback may be null; the click handler checks for that before calling it.
     */
    public ContactAdapter(Context context, UpdateSelectedCountCallback countCallback) {
        this.context = context;
        this.countCallback = countCallback;
        data = new ArrayList<>();
    }

    public void setUserMobileList(List<UserMobileList> list) {
        // Clearing first means a null argument leaves the adapter empty instead of keeping the old
        // rows.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<UserMobileList> getSelectedUser() {
        // Filters on each item's isSelected flag, so the result reflects both taps and
        // setSelectedAll; e.g. 5 items with 2 ticked give a list of 2.
        return ListUtils.filter(data, new ListUtils.ListUtilsHook() {
            @Override
            public boolean compare(Object object) {
                return ((UserMobileList) object).isSelected;
            }
        });
    }

    public int getSelectedUserCount() {
        return getSelectedUser().size();
    }

    public int getAllCount(){
        return data.size();
    }

    /**
     * Only writes the flags; the count callback is not invoked here, so the host must update its
     * own count display.
     */
    public void setSelectedAll(boolean isSelectedAll){
        for (int i = 0;i<data.size();i++){
            UserMobileList userMobileList = data.get(i);
            userMobileList.setSelected(isSelectedAll);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactAdapterHolder(LayoutInflater.from(context).inflate(R.layout.contact_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The icon is set on every bind because holders are recycled and would otherwise keep the
        // previous row's tick state.
        UserMobileList userMobileList = data.get(position);
        ContactAdapterHolder adapterHolder = (ContactAdapterHolder) holder;
        adapterHolder.iv_select.setImageResource(userMobileList.isSelected?R.mipmap.select_active_ic:R.mipmap.select_normal_ic);
        // A fresh listener on each bind ties the recycled row view to the current item, so a tap
        // toggles this position's item and not the one the holder showed before.
        adapterHolder.itemView.setOnClickListener(new ContactOnClickListner(userMobileList, adapterHolder.iv_select));
        adapterHolder.name.setText(userMobileList.getName());
        adapterHolder.address.setText(userMobileList.getAddress());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ContactAdapterHolder extends RecyclerView.ViewHolder {
        ImageView iv_select;
        TextView name, address;

        public ContactAdapterHolder(View itemView) {
            super(itemView);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
        }
    }

    public class ContactOnClickListner implements View.OnClickListener {
        UserMobileList userMobileList;
        ImageView iv_select;

        public ContactOnClickListner(UserMobileList userMobileList, ImageView iv_select) {
            this.userMobileList = userMobileList;
            this.iv_select = iv_select;
        }

        @Override
        public void onClick(View v) {
            // Toggles the shared item, redraws only this row's icon, then lets the host recount.
            userMobileList.setSelected(!userMobileList.isSelected);
            iv_select.setImageResource(userMobileList.isSelected?R.mipmap.select_active_ic:R.mipmap.select_normal_ic);
            if(countCallback != null){
                countCallback.update();
            }
        }
    }
}
