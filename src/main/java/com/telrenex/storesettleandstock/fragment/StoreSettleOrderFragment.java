/*
 * Lists the settlement orders of one settle batch in a vertical RecyclerView. On view creation it
 * takes a StoreSettleRecord from the host activity's intent, wraps settleDetailOrderVOs in an
 * adapter, and sends a GET built from the record's task id. The callback shows the progress dialog
 * for the duration of the request, copies data.taskDetailList into settleDetailOrderVOs when the
 * response succeeds with rows, and otherwise shows the no-data view. reload sends the same request
 * again.
 */
package com.telrenex.storesettleandstock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSStoreSettleDetail;
import com.telrenex.common.rsbean.SettleDetailOrderVO;
import com.telrenex.common.rsbean.StoreSettleRecord;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.storesettleandstock.activity.SettleDetailActivity;
import com.telrenex.storesettleandstock.adapter.StoreSettleOrderRecyclerAdapter;
import com.alvovo.tools.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class StoreSettleOrderFragment extends BaseFragment {
    private StoreSettleRecord intentData;
    private RecyclerView store_order;
    private List<SettleDetailOrderVO> settleDetailOrderVOs;
    private StoreSettleOrderRecyclerAdapter orderRecyclerAdapter;


    public void getIntentData(){
        intentData = (StoreSettleRecord) getActivity().getIntent().getSerializableExtra(SettleDetailActivity.SettleIntentData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_store_order_view, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        super.init(view, "");
        store_order = (RecyclerView) view.findViewById(R.id.store_order);
        // intentData has to be set here before reload, since getReturnOrder reads its
        // transferSettleTaskId.
        getIntentData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        store_order.setLayoutManager(linearLayoutManager);
        // The adapter keeps this list reference; setShow fills it rather than replacing it.
        settleDetailOrderVOs = new ArrayList<>();
        // Passes false, where the return order fragment passes true.
        orderRecyclerAdapter = new StoreSettleOrderRecyclerAdapter(getActivity(),settleDetailOrderVOs,false);
        store_order.setAdapter(orderRecyclerAdapter);
        reload();
    }

    @Override
    public void reload() {
        getReturnOrder(getActivity());
    }

    public void getReturnOrder(Context context){
        // With a task id of 7 the URL is the base URL plus "/7", since File.separator is "/" on
        // Android.
        ApiUtils.get(context,
                ApiUrls.结算批次结算详情订单详情.getUrl(context)+ File.separator+intentData.transferSettleTaskId,
                null,
                settleDetailCallback);
    }

    /**
     * Field initializer, so the callback exists before initView triggers the first request.
     */
    ModelCallback settleDetailCallback = new ModelCallback() {

        @Override
        protected Class<?> getModleClass() {
            return RSStoreSettleDetail.class;
        }

        @Override
        public void before(Request request) {
            setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            setProgersssDialogVisible(false);
        }

        @Override
        public void onNetworknotvalide() {
            // No connection only raises a toast and leaves the list and empty view as they were.
            ToastUtils.longToast(getActivity(), "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            RSStoreSettleDetail settleDetail = (RSStoreSettleDetail) t;

            // Rows are shown only when result is "success" and taskDetailList is non-null and
            // non-empty; every other success response falls to the no-data message.
            if(settleDetail.result.equals("success") && settleDetail.data != null&& settleDetail.data.taskDetailList!= null&&settleDetail.data.taskDetailList.size()>0) {
                setNoDataViewVisible(false);
                setShow(settleDetail.data.taskDetailList);
            }else {
                setNoDataViewShow(2, "还没有结算单", R.mipmap.gongzi_empty_icon, null, null, null);
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(getActivity(), t.desc);
            setNoDataViewShow(2, t.desc, R.mipmap.gongzi_empty_icon, null, null, null);

        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(getActivity(), "网络异常");
            // An exception shows resource strings in the empty view rather than the exception's
            // own text.
            setNoDataViewShow(2, getString(R.string.salary_settle_reason_exp), R.mipmap.gongzi_empty_icon, null, getString(R.string.salary_settle_reason_web), null);
        }
    };

    /**
     * Copies the received rows into settleDetailOrderVOs in place, so the adapter's reference
     * stays valid after notifyDataSetChanged.
     */
    private void setShow(List<SettleDetailOrderVO> taskDetailList) {
        if(this.settleDetailOrderVOs != null){
            this.settleDetailOrderVOs.clear();

        }
        settleDetailOrderVOs.addAll(taskDetailList);
        orderRecyclerAdapter.notifyDataSetChanged();
    }
}
