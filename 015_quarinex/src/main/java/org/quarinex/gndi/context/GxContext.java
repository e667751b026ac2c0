package org.quarinex.gndi.context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.naming.Binding;
import javax.naming.CannotProceedException;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.InvalidNameException;
import javax.naming.LinkException;
import javax.naming.LinkLoopException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.NamingManager;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.quarinex.Defaults;
import org.quarinex.RootContext;
import org.quarinex.debug.Log;
import org.quarinex.schema.InternalND;
import org.quarinex.schema.LinkNode;
import org.quarinex.schema.Namespaces;
import org.quarinex.schema.NodeChild;
import org.quarinex.schema.NodeChildren;
import org.quarinex.schema.Parametervalue;
import org.quarinex.schema.TreeObject;
import org.quarinex.schema.types.NodeRootingType;
import org.quarinex.schema.types.NodeTypeType;
import org.quarinex.util.CustomParameters;
import org.quarinex.util.InternalNaming;

/**
 * This class maps a GXOS tree object reference by a node within
 * a GXOS tree.
 * Each GXOS tree object can hold either a collection (subcontexts) of
 * objects or be an object itself.
 * <p>
 * This implementation stores objects in three different ways:
 * <li>as a file system file under the directory of its parent collection. This
 *     specifies the position of the object in the name space tree.
 * <li>as an entry in the parent collection object. This specifies the list of
 *     children nodes under an object.
 * <li>a list of children that will be populated with children as they are
 *     requested.
 * <p>
 * Unlike JNDI, an exception is thrown for almost every bad parameter to
 * each call because names can be sensible such as those of non-contextual
 * children (children holding a specific object type). To better ensure the
 * quality of GXOS code, all calls with bad parameters throw the
 * InvalidNameException instead of returning empty values.
 *
 * @see RootContext
 */
public class GxContext implements Context {
    /** contains the path where the root of the FS hierarchy is located */
    static String GXOS_FSROOT = "gxos.subjndi.providerurl";
    /** contains the extension given to all gxos XML objects in the FS */
    static String GXOS_EXT = ".xml";
    /** contains subcontext location. It is initialized from environment. */
    static String fsroot = "file:///gxosroot";
    /** contains root prefix. It is initialized from environment. */
    static String GXOS_ROOT_PREFIX = "//";
    /** control name for GXOS object of a context */
    public static String SELF = "self";
    /** control name for GXOS object of a context */
    protected static Name SELF_NAME;
    /** control name for current collection */
    public static String CURRENT = ".";
    /** null space return value */
    public static String UNDEFINED = "undefined";
    /** null object return value */
    public static String NULL = "null";
    /** contains context environment */
    Hashtable env;
    /** contains file system root */
    Context fscontext;
    /** contains XML file */
    File xmlfile;
    /** contains GXOS name */
    Name gxosName;
    /** list of children */
    Map children;
    /** parent context */
    GxContext parentCtx;
    /** first time load */
    boolean firstLoad = true;
    /** parameters */
    Hashtable parameters;
    /** namespaces */
    Hashtable namespaces;
    
    /**
     * Default constructor. It should be used only for the root.
     *
     * @param environment
     * @throws NamingException
     */
    public GxContext(Hashtable environment) throws NamingException {
        init(environment);
    }
    
    /**
     * Generic initialization method. Constructors need to invoke this method
     * for common tasks in initialization.
     *
     * @param environment initial environment.
     * @throws NamingException error in initialization
     */
    protected void init(Hashtable environment) throws NamingException {
        try {
            env = (environment != null)?(Hashtable)environment.clone():new Hashtable();
            // Initialize with given FSROOT path in environment if available
            String root = (String)env.get(GXOS_FSROOT);
            if (root != null)
                fsroot = root;
            parentCtx = null;
            
            // initialize gxos prefix for the root
            String gxroot = (String)env.get(Context.PROVIDER_URL);
            if (gxroot != null)
                GXOS_ROOT_PREFIX = gxroot;
            
            // set and initialize the subcontext
            Hashtable tempenv = new Hashtable();
            String contextFactory = (String)env.get("gxos.subjndi.contextfactory");
            if(contextFactory == null)
                contextFactory="com.sun.jndi.fscontext.RefFSContextFactory";
            tempenv.put(Context.INITIAL_CONTEXT_FACTORY,contextFactory);
            String providerURL = (String)env.get("gxos.subjndi.providerurl");
            if(providerURL == null)
                providerURL = "file:///gxosroot";
            tempenv.put(Context.PROVIDER_URL,providerURL);
            fscontext = new InitialContext(tempenv);
            
            // set GxosName context value
            setGxosName(GXOS_ROOT_PREFIX);
            children = Collections.synchronizedMap(new TreeMap());
            parameters = null;
            namespaces = null;
            SELF_NAME = new CompositeName(SELF);
        }
        catch (NamingException ne) { throw ne; }
        catch (Exception e) {
            throw new NamingException("Error in context initialization: "+e.getMessage());
        }
    }
    
    /**
     * Generic constructor
     * @param name context's name
     * @param ctx parent context (this is essentially used to retrieve the FS context)
     * @param environment initial environment hashtable
     */
    public GxContext(String name, Context ctx, Hashtable environment) throws NamingException {
        try {
            init(environment);
            Log.debug(this,".('"+name+"',"+ctx+",environment)");
            
            GxContext gxctx = this;
            if (ctx != null) {
                gxctx = (GxContext)ctx;
                parentCtx = gxctx;
                
                // set up the name value
                Name gn = (Name)gxctx.getGxosName().clone();
                setGxosName(gn);
                setGxosName(name);
                
                // CAUTION: This implementation is for the FS context
                name = translateName(name);
                fscontext.close();
                try { fscontext = (Context)gxctx.getFSContext().lookup(name); }
                catch (NameNotFoundException e) { fscontext = null; }  // it's OK. no collection
                
                name += "/";
            }
            // CAUTION: This is the hack to allow the objects to be initialized from the disk
            // check if the object exists; if not, create it.
            try {
                checkSelf(gxctx,name);
            } catch (NameNotFoundException e) {
                try { createSubcontext(SELF,null); checkSelf(gxctx,name); }
                catch (NamingException ne) { throw new CannotProceedException("Cannot initialize the root context."); }
            }
            Log.debug(this,".('"+name+"',GxContext,Hashtable).xmlfile:"+xmlfile);
        }
        catch (NamingException ne) { throw ne; }
        catch (Exception e) {
            throw new NamingException("Error in context construction: "+e.getMessage());
        }
    }
    
    
    /**
     * Check whether this context has a GXOS object. If yes, it caches the object
     * into a field.
     *
     * @param gxctx context to check
     * @param name name to search
     * @exception NameNotFoundException for invalid contexts
     */
    void checkSelf(GxContext gxctx, String name) throws NamingException {
        Object object = null;
        try {
            xmlfile = (File)gxctx.getFSContext().lookup(name+SELF+GXOS_EXT);
            // THIS IS JUST A HACK. THE BEST WAY WOULD BE THAT THE FSCONTEXT WOULD RETURN
            // THE RIGHT OBJECT FACTORY
            object = getObject(xmlfile);
            children.put(SELF, object);
        }
        catch (NameNotFoundException e) { throw e; }
        
        // update parameters and namespaces
        if (object instanceof TreeObject) {
            TreeObject coll = (TreeObject)object;
            parameters = CustomParameters.getParameters(parameters,coll.getNodeProfile().getTreeContext());
            namespaces = CustomParameters.getParameters(namespaces,coll.getNamespaces());
        }
    }
    
    /**
     * Creates a context. This abstraction allows the root context to create a different
     * type of context.
     *
     * @param name name for the new context. Name cannot be null.
     * @return new context initialized.
     * @throws NamingException error in creation.
     */
    protected Context createContext(String name) throws NamingException {
        Log.debug(this,".createContext('"+name+"')");
        return new GxContext(name, this, env);
    }
    
    /**
     * Creates an empty object initialized with a partial context. This abstraction allows the root context
     * to create a different type of context. It is used in the boot process to allow the root to initialize
     * the collections in such a way that the possible empty object can be replaced with the
     * definitive object from disk.
     *
     * @param name name for the new context. Name cannot be null.
     * @return new context initialized.
     * @throws NamingException error in creation.
     */
    protected Context constructRootContext(String name) throws NamingException {
        Log.debug(this,".constructRootContext('"+name+"')");
        return new RootContext(name, this);
    }
    
