package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One crash (exceptionLog) or ANR (anrLog) as kept by CrashLogManager; count says how often it
 * happened, time when it last did.
 */
public class CrashLog {
    public boolean crash;
    public boolean resolved;
    public ExceptionLog exceptionLog;
    public AnrLog anrLog;
    public int count;
    public long time;
    public String version;

    @JsonIgnore
    public boolean equalsObj(CrashLog other) {
        if (crash != other.crash) {
            return false;
        }
        return crash ? exceptionLog.equalsObj(other.exceptionLog) : anrLog.equalsObj(other.anrLog);
    }

    @JsonIgnore
    public String getTitle() {
        // A crash's title is its exception class. An ANR's title is "ANR " plus the activity.
        return crash ? exceptionLog.exceptionClass : "ANR " + anrLog.activity;
    }

    @JsonIgnore
    public String getStackTraceContent() {
        // Uses exceptionLog for a crash and anrLog for an ANR; the other log is not read.
        return crash ? exceptionLog.getStackTraceContent() : anrLog.getStackTraceContent();
    }
}
