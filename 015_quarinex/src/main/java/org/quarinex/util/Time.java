package org.quarinex.util;

import org.quarinex.schema.NodeStartTime;
import org.quarinex.schema.NodeUpdateTime;

/**
 * Time stamps of the tree nodes.
 */
public class Time {

    /**
     * Stamps the current time on the given start or update time object and returns it.
     */
    public static Object getTime(Object time) {
        long now = System.currentTimeMillis();
        if (time instanceof NodeStartTime) ((NodeStartTime) time).setTime(now);
        else if (time instanceof NodeUpdateTime) ((NodeUpdateTime) time).setTime(now);
        return time;
    }
}
