/*
 * Shows one delivery or return order's details and lets the driver mark its outcome. The
 * OrderItemVO passed in the intent fixes the order kind and its starting identifiers; reload posts
 * the detail request, and orderDetailCallback refills the shared orderShowList behind the recycler
 * adapter, stores identifiers from the response and sets up the bottom buttons. A bottom-button
 * tap (onClick) opens a dialog, and its confirm callback builds a mark request. Payment marks
 * first pass a location-permission check whose listener posts them, and markCallback then closes
 * dialogs, shows a toast or the money animation, and reloads. deliveryOrderId, carId and
 * originalOrderDetail are set only by a successful detail response, and the mark flows read them.
 */
package com.telrenex.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.permissions.LocationPermissions;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.Location;
import com.telrenex.common.rqbean.RQMarkForGetMoney;
import com.telrenex.common.rqbean.RQMarkNotMoneyBase;
import com.telrenex.common.rqbean.RQOrderDetail;
import com.telrenex.common.rsbean.MarkPartPay;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.adapter.OrderDetailRecyclerAdapter;
import com.telrenex.order.dialog.CenterMarkDialog;
import com.telrenex.order.dialog.CollectionLableDialog;
import com.telrenex.order.dialog.CollectionLableScrapDialog;
import com.telrenex.order.dialog.DeliveryFailDialog;
import com.telrenex.order.dialog.GetMoneySuccessDialog;
import com.telrenex.order.initdialog.OrderDetailDialogInit;
import com.telrenex.order.viewmodel.OrderDetailActivityView;
import com.telrenex.order.widget.BottomMarkButton;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Registers itself as listener on both the view helper and the dialog holder in initView, so the
 * dialog and bottom-button callbacks below all arrive in this activity.
 */
