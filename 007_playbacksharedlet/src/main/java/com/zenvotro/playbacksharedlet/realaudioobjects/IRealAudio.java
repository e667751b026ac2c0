/*
 * Wraps a dispatchable ActiveX object so that Java code can drive it through plain typed methods.
 * Each method builds a ParameterVector from its arguments in declaration order and hands it to the
 * inherited axInvoke with a fixed numeric id. Where the call yields a value, the method unpacks
 * the returned Variant as the declared Java type. Every ActiveXException is caught and reported
 * through the inherited message at level 10, and no exception reaches the caller. Failed calls
 * therefore return a fixed fallback: -1 for int and short, false for boolean, null for String, and
 * nothing for void. The only shared state is the static classID, which the constructor checks the
 * wrapped object against before any method can be used.
 */
package com.zenvotro.playbacksharedlet.realaudioobjects;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.ActiveXException;
import com.gensym.com.Guid;
import com.gensym.com.IntRefParameter;
import com.gensym.com.ParameterVector;
import com.gensym.com.Variant;
import com.gensym.com.VariantRefParameter;

public class IRealAudio extends ActiveXDispatchableImpl
{
	  /**
	   * The class id that the constructor checks every wrapped object against. It is static and
	   * not final, so it is one shared value for all instances; reassigning it would change the
	   * check for every later construction. Both getStaticClassID and getClassID return this same
	   * object.
	   */
	  private static Guid classID = new Guid(0xcfcdaa01, 0x8be4, 0x11cf, (short)0xb8, (short)0x4b, (short)0x0, (short)0x20, (short)0xaf, (short)0xbb, (short)0xcc, (short)0xfa);

	   /**
	    * Wraps an existing dispatchable. Construction succeeds only if the cast check against
	    * classID passes, so a live IRealAudio has always passed that check once.
	    * ActiveXCastException is the only checked exception any member of this class lets through.
	    */
	   public IRealAudio(ActiveXDispatchable source)
            throws ActiveXCastException
    {
        // The superclass must be set up from source first, because the next line reads
        // getDispatchPointer and uses the inherited axProxy.
        super(source);
        // Checks the wrapped dispatch pointer against classID. If the check throws, the
        // constructor ends with ActiveXCastException and no instance is produced.
        axProxy.checkCast(getDispatchPointer(), classID);
    }

    /**
     * Gives the class id without needing an instance, for example to test an object before
     * constructing the wrapper.
     */
    public static Guid getStaticClassID()
    {
        return classID;
    }

    /**
     * Instance form of getStaticClassID; it returns the same static classID object rather than
     * anything taken from the wrapped dispatch pointer.
     */
    public Guid getClassID()
    {
        return classID;
    }

