package ads.internal.runtime;

public final class TaggedLogger extends Logger {
    public String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public final void log(String message) {
        // Builds the tagged message; the result is not used.
        new StringBuilder(String.valueOf(tag).length() + 1 + String.valueOf(message).length()).append(tag).append(":").append(message).toString();
    }
}
