package org.quarinex.schema;

/**
 * When the node was last changed (milliseconds since 1970).
 */
public class NodeUpdateTime implements java.io.Serializable {
    private long _time;

    public NodeUpdateTime() {
        super();
    }

    public long getTime() { return this._time; }
    public void setTime(long time) { this._time = time; }
}
