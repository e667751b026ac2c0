/*
 * Ordered, growable list of email address strings backed by a Vector, with add, remove, clear and
 * copy-to-array access.
 */
package com.zenvotro.vcm.util;

import java.util.Vector;

public class EmailAddress {

    private Vector m_vector;

    public EmailAddress() 
    {
	m_vector = new Vector();
    }

    public void addEmailAddress( String emailAddress ) 
    {
        m_vector.addElement( emailAddress );
    }

    public void addEmailAddresses( String[] emailAddresses )
    { 
        // A null array throws NullPointerException; null elements are added as they are.
        for ( int i = 0; i < emailAddresses.length; i++ ) 
            m_vector.addElement( emailAddresses[i] );
    }

    public void clear () 
    {
        m_vector.removeAllElements();
    }

    public String getEmailAddress() 
    {
        // The most recently added address; an empty list throws NoSuchElementException.
        return ((String)m_vector.lastElement());
    }

    public String [] getEmailAddresses() 
    {
        String[] vv = new String[m_vector.size()];
        for ( int i = 0; i < vv.length; i++ )
            vv[i] = (String)m_vector.get(i);
        return vv;
    }

    public int getListLength()
    {
	return (m_vector.size());
    }

    public void removeEmailAddress( String emailAddress ) 
    {
        // Removes only the first entry equal to the given string.
        m_vector.remove( emailAddress );
    }
}
