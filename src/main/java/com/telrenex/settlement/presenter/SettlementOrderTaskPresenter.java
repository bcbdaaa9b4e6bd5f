/*
 * Fetches the settled batch list for a settlement into a HasSettlementOrderListActivity and fills
 * its task panel. getTaskList posts a request built once, and timeCallback parses the reply as
 * DeliveryTimeListVO. Each handler first checks hasContext, so nothing runs against a null or
 * finishing activity. A non-empty list gets an extra entry inserted at the front before it is
 * shown. The panel is hidden on an empty list or on any error.
 */
package com.telrenex.settlement.presenter;

import com.telrenex.R;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rsbean.DeliveryTimeListVO;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.settlement.activity.HasSettlementOrderListActivity;
import com.telrenex.settlement.entity.RQGenCode;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Request;

public class SettlementOrderTaskPresenter {
    private HasSettlementOrderListActivity activity;
    /**
     * Built from the settleId of the first getTaskList call and reused as is on later calls.
     */
    private RQGenCode rqBase;
    public SettlementOrderTaskPresenter(HasSettlementOrderListActivity activity) {
        this.activity = activity;
    }

    /**
     * Plain ModelCallback with no URL type argument. Its success handler casts the received RSBase
     * to DeliveryTimeListVO, which getModleClass names.
     */
    ModelCallback timeCallback = new ModelCallback() {

        @Override
        protected Class<?> getModleClass() {
            return DeliveryTimeListVO.class;
        }

        @Override
        public void before(Request request) {
            if (hasContext()) {
                activity.setProgersssDialogVisible(true);
            }
        }

        @Override
        public void after() {
            if (hasContext()) {
                activity.setProgersssDialogVisible(false);
            }
        }

        @Override
        public void onNetworknotvalide() {
            if (hasContext()) {
                ToastUtils.longToast(activity, "网络无连接");
            }
        }

        @Override
        public void onSuccess(RSBase t) {
            if (hasContext()) {
                DeliveryTimeListVO deliveryOrder = (DeliveryTimeListVO) t;
                // A null list is replaced with an empty one, which then takes the empty branch
                // below.
                if (deliveryOrder.data == null) deliveryOrder.data = new ArrayList<DeliveryTimeVO>();
                if (deliveryOrder.data != null && deliveryOrder.data.size() > 0) {
                    activity.setNoDataViewVisible(false);
                    activity.layout.setHidenOrShowTaskView(true);
                    // Example: a reply with three batches becomes a list of four, with the entry
                    // built by new DeliveryTimeVO(true) at index 0.
                    DeliveryTimeVO timeVO = new DeliveryTimeVO(true);
                    deliveryOrder.data.add(0, timeVO);
                    //默认点击一次，展示全部数据
                    if (activity.layout.isEmptyData()) {
                        // The front entry is selected through onItem only while the layout reports
                        // no data, and this happens before the list reaches setShowDeliveryTime.
                        activity.onItem(deliveryOrder.data.get(0));
                    }
                    activity.layout.setShowDeliveryTime(deliveryOrder.data);
                } else {
                    //隐藏任务面板
                    activity.layout.setHidenOrShowTaskView(false);
                    activity.setNoDataViewShow(2
                            , activity.getString(R.string.main_order_reason)
                            , R.mipmap.dingdan_empty_icon, null, null, null);
                }
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            // Errors hide the task panel but, unlike the empty case, leave setNoDataViewShow
            // uncalled.
            if (hasContext()) {
                ToastUtils.longToast(activity, t.desc);
                //隐藏任务面板
                activity.layout.setHidenOrShowTaskView(false);
            }
        }

        @Override
        public void onSericeExp(Exception e) {
            if (hasContext()) {
                ToastUtils.longToast(activity, "网络异常");
                //隐藏任务面板
                activity.layout.setHidenOrShowTaskView(false);
            }
        }
    };

    /**
     * 获得时间对应的数据
     *
     * @param settleId
     */
    public void getTaskList(String settleId) {
        if (rqBase == null) {
            rqBase = new RQGenCode(activity, settleId, "");
        }
        ApiUtils.post(activity, ApiUrls.已结算汇总批次列表.getUrl(activity), rqBase, timeCallback);
    }


    /**
     * False when the activity is null or finishing. Every timeCallback handler checks this before
     * touching the activity.
     */
    private boolean hasContext() {
        return !(activity == null || activity.isFinishing());
    }
}
