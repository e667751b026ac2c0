package com.zenvotro.gxo;

/**
 * Represents a failure on a message.
 */
public class GXO_MessageException extends GXO_Exception {
}
