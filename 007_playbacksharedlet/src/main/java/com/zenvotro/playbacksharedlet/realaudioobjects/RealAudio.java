/*
 * Wraps an embedded ActiveX control in a Java component and exposes its automation interface as
 * typed Java methods. When the component is added to a container, addNotify checks for a native
 * window handle and a non-null class GUID, then initializeProxy builds the ActiveXProxy and the
 * dispatch object that the wrappers go through. Each wrapper packs its arguments into a
 * ParameterVector, calls the inherited axInvoke with a fixed dispatch id, and converts the
 * returned Variant to a Java type. On ActiveXException it logs through message and returns a
 * fallback value instead of throwing. Event listeners are registered through inherited methods,
 * keyed by a BeanInfo class that is loaded lazily.
 */
package com.zenvotro.playbacksharedlet.realaudioobjects;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDefaultComponentImpl;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.ActiveXException;
import com.gensym.com.ActiveXModes;
import com.gensym.com.ActiveXProxy;
import com.gensym.com.Guid;
import com.gensym.com.IntRefParameter;
import com.gensym.com.ParameterVector;
import com.gensym.com.Variant;
import com.gensym.com.VariantRefParameter;

/**
 * Uses the inherited fields hWnd, axProxy and axDispatch and the inherited methods axInvoke and
 * message. This class adds only the shared GUID, a flag, and the cached BeanInfo class.
 */
public class RealAudio extends ActiveXDefaultComponentImpl {
	/**
	 * Only addNotify writes this field in this class, setting it to true; nothing here resets it.
	 */
	private boolean hasBeenAdded = false;
	/**
	 * The class GUID, shared by every instance. It is given to ActiveXModes when the proxy is
	 * created and to checkCast in the dispatch constructor. addNotify will not build a proxy if it
	 * is the null GUID.
	 */
	private static Guid classID = new Guid(-808605181, 35812, 4559, (short) 184,
			(short) 75, (short) 0, (short) 32, (short) 175, (short) 187,
			(short) 204, (short) 250);

	/**
	 * Creates no ActiveX object. The proxy is built later from addNotify, once a native window
	 * handle exists.
	 */
	public RealAudio() {
	}

	/**
	 * Synchronized on the instance, the same lock initializeProxy takes, so proxy creation started
	 * here cannot interleave with a direct call to initializeProxy.
	 */
	public synchronized void addNotify() {
		// The superclass runs first, so the hWnd check below sees the handle state as it is after
		// that call.
		super.addNotify();
		setVisible(true);
		hasBeenAdded = true;

		// Needs both a handle object and a non-zero native handle. If either is missing, a message
		// is logged and axProxy is left as it was.
		if ((hWnd != null) && (hWnd.handleToPeer != 0)) {
			// With a null GUID, creation is skipped rather than attempted with an empty class id.
			if (classID.isNullGuid()) {
				message(10, "Failed to obtain CLSID for "+this);
			} else {
				message(20,
						"HWND for " + this + " = " + hWnd);
				// Reached only with a usable handle and a non-null GUID. initializeProxy returns
				// at once when a proxy already exists, so repeated addNotify calls do not create a
				// second one.
				initializeProxy();
			}
		} else {
			message(10, "Failed to obtain HWND for " + this);
		}
	}

	/**
	 * Acts only while axProxy is null: the first call creates the proxy in the component's window,
	 * then the dispatch object built on it. Unlike addNotify, it does not check hWnd or the GUID
	 * itself. If the ActiveXProxy constructor throws, axProxy stays null and a later call tries
	 * again. The exception is logged, not rethrown.
	 */
	public synchronized void initializeProxy() {
		if (axProxy == null) {
			try {
				axProxy = new ActiveXProxy(hWnd, new ActiveXModes(classID,
						32), this);

				// Created after the proxy and from it, so it is never made when the proxy
				// constructor fails. If this constructor throws, axProxy is already set, and later
				// calls will skip creation entirely.
				axDispatch = new ActiveXDispatchableImpl(
						0, axProxy);
			} catch (ActiveXException ex) {
				message(10, "Failed to create Proxy" + ex);
			}
			message(40, "made new ActiveXProxy! = " + axProxy);
			message(20,"AddNotify: Inserted object  "+axProxy);
		}
	}

