/*
 * Stand-in for the ActiveX bridge (com.gensym.com): an int argument the called object may set.
 */
package com.gensym.com;

public class IntRefParameter
{
	public int value;
}
