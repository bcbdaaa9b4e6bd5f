/*
 * Shows a full-width, top-anchored dialog holding a list of BasePopupItem rows. initViews binds
 * the dialog's list view to an adapter over the data list, and setShow later swaps that same
 * list's contents and refreshes the adapter, so setShow needs initViews to have run first. Picking
 * a row records its position in the adapter, reports the position and then the item to whichever
 * listeners are set, and closes the dialog. Tapping the outer layout or the blank background also
 * closes it without reporting anything.
 */
package com.telrenex.storesettleandstock.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.widgets.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class SettleRecordDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private OnClickItemListener mListener;
    private Context context;
    private OnClickItemPosition mPositionListener;
    private BasePopupAdapter mAdapter;
    private List<BasePopupItem> data;
    private ListView listView;
    /**
     * Starting index handed to the adapter in initViews; nothing in this class changes it from 0.
     */
    private int defaultIndex = 0;
    private LinearLayout ll_out_win;
    private TextView tv_blank_background;
    private TextView tvBlankBackground;

    public SettleRecordDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected int setContentView() {
        return R.layout.basic_popwin_sort_list_view;
    }

    @Override
    protected void initViews(Window win) {
        tvBlankBackground = (TextView) win.findViewById(R.id.tv_blank_background);
        listView = (ListView) win.findViewById(R.id.address_list);
        ll_out_win = (LinearLayout) win.findViewById(R.id.ll_out_win);
        tv_blank_background = (TextView) win.findViewById(R.id.tv_blank_background);

        // Starts an empty list when none exists yet, giving the adapter and setShow one shared
        // instance.
        if (data == null) {
            data = new ArrayList<>();
        }
        mAdapter = new BasePopupAdapter(win.getContext(), data, defaultIndex);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        ll_out_win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
            }
        });

        tv_blank_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
            }
        });
    }

    /**
     * Copies the given items into the adapter's own list instead of replacing the reference, since
     * the adapter would not see a new list.
     */
    public void setShow(List<BasePopupItem> data) {
        this.data.clear();
        this.data.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the blank background's height in pixels, truncating the float, so 120.7 becomes 120.
     */
    public void setViewHeight(float height) {
        ViewGroup.LayoutParams layoutParams = tvBlankBackground.getLayoutParams();
        layoutParams.height = (int) height;
        tvBlankBackground.setLayoutParams(layoutParams);
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.TOP;
    }

    public void setListener(OnClickItemListener mListener) {
        this.mListener = mListener;
    }

    public void setPositionListener(OnClickItemPosition mPositionListener) {
        this.mPositionListener = mPositionListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BasePopupItem item = (BasePopupItem) mAdapter.getItem(position);
        // A null item leaves the dialog open with no callbacks fired.
        if (item != null) {
            mAdapter.setPosition(position);
            // The position listener is called before the item listener; either may be absent.
            if (mPositionListener != null) {
                mPositionListener.onClick(position);
            }
            if (mListener != null) {
                mListener.onClick(item);
            }
            dissMiss();
        }
    }


    public interface OnClickItemListener {
        void onClick(BasePopupItem item);
    }

    public interface OnClickItemPosition {
        void onClick(int position);
    }
}
