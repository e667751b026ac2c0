package com.zenvotro.vcm.ejbdb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Base for beans that keep one table row in the fields Hashtable. setupSQL must run before any
 * read, write or find, because it builds every SQL string and the types map from the column
 * arrays.
 */
public abstract class EJBdatabase {
	
/**
 * Starting number for the trace counter; each traced call increments it.
 */
protected 	int callN = 100;
protected	boolean trace = false;
protected EntityContext context;

	 /**
	  * The database field values, keyed by column name.
	  * They should be set before 'make' is called.
	  */
	 protected Hashtable fields ;
	 
	 /**
	  * Maps each non-key column name to its type string; it is filled only by setupSQL and holds
	  * no primary key columns.
	  */
	 protected Hashtable types;


	 /**
	  * The format
	  * <p>
	  * dbPrimaryKey[]				
	  * <p>
	  * dbPrimaryKeyType[]   				"VARCHAR", "TIMESTAMP" or "NUMBER"
	  * eg:
	  * <p>dbPrimaryKey= 	{ "name" };
	  * <p>dbPrimaryKeyType= 	{ "VARCHAR" };	
	 */
	protected String [] dbPrimaryKey=null;
	/**
	 * Must be the same length as dbPrimaryKey and in the same order; each entry is "VARCHAR",
	 * "TIMESTAMP" or "NUMBER".
	 */
	protected String [] dbPrimaryKeyType=null;

	/**
	 *        On the DB table there is a seperation here:
	 *   dbPrimaryKey[] are the ones that make the KEY(Primary Key)
	 *   
	 *   dbField[] are the rest, the Secondary fields.
	 *   
	 *   dbPrimaryKey plus dbField will make for the whole table.
	 *   
	 */
	protected String [] dbField=null;

    /**
     * Must line up with dbField one to one; setPS and loadFields walk both arrays by the same
     * index.
     */
    protected String [] dbFieldType=null;

   
    /**
     * Built by setupSQL, for example "A= ?,B= ? " for the columns A and B.
     */
    protected String dbStoreList=null;
    protected String dbReadList=null;
    /**
     * Key column names joined by commas; INSERT appends them after dbReadList, so setPS_PK must
     * bind after setPS.
     */
    protected String PK_dbReadList=null;
    /**
     * Key columns joined as "K1 = ? AND K2 = ?"; the WHERE clause of SELECT, UPDATE and DELETE,
     * always bound last by setPS_PK.
     */
    protected String PK_dbFindList=null;
    
    protected String SELECT=null;
    protected String UPDATE=null;
    protected String DELETE=null;
    protected String INSERT=null;
    /**
     * Ends with "WHERE "; the finders append the column and the comparison.
     */
    protected String FIND=null;
    
      /**
       * dbPrimaryKey[] dbPrimaryKeyType[]
       * 
       * + dbField[] dbFieldType[] make up the table.
       * 
       * Reads the row for the current primary key into the fields.
       * 
       */
      protected void readData() throws FinderException, EJBException {

         traceCall("readData");
         
         // n is never read here; columns are bound by setPS_PK and read by loadFields.
         int n=2;
         Exception ex=null;
         Connection con = null;
         PreparedStatement ps = null;

        try {
               con = getConnection();
               ps = con.prepareStatement( SELECT );
               // SELECT has only key placeholders, so binding starts at index 1.
               setPS_PK( ps,1 );

               ResultSet rs = ps.executeQuery();
         
               // A missing row is kept as a FinderException and thrown only after the statement
               // and connection are closed.
               if (!rs.next()) {
              System.out.println( SELECT );
                  ex=new FinderException("(ZENVOTRO)Record not found");
               }else {
                  
                  // Key values are taken from the bean, not from the result set, since SELECT
                  // returns only non-key columns.
                  loadPrimaryKey();				// for Primary Keys
                  loadFields(rs);      // for Rest (dbField[])
               }
               rs.close();
              
                                                                            
        }
        catch (EJBException ee) { ex=ee; }
        catch (RuntimeException re) { ex=new EJBException( re.getMessage()); }
        catch ( SQLException se ) {  ex=new EJBException( se.getMessage()) ;  }        
        // Close failures are ignored; each object is closed only if it was opened.
        try{ if(ps!=null) ps.close(); }catch(Exception e){}
        try{ if(con!=null) con.close();}catch(Exception e){}
        
        // Only EJBException and FinderException are ever stored in ex, so these two checks cover
        // every case.
        if(ex!=null) { if(ex instanceof EJBException) throw (EJBException)ex;
			          if(ex instanceof FinderException) throw (FinderException)ex;      }
        
        traceReturn("readData OK");
    }

      
      
