package app.event;

/**
 * Command to the floating windows: 0 show the main windows, 1 show the hidden ones, 2 hide them.
 */
public class FloatWindowEvent {

    public int code;

    public FloatWindowEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
