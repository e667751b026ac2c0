package com.zenvotro.gxo;

/**
 * A filter a subscriber applies to the messages of its stream.
 */
public interface GMS_MessageSelector {
    GMS_MessageSelector mergeWithSelector(GMS_MessageSelector other) throws GXO_ConflictingSelectorException;
}
