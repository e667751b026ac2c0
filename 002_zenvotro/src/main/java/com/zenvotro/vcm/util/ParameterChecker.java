/*
 * Validates form field strings and reports each result two ways: the method returns an error
 * message, or the empty string when the value passes, and on failure it calls setStatus(false) on
 * the Status passed in. No method here ever sets the status back to true. One Status can therefore
 * be shared across a whole form's checks, and a single failure stays recorded. Most checks first
 * test a maximum length and then hand the value to checkOthers or checkName. The phone and fax
 * checks also limit which characters may appear, and the phone and fax methods join an area-code
 * check with checkPhone or checkFax into one message.
 */
package com.zenvotro.vcm.util;

public class ParameterChecker
{
  /**
   * Password length bounds for checkPassword, inclusive at both ends: 6 and 30 characters pass, 5
   * and 31 fail.
   */
  private static final int m_minLength = 6;
  private static final int m_maxLength = 30; 

  /**
   * Maximum field lengths in characters. Every check compares with a strict greater-than, so a
   * value exactly at its limit passes: a 25-char phone passes and a 26-char one fails.
   */
  private static final int phoneLength = 25;
  private static final int faxLength = 25;
  private static final int zipLength = 10;
  private static final int nameLength = 50;
  private static final int organizationLength = 200;
  private static final int titleLength = 100;
  private static final int userIDLength = 100;
  private static final int addressLength = 100;
  private static final int cityLength = 50;
  private static final int stateLength = 50;
  private static final int pemailLength = 100;
  private static final int countryLength = 30;
  private static final int pareaLength = 5;
  private static final int fareaLength = 5;
  private static final int meetingTitleLength = 1000;
  private static final int meetingDescriptionLength = 2000;

  public ParameterChecker()
  {
    super();
  }

  /**
   * Returns false at the first char outside '0' to '9'. An empty string has no char to fail on, so
   * it returns true.
   */
  public static boolean allDigits(String param)
  {

    char[] c = param.toCharArray();
    for(int i=0; i < c.length; i++)
    {
      if(c[i] < '0' || c[i] > '9')
        return false;
    }
    return true;
  }

  public static String checkAddress(String parameter,Status s)
  {
    StringBuffer str;

    // A null address skips the length test and goes straight on to checkOthers.
    if(parameter != null && parameter.length() > addressLength)
    {
      s.setStatus(false);
      str = new StringBuffer("Address can not be longer than ");
      str.append(addressLength);
      str.append(" characters.");
      return str.toString();
    }
    // The result for an address within the limit is whatever checkOthers returns.
    return checkOthers(parameter,s,"Address");
  }

  public static String checkCity(String param,Status s)
  {
    StringBuffer str;

    if(param != null && param.length() > cityLength)
    {
      s.setStatus(false);
      str = new StringBuffer("City name can not be longer than ");
      str.append(cityLength);
      str.append(" characters.");
      return str.toString();
    }
    return checkOthers(param,s,"City name");
  }

  /**
   * Has no length limit of its own; the outcome depends on checkOthers alone.
   */
  public static String checkCityOrState(String parameter,Status s)
  {
    return checkOthers(parameter,s,"City or state name");
  }

  public static String checkCompanyName(String parameter,Status s)
  {
    StringBuffer str;

    // Uses the same limit and message as checkOrganization.
    if(parameter != null && parameter.length() > organizationLength)
    {
      s.setStatus(false);
      str = new StringBuffer("Organization name can not be longer than ");
      str.append(organizationLength);
      str.append(" characters.");
      return str.toString();
    }
    return checkOthers(parameter,s,"Organization name");
  }

  public static String checkCountry(String param,Status s)
  {
    StringBuffer str;

    if(param != null && param.length() > countryLength)
    {
      s.setStatus(false);
      str = new StringBuffer("Country name can not be longer than ");
      str.append(countryLength);
      str.append(" characters.");
      return str.toString();
    }
    return checkOthers(param,s,"Country name");
  }

