package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's messages (seed key "messages"): the SMS that drivers sent to the customers
 * of a batch, and the messages of the drivers' message centre.
 */
public class MessageModel {

    /**
     * One SMS as sent: to one customer (single) or to several of a batch.
     */
    public static class Sms {
        public String userId;
        public String taskId;
        public String content;
        public boolean single;
        public List<String> addressIds = new ArrayList<>();
        public List<String> mobiles = new ArrayList<>();
        public String sendTime;
    }

    /**
     * A message to a user: relationType 1 tells of an order (relation_Id its orderId), the others of
     * a salary settlement (relation_Id its settlementId).
     */
    public static class Message {
        public String id;
        public String userId;
        public String createUserId;
        public int relationType;
        public String relation_Id;
        public String content;
        public String createTime;
    }

    public List<Sms> sent = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
}
