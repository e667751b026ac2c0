package com.zenvotro.gxo;

/**
 * Thrown when an operation on a stream or collection is not allowed.
 */
public class GXO_AccessDeniedException extends GXO_Exception {
}
