/*
 * Loads the data for HasDeliveryFragment in two steps. getTaskList fetches the list of delivered
 * batches, and getSettledSalary fetches the deliveries of one batch. The batch callback fills the
 * fragment layout's batch list and, when that list was empty, selects the first batch through
 * onItem. The deliveries callback runs the result through LocationDistanceUtils before passing it
 * to setShowPay. Request objects are cached in fields and reused on later calls. The fragment
 * passed in must be a HasDeliveryFragment, because the callbacks cast it.
 */
package com.telrenex.store.presenter;

import android.app.Activity;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.callback.ModelCallDataBack;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.base.RQBase;
import com.telrenex.common.rsbean.DeliveryTimeListVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSBaseData;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.presenter.LocationDistanceUtils;
import com.telrenex.store.activity.HasDeliveryFragment;
import com.telrenex.store.entity.RQTask;
import com.telrenex.store.entity.RSStoreDelivery;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DeliveryHasPresenter {
    private BaseFragment baseFragment;
    private RQTask rqTask;
    private RQBase rqBase;
    private Activity activity;

    public DeliveryHasPresenter(BaseFragment baseFragment, Activity activity) {
        this.baseFragment = baseFragment;
        this.activity = activity;
        // The callback is built here rather than in a field initializer because it passes activity
        // to its constructor, and field initializers run before activity is assigned, when it
        // would still be null.
        callBack = newCallBack();
    }

    public void getTaskList() {
        // The RQBase is created on the first call and the same object is posted on every refresh.
        if (rqBase == null)
            rqBase = new RQBase(activity);
        ApiUtils.post(activity, ApiUrls.门店已配送批次列表.getUrl(activity), rqBase, deliveryTimeCallback);
    }

    /**
     * Its methods read baseFragment and activity only when they are invoked, so they see the
     * values set by the constructor even though the field is initialized before them.
     */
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
                // A null list is replaced with an empty one, so the check below never meets null
                // and a missing list is handled like zero batches.
                if (deliveryOrder.data == null) {
                    deliveryOrder.data = new ArrayList<>();
                }
                if (deliveryOrder.data != null && deliveryOrder.data.size() > 0) {
                    ((HasDeliveryFragment) baseFragment).setNoDataViewVisible(false);
                    ((HasDeliveryFragment) baseFragment).layout.setHidenOrShowTaskView(true);
                    // This is checked before setShowDeliveryTime loads the new list, so onItem
                    // fires only when the layout had no batches. On a refresh the existing
                    // selection is kept.
                    if (((HasDeliveryFragment) baseFragment).layout.isEmptyData()) {
                        ((HasDeliveryFragment) baseFragment).onItem(deliveryOrder.data.get(0));
                    }
                    ((HasDeliveryFragment) baseFragment).layout.setShowDeliveryTime(deliveryOrder.data);
                } else {
                    ((HasDeliveryFragment) baseFragment).layout.setHidenOrShowTaskView(false);
                    ((HasDeliveryFragment) baseFragment).setNoDataViewShow(2, activity.getString(R.string.main_order_reason), R.mipmap.dingdan_empty_icon, null, null, null);
                }
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            if (hasContext()) {
                // Both error paths hide the task view, leaving the fragment as it would look with
                // no batches.
                ToastUtils.longToast(activity, t.desc);
                ((HasDeliveryFragment) baseFragment).layout.setHidenOrShowTaskView(false);
            }
        }

        @Override
        public void onSericeExp(Exception e) {
            if (hasContext()) {
                ToastUtils.longToast(activity, "网络异常");
                ((HasDeliveryFragment) baseFragment).layout.setHidenOrShowTaskView(false);
            }
        }
    };

    public void getSettledSalary(String qsId) {
        // The first call creates the RQTask, and later calls only swap its task id on the same
        // object.
        if (rqTask == null)
            rqTask = new RQTask(activity, qsId);
        else
            rqTask.setTaskId(qsId);
        ApiUtils.post(activity, ApiUrls.门店配送已配送.getUrl(activity), rqTask, callBack);
    }


    ModelCallDataBack<List<RSStoreDelivery>, RSBaseData<List<RSStoreDelivery>>> callBack;

    private ModelCallDataBack<List<RSStoreDelivery>, RSBaseData<List<RSStoreDelivery>>> newCallBack() {
        return new ModelCallDataBack<List<RSStoreDelivery>, RSBaseData<List<RSStoreDelivery>>>(activity) {
        @Override
        public void onSuccessData(List<RSStoreDelivery> result) {
            // A null or empty list shows the no-data view with mode 4 and the salary-empty icon.
            if (result != null && result.size() > 0) {
                baseFragment.setNoDataViewVisible(false);
                ((HasDeliveryFragment) baseFragment).setShowPay(new LocationDistanceUtils().getDeliveryLocationDistance(activity, result), false);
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
            // Loading ends through hideLoding rather than setProgersssDialogVisible(false), which
            // before uses to show the dialog.
            if (hasContext()) {
                ((HasDeliveryFragment) baseFragment).hideLoding();
            }
        }

        // Unlike before and after, this handler and onSericeExp touch the activity and fragment
        // without checking hasContext.
        @Override
        public void onSericeErr(RSBase rsError) {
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
     * True only when both references are set and the activity is not finishing; callbacks use it
     * to skip UI work once the screen is closing.
     */
    private boolean hasContext() {
        return baseFragment != null && activity != null && !activity.isFinishing();
    }
}
