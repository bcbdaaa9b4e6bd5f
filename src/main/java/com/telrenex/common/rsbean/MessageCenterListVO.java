/*
 * Response carrying the message-center entries as MessageCenterVO objects.
 */
package com.telrenex.common.rsbean;

import java.util.List;

public class MessageCenterListVO extends RSBase {

    public List<MessageCenterVO> data;

    @Override
    public String toString() {
        return "MessageCenterListVO{" +
                "data=" + data +
                '}';
    }
}
