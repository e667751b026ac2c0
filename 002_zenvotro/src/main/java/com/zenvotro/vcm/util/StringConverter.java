/*
 * Re-encodes text from one named character set to another, either file to file or in memory. It
 * decodes with one charset through a Reader and encodes with the other through a Writer, in chunks
 * of 4096 chars. convertFile builds on convert by way of a temporary file, while goodConvert and
 * simpleConvert work on Strings. Each method reports failure by printing a message or stack trace
 * and returning false, null or an empty string instead of throwing.
 */
package com.zenvotro.vcm.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;

public class StringConverter {

    /**
     * Open infile and read its content, convert the content from From format
     * and write the converted text into outfile. From and To are 
     * one of  the following string: UTF8, UTF16 etc
     */
    public static boolean convert(String infile, String outfile, String from, String to) {
     boolean good = true;
     InputStream in = null;
     OutputStream out = null;
     try {
	 in = new FileInputStream(infile);
	 out = new FileOutputStream(outfile);
	 // The input is decoded with the from charset and the output encoded with the to charset; an
	 // unknown charset name throws here, so the method returns false.
	 Reader reader = new BufferedReader(new InputStreamReader(in, from));
	 Writer writer = new BufferedWriter(new OutputStreamWriter(out, to));

         char buf[] = new char[4096];
         int len;
         while ((len = reader.read(buf)) != -1) {
           writer.write(buf, 0, len);
	 }
	 reader.close();
	 writer.flush();
	 writer.close();
     } catch (Exception ee) {
       ee.printStackTrace();
       System.err.println("Exceptions happened in StringConverter method convert");
       good = false;
     } finally {
       // Closing the raw streams again in finally releases both files even when an exception
       // stopped the method before the reader or writer was closed.
       try { if (in != null) in.close(); } catch (Exception e) {}
       try { if (out != null) out.close(); } catch (Exception e) {}
     }
     return good;
    }

    /**
     * Converts infile into a temporary file, then reads it back decoded with to and returns only
     * the chars that one read call delivered. The buffer holds at least 4096 chars, so a length of
     * 100 still allows up to 4096 and a length of 10000 allows up to 10000. Returns null if the
     * conversion fails, the file is empty or an exception occurs.
     */
    public static char[] convertFile(String infile, String from, String to, int length) {

      File temp = null;
      try {
       // The temporary file is deleted in the finally block on every exit path once it has been
       // created.
       temp = File.createTempFile("strconv", null);
       String tempfile = temp.getPath();
       boolean success = convert(infile, tempfile, from, to);
       if (!success) return null;
       InputStream in = new FileInputStream(tempfile);
       Reader reader = new BufferedReader(new InputStreamReader(in, to));
       if (length < 4096) length = 4096;
       char buf[] = new char[length];
       int len = reader.read(buf);
       if (len == -1 || len == 0) {
	 reader.close();
	 return null;
       }
       // Trims the result to the count actually read: 37 chars read into a 4096 buffer give a
       // 37-char array.
       char cbuf[] = new char[len];
       for (int i=0;i<len;i++) cbuf[i] = buf[i];
       reader.close();
       return cbuf;
      } catch(Exception ee) {ee.printStackTrace();}
      finally { if (temp != null) temp.delete(); }
      return null;
    }

    /**
     * Convert str to to format. It is assumed that str is Java UTF16 string
     * and its ASCII value is the raw byte value.
     */
    public static String goodConvert(String s, String to) {
	// With no source charset the string's chars are taken as already-decoded text.
	return goodConvert(s, null, to);
    }
    public static String goodConvert(String s, String from, String to) {
      String result = "";
      Reader reader = null;
      try {
	 if (from == null || from.length() == 0 || from.equals("UTF16")) {
	   reader = new StringReader(s);
	 } else {
	   ByteArrayInputStream in = new ByteArrayInputStream(s.getBytes("ISO-8859-1"));
	   reader = new InputStreamReader(in, from);
	 }
	 ByteArrayOutputStream out = new ByteArrayOutputStream();
	 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, to));
	 char buf[] = new char[4096];
	 int len;
         while ((len = reader.read(buf)) != -1) {
	   writer.write(buf, 0, len);
	 }
	 reader.close();
	 writer.flush();
	 writer.close();
	 byte[] bytebuf = out.toByteArray();
	 boolean char16 = to.equals("UTF16");

	 if (char16) result = new String(bytebuf, to);
	 else {
	   buf = new char[bytebuf.length];
	   // Casting a negative byte to char sign-extends it, so the mask keeps 0 to 255: byte -61
	   // becomes 0xFFC3 and is masked to 0xC3.
	   for (int i=0;i<bytebuf.length;i++) buf[i] = (char)((char)bytebuf[i] & 0xff);
	   result = new String (buf);
	 }
      } catch (Exception ee) {
	System.err.println("Exceptions happened in StringConverter method goodconvert");
	ee.printStackTrace();
      }
      return result;
    }

    /**
     * Encodes s with the platform default charset, decodes it with the same default, re-encodes
     * with to and decodes again with to, so the result is the input text after that round trip, or
     * "" if any step throws.
     */
    public static String simpleConvert(String s, String to) {
      String result = "";
      byte[] b = s.getBytes();
      try {
	ByteArrayInputStream in = new ByteArrayInputStream(b);
	Reader reader = new BufferedReader(new InputStreamReader(in));
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Writer writer = new BufferedWriter(new OutputStreamWriter(out, to));
	char buf[] = new char[4096];
	int len;
	while ((len = reader.read(buf)) != -1) writer.write(buf, 0, len);
	reader.close();
	writer.flush();
	writer.close();
	result = out.toString(to);
      } catch (Exception ee) { 
	  System.err.println("Exceptions happened in StringConverter method simpleconvert");
	  ee.printStackTrace();
      }
      return result;
    }
}
