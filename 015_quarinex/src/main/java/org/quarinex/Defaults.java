package org.quarinex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Properties;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.quarinex.schema.Entity;
import org.quarinex.schema.InternalND;
import org.quarinex.schema.NodeChild;
import org.quarinex.schema.NodeChildren;
import org.quarinex.schema.NodeProfile;
import org.quarinex.schema.NodeStartTime;
import org.quarinex.schema.NodeUpdateTime;
import org.quarinex.schema.Parametervalue;
import org.quarinex.schema.TreeContext;
import org.quarinex.schema.TreeObject;
import org.quarinex.schema.types.NodeRootingType;
import org.quarinex.schema.types.NodeTypeType;
import org.quarinex.util.Time;

/**
 * Contains default-related static methods, initializations and initialize helpers. Also contains
 * many constants. The user is well advised not to tamper with those constants in run-time.
 */
public class Defaults {

	/**
	 * Name of the globally used configuration property.
	 */
	public static final String GXOS_CONFIG = "gxos.config";

	/**
	 * Name of the GXOS configuration file. It can be read from the given path
	 * or from the classpath.
	 */
	public static final String GXOS_CONFIG_FILE = "gxos.conf";

	/**
	 * GXOS node version.
	 */
	public static final String NODEVERSION = "0.2"; // Version
	
	/**
	 * GXOS roots begin always with this prefix.
	 */
	public static final String GXOS_ROOT_PREFIX = "//";
	
	/**
	 * Default filesystem factory for datastorage in GXOS.
	 */
	public static final String GXOS_SUBJNDI_CONTEXTFACTORY = "com.sun.jndi.fscontext.RefFSContextFactory";
	
	/**
	 * Configuration property for setting the JNDI filesystem factory to use for GXOS data storage.
	 */
	public static final String GXOS_SUBJNDI_VAR = "gxos.subjndi.contextfactory";

	/**
	 * Storage location. Defaults to local file system root <code>/gxosroot</code>
	 * JNDI FileSystem naming.
	 */
	public static final String GXOS_SUBJNDI_PROVIDER_URL = "file:///gxosroot"; 
	
	/**
	 * Configuration property for setting the storage location, as in {@link #GXOS_SUBJNDI_PROVIDER_URL}.
	 */
	public static final String GXOS_SUBJNDI_PROVIDER_VAR = "gxos.subjndi.providerurl";

	public static final String GXOS_EXT = ".xml";
	
	/**
	 * Configuration properties key for initial loading of a context.
	 */
	public static final String CONTEXT_LOADINITIALLY = "loadinitially";
	
	/**
	 * The value for the initial context loading is yes.
	 */
	public static final String CONTEXT_LOADINITIALLY_YES = "YES";

	/**
	 * The value for the initial context loading is no.
	 */
	public static final String CONTEXT_LOADINITIALLY_NO = "NO";

	/**
	 * Initializes a gx entity. Must be called to get properly initialized GMS entities. Initializes
	 * the <code>name</code>, <code>type</code>, <code>rooting</code>, <code>version</code>, <code>profile</code>
	 * and start time properties. Makes the time stamp using the current system time.
	 * @param gx The <code>TreeObject</code> to initialize.
	 * @param name Name.
	 * @param type Node type.
	 * @param rooting Node rooting.
	 */
	public static TreeObject initEntity(
		TreeObject gx, String name, NodeTypeType type, NodeRootingType rooting) {
		gx.setNodeName(name);
		gx.setNodeType(type);
		gx.setNodeRooting(rooting);
		gx.setNodeVersionNumber(Defaults.NODEVERSION);
		gx.setNodeStartTime((NodeStartTime)Time.getTime(new NodeStartTime()));
		NodeProfile np = new NodeProfile();
		TreeContext tc = new TreeContext();
		Parametervalue pv = new Parametervalue();
		pv.setName("context");
		pv.setContent("initial");
		tc.addParametervalue(pv);
		np.setTreeContext(tc);
		gx.setNodeProfile(np);

		return gx;
	}

	/**
	 * Updates the node update time.
	 * @param gx The <code>TreeObject</code> to update.
	 * @return The <code>TreeObject</code> instance. The timestamp is set as if the object was updated now.
	 */
	public static TreeObject nodeUpdated(TreeObject gx) {

		gx.setNodeUpdateTime((NodeUpdateTime)Time.getTime(new NodeUpdateTime()));
		return gx;
	}

	/**
	 * Adds this <code>Entity</code> as a child to 
	 * <code>parent</code>'s children list. A leaf parent becomes an internal node.
	 * @param parent The parent <code>Treeobject</code> to add <code>child</code> to.
	 * @param child The <code>TreeObject</code> to add to the children list of <code>parent</code>.
	 */
	public static boolean addChild(TreeObject parent, TreeObject child) {

		if (parent == null || child == null) return false;
			NodeChild nchild = new NodeChild();
			nchild.setInternalAddress(child.getNodeName());
			synchronized(parent) {
				if (parent.getNodeChildren()==null) {
					parent.setNodeChildren(new NodeChildren());
				}
				parent.getNodeChildren().addNodeChild(nchild);
				if (parent.getNodeRooting() == NodeRootingType.LEAF) {
					parent.setNodeRooting(NodeRootingType.INTERNALNODE);
				}
			}
			return true;
	}
	