    /**
     * Translate a gxos name to a fs name.
     *
     * @param gxosURL name to translate
     * @return translated name
     * @throws InvalidNameException for bad names
     */
    protected String translateName(String gxosURL)
    throws NamingException {
        String fsURL = gxosURL;
        if (!gxosURL.equals(GXOS_ROOT_PREFIX)) {
            if (gxosURL.startsWith(GXOS_ROOT_PREFIX))
                fsURL = fsroot + "/" + gxosURL.substring(GXOS_ROOT_PREFIX.length());
            else if (gxosURL.startsWith("/"))
                throw new InvalidNameException(gxosURL+
                " should start with "+GXOS_ROOT_PREFIX+" or just a name.");
        }
        return fsURL;
    }
    
    /**
     * Gets the current XML File
     *
     * @return XML file
     */
    protected File getXMLFile() {
        return xmlfile;
    }
    
    /**
     * Gets the current FS context. <b>The FSContext should be used only within the
     * GxContext environment.</b> This means, the JNDI application's name space should
     * be isolated from the file system name space. Otherwise, the contextual validity
     * may be compromised.
     *
     * @return FS context
     */
    protected Context getFSContext() {
        return fscontext;
    }
    
    /**
     * Sets the name of the current context. The name specified is expected to be relative
     * to the current context.
     *
     * @param name name to add.
     * @throws NamingException error in name
     */
    protected void setGxosName(String name) throws NamingException {
        setGxosName(new CompositeName(name));
    }
    
    /**
     * Sets the name of the current context. The name specified is expected to be relative
     * to the current context.
     *
     * @param name name to add.
     * @throws NamingException error in name
     */
    protected void setGxosName(Name name) throws NamingException {
        Log.debug(this,".setGxosName("+name.toString()+")");
        // update gxosName name value
        if (name.isEmpty())
            throw new NamingException("GXOS naming error. Null name found.");
        // if there is a REAL root, it will be the first one.
        if (name.toString().startsWith(GXOS_ROOT_PREFIX))
            gxosName = name;
        else {
            if(name.get(0).equals("/"))
                throw new NamingException("GXOS naming error. Null name found.");
            gxosName.addAll(name);
        }
        Log.debug(this,".setGxosName.gxosName:"+gxosName.toString());
    }
    
    /**
     * Creates a subcontext. This default implementation of this method
     * creates only contexts that are wrappers for files in a file system.
     *
     * @param name name
     * @exception CannotProceedException name space does not allow contextual nodes
     *            the current collection. Only contextual nodes can be created
     *            under collections.
     */
    public Context createSubcontext(Name name)
    throws NamingException {
        return createSubcontext(name, null);
    }
    
    /**
     * Creates a sub-context. It assumes that the object does not have tree
     * structure information. This default implementation of this method
     * creates only contexts that are wrappers for files in a file system.
     *
     * @param name name
     * @exception CannotProceedException name space does not allow contextual nodes
     *            the current collection. Only contextual nodes can be created
     *            under collections.
     */
    public Context createSubcontext(String name)
    throws NamingException {
        return createSubcontext(new CompositeName(name), null);
    }
    
    /**
     * Creates a sub-context with a given GXOS object attached to it.
     * This default implementation of this method
     * creates only contexts that are wrappers for files in a file system.
     *
     * @param gxchild node to attach. If it is a collection and it does not
     *                define a correct name, it will be initialized with the
     *                name given in the "name" parameter.
     * @exception CannotProceedException name space does not allow contextual nodes
     *            the current collection. Only contextual nodes can be created
     *            under collections.
     */
    public Context createSubcontext(TreeObject gxchild)
    throws NamingException {
        if (gxchild != null)
            return createSubcontext(new CompositeName(gxchild.getNodeName()), gxchild);
        else
            throw new CannotProceedException(
            "Trying to create a subcontext with a null pointer.");
    }
    
    /**
     * Creates a sub-context with a given GXOS object attached to it.
     * This default implementation of this method
     * creates only contexts that are wrappers for files in a file system.
     *
     * @param name name
     * @param gxchild GXOS child. If it is a collection and it does not
     *                define a correct name, it will be initialized with the
     *                name given in the "name" parameter.
     * @exception CannotProceedException name space does not allow contextual nodes
     *            the current collection. Only contextual nodes can be created
     *            under collections.
     */
    public Context createSubcontext(String name, TreeObject gxchild)
    throws NamingException {
        return createSubcontext(new CompositeName(name), gxchild);
    }
    
    /**
     * Creates a sub-context with a given GXOS object attached to it.
     * This default implementation of this method
     * creates only contexts that are wrappers for files in a file system.
     *
     * @param name name
     * @param gxchild GXOS child. If it is a collection and it does not
     *                define a correct name, it will be initialized with the
     *                name given in the "name" parameter.
     * @exception CannotProceedException name space does not allow contextual nodes
     *            the current collection. Only contextual nodes can be created
     *            under collections.
     */
    public synchronized Context createSubcontext(Name name, TreeObject gxchild)
    throws NamingException {
        Log.debug(this,".createSubcontext("+name.toString()+",TreeObject)");
        boolean aCollection = true;
        if (name == null || name.isEmpty())
            throw new InvalidNameException("Invalid name in subcontext creation.");
        
        TreeObject parent = getGxosObject();
        File parentxml = getXMLFile();
        String childname;
        if (name.size() > 0)
            childname = name.get(name.size()-1);
        else
            childname = name.toString();
        
        if (name.size() > 1) {
            Name parentname = getPrefix(name);
            GxContext ctx = (GxContext)lookup(parentname);
            return ctx.createSubcontext(new CompositeName(childname), gxchild);
        }
        // if name already exists, it cannot be reused
        try {
            if (lookup(childname) != null)
                throw new NameAlreadyBoundException("Name already exists: "+childname);
        }
        catch (NameNotFoundException e) { }
        catch (NamingException ne) { throw ne; }
        
        TreeObject child;
        if (gxchild == null) {  // create a default collection and its default directory
            aCollection = true;
            child = org.quarinex.Collections.constructCollection(parent,childname);
        }
        else {  // we assume that if we receive a child, we must create it (EVEN IF
            // IT HAS A REFERENCE: know what u do).
            aCollection = gxchild instanceof TreeObject;
            child = gxchild;
            Defaults.addChild(parent,child);
        }
        
        // create leaf or subcontext directory
        try {
            if(aCollection && !childname.equals(SELF))
                fscontext.createSubcontext(childname);
        }
        catch (NamingException ne) {
            throw new CannotProceedException("Failed to create object '"+name.toString()+"'.");
        }
        
        // cannot yet marshal parent or child until after all tree structures
        // have been created. It must be specified that this implementation is
        // depth first instead of breadth first. If breadth first is implemented,
        // the marshaling would be slower because marshaling would happen every time
        // a single node is created in the graph.
        
        // do a lookup of children to verify if already exist a collection or object
        File childxml = null;
        String childxmlfile = childname;
        // prepare the new file's name and create the file
        if (childname.equals(SELF))
            aCollection = false;
        if (aCollection)
            childxmlfile+="/"+SELF+GXOS_EXT;
        else
            childxmlfile+=GXOS_EXT;
        try {
            childxml = (File)getFSContext().lookup(childxmlfile);
            if (childxml != null)
                throw new NameAlreadyBoundException(
                "GXOS object already exists:"+name.toString());
        }
        catch (NameNotFoundException e) { }
        catch (NamingException ne) { throw ne; }
        
        childxml = new File(fscontext.getNameInNamespace(),childxmlfile);
        
        Log.debug(this,".createSubcontext.parentxml:"+parentxml);
        Log.debug(this,".createSubcontext.childxml:"+childxml);
        try {
            // update file system by marshaling the new collections (as a complement
            // of the parent collection)
            if (parent != null) {
                FileWriter fw = new FileWriter(parentxml);
                try { parent.marshal(fw); } finally { fw.close(); }
            }
            if (child != null) {
                FileWriter fw = new FileWriter(childxml);
                try { child.marshal(fw); } finally { fw.close(); }
            }
        }
        catch (Exception e){
            throw new NamingException("Error in marshaling: "+e.getMessage());
        }
        // if the child is also a collection, create a context for it, add it into
        // the children list, and finally return the return value.
        if (aCollection && !childname.equals(SELF)) {
            GxContext returnCtx;
            // a rootcontext object being created is specialized with a special subcontext.
            if (child.getNodeType() == NodeTypeType.ROOTCONTEXT)
                returnCtx = (RootContext)constructRootContext(childname);
            else
                returnCtx = (GxContext)createContext(childname);
            children.put(childname,returnCtx);
            Log.msg("Object "+childname+" constructed.");
            return returnCtx;
        }
        else
            return this;
    }
    
    
    /**
     * Gets the GXOS counterpart of the given object. In other words, this
     * implementation only handles Collection objects.
     * The GXOS object is curently handled as a leaf node. If it is intended
     * to handle the tree structure, <i>internal node informtion</i> for leaf
     * nodes should be specified.
     * The collection searched should be the collection calling this object.
     *
     * @return GXOS object.
     */
    public TreeObject getGxosObject()
    throws NamingException {
        TreeObject obj = null;
        try { obj = (TreeObject)this.lookup(SELF); }
        catch (NameNotFoundException e) { obj = null; }
        return obj;
    }
    
