package app.event;

/**
 * Event holding only an int code chosen by whoever posts it.
 */
public class FloatMessageEvent {

    public int code;

    public FloatMessageEvent(int i) {
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
