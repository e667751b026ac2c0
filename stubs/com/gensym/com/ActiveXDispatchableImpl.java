/*
 * Stand-in for the ActiveX bridge (com.gensym.com): calls on an ActiveX object by dispatch id,
 * through the proxy that holds the object.
 */
package com.gensym.com;

public class ActiveXDispatchableImpl implements ActiveXDispatchable
{
	protected ActiveXProxy axProxy;
	private final int dispatchPointer;

	public ActiveXDispatchableImpl (int dispatchPointer, ActiveXProxy proxy)
	{
		this.dispatchPointer = dispatchPointer;
		axProxy = proxy;
	}

	public ActiveXDispatchableImpl (ActiveXDispatchable dispatchable)
	{
		dispatchPointer = dispatchable.getDispatchPointer ();
		axProxy = ActiveXProxy.of (dispatchable);
	}

	public int getDispatchPointer ()
	{
		return dispatchPointer;
	}

	/** mode 0 calls a method, 1 reads a property, 2 writes one. */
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
}