    /**
     * Transforms a file into a GXOS object
     * @param file where to recover the object
     * @return TreeObject. If the factory could not build the object,
     *                     the object is null.
     */
    protected Object getObject(File file) {
        if (file == null) return null;
        Object o = null;
        try {
            o = NamingManager.getObjectInstance(file, null, this, env);
        }
        catch (Exception e) {  }
        return o;
    }
    
    /**
     * Gets the GXOS object of the current context.
     *
     * @return GxOS object.
     */
    public Object getObject() {
        return getObject(getXMLFile());
    }
    
    /**
     * Adds a namespace to the current context. There could be more than one namespace
     * written in the XML file. This is allowed in order to have the possibility to
     * store the relative content of the object (parameters, resources, etc).
     * Note that parameters and resources are not used to build the namespaces.
     *
     * @param name namespace name
     * @param uri namespace's URI
     */
    public synchronized void addNamespace(String name, String uri)
    throws NamingException {
        // 0. verify environment space
        if (namespaces == null) namespaces = new Hashtable();
        
        // 1. Verify whether we must overwrite a previous namespace or a new one is needed.
        TreeObject object = getGxosObject();
        Namespaces ns = object.getNamespaces();
        if (ns == null) {
            ns = new Namespaces();
            object.setNamespaces(ns);
        }
        
        Parametervalue pv = new Parametervalue();
        pv.setName(name);
        if (namespaces.containsKey(name)) {
            Object pvOrContext = namespaces.get(name);
            if (pvOrContext instanceof Parametervalue) pv = (Parametervalue)pvOrContext;
            else {
                for (int i=0; i<ns.getParametervalueCount(); i++)
                    if (ns.getParametervalue(i).getName().equals(name)) {
                        ns.removeParametervalue(i);
                        break;
                    }
                ns.addParametervalue(pv);
                namespaces.put(name,pv);
            }
        }
        else {
            ns.addParametervalue(pv);
            namespaces.put(name,pv);
        }
        
        pv.setContent(uri);
    }
    
    /**
     * Gets a namespace.
     *
     * @param nsname namespace name
     * @return namespace context
     */
    public GxContext getNamespace(String nsname)
    throws NamingException {
        if (nsname == null || nsname.equals("")) throw new InvalidNameException("Namespace name cannot be null or empty.");
        
        if (namespaces != null && namespaces.containsKey(nsname)) {
            // this means that namespaces are being accessed, and they are available
            // IT COULD BE A CONTEXT OR A PARAMETER VALUE (AT FIRST, A PARMAETER VALUE)
            Object object = namespaces.get(nsname);
            if (object instanceof GxContext) return (GxContext)object;
            Parametervalue pv = (Parametervalue)object;
            // lookup will throw an exception if it is not a legal name.
            object = lookup(pv.getContent());
            if (object instanceof GxContext) {
                // transform to GxContext from Parametervalue 
                namespaces.put(nsname,object);
                return (GxContext)object;
            }
            else
                throw new OperationNotSupportedException("Namespaces can only be used for contexts.");
        }
        else if (parentCtx != null) // recursive lookup 
            return parentCtx.getNamespace(nsname);
        else // we need to throw the exception since the requested namespace is not available
            throw new NameNotFoundException("Namespace "+nsname+" not found.");
    }
    
    /**
     * Removes a namespace from a context.
     *
     * @param nsname namespace name
     */
    public synchronized void removeNamespace(String nsname)
    throws NamingException {
        // 0. Verify existence of name
        if (nsname == null || nsname.equals("")) throw new InvalidNameException("Namespace name cannot be null or empty.");
        
        if (namespaces != null && namespaces.containsKey(nsname)) {
            // 1. remove from canonical list
            // (a namespace that was used is held as its context)
            namespaces.remove(nsname);
            
            // 2. delete from namespace in current object
            TreeObject object = getGxosObject();
            Namespaces ns = object.getNamespaces();
            for (int i=0; i<ns.getParametervalueCount(); i++)
                if (ns.getParametervalue(i).getName().equals(nsname)) {
                    ns.removeParametervalue(i);
                    break;
                }
        }
        else
            throw new NameNotFoundException("Namespace not found.");
    }
    
    /**
     * Gets the parent context
     *
     * @return parent context
     */
    protected GxContext getParent() {
        return parentCtx;
    }
    
    /**
     * Gets the GXOS object related to the given name.
     *
     * @param name context's name
     * @return GXOS object
     */
    public synchronized Object lookup(Name name)
    throws NamingException {
        Log.debug(this,".lookup("+name.toString()+")");
        if (name == null) throw new InvalidNameException("Names cannot be null.");
        if (name.isEmpty()) return this;
        // getting to the root collection, return the root or delegate to its parent
        GxContext ctx = this;
        String nameString = name.toString();
        if (nameString.equals(NULL)) return null;
        if ((nameString.equals(GXOS_ROOT_PREFIX) && parentCtx == null)
        || nameString.equals(CURRENT))
            return this;
        if (nameString.startsWith(GXOS_ROOT_PREFIX)) {
            if (parentCtx != null)
                return parentCtx.lookup(name);
            else {  // this is a hack just for now 
                name = (Name)name.clone();
                name.remove(0); name.remove(0);
            }
        }
        // test if the name is of the form "ns:collection/object"
        int pos = name.get(0).indexOf(":");
        if (pos > 0) {
            String ns = name.get(0).substring(0,pos);
            // some restriction for now
            if (ns.indexOf("/") >= 0
            || pos == name.get(0).length()-1)
                throw new InvalidNameException("Invalid namepace :"+ns);
            String coll = name.get(0).substring(pos+1);
            ctx = getNamespace(ns);
            name.remove(0); name.add(0,coll);
            return ctx.lookup(name);
        }
        String childname = name.get(name.size()-1);
        
        // recursively lookup children
        Name parentName = getPrefix(name);
        if (!parentName.isEmpty()) {
            ctx = (GxContext)lookup(parentName);
            return ctx.lookup(childname);
        }
        
        // if it is already loaded, return the object from memory
        Object gxo = children.get(childname);
        if (gxo != null) return gxo;
        
        // parent name can be either a collection or a (non-contextual) leaf node
        // the parent name needs to be translated no matter what
        String newname = translateName(childname);
        
        // test for contextual child
        try {
            getFSContext().lookup(newname);
            // this is a collection
            File selffile = (File)getFSContext().lookup(newname+"/"+SELF+GXOS_EXT);
            TreeObject obj = (TreeObject)getObject(selffile);
            if (obj.getNodeType() == NodeTypeType.ROOTCONTEXT)
                ctx = (GxContext)constructRootContext(name.toString());
            else
                ctx = (GxContext)createContext(name.toString());
            children.put(childname,ctx);
            return ctx;
        }
        catch (NameNotFoundException e) {
            // this is a leaf node; create object and store it immediately (since
            // a cache is implemented here).
            try {
                File xmlfile = (File)getFSContext().lookup(newname+GXOS_EXT);
                gxo = getObject(xmlfile);
                children.put(childname,gxo);
                return gxo;
            }
            catch (Exception m) { }
        }
        // JNDI defines a missing name to throw a NameNotFoundException
        throw new NameNotFoundException("Name cannot be found: "+name);
    }
    
