/*
 * Holds one product line of a delivery task and builds its styled name-and-spec text.
 */
package com.telrenex.store.entity;

import android.text.SpannableString;

import com.alvovo.tools.utils.StringUtil;

public class ProductInTaskList {

    public String productName;
    public String productSku_Id;
    public String productSpec;
    public String takeCount;

    public SpannableString getProductAndSpec() {
        // Joins name and spec as "name, spec" and passes the text to StringUtil.setTextViewColor
        // with the 灰色 color type and the comma as marker. A null field appears as "null".
        return StringUtil.setTextViewColor(StringUtil.TextColorType.灰色.type, productName + ", " + productSpec, ",");
    }

    @Override
    public String toString() {
        return "ProductInTaskList{" +
                "productName='" + productName + '\'' +
                ", productSku_Id='" + productSku_Id + '\'' +
                ", productSpec='" + productSpec + '\'' +
                ", takeCount='" + takeCount + '\'' +
                '}';
    }
}
