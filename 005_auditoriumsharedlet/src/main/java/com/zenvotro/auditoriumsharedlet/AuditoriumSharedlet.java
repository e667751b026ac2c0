/*
 * Entry point of the auditorium sharedlet that hands out its views and session logic by ID. Both
 * lookups resolve the SharedletManager from the initial naming context on first use. They then
 * search the infos this sharedlet is registered with and pass creation to the view or logic
 * manager. Document loading is not supported and only logs an error.
 */
package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.Sharedlet;
import com.zenvotro.sharedlet.SharedletLogicManager;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.sharedlet.SharedletSessionLogicInfo;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewInfo;
import com.zenvotro.sharedlet.SharedletViewManager;
import com.zenvotro.util.misc.LogManager;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class AuditoriumSharedlet implements Sharedlet { 

  /**
   * Null until initManagers succeeds; while it stays null, getView and getSessionLogic retry the
   * lookup on each call and then return null.
   */
  private SharedletManager sharedletManager;
  private SharedletViewManager viewManager;
  private SharedletLogicManager logicManager;

  /* The mimetype for this sharedlet. */
  private String mimeType = "application/x-sharedlet-auditorium" ;
     
  /** Get a view for the sharedlet given the viewName. */
  public SharedletView getView(String viewName){
      if (sharedletManager == null)
          this.initManagers();
      if (sharedletManager == null)
          return null;
      // Views are matched by exact ID against the registered view infos; an unknown name yields
      // null.
      Vector viewInfos = sharedletManager.getInfo(this).getViewInfos();
      Enumeration e = viewInfos.elements();
      while (e.hasMoreElements()){
          SharedletViewInfo s =(SharedletViewInfo)e.nextElement();
          if (s.getID().equals(viewName))
            return viewManager.getView(s);
      }
      return null;
  }
  
  /** Get and return a sharedlet session logic. */
  public SharedletSessionLogic getSessionLogic(String logicName){
     if (sharedletManager == null)
         this.initManagers();
     if (sharedletManager == null)
         return null;
     // The logic info whose ID equals logicName goes to the logic manager; an unknown name yields
     // null.
     Vector logicInfos = sharedletManager.getInfo(this).getLogicInfos();
      Enumeration e = logicInfos.elements();
      while (e.hasMoreElements()){
          SharedletSessionLogicInfo s =(SharedletSessionLogicInfo)e.nextElement();
          if (s.getID().equals(logicName))
            return logicManager.getLogic(s);
      }
      return null;
    
  }

  /** Document loading is not supported; only logs an error. */
  public void loadDocument(URL documentURL){
      LogManager.err(mimeType,"Trying to load "+documentURL+" but doesn't support the document type");
      return;
  }

   public void loadDocument(URL documentURL, boolean create){
      LogManager.err(mimeType,"Trying to load "+documentURL+" but doesn't support the document type");
      return;
  }

  /** Looks up the SharedletManager and gets its view and logic managers. */
  private void initManagers(){
         // A failed lookup is logged and leaves the managers null, which the callers treat as
         // unavailable.
         Context initialContext = ContextManager.getInitialContext();
         try{
              sharedletManager = 
              (SharedletManager)initialContext.lookup("services/SharedletManager");
              viewManager = sharedletManager.getViewManager();
              logicManager = sharedletManager.getLogicManager();
            
         }catch(NamingException e){
            LogManager.err("SharedletImpl","Unable to get handle to sharedlet manager", e);
         }
  }
}
