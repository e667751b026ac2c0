package org.quarinex.schema;

/**
 * Class ParentObjectHandler.
 */
class ParentObjectHandler extends org.exolab.castor.xml.XMLFieldHandler {


      //----------------/
     //- Constructors -/
    //----------------/

    ParentObjectHandler() {
        super();
    } //-- org.quarinex.schema.ParentObjectHandler()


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
        return  temp.getParentObject();
    } //-- java.lang.Object getValue(java.lang.Object) 

    /**
     * Method newInstance.
     * 
     * @param parent
     * @return The newly created object.
     */
    public java.lang.Object newInstance(
            java.lang.Object parent) {
        return new ParentObject();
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
            temp.setParentObject( (ParentObject) value);
        } catch (java.lang.Exception ex) {
            throw new java.lang.IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
