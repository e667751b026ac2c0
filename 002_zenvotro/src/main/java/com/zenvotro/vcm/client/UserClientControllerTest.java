/*
 * Runs the same registration and update flow as the register controller, plus entry points that
 * call the remote user manager directly. The constructor obtains the manager and prints the
 * results of two probe calls, testW and hasEmail. check, addUser() and updateUser share userinfo
 * and failinfo: check must run first to store the table that the other two use.
 * addUser(Hashtable), testAdd and getBack pass tables straight to the manager with no validation,
 * ENEWS default or folder setup.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.broker.UserManagerBroker;
import com.zenvotro.vcm.util.ParameterChecker;
import com.zenvotro.vcm.util.Status;
import com.zenvotro.vcm.wrapper.UserManagerWrapper;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.naming.NamingException;

public class UserClientControllerTest {

    private UserManagerWrapper userMgr;
    public boolean firstTime = true;
    private Hashtable userinfo;
    private Hashtable failinfo = null;

    /**
     * Constructor of <code>UserClientControllerTest</code> class.
     */
    public UserClientControllerTest()  throws RemoteException, CreateException, NamingException {
        System.out.println("Client 1> NEW :UserClientControllerTest");
        userMgr = UserManagerBroker.getUserManager();
        System.out.println(new StringBuffer("Client 2> NEW :UserClientControllerTest").append(userMgr).toString());

        // Probe failures are printed and ignored, so construction succeeds once the manager is
        // obtained.
        try {
            System.out.println(new StringBuffer("Client 3> testw").append(userMgr.testW("ANYNA")).toString());
            System.out.println(new StringBuffer("Client 4> hasEmail").append(userMgr.hasEmail("me@com")).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the table stored by check; returns true only when both the insert and the folder
     * setup complete.
     */
    public boolean addUser(){
        System.out.println("Client> addUser@UserClientControllerTest");
        try{
            // ENEWS follows NOMAIL, defaulting to YES
            Object o = userinfo.get("NOMAIL");
            // Example: NOMAIL "NO" makes ENEWS "NO"; a missing NOMAIL makes ENEWS "YES".
            if (o!=null)
                userinfo.put("ENEWS",o);
            else 
                userinfo.put("ENEWS","YES");
            // The insert must succeed before folders are created for the user; a thrown insert
            // skips folder setup.
            userMgr.addUser(userinfo);

            // initialize folder structure
            FolderManager.synchronizeUser(userinfo);
            return true;
        } catch(Exception e){
            e.printStackTrace();
            
            // fill error info
            if(e.getMessage()!=null && e.getMessage().indexOf("unique constraint")!=-1) {
                try {
                    // A taken email is reported against PEMAIL, otherwise the clash is reported
                    // against USERID.
                    if(userMgr.hasEmail((String) userinfo.get("PEMAIL")))
                        failinfo.put("PEMAIL","This email address is already in use. Please choose a different one.");
                    else
                        failinfo.put("USERID","This userid is already in use. Please choose a different one.");
                } catch(Exception ee) {
                    ee.printStackTrace();
                }
                
            }
        }
        return false;
    }

    /**
     * Inserts h exactly as given; true only means the manager call returned without throwing.
     */
    public boolean addUser(Hashtable h){
        System.out.println(new StringBuffer("Client > testAdd CLIENT TEST").append(h).toString());
        System.out.println(new StringBuffer("Client > testAdd CLIENT TEST").append(userMgr).toString());
        try {
            userMgr.addUser(h);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls every checker on the stored table even after a failure, so each of the fourteen fields
     * gets a failinfo entry; returns the shared Status result.
     */
    public boolean check(Hashtable reginfo){
        firstTime = false;
        userinfo = reginfo;
        Status s = new Status();
        failinfo = new Hashtable();
        failinfo.put ("FIRSTNAME",ParameterChecker.checkFirstName((String)userinfo.get ("FIRSTNAME"),s));
        failinfo.put ("LASTNAME" ,ParameterChecker.checkLastName ((String)userinfo.get ("LASTNAME"),s));
        failinfo.put ("USERID"   ,ParameterChecker.checkUserID   ((String)userinfo.get ("USERID"),s));
        failinfo.put ("PEMAIL"   ,ParameterChecker.checkEmail    ((String)userinfo.get ("PEMAIL"),s));
        failinfo.put ("PASSWORD" ,ParameterChecker.checkPassword ((String)userinfo.get ("PASSWORD"),s));
        // Compares CPASSWORD with PASSWORD.
        failinfo.put ("CPASSWORD",ParameterChecker.confirmPassword((String)userinfo.get ("PASSWORD"),(String)userinfo.get ("CPASSWORD"),s));
        failinfo.put ("ADDRESS1" ,ParameterChecker.checkAddress  ((String)userinfo.get ("ADDRESS1"),s));
        failinfo.put ("CITY"     ,ParameterChecker.checkCity     ((String)userinfo.get ("CITY"),s));
        failinfo.put ("STATE"    ,ParameterChecker.checkState    ((String)userinfo.get ("STATE"),s));
        failinfo.put ("ZIP"      ,ParameterChecker.checkZip      ((String)userinfo.get ("ZIP"),s));
        failinfo.put ("PHONE"    ,ParameterChecker.phone         ((String)userinfo.get ("PCOUNTRY"),(String)userinfo.get ("PAREA"),(String)userinfo.get ("PHONE"),s));            
        failinfo.put ("FAX"      ,ParameterChecker.fax           ((String)userinfo.get ("FCOUNTRY"),(String)userinfo.get ("FAREA"),(String)userinfo.get ("FAX"),s));            
        failinfo.put ("TITLE"       ,ParameterChecker.checkTitle       ((String)userinfo.get ("TITLE"),s));
        failinfo.put ("ORGANIZATION",ParameterChecker.checkCompanyName ((String)userinfo.get ("ORGANIZATION"),s));
        return s.getStatus();
    }

    public void finish()throws Throwable {
        this.finalize();
    }

    /**
     * Looks up one fixed user id by sending a one-entry table holding only USERID; returns null if
     * the lookup throws.
     */
    public Hashtable getBack() {

        Hashtable h = new Hashtable();
        h.put("USERID","sampleuser");

        try{
            return  userMgr.getUserInfo(h);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the caller's table unchanged to getUserInfo; a thrown exception is printed and turned
     * into null.
     */
    public Hashtable getBack(Hashtable h) {
        
        try{
            return  userMgr.getUserInfo(h);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Hashtable getFailinfo(){
        return failinfo;
    }

    public Hashtable getUserinfo() {
        return userinfo;
    }   

    public void setFailinfo(Hashtable failinfo){
        this.failinfo = failinfo;
    }

    public void test() {

    }

    /**
     * Like addUser(Hashtable) but returns nothing, so a failed insert is visible only in the
     * printed stack trace.
     */
    public void testAdd(Hashtable ht) {
        System.out.println(new StringBuffer("Client > testAdd").append(ht).toString());

        try{
            userMgr.addUser(ht);
        }catch (Exception e) {
            e.printStackTrace();
        }        
    }

    /**
     * Same steps as the register controller's update: ENEWS from NOMAIL, an email check only when
     * the email changed, then a folder password change only when the password changed.
     */
    public boolean updateUser(String oldEmail,String oldPassword){
        System.out.println("Client> addUser@UserClientControllerRegister");
        try{
            // ENEWS follows NOMAIL, defaulting to YES
            Object o = userinfo.get("NOMAIL");
            if (o!=null)
                userinfo.put("ENEWS",o);
            else 
                userinfo.put("ENEWS","YES");

            // if email is not changed no need to check
            if (oldEmail.equals(userinfo.get("PEMAIL"))) {
                // An unchanged email takes the quick update without a uniqueness lookup.
                userMgr.updateUserQuickly(userinfo);
            } else {
                // A changed email already in use gets a PEMAIL message and stops the update before
                // anything is written.
                if(userMgr.hasEmail((String) userinfo.get("PEMAIL"))) {
                    failinfo.put("PEMAIL","This email address is already in use. Please choose a different one.");
                    return false;
                } else {
                    userMgr.updateUser(userinfo,oldEmail);
                }
            }

            // changePassword
            if (!oldPassword.equals(userinfo.get("PASSWORD"))) {
                // Runs only after the user record update has succeeded.
                FellowFolderManager ffm = new FellowFolderManager();
                ffm.changePassword(userinfo);
            }
            
           
            return true;
        } catch(Exception e){
            
            // Any exception, including one from the folder password change, makes the method
            // return false.
            e.printStackTrace();
        }
        return false;
    }

}
