/*
 * Client-side controller that wraps a remote course manager bean and a scheduler home, both found
 * by name in the naming context, and keeps the current course, wizard, join and billing tables
 * between calls. Most operations create a fresh manager from the home, call it, and report failure
 * as a false or null result plus a MAINERRORMESSAGE entry in the fail-info table instead of
 * throwing. enroll and drop take the course id from the stored course table, so addCourse,
 * cancelCourse, check, setCourseInfo or refreshCourseInfo must have set it first. prepareJoin and
 * isLate compare the course's stored times with the current clock.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.ejb.course.CourseManager;
import com.zenvotro.vcm.ejb.course.CourseManagerHome;
import com.zenvotro.vcm.ejb.session.Scheduler;
import com.zenvotro.vcm.ejb.session.SchedulerHome;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.Context;
import javax.naming.NamingException;

public class CourseClientControllerEdit {
    /**
     * Replaced by a new instance from the home in most methods; changeSIPURL, isLate and
     * prepareJoin use whichever instance is currently held.
     */
    private CourseManager mtgMgr;
    /**
     * Course currently being worked on; enroll and drop read its COURSEID entry.
     */
    private Hashtable courseInfo;
	private Hashtable wizardCourseInfo;
    /**
     * Server-side course data loaded by isLate and prepareJoin; prepareJoin may add WAITINGTIME to
     * it.
     */
    public Hashtable joinCourseInfo;
    public Hashtable billInfo;
	private SchedulerHome schHome;
    CourseManagerHome mtgMgrHome;
    /**
     * Set false while refreshCourseInfo runs and left false if the lookup fails.
     */
    public boolean refreshed=true;
	/**
	 * Reset to an empty table at the start of most operations, so it only describes the latest
	 * call.
	 */
	private Hashtable failinfo=null;

    
    public CourseClientControllerEdit()
        throws RemoteException, CreateException, NamingException {
        System.out.println("Client> New CourseClientControllerEdit");
        // The scheduler home is only stored here; scheduler beans are created per call in
        // getReservedTimeSlots.
        Context ctx=EJBFinder.getInitialContext();
        mtgMgrHome= (CourseManagerHome)ctx.lookup("CourseManager");
        mtgMgr=mtgMgrHome.create();
        
	System.out.println("INITILIAZED mtgMgr = "+mtgMgr.toString());
        schHome= (SchedulerHome)ctx.lookup("Scheduler");

        
    }

    public boolean addCourse(Hashtable courseInfo) {
    this.courseInfo=courseInfo;
    System.out.println("Client> addCourse@CourseClientController"
	+courseInfo
	);
    failinfo=new Hashtable();
        try {
            mtgMgr=mtgMgrHome.create();
            String courseId = mtgMgr.addCourse(courseInfo);
            // The server-generated id goes into the caller's table under both keys, and that table
            // is now also the stored course.
            courseInfo.put("COURSEID",courseId);
            courseInfo.put("MEETINGID",courseId);
            // A failed folder creation does not make the result false; it is only marked in
            // STATUS.
            if (!FolderManager.make(courseInfo)) courseInfo.put("STATUS","MAKEDIRFAIL");
            return true;

        } catch (Exception e) {
          e.printStackTrace();
          // String.valueOf turns a null message into the text "null", so the Hashtable, which
          // rejects null values, always gets an entry.
          failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
          return false;
        }
    }

    public boolean cancelCourse(Hashtable courseInfo) {
        System.out.println("Client> cancelCourse@CourseClientController");
    failinfo=new Hashtable();
    try {
            // STATUS is set before the update so the server stores the cancellation.
            courseInfo.put("STATUS","CANCELED");
            mtgMgr=mtgMgrHome.create();

            mtgMgr.updateCourse(courseInfo);
            this.courseInfo=courseInfo;
            if(FolderManager.cancel(courseInfo)) {
               return true;
            } else {
                // The server update has already been sent, so this only overwrites STATUS in the
                // caller's table and still reports success.
                courseInfo.put("STATUS","CANCELDIRFAIL");
                return true;
            }
            
        } catch (Exception e) {
          e.printStackTrace();
          failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
          return false;
        }
    }
    
