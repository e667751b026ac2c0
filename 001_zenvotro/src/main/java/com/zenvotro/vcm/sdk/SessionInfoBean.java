package com.zenvotro.vcm.sdk;

import com.zenvotro.tomcat.StartupInterceptor;
import com.zenvotro.util.misc.LogManager;

import java.util.Hashtable;
import java.util.Random;

/**
 * This class is used to store customized session information.
 * It is a bridge to transfer session property from a web portal to outside.
 * In general, this is used by the online meeting system to collect user input such as customized field from web.
 * This is NOT meeting specific, it is only user specific.
 */
public class SessionInfoBean{
    private static Random   s_random        =   new Random(System.currentTimeMillis());
    private Hashtable       m_sessionInfo   =   new Hashtable();

    public SessionInfoBean(){
        init();
    }

    public static Random getRandom(){
        return s_random;
    }

    public static String generateUserID(String firstName,String lastName){
        firstName = firstName.replace(' ','_');
        lastName = lastName.replace(' ','_');
        return firstName + "-" + lastName + "-" + getRandom().nextLong(); 
    }

    public static synchronized void init(){
        if (!StartupInterceptor.isInitialized()){
            StartupInterceptor startup  =   new StartupInterceptor();
            try{
                startup.engineInit(null);
            }
            catch(Exception e){
                LogManager.err("SessionInfoBean","Unable to initialize engine: " + e);
            }
        }
    } 

    public synchronized void setSessionProperty(String name,String value){
        if (value == null)
            m_sessionInfo.remove(name);
        else
            m_sessionInfo.put(name,value);
    }

    public synchronized String getSessionProperty(String name){
        return (String)m_sessionInfo.get(name);
    }
}
