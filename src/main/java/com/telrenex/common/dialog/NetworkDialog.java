/*
 * An AlertDialog telling the user there is no network. The positive button opens Wi-Fi settings,
 * while the negative button or any key press finishes the host activity. The context must be an
 * Activity, because those paths cast it.
 */
package com.telrenex.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 网络控制台
 * @类描述	用于系统原生网络控制台提示
 *
 */
public class NetworkDialog extends AlertDialog implements DialogInterface.OnClickListener{

	public NetworkDialog(Context context) {
		super(context);
		this.context=context;
		init();
	}
	private Context context;
	public void init(){
		setTitle("提示");
		setMessage("没有网络,请设置您的网络!");
		setButton("设置", this);
		setButton2("取消", this);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
				// The positive button dismisses after launching settings, leaving the activity
				// running.
				if(which==DialogInterface.BUTTON_POSITIVE){
					context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
					this.dismiss();
				}else if(which==DialogInterface.BUTTON_NEGATIVE){
					((Activity)context).finish();
					this.dismiss();
				}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		((Activity)context).finish();
		this.dismiss();
		return super.onKeyDown(keyCode, event);
	} 


}
