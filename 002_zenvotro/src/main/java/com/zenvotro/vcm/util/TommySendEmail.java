/*
 * Sends a templated message by running an external command on a background thread. Callers fill
 * the template table with set, set the recipient, subject and template file, then call send, which
 * starts the thread. run expands the template through TommyHtmlParser and writes a header and the
 * body to a file. It then executes the command with the recipient and that file name appended. The
 * command comes from the system property zenvotro.vcm.mail.servicefile unless setCommand overrides
 * it.
 */
package com.zenvotro.vcm.util;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class TommySendEmail extends Thread {

   protected String m_recipient;
   protected String m_sender;
   protected String m_mailServer;
   protected String m_message = "";
   protected String m_subject;
   protected Hashtable m_table;
   protected String m_file = "";
   protected String m_cmd = System.getProperty("zenvotro.vcm.mail.servicefile");
   protected boolean m_cmdset = false;
   /**
    * The initial output file name comes from the zenvotro.vcm.mail.location property, and run
    * replaces it unless setUniqueFile was called.
    */
   protected String m_uniqueFile = System.getProperty("zenvotro.vcm.mail.location");
   protected boolean m_selfset = false;
   protected String m_contentType = "Content-type: text/html";

   public TommySendEmail() {
       m_table = new Hashtable();
   }

   public String getCommand() {
       return m_cmd;
   }

   public String getFile() {
       return m_file;
   }

   public Hashtable getHashtable() {
       return m_table;
   }

   public String getMailServer() {
       return m_mailServer;
   }

   public String getMessage() {
       return m_message;
   }

   public String getRecipient() {
       return m_recipient;
   }

   public String getSender() {
       return m_sender;
   }

   public String getSubject() {
       return m_subject;
   }

   public String getUniqueFile() {
       return m_uniqueFile;
   }

   public String parseFile(String file) {
       TommyHtmlParser parser = new TommyHtmlParser(m_table);
       return parser.parse(file);
   }

   public void run() {
       try {
           String s = "";
           // Without a name from setUniqueFile, the file is named as the sender plus a random
           // number from 0 to 9999 plus .html, so sender bob gives a name like bob7342.html; with
           // no sender it is just the number and the extension.
           if (m_sender != null) s = m_sender;
	   // file name is not provided by user
           if (m_selfset == false)
             m_uniqueFile = s+(int) (Math.random() * 10000) + ".html";

          StringTokenizer st = new StringTokenizer(m_cmd);
          // The array holds every command token plus two slots, so a command "mailer -q" becomes
          // {mailer, -q, recipient, file}; a null recipient becomes the text "null".
          String[] cmd = new String[st.countTokens() + 2];
          int i = 0;
          while (st.hasMoreTokens()) cmd[i++] = st.nextToken();
          cmd[i++] = String.valueOf(m_recipient);
          cmd[i] = String.valueOf(m_uniqueFile);

          FileWriter fw = new FileWriter(m_uniqueFile);
          PrintWriter outfile = new PrintWriter(fw);
          try {
          // The file starts with the content-type line, a Subject line and a blank line, followed
          // by the expanded template.
          outfile.println(m_contentType);
          outfile.println("Subject: "+m_subject);
          outfile.println();
          outfile.println(parseFile(m_file));
          } finally {
          outfile.close();
          }
          // The process is started without waiting for it to finish; any failure in run is only
          // printed to standard output.
          Runtime.getRuntime().exec(cmd);
      } catch (Exception ee) {
	 System.out.println(ee.toString());
      }
  }

  public void send() {
     // Starts the thread, so calling send a second time on the same object throws
     // IllegalThreadStateException, as Thread allows only one start.
     start();
  }

  /**
   * Null keys or values are ignored rather than stored.
   */
  public void set(String key, String value) {
     if (key != null && value != null)
	 m_table.put(key, value);
  }

  public void setCommand(String s) {
      m_cmd = s;
      m_cmdset = true;
  }

  public void setContentType(String s) {
      m_contentType = s;
  }

  public void setFile(String file) throws Exception{
      if (file == null || file.length() == 0)
	  throw new Exception("Email template file is not set right");
      m_file = file;
  }

  public void setMailServer(String s) throws Exception{
      if (s == null || s.length() == 0)
	  throw new Exception("Mail server is not set");
      m_mailServer = s;
  }

  public void setRecipient(String s) throws Exception {
      if (s == null || s.length() == 0)
	  throw new Exception("Recipient is not set");
      m_recipient = s;
  }

  public void setSender(String s) {
      if (s != null)
	 m_sender = s;
  }

  public void setSubject(String s) {
      m_subject = s;
  }

  public void setUniqueFile(String s) {
      m_uniqueFile = s;
      m_selfset = true;
  }

  public void unsetCommand() {
      m_cmd = System.getProperty("zenvotro.vcm.mail.servicefile");
      m_cmdset = false;
  }


  public void unsetUniqueFile() {
      // Makes the next run generate a fresh file name; the current name stays in place until then.
      m_selfset = false;
  }
}
