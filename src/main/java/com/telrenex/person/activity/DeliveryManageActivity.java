/*
 * Lists a store's delivery drivers and lets the user edit one or change its state through a
 * dialog. DeliveryManagePresenter fetches the list and setShow passes it to DeliveryManageView;
 * the edit action opens StoreDriverInfoActivity with the chosen driver.
 */
package com.telrenex.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.StoreDriverInfo;
import com.telrenex.person.dialog.ChangeStoreDriverDialog;
import com.telrenex.person.presenter.DeliveryManagePresenter;
import com.telrenex.person.viewmodel.DeliveryManageView;

import java.util.ArrayList;
import java.util.List;

public class DeliveryManageActivity extends BaseActivity {

    private DeliveryManageView view;
    private Context context;
    private DeliveryManagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_manage);
        init("配送员管理");
        context = this;
        view = new DeliveryManageView(this);
        presenter = new DeliveryManagePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, such as after editing a driver; onResume also runs right after onCreate,
        // so the first load happens here too.
        reload();
    }

    //测试数据
    private void testData(){
        List<StoreDriverInfo> storeDriver = new ArrayList<>();
        storeDriver.add(new StoreDriverInfo(0,"13000000001","小明",this));
        storeDriver.add(new StoreDriverInfo(1,"13000000002","小红",this));
        storeDriver.add(new StoreDriverInfo(1,"13000000003","小东",this));
        storeDriver.add(new StoreDriverInfo(0,"13000000004","小玉",this));
        setShow(storeDriver);
    }

    @Override
    public void reload() {
        presenter.getDeliveryData(this);
    }

    public void setShow(List<StoreDriverInfo> storeDriver){
        view.setData(storeDriver);
    }

    public void showDriverDialog(StoreDriverInfo finalDriverInfo){
        final ChangeStoreDriverDialog dialog = new ChangeStoreDriverDialog(this);
        dialog.setDialogText(finalDriverInfo)
               .setOnDialogClickLisenter(new ChangeStoreDriverDialog.OnDialogButtonClick() {
                    @Override
                    public void onDialogBtnClick(View v, StoreDriverInfo storeDriverInfo) {
                        final int viewid = v.getId();
                        // The dialog is closed before acting on the clicked button; a click on any
                        // view other than tv_edit or tv_delete only closes it.
                        dialog.dissMiss();
                        if(viewid == R.id.tv_edit){
                            toDriverInfo(storeDriverInfo);
                        }else if(viewid == R.id.tv_delete){
                            presenter.changeDriverState(context,storeDriverInfo);
                        }
                    }
                }).show();
    }

    public void toDriverInfo(StoreDriverInfo storeDriverInfo){
        final Intent intent = new Intent(context, StoreDriverInfoActivity.class);
        // The driver travels as a Serializable extra under StoreDriverInfoActivity.IntentData, the
        // key that screen reads in its initView.
        intent.putExtra(StoreDriverInfoActivity.IntentData,storeDriverInfo);
        startActivity(intent);
    }
}
