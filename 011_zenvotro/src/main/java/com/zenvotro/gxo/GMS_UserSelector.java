package com.zenvotro.gxo;

/**
 * Lets through only the messages a given user may receive.
 */
public interface GMS_UserSelector extends GMS_MessageSelector {
}