	/**
	 * Wraps an existing dispatch object instead of creating a control. After super(dispatch), the
	 * dispatch pointer and this class's GUID go to checkCast, and its ActiveXCastException
	 * propagates out of the constructor, so no wrapper is returned.
	 */
	public RealAudio(ActiveXDispatchable dispatch) throws ActiveXCastException {
		super(dispatch);
		// axProxy is dereferenced immediately after super(dispatch), so this line needs the
		// superclass constructor to have left it non-null.
		axProxy.checkCast(getDispatchPointer(), classID);
	}

	/**
	 * Static access to the shared GUID without an instance. The field itself is returned, so
	 * callers see the same object every instance uses.
	 */
	public static Guid getStaticClassID() {
		return classID;
	}

	/**
	 * Instance form of getStaticClassID, returning the same shared object.
	 */
	public Guid getClassID() {
		return classID;
	}

	/**
	 * Forwards both arguments untouched to dispatch id 1610612736. The invoke result is discarded,
	 * so anything the caller needs back must come through the objects it passed in.
	 */
	public void QueryInterface(Object riid, Object ppvObject) {
		// The vector size given here equals the number of addParameter calls that follow. Every
		// wrapper keeps the two in step, so change both together when adding an argument.
		ParameterVector args = new ParameterVector(2);
		args.addParameter(riid);
		args.addParameter(ppvObject);
		try {
			// All wrappers use the same call shape. First the dispatch id. Then a mode: 0 for
			// method calls like this one, 1 for the getAx property reads, 2 for the setAx property
			// writes. Last a flag, which is true in every wrapper that ignores the result and
			// false in every one that reads it.
			axInvoke(1610612736, 0, true, args);
		} catch (ActiveXException ex) {
			// The failure is logged and swallowed, and the caller sees a normal return.
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Returns the control's reply as an int. If the invoke throws, it returns -1, a value set by
	 * this wrapper rather than by the control.
	 */
	public int AddRef() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(1610612737, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Same shape as AddRef with the next id in the block; also returns -1 when the invoke fails.
	 */
	public int Release() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(1610612738, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * The type-info calls use a second block of consecutive ids starting at 1610678272. pctinfo is
	 * passed through and nothing is returned.
	 */
	public void GetTypeInfoCount(Object pctinfo) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(pctinfo);
		try {
			axInvoke(1610678272, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Arguments are added in signature order, which is the order the control receives them.
	 * Reordering the addParameter calls changes what each position holds.
	 */
	public void GetTypeInfo(int iTInfo, int lcid, Object ppTInfo) {
		ParameterVector args = new ParameterVector(3);
		args.addParameter(iTInfo);
		args.addParameter(lcid);
		args.addParameter(ppTInfo);
		try {
			axInvoke(1610678273, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Five arguments in declaration order, with rgDispId, an IntRefParameter, last. The result is
	 * discarded, so that object is the caller's only channel for anything written back.
	 */
	public void GetIDsOfNames(Object riid, Object rgszNames, int cNames,
			int lcid, IntRefParameter rgDispId) {
		ParameterVector args = new ParameterVector(5);
		args.addParameter(riid);
		args.addParameter(rgszNames);
		args.addParameter(cNames);
		args.addParameter(lcid);
		args.addParameter(rgDispId);
		try {
			axInvoke(1610678274, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Eight arguments in order, among them the short wFlags and a VariantRefParameter for the
	 * result, sent to id 1610678275. Like the three wrappers above, it returns nothing itself.
	 */
	public void Invoke(int dispIdMember, Object riid, int lcid, short wFlags,
			Object pDispParams, VariantRefParameter pVarResult,
			Object pExcepInfo, Object puArgErr) {
		ParameterVector args = new ParameterVector(8);
		args.addParameter(dispIdMember);
		args.addParameter(riid);
		args.addParameter(lcid);
		args.addParameter(wFlags);
		args.addParameter(pDispParams);
		args.addParameter(pVarResult);
		args.addParameter(pExcepInfo);
		args.addParameter(puArgErr);
		try {
			axInvoke(1610678275, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Property-style read of id 102 in mode 1. GetSource reaches the control through a different
	 * entry, method id 214 in mode 0. Returns null on failure.
	 */
	public String getAxSource() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(102, 1, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Writes id 102 in mode 2, the counterpart of getAxSource. SetSource writes through method id
	 * 215 instead.
	 */
	public void setAxSource(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(102, 2, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Each getAx/setAx pair shares one dispatch id and differs only in mode: 1 to read, 2 to
	 * write. Here the id is 103.
	 */
	public String getAxConsole() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(103, 1, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Mode-2 write of id 103; a null value is passed on unchecked.
	 */
	public void setAxConsole(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(103, 2, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Property read of id 104; returns null if the invoke throws.
	 */
	public String getAxControls() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(104, 1, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Mode-2 write to the same id 104 that getAxControls reads.
	 */
	public void setAxControls(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(104, 2, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Boolean reads fall back to false on failure. A successful read can also return false, so
	 * only the logged message tells the two apart.
	 */
	public boolean getAxNoLabels() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(105, 1, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Mode-2 write of id 105; the boolean goes in as the single parameter.
	 */
	public void setAxNoLabels(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(105, 2, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Property read of id 106, false on failure.
	 */
	public boolean getAxAutoStart() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(106, 1, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 106 in mode 2.
	 */
	public void setAxAutoStart(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(106, 2, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Property read of id 107, false on failure.
	 */
	public boolean getAxAutoGotoURL() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(107, 1, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 107 in mode 2.
	 */
	public void setAxAutoGotoURL(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(107, 2, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Property read of id 108, the last of the getAx properties; null on failure.
	 */
	public String getAxWindowName() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(108, 1, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Writes id 108 in mode 2.
	 */
	public void setAxWindowName(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(108, 2, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Method-style counterpart of getAxSource, in mode 0. From here to id 231, getters take the
	 * even id and setters the next odd one.
	 */
	public String GetSource() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(214, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Id 215, one above GetSource's 214, following the even/odd pairing.
	 */
	public void SetSource(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(215, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 216; null on failure.
	 */
	public String GetConsole() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(216, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Writes id 217.
	 */
	public void SetConsole(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(217, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 218; null on failure.
	 */
	public String GetControls() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(218, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Writes id 219.
	 */
	public void SetControls(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(219, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 220; false both on failure and on a genuine false reply.
	 */
	public boolean GetNoLabels() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(220, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 221.
	 */
	public void SetNoLabels(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(221, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 222.
	 */
	public boolean GetAutoStart() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(222, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 223.
	 */
	public void SetAutoStart(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(223, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 224.
	 */
	public boolean GetAutoGotoURL() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(224, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 225.
	 */
	public void SetAutoGotoURL(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(225, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Volume comes back as a short. A failed read returns -1, which a short can also hold as a
	 * real reply.
	 */
	public short GetVolume() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(226, 0, false, args);
			short result = vResult.getShortValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * The short is forwarded as is, with no range check in this wrapper.
	 */
	public void SetVolume(short value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(227, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 228.
	 */
	public boolean GetMute() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(228, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 229.
	 */
	public void SetMute(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(229, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 230.
	 */
	public boolean GetLoop() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(230, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 231, the last of the consecutive even/odd pairs.
	 */
	public void SetLoop(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(231, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * No wrapper here uses ids 232 and 233. Image status is read at 234 and written at 235.
	 */
	public boolean GetImageStatus() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(234, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 235.
	 */
	public void SetImageStatus(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(235, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * The packet counters at ids 236 to 241 have no setters in this class. Each returns -1 when
	 * the invoke throws.
	 */
	public int GetPacketsTotal() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(236, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 237 as an int; -1 on failure.
	 */
	public int GetPacketsReceived() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(237, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 238 as an int; -1 on failure.
	 */
	public int GetPacketsOutOfOrder() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(238, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 239 as an int; -1 on failure.
	 */
	public int GetPacketsMissing() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(239, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 240 as an int; -1 on failure.
	 */
	public int GetPacketsEarly() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(240, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 241, the last of the packet counters.
	 */
	public int GetPacketsLate() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(241, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Bandwidth readers at 242 and 243 follow the packet counters, and there is no setter for
	 * either.
	 */
	public int GetBandwidthAverage() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(242, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 243 as an int; -1 on failure.
	 */
	public int GetBandwidthCurrent() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(243, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * The actions at 201 to 204 take no arguments and return nothing. Their matching Can and Has
	 * queries sit at 205 to 208.
	 */
	public void DoPlayPause() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(201, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Sends id 202 with an empty vector.
	 */
	public void DoStop() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(202, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Sends id 203 with an empty vector.
	 */
	public void DoNextItem() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(203, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Sends id 204 with an empty vector.
	 */
	public void DoPrevItem() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(204, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Query for 201, read at 205; false when the invoke fails.
	 */
	public boolean CanPlayPause() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(205, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Query for DoStop, read at 206.
	 */
	public boolean CanStop() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(206, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Query for DoNextItem, read at 207.
	 */
	public boolean HasNextItem() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(207, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Query for DoPrevItem, read at 208.
	 */
	public boolean HasPrevItem() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(208, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Entry navigation uses a separate, later block: queries at 339 and 340, actions at 341 and
	 * 342.
	 */
	public boolean HasNextEntry() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(339, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Reads id 340; false on failure.
	 */
	public boolean HasPrevEntry() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(340, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Sends id 341 with no arguments.
	 */
	public void DoNextEntry() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(341, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Sends id 342 with no arguments.
	 */
	public void DoPrevEntry() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(342, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * The only negative dispatch id in the class; it is passed exactly as written.
	 */
	public void AboutBox() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(-552, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Sends id 210 with no arguments and ignores any result.
	 */
	public void EditPreferences() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(210, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Takes no argument, unlike SetShowStatistics at 283, which takes a boolean.
	 */
	public void HideShowStatistics() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(211, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Query paired with HideShowStatistics, read at 212. GetShowStatistics at 282 is a separate
	 * read.
	 */
	public boolean IsStatisticsVisible() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(212, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * The url goes first and the target second. Neither is checked for null before addParameter.
	 */
	public void DoGotoURL(String url, String target) {
		ParameterVector args = new ParameterVector(2);
		args.addParameter(url);
		args.addParameter(target);
		try {
			axInvoke(213, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * DoPlay and DoPause at 257 and 258 are separate entries from DoPlayPause at 201.
	 */
	public void DoPlay() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(257, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Sends id 258 with an empty vector.
	 */
	public void DoPause() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(258, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads the position at 259. Its setter, SetPosition, is at 269, not the next id.
	 */
	public int GetPosition() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(259, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Returns the control's state code as an int without interpreting it; -1 on failure.
	 */
	public int GetPlayState() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(260, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 261 as an int; -1 on failure.
	 */
	public int GetLength() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(261, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads the title at 262. Its setter, SetTitle, is at 246, far from this getter.
	 */
	public String GetTitle() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(262, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Reads id 263. Its setter, SetAuthor, is at 247.
	 */
	public String GetAuthor() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(263, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Reads id 264. Its setter, SetCopyright, is at 248.
	 */
	public String GetCopyright() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(264, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Width and height are read at 265 and 266 as ints, each -1 on failure.
	 */
	public int GetClipWidth() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(265, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	public int GetClipHeight() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(266, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 267; false on failure.
	 */
	public boolean CanPlay() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(267, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Reads id 268; false on failure.
	 */
	public boolean CanPause() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(268, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes the position through id 269. The int is forwarded without validation.
	 */
	public void SetPosition(int value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(269, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Loop count is read at 270 and written at 271, both as ints.
	 */
	public int GetNumLoop() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(270, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Writes id 271.
	 */
	public void SetNumLoop(int value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(271, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 272.
	 */
	public boolean GetCenter() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(272, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 273.
	 */
	public void SetCenter(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(273, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 274.
	 */
	public boolean GetNoLogo() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(274, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 275.
	 */
	public void SetNoLogo(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(275, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 276.
	 */
	public boolean GetMaintainAspect() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(276, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 277.
	 */
	public void SetMaintainAspect(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(277, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * The colour is exchanged as a String. No parsing or format check happens in either direction
	 * here.
	 */
	public String GetBackgroundColor() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(278, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Writes id 279; the String is passed unchanged.
	 */
	public void SetBackgroundColor(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(279, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Read-only state at 280; there is no setter.
	 */
	public boolean GetStereoState() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(280, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Read-only state at 281.
	 */
	public boolean GetLiveState() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(281, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Read at 282; this pair is separate from IsStatisticsVisible and HideShowStatistics.
	 */
	public boolean GetShowStatistics() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(282, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 283.
	 */
	public void SetShowStatistics(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(283, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 284.
	 */
	public boolean GetShowPreferences() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(284, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 285.
	 */
	public void SetShowPreferences(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(285, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 286.
	 */
	public boolean GetShowAbout() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(286, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 287.
	 */
	public void SetShowAbout(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(287, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 288; false on failure.
	 */
	public boolean GetOriginalSize() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(288, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Takes no value despite the Set prefix. It invokes id 289 with an empty vector, unlike the
	 * boolean setters around it.
	 */
	public void SetOriginalSize() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(289, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 290.
	 */
	public boolean GetDoubleSize() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(290, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Takes no argument, like SetOriginalSize, and sends id 291.
	 */
	public void SetDoubleSize() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(291, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 292.
	 */
	public boolean GetFullScreen() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(292, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Also takes no argument and sends id 293.
	 */
	public void SetFullScreen() {
		ParameterVector args = new ParameterVector(0);
		try {
			axInvoke(293, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * The enable pairs run from 294 to 299, with reads on even ids.
	 */
	public boolean GetEnableContextMenu() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(294, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 295.
	 */
	public void SetEnableContextMenu(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(295, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 296.
	 */
	public boolean GetEnableOriginalSize() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(296, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 297.
	 */
	public void SetEnableOriginalSize(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(297, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 298.
	 */
	public boolean GetEnableDoubleSize() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(298, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 299.
	 */
	public void SetEnableDoubleSize(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(299, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * The full-screen enable pair uses ids 244 and 245, out of sequence with the enable pairs
	 * above. Copy ids from here, not from the pattern.
	 */
	public boolean GetEnableFullScreen() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(244, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 245.
	 */
	public void SetEnableFullScreen(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(245, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 337.
	 */
	public boolean GetEnableMessageBox() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(337, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 338.
	 */
	public void SetEnableMessageBox(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(338, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	public void SetTitle(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(246, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Writes id 247.
	 */
	public void SetAuthor(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(247, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Writes id 248.
	 */
	public void SetCopyright(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(248, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Here the setter's id (305) is lower than the getter's (306), the reverse of most pairs in
	 * this class.
	 */
	public boolean GetWantKeyboardEvents() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(306, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 305.
	 */
	public void SetWantKeyboardEvents(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(305, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Same reversed order: read at 308, write at 307.
	 */
	public boolean GetWantMouseEvents() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(308, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 307.
	 */
	public void SetWantMouseEvents(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(307, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Count returned as a short; -1 if the invoke throws.
	 */
	public short GetNumEntries() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(309, 0, false, args);
			short result = vResult.getShortValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 310 as a short; -1 on failure.
	 */
	public short GetCurrentEntry() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(310, 0, false, args);
			short result = vResult.getShortValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Takes the entry index as its single argument and reads a String back. The index is not
	 * checked against GetNumEntries here, and any failure yields null.
	 */
	public String GetEntryTitle(short index) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(index);
		try {
			Variant vResult = axInvoke(311, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Same shape as GetEntryTitle, at id 312.
	 */
	public String GetEntryAuthor(short index) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(index);
		try {
			Variant vResult = axInvoke(312, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Same shape, at id 313.
	 */
	public String GetEntryCopyright(short index) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(index);
		try {
			Variant vResult = axInvoke(313, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Same shape, at id 314.
	 */
	public String GetEntryAbstract(short index) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(index);
		try {
			Variant vResult = axInvoke(314, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Here the write comes first numerically: 315 writes and 316 reads.
	 */
	public void SetCanSeek(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(315, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 316; false on failure.
	 */
	public boolean GetCanSeek() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(316, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * The buffering times at 317 and 318 are read-only ints, -1 on failure.
	 */
	public int GetBufferingTimeElapsed() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(317, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 318.
	 */
	public int GetBufferingTimeRemaining() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(318, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 319 as an int; -1 on failure.
	 */
	public int GetConnectionBandwidth() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(319, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 320 as a String; null on failure.
	 */
	public String GetPreferedLanguageString() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(320, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Reads id 321 as an int; -1 on failure.
	 */
	public int GetPreferedLanguageID() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(321, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 322 as an int; -1 on failure.
	 */
	public int GetUserCountryID() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(322, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 323 as a short; -1 on failure.
	 */
	public short GetNumSources() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(323, 0, false, args);
			short result = vResult.getShortValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Indexed like GetEntryTitle. The short index is forwarded as is, and the result is null on
	 * failure.
	 */
	public String GetSourceTransport(short index) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(index);
		try {
			Variant vResult = axInvoke(324, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Reads id 325.
	 */
	public boolean GetWantErrors() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(325, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 326.
	 */
	public void SetWantErrors(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(326, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 327.
	 */
	public boolean GetShuffle() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(327, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 328.
	 */
	public void SetShuffle(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(328, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Reads id 329 as a String; null on failure.
	 */
	public String GetVersionInfo() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(329, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * The last-error ids do not follow the order of the methods. Message is 331, more-info URL
	 * 332, RMA code 333, severity 334, user code 335, user string 336.
	 */
	public String GetLastMessage() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(331, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Reads id 334; -1 on failure.
	 */
	public int GetLastErrorSeverity() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(334, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 333; -1 on failure.
	 */
	public int GetLastErrorRMACode() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(333, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 335; -1 on failure.
	 */
	public int GetLastErrorUserCode() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(335, 0, false, args);
			int result = vResult.getIntValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return -1;
	}

	/**
	 * Reads id 336; null on failure.
	 */
	public String GetLastErrorUserString() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(336, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Reads id 332; null on failure.
	 */
	public String GetLastErrorMoreInfoURL() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(332, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Writes id 343; GetPreFetch reads the next id, 344.
	 */
	public void SetPreFetch(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(343, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	public boolean GetPreFetch() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(344, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 345; GetRegion reads 346.
	 */
	public void SetRegion(String value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(345, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	public String GetRegion() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(346, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Read-only, at id 347.
	 */
	public boolean GetIsPlus() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(347, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Reads id 348.
	 */
	public boolean GetConsoleEvents() {
		ParameterVector args = new ParameterVector(0);
		try {
			Variant vResult = axInvoke(348, 0, false, args);
			boolean result = vResult.getBooleanValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return false;
	}

	/**
	 * Writes id 349.
	 */
	public void SetConsoleEvents(boolean value) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(value);
		try {
			axInvoke(349, 0, true, args);
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
	}

	/**
	 * Passes the name as its only argument and returns the control's String reply, or null on
	 * failure.
	 */
	public String GetDRMInfo(String name) {
		ParameterVector args = new ParameterVector(1);
		args.addParameter(name);
		try {
			Variant vResult = axInvoke(350, 0, false, args);
			String result = vResult.getStringValue();
			return result;
		} catch (ActiveXException ex) {
			message(10, "Method invoke failed " + ex);
		}
		return null;
	}

	/**
	 * Registers through the inherited addActiveXEventListener, naming the event set by the
	 * RealAudioBeanInfo class. If that class cannot be found, classForName throws
	 * NoClassDefFoundError. That is an Error, so the ActiveXException handler here does not catch
	 * it.
	 */
	public void addDRealAudioEventsListener(
			DRealAudioEventsListener listener) {
		try {
			// The conditional assignment loads the class only while the cache is null. It is not
			// synchronized, so two first callers may both load it, each storing the Class that
			// Class.forName returns for that name.
			addActiveXEventListener(listener,
					realAudioBeanInfoClass == null ? realAudioBeanInfoClass = classForName("com.zenvotro.playbacksharedlet.realaudioobjects.RealAudioBeanInfo")
							: realAudioBeanInfoClass);
		} catch (ActiveXException ex) {
			// Failures are logged and swallowed, so the caller cannot tell whether the listener
			// was registered.
			message(64,"addActiveXListener failed" + ex);
		}
	}

	/**
	 * Mirrors the add method: the same lazy BeanInfo lookup, then the inherited removal call, with
	 * failures logged rather than thrown.
	 */
	public void removeDRealAudioEventsListener(
			DRealAudioEventsListener listener) {
		try {
			removeActiveXEventListener(listener,
					realAudioBeanInfoClass == null ? realAudioBeanInfoClass = classForName("com.zenvotro.playbacksharedlet.realaudioobjects.RealAudioBeanInfo")
							: realAudioBeanInfoClass);
		} catch (ActiveXException ex) {
			message(64,"removeActiveXListener failed" + ex);
		}
	}

	/**
	 * The log lines in addNotify concatenate this object, so they show the class name wrapped
	 * around the superclass description.
	 */
	public String toString() {
		return "<RealAudio, super = " + super.toString() + ">";
	}

	/**
	 * Cache for the BeanInfo class, shared by all instances. It stays null until the first
	 * listener is added or removed.
	 */
	static Class realAudioBeanInfoClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
	 * same message, so callers need no catch clause. Class.forName with one argument uses this
	 * class's loader.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
