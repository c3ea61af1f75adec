package app.event;

/**
 * Carries a single message string and nothing else.
 */
public class RecordTimeEvent {
    public String message;

    public RecordTimeEvent(String str) {
        this.message = str;
    }

    public String getMessage() {
        return this.message;
    }
}
