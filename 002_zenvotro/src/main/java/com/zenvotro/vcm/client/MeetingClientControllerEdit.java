/*
 * Drives meeting edits from the client side: the Hashtable-based add, update, cancel and delete
 * calls each reset failinfo, call the remote meeting manager and then mirror the change in the
 * meeting folders through FolderManager. A folder failure is marked in the meeting map's STATUS.
 * Before a meeting is stored or updated, its SIP URL is obtained from a fresh SchedulerClient.
 * Joining takes two steps: prepareJoin or isLate fetches the meeting into joinMeetingInfo, and
 * joinMeeting then launches whatever that field holds. Results come back as booleans or status
 * strings, with details in the failinfo map that getFailInfo returns.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.broker.Brokers;
import com.zenvotro.vcm.broker.MeetingManagerBroker;
import com.zenvotro.vcm.ejb.session.Scheduler;
import com.zenvotro.vcm.ejb.session.SchedulerHome;
import com.zenvotro.vcm.util.MeetingLauncher;
import com.zenvotro.vcm.wrapper.MeetingManagerWrapper;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * Controller for adding, updating, cancelling, deleting and
 * joining meetings. FolderManager is called on the web server side.
 */


public class MeetingClientControllerEdit
{
    /**
     * Meeting manager obtained from MeetingManagerBroker in the constructor; every meeting read
     * and write in this class goes through it.
     */
    private MeetingManagerWrapper mtgMgr;
    /**
     * Meeting map last handled by add, cancel, check, refresh or setMeetingInfo; getMeetingInfo
     * returns it, creating an empty map if none is set.
     */
    private Hashtable meetingInfo;
 
    private Hashtable wizardMeetingInfo;
    /**
     * Meeting record fetched by prepareJoin or isLate; joinMeeting launches this map, so one of
     * those must run first.
     */
    public  Hashtable joinMeetingInfo;
    /**
     * Home for Scheduler beans, looked up once by initiateScheduler; stays null if that lookup
     * fails, and getReservedTimeSlots then returns null.
     */
    private SchedulerHome schHome;
    
    public boolean refreshed = true; //true if the meetinginfo is latest.
    
    /**
     * Details of the last operation: MAINERRORMESSAGE holds an exception message and NOSIP records
     * the SIP URL outcome; most operations replace it with a fresh map on entry.
     */
    private Hashtable failinfo=null;
    

    /**
     * Obtains the meeting manager first, then looks up the Scheduler home; a naming failure in
     * that lookup is only printed and leaves schHome null.
     */
    public MeetingClientControllerEdit()
    throws RemoteException,CreateException,NamingException
    {
		
        System.out.println("Client> New MeetingClientControllerEdit");
         
        System.out.println("Client> New MeetingClientControllerEdit");
        mtgMgr=MeetingManagerBroker.getMeetingManager();
        System.out.println("INITILIAZED mtgMgr = "+ mtgMgr.toString());
        initiateScheduler();
    }
    

