package com.zenvotro.gxo;

/**
 * Thrown when two message selectors cannot be merged.
 */
public class GXO_ConflictingSelectorException extends GXO_Exception {
}
