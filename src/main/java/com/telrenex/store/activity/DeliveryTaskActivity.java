/*
 * Shows one delivery task for a shop as two fixed pages, orders and products, and handles the
 * arrive-at-shop submit. The task data comes from the launching Intent: title, shopId, taskId,
 * uncollected amount, deposit limit and order flag. The child fragments read taskId and shopId
 * from that same Intent and push their counts back into the header. Submitting either warns that
 * unpaid money has reached the limit or asks the presenter to record arrival. setResultOk then
 * prompts settlement or returns isWaitDeliveryTab false to the list, while a completed request
 * 2001 returns true.
 */
package com.telrenex.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.dialog.DefaultNoticeDialog;
import com.telrenex.store.adapter.AdapterOnClickListener;
import com.telrenex.store.presenter.ArriveShopPresenter;
import com.telrenex.store.viewmodel.DeliveryView;
import com.alvovo.tools.controls.MyViewPager;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.datastatistic.YJPAgent;

/**
 * 门店配送-配送任务列表
 */

public class DeliveryTaskActivity extends PermissionsBaseActivity {

    /**
     * Header view model; OrderFragment and ProductFragment cast their host to this class and write
     * their counts through this field, so it must be public and already set when their data
     * arrives.
     */
    public DeliveryView layout;
    /**
     * Opens the settlement screen for shopId from both dialogs.
     */
    private AdapterOnClickListener listener;
    private ArriveShopPresenter presenter;
    private MyAdapter mAdapter;
    private MyViewPager viewpager;
    private OrderFragment orderFragment;
    private ProductFragment productFragment;
    private Context context;
    /**
     * 未收货款
     */
    private double uncollectedAmount;
    private String shopId, taskId;
    /**
     * Threshold for uncollectedAmount; 0, the Intent default, turns the limit check off.
     */
    private double earnestMoney;
    /**
     * Holds whichever of the two dialogs was shown last; each show call replaces it.
     */
    private DefaultNoticeDialog amountTipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_delivery_task);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initView() {
        init("");
        this.context = this;
        presenter = new ArriveShopPresenter(this);
        listener = new AdapterOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        shopId = getIntent().getStringExtra("shopId");
        taskId = getIntent().getStringExtra("taskId");
        // Both amounts default to 0 when the extra is missing, meaning no debt and no limit.
        uncollectedAmount = getIntent().getDoubleExtra("uncollectedAmount", 0);
        earnestMoney = getIntent().getDoubleExtra("earnestMoney", 0);
        boolean isHasOrder = getIntent().getBooleanExtra("isHasOrder", false);
        layout = new DeliveryView(this, title, isHasOrder);
        layout.setListener(this);
        viewpager = (MyViewPager) findViewById(R.id.viewpager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setOffscreenPageLimit(0);
        viewpager.setScrollAble(false);
        viewpager.setAdapter(mAdapter);
    }

    @Override
    public void reload() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int idd = v.getId();
        switch (idd) {
            case R.id.select_left: // 左边
                // Header state is set together with the pager so the selected tab matches the
                // visible page.
                layout.setSelected(this, true);
                viewpager.setCurrentItem(0, false);
                YJPAgent.onEvent(this, "门店配送_" + "待配送", null);
                break;
            case R.id.select_right: // 右边
                layout.setSelected(this, false);
                viewpager.setCurrentItem(1, false);
                YJPAgent.onEvent(this, "门店配送_" + "已配送", null);
                break;
            // With earnestMoney 500 and uncollectedAmount 600, the dialog blocks submission, and
            // an equal 500 blocks it too. With 450, or with earnestMoney 0, the request goes ahead
            // as long as both ids are present.
            case R.id.submit_btn:
                //校验未日结的额度
                if (earnestMoney > 0 && uncollectedAmount >= earnestMoney) {
                    //需要去结算
                    showMaxAmountDialog(uncollectedAmount);
                } else {
                    // Both ids are checked before the presenter call; if either is missing, a
                    // toast is shown instead.
                    if (StringUtil.IsNull(shopId) || StringUtil.IsNull(taskId)) {
                        ToastUtils.shortToast(this, "发货批次不存在");
                    } else {
                        presenter.handSubmitArriveShop(shopId, taskId);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 结算提示
     */
    private void showMaxAmountDialog(double amount) {
        // The amount is formatted with StringUtil.getDoubleNumber into the message. Only the
        // cancel-side button gets a handler here: it opens settlement for this shop and leaves
        // this screen open.
        amountTipDialog = new DefaultNoticeDialog(this);
        amountTipDialog.setTitle("温馨提示");
        amountTipDialog.setContent("该店历次未收达" + StringUtil.getDoubleNumber(amount) + "元，配送有风险。是否先去结算？");
        amountTipDialog.confirmBtnText("取消送达");
        amountTipDialog.ConfirmBtnTextColor(R.color.black);
        amountTipDialog.setContentTextSize(16);
        amountTipDialog.setCancelClick("先去结算", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.startWaitSettlementActivity(shopId);

            }
        });
        amountTipDialog.show();
    }

    /**
     * 结算提示
     */
    private void showAmountDialog() {
        // Shown when debt exists at arrival. The confirm button is hidden, so the one button opens
        // settlement for shopId and then finishes this screen without setting a result.
        amountTipDialog = new DefaultNoticeDialog(this);
        amountTipDialog.setTitle("温馨提示");
        amountTipDialog.setContent("商品已成功送达！该门店存在历次未收订单，是否前往结算？");
        amountTipDialog.hideConfirmBtn();
        amountTipDialog.setContentTextSize(16);
        amountTipDialog.setCancelClick("去结算", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.startWaitSettlementActivity(shopId);
                finish();
            }
        });
        amountTipDialog.show();
    }

    /**
     * Completes a successful arrival. Any positive uncollectedAmount, such as 0.01, shows the
     * settlement prompt instead. Otherwise it shows a toast, returns RESULT_OK with
     * isWaitDeliveryTab false so the list selects and reloads its delivered tab, and finishes.
     */
    public void setResultOk() {
        //存在未收货款时提示结算
        if (uncollectedAmount > 0.0) {
            showAmountDialog();
        } else {
            ToastUtils.longToast(this, "成功送达");
            Intent intent = new Intent();
            intent.putExtra("isWaitDeliveryTab", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //当任务完成刷新页面
        if (resultCode == RESULT_OK && requestCode == 2001) {
            // Returns true so the list switches to and reloads its pending tab.
            Intent intent = new Intent();
            intent.putExtra("isWaitDeliveryTab", true);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same adapter pattern as the delivery list: position 0 is orders and 1 is products, each
     * created once and cached in the activity fields.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;

        }

        /**
         * Left empty so both page fragments stay alive while off screen.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (orderFragment == null) {
                        orderFragment = new OrderFragment();
                    }
                    fragment = orderFragment;
                    break;
                case 1:
                    if (productFragment == null) {
                        productFragment = new ProductFragment();
                    }
                    fragment = productFragment;
                    break;
            }
            return fragment;
        }
    }
}
