package com.zenvotro.gxo;

import java.io.Externalizable;

/**
 * Identifies one message.
 */
public interface GMS_MessageID extends Externalizable {
}
