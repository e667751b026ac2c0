/*
 * Abstract checked exception whose subclasses must report a name.
 */
package com.zenvotro.naming;

public abstract class NamingException extends Exception
{


    public abstract String getName();

}
