package com.zenvotro.gxo;

/******
 * Represents a type of exception thrown if some String is incorrect.
 */
public class GXO_SyntaxException extends GXO_Exception {
    /*****
     * Primary constructor for mapping a GXO_SyntaxException
     */
    public GXO_SyntaxException(String s) {
        m_string = s;
    }

    /*****
     * Fetches the String which is represented by this object.
     *
     * @return the String which contains the syntax exception
     */
    public String getString() {
        return m_string;
    }

    // private representation of a String containing a syntax exception
    private String m_string;
}
