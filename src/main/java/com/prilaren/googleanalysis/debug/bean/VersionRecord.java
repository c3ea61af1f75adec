package com.prilaren.googleanalysis.debug.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The events recorded under one app version; an active version's active events show in the overlay.
 */
public class VersionRecord {
    public String version;
    public boolean active = true;
    public List<VersionEvent> eventList = new ArrayList<>();

    /**
     * Sets this version and every event in it to the same state, so a later toggle of one event
     * starts from there.
     */
    public void activeEvents(boolean active) {
        this.active = active;
        for (VersionEvent event : eventList) {
            event.active = active;
        }
    }
}