      /**
       * use this to perform an 'INSERT'
       * Throws CreateException if the row was not inserted.
       */
       public void make() throws CreateException {

            traceCall("make");
            CreateException ce = null;
            Connection con = null;
            PreparedStatement ps = null;
            try {
               con = getConnection();
              ps = con.prepareStatement( INSERT );
              // INSERT lists the non-key columns first, then the keys; with 3 fields and 1 key,
              // the fields take indexes 1 to 3 and the key takes 4.
              int i=setPS(ps);				// for rest
              setPS_PK(ps,i);				// for primary keys

System.out.println("-"+INSERT);              
              int ret = ps.executeUpdate();
                        
              // Any update count but 1 counts as failure, including 0 rows.
              if ( ret != 1 ) ce = new  CreateException("Create failed");
            }
            catch ( EJBException ee ) { System.out.println(((Throwable)ee).getMessage());
            				ce = new CreateException( ((Throwable)ee).getMessage()) ;
            }
            catch ( RuntimeException re ) { ce = new CreateException(re.getMessage()) ; }
             catch ( SQLException se ) { System.out.println(se.getMessage());
            				ce = new CreateException(se.getMessage()) ;  
            }
            
           // Both objects are closed before a stored error is thrown, so a failed insert still
           // releases its connection.
           try { if (ps != null) ps.close(); }catch(Exception e){ System.out.println(e.getMessage()); e.printStackTrace(); }
           try { if (con != null) con.close(); }catch(Exception e){ System.out.println(e.getMessage()); e.printStackTrace(); }
                         
             System.out.println("---");  
            if ( ce != null ) { System.out.println("THROWING"+ce.getMessage());throw ce;  }                                      
                  
            traceReturn("make OK");
          
       }

      /**
       * a function used by the finders to generate Key(Primary Keys), depending on the dbeans requirements. 
       *  
       */
       public abstract Object generatePK( ResultSet rs ) throws java.sql.SQLException;


      /**
       * to be implemented
       */
       public void start() { }
       
       /**
       * to be implemented
       */
       public boolean acquireStartToken() { return true; }
                 
      /**
       * to be implemented
       */ 
       public void releaseStartToken() { }

      
       /**
        * for the server implemntation to assign appropriate
        * retrievals to the PRIMARY KEY
        */
       
        public abstract void loadPrimaryKey();
        
      /**
       * WRITING ONE FIELD out alone, at column 1
       */
       public void setPSField( PreparedStatement ps,String fieldName ) throws java.sql.SQLException {
       // Binds to index 1 only; the column type comes from types, so a key column gives a null
       // type here.
       traceCall("setPSField");
       
       String t=(String)types.get(fieldName);
       
       // A null value is still bound, as an SQL NULL of the column type.
       int n=1;
       Object o=fields.get(fieldName);
       if(o==null) System.out.println("<NULL field>\t\t\t\t"+t+"--->is NULL !! ");
       // A null t makes setPSCol throw NullPointerException; only non-key names are in types.
       setPSCol(ps,n,t,o);

       traceReturn("setPSField");
       }

       
      /**
       * Sets the Fields of the Database Table Columns one by one 
       * through a PreparedStatement.
       * Starts off at column 1 and returns the next free column index.
       * Uses the elements of the Hashtable fields as values and  
       * keys are the names of the table fields e.g.: "USERID" .
       * The Hashtable has to be set from the bean instance by a function
       * like loadFields()
       */
       public int setPS( PreparedStatement ps ) throws java.sql.SQLException {

       traceCall("setPS");
       int i=0,n=1;
 	   Object o = null;
 	   System.out.println(" FIELDS ="+fields.toString());
       for(i=0; i<dbField.length; i++) {
 	    o=fields.get(dbField[i]);
 	    if(o!=null) System.out.println(dbField[i]+"======"+o.toString());
 	    else System.out.println("<NULL field>\t\t\t\t"+dbField[i]+"--->is NULL !! index="+i);
 	    
 	    setPSCol( ps, n, dbFieldType[i], o);
 	     n++;
 	   }

 	   traceReturn("setPS OK"+"\t\t\ti="+i+"  n="+n);
 	   
 	   return n;
  	  }