public class OrderDetailActivity extends PermissionsBaseActivity implements CollectionLableDialog.OnConfirmClick,
                                                                            DeliveryFailDialog.OnConfirmClick,
                                                                            CenterMarkDialog.OnDialogButtonClick,
                                                                            OnRefreshListener,
                                                                            CollectionLableScrapDialog.OnConfirmClick,
                                                                            GetMoneySuccessDialog.OnConfirmClick,
                                                                            LocationPermissions.PermissionsListener,
                                                                            BottomMarkButton.OnClickListener {
    /**
     * Intent extra key under which the caller must put a serializable OrderItemVO; initView casts
     * and reads it at once.
     */
    public static String ORDER_ITEM = "orderItem";
    public static String RETURN_TYPE = "returnType";
    /**
     * Sent under RETURN_TYPE when onClick opens PartReturnActivity for a partial return.
     */
    public static int NEED_RETURN_PRODUCT = 11;
    public static int SHOW_RETURN_PRODUCT = 22;

    /**
     * The type values 1 to 4 are passed to deliveryFailDialog.setShowText and compared again in
     * onConfirmClick to pick the endpoint to post to.
     */
    public enum DialogType {
        配送失败(1),
        延时配送(2),
        延时退货(3),
        退货失败(4);

        public int type;

        DialogType(int type) {
            this.type = type;
        }
    }

    public enum PrizeDialogType {
        延时兑奖(0),
        暂不兑奖(1);

        public int type;

        PrizeDialogType(int type) {
            this.type = type;
        }
    }

    private Context context;
    private OrderDetailActivityView layout;
    /**
     * Holds the dialogs this screen uses: deliveryFailDialog, centerMarkDialog, moneyLableDialog,
     * moneyLableScrapDialog and noticeCustomer.
     */
    private OrderDetailDialogInit markDialog;
    private OrderDetailRecyclerAdapter orderDetailAdapter;
    private String orderId;
    /**
     * Set only when the intent's orderId is null or empty; otherwise it stays null and the detail
     * request relies on orderId.
     */
    private String orderNo;
    private String deliveryOrderId;
    private String taskId;
    private String carId;
    /**
     * The same list instance is handed to the adapter, so setShow clears and refills it rather
     * than replacing it.
     */
    private List<OrderDetailDataVO> orderShowList;
    /**
     * The last successful detail response; it stays null until the first success, yet the mark
     * flows read its amounts and delivery state.
     */
    private OrderDetailDataVO originalOrderDetail;
    /**
     * True for payment marks; getMarkData reads it to choose between the money animation and a
     * plain toast.
     */
    private boolean needPaySalary = false;
    private int isReturn;   //   是否退货单，0未知，1配送，2退货
    private boolean isHaveYJPDriver;
    private RQOrderDetail rqOrderDetail;
    private RQMarkNotMoneyBase rqMarkNotMoneyBase;
    /**
     * Payload for payment marks: either the dialog's own object from onMarkConfirmClick or one
     * created in MarkOrderNotMoney, later posted by markAllPayCallback or markPartPayCallback.
     */
    private RQMarkForGetMoney markForGetMoney;
    private UserInfoVO userInfoVO;
    private int viewId;
    /**
     * Lets the first onResume skip reloading, because initView has already issued the first load.
     */
    private boolean isFirstToThisPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // initView reads the intent, builds the helpers and adapter, and starts the first detail
        // request.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate directly; every later resume, such as returning from
        // PartReturnActivity, fetches fresh data.
        if (isFirstToThisPage) {
            isFirstToThisPage = false;
        } else {
            reload();
        }
    }

    private void initView() {
        // Used only by the adapter.
        boolean isSettlement = getIntent().getBooleanExtra("isSettlement", false);
        context = this;
        // Read from storage once; its ignoreOddMode affects row parsing and whether onClick opens
        // the scrap dialog.
        userInfoVO = SPStorage.getUserInfo(context);
        // Cached once and used to choose endpoints in onConfirmClick and in the two payment
        // listeners, while reload, MarkOrderNotMoney and onClick ask UserLoginInfoVO again on each
        // call.
        isHaveYJPDriver = UserLoginInfoVO.isHaveYJPDriver(context);
        OrderItemVO dataFromOther = (OrderItemVO) getIntent().getSerializableExtra(ORDER_ITEM);
        // Example: orderType -1 gives 0 (unknown); otherwise isReturnOrder true gives 2 and false
        // gives 1.
        if (dataFromOther.orderType == -1) {
            isReturn = 0;   //  未知
        } else {
            isReturn = dataFromOther.isReturnOrder ? 2 : 1;
        }
        // Example: orderId "" leads to orderId "" plus the item's orderNo; a non-empty orderId is
        // kept and orderNo stays null.
        if (dataFromOther.orderId == null || StringUtil.IsNull(dataFromOther.orderId)) {
            orderId = "";
            orderNo = dataFromOther.orderNo;
        } else {
            orderId = dataFromOther.orderId;
        }
        taskId = dataFromOther.taskId;
        // Unknown orders (0) start with the delivery title; setActivityTitle can switch it once
        // the response shows a return order.
        if (isReturn == 2) {
            init("退货单详情");
        } else {
            init("配送订单详情");
        }
        layout = new OrderDetailActivityView(this);
        layout.setListener(this);
        markDialog = new OrderDetailDialogInit(this);
        markDialog.setListener(this);
        orderShowList = new ArrayList<>();
        // isSettlement reaches only the adapter, which shares orderShowList and userInfoVO with
        // this activity.
        orderDetailAdapter = new OrderDetailRecyclerAdapter(context, orderShowList, userInfoVO, isSettlement);
        layout.recyclerview_detail.setAdapter(orderDetailAdapter);
        reload();
    }

    @Override
    public void reload() {
        // Built on the first call and reused afterwards, so reload never builds a new request from
        // identifiers updated later by setActivityTitle.
        if (rqOrderDetail == null) {
            rqOrderDetail = new RQOrderDetail(context, isReturn, orderId, orderNo, taskId);
        }
        // Accounts without a driver login use the store detail endpoint.
        String baseUrl = ApiUrls.订单详情.getUrl(context);
        if (!UserLoginInfoVO.isHaveYJPDriver(context)) {
            baseUrl = ApiUrls.门店订单详情.getUrl(context);
        }
        // Asynchronous; the result arrives in orderDetailCallback.
        ApiUtils.post(context, baseUrl, rqOrderDetail, orderDetailCallback);
    }

    /**
     * before and after show and hide the progress dialog around every detail request; the result
     * handlers either fill the list or show the empty view.
     */
    ModelCallback orderDetailCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return OrderDetailDataVO.class;
        }

        @Override
        public void before(Request request) {
            setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            hideLoding();
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(context, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase response) {
            OrderDetailDataVO orderDetailData = (OrderDetailDataVO) response;
            // Any result other than "success" shows the empty view with the order-detail reason
            // instead of rows.
            if (orderDetailData.result.equals("success")) {
                setNoDataViewVisible(false);
                // Turns the response into the rows the adapter shows, given the user's
                // ignoreOddMode.
                List<OrderDetailDataVO> orderShowData = OrderDetailDataVO.parsePendingList(orderDetailData, userInfoVO.ignoreOddMode);
                // Stores the identifiers before the bottom buttons are set up, so a mark tapped
                // afterwards sees current values.
                setActivityTitle(orderDetailData);
                layout.setShowBottomButton(orderDetailData);
                setShow(orderShowData);
            } else {
                setNoDataViewShow(2, getString(R.string.order_detail_reason),
                        R.mipmap.dingdan_empty_icon, null, null, null);
            }

        }

        @Override
        public void onSericeErr(RSBase response) {
            // The server's description is shown both as a toast and in the empty view.
            ToastUtils.longToast(context, response.desc);
            setNoDataViewShow(2, response.desc, R.mipmap.dingdan_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, "网络异常");
            setNoDataViewShow(2, getString(R.string.salary_settle_reason_exp),
                    R.mipmap.wangluo_empty_icon, null, getString(R.string.salary_settle_reason_web), null);
        }
    };

    /**
     * Besides the title, stores the whole response and copies taskId, orderId, deliveryOrderId and
     * carId out of it for every later mark request. The title changes only when the order kind was
     * unknown at entry and the response reports a return order.
     */
    private void setActivityTitle(OrderDetailDataVO orderDetailData) {
        originalOrderDetail = orderDetailData;
        taskId = orderDetailData.markData.taskId;
        orderId = orderDetailData.orderData.orderId;
        deliveryOrderId = orderDetailData.markData.deliveryOrderId;
        carId = orderDetailData.orderData.carId;
        if (isReturn == 0) {
            if (orderDetailData.orderData.orderType == ApiConstants.OrderType.退货订单.type) {
                init("退货单详情");
            }
        }

    }

    /**
     * notifyDataSetChanged redraws every row, because the adapter keeps the same list object.
     */
    private void setShow(List<OrderDetailDataVO> orderShowData) {
        orderShowList.clear();
        orderShowList.addAll(orderShowData);
        orderDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirmClick(View view, int type) {
        // The reason always comes from deliveryFailDialog; an empty reason sends nothing and shows
        // nothing.
        String reason = markDialog.deliveryFailDialog.getReasonText();
        if (!StringUtil.IsNull(reason)) {
            // Built anew for each confirm, so it carries the reason just chosen.
            rqMarkNotMoneyBase = new RQMarkNotMoneyBase(context, deliveryOrderId, taskId, reason, carId);
            rqMarkNotMoneyBase.orderId = orderId;
            // False so that a successful result shows a toast rather than the money animation.
            needPaySalary = false;
            // Attaches the user's location to the request before posting.
            rqMarkNotMoneyBase.getUserLocation(context);
            // Only the delivery-failure type has a separate store endpoint; a type outside 1 to 4
            // posts nothing.
            if (type == DialogType.配送失败.type) {
                String baseUrl = ApiUrls.配送失败.getUrl(context);
                if (!isHaveYJPDriver) {
                    baseUrl = ApiUrls.门店配送失败.getUrl(context);
                }
                ApiUtils.post(context, baseUrl, rqMarkNotMoneyBase, markCallback);
            } else if (type == DialogType.延时配送.type) {
                ApiUtils.post(context, ApiUrls.配送延迟.getUrl(context), rqMarkNotMoneyBase, markCallback);
            } else if (type == DialogType.延时退货.type) {
                ApiUtils.post(context, ApiUrls.退货延迟.getUrl(context), rqMarkNotMoneyBase, markCallback);
            } else if (type == DialogType.退货失败.type) {
                ApiUtils.post(context, ApiUrls.退货失败.getUrl(context), rqMarkNotMoneyBase, markCallback);
            }
        }
    }

    // 完成配送
    @Override
    public void onMarkConfirmClick(View view, RQMarkForGetMoney markForGetMoneyInfo) {
        // Takes the dialog's request object and overwrites its identifiers with the ones stored
        // from the last detail response.
        markForGetMoney = markForGetMoneyInfo;
        markForGetMoney.carId = carId;
        markForGetMoney.deliveryOrderId = deliveryOrderId;
        markForGetMoney.deliveryTaskId = taskId;
        markForGetMoney.orderId = orderId;
        // When the scrap dialog is open, its total is sent; otherwise the full payable amount is
        // sent.
        if (markDialog.moneyLableScrapDialog.isShowing()) {
            markForGetMoney.orderAmount = markDialog.moneyLableScrapDialog.getTotalMoney();
        } else {
            markForGetMoney.orderAmount = originalOrderDetail.orderData.payableAmount;
        }
        needPaySalary = true;
        LocationPermissions.PermissionsListener listener = markAllPayCallback;
        // Orders already in partial-delivery state post through the partial-payment listener.
        if (originalOrderDetail.markData.deliveryState == ApiConstants.DeliveryState.部分配送.state) {
            listener = markPartPayCallback;
        }
        // The customer row from the adapter supplies the location for the three-kilometre limit;
        // the chosen listener's nextStep posts once the check passes. Without customer data, only
        // a toast appears and nothing is sent.
        OrderDetailDataVO detailDataVO = orderDetailAdapter.getOrderDetailDataVOs(OrderDetailRecyclerAdapter.ViewType.客户信息.viewState);
        if (detailDataVO != null && detailDataVO.customerData != null) {
            requestLocationPermissions(new Location(detailDataVO.customerData), LocationPermissions.LocationType.三公里定位限制.type, listener);
        } else {
            ToastUtils.shortToast(this, "收货地址不存在");
        }
    }


    @Override
    public void onDialogBtnClick(View view) {
        // Cancel only closes the centre dialog; confirm runs MarkOrderNotMoney.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_dialog_cancel:
                markDialog.centerMarkDialog.dissMiss();
                break;
            case R.id.tv_dialog_confirm:
                MarkOrderNotMoney();
                break;
        }
    }

    private void MarkOrderNotMoney() {
        // 需要收款的订单走收款标记，其余直接标记退货成功
        if (layout.isCombine() || layout.isHasPayment() || layout.isInvestment() || !UserLoginInfoVO.isHaveYJPDriver(context) || layout.isDealer()) {
            // Reuses any earlier request object, for example one kept from onMarkConfirmClick,
            // after overwriting its identifiers below.
            if (markForGetMoney == null) {
                markForGetMoney = new RQMarkForGetMoney(context);
            }
            markForGetMoney.orderId = orderId;
            markForGetMoney.deliveryOrderId = deliveryOrderId;
            markForGetMoney.deliveryTaskId = taskId;
            markForGetMoney.carId = carId;
            // With a driver login, or for an order already paid online, the mark counts as a
            // payment. Otherwise cash and order amount are both set to the payable amount, and
            // needPaySalary is not changed here.
            if (UserLoginInfoVO.isHaveYJPDriver(context) || layout.isHasPayment()) {
                needPaySalary = true;
            } else {
                markForGetMoney.setCashAmount(originalOrderDetail.orderData.payableAmount);
                markForGetMoney.setOrderAmount(originalOrderDetail.orderData.payableAmount);
            }
            LocationPermissions.PermissionsListener listener = markAllPayCallback;
            if (originalOrderDetail.markData.deliveryState == ApiConstants.DeliveryState.部分配送.state) {
                listener = markPartPayCallback;
            }
            OrderDetailDataVO detailDataVO = orderDetailAdapter.getOrderDetailDataVOs(OrderDetailRecyclerAdapter.ViewType.客户信息.viewState);
            if (detailDataVO != null && detailDataVO.customerData != null) {
                requestLocationPermissions(new Location(detailDataVO.customerData), LocationPermissions.LocationType.三公里定位限制.type, listener);
            } else {
                ToastUtils.shortToast(this, "收货地址不存在");
            }
        } else {
            // The remaining case, a driver login with none of the special order kinds, posts a
            // return success with an empty reason and no location check.
            needPaySalary = false;
            rqMarkNotMoneyBase = new RQMarkNotMoneyBase(context, deliveryOrderId, taskId, "", carId);
            rqMarkNotMoneyBase.orderId = orderId;
            ApiUtils.post(context, ApiUrls.退货成功.getUrl(context), rqMarkNotMoneyBase, markCallback);
        }
    }


    // 完成配送
    LocationPermissions.PermissionsListener markAllPayCallback = new LocationPermissions.PermissionsListener() {
        @Override
        public void nextStep() {
            String baseUrl = ApiUrls.配送全部配送.getUrl(context);
            if (!isHaveYJPDriver) {
                baseUrl = ApiUrls.门店全部配送.getUrl(context);
            }
            markForGetMoney.getUserLocation(context);
            ApiUtils.post(context, baseUrl, markForGetMoney, markCallback);
        }
    };

    // 部分收款
    LocationPermissions.PermissionsListener markPartPayCallback = new LocationPermissions.PermissionsListener() {
        @Override
        public void nextStep() {
            String baseUrl = ApiUrls.配送部分收款.getUrl(context);
            if (!isHaveYJPDriver) {
                baseUrl = ApiUrls.门店部分配送收款.getUrl(context);
            }
            markForGetMoney.getUserLocation(context);
            ApiUtils.post(context, baseUrl, markForGetMoney, markCallback);
        }
    };


    /**
     * Every mark request shares this callback. Success goes to getMarkData, while errors only show
     * a toast and leave any open dialog on screen.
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
            hideLoding();
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(context, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase response) {
            getMarkData((MarkPartPay) response);
        }

        @Override
        public void onSericeErr(RSBase response) {
            ToastUtils.longToast(context, response.desc);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, "网络异常");
        }
    };


    /**
     * Closes whichever reason, centre or plain money dialog is open. The scrap dialog stays open
     * until its amounts have been read below.
     */
    private void getMarkData(MarkPartPay markPartPay) {
        if (markDialog.deliveryFailDialog.isShowing()) {
            markDialog.deliveryFailDialog.dissMiss();
        }
        if (markDialog.centerMarkDialog.isShowing()) {
            markDialog.centerMarkDialog.dissMiss();
        }
        if (markDialog.moneyLableDialog.isShowing()) {
            markDialog.moneyLableDialog.dissMiss();
        }
        // The scrap dialog is closed at the end whether or not the mark succeeded.
        if (markDialog.moneyLableScrapDialog.isShowing()) {   // 抹零
            if (markPartPay.result.equals("success")) {
                if (needPaySalary) {
                    // Example: needPay 12.3 and actual 12.30000001 both round to 1230 cents and
                    // match; an actual 12.0 gives 1200 and leads to the notice.
                    double actualMoney = markDialog.moneyLableScrapDialog.getTotalMoney();
                    double needPay = markDialog.moneyLableScrapDialog.getNeedPay();
                    // Compared to the cent: the animation plays only when the collected amount
                    // equals the amount due; otherwise the customer notice is shown and its
                    // confirm button (onMarkSuccessClick) plays the animation.
                    if (Math.round(needPay * 100) == Math.round(actualMoney * 100)) {
                        showAnimation(String.valueOf(markPartPay.data));
                    } else {
                        // The notice gets both amounts and the server's data, which
                        // onMarkSuccessClick later animates through getResultMoney.
                        markDialog.noticeCustomer.setShow(actualMoney, needPay, String.valueOf(markPartPay.data));
                        markDialog.noticeCustomer.show();
                    }
                } else {
                    ToastUtils.shortToast(context, "订单标记成功！");
                }
                // Reloads after any success so the buttons and rows reflect the new state.
                reload();
            } else {
                ToastUtils.shortToast(context, markPartPay.message);
            }

            markDialog.moneyLableScrapDialog.dissMiss();
        } else {
            // Without the scrap dialog, a success always shows a toast, and payment marks also
            // animate the returned data.
            if (markPartPay.result.equals("success")) {
                ToastUtils.shortToast(context, "订单标记成功！");
                if (needPaySalary) {
                    showAnimation(String.valueOf(markPartPay.data));
                }
                reload();
            } else {
                ToastUtils.shortToast(context, markPartPay.message);
            }
        }
    }

    /**
     * Hides the progress dialog at once, then ends both refreshing and loading-more on the swipe
     * layout after 100 ms.
     */
    private void hideLoding() {
        setProgersssDialogVisible(false);
        if (layout.refreshRecyclerView != null) {
            layout.refreshRecyclerView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            layout.refreshRecyclerView.setLoadingMore(false);
                            layout.refreshRecyclerView.setRefreshing(false);
                        }
                    }, 100
            );
        }
    }

    @Override
    public void onMarkSuccessClick(View view) {
        // Runs from the notice dialog's confirm button after a scrap payment whose amounts
        // differed.
        String moneyText = markDialog.noticeCustomer.getResultMoney();
        showAnimation(moneyText);
    }

    /**
     * Example: "12.5" animates 12.5; text that StringUtil.isNumeric rejects, such as the "null"
     * that String.valueOf gives for null data, animates 0.
     */
    public void showAnimation(String message) {
        layout.moneyAnimationLayout.setVisibility(View.VISIBLE);
        if (StringUtil.isNumeric(message)) {
            layout.moneyAnimationLayout.doMoneyAnimation(Float.parseFloat(message));
        } else {
            layout.moneyAnimationLayout.doMoneyAnimation(0);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh simply repeats the detail request.
        reload();
    }

    // 定位后的操作由各自的监听处理
    @Override
    public void nextStep() {

    }

    @Override
    public void onClick(int markType) {
        // Each mark type opens a dialog and logs an analytics event; the dialog's confirm callback
        // does the actual posting.
        if (markType == BottomMarkButton.MarkTypeData.成功退货.type) {
            markDialog.centerMarkDialog.setDialogText(CenterMarkDialog.DialogType.退货成功确认.type);
            markDialog.centerMarkDialog.show();
            YJPAgent.onEvent(context, "订单详情_退货成功", null);
        } else if (markType == BottomMarkButton.MarkTypeData.完成配送.type) {
            // The checks run in order and the first match wins, so an order already paid online
            // gets the paid text even if it is also a combined order.
            if (layout.isHasPayment()) {
                markDialog.centerMarkDialog.setDialogText(CenterMarkDialog.DialogType.在线已支付.type);
                markDialog.centerMarkDialog.show();
            } else if (layout.isCombine()) {
                markDialog.centerMarkDialog.setDialogText(CenterMarkDialog.DialogType.大商转配送合作商收款.type);
                markDialog.centerMarkDialog.show();
            } else if (layout.isInvestment()) {
                markDialog.centerMarkDialog.setDialogText(CenterMarkDialog.DialogType.招商订单.type);
                markDialog.centerMarkDialog.show();
            } else if (layout.isDealer()) {
                markDialog.centerMarkDialog.setDialogText(CenterMarkDialog.DialogType.经销商收款.type);
                markDialog.centerMarkDialog.show();
            } else {
                // Accounts without a driver login confirm the payable amount in the centre dialog.
                // Drivers with the driver-side odd mode, on orders not of the two excluded types,
                // get the scrap dialog with the odd amount, and everyone else gets the plain money
                // dialog.
                if (!UserLoginInfoVO.isHaveYJPDriver(context)) {
                    markDialog.centerMarkDialog.setNeedPay(originalOrderDetail.orderData.payableAmount);
                    markDialog.centerMarkDialog.show();
                } else if (userInfoVO != null && userInfoVO.ignoreOddMode == ApiConstants.IgnoreOddMode.司机端抹零.mode
                        && !(originalOrderDetail.orderData.orderType == ApiConstants.OrderType.大商转配送.type)
                        && !(originalOrderDetail.orderData.orderType == ApiConstants.OrderType.经销商订单.type)) {
                    markDialog.moneyLableScrapDialog.setTotalMoneyShow(originalOrderDetail.orderData.payableAmount, originalOrderDetail.orderData.oddAmount);
                    markDialog.moneyLableScrapDialog.show();
                } else {
                    markDialog.moneyLableDialog.setTotalMoneyShow(originalOrderDetail.orderData.payableAmount);
                    markDialog.moneyLableDialog.show();
                }
                // Logged only for this fallback branch, not for the four special order kinds
                // above.
                YJPAgent.onEvent(context, "订单详情_完成配送", null);
            }
        } else if (markType == BottomMarkButton.MarkTypeData.配送失败.type) {
            markDialog.deliveryFailDialog.setShowText(DialogType.配送失败.type);
            markDialog.deliveryFailDialog.show();
            YJPAgent.onEvent(context, "订单详情_配送失败", null);
        } else if (markType == BottomMarkButton.MarkTypeData.退货失败.type) {
            markDialog.deliveryFailDialog.setShowText(DialogType.退货失败.type);
            markDialog.deliveryFailDialog.show();
            YJPAgent.onEvent(context, "订单详情_退货失败", null);
        } else if (markType == BottomMarkButton.MarkTypeData.延时配送.type) {
            markDialog.deliveryFailDialog.setShowText(DialogType.延时配送.type);
            markDialog.deliveryFailDialog.show();
            YJPAgent.onEvent(context, "订单详情_延迟配送", null);
        } else if (markType == BottomMarkButton.MarkTypeData.延时退货.type) {
            markDialog.deliveryFailDialog.setShowText(DialogType.延时退货.type);
            markDialog.deliveryFailDialog.show();
            YJPAgent.onEvent(context, "订单详情_延迟退货", null);
        } else if (markType == BottomMarkButton.MarkTypeData.部分退货.type) {
            // Opened with startActivity, not for a result; the refresh on return comes from
            // onResume.
            Intent intent = new Intent();
            intent.setClass(this, PartReturnActivity.class);
            intent.putExtra(PartReturnActivity.ORDER_ID, originalOrderDetail.orderData.orderId);
            intent.putExtra(PartReturnActivity.TASK_ID, taskId);
            intent.putExtra(PartReturnActivity.ORDER_DATA, originalOrderDetail);
            intent.putExtra(RETURN_TYPE, NEED_RETURN_PRODUCT);
            startActivity(intent);
            YJPAgent.onEvent(context, "订单详情_部分配送", null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, including passing them to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    if (markDialog != null) {
                        // Request code 1 closes every dialog before reloading, so no dialog stays
                        // open over stale data.
                        markDialog.dissMissAllDialog();
                    }
                    reload();
                    break;
                }
                default: {
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

}
