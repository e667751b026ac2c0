/*
 * Adds test users and a one-hour public meeting through the web application's user and meeting
 * beans. meetingHostedBy creates and sets a temporary store only when no store root is set yet.
 * remove deletes only the store that meetingHostedBy made.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.vcm.broker.UserManagerBroker;
import com.zenvotro.vcm.client.MeetingClientControllerEdit;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

/**
 * Users and a meeting in the directory store, made through the web application's beans. The
 * store is the one this JVM's web application beans use (zenvotro.vcm.db.gxos.file.root), a new
 * temporary one when none is set yet.
 */
public class Directory
{
    /**
     * Null unless meetingHostedBy made a store.
     */
    static File store; // made here, removed by remove()

    public static String meetingHostedBy(String host, String... others) throws Exception
    {
        // A store root set earlier, for example by a running web application's settings, is left
        // in place.
        if (System.getProperty("zenvotro.vcm.db.gxos.file.root") == null)
        {
            store = Files.createTempDirectory("sessionstore").toFile();
            System.setProperty("zenvotro.vcm.gxos.config.file", new File("015_quarinex/src/main/resources/gxos.conf").getAbsolutePath());
            System.setProperty("zenvotro.vcm.db.gxos.file.root", store.toURI().toString());
        }
        addUser(host);
        for (String u : others)
            addUser(u);
        Hashtable mi = new Hashtable();
        // The stop time is start plus 3600000 ms (one hour); month and day are formatted in the
        // default time zone.
        long now = System.currentTimeMillis();
        mi.put("OWNERID", host);
        mi.put("TITLE", "Session");
        mi.put("TOPIC", "Session server");
        mi.put("TYPE", "PUBLIC");
        mi.put("STARTTIME", String.valueOf(now));
        mi.put("DURATION", "3600000");
        mi.put("STOPTIME", String.valueOf(now + 3600000L));
        mi.put("SMONTH", new java.text.SimpleDateFormat("MM").format(new java.util.Date(now)));
        mi.put("SDAY", new java.text.SimpleDateFormat("dd").format(new java.util.Date(now)));
        mi.put("TIMEZONE", "0");
        mi.put("CAPACITY", "10");
        mi.put("HOSTPASSWORD", "hostpw");
        mi.put("PARTICIPANTPASSWORD", "");
        // A successful addMeeting leaves MEETINGID in mi, which is returned; false fails the call.
        if (!new MeetingClientControllerEdit().addMeeting(mi))
            throw new Exception("meeting not added");
        return (String) mi.get("MEETINGID");
    }

    public static void remove() throws Exception
    {
        if (store != null)
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(store.toPath()))
            {
                // Reverse order deletes the files in a folder before the folder itself, since a
                // folder must be empty to be deleted.
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
    }

    /** A user named after its id ("alice": Alice Test). */
    static void addUser(String id) throws Exception
    {
        Hashtable u = new Hashtable();
        u.put("USERID", id);
        // "alice" becomes "Alice"; an empty id would throw at charAt(0).
        u.put("FIRSTNAME", Character.toUpperCase(id.charAt(0)) + id.substring(1));
        u.put("LASTNAME", "Test");
        u.put("PEMAIL", id + "@session.example");
        u.put("PASSWORD", "secret123");
        u.put("PHONE", "1234567");
        try
        {
            UserManagerBroker.getUserManager().addUser(u);
        }
        catch (javax.ejb.CreateException alreadyThere)
        {
        }
    }
}
