/*
 * An overlay that plays a coin animation with a sound and a counting amount, then resets itself
 * and tells a listener. The constructor that takes attributes inflates the layout and sets where
 * the amount text starts. Attaching to a window builds a SoundPool and loads the sound; detaching
 * releases it. doMoneyAnimation hands the pool, the sound id, the amount and both views to
 * MoneyAnimationDrawable, along with two runnables. The second runnable resets the views and calls
 * the finish listener.
 */
package com.telrenex.order.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrenex.R;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.activity.PartReturnSuccessActivity;

public class MoneyAnimationLayout extends RelativeLayout {
    private MoneyAnimationFinish listener;
    private Context context;
    private ImageView iv_animation;
    private MoneyAddTextView tv_money_addself;
    private SoundPool soundPool;
    private int sound;

    public MoneyAnimationLayout(Context context) {
        super(context);
    }

    public MoneyAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_money_animation, this, true);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // The cast requires the view to be created with an Activity context, because it needs the
        // window manager to read the screen height.
        Activity activity = (Activity) context;
        iv_animation = (ImageView) findViewById(R.id.iv_animation);
        tv_money_addself = (MoneyAddTextView) findViewById(R.id.tv_money_addself);

        WindowManager wm = activity.getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_money_addself.getLayoutParams();//字篮的起始位置
        // On a screen 1920 pixels high, the text starts 940 pixels down. On the two detail screens
        // checked next it starts 1017 pixels down (53%).
        int marginTop = height * 49 / 100;
        if (context instanceof OrderDetailActivity || context instanceof PartReturnSuccessActivity) {
            marginTop = height * 53 / 100;
        }
        lp.setMargins(0, marginTop, 0, 0);
        tv_money_addself.setLayoutParams(lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // context is set only by the constructor that takes attributes, so a view built with the
        // one-argument constructor never makes a pool.
        if (soundPool == null && context != null) {
            // One stream at a time. The sound loads once while attached and every animation
            // reuses it; detaching releases it.
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            // load returns the id used to play the sound, which is kept in sound for each
            // animation to use.
            sound = soundPool.load(context, R.raw.music, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The reference is cleared so that attaching again builds a fresh pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * soundPool is null whenever the view is not attached, and that null is what gets passed on
     * then.
     */
    public void doMoneyAnimation(float money) {
        MoneyAnimationDrawable.animateRawManuallyFromXML(context, soundPool, sound, money, R.drawable.golden_animation, iv_animation,
                tv_money_addself, new Runnable() {
                    @Override
                    public void run() {

                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Hides the animation, puts back its first frame, and hides and zeroes the
                        // amount text, so the next run starts from a clean state.
                        iv_animation.setVisibility(View.GONE);//隐藏动画
                        iv_animation.setImageResource(R.drawable.golden_1);//动画归位
                        if (tv_money_addself.getVisibility() == View.VISIBLE) {
                            tv_money_addself.setVisibility(View.GONE);
                            tv_money_addself.setNumber(0);
                        }
                        onMoneyAnimationFinish();
                    }
                });

    }

    private void onMoneyAnimationFinish() {
        if (listener != null) {
            listener.onMoneyAnimationFinish();
        }
    }

    public void setOnMoneyAnimationFinish(MoneyAnimationFinish listener) {
        this.listener = listener;
    }

    public interface MoneyAnimationFinish {
        void onMoneyAnimationFinish();
    }
}
