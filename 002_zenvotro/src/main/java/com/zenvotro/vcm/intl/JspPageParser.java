/*
 * Extracts and substitutes localizable text in JSP source written in three syntaxes: <i18n:rep
 * var="key">text</i18n:rep> markup elements, Localize.getString("key", "text") calls, and
 * Localize.special("key"); ... Localize.endSpecial blocks. parse validates the markup elements
 * line by line and prints key=text pairs to standard output, then runs parseTag2 and parseTag3 on
 * the same file to print the pairs for the other two syntaxes. localize loads a properties file
 * and rewrites the input in a fixed order: localizeTag2 reads the file and replaces the calls,
 * localizeTag3 replaces the special blocks, and localizeTag1 replaces the markup elements. The
 * result is then written to the output file. Every method reads the shared tag fields, so setTag
 * and setSecondTag must be called before any parsing if the syntax is to change.
 */
package com.zenvotro.vcm.intl;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public class JspPageParser
{
  /**
   * Markup element name. endingTag and length are derived from it and must be recomputed together,
   * as the constructors and setTag do.
   */
  private String tag = "i18n:rep";
  private String endingTag = new StringBuffer("/").append(tag).toString();
  /**
   * Tag length plus one, which is 9 for the default. judgeStartEnd uses start + length - 2 as the
   * index of the tag's last character, and requires "var" to begin at least length characters
   * after the tag start.
   */
  private int length = tag.length() + 1;
  /**
   * Call marker that the localizeTag2 and parseTag2 overloads replace or extract. setSecondTag
   * keeps length2 equal to its length.
   */
  private String tag2 = "Localize.getString"; 
  private int length2 = tag2.length();  

  /**
   * A special block runs from this marker's statement to the statement holding endTag3. The text
   * between the two statements is the message.
   */
  private String tag3 = "Localize.special";
  private String endTag3 = "Localize.endSpecial";

  /**
   * A fully qualified call is recognised by checking that this prefix ends exactly where the
   * marker begins, so that the prefix is replaced together with the call.
   */
  private String packagePrefix = "com.zenvotro.vcm.intl.";

  /**
   * Message texts for the check results. parseTag2 reports error7 for malformed Localize.getString
   * calls.
   */
  private final String error1 = "Invalid < sign position";
  private final String error2 = "Invalid > sing position";
  private final String error3 = "Invalid starting tag for var's syntax";
  private final String error5 = "No ending tag for the starting tag";
  private final String error6 = "No starting tag for the ending tag";
  private final String error7 = "Syntax error for Localize.getString()";
  private final String error8 = "Syntax error for Localize.special()";

  public JspPageParser()
  {
  }
  
  /**
   * Recomputes endingTag and length from the new tag, because judgeStartEnd and localizeTag1 rely
   * on both staying in step with tag.
   */
  public JspPageParser(String tag)
  {
    this.tag = tag;
    endingTag = new StringBuffer("/").append(tag).toString();
    length = tag.length() + 1;
  }

  public JspPageParser(String tag, String tag2)
  {
    this.tag = tag;
    endingTag = new StringBuffer("/").append(tag).toString();
    length = tag.length() + 1;

    this.tag2 = tag2;
    length2 = tag2.length();
  }
  
  /**
   * Truncates data just before the first double quote after pos + 1. With pos at the key's closing
   * quote, this cuts the line before the message literal. Example: for Localize.getString("k", "Hi
   * " + the result is Localize.getString("k", followed by a space. Precondition: a quote must
   * follow pos + 1.
   */
  public String deleteToEnd(String data, int pos)
  {
      StringBuffer b = new StringBuffer(data);
      pos = data.indexOf('"', pos + 1);
      StringBuffer ab = b.delete(pos, b.length());
   
      return ab.toString();
  }

  /**
   * Returns the characters in the half-open range [start, end). Callers pass the index after an
   * opening quote and the index of the closing quote, so the quotes themselves are left out. end
   * must not be below start.
   */
  public String extractName(String data, int start, int end)
  {
    char[] v = new char[end - start];
    data.getChars(start, end, v, 0);
    return String.valueOf(v);
  }

  /**
   * Returns the absolute index of the first ';' at or after start that lies outside a
   * double-quoted literal, or -1 if there is none. The flag flips on each double quote not
   * preceded by a backslash. Example: for x("a;b"); with start 0, the ';' at index 4 inside the
   * literal is skipped and 8 is returned.
   */
  public int findEndingSemicolon(String data, int start)
  {
    int len = data.length();
    char[] v = new char[len - start];
    data.getChars(start, len, v, 0);

    boolean found = false;
    boolean singleQuotation = false;
    int pos = -1;
    for(int i = 0; i < v.length && !found; i++)
    {
      if(v[i] == ';')
      {
	if(!singleQuotation)
	{
	  found = true;
	  pos = i + start;
	}
      }
      else if(v[i] == '"')
      {
	// An escaped quote \" neither opens nor closes a literal.
	if(v[i - 1] != '\\')
	  singleQuotation = !singleQuotation;
      }
    }
    return pos;
  }

  /**
   * Returns the key's value. When the key is missing, it prints a notice and returns an empty
   * string, so replacement goes on with empty text.
   */
  public String findString(String var, Properties prop)
  {
    Object o = prop.get(var);
    if(o == null)
    {
      System.out.println(new StringBuffer(String.valueOf(var)).append(" has no value.").toString());
      return "";
    }
    else return (String)o;
  }
  
  /**
   * Works like findEndingSemicolon but stops at the first ')' or ';' outside double quotes, which
   * ends a call or statement. Returns an absolute index or -1. Example: for
   * Localize.getString("k", "a)b") the ')' inside the literal is skipped and the final parenthesis
   * is returned.
   */
  public int findTheEnd(String data, int start)
  {
    int len = data.length();
    char[] v = new char[len - start];
    data.getChars(start, len, v, 0);

    boolean found = false;
    boolean singleQuotation = false;
    int pos = -1;
    for(int i = 0; i < v.length && !found; i++)
    {
      if(v[i] == ')' || v[i] == ';')
      {
	if(!singleQuotation)
	{
	  found = true;
	  pos = i + start;
	}
      }
      else if(v[i] == '"')
      {
	// The i == 0 test stops the backslash check from reading before the copied range when the
	// character at start is itself a quote.
	if(i == 0 || v[i - 1] != '\\')
	  singleQuotation = !singleQuotation;
      }
    }
    return pos;
  }

  public String getSecondTag()
  {
    return tag2;
  }

  public String getTag()
  {
    return tag;
  }

  /**
   * Walks left from start over spaces and returns the index of a '<' reached that way. Returns -1
   * when any other character is hit first or the scan passes the start of data. Example: for "<
   * i18n" with start 2 the result is 0.
   */
  public int hasSmallerSign(String data, int start)
  {
    boolean found = false;
    boolean legal = true;
    while(start >= 0 && !found && legal)
      if(data.charAt(start) == '<')
	found = true;
      else if(data.charAt(start) == ' ')
        start--;
      else legal = false;
    if(legal && found) 
      return start;
    else return -1;
  }

  /**
   * Classifies the tag occurrence at start: 0 when no '<' precedes it (only spaces may sit
   * between), 1 for a well-formed starting tag, 2 for a well-formed ending tag, 3 for a malformed
   * var attribute, 4 for a misplaced '>'. For a starting tag it also prints the key followed by
   * '='; parse uses this to emit the key half of each pair, and localizeTag1 triggers the same
   * output. Example: <i18n:rep var="title"> with start 1 finds var at 10, '=' at 13 and quotes at
   * 14 and 20, prints title= and returns 1.
   */
  public int judgeStartEnd(String data, int start)
  {
    int result = 0;
    if(start == 0) return 0;//0 represents '<' sign is invalid'
    // A '/' directly before the tag makes this an ending tag. A space between the two is not
    // accepted as one.
    if(data.charAt(start - 1) == '/') result = 2;//2 represents ending tag
    else result = 1;//1 represents starting tag
    if(result == 1)
    //node may have a property
    {
       // start - 1 is the character just before the tag. Spaces may separate it from the '<'.
       if(hasSmallerSign(data, start - 1) == -1) return 0;
       int varPosition = data.indexOf("var", start);
       // varPosition - start must be at least tag length + 1, so at least one character separates
       // the tag name from "var".
       if(varPosition == -1 || varPosition - start < length) return 3;
       //3 represents invalid starting tag for var's definition
       int endStartPosition = start + length - 2;
       //only spaces are allowed between the tag and "var"
       if(!onlySpaceBetween(data, endStartPosition, varPosition, 1)) return 3;
       int equalPos = data.indexOf('=', varPosition + 1);
       if(equalPos == -1) return 3;
       // varPosition + 2 is the 'r' of var, so only spaces may separate var from '='. The next
       // check applies the same rule between '=' and the opening quote.
       if(!onlySpaceBetween(data, varPosition + 2, equalPos, 0)) return 3;
       int quotationPosition = data.indexOf('"', equalPos + 1);
       if(quotationPosition == -1)return 3;
       if(!onlySpaceBetween(data, equalPos, quotationPosition, 0)) return 3;
       // Searching from quotationPosition + 2 means the key must have at least one character.
       int nextQuotationPosition = data.indexOf('"', quotationPosition + 2);
       if(nextQuotationPosition == -1) return 3;
       char[] v = new char[nextQuotationPosition - quotationPosition - 1];
       data.getChars(quotationPosition + 1, nextQuotationPosition, v, 0);
       // The key is printed with '=' as a side effect of validation.
       print(new StringBuffer(String.valueOf(String.valueOf(v))).append("=").toString());
       int greaterSignPosition = data.indexOf('>', nextQuotationPosition + 1);
       if(greaterSignPosition == -1) return 4;//4 represents invalid > sign 
       // Only spaces may sit between the closing quote and '>'.
       if(!onlySpaceBetween(data, nextQuotationPosition, greaterSignPosition, 0)) return 4;
    }
    else if(result == 2)//if it's an ending tag
    {
       // start - 2 skips the '/' in front of the tag.
       if(hasSmallerSign(data, start - 2) == -1) return 0;
       int greaterSignPosition = data.indexOf('>', start + tag.length());
       if(greaterSignPosition == -1) return 4;
       // start + tag.length() - 1 is the tag's last character, so only spaces may come before '>'.
       if(!onlySpaceBetween(data, start + tag.length() - 1, greaterSignPosition, 0)) return 4;
    }
    return result;
  }

 /**
  * Loads key=value pairs from conf, then substitutes calls, then special blocks, then markup
  * elements. localizeTag3 throws IllegalStateException when a special block lacks its ending
  * marker; in that case the output file is never opened.
  */
 public void localize(String input, String conf, String output) 
   throws IOException
 {
    FileInputStream fileStream = new FileInputStream(conf);
    Properties prop = new Properties();
    prop.load(fileStream);
    fileStream.close();
  
    StringBuffer bigBuffer = localizeTag2(input, prop);
    StringBuffer buffer = localizeTag3(bigBuffer, prop);
    String result = localizeTag1(buffer, prop);
    FileWriter out = new FileWriter(output);
    PrintWriter outfile = new PrintWriter(out);
    // println adds a line separator after the rewritten text.
    outfile.println(result);
    outfile.close();
  }

  /**
   * Replaces each <tag var="key">text</tag> element with the key's value, unquoted. The replaced
   * range runs from the element's '<' through the '>' after its ending tag. Returns the text so
   * far when the first or any later occurrence is not a valid starting tag, or when an ending tag
   * is missing.
   */
  public String localizeTag1(StringBuffer buffer, Properties prop)
  {
    String message = "";
    boolean startingTag = false;
    int start = 0, end = 0;
    String var = "";
    String value = "";
    
    message = buffer.toString();
    StringBuffer temp = new StringBuffer(message);       
    start = message.indexOf(tag);
    // No markup element is present, so the text is returned unchanged.
    if(start == -1) return message;
    if(judgeStartEnd(message, start) != 1)
    {
       println("**** starting tag expected ****");
       return message;
    }
    startingTag = true;
    while(startingTag)
    {
       start = message.indexOf("var", start);
       start = message.indexOf('=', start + 1);
       int firstPos = message.indexOf('"', start + 1);
       int lastPos = message.indexOf('"', firstPos + 1);
       var = extractName(message, firstPos + 1, lastPos);
       value = findString(var, prop);

       // start now holds the index of '=', so the nearest '<' before it opens this element.
       int replacingStartPos = message.lastIndexOf('<', start);
       start = message.indexOf(endingTag, lastPos);
       if(start == -1)
       {
         System.out.println("A starting tag must be followd by an ending tag");
         return message;
       }
       // Adding 1 makes the end exclusive, so the closing '>' is removed too.
       int replacingEndPos = message.indexOf('>', start) + 1;
       int oldLength = replacingEndPos - replacingStartPos;
       int newLength = value.length();
       temp.replace(replacingStartPos, replacingEndPos, value);
       startingTag = false;
       message = null;
       message = temp.toString();
       temp = null;
       temp = new StringBuffer(message);
       // start indexes the ending tag in the old text. Shifting it by the change in length maps it
       // into the new text. Example: replacing a 40-character element with a 5-character value
       // moves start back by 35.
       start = start + newLength - oldLength;
       start = message.indexOf(tag, start + length - 2);
       println(new StringBuffer("\n-- start = ").append(start).toString());
       if(start == -1) return message;
       if(judgeStartEnd(message, start) != 1)
       {
         println("Starting tag expected");
         return message;
       }
       startingTag = true;
    }
    return message;
 }


  /**
   * Reads the whole input, joining lines with '\n', then replaces each call with the quoted value
   * of its key. The replaced range runs from the marker, or from the package prefix when it
   * qualifies the call, through the first ')' or ';' outside quotes. Example: String s =
   * Localize.getString("greet", "Hi"); with greet=Hello becomes String s = "Hello";. The buffer is
   * returned unchanged when the marker never occurs.
   */
  public StringBuffer localizeTag2(String input, Properties prop)
    throws IOException
  { 
    FileReader read = new FileReader(input);
    BufferedReader infile = new BufferedReader(read);
    StringBuffer buffer = new StringBuffer();
    String data = infile.readLine();
    while(data != null)
    {
      buffer.append(new StringBuffer(String.valueOf(data)).append("\n").toString());
      data = infile.readLine();
    }
    infile.close();
    
    data = buffer.toString();
    int start = data.indexOf(tag2);
    if(start == -1) return buffer;

    boolean found = true;
     while(found)
     {
       // The key is the first quoted string after the marker.
       int varStartPos = data.indexOf('"', start);
       int varStopPos = data.indexOf('"', varStartPos + 1);
       String var = extractName(data, varStartPos + 1, varStopPos);
       String value = findString(var, prop);
       value = new StringBuffer("\"").append(value).append("\"").toString();
       //wrap the localized value in double quotation marks.
       int endingPos = findTheEnd(data, start);
       // The prefix searched here has no trailing dot. Comparing the distance with
       // packagePrefix.length() therefore requires exactly one character, the '.', between the
       // prefix and the marker.
       int prefixPos = data.lastIndexOf("com.zenvotro.vcm.intl", start);
       if(prefixPos != -1 && (start - prefixPos) == packagePrefix.length())
           start = prefixPos;
       
       StringBuffer temp = new StringBuffer(data);
       // endingPos + 1 puts the closing ')' inside the replaced range, so a ';' that follows it is
       // kept.
       buffer = temp.replace(start, endingPos + 1, value);
       data = buffer.toString();

       // The next search starts one character past the current replacement point, so the loop
       // advances through the rebuilt text.
       start++;
       start = data.indexOf(tag2, start);
       if(start == -1) 
	 found = false;
     }
     return buffer;
  }

  /**
   * Line-by-line variant that keeps each call but swaps its message literal for the key's value,
   * and handles calls split over lines. over is true while no call is open. variableDone is false
   * after a line ending in '(' whose key comes on the next line. Lines of a split call are
   * appended without '\n', so the call ends up on one line. var carries the key from the line that
   * names it to the line that closes the call.
   */
  public StringBuffer localizeTag2(String input, Properties prop, int nonsense) 
    throws IOException
  {
    StringBuffer buffer = new StringBuffer();
    String var = null;
    
    FileReader read = new FileReader(input);
    BufferedReader infile = new BufferedReader(read);
    boolean over = true;
    boolean variableDone = true;
    String data = infile.readLine();
    int lineNumber = 1;
    int fellowPos = -1;
    int removingPos = 0;
    while(data != null)
    {
      int firstQuotationPos = 0;
      int secondQuotationPos = 0;
      int start = data.indexOf(tag2);
      // Lines outside any call are copied with their line break.
      if(over && start == -1)
      {
	buffer.append(new StringBuffer(String.valueOf(data)).append("\n").toString());
	lineNumber++;
	data = infile.readLine();
	continue;
      }
      if(start != -1)
      {
	// A ')' or ';' outside quotes on the same line means the whole call is here, and replaceToEnd
	// rewrites its message literal in place.
	fellowPos = findTheEnd(data, start);
	if(fellowPos != -1)
	  {
	    firstQuotationPos = data.indexOf('"', start + 1);
	    // The +2 offset requires a key of at least one character.
	    secondQuotationPos = data.indexOf('"', firstQuotationPos + 2);
	    var = extractName(data, firstQuotationPos + 1, secondQuotationPos);
	    replaceToEnd(buffer, prop, data, var, secondQuotationPos, fellowPos);
	    over = true;
	    variableDone = true;
	  }
	else if(data.endsWith("("))
	  {
	    // The key follows on a later line.
	    over = false;
	    variableDone = false;
	    buffer.append(data);
	  }
	else if(data.endsWith(","))
	  {
	    // The key is on this line and the message starts on the next one.
	    over = false;
	    variableDone = true;
	    firstQuotationPos = data.indexOf('"', start + 1);
	    secondQuotationPos = data.indexOf('"', firstQuotationPos + 2);
	    var = extractName(data, firstQuotationPos + 1, secondQuotationPos);
	    buffer.append(data);
	  }
	else if(data.endsWith("\"") || data.endsWith("+"))
	  {
	    // The message starts here and continues. The line is cut before the message literal, and
	    // the closing line later supplies the value.
	    over = false;
	    variableDone = true;
	    firstQuotationPos = data.indexOf('"', start + 1);
	    secondQuotationPos = data.indexOf('"', firstQuotationPos + 2);
	    var = extractName(data, firstQuotationPos + 1, secondQuotationPos);
	    buffer.append(deleteToEnd(data, secondQuotationPos));
	  }
      }
      else
      { fellowPos = findTheEnd(data, 0);
        // The call closes on its own line, so the quoted value is placed where the cut message
        // began, followed by the closing text.
        if(data.trim().startsWith(")") || data.trim().startsWith(";"))
	{
	  buffer.append(new StringBuffer("\"").append(findString(var, prop)).append("\"").append(data).toString());
	  over = true;	  
	  variableDone = true;	  
	}
	else if(fellowPos != -1)
	  {	  
	    if(!variableDone)
	      {
		// After a line ending in '(', this line holds both the key and the message.
		firstQuotationPos = data.indexOf('"');
		secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
		var = extractName(data, firstQuotationPos + 1, secondQuotationPos);	    
		replaceToEnd(buffer, prop, data, var, secondQuotationPos, fellowPos);
		variableDone = true;
		over = true;
	      }		  
	    else
	      {
		// Last message line of a split call: everything before the ')' is replaced with the quoted
		// value.
		variableDone = true;
		over = true;
		replaceMessage(buffer, prop, data, var, fellowPos);	    
	      }
	  }
	else if(data.endsWith(","))
	{	  
	  // Key line of a call opened earlier. The key is taken between the first and last quotes, so
	  // this line must hold only the key literal.
	  firstQuotationPos = data.indexOf('"');
	  secondQuotationPos = data.lastIndexOf('"');
	  var = extractName(data, firstQuotationPos + 1, secondQuotationPos);
	  variableDone = true;
	  over = false;
	  buffer.append(data);
	}
	else if(data.endsWith("+") || data.endsWith("\""))
	  {
	    if(!variableDone)
	    {
	      over = false;
	      variableDone = true;
	      // start is -1 in this branch, so the search begins at index 0.
	      firstQuotationPos = data.indexOf('"', start + 1);
	      secondQuotationPos = data.indexOf('"', firstQuotationPos + 2);
	      var = extractName(data, firstQuotationPos + 1, secondQuotationPos);

	      buffer.append(deleteToEnd(data, secondQuotationPos));
	    }
	    else
	    {
	      // A middle fragment of a concatenated message adds nothing to the buffer. The value
	      // replaces the whole message when the call closes.
	      over = false;
	      variableDone = true;	      
	    }
	  }
      }
      data = infile.readLine();
      lineNumber++;
    }
    infile.close();
    return buffer;
  }



  /**
   * Replaces each special block with the key's value, inserted without quotes, unlike
   * localizeTag2. The replaced range runs from the marker, or its package-qualified form, through
   * the first ';' outside quotes after the endTag3 marker. Example: Localize.special("k");
   * <b>Hi</b> Localize.endSpecial(); becomes the value of k. Throws IllegalStateException when no
   * endTag3 follows a key.
   */
  public StringBuffer localizeTag3(StringBuffer buf, Properties prop)
  {
     String data = buf.toString();
     // Edits a new buffer built from the text, so the caller's buffer is left as it was.
     StringBuffer buffer = new StringBuffer(data);
       
    int start = data.indexOf(tag3);
    if(start == -1) return buffer;

    boolean found = true;
     while(found)
     {
       int varStartPos = data.indexOf('"', start);
       int varStopPos = data.indexOf('"', varStartPos + 1);
       String var = extractName(data, varStartPos + 1, varStopPos);
       String value = findString(var, prop);

       int endingPos = data.indexOf(endTag3, varStopPos);
       if(endingPos == -1) 
       {
         System.out.println("**** Syntax error for Localize.special(): no ending tag ****");     
         throw new IllegalStateException("Syntax error for Localize.special(): no ending tag");
       }
       endingPos = findEndingSemicolon(data, endingPos);
       // Unlike localizeTag2, this searches the full prefix including its dot, and the distance
       // check requires the prefix to end right at the marker.
       int prefixPos = data.lastIndexOf(packagePrefix, start);
       if(prefixPos != -1 && (start - prefixPos) == packagePrefix.length())
         start = prefixPos;
       StringBuffer temp = new StringBuffer(data);
       buffer = temp.replace(start, endingPos + 1, value);
       data = buffer.toString();

       start++;
       start = data.indexOf(tag3, start);
       if(start == -1)
         found = false;
     }
     return buffer;
  }


  /**
   * Returns true when start + number < end and every character strictly between start and end is a
   * space. number 1 therefore demands at least one space in between, while number 0 accepts
   * adjacent positions. Example: for "a  b" with start 0, end 3 and number 1 the result is true;
   * with end 1 it is false.
   */
  public boolean onlySpaceBetween(String data, int start, int end, int number)
  {
    if((start + number) >= end) return false;
    start++;
    while(start < end)
    {
      if(data.charAt(start) != ' ')
	return false;
      start++;
    }
    return true;
  }

  
  /**
   * Reads the file line by line, validates markup elements and prints key=text for each one;
   * judgeStartEnd prints the key part. startingTag tracks an open element across lines.
   * endPosition holds the index of the last handled '>' on the current line and is -1 at the start
   * of each line. The first validation failure prints a message with the line number and returns,
   * so parseTag2 and parseTag3 run only after a clean pass.
   */
  public void parse(String fileName)
    throws IOException
  {
    boolean startingTag = false;
    FileReader read = new FileReader(fileName);
    BufferedReader infile = new BufferedReader(read);
    try
    {
    String data = infile.readLine();
    int lineNumber = 1;
    while(data != null)
    {
      int endPosition = -1;
      int start = data.indexOf(tag);
      if(start == -1)
      {
	// Lines inside an open element belong to the message. They are printed with a trailing space,
	// which joins a multi-line message onto one output line.
	if(startingTag)
	  print(new StringBuffer(String.valueOf(data)).append(" ").toString());
	data = infile.readLine();
        lineNumber++;
	continue;
      }
      int startOrEnd = judgeStartEnd(data, start);
      switch(startOrEnd)
      {
      case 0:
	println(new StringBuffer("**** Invalid < sign position at ").append(lineNumber).append(" ****").toString());
	return;
      case 1:
	if(startingTag)
	{
	  println(new StringBuffer("**** No ending tag for the starting tag at ").append(lineNumber).append(" ****").toString());
	  return;
	}
	startingTag = true;
	endPosition = data.indexOf('>', start);
	break;
      case 2:
	if(!startingTag)
	{
	  println(new StringBuffer("**** No starting tag for the ending tag at ").append(lineNumber).append(" ****").toString());
	  return;
	}
	startingTag = false;
	// Message text runs from after the opening tag's '>' to the '<' of the ending tag. When the
	// element opened on an earlier line, endPosition is -1 and the text starts at index 0.
	// Example: the line Hi</i18n:rep> gives myStart 2 and prints Hi.
	int myStart = hasSmallerSign(data, start - 2);
	char[] v = new char[myStart - endPosition - 1];
	data.getChars(endPosition + 1, myStart, v, 0);
	println(String.valueOf(v));
	endPosition = data.indexOf('>', start);
        break;
      case 3:
        println(new StringBuffer("**** Invalid starting tag for var's syntax at ").append(lineNumber).append(" ****").toString());
        return;
      case 4:
	println(new StringBuffer("**** Invalid > sing position at ").append(lineNumber).append(" ****").toString());
	return;       
      default:
        break;
      }

      // Scans the rest of the line for further tags after the last '>' handled.
      while(endPosition < data.length() && endPosition != -1)
      {
	start = data.indexOf(tag, endPosition + 1);
	if(start != -1)
	{
	  startOrEnd = judgeStartEnd(data, start);
	  switch(startOrEnd)
	  {
	  case 0:
	    println(new StringBuffer("**** Invalid < sign position at ").append(lineNumber).append(" ****").toString());
	    return;
	  case 1:
	    if(startingTag)
	    {
	      println(new StringBuffer("**** No ending tag for the starting tag at ").append(lineNumber).append(" ****").toString());
	      return;
	    }
	    startingTag = true;
	    endPosition = data.indexOf('>', start);
	    break;
	  case 2:
	    if(!startingTag)
	    {
	      println(new StringBuffer("**** No starting tag for the ending tag at ").append(lineNumber).append(" ****").toString());
	      return;
	    }
	    startingTag = false;
	    int myStart = hasSmallerSign(data, start - 2);
	    char[] v = new char[myStart - endPosition - 1];
	    data.getChars(endPosition + 1, myStart, v, 0);
	    println(String.valueOf(v));
	    endPosition = data.indexOf('>', start);
	    break;
	  case 3:
	    println(new StringBuffer("**** Invalid starting tag for var's syntax at ").append(lineNumber).append(" ****").toString());
	    return;
	  case 4:
	    println(new StringBuffer("**** Invalid > sing position at ").append(lineNumber).append(" ****").toString());
	    return;
	  }
	}
	else
	{
	  // No more tags on this line. Inside an open element, the rest of the line after the '>'
	  // belongs to the message.
	  if(startingTag)
	  {
	    char[] v = new char[data.length() - endPosition - 1];
	    data.getChars(endPosition + 1, data.length(), v, 0);
	    print(new StringBuffer(String.valueOf(String.valueOf(v))).append(" ").toString());
	   }
	   break;
	}
      }
      data = infile.readLine();
      lineNumber++;
    }
    }
    finally
    {
      infile.close();
    }
    println("");
    read.close();
    infile.close();
    // The other two syntaxes are extracted from the same file after the markup pass.
    parseTag2(fileName);
    parseTag3(fileName);
  }

  /**
   * Prints key=message for each Localize.getString call, line by line, with the same over and
   * variableDone states as the line-based localizeTag2 overload. A single-line call prints the
   * text between the message quotes up to the call's end. A split call prints the key when it
   * appears, then message fragments as they arrive, and ends the output line when the call closes.
   * A missing quote prints error7 and processing continues. A line that fits no pattern while a
   * call is open prints error7 and stops the scan.
   */
  public void parseTag2(String fileName)
    throws IOException
  {
     FileReader read = new FileReader(fileName);
     BufferedReader infile = new BufferedReader(read);
     String data = infile.readLine();
     int lineNumber = 1;
     boolean found = false, over = true, more = false;
     boolean messageInProcess = false;
     boolean variableDone = true;
     int fellowPos = -1;
     while(data != null)
     {
        int firstQuotationPos = 0;
        int secondQuotationPos = 0;

        int start = data.indexOf(tag2);
        // Outside a call, lines without the marker are skipped.
        if(over)
	{
	  if(start == -1) 
	  {
	    data = infile.readLine();
	    lineNumber++;
	    continue;
          }
	} 
	if(start != -1)
	{
	      fellowPos = findTheEnd(data, start);
	      if(fellowPos != -1)
	      {
		firstQuotationPos = data.indexOf('"', start + 1);
		secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
		if(firstQuotationPos == -1 || secondQuotationPos == -1)
		  System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
		// Prints the key and then the message of a call that fits on one line.
		print(new StringBuffer(String.valueOf(extractName(data, firstQuotationPos + 1, secondQuotationPos))).append("=").toString());
		processMessage(data, secondQuotationPos, fellowPos);
		println("");
		over = true;
		more = false;	
		variableDone = true;
	      }
	      else if(data.endsWith("("))
	      {
		over = false;
		more = true;
		variableDone = false;
	      }
	      else if(data.endsWith(","))
	      {
		variableDone = true;
		more = true;
		over = false;
		firstQuotationPos = data.indexOf('"', start + 1);
		secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
		if(firstQuotationPos == -1 || secondQuotationPos == -1)
		  System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
		print(new StringBuffer(String.valueOf(extractName(data, firstQuotationPos + 1, secondQuotationPos))).append("=").toString());
	      }
	      else if(data.endsWith("+") || data.endsWith("\""))
	      {
		over = false;
		more = true;
		variableDone = true;
		firstQuotationPos = data.indexOf('"', start + 1);
		secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
		if(firstQuotationPos == -1 || secondQuotationPos == -1)
		  System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
		print(new StringBuffer(String.valueOf(extractName(data, firstQuotationPos + 1, secondQuotationPos))).append("=").toString());
		// Prints the first fragment of a concatenated message, up to the last quote on the line,
		// without a line break.
		processMessage(data, secondQuotationPos);
	      }
	      else
	      {
		System.out.println(new StringBuffer("**** at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
	      }
	}//line with keyword
        else
        {
	  fellowPos = findTheEnd(data, 0);
	  // The call closes on its own line. Only the state is reset, and no line break is printed
	  // here.
	  if(data.trim().startsWith(")") || data.trim().startsWith(";"))
	  {
	      over = true;
	      variableDone = true;
	      more = true;
	  }
	  else if(fellowPos != -1)
		{
	     	  if(!variableDone)
		  {
			firstQuotationPos = data.indexOf('"');
			secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
			if(firstQuotationPos == -1 || secondQuotationPos == -1)
			  System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());			
			print(new StringBuffer(String.valueOf(extractName(data, firstQuotationPos + 1, secondQuotationPos))).append("=").toString());
			processMessage(data, secondQuotationPos, fellowPos);
			println("");
			over = true;
			more = false;
			variableDone = true;
		  }
		  else
		  {
	                // Final message line of a split call. secondQuotationPos is 0 here, so
	                // processMessage looks for the opening quote from index 1 and prints up to the
	                // last quote before the end.
	                over = true;
			more = false;
			variableDone = true;
			processMessage(data, secondQuotationPos, fellowPos);
			println("");
		  }
		}
          else if(data.endsWith(","))
	    {
	        variableDone = true;
		more = true;
		over = false;
		firstQuotationPos = data.indexOf('"');
		secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
		if(firstQuotationPos == -1 || secondQuotationPos == -1)
		  System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
		print(new StringBuffer(String.valueOf(extractName(data, firstQuotationPos + 1, secondQuotationPos))).append("=").toString());
	    }
	  else if(data.endsWith("+") || data.endsWith("\""))
	    {
	      if(!variableDone)
	      {
		variableDone = true;
		more = true;
		over = false;		
		firstQuotationPos = data.indexOf('"');
		secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
		if(firstQuotationPos == -1 || secondQuotationPos == -1)
		  System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());		
		print(new StringBuffer(String.valueOf(extractName(data, firstQuotationPos + 1, secondQuotationPos))).append("=").toString());
		processMessage(data, secondQuotationPos);
	      }
	      else
	      {
		// Middle fragment: the text between the first and last quote is printed with no separator.
		over = false;
		variableDone = true;
		more = true;    
		  firstQuotationPos = data.indexOf('"');
		  secondQuotationPos = data.lastIndexOf('"');
		  if(firstQuotationPos == -1 || secondQuotationPos == -1)
		    System.out.println(new StringBuffer("****Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());		  
		  print(extractName(data, firstQuotationPos + 1, secondQuotationPos));
	      }
	    }
          else if(data.trim().startsWith("+"))
	  {
	    // This branch is reached only when findTheEnd found no ')' or ';' outside quotes on the
	    // line.
	    if(data.endsWith(";"))
	    {
	      firstQuotationPos = data.indexOf('"');
	      secondQuotationPos = data.lastIndexOf('"');
	      if(firstQuotationPos == -1 || secondQuotationPos == -1)
		System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
	      println(extractName(data, firstQuotationPos + 1, secondQuotationPos));
	      over = true;
	      more = false;
	      variableDone = true;
	    }
	    else if(data.endsWith("+") || data.endsWith("\""))
	    {
	      firstQuotationPos = data.indexOf('"');
	      secondQuotationPos = data.lastIndexOf('"');
	      if(firstQuotationPos == -1 || secondQuotationPos == -1)
		System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
	      print(extractName(data, firstQuotationPos + 1, secondQuotationPos));
	      over = false;
	      more = true;
	      variableDone = true;
	    }
	}
	  else
	  {
	    // Any other line inside an open call is a syntax error and ends the scan.
	    System.out.println(new StringBuffer("**** At line number ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
	    infile.close();
	    return;
	  }
	}

	// After a call that ended on this line, looks for further calls later on the same line.
	while(fellowPos != -1 && fellowPos < (data.length() - 1))
	{
	  start = data.indexOf(tag2, start + 1);
	  if(start == -1) break;
	  if(start != -1)
	  {
	    fellowPos = findTheEnd(data, start);
	    if(fellowPos != -1)
	    {
	      firstQuotationPos = data.indexOf('"', start + 1);
	      secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
	      if(firstQuotationPos == -1 || secondQuotationPos == -1)
		System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
	      print(new StringBuffer(String.valueOf(extractName(data, firstQuotationPos + 1, secondQuotationPos))).append("=").toString());
	      processMessage(data, secondQuotationPos, fellowPos);
	      
	      println("");
	      over = true;
	      more = false;	
	      variableDone = true;
	    }
	    else if(data.endsWith("("))
	    {
	      over = false;
	      more = true;
	      variableDone = false;
	    }
	    else if(data.endsWith(","))
	    {
	      variableDone = true;
	      more = true;
	      over = false;
	      firstQuotationPos = data.indexOf('"', start + 1);
	      secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
	      if(firstQuotationPos == -1 || secondQuotationPos == -1)
		System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
	      print(new StringBuffer(String.valueOf(extractName(data, firstQuotationPos + 1, secondQuotationPos))).append("=").toString());
	    }
	    else if(data.endsWith("+") || data.endsWith("\""))
	    {
	      over = false;
	      more = true;
	      variableDone = true;
	      firstQuotationPos = data.indexOf('"', start + 1);
	      secondQuotationPos = data.indexOf('"', firstQuotationPos + 1);
	      if(firstQuotationPos == -1 || secondQuotationPos == -1)
		System.out.println(new StringBuffer("**** Error: at line ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
	        print(new StringBuffer(String.valueOf(extractName(data, firstQuotationPos + 1, secondQuotationPos))).append("=").toString());
		processMessage(data, secondQuotationPos);
	      } 
	    else
	    {
	      System.out.println(new StringBuffer("**** At line number ").append(lineNumber).append(": ").append(error7).append(" ****").toString());
	    infile.close();
	    return;
	    }
	  }
        }
        
       data = infile.readLine();
       lineNumber++;
     }
     infile.close();
  }

  
  /**
   * Alternative extraction that joins all lines with spaces. For each call it prints the key and
   * the text from the message's opening quote to the last quote before the call's end, so a
   * message split over lines appears on one output line. It stops with a syntax message when the
   * first call has no end, or when no quote follows a key.
   */
  public void parseTag2(String fileName, int nonsense)
    throws IOException
  {
     FileReader read = new FileReader(fileName);
     BufferedReader infile = new BufferedReader(read);
     StringBuffer buffer = new StringBuffer();
     String data = infile.readLine();
     while(data != null)
     {
       buffer.append(new StringBuffer(String.valueOf(data)).append(" ").toString());
       data = infile.readLine();
     }
     infile.close();
    
     data = buffer.toString();
     int start = data.indexOf(tag2);
     String var = "";
     if(start == -1) return;
     boolean found = true;
     int endingPoint = findTheEnd(data, start);
     if(endingPoint == -1)
     {
        System.out.println("**** Syntax error for Localize.getString() ****");
        return;
     }
     while(found)
     {
       int varStartPos = data.indexOf('"', start);
       int varStopPos = data.indexOf('"', varStartPos + 1);
       var = extractName(data, varStartPos + 1, varStopPos);
       print(new StringBuffer(String.valueOf(var)).append("=").toString());

       int messageStart = data.indexOf('"', varStopPos + 1);
       if(messageStart == -1)
       {
         System.out.println("**** Syntax error for Localize.getString() ****");
         return;
       }
       // Bounding lastIndexOf by endingPoint picks this call's closing quote instead of a later
       // one.
       int messageStop = data.lastIndexOf('"', endingPoint);
       print(new StringBuffer(String.valueOf(extractName(data, messageStart + 1, messageStop))).append("\n").toString());
       // The next call is searched for after the current call's end.
       start = data.indexOf(tag2, endingPoint);
       if(start != -1) 
       {
         endingPoint = findTheEnd(data, start);
	 found = true;
       }
       else 
	 found = false;
     }
  }
  
  /**
   * Prints key=text for each special block. The text runs from after the first ';' outside quotes
   * following the marker, which ends the marker's statement, up to the start of endTag3. Lines are
   * joined with '\n', so the text keeps its line breaks. Example:
   * Localize.special("k");<b>Hi</b>Localize.endSpecial(); prints k=<b>Hi</b>.
   */
  public void parseTag3(String fileName)
    throws IOException
  {
     FileReader read = new FileReader(fileName);
     BufferedReader infile = new BufferedReader(read);
     StringBuffer buffer = new StringBuffer();
     String data = infile.readLine();
     while(data != null)
     {
       buffer.append(new StringBuffer(String.valueOf(data)).append("\n").toString());
       data = infile.readLine();
     }
     infile.close();
    
     data = buffer.toString();
     int start = data.indexOf(tag3);
     String var = "";
     if(start == -1) return;
     boolean found = true;

     int endingPoint = findEndingSemicolon(data, start);
     if(endingPoint == -1)
     {
        System.out.println("**** Syntax error for Localize.special() ****");
        return;
     } 
     while(found)
     {
       int varStartPos = data.indexOf('"', start);
       int varStopPos = data.indexOf('"', varStartPos + 1);
       var = extractName(data, varStartPos + 1, varStopPos);
       print(new StringBuffer(String.valueOf(var)).append("=").toString());
       
       int messageStart = endingPoint + 1;

       int endingTagStart = data.indexOf(endTag3, varStopPos + 1);
       if(endingTagStart == -1)
       {
         System.out.println("**** Syntax error for Localize.special(): no ending tag ****");
         return;
       }
       print(new StringBuffer(String.valueOf(extractName(data, messageStart, endingTagStart))).append("\n").toString());
       start = data.indexOf(tag3, endingPoint);
       if(start != -1) 
       {
         endingPoint = findEndingSemicolon(data, start);
	 found = true;
       }
       else 
	 found = false;
     }
  }

  

  /**
   * Every extracted pair and message goes to standard output through print and println.
   */
  public void print(String s)
  {
    System.out.print(s);
  }

  public void println(String s)
  {
    System.out.println(s);
  }

  /**
   * start is the key's closing quote. Prints the text from after the next quote to the last quote
   * on the line. Example: for Localize.getString("k", "Hello " + it prints Hello followed by a
   * space.
   */
  public void processMessage(String data, int start)
  {
    start = data.indexOf('"', start + 1);
    int end = data.lastIndexOf('"');
       
    print(extractName(data, start + 1, end));
  }

  /**
   * Same as the two-argument form, but the closing quote is the last one at or before fellowPos,
   * so text after the call's end on the same line is ignored.
   */
  public void processMessage(String data, int start, int fellowPos)
  {
    start = data.indexOf('"', start + 1);
    int end = data.lastIndexOf('"', fellowPos);
       
    print(extractName(data, start + 1, end));
  }

  /**
   * Replaces everything before the last ')' in data with the quoted value and appends the result
   * to buffer without a line break. A missing key gives empty quotes and a notice.
   */
  public void replaceMessage(StringBuffer buffer, 
	Properties prop, String data, String var)
  {
    Object o = prop.get(var);
    String value = "";
    if(o != null) value = (String)o;
    else
      System.out.println(new StringBuffer(String.valueOf(var)).append(" has no value").toString());
    value = new StringBuffer("\"").append(value).append("\"").toString();
    int last = data.lastIndexOf(')');
    StringBuffer b = new StringBuffer(data);
    StringBuffer  ab = b.replace(0, last, value);
    buffer.append(ab.toString());
  }

  /**
   * Bounds the ')' search by fellowPos, so a ')' later on the line is not used.
   */
  public void replaceMessage(StringBuffer buffer,
	Properties prop, String data, String var, int fellowPos)
  {
    Object o = prop.get(var);
    String value = "";
    if(o != null) value = (String)o;
    else
      System.out.println(new StringBuffer(String.valueOf(var)).append(" has no value").toString());
    value = new StringBuffer("\"").append(value).append("\"").toString();
    int last = data.lastIndexOf(')', fellowPos);
    StringBuffer b = new StringBuffer(data);
    StringBuffer  ab = b.replace(0, last, value);
    buffer.append(ab.toString());
  }

  /**
   * Replaces the text between the message's opening quote, found after pos, and the last quote on
   * the line with the value, keeping both quotes. The line is then appended with '\n'. When the
   * key has no value, nothing is appended.
   */
  public void replaceToEnd(StringBuffer buffer, Properties prop,
	 String data, String var, int pos)
  {
    pos = data.indexOf('"', pos + 1);
    int lastQuotationPos = data.lastIndexOf('"');
    StringBuffer b = new StringBuffer(data);
   
    Object o = prop.get(var);
    if(o == null) 
    {
      System.out.println(new StringBuffer(String.valueOf(var)).append(" has no value.").toString());
      return;
    }
    String value = (String)o;
    
    StringBuffer ab = b.replace(pos + 1, lastQuotationPos, value);
    buffer.append(new StringBuffer(String.valueOf(ab.toString())).append("\n").toString());
  }

  /**
   * Bounds the closing quote by fellowPos. When the key has no value, the original line is
   * appended unchanged. Example: Localize.getString("k", "Hi") with k=Salut becomes
   * Localize.getString("k", "Salut").
   */
  public void replaceToEnd(StringBuffer buffer, Properties prop, 
	String data, String var, int pos, int fellowPos)
  {
    pos = data.indexOf('"', pos + 1);
    int lastQuotationPos = data.lastIndexOf('"', fellowPos);
    StringBuffer b = new StringBuffer(data);
   
    Object o = prop.get(var);
    if(o == null) 
    {
      System.out.println(new StringBuffer(String.valueOf(var)).append(" has no value.").toString());
      buffer.append(new StringBuffer(String.valueOf(data)).append("\n").toString());
      return;
    }
    String value = (String)o;
    
    StringBuffer ab = b.replace(pos + 1, lastQuotationPos, value);
    buffer.append(new StringBuffer(String.valueOf(ab.toString())).append("\n").toString());	
  }

  /**
   * Keeps length2 equal to the new marker's length.
   */
  public void setSecondTag(String s)
  {
    tag2 = s;
    length2 = tag2.length();
  }

  /**
   * Recomputes endingTag and length so that judgeStartEnd and localizeTag1 match the new tag.
   */
  public void setTag(String s)
  {
    tag = s;
    endingTag = new StringBuffer("/").append(tag).toString();
    length = tag.length() + 1;
  }
}
