package org.quarinex.schema;

/**
 * Class NodeEndTimeHandler.
 */
class NodeEndTimeHandler extends org.exolab.castor.xml.XMLFieldHandler {


      //----------------/
     //- Constructors -/
    //----------------/

    NodeEndTimeHandler() {
        super();
    } //-- org.quarinex.schema.NodeEndTimeHandler()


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
        return  temp.getNodeEndTime();
    } //-- java.lang.Object getValue(java.lang.Object) 

    /**
     * Method newInstance.
     * 
     * @param parent
     * @return The newly created object.
     */
    public java.lang.Object newInstance(
            java.lang.Object parent) {
        return new NodeEndTime();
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
            temp.setNodeEndTime( (NodeEndTime) value);
        } catch (java.lang.Exception ex) {
            throw new java.lang.IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
