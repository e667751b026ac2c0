package com.zenvotro.vcm.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * <em>Title:</em>       Tommy program parser <br>
 * <em>Description:</em> This program acts as a preprocessor for Java program.
 *                       It deactivate the "System.out" statements, or
 *                       reactivate them. <br>
 */
public class TommyProgramParser {

    private static final String var = "System.out";
    private static String m_outputFile;
    private static String m_inputFile;
    private static int option = 0;
    private static String m_message;

    private static PrintWriter outfile; //for temporary saving the Java source
    private static BufferedReader reader;
    private static boolean debug = false;

/**
 * precondition: m_inputFile has the path of the java source
 * and m_outputFile has the path of the processed java file
 */

    public static void comment() {

      int lineNum = 0;
      try {
	String line = reader.readLine();
	// a flag for marking the line contains "System.out"
	boolean mark = false;
	boolean more = false;  //if there are more following lines
	while (line != null) {
	  lineNum++;
          String temp = line.trim();
	  if (debug) {
	    int count = 0;
	    int n = temp.indexOf (';');
	    if (n != -1) {
	      int m = temp.indexOf(';', n+1);
	      if (m != -1) {
		System.out.println("*** warning: at line "+lineNum+" there are two ';' in one line ***");
		System.out.println(line);
	      }
	    }
	  }

	  /* step1: scan the and check for marked line */
	  /* step2: if the marked line ends with ";", then unmark it, and check for more marked lines
		    if it ends with "+", then the following lines with "+" in the beginning are more marked
		    lines. */
	  if (mark && more) {
	    outfile.println("// "+line);
	    if (temp.endsWith("+")) more = true;
	    else more = false;
	  } else if (mark && line.trim().startsWith("+")){
	    outfile.println("// "+line);
	    if (temp.endsWith("+")) more = true;
	    else more = false;
	  } else {
	    if (temp.startsWith(var)) {
	      mark = true;
	      if (temp.endsWith("+")) more = true;
	      else more = false;
              outfile.println("// "+line);
	    } else {
	      mark = false;
	      more = false;
	      outfile.println(line);
	    }
	  }
	  line = reader.readLine();
	}

      } catch (IOException ioe) {
	System.out.println (ioe.getMessage());
      }
    }

    public static void main(String args[]) throws IOException {
      if (args.length < 2) {
	System.out.println("Usage: java TommyProgramParser InputFileName OutputFileName [option|option]");
	System.out.println("Option: if omitted, the program will comment all System.out.print statements.\n"+
			    "If -u is provided, then the program will uncomment all System.out.print statements.\n"+
			    "If -d is provided, then the program will print warning message whereever there are\n"+
                            "two semicolons in one line");
	System.exit(0);
      }
      switch (args.length) {
        case 4: {
		  String ss = args[3];
		  if (ss.equals("-d")) {
            	    debug = true;
            	  } else if (ss.equals("-u")) {
		    option = 1;
          	  }
        	}
        	// falls through
        case 3: {
                  String s = args[2];
                  if (s.equals("-u")) {
              	    option = 1;
            	  } else if (s.equals("-d")) {
              	    debug = true;
            	  }
        	}
        	// falls through
        case 2:
          m_outputFile = args[1];
          // falls through
        case 1:
          m_inputFile = args[0];
          break;
        default:
          break;
      }

      FileReader rr = new FileReader(m_inputFile);
      reader = new BufferedReader(rr);
      FileWriter out = new FileWriter(m_outputFile);
      outfile = new PrintWriter(out);
      if (option == 0) comment();
      else
      if (option == 1) uncomment();

      outfile.close();
      rr.close();
      reader.close();
    }

    private static boolean match(String line, String s) {
      if (!line.startsWith("//")) return false;
      String t = line.replace('/',' ');
      t = t.trim();
      if (!t.startsWith(s)) return false;
      return true;
    }

    public static void uncomment() {
      int lineNum = 0;
      try {
      String line = reader.readLine();
      // a flag for marking the line contains "//System.out"
      boolean mark = false;
      boolean more = false;  //if there are more following lines
      int away = 0;  //the distance away from "//"
      while (line != null) {
	lineNum++;
        String temp = line.trim();
	if (debug) {
	  int count = 0;
	  int n = temp.indexOf (';');
	  if (n != -1) {
	    int m = temp.indexOf(';', n+1);
	    if (m != -1) {
	      System.out.println("*** warning: at line "+lineNum+" there are two ';' in one line ***");
	      System.out.println(line);
	    }
	  }
	}
	//step 1: scan the file and find the marked lines likes "//System.out"
	//step 2: if the marked line ends with "+", then the following lines marked by "+"'s
	//beginning are marked too.
	if (match(temp, var)) {
	   mark = true;
	   //get the distance with comments "//"
	   away = line.indexOf("//");
           String t2 = temp.substring(2);
	   for (int i=0;i<away;i++) t2 = " "+t2;
           outfile.println(t2);
	   if (temp.endsWith("+")) more = true;
	   else more = false;
	} else
	  if (mark && more && temp.startsWith("//")) {
	    away = line.indexOf("//");
	    String t2 = temp.substring(2);
            for (int i=0;i<away;i++) t2 = " "+t2;
            outfile.println(t2);
	    if (temp.endsWith("+")) more = true;
	    else more = false;
	  } else
	    if (mark && match(temp,"+")) {
	      away = line.indexOf("//");
              String t2 = temp.substring(2);
	      for (int i=0;i<away;i++) t2 = " "+t2;
              outfile.println(t2);
	      if (temp.endsWith("+")) more = true;
	      else more = false;
	    } else {
	       mark = false;
	       more = false;
	       outfile.println(line);
              }
      line = reader.readLine();
      }

      } catch (Exception ee) {
	System.out.println (ee.getMessage());
      }
    }
}
