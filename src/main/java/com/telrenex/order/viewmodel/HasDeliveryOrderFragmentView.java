/*
 * Holds the views of the delivered-orders screen and drives its batch picker and its switching
 * between the search box and the top header. The constructor finds the views, builds the popup and
 * an adapter over hasDeliveryTime, and wires the search and tab controls to a
 * DeliveryOrderListenerImp. setListener must then be called to hook the fragment to refresh,
 * paging and search buttons, and to make the batch row open the popup. Picking a batch, or a new
 * batch list arriving through setShowDeliveryTime, updates rightDeliveryTimeIndex, the adapter's
 * selection and the label, and asks the fragment to load that batch's orders. changeToSearch and
 * cancleButton swap the search box with the total/tab header and remember what was visible before.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.adapter.DeliveryTimeAdapter;
import com.telrenex.order.fragment.HasDeliveryOrderFragment;
import com.telrenex.order.service.DeliveryOrderAdapterListenerImp;
import com.telrenex.order.service.DeliveryOrderListenerImp;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HasDeliveryOrderFragmentView {

    /**
     * Receives getOrderData calls when a batch is picked, or when the chosen batch is matched
     * again after a list refresh.
     */
    private final HasDeliveryOrderFragment hasDeliveryOrderFragment;
    public ImageView iv_batch_select;
    public TextView tv_delivery_batch;
    public LinearLayout ll_batch_select;
    public LinearLayout ll_horizontal_tab;
    public LinearLayout total_get_money;
    public LoadMoreRecyclerView recyclerview_main;
    public SwipeToLoadLayout pull_recyclerview_has;
    private Context context;
    /**
     * Handles clicks from the left search view and from the tab row.
     */
    private DeliveryOrderListenerImp orderListenerImp;
    /**
     * Created on the first setPopShow call and reused afterwards, so its size is fixed at that
     * first show.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private ListView lv_delivery_time;
    /**
     * Translucent layer under the batch list; a tap on it closes the popup.
     */
    private View pw_background;
    /**
     * Batch list adapter. It is given the same list instance as hasDeliveryTime and is told of
     * changes through notifyDataSetChanged.
     */
    private DeliveryTimeAdapter hsaDeliveryTimeAdapter;
    /**
     * setShowDeliveryTime clears and refills this same list rather than replacing it, so the
     * instance handed to the adapter stays the one in use.
     */
    public List<DeliveryTimeVO> hasDeliveryTime;
    public ItemScanSearchView right_search_view;
    public ItemSearchView left_search_view;
    public ItemTotalMoneyView right_totalMoney;
    public ItemTabSelectView right_tabs;
    public LinearLayout right_top_view;
    private LinearLayout left_top_view;

    public LinearLayout fragment_top_view;
    private DeliveryOrderAdapterListenerImp listenerImp;
    /**
     * Index into hasDeliveryTime of the chosen batch. It starts at 0, so the first batch counts as
     * chosen as soon as the list is filled.
     */
    public int rightDeliveryTimeIndex = 0;
    private List<String> roles;
    /**
     * True when right_top_view was already hidden as search began, so cancleButton leaves it
     * hidden.
     */
    private boolean oldTopView = false;

    /**
     * Order matters here: orderListenerImp is created before initTopView, which registers it on
     * the search and tab views. The adapter starts with an empty list and selected index 0.
     */
    public HasDeliveryOrderFragmentView(Context context, View view, final HasDeliveryOrderFragment hasDeliveryOrderFragment) {
        this.context = context;
        this.hasDeliveryOrderFragment = hasDeliveryOrderFragment;
        roles = UserLoginInfoVO.getUserRoleType(context);
        fragment_top_view = (LinearLayout) view.findViewById(R.id.fragment_top_view);
        orderListenerImp = new DeliveryOrderListenerImp(context, hasDeliveryOrderFragment);
        listenerImp = new DeliveryOrderAdapterListenerImp(context);
        ll_batch_select = (LinearLayout) view.findViewById(R.id.ll_batch_select);
        tv_delivery_batch = (TextView) view.findViewById(R.id.tv_delivery_batch);
        iv_batch_select = (ImageView) view.findViewById(R.id.iv_batch_select);
        pull_recyclerview_has = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout);
        recyclerview_main = (LoadMoreRecyclerView) view.findViewById(R.id.swipe_target);
        // The layout's pull-up stays off: the list itself asks for the next page as it nears its
        // end (setListener hands it the fragment).
        pull_recyclerview_has.setLoadMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_main.setLayoutManager(manager);
        initTopView(view);


        initPopWindow();//初始化弹框
        hasDeliveryTime = new ArrayList<DeliveryTimeVO>();
        hsaDeliveryTimeAdapter = new DeliveryTimeAdapter(this.context, hasDeliveryTime, rightDeliveryTimeIndex);

    }

    /**
     * Finds the header views. The left search view and the tab row report clicks to
     * orderListenerImp, so that object must exist before this runs.
     */
    private void initTopView(View view) {
        right_top_view = (LinearLayout) view.findViewById(R.id.right_top_view);
        left_search_view = new ItemSearchView(view, context);
        right_search_view = new ItemScanSearchView(view);
        left_top_view = (LinearLayout) view.findViewById(R.id.left_top_view);
        total_get_money = (LinearLayout) view.findViewById(R.id.total_get_money);
        ll_horizontal_tab = (LinearLayout) view.findViewById(R.id.ll_horizontal_tab);
        right_totalMoney = new ItemTotalMoneyView(context, view);


        right_tabs = new ItemTabSelectView(context, view);
        //设置点击事件
        left_search_view.setOnSearchClickLisenter(orderListenerImp);
        right_tabs.setOnTablClickLisenter(orderListenerImp);
    }

    /**
     * Inflates the popup content once. The list's adapter is set later in setPopShow, and its item
     * clicks in setListener.
     */
    private void initPopWindow() {
        popupView = View.inflate(context, R.layout.layout_delivery_time_popupwindow, null);
        lv_delivery_time = (ListView) popupView.findViewById(R.id.lv_delivery_time);
        pw_background = popupView.findViewById(R.id.pw_background);
        // An alpha of 0x63 (99 of 255) gives roughly 39% black, dimming the screen behind the
        // list.
        pw_background.setBackgroundColor(Color.argb(0x63, 0, 0, 0));
        pw_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is created only in setPopShow, and this view is visible only inside
                // that window, so the field is set by the time it is tapped.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Resets the list to full width and content height before every show, so the list takes only
     * the height of its rows.
     */
    private void changePopWindowHeight() {
        ViewGroup.LayoutParams params = lv_delivery_time.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lv_delivery_time.setLayoutParams(params);
    }

    /**
     * Shows the given adapter in a drop-down anchored under v.
     */
    public void setPopShow(View v, BaseAdapter adapter) {
        changePopWindowHeight();
        lv_delivery_time.setAdapter(adapter);
        if (popupWindow == null) {
            // Above API 23 the window height comes from getHeight. Up to API 23 it is
            // MATCH_PARENT.
            if (Build.VERSION.SDK_INT > 23) {
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, getHeight());
            } else {
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // A background drawable and focus let the window handle the back key and outside
            // touches by dismissing itself.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
        }
        popupWindow.showAsDropDown(v, 0, 0);
        // The dismiss listener clears the orange highlight that the click in setListener puts on
        // the batch row, however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAllUnSelected();
            }
        });
    }


    private void setAllUnSelected() {
        tv_delivery_batch.setTextColor(context.getResources().getColor(R.color.textblack_v2));
        iv_batch_select.setImageResource(R.mipmap.icon_xialaxuanze);
    }


    /**
     * Puts the chosen batch time on the batch row and closes the popup. It logs an analytics event
     * with the batch's turnoutTime only when a batch is actually chosen.
     */
    public void deliveryTimeTextShow() {
        String currentText;
        // -1, or an index past the end of hasDeliveryTime, shows the placeholder label.
        boolean chosen = rightDeliveryTimeIndex >= 0 && rightDeliveryTimeIndex < hasDeliveryTime.size();
        if (!chosen) {
            currentText = "发货时间";
        } else {
            currentText = DeliveryTimeVO.getShowTurnOutTime(hasDeliveryTime.get(rightDeliveryTimeIndex).turnoutTime);
        }
        tv_delivery_batch.setText(currentText);
        // Dismissing also fires the dismiss listener, which resets the row's colours.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (chosen) {
            Map params = new HashMap();
            params.put("selectBatch",hasDeliveryTime.get(rightDeliveryTimeIndex).turnoutTime);
            YJPAgent.onEvent(context,"首页_已配送_批次选择",params);
        }


    }


    /**
     * Popup height is the screen height minus the MainActivity title bar, the left top view, 2 px
     * and the status bar. For example, 1920 - (144 + 120 + 2 + 72) = 1582. If any step throws, for
     * instance when context is not a MainActivity, it falls back to the popup view's current
     * height.
     */
    public int getHeight() {
        int i;
        try {
            MainActivity activity = (MainActivity) context;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();//屏幕的高度
            i = height - (activity.view.rl_top_title.getHeight() + left_top_view.getHeight() + 2 + getStatusBarHeight());
        } catch (Exception e) {
            i = popupView.getHeight();
        }
        return i;

    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension and returns 0 if that resource is not
        // found.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //控制 显示金额的布局
    public void showHideTotalTabsView(boolean show) {
        if (show) {
            right_top_view.setVisibility(View.VISIBLE);
        } else {
            right_top_view.setVisibility(View.GONE);
        }
    }

    //设置监听
    public void setListener(final HasDeliveryOrderFragment listener) {
        // Must be called once after construction; until then, taps on the batch row and the batch
        // list do nothing.
        pull_recyclerview_has.setOnRefreshListener(listener);

        pull_recyclerview_has.setOnLoadMoreListener(listener);
        recyclerview_main.setOnLoadMoreListener(listener);
        //下拉 显示批次
        ll_batch_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orange text and up arrow mark the row as open until the popup is dismissed.
                tv_delivery_batch.setTextColor(context.getResources().getColor(R.color.press_orange));
                iv_batch_select.setImageResource(R.mipmap.icon_xialashang);
                setPopShow(left_top_view, hsaDeliveryTimeAdapter);
            }
        });

        lv_delivery_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requests the picked batch's orders first, then records the index so the adapter
                // highlight and the label below use it.
                hasDeliveryOrderFragment.getOrderData(hasDeliveryTime.get(position));
                rightDeliveryTimeIndex = position;
                hsaDeliveryTimeAdapter.setselectedIndex(position);
                hsaDeliveryTimeAdapter.notifyDataSetChanged();
                deliveryTimeTextShow();

            }
        });


        right_search_view.setOnSearchButtonClick(listener);

        left_search_view.setOnButtonClickLisenter(listener);

    }

    /**
     * When true, re-enables the left search box, calling setSearchCanEdit only if the voice icon
     * is hidden. When false, calls setCancleHide.
     */
    public void setCanEdit(boolean canEdit) {
        if (canEdit) {

            if (left_search_view.search_view.iv_voice.getVisibility() == View.GONE) {
                left_search_view.setSearchCanEdit();
            }
            left_search_view.search_view.setSearchEditenable(true);
        } else {
            left_search_view.setCancleHide();
        }
    }

    //设置批次显示(刷新左上角 option)
    public void setShowDeliveryTime(List<DeliveryTimeVO> data) {

        // A null list leaves the current batches and selection untouched. An empty list is applied
        // and leaves the label on its placeholder.
        if (data == null) {
            return;
        }
        // Carries only the taskId of the batch chosen before the refresh, so it can be found again
        // in the new data.
        DeliveryTimeVO oldCurrent = new DeliveryTimeVO();

        if (hasDeliveryTime != null&&hasDeliveryTime.size()>0) {
            oldCurrent.taskId =hasDeliveryTime.get(rightDeliveryTimeIndex).taskId;
        }
        hasDeliveryTime.clear();
        hasDeliveryTime.addAll(data);
        // When no batch was present before, as on a first load or after an empty list, the index
        // is left as it was and no orders are requested. The adapter and label still refresh
        // below.
        if (!StringUtil.IsNull(oldCurrent.taskId))  {
            rightDeliveryTimeIndex = 0;
            hsaDeliveryTimeAdapter.setselectedIndex(0);
            boolean currentBatchNull = true;

            if (StringUtil.IsNull(oldCurrent.taskId)) {
                return;
            } else {
                // Matches by taskId. Old [A,B,C] with B chosen and new [B,C] gives index 0 and
                // reloads B. New [C,D] has no match, so the index stays 0.
                for (int i = 0; i < hasDeliveryTime.size(); i++) {
                    if (oldCurrent.taskId.equals(hasDeliveryTime.get(i).taskId)) {
                        rightDeliveryTimeIndex = i;
                        hsaDeliveryTimeAdapter.setselectedIndex(i);
                        hasDeliveryOrderFragment.getOrderData(hasDeliveryTime.get(i));
                        currentBatchNull = false;
                        break;
                    }


                }


            }
            // A match at index 0 clears currentBatchNull, so the toast appears only when the old
            // batch is gone. Then the first batch, if any, is loaded.
            if (rightDeliveryTimeIndex == 0&&currentBatchNull){
                ToastUtils.shortToast(context, "该批次订单已经过确认");
                if (!hasDeliveryTime.isEmpty()) {
                    hasDeliveryOrderFragment.getOrderData(hasDeliveryTime.get(0));
                }
            }
        }
        hsaDeliveryTimeAdapter.notifyDataSetChanged();
        deliveryTimeTextShow();


    }

    /**
     * Leaves search mode. It shows right_top_view again unless it was hidden when changeToSearch
     * ran, then clears and hides the search box and brings back the scan view and batch row.
     * Before any changeToSearch call, oldTopView is false, so the header is shown.
     */
    public void cancleButton() {
        if (!oldTopView)
            right_top_view.setVisibility(View.VISIBLE);
        left_search_view.search_view.setSearchEditText("");
        left_search_view.search_view.setShowSoftInput(false);
        left_search_view.search_view.setVisibility(View.GONE);
        right_search_view.ll_search_scan.setVisibility(View.VISIBLE);
        setCanEdit(false);
        ll_batch_select.setVisibility(View.VISIBLE);

    }

    //将top_view变换为  search
    public void changeToSearch() {
        // Recorded before hiding, so cancleButton can restore the earlier state.
        oldTopView = right_top_view.getVisibility() == View.GONE;
        showHideTotalTabsView(false);
        setCanEdit(true);
        left_search_view.search_view.setVisibility(View.VISIBLE);
        right_search_view.ll_search_scan.setVisibility(View.GONE);

        ll_batch_select.setVisibility(View.GONE);
    }

    /**
     * Type 1 (全部) hides the whole top area, and type 2 hides only right_top_view. Any other value
     * does nothing.
     */
    public void setAllTopHide(int type) {
        if (type == TopViewShowType.全部.type) {
            fragment_top_view.setVisibility(View.GONE);
        } else if (type == TopViewShowType.金额及横向.type) {
            right_top_view.setVisibility(View.GONE);

        }
    }

    /**
     * Mirror of setAllTopHide for the same type codes.
     */
    public void setAllTopShow(int type) {
        if (type == TopViewShowType.全部.type) {
            fragment_top_view.setVisibility(View.VISIBLE);
        } else if (type == TopViewShowType.金额及横向.type) {
            right_top_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Codes compared against the int passed to setAllTopHide and setAllTopShow.
     */
    public enum TopViewShowType{
        全部(1),
        金额及横向(2);

        public int type;

        TopViewShowType(int type){
            this.type = type;
        }
    }
}
