/*
 * Shows the detail of one settlement record that the launching Intent carries under the
 * SettleIntentData key. onCreate sets the layout and title, then initView reads the record, builds
 * the view helper and presenter, and requests the settlement info by the record's
 * transferSettleTaskId. showBottomView hands a StoreSettleDetailVO to the view helper for display.
 */
package com.telrenex.storesettleandstock.activity;

import android.content.Context;
import android.os.Bundle;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.StoreSettleDetailVO;
import com.telrenex.common.rsbean.StoreSettleRecord;
import com.telrenex.storesettleandstock.presenter.StoreSettleDetailPresenter;
import com.telrenex.storesettleandstock.viewmodel.SettleDetailView;

/**
 * 结算详情界面
 */
public class SettleDetailActivity extends BaseActivity {
    /**
     * Launchers must put a serializable StoreSettleRecord under this key.
     */
    public static String SettleIntentData = "settleIntentData";

    private SettleDetailView layout;

    private Context context;
    private StoreSettleDetailPresenter presenter;
    private StoreSettleRecord intentData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_detail);
        init("结算详情");
        initView();
    }

    private void initView(){
        context = this;
        // The Intent must carry the record, because reload reads its transferSettleTaskId.
        intentData = (StoreSettleRecord)getIntent().getSerializableExtra(SettleIntentData);
        layout = new SettleDetailView(this);
        presenter = new StoreSettleDetailPresenter(this);
        reload();
    }

    @Override
    public void reload() {
        presenter.getSettleInfo(this, intentData.transferSettleTaskId);
    }

    public void showBottomView(StoreSettleDetailVO getData) {
        layout.setShow(getData);
    }
}
