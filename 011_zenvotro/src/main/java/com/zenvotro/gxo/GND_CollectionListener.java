package com.zenvotro.gxo;

/**
 * Listener of a GND_Collection.
 */
public interface GND_CollectionListener {
}
