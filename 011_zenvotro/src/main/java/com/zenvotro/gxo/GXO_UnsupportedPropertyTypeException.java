package com.zenvotro.gxo;

/**
 * Thrown when a message property value is of a type the backend cannot carry.
 */
public class GXO_UnsupportedPropertyTypeException extends GXO_Exception {
}
