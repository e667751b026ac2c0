/*
 * Abstract XML-bound base that holds one Person and checks itself with Castor's Validator. isValid
 * wraps validate and turns a ValidationException into false. validate builds a new Validator on
 * each call, and that Validator enforces the field rules declared in the descriptor classes, such
 * as the required Person. Concrete subclasses supply both marshal methods.
 */
package com.zenvotro.vcm.schema;

/**
 * Class VCPersonType.
 * 
 */
public abstract class VCPersonType 
implements java.io.Serializable {
    /**
     * Field _person
     */
    private com.zenvotro.vcm.schema.Person _person;

    /**
     * Method getPerson
     */
    public com.zenvotro.vcm.schema.Person getPerson() {
        return this._person;
    }

    /**
     * Method isValid
     */
    public boolean isValid() {
        try {
            // Any validation failure, such as a missing required Person, makes isValid return
            // false instead of propagating.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * 
     * 
     * @param out
     */
    public abstract void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    /**
     * 
     * 
     * @param handler
     */
    public abstract void marshal(org.xml.sax.DocumentHandler handler) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

    /**
     * Method setPerson
     * 
     * @param person
     */
    public void setPerson(com.zenvotro.vcm.schema.Person person) {
        this._person = person;
    }

    /**
     * Method validate
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
