/*
 * One message-center entry with its content, ids, creator and creation time. relationType tells
 * which kind of record relation_Id refers to.
 */
package com.telrenex.common.rsbean;

public class MessageCenterVO {
    public String content;
    public String id;
    /**
     * 1 单张配送扫描标记 的 扣款消息
     * 2 %s 转入账户：%s（账户ID：%s）
     * 3 另一司机终止配送，请注意是否为本人操作
     * 4 派单信息，根据派单单号查询
     * 5 请点击【结算】查看余额明细，若无异议可申请提现
     */
    public int relationType;
    public String relation_Id;
    public String userId;
    public String createUserId;

    /**
     * Kept as the raw string from the response; it is not parsed here.
     */
    public String createTime;

    @Override
    public String toString() {
        return "MessageCenterVO{" +
                "content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", relationType=" + relationType +
                ", relation_Id='" + relation_Id + '\'' +
                ", userId='" + userId + '\'' +
                ", createUserId='" + createUserId + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