public void changeSIPURL(Hashtable h) 
     throws Exception
   {
   // Stored times are read as Long objects while the request carries them as strings; a bad number
   // or missing key throws out of this method.
   Hashtable old=mtgMgr.getCourseInfo(h);
   String oldSIP=(String)old.get("SIPURL");
   if(oldSIP==null)
	 oldSIP="";
   long st =Long.parseLong(  (String)h.get("STARTTIME") );
   long dr =Long.parseLong(  (String)h.get("DURATION") );
   long oldSt=(Long)old.get("STARTTIME");
   long oldDr=(Long)old.get("DURATION");
    // Rescheduling happens only when no SIP address is stored or the time changed; for example
    // stored start 1000 and duration 60 against a request of 1000 and 90 differs in duration and
    // reschedules.
    if(oldSIP.equals("") || st!=oldSt || dr!=oldDr ) {
   String SIP=null;
   // A failed reschedule is caught and handled below as having no address.
   try {
        SchedulerClient sc=new SchedulerClient();
	System.out.println("I am calling reschedule");
        SIP=sc.reschedule(oldSIP,oldSt,oldDr,st,dr);
       }
   catch (Exception e) {
       e.printStackTrace();
       }

 // The NOSIP note goes into the current fail-info table, which this method does not reset.
 if(SIP ==null || SIP.equals("") ) {
		h.put("SIPURL", SIP="");
		failinfo.put("NOSIP","NOSIP");
    }
  else {
       h.put("SIPURL",SIP);
    }
	   

   } else {
       // Unchanged times keep the stored address and record NOCHANGE instead of NOSIP.
       h.put("SIPURL",oldSIP);
       failinfo.put("NOSIP","NOCHANGE");
   }
}

    /**
     * Only records the table and clears fail info; no server call is made.
     */
    public boolean check(Hashtable courseInfo) {
    this.courseInfo=courseInfo;
    failinfo=new Hashtable();
    return true;
    }

	public boolean deleteCourse(String mId )
		{
			// The id is ignored and the result is always true.
			System.out.println( "\n\n\n\ndeleteCourseyyEMPTY FUNCTION IS CALLED \n\n\n\n\n");
			return (true);
		}

     public boolean deleteCourse(Hashtable courseInfo) {
       System.out.println("Client> deleteCourse(courseInfo)");
	     failinfo=new Hashtable();
		try {
         mtgMgr=mtgMgrHome.create();
	 // A false answer from the server returns false without any fail message.
	 if( !mtgMgr.deleteCourse(courseInfo))
	 {
		return false;}
	 else {
	 System.out.println("done sql now hong folder");
	 // The server row is already gone at this point, yet a folder failure still returns false with
	 // DELETEDIRFAIL.
	 if(!FolderManager.delete(courseInfo))
	    {courseInfo.put("STATUS","DELETEDIRFAIL"); return false;}
         System.out.println("done  folder");
	 return true;
	 }
      }
	catch (Exception e) { 
		failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
                e.printStackTrace();
		return false;
		}
     } //deleteCourse

    public boolean drop(Hashtable userinfo) {
       System.out.println("Client> enroll(courseInfo)");
       failinfo=new Hashtable();
       try {
         mtgMgr=mtgMgrHome.create();
	 // With no stored course the lookup throws, which lands in the catch and returns false.
	 mtgMgr.drop((String) userinfo.get("USERID"), (String) courseInfo.get("COURSEID")  );
      }
	catch (Exception e) {
                e.printStackTrace(); 
                System.out.println("drop failed"+failinfo+e.getMessage());
		failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
		return false;
		}
     System.out.println("Client> enrollment success");
     return true;
     } //drop

    public boolean enroll(Hashtable userinfo) {
       System.out.println("Client> enroll(courseInfo)");
       failinfo=new Hashtable();
       try {
         mtgMgr=mtgMgrHome.create();
	 mtgMgr.enroll((String) userinfo.get("USERID"), (String) courseInfo.get("COURSEID")  );
      }
	catch (Exception e) {
	  // A database message about a unique constraint is taken to mean the user is already enrolled
	  // and reported as SECONDENROLLMENT.
	  if(e.getMessage()!=null && e.getMessage().indexOf( "unique constraint") >=0)
              {failinfo.put("MAINERRORMESSAGE","SECONDENROLLMENT");}
	  else
		 { failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));}
      e.printStackTrace();
		return false;
		}
     System.out.println("Client> enrollment success");
     return true;
     } //enroll
     
    public Vector getAttendance(Hashtable ci)
       throws RemoteException
      {System.out.println("Client> getAttendance@UserClientController");
       try {
           mtgMgr=mtgMgrHome.create();
           // Any failure, including remote ones, is caught and returned as null.
           return (mtgMgr.readAttendance((String)ci.get("COURSEID")));
      } catch (Exception fe) {
          fe.printStackTrace();
          return null;
           }
          }

      public Hashtable getBillInfo() {
         // Created lazily so callers never receive null.
         if(billInfo == null) {
            billInfo= new Hashtable();
	 }
         return billInfo;
       }


    public Hashtable getCourseInfo() {
        if(courseInfo==null) {
         courseInfo= new Hashtable();
	}
     return courseInfo;
     }

    public Hashtable getFailInfo() {
    if(failinfo==null) {
         failinfo= new Hashtable();
    }
       return failinfo;
       }

    public Vector getLectures(String userId, String courseId, String frame)
       throws RemoteException
    {System.out.println("Client> getLectures@CourseClientControllerEdit");
           try {
          mtgMgr=mtgMgrHome.create();
          return (mtgMgr.readLectures(userId, courseId,frame));
          } catch (Exception fe) {
          fe.printStackTrace();
           return null;
           }
    } 
	        
