package com.zenvotro.concepts;

/**
 * A point in time, such as the time stamp of a message.
 */
public interface Time {
}
