package app.event;

/**
 * One countdown tick before a recording starts: counting is whether the overlay can be drawn
 * (taken when the countdown starts), current the number shown, max the number it started from.
 */
public class CountdownEvent {

    private final boolean counting;
    private final int current;
    private final int max;

    public CountdownEvent(boolean counting, int current, int max) {
        this.counting = counting;
        this.current = current;
        this.max = max;
    }

    public boolean isCounting() {
        return counting;
    }

    public int getCurrent() {
        return current;
    }

    public int getMax() {
        return max;
    }
}