    /**
     * Gets the GXOS object related to the given name.
     * This method should be used instead of lookup(Name name) whenever possible
     * for optimization; It is very useful to be called locally.
     *
     * @param name context's name
     * @return GXOS object
     */
    public Object lookup(String name)
    throws NamingException {
        Log.debug(this,".lookup('"+name+"')");
        if (name == null) throw new InvalidNameException("Names cannot be null.");
        return lookup(new CompositeName(name));
    }
    
    /**
     * Gets the GXOS object related to the given internal name.
     * This method does not take into consideration the relative address. Instead,
     * it relies in the internal address information in the object.
     *
     * @param name context's internal name (InternalNode)
     * @return GXOS object
     */
    public Object lookup(InternalND name)
    throws NamingException {
        return lookup(name.getInternalAddress());
    }
    
    /**
     * Gets the GXOS object related to the given internal name.
     * This method relies in the first children's internal address information
     * in the object.
     *
     * @param link link object with the information for lookup
     * @return GXOS object
     */
    public Object lookup(LinkNode link)
    throws NamingException {
        try {
            if (link == null) throw new InvalidNameException("Invalid link information for lookup.");
            NodeChildren nc = link.getNodeChildren();
            if (nc == null || nc.getNodeChildCount() == 0) throw new InvalidNameException("Invalid link information for lookup.");
            return lookup(nc.getNodeChild(0));
        }
        catch (NamingException ne) { throw ne; }
        catch (Exception e) {
            throw new NamingException(e.getMessage());
        }
    }
    
    /**
     * Loads all available objects from the GXOS tree structure in this context.
     * This process includes the following steps:
     * <li>loading all the children in physical file system.
     * <li>loading one by one the children of siblings using depth first.
     * <p>
     * This method requires that the GXOS tree structure exists in physical files.
     *
     */
    public void lookupAll() throws NamingException {
        Log.debug(this, "Uploading objects in "+getGxosName());
        Log.msg("Uploading "+getGxosName());
        
        // 1. upload all children
        // the binding list is used because the INTERNAL tree structure
        // is needed in order to initialize the tree.
        NamingEnumeration ne = listBindings("");
        // 2. for each children loaded (collection), lookupAll children
        while (ne.hasMore()) { 
            Binding b = (Binding)ne.next();
            Object obj = b.getObject();
            if (obj instanceof GxContext) {
                GxContext ctx = (GxContext)obj;
                // if there is an option that defines that this object should
            	// not be uploaded in first time, skip this context.
                String loadable = ctx.getParameter("loadinitially");
                if (loadable != null && loadable.equals("NO")) continue;
                ctx.lookupAll();
            }
        }
    }
    
    /**
     * Binds the given object to GXOS tree structure.
     *
     * @param name name.
     * @param obj GXOS object to bind.
     * @throws NameAlreadyBoundException the name was already bound.
     * @throws CannotProceedException given name's parent does not exist.
     */
    public void bind(String name, Object obj)
    throws NamingException {
        bind(new CompositeName(name), obj, false);
    }
    
    /**
     * Binds the given object to GXOS tree structure.
     *
     * @param name name.
     * @param obj GXOS TreeObject to bind.
     * @throws NameAlreadyBoundException the name was already bound.
     * @throws CannotProceedException given name's parent does not exist.
     */
    public void bind(Name name, Object obj)
    throws NamingException {
        bind(name, obj, false);
    }
    
    /**
     * Binds the given object to GXOS tree structure.
     * A protected and synchronized section is implemented for this method
     * since this is a low-level protocol operation. <i>Low-level protocol </i>
     * operations should be protected from any kind of access.
     *
     * @param name name.
     * @param object GXOS TreeObject to bind.
     * @param rebind if true, rebinding objects is allowed.
     *
     * @throws NameAlreadyBoundException the name was already bound and a rebind
     *    has not been expression.
     * @throws CannotProceedException given name's parent does not exist.
     *
     * @throws OperationNotSupported if rebinding a context has been expressed,
     *                               or an invalid name is given.
     */
    protected synchronized void bind(Name name, Object object, boolean rebind) throws NamingException {
        Log.debug(this,".bind("+name.toString()+","+object+","+rebind+")");
        // 0. verify exceptional cases
        if (name == null || name.isEmpty()) throw new InvalidNameException("Cannot bind an empty name.");
        if (object == null) throw new InvalidNameException("Cannot bind a null object.");
        // allow only gxos objects
        if (!(object instanceof TreeObject) && !(object instanceof GxContext))
            throw new OperationNotSupportedException("Invalid object type. Object must be a GXOS object.");
        
        // 1. test for a deep name.
        if (name.size() > 1) {
            GxContext ctx;
            Name parentName = getPrefix(name);
            String namestr = name.get(name.size()-1);
            ctx = (GxContext)lookup(parentName);
            ctx.bind(new CompositeName(namestr), object, rebind);
            return;
        }
        // 2. define exceptional cases
        boolean context = object instanceof GxContext;
        String childname = name.toString();
        boolean isSelf = name.equals(SELF);
        boolean isLink = false;
        if (object instanceof LinkNode) isLink = true;
        Object gxo = null;
        // 2.1. verify rebind
        try {
            gxo = lookup(name);
            if (gxo != null && !rebind)
                throw new NameAlreadyBoundException("Name already bound. Use rebind instead.");
        }
        catch (NameNotFoundException ne) {
            if (rebind) throw ne;
        }
        catch (NamingException ne) { throw ne; }
        // a context cannot be bound as the self object
        if (context && isSelf)
            throw new OperationNotSupportedException("Operation not supported.");
        // object to bind is a non-rebindable-leaf
        if (!rebind && !context && !isSelf && !isLink) {
            createSubcontext(name, (TreeObject)object);
            return;
        }
        // objects that could be relocated (context and regular objects) fall here
        // relocate objects
        // non-rebindable-context (relocatable)
        if (!rebind && context && !isSelf) {
            rename(name.toString(), ((GxContext)object).getNameInNamespace());
            return;
        }
        // self called to bind an object
        if (!rebind && !context && isSelf) {
            bind(((TreeObject)object).getNodeName(), object);
            return;
        }
        // rebindable-context (relocatable)
        if (rebind && context && !isSelf) {
            // destroy current object
            destroySubcontext(name);
            // relocate
            rename(((GxContext)object).getNameInNamespace(), childname);
            return;
        }
        // special hack: if it is a rebind and the object exists, try to set its
        // self object.
        if (rebind && !context && !isSelf && !isLink) {
            Object ctx = lookup(childname);
            if (ctx instanceof GxContext) {
                ((GxContext)ctx).bind(SELF_NAME, object, rebind);
                return;
            }
        }
        // create the object at top level
        
        TreeObject parent = getGxosObject();
        File parentxml = getXMLFile();
        // now we will do the groundwork for the object creation. This could mean creating a file
        // at the FS level and updating the reference to the constructed object to the parentCollection
        // once it is constructed.
        // the new object to create has ONE and only ONE parent, the current collection.
        File childxml = null;
        if (!isSelf) {
            String childxmlfile = childname + GXOS_EXT;
            try {
                childxml = (File)getFSContext().lookup(childxmlfile);
            } catch (NameNotFoundException ne) {
                childxml = new File(fscontext.getNameInNamespace(),childxmlfile);
            }
            
            Log.debug(this,".bind.parentxml:"+parentxml);
            Log.debug(this,".bind.childxml:"+childxml);
            // update parent object with new child
            if(!rebind)
                Defaults.addChild(parent,(TreeObject)object);
        }
        try {
            // update file system by marshaling the new collections (as a complement
            // of the parent collection)
            if (parent != null) {
                FileWriter fw = new FileWriter(parentxml);
                try { parent.marshal(fw); } finally { fw.close(); }
            }
            if (object != null && !isSelf) {
                FileWriter fw = new FileWriter(childxml);
                try { ((TreeObject)object).marshal(fw); } finally { fw.close(); }
            }
            
            // create an entry between name and object
            children.put(childname,object);
        }
        catch (Exception e){
            throw new NamingException("Error in marshaling: "+e.getMessage());
        }
    }
    