public Vector getReservedTimeSlots(long from, long to) {


        try {
		// A new scheduler bean is created for each query; null is returned on any failure.
		Scheduler sch = schHome.create();
		System.out.println("the_ejb = "+sch.toString());
            return sch.getTimeSlots(from, to);
        } catch (Exception e) {
            e.printStackTrace();
			return null;
        }

    }



	public Hashtable getWizardCourseInfo() {
         return wizardCourseInfo;
    }

	private void initiateScheduler() {
		}

public String isLate(Hashtable joinInfo)
{    
    try {
	joinCourseInfo=mtgMgr.getCourseInfo(joinInfo);
	long stopTime=((Long) joinCourseInfo.get("STOPTIME")).longValue();
	java.util.Date curretDate=new java.util.Date();
	long currentgmt=curretDate.getTime();
	// Compares epoch milliseconds from the clock with the stored STOPTIME; failures return text
	// starting with UNEXPECTED ERROR.
	if(currentgmt>stopTime ) {
	    return "LATE";
	} else {
	    return "TIMEOK";
	}

    } catch (Exception e) {
    e.printStackTrace();
    return "UNEXPECTED ERROR:"+e.getMessage();
    }

}

    public boolean joinCourse(Hashtable joinInfo) {
    System.out.println("Client> joinCourse@CourseClientController");
    failinfo=new Hashtable();
       return true;
}


    public String prepareJoin(Hashtable joinInfo)
    {
    // Checks run in order: cancellation, too early, host, then course type; a missing TYPE throws
    // and returns the error text.
    try {
	joinCourseInfo=mtgMgr.getCourseInfo(joinInfo);
	long startTime=((Long) joinCourseInfo.get("STARTTIME")).longValue();
        Object o=joinCourseInfo.get("STATUS");
        // Any status text containing CANCEL blocks joining.
        if(o!=null && ((String)o).indexOf("CANCEL")>=0 ) {
            return "CANCELLED";
        }
	java.util.Date curretDate=new java.util.Date();
	long currentgmt=curretDate.getTime();
	// joining opens ten minutes before the start time
	if(currentgmt+10*60*1000<startTime ) {
            // For a start 15 minutes ahead, 15 plus 10 is still before the start, so WAIT is
            // returned with 900000 ms; at 5 minutes ahead the check passes.
            long waitingTime=startTime-currentgmt;
            joinCourseInfo.put("WAITINGTIME", String.valueOf(waitingTime));
	    return "WAIT";
	}
	// Hosts are let in before the type checks, so they are never asked for a password or
	// invitation.
	if(mtgMgr.checkHosting((String)joinInfo.get("USERID"),(String)joinInfo.get("COURSEID"))) {
	    return "JOIN";
	  }

	if(joinCourseInfo.get("TYPE").equals("PROTECTED")) {
	    String typedPassword=(String)joinInfo.get("JPASSWORD");
	    // A missing typed password leads to ASKPASSWORD.
	    if( typedPassword!=null && typedPassword.equals((String)joinCourseInfo.get("PARTICIPANTPASSWORD") )) {
		return "JOIN";
	    } else {
	    return "ASKPASSWORD";
	    }
      }  
      else if(joinCourseInfo.get("TYPE").equals("INVITATION")) {
       if(mtgMgr.checkInvitee((String)joinInfo.get("USERID"),(String)joinInfo.get("COURSEID"))) {
	   return "JOIN";
	} else {
             return "NOTINVITED";
           }
       } else {
            // Any other type is open to everyone.
            return "JOIN";
           }
    } catch (Exception e) {
    e.printStackTrace();
    return "UNEXPECTED ERROR:"+e.getMessage();
    }

}

    public void refreshCourseInfo(Hashtable _mi) {
        System.out.println( "REFRESH start ");
        refreshed=false;
        try {
            // On failure the previous course table is kept and refreshed stays false.
            mtgMgr=mtgMgrHome.create();
            courseInfo=mtgMgr.getCourseInfo(_mi);
            refreshed=true;
        } catch (RemoteException re) {re.printStackTrace();}
        catch (FinderException fe) {fe.printStackTrace();
        } catch (Exception fe) {
            fe.printStackTrace();
          }
        System.out.println( "REFRESH end ");
        }

