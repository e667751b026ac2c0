/*
 * Mutable name and value pair with public fields, marked serializable.
 */
package com.zenvotro.util.misc;

import java.io.Serializable;

public class NameValuePair implements Serializable {
    public String name;
    public Object value;
}