	/**
	 * Removes the given <code>child</code> entity. Does not change the updated
	 * time.
	 * @param parent The parent <code>Treeobject</code> to remove <code>childName</code> from.
	 * @param childName The name of the <code>TreeObject</code> to remove from the children list of <code>parent</code>.
	 */
	public static boolean removeChild(TreeObject parent, String childName) {
		if (parent == null || childName == null || childName.equals("")) return false;
		int i=0;
		synchronized(parent) {
			if (parent.getNodeChildren()==null) {
				return false;
			}
			for (Enumeration e=parent.getNodeChildren().enumerateNodeChild(); e.hasMoreElements(); i++) {
				InternalND obj = (InternalND)e.nextElement();
				if (obj.getInternalAddress().equals(childName)) {
					parent.getNodeChildren().removeNodeChild(i);
					if (parent.getNodeChildren().getNodeChildCount()==0) {
						parent.setNodeChildren(null);
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Removes the given <code>child</code> entity. Does not change the updated
	 * time.
	 * @param parent The parent <code>Treeobject</code> to remove <code>child</code> from.
	 * @param child The <code>TreeObject</code> to remove from the children list of <code>parent</code>.
	 */
	public static boolean removeChild(TreeObject parent, TreeObject child) {
		if (parent == null || child == null) return false;
		if (removeChild(parent, child.getNodeName())) return true;
		return false;
	}
	
	/**
	 * Serializes a gx object. Wrapper for Castor's marshalling.
	 * @param object The object to serialize.
	 * @param writer The writer to contain the serialized Object.
	 */
	public static void marshal(TreeObject object, Writer writer) throws GxException {
		try {
			object.marshal(writer);
		} catch (MarshalException me) {
			throw new GxException("Marshalling exception: "+me.getMessage());
		} catch (ValidationException ve) {
			throw new GxException("Validation exception: "+ve.getMessage());
		} catch (Exception e) {
			throw new GxException("Exception: "+e.getMessage());
		}
	}
	
	/**
	 * Adds a link to the given <tt>entity</tt> without updating the <tt>entity</tt>.
	 * The operation is synchronized on <code>parent</code>.
	 * @param parent The parent to which the link must be added.
	 * @param child The name of the linked entity to add.
	 * @return <code>true</code> if the add was successful.
	 * @see #addChild(TreeObject, TreeObject)
	 */
	public static boolean addLink(TreeObject parent, String child) {
		if (parent == null || child == null) return false;
		NodeChild nchild = new NodeChild();
			nchild.setInternalAddress(child);
			synchronized(parent) {
				if (parent.getNodeChildren()==null) {
					parent.setNodeChildren(new NodeChildren());
				}
				parent.getNodeChildren().addNodeChild(nchild);
			}
			return true;
	}

	public static Properties getConfiguration(String fileName) throws GxException {
		if (fileName == null) {
			fileName = GXOS_CONFIG_FILE;
		}
		
		Properties env = null;
		// first, try to get it from the given file name
		try {
			env = new Properties();
			FileInputStream fis = new FileInputStream(new File(fileName));
			try {
				env.load(fis);
			} finally {
				fis.close();
			}
			return env;
		} catch (IOException e) {
			// then fall back to the classpath
			try {
				InputStream is = Defaults.class.getResourceAsStream("/"+GXOS_CONFIG_FILE);
				if (is!=null) {
					try {
						env.load(is);
					} finally {
						is.close();
					}
					return env;
				}
			} catch (Exception e1) {
			}
			throw new GxException("Cannot find the configuration file "+GXOS_CONFIG_FILE+" neither in the given path nor in the CLASSPATH.");
		}
	}

	/**
	 * Uses internal naming of GXOS (i.e., parent path and name of the object) to get the full
	 * name of the entity supplied as argument.
	 * @param gx An <code>Entity</code>.
	 * @return A string representing the full name of <code>gx</code>.
	 */
	public static String getFullNameString(Entity gx) {
		if (gx.getParentObject()==null) {
			return "//"+gx.getNodeName();
		}
		return gx.getParentObject().getInternalAddress()+"/"+gx.getNodeName();
	}
	/**
	 * Returns the name of the GXOS entity by chopping the tree path.
	 * @param name A string that consists of an slash separated pathname.
	 * @return The name of the object, the last token in <code>name</code>. If the
	 * <code>name</code> has no slash after its first character, then <code>null</code>
	 * is returned. If <code>name</code> has a trailing slash, then an empty string is returned.
	 */
	public static String getObjectName(String name) {
		int i = name.lastIndexOf("/");
		if (i>0) 
			return name.substring(i+1);
		else
			return null;
	}
}
