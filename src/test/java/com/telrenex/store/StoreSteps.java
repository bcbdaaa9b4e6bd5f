package com.telrenex.store;

import static com.telrenex.AppTestCase.follow;
import static com.telrenex.AppTestCase.texts;
import static com.telrenex.AppTestCase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.order.activity.MainInfoActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Steps that the store, shopkeeper and driver tests share.
 */
public final class StoreSteps {

    /**
     * Taps the home grid's entry with this text and starts the screen that it asks for.
     */
    public static <T extends Activity> T openGrid(MainInfoActivity home, String entry, Class<T> screen) {
        tapRow((AbsListView) home.findViewById(R.id.business_list), entry);
        return follow(screen);
    }

    /**
     * Taps the row of a list that shows this text.
     */
    public static void tapRow(AbsListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in the list");
    }

    /**
     * Picks the row with this text in the batch popup shown last.
     */
    public static void pickBatch(String text) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow((AbsListView) popup.findViewById(R.id.lv_delivery_time), text);
    }

    /**
     * Taps the view with this id in the row (or item) that shows the text.
     */
    public static void tap(View root, String text, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
    }

    /**
     * The visible view that shows the text, or null.
     */
    public static View find(View view, String text) {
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
     * Waits until the view shows the text, then returns what it shows.
     */
    public static List<String> shows(final View view, final String text) {
        waitFor(text, () -> texts(view).contains(text));
        return texts(view);
    }
}
