/*
 * ScreenStateReceiver posts this event with codes 1, 2, 3 and 9.
 */
package app.event;

public class RecordActionEvent {

    public int code;

    public RecordActionEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
