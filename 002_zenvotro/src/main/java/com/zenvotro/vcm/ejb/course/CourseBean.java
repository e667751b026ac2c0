/*
 * Maps a Course entity onto one table row through the EJBdatabase base class, which the
 * constructor primes with the column names and types. The container's lifecycle calls move the row
 * between the database and the fields Hashtable: create stores new values with make(), load
 * refills them for the key the context holds, and store writes them back with save2db().
 */
package com.zenvotro.vcm.ejb.course;

import com.zenvotro.vcm.ejbdb.EJBdatabase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * The Course entity bean: one row of ZENVOTRO_PRIVATE_COURSE, kept in the fields Hashtable by
 * EJBdatabase (bean-managed persistence).
 */
public class CourseBean extends EJBdatabase implements EntityBean {

  /**
   * PK_TYPE and FIELD_TYPE give the type of the column at the same index of PK and FIELD, so each
   * pair must be changed together.
   */
  static final String[] PK = { "COURSEID" };
  static final String[] PK_TYPE = { "VARCHAR" };
  static final String[] FIELD = { "OWNERID", "TYPE", "CAPACITY", "TITLE", "DESCRIPTION",
      "DURATION", "STARTTIME", "STOPTIME", "TIMEZONE", "STATUS",
      "PARTICIPANTPASSWORD", "HOSTPASSWORD", "URL", "SIPURL" };
  static final String[] FIELD_TYPE = { "VARCHAR", "VARCHAR", "NUMBER", "VARCHAR", "VARCHAR",
      "NUMBER", "NUMBER", "NUMBER", "NUMBER", "VARCHAR",
      "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR" };

  private CoursePK key;

  public CourseBean() {
    fields = new Hashtable();
    setupSQL(PK, PK_TYPE, FIELD, FIELD_TYPE);
  }

  public String getTableName() { return "ZENVOTRO_PRIVATE_COURSE"; }

  public void loadPrimaryKey() {
    if (key != null) fields.put("COURSEID", key.courseid);
  }

  public Object generatePK(ResultSet rs) throws SQLException {
    CoursePK pk = new CoursePK();
    pk.courseid = rs.getString(1);
    return pk;
  }

  public CoursePK ejbCreate(Hashtable init) throws CreateException {
    // Copies init so later puts do not change the caller's Hashtable; the key is taken from these
    // values before make() writes the row.
    fields = new Hashtable(init);
    key = new CoursePK();
    key.setPK(fields);
    make();
    return key;
  }

  public void ejbPostCreate(Hashtable init) { }

  public CoursePK ejbFindByPrimaryKey(CoursePK pk) throws FinderException {
    // Only whether any row matches is used; the given key is returned as it is.
    Enumeration e = ejbFindByThe("COURSEID", pk.courseid);
    if (!e.hasMoreElements()) throw new ObjectNotFoundException("No course " + pk.courseid);
    return pk;
  }

  public void ejbLoad() {
    // fields is emptied before readData so no value of the earlier row survives; a missing row
    // becomes an unchecked EJBException, since ejbLoad declares no FinderException.
    key = (CoursePK) context.getPrimaryKey();
    fields = new Hashtable();
    try {
      readData();
    } catch (FinderException fe) {
      throw new EJBException(fe);
    }
  }

  public void ejbStore() { save2db(); }

  public void ejbActivate() { key = (CoursePK) context.getPrimaryKey(); }

  /**
   * Passivation drops the key and values; activation restores only the key, and the values come
   * back with the next load.
   */
  public void ejbPassivate() { key = null; fields = new Hashtable(); }

  public void setEntityContext(EntityContext ctx) { context = ctx; }

  public void unsetEntityContext() { context = null; }
}
