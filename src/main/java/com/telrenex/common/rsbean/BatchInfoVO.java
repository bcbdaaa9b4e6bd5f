/*
 * Summary of one batch: its id, the number of delivery orders held as a string, and the salary for
 * that batch. All three fields are set through the constructor.
 */
package com.telrenex.common.rsbean;

public class BatchInfoVO {
    public String batchId;
    // 配送单数量
    public String ProductNumber;
    // 该批次工资
    public double batchSalary;

    public BatchInfoVO(String batchId, String productNumber, double batchSalary) {
        this.batchId = batchId;
        this.ProductNumber = productNumber;
        this.batchSalary = batchSalary;
    }

    @Override
    public String toString() {
        return "BatchInfoVO{" +
                "batchId='" + batchId + '\'' +
                ", ProductNumber='" + ProductNumber + '\'' +
                ", batchSalary=" + batchSalary +
                '}';
    }
}
