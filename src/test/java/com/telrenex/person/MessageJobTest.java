/*
 * Drives the message centre against the stub server. It logs in, goes from the profile to the
 * message list and checks its texts in order. It then opens each message's target screen and turns
 * off the voice switch in the settings screen. switchShown tells the switch's two states apart by
 * the image the switch shows.
 */
package com.telrenex.person;

import static com.telrenex.settlement.Screens.shown;
import static com.telrenex.store.StoreSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.order.activity.UserInfoActivity;
import com.telrenex.person.activity.MessageCenterActivity;
import com.telrenex.person.activity.MessageSettingActivity;
import com.telrenex.salary.activity.SalaryPayDetailActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The message centre from the profile, its order and salary messages, the voice setting.
 */
public class MessageJobTest extends AppTestCase {

    /**
     * Reads the resource id that the switch ImageView's drawable was created from. The open and
     * closed states are told apart only by this id.
     */
    private static int switchShown(MessageSettingActivity settings) {
        return shadowOf(((ImageView) settings.findViewById(R.id.iv_open_close)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void messagesOpenTheirOrderOrSalaryRecordAndTheVoiceChoiceIsKept() {
        login("13800000001", "123456").findViewById(R.id.user_info).performClick();
        follow(UserInfoActivity.class).findViewById(R.id.ll_message).performClick();
        final MessageCenterActivity centre = follow(MessageCenterActivity.class);
        // The list loads asynchronously, so the test waits until the older message's time is drawn
        // before it compares the whole screen.
        waitFor("the messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(centre).contains("2026-12-01 10:00:00");
            }
        });
        assertEquals(Arrays.asList("消息中心", "您有新的配送订单20261217000001，请今天上午送达红旗便利店", "2026-12-17 07:50:00",
                "您11月的工资已结算，请点击【结算】查看余额明细，若无异议可申请提现", "2026-12-01 10:00:00"), shown(centre));

        ListView messages = (ListView) centre.findViewById(R.id.message_list);
        // The first row is the order message, and clicking it should open that order's detail.
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        // The order's detail loads.
        shows(follow(OrderDetailActivity.class).getWindow().getDecorView(), "20261217000001");
        // The second row is the salary message, and it opens the settled pay record whose period
        // is awaited below.
        messages.performItemClick(messages.getChildAt(1), 1, 1);
        final SalaryPayDetailActivity record = follow(SalaryPayDetailActivity.class);
        waitFor("the salary record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(record).contains("结算期间：2026.11.01-2026.11.30");
            }
        });

        centre.findViewById(R.id.iv_top_change).performClick();
        MessageSettingActivity settings = follow(MessageSettingActivity.class);
        // The voice switch starts in the open state.
        assertEquals(R.mipmap.ic_kaiguananniu_kai, switchShown(settings));
        settings.findViewById(R.id.iv_open_close).performClick();
        assertEquals(R.mipmap.ic_kaiguananniu_guan, switchShown(settings));
        // The settings screen is closed and a fresh one is opened from the centre. This shows that
        // the closed state outlives the screen that changed it.
        settings.finish();
        centre.findViewById(R.id.iv_top_change).performClick();
        assertEquals(R.mipmap.ic_kaiguananniu_guan, switchShown(follow(MessageSettingActivity.class)));
    }
}