  public static String checkEmail(String email,Status s)
  {
    // Null or empty fails first. The length test and the '=' test each return their own message,
    // while the format tests below only clear valid, so every format failure shares one message.
    if(email == null || email.length() == 0)
    {
      s.setStatus(false);
      return "The email address is invalid.";
    }

    if(email.length() > pemailLength)
    {
      s.setStatus(false);
      StringBuffer str = 
              new StringBuffer("Email can not be longer than ");
      str.append(pemailLength);
      str.append(" characters.");
      return str.toString();
    }

    if(email.indexOf('=') != -1)
    {
      s.setStatus(false);
      return "No = sign in email.";
    }
    boolean valid = true;
    int atIndex = email.indexOf('@');
    // The '@' must be present and must not be the first char.
    if(atIndex == -1 || atIndex == 0)
      valid = false;
    // Spaces or newlines inside the trimmed address fail; leading or trailing whitespace alone is
    // not caught here.
    if(email.trim().indexOf(' ')!=-1 || email.trim().indexOf('\n')!=-1)
      valid = false;
    int dotIndex = email.lastIndexOf('.');
    if(dotIndex - atIndex <=1)
      valid = false;
    // A second '@' after the first fails. With no '@' at all, the search starts at 0 and finds
    // nothing, leaving the earlier failure in place.
    if(email.indexOf('@',atIndex+1) != -1)
      valid = false;

    // Two dots in a row anywhere fail, and so does a trailing dot.
    if(email.indexOf("..") != -1)
      valid = false;

    if(email.endsWith("."))
      valid = false;

    if(valid)
      return "";
    else
    {
      s.setStatus(false);
      return "The email address is invalid";
    }
  }

  public static String checkFax(String fax,Status s)
  {
    StringBuffer str;

    // A missing fax number is accepted. Otherwise every char must be a digit, '-', '(', ')' or a
    // space, and the first other char ends the check.
    if(fax == null || fax.length() == 0)
      return "";
    char[] c = fax.toCharArray();
    for(int i=0; i < c.length; i++)
    {
      if(c[i] == '-' || c[i] == '(' || c[i] == ')' || c[i] == ' ' || 
        (c[i] >= '0' && c[i] <= '9'))
      {

      }
      else
      {
        s.setStatus(false);
        return "Fax number is invalid.";
      }
    }
    // The character test runs first, so an over-long value with a bad char gets the character
    // message. The limit counts every char, separators included: (12) 345-6789 counts 13.
    if(fax.length() > faxLength)
    {
      s.setStatus(false);
      
      str = new StringBuffer("Fax number can't be longer than ");
      str.append(faxLength);
      str.append(" digits.");
     
      return str.toString();
    }
    return "";
  }

  public static String checkFirstName(String param,Status s)
  {
    StringBuffer str;

    // Over-long names fail here; a null or empty name passes this test and is then rejected by
    // checkName.
    if(param != null && param.length() > nameLength)
    {
      s.setStatus(false);
      
      str = new StringBuffer("First name can not be longer than ");
      str.append(nameLength);
      str.append(" characters.");
      
      return str.toString();
    }
    return checkName(param,s,"First name");
  }

  public static String checkLastName(String param,Status s)
  {
    StringBuffer str;

    // Same flow as checkFirstName with the last-name message.
    if(param != null && param.length() > nameLength)
    {
      s.setStatus(false);
      str = new StringBuffer("Last name can not be longer than ");
      str.append(nameLength);
      str.append(" characters.");     
      return str.toString();
    }
    return checkName(param,s,"Last name");
  }

  public static String checkMeetingDescription(String param,Status s)
  {
    StringBuffer str;

    // Only a length limit applies, so an empty description passes.
    if(param.length() > meetingDescriptionLength)
    {
      s.setStatus(false);
      str = new StringBuffer("Meeting description can not be longer than ");
      str.append(meetingDescriptionLength);
      str.append(" characters.");    
      return str.toString();
    }
    return "";
  }

  public static String checkMeetingTitle(String param,Status s)
  {
    StringBuffer str;

    // Only a length limit applies, so an empty title passes.
    if(param.length() > meetingTitleLength)
    {
      s.setStatus(false);
      str = new StringBuffer("Meeting title can not be longer than ");
      str.append(meetingTitleLength);
      str.append(" characters.");    

      return str.toString();
    }
    return "";
  }

