package unnamed;

/**
 * A query whose receiver answers through its reply.
 */
public class QueryMessage extends CallbackMessage {

    /**
     * Answers the asker.
     */
    public interface Reply {
        void reply(int value);
    }

    /**
     * Null until setReply; a message made by MessageFactory starts without one.
     */
    private Reply reply;

    public QueryMessage() {
        super(MessageType.PUBLIC_QUERY);
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }
}
