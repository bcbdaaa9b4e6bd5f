/*
 * Builds and drives the waiting-delivery list of WaitDeliveryOrderFragment. The screen has a
 * search bar, a delivery-batch selector, a scan button, a vertical list in a pull layout that only
 * refreshes, and a money animation overlay. Batches live in pendingDeliveryTime, with the chosen
 * position in leftDeliveryTimeIndex. A popup ListView shows the batches, and picking one asks the
 * fragment for that batch's orders and updates the batch label. setShowDeliveryTime replaces the
 * batches and tries to keep the previous selection by taskId. setListener must follow
 * construction, since it wires the popup list and the batch row that the constructor creates.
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
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.adapter.DeliveryTimeAdapter;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;
import com.telrenex.order.service.DeliveryOrderAdapterListenerImp;
import com.telrenex.order.service.DeliveryOrderListenerImp;
import com.telrenex.order.widget.MoneyAnimationLayout;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitDeliveryOrderFragmentView implements MoneyAnimationLayout.MoneyAnimationFinish {
    /**
     * The fragment is called back to load orders for a batch, and it gets its canGouToOrderDetail
     * flag set when the overlay finishes.
     */
    private WaitDeliveryOrderFragment waitDeliveryOrderFragment;
    private Context context;

    public LinearLayout left_top_view;
    public LinearLayout top_search;
    public ItemSearchView left_search_view;

    public LinearLayout ll_batch_select;//选择送货批次
    public TextView tv_delivery_batch;//发货批次text
    public ImageView iv_batch_select;//发货批次bg
    private ImageView to_zbar_scan;

    public SwipeToLoadLayout pull_recyclerview_main;//下拉刷新布局
    public LoadMoreRecyclerView recyclerview_main;//列表
    public MoneyAnimationLayout moneyAnimationLayout;//钱跳动的view


    private DeliveryOrderAdapterListenerImp listenerImp;
    /**
     * This is passed to the search view as its search-click listener.
     */
    private DeliveryOrderListenerImp orderListenerImp;//listener

    private ListView lv_delivery_time;

    private PopupWindow popupWindow;
    private View pw_background;
    private View popupView;

    /**
     * The list object is created once and only mutated in place (clear and addAll), never
     * reassigned in this class.
     */
    public List<DeliveryTimeVO> pendingDeliveryTime;
    private DeliveryTimeAdapter deliveryTimeAdapter;//送货时间adapter
    /**
     * This indexes pendingDeliveryTime. While the list is empty, the value 0 is out of range, and
     * deliveryTimeTextShow treats that as no batch chosen.
     */
    public int leftDeliveryTimeIndex = 0;//当前选中的批次索引

    public WaitDeliveryOrderFragmentView(Context context, View rootView, WaitDeliveryOrderFragment waitDeliveryOrderFragment) {
        this.context = context;
        this.waitDeliveryOrderFragment = waitDeliveryOrderFragment;
        orderListenerImp = new DeliveryOrderListenerImp(context, waitDeliveryOrderFragment);
        listenerImp = new DeliveryOrderAdapterListenerImp(context);

        left_top_view = (LinearLayout) rootView.findViewById(R.id.left_top_view);
        top_search = (LinearLayout) rootView.findViewById(R.id.top_search);
        ll_batch_select = (LinearLayout) rootView.findViewById(R.id.ll_batch_select);
        tv_delivery_batch = (TextView) rootView.findViewById(R.id.tv_delivery_batch);
        iv_batch_select = (ImageView) rootView.findViewById(R.id.iv_batch_select);
        to_zbar_scan = (ImageView) rootView.findViewById(R.id.to_zbar_scan);
        pull_recyclerview_main = (SwipeToLoadLayout) rootView.findViewById(R.id.swipetoloadlayout);
        pull_recyclerview_main.setLoadMoreEnabled(false);
        recyclerview_main = (LoadMoreRecyclerView) rootView.findViewById(R.id.swipe_target);

        moneyAnimationLayout = (MoneyAnimationLayout) rootView.findViewById(R.id.money_animation);
        moneyAnimationLayout.setOnMoneyAnimationFinish(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_main.setLayoutManager(linearLayoutManager);

        initTopView(rootView);

        // Only the popup's content is inflated here. The PopupWindow itself is created lazily on
        // the first setPopShow.
        initPopWindow();

        pendingDeliveryTime = new ArrayList<>();
        // The adapter starts with leftDeliveryTimeIndex, which is still 0 at this point, as its
        // selected index.
        deliveryTimeAdapter = new DeliveryTimeAdapter(this.context, pendingDeliveryTime, leftDeliveryTimeIndex);//送货时间adapter
    }

    /**
     * 顶部标题栏
     */
    private void initTopView(View view) {
        left_search_view = new ItemSearchView(view, context);
        left_search_view.setOnSearchClickLisenter(orderListenerImp);


    }

    /***
     * 初始化popwindow
     */
    private void initPopWindow() {
        // The content is inflated without a parent, so its final size comes from the PopupWindow
        // created in setPopShow.
        popupView = View.inflate(context, R.layout.layout_delivery_time_popupwindow, null);
        lv_delivery_time = (ListView) popupView.findViewById(R.id.lv_delivery_time);
        pw_background = popupView.findViewById(R.id.pw_background);


            // An alpha of 99 out of 255 gives a translucent black backdrop behind the list.
            pw_background.setBackgroundColor(Color.argb(99,0,0,0));

        pw_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is set by then: the backdrop can only be tapped while the popup is
                // shown, and setPopShow creates the window before showing it. The dismiss listener
                // then restores the batch label style.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 设置listview的高度
     */
    private void changePopWindowHeight() {
        ViewGroup.LayoutParams linearParams = lv_delivery_time.getLayoutParams();
        // The list fills the width but takes only the height of its rows.
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lv_delivery_time.setLayoutParams(linearParams);
    }

    /***
     * 设置使用popWindow
     *
     * @param desView 描点view
     */
    public void setPopShow(View desView, BaseAdapter adapter) {

        changePopWindowHeight();
        lv_delivery_time.setAdapter(adapter);

        // The window is built once and reused. Later calls only swap the adapter and show it
        // again, so the height chosen at creation stays fixed.
        if (popupWindow == null) {
            // Above API 23 the height comes from getHeight; on older versions the popup fills its
            // parent.
            if (Build.VERSION.SDK_INT > 23) {
                popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT, getHeight());
            } else {
                popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // A non-null background together with focusable lets outside touches and the back key
            // dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
        }

        popupWindow.showAsDropDown(desView, 0, 0);
        // Each show replaces the previous dismiss listener, so setAllUnSelected runs once per
        // dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAllUnSelected();
            }
        });
    }

    private void setAllUnSelected() {
        tv_delivery_batch.setTextColor(context.getResources().getColor(R.color.textblack_v2));
        // This undoes the orange text and up-arrow set when the batch row was tapped.
        iv_batch_select.setImageResource(R.mipmap.icon_xialaxuanze);
    }

    /***
     * 显示发货批次Text
     */
    public void deliveryTimeTextShow() {

        String currentText;
        // An index outside the list shows the placeholder label instead of a batch time.
        boolean chosen = leftDeliveryTimeIndex >= 0 && leftDeliveryTimeIndex < pendingDeliveryTime.size();
        // For example, an empty list with an index of 0 shows the placeholder "发货时间".
        if (!chosen) {
            currentText = "发货时间";
        } else {
            currentText = DeliveryTimeVO.getShowTurnOutTime(pendingDeliveryTime.get(leftDeliveryTimeIndex).turnoutTime);
        }
        //替换content数据
        tv_delivery_batch.setText(currentText);
        // Updating the label also closes the popup, so a pick from the list closes it in the same
        // step.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        // 埋点：首页-待配送-批次选择
        Map<String, String> params = new HashMap<String, String>();
        // Reads the selected batch for the analytics event, so it is sent only when
        // leftDeliveryTimeIndex is a valid index.
        if (chosen) {
            params.put("selectBatch", pendingDeliveryTime.get(leftDeliveryTimeIndex).turnoutTime);// 批次
            YJPAgent.onEvent(context, "首页_待配送_批次选择", params);
        }
    }


    /***
     * 获取布局中popwindow高度
     */
    public int getHeight() {
        int popHeight;
        // The height is the screen height minus the title bar, the top view, one fortieth of the
        // top view (integer division) and the status bar. For example, 1920 − (144 + 160 + 4 + 72)
        // = 1540. If the cast to MainActivity or any lookup throws, the popup view's current
        // height is used instead.
        try {
            MainActivity mainActivity = (MainActivity) context;
            WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            popHeight = height - (mainActivity.view.rl_top_title.getHeight() + left_top_view.getHeight() +
                    left_top_view.getHeight() / 40 + getStatusBarHeight());

        } catch (Exception e) {
            popHeight = popupView.getHeight();

        }


        return popHeight;
    }

    /***
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // The system dimension is looked up by name. If the ID is not found, the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /***
     * 设置listener的事件
     */
    public void setListener(WaitDeliveryOrderFragment listener) {
        // The fragment must act as a click listener, as the pull layout's refresh listener, and as
        // the search view's button listener.
        to_zbar_scan.setOnClickListener(listener);
        pull_recyclerview_main.setOnRefreshListener(listener);
        ll_batch_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the popup is open, the label turns orange and shows the up arrow.
                // setAllUnSelected restores both on dismiss.
                tv_delivery_batch.setTextColor(context.getResources().getColor(R.color.press_orange));
                iv_batch_select.setImageResource(R.mipmap.icon_xialashang);
                // The popup drops down anchored under top_search.
                setPopShow(top_search, deliveryTimeAdapter);//发送时间popwindow
            }
        });

        lv_delivery_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored first, because the fetch, the adapter highlight and
                // deliveryTimeTextShow all read it. The label update also closes the popup and
                // logs the analytics event.
                leftDeliveryTimeIndex = position;
                //查询订单数据
                waitDeliveryOrderFragment.getOrderDataByDeliveryTime(pendingDeliveryTime.get(leftDeliveryTimeIndex));
                deliveryTimeAdapter.setselectedIndex(leftDeliveryTimeIndex);
                deliveryTimeAdapter.notifyDataSetChanged();
                deliveryTimeTextShow();
            }
        });

        left_search_view.setOnButtonClickLisenter(listener);

    }


    /***
     * 设置搜索框是否可编辑
     *
     * @param isFocus true为可编辑
     */
    public void setCanEdit(boolean isFocus) {
        if (isFocus) {
            // If the voice icon is hidden, the search view is switched into edit mode before
            // editing is enabled.
            if (left_search_view.search_view.iv_voice.getVisibility() == View.GONE) {
                //设置为可语音模式
                left_search_view.setSearchCanEdit();
            }
            left_search_view.search_view.setSearchEditenable(true);
        } else {
            left_search_view.setCancleHide();
        }
    }

    /***
     * 设置配置发货时间
     */
    public void setShowDeliveryTime(List<DeliveryTimeVO> data) {
        // A null list leaves everything unchanged. An empty list clears the batches and shows the
        // placeholder label.
        if (data == null) {
            return;
        }

        // oldCurrent carries only the taskId of the batch that was selected before the
        // replacement.
        DeliveryTimeVO oldCurrent = new DeliveryTimeVO();

        if (pendingDeliveryTime != null) {
            if (pendingDeliveryTime.size() > 0) {
                // This reads the old list at leftDeliveryTimeIndex, so the index has to be within
                // the old list's range.
                oldCurrent.taskId = pendingDeliveryTime.get(leftDeliveryTimeIndex).taskId;
            }
        }
        pendingDeliveryTime.clear();
        pendingDeliveryTime.addAll(data);

        //设置当前选中的Index
        if (StringUtil.IsNull(oldCurrent.taskId)) {
            //说明是第一次

        } else {
            // The index is reset to 0 so that a batch missing from the new list falls back to the
            // first one.
            leftDeliveryTimeIndex = 0;//默认为0
            deliveryTimeAdapter.setselectedIndex(leftDeliveryTimeIndex);//选择
            boolean currentBatchNull = true;
            if (!StringUtil.IsNull(oldCurrent.taskId)) {
                //选中batchId
                for (int i = 0; i < pendingDeliveryTime.size(); i++) {
                    if (oldCurrent.taskId.equals(pendingDeliveryTime.get(i).taskId)) {
                        leftDeliveryTimeIndex = i;
                        deliveryTimeAdapter.setselectedIndex(leftDeliveryTimeIndex);
                        // When the old batch is still present, it stays selected and its orders
                        // are requested again.
                        waitDeliveryOrderFragment.getOrderDataByDeliveryTime(pendingDeliveryTime.get(leftDeliveryTimeIndex));
                        //找到，退出循环
                        currentBatchNull = false;
                        break;
                    }
                }
            }


            //如果等于0且被换了
            if (leftDeliveryTimeIndex == 0 && currentBatchNull) {
                ToastUtils.shortToast(context, "该批次订单已被标记");
                if (!pendingDeliveryTime.isEmpty()) {
                    waitDeliveryOrderFragment.getOrderDataByDeliveryTime(pendingDeliveryTime.get(0));
                }
            }

        }

        // The adapter is refreshed after the list and the selection are both final, then the label
        // is redrawn.
        deliveryTimeAdapter.notifyDataSetChanged();
        deliveryTimeTextShow();//批次标签text
    }

    /***
     * 显示搜索以及取消
     */
    public void showSearchAndCancle() {
        setCanEdit(true);
        // In search mode the batch selector and the scan button are hidden. hideSearchAndCancle
        // restores them.
        ll_batch_select.setVisibility(View.GONE);
        to_zbar_scan.setVisibility(View.GONE);
    }

    /***
     * 隐藏搜索以及取消
     */
    public void hideSearchAndCancle() {
        setCanEdit(false);
        // The search text is cleared when leaving search mode, so reopening it starts empty.
        left_search_view.search_view.setSearchEditText("");//清空当前text
        ll_batch_select.setVisibility(View.VISIBLE);
        to_zbar_scan.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoneyAnimationFinish() {
        moneyAnimationLayout.setVisibility(View.GONE);
        // canGouToOrderDetail is set back to true once the overlay is gone.
        waitDeliveryOrderFragment.canGouToOrderDetail = true;
    }
}
