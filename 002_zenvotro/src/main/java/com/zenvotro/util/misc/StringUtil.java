/*
 * Static string helpers for finding characters, counting and replacing them, splitting on a
 * delimiter and trimming repeated characters. FileNameMapImpl uses getLastIndex for extensions.
 */
package com.zenvotro.util.misc;

public class StringUtil {

	/**
	 * Scans the whole string and keeps the last match, so it returns -1 when the character is
	 * absent.
	 */
	public static int getLastIndex(String src, char ch) {
		int index=-1;
		for (int i=0;i<src.length();i++) {
			if (src.charAt(i)==ch) {
				index = i;
			}
		}
		return index;
	}

    public static boolean isWhiteSpace(char c) {
        if ((c==' ') || (c=='\t') || (c=='\n') || (c=='\f')) return true;
        else return false;
    }

    /**
     * For example "a.b.gif" with '.' gives "gif"; with no separator it gives an empty string.
     */
    public static String lastSubstring(String str, char sep) {
        int index=StringUtil.getLastIndex(str, sep);
          if (index==-1) {
              return "";
          }
          return str.substring(index+1,str.length());
     }

     public static int numOccurrencesOf(String str, char c) {
         int num=0;
         int index=0;
         while ((index=str.indexOf(c,index))>=0) {
             num++;
             // Resumes one past each match, so every occurrence is counted once.
             index++;
         }
         return num;
     }

     public static String replace(String str, char c, String r) {
         StringBuffer sb = new StringBuffer(str);

         for (int i=0;i<sb.length();i++) {
             if (sb.charAt(i)==c) {
                 // Overwrites the matched character in place and then inserts the rest of r after
                 // it, last character first, so the inserted text ends up in order.
                 sb.setCharAt(i,r.charAt(0));  // set the first character
                 i++;  // more than 1 character requires insertion.
                 for (int j=r.length()-1; j>=1;j--) {
                     sb.insert(i,r.charAt(j));
                 }
                 // Moves i to the last inserted character so the new text is not scanned again;
                 // for example, "a/b" with '/' and "--" gives "a--b".
                 i = i + (r.length()-2);
             }
         }
         return sb.toString();
     }
     
     /**
      * Replaces non-overlapping matches from left to right by copying the text between them; for
      * example "aaa" with "aa" and "b" gives "ba".
      */
     public static String replace(String origStr, String pattern, String replaceStr) {
         StringBuffer sb = new StringBuffer(origStr.length()*2);
         int index=origStr.indexOf(pattern);
         int pos=0;
         
         
         while ((index>=0) && (index < origStr.length())) {
             sb.append(origStr.substring(pos, (index)));
             sb.append(replaceStr);
             pos = index + pattern.length();
             index=origStr.indexOf(pattern,pos);
         }
         sb.append(origStr.substring(pos,origStr.length()));
         
         return sb.toString();
     }

    public static String[] splitString(String str, char d) {
        // An example here, If a string "/a/b/c/". Split on '/' returns
        // => "", "a", "b", "c", ""
        // If string is "a/b/", the return should include "a", "b", ""

	    int numLines = numOccurrencesOf(str,d);
	    // The array size is the number of delimiters, plus one only when the string does not end
	    // with the delimiter; "a/b" gives two pieces, "a" and "b".
	    if (str.charAt(str.length()-1)!=d) {
	        numLines++;  // account for the final portion of the string
		}

	    String [] lines = new String[numLines];
	    int dIndex=0;
	    int lastDIndex=0;

	    for (int i=0;i<numLines;i++) {
	        dIndex = str.indexOf(d,dIndex);
	        if (dIndex < 0) {
	            lines[i] = str.substring(lastDIndex, str.length());
			}
			else {
			    // A leading delimiter or two adjacent delimiters yield an empty piece.
			    if (lastDIndex >= dIndex) {
				    lines[i]="";
				}
				else {
					lines[i] = str.substring(lastDIndex, dIndex);
				}
		    }
	        dIndex = dIndex+1;
			lastDIndex = dIndex;
	    }
	    return lines;
	}

	public static String stripLeadingChar(String str, char c) {
		int i=0;
		while (i<str.length() && str.charAt(i)==c) {
			i++;
		}
		// A string made only of c becomes empty; when nothing is stripped, the same string is
		// returned.
		if (i==str.length()) return "";
		else {
			if (i!=0) return str.substring(i, str.length());
			else return str;
		}
	}

	public static String stripTrailingChar(String str, char c) {
		int i=str.length()-1;
        while (i>=0 && str.charAt(i)==c) {
            i--;
        }
        if (i<0) return "";
        else {
	        if (i!= str.length()-1) return str.substring(0,i+1);
	        else return str;
		}
	}	
	
}
