/*
 * Shows one delivery driver's details for editing and submits the change on confirm. The driver
 * arrives as a Serializable extra under IntentData, the key DeliveryManageActivity.toDriverInfo
 * writes.
 */
package com.telrenex.person.activity;

import android.os.Bundle;
import android.view.View;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.StoreDriverInfo;
import com.telrenex.person.presenter.StoreDriverPresenter;
import com.telrenex.person.viewmodel.StoreDriverInfoView;

public class StoreDriverInfoActivity extends BaseActivity {

    public static String IntentData = "intentData";
    private StoreDriverInfoView view;
    private StoreDriverPresenter presenter;
    private StoreDriverInfo data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_driver_info);
        init("配送员信息");
        initView();
    }

    private void initView(){
        data = (StoreDriverInfo) getIntent().getSerializableExtra(IntentData);
        view = new StoreDriverInfoView(this,data);
        presenter = new StoreDriverPresenter(this);
        view.setShow(data);
    }


    @Override
    public void reload() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.tv_confirm){
            // The same driver object read in initView and the presenter are handed to the view,
            // which handles the submission.
            view.confirmChange(data,presenter);
        }
    }
}
