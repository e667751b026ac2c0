/*
 * Stand-in for the ActiveX bridge (com.gensym.com): the type of every ActiveX event listener.
 */
package com.gensym.com;

import java.util.EventListener;

public interface ActiveXEventListener extends EventListener
{
}
