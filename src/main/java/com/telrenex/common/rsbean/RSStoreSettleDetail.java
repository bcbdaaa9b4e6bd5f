/*
 * Response whose data holds one store settlement detail payload.
 */
package com.telrenex.common.rsbean;

public class RSStoreSettleDetail extends RSBase {
    public StoreSettleDetailVO data;
}