    /**
     * Rebinds the GXOS collection to GXOS tree structure.
     * It is expected that the GXOS object is in the same parent collection.
     * <i> This is the most useful way to synchronize an GXOS object. </i>
     *
     */
    public void rebind()
    throws NamingException {
        bind(SELF_NAME, getGxosObject(), true);
    }
    
    /**
     * Binds the given object to GXOS tree structure.
     *
     * @param name name.
     * @param obj GXOS object to bind.
     * @throws NameAlreadyBoundException the name was already bound.
     * @throws CannotProceedException given name's parent does not exist.
     */
    public void rebind(String name, Object obj)
    throws NamingException {
        bind(new CompositeName(name), obj, true);
    }
    
    /**
     * Binds the given object to GXOS tree structure.
     *
     * @param name name.
     * @param obj GXOS TreeObject to bind.
     * @throws NameAlreadyBoundException the name was already bound.
     * @throws CannotProceedException given name's parent does not exist.
     */
    public void rebind(Name name, Object obj)
    throws NamingException {
        bind(name, obj, true);
    }
    
    /**
     * Gets the prefix of a name. It returns the exact behaviour of
     * Name ojbect's prefix(i) - 1
     */
    protected Name getPrefix(Name name)
    throws NamingException {
        try { return name.getPrefix(name.size()-1); }
        catch (ArrayIndexOutOfBoundsException e) { }
        return new CompositeName("");
    }
    
    /**
     * unbindObject physically deletes the object from memory and from the underlying FS.
     * It does not do recursion into subcontexts. In the case of the unbindObject, it provides
     * the realoop in the unbindObjectAll
     *
     * @param name name to unbindObject.
     */
    protected synchronized void unbindObject(String name)
    throws NamingException {
        if (name == null || name.equals("")) throw new InvalidNameException("Cannot unbind empty name");
        
        // 0. check unbinding in proper hierarchy
        // context can only be bound to the parent collection
        if (name.startsWith(GXOS_ROOT_PREFIX) && parentCtx != null)
            throw new CannotProceedException("This is not a subcontext of this context. Use the root context instead.");
        
        Log.debug(this,".unbind("+name+")");
        // 1. test for a deep name.
        if (name.indexOf("/") >= 0) { // we have a deep name
            Name newname = new CompositeName(name);
            // name given
            name = newname.get(newname.size()-1);
            // context to unbind
            Name prefix = getPrefix(newname);
            Context ctx = (Context)lookup(prefix);
            ctx.unbind(name);
            return;
        }
        // we come here if the name can be freely unbound
        String newname = translateName(name)+GXOS_EXT;
        
        // WE CANNOT SIMPLY UNBIND CONTEXTUAL OBJECTS. THIS CAN CAUSE DISTRIBUTION
        // PROBLEMS. AN OBJECT MUST BE DELETED FROM THE NODECHILDREN OF THE PARENT
        // OBJECT, THAT IS, IT MUST BE *** XML-PHYSICALLY DELETED ***
        // if we keep inconsistent contextual entries, we would end up with an unreliable
        // distribution.
        
        // 2. unconditionally unbind the file from the file system
        try {
            // remove from file system
            getFSContext().lookup(newname);
            getFSContext().unbind(newname);
        	TreeObject parent = getGxosObject();
            // unbind old reference in the collection
            if (parent != null) {
                // remove the child from the parent object
                File parentxml = getXMLFile();
                Defaults.removeChild(parent, name);
                // allow garbage collection
                children.remove(name);
                // 3. unconditionally marshal the modified parent collection to the file system
                FileWriter fw = new FileWriter(parentxml);
                try { parent.marshal(fw); } finally { fw.close(); }
            }
        }
        catch (Exception e) {
            throw new CannotProceedException("Unbind error: "+e.getMessage());
        }
    }
    
    /**
     * unbind physically deletes the SELF object from the underlying FS. If it has
     * children, it does not physically delete them. A 'real' delete is the one
     * resulting from <b>iterating the unbind</b> through the hierarchy.
     *
     * @param name name to unbind.
     */
    public synchronized void unbind(String name)
    throws NamingException {
        if (name == null || name.equals("")) throw new InvalidNameException("Cannot unbind empty name");
        unbind(new CompositeName(name));
    }
    
    /**
     * Unbinds an object from GXOS tree structure.
     * This task is done only by deleting the object from the parent collection.
     *
     * @param name name to unbind.
     */
    public synchronized void unbind(Name name)
    throws NamingException {
        if (name == null || name.isEmpty()) throw new InvalidNameException("Cannot unbind an empty name.");
        // if it is a link, just unbind the link, never try to follow it
        // to destroy it
        Object object = lookup(name);
        if (!(object instanceof GxContext))
        	unbindObject(name.toString());
        else
        	destroySubcontext(name);
    }
    
    /**
     * Renames the old name into a new name.
     * In the context of this GXOS implementation, renaming can be either for
     * context or for GXOS objects. In order to guarantee homogeneity in the namespace,
     * only name renames are allowed for context objects.
     *
     * @param oldname old name
     * @param newname new name
     */
    public void rename(String oldname, String newname)
    throws NamingException {
        if (oldname == null || newname == null
        || oldname.equals("") || newname.equals("")) throw new InvalidNameException("Cannot rename [to] an empty name");
        rename(new CompositeName(oldname),new CompositeName(newname));
    }
    
    /**
     * Renames the old name into a new name.
     * In the context of this GXOS implementation, renaming can be either for
     * context or for GXOS objects. In order to guarantee homogeneity in the namespace,
     * only name renames are allowed for context objects.
     *
     * @param oldname old name
     * @param newname new name
     */
    protected synchronized void renameOld(Name oldname, Name newname)
    throws NamingException {
        if (oldname == null || newname == null
        || oldname.isEmpty() || newname.isEmpty()) throw new InvalidNameException("Cannot rename [to] an empty name.");
        Log.debug(this,".rename("+oldname.toString()+","+newname.toString()+")");
        // 1. test for same objects
        if (oldname.size() != newname.size())
            throw new InvalidNameException("Objects must have the same parent.");
        if (oldname.size() > 1) {
            // test same node
            if (oldname.equals(newname)) return;
            // perform the operation
            if(getPrefix(oldname).equals(getPrefix(newname))) {
                GxContext parentCtx = (GxContext)lookup(getPrefix(oldname));
                parentCtx.rename(oldname.get(oldname.size()-1), newname.get(newname.size()-1));
                return;
            }
            throw new InvalidNameException("Objects must have the same parent.");
        }
        // 2. this or deeper name can be freely bound
        // 2.0 test for destination collision
        Object object = null;
        try {
            object = lookup(newname);
            throw new NameAlreadyBoundException(newname+" is already bound.");
        }
        catch (NameNotFoundException ne) { }
        // 2.1 update the object
        object = lookup(oldname);
        if (object instanceof TreeObject) {
            TreeObject gxo = (TreeObject)object;
            gxo.setNodeName(newname.toString());
            // 3. unbind deletes this element from the disk
            unbind(oldname);
            // 4. transform to GxContext and bind it again
            bind(newname, gxo);
        }
        else if (object instanceof GxContext) {
            throw new OperationNotSupportedException("Context renaming is not supported.");
        }
    }
    
    /**
     * Binds an object into the tree information of this context without creating
     * it in the FS directory structure. It is used to relocate subtrees (this
     * operation is treated as a "move" operation).
     *
     */
    protected synchronized void bindMemory(String name, Object object)
    throws NamingException {
        Log.debug(this,".bindMemory("+name+","+object+")");
        GxContext ctx = null;
        // if it is a virtual relative address
        if (name.indexOf("/") >= 0) { // object will be bound somewhere deep
            ctx = (GxContext)lookup(InternalNaming.getParentName(name));
            ctx.bindMemory(InternalNaming.getObjectName(name),object);
            return;
        }
        if (children.containsKey(name))
            throw new NameAlreadyBoundException("Name already bound: "+name);
        
        // it is mandatory that the object is a context
        if (!(object instanceof GxContext) && !(object instanceof TreeObject))
            throw new OperationNotSupportedException("Object must be a context.");
        // set up the tree information for the child object
        TreeObject self = getGxosObject();
        // must extract the SELF object (if it has), in order to deal with a contextual
        // tree
        if (object instanceof GxContext)
            Defaults.addChild(self, ((GxContext)object).getGxosObject());
        else
            Defaults.addChild(self, (TreeObject)object);
        // here the descendants bind themselves
        rebind();
        // cannot lookup the object in the name since the lookup is made recursively
        if (object instanceof GxContext) {
            ctx = (GxContext)lookup(name);
            ctx.lookupAll();
        }
    }
    
