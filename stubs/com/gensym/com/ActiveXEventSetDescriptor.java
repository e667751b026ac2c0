/*
 * Stand-in for the ActiveX bridge (com.gensym.com): an event set of an ActiveX control, pairing
 * each listener method name with the dispatch id of the event that calls it.
 */
package com.gensym.com;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class ActiveXEventSetDescriptor extends EventSetDescriptor
{
	private final String[] methodNames;
	private final int[] dispatchIds;

	public ActiveXEventSetDescriptor (Class source, Guid guid, String name, Class listener, String[] methodNames,
			int[] dispatchIds, String addName, String removeName) throws IntrospectionException
	{
		super (source, name, listener, methodNames, addName, removeName);
		if (methodNames.length != dispatchIds.length)
			throw new IntrospectionException ("event names and dispatch ids differ in number");
		this.methodNames = methodNames;
		this.dispatchIds = dispatchIds;
	}

	/** The listener method the event with this dispatch id calls, or null. */
	public String getMethodName (int dispatchId)
	{
		for (int i = 0; i < dispatchIds.length; i++)
			if (dispatchIds[i] == dispatchId)
				return methodNames[i];
		return null;
	}
}
