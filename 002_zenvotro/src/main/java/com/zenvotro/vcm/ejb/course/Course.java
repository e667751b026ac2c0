/*
 * Remote interface for a course component; it adds nothing to the shared ZenvotroEJBObject
 * operations.
 */
package com.zenvotro.vcm.ejb.course;

import com.zenvotro.vcm.ejb.ZenvotroEJBObject;

public interface Course extends ZenvotroEJBObject {
}
