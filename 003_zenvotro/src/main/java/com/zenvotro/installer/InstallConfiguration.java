/*
 * Holds installer parameters as string key/value pairs in a Properties table and serves them
 * through the Configuration interface. Callers fill the table with setParameter, and buildGND then
 * publishes every entry into a naming context.
 */
package com.zenvotro.installer;

import com.zenvotro.naming.Context;
import com.zenvotro.sharedlet.framework.Configuration;

import java.util.Enumeration;
import java.util.Properties;

public class InstallConfiguration
    implements Configuration
{
    private Properties parameters;
    private boolean valid;

    public void userConfig()
    {
    }

    public void buildGND(Context rootCtx)
    {
        Enumeration keys = parameters.keys();
        while(keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            try
            {
                // Each value is bound under "session_param/" plus its key, so key "port" becomes
                // "session_param/port"; a failed bind is printed and the loop continues with the
                // remaining keys.
                rootCtx.bind("session_param/".concat(String.valueOf(String.valueOf(key))), parameters.getProperty(key));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public InstallConfiguration()
    {
        parameters = new Properties();
        valid = true;
        // The hook runs only after the table exists, so an override can already call setParameter.
        userConfig();
    }

    public String getParameter(String key)
    {
        String value = parameters.getProperty(key);
        // Missing keys yield an empty string rather than null.
        if(value == null)
            return "";
        else
            return value;
    }

    public Enumeration getParameterNames()
    {
        return parameters.keys();
    }

    public void setParameter(String key, String value)
    {
        parameters.put(key, value);
    }

    public boolean isValid()
    {
        return valid;
    }
}
