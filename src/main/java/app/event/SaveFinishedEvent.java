/*
 * Carries an integer code; PreviewFinishObserver posts it sticky with code 1.
 */
package app.event;

public class SaveFinishedEvent {
    public int code;

    public SaveFinishedEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
