/*
 * Drives a contact picker. It shows UserMobileList entries in a RecyclerView through
 * ContactAdapter, filters them from the search box, supports select-all, and returns the chosen
 * entries to the caller. allUser keeps every loaded entry, while the adapter holds either that
 * list or a filtered copy, so the selection is read from allUser and includes entries hidden by a
 * search. The adapter calls update after each selection change, and update keeps the select-all
 * control and the submit text in step.
 */
package com.telrenex.person.viewmodel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.UserMobileList;
import com.telrenex.common.tools.ListUtils;
import com.telrenex.common.widgets.ProductSearchView;
import com.telrenex.person.activity.ContactActivity;
import com.telrenex.person.adapter.ContactAdapter;
import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactActivityView implements View.OnClickListener, ContactAdapter.UpdateSelectedCountCallback {
    /**
     * Only ever appended to, with addAll, and never cleared, so repeated setUserMobileList calls
     * accumulate entries.
     */
    private List<UserMobileList> allUser = null;
    private ContactActivity activity;
    private ContactAdapter adapter;

    //基础控件
    private View layout_back;
    private ProductSearchView search_view;
    private RecyclerView swipe_target;
    private TextView submit;
    private View iv_select_all; //全选的按钮部分
    private ImageView iv_select_img; //全选的图片
    private TextView select_all_txt; //全选的文字
    private boolean isAllSelected; //判断是否全选

    public ContactActivityView(ContactActivity contactActivity) {
        activity = contactActivity;
        allUser = new ArrayList<>();
        layout_back = activity.findViewById(R.id.layout_back);
        search_view = (ProductSearchView) activity.findViewById(R.id.search_view);
        search_view.setVoiceGone();
        search_view.et_search.addTextChangedListener(editTextWatcher);
        swipe_target = (RecyclerView) activity.findViewById(R.id.swipe_target);
        swipe_target.setLayoutManager(new LinearLayoutManager(activity));
        //设置适配器和回调
        adapter = new ContactAdapter(activity, this);
        swipe_target.setAdapter(adapter);
        submit = (TextView) activity.findViewById(R.id.submit);
        iv_select_all = activity.findViewById(R.id.iv_select_all);
        iv_select_img = (ImageView) activity.findViewById(R.id.iv_select_img);
        select_all_txt = (TextView) activity.findViewById(R.id.select_all_txt);
        submit.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        iv_select_all.setOnClickListener(this);
    }

    /**
     * Marks entries of list as selected when their addressId matches one in selectedUser,
     * comparing every pair. TextUtils.equals treats two null ids as equal. The adapter is then
     * given only this call's list, while allUser keeps every list passed so far.
     */
    public void setUserMobileList(List<UserMobileList> list, List<UserMobileList> selectedUser) {
        if (adapter != null && list != null) {
            if (selectedUser != null && selectedUser.size() > 0) {
                //如果有之前已选的客户
                for (UserMobileList t : list) {
                    for (UserMobileList o : selectedUser) {
                        if (TextUtils.equals(t.addressId, o.addressId)) {
                            //遍历allList放入
                            t.setSelected(true);
                        }
                    }
                }
            }
            allUser.addAll(list);
            adapter.setUserMobileList(list);
            adapter.notifyDataSetChanged();
        }
        // These run even when list is null, so the empty state still gets shown.
        update();
        setNoDataUi();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                activity.finish();
                break;
            case R.id.submit:
                List<UserMobileList> selectedUserList = getSelectedUser();
                // With nothing selected, submit does nothing and the screen stays open.
                if (selectedUserList != null && selectedUserList.size() > 0) {
                    // (之前已选择的用户也需要传递回去)
                    Intent intent = new Intent();
                    // The caller reads the result back under the key "selectedUser".
                    intent.putExtra("selectedUser", (Serializable) selectedUserList);
                    activity.setResult(activity.RESULT_OK, intent);
                    activity.finish();
                }
                break;
            case R.id.iv_select_all:
                // The flag is flipped before the adapter is told, so the adapter receives the new
                // state.
                setAllSelected(!isAllSelected);
                adapter.setSelectedAll(isAllSelected);
                adapter.notifyDataSetChanged();
                update();
                break;
            default:
                break;
        }
    }

    //所有已选的客户，包括搜索隐藏的
    private List<UserMobileList> getSelectedUser() {
        return ListUtils.filter(allUser, new ListUtils.ListUtilsHook<UserMobileList>() {
            @Override
            public boolean compare(UserMobileList data) {
                return data.isSelected;
            }
        });
    }

    private void setAllSelected(boolean isAll) {
        isAllSelected = isAll;
        iv_select_img.setImageResource(isAllSelected ? R.mipmap.select_active_ic : R.mipmap.select_normal_ic);
        select_all_txt.setText(isAllSelected ? "取消" : "全选");
    }

    @Override
    public void update() {
        //设置全选按钮的状态
        int currentCount = adapter.getSelectedUserCount();
        int allCount = adapter.getAllCount();
        if (allCount != 0 && currentCount == allCount && !isAllSelected) {
            setAllSelected(true);
        } else if (currentCount != allCount && isAllSelected) {
            setAllSelected(false);
        }
        //设置按钮文字
        int selectedCount = getSelectedUser().size();
        String newSubmitText = selectedCount <= 0 ? "请选择客户" : "已选" + selectedCount + "位客户";
        submit.setText(newSubmitText);
    }

    public void setNoDataUi() {
        // Empty is judged from the adapter's list, so a search with no matches also hides submit
        // and select-all and shows the no-contact view.
        boolean noData = adapter.getAllCount() <= 0;
        submit.setVisibility(noData ? View.GONE : View.VISIBLE);
        iv_select_all.setVisibility(noData ? View.GONE : View.VISIBLE);
        //设置无数据的显示UI
        if (noData) {
            activity.setNoDataViewShow(2, activity.getString(R.string.no_contact),
                    R.mipmap.dingdan_empty_icon, null, null, null);
        } else {
            activity.setNoDataViewVisible(false);
        }
        swipe_target.setVisibility(noData ? View.GONE : View.VISIBLE);
    }

    /**
     * Kept in a field so the filter hook can read it. It is rewritten on every text change.
     */
    private String searchKey; //搜索文本
    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            searchKey = charSequence.toString();
            // An empty key restores the full allUser list. Any other key filters allUser on each
            // keystroke, and the match rule is decided by hasSearchKey.
            if (StringUtil.IsNull(searchKey)) {
                //如果字条为空
                adapter.setUserMobileList(allUser);
                adapter.notifyDataSetChanged();
            } else {
                //如果输入框部位空开始筛选
                adapter.setUserMobileList(ListUtils.filter(allUser, new ListUtils.ListUtilsHook<UserMobileList>() {
                    @Override
                    public boolean compare(UserMobileList data) {
                        return data.hasSearchKey(searchKey);
                    }
                }));
                adapter.notifyDataSetChanged();
            }
            update();
            setNoDataUi();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
