/*
 * Reflection helpers that decide whether two classes can hold the same kind of value, and that
 * build a placeholder instance of a class. equivalentClasses relies on getDefaultValue, which
 * relies on getWrapperClassFor to supply zero, false or 'a' wrapper values for primitives and for
 * single-primitive-argument constructors.
 */
package com.zenvotro.util.misc;

import java.lang.reflect.Constructor;

public class ValueConversionUtil {

    public static boolean equivalentClasses(Class a, Class b) {
       // True when b is a or one of its subtypes. Otherwise, for a primitive a, the classes match
       // when both default values are numbers or share a wrapper class. For example, int and
       // Integer: Integer has no no-argument constructor, so its default comes from Integer(int)
       // with 0, and both defaults are Numbers.
       if (a.isAssignableFrom(b)) {
            return true;
        }
        else {
            if (a.isPrimitive()) {
                Object one = getDefaultValue(a);
                Object two = getDefaultValue(b);
                if ((one instanceof Number) && (two instanceof Number)) {
                    return true;
                }
                if (one != null && two != null && one.getClass().getName().equals(two.getClass().getName())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Tries the public no-argument constructor first, then each public one-argument constructor
     * whose parameter is primitive, passing the wrapper default. It returns null when none of them
     * succeeds.
     */
    public static Object getDefaultValue(Class type) {
        if (type.isPrimitive()) {
            return getWrapperClassFor(type);
        }
        else {
            try {
                return type.newInstance();
            }
            catch (NoSuchMethodError e) {
                // that's ok. no such method.
            }
            catch (Exception e) {
                // This is expected to occur
            }
            // Fall back to a single-argument constructor taking a primitive.
            Constructor[] constructors = type.getConstructors();
            Object [] args = new Object[1];

            for(int i=0; i<constructors.length; i++) {
                Class[] params = constructors[i].getParameterTypes();
                if (params.length==1 &&  params[0].isPrimitive()) {
                    args[0] = getWrapperClassFor(params[0]);
                    if (args[0] != null) {
                        try {
                            return constructors[i].newInstance(args);
                        }
                        catch (Exception e) {
                            // that's ok. Just move ahead.
                        }
                    }
                }
            }
        }
        // At this point, it is hopeless.
        return null;
    }

    /**
     * return an instance of a wrapper class for primitive types.
     *
     * @param primitiveType the Class object describing the primitive type.
     */
    public static Object getWrapperClassFor(Class primitiveType)
       throws IllegalArgumentException {
        if (!primitiveType.isPrimitive()) {
            throw new IllegalArgumentException("Not a primitive type");
        }
        // Compares type names; void reports itself as primitive but matches none of them, so it
        // returns null.
        String typeName = primitiveType.getName();
        if (typeName.equals("boolean")) {
            return new Boolean(false);
        }
        if (typeName.equals("int")) {
            return new Integer(0);
        }
        if (typeName.equals("float")) {
            return new Float((float)0);
        }
        if (typeName.equals("double")) {
            return new Double((double)0);
        }
        if (typeName.equals("char")) {
            return new Character('a');
        }
        if (typeName.equals("short")) {
            return new Short((short)0);
         }
        if (typeName.equals("long")) {
            return new Long((long)0);
        }
        if (typeName.equals("byte")) {
            return new Byte((byte)0);
        }

        return null;
    }

}
