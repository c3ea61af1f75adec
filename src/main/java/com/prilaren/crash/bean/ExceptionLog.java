/*
 * Holds one caught exception as a class name, a message and stack frames, with a null-aware
 * comparison of those fields and a text rendering for display.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ExceptionLog {
    public String exceptionClass;
    public String message;
    // 对象，一般是栈帧
    public StackTraceElement[] stackTracks;

    public ExceptionLog() {

    }

    public ExceptionLog(String exceptionClass, String message, StackTraceElement[] stackTracks) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.stackTracks = stackTracks;
    }

    /**
     * Compares the class name, then the message, then the frames. A field that is null on both
     * sides counts as a match, a null frame array matches only another null array, and non-null
     * arrays must match in length and frame by frame. exceptionLog itself must not be null.
     */
    @JsonIgnore
    public boolean equalsObj(ExceptionLog exceptionLog) {
        if (this.exceptionClass == null && exceptionLog.exceptionClass != null) {
            return false;
        } else if (this.exceptionClass != null && !this.exceptionClass.equals(exceptionLog.exceptionClass)) {
            return false;
        } else if (this.message == null && exceptionLog.message != null) {
            return false;
        } else if (this.message != null && !this.message.equals(exceptionLog.message)) {
            return false;
        } else {
            if (this.stackTracks == null || exceptionLog.stackTracks == null) {
                return this.stackTracks == exceptionLog.stackTracks;
            } else if (this.stackTracks.length != exceptionLog.stackTracks.length) {
                return false;
            }

            for (int i = 0; i < stackTracks.length; i++) {
                if (!this.stackTracks[i].equals(exceptionLog.stackTracks[i])) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * The output is the message, a blank line, then one tab-indented "at" line per frame. A null
     * array returns an empty string even when a message is set, and a null message is written as
     * the text null.
     */
    @JsonIgnore
    public String getStackTraceContent() {
        if (stackTracks == null) {
            return "";
        }

        String contentText = "";
        contentText += message + "\n\n";
        for (StackTraceElement elem : stackTracks) {
            contentText += "\t" + "at " + elem + "\n";
        }

        return contentText;
    }
}