  public static String checkName(String parameter,Status s,String name)
  {
    // Rejects null or empty. Any other string passes, even one made only of spaces. name only
    // builds the message, e.g. "First name is invalid.".
    if(parameter == null || parameter.length() <= 0)
    {
      s.setStatus(false);
      return name + " is invalid.";
    }
    return "";
  }

  public static String checkOrganization(String param,Status s)
  {
    StringBuffer str;

    // Identical in limit and message to checkCompanyName.
    if(param != null && param.length() > organizationLength)
    {
      s.setStatus(false);
      str = new StringBuffer("Organization name can not be longer than ");
      str.append(organizationLength);
      str.append(" characters.");

      return str.toString();
    }
    return checkOthers(param,s,"Organization name");
  }

  public static String checkOthers(String param,Status s,String mesg)
  {
    // Returns the empty string for every input, so each caller that ends here passes any value
    // that cleared its own length test.
    return "";
  }

  public static String checkPassword(String password,Status s)
  {
    
    // The tests run in a fixed order and only the first failure's message is returned: empty,
    // inner whitespace, too short, too long.
    if(password == null || password.length() == 0)
    {
      s.setStatus(false);
      return "Password should not be empty.";
    }
    // Only spaces or newlines between other chars fail. Leading or trailing spaces pass this test
    // and still count toward both length limits, so " abcde" is 6 chars and passes.
    if(password.trim().indexOf(' ') != -1 || password.trim().indexOf('\n')!=-1)
    {
      s.setStatus(false);
      return "No whitespace in password please.";
    }
    if(password.length() < m_minLength)
    {
      s.setStatus(false);
      return "Password must be at least "+m_minLength + " characters long.";
    }
    if(password.length() > m_maxLength)
    {
      s.setStatus(false);
      StringBuffer str = new StringBuffer("Password can not be longer than ");
      str.append(m_maxLength);
      str.append(" characters.");
      return str.toString();
    }
    return "";
  }

  public static String checkPhone(String phone,Status s)
  {
    StringBuffer str;


    // Same rules as checkFax: an empty number is accepted, then characters are checked, then the
    // length.
    if(phone == null || phone.length() == 0)
      return "";

    char[] c = phone.toCharArray();
    for(int i=0; i < c.length; i++)
    {
      if(c[i] == '-' || c[i] == '(' || c[i] == ')' || c[i] == ' ' || 
        (c[i] >= '0' && c[i] <= '9'))
      {

      }
      else
      {
        s.setStatus(false);
        return "Phone number is invalid.";
      }
    }
    if(phone.length() > phoneLength)
    {
      s.setStatus(false);
      str = new StringBuffer("Phone number can not be longer than ");
      str.append(phoneLength);
      str.append(" digits.");

      return str.toString();
    }
    return "";
  }

  public static String checkState(String param,Status s)
  {
    StringBuffer str;

    // Unlike checkCity, a null or empty value returns here before checkOthers is reached.
    if(param == null || param.length() == 0)
      return "";
    if(param.length() > stateLength)
    {
      s.setStatus(false);
      str = new StringBuffer("State/Province name can not be longer than ");
      str.append(stateLength);
      str.append(" characters.");

      return str.toString();
    }
    return checkOthers(param,s,"State/Province name");
  }

  public static String checkTitle(String parameter,Status s)
  {
    StringBuffer str;

    if(parameter != null && parameter.length() > titleLength)
    {
      s.setStatus(false);
      str = new StringBuffer("Title can not be longer than ");
      str.append(titleLength);
      str.append(" characters.");

      return str.toString();
    }
    return checkOthers(parameter,s,"Title");
  }

