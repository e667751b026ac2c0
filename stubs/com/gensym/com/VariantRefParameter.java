/*
 * Stand-in for the ActiveX bridge (com.gensym.com): a Variant argument the called object may set.
 */
package com.gensym.com;

public class VariantRefParameter
{
	public Variant value;
}
