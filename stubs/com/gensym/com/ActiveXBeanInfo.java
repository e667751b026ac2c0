/*
 * Stand-in for the ActiveX bridge (com.gensym.com): bean info of an ActiveX control, collecting the
 * descriptors its subclass adds.
 */
package com.gensym.com;

import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

public class ActiveXBeanInfo extends SimpleBeanInfo
{
	private final Vector properties = new Vector ();
	private final Vector methods = new Vector ();
	private final Vector eventSets = new Vector ();

	public void addPropertyDescriptor (PropertyDescriptor descriptor)
	{
		properties.addElement (descriptor);
	}

	public void addMethodDescriptor (MethodDescriptor descriptor)
	{
		methods.addElement (descriptor);
	}

	public void addEventSetDescriptor (ActiveXEventSetDescriptor descriptor)
	{
		eventSets.addElement (descriptor);
	}

	public PropertyDescriptor[] getPropertyDescriptors ()
	{
		return (PropertyDescriptor[])properties.toArray (new PropertyDescriptor[0]);
	}

	public MethodDescriptor[] getMethodDescriptors ()
	{
		return (MethodDescriptor[])methods.toArray (new MethodDescriptor[0]);
	}

	public EventSetDescriptor[] getEventSetDescriptors ()
	{
		return (EventSetDescriptor[])eventSets.toArray (new EventSetDescriptor[0]);
	}
}
