package com.prilaren.googleanalysis.debug.bean;

/**
 * One analytics event as recorded by the debug tools: its name, time (epoch ms) and app version.
 */
public class EventRecord {
    public String event;
    public long recordTime;
    public String version;
}
