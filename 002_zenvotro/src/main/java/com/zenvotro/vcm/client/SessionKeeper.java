/*
 * Keeps process-wide static session maps; add stores an object under a session id, replacing any
 * previous one.
 */
package com.zenvotro.vcm.client;

import java.util.Hashtable;

public class SessionKeeper
{
    public static Hashtable usersessions=new Hashtable();
    public static Hashtable userpagers=new Hashtable();


    public static void add(String sid,Object o){
        usersessions.put(sid,o);
    }
}
