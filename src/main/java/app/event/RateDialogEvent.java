package app.event;

/**
 * Event holding only an int code chosen by whoever posts it.
 */
public class RateDialogEvent {
    public int code;

    public RateDialogEvent(int i) {
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