  public static String checkUserID(String userID,Status s)
  {
    StringBuffer str;

    // The checks run in order and the first failure decides the message.
    if(userID == null || userID.length() == 0)
    {
      s.setStatus(false);
      return "User ID should not be empty.";
    }
    
    if(userID.length() > userIDLength)
    {
      s.setStatus(false);
      
      str = new StringBuffer("User ID can not be longer than ");
      str.append(userIDLength);
      str.append(" characters.");

      return str.toString();
    }

    if(userID.indexOf('=') != -1)
    {
      s.setStatus(false);
      return "No = in user ID.";
    }

    // The trimmed value is tested, so surrounding spaces pass but inner ones fail.
    if(userID.trim().indexOf(' ') != -1)
    {
      s.setStatus(false);
      return "No blank space in user ID.";
    }

    // An ID such as 12345 fails here. An ID made only of spaces trims to the empty string, which
    // allDigits counts as all digits, so it also fails with this message.
    if(allDigits(userID.trim()))
    {
      s.setStatus(false);
      return "User ID can't be all digits.";
    } 

    return "";
  }

  public static String checkZip(String zip,Status s)
  {
    StringBuffer str;

    // Any characters are allowed; only emptiness (accepted) and length are tested.
    if(zip == null || zip.length() == 0)
      return "";
    if(zip.length() > zipLength)
    {
      s.setStatus(false);
      
      str = new StringBuffer("Zip code can not be longer than "); 
      str.append(zipLength);
      str.append(" characters.");

      return  str.toString();
    }
    return "";
  }

  public static String confirmPassword(String p,String np,Status s)
  {
    // Compares exactly, case included. np may be null, which counts as a mismatch.
    if(!p.equals(np))
    {
  	  s.setStatus(false);
      return "Passwords do not match.";
    }
    else
      return "";
  }

  public static String fax(String country,String areacode,String fax,
                           Status s)
  {
    // An empty area code is accepted. A non-digit area code sets the message without returning, so
    // the fax is still checked and its message is appended after a newline. For area code "12a"
    // and fax "x", the result is the area-code message, a newline, then "Fax number is invalid.".
    String mesg = "";

    if(areacode == null || areacode.length() == 0)
    {
      mesg = "";
    }
    else
    if(!allDigits(areacode))
    {
      mesg = "Area code for fax number is invalid.";
      s.setStatus(false);
    }
    // An over-long area code returns at once with only the length message, so any earlier text is
    // dropped.
    if(areacode != null && areacode.length() > fareaLength)
    {
      s.setStatus(false);
      return "Area code for fax number can not be longer than "+fareaLength+
             " digits.";
    }

    String ss = checkFax(fax,s);
    // When the area code is fine but the fax fails, mesg starts empty, so the result begins with a
    // newline.
    if(ss.length()!= 0)
    {
      mesg += "\n"+ss;
    }

    return mesg;
  }

  public static boolean hasDigits(String param)
  {

    // Returns true at the first char from '0' to '9'; an empty string gives false.
    char[] c = param.toCharArray();
    for(int i=0; i < c.length; i++)
    {
      if(c[i] >= '0' && c[i] <= '9')
        return true;
    }
    return false;
  }

  public static boolean isValid(String parameter)
  {
    // False for null or empty. Otherwise false only when a space remains after trimming, so a
    // value of spaces alone trims to empty and returns true.
    if(parameter == null || parameter.length() == 0)
      return false;
    String temp = parameter.trim();
    if(temp.indexOf(' ') != -1)
      return false;
    return  true;
  }

  private static boolean noQuotation(String s)
  {
    // Returns true for every input.
    return true;
  }

  public static String phone(String country,String areacode,String phone,
                             Status s)

  {
    // Same flow as fax, using the phone area-code limit and checkPhone.
    String mesg = "";

    if(areacode == null || areacode.length() == 0)
    {
      mesg = "";
    }
    else
    if(!allDigits(areacode))
    {
      mesg = "Area code for phone number is invalid.";
      s.setStatus(false);
    }
    if(areacode != null && areacode.length() > pareaLength)
    {
      s.setStatus(false);
      return "Area code for phone number can not be longer than "+pareaLength+
             " digits.";
    }

 
    String ss = checkPhone(phone,s);
    if(ss.length()!= 0)
    {
      mesg += "\n"+ss;
    }


    return mesg;
  }

}
