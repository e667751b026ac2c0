/*
 * Stand-in for the ActiveX bridge (com.gensym.com), which no registry serves. There is no COM
 * here: the proxy holds a Java emulation of the control its class id names (only the RealAudio
 * player, RealAudioPlayer) and fires the control's events to the registered listeners on an event
 * thread of its own, mapping each dispatch id to a listener method through the event set.
 */
package com.gensym.com;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActiveXProxy
{
	private final Object owner;
	private final RealAudioPlayer control;
	private final Vector listeners = new Vector ();
	private final ExecutorService events = Executors.newSingleThreadExecutor (r -> {
		Thread t = new Thread (r, "ActiveX events");
		t.setDaemon (true);
		return t;
	});

	public ActiveXProxy (WindowHandle hWnd, ActiveXModes modes, Object owner) throws ActiveXException
	{
		this.owner = owner;
		if (!RealAudioPlayer.CLASS_ID.equals (modes.classID))
			throw new ActiveXException ("no control of class " + modes.classID + " on this machine");
		control = new RealAudioPlayer (this);
	}

	/** The proxy behind a dispatchable of this package. */
	static ActiveXProxy of (ActiveXDispatchable dispatchable)
	{
		if (dispatchable instanceof ActiveXDispatchableImpl)
			return ((ActiveXDispatchableImpl)dispatchable).axProxy;
		if (dispatchable instanceof ActiveXDefaultComponentImpl)
			return ((ActiveXDefaultComponentImpl)dispatchable).axProxy;
		return null;
	}

	public void checkCast (int dispatchPointer, Guid guid) throws ActiveXCastException
	{
		if (!control.implementsId (guid))
			throw new ActiveXCastException ("the control does not implement " + guid);
	}

	Variant invoke (int dispatchId, int mode, ParameterVector args) throws ActiveXException
	{
		return control.invoke (dispatchId, mode, args);
	}

	void addListener (ActiveXEventListener listener, ActiveXEventSetDescriptor set)
	{
		listeners.addElement (new Object[] { listener, set });
	}

	void removeListener (ActiveXEventListener listener)
	{
		for (int i = listeners.size () - 1; i >= 0; i--)
			if (((Object[])listeners.elementAt (i))[0] == listener)
				listeners.removeElementAt (i);
	}

	/** Runs the task on the event thread, after the events posted before it. */
	void post (Runnable task)
	{
		if (!events.isShutdown ())
			events.execute (task);
	}

	/** Calls, on the event thread, the listener method each event set names for the dispatch id. */
	void fireEvent (final int dispatchId, final Variant[] params)
	{
		post (() -> deliver (dispatchId, params));
	}

	private void deliver (int dispatchId, Variant[] params)
	{
		Object[] registered = listeners.toArray ();
		for (int i = 0; i < registered.length; i++)
		{
			Object listener = ((Object[])registered[i])[0];
			ActiveXEventSetDescriptor set = (ActiveXEventSetDescriptor)((Object[])registered[i])[1];
			String name = set.getMethodName (dispatchId);
			if (name == null)
				continue;
			try
			{
				Method[] methods = set.getListenerType ().getMethods ();
				for (int m = 0; m < methods.length; m++)
				{
					if (methods[m].getName ().equals (name) && methods[m].getParameterTypes ().length == 1)
					{
						Object event = methods[m].getParameterTypes ()[0]
							.getConstructor (Object.class, String.class, Variant[].class).newInstance (owner, name, params);
						methods[m].invoke (listener, event);
						break;
					}
				}
			}
			catch (Exception e)
			{
				message (10, "event " + name + " failed: " + e);
			}
		}
	}

	void delete ()
	{
		control.close ();
		listeners.removeAllElements ();
		events.shutdown ();
	}

	static void message (int level, String text)
	{
		if (level <= 10)
			System.err.println ("ActiveX: " + text);
	}
}
