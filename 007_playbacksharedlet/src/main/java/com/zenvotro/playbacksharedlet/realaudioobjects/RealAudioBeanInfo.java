/*
 * Describes the RealAudio bean to JavaBeans introspection. A constructor builds, in fixed order, a
 * set of property descriptors, a long list of method descriptors and one event-set descriptor, all
 * found by reflection on the RealAudio class. Every class lookup goes through the static loadClass
 * helper and a few static Class caches filled on first use, so all three setup methods share one
 * RealAudio Class object, whichever runs first. Any reflective failure during construction is
 * printed and rethrown as an error. A mismatch between the names or parameter types listed here
 * and the methods RealAudio actually declares therefore makes construction fail outright.
 */
package com.zenvotro.playbacksharedlet.realaudioobjects;

import com.gensym.com.ActiveXBeanInfo;
import com.gensym.com.ActiveXEventSetDescriptor;
import com.gensym.com.Guid;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Every descriptor built below is passed to the inherited add methods from within the constructor,
 * so a new instance does all of its reflection up front.
 */
public class RealAudioBeanInfo extends ActiveXBeanInfo
{
    /**
     * Class objects shared by all instances. Each is filled the first time a setup method needs
     * it, through the null check then loadClass pattern, and later uses read the stored value
     * without calling Class.forName again. A null value only means the class has not been loaded
     * yet.
     */
    static Class intRefParameterClass;
    static Class objectClass;
    static Class dRealAudioEventsListenerClass;
    static Class variantRefParameterClass;
    /**
     * Shared by all three setup methods as the class whose members are described. The first of
     * them to run loads it, and the other two read the cached value.
     */
    static Class realAudioClass;
    static Class stringClass;
    /**
     * Runs the three setup steps in order. Each step can throw ExceptionInInitializerError, or
     * NoClassDefFoundError from loadClass, so a failure in any step aborts construction and the
     * later steps never run.
     */
    public RealAudioBeanInfo ()
    {
	super();
	setup_properties();
	setup_methods();
	setup_events();
    }
    /**
     * Registers properties by pairs of getter and setter names. The PropertyDescriptor constructor
     * resolves both names on RealAudio at once and throws IntrospectionException when either is
     * absent or their types disagree; that exception lands in the catch below. Each property name
     * is the lower-camel-case form of the accessor suffix, for example axSource for getAxSource
     * and setAxSource.
     */
    private void setup_properties()
	throws ExceptionInInitializerError
    {
	try
	{
	    // Although named callback, this variable only serves as the bean class that owns the
	    // accessors named below.
	    Class callback = realAudioClass == null ? (realAudioClass = loadClass("com.zenvotro.playbacksharedlet.realaudioobjects.RealAudio")) : realAudioClass;
	    PropertyDescriptor pd;

	    // The background accessors have no matching entries in setup_methods. The ax-prefixed
	    // accessors that follow are registered both here and again as plain methods.
	    pd = new PropertyDescriptor ("background", callback,  "getBackground", "setBackground");
	    addPropertyDescriptor(pd);

	    pd = new PropertyDescriptor ("activateOnLoad", callback,  "getActivateOnLoad", "setActivateOnLoad");
	    addPropertyDescriptor(pd);

	    pd = new PropertyDescriptor ("axSource", callback,  "getAxSource", "setAxSource");
	    addPropertyDescriptor(pd);

	    pd = new PropertyDescriptor ("axConsole", callback,  "getAxConsole", "setAxConsole");
	    addPropertyDescriptor(pd);

	    pd = new PropertyDescriptor ("axControls", callback,  "getAxControls", "setAxControls");
	    addPropertyDescriptor(pd);

	    pd = new PropertyDescriptor ("axNoLabels", callback,  "getAxNoLabels", "setAxNoLabels");
	    addPropertyDescriptor(pd);

	    pd = new PropertyDescriptor ("axAutoStart", callback,  "getAxAutoStart", "setAxAutoStart");
	    addPropertyDescriptor(pd);

	    pd = new PropertyDescriptor ("axAutoGotoURL", callback,  "getAxAutoGotoURL", "setAxAutoGotoURL");
	    addPropertyDescriptor(pd);

	    pd = new PropertyDescriptor ("axWindowName", callback,  "getAxWindowName", "setAxWindowName");
	    addPropertyDescriptor(pd);

	}
	catch (Exception ex)
	{
	    // The stack trace is printed first because only ex.toString() survives into the new
	    // error's message; the original exception is not attached as a cause.
	    ex.printStackTrace ();
	    throw new ExceptionInInitializerError(ex.toString());
	}
    }
    /**
     * Registers each method by exact name and parameter types. Class.getMethod finds only public
     * methods, inherited ones included, and matches parameter types exactly. A primitive parameter
     * must therefore be given as Boolean.TYPE, Short.TYPE or Integer.TYPE; passing a wrapper such
     * as Boolean.class raises NoSuchMethodException and fails the whole constructor.
     */
    private void setup_methods()
	throws ExceptionInInitializerError
    {
 	try
 	{
 	    // Uses the same cached RealAudio lookup as setup_properties; if this method ran first, it
 	    // would load the class itself.
 	    Class cl = realAudioClass == null ? (realAudioClass = loadClass("com.zenvotro.playbacksharedlet.realaudioobjects.RealAudio")) : realAudioClass;
 	    MethodDescriptor md;
 	    // The first seven lookups use Object parameters alongside int, short and the library's
 	    // IntRefParameter and VariantRefParameter types. Each of them is flagged with setExpert,
 	    // the standard FeatureDescriptor flag that lets builder tools keep a feature out of their
 	    // basic view.
 	    md = new MethodDescriptor(cl.getMethod("QueryInterface", new Class [] { (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
		  (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass) }));
 	    // Only these seven low-level entries are flagged expert. Every descriptor from getAxSource
 	    // onward keeps the default, non-expert setting.
 	    md.setExpert(true);
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("AddRef", new Class [] { }));
 	    md.setExpert(true);
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("Release", new Class [] { }));
 	    md.setExpert(true);
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetTypeInfoCount", new Class [] { (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass) }));
 	    md.setExpert(true);
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetTypeInfo", new Class [] { int.class, int.class,
		  (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass) }));
 	    md.setExpert(true);
 	    addMethodDescriptor(md);
 	    // The parameter order is Object, Object, int, int, IntRefParameter, and getMethod matches
 	    // it position by position, so reordering these classes looks up a different signature.
 	    md = new MethodDescriptor(cl.getMethod("GetIDsOfNames", new Class [] { (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
		  (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass), int.class, int.class,
		  (intRefParameterClass == null ? (intRefParameterClass = loadClass("com.gensym.com.IntRefParameter")) : intRefParameterClass) }));
 	    md.setExpert(true);
 	    addMethodDescriptor(md);
 	    // Eight parameters, in this order: int, Object, int, short, Object, VariantRefParameter,
 	    // Object, Object. They must line up exactly with RealAudio's declaration of Invoke.
 	    md = new MethodDescriptor(cl.getMethod("Invoke", new Class [] { int.class, (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass), int.class, short.class,
		  (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass), (variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass),
                  (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
		  (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass) }));
 	    md.setExpert(true);
 	    addMethodDescriptor(md);
 	    // The accessor pairs behind the ax properties above are also listed here as ordinary
 	    // methods. The string setters take java.lang.String and the flag setters take primitive
 	    // boolean.
 	    md = new MethodDescriptor (cl.getMethod("getAxSource", new Class[] { }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("setAxSource", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("getAxConsole", new Class[] { }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("setAxConsole", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("getAxControls", new Class[] { }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("setAxControls", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("getAxNoLabels", new Class[] { }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("setAxNoLabels", new Class[] { Boolean.TYPE }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("getAxAutoStart", new Class[] { }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("setAxAutoStart", new Class[] { Boolean.TYPE }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("getAxAutoGotoURL", new Class[] { }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("setAxAutoGotoURL", new Class[] { Boolean.TYPE }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("getAxWindowName", new Class[] { }));
	    addMethodDescriptor(md);
 	    md = new MethodDescriptor (cl.getMethod("setAxWindowName", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
	    addMethodDescriptor(md);
 	    // From here on, the entries use the capitalised Get and Set names. Getters are looked up
 	    // with an empty parameter array, so each must take no arguments.
 	    md = new MethodDescriptor(cl.getMethod("GetSource",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetSource", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetConsole",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetConsole", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetControls",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetControls", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetNoLabels",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetNoLabels", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetAutoStart",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetAutoStart", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetAutoGotoURL",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetAutoGotoURL", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetVolume",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    // SetVolume is looked up with a primitive short, so RealAudio must declare short, not int,
 	    // for this parameter.
 	    md = new MethodDescriptor(cl.getMethod("SetVolume", new Class[] { Short.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetMute",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetMute", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetLoop",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetLoop", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetImageStatus",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetImageStatus", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    // Only getters are registered for these packet and bandwidth values; no matching setters
 	    // are looked up.
 	    md = new MethodDescriptor(cl.getMethod("GetPacketsTotal",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPacketsReceived",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPacketsOutOfOrder",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPacketsMissing",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPacketsEarly",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPacketsLate",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetBandwidthAverage",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetBandwidthCurrent",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    // Action, query and dialog methods, all looked up with no parameters.
 	    md = new MethodDescriptor(cl.getMethod("DoPlayPause",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("DoStop",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("DoNextItem",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("DoPrevItem",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("CanPlayPause",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("CanStop",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("HasNextItem",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("HasPrevItem",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("HasNextEntry",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("HasPrevEntry",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("DoNextEntry",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("DoPrevEntry",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("AboutBox",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("EditPreferences",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("HideShowStatistics",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("IsStatisticsVisible",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    // DoGotoURL is the only entry that takes two String parameters.
 	    md = new MethodDescriptor(cl.getMethod("DoGotoURL", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass),
		  (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("DoPlay",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("DoPause",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPosition",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPlayState",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetLength",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetTitle",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetAuthor",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetCopyright",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetClipWidth",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetClipHeight",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("CanPlay",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("CanPause",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    // SetPosition and SetNumLoop take a primitive int, given as Integer.TYPE.
 	    md = new MethodDescriptor(cl.getMethod("SetPosition", new Class[] { Integer.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetNumLoop",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetNumLoop", new Class[] { Integer.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetCenter",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetCenter", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetNoLogo",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetNoLogo", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetMaintainAspect",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetMaintainAspect", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetBackgroundColor",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetBackgroundColor", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetStereoState",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetLiveState",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetShowStatistics",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetShowStatistics", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetShowPreferences",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetShowPreferences", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetShowAbout",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetShowAbout", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetOriginalSize",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    // SetOriginalSize, SetDoubleSize and SetFullScreen are looked up with no parameters,
 	    // unlike the other setters, which each take one value.
 	    md = new MethodDescriptor(cl.getMethod("SetOriginalSize", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetDoubleSize",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetDoubleSize", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetFullScreen",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetFullScreen", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetEnableContextMenu",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetEnableContextMenu", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetEnableOriginalSize",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetEnableOriginalSize", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetEnableDoubleSize",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetEnableDoubleSize", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetEnableFullScreen",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetEnableFullScreen", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetEnableMessageBox",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetEnableMessageBox", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetTitle", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetAuthor", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetCopyright", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetWantKeyboardEvents",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetWantKeyboardEvents", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetWantMouseEvents",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetWantMouseEvents", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetNumEntries",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetCurrentEntry",  new Class[] {}));
 	    addMethodDescriptor(md);
 	    // These four entry accessors take a primitive short argument, as GetSourceTransport does
 	    // further down.
 	    md = new MethodDescriptor(cl.getMethod("GetEntryTitle", new Class[] { Short.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetEntryAuthor", new Class[] { Short.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetEntryCopyright", new Class[] { Short.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetEntryAbstract", new Class[] { Short.TYPE }));
 	    addMethodDescriptor(md);
 	    // Here the setter comes before its getter, as with SetPreFetch and SetRegion later. Each
 	    // lookup succeeds or fails on its own terms.
 	    md = new MethodDescriptor(cl.getMethod("SetCanSeek", new Class[] { Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetCanSeek", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetBufferingTimeElapsed", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetBufferingTimeRemaining", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetConnectionBandwidth", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPreferedLanguageString", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPreferedLanguageID", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetUserCountryID", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetNumSources", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetSourceTransport", new Class[] { Short.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetWantErrors", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetWantErrors", new Class[] {Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetShuffle", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetShuffle", new Class[] {Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetVersionInfo", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetLastMessage", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetLastErrorSeverity", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetLastErrorRMACode", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetLastErrorUserCode", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetLastErrorUserString", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetLastErrorMoreInfoURL", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetPreFetch", new Class[] {Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetPreFetch", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetRegion", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetRegion", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetIsPlus", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("GetConsoleEvents", new Class[] { }));
 	    addMethodDescriptor(md);
 	    md = new MethodDescriptor(cl.getMethod("SetConsoleEvents", new Class[] {Boolean.TYPE }));
 	    addMethodDescriptor(md);
 	    // GetDRMInfo is the last lookup and the only Get entry that takes a String argument.
 	    md = new MethodDescriptor(cl.getMethod("GetDRMInfo", new Class[] { (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) }));
 	    addMethodDescriptor(md);
 	}
	catch (Exception ex)
	{
	    // A NoSuchMethodException or SecurityException from getMethod ends registration at the
	    // failing entry. The constructor then fails, so no caller receives an instance with only
	    // part of the method list.
	    ex.printStackTrace ();
	    throw new ExceptionInInitializerError(ex.toString());
	}
    }
    /**
     * Registers the single event set for RealAudio. ActiveXEventSetDescriptor receives the source
     * class, a Guid, the set name, the listener interface, the event method names, a parallel int
     * array, and the names of RealAudio's add and remove listener methods.
     */
    private void setup_events ()
	throws ExceptionInInitializerError
    {
	try
	{
	    Class callbackClass = realAudioClass == null ? (realAudioClass = loadClass("com.zenvotro.playbacksharedlet.realaudioobjects.RealAudio")) : realAudioClass;
	    // Loaded with the same cache pattern as the other classes. If the listener interface is
	    // missing, loadClass raises NoClassDefFoundError, which is an Error and so bypasses the
	    // catch below.
	    Class listenerClass = dRealAudioEventsListenerClass == null ? (dRealAudioEventsListenerClass = loadClass("com.zenvotro.playbacksharedlet.realaudioobjects.DRealAudioEventsListener")) : dRealAudioEventsListenerClass;
	    // The name array and the int array are paired by position and must stay the same length,
	    // 29 each. For example, OnGotoURL pairs with 301, OnPositionChange, the fifth name, pairs
	    // with 1005, and OnStateChange, the last, pairs with 1042. Adding or removing a name
	    // without changing the int at that position shifts every later pairing.
	    ActiveXEventSetDescriptor esd = new ActiveXEventSetDescriptor(
		callbackClass, new Guid (0xCFCDAA02, 0x8BE4, 0x11cf, (short)184, (short)75, (short)0, (short)32, (short)175, (short)187, (short)204, (short)250),   "DRealAudioEvents",
		listenerClass,
		new String [] { "OnGotoURL", "OnClipOpened", "OnClipClosed", "OnShowStatus", "OnPositionChange",
"OnVolumeChange", "OnMuteChange", "OnTitleChange", "OnAuthorChange", "OnCopyrightChange",
"OnPlayStateChange", "OnErrorMessage", "OnStatsInfoChange", "OnContacting", "OnPreSeek",
"OnPostSeek", "OnPresentationOpened", "OnPresentationClosed", "OnPreFetchComplete", "OnLButtonDown",
"OnLButtonUp", "OnRButtonDown", "OnRButtonUp", "OnMouseMove", "OnKeyDown",
"OnKeyUp", "OnKeyPress", "OnBuffering", "OnStateChange" },
		new int [] {  301, 302, 303, 304, 1005, 1007, 1008, 1009, 1010, 1011,
1013, 1014, 1015, 1016, 1017, 1018, 1019, 1020, 1021, 1031, 1032, 1034, 1035, 1037, 1038, 1039, 1040, 1041, 1042},
		"addDRealAudioEventsListener", "removeDRealAudioEventsListener");
	    // Only one event set is registered, so all 29 events share the addDRealAudioEventsListener
	    // and removeDRealAudioEventsListener methods.
	    addEventSetDescriptor(esd);
	}
	catch (Exception ex)
	{
	    // A failure while building the event descriptor is reported the same way as in the other
	    // two setup methods.
	    ex.printStackTrace ();
	    throw new ExceptionInInitializerError(ex.toString());
	}
    }
    /**
     * Turns the checked ClassNotFoundException from Class.forName into NoClassDefFoundError, so
     * the cache expressions can call it without declaring a checked exception.
     * NoClassDefFoundError is an Error, not an Exception, so the catch blocks in the setup methods
     * do not catch it. A missing class therefore escapes the constructor as NoClassDefFoundError
     * rather than ExceptionInInitializerError.
     */
    static Class loadClass(String className)
    {
	// The one-argument Class.forName uses the class loader that defined this class and initializes
	// the class it loads.
	try { return Class.forName(className); }
	catch(ClassNotFoundException e) {  throw new NoClassDefFoundError(e.getMessage()); }
    }
}
