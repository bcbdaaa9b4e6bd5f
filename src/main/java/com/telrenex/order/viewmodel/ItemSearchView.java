/*
 * Drives a search bar header that starts non-editable. setSearchCanEdit and setCancleHide switch
 * between an editing state and an idle state. They toggle the field's edit state, the search,
 * voice and clear icons, and the cancel text. Taps on the bar or on cancel go to OnViewClick.
 * Pressing the keyboard's search action locks the field again and sends the current text to
 * OnSearchClick.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.widgets.ProductSearchView;
import com.alvovo.tools.utils.StringUtil;

public class ItemSearchView {

    public ProductSearchView search_view;
    public TextView tv_to_cancle;
    private OnViewClick listener;
    private OnSearchClick searchlisenter;

    public ItemSearchView(View itemview, Context context) {
        search_view = (ProductSearchView) itemview.findViewById(R.id.search_view);
        // Starts locked, so the first tap goes through the bar's view-click listener instead of
        // into text entry.
        search_view.setSearchEditenable(false);
        tv_to_cancle = (TextView) itemview.findViewById(R.id.tv_to_cancle);
        doSearch();
        setListener();
        // The hint is replaced only when isHaveYJPDriver is false. Otherwise the widget keeps its
        // own hint.
        if (!UserLoginInfoVO.isHaveYJPDriver(context)) {
            search_view.setTextHint("搜索客户、订单号");
        }
    }

    public void setListener() {
        search_view.setOnViewClickListener(new ProductSearchView.OnViewClickListener() {
            @Override
            public void onViewClick(View view, String searchText) {
                // The searchText argument is dropped; only the tapped view is forwarded.
                onButtonClick(view);
            }
        });

        tv_to_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
    }

    public void setSearchCanEdit() {
        search_view.setSearchEditenable(true);
        search_view.iv_search.setVisibility(View.GONE);
        // Shows the voice icon while the field is empty and the clear icon once it holds text.
        if (StringUtil.IsNull(search_view.getText())) {
            search_view.iv_voice.setVisibility(View.VISIBLE);
        } else {
            search_view.iv_text_clear.setVisibility(View.VISIBLE);
        }
        tv_to_cancle.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses setSearchCanEdit: locks the field, restores the search icon and hides the voice
     * icon, clear icon and cancel text.
     */
    public void setCancleHide() {
        search_view.setSearchEditenable(false);
        search_view.iv_search.setVisibility(View.VISIBLE);
        search_view.iv_voice.setVisibility(View.GONE);
        tv_to_cancle.setVisibility(View.GONE);
        search_view.iv_text_clear.setVisibility(View.GONE);
    }

    public void doSearch() {
       search_view.et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
               // Only IME_ACTION_SEARCH triggers a search; other actions pass through. Returning
               // false leaves every action unconsumed.
               if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                   // Editing is locked before the keywords are sent on, so the bar is back in its
                   // idle state when the callback runs.
                   search_view.setSearchEditenable(false);
                   String keywords = search_view.getText();
                   onKeySearch(keywords);
               }
               return false;
           }
       });
    }

    /**
     * Does nothing until setOnSearchClickLisenter has supplied a listener.
     */
    public void onKeySearch(String keyWords) {
        if (searchlisenter != null) {
            searchlisenter.onKeySearch(keyWords);
        }
    }

    public void onButtonClick(View view) {
        if (listener != null) {
            listener.onButtonClick(view);
        }
    }

    public void setOnButtonClickLisenter(OnViewClick lisenter) {
        this.listener = lisenter;
    }

    public void setOnSearchClickLisenter(OnSearchClick searchlisenter) {
        this.searchlisenter = searchlisenter;
    }

    public interface OnViewClick {
        void onButtonClick(View view);
    }

    public interface OnSearchClick {
        void onKeySearch(String keyWords);
    }
}