    /**
     * Adds a meeting, returns true if it has successfully'
     * added.
     */
    public boolean addMeeting(Hashtable meetingInfo)
    {
        this.meetingInfo = meetingInfo;
        
        System.out.println("Client> addMeeting@MeetingClientController");
        failinfo=new Hashtable();
        try {
            // SIPURL is put into the map before the meeting manager stores it, so the stored
            // record carries the reserved URL; an empty string means none was found and NOSIP is
            // set in failinfo.
            setSIPURL(meetingInfo);
            String meetingId = mtgMgr.addMeeting(meetingInfo);
            // The new id is written back into the caller's map so FolderManager.make and later
            // readers of getMeetingInfo can name the meeting.
            meetingInfo.put("MEETINGID",meetingId);
            System.out.println("Calling FolderManager.make(meetingInfo)"+meetingInfo.keySet());
            // A folder failure still returns true because the meeting is already stored; it shows
            // only as STATUS MAKEDIRFAIL in the map.
            if (!FolderManager.make(meetingInfo)){
                meetingInfo.put("STATUS","MAKEDIRFAIL");
                System.out.println(" FolderManager.make(meetingInfo) returned failure");
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null", so the entry is
            // never a null value, which Hashtable would reject.
            failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
            return false;
            
        }
        
    }

    /**
     * cancel meeting.
     */
    public boolean cancelMeeting(Hashtable meetingInfo)
    {
        System.out.println("Client> cancelMeeting@MeetingClientController");
        failinfo=new Hashtable();
        try {
            // STATUS is set before the update so the stored meeting is marked CANCELED; the folder
            // outcome below is written after that call, so the update never carries CANCELDIRFAIL.
            meetingInfo.put("STATUS", "CANCELED");
            mtgMgr.updateMeeting(meetingInfo);
            this.meetingInfo = meetingInfo;
            if (!FolderManager.cancel(meetingInfo)) {
                meetingInfo.put("STATUS","CANCELDIRFAIL");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
            return false;
 
        }
        
    }
    
    /**
     * Keeps or moves the meeting's SIP URL when an update may change its time. It expects
     * STARTTIME and DURATION in h as decimal strings, while the stored record holds them as Long.
     * It writes into failinfo, so the caller must have set it; updateMeeting does so first.
     */
    public void changeSIPURL(Hashtable h)
    throws Exception
    {
        if(!Brokers.EJB){
            h.put("SIPURL","xxxx");
            return;
        }
        String oldSIP;
        String mtgType=(String)h.get("TYPE");
        if(mtgType.equals("ONLINECRS") || mtgType.equals("REFERENCES")){
            //as for onlinecrs and references, we don't change the SIP.
            return;
        }

        Hashtable old=mtgMgr.getMeetingInfo(h);
        oldSIP=(String)old.get("SIPURL");
        if(oldSIP==null) oldSIP="";
        long st = Long.parseLong((String)h.get("STARTTIME"));
        long dr = Long.parseLong((String)h.get("DURATION"));
        long oldSt =((Long)old.get("STARTTIME")).longValue();
        long oldDr= ((Long)old.get("DURATION")).longValue();

        // Example: a stored start of 1000, a duration of 60 and a non-empty URL, with the same
        // values in h, reuse the old URL and record NOSIP=NOCHANGE; an empty old URL or any time
        // change goes to the scheduler instead.
        if((!oldSIP.equals("")) && st==oldSt && dr==oldDr) {
            //no time change
            h.put("SIPURL",oldSIP);
            failinfo.put("NOSIP","NOCHANGE");
            return;
        }

        String SIP=null;
        try {
            SchedulerClient sc = new SchedulerClient();
            System.out.println("I am calling reschedule");
            SIP = sc.reschedule(oldSIP,oldSt,oldDr,st,dr);
        }
        catch (Exception e) {e.printStackTrace();}
        // Scheduler errors were swallowed above, so the update still proceeds with an empty SIPURL
        // and NOSIP=NOSIP; earlier errors, in parsing or in fetching the old record, propagate to
        // updateMeeting.
        if(SIP==null || SIP.equals("")) {
            SIP = "";
            failinfo.put("NOSIP","NOSIP");
        }
        h.put("SIPURL",SIP);
 
    }

    
    /**
     * Records the map and clears failinfo without any validation, and always returns true.
     */
    public boolean check(Hashtable meetingInfo)
    {
        this.meetingInfo = meetingInfo;
        failinfo=new Hashtable();
        
        return true;
    }


    public boolean deleteMeeting(String mId)
    {
        System.out.println("\n\n\n\ndeleteMeetingEMPTY FUNCTION IS CALLED \n\n\n\n\n");
        return true;
    }
    public boolean deleteMeeting(Hashtable meetingInfo)
    {
        System.out.println("Client> deleteMeeting(meetingInfo)");
        failinfo=new Hashtable();
        try { 
            // A false result from the manager returns false without a MAINERRORMESSAGE and leaves
            // the folders untouched.
            if(!mtgMgr.deleteMeeting(meetingInfo)) return false;
            System.out.println("done sql now hong folder");
            // Folders are removed only after the stored meeting is gone; if this step fails, the
            // meeting is already deleted but false is returned with STATUS DELETEDIRFAIL in the
            // map.
            if(!FolderManager.delete(meetingInfo)){
                meetingInfo.put("STATUS","DELETEDIRFAIL");
                return false;
            }
            System.out.println("done  folder");
            return true;
        }
        catch (Exception e) {
            failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * get error message when an intended mtg operation fails
     */
    public Hashtable getFailInfo()
    {
        if(failinfo==null) failinfo=new Hashtable();
        return failinfo;        
    }

    public Hashtable getMeetingInfo()
    {
        if(meetingInfo==null) meetingInfo = new Hashtable();
        return meetingInfo;
    }



    /**
     * Gets the reserved (private) time slots.
     */
    public Vector getReservedTimeSlots(long from, long to)
    {
        try {

            // A new Scheduler bean is created on every call; any failure, including a null
            // schHome, yields null rather than an empty Vector.
            Scheduler sch = schHome.create();
            System.out.println("the_ejb = "+sch.toString());
            return sch.getTimeSlots(from, to);
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Hashtable getWizardMeetingInfo()
    {
        return wizardMeetingInfo;
    }


    private void initiateScheduler()
    {
        try {
            schHome = (SchedulerHome)EJBFinder.getInitialContext().lookup("Scheduler");
        }
        catch(NamingException e) {
            e.printStackTrace();
        }
    }



    public String isLate(Hashtable joinInfo)
    {
        try {
            // Also stores the fetched record in joinMeetingInfo for joinMeeting, then compares the
            // current epoch milliseconds with STOPTIME, which must be a Long.
            joinMeetingInfo=mtgMgr.getMeetingInfo(joinInfo);
            long stopTime = ((Long)joinMeetingInfo.get("STOPTIME")).longValue();
            long currentgmt = (new Date()).getTime();
            if(currentgmt>stopTime) 
                return "LATE";
            else return "TIMEOK"; 
        }
        catch(Exception e) {
            e.printStackTrace();
            return "UNEXPECTED ERROR:"+e.getMessage();
        }
        
    }
    public boolean joinMeeting(Hashtable joinInfo)
    {
        System.out.println("Client> joinMeeting@MeetingClientController");
        failinfo=new Hashtable();
        try {
            // Launches the record fetched earlier by prepareJoin or isLate; if neither ran first,
            // joinMeetingInfo is null.
            MeetingLauncher.start(joinMeetingInfo);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
            return false;
            
        }
    }

    public boolean playbackMeeting(Hashtable joinInfo)
    {
        System.out.println("Client> joinMeeting@MeetingClientController");
        failinfo=new Hashtable();
        return true;
    }

    

    public String prepareJoin(Hashtable joinInfo)
    {
        try {
            // Checks run in order (cancelled status, too early, host, then type rules), and the
            // first match decides the result string.
            joinMeetingInfo=mtgMgr.getMeetingInfo(joinInfo);
            long startTime =((Long)joinMeetingInfo.get("STARTTIME")).longValue();
            Object o=joinMeetingInfo.get("STATUS");
            // Any STATUS containing CANCEL, such as CANCELED or CANCELDIRFAIL, counts as
            // cancelled.
            if(o!=null && ((String)o).indexOf("CANCEL")>=0) return "CANCELLED";
            long currentgmt = (new Date()).getTime();
            // joining is allowed up to 10 minutes before the start time
            if(currentgmt+600000L<startTime) {
                joinMeetingInfo.put("WAITINGTIME",String.valueOf(startTime-currentgmt));
                return "WAIT"; 
            }


            // The host may join any meeting type without password or invitation checks once the
            // waiting window has passed.
            if(mtgMgr.checkHosting(
                                    (String)joinInfo.get("USERID"),
                                    (String)joinInfo.get("MEETINGID"))){
                return "JOIN";
            }
            
            // PROTECTED meetings compare JPASSWORD with PARTICIPANTPASSWORD, and a missing typed
            // password yields ASKPASSWORD. INVITATION meetings require the user to be an invitee.
            // Any other type returns JOIN. TYPE must be non-null here.
            if(joinMeetingInfo.get("TYPE").equals("PROTECTED")){     
                String typedPassword=(String)joinInfo.get("JPASSWORD");
                    if(typedPassword!=null && typedPassword.equals((String)joinMeetingInfo.get("PARTICIPANTPASSWORD"))){
                        return "JOIN";
                    }
                else return "ASKPASSWORD";
            }
            else if(joinMeetingInfo.get("TYPE").equals("INVITATION")){
                if(mtgMgr.checkInvitee(
                                        (String)joinInfo.get("USERID"),
                                        (String)joinInfo.get("MEETINGID"))){
                    return "JOIN";
                }
                else return "NOTINVITED";
            }
            else return "JOIN";
        }
        catch(Exception e) {
            e.printStackTrace();
            // The "UNEXPECTED ERROR:" prefix lets callers tell failures apart from the fixed
            // status words.
            return "UNEXPECTED ERROR:"+e.getMessage();
        }
        
    }
    
 

   

    /**
     * Gets the refreshed meeting inforamtion.
     */
    public void refreshMeetingInfo(Hashtable _mi)
    {
        System.out.println("REFRESH start ");
        // refreshed is false during the fetch and returns to true only if the fetch succeeds; on
        // failure meetingInfo keeps its previous value and refreshed stays false.
        refreshed = false;
        try {
            meetingInfo = mtgMgr.getMeetingInfo(_mi);
            refreshed = true;
        } catch(RemoteException re) {
            re.printStackTrace();
        } catch(FinderException fe) {
            fe.printStackTrace();
        }
        System.out.println("REFRESH end ");
  
    }

    public void setFailInfo(Hashtable failinfo)
    {
        this.failinfo = failinfo;        
    }

    public void setMeetingInfo(Hashtable mi)
    {
        meetingInfo = mi;
    }

    /**
     * Reserves a free SIP URL for a new meeting's time range through a fresh SchedulerClient and
     * writes it into h under SIPURL. Like changeSIPURL, it writes NOSIP into failinfo, which
     * addMeeting clears beforehand.
     */
    public void setSIPURL(Hashtable h)
    throws Exception
    {
        // When the EJB flag is off, no scheduler is contacted and SIPURL is set to the fixed text
        // "xxxx".
        if(!Brokers.EJB) {
            h.put("SIPURL","xxxx");
            return;
        }
        String mtgType=(String)h.get("TYPE");
        if(mtgType.equals("ONLINECRS") || mtgType.equals("REFERENCES")) {
            //as for onlinecrs and references, we don't set the SIP.
            return;
        }

        long st = Long.parseLong((String)h.get("STARTTIME"));
        long dr = Long.parseLong((String)h.get("DURATION"));
        String SIP=null;
        try {
            SchedulerClient sc = new SchedulerClient();
            SIP = sc.findFreeSipURL(st,dr);
        } catch (Exception e) {e.printStackTrace();} 
        // A scheduler failure above is only printed, and the meeting is still added with an empty
        // SIPURL.
        if(SIP==null || SIP.equals("")) {
            SIP = "";
            failinfo.put("NOSIP","NOSIP");
        }
        h.put("SIPURL",SIP);
    }

     /**
     * Sets the temp wizard meeting info.
     */
    public void setWizardMeetingInfo(Hashtable wmi)
    {   
        wizardMeetingInfo = wmi;
    }
   
    /**
     * Updates one meeting, returns true if it has successfully'
     * updated.
     */
    public boolean updateMeeting(Hashtable meetingInfo)
    {
        System.out.println("Client>MeetingClientControllerEdit updateMeeting(meetingInfo)");
        failinfo=new Hashtable();
        try {
            // The SIP URL is settled first so the updated record stores it; the result of
            // FolderManager.update is not checked, so only exceptions make this return false.
            changeSIPURL(meetingInfo);
            mtgMgr.updateMeeting(meetingInfo);
            FolderManager.update(meetingInfo);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
            return false;
        }
    }

}
