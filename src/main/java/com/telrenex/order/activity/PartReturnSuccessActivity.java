/*
 * Shows the items left after a partial return and lets the user settle the remaining amount before
 * leaving. On creation it reads the order from the intent, hides the confirm-delivery button when
 * nothing is left to collect, and fills the list. The confirm button opens one of three dialogs,
 * chosen by driver role, rounding mode and order type. The center dialog's confirm path and the
 * other two dialogs' shared confirm callback copy car, delivery order, task and order ids into one
 * shared RQMarkForGetMoney and post it through markParkOrder. The reply goes to getMarkData, which
 * closes the open dialog. It then plays a money animation that closes the screen after five
 * seconds, shows a mismatch notice, or toasts and finishes.
 */
package com.telrenex.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQMarkForGetMoney;
import com.telrenex.common.rsbean.MarkPartPay;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.adapter.PartReturnSuccessRecyclerAdapter;
import com.telrenex.order.dialog.CenterMarkDialog;
import com.telrenex.order.dialog.CollectionLableDialog;
import com.telrenex.order.dialog.CollectionLableScrapDialog;
import com.telrenex.order.dialog.GetMoneySuccessDialog;
import com.telrenex.order.viewmodel.PartReturnSuccessActivityView;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * 部分退货成功界面
 *
 */
