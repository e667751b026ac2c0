package com.zenvotro.gxo;

/**
 * A naming collection that holds only streams and other collections.
 */
public interface GND_Collection {
}
