package com.zenvotro.vcm.util;

/**
 * Checks whether a parameter value is set.
 */

public class ParameterIsSet {
// Public methods
    public boolean check(String parameter) {

        // Null and "" both count as not set.
        if (parameter == null || parameter.length() == 0) {
            return false;
        }
        else {
            return true;
        }
    }
// Public getter methods
    public String getParameter() {
        return m_parameter;
    }
// Public setter methods
    public void setParameter(String parameter) {
        m_parameter = parameter;
    }
// Local data
    private String m_parameter;
}
