package com.prilaren.googleanalysis.debug.bean;

/**
 * An event name seen in one version; active ones show in the overlay.
 */
public class VersionEvent {
    public String event;
    /**
     * New events start shown; VersionRecord.activeEvents can switch them all off together.
     */
    public boolean active = true;
}
