/*
 * Builds domain objects from XML files during JNDI lookups. The constructor registers twelve
 * schema classes with a Castor descriptor resolver and creates an unmarshaller bound to that
 * resolver. getObjectInstance reads the File passed as reference info and unmarshals it. Resolver
 * and unmarshaller are static, so every construction replaces them for all instances, and
 * getObjectInstance needs a constructor to have run first. Castor parse failures, validation
 * failures and missing files become GxNamingException with the object name in the message.
 */
package org.quarinex.gndi.context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

import org.exolab.castor.xml.ClassDescriptorResolver;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.util.ClassDescriptorResolverImpl;
import org.quarinex.debug.Log;

public class GxObjectFactory implements ObjectFactory {
    
    static ClassDescriptorResolver cdr;
    
    static Unmarshaller unmarshaller;
    
    public GxObjectFactory() {
        
        // Each Class is loaded on first use and reused after that; a missing class surfaces as
        // NoClassDefFoundError from loadClass and aborts construction.
        cdr = new ClassDescriptorResolverImpl();
        cdr.resolve((entityClass == null) ? (entityClass =
            loadClass("org.quarinex.schema.Entity")) :
            entityClass);
        cdr.resolve((deviceClass == null) ? (deviceClass =
            loadClass("org.quarinex.schema.Device")) : deviceClass);
        cdr.resolve((eventClass == null) ? (eventClass =
            loadClass("org.quarinex.schema.Event")) : eventClass);
        cdr.resolve((userClass == null) ? (userClass =
            loadClass("org.quarinex.schema.User")) : userClass);
        cdr.resolve((userGroupClass == null) ? (userGroupClass
            = loadClass("org.quarinex.schema.UserGroup")) :
            userGroupClass);
        cdr.resolve((collectionClass == null) ? (collectionClass =
            loadClass("org.quarinex.schema.Collection")) :
            collectionClass);
        cdr.resolve((sharedletClass == null) ? (sharedletClass =
            loadClass("org.quarinex.schema.Sharedlet")) : sharedletClass);
        cdr.resolve((streamClass == null) ? (streamClass =
            loadClass("org.quarinex.schema.Stream")) : streamClass);
        cdr.resolve((virtualEnvironmentClass == null) ?
            (virtualEnvironmentClass = loadClass(
            "org.quarinex.schema.VirtualEnvironment")) :
             virtualEnvironmentClass);
        cdr.resolve((documentClass == null) ? (documentClass =
            loadClass("org.quarinex.schema.Document")) : documentClass);
        cdr.resolve((meetingClass == null) ? (meetingClass =
            loadClass("org.quarinex.schema.Meeting")) : meetingClass);
        cdr.resolve((linkNodeClass == null) ? (linkNodeClass =
            loadClass("org.quarinex.schema.LinkNode")) : linkNodeClass);
        
        // The unmarshaller gets no target class, so it relies on the resolver set next to map a
        // document's root element to one of the registered classes.
        unmarshaller = new Unmarshaller((Class)null);
        unmarshaller.setResolver(cdr);
        
    }

  public Object getObjectInstance(Object info, Name name,
      Context nameCtx, Hashtable environment) throws Exception {
    
    Log.debug(this, ".getObjectInstance(Object,"+name+
          ",Context,Hashtable)");
    
    Object obj = null;
    
    try {
      
      // info must be a File; any other type throws ClassCastException, which is not caught here
      // and propagates to the caller.
      File file = (File)info;
      FileReader fr = new FileReader(file);
      // The finally closes the reader even when unmarshalling throws, so failed lookups do not
      // hold the file open.
      try {
        obj = unmarshaller.unmarshal(fr);
      }
      finally {
        fr.close();
      }
      
    }
    catch(MarshalException me) {
      // The Castor exception's own message is not carried over; only the object name reaches the
      // caller.
      throw new GxNamingException("Error in retrieving '"+name+
          "'.");
    }
    catch(ValidationException ve) {
      throw new GxNamingException("XML file for Garnet object '"+
          name+"' does not seem to be valid.");
    }
    catch(FileNotFoundException fe) {
      throw new GxNamingException("XML file for Garnet object '"+
          name+"' not found.");
    }
    

    // A null result can come only from the unmarshaller itself, since every caught failure throws
    // instead.
    return obj;
  }
	  
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
	 * used inside conditional expressions in the constructor without a throws clause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Lazily filled caches of the schema classes, shared by all instances.
	 */
	static Class entityClass;
	static Class virtualEnvironmentClass;
	static Class userClass;
	static Class userGroupClass;
	static Class deviceClass;
	static Class eventClass;
	static Class sharedletClass;
	static Class streamClass;
	static Class collectionClass;
	static Class documentClass;
	static Class meetingClass;
	static Class linkNodeClass;
}
