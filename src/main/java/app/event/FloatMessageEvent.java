/*
 * Carries one integer code, set in the constructor, as an event payload.
 */
package app.event;

public class FloatMessageEvent {

    public int code;

    public FloatMessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