       /**
        * Sets the Fields of the Database Table Primary Key Columns 
        * one by one through a PreparedStatement
        * Starts off at the column indexed i
        * Uses the elements of the Hashtable fields as values and  
        * keys are the names of the table fields e.g.: "USERID" .
        * The Hashtable has to be set from the bean instance by a function
        * like loadFields()
        */
        public void setPS_PK( PreparedStatement ps,int i ) throws java.sql.SQLException {
      
       traceCall("setPS_PK "+i);
       
       // Runs first so the bean's current key values are copied into fields before binding.
       loadPrimaryKey();				// for Primary Keys
       
       System.out.println("FIELDS: "+fields.toString());
 	   
 	   Object o = null;
 	   int k=0;

 	   for(k=0; k<dbPrimaryKey.length; k++) {
 	    o=fields.get(dbPrimaryKey[k]);
 	    if(o!=null) System.out.println(dbPrimaryKey[k]+"====pk=="+o.toString());
 	    else System.out.println("<NULL field><PK>\t\t\t\t"+dbPrimaryKey[k]+"--is--> NULL !! index="+k);

  	    // Keys are bound in dbPrimaryKey order from index i onward; a null key binds SQL NULL,
  	    // which matches no row in "= ?".
  	    setPSCol( ps, i, dbPrimaryKeyType[k], o);
 	     i++;
  	  }
 	   traceReturn("setPS_PK OK"+"\t\t\ti="+i);
  	  }

     
       /**
         * Sets a column of the PreparedStatement 
         * Goes for String , Timestamp and Long aka .NUMBER
         * Needs the type of the column name wanting to be set 
         * as a typeStr: "VARCHAR"  or "NUMBER" or "TIMESTAMP'
         * also needs: the columnNumber (this is an index to the Columns
         * being set through the PreparedStatement);
         * and its value, in an Object o
         */        
     public void setPSCol( PreparedStatement ps, int n, String t, Object o ) throws java.sql.SQLException {
       
    	// Type names are compared exactly and case-sensitively; an unknown type prints a message
    	// and leaves the parameter unbound, which makes execution fail.
    	if(t.equals("VARCHAR")) {
     		if(o!=null)  ps.setString(n,(String)o);
     		else 
     			ps.setNull(n, Types.VARCHAR);
     	      }
     	
     	else 
     		if(t.equals("TIMESTAMP")) {
     			if(o!=null)   ps.setTimestamp(n,(java.sql.Timestamp)o);
     			else ps.setNull(n, Types.TIMESTAMP);
     	      }
     		else 
     			if(t.equals("NUMBER")) {
     				// NUMBER values go through toString and parseLong, so a Long, an Integer or a
     				// numeric String all work; any other text throws NumberFormatException.
     				if(o!=null)  ps.setLong(n,Long.parseLong(o.toString()));
     				else ps.setNull(n, Types.BIGINT);
     	      }
     	
     			else System.out.print("UNKNOWN TYPE---?????--->"+t);
   }
      
       		
      /**
       * Loads the Fields Columns one by one 
       * through a ResultSet
       * into the Hashtable fields, keyed by the names
       * of the table fields e.g.: "USERID" .
       * Null column values are not stored.
       */
       public void loadFields(ResultSet rs) throws java.sql.SQLException {

       traceCall("loadFields");

       String str=null;
       long l=0;
       java.sql.Timestamp t=null;
       int n=1;
       int i=0;

      while(i<dbField.length) {
	       // This extra getString runs for every column type before the typed read.
	       System.out.println("LOADING  " +dbField[i]+" "+dbFieldType[i]+" as "+rs.getString(n));
	       
	       if( dbFieldType[i].equals("VARCHAR")) {
	       str=rs.getString(n);
	       // A null column removes any earlier value for that key from fields.
	       if(str!=null)  fields.put(dbField[i],str);
	       else fields.remove(dbField[i]);
	       }
	       else 
	    	   if (dbFieldType[i].equals("TIMESTAMP")) {
	    		   t= rs.getTimestamp(n);
	    		   if(t!=null)  fields.put(dbField[i],t);
	    		   else fields.remove(dbField[i]);
	    	   }
	    	   else 
	    		   if (dbFieldType[i].equals("NUMBER")) {
	    			   l = rs.getLong(n);
	    			   // getLong returns 0 for SQL NULL, so wasNull is needed to keep NULL out of
	    			   // fields.
	    			   if(!rs.wasNull())   fields.put(dbField[i],new Long(l));
	    			   else fields.remove(dbField[i]);
	    		   }
	    
	    i++; n++;
       }

	    traceReturn("loadFields OK");
       }
       
       
       
       
      /**
       * Stores the column arrays and builds all SQL; each name array needs at least one entry,
       * because the loops read index length-1 and an empty array throws
       * ArrayIndexOutOfBoundsException.
       */
      public void setupSQL(String [] pk, String [] pkType, String [] rest, String [] restType){
  	    
  	    traceCall("setupSQL");

        String tableName=getTableName();
        
        dbPrimaryKey=pk;
        dbPrimaryKeyType=pkType;
        dbField=rest;
        dbFieldType=restType;
        
        int i=0;

        /* first make up "STORE" LIST OF FIELD NAMES +"? " 
         * so that table field name EQUALS question mark
         * USERID= ?,FIRSTNAME= ?,LOGINNAME= ?,PASSWORD= ?,LASTNAME=?,
        */
       
        dbStoreList="";

        // The last name is added outside the loop so no comma trails: {A,B} gives "A= ?,B= ? ".
        for(;i<dbField.length-1;i++) dbStoreList= dbStoreList+dbField[i]+"= ?,";
        dbStoreList= dbStoreList+dbField[i]+"= ? ";
             
        /**
         * simple seperated field names to be read from table
         * so that the fields can be loaded into the relative Hashtable
         */
       
        i=0;
        dbReadList="";
       
        for(;i<dbField.length-1;i++) dbReadList=dbReadList+dbField[i]+",";
        dbReadList=dbReadList+dbField[i]+" ";
 
       /*
        * get the Primary Keys
       */
       i=0;
       PK_dbReadList="";
       for(;i<dbPrimaryKey.length-1;i++) PK_dbReadList=PK_dbReadList+dbPrimaryKey[i]+",";
       PK_dbReadList=PK_dbReadList+dbPrimaryKey[i]+" ";
      
        /**
       * get the Primary Keys and a '= ?' sign <-- follows !!
       * evaluate findByPK like this
       */
       
       i=0;
       PK_dbFindList="";
       for(;i<dbPrimaryKey.length-1;i++) PK_dbFindList=PK_dbFindList+dbPrimaryKey[i]+" = ? AND ";
       PK_dbFindList=PK_dbFindList+dbPrimaryKey[i]+" = ?";
      
       /**
        * for 'INSERT INTO' all
       */
       String questionMarksAll="";
       // One placeholder per column in total: 3 fields and 1 key give "?,?,?,?".
       for(i=0;i<dbField.length+dbPrimaryKey.length-1;i++) questionMarksAll=questionMarksAll+"?,";
       questionMarksAll=questionMarksAll+"?";
       
       /**
        * simple SQL statement strings for Database interface
        * 
        */
       SELECT="SELECT "+dbReadList+" from "+tableName+" where " + PK_dbFindList;
       UPDATE="update "+tableName+" set "+dbStoreList+" where "+PK_dbFindList;
       DELETE="delete from "+tableName+" where "+PK_dbFindList;
       // Column order here, fields then keys, sets the binding order in make.
       INSERT="insert into "+tableName+" ( "+dbReadList +","+ PK_dbReadList+" ) values ("+questionMarksAll+")";
       FIND="SELECT " + PK_dbReadList +" FROM "+ tableName +" WHERE ";
       
       types= new Hashtable();  
       // Only non-key columns are recorded, which is why setPSField works on them alone.
       for(i=0; i<dbFieldType.length; i++)     types.put(dbField[i],dbFieldType[i]); 

       traceReturn("setupSQL OK");
      }

