/*
 * Builds a message selector string by joining parenthesised sub-clauses with AND. Callers add
 * clauses one at a time through addSelector, addEqualSelector or addNotEqualSelector, or fold in
 * another selector's text with mergeWithSelector. The text grows in a single shared buffer, and
 * toString returns it. Clauses are never removed, so each call only extends the expression.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GXO_ConflictingSelectorException;

/**
 * Base class for all types of message selectors. 
 * <P>
 * Implements GMS_MessageSelector to provide build functionality for message
 * selectors.
 */

public class GMS_BaseMessageSelector implements GMS_MessageSelector 
{
   /**
    * Holds the expression built so far; it is empty until the first clause is added.
    */
   private StringBuffer m_selector;

   /**
    * Default constructor.
    */
   public GMS_BaseMessageSelector()
   {
      m_selector = new StringBuffer();
   }
   
   /**
    * This just appends AND sub-clauses to the overall clause.
    * @param s The sub-clause to append
    */
   public void addSelector(String s)
   {
      // The AND goes in only when there is an earlier clause, so one clause stays bare: "(a)", and
      // two become "(a) AND (b)".
      if (m_selector.length() > 0)
         m_selector.append(" AND ");
      m_selector.append("(");
      m_selector.append(s);
      m_selector.append(")");
   }

   /**
    * Adds an equality selector.
    * @param name  The name of the property
    * @param value Value that will be tested
    */
   public void addEqualSelector( String name, String value )
   {
      // For example, name "user" and value "o'k" give the clause "user = 'o''k'", which is stored
      // as "(user = 'o''k')".
      String sub = name + " = '" + escapeLiteral(value) + "'";
      addSelector(sub);
   }

   /**
    * Adds an inequality selector.
    * @param name  The name of the property
    * @param value Value that will be tested
    */
   public void addNotEqualSelector( String name, String value )
   {
      String sub = name + " <> '" + escapeLiteral(value) + "'";
      addSelector(sub);
   }

   /**
    * Doubles single quotes so the value stays inside its selector literal.
    */
   private static String escapeLiteral( String value )
   {
      // String.valueOf turns a null value into the text "null" instead of throwing. Each single
      // quote becomes two, so it cannot end the quoted literal early.
      return String.valueOf(value).replace("'", "''");
   }

   /**
    * Pass back the internal representation as a string.
    */
   public String toString()
   {
      return m_selector.toString();
   }

   /**
    * This takes the other selector and ands this to us.
    * @param other The other MessageSelector
    * @return The selector after the merge
    * @exception GXO_ConflictingSelectorException Upon an error
    */
   public GMS_MessageSelector mergeWithSelector(GMS_MessageSelector other)
                        throws GXO_ConflictingSelectorException
   {
      // The other selector is taken only as text and, when not empty, becomes one more AND clause
      // of this selector.
      // This object is changed and returned, and the other one is left as it was.
      String s = other.toString();
      if (s.length() > 0)
         addSelector(s);
      return this;
   }
}
