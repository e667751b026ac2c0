package com.zenvotro.vcm.ejb.users;

import com.zenvotro.vcm.ejb.ZenvotroEJBObject;

/**
 * Remote view of one user row; it adds nothing beyond ZenvotroEJBObject.
 */
public interface User extends ZenvotroEJBObject {

          
}
