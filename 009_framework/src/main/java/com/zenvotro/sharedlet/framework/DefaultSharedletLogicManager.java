/*
 * Maps each sharedlet's session-logic info objects to logic classes, loading the classes up front
 * and creating the logic instances only on first request. The constructor registers every
 * SharedletInfo reported by the SharedletManager through addSharedlet. addSharedlet derives each
 * logic class name from its info class name and records the class by info, the info by class, and
 * the owning MIME type. getLogic and getSessionLogics read that entry, and while it is still a
 * Class, instantiateLogic creates the instance and swaps it in for the Class in both maps, so
 * later calls share one instance. removeSharedlet drops every entry for a MIME type.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletLogicManager;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.sharedlet.SharedletSessionLogicInfo;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** DefaultSharedletLogicManager. an implementation for the SharedletLogicManager interface.
  * It will maintain the correspondence between a sessionlogicinfo object and a sessionlogic 
  * object or sessionlogic class object.  During initialization, it will only load the
  * sessionlogic classes.  Sessionlogic objects will be instantiated lazily upon request.
  */
public class DefaultSharedletLogicManager implements SharedletLogicManager
{

	private SharedletManager sharedletManager;

	private ClassLoader classLoader;
	private Context context;

	/**
	 * Holds each sharedlet's whole info Vector, including infos whose logic class failed to load;
	 * only the other maps skip those.
	 */
	private Hashtable logicInfosByMimeType = new Hashtable();
	private Hashtable mimeTypesByLogicInfo = new Hashtable();

	/**
	 * A logicsByInfo value is a Class until the first getLogic call and the logic instance
	 * afterwards; infosByClass is keyed by that same object so the two maps stay in step.
	 */
	private Hashtable logicsByInfo = new Hashtable();
	private Hashtable infosByClass = new Hashtable();

	/** 
	  * create the sharedlet logic manager.
	  */
	public DefaultSharedletLogicManager(SharedletManager sm, ClassLoader loader) 
	{
		sharedletManager = sm;
		classLoader = loader;
		LogManager.log("SharedletLogicManager", "Initializing logic manager");
		Enumeration currentSharedletInfos = sharedletManager.getSharedletInfos().elements();
		while(currentSharedletInfos.hasMoreElements()) {
			SharedletInfo currentSharedletInfo = (SharedletInfo)currentSharedletInfos.nextElement();
			if (currentSharedletInfo != null) {
			   addSharedlet(currentSharedletInfo);
			   LogManager.log("SharedletLogicManager", "Added logics for sharedet: "+currentSharedletInfo.getMIMEType());
			}
		}
		context = ContextManager.getInitialContext();
	}

	/** gets the associated sharedlet manager */
	public SharedletManager getManager() 
	{
		return sharedletManager;
	}

	/**
	  * to be called by upper manager class if a sharedlet is newly installed.
	  */
	public void addSharedlet(SharedletInfo newSharedletInfo) 
	{
		LogManager.log("SharedletLogicManager", "Adding sharedlet: "+newSharedletInfo.getMIMEType());
		Vector newLogicInfos = newSharedletInfo.getLogicInfos();
		String mimeType = newSharedletInfo.getMIMEType();
		logicInfosByMimeType.put(mimeType, newLogicInfos);
		Enumeration newLogics = newLogicInfos.elements();
		while(newLogics.hasMoreElements()) {
			SharedletSessionLogicInfo logicInfo = (SharedletSessionLogicInfo)newLogics.nextElement();
			//create class object and put into hashtable with infos 
			Class theClass = null;
			String fullClassName = logicInfo.getClass().getName();
			//logic class name is the info class name without the trailing "Info"
			String className = fullClassName.substring(0, fullClassName.length()-4);
			try {
				// Without a supplied loader, Class.forName loads through the loader of this class.
				if (classLoader!=null) {
					theClass = classLoader.loadClass(className);
				} else {
					theClass = Class.forName(className);
				}
				infosByClass.put(theClass, logicInfo);
				logicsByInfo.put(logicInfo, theClass);
				mimeTypesByLogicInfo.put(logicInfo, mimeType);
			} catch (Exception e) { //any exception
				  LogManager.err("SharedletLogicManager", "Logic class "+className+" not found for corresponding logic info class "+fullClassName, e); 
			  	  continue;
			}
		}
	}

