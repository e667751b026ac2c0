/*
 * Keeps one client's sign-in state between requests: the user-info table, a one-time entrance key,
 * the last access error and an optionally saved request. The caller gets a key from
 * setEntranceKey, puts it under ENTRANCEKEY in userinfo along with the credentials, then calls
 * checkAccess. checkAccess compares the key, clears it and asks the remote user manager to verify
 * the table. On success the table is replaced by the manager's full user info and signedin turns
 * true, and every path leaves a message in accessErrorMsg.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.broker.UserManagerBroker;
import com.zenvotro.vcm.util.RandomGenerator;
import com.zenvotro.vcm.wrapper.UserManagerWrapper;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

public class UserClientControllerPager{

    private boolean tmp = true;
    private boolean signedin = false;
    private boolean in = false;
    public UserManagerWrapper userMgr;
    public Hashtable userinfo;
    public String accessErrorMsg =null;
    private HttpServletRequest keeprequest = null;
    public boolean hasOldRequest = false;
    public String vcmdirection = "";
    /**
     * Drawn from RandomGenerator once per instance, when the object is constructed.
     */
    public long submissionId = RandomGenerator.next();
    private boolean instructor;
    /**
     * Holds the key most recently issued by setEntranceKey; checkAccess resets it, so a key can
     * pass the check at most once.
     */
    private String entranceKey = "";

    /**
     * Constructor of <code>UserClientControllerPager</code> class.
     */
    public UserClientControllerPager() throws RemoteException, CreateException, NamingException{
        System.out.println("NEW :Pager: initializing controller");
        // If the broker cannot supply the user manager its checked exception escapes, so no
        // instance exists without userMgr.
        userMgr = UserManagerBroker.getUserManager();
    }

    /**
     * add new values to userinfo
     */
    public void addInfo(String key,String val){
        // Writes into whatever table was last set by setUserinfo, setClientDirection or a
        // successful checkAccess; Hashtable rejects a null key or value.
        userinfo.put(key,val);
    }

    /**
     * check access
     */
    public synchronized boolean checkAccess(){
        try{
            // If userinfo has no ENTRANCEKEY, get returns null, equals gives false, and the user
            // is told to authenticate again.
            if(!this.entranceKey.equals(((String)userinfo.get("ENTRANCEKEY")))){
                accessErrorMsg ="you need to  authenticate yourself again.";
                return false;
            }
            // The key is cleared before the remote call, so repeating checkAccess with the same
            // key fails even if this attempt throws.
            this.entranceKey = "";
            if(userMgr.checkAccess(userinfo)){
                signedin = true;
                // The credential table is swapped for the manager's reply, so references to the
                // old table no longer track userinfo.
                userinfo = userMgr.getUserInfo(userinfo);
                accessErrorMsg ="no error";
                return true;
            }
        } catch(RemoteException re){
            re.printStackTrace();
            accessErrorMsg = new StringBuffer("Zenvotro internal error 45:RemoteException: ").append(re.getMessage()).toString();
            return false;
        } catch(FinderException fe){
            fe.printStackTrace();
            accessErrorMsg="this user id does not exist.";
            return false;
        } catch (Exception e){
            accessErrorMsg = new StringBuffer("Zenvotro internal error 451:Exception: ").append(e.getMessage()).toString();
            return false;
        }
        // Reached only when the key matched but the manager's checkAccess returned false.
        accessErrorMsg="this userid and password combination is incorrect!";
        return false;
    }

    /**
     * get access error message
     */
    public String getAccessErrorMsg(){
        return accessErrorMsg;
    }

    /**
     * get client direction
     */
    public Hashtable getClientDirection(){
        return userinfo;
    }

    /**
     * get entrance key
     */
    public String getEntranceKey(){
        return this.entranceKey;
    }

    /**
     * get the kept request
     */
    public HttpServletRequest getMyRequest(){
        return this.keeprequest;
    }

    /**
     * get userinfo
     */
    public Hashtable getUserinfo(){
        return this.userinfo;
    }

    /**
     * is she an instructor
     */
    public boolean isInstructor(){
        return instructor;
    }

    /**
     * if this user signedin
     */
    public boolean isSignedIn(){
        return signedin;
    }

    /**
     * keep this request
     */
    public void saveMyRequest(HttpServletRequest request){
        // Nothing in this class sets hasOldRequest back to false.
        this.hasOldRequest = true;
        this.keeprequest = request;
    }

    /**
     * set my clients
     */
    public void setClientDirection(Hashtable _ui){
        System.out.println(new StringBuffer("setClientDirection ").append(_ui).toString());
        userinfo = _ui;
    }

    /**
     * generate a new entrance key and return it
     */
    public String setEntranceKey(){
        // Each call replaces the previous key, so only the latest one issued can pass checkAccess.
        entranceKey = RandomGenerator.nextStr();
        return entranceKey;
    }

    /**
     * setInstructor 
     */
    public void setInstructor(boolean ins){
        instructor = ins;
    }

    /**
     * set userinfo
     */
    public void setUserinfo(Hashtable _ui){
        userinfo = _ui;
    }
}
