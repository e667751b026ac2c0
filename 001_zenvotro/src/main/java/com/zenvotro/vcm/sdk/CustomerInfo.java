/*
 * Property set that also carries a customer's name.
 */
package com.zenvotro.vcm.sdk;

import java.util.Properties;

class CustomerInfo extends Properties
{

	private String	m_name;

	CustomerInfo(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}
}