    /**
     * Forwards both arguments as typed Object to id 1610612736, the first of three consecutive ids
     * used by QueryInterface, AddRef and Release. No result is read, so anything the callee
     * produces comes back, if at all, only through what target refers to.
     */
    public void QueryInterface(Object interfaceId, Object target)
    {
        // The capacity passed to ParameterVector matches the number of addParameter calls in every
        // method of this class (two here). The order of the calls is the positional order the
        // callee sees.
        ParameterVector parameters = new ParameterVector(2);
        parameters.addParameter(interfaceId);
        parameters.addParameter(target);
        try
        {
            // The third argument to axInvoke is true in every call whose Variant is ignored and
            // false in every call whose Variant is read.
            axInvoke(1610612736, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            // Failure is only reported through message at level 10. The method returns normally,
            // so a caller cannot tell a failed call from a successful one.
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Returns the int carried back from id 1610612737, or -1 if the invoke throws. The -1 fallback
     * sits in the same int range as a real result.
     */
    public int AddRef()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            // The Variant is only read here on the success path; getIntValue turns it into the int
            // returned.
            Variant variant = axInvoke(1610612737, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        // Reached only after the catch block, so -1 marks a logged failure.
        return -1;
    }

    /**
     * Same shape as AddRef but uses the next id, 1610612738. It returns the int from the Variant,
     * or -1 when the invoke throws.
     */
    public int Release()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(1610612738, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Passes count as the single argument to id 1610678272, the first of four consecutive ids used
     * by the type-info and dispatch methods below. Nothing is returned, so any output has to come
     * back through what count refers to.
     */
    public void GetTypeInfoCount(Object count)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(count);
        try
        {
            axInvoke(1610678272, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Sends the index, the locale id and the output holder, in that order, to id 1610678273. The
     * two ints go through the int overload of addParameter and typeInfo through the Object one.
     */
    public void GetTypeInfo(int typeInfoIndex, int localeId, Object typeInfo)
    {
        ParameterVector parameters = new ParameterVector(3);
        parameters.addParameter(typeInfoIndex);
        parameters.addParameter(localeId);
        parameters.addParameter(typeInfo);
        try
        {
            axInvoke(1610678273, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Sends five arguments to id 1610678274. Only dispatchIds is typed as IntRefParameter, which
     * marks it as the slot meant to be filled by the call. nameCount is passed through unchanged
     * and is never checked against names.
     */
    public void GetIDsOfNames(Object interfaceId, Object names, int nameCount, int localeId, IntRefParameter dispatchIds)
    {
        ParameterVector parameters = new ParameterVector(5);
        parameters.addParameter(interfaceId);
        parameters.addParameter(names);
        parameters.addParameter(nameCount);
        parameters.addParameter(localeId);
        // dispatchIds must be added last, so that it lands in the fifth position of the vector of
        // capacity five.
        parameters.addParameter(dispatchIds);
        try
        {
            axInvoke(1610678274, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Passes all eight arguments through to id 1610678275 in their declared order. invokeResult is
     * a VariantRefParameter, the slot meant to receive the result; exceptionInfo and argumentError
     * go through as plain Objects.
     */
    public void Invoke(int dispatchId, Object interfaceId, int localeId, short flags, Object dispatchParameters, VariantRefParameter invokeResult, Object exceptionInfo, Object argumentError)
    {
        ParameterVector parameters = new ParameterVector(8);
        parameters.addParameter(dispatchId);
        parameters.addParameter(interfaceId);
        parameters.addParameter(localeId);
        parameters.addParameter(flags);
        parameters.addParameter(dispatchParameters);
        parameters.addParameter(invokeResult);
        parameters.addParameter(exceptionInfo);
        parameters.addParameter(argumentError);
        try
        {
            // Exceptions from this nested dispatch are swallowed like every other call, so
            // invokeResult may simply be left as the caller passed it.
            axInvoke(1610678275, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 102 with 1 as the second axInvoke argument. setAxSource uses the same id with 2,
     * which is the pattern shared by all the Ax property pairs from 102 to 108.
     */
    public String getAxSource()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            // A failing invoke skips getStringValue completely, so the null below comes only from
            // the catch path.
            Variant variant = axInvoke(102, 1, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        // null is the failure fallback for every String getter in this class.
        return null;
    }

    /**
     * Writes id 102 with 2 as the second argument. This is a separate path from SetSource, which
     * uses its own id 215 with 0, and this class does not tie the two together.
     */
    public void setAxSource(String value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            // true is passed here because no result is read from a write.
            axInvoke(102, 2, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Read half of the id 103 pair. It returns the Variant's string, or null after a logged
     * failure.
     */
    public String getAxConsole()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(103, 1, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Write half of the id 103 pair. It sends value as a String, and null is passed straight
     * through.
     */
    public void setAxConsole(String value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(103, 2, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Read half of the id 104 pair, with the same null fallback as the other String getters.
     */
    public String getAxControls()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(104, 1, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Write half of the id 104 pair. It is kept apart from SetControls, which uses id 219.
     */
    public void setAxControls(String value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(104, 2, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the boolean from id 105 with 1 as the second argument.
     */
    public boolean getAxNoLabels()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(105, 1, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        // false is the failure fallback, so a caller cannot tell a failed read from a real false.
        return false;
    }

    /**
     * Writes id 105 with 2. The boolean overload of addParameter is chosen because value is
     * declared boolean.
     */
    public void setAxNoLabels(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(105, 2, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Read half of the id 106 pair. It returns false both for a real false and for a failed
     * invoke.
     */
    public boolean getAxAutoStart()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(106, 1, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Write half of the id 106 pair. It is independent of SetAutoStart, which uses id 223.
     */
    public void setAxAutoStart(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(106, 2, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Read half of the id 107 pair, with a false fallback.
     */
    public boolean getAxAutoGotoURL()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(107, 1, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Write half of the id 107 pair. It uses 2 and true, like every Ax setter.
     */
    public void setAxAutoGotoURL(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(107, 2, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Read half of the id 108 pair, the last of the Ax properties. It returns null on failure.
     */
    public String getAxWindowName()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(108, 1, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Write half of the id 108 pair. Each Ax setter writes a single value, so the vector capacity
     * is 1.
     */
    public void setAxWindowName(String value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(108, 2, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Method-style read at id 214 with 0 as the second argument. Its write partner is SetSource at
     * 215, so getter and setter here use two different ids, unlike the Ax pairs.
     */
    public String GetSource()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            // false is passed because the Variant is read and turned into a String.
            Variant variant = axInvoke(214, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Sends value to id 215, one above GetSource. The Get and Set methods from 214 to 225 follow
     * this pattern: even id for the getter, next odd id for the setter.
     */
    public void SetSource(String value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            // The second argument is 0 for every non-Ax call in this class.
            axInvoke(215, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 216. Its setter is SetConsole at 217.
     */
    public String GetConsole()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(216, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Writes id 217. It is a separate call from setAxConsole at id 103.
     */
    public void SetConsole(String value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(217, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 218, paired with SetControls at 219.
     */
    public String GetControls()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(218, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Writes id 219. It returns nothing and any failure only reaches message.
     */
    public void SetControls(String value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(219, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the boolean from id 220, which pairs with SetNoLabels at 221.
     */
    public boolean GetNoLabels()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(220, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 221, one above its getter.
     */
    public void SetNoLabels(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(221, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 222. A false result may mean a real false or a logged failure.
     */
    public boolean GetAutoStart()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(222, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 223, paired with GetAutoStart at 222.
     */
    public void SetAutoStart(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(223, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 224, the last even getter in the 214 to 225 run.
     */
    public boolean GetAutoGotoURL()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(224, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 225, which closes the 214 to 225 run of Get and Set pairs.
     */
    public void SetAutoGotoURL(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(225, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Returns the Variant as a short via getShortValue. The -1 fallback is the short value -1,
     * which shares the range with real results.
     */
    public short GetVolume()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(226, 0, false, parameters);
            short result = variant.getShortValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        // The int literal -1 is narrowed to short here because it is a compile-time constant that
        // fits.
        return -1;
    }

    /**
     * Sends volume to id 227. Because the parameter is declared short, the short overload of
     * addParameter is picked at compile time; widening it to int would change which overload runs.
     */
    public void SetVolume(short volume)
    {
        ParameterVector parameters = new ParameterVector(1);
        // No range check is done here, so any short, negative ones included, is forwarded as is.
        parameters.addParameter(volume);
        try
        {
            axInvoke(227, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 228, paired with SetMute at 229.
     */
    public boolean GetMute()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(228, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 229, one above GetMute.
     */
    public void SetMute(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(229, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 230, paired with SetLoop at 231. This is separate from GetNumLoop at id 270.
     */
    public boolean GetLoop()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(230, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 231. Ids 232 and 233 are not used by any method here; the next pair starts at 234.
     */
    public void SetLoop(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(231, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 234, paired with SetImageStatus at 235.
     */
    public boolean GetImageStatus()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(234, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 235.
     */
    public void SetImageStatus(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(235, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Start of the read-only int getters from 236 to 243. Each one returns the Variant's int or -1
     * on failure, and none has a setter.
     */
    public int GetPacketsTotal()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(236, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads id 237. Like its neighbours, it returns -1 when the invoke throws, so a -1 can mean a
     * failure as well as a real value.
     */
    public int GetPacketsReceived()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(237, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads id 238, with the same -1 fallback.
     */
    public int GetPacketsOutOfOrder()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(238, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads id 239, with the same -1 fallback. Nothing in this class relates this count to
     * GetPacketsTotal.
     */
    public int GetPacketsMissing()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(239, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads id 240, with the same -1 fallback.
     */
    public int GetPacketsEarly()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(240, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads id 241, with the same -1 fallback.
     */
    public int GetPacketsLate()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(241, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads id 242, with the same -1 fallback.
     */
    public int GetBandwidthAverage()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(242, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads id 243, the last of the 236 to 243 int getters. Id 244 is used further down by
     * GetEnableFullScreen.
     */
    public int GetBandwidthCurrent()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(243, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Calls id 201 with no arguments, starting the action ids 201 to 213. Nothing is returned, and
     * failure is only logged.
     */
    public void DoPlayPause()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(201, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Calls id 202 with an empty vector of capacity 0.
     */
    public void DoStop()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(202, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Calls id 203. It does not consult HasNextItem at 207 first; any such check is the caller's
     * job.
     */
    public void DoNextItem()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(203, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Calls id 204. It does not check HasPrevItem at 208 first.
     */
    public void DoPrevItem()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(204, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the boolean from id 205. A false may mean a real false or a failed invoke.
     */
    public boolean CanPlayPause()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(205, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Reads the boolean from id 206, with a false fallback.
     */
    public boolean CanStop()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(206, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Reads the boolean from id 207, with a false fallback.
     */
    public boolean HasNextItem()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(207, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Reads the boolean from id 208, with a false fallback. Id 209 is not used by any method here.
     */
    public boolean HasPrevItem()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(208, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Reads the boolean from id 339, starting the 339 to 342 group that mirrors the Item methods
     * at 203 to 208.
     */
    public boolean HasNextEntry()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(339, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Reads the boolean from id 340.
     */
    public boolean HasPrevEntry()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(340, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Calls id 341 with no arguments. It does not check HasNextEntry first.
     */
    public void DoNextEntry()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(341, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Calls id 342 with no arguments. It does not check HasPrevEntry first.
     */
    public void DoPrevEntry()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(342, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * The only call in this class that uses a negative id, -552. It takes no arguments and returns
     * nothing.
     */
    public void AboutBox()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            // The id is passed as the int literal -552 and goes through the same axInvoke path as
            // the positive ids.
            axInvoke(-552, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Calls id 210 with no arguments and no result.
     */
    public void EditPreferences()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(210, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Calls id 211 with no arguments. Any change it makes can be read back with
     * IsStatisticsVisible at 212.
     */
    public void HideShowStatistics()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(211, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the boolean from id 212, with a false fallback.
     */
    public boolean IsStatisticsVisible()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(212, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Sends url first and target second to id 213, so swapping the two addParameter calls would
     * swap their meaning for the callee. Both are passed as given, null included.
     */
    public void DoGotoURL(String url, String target)
    {
        ParameterVector parameters = new ParameterVector(2);
        parameters.addParameter(url);
        parameters.addParameter(target);
        try
        {
            axInvoke(213, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Calls id 257 with no arguments, starting the 257 to 299 run of methods.
     */
    public void DoPlay()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(257, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Calls id 258 with no arguments. It is separate from DoPlayPause at 201.
     */
    public void DoPause()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(258, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Returns the int from id 259, or -1 on failure. Its write partner is SetPosition at id 269,
     * not the next id.
     */
    public int GetPosition()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(259, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Returns the int from id 260, or -1 on failure. This class gives the int values no names.
     */
    public int GetPlayState()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(260, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Returns the int from id 261, or -1 on failure.
     */
    public int GetLength()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(261, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads the String from id 262. Its setter, SetTitle, is at id 246, outside this run.
     */
    public String GetTitle()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(262, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Reads the String from id 263, which pairs with SetAuthor at 247.
     */
    public String GetAuthor()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(263, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Reads the String from id 264, which pairs with SetCopyright at 248.
     */
    public String GetCopyright()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(264, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Returns the int from id 265, or -1 on failure.
     */
    public int GetClipWidth()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(265, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Returns the int from id 266, or -1 on failure.
     */
    public int GetClipHeight()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(266, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads the boolean from id 267. It is independent of CanPlayPause at 205.
     */
    public boolean CanPlay()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(267, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Reads the boolean from id 268, with a false fallback.
     */
    public boolean CanPause()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(268, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Sends position as an int to id 269. No bounds check against GetLength is made here.
     */
    public void SetPosition(int position)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(position);
        try
        {
            axInvoke(269, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Returns the int from id 270, or -1 on failure. A -1 here is indistinguishable from a real
     * -1.
     */
    public int GetNumLoop()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(270, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Sends count to id 271, one above GetNumLoop. Zero and negative values are forwarded
     * unchanged.
     */
    public void SetNumLoop(int count)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(count);
        try
        {
            axInvoke(271, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 272. From here to 299 the getter has the even id and its setter the next odd one.
     */
    public boolean GetCenter()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(272, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 273, paired with GetCenter.
     */
    public void SetCenter(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(273, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 274, paired with SetNoLogo at 275.
     */
    public boolean GetNoLogo()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(274, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 275.
     */
    public void SetNoLogo(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(275, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 276, paired with SetMaintainAspect at 277.
     */
    public boolean GetMaintainAspect()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(276, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 277.
     */
    public void SetMaintainAspect(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(277, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the String from id 278. Its format is whatever the callee returns; nothing here parses
     * it.
     */
    public String GetBackgroundColor()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(278, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Sends color as a String to id 279, with no format check.
     */
    public void SetBackgroundColor(String color)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(color);
        try
        {
            axInvoke(279, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 280. There is no setter, so 281 goes to GetLiveState instead.
     */
    public boolean GetStereoState()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(280, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Reads id 281, with no setter.
     */
    public boolean GetLiveState()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(281, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Reads id 282, paired with SetShowStatistics at 283. It is separate from IsStatisticsVisible
     * at id 212.
     */
    public boolean GetShowStatistics()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(282, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 283.
     */
    public void SetShowStatistics(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(283, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 284, paired with SetShowPreferences at 285.
     */
    public boolean GetShowPreferences()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(284, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 285.
     */
    public void SetShowPreferences(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(285, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 286, paired with SetShowAbout at 287.
     */
    public boolean GetShowAbout()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(286, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 287.
     */
    public void SetShowAbout(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(287, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the boolean from id 288. Its setter takes no value.
     */
    public boolean GetOriginalSize()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(288, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Calls id 289 with an empty vector. Unlike most setters it passes no boolean, so it cannot be
     * used to turn the value read at 288 back to false.
     */
    public void SetOriginalSize()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(289, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the boolean from id 290.
     */
    public boolean GetDoubleSize()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(290, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Calls id 291 with no argument, the same shape as SetOriginalSize.
     */
    public void SetDoubleSize()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(291, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the boolean from id 292.
     */
    public boolean GetFullScreen()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(292, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Calls id 293 with no argument, the same shape as SetOriginalSize and SetDoubleSize.
     */
    public void SetFullScreen()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            axInvoke(293, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 294, paired with SetEnableContextMenu at 295.
     */
    public boolean GetEnableContextMenu()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(294, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 295.
     */
    public void SetEnableContextMenu(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(295, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 296, paired with SetEnableOriginalSize at 297.
     */
    public boolean GetEnableOriginalSize()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(296, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 297.
     */
    public void SetEnableOriginalSize(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(297, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 298, paired with SetEnableDoubleSize at 299.
     */
    public boolean GetEnableDoubleSize()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(298, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 299, which ends the 257 to 299 run.
     */
    public void SetEnableDoubleSize(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(299, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 244, not the next id after 299. Id 244 comes right after the 236 to 243 int
     * getters.
     */
    public boolean GetEnableFullScreen()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(244, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 245, one above GetEnableFullScreen.
     */
    public void SetEnableFullScreen(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(245, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 337, paired with SetEnableMessageBox at 338, just below the 339 to 342 Entry
     * methods.
     */
    public boolean GetEnableMessageBox()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(337, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 338.
     */
    public void SetEnableMessageBox(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(338, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Sends title as a String to id 246. Its getter is GetTitle at id 262, so the two ids are not
     * adjacent.
     */
    public void SetTitle(String title)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(title);
        try
        {
            axInvoke(246, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Sends author to id 247. It is read back through GetAuthor at id 263.
     */
    public void SetAuthor(String author)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(author);
        try
        {
            axInvoke(247, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    public void SetCopyright(String copyright)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(copyright);
        try
        {
            axInvoke(248, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 306, while its setter uses 305. In this pair and the Mouse pair the getter has the
     * higher id, which is the reverse of the other pairs.
     */
    public boolean GetWantKeyboardEvents()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(306, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 305, one below the getter.
     */
    public void SetWantKeyboardEvents(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            // Do not rewrite this to getter id plus one: that would give 307, which is the mouse
            // setter.
            axInvoke(305, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 308, with its setter at 307, the same reversed order as the keyboard pair.
     */
    public boolean GetWantMouseEvents()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(308, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 307.
     */
    public void SetWantMouseEvents(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(307, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Returns the short from id 309, or -1 on failure. Callers looping over entries should stop on
     * -1 as well as on a real count.
     */
    public short GetNumEntries()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(309, 0, false, parameters);
            short result = variant.getShortValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Returns the short from id 310, or -1 on failure. This class does not say whether indexes
     * start at 0 or 1.
     */
    public short GetCurrentEntry()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(310, 0, false, parameters);
            short result = variant.getShortValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * A getter that takes an argument: index goes in as a short and the result is read, so the
     * third axInvoke argument is false. No bounds check against GetNumEntries is made here.
     */
    public String GetEntryTitle(short index)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(index);
        try
        {
            Variant variant = axInvoke(311, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Same shape as GetEntryTitle but uses id 312. It returns null on failure.
     */
    public String GetEntryAuthor(short index)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(index);
        try
        {
            Variant variant = axInvoke(312, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Same shape with id 313. A null return may mean a failure or a null string from the callee.
     */
    public String GetEntryCopyright(short index)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(index);
        try
        {
            Variant variant = axInvoke(313, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Same shape with id 314, which ends the 311 to 314 indexed getters.
     */
    public String GetEntryAbstract(short index)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(index);
        try
        {
            Variant variant = axInvoke(314, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Writes id 315. Here the setter has the lower id and the getter GetCanSeek the next one, so
     * write comes before read in id order.
     */
    public void SetCanSeek(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(315, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 316, one above SetCanSeek.
     */
    public boolean GetCanSeek()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(316, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Returns the int from id 317, or -1 on failure.
     */
    public int GetBufferingTimeElapsed()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(317, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Returns the int from id 318, or -1 on failure.
     */
    public int GetBufferingTimeRemaining()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(318, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Returns the int from id 319, or -1 on failure.
     */
    public int GetConnectionBandwidth()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(319, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads the String from id 320. The spelling of the name is kept as it stands, so callers must
     * use it exactly.
     */
    public String GetPreferedLanguageString()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(320, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Returns the int from id 321, or -1 on failure.
     */
    public int GetPreferedLanguageID()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(321, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Returns the int from id 322, or -1 on failure.
     */
    public int GetUserCountryID()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(322, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Returns the short from id 323, or -1 on failure. It bounds the index for GetSourceTransport
     * only by convention; nothing here enforces it.
     */
    public short GetNumSources()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(323, 0, false, parameters);
            short result = variant.getShortValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Sends index as a short to id 324 and reads a String back, or null on failure.
     */
    public String GetSourceTransport(short index)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(index);
        try
        {
            Variant variant = axInvoke(324, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Reads id 325, paired with SetWantErrors at 326.
     */
    public boolean GetWantErrors()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(325, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 326.
     */
    public void SetWantErrors(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(326, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 327, paired with SetShuffle at 328.
     */
    public boolean GetShuffle()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(327, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 328.
     */
    public void SetShuffle(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(328, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the String from id 329. Id 330 is not used by any method here.
     */
    public String GetVersionInfo()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(329, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Reads the String from id 331, which starts the 331 to 336 last-message group.
     */
    public String GetLastMessage()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(331, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Reads id 334. The error getters are not in id order in this class: MoreInfoURL uses 332,
     * RMACode 333, Severity 334, UserCode 335 and UserString 336.
     */
    public int GetLastErrorSeverity()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(334, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads id 333 and returns -1 on failure, which a caller cannot tell apart from a code of -1.
     */
    public int GetLastErrorRMACode()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(333, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads id 335, with a -1 fallback.
     */
    public int GetLastErrorUserCode()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(335, 0, false, parameters);
            int result = variant.getIntValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return -1;
    }

    /**
     * Reads the String from id 336, with a null fallback.
     */
    public String GetLastErrorUserString()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(336, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Reads the String from id 332, even though it is the last of the error getters in this class.
     */
    public String GetLastErrorMoreInfoURL()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(332, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Writes id 343, the setter-first order again: GetPreFetch reads at 344.
     */
    public void SetPreFetch(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(343, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads id 344, one above SetPreFetch.
     */
    public boolean GetPreFetch()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(344, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes the String to id 345. Its getter GetRegion is at 346.
     */
    public void SetRegion(String value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(345, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Reads the String from id 346, with a null fallback.
     */
    public String GetRegion()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(346, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Reads the boolean from id 347. There is no setter.
     */
    public boolean GetIsPlus()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(347, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Reads id 348, paired with SetConsoleEvents at 349.
     */
    public boolean GetConsoleEvents()
    {
        ParameterVector parameters = new ParameterVector(0);
        try
        {
            Variant variant = axInvoke(348, 0, false, parameters);
            boolean result = variant.getBooleanValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return false;
    }

    /**
     * Writes id 349.
     */
    public void SetConsoleEvents(boolean value)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(value);
        try
        {
            axInvoke(349, 0, true, parameters);
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
    }

    /**
     * Sends key as a String to id 350 and reads a String back. It has the highest positive id in
     * this class and returns null on failure.
     */
    public String GetDRMInfo(String key)
    {
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(key);
        try
        {
            Variant variant = axInvoke(350, 0, false, parameters);
            String result = variant.getStringValue();
            return result;
        }
        catch(ActiveXException e)
        {
            message(10, "Method invoke failed ".concat(String.valueOf(e)));
        }
        return null;
    }

    /**
     * Tags the inherited text so a printed wrapper shows its class. For example, a superclass
     * string S gives "<IRealAudio, super = S>".
     */
    public String toString()
    {
        // String.valueOf on the StringBuffer yields its contents, so this is the same as calling
        // toString on the buffer.
        return String.valueOf((new StringBuffer("<IRealAudio, super = ")).append(super.toString()).append(">"));
    }
}