    /**
     * Removes a child from the tree information of this context without touching
     * its FS directory structure.
     */
    protected synchronized void unbindMemory(String name)
    throws NamingException {
        Log.debug(this,".unbindMemory("+name+")");
        GxContext ctx = null;
        // if it is a virtual relative address
        if (name.indexOf("/") >= 0) { // object will be searched somewhere deep
            ctx = (GxContext)lookup(InternalNaming.getParentName(name));
            ctx.unbindMemory(InternalNaming.getObjectName(name));
            return;
        }
        
        if (!children.containsKey(name))
            throw new NameNotFoundException("Name not found: "+name);
        
        // set up the tree information for the child object
        TreeObject self = getGxosObject();
        Defaults.removeChild(self, name);
        children.remove(name);
        rebind();
    }
    
    /**
     * This is the main implementation for renaming an object. This implementation
     * makes a 'move' of the object called.
     * <p>
     * It is important to notice that contextual nodes cannot be renamed. This is
     * because in the VNS, names in intermediate subtrees are constructed in PARALLEL
     * by map conventions. As a consequence, intermediate subtrees' name change would
     * cause all the BRANCHES of the tree to be broken.
     * <p>
     * Only closed leafs can be renamed.
     *
     */
    public synchronized void rename(Name oldname, Name newname)
    throws NamingException {
        if (oldname == null || newname == null
        || oldname.isEmpty() || newname.isEmpty()) throw new InvalidNameException("Cannot rename [to] an empty name.");
        Log.debug(this,".rename("+oldname.toString()+","+newname.toString()+")");
        // 1. test for same objects
        if (oldname.equals(newname)) return;
        
        // 1. LOOK FOR ORIGIN
        Object source = lookup(oldname);
        String sourceName = oldname.get(oldname.size()-1);
        // 2. LOOK FOR DESTINATION
        Object dest = null;
        String destName = newname.get(newname.size()-1);
        try {
            dest = lookup(newname);
            if (!(dest instanceof GxContext)) {
                throw new NameAlreadyBoundException(
                "Name already bound: "+newname.toString());
            }
        }
        catch (NameNotFoundException e) { }
        catch (NamingException ne) { throw ne; }
        
        // 3. RENAME
        // 3.1. source hierarchy
        GxContext sourceCtx = (GxContext)lookup(getPrefix(oldname));
        // 3.2. destination hierarchy
        GxContext destCtx = null;
        if (dest != null) {
            destCtx = (GxContext)dest;
            newname.add(sourceName);
            destName = sourceName;
        }
        else
        	destCtx = (GxContext)lookup(getPrefix(newname));
        
        // 3.3. physically rename an object, transform it, and bind again
        if (source instanceof TreeObject) {
        	while (newname.size() > 1)
        		newname.remove(0);
        	((TreeObject)source).setNodeName(destName);
        	destCtx.bind(newname, source);
        	// unbind at the end of binding, to NEVER LOSE THE INFORMATION
        	sourceCtx.unbind(sourceName);
        }
        // 3.4. virtually rename objects and move them in-memory
        else {
            // move the directory on disk
            getFSContext().rename(oldname,newname);
            // first, rename GXOS object
            ((GxContext)source).getGxosObject().setNodeName(destName);
            destCtx.bindMemory(destName, source);
        	sourceCtx.unbindMemory(sourceName);
        }
    }
    
    /**
     * Implements the list method. It gets the binding list in the given name as specified
     * by the parameter 'name'.
     * @param name name to list.
     * @return the list of bindings under the context's name chain name.
     * @exception InvalidName invalid name.
     */
    public NamingEnumeration list(String name)
    throws NamingException {
        Log.debug(this,".list("+name+")");
        if (!name.equals("") && !name.equals(SELF)) {
        	Object target = lookup(name);
        	if (target instanceof Context)
        		return ((Context)target).list("");
        	throw new NotContextException(name+" cannot be listed");
        }
        return new GxObjectNames(this);
    }
    
    /**
     * Implements the list method. It gets the binding list in the given name as specified
     * by the parameter 'name'.
     * @param name name to list.
     * @return the list of bindings under the context's name chain name.
     * @exception InvalidName invalid name.
     */
    public NamingEnumeration list(Name name)
    throws NamingException {
        return list(name.toString());
    }
    
    /**
     * Implements the listBindings method. It gets the binding list in the given name as specified
     * by the parameter 'name'.
     * @param name name to list.
     * @return the list of bindings under the context's name chain name.
     * @exception InvalidName invalid name.
     */
    public NamingEnumeration listBindings(String name)
    throws NamingException {
        Log.debug(this,".listBindings("+name+")");
        if (!name.equals("") && !name.equals(SELF)) {
        	Object target = lookup(name);
        	if (target instanceof Context)
        		return ((Context)target).listBindings("");
        	else
        	throw new NotContextException(name+" cannot be listed");
        }
         NamingEnumeration ne = new GxObjectBindings(this);
         firstLoad = false;
       return ne;
    }
    
    /**
     * Implements the list method. It gets the binding list in the given name as specified
     * by the parameter 'name'.
     * @param name name to list.
     * @return the list of bindings under the context's name chain name.
     * @exception InvalidName invalid name.
     */
    public NamingEnumeration listBindings(Name name)
    throws NamingException {
        return listBindings(name.toString());
    }
    
    /**
     * Destroys a collection given the name of an object. This default implementation
     * deletes only objects that are wrappers around files in a file system.
     *
     * @param name name of the collection to destroy. If the collection
     *             contains nodes, an exception is thrown.
     */
    public void destroySubcontext(String name)
    throws NamingException {
        destroySubcontext(new CompositeName(name));
    }
    
    /**
     * Destroys all subcontexts under the given name.
     */
    public synchronized void destroySubcontextAll(String name)
    throws NamingException {
        destroySubcontext(new CompositeName(name));
    }
    
    /**
     * Destroys a collection given the name of an object. This default implementation
     * deletes only objects that are wrappers around files in a file system.
     *
     * @param name name of the collection to destroy. If the collection
     *             contains nodes, an exception is thrown.
     *
     */
    public synchronized void destroySubcontextPhysically(Name name, boolean recursive)
    throws NamingException {
        Log.debug(this,".destroySubcontext("+name+")");
        
        if (name.isEmpty())
            throw new NamingException("Empty name in subcontext creation.");
        
        if (name.size() > 1) {
            Name prefix =  getPrefix(name);
            Context ctx = (Context)this.lookup(prefix);
            name = name.getSuffix(name.size()-1);
            ((GxContext)ctx).destroySubcontextPhysically(name, recursive);
            return;
        }
        TreeObject parent = getGxosObject();
        File parentxml = getXMLFile();
        
        Log.debug(this,".destroySubcontext.gxosName:"+parentxml);
        GxContext subgx = (GxContext)lookup(name);
        TreeObject child = subgx.getGxosObject();
        
        if (child.getNodeChildren() != null
        && child.getNodeChildren().getNodeChildCount() > 0) {
            // first, check for recursive delete
            // non-recursive delete not allowed if there are children nodes under
            // the deleting branch:
            if (!recursive)
                throw new CannotProceedException("Object has children. Please remove the children first.");
            NodeChild kids[] = child.getNodeChildren().getNodeChild();
            for (int i=0; i<kids.length; i++) {
                Object object = subgx.lookup(kids[i]);
                if (object instanceof GxContext)
                    subgx.destroySubcontextAll(kids[i].getInternalAddress());
                else
                    subgx.unbind(kids[i].getInternalAddress());
            }
        }
        // delete the file if any...
        getFSContext().unbind(name.toString()+"/"+SELF+GXOS_EXT);
        // delete the collection itself
        getFSContext().destroySubcontext(name);
        // finally, remove the branch from the children map
        Defaults.removeChild(parent,child);
        children.remove(name.toString());
        try {
            // update file system by marshaling the new collections (as a complement
            // of the parent collection)
            if (parent != null) {
                FileWriter fw = new FileWriter(parentxml);
                try { parent.marshal(fw); } finally { fw.close(); }
            }
            Log.msg("Object "+name.toString()+" removed.");
        }
        catch (Exception e){
            throw new NamingException("Error in marshaling: "+e.getMessage());
        }
    }
    
