/*
 * Shows a prize order's detail and lets the user mark it: "delay" and "not now" each collect a
 * reason in a dialog, and "confirm" opens PrizeCertificateActivity to upload proof. The order's
 * identifiers come from the OrderItemVO extra. The detail is requested through the presenter on
 * every resume, on pull-to-refresh and after a successful mark. The public methods setShow,
 * hideLoding and getMarkData take the loaded detail, stop the loading indicators and handle a mark
 * response. When the certificate screen returns OK, this screen finishes too.
 */
package com.telrenex.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.permissions.LocationPermissions;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.rqbean.Location;
import com.telrenex.common.rqbean.RQPrizeOrder;
import com.telrenex.common.rsbean.MarkDataType;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.adapter.PrizeOrderDetailRecyclerAdapter;
import com.telrenex.order.dialog.PrizeDeliveryDialog;
import com.telrenex.order.presenter.PrizeOrderDetailPresenter;
import com.telrenex.order.viewmodel.ItemPrizeOrderUserInfoView;
import com.telrenex.order.viewmodel.PrizeOrderDetailActivityView;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 兑奖订单详情页面
 */
public class PrizeOrdersDetailActivity extends PermissionsBaseActivity
		implements PrizeDeliveryDialog.OnConfirmClick, OnRefreshListener, OnLoadMoreListener,
		ItemPrizeOrderUserInfoView.CallPhoneCallBack {

	/**
	 * 兑奖凭证上传
	 */
	public static final int REQUEST_CODE_PRIZE_CERTIFICATE = 1;
	/**
	 * Intent key for the OrderItemVO. initIntentExtra reads its fields directly, so the extra must
	 * be present.
	 */
	public static String ORDER_ITEM = "orderItem";
	public PrizeOrderDetailActivityView layout;
	private Context context;
	/**
	 * Both dialogs are the same class; initAdapter, called before each show, sets which type a
	 * dialog reports back in onConfirmClick.
	 */
	private PrizeDeliveryDialog delayaDialog;// 延时兑奖
	private PrizeDeliveryDialog notDialog;// 暂不兑奖

	private String orderId;
	private String orderNo;
	private String taskId;
	private String carId;
	private double latitude;
	private double longitude;
	private PrizeOrderDetailRecyclerAdapter orderDetailAdapter;
	private PrizeOrderDetailPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getUserLocation();
		setContentView(R.layout.activity_prize_order_detail);
		initView();
	}

	/**
	 * 获得用户当前位置
	 */
	private void getUserLocation() {
		requestLocationPermissions(null, LocationPermissions.LocationType.获得用户当前位置.type,
				new LocationPermissions.PermissionsListener() {
					@Override
					public void nextStep() {
						if (locationPermissions != null) {
							latitude = locationPermissions.getCurrLatitude();
							longitude = locationPermissions.getCurrLongitude();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so this also performs the first load. It depends on
		// initView having already created the presenter.
		reload();
	}

	private void initView() {
		initIntentExtra();
		String title = getIntent().getStringExtra("title");
		init(title);
		context = PrizeOrdersDetailActivity.this;

		layout = new PrizeOrderDetailActivityView(this);
		layout.setListener(this, this);
		delayaDialog = new PrizeDeliveryDialog(this, this);// 延时兑奖
		notDialog = new PrizeDeliveryDialog(this, this);// 暂不兑奖
		orderDetailAdapter = new PrizeOrderDetailRecyclerAdapter(context, this);
		layout.recyclerview_detail.setAdapter(orderDetailAdapter);
		presenter = new PrizeOrderDetailPresenter(this);
	}

	private void initIntentExtra() {
		OrderItemVO dataFromOther = (OrderItemVO) getIntent().getSerializableExtra(ORDER_ITEM);
		// Only one identifier is kept. If orderId is null or empty, orderNo is used and orderId is
		// cleared; otherwise orderId is kept and orderNo is sent as "". For example, orderId null
		// with orderNo "A1" gives orderId "" and orderNo "A1".
		boolean isOrderId = (dataFromOther.orderId == null || StringUtil.IsNull(dataFromOther.orderId));
		orderId = isOrderId ? "" : dataFromOther.orderId;
		orderNo = isOrderId ? dataFromOther.orderNo : "";
		taskId = dataFromOther.taskId;
		carId = dataFromOther.carId;
	}

	@Override
	public void reload() {
		presenter.getDetail(context, orderId, orderNo, taskId);
	}

	public void getMarkData(RSBase t) {
		if (t.result.equals("success")) {
			ToastUtils.shortToast(context,"订单标记成功！");
			reload();
		} else {
			ToastUtils.shortToast(context,t.message);
		}
	}

	/**
	 * Returns the confirmation title only when markData exists and its markStatus equals the 未标记
	 * state; a null markData or any other status gets the detail title.
	 */
	public static final String getPrizeOrdersTitle(MarkDataType markData) {
		return (markData != null && markData.markStatus == ApiConstants.MarkStates.未标记.state) ? "兑奖确认"
				: "兑奖订单详情";
	}

	@Override
	public void onRefresh() {
		reload();
	}

	@Override
	public void onLoadMore() {

	}

	public void setShow(OrderDetailDataVO orderShowData) {
		orderDetailAdapter.setOrderDetailDataVOs(orderShowData);
		orderDetailAdapter.notifyDataSetChanged();
	}

	public void hideLoding() {
		setProgersssDialogVisible(false);
		if (layout.refreshRecyclerView != null) {
			// After 100 ms, both the refresh and the load-more indicators are cleared on the
			// view's thread.
			layout.refreshRecyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					layout.refreshRecyclerView.setLoadingMore(false);
					layout.refreshRecyclerView.setRefreshing(false);
				}
			}, 100);
		}
	}

	@Override
	public void onConfirmClick(String reason, int type) {
		// Types are compared with OrderDetailActivity.PrizeDialogType values, and the typed reason
		// goes into the request. An unknown type sends nothing, but the dialogs are still closed.
		if (type == OrderDetailActivity.PrizeDialogType.延时兑奖.type) {
			presenter.setMarkDelayed(this,new RQPrizeOrder(context,taskId,orderId,orderNo,carId,reason));
		} else if (type == OrderDetailActivity.PrizeDialogType.暂不兑奖.type) {
			presenter.setMarkFailed(this,new RQPrizeOrder(context,taskId,orderId,orderNo,carId,reason));
		}
		dissMissDialog();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.delay_awarding) {
			delayaDialog.initAdapter(OrderDetailActivity.PrizeDialogType.延时兑奖.type);
			delayaDialog.show();
		} else if (viewId == R.id.not_awarding) {
			notDialog.initAdapter(OrderDetailActivity.PrizeDialogType.暂不兑奖.type);
			notDialog.show();
		} else if (viewId == R.id.confirm_awarding) {
			Intent intent = new Intent(this, PrizeCertificateActivity.class);
			intent.putExtra("taskId", taskId);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("carId", carId);
			// The shop location is built from the adapter's CustomInfo and stored under "loation",
			// the key PrizeCertificateActivity reads.
			intent.putExtra("loation", new Location(orderDetailAdapter.getCustomInfo()));
			startActivityForResult(intent, REQUEST_CODE_PRIZE_CERTIFICATE);
		}
	}

	/**
	 * Closes whichever of the two dialogs is showing.
	 */
	private void dissMissDialog() {
		if (delayaDialog != null && delayaDialog.isShowing()) {
			delayaDialog.dissMiss();
		}

		if (notDialog != null && notDialog.isShowing()) {
			notDialog.dissMiss();
		}
	}

	@Override
	public void callPhone(String phone) {
		// A blank number only shows a toast; otherwise dialling goes through the base class's
		// phone permission flow.
		if (!StringUtil.IsNull(phone)) {
			requestPhonePermissions(phone);
		} else {
			ToastUtils.shortToast(this, "电话号码为空");
		}
	}

	@Override
	public void showImage(String path) {
		if (StringUtil.IsNull(path)) {
			ToastUtils.shortToast(this, "图片路径为空");
		} else {
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(path);
			Intent intent = new Intent(this, ImageDisplayActivity.class);
			intent.putExtra("position", 0);
			intent.putStringArrayListExtra("images", imageUrls);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OK from the certificate screen means the order was marked, so this screen closes too;
		// every other result goes to the superclass.
		if (requestCode == REQUEST_CODE_PRIZE_CERTIFICATE && resultCode == RESULT_OK) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
}
