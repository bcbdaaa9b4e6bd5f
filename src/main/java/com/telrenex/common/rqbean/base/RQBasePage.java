/*
 * Request bean for paged queries. It adds a page size and a current page number on top of the user
 * fields that RQBase fills from storage. setCurrentPage lets the same request object be reused for
 * another page.
 */
package com.telrenex.common.rqbean.base;

import android.content.Context;

public class RQBasePage extends RQBase {

    public int pageSize;
    public int currentPage;

    public RQBasePage(Context context, int pageSize, int currentPage) {
        super(context);
        this.pageSize = pageSize;
        this.currentPage = currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public String toString() {
        return "RQBasePage{" +
                "pageSize=" + pageSize +
                ", currentPage=" + currentPage +
                "} " + super.toString();
    }
}