    /**
     * Destroys a context. The context that must be destroyed is transported to
     * the transient context previously defined.
     *
     * @param name name to destroy.
     * @throws NamingException error in destroying context.
     *
     */
    public synchronized void destroySubcontext(Name name)
    throws NamingException {
        Log.debug(this,".destroySubcontext("+name+")");
        if (name.isEmpty())
            throw new NamingException("Empty name in subcontext creation.");
        if (name.size() > 1) {
        	GxContext parent = (GxContext)lookup(getPrefix(name));
        	parent.destroySubcontext(new CompositeName(name.get(name.size()-1)));
        	return;
        }
        Object object = lookup(name);
        if (!(object instanceof GxContext))
        	throw new OperationNotSupportedException("Only contexts can be destroyed.");
        GxContext remove = (GxContext)object;
        
        GxContext top = getNamespace("_TOP");
        GxContext recycle = getNamespace("_RECYCLE");
        String oldname = remove.getNameInNamespace(top);
        String newname = name.get(name.size()-1)+"_"+Long.toString(System.currentTimeMillis());
        newname = recycle.getNameInNamespace(top)+"/"+newname;
        // RecycleBin/recyclePath
        TreeObject removedObject = remove.getGxosObject();
        CustomParameters.setValue(removedObject.getNodeProfile().getTreeContext(),
        "lastlocation",oldname);
        
        // I need to rebind to save state information
        remove.rebind();
        top.rename(oldname, newname);
    }
    
    /**
     * Creates a soft link.
     *
     * @param linkName name of the link
     * @param linkedObject GXOS object to link
     * @param parentCtx GXOS active context where linkedObject is located
     * @param validate if true, forces the system to look for the linked object name.
     *                 This uses more resources.
     */
    public void link(String linkName, Object linkedObject, GxContext parentCtx, boolean validate)
    throws NamingException {
        Log.debug(this,".link("+linkName+","+linkedObject+","+parentCtx+","+validate+")");
        
        if (linkName == null || linkName.equals(""))
        	throw new InvalidNameException("Invalid name for a link.");
        if (linkedObject == null || parentCtx == null)
        	throw new OperationNotSupportedException("Objects cannot be null.");
        if (!(linkedObject instanceof TreeObject) && !(linkedObject instanceof GxContext))
        	throw new OperationNotSupportedException("Destination object must be either a GXOS object or a context.");
        
        // check that linked object is in the parent context
        String objectName;
        if (linkedObject instanceof TreeObject)
            objectName = ((TreeObject)linkedObject).getNodeName();
        else
            objectName = ((GxContext)linkedObject).getName();
        if (validate) {
            // first, validate the current parent CONTEXT, by verifying if the current active object
            // is the one looked up by the parent's name
            try {
                // first, test for a top-level message
                Object ptx = lookup(parentCtx.getGxosName());
                if (ptx != parentCtx) // linkedObject is not in the lookup name
                    throw new NamingException("Given parent object is not the same object"
                    +" as its name stands for: "+parentCtx.getNameInNamespace());
            }
            catch (NameNotFoundException nne) { throw nne; }
            catch (NamingException ne) { throw ne; }
            
            // validate obtained parent context
            try {
                Object obj = parentCtx.lookup(objectName);
                if (linkedObject != obj)
                    throw new NamingException("Object is not a bound object under the given parent context.");
            }
            catch (NameNotFoundException nne) { throw nne; }
            catch (NamingException ne) { throw ne; }
        }
        // now construct the object
        
        // 1. create the linnet
        LinkNode ln = (LinkNode)Defaults.initEntity(
        new LinkNode(),linkName,NodeTypeType.OTHER,NodeRootingType.LEAF);
        // 2. add the underlying pointer
        Defaults.addLink(ln,parentCtx.getNameInNamespace()+"/"+objectName);
        // 3. finally, bind the virtual object to the current context, so that
        // the gxos tree will never be broken down.
        bind(new CompositeName(linkName),ln,false);
    }
    
    /**
     * Creates a soft link. The linked object must exist in the given namespace.
     * This link, unlike any other link, <b>uses the NamespaceName itself</b> as
     * part of the naming chain.
     *
     * @param linkName name of the link
     * @param linkedObject GXOS object to link
     * @param namespace GXOS active context name where linkedObject is located; the result
     *        of <i>namespace</i>:<i>linkedObject</i> is the actual name of the linked object
     */
    public void link(String linkName, String linkedObject, String namespace)
    throws NamingException {
        Log.debug(this,".link("+linkName+","+linkedObject+","+namespace+")");
        
        if (linkName == null || linkName.equals("") || linkName.indexOf("/") >= 0)
        	throw new InvalidNameException("Invalid name for a link.");
        if (linkedObject == null || namespace == null)
        	throw new OperationNotSupportedException("Destination object and its" +
        	"namespace must be valid in current GNDI.");
        
        GxContext ptx = getNamespace(namespace);
        ptx.lookup(linkedObject);
        // if there are no problems, we now continue with the link creation
        // 1. create the linnet
        LinkNode ln = (LinkNode)Defaults.initEntity(
        new LinkNode(),linkName,NodeTypeType.OTHER,NodeRootingType.LEAF);
        // 2. add the underlying pointer, using the namespace URI as getNameInNamespace
        // would provide
        Defaults.addLink(ln,namespace+":"+linkedObject);
        // 3. finally, bind the virtual object to the current context, so that
        // the gxos tree will never be broken down.
        bind(new CompositeName(linkName),ln,false);
    }
    
    /**
     * Re-links an existing link to point to another object. This link, unlike any other
     * link, <b>uses the NamespaceName itself</b> as part of the naming chain.
     *
     * @param linkName name of the link
     * @param linkedObject GXOS object to link
     * @param namespace GXOS active context name where linkedObject is located; the result
     *        of <i>namespace</i>:<i>linkedObject</i> is the actual name of the linked object
     *
     * @throws NameNotFoundException <b>linkName</b> is not a bound proxy object in the
     *         current context.
     * @throws LinkException <b>linkName</b> is not a link.
     */
    public void relink(String linkName, String linkedObject, String namespace)
    throws NamingException {
        Log.debug(this,".relink("+linkName+","+linkedObject+","+namespace+")");
        
        if (linkName == null || linkName.equals("") || linkName.indexOf("/") >= 0)
        	throw new InvalidNameException("Invalid name for a link:"+linkName);
        if (linkedObject == null || namespace == null)
        	throw new OperationNotSupportedException("Destination object and its" +
        	"namespace must be valid in current GNDI.");
        
        // look if the link name exists, and if it is an LinkNode instance
        Object object = lookup(linkName);
        if (!(object instanceof LinkNode))
        	throw new LinkException("Name is not a link: "+linkName);
        
        GxContext ptx = getNamespace(namespace);
        ptx.lookup(linkedObject);
        // if there are no problems, we now continue with the link creation
        LinkNode ln = (LinkNode)object;
        ln.getNodeChildren().getNodeChild(0).setInternalAddress(namespace+":"+linkedObject);
        // 3. finally, bind the virtual object to the current context, so that
        // the gxos tree will never be broken down.
        bind(new CompositeName(linkName),ln,true);
    }
    
    /**
     * Look up a link. It does not follow POSIX papers for links. Instead, it
     * resolves all the chain of links.
     *
     * @param link link object.
     * @return The final object resolved.
     */
    public Object lookupLink(LinkNode link)
    throws NamingException {
        if (link == null)
        	throw new LinkException("Link cannot be null.");
        return lookupLink(link.getNodeChildren().getNodeChild(0).getInternalAddress());
    }
    
    /**
     * Look up a link. It does not follow POSIX papers for links. Instead, it
     * resolves all the chain of links.
     *
     * @param name Full link name.
     * @return The final object resolved.
     */
    public Object lookupLink(String name)
    throws NamingException {
        Log.debug(this,".lookupLink("+name+")");
        Object object = lookup(name);
        String linkedObject = "";
        int i = 50;
        while (!name.equals(linkedObject)
        && object instanceof LinkNode
        && i > 0) {
        	linkedObject = ((LinkNode)object).getNodeChildren().getNodeChild(0).getInternalAddress();
        	object = lookup(linkedObject);
        	i--;
        }
        // an exit when no link to resolve follows the chain of links.
        if (name.equals(linkedObject) || i==0)
        	throw new LinkLoopException("a loop detected while attempting to"
        	+" resolve a link, or an implementation specific limit on link counts"
        	+" has been reached.");
        return object;
    }
    