    /**
      * to be called by upper manager class if a sharedlet is to be uninstalled/deregistered.
      */ 
	public void removeSharedlet(SharedletInfo deletingSharedletInfo) 
	{
		Vector logicInfos = (Vector)logicInfosByMimeType.get(deletingSharedletInfo.getMIMEType());
		/* removes all logics for this sharedletInfos and all logic class objects */
		Enumeration currentInfos = logicInfos.elements();
		while(currentInfos.hasMoreElements() ) {
			SharedletSessionLogicInfo currentInfo = (SharedletSessionLogicInfo)currentInfos.nextElement();
			Object logicClass = logicsByInfo.get(currentInfo);
			// Whichever object is stored, a Class or an instance, is also the key in infosByClass,
			// so this removes the matching entry in both cases.
			infosByClass.remove(logicClass); //either logic or logic class object
		    logicsByInfo.remove(currentInfo);
			mimeTypesByLogicInfo.remove(currentInfo);
		}
		logicInfosByMimeType.remove(deletingSharedletInfo.getMIMEType());
	}

	/** get the associated sharedlet logic. 
	  * if the sharedlet session has not been instantiated, lazily instantiated it.
	  * otherwise the existing one is returned
	  */
	public SharedletSessionLogic getLogic(SharedletSessionLogicInfo logicInfo) {
		// Returns the cached instance, or creates one. If the info is unknown or its class failed
		// to load, the lookup gives null, instantiation throws inside the try, and null is
		// returned after logging.
		Object currentLogicOrClass = logicsByInfo.get(logicInfo);
		if (currentLogicOrClass instanceof SharedletSessionLogic) {
		  //just return instance
		  return (SharedletSessionLogic)currentLogicOrClass;
		} else {
		  //not instantiated yet, so generate
		  String mimeType = (String)mimeTypesByLogicInfo.get(logicInfo);
		  SharedletSessionLogic logic = null;
		  try {
			infosByClass.put(currentLogicOrClass, logicInfo);
			logic = instantiateLogic(mimeType, (Class)currentLogicOrClass);
		  } catch (Exception e) {
			LogManager.err("SharedletLogicManager", "Unable to instantiate logic "+currentLogicOrClass +" for sharedlet "+mimeType);
		  }
		  return logic;
		}
	}

	 /** get a list of associated sharedlet logics for the given MIME type.
	   * if any one of the sharedlet session has not been instantiated, lazily instantiated it.
	   * otherwise the existing one is returned
	   */
	public Vector getSessionLogics(String mimeType) {
		// An unknown MIME type gives an empty Vector. Logics that cannot be created appear as null
		// elements, in the same order as the infos.
		Vector logicInfos = (Vector)logicInfosByMimeType.get(mimeType);
		Vector resultSessionLogics = new Vector();
		if (logicInfos==null) {
		   return resultSessionLogics;
		}
		Enumeration logics = logicInfos.elements();
		while(logics.hasMoreElements()) {
			SharedletSessionLogicInfo logicInfo = (SharedletSessionLogicInfo)logics.nextElement();
			SharedletSessionLogic result = getLogic(logicInfo);
			resultSessionLogics.addElement(result);
		}
		return resultSessionLogics;
	}

	//get instance if the current logicInfo has not created one
	private SharedletSessionLogic instantiateLogic(String mimeType, Class currentClass)
		throws InstantiationException, IllegalAccessException
	{
		SharedletSessionLogic newLogicInstance = null;
		//instantiate info
		try {
			// Needs an accessible no-argument constructor; the two checked exceptions are rethrown
			// for getLogic to log.
			newLogicInstance = (SharedletSessionLogic)currentClass.newInstance();
		}catch (InstantiationException e) {
			  throw e;
		}catch (IllegalAccessException e) {
			  throw e;
		}
		// The info is fetched under the Class key before the maps are re-keyed to the new
		// instance, so removeSharedlet, which finds the key through logicsByInfo, still removes
		// the right entry.
		SharedletSessionLogicInfo logicInfo = (SharedletSessionLogicInfo)infosByClass.get(currentClass);
		//store by reference in each data structure
		infosByClass.remove(currentClass);
		infosByClass.put(newLogicInstance, logicInfo);
		logicsByInfo.put(logicInfo, newLogicInstance);
		return newLogicInstance;
	}	
	

}
