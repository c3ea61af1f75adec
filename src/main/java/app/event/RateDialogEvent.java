/*
 * Carries one integer code, set in the constructor, as an event payload.
 */
package app.event;

public class RateDialogEvent {
    public int code;

    public RateDialogEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