      public void setupSQLTest(){
  	  System.out.println("dbStoreList> "+dbStoreList);
  	  System.out.println("dbReadList> "+dbReadList);
  	  System.out.println("PK_dbReadList> "+PK_dbReadList);
  	  System.out.println("PK_dbFindList> "+ PK_dbFindList);
  	  System.out.println("SELECT> "+ SELECT);
  	  System.out.println("UPDATE> "+ UPDATE);
  	  System.out.println("DELETE> "+ DELETE);
  	  System.out.println("INSERT> "+ INSERT);
      }
      
      
      
      /**
       * Looks up the data source and returns a new Connection.
       */
      public static Connection getConnection() throws EJBException {
         // Every call looks up the named data source again and opens a new connection; the caller
         // must close it. The session beans of vcm.ejb use it too.
         String DATASOURCE= "myZenvotroDataSource";
         try {
     	     InitialContext ic = new InitialContext();
      	     DataSource ds = (DataSource)ic.lookup(DATASOURCE);
      	     return ds.getConnection();      
         }
         catch ( Exception ex ) {
     		// Naming and SQL failures are passed on as EJBException carrying only the message
     		// text.
     		throw new EJBException(ex.getMessage());
         }
      }

      /**
       * Runs one INSERT, UPDATE or DELETE with the values as its parameters; returns the rows changed.
       * The session beans of vcm.ejb use it.
       */
      public static int update(String sql, Object[] values) throws EJBException {
         Connection con = null;
         PreparedStatement ps = null;
         try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            return ps.executeUpdate();
         }
         catch (Exception e) { throw new EJBException(e.getMessage()); }
         finally { try { if (ps != null) ps.close(); } catch (Exception e) { } try { if (con != null) con.close(); } catch (Exception e) { } }
      }

    /**
     * get a generic field value from the Hashtable.
     * because we are sampling generally, this will return an Object .
     * take care type casts properly according to the type of the field
     * here. 
     */
    public Object getV(String var) { return fields.get(var); }
    
    /**
     * set a generic field value into the Hashtable.
     * because we are inserting generally, this method will 
     * take an Object as input.
     * take care type puts properly according to the type of the field
     * here. This matters for the Primary Keys, which the
     * DB operations depend on.
     */
    
    public void setV(String var , Object o) { fields.put(var, o); }

    /**
     * finds the primary keys of all rows whose field matches likeStr
     * with a LIKE condition (so '%' can be used)
     */
    public Enumeration ejbFindByTheLike(String field, String likeStr ) throws FinderException {
        // field is joined straight into the SQL, so it is first checked against the known column
        // names; only likeStr is bound as a parameter.
        if (!isColumn(field)) throw new FinderException("Unknown field: " + field);
        traceCall("findByTheLike("+field+")");
        
       		Connection conn = null;
       		PreparedStatement ps = null;
       		ResultSet rs = null;
               try {
                 Vector v = new Vector();
                 conn = getConnection();
                 // The value is always bound with setString, so numeric or timestamp columns
                 // depend on how the driver converts it.
                 ps = conn.prepareStatement( FIND + field +" LIKE ?" );
                 System.out.println(FIND + field +" LIKE ?");
                 ps.setString(1,likeStr);
                 rs = ps.executeQuery();
                 while (rs.next()) {
                	 	System.out.println("rs found");
                     // Each matching row becomes a key through the subclass's generatePK, which
                     // reads the columns of FIND.
                     v.addElement(generatePK( rs) );
                  }
                 traceReturn("findByTheLike");
                 // Returns an empty enumeration when nothing matches; no FinderException is
                 // thrown.
                 return v.elements();
              }
              catch (SQLException sqlEx) { throw new EJBException(sqlEx); }
              finally { try {
                       if (rs != null) rs.close();
                       if (ps != null) ps.close();
                       if (conn != null) conn.close();
                      } catch (SQLException sqlEx) { sqlEx.printStackTrace(); }
             }
         }

    /**
     * finds the primary keys of all rows whose field
     * is equal to machStr
     */
    public Enumeration ejbFindByThe(String field, String machStr ) throws FinderException {
        // Same column check as the LIKE finder, since field is joined straight into the SQL.
        if (!isColumn(field)) throw new FinderException("Unknown field: " + field);
        traceCall("findByThe("+field+")");
        
       		Connection conn = null;
       		PreparedStatement ps = null;
       		ResultSet rs = null;
               try {
                 Vector v = new Vector();
                 conn = getConnection();
                 ps = conn.prepareStatement( FIND + field +" = ?" );
                 System.out.println(FIND + field +" = ?");
                 ps.setString(1,machStr);
                 rs = ps.executeQuery();
                 while (rs.next()) {
                	 	System.out.println("rs found");
                     v.addElement(generatePK( rs) );
                  }
                 traceReturn("findByThe");
                 return v.elements();
              }
              catch (SQLException sqlEx) { throw new EJBException(sqlEx); }
              finally { try {
                       if (rs != null) rs.close();
                       if (ps != null) ps.close();
                       if (conn != null) conn.close();
                      } catch (SQLException sqlEx) { sqlEx.printStackTrace(); }
             }
         }

    /**
     * tells whether name is one of the columns of this table
     */
    private boolean isColumn(String name) {
        // Names match case-insensitively against both the non-key and the key columns; a null name
        // or unset arrays give false.
        if (name == null) return false;
        if (dbField != null)
            for (int i = 0; i < dbField.length; i++)
                if (name.equalsIgnoreCase(dbField[i])) return true;
        if (dbPrimaryKey != null)
            for (int i = 0; i < dbPrimaryKey.length; i++)
                if (name.equalsIgnoreCase(dbPrimaryKey[i])) return true;
        return false;
    }

    /**
     * Current trace depth; traceCall raises it and traceReturn lowers it, so unbalanced calls skew
     * the indent.
     */
    protected    int I = 0;

    public void traceCall(String m){
    	if(trace)
    	System.out.println(intend(++I)+">>"+m+"  METHOD CALL # "+callN++);
    }

    
    public void traceReturn(String m){
    	if(trace)
    	System.out.println(intend(I--)+"<<OK "+ m);
    }
    
    /**
     * Two tabs plus five dashes for each level: level 2 gives two tabs and ten dashes.
     */
    public String intend(int level){ String s="\t\t";
    for(int i=0;i<level;i++)  s=s+"-----"; return s;}


    public Hashtable getFields(){ traceCall("!!getFields");
					try{ System.out.println(fields.toString()); } 
					catch(Exception e) { e.getMessage(); }
			traceReturn("!getFields");  return fields;}
    
    /**
     * Takes the caller's Hashtable itself, so later setV calls and loads change the caller's table
     * too.
     */
    public void setFields(Hashtable _fields){ fields=_fields;}

    
    
    /**
     * return name of this table for SQL construction
     * e.g. "ZENVOTRO_PRIVATE_COURSE"
     * 
     */
	public abstract String getTableName();

	
	
	/**
     * write the current fields Hashtable of the bean
     * to its database row with an UPDATE.
     */
     public void save2db() {
           
       traceCall("ejbStore");
       System.out.println("ejbStore for "+getTableName());
           
       RuntimeException ex = null;
       Connection con = null;
       PreparedStatement ps = null;
    
     try {
        con = getConnection();
        ps = con.prepareStatement( UPDATE );
                       
        System.out.println(UPDATE);
          
        int i=setPS(ps);
        setPS_PK(ps,i);
          
        int ret = ps.executeUpdate();
        // Only 0 fails here; more than one updated row is accepted.
        if ( ret == 0 ) ex = new RuntimeException("ejbStore: Execute failed");
     }
        
     catch ( EJBException ee ) { ex = new RuntimeException( ((Throwable)ee).getMessage()) ; }
     catch ( RuntimeException re ) { ex = re ; }
     catch ( SQLException se ) { ex = new RuntimeException(se.getMessage()) ;   }
     try{ if(ps!=null) ps.close(); } catch(Exception e){}
     try{ if(con!=null) con.close();} catch(Exception e){}
  
     // Failures come out as unchecked RuntimeException, after the statement and connection are
     // closed.
     if(ex!=null ) throw ex;
     else traceReturn("ejbStore OK"); 
    }

         
     /**
      * Remove the values in the database that
      * correspond to the 'this' instance of the database
      * bean.
      */
     
     public void ejbRemove() throws RemoveException {

        traceCall("ejbRemove");
        
        RemoveException re = null;
        Connection con = null;
        PreparedStatement ps = null;
                
        try {
           con = getConnection();
           ps = con.prepareStatement( DELETE );
           // DELETE has only key placeholders, so binding starts at 1; loadPrimaryKey inside
           // setPS_PK refreshes them from the bean first.
           setPS_PK( ps,1 );
                     	      
           int result = ps.executeUpdate();
           // No row deleted is reported as RemoveException, as is any SQL or connection failure.
           if ( result == 0 ) re = new  RemoveException("Remove failed");
          }
          catch ( EJBException ee ) {  re = new RemoveException(((Throwable)ee).getMessage()) ;
          }
          catch ( SQLException se ) { re = new RemoveException(se.getMessage()) ;
          }
                  
          try{ if(ps!=null) ps.close(); }catch(Exception e){}
          try{ if(con!=null) con.close(); }catch(Exception e){}
                
          if ( re != null ) throw re;
            
          traceReturn("ejbRemove OK");    
 
     }

  
}
