/*
 * Holds a meeting's start, stop and duration as longs and its time zone as an int, each behind a
 * plain getter and setter; all start at 0, and setting one never updates another, so duration need
 * not equal stop minus start.
 */
package org.quarinex.schema;

/**
 * The times of a meeting (milliseconds) and its time zone.
 */
public class Times implements java.io.Serializable {
    private long _duration;
    private long _startTime;
    private long _stopTime;
    private int _timeZone;

    public Times() {
        super();
    }

    public long getDuration() { return this._duration; }
    public void setDuration(long duration) { this._duration = duration; }
    public long getStartTime() { return this._startTime; }
    public void setStartTime(long startTime) { this._startTime = startTime; }
    public long getStopTime() { return this._stopTime; }
    public void setStopTime(long stopTime) { this._stopTime = stopTime; }
    public int getTimeZone() { return this._timeZone; }
    public void setTimeZone(int timeZone) { this._timeZone = timeZone; }
}
