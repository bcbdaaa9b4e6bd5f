/*
 * Lists the orders of one settlement that are waiting to be settled, across two pages of a pager,
 * and lets the user select whole tasks or single orders before submitting them. The settleId and
 * shopId intent extras drive two presenters: one loads the task list, and the other loads the
 * detail for the chosen taskId. That detail arrives in setWaitDeliveryDetail and is passed to the
 * fragment on the current page. The selection is held in two maps keyed by task id, which every
 * selection method changes together and then refreshes the header and the current page's adapter.
 * Submitting opens a confirmation dialog, and handleSettlement then sends the collected order ids
 * and task ids.
 */
package com.telrenex.settlement.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.dialog.DefaultNoticeDialog;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.settlement.entity.QSOrderCount;
import com.telrenex.settlement.entity.QSReturnOrder;
import com.telrenex.settlement.entity.QSTaskOrder;
import com.telrenex.settlement.entity.QSWaitDeliveryDetail;
import com.telrenex.settlement.presenter.HasDeliveryOrderPresenter;
import com.telrenex.settlement.presenter.WaitSettlementOrderTaskPresenter;
import com.telrenex.settlement.viewmodel.WaitSettlementOrderListView;
import com.telrenex.settlement.viewmodel.item.WaitOrderItemLayout;
import com.telrenex.store.viewmodel.TaskPopupView;
import com.alvovo.tools.controls.MyViewPager;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitSettlementOrderListActivity extends PermissionsBaseActivity implements TaskPopupView.ItemSelectedListener, View.OnClickListener,WaitOrderItemLayout.TaskOrderSelectedListener {
    public WaitSettlementOrderListView layout;
    private WaitSettlementOrderTaskPresenter presenter;
    private HasDeliveryOrderPresenter detailsPresenter;
    private MyAdapter mAdapter;
    private MyViewPager viewpager;
    private Context context;
    private String settleId;
    private String shopId;
    /**
     * With an empty taskId and includeAll true, the first detail request covers every task.
     */
    private String taskId = "";
    private boolean includeAll = true;
    /**
     * Both fragments are created lazily in MyAdapter.getItem. Page 0 is hasDeliveryOrderFragment,
     * and page 1 is the one flagged with setWaitDeliveryOrder(true).
     */
    private WaitDeliveryOrderFragment hasDeliveryOrderFragment,waitDeliveryOrderFragment;
    private QSWaitDeliveryDetail qsSettleDetail;
    private DefaultNoticeDialog settlementTipDialog;
    /**
     * selectedTask maps a task id to its selected order ids, and selectedTaskCount keeps that
     * task's summed max/min counts under the same key. onSelectedOrder reads the count for any key
     * it finds in selectedTask, so both maps must always hold the same keys.
     */
    public Map<String,List<String>> selectedTask = new HashMap<>();
    public Map<String,QSOrderCount> selectedTaskCount = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_settlement_order);
        initView();
    }

    /**
     * This override does not call super, so no state is saved into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 初始化界面
     */
    private void initView() {
        init("");
        // Both extras must be read before reload(), which passes them to both presenters.
        settleId = getIntent().getStringExtra("settleId");
        shopId = getIntent().getStringExtra("shopId");
        context = this;
        presenter = new WaitSettlementOrderTaskPresenter(this);
        detailsPresenter = new HasDeliveryOrderPresenter(this);
        layout = new WaitSettlementOrderListView(this, "未结算", this);
        layout.setListener(this);
        viewpager = (MyViewPager) findViewById(R.id.viewpager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setOffscreenPageLimit(0);
        viewpager.setScrollAble(false);
        viewpager.setAdapter(mAdapter);
        reload();
    }

    @Override
    public void reload() {
        presenter.getTaskList(settleId, shopId);
        // The detail request reuses the current taskId and includeAll, so reload keeps whichever
        // task the user has picked.
        detailsPresenter.getWaitSettledList(settleId, taskId, shopId, includeAll);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                showSettlementTipDialog();
                break;
            case R.id.select_left:
                // Switches page without animation and hands that page's fragment the last loaded
                // detail. It relies on MyAdapter.getItem having already created the fragment for
                // that position.
                viewpager.setCurrentItem(0, false);
                layout.setSelected(context, true);
                hasDeliveryOrderFragment.setWaitDeliveryDetail(qsSettleDetail);
                break;
            case R.id.select_right:
                viewpager.setCurrentItem(1, false);
                layout.setSelected(context, false);
                waitDeliveryOrderFragment.setWaitDeliveryDetail(qsSettleDetail);
                break;
        }
    }

    @Override
    public void onItem(DeliveryTimeVO item) {
        if (item == null) {
            return;
        }
        // Details are requested again when the picked task differs from the current one. They are
        // also requested whenever StringUtil.IsNull(taskId) holds, even if the same item is picked
        // again.
        if (!TextUtils.equals(taskId, item.taskId) || StringUtil.IsNull(taskId)) {
            taskId = item.taskId;
            includeAll = item.includeAll;
            detailsPresenter.getWaitSettledList(settleId, taskId, shopId, includeAll);
        }
    }
    public void setResultSuccess(){
        // Reports RESULT_OK to the activity that started this one, then closes it.
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * 设置页面值、数据成功时会调用
     * @param qsSettleDetail
     */
    public void setWaitDeliveryDetail(QSWaitDeliveryDetail qsSettleDetail) {
        // New data makes any earlier selection meaningless, so both maps are cleared together,
        // and so are the selected counts the header and the confirmation add up.
        selectedTask.clear();
        selectedTaskCount.clear();
        layout.setSelectedMsg(null);
        this.qsSettleDetail = qsSettleDetail;
        // putExtra compiles here only because QSWaitDeliveryDetail is Serializable or Parcelable.
        getIntent().putExtra("qSWaitDeliveryDetail", qsSettleDetail);
        getIntent().putExtra("taskId", taskId);
        // getItem returns the cached fragment rather than a new one, so only the visible page is
        // updated here. The other page receives the detail when it is selected in onClick.
        Fragment fragment = mAdapter.getItem(viewpager.getCurrentItem());
        if (fragment instanceof WaitDeliveryOrderFragment) {
            ((WaitDeliveryOrderFragment) fragment).setWaitDeliveryDetail(qsSettleDetail);
        }
        layout.setSettleDetails(qsSettleDetail);
    }

    /**
     * 设置无数据页面
     * @param callBackType
     * @param title
     * @param btnText
     * @param btnClickListener
     */
    @Override
    public void setNoDataViewShow(int callBackType, String title, int imgRes, String btnText, String msg, View.OnClickListener btnClickListener) {
        // The no-data view is shown only on the fragment of the current page.
        Fragment fragment = mAdapter.getItem(viewpager.getCurrentItem());
        if (fragment instanceof WaitDeliveryOrderFragment) {
            ((WaitDeliveryOrderFragment) fragment).setNoDataViewShow(callBackType, title, imgRes, btnText, msg, btnClickListener);
        }
    }


    /**
     * 批次全选
     * @param taskId
     * @param taskOrderSize
     */
    @Override
    public void onSelectedTask(String taskId, int taskOrderSize) {
        // Acts as a toggle. A task whose list already holds taskOrderSize ids is deselected, and a
        // partly selected or unselected task is fully selected. For example, with 2 of 3 orders
        // chosen, addTask replaces the entry with all 3.
        if(selectedTask.containsKey(taskId)){
            if(selectedTask.get(taskId).size() == taskOrderSize){
                selectedTask.remove(taskId);
                selectedTaskCount.remove(taskId);
                layout.setSelectedMsg(getAllSelectedOrderCount());
                updateWaitDeliveryAdapter();
            }else{
                addTask(taskId);
            }

        }else{
            addTask(taskId);
        }
    }

    /**
     * 选择单个订单
     * @param taskId
     * @param currentOrder
     */
    @Override
    public void onSelectedOrder(String taskId, QSReturnOrder currentOrder) {
        // Toggles one order inside a task that already has an entry. Removing it subtracts that
        // order's counts and adding it adds them; for example, a task at max 5/min 2 that drops an
        // order of 3/1 becomes 2/1. Removing the last order leaves the key with an empty list and
        // zero counts.
        if(selectedTask.containsKey(taskId)){
            QSOrderCount count = selectedTaskCount.get(taskId);
            int maxCount = count.maxCount;
            int minCount = count.minCount;
            List<String> orderList = selectedTask.get(taskId);
            for(int i=0;i<orderList.size();i++){
                String orderId = orderList.get(i);
                if(TextUtils.equals(orderId,currentOrder.orderId)){
                    // remove is called with the id value, not the index. The method returns
                    // straight after, so the loop never continues over the changed list.
                    orderList.remove(currentOrder.orderId);
                    maxCount -= currentOrder.maxCount;
                    minCount -= currentOrder.minCount;
                    count.setMaxMinCount(maxCount,minCount);
                    layout.setSelectedMsg(getAllSelectedOrderCount());
                    updateWaitDeliveryAdapter();
                    return;
                }
            }
            orderList.add(currentOrder.orderId);
            maxCount += currentOrder.maxCount;
            minCount += currentOrder.minCount;
            count.setMaxMinCount(maxCount,minCount);
            layout.setSelectedMsg(getAllSelectedOrderCount());
            updateWaitDeliveryAdapter();
            return;
        }
        addOrder(taskId,currentOrder);
    }//end

    /**
     * 全选任务
     * @param taskId
     */
    private void addTask(String taskId){
        // Rebuilds the task's entry from the loaded detail, replacing any partial selection. For
        // example, two matching orders of 2/1 and 4/0 give 6/1. orderInfo is read without a check,
        // so every matching QSTaskOrder needs one.
        List<String> orderIdList = new ArrayList<>();
        if(qsSettleDetail != null && qsSettleDetail.nTaskList != null && qsSettleDetail.nTaskList.size()>0){
            int maxCount = 0;
            int minCount = 0;
            List<QSTaskOrder> nTaskList = qsSettleDetail.nTaskList;
            for(int i=0;i<nTaskList.size();i++){
                QSTaskOrder taskOrder = nTaskList.get(i);
                if(taskOrder!=null && TextUtils.equals(taskOrder.taskId,taskId)){
                    orderIdList.add(taskOrder.orderInfo.orderId);
                    maxCount += taskOrder.orderInfo.maxCount;
                    minCount += taskOrder.orderInfo.minCount;
                }
            }
            selectedTask.put(taskId,orderIdList);
            selectedTaskCount.put(taskId,new QSOrderCount(maxCount,minCount));
            layout.setSelectedMsg(getAllSelectedOrderCount());
            updateWaitDeliveryAdapter();
        }else{
            // With no detail loaded, the task is still recorded, but with an empty list and 0/0.
            // isSelectedTask therefore keeps reporting it as not selected.
            selectedTask.put(taskId,orderIdList);
            selectedTaskCount.put(taskId,new QSOrderCount(0,0));
            layout.setSelectedMsg(getAllSelectedOrderCount());
            updateWaitDeliveryAdapter();
        }
    }//end

    /**
     * 添加订单
     * @param taskId
     * @param currentOrder
     */
    private void addOrder(String taskId,QSReturnOrder currentOrder){
        // Only reached for a task with no entry yet. It starts that entry with just this order and
        // the order's own counts.
        List<String> orderList = new ArrayList<>();
        orderList.add(currentOrder.orderId);
        selectedTask.put(taskId,orderList);
        selectedTaskCount.put(taskId,new QSOrderCount(currentOrder.maxCount,currentOrder.minCount));
        layout.setSelectedMsg(getAllSelectedOrderCount());
        updateWaitDeliveryAdapter();
    }//end---

    /**
     * 任务选择器顶部提示信息
     * @param taskId
     * @return
     */
    @Override
    public String getTaskSelectedMsg(String taskId){
        // Selected tasks use the text their QSOrderCount builds, and any other task gets a fixed
        // zero message.
        if(selectedTaskCount.containsKey(taskId)){
            return selectedTaskCount.get(taskId).getMaxMinCount();
        }
        return "已选" + 0;
    }
    /**
     * 判断是否选择某一个订单
     * @param orderNo
     * @return
     */
    @Override
    public boolean isSelectedOrder(String taskId,String orderNo){
        if(selectedTask.containsKey(taskId)){
            List<String> orderList = selectedTask.get(taskId);
            if(orderList != null){
                return orderList.contains(orderNo);
            }
        }
        return false;
    }

    /**
     * 判断是否全选当前任务
     * @param taskOrderSize 当前任务的订单数量
     * @return
     */
    @Override
    public boolean isSelectedTask(String taskId,int taskOrderSize){
        // An empty list never counts as fully selected, even when taskOrderSize is 0.
        if(selectedTask.containsKey(taskId)){
            List<String> orderList = selectedTask.get(taskId);
            if(orderList != null && orderList.size()>0){
                return orderList.size() == taskOrderSize;
            }
        }
        return false;
    }

    /**
     * 获取总选择订单
     * @return
     */
    public QSOrderCount getAllSelectedOrderCount(){
        // Sums the counts of all tasks and never returns null: an empty map gives 0/0. For
        // example, tasks at 3/1 and 2/2 give 5/3.
        QSOrderCount count = null;
        if(this.selectedTaskCount != null && this.selectedTaskCount.size()>0){
            Collection<QSOrderCount> collections = this.selectedTaskCount.values();
            int maxCount = 0;
            int minCount = 0;
            for(QSOrderCount qsOrderCount : collections){
                maxCount += qsOrderCount.maxCount;
                minCount += qsOrderCount.minCount;
            }
            count = new QSOrderCount(maxCount,minCount);
        }else{
            count = new QSOrderCount(0,0);
        }
        return count;
    };//end
    /**
     * 更新适配器数据
     */
    private void updateWaitDeliveryAdapter(){
        // Only the visible page's adapter is refreshed.
        Fragment fragment = mAdapter.getItem(viewpager.getCurrentItem());
        if (fragment instanceof WaitDeliveryOrderFragment) {
            ((WaitDeliveryOrderFragment) fragment).notifyDataSetChanged();
        }
    }
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached in the activity's fields, so repeated calls return the same
            // instances. This is what lets the activity call getItem to reach the current page.
            // Any position other than 0 or 1 yields null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (hasDeliveryOrderFragment == null) {
                        hasDeliveryOrderFragment = new WaitDeliveryOrderFragment();
                    }
                    fragment = hasDeliveryOrderFragment;
                    break;
                case 1:
                    if (waitDeliveryOrderFragment == null) {
                        waitDeliveryOrderFragment = new WaitDeliveryOrderFragment();
                        waitDeliveryOrderFragment.setWaitDeliveryOrder(true);
                    }
                    fragment = waitDeliveryOrderFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem reuses a fragment already added for this position, or
            // otherwise calls getItem. The fragment is then shown explicitly, and
            // commitAllowingStateLoss keeps this from throwing if it runs after state has been
            // saved.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            getSupportFragmentManager().beginTransaction().show(f).commitAllowingStateLoss();
            return f;
        }

        /**
         * Without calling super, FragmentPagerAdapter never detaches the fragment, so both pages
         * stay attached once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    /**
     * 结算提示对话框
     */
    private void showSettlementTipDialog() {
        settlementTipDialog = new DefaultNoticeDialog(this);
        settlementTipDialog.setTitle("温馨提示");
        // The message is a string resource formatted with the layout's amount and return count,
        // then parsed as HTML. The label given to setCancelClick is the button that runs
        // handleSettlement.
        settlementTipDialog.setContent(Html.fromHtml(getResources().getString(R.string.settlement_tip_msg,layout.getAmount(),layout.getReturnCount())));
        settlementTipDialog.confirmBtnText("取消");
        settlementTipDialog.ConfirmBtnTextColor(R.color.black);
        settlementTipDialog.setContentTextSize(16);
        settlementTipDialog.setCancelClick("确定结算", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSettlement();
            }
        });
        settlementTipDialog.show();
    }

    /**
     * 获取结算的任务对象并提交结算
     */
    private void handleSettlement(){
        // Flattens the selected order ids of every task into one list.
        List<String> orderIdList = new ArrayList<>();
        Collection<List<String>> collections = selectedTask.values();
        for(List<String> orderIds : collections){
            orderIdList.addAll(orderIds);
        }
        List<String> taskIdList = new ArrayList<>();
        // When includeAll is true, the task ids come from the layout's selection; otherwise only
        // the current taskId is sent.
        if(includeAll){
            taskIdList.addAll(layout.getSelectedTaskIdList());
        }else if(!includeAll && !StringUtil.IsNull(taskId)){
            taskIdList.add(taskId);
        }
        // Submission needs at least one task id, but the order id list may be empty.
        if(taskIdList.size()>0){
            detailsPresenter.handleSubmit(shopId,orderIdList,taskIdList);
        }else{
            ToastUtils.shortToast(this,"没有未结算批次信息");
        }
    }//end
}
