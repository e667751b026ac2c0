/*
 * Stand-in for the ActiveX bridge (com.gensym.com): the AWT component an ActiveX control lives in.
 * Calls go to the control through its proxy; listeners are registered with the proxy through the
 * event sets of the control's bean info.
 */
package com.gensym.com;

import java.awt.Canvas;
import java.beans.EventSetDescriptor;

public class ActiveXDefaultComponentImpl extends Canvas implements ActiveXDispatchable
{
	protected WindowHandle hWnd;
	protected ActiveXProxy axProxy;
	protected ActiveXDispatchable axDispatch;
	private boolean activateOnLoad = true;

	public ActiveXDefaultComponentImpl ()
	{
	}

	public ActiveXDefaultComponentImpl (ActiveXDispatchable dispatchable)
	{
		axDispatch = dispatchable;
		axProxy = ActiveXProxy.of (dispatchable);
	}

	public void addNotify ()
	{
		super.addNotify ();
		if (hWnd == null)
			hWnd = new WindowHandle ();
	}

	public int getDispatchPointer ()
	{
		return axDispatch == null ? 0 : axDispatch.getDispatchPointer ();
	}

	public Variant axInvoke (int dispatchId, int mode, boolean ignoreResult, ParameterVector args) throws ActiveXException
	{
		if (axProxy == null)
			throw new ActiveXException ("no ActiveX object");
		return axProxy.invoke (dispatchId, mode, args);
	}

	public void message (int level, String text)
	{
		ActiveXProxy.message (level, text);
	}

	/** Releases the control. */
	public void delete () throws ActiveXException
	{
		if (axProxy == null)
			throw new ActiveXException ("no ActiveX object");
		axProxy.delete ();
	}

	public void addActiveXEventListener (ActiveXEventListener listener, Class beanInfo) throws ActiveXException
	{
		if (axProxy == null)
			throw new ActiveXException ("no ActiveX object");
		EventSetDescriptor[] sets;
		try
		{
			sets = ((ActiveXBeanInfo)beanInfo.getDeclaredConstructor ().newInstance ()).getEventSetDescriptors ();
		}
		catch (Throwable e)
		{
			throw new ActiveXException ("no bean info " + beanInfo + ": " + e);
		}
		for (int i = 0; i < sets.length; i++)
			if (sets[i].getListenerType ().isInstance (listener))
				axProxy.addListener (listener, (ActiveXEventSetDescriptor)sets[i]);
	}

	public void removeActiveXEventListener (ActiveXEventListener listener, Class beanInfo) throws ActiveXException
	{
		if (axProxy == null)
			throw new ActiveXException ("no ActiveX object");
		axProxy.removeListener (listener);
	}

	public boolean getActivateOnLoad ()
	{
		return activateOnLoad;
	}

	public void setActivateOnLoad (boolean activate)
	{
		activateOnLoad = activate;
	}
}
