/*
 * Keeps a meeting's invitee list in memory as a Vector of Properties and mirrors it to a text file
 * at <installdir>/meeting/<meetingID>/invitee, one invitee per line. Loading parses each line into
 * key=value pairs and keeps only entries with a non-empty EMAIL. EMAIL is also the identity used
 * by addOneInvitee, modify and update, compared with exact, case-sensitive equals. Changes stay in
 * memory until write() or overWrite() rewrites the whole file. The path is set only by
 * loadInfo(String) or the one-argument constructor, so the no-argument constructor must be
 * followed by loadInfo(String) before loadInfo() or write() is called.
 */
package com.zenvotro.vcm.sdk;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class MeetingInvitees
{
	// A '+' that opens the next KEY= on an invitee line; a '+' inside a value, as in an
	// e-mail address, is not one.
	static final String PAIR_SEPARATOR = "\\+(?=[^+=]*=)";

	private String		m_meetingID		=	null;
	/**
	 * Each element is one invitee's Properties; getList hands out this same Vector, so a caller's
	 * edits change what write() saves.
	 */
	private Vector		m_list			=	null;
	private String		m_file			=	null;
	private String		m_subdir			=	"meeting";
	private String		m_myfile			=	"invitee";
	private String      m_base           =  null;
	private String      m_sep            =  null;

	public MeetingInvitees()
	{
		if(m_list == null)
		{
			m_list  =	new Vector();
		}
        m_base	=  System.getProperty("zenvotro.installdir");
        m_sep	=  System.getProperty("file.separator");
	}

	public MeetingInvitees (String meetingID)
	{
          m_meetingID   =  meetingID;
          m_base      =  System.getProperty("zenvotro.installdir");
          m_sep       =  System.getProperty("file.separator");
          // With zenvotro.installdir "/opt/z", separator "/" and ID "42", the path becomes
          // "/opt/z/meeting/42/invitee".
          m_file      =  m_base+m_sep+m_subdir+m_sep+meetingID+m_sep+m_myfile;
          loadInfo(meetingID);
	}

	public synchronized void loadInfo(String meetingID)
	{
          m_meetingID   =  meetingID;
		m_file      =  m_base+m_sep+m_subdir+m_sep+meetingID+m_sep+m_myfile;

		File	f	=	new File(m_file);

          // A missing file is not an error: it gives an empty list and discards anything held
          // before.
          if(!f.exists())
          {
               m_list     =  new Vector();
          } else
          {
			loadInfo();
          }
	}

	public void loadInfo()
	{
          try
          {
			synchronized(this)
			{
				if(m_list == null)
				{
					m_list     =  new Vector();
				}
				else
				{
					// Cleared so that a reload replaces the entries instead of appending
					// duplicates.
					m_list.clear();
				}
	
				FileReader         read     =  new FileReader(m_file);
				BufferedReader     infile   =  new BufferedReader(read);
				try
				{
				String             data     =  infile.readLine();
	
				while(data!=null)
				{
					if(data.length()>0)
					{
						// Each line holds key=value pairs joined by '+'
						Properties p = new Properties();
						data = data.replaceAll(PAIR_SEPARATOR, "\n");
						// Properties.load then applies its own syntax, so backslashes act as
						// escapes and a line starting with '#' or '!' is read as a comment.
						p.load(new StringReader(data));


						// If user does not provide email address, discard the data
						String	myEmail	=	p.getProperty("EMAIL");
						// A line without EMAIL is dropped here, so it is gone from the file after
						// the next write().
						if(myEmail!=null && myEmail.length()!=0)
							m_list.add(p);
					}
					data     =  infile.readLine();
				}
				} finally
				{
					infile.close();
				}
			}
          } catch(IOException ioe)
          {
               // On a read error, the message goes to stderr and the list keeps whatever lines
               // were parsed before the failure.
               System.err.println(ioe.toString());
          }
	}
	public Vector getList()
	{
		if(m_list != null)
		{
		   return m_list;
		} else
		{
          	return new Vector();
		}
	}

	public synchronized void addOneInvitee(Properties prop)
	{
          // A Properties without EMAIL passes notExists, so it is always added; duplicates are
          // detected only by equal EMAIL values.
          if(notExists(prop))
          {
			synchronized(this)
			{
				m_list.add(prop);
			}
          }
	}

	public boolean notExists(Properties prop)
	{
		String	myEmail	=	prop.getProperty("EMAIL");
		if(myEmail==null)
			return true;

		// Linear scan that stops at the first entry whose EMAIL equals the given one.
		for (int i=0; i<m_list.size(); i++)
		{
		   Properties	p	=	(Properties)m_list.get(i);
		   try
		   {
			   String	email	=	p.getProperty("EMAIL");
			   if(email!=null && email.equals(myEmail))
			   {
					return false;
			   }
		   } catch(Exception e)
		   {
		   }
		}
		return true;
	}

     /**
      * Replaces the first entry with the same EMAIL and returns true. It returns false when
      * nothing matches or when prop has no EMAIL.
      */
     public synchronized boolean modify(Properties prop)
     {
          for (int i=0; i<m_list.size(); i++)
          {
               Properties   p         =  (Properties)m_list.get(i);
               String       email     =  p.getProperty("EMAIL");
               String       myEmail   =  prop.getProperty("EMAIL");

               if(email!=null && myEmail!=null)
               {
                    if(email.equals(myEmail))
                    {
			       			synchronized(this)
						{
                         	// Removing and then appending moves the replaced invitee to the end of
                         	// the list.
                         	m_list.remove(i);
                         	m_list.add(prop);
						}
 
                         return true;
                    }
               }
          }
          return false;
     }

     public synchronized void write()
     {
          try
          {
			synchronized(this)
			{
	          	// FileWriter truncates the existing file and does not create the meeting
	          	// directory, so an absent directory ends in the IOException branch.
	          	FileWriter         out  =  new FileWriter(m_file);
	          	PrintWriter        outfile     =  new PrintWriter(out);
	
	          	for (int i=0, n=0; i<m_list.size(); i++)
	          	{
	               String       message  =  "";
	               Properties   p          =  (Properties)m_list.get(i);
	               String       myEmail    =  p.getProperty("EMAIL");
	
	               // If user does not provide email address, ignore the data
	               if(myEmail!=null && myEmail.length()!=0)
	               {
	               	// Pair order follows the Properties hash table, not the order the keys were
	               	// read, so a line may come out as "EMAIL=a@x+NAME=Ann".
	               	Enumeration keys = p.propertyNames();
	               	while(keys.hasMoreElements())
	               	{
	                    	String key	=	(String)keys.nextElement();
	                    	String value	=	p.getProperty(key);
	
	                    	if(message.length()==0)
	                       	message	=	key+"="+value;
	                    	else
	                       	message += "+"+key+"="+value;
	               	}
	
	               	outfile.println(message);
	               }
	          	}
	          	// PrintWriter reports no IOException while printing; close() flushes the lines to
	          	// the file.
	          	outfile.close();
			}
          } catch(IOException ioe)
          {
               System.out.println(ioe.toString());
          }
     }

     /**
      * Insert-or-merge keyed on EMAIL. When a match exists, every key of the old entry that is
      * missing or empty in inProp is copied into inProp, which is the caller's own object, and
      * inProp then replaces the old entry. For example, old {EMAIL=a@x, PHONE=5} and new
      * {EMAIL=a@x, PHONE=} store {EMAIL=a@x, PHONE=5}.
      */
     public synchronized void update(Properties inProp)
     {
          String      inEmail   =  inProp.getProperty("EMAIL");
          if(inEmail == null || inEmail.length()==0)
               return;             // Ignore the data without email address
 
          if(m_list == null)
          {
               m_list   =  new Vector();
               m_list.add(inProp);
          } else
          {
               for (int i=0; i<m_list.size(); i++)
               {
                    Properties   existing =  (Properties)m_list.get(i);
                    String       existingEmail   =  existing.getProperty("EMAIL");
 
	                    if(existingEmail!=null && inEmail!=null)
                    {
                         if(existingEmail.equals(inEmail))
                         {
                              // Collect missing non-empty info for update
                              Enumeration ekeys   =  existing.propertyNames();
                              while(ekeys.hasMoreElements())
                              {
                                   String newKey  =  (String)ekeys.nextElement();
                                   String newValue     =  inProp.getProperty(newKey);
 
                                   if(newValue==null || newValue.length()==0)
                                   {
                                        // New data has missing info on this property key
                                        // Still there is existing old data
                                        if(existing.getProperty(newKey)!=null)
                                        {
                                             // Add the old existing property to the new properties
                                             inProp.setProperty(newKey,existing.getProperty(newKey));
                                        }
                                   }
                              }
 
						// Update old data with new data
						synchronized(this)
						{
                              	m_list.remove(existing);
                              	m_list.add(inProp);
						}
						return;
                         }
                    }
               }
 
               // No entry matched, so the invitee is appended as new.
               m_list.add(inProp);
          }
     }

     /**
      * Merges each non-empty entry of v through update() and then rewrites the file. Invitees
      * already held but absent from v are kept, and entries of v without EMAIL are not stored.
      */
     public synchronized void overWrite(Vector v)
     {
          for (int i=0; i<v.size(); i++)
          {
			Properties   p =  (Properties)v.get(i);
			if(!p.isEmpty())
               	update(p);
          }
          write();
     }
}
