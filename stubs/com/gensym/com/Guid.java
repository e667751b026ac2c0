/*
 * Stand-in for the ActiveX bridge (com.gensym.com): a 128-bit class or interface id.
 */
package com.gensym.com;

public class Guid
{
	private final int data1, data2, data3;
	private final short[] data4;

	public Guid (int data1, int data2, int data3, short b0, short b1, short b2, short b3, short b4, short b5,
			short b6, short b7)
	{
		this.data1 = data1;
		this.data2 = data2 & 0xffff;
		this.data3 = data3 & 0xffff;
		data4 = new short[] { b0, b1, b2, b3, b4, b5, b6, b7 };
		for (int i = 0; i < 8; i++)
			data4[i] &= 0xff;
	}

	public boolean isNullGuid ()
	{
		return toString ().equals ("{00000000-0000-0000-0000-000000000000}");
	}

	public boolean equals (Object o)
	{
		return o instanceof Guid && o.toString ().equals (toString ());
	}

	public int hashCode ()
	{
		return toString ().hashCode ();
	}

	public String toString ()
	{
		StringBuffer s = new StringBuffer ();
		s.append (String.format ("{%08X-%04X-%04X-", data1, data2, data3));
		for (int i = 0; i < 8; i++)
			s.append (String.format (i == 2 ? "-%02X" : "%02X", data4[i]));
		return s.append ('}').toString ();
	}
}
