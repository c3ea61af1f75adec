/*
 * Carries one string message, set in the constructor and read through getMessage.
 */
package app.event;

public class RecordTimeEvent {
    public String message;

    public RecordTimeEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
