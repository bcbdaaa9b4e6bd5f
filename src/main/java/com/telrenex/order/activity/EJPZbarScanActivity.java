/*
 * Drives a camera scanning screen: ZBarView recognition results, or order numbers typed into
 * ScanOrderIdDialog, go straight to MainActivity when they begin with H. Otherwise, when
 * ValidateUtils.EJPOrderNum accepts them, they are posted to an order-detail endpoint whose
 * callback opens the regular or the prize order detail screen. Every failure stops spotting and
 * swaps the translucent scanning chrome for an opaque title bar and a no-data view, whose button
 * restarts spotting. The flashlight state lives in isLightOpen and is mirrored between the
 * activity's button and the dialog's. scanResult must be set before the request, because the
 * callback reads it to build the OrderItemVO it passes on.
 */
package com.telrenex.order.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQOrderDetail;
import com.telrenex.common.rsbean.MarkDataType;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.dialog.ScanOrderIdDialog;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.utils.ValidateUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

import java.util.List;

import okhttp3.Request;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫描二维码/条码，或手动输入订单号，校验后跳转到对应的订单详情
 */
public class EJPZbarScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener, ScanOrderIdDialog.OnDialogButtonClick, EasyPermissions.PermissionCallbacks {

    private static final String IS_EJIUPI_1 = "is_ejiupi_1";

    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation, so
     * EasyPermissions can re-invoke requestCodeQRCodePermissions once everything is granted.
     */
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    public ZBarView mQRCodeView;
    private ImageView iv_light_image;//控制闪光灯打开关闭的图标
    private TextView tv_light_text;//控制闪光灯打开关闭的文字描述
    private Context context;
    private boolean isLightOpen = false;//标识当前闪光灯的状态，true闪光灯打开，false,闪光灯关闭
    private ScanOrderIdDialog scanDialog;//用于手动输入订单ID
    private LinearLayout scan_type;//扫描区域上方文字描述布局
    private LinearLayout ll_bottom_light;//手电筒的布局
    private RelativeLayout layout_top;//顶部标题栏的布局
    private LinearLayout ll_to_edit_order;//输入框控制按钮
    private LinearLayout ll_open_or_close_light;//闪光灯控制按钮
    /**
     * Order number that last passed validation; the success callback reads it to fill orderItemVO,
     * so it must be assigned before toGetOrderInfo runs.
     */
    private String scanResult;
    /**
     * Created on the first lookup and reused afterwards; later lookups change only its orderNo.
     */
    private RQOrderDetail rqOrderDetail;
    /**
     * Reused across navigations; each jump overwrites its orderNo, orderType and taskId.
     */
    private OrderItemVO orderItemVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);//设置状态栏透明
        setContentView(R.layout.activity_ejpzbar_scan);
        init("\u626b\u63cf\u4e8c\u7ef4\u7801");
        // Runs before mQRCodeView is assigned, so when permissions are already held the null check
        // there skips starting the camera, and onStart starts it instead.
        requestCodeQRCodePermissions();
        context = this;
        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        layout_top.setBackgroundColor(getResources().getColor(R.color.transparent));
        scan_type = (LinearLayout) findViewById(R.id.scan_type);//扫描区域上方文字描述布局
        ll_bottom_light = (LinearLayout) findViewById(R.id.ll_bottom_light);//手电筒的布局
        LinearLayout root_layout = (LinearLayout) findViewById(R.id.root_layout);//布局
        ll_to_edit_order = (LinearLayout) findViewById(R.id.ll_to_edit_order);//输入框控制按钮
        ll_open_or_close_light = (LinearLayout) findViewById(R.id.ll_open_or_close_light);//闪光灯控制按钮
        iv_light_image = (ImageView) findViewById(R.id.iv_light_image);//控制闪光灯打开关闭的图标
        tv_light_text = (TextView) findViewById(R.id.tv_light_text);//控制闪光灯打开关闭的文字描述
        root_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_top.getLayoutParams();
        // Pushes the title bar below the status bar, since the translucent status bar lets content
        // draw underneath it.
        params.topMargin = getStatusBarHeight(this);
        // Applied only from API 19, the same level at which setStatusBarTransparent makes the
        // status bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            layout_top.setLayoutParams(params);
        mQRCodeView = (ZBarView) findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        //注册点击事件
        ll_to_edit_order.setOnClickListener(this);
        ll_open_or_close_light.setOnClickListener(this);
        //初始化扫描对话框
        scanDialog = new ScanOrderIdDialog(this, mQRCodeView);
        scanDialog.setOnDialogClickLisenter(this);
    }


    /**
     * 设置 透明状态栏
     *
     * @param on
     */
    @TargetApi(19)
    public void setStatusBarTransparent(boolean on) {
        // Translucency flags exist from API 19 on. From API 21 the status bar colour is also set:
        // transparent when on, otherwise the title colour that setStatusShowType also uses.
        if (Build.VERSION.SDK_INT >= 19) {
            if (on) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // Turning off keeps LAYOUT_FULLSCREEN but drops LAYOUT_STABLE.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if (on)
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            else
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_title_color));
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public int getStatusBarHeight(Context context) {

        // Falls back to 0 when the platform dimension is missing (identifier 0) or the lookup
        // throws; the title bar then gets no top margin.
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception | Error e) {

        }
        return result;

    }

    @Override
    public void reload() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts preview and recognition each time the screen becomes visible, with spotting
        // delayed by 100 ms.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpotDelay(100);
    }

    @Override
    protected void onStop() {
        // Releases the camera before the superclass stop, pairing with startCamera in onStart.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms pulse follows every recognition, whether or not the content is then accepted.
        vibrator.vibrate(200);
    }

    /**
     * 识别成功
     *
     * @param result
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // The prefix check ignores case ("h12" becomes "H12") and skips server validation
        // entirely; the null check keeps toUpperCase from running on null.
        if (!StringUtil.IsNull(result) && result.toUpperCase().startsWith("H")) {// 以H开头的是运单号
            startWaitDeliveryActivity(result);
            return;
        }
        // 判断扫描内容是否为订单号
        if (ValidateUtils.EJPOrderNum(result)) {
            scanResult = result;
            toGetOrderInfo(result);
        } else {
            // Rejected content halts spotting and shows the no-data view with type 2; its button
            // (btn_nodata) is handled in onClick, which resumes scanning.
            mQRCodeView.stopSpotAndHiddenRect();
            setStatusShowType();
            setNoDataViewShow(2, getString(R.string.scan_zbar_success), R.mipmap.gantan_emptylist_icon, "\u91cd\u65b0\u626b\u63cf", getString(R.string.scan_zbar_success_reason), this);
        }
    }


    /**
     * 跳转至运单列表界面并搜索
     *
     * @param orderNo 运单号
     */
    public void startWaitDeliveryActivity(String orderNo) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("searchMergeOrder", true);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
    }


    private void setStatusShowType() {
        // Switches to an opaque title bar for the result views; the btn_nodata case in onClick
        // reverses both steps.
        setStatusBarTransparent(false);
        layout_top.setBackgroundColor(ContextCompat.getColor(context, R.color.main_title_color));
    }

    /**
     * 校验订单信息
     *
     * @param result
     */
    private void toGetOrderInfo(String result) {
        if (rqOrderDetail == null)
            rqOrderDetail = new RQOrderDetail(context, 0, "", result, "");
        else rqOrderDetail.orderNo = result;
        // The endpoint depends on login info: when isHaveYJPDriver is true the first URL stays,
        // otherwise the store URL replaces it.
        String baseUrl = ApiUrls.订单详情.getUrl(context);
        if (!UserLoginInfoVO.isHaveYJPDriver(context))//非易酒批司机走门店订单详情接口
            baseUrl = ApiUrls.门店订单详情.getUrl(context);
        // The response is handled asynchronously in orderDetailCallback, which also shows and
        // hides the progress dialog around the request.
        ApiUtils.post(context, baseUrl, rqOrderDetail, orderDetailCallback);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "\u542f\u52a8\u76f8\u673a\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u8bbe\u5907\u5e76\u6253\u5f00\u6743\u9650", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first for every click.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_to_edit_order:// 输入按钮
                toShowDialog();
                YJPAgent.onEvent(this, "\u626b\u7801_\u5207\u6362\u7f16\u8f91", null);
                break;
            case R.id.ll_open_or_close_light://闪光灯按钮
                // Toggles on isLightOpen; turnOn and turnOff update the flag, icon and label
                // together.
                if (isLightOpen)
                    turnOff();
                else
                    turnOn();
                break;
            // btn_nodata belongs to the no-data view shown on failures: this hides it, restores
            // the translucent chrome and restarts spotting after 100 ms.
            case R.id.btn_nodata:
                setNoDataViewVisible(false);
                setStatusBarTransparent(true);
                layout_top.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                mQRCodeView.showScanRect();
                mQRCodeView.startSpotDelay(100);
                break;
            default:
                break;
        }

    }

    /**
     * 显示dialog
     */
    private void toShowDialog() {
        // Spotting stops while the dialog is open. The dialog's flashlight control is first synced
        // to isLightOpen, and the scan hint and bottom light bar are hidden.
        mQRCodeView.stopSpotAndHiddenRect();
        if (isLightOpen)//如果闪光灯打开状态，dialog中也一样
            scanDialog.turnOn();
        else
            scanDialog.turnOff();
        scan_type.setVisibility(View.GONE);
        ll_bottom_light.setVisibility(View.GONE);
        scanDialog.show();
    }


    private void turnOn() {
        // Changes the torch, the flag, the icon and the label in one step so the button keeps
        // matching the torch.
        mQRCodeView.openFlashlight();// 打开闪光灯
        isLightOpen = true;
        iv_light_image.setImageResource(R.mipmap.shoudiantongkai_ic);
        tv_light_text.setText("\u5173\u95ed\u624b\u7535\u7b52");
    }

    private void turnOff() {
        mQRCodeView.closeFlashlight();
        isLightOpen = false;
        iv_light_image.setImageResource(R.mipmap.shoudiantongguan_ic);
        tv_light_text.setText("\u6253\u5f00\u624b\u7535\u7b52");
    }

    /**
     * Dialog的按钮点击
     *
     * @param v
     */
    @Override
    public void onDialogBtnClick(View v) {
        switch (v.getId()) {

            case R.id.ll_open_or_close_light:
                if (isLightOpen)
                    isLightOpen = scanDialog.turnOff();
                else
                    isLightOpen = scanDialog.turnOn();
                break;
            case R.id.ll_back_scan:
                YJPAgent.onEvent(this, "\u626b\u7801_\u5207\u6362\u626b\u7801", null);
                hideDialog();
                break;
            case R.id.tv_confirm_orderid:
                String orderNo = scanDialog.getEditString();
                // 判断输入内容是否为运单号
                if (!StringUtil.IsNull(orderNo) && orderNo.toUpperCase().startsWith("H")) {
                    startWaitDeliveryActivity(orderNo);
                    return;
                }
                // 判断输入内容是否为订单号
                if (ValidateUtils.EJPOrderNum(orderNo)) {
                    scanResult = orderNo;
                    toGetOrderInfo(orderNo);
                    hideDialog();
                } else {
                    if (StringUtil.IsNull(orderNo)) {
                        ToastUtils.shortToast(this, "\u8bf7\u8f93\u5165\u8ba2\u5355\u53f7!");
                        return;
                    }
                    ToastUtils.shortToast(this, "\u8ba2\u5355\u53f7\u8f93\u5165\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!");
                }
                break;
        }
    }

    /**
     * 隐藏Dialog
     */
    private void hideDialog() {
        // Spotting restarts with no delay, and the hint and light bar hidden in toShowDialog come
        // back.
        scanDialog.dissMiss();
        mQRCodeView.startSpotDelay(0);
        mQRCodeView.showScanRect();
        scan_type.setVisibility(View.VISIBLE);
        ll_bottom_light.setVisibility(View.VISIBLE);
    }

    /**
     * dialog被dismiss调用此处
     */
    @Override
    public void onDismissListener() {
        mQRCodeView.startSpotDelay(0);
        mQRCodeView.showScanRect();
        scan_type.setVisibility(View.VISIBLE);
        ll_bottom_light.setVisibility(View.VISIBLE);
        // Reapplies isLightOpen, which the dialog may have changed, to the scan view's flashlight
        // and to the activity's icon and label.
        if (isLightOpen)
            turnOn();
        else
            turnOff();
    }

    ModelCallback orderDetailCallback = new ModelCallback() {

        @Override
        protected Class<?> getModleClass() {
            // OrderDetailDataVO is the type onSuccess casts the response to.
            return OrderDetailDataVO.class;
        }

        @Override
        public void before(Request request) {
            // The progress dialog is shown in before and hidden in after.
            setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            setProgersssDialogVisible(false);
        }

        @Override
        public void onNetworknotvalide() {
            // With no network there is a toast, plus the network no-data view with a null button
            // label.
            ToastUtils.longToast(context, "\u7f51\u7edc\u65e0\u8fde\u63a5");
            mQRCodeView.stopSpotAndHiddenRect();
            setStatusShowType();
            setNoDataViewShow(2, getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, getString(R.string.salary_settle_reason_web), EJPZbarScanActivity.this);
        }

        @Override
        public void onSuccess(RSBase t) {
            OrderDetailDataVO orderDetailData = (OrderDetailDataVO) t;
            // Only a result equal to "success" counts as valid; otherwise the server's message
            // fills the no-data view along with a rescan button.
            if (orderDetailData.result.equals("success")) {//校验成功
                // Orders whose orderType matches the prize order constant go to the prize detail
                // screen with their markData; every other type goes to the regular detail screen.
                if (orderDetailData.orderType == ApiConstants.OrderType.兑奖订单.type) {
                    toGoToPrizeOrderDetail(orderDetailData.markData);
                } else {
                    toGoToOrderDetail();
                }
            } else {//校验失败
                mQRCodeView.stopSpotAndHiddenRect();
                setStatusShowType();
                setNoDataViewShow(2, getString(R.string.scan_zbar_success), R.mipmap.gantan_emptylist_icon, "\u91cd\u65b0\u626b\u63cf", orderDetailData.message, EJPZbarScanActivity.this);
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            // A service error shows desc both as a toast and in the no-data view.
            ToastUtils.longToast(context, t.desc);
            mQRCodeView.stopSpotAndHiddenRect();
            setStatusShowType();
            setNoDataViewShow(2, getString(R.string.scan_zbar_success), R.mipmap.gantan_emptylist_icon, "\u91cd\u65b0\u626b\u63cf", t.desc, EJPZbarScanActivity.this);
        }

        @Override
        public void onSericeExp(Exception e) {
            // The exception path shows the same network view as onNetworknotvalide.
            ToastUtils.longToast(context, "\u7f51\u7edc\u5f02\u5e38");
            mQRCodeView.stopSpotAndHiddenRect();
            setStatusShowType();
            setNoDataViewShow(2, getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, getString(R.string.salary_settle_reason_web), EJPZbarScanActivity.this);
        }
    };


    /**
     * 跳转到订单详情界面。
     */
    private void toGoToOrderDetail() {
        if (orderItemVO == null)
            orderItemVO = new OrderItemVO();
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // orderType -1 and taskId "0" are fixed on every jump; only orderNo varies, taken from
        // scanResult.
        orderItemVO.orderNo = scanResult;
        orderItemVO.orderType = -1;
        orderItemVO.taskId = "0";
        intent.putExtra(OrderDetailActivity.ORDER_ITEM, orderItemVO);
        startActivity(intent);
        YJPAgent.onEvent(this, "\u626b\u7801_\u8df3\u8f6c\u8ba2\u5355\u8be6\u60c5", null);
    }


    /**
     * 跳转到兑奖订单详情界面。
     */
    private void toGoToPrizeOrderDetail(MarkDataType markData) {
        if (orderItemVO == null) {
            orderItemVO = new OrderItemVO();
        }
        Intent intent = new Intent(this, PrizeOrdersDetailActivity.class);
        orderItemVO.orderNo = scanResult;
        orderItemVO.orderType = -1;
        orderItemVO.taskId = "0";
        intent.putExtra(PrizeOrdersDetailActivity.ORDER_ITEM, orderItemVO);
        // The title extra comes from markData through
        // PrizeOrdersDetailActivity.getPrizeOrdersTitle.
        intent.putExtra("title", PrizeOrdersDetailActivity.getPrizeOrdersTitle(markData));
        startActivity(intent);
        YJPAgent.onEvent(this, "\u626b\u7801_\u8df3\u8f6c\u5151\u5956\u8ba2\u5355\u8be6\u60c5", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the results to EasyPermissions, which then calls the granted or denied
        // callbacks and the AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * EasyPermissions calls this again once all permissions are granted. When they are already
     * held, it starts the preview and recognition if the scan view exists.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        // Storage and vibrate permissions are requested together with the camera, all under the
        // single request code.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "\u626b\u63cf\u4e8c\u7ef4\u7801\u9700\u8981\u6253\u5f00\u76f8\u673a\u548c\u6563\u5149\u706f\u7684\u6743\u9650", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else if (mQRCodeView != null) {
            mQRCodeView.startCamera();
            mQRCodeView.showScanRect();
            mQRCodeView.startSpotDelay(100);
        }
    }

}
