package com.zenvotro.vcm.sdk;

import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.misc.StringUtil;

import java.util.Properties;

/**
 * This class behaves like java.util.Properties.
 * The difference is that, whenever a value for a key contains the syntax:
 * %name%
 * it is replaced by the value of System.getProperty("name").
 */
public class MeetingProperties
extends Properties {

    /** 
     * Override this method.
     * When a key is accessed, look up its value if %name% syntax is used 
     */
    public String getProperty(String key){
		String value = super.getProperty(key);
		if (value == null){
		    LogManager.err("MeetingProperties", "Unable to get value for: " + key);
		    return null;
		}

		int beginPercent = value.indexOf('%');
		if (beginPercent != -1){
		    int endPercent = value.indexOf('%', beginPercent + 1);
		    boolean replaced = false;

		    while (beginPercent >= 0 && endPercent >= beginPercent){
		    	String replaceName = value.substring(beginPercent + 1, endPercent);
				replaced = true;
	
				String replaceValue = System.getProperty(replaceName);
				if (replaceValue == null){
					LogManager.err("MeetingProperties", "No system property found for %" + replaceName + "%");
					beginPercent = value.indexOf('%', endPercent + 1);
			    }
				else{
				    value = StringUtil.replace(value, value.substring(beginPercent,endPercent + 1), replaceValue);
				    beginPercent = value.indexOf('%');
				}
	
				endPercent = value.indexOf('%', beginPercent + 1);
			}
	
			if (replaced){
			    super.setProperty(key, value);
			}
		}
		return value;
    }
}
