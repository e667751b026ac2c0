package com.zenvotro.gxo;

/**
 * Describes the receivers of a message; a stream turns it into a GMS_Destination.
 */
public interface GMS_DestinationSelector {
}