    /**
     * Look up a link. It does not follow POSIX papers for links. Instead, it
     * resolves all the chain of links.
     *
     * @param name Full link name.
     * @return The final object resolved.
     */
    public Object lookupLink(Name name)
    throws NamingException {
        return lookupLink(name.toString());
    }
    
    /** This implementation does not support this method. */
    public NameParser getNameParser(String name)
    throws NamingException {
        return null;
    }
    
    /** This implementation does not support this method. */
    public NameParser getNameParser(Name name)
    throws NamingException {
        return getNameParser(name.toString());
    }
    
    /** Composes a prefix with a name given as strings. */
    public String composeName(String name, String prefix)
    throws NamingException {
        Name result = composeName(new CompositeName(name), new CompositeName(prefix));
        return result.toString();
    }
    
    /**
     * Compose a prefix with a name. The name should be a prefix relative to
     * the current context.
     * WARNING: This implementation does not check for correctness.
     *
     * @param name prefix added.
     * @param prefix
     * @return name composed.
     */
    public Name composeName(Name name, Name prefix)
    throws NamingException {
        Name result = (Name)(prefix.clone());
        result.addAll(name);
        return result;
    }
    
    public synchronized Object addToEnvironment(String propName, Object propVal)
    throws NamingException {
        if(env == null)
            env = new Hashtable(5, 0.75f);
        return env.put(propName, propVal);
    }
    
    public synchronized Object removeFromEnvironment(String propName)
    throws NamingException {
        if(env == null)
            return null;
        else
            return env.remove(propName);
    }
    
    public Hashtable getEnvironment()
    throws NamingException {
        if(env == null)
            return new Hashtable(3, 0.75f);
        else
            return (Hashtable)env.clone();
    }
    
    protected void setEnvironment(Hashtable newEnv)
    throws NamingException {
        env = newEnv;
    }
    
    /**
     * get the name of the current context. The name to be returned
     * is the one for the root collection plus the name of the current
     * object.
     *
     * @return name of current context.
     */
    public Name getGxosName() {
        return gxosName;
    }
    
    /**
     * Gets the name of the current context.
     *
     * @return name of current context.
     */
    public String getName() {
        try {
            // this is to avoid problems if current collection is not found
            return gxosName.get(gxosName.size()-1);
        }
        catch (Exception e) { }
        return null;
    }
    
    /**
     * Get the name of the current context relative to the name space.
     *
     * @return name in name space
     */
    public String getNameInNamespace()
    throws NamingException {
        return gxosName.toString();
    }
    
    /**
     * Get the name of the current context relative to the name space, but
     * limited by another (superior) namespace.
     *
     * @param namespace relative namespace
     * @return name in name space
     */
    public String getNameInNamespace(GxContext namespace)
    throws NamingException {
        String nsname = namespace.getNameInNamespace();
        String myname = gxosName.toString();
        
        if (myname.equals(nsname))
            return "";
        nsname += "/";
        if (myname.startsWith(nsname)) {
            myname = myname.substring(nsname.length());
        }
        return myname;
    }
    
    /**
     * Gets the parameters defined for the current context.
     *
     * @return HashTable where the parameters of the given context
     *         are stored.
     */
    public Hashtable getParameters() {
        return parameters;
    }
    
    /**
     * gets the parameters for the given context. If there is no entry for
     * the given context with that key, the parent contexts are searched.
     *
     * @param key parameter's key name
     * @return content of the parameter key name
     */
    public String getParameter(String key) {
        GxContext ctx = this;
        Parametervalue result;
        do {
            Hashtable params = ctx.getParameters();
            result = (params == null) ? null : (Parametervalue)params.get(key);
            ctx = ctx.getParent();
        }
        while (result == null && ctx != null);
        if (result == null)
            return null;
        else
        return result.getContent();
    }
    
    /**
     * Closes the current context. In addition to the require JNDI close,
     * we immediately remove the context's references for garbage collection.
     *
     */
    public void close()
    throws NamingException {
        env = null;
        fscontext.close();
        fscontext = null;
        xmlfile = null;
        gxosName = null;
        children = null;
        parentCtx = null;
        namespaces = null;
        parameters = null;
    }
    
    
    /**
     * Reads the internal and practically virtual copy of this object and
     * puts the information to the <code> System.out </code>
     *
     * @param t object to report. against main memory
     */
    public void report(TreeObject t) {
        PrintWriter pw = new PrintWriter(System.out);
        try {
            System.out.println("Object marshalled:"+t+"\n");
            t.marshal(pw);
        } catch( MarshalException me ) {
            System.out.println("Marshal exception: " + me.getMessage());
        } catch(ValidationException ve) {
            System.out.println("Validation exception: " + ve.getMessage());
        } catch ( Exception e) {
            System.out.println("Exception: " + e.getMessage());
        }
        System.out.print("\n\n");
    }
    
    /**
     * Implementation of the NamingEnumeration interface for list.
     */
    class GxObjectNames implements NamingEnumeration {
        NameClassPair current = null;
        GxContext context;
        NamingEnumeration objects;
        
        /**
         * Full constructor
         */
        GxObjectNames(GxContext _context)
        throws NamingException {
            context = _context;
            if (context != null) {
                // this is a dumb way of just returning the children
                objects = context.listBindings("");
            }
        }
        
        /** NamingEnumeration method. */
        public boolean hasMore()
        throws NamingException {
            if (objects.hasMore()) {
                Binding binding = (Binding)objects.nextElement();
                NameClassPair np =
                new NameClassPair(binding.getName(), binding.getClassName(),
                binding.isRelative());
                current = np;
                return true;
            }
            else
                return false;
        }
        
        /** Enumeration method. */
        public boolean hasMoreElements() {
            try {
                return hasMore();
            }
            catch (NamingException ne) { return false; }
        }
        
        /** Enumeration method. */
        public Object nextElement() {
            NameClassPair np = current;
            current = null;
            return np;
        }
        
        public Object next()
        throws NamingException {
            return nextElement();
        }
        
        public void close() {
        	
        }
    }
    
    /**
     * Implementation of the NamingEnumeration interface for listBindings.
     */
    class GxObjectBindings implements NamingEnumeration {
        Binding current = null;
        GxContext context;
        TreeObject gx;
        Enumeration e;
        Iterator iterator;
        
        /**
         * Full constructor
         */
        GxObjectBindings(GxContext _context)
        throws NamingException {
            context = _context;
            if (context != null) {
            	if (firstLoad) {
                gx = (TreeObject)context.lookup(SELF);
                if (gx != null
                && gx.getNodeChildren() != null) {
                    e = gx.getNodeChildren().enumerateNodeChild();
                    while (e.hasMoreElements())
                        context.lookup((NodeChild)e.nextElement());
                }
            	}
                synchronized (children) {
                    iterator = new TreeMap(children).entrySet().iterator();
                }
            }
            else
                throw new NotContextException("Null found; a context object was expected.");
        }
        
        /** Enumeration method. */
        public boolean hasMoreElements() {
            try {
                return hasMore();
            }
            catch (NamingException ne) { return false; }
        }
        
        /**
         * NamingEnumeration more.
         */
        public boolean hasMore()
        throws NamingException {
            if (iterator == null) return false;
            while (iterator.hasNext()) {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                String childName = (String)entry.getKey();
                // we have to omit the SELF object.
                if (childName.equals(SELF)) continue;
                Object obj = entry.getValue();
                boolean relative = !childName.startsWith(GXOS_ROOT_PREFIX);
                if (obj == null)
                    continue;
                current = new Binding(childName,
                obj.getClass().getName(),
                obj, relative);
                return true;
            }
            return false;
        }
        
        /**
         * NamingEnumeration next.
         */
        public Object nextElement() {
            Binding b = current;
            current = null;
            return b;
        }
        
        /**
         * NamingEnumeration next.
         */
        public Object next()
        throws NamingException {
            return nextElement();
        }
        
        /**
         * NamingEnumeration close.
         */
        public void close() {
        	
        }
    }
}
