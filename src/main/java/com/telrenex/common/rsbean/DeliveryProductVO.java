/*
 * One line of a delivery list giving a product's name, sale spec, delivery quantity and
 * distribution percentage. The quantity and percentage are doubles, so fractional values can be
 * held.
 */
package com.telrenex.common.rsbean;

/**
 * 配送清单
 */

public class DeliveryProductVO {

        /**
         * 配送数量
         */
        public double deliveryCount;

        /**
         * 配送百分比
         */
        public double distributionPercent;

        /**
         * 产品名称
         */
        public String productName;
        public String productSaleSpec;

        @Override
        public String toString() {
                return "DeliveryProductVO{" +
                        "deliveryCount=" + deliveryCount +
                        ", distributionPercent=" + distributionPercent +
                        ", productName='" + productName + '\'' +
                        ", productSaleSpec='" + productSaleSpec + '\'' +
                        '}';
        }
}
