/*
 * Loads the data for WaitDeliveryFragment in two steps. getTaskList fetches the batches still
 * waiting for delivery, and getSettledSalary fetches one batch's deliveries, with a flag stored as
 * includeAll on the request. The batch callback puts an extra DeliveryTimeVO(true) entry in front
 * of the server's batches. When the layout was empty, it selects that first entry through onItem
 * and then hands the list to the layout. Request objects are cached in fields and reused. The
 * fragment must be a WaitDeliveryFragment, because the callbacks cast it.
 */
package com.telrenex.store.presenter;

import android.app.Activity;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.callback.ModelCallDataBack;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.DeliveryTimeListVO;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSBaseData;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.presenter.LocationDistanceUtils;
import com.telrenex.store.activity.WaitDeliveryFragment;
import com.telrenex.store.entity.RQTask;
import com.telrenex.store.entity.RSStoreDelivery;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DeliveryWaitPresenter {
    private BaseFragment baseFragment;
    private RQBase rqDeliveryTime;
    private Activity activity;
    private RQTask rQTask;


    public DeliveryWaitPresenter(BaseFragment baseFragment, Activity activity) {
        this.baseFragment = baseFragment;
        this.activity = activity;
        // Built in the constructor because it passes activity to the callback, which is still null
        // while field initializers run.
        callBack = newCallBack();
    }

    public void getTaskList() {
        // The RQBase is created once and the same object is posted on every later refresh.
        if (rqDeliveryTime == null)
            rqDeliveryTime = new RQBase(activity);
        ApiUtils.post(activity, ApiUrls.门店未配批次列表.getUrl(activity), rqDeliveryTime, deliveryTimeCallback);
    }

    ModelCallback deliveryTimeCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return DeliveryTimeListVO.class;
        }

        @Override
        public void before(Request request) {
            if (hasContext()) {
                baseFragment.setProgersssDialogVisible(true);
            }
        }

        @Override
        public void after() {
            if (hasContext()) {
                baseFragment.setProgersssDialogVisible(false);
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
                // A null list becomes an empty list, so the size check below treats it as zero
                // batches.
                if (deliveryOrder.data == null) {
                    deliveryOrder.data = new ArrayList<DeliveryTimeVO>();
                }
                if (deliveryOrder.data != null && deliveryOrder.data.size() > 0) {
                    ((WaitDeliveryFragment) baseFragment).setNoDataViewVisible(false);
                    ((WaitDeliveryFragment) baseFragment).layout.setHidenOrShowTaskView(true);
                    // The entry is added only when the server returned at least one batch. For
                    // example, 3 batches from the server become a list of 4, with the
                    // DeliveryTimeVO(true) entry at index 0.
                    deliveryOrder.data.add(0, new DeliveryTimeVO(true));
                    // Because the extra entry is inserted first, an empty layout gets onItem
                    // called with that entry, not with a server batch.
                    if (((WaitDeliveryFragment) baseFragment).layout.isEmptyData()) {
                        ((WaitDeliveryFragment) baseFragment).onItem(deliveryOrder.data.get(0));
                    }
                    ((WaitDeliveryFragment) baseFragment).layout.setShowDeliveryTime(deliveryOrder.data);
                } else {
                    ((WaitDeliveryFragment) baseFragment).hideLoding();
                    ((WaitDeliveryFragment) baseFragment).layout.setHidenOrShowTaskView(false);
                    ((WaitDeliveryFragment) baseFragment).setNoDataViewShow(2, activity.getString(R.string.main_order_reason), R.mipmap.dingdan_empty_icon, null, null, null);
                }
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            if (hasContext()) {
                // Both error paths hide the task view but leave any earlier no-data view
                // untouched.
                ToastUtils.longToast(activity, t.desc);
                ((WaitDeliveryFragment) baseFragment).layout.setHidenOrShowTaskView(false);
            }
        }

        @Override
        public void onSericeExp(Exception e) {
            if (hasContext()) {
                ToastUtils.longToast(activity, "网络异常");
                ((WaitDeliveryFragment) baseFragment).layout.setHidenOrShowTaskView(false);
            }
        }
    };

    public void getSettledSalary(String qsId, boolean isSelect) {
        // The first call creates the RQTask with both values. Later calls update the task id and
        // includeAll on that same object, so each request carries the latest pair.
        if (rQTask == null)
            rQTask = new RQTask(activity, qsId, isSelect);
        else {
            rQTask.setTaskId(qsId);
            rQTask.setIncludeAll(isSelect);
        }
        ApiUtils.post(activity, ApiUrls.门店配送待配送.getUrl(activity), rQTask, callBack);
    }

    ModelCallDataBack<List<RSStoreDelivery>, RSBaseData<List<RSStoreDelivery>>> callBack;

    private ModelCallDataBack<List<RSStoreDelivery>, RSBaseData<List<RSStoreDelivery>>> newCallBack() {
        return new ModelCallDataBack<List<RSStoreDelivery>, RSBaseData<List<RSStoreDelivery>>>(activity) {
        @Override
        public void onSuccessData(List<RSStoreDelivery> result) {
            // A null or empty list shows the no-data view with mode 4 and the salary-empty icon,
            // instead of calling setShowPay.
            if (result != null && result.size() > 0) {
                baseFragment.setNoDataViewVisible(false);
                ((WaitDeliveryFragment) baseFragment).setShowPay(new LocationDistanceUtils().getDeliveryLocationDistance(activity, result));
            } else {
                baseFragment.setNoDataViewShow(4, activity.getString(R.string.main_order_reason), R.mipmap.gongzi_empty_icon, null, null, null);
            }
        }

        @Override
        public void before(Request request) {
            if (hasContext()) {
                baseFragment.setProgersssDialogVisible(true);
            }
        }

        @Override
        public void after() {
            // Loading ends through hideLoding on the fragment, not through the progress-dialog
            // setter that before uses.
            if (hasContext()) {
                ((WaitDeliveryFragment) baseFragment).hideLoding();
            }
        }

        @Override
        public void onSericeErr(RSBase rsError) {
            // This handler and onSericeExp skip the hasContext check that before and after apply.
            ToastUtils.longToast(activity, rsError.desc);
            baseFragment.setNoDataViewShow(4, rsError.desc, R.mipmap.wangluo_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity, "网络异常");
            baseFragment.setNoDataViewShow(4, activity.getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, activity.getString(R.string.salary_settle_reason_web), null);
        }
    };
    }

    /**
     * True only when both references are set and the activity is not finishing.
     */
    private boolean hasContext() {
        return baseFragment != null && activity != null && !activity.isFinishing();
    }
}
