package app.floating;

/**
 * Whether the one-time record prompt (PermissionHelper.showRecordPromptIfNeeded) is skipped.
 */
public class RecordPromptState {

    public static boolean skip = false;

    public static boolean shouldSkip() {
        return skip;
    }
}