public boolean setAttendance(Hashtable ci, Vector students)
     throws RemoteException
    {  System.out.println("Client> setAttendance@UserClientController");   
     try {
         mtgMgr=mtgMgrHome.create();
         // Returns false on any failure, including remote errors.
         mtgMgr.writeAttendance((String)ci.get("COURSEID"),students);
         return true;
      } catch (Exception fe) {
          fe.printStackTrace();
          return false;
         } 
     } 

      public void setBillInfo(Hashtable bi) {
         billInfo=bi;
      }
    
    public void setCourseInfo(Hashtable mi) {
    courseInfo=mi;
    }

	public void setFailInfo(Hashtable failinfo) {
		this.failinfo=failinfo;
	}


	public void setSIPURL(Hashtable h) 
    throws Exception
      {
	long st =Long.parseLong(  (String)h.get("STARTTIME") );
	long dr =Long.parseLong(  (String)h.get("DURATION") );
	String SIP=null;
	try {
            SchedulerClient sc=new SchedulerClient();
	    // Asks the scheduler client for a free address over the start and duration; a failure is
	    // caught and treated as none found.
	    SIP=sc.findFreeSipURL(st,dr);
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	if(SIP ==null || SIP.equals("") ) {
	    // No address gives an empty SIPURL and a NOSIP note in the current fail-info table.
	    h.put("SIPURL", SIP="");
	    failinfo.put("NOSIP","NOSIP");
	} else {
	    h.put("SIPURL",SIP);

	}
	}

	public void setWizardCourseInfo(Hashtable wmi) {
        System.out.println( "wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww\n\n\n\nwwwwwwwwwwwwwwwwwww");
        wizardCourseInfo = wmi;
    }

public boolean updateCourse(Hashtable courseInfo) {
     System.out.println("Client> updateCourse(courseInfo)");
		failinfo=new Hashtable();
		try {
    mtgMgr=mtgMgrHome.create();
    // The caller's table is sent as-is and is not stored as the current course.
    mtgMgr.updateCourse(courseInfo);
	return true;
	} catch (Exception e) {
	e.printStackTrace();
     failinfo.put("MAINERRORMESSAGE",String.valueOf(e.getMessage()));
     return false;
     }
    } //updateCourse

}
