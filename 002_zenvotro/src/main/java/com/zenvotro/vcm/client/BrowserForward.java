/*
 * Holds one saved servlet request. loadRequest clears hasRequest but keeps the reference, so
 * repeated loads return the same request until the next save.
 */
package com.zenvotro.vcm.client;

import javax.servlet.http.HttpServletRequest;

public class BrowserForward
{

        private HttpServletRequest keeprequest=null;
        public boolean hasRequest =false;
        public BrowserForward(){
        }

        public HttpServletRequest loadRequest(){
                hasRequest=false;
                return keeprequest;

        }
        public void saveRequest(HttpServletRequest r) {

               keeprequest=r;
               hasRequest=true;

        }

}
