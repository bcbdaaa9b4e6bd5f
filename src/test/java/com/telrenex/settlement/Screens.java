package com.telrenex.settlement;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.rsbean.Location;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.settlement.activity.SettlementListActivity;
import com.telrenex.settlement.activity.WaitSettlementOrderListActivity;
import com.telrenex.store.StoreSteps;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Test helpers for the settlement, salary and person screens: the pages of a pager, the texts of a
 * screen, the store settlement list and a store to settle.
 */
public final class Screens {

    /**
     * The texts of a pager's page (the fragments in the order the pager made them).
     */
    public static List<String> page(FragmentActivity activity, int index) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return AppTestCase.texts(pageView(activity, index));
    }

    /**
     * The texts of the screen, once the app has drawn what it was doing.
     */
    public static List<String> shown(Activity activity) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return AppTestCase.texts(activity.getWindow().getDecorView());
    }

    public static View pageView(FragmentActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * The driver's store settlement list (门店结算), from the home grid, his last fix near 江汉路店.
     */
    public static SettlementListActivity settlementList() {
        SPStorage.setUserLocation(RuntimeEnvironment.getApplication(), new Location(30.58, 114.29));
        final SettlementListActivity list = StoreSteps.openGrid(AppTestCase.login("13800000001", "123456"), "门店结算",
                SettlementListActivity.class);
        AppTestCase.waitFor("the stores", () -> page(list, 0).contains("汉口站店-李娟") && page(list, 1).contains("汉口站店-李娟"));
        return list;
    }

    /**
     * Opens a store of the list's page to settle and waits for a text of its orders.
     */
    public static WaitSettlementOrderListActivity settleShop(Activity list, String shop, final String loaded) {
        StoreSteps.tap(list.getWindow().getDecorView(), shop, R.id.main_view);
        final WaitSettlementOrderListActivity settle = AppTestCase.follow(WaitSettlementOrderListActivity.class);
        AppTestCase.waitFor("the store's orders", () -> shown(settle).contains(loaded));
        return settle;
    }
}
