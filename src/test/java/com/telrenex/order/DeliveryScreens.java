package com.telrenex.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.adapter.WaitDeliveryOrderRecyclerAdapter.ListShowType;
import com.telrenex.order.fragment.HasDeliveryOrderFragment;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;
import com.telrenex.order.viewmodel.ItemSearchView;
import com.telrenex.store.StoreSteps;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;
import stubserver.Model;

/**
 * Helpers of the delivery list tests: the delivery screen's two tabs, their rows, the search bar,
 * and delivered orders added to the backend's model.
 */
final class DeliveryScreens {
    private DeliveryScreens() {
    }

    /**
     * The pending list of the delivery screen, once it shows orders.
     */
    static WaitDeliveryOrderFragment pendingList(String mobile) {
        final WaitDeliveryOrderFragment list = page(OrderFlows.delivery(mobile).get(), WaitDeliveryOrderFragment.class);
        AppTestCase.waitFor("pending orders", () -> !list.pendingDeliveryOrders.isEmpty());
        return list;
    }

    /**
     * Taps a view of a customer's row of the given kind in the pending list.
     */
    static void tap(WaitDeliveryOrderFragment list, String customer, ListShowType kind, int nth, int viewId) {
        row(list.layout.recyclerview_main, position(list.pendingDeliveryOrders, customer, kind, nth)).findViewById(viewId).performClick();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /**
     * The dialog last shown and still showing that holds the view (progress dialogs come and go).
     */
    static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The delivered tab, on the batch that the picker shows with this text (the earliest batch is
     * the one it opens on).
     */
    static HasDeliveryOrderFragment delivered(MainActivity main, String batch) {
        main.findViewById(R.id.select_right).performClick();
        HasDeliveryOrderFragment done = page(main, HasDeliveryOrderFragment.class);
        AppTestCase.settle();
        done.layout.ll_batch_select.performClick();
        StoreSteps.pickBatch(batch);
        return done;
    }

    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Waits for something that the app does after a delay (a spinner stopped, an animation played),
     * letting the main looper's clock run on.
     */
    static void waitAsTimePasses(String what, final Callable<Boolean> condition) {
        AppTestCase.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /**
     * Waits until the rows hold the expected customers, in this order (names as the rows show them).
     */
    static void waitForCustomers(final List<PendingDeliveryOrder> rows, final String... names) {
        final List<String> expected = Arrays.asList(names);
        AppTestCase.waitFor("customers " + expected, () -> customers(rows).equals(expected));
    }

    static List<String> customers(List<PendingDeliveryOrder> rows) {
        List<String> names = new ArrayList<>();
        for (PendingDeliveryOrder row : rows) {
            if (row.viewType == ListShowType.店主.type) {
                names.add(row.showName);
            }
        }
        return names;
    }

    /**
     * The position of a customer's row of the given kind (its n-th order row, or its settle row).
     */
    static int position(List<PendingDeliveryOrder> rows, String customer, ListShowType kind, int nth) {
        String group = null;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).viewType == ListShowType.店主.type) {
                group = rows.get(i).showName.startsWith(customer) ? rows.get(i).outPosition : null;
            } else if (group != null && rows.get(i).viewType == kind.type && nth-- == 0) {
                return i;
            }
        }
        throw new AssertionError("no " + kind + " row of " + customer);
    }

    /**
     * The view of a list's row, scrolled into view.
     */
    static View row(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        AppTestCase.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the search box, types the key and presses the keyboard's search key.
     */
    static void search(ItemSearchView bar, String key) {
        bar.search_view.et_search.performClick();
        bar.search_view.et_search.setText(key);
        bar.search_view.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Adds customers to a batch, each with one order delivered and collected in cash.
     */
    static void addDelivered(BackendServer server, String taskId, int customers) {
        Model.Order template = server.model.order("o3005");
        for (int i = 0; i < customers; i++) {
            Model.Customer customer = new Model.Customer();
            customer.userId = "c9" + i;
            customer.addressId = "a9" + i;
            customer.companyName = "客户" + i;
            customer.contact = "联系人";
            customer.latitude = 30.6;
            customer.longitude = 114.3;
            server.model.customers.add(customer);
            Model.Order order = new Model.Order();
            order.orderId = "o9" + i;
            order.orderNo = "2026121790" + i;
            order.taskId = taskId;
            order.addressId = customer.addressId;
            order.items = template.items;
            order.deliveryState = 1;
            order.markStatus = 3;
            order.payment = new Model.Payment();
            order.payment.cashAmount = order.payableAmount();
            server.model.orders.add(order);
        }
    }
}
