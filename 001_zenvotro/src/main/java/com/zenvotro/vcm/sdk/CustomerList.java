/*
 * Keeps a process-wide table of customers, each a named property set, read from
 * config/security.config under the install directory. The constructor loads the file, and
 * getCustomerProperty checks it again at most once per recheck interval. loadCustomerList rereads
 * the file only when its modification time is newer than the last one seen, and then replaces the
 * whole table. Each parsed line becomes a CustomerInfo added through addCustomer, which also logs
 * every property.
 */
package com.zenvotro.vcm.sdk;

import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.misc.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;

public class CustomerList
{


	private static Hashtable	s_customers		= new Hashtable();

	private static long			s_lastModified	= 0;

	/**
	 * Two minutes in milliseconds, the shortest gap between file checks in getCustomerProperty.
	 */
	private static long			s_recheckTime	= 120000L;

	private static long			s_lastCheckTime	= 0;


	public CustomerList()
	{
		String filename = System.getProperty("zenvotro.installdir") + "/" + "config/security.config";
		loadCustomerList(filename);
	}


	public Enumeration getCustomerList()
	{
		return s_customers.keys();
	}

	public synchronized void addCustomer(CustomerInfo customer)
	{
		// A later entry with the same name replaces the earlier one.
		s_customers.put(customer.getName(), customer);
		LogManager.log("CustomerList", "Added Customer: " + customer.getName());
		Enumeration enumeration = customer.keys();
		while (enumeration.hasMoreElements())
		{
			String name = (String) enumeration.nextElement();
			String value = customer.getProperty(name);
			LogManager.log("CustomerList", " - " + name + " = " + value);
		}
	}

	public synchronized String getCustomerProperty(String customerName, String propertyName)
	{
		// With s_lastCheckTime at 0 the first call always checks; after a check at time T, the
		// next happens only once the clock passes T + 120000.
		if (System.currentTimeMillis() - s_recheckTime > s_lastCheckTime)
		{
			String filename = System.getProperty("zenvotro.installdir") + "/" + "config/security.config";
			loadCustomerList(filename);
			s_lastCheckTime = System.currentTimeMillis();
		}

		CustomerInfo customer = (CustomerInfo) s_customers.get(customerName);
		if (customer == null) return null;
		return customer.getProperty(propertyName);
	}

	private synchronized void loadCustomerList(String filename)
	{
		try
		{
			// Check to see if last modified matches. If not, then reload customer
			// list.
			File file = new File(filename);
			// File.lastModified returns 0 for a missing file, so without the file the table is
			// never cleared and stays as it was.
			if (file.lastModified() <= s_lastModified) return;

			s_lastModified = file.lastModified();
			LogManager.log("CustomerList", "Change detected in customer list.  Reloading");
			s_customers.clear();

			FileInputStream fis = new FileInputStream(filename);
			LineNumberReader lnr = new LineNumberReader(new InputStreamReader(fis));
			try
			{
			String line;
			while ((line = lnr.readLine()) != null)
			{
				// Trim whitespace from the beginning, skip blank lines and comments
				int beginText = 0;
				char c;
				while (beginText < line.length()
						&& ((c = line.charAt(beginText)) == ' ' || c == '\n' || c == '\t' || c == '\r'))
					beginText++;
				if (beginText >= line.length() || line.charAt(beginText) == '#') continue;

				// Trim the line
				line = line.substring(beginText, line.length());

				// Split the fields.
				String[] fields = StringUtil.splitString(line, ',');

				// Create the customer info
				CustomerInfo customerInfo = new CustomerInfo(fields[0]);

				for (int i = 1; i < fields.length; i++)
				{
					int nvIndex = fields[i].indexOf('=');
					// A field with no '=', or with '=' first, stops parsing the rest of the line,
					// but the customer is still added with the properties read so far. Example:
					// "acme,host=a,port=5" gives customer acme with host=a and port=5.
					if (nvIndex <= 0)
					{
						LogManager.warn("CustomerList", "Invalid parameter[" + fields[i] + "] in " + line);
						break;
					}

					String name = fields[i].substring(0, nvIndex);
					String value = fields[i].substring(nvIndex + 1, fields[i].length());
					customerInfo.setProperty(name, value);
				}

				// Add this customer to the list
				addCustomer(customerInfo);
			}
			} finally
			{
				lnr.close();
			}
		} catch (IOException io)
		{
			LogManager.err("CustomerList", "Error while reading customer list", io);
		}
	}

}
