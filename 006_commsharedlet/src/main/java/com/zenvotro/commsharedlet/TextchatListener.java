/*
 * Told by Textchat that a chat line from another participant has arrived.
 */
package com.zenvotro.commsharedlet;

public interface TextchatListener
{
	public void newTextchatComing();
}
