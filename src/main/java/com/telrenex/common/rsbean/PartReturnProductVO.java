/*
 * Holds the goods of a partial return as ProductSkuVO items, together with a memo and the pay and
 * return amounts. returnCount is kept as a string, not as a number.
 */
package com.telrenex.common.rsbean;

import java.util.List;

/**
 * @Description：部分退货商品数据
 */
public class PartReturnProductVO extends RSBase {
    public List<ProductSkuVO> item;
    public String memo;
    public double payAmount;
    public double returnAmount;
    public String returnCount;

    @Override
    public String toString() {
        return "PartReturnProductVO{" +
                "item=" + item +
                ", memo='" + memo + '\'' +
                ", payAmount=" + payAmount +
                ", returnAmount=" + returnAmount +
                ", returnCount=" + returnCount +
                '}';
    }
}
