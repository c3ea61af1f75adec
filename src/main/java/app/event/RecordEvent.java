package app.event;

/**
 * Event holding only an int code chosen by whoever posts it.
 */
public class RecordEvent {
    public int code;

    public RecordEvent(int i) {
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
