/*
 * Lets a user choose how many units of each order item to return and submits that partial return.
 * Items come either from order data passed in the intent, which turns off pull refresh, or from a
 * server fetch whose endpoint depends on the driver flag. Each quantity edit rebuilds the shared
 * map of orderItemId to remaining count and posts it for a live recalculation. The reply rewrites
 * item quantities and the bottom amounts. The confirm button opens a dialog, and confirming
 * rebuilds the map, checks location permission and posts. On success the edited order is handed to
 * the success screen and this screen finishes.
 */
package com.telrenex.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.permissions.LocationPermissions;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.Location;
import com.telrenex.common.rqbean.RQMarkNotMoneyBase;
import com.telrenex.common.rqbean.RQReturnProductDetail;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.OrderInfo;
import com.telrenex.common.rsbean.OrderProductChangeVO;
import com.telrenex.common.rsbean.PartProductChangeVO;
import com.telrenex.common.rsbean.PartReturnProductVO;
import com.telrenex.common.rsbean.ProductSkuVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.adapter.PartReturnRecyclerAdapter;
import com.telrenex.order.dialog.CenterMarkDialog;
import com.telrenex.order.viewmodel.PartReturnActivityView;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;

public class PartReturnActivity extends PermissionsBaseActivity implements OnRefreshListener, CenterMarkDialog.OnDialogButtonClick {
    /**
     * Intent extra keys read in receiveData; whoever starts this screen must put its extras under
     * these same keys.
     */
    public static String ORDER_ID = "orderid";
    public static String ORDER_DATA = "orderdata";
    public static String TASK_ID = "taskid";
    private String orderId;
    private String taskId;
    private PartReturnActivityView layout;
    private Context context;
    private PartReturnRecyclerAdapter returnRecyclerAdapter;
    private RQReturnProductDetail rqReturnProductDetail;
    private OrderDetailDataVO orderInfo;
    private PartReturnProductVO partReturnProduct;
    private CenterMarkDialog dialog;
    private RQMarkNotMoneyBase rqPartReturn;
    private boolean isConfirmPart = false;
    /**
     * Maps orderItemId to the count still to be delivered, which is deliveryCount minus the
     * entered return count. The live recalculation and the confirm request both use it, and it is
     * cleared before each rebuild.
     */
    private Map<String, Integer> current;
    private int showType;
    /**
     * Payable amount from the passed order data, used as the baseline that each recalculated
     * payable amount is compared against. It stays 0.0 when no order data was passed.
     */
    private double oldNeedGetTotalMoney;
    /**
     * Chooses between the two endpoint families used in reload and confirmPartReturn.
     */
    private boolean isHaveYJPDriver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_return);
        initView();
    }

    private void initView() {
        // Defaults to -1 when the extra is absent, which gives the details title rather than the
        // processing title.
        showType = getIntent().getIntExtra(OrderDetailActivity.RETURN_TYPE, -1);
        init(showType == OrderDetailActivity.NEED_RETURN_PRODUCT ? "部分退货处理" : "退货详情");
        isHaveYJPDriver = UserLoginInfoVO.isHaveYJPDriver(this);
        context = this;
        //显示view
        layout = new PartReturnActivityView(context, showType);
        layout.setListener(this);
        dialog = new CenterMarkDialog(this);
        dialog.setOnDialogClickLisenter(this);
        receiveData();

    }

    private void receiveData() {
        orderInfo = (OrderDetailDataVO) getIntent().getSerializableExtra(PartReturnActivity.ORDER_DATA);
        orderId = getIntent().getStringExtra(PartReturnActivity.ORDER_ID);
        taskId = getIntent().getStringExtra(PartReturnActivity.TASK_ID);
        rqReturnProductDetail = new RQReturnProductDetail(context, orderId, taskId);
        if (orderInfo != null) {
            // The data came with the intent, so there is nothing to refetch and both pull gestures
            // are turned off; onRefresh also does nothing in this mode.
            layout.pull_recyclerview.setRefreshEnabled(false);
            layout.pull_recyclerview.setLoadMoreEnabled(false);
            //订单详情页面处理数据
            partReturnProduct = new PartReturnProductVO();
            partReturnProduct.item = orderInfo.orderData.item;
            // returnCount is computed from the item list by ProductSkuVO.getTotalNumber and is
            // computed again after each live recalculation.
            partReturnProduct.returnCount = ProductSkuVO.getTotalNumber(partReturnProduct.item);
            setBottomMoney(orderInfo.orderData);
            returnRecyclerAdapter = new PartReturnRecyclerAdapter(context, false, partReturnProduct);
            layout.partReturnList.setAdapter(returnRecyclerAdapter);
        } else {
            //退货列表
            reload();
        }
    }

    private void setBottomMoney(OrderInfo orderInfo) {
        // Records the starting payable amount and shows a refund of 0 until a recalculation lowers
        // the payable amount.
        oldNeedGetTotalMoney = orderInfo.payableAmount;
        layout.setBottomMoneyShow(orderInfo.payableAmount, 0);
    }
    @Override
    public void reload() {
        // Covers calls made before receiveData has built the request; once built, the same request
        // object is reused on every refresh.
        if (rqReturnProductDetail == null) {
            rqReturnProductDetail = new RQReturnProductDetail(context, orderId, taskId);
        }
        String baseUrl = ApiUrls.部分配送详情.getUrl(context);
        // Users without the driver flag use the store endpoint instead.
        if (!isHaveYJPDriver) {
            baseUrl = ApiUrls.门店部分配送列表.getUrl(context);
        }
        ApiUtils.post(context, baseUrl, rqReturnProductDetail, callBackPratReturn);
    }
    //点击确认退款
    @Override
    public void onClick(View v) {
        // The base class sees the click first. The confirm button here only opens the dialog, and
        // submission waits for onDialogBtnClick.
        super.onClick(v);
        int viewid = v.getId();
        switch (viewid) {
            case R.id.tv_confirm_return:
                dialog.setDialogReturnText();
                dialog.show();
                break;
        }
    }

    //部分配送
    ModelCallback callBackPratReturn = new ModelCallback() {
        protected Class<?> getModleClass() {
            return PartReturnProductVO.class;
        }

        @Override
        public void before(Request request) {
            setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            hideProgersssDialog();
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(context, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            PartReturnProductVO partReturnProduct = (PartReturnProductVO) t;
            dataPartReturnSuccess(partReturnProduct);
        }

        // Server errors and exceptions replace the list with the empty view, showing either the
        // server's desc or a fixed string.
        public void onSericeErr(RSBase t) {
            setNoDataViewShow(2,
                    t.desc,
                    R.mipmap.gantan_emptylist_icon,
                    null, null, null);
        }

        public void onSericeExp(Exception e) {
            setNoDataViewShow(2,
                    getString(R.string.salary_settle_reason_exp),
                    R.mipmap.gantan_emptylist_icon,
                    null, null, null);
        }
    };


    @Override
    public void onDialogBtnClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ll_dialog_cancel://取消标记
                dialog.dissMiss();
                break;
            case R.id.tv_dialog_confirm://确定按钮
                confirmPartReturn();
                // The event is logged whether or not confirmPartReturn found a quantity to submit.
                YJPAgent.onEvent(context, "部分退货_确认退货", null);
                break;
        }
    }

    /**
     * Requires orderInfo from the intent, since the delivery order, task, car and order ids are
     * read from its markData and orderData.
     */
    private void confirmPartReturn() {
        isConfirmPart = true;
        // Both branches build a fresh request, so no fields set by an earlier live recalculation
        // carry over into the submission.
        if (rqPartReturn == null) {
            rqPartReturn = new RQMarkNotMoneyBase(context, orderInfo.markData.deliveryOrderId,
                    orderInfo.markData.taskId, null, orderInfo.orderData.carId);
        } else {
            rqPartReturn = null;
            rqPartReturn = new RQMarkNotMoneyBase(context, orderInfo.markData.deliveryOrderId,
                    orderInfo.markData.taskId, null, orderInfo.orderData.carId);
        }
        rqPartReturn.orderId = orderInfo.orderData.orderId;
        //分批次配送，确认保存需要修改可退数量，可退数量 = 总数量 - 当前数量
        if (current == null) {
            current = new HashMap<String, Integer>();
        }
        if (current.size() > 0) {
            current.clear();
        }
        boolean canConfirm = false;//是否可以提交
        // Unlike the live recalculation, this loop covers every item, items of type
        // ApiConstants.ProductType.赠送商品 included. For deliveryCount 5 and currentNum 2, the item
        // is sent with 3 remaining.
        for (int i = 0; i < partReturnProduct.item.size(); i++) {
            int remainCount = partReturnProduct.item.get(i).deliveryCount - partReturnProduct.item.get(i).currentNum;
            current.put(partReturnProduct.item.get(i).orderItemId, remainCount);//剩余数量
            //判断是否可以提交
            if (partReturnProduct.item.get(i).currentNum > 0 && !canConfirm) {//至少一个SKU可退数量大于0
                canConfirm = true;
            }
        }
        if (canConfirm) {
            rqPartReturn.orderItemMap = current;
            // The reason typed into the adapter's edit field is sent as failReason.
            rqPartReturn.failReason = returnRecyclerAdapter.getEditText();
            String baseUrl = ApiUrls.配送部分.getUrl(context);
            if(!isHaveYJPDriver){
                baseUrl = ApiUrls.门店部分配送.getUrl(context);
            }
            // Copied to a final local so the anonymous listener below can capture it.
            final String finalBaseUrl = baseUrl;
            // The post runs only when the listener's nextStep is called, and nextStep reads the
            // user's location into the request before sending it.
            requestLocationPermissions(new Location(orderInfo.customerData), LocationPermissions.LocationType.三公里定位限制.type,
                    new LocationPermissions.PermissionsListener() {
                        @Override
                        public void nextStep() {
                            rqPartReturn.getUserLocation(context);
                            ApiUtils.post(context, finalBaseUrl, rqPartReturn, callBackProduct);
                        }
                    });
        } else {
            ToastUtils.shortToast(context, "请输入退货数量");
        }
    }

    ModelCallback callBackProduct = new ModelCallback() {
        protected Class<?> getModleClass() {
            return RSBase.class;
        }

        @Override
        public void before(Request request) {
            setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            hideProgersssDialog();
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(context, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            // Only a result of exactly "success" moves on to the success page. Any other result
            // keeps the user on this screen and shows the server message.
            if (t.result.equals("success")) {
                //成功跳转到结果页面
                goToPartReturnSuccessPage();
            } else {
                ToastUtils.shortToast(context, t.message);
            }
        }

        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(context, t.desc);
        }

        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, getString(R.string.salary_settle_reason_exp));
        }
    };

    /**
     * Handles the live recalculation reply; on success its data rewrites item quantities and the
     * amounts shown at the bottom.
     */
    ModelCallback callBackProductChange = new ModelCallback() {
        protected Class<?> getModleClass() {
            return PartProductChangeVO.class;
        }

        @Override
        public void before(Request request) {
            setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            hideProgersssDialog();
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(context, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            PartProductChangeVO partProductChangeVO = (PartProductChangeVO) t;
            if (partProductChangeVO.result.equals("success")) {
                toSetProductData(partProductChangeVO.data);
            } else {
                ToastUtils.shortToast(context, t.message);
            }
        }

        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(context, t.desc);
        }

        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, getString(R.string.salary_settle_reason_exp));
        }
    };

    /**
     * Called with the new return count for one list position. An out-of-range position or an
     * unchanged count returns without sending a request.
     */
    public void setProductCountChange(int currentNum, int position) {
        //改变的数量和当前添加的数量不一样，计算订单金额，数量大于0判断是否显示组合购买布局
        if (position >= 0 && position < partReturnProduct.item.size()
                && partReturnProduct.item.get(position).currentNum != currentNum) {
            // The combination view is shown only when this item has a combination product and its
            // new count is above zero.
            layout.setCombinationProductView(partReturnProduct.item.get(position).hasCombinationProduct() && currentNum > 0);
            partReturnProduct.item.get(position).currentNum = currentNum;
            returnRecyclerAdapter.notifyDataSetChanged();
            //获取输入数量
            if (current == null) {
                current = new HashMap<String, Integer>();
            }
            if (current.size() > 0) {
                current.clear();
            }
            // Items that share the edited item's sourceId take the new count. For deliveryCount 10
            // and a new count of 3, the map gets 7 for each such item.
            String sourceId = partReturnProduct.item.get(position).sourceId;
            for (int i = 0; i < partReturnProduct.item.size(); i++) {
                //组合商品数量跟着组合中的数量变化
                if (partReturnProduct.item.get(i).productType != ApiConstants.ProductType.赠送商品.type) {
                    int usedCount = 0;
                    if (partReturnProduct.item.get(i).equalsSourceId(sourceId)) {
                        usedCount = currentNum;
                    } else {
                        usedCount = partReturnProduct.item.get(i).currentNum;
                    }
                    int remainCount = partReturnProduct.item.get(i).deliveryCount - usedCount;
                    current.put(partReturnProduct.item.get(i).orderItemId, remainCount);
                }
            }
            if (rqPartReturn == null) {
                // This constructor takes only orderId and the map, and the orderId comes from the
                // intent extra.
                rqPartReturn = new RQMarkNotMoneyBase(context, orderId, current);
            } else {
                rqPartReturn = null;
                rqPartReturn = new RQMarkNotMoneyBase(context, orderId, current);
            }
            isConfirmPart = false;
            ApiUtils.post(context, ApiUrls.实时计算应收金额.getUrl(context), rqPartReturn, callBackProductChange);
        }
    }

    /**
     * Applies a recalculation reply. A null reply only redraws the list; otherwise returnCount,
     * payAmount and the bottom amounts are refreshed.
     */
    private void toSetProductData(OrderProductChangeVO data) {
        if (data != null) {
            if (data.itemMap.size() > 0) {
                for (int i = 0; i < partReturnProduct.item.size(); i++) {
                    // Each item scans the whole map, so the work grows with the number of items
                    // times the number of map entries.
                    Iterator iter = data.itemMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        System.out.println("key= " + entry.getKey() + " and value= "
                                + entry.getValue());
                        if (partReturnProduct.item.get(i).orderItemId.equals(entry.getKey())) {
                            // Map values are remaining counts, so the return count is
                            // deliveryCount minus the value; deliveryCount 10 and value 7 give
                            // currentNum 3. Items with no map entry keep their count.
                            partReturnProduct.item.get(i).currentNum = partReturnProduct.item.get(i).deliveryCount - (Integer) entry.getValue();
                        }
                    }
                }
            }
            partReturnProduct.returnCount = ProductSkuVO.getTotalNumber(partReturnProduct.item);
            if (oldNeedGetTotalMoney > data.payableAmount) {//原应收金额大于新的应收金额
                partReturnProduct.payAmount = data.payableAmount;
                // The refund is the drop in the payable amount, for example 100 - 80 = 20.
                double returnMoney = StringUtil.sub(oldNeedGetTotalMoney, data.payableAmount);
                // For online payment, or an order that already has a payment, the refund shown is
                // the server's deliveryRefundAmount instead of the difference.
                if(orderInfo.orderData.payType == ApiConstants.PayType.在线支付.type || orderInfo.orderData.hasPayment){
                    returnMoney = data.deliveryRefundAmount;
                }
                layout.setBottomMoneyShow(data.payableAmount, returnMoney);
            } else {
                // When the payable amount did not drop, the refund shown is 0, but payAmount still
                // takes the new value.
                partReturnProduct.payAmount = data.payableAmount;
                layout.setBottomMoneyShow(data.payableAmount, 0);
            }
        }
        returnRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the edited items and the recalculated payAmount back into orderInfo so the success
     * screen receives them. It then finishes this screen, so going back does not return here.
     */
    private void goToPartReturnSuccessPage() {
        if (dialog.isShowing()) {
            dialog.dissMiss();
        }
        ToastUtils.shortToast(context, "部分发货产品提交成功");
        orderInfo.orderData.item = partReturnProduct.item;//部分配货成功orderinfo中的item数据为详情的部分配货列表返回的列表
        orderInfo.partReturnNeedPay = partReturnProduct.payAmount;//部分配送成功后需支付的金额为详情的部分配货列表返回的列表
        Intent intent = new Intent();
        intent.setClass(context, PartReturnSuccessActivity.class);
        intent.putExtra(PartReturnSuccessActivity.ORDER_PRODUCT_INFO, orderInfo);
        startActivity(intent);
        finish();
    }

    private void dataPartReturnSuccess(PartReturnProductVO newPartData) {
        // A null response leaves the screen unchanged; a null or empty item list shows the empty
        // view instead.
        if (newPartData != null) {
            PartReturnProductVO currentData = newPartData;
            if (currentData.item != null && currentData.item.size() > 0) {
                setNoDataViewVisible(false);
                // Each load gives the list an adapter over the new data.
                if (returnRecyclerAdapter == null) {
                    //订单列表没有数据为第一次加载数据
                    partReturnProduct = currentData;
                    returnRecyclerAdapter = new PartReturnRecyclerAdapter(context, true, partReturnProduct);
                    layout.partReturnList.setAdapter(returnRecyclerAdapter);
                } else {
                    partReturnProduct = currentData;
                    layout.partReturnList.setAdapter(returnRecyclerAdapter = new PartReturnRecyclerAdapter(context, true, partReturnProduct));
                }
            } else {
                setNoDataViewShow(2,
                        getString(R.string.order_part_product_reason),
                        R.mipmap.gantan_emptylist_icon,
                        null, null, null);
            }
        }
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one started the request.
     */
    private void hideProgersssDialog() {
        setProgersssDialogVisible(false);
        if (layout.pull_recyclerview != null) {
            layout.pull_recyclerview.setLoadingMore(false);
            layout.pull_recyclerview.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Only list mode refetches; when order data was passed, a refresh gesture does nothing.
        if (orderInfo == null) {
            setAutoLoadMore(false);
            reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is only logged and is not passed to the superclass.
        if (resultCode != RESULT_OK) {
            Log.e("TAG", "ActivityResult resultCode error");
        } else {
            // Request code 1 returns coordinates, which default to 0 if absent. The returned-goods
            // list is reloaded (the quantities being edited stay), and the customer coordinates
            // are updated for the next location check.
            if (requestCode == 1) {
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                if (dialog != null) {
                    // Any open confirm dialog is closed, so the user has to confirm again after
                    // returning.
                    dialog.dissMiss();
                }
                //重新刷新
                if (orderInfo == null) reload();
                if(orderInfo != null && orderInfo.customerData != null){
                    orderInfo.customerData.setLatitudeAndLongitude(latitude, longitude);
                }
            }else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
