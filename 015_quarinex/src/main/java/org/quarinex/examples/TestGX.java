/*
 * Runs a single naming operation. main optionally turns on debug logging, loads a configuration
 * named by the gxos.config system property and passes it to the constructor. The constructor
 * initializes ContextManager, looks up a meeting context and unbinds one member from it.
 * ContextManager.initialize has to run before getContext, and any failure in either step is
 * printed instead of rethrown. printNameList and report are print helpers for naming enumerations
 * and marshalled tree objects.
 */
package org.quarinex.examples;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.quarinex.ContextManager;
import org.quarinex.Defaults;
import org.quarinex.debug.Log;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.schema.TreeObject;

public class TestGX {

  public TestGX(Properties env) {
	  String parentName = "Education/meetings/mt1";
	  String name = "_USERS";
    String object = "sample_user";

    try {
      
      
      ContextManager.initialize(env);
      
      // look up the meeting context and remove a member from it
        Context ctx = ContextManager.getContext();
        // The cast assumes the lookup resolves to a GxContext; any other result throws
        // ClassCastException, which the catch below prints.
        GxContext gxctx = (GxContext)ctx.lookup(parentName);
        gxctx.unbind("member@mail.example");
      
      
    }
    catch(Exception e) {
      e.printStackTrace();
    }

  }

	static void printNameList(String msg, NamingEnumeration nl) {
		System.out.println(msg);
		// A null enumeration is reported as empty instead of being iterated.
		if (nl == null) {
			System.out.println("No items in name list");
		} else {
			try {
				// A NamingException partway through stops printing, and items already printed stay
				// on the output.
				while (nl.hasMore()) {
					System.out.println(nl.next());
				}
			} catch (NamingException e) {
				e.printStackTrace();
			}
		}
	}

	public void report(TreeObject t) {
		java.io.PrintWriter pw = new java.io.PrintWriter(System.out);
		try {
			System.out.println("\nObject marshalled:\n");
			t.marshal(pw);
		} catch (MarshalException me) {
			// Marshal and validation failures are reported by type; a null message is printed as
			// the text null.
			System.out.println("Marshal exception: ".concat(String
					.valueOf(String.valueOf(me
							.getMessage()))));
		} catch (ValidationException ve) {
			System.out.println("Validation exception: ".concat(String
					.valueOf(String.valueOf(ve
							.getMessage()))));
		} catch (Exception e) {
			System.out.println("Exception: ".concat(String.valueOf(String
					.valueOf(e.getMessage()))));
		}
		System.out.print("\n\n");
	}
  
  public static void main(String args[]) {
    // Only a first argument of exactly -d enables debug output, and any other arguments are
    // ignored.
    if(args.length>0) 
      if(args[0].equals("-d"))
        Log.debug(true);
    try {
      
      // If the property is unset, configFile is null and is passed to Defaults.getConfiguration as
      // is.
      String configFile = (String)(System.getProperties().get("gxos.config"));
      Properties env = Defaults.getConfiguration(configFile);
      
      new TestGX(env);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
