package com.telrenex.settlement;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.rsbean.Location;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.activity.MainInfoActivity;
import com.telrenex.settlement.activity.SettlementListActivity;
import com.telrenex.settlement.activity.WaitSettlementOrderListActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Test helpers for the settlement, salary and person screens: the home grid, the pages of a pager,
 * rows found by their text.
 */
public final class Screens {

    /**
     * Logs the driver in and comes back from the order delivery screen that login opens on top to
     * the home grid.
     */
    public static MainInfoActivity home() {
        MainInfoActivity home = AppTestCase.login("13800000001", "123456");
        while (Shadows.shadowOf(home.getApplication()).getNextStartedActivity() != null) {
            // the order delivery screen is left
        }
        return home;
    }

    /**
     * Idles the app until none of its requests is on the way (an answer may ask for more, as the
     * batch lists do for 全部批次).
     */
    public static void quiet() {
        final Dispatcher dispatcher;
        try {
            Field client = ApiUtils.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (int quietChecks = 0; quietChecks < 2; quietChecks = dispatcher.runningCallsCount() == 0 ? quietChecks + 1 : 0) {
            AppTestCase.waitFor("the app's requests", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return dispatcher.runningCallsCount() == 0;
                }
            });
        }
    }

    /**
     * Taps an item of the home grid, as the user would, and returns the screen it opens.
     */
    public static <T extends Activity> T open(MainInfoActivity home, String item, Class<T> screen) {
        GridView grid = (GridView) home.findViewById(R.id.business_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View view = grid.getAdapter().getView(i, null, grid);
            if (AppTestCase.texts(view).contains(item)) {
                grid.performItemClick(view, i, i);
                return AppTestCase.follow(screen);
            }
        }
        throw new AssertionError("no grid item " + item);
    }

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
     * Taps the view with the id in the row (or header) that shows the text, or with View.NO_ID what
     * takes taps there (the text or its row).
     */
    public static void tap(View root, String text, int id) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in " + AppTestCase.texts(root));
        }
        while (id == View.NO_ID ? !view.hasOnClickListeners() : view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        (id == View.NO_ID ? view : view.findViewById(id)).performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The settlement list (门店结算) of the driver, whose last fix is at 红旗便利店.
     */
    public static SettlementListActivity settlementList() {
        SPStorage.setUserLocation(RuntimeEnvironment.getApplication(), new Location(30.58, 114.29));
        final SettlementListActivity list = open(Screens.home(), "门店结算", SettlementListActivity.class);
        AppTestCase.waitFor("the shops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(list, 0).contains("未结单数：4单") && page(list, 1).contains("结算批数：2个");
            }
        });
        return list;
    }

    /**
     * Opens a shop of the list's page to settle and waits for a text of its orders.
     */
    public static WaitSettlementOrderListActivity settleShop(Activity list, String shop, final String loaded) {
        tap(list.getWindow().getDecorView(), shop, R.id.main_view);
        final WaitSettlementOrderListActivity settle = AppTestCase.follow(WaitSettlementOrderListActivity.class);
        AppTestCase.waitFor("the shop's orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(settle).contains(loaded);
            }
        });
        quiet();
        return settle;
    }
}
