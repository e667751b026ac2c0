package com.zenvotro.gxo;

import java.io.Externalizable;

/**
 * Where a message sent on a stream goes.
 */
public interface GMS_Destination extends Externalizable {
}
