package com.zenvotro.concepts;

/**
 * Identifies a meeting session.
 */
public interface SessionID {
}
