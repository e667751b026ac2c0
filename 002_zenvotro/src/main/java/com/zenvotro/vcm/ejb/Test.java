/*
 * Exposes the UserManagerWrapper operations as a remote EJB component interface.
 */
package com.zenvotro.vcm.ejb;

import com.zenvotro.vcm.wrapper.UserManagerWrapper;

import javax.ejb.EJBObject;

public interface Test extends UserManagerWrapper,
                              EJBObject {
}
