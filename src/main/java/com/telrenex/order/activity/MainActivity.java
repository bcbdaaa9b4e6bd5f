/*
 * Lists delivery orders on two pages: pending at index 0 and delivered at index 1. Page changes go
 * through setTabSelected, called from onClick for the two header buttons. The inner adapter
 * creates each fragment the first time the pager asks for it and stores it in a field. Until then
 * that field is null, which is why setTabSelected, toOtherPage, sendSms and onActivityResult all
 * check it first. Other clicks open further screens through toOtherPage, and a touch outside a
 * focused EditText closes the soft keyboard.
 */
package com.telrenex.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.base.permissions.LocationPermissions;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.rsbean.UserMobileList;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.fragment.HasDeliveryOrderFragment;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;
import com.telrenex.order.viewmodel.MainActivityView;
import com.telrenex.person.activity.MessageCenterActivity;
import com.telrenex.person.activity.PasswordForgetAndChangeActivity;
import com.telrenex.person.activity.SendSmsActivity;
import com.alvovo.tools.controls.MyViewPager;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.datastatistic.YJPAgent;

public class MainActivity extends PermissionsBaseActivity{

	/**
	 * Created once and reused by every toOtherPage call, so extras put by an earlier call (taskId,
	 * message, passwordType) are still on it when a later call picks a different target.
	 */
	private Intent intent;
	public Context context;
	//滑动切换
	private MyViewPager viewpager;
	private MyAdapter mAdapter;
	private WaitDeliveryOrderFragment waitDeliveryOrderFragment;//待配送界面
	private HasDeliveryOrderFragment hasDeliveryOrderFragment;//已配送界面
	public MainActivityView view;
	/**
	 * Refreshed from SPStorage in each onResume and passed to the message center as its notice
	 * extra.
	 */
	private String message;
	
	/**
	 * The only request code that onActivityResult handles itself; results with any other code go
	 * to the superclass.
	 */
	private final int SCAN_REQUEST_CODE = 1;//处理返回结果的请求码
	
