package org.quarinex.schema;

/**
 * When the node was made (milliseconds since 1970).
 */
public class NodeStartTime implements java.io.Serializable {
    private long _time;

    public NodeStartTime() {
        super();
    }

    public long getTime() { return this._time; }
    public void setTime(long time) { this._time = time; }
}
