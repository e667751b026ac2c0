/*
 * Pairs a name with string content as two plain properties, both null until set. CustomParameter
 * and Namespaces hold lists of these.
 */
package org.quarinex.schema;

/**
 * A named parameter value.
 */
public class Parametervalue implements java.io.Serializable {
    private String _name;
    private String _content;

    public Parametervalue() {
        super();
    }

    public String getName() { return this._name; }
    public void setName(String name) { this._name = name; }
    public String getContent() { return this._content; }
    public void setContent(String content) { this._content = content; }
}