	/**
	 * Maps each target screen to the int code that toOtherPage compares against; a code matching
	 * none of 1 to 4 ends up at the login screen.
	 */
	public enum ToActivityType{
		发送短信(1),
		扫码页面(2),
		消息中心页面(3),
		修改密码页面(4),
		登录页面(5);
		public int type;
		ToActivityType(int type) {
			this.type = type;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public void reload() {
		
	}
	
	/**
	 * The activity registers itself as the view's click listener, so header and menu clicks reach
	 * onClick.
	 */
	private void initView() {
		context = this;
		view = new MainActivityView(this);
		view.setListener(this);
		viewpager = (MyViewPager) findViewById(R.id.viewpager);
		mAdapter = new MyAdapter(getSupportFragmentManager());

		// ViewPager raises a limit below 1 to 1, so with two pages both fragments stay attached
		// once created.
		viewpager.setOffscreenPageLimit(0);
		viewpager.setScrollAble(false);
		viewpager.setAdapter(mAdapter);
	}

	/**
	 * 搜索并合单：切换到待配送页签，并把参数写入当前Intent
	 * */
	private void searchMergeOrder(Intent intent){
		// Acts only when the flag is true and StringUtil.IsNull does not report the order number;
		// otherwise the new intent is ignored.
		boolean searchMergeOrder = intent.getBooleanExtra("searchMergeOrder", false);//搜索并合单
		String orderNo = intent.getStringExtra("orderNo");//合单的第一个订单号
		if(searchMergeOrder ){
			if(!StringUtil.IsNull(orderNo)){
				// Switches to the pending page and shows the SMS button only when another page is
				// current, so a search while already on page 0 keeps the current view.
				if(viewpager.getCurrentItem()!=0){
					view.rb_title_left.setChecked(true);
					viewpager.setCurrentItem(0,false);
					view.setSendSmsVisibility(true);
				}
				// onNewIntent does not replace getIntent(), so the values are copied onto the
				// activity's original intent, where later reads of getIntent() can see them.
				getIntent().putExtra("searchMergeOrder", searchMergeOrder);
				getIntent().putExtra("orderNo", orderNo);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//搜索并合单
		searchMergeOrder(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 申请定位权限
		requestLocationPermissions(null, LocationPermissions.LocationType.申请定位权限.type,null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		message = SPStorage.getNotificationMessage();
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		switch (viewid) {
			case R.id.layout_back:
				finish();
				break;
			case R.id.select_left:
				setTabSelected(0);
				break;
			case R.id.select_right:
				setTabSelected(1);
				break;
			case R.id.send_sms://发送短信
				toOtherPage(ToActivityType.发送短信.type);
				YJPAgent.onEvent(this,"首页_跳转工资页面",null);
				break;
			case R.id.guide_view://隐藏引导页
				SPStorage.setGuideViewVis(this,false);
				view.setGuideViewVisibility(false);
				break;
			case R.id.ll_change_password://修改密码
				toOtherPage(ToActivityType.修改密码页面.type);
				YJPAgent.onEvent(this,"首页_跳转修改密码",null);
				break;
			case R.id.ll_message://消息中心
				toOtherPage(ToActivityType.消息中心页面.type);
				YJPAgent.onEvent(this,"首页_跳转消息中心",null);
				break;
			case R.id.ll_helper://帮助中心
				// The help entry only writes a log line and opens no screen.
				Log.d("ModelCall", "点击帮助中心");
				break;
			case R.id.tv_exit://退出登陆
				toOtherPage(ToActivityType.登录页面.type);
				YJPAgent.onEvent(this,"首页_退出登录",null);
				break;
			case R.id.to_zbar_scan://扫描二维码，跳转扫码页面
				toOtherPage(ToActivityType.扫码页面.type);
				YJPAgent.onEvent(this,"首页_跳转扫码",null);
				break;
		}
	}
	
	
	/**
	 * 切换页签
	 * @param index
	 * 0 待配送  1 已配送
	 */
	private void setTabSelected(int index) {
		// Any index other than 0 or 1 does nothing. For the chosen page, the fragment's cancel
		// routine runs when its batch-select bar is GONE; then auto load-more is turned off and
		// the list reloads.
		switch (index) {
		case 0:
			viewpager.setCurrentItem(0,false);
			view.setSendSmsVisibility(true);
			if(waitDeliveryOrderFragment != null){
				if(waitDeliveryOrderFragment.layout.ll_batch_select.getVisibility() == View.GONE){
					waitDeliveryOrderFragment.cancleButton();
				}
				waitDeliveryOrderFragment.setAutoLoadMore(false);
				waitDeliveryOrderFragment.reload();
			}
			YJPAgent.onEvent(this,"首页_待配送列表",null);
			break;
		case 1:
			viewpager.setCurrentItem(1,false);
			view.setSendSmsVisibility(false);
			if(hasDeliveryOrderFragment != null){
				if(hasDeliveryOrderFragment.layout.ll_batch_select.getVisibility() == View.GONE){
					hasDeliveryOrderFragment.cancleButtonToDo();
				}
				hasDeliveryOrderFragment.setAutoLoadMore(false);
				hasDeliveryOrderFragment.reload();
			}
			YJPAgent.onEvent(this,"首页_已配送列表",null);
			break;
		}
	}
	
	
	/**
	 * 跳转到其他页面
	 * @param type 跳转类型，见ToActivityType
	 */
	public void toOtherPage(int type){
		// Every branch calls setClass, so the target class is replaced each time while earlier
		// extras stay on the intent.
		if(intent == null){
			intent = new Intent();
		}
		if(type == ToActivityType.发送短信.type){
			intent.setClass(this,SendSmsActivity.class);
			// taskId is sent only once the pending fragment exists, that is, once the pager has
			// created page 0.
			if(waitDeliveryOrderFragment != null){
				intent.putExtra("taskId", waitDeliveryOrderFragment.getTaskId());
			}
		}else if(type == ToActivityType.扫码页面.type){
			//跳转到扫码页面
			intent.setClass(this,EJPZbarScanActivity.class);
		}else if(type == ToActivityType.消息中心页面.type){
			intent.setClass(this,MessageCenterActivity.class);
			intent.putExtra(MessageCenterActivity.RECEIVENOTICE, message);
		}else if(type == ToActivityType.修改密码页面.type){
			intent.setClass(this,PasswordForgetAndChangeActivity.class);
			intent.putExtra("passwordType", ApiConstants.PasswordPageType.修改密码.type);
		}else{
			intent.setClass(this,LoginActivity.class);
		}
		
		// For the login target, the login screen is started before the login flag is cleared and
		// this activity finishes.
		startActivity(intent);
		if(type == ToActivityType.登录页面.type){
			SPStorage.setLogin(context, false);
			finish();
		}
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//触摸屏幕 隐藏键盘
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its bounds
	 * in window coordinates. For example, a field at (100,200) that is 300 by 80 covers x between
	 * 100 and 400 and y between 200 and 280, so a touch at (50,250) returns true. The comparisons
	 * are strict, so a touch exactly on an edge counts as outside.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			//点击的是输入框区域，保留点击EditText的事件
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom){
				return false;
			}else 
				return true;
		}
		return false;
	}
	
	/**
	 * Hands out the two cached fragments. getItem returns null for any position other than 0 or 1.
	 */
	private class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment mFragment = null;
			switch (position) {
			case 0:
				if (waitDeliveryOrderFragment == null) {
					waitDeliveryOrderFragment = new WaitDeliveryOrderFragment();
				}
				mFragment = waitDeliveryOrderFragment;
				break;
			case 1:
				if (hasDeliveryOrderFragment == null) {
					hasDeliveryOrderFragment = new HasDeliveryOrderFragment();
				}
				mFragment = hasDeliveryOrderFragment;
				break;
			}
			return mFragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		/**
		 * Leaving this empty means the adapter never removes a page, so the fragments and their
		 * list state survive page switches.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 不销毁页面
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Commits a show for the fragment with commitAllowingStateLoss, so the transaction
			// does not throw if the activity state has already been saved.
			getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
			return fragment;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful scan result reloads the pending list only while page 0 is current; on page
		// 1 the result is dropped and the superclass is not called.
		if(resultCode == Activity.RESULT_OK && requestCode == SCAN_REQUEST_CODE){
			if(viewpager.getCurrentItem() == 0){//待配送界面
				if(waitDeliveryOrderFragment != null){
					waitDeliveryOrderFragment.dissMissAllDialog();
					waitDeliveryOrderFragment.reload();
				}
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 跳转发送短信页面
	 * */
	public void sendSms(UserMobileList userMobileList){
		// Uses a new Intent rather than the shared field, so no extras left over from toOtherPage
		// are sent along.
		Intent intent = new Intent(this,SendSmsActivity.class);
		if(waitDeliveryOrderFragment != null){
			intent.putExtra("taskId", waitDeliveryOrderFragment.getTaskId());
		}
		intent.putExtra("UserMobileList", userMobileList);
		startActivity(intent);
	}
}