public class PartReturnSuccessActivity extends BaseActivity implements
        View.OnClickListener,
        CollectionLableDialog.OnConfirmClick,
        com.telrenex.order.dialog.CollectionLableScrapDialog.OnConfirmClick,
        com.telrenex.order.dialog.GetMoneySuccessDialog.OnConfirmClick,
        com.telrenex.order.dialog.CenterMarkDialog.OnDialogButtonClick {


    /**
     * 从其他activity传过来的数据标识
     */
    public static String ORDER_PRODUCT_INFO = "orderProductInfo";

    /**
     * View holder built in initView; reveiveData and every handler read its widgets, so it must
     * exist before the intent data is applied.
     */
    private PartReturnSuccessActivityView layout;
    private PartReturnSuccessRecyclerAdapter successRecyclerAdapter;

    private OrderDetailDataVO orderInfo;
    /**
     * Shared request body. It is created lazily or replaced by the one a dialog hands back, and it
     * is reused across posts, so amounts set by an earlier path stay on it.
     */
    private RQMarkForGetMoney markForGetMoney;

    private CollectionLableDialog moneyLableDialog;
    private CollectionLableScrapDialog moneyLableScrapDialog;
    public CenterMarkDialog centerMarkDialog;
    private GetMoneySuccessDialog noticeCustomer;


    /**
     * Set to this activity in initView; used for storage, toasts, API calls and building request
     * objects.
     */
    private Context context = null;

    /**
     * 抹零
     */
    private UserInfoVO userInfoVO;

    /**
     * 判断是否是配送员
     */
    private boolean isHaveYJPDriver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_return_success);

        initView();
    }

    private void initView() {
        init("部分退货成功");
        context = this;
        //  判断 是否是司机角色
        isHaveYJPDriver = UserLoginInfoVO.isHaveYJPDriver(this);
        // Read once from storage and may be null; onClick checks for null before reading its
        // rounding mode.
        userInfoVO = SPStorage.getUserInfo(context);

        layout = new PartReturnSuccessActivityView(this);
        layout.setListener(this);

        //标记收到货款
        moneyLableDialog = new CollectionLableDialog(this);
        moneyLableDialog.setOnConfirmClickLisenter(this);

        //部分配送收款
        moneyLableScrapDialog = new CollectionLableScrapDialog(this);
        moneyLableScrapDialog.setOnConfirmClickLisenter(this);

        //合作商部分配送时,标记送货成功
        centerMarkDialog = new CenterMarkDialog(this);
        centerMarkDialog.setOnDialogClickLisenter(this);

        // 提示门店顾客实付金额与标记应收金额不符
        noticeCustomer = new GetMoneySuccessDialog(this);
        noticeCustomer.setOnConfirmClickLisenter(this);


        // Runs last because it changes the visibility of widgets on the view created above.
        reveiveData();

    }

    // 接收从其他页面传过来的数据
    private void reveiveData() {
        // When the extra is missing, no adapter is attached and the button visibility stays as the
        // layout defines it.
        orderInfo = (OrderDetailDataVO) getIntent().getSerializableExtra(ORDER_PRODUCT_INFO);
        if (orderInfo != null) {
            //  不是在线支付就要现金结算
            if (orderInfo.orderData.hasPayment || orderInfo.orderData.payType == ApiConstants.PayType.在线支付.type) {
                // A paid or online-paid order has no cash to collect, so the confirm-delivery
                // button is hidden.
                layout.tv_confirm_delivery.setVisibility(View.GONE);
            } else {
                // A transferred order that the partner collects also hides the button, because
                // this screen does not take its payment.
                if (orderInfo.orderData.orderType == ApiConstants.OrderType.大商转配送.type
                        && orderInfo.orderData.payType == ApiConstants.PayType.合作商收款.type) {
                    layout.tv_confirm_delivery.setVisibility(View.GONE);
                }
            }

            successRecyclerAdapter = new PartReturnSuccessRecyclerAdapter(this, orderInfo);
            layout.partReturnList.setAdapter(successRecyclerAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void reload() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                // The same conditions that hide the confirm button apply here. Those orders still
                // need marking, so leaving posts an ids-only request instead of just closing.
                if (orderInfo.orderData.hasPayment || orderInfo.orderData.payType == ApiConstants.PayType.在线支付.type) {
                    MarkOrderNotMoney();
                } else if (orderInfo.orderData.orderType == ApiConstants.OrderType.大商转配送.type
                        && orderInfo.orderData.payType == ApiConstants.PayType.合作商收款.type) {
                    MarkOrderNotMoney();
                } else {
                    finish();
                }
                break;

            // Re-reads the driver role from storage rather than using the cached isHaveYJPDriver
            // field.
            case R.id.tv_confirm_delivery:
                //标记送达
                if (!UserLoginInfoVO.isHaveYJPDriver(context)) {
                    //合作商手动标记收款和部分配送
                    centerMarkDialog.setNeedPay(orderInfo.partReturnNeedPay);
                    // Non-drivers get the center dialog, preloaded with the amount still owed
                    // after the return.
                    centerMarkDialog.show();
                } else if (userInfoVO != null
                        && userInfoVO.ignoreOddMode == ApiConstants.IgnoreOddMode.司机端抹零.mode
                        && orderInfo.orderData.orderType != ApiConstants.OrderType.大商转配送.type
                        && orderInfo.orderData.orderType != ApiConstants.OrderType.经销商订单.type) {
                    //抹零
                    moneyLableScrapDialog.setTotalMoneyShow(orderInfo.partReturnNeedPay, orderInfo.orderData.oddAmount);
                    // Drivers whose account uses driver-side rounding get the rounding dialog,
                    // with the amount owed and the order's odd amount, unless the order is one of
                    // the two excluded types.
                    moneyLableScrapDialog.show();
                } else {
                    //标记收到货款
                    moneyLableDialog.setTotalMoneyShow(orderInfo.partReturnNeedPay);
                    moneyLableDialog.show();
                }
                // Logged on every confirm tap, whichever dialog was opened.
                YJPAgent.onEvent(context, "退货成功_完成配送", null);
                break;
            default:
                break;
        }
    }

    /**
     * 重写返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Once the success animation is showing, the order has been marked, so back only
            // closes the screen and does not post again.
            if (layout.moneyAnimationLayout.getVisibility() == View.VISIBLE) {
                finish();
                return true;
            }
            if (orderInfo.orderData.hasPayment
                    || orderInfo.orderData.payType == ApiConstants.PayType.在线支付.type) {
                MarkOrderNotMoney();
            } else if (orderInfo.orderData.orderType == ApiConstants.OrderType.大商转配送.type
                    && orderInfo.orderData.payType == ApiConstants.PayType.合作商收款.type) {
                MarkOrderNotMoney();
            } else {
                finish();
            }
            // Back is always consumed here, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 合作商手动标记部分配送
     */
    @Override
    public void onDialogBtnClick(View v) {

        switch (v.getId()) {
            case R.id.ll_dialog_cancel:
                centerMarkDialog.dissMiss();
                break;

            case R.id.tv_dialog_confirm:
                // Created on first use. Later confirms reuse the same object and only overwrite
                // the fields set below.
                if (markForGetMoney == null) {
                    markForGetMoney = new RQMarkForGetMoney(context);
                }
                // 不是配送员,也不是在线支付
                if (!UserLoginInfoVO.isHaveYJPDriver(context)
                        && orderInfo.orderData.payType != ApiConstants.PayType.在线支付.type) {
                    // Only a non-driver order that is not online-paid gets both amounts set to the
                    // amount owed. Otherwise the request keeps whatever amounts it already holds.
                    markForGetMoney.setCashAmount(orderInfo.partReturnNeedPay);
                    markForGetMoney.setOrderAmount(orderInfo.partReturnNeedPay);

                }

                // 入参
                markForGetMoney.carId = orderInfo.orderData.carId;
                markForGetMoney.deliveryOrderId = orderInfo.markData.deliveryOrderId;
                markForGetMoney.deliveryTaskId = orderInfo.markData.taskId;
                markForGetMoney.orderId = orderInfo.orderData.orderId;
                markParkOrder(markForGetMoney);
                break;

            default:
                break;
        }

    }

    /**
     * 各种标记收款
     */
    @Override
    public void onMarkConfirmClick(View view, RQMarkForGetMoney markForGetMoney) {

        // 保存数据框传过来的数据
        this.markForGetMoney = markForGetMoney;

        // 加上车辆id,配送单,taskId,订单id
        this.markForGetMoney.carId = orderInfo.orderData.carId;
        this.markForGetMoney.deliveryOrderId = orderInfo.markData.deliveryOrderId;
        this.markForGetMoney.deliveryTaskId = orderInfo.markData.taskId;
        this.markForGetMoney.orderId = orderInfo.orderData.orderId;

        // The rounding dialog is still open at this point, so its edited total becomes the order
        // amount. For the plain dialog the full amount owed is used. getMarkData later relies on
        // the same isShowing state to pick its branch.
        if (moneyLableScrapDialog.isShowing()) {
            this.markForGetMoney.orderAmount = moneyLableScrapDialog.getTotalMoney();
        } else {
            this.markForGetMoney.orderAmount = orderInfo.partReturnNeedPay;
        }
        markParkOrder(this.markForGetMoney);
    }

    /**
     * 标记收到货款接口调用
     */
    public void markParkOrder(RQMarkForGetMoney markForGetMoney) {
        // The cached driver flag picks the endpoint: drivers post to the delivery-collection URL,
        // everyone else to the store partial-delivery URL.
        String url = ApiUrls.配送部分收款.getUrl(context);
        if (!isHaveYJPDriver) {
            url = ApiUrls.门店部分配送收款.getUrl(context);
        }

        // 获取定位
        markForGetMoney.getUserLocation(context);

        // Posted asynchronously. The outcome arrives in markCallback, which turns the progress
        // dialog on in before and off in after.
        ApiUtils.post(context, url, markForGetMoney, markCallback);
    }

    /**
     * Parses replies as MarkPartPay. Server errors and exceptions show a toast and close the
     * screen, so a failed mark is never retried from here.
     */
    ModelCallback markCallback = new ModelCallback() {

        @Override
        protected Class<?> getModleClass() {
            return MarkPartPay.class;
        }

        @Override
        public void before(Request request) {
            setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            // Also stops the pull-to-refresh spinners, if that view exists.
            hideLoding();
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(context, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase baseResponse) {
            MarkPartPay markPay = (MarkPartPay) baseResponse;
            getMarkData(markPay);
        }

        @Override
        public void onSericeErr(RSBase response) {
            ToastUtils.longToast(context, response.desc);
            finish();
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, "网络异常");
            finish();
        }
    };

    /**
     * 标记不要钱
     */
    private void MarkOrderNotMoney() {
        // Sets only the ids. A fresh request carries its default amounts, and a reused one keeps
        // the amounts from an earlier dialog.
        if (markForGetMoney == null) {
            markForGetMoney = new RQMarkForGetMoney(context);
        }
        markForGetMoney.orderId = orderInfo.orderData.orderId;
        markForGetMoney.deliveryOrderId = orderInfo.markData.deliveryOrderId;
        markForGetMoney.deliveryTaskId = orderInfo.markData.taskId;
        markForGetMoney.carId = orderInfo.orderData.carId;
        markParkOrder(markForGetMoney);
    }

    /**
     * 处理标记各种的返回的数据
     */
    private void getMarkData(MarkPartPay markPay) {
        // 标记货款
        if (moneyLableDialog.isShowing()) {
            moneyLableDialog.dissMiss();
        }

        // Each open dialog is dismissed before the reply is handled, so at most the notice dialog
        // or the animation follows.
        if (centerMarkDialog.isShowing()) {
            centerMarkDialog.dissMiss();
        }

        // 抹零--部分配送
        if (moneyLableScrapDialog.isShowing()) {
            moneyLableScrapDialog.dissMiss();

            if (markPay.result.equals("success")) {
                double actualMoney = moneyLableScrapDialog.getTotalMoney();
                double needPay = moneyLableScrapDialog.getNeedPay();

                // 判断是否需要提示用户应收金额与实付金额的差值
                if (Math.round(needPay * 100) == Math.round(actualMoney * 100)) {
                    showAnimation(String.valueOf(markPay.data));
                } else {
                    // The notice gets both amounts and the server's returned value; its confirm
                    // button later starts the animation.
                    noticeCustomer.setShow(actualMoney, needPay, String.valueOf(markPay.data));
                    noticeCustomer.show();
                }
            } else {
                ToastUtils.shortToast(context, markPay.message);
                finish();
            }

        } else {
            // 处理请求成功
            if (markPay.result.equals("success") &&
                    UserLoginInfoVO.isHaveYJPDriver(context)) {

                // Success alone is not enough here: for a non-driver the else branch runs, showing
                // a toast and closing without the animation.
                showAnimation(String.valueOf(markPay.data));
            } else {
                String msg = markPay.message;
                // With no server message, the toast falls back to a generic success or failure
                // text based on the result.
                if (StringUtil.IsNull(msg)) {
                    msg = "success".equals(markPay.result) ? "订单标记成功" : "订单标记失败";
                }
                ToastUtils.shortToast(context, msg);
                finish();
            }

        }
    }

    private void hideLoding() {
        setProgersssDialogVisible(false);

        if (layout.pull_recyclerview != null) {
            layout.pull_recyclerview.setLoadingMore(false);
            layout.pull_recyclerview.setRefreshing(false);
        }
    }

    /**
     * 提示门店顾客标记成功
     */
    @Override
    public void onMarkSuccessClick(View v) {
        // Fired from the mismatch notice; the animation shows the amount the notice reports.
        String moneyText = noticeCustomer.getResultMoney();
        showAnimation(moneyText);
    }

    /**
     * 显示动画框
     */
    public void showAnimation(String data) {

        layout.moneyAnimationLayout.setVisibility(View.VISIBLE);
        // Any data that is not numeric, such as a null serialized as text, animates from 0.
        if (StringUtil.isNumeric(data)) {
            // 显示动画
            layout.moneyAnimationLayout.doMoneyAnimation(Float.parseFloat(data));
        } else {
            layout.moneyAnimationLayout.doMoneyAnimation(0.00f);
        }
        // Closes the screen 5000 ms after the animation starts. Cancelling the timer inside the
        // task stops its background thread after this single run.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                finish();
                timer.cancel();
            }
        };
        timer.schedule(task, 5000);
    }
}
