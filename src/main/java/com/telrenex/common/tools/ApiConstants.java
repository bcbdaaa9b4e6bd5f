/*
 * Holds the integer codes the server uses for delivery, mark, order, payment and related states as
 * enums, each constant keeping its wire value in a public field. Only DeliveryState and
 * DeliveryOrderState add lookups. One maps a tab index to a code by position, and the other maps a
 * code back to its constant's name. MoneyText and ShowMoudleType have no codes of their own.
 */
package com.telrenex.common.tools;

/**
 * 接口约定的常量：配送状态、标记状态、订单类型、支付方式等
 */
public class ApiConstants {

    /**
     * 配送状态，与 HorizontalTabsView 的页签顺序一致：0 全部 … 7 退货成功
     */
    public enum DeliveryState {
        /**
         * 全部 must stay first and the declaration order must match the tabs, because
         * getCurrentState indexes values() by tab position.
         */
        全部(-1),
        配送成功(1),
        部分配送(2),
        延迟配送(3),
        配送失败(4),
        延迟退货(5),
        退货失败(6),
        退货成功(7);
        public int state;

        DeliveryState(int state) {
            this.state = state;
        }

        /**
         * 页签位置转成配送状态
         */
        public static int getCurrentState(int tabPosition) {
            DeliveryState[] states = values();
            // A negative or too-large index falls back to 全部: position 9 with eight constants
            // gives -1, while position 3 reaches 延迟配送 and gives 3.
            if (tabPosition < 0 || tabPosition >= states.length) {
                return 全部.state;
            }
            return states[tabPosition].state;
        }
    }

    /**
     * 门店订单的配送状态
     */
    public enum DeliveryOrderState {
        /**
         * Differs from DeliveryState only in its first constant: 未配送 with code 0 instead of 全部
         * with -1.
         */
        未配送(0),
        配送成功(1),
        部分配送(2),
        延迟配送(3),
        配送失败(4),
        延迟退货(5),
        退货失败(6),
        退货成功(7);
        public int state;

        DeliveryOrderState(int state) {
            this.state = state;
        }

        public static String getDeliveryOrderStateName(int state) {
            // Scans the constants for a matching code and returns that constant's own name as
            // display text; e.g. 4 gives "配送失败".
            for (DeliveryOrderState orderState : values()) {
                if (orderState.state == state) {
                    return orderState.name();
                }
            }
            // Unknown codes, such as -1, yield an empty string rather than null.
            return "";
        }
    }

    /**
     * 抹零模式
     */
    public enum IgnoreOddMode {
        关闭抹零(0),
        /**
         * SPStorage.isIgnoreOddMode compares the stored user's ignoreOddMode with this mode value,
         * 1.
         */
        司机端抹零(1);
        public int mode;

        IgnoreOddMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * 标记状态
     */
    public enum MarkStates {
        未标记(0),
        部分(1),
        已标记(2),
        已收款(3);
        public int state;

        MarkStates(int state) {
            this.state = state;
        }
    }

    /**
     * 金额的显示名称
     */
    public enum MoneyText {
        实收金额, 订单已收款, 订单应收尾款, 订单应收订金, 订单退款金额, 订单金额
    }

    /**
     * 订单类型
     */
    public enum OrderType {
        普通订单(0),
        经销商订单(1),
        退货订单(2),
        大商转配送(3),
        预售收定金(4),
        招商订单(5),
        兑奖订单(6);
        public int type;

        OrderType(int type) {
            this.type = type;
        }
    }

    /**
     * 密码页面类型
     */
    public enum PasswordPageType {
        修改密码(1),
        忘记密码(2);
        public int type;

        PasswordPageType(int type) {
            this.type = type;
        }
    }

    /**
     * 支付方式
     */
    public enum PayType {
        酒批收款(0),
        在线支付(1),
        易酒贷(2),
        线下转账(3),
        经销商收款(4),
        合作商收款(5);
        public int type;

        PayType(int type) {
            this.type = type;
        }
    }

    /**
     * 兑奖订单的配送状态
     */
    public enum PrizeOrderState {
        /**
         * The codes are 1, 3 and 4, so a constant's ordinal is not its code.
         */
        完成兑奖(1),
        延迟兑奖(3),
        暂不兑奖(4);
        public int state;

        PrizeOrderState(int state) {
            this.state = state;
        }
    }

    /**
     * 商品类型（1为酒卡商品）
     */
    public enum ProductType {
        赠送商品(2);
        public int type;

        ProductType(int type) {
            this.type = type;
        }
    }

    /**
     * 消息的关联类型
     */
    public enum RelationType {
        订单(1);
        public int state;

        RelationType(int state) {
            this.state = state;
        }
    }

    /**
     * 后补退货单状态
     */
    public enum ReturnOrderState {
        取货中(1),
        延迟退货(2),
        拒绝取货(3);
        public int state;

        ReturnOrderState(int state) {
            this.state = state;
        }
    }

    /**
     * 首页功能模块
     */
    public enum ShowMoudleType {
        /**
         * No codes are attached; each constant is identified only by its name and declaration
         * order.
         */
        订单配送, 门店配送, 门店结算, 我的工资, 库存管理, 结算记录, 意见反馈
    }
}
