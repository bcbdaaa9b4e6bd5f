/*
 * Holds the common header and no-data panel views, found by id either under a given root view or
 * in an Activity's content, so base screens update them directly through public fields. Any id
 * missing from the layout leaves its field null; setListener and setTitle check for that, and
 * callers reading the fields directly must too.
 */
package com.telrenex.common.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;

public class BaseViewModel {

    public View viewTop;
    public TextView tv_title;
    public TextView btn_nodata;

    public View viewNoData;
    public ImageView iv_nodata;
    public TextView tv_nodata;
    public TextView tv_reason;

    public View layout_back;

    public BaseViewModel(View view) {
        viewTop = view.findViewById(R.id.layout_top);
        viewNoData = view.findViewById(R.id.layout_nodata);

        layout_back = view.findViewById(R.id.layout_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        tv_reason = (TextView) view.findViewById(R.id.tv_reason);

        btn_nodata = (TextView) view.findViewById(R.id.btn_nodata);
    }

    /**
     * The Context must be an Activity, or the cast throws ClassCastException; lookups search the
     * activity's current content, so call after setContentView.
     */
    public BaseViewModel(Context ac) {
        Activity view = (Activity) ac;
        viewTop = view.findViewById(R.id.layout_top);
        viewNoData = view.findViewById(R.id.layout_nodata);
        layout_back = view.findViewById(R.id.layout_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        tv_reason = (TextView) view.findViewById(R.id.tv_reason);

        btn_nodata = (TextView) view.findViewById(R.id.btn_nodata);
    }


    /**
     * Only layout_back, iv_nodata and tv_nodata get the listener; btn_nodata and viewNoData are
     * left to callers.
     */
    public void setListener(OnClickListener listener) {
        if (layout_back != null)
            layout_back.setOnClickListener(listener);

        if (iv_nodata != null)
            iv_nodata.setOnClickListener(listener);

        if (tv_nodata != null)
            tv_nodata.setOnClickListener(listener);

    }

    public void setTitle(String titleText) {
        if (tv_title != null)
            tv_title.setText(titleText);
    }

}
