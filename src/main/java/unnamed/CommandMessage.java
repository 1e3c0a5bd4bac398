package unnamed;

/**
 * A command code and the task it may carry.
 */
public class CommandMessage extends CallbackMessage {

    private int command;
    private Runnable task;

    public CommandMessage() {
        super(MessageType.COMMAND);
    }

    /**
     * Overwrites both fields, so one message object can be filled again for another command.
     */
    public void set(int command, Runnable task) {
        this.command = command;
        this.task = task;
    }

    public int getCommand() {
        return command;
    }

    public Runnable getTask() {
        return task;
    }
}
