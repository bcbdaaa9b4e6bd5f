/*
 * Toggles the voice-notification preference kept in SPStorage and shows a switch icon that matches
 * it.
 */
package com.telrenex.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.tools.SPStorage;

public class MessageSettingActivity extends BaseActivity{

    private ImageView iv_open_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        init("设置");
        initView();
    }

    private void initView(){
        iv_open_close = (ImageView) findViewById(R.id.iv_open_close);
        iv_open_close.setOnClickListener(this);
        setImageShow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_open_close){
            // Flips the stored flag, e.g. true becomes false, then redraws the icon.
            if (SPStorage.getIsOpenVoice(this)){
                SPStorage.setIsOpenVoice(this, false);
            } else {
                SPStorage.setIsOpenVoice(this, true);
            }
            setImageShow();
        }
    }

    /**
     * Reads the flag from storage on every call rather than caching it, so the icon reflects the
     * persisted value both on first display and after each toggle.
     */
    private void setImageShow(){
        if (SPStorage.getIsOpenVoice(this)){
            iv_open_close.setImageResource(R.mipmap.ic_kaiguananniu_kai);
        } else {
            iv_open_close.setImageResource(R.mipmap.ic_kaiguananniu_guan);
        }
    }

    @Override
    public void reload() {

    }
}
