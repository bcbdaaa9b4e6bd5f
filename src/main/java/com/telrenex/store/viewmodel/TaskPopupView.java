/*
 * Drives a batch selector: a header text view that opens a dimmed popup list of DeliveryTimeVO
 * entries below itself when tapped. Picking an entry reports it to an ItemSelectedListener,
 * records its index, moves the adapter's highlight and rewrites the header text; rewriting the
 * text also closes the popup. Reloading the list through setShowDeliveryTime tries to keep the
 * previous pick by task id. The popup is created lazily on the first show. The header's colour and
 * arrow switch to the pressed look on tap and back to a resting look on dismiss; onlyDay decides
 * which resting look is used.
 */
package com.telrenex.store.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.order.adapter.DeliveryTimeAdapter;
import com.telrenex.store.activity.DeliveryListActivity;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 送货列表头部选择发货批次基类
 */
public class TaskPopupView {
    private View pw_background;
    private ListView lv_delivery_time;
    private TextView top_view;
    private DeliveryTimeAdapter hsaDeliveryTimeAdapter;
    /**
     * Backing list of the batch adapter; rightDeliveryTimeIndex indexes into it.
     */
    private List<DeliveryTimeVO> hasDeliveryTime;
    private ItemSelectedListener listener;
    protected Context context;
    // 当前选中的批次下标
    private int rightDeliveryTimeIndex = 0;
    /**
     * Created on the first setPopShow and reused afterwards, so its height is computed only once.
     */
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Switches the header text format and its resting colour and icon resources.
     */
    private boolean onlyDay;
    public TaskPopupView(Context c, View view, ItemSelectedListener listener) {
        this.context = c;
        this.listener = listener;
        top_view = (TextView) view.findViewById(R.id.top_view);

        hasDeliveryTime = new ArrayList<>();
        // The adapter starts with index 0 highlighted, matching rightDeliveryTimeIndex.
        hsaDeliveryTimeAdapter = new DeliveryTimeAdapter(context, hasDeliveryTime, rightDeliveryTimeIndex);
        hsaDeliveryTimeAdapter.setTask(true);
        top_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the pressed look first; the dismiss listener set in setPopShow restores
                // the resting look.
                top_view.setTextColor(context.getResources().getColor(R.color.press_orange));
                top_view.setCompoundDrawables(null, null, getNoBoundsDrawable(R.mipmap.icon_xialashang), null);
                setPopShow(top_view, hsaDeliveryTimeAdapter);
            }
        });
        initPopWindow();
    }

    public void setOnlyDay(boolean onlyDay) {
        this.onlyDay = onlyDay;
    }

    private void initPopWindow() {
        popupView = View.inflate(context, R.layout.layout_delivery_time_popupwindow, null);
        lv_delivery_time = (ListView) popupView.findViewById(R.id.lv_delivery_time);
        pw_background = popupView.findViewById(R.id.pw_background);
        // A dim layer with alpha 99 of 255 sits behind the list, and tapping it closes the popup.
        pw_background.setBackgroundColor(Color.argb(99, 0, 0, 0));
        pw_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Attaches the item click handler and the given adapter on each call. The adapter should list
     * hasDeliveryTime in order, because the click handler reads that list by position.
     */
    public void setPopShow(View view, BaseAdapter adapter) {
        changePopWindowHeight();
        lv_delivery_time.setAdapter(adapter);
        if (popupWindow == null) {
            // Above API level M the popup is given the height from getHeight; on M and below it is
            // MATCH_PARENT.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, getHeight());
            else
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Focusable lets the popup receive key events such as back while it is shown.
            popupWindow.setFocusable(true);
        }
        // Shown 1 px below the anchor view.
        popupWindow.showAsDropDown(view, 0, 1);
        // Registered again on each show; dismissing the popup by any route restores the header's
        // resting look.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAllUnSelected();
            }
        });
    }

    private void setAllUnSelected() {
        top_view.setTextColor(context.getResources().getColor(onlyDay ? R.color.textwhite_v2 : R.color.textblack_v2));
        top_view.setCompoundDrawables(null, null, getNoBoundsDrawable(onlyDay ? R.mipmap.ic_xialaxuanzebaise : R.mipmap.icon_xialaxuanze), null);
    }

    /**
     * Only installs the item click handler; no size is changed here.
     */
    private void changePopWindowHeight() {
        /**
         * 选择时间
         */
        lv_delivery_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is told before the index and highlight change, so during onItem
                // rightDeliveryTimeIndex still holds the previous pick.
                listener.onItem(hasDeliveryTime.get(position));
                rightDeliveryTimeIndex = position;
                hsaDeliveryTimeAdapter.setselectedIndex(position);
                hsaDeliveryTimeAdapter.notifyDataSetChanged();
                deliveryTimeTextShow();
            }
        });
    }

    /**
     * 送货时间加载
     */
    public void deliveryTimeTextShow() {
        String textString = "";
        // An index of -1 or one at or past the list end leaves the header text unchanged, though
        // the popup still closes below.
        if (rightDeliveryTimeIndex != -1 && rightDeliveryTimeIndex < hasDeliveryTime.size()) {
            DeliveryTimeVO deliveryTimeVO = hasDeliveryTime.get(rightDeliveryTimeIndex);
            // An includeAll entry shows 全部批次. Otherwise onlyDay selects getShowTurnOutTime's form
            // of turnoutTime, and the default is 发货批次： followed by turnoutTime.
            textString = deliveryTimeVO.includeAll ? "全部批次" : onlyDay ? DeliveryTimeVO.getShowTurnOutTime(deliveryTimeVO.turnoutTime) : "发货批次：" + deliveryTimeVO.turnoutTime;
            top_view.setText(textString);
        }
        if (this.popupWindow != null && this.popupWindow.isShowing())
            this.popupWindow.dismiss();
    }

    /**
     * Screen height minus title bar, header, 2 px and status bar. For example, 1920 - (144 + 120 +
     * 2 + 72) = 1582. If context is not a DeliveryListActivity, it is the screen height below the
     * header, less 2 px.
     */
    public int getHeight() {
        int result;
        try {
            // A context that isn't a DeliveryListActivity throws here, and any other exception in
            // this block also lands in the fallback.
            DeliveryListActivity activity = (DeliveryListActivity) context;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            result = height - (activity.layout.rl_top_title.getHeight() + top_view.getHeight() + 2 + getStatusBarHeight());
        } catch (Exception e) {
            int[] location = new int[2];
            top_view.getLocationOnScreen(location);
            // Fallback example: a screen of 1920 with the header's top at 300 and a header height
            // of 120 gives 1920 - 300 - 120 - 2 = 1498.
            result = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - location[1] - top_view.getHeight() - 2;
        }
        return result;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the result at
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setHidenOrShowTaskView(boolean isShow) {
        // GONE also frees the header's space in the layout.
        top_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 默认按照上次选择的批次加载，没有则默认第一个
     */
    public void setShowDeliveryTime(List<DeliveryTimeVO> list) {
        if (list != null) {
            DeliveryTimeVO oldCurrent = new DeliveryTimeVO();
            // Snapshots the current pick from the old list before it is replaced, which needs
            // rightDeliveryTimeIndex to be inside the old list.
            if (hasDeliveryTime != null && hasDeliveryTime.size() > 0) {
                oldCurrent.taskId = hasDeliveryTime.get(rightDeliveryTimeIndex).taskId;
                oldCurrent.includeAll = hasDeliveryTime.get(rightDeliveryTimeIndex).includeAll;
            }
            hasDeliveryTime.clear();
            hasDeliveryTime.addAll(list);
            // A previous pick with a task id is searched for by id in the new list. The index
            // drops to 0 first, so an unmatched search ends on the first entry.
            if (!StringUtil.IsNull(oldCurrent.taskId)) {
                rightDeliveryTimeIndex = 0;
                hsaDeliveryTimeAdapter.setselectedIndex(0);
                boolean hasDelete = true;
                if (!StringUtil.IsNull(oldCurrent.taskId)) {
                    for (int i = 0; i < hasDeliveryTime.size(); i++) {
                        // Example: old [A, B, C] with B picked and new [C, B] selects index 1 and
                        // reports B. New [C, D] selects index 0, shows the toast and reports C.
                        if (oldCurrent.taskId.equals(hasDeliveryTime.get(i).taskId)) {
                            rightDeliveryTimeIndex = i;
                            hsaDeliveryTimeAdapter.setselectedIndex(i);
                            listener.onItem(hasDeliveryTime.get(rightDeliveryTimeIndex));
                            hasDelete = false;
                            break;
                        }
                    }
                    // When hasDelete is still true the index is always 0 here, so this branch runs
                    // exactly when no id matched.
                    if (rightDeliveryTimeIndex == 0 && hasDelete) {
                        //上次选中的批次已不在列表中
                        ToastUtils.shortToast(context, "该批次订单已经过确认");
                        if (hasDeliveryTime.size() > 0)
                            listener.onItem(hasDeliveryTime.get(rightDeliveryTimeIndex));
                    }
                }
            } else {
                // With no previous task id, the first entry is reported only if the previous pick
                // was the include-all one; the stored index is left as it was.
                if (oldCurrent.includeAll && hasDeliveryTime.size() > 0)
                    listener.onItem(hasDeliveryTime.get(0));
            }
            // Redraws the highlight and header text for the chosen index and closes the popup if
            // it is open.
            hsaDeliveryTimeAdapter.notifyDataSetChanged();
            deliveryTimeTextShow();
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the icon gets its minimum size as its
     * bounds here.
     */
    public Drawable getNoBoundsDrawable(int iconId) {
        Drawable drawable = context.getResources().getDrawable(iconId);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public boolean isEmptyData() {
        // True for a null or empty batch list.
        return hasDeliveryTime == null || hasDeliveryTime.size() <= 0;
    }

    /**
     * Receives the entry picked by a tap, or the entry that setShowDeliveryTime restores or falls
     * back to.
     */
    public interface ItemSelectedListener {
        void onItem(DeliveryTimeVO item);
    }

    /**
     * Gathers the task id of every entry in list order, picked or not, skipping null entries and
     * empty ids.
     */
    public List<String> getSelectedTaskIdList() {
        List<String> taskIdList = new ArrayList<>();
        for (int i = 0; i < hasDeliveryTime.size(); i++) {
            if (hasDeliveryTime.get(i) != null && !StringUtil.IsNull(hasDeliveryTime.get(i).taskId)) {
                taskIdList.add(hasDeliveryTime.get(i).taskId);
            }
        }
        return taskIdList;
    }
}
