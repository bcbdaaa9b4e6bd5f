package com.telrenex.order.widget;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.media.SoundPool;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币动画：手动读取 animation-list 的帧，逐帧设置到 ImageView 上播放，
 * 不用 AnimationDrawable，避免一次加载全部帧图片。
 */
public class MoneyAnimationDrawable {

    /**
     * 播放金币动画。开始时显示动画和金额，播放音效，金额从 0 增长到 money（"+x.xx"），然后执行 onStart；
     * 最后一帧显示完后执行 onComplete。
     *
     * @param animationListResId animation-list 资源，例如 R.drawable.golden_animation
     */
    public static void animateRawManuallyFromXML(Context context, SoundPool soundPool, int soundId, float money,
                                                 int animationListResId, ImageView iv_animation,
                                                 MoneyAddTextView tv_money_addself, Runnable onStart,
                                                 Runnable onComplete) {
        List<Frame> frames = readFrames(context, animationListResId);

        iv_animation.setVisibility(View.VISIBLE);
        tv_money_addself.setVisibility(View.VISIBLE);
        if (soundPool != null) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
        // 先设置格式，onComplete 里的 setNumber(0) 要用到
        tv_money_addself.showNumberWithAnimation(money, MoneyAddTextView.FLOATREGEX);
        if (onStart != null) {
            onStart.run();
        }

        if (frames.isEmpty()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        showFrame(iv_animation, frames, 0, onComplete);
    }

    /**
     * 显示第 index 帧，到时间后显示下一帧，最后一帧结束时执行 onComplete
     */
    private static void showFrame(final ImageView imageView, final List<Frame> frames, final int index,
                                  final Runnable onComplete) {
        Frame frame = frames.get(index);
        imageView.setImageResource(frame.drawableResId);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index + 1 < frames.size()) {
                    showFrame(imageView, frames, index + 1, onComplete);
                } else if (onComplete != null) {
                    onComplete.run();
                }
            }
        }, frame.duration);
    }

    /**
     * 读取 animation-list 中每个 item 的 drawable 和 duration
     */
    private static List<Frame> readFrames(Context context, int animationListResId) {
        List<Frame> frames = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(animationListResId);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    int drawableResId = 0;
                    int duration = 0;
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        if ("drawable".equals(name)) {
                            drawableResId = parser.getAttributeResourceValue(i, 0);
                        } else if ("duration".equals(name)) {
                            duration = parser.getAttributeIntValue(i, 0);
                        }
                    }
                    if (drawableResId != 0) {
                        frames.add(new Frame(drawableResId, duration));
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("MoneyAnimationDrawable", "读取动画帧失败", e);
        } finally {
            parser.close();
        }
        return frames;
    }

    private static class Frame {
        final int drawableResId;
        final int duration;

        Frame(int drawableResId, int duration) {
            this.drawableResId = drawableResId;
            this.duration = duration;
        }
    }
}
