package org.quarinex.schema;

/**
 * Class TreeObjectDescriptorClosure5.
 */
class TreeObjectDescriptorClosure5 extends org.exolab.castor.xml.XMLFieldHandler {


      //----------------/
     //- Constructors -/
    //----------------/

    TreeObjectDescriptorClosure5() {
        super();
    } //-- org.quarinex.schema.TreeObjectDescriptorClosure5()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getValue.
     * 
     * @param object
     */
    public java.lang.Object getValue(
            java.lang.Object object) 
        throws java.lang.IllegalStateException {
        TreeObject temp = (TreeObject) object;
        return  temp.getCustomType();
    } //-- java.lang.Object getValue(java.lang.Object) 

    /**
     * Method newInstance.
     * 
     * @param parent
     * @return null; strings are not instantiated by this handler.
     */
    public java.lang.Object newInstance(
            java.lang.Object parent) {
        return null;
    } //-- java.lang.Object newInstance(java.lang.Object) 

    /**
     * Method setValue.
     * 
     * @param object
     * @param value
     */
    public void setValue(
            java.lang.Object object, 
            java.lang.Object value)
        throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
        try {
            TreeObject temp = (TreeObject) object;
            temp.setCustomType( (java.lang.String) value);
        } catch (java.lang.Exception ex) {
            throw new java.lang.IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
