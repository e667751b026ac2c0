/*
 * Stand-in for the ActiveX bridge (com.gensym.com): a value passed to or returned from an ActiveX
 * object.
 */
package com.gensym.com;

public class Variant
{
	private final Object value;

	public Variant (Object value)
	{
		this.value = value;
	}

	public int getIntValue ()
	{
		return value instanceof Number ? ((Number)value).intValue () : 0;
	}

	public short getShortValue ()
	{
		return value instanceof Number ? ((Number)value).shortValue () : 0;
	}

	public boolean getBooleanValue ()
	{
		return Boolean.TRUE.equals (value);
	}

	public String getStringValue ()
	{
		return value == null ? null : value.toString ();
	}

	public String toString ()
	{
		return "Variant(" + value + ")";
	}
}
