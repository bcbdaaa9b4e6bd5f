/*
 * Builds the personal home screen: driver name and address from stored login data, delivery
 * statistics, and a grid of feature entries chosen by the user's roles. The constructor fills two
 * parallel lists of labels and icons before creating the adapter, and onItemClick maps the tapped
 * label back to the activity to open, so both lists must stay index-aligned. Statistics arrive
 * later through setStaticsInfo, and the status-bar offset through setStatusBarHeight.
 */
package com.telrenex.order.viewmodel;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rqbean.UserLoginInfo;
import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.StaticsInfo;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.activity.MainInfoActivity;
import com.telrenex.order.activity.UserInfoActivity;
import com.telrenex.order.adapter.MainInfoAdapter;
import com.telrenex.person.activity.WebViewActivity;
import com.telrenex.salary.activity.SalaryOfAllActivity;
import com.telrenex.settlement.activity.SettlementListActivity;
import com.telrenex.store.activity.DeliveryListActivity;
import com.telrenex.storesettleandstock.activity.SettleRecordActivity;
import com.telrenex.storesettleandstock.activity.StoreStockManageActivity;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主界面布局：个人信息+配送统计+功能列表
 */
public class MainInfoView implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code passed when opening the user info screen, so the activity's result handler can
     * tell that screen's result apart.
     */
    public static final int REQUEST_CODE_LOGOUT = 1;
    private View tv_title;
    private View user_info;
    private TextView tv_deriver_name;
    private TextView tv_address;
    private TextView padding_delivery_count;
    private TextView delivery_count;
    private TextView settled_amount;
    private RelativeLayout rl_settled_amount;
    private View iv_person_image;
    private GridView business_list;
    private MainInfoActivity activity;
    /**
     * Labels and icons share indexes; addItem appends an entry to both together, and nothing here
     * removes one.
     */
    private List<String> showGridText;
    private List<Integer> showGridImage;
    private MainInfoAdapter adapter;


    public MainInfoView(MainInfoActivity mMainInfoActivity) {
        activity = mMainInfoActivity;
        tv_title = activity.findViewById(R.id.tv_title);
        user_info = activity.findViewById(R.id.user_info);
        tv_deriver_name = (TextView) activity.findViewById(R.id.tv_deriver_name);
        tv_address = (TextView) activity.findViewById(R.id.tv_address);
        padding_delivery_count = (TextView) activity.findViewById(R.id.padding_delivery_count);
        delivery_count = (TextView) activity.findViewById(R.id.delivery_count);
        settled_amount = (TextView) activity.findViewById(R.id.settled_amount);
        rl_settled_amount = (RelativeLayout) activity.findViewById(R.id.rl_settled_amount);
        iv_person_image = activity.findViewById(R.id.iv_person_image);
        business_list = (GridView) activity.findViewById(R.id.business_list);
        showGridText = new ArrayList<>();
        showGridImage = new ArrayList<>();
        // Filling the lists before constructing the adapter means the grid has every entry when it
        // is first attached.
        getArrayData();
        adapter = new MainInfoAdapter(mMainInfoActivity, showGridText, showGridImage);
        business_list.setAdapter(adapter);

        user_info.setOnClickListener(this);
        business_list.setOnItemClickListener(this);

        //初始化显示的信息
        BizUserLoginResult result = SPStorage.getBizUserResult(mMainInfoActivity);
        UserInfoVO userInfoVO = SPStorage.getUserInfo(mMainInfoActivity);
        // The name and address are set only when the login result, its data and the stored user
        // info are all present; otherwise the views keep their layout text.
        if (result != null && result.data != null && userInfoVO != null) {
            tv_deriver_name.setText(result.data.trueName);
            tv_address.setText(result.data.getAddress(userInfoVO.getStoreName()));
        }


    }


    private void getArrayData() {
        // Role names are compared case-insensitively by upper-casing both sides, so "deliveryuser"
        // also matches; each matching role adds its entries in role-list order.
        List<String> userRole = UserLoginInfoVO.getUserRoleType(activity);
        for (int i = 0; i < userRole.size(); i++) {
            if (TextUtils.equals("DeliveryUser".toUpperCase(), userRole.get(i).toUpperCase())) {
                addShowData(1);
            }
            if (TextUtils.equals("RetailShopkeeper".toUpperCase(), userRole.get(i).toUpperCase())) {
                addShowData(2);
            }
            if (TextUtils.equals("RetailDeliveryUser".toUpperCase(), userRole.get(i).toUpperCase())) {
                addShowData(3);
            }
        }
    }

    /**
     * Each call adds 订单配送 first and 意见反馈 last, with the role-specific entries between them. Role 1
     * shows the settled amount area and roles 2 and 3 hide it, so when the user has several roles
     * the last matching one decides that visibility.
     */
    private void addShowData(int i) {

        addItem(ApiConstants.ShowMoudleType.订单配送.name(), R.mipmap.icon_dingdanpeisong);

        if (i == 1) {
            rl_settled_amount.setVisibility(View.VISIBLE);

            addItem(ApiConstants.ShowMoudleType.门店配送.name(), R.mipmap.icon_mendianpeisong);
            addItem(ApiConstants.ShowMoudleType.门店结算.name(), R.mipmap.icon_mendianjiesuan);
            addItem(ApiConstants.ShowMoudleType.我的工资.name(), R.mipmap.icon_wodegongzi);

        }
        if (i == 2) {
            rl_settled_amount.setVisibility(View.GONE);
            addItem(ApiConstants.ShowMoudleType.库存管理.name(), R.mipmap.icon_kucunguanli);
            addItem(ApiConstants.ShowMoudleType.结算记录.name(), R.mipmap.ic_jiesuanjilu);
        }
        if (i == 3) {
            rl_settled_amount.setVisibility(View.GONE);

        }
        addItem(ApiConstants.ShowMoudleType.意见反馈.name(), R.mipmap.icon_yijianfankui_new);


    }

    /**
     * Duplicates are skipped by label, so an entry keeps the position of its first addition. For
     * roles DeliveryUser then RetailShopkeeper the grid becomes 订单配送, 门店配送, 门店结算, 我的工资, 意见反馈,
     * 库存管理, 结算记录.
     */
    private void addItem(String s, int icon_quanbudingdan) {
        if (!showGridText.contains(s)) {
            showGridText.add(s);
            showGridImage.add(icon_quanbudingdan);

        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The tapped position indexes showGridText, and each label opens its own activity; any
        // label not matched here, including 意见反馈, falls through to the feedback page.
        if (showGridText.get(i).equals(ApiConstants.ShowMoudleType.订单配送.name())) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        } else if (showGridText.get(i).equals(ApiConstants.ShowMoudleType.门店配送.name())) {
            Intent intent = new Intent(activity, DeliveryListActivity.class);
            activity.startActivity(intent);
        } else if (showGridText.get(i).equals(ApiConstants.ShowMoudleType.门店结算.name())) {
            Intent intent = new Intent(activity, SettlementListActivity.class);
            activity.startActivity(intent);
        } else if (showGridText.get(i).equals(ApiConstants.ShowMoudleType.我的工资.name())) {
            Intent intent = new Intent(activity, SalaryOfAllActivity.class);
            activity.startActivity(intent);
        } else if (showGridText.get(i).equals(ApiConstants.ShowMoudleType.结算记录.name())) {
            Intent intent = new Intent(activity, SettleRecordActivity.class);
            activity.startActivity(intent);
        } else if (showGridText.get(i).equals(ApiConstants.ShowMoudleType.库存管理.name())) {
            Intent intent = new Intent(activity, StoreStockManageActivity.class);
            activity.startActivity(intent);
        } else {
            startOpinionFeedback();
        }
    }

    @Override
    public void onClick(View view) {
        // The constructor registers only the user info area with this listener.
        if (view.getId() == R.id.user_info) {
            Intent intent = new Intent(activity, UserInfoActivity.class);

            activity.startActivityForResult(intent, REQUEST_CODE_LOGOUT);
        }
    }


    /**
     * Without stored login info it shows a toast and finishes the activity. A missing store record
     * leaves the creator name empty.
     */
    public void startOpinionFeedback() {
        UserLoginInfo info = SPStorage.getUserLoginInfo(activity);
        if (info == null) {
            ToastUtils.longToast(activity, "用户不存在");
            activity.finish();
            return;
        }

        UserInfoVO store = SPStorage.getUserInfo(activity);
        String name = "";
        if (store != null)
            name = store.trueName;
        String baseUrl = ApiUrls.getWebUrl(activity);

        // Each query value (the stored mobile number, the app_name string and the creator name) is
        // wrapped in literal double quote characters.
        String url = baseUrl + "complaint/2page?" + "phone=" + "\"" + info.mobile + "\"" + "&from=" + "\""
                + activity.getString(R.string.app_name) + "\"" + "&creator=" + "\"" + name + "\"";
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);

    }



    public void setStaticsInfo(StaticsInfo info) {
        // Counts are shown with the unit 单, and the amount, formatted by
        // StringUtil.getDoubleNumber, with 元; only the number part is enlarged.
        padding_delivery_count.setText(setTextSize(String.valueOf(info.pendingCount), "单"));
        delivery_count.setText(setTextSize(String.valueOf(info.deliveredCount), "单"));
        settled_amount.setText(setTextSize(StringUtil.getDoubleNumber(info.settleAmount), "元"));
    }

    /**
     * Enlarges the first msg.length() characters to 1.5 times normal size and leaves the unit as
     * it is; for "12" and "单", characters 0 and 1 are scaled and 单 is not.
     */
    public SpannableString setTextSize(String msg, String danwei) {
        SpannableString msp = new SpannableString(msg + danwei);
        msp.setSpan(new RelativeSizeSpan(1.5f), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return msp;
    }


    public void setStatusBarHeight(int statusBarHeight) {
        // The cast requires tv_title to sit in a LinearLayout. The top margin is replaced rather
        // than added to, so two calls with 24 leave a margin of 24.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        tv_title.setLayoutParams(layoutParams);
    }
}
