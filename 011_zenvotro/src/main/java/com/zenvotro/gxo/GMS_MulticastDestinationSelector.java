package com.zenvotro.gxo;

/**
 * Selects some users as receivers of a message, or everybody but some users.
 */
public interface GMS_MulticastDestinationSelector extends GMS_DestinationSelector {
}
