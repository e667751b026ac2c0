package com.zenvotro.sharedlet;

/**
 * The "application/native" rendering of a view.
 */
public interface NativeRenderer extends SharedletViewRenderer
{
}
