/*
 * Response listing the available turnout times as DeliveryTimeVO entries, with the inherited
 * result field.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class DeliveryTimeListVO extends RSBase {


    public List<DeliveryTimeVO> data;

    @Override
    public String toString() {
        return "DeliveryTimeListVO{" +
                "data=" + data +
                ", result='" + result + '\'' +
                '}';
    }
}
