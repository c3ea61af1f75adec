/*
 * Holds one ANR record, made of an activity name and its stack frames, with a null-aware
 * comparison of both fields and a text rendering of the frames.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class AnrLog {

    public String activity;
    public StackTraceElement[] stackTracks;

    public AnrLog() {
    }

    public AnrLog(String activity, StackTraceElement[] stackTracks) {
        this.activity = activity;
        this.stackTracks = stackTracks;
    }

    /**
     * Returns true only when the activity strings match, with both null counting as a match, and
     * both frame arrays are null or have the same length and pairwise-equal frames; anrLog itself
     * must not be null.
     */
    @JsonIgnore
    public boolean equalsObj(AnrLog anrLog) {
        if (this.activity == null && anrLog.activity != null) {
            return false;
        } else if (this.activity != null && !this.activity.equals(anrLog.activity)) {
            return false;
        } else {

            if (this.stackTracks == null || anrLog.stackTracks == null) {
                return this.stackTracks == anrLog.stackTracks;
            } else if (this.stackTracks.length != anrLog.stackTracks.length) {
                return false;
            }

            for (int i = 0; i < stackTracks.length; i++) {
                if (!this.stackTracks[i].equals(anrLog.stackTracks[i])) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Renders one tab-indented "at" line per frame, so two frames give two lines that each end in
     * a newline; a null array gives an empty string.
     */
    @JsonIgnore
    public String getStackTraceContent() {
        if (stackTracks == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement elem : stackTracks) {
            stringBuilder.append("\t").append("at ").append(elem).append("\n");
        }
        return stringBuilder.toString();
    }
}
