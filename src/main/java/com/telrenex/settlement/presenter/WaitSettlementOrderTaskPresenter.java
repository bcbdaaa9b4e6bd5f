/*
 * Fetches the store's unsettled batch list for WaitSettlementOrderListActivity and pushes the
 * result into that activity and its layout. getTaskList posts a lazily built request. The shared
 * timeCallback shows a progress dialog around the call. On success it prepends an extra entry and
 * hands the list to the layout; otherwise it shows an empty view or a toast. Every callback first
 * checks hasContext.
 */
package com.telrenex.settlement.presenter;

import com.telrenex.R;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rsbean.DeliveryTimeListVO;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.settlement.activity.WaitSettlementOrderListActivity;
import com.telrenex.settlement.entity.RQGenCode;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Request;

public class WaitSettlementOrderTaskPresenter {
    /**
     * Built once on the first getTaskList call and reused afterwards, so later paySettOr and
     * shopId arguments do not change the request that is posted.
     */
    private RQGenCode rqBase;
    private WaitSettlementOrderListActivity activity;
    public WaitSettlementOrderTaskPresenter( WaitSettlementOrderListActivity activity) {
        this.activity = activity;
    }

    public void getTaskList(String paySettOr,String shopId){
        if (rqBase == null) {
            rqBase = new RQGenCode(activity,paySettOr,shopId);
        }
        ApiUtils.post(activity, ApiUrls.门店结算未结算批次列表.getUrl(activity), rqBase, timeCallback);
    }
    ModelCallback timeCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return DeliveryTimeListVO.class;
        }

        @Override
        public void before(Request request) {
            if (hasContext())
                activity.setProgersssDialogVisible(true);
        }
        @Override
        public void after() {
            if (hasContext())
                activity.setProgersssDialogVisible(false);

        }

        @Override
        public void onNetworknotvalide() {
            if (hasContext())
                ToastUtils.longToast(activity, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            if (hasContext()) {
                DeliveryTimeListVO deliveryOrder = (DeliveryTimeListVO) t;
                // A null list is treated as empty, so the size check below alone decides between
                // showing the list and showing the no-data view.
                if (deliveryOrder.data == null)
                    deliveryOrder.data = new ArrayList<>();
                if (deliveryOrder.data != null && deliveryOrder.data.size() > 0) {
                    activity.setNoDataViewVisible(false);
                    activity.layout.setHidenOrShowTaskView(true);
                    // Prepends an entry built with true: three server entries become four, with
                    // the added one at index 0, and that added entry is what onItem receives when
                    // the layout has no data yet.
                    deliveryOrder.data.add(0,new DeliveryTimeVO(true));
                    if(activity.layout.isEmptyData())
                        activity.onItem(deliveryOrder.data.get(0));
                    activity.layout.setShowDeliveryTime(deliveryOrder.data);
                }else {
                    activity.layout.setHidenOrShowTaskView(false);
                    // With no entries, the task view is hidden and the empty-order view is shown
                    // with its text and icon.
                    activity.setNoDataViewShow(2,activity.getString(R.string.main_order_reason),R.mipmap.dingdan_empty_icon,null,null,null);
                }
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            if (hasContext()) {
                ToastUtils.longToast(activity, t.desc);
                activity.layout.setHidenOrShowTaskView(false);
            }
        }

        @Override
        public void onSericeExp(Exception e) {
            if (hasContext()) {
                ToastUtils.longToast(activity, "网络异常");
                activity.layout.setHidenOrShowTaskView(false);
            }

        }
    };
    /**
     * True only while the activity exists and is not finishing; every callback checks it because
     * the response may arrive after the screen has closed.
     */
    private boolean hasContext() {

        return activity != null && !activity.isFinishing();
    }
}
