package org.quarinex.schema;

/**
 * Class TreeObjectDescriptorClosure9.
 */
class TreeObjectDescriptorClosure9 extends org.exolab.castor.xml.XMLFieldHandler {


      //----------------/
     //- Constructors -/
    //----------------/

    TreeObjectDescriptorClosure9() {
        super();
    } //-- org.quarinex.schema.TreeObjectDescriptorClosure9()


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
        return  temp.getNodeUpdateTime();
    } //-- java.lang.Object getValue(java.lang.Object) 

    /**
     * Method newInstance.
     * 
     * @param parent
     * @return The newly created object.
     */
    public java.lang.Object newInstance(
            java.lang.Object parent) {
        return new NodeUpdateTime();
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
            temp.setNodeUpdateTime( (NodeUpdateTime) value);
        } catch (java.lang.Exception ex) {
            throw new java.lang.IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
