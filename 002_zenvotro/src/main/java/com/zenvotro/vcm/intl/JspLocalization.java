/*
 * Command-line tool that reads its options and then either parses a JSP page or generates a
 * localized page through JspPageParser. main first fills the static option fields from args, then
 * checks that a command and the files that command needs are present, and only then builds the
 * parser. Every failed check prints a message or the usage text and ends the process with exit
 * status 0.
 */
package com.zenvotro.vcm.intl;

import java.io.IOException;

public class JspLocalization {
  /**
   * The static fields hold the parsed options; each stays null unless its flag appears, and a
   * repeated flag keeps its last value.
   */
  private static JspPageParser parser= null;
  private static String source= null;
  private static String dest = null;
  private static String conf = null;
  private static String command = null;

  public static void main(String[] args) throws IOException{
    if (args.length == 0) {
      printHelp();
      System.exit(0);
    }
   	try{
      // Each value flag moves i past its argument, so "-s login.jsp" uses two entries; a flag
      // given last makes args[i] run past the end, which the first catch reports.
      for(int i=0; i<args.length; i++){
        if(args[i].equalsIgnoreCase("-help")){
          printHelp();
          System.exit(0);
        } else if(args[i].equalsIgnoreCase("-c")) {
          i = i + 1;
          command = args[i]; 
        } else if(args[i].equalsIgnoreCase("-s")){
          i = i + 1;
          source = args[i]; 
        } else if(args[i].equalsIgnoreCase("-o")){ 
          i = i + 1;
          dest = args[i]; 
        } else if(args[i].equalsIgnoreCase("-p")){ 
          i = i + 1;
          conf = args[i]; 
        } else {
          printHelp();
          System.exit(0);
        }   
      }
    } catch (ArrayIndexOutOfBoundsException e) {
        System.out.println("An option has to be followed by a parameter\n");
        printHelp();
        System.exit(0);
    } catch (Exception e) {
        printHelp();
        System.exit(0);
    }

    if (command == null) {
       System.out.println("Don't know your decision");
        printHelp();
        System.exit(0);
    }
    // Only the first letter of the command counts, in any case: "p", "parse" and "Print" all
    // parse, and "g" or "generate" generate.
    if (command.toUpperCase().startsWith("P")) {
        if (source == null){
          System.out.println("Source file missing");
          printHelp();
          System.exit(0);
        }
        parser = new JspPageParser();
    	parser.parse(source);
    } else if (command.toUpperCase().startsWith("G")) {
        if (source == null){
          System.out.println("Source file missing");
          printHelp();
          System.exit(0);
        }
        if (dest == null) {
          System.out.println("Destionatin file missing");
          printHelp();
          System.exit(0);
        }
        // Generate needs the source, output and property paths, while parse needs only the source.
        if (conf == null) {
          System.out.println("Property file missing");
          printHelp();
          System.exit(0);
        }
        parser = new JspPageParser();
        parser.localize(source, conf, dest);
    } else {
      printHelp();
      System.exit(0);
    }
  }

  public static void printHelp() {
    System.out.println("Usage: \tjava JspLocalization [options]\nOptions are:\n" +
        "-help: \tprint help information\n" +
        "-c: \tcommand, either parse a JSP page to create a property file [pP]\n" +
        "    \tor generate a localization page from source file, configuration file [gG]\n" +
        "Example: \tjava JspLocalization -c p[arse] -s login.jsp -- this parses the login.jsp page\n" +
        "Example: \tjava JspLocalization -c g[enerate] -s login.jsp -p conf -o chineselogin.jsp\n" +
        "-s: \tthe source file\n" +
        "-p: \tthe input property file\n" +
        "-o: \tthe localized output file\n" +
        "Notice: \tTo generate the property file, you have to redirect the output into a file\n" +
        "java JspLocalization -c p -s login.jsp   only print out the property info to standard output");
  }


}
