/*
 * Carries one integer code, set in the constructor, as an event payload.
 */
package app.event;

public class RecordEvent {
    public int code;

    public RecordEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
