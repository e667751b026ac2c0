package org.quarinex.schema;

/**
 * Class TreeObjectDescriptorClosure7.
 */
class TreeObjectDescriptorClosure7 extends org.exolab.castor.xml.XMLFieldHandler {


      //----------------/
     //- Constructors -/
    //----------------/

    TreeObjectDescriptorClosure7() {
        super();
    } //-- org.quarinex.schema.TreeObjectDescriptorClosure7()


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
        return  temp.getNodeVersionNumber();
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
            temp.setNodeVersionNumber( (java.lang.String) value);
        } catch (java.lang.Exception ex) {
            throw new java.lang.IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
