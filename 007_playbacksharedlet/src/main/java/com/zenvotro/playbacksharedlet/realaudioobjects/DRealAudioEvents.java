/*
 * Outgoing proxy for the player's event dispatch interface: each On* method packs its arguments
 * into a ParameterVector, in declared order and sized to their count, and calls axInvoke with that
 * event's fixed number. The constructor wraps an existing ActiveXDispatchable and fails with
 * ActiveXCastException when its class ID differs from classID. getStaticClassID and getClassID
 * both return that same shared Guid. Every call catches ActiveXException, reports it through
 * message with 10 and returns normally, so a caller gets no sign that a call failed.
 */
package com.zenvotro.playbacksharedlet.realaudioobjects;

import com.gensym.com.ParameterVector;

/**
 * DRealAudioEvents - Event Dispatcher Interface
 */



public class DRealAudioEvents extends com.gensym.com.ActiveXDispatchableImpl{
  
  /**
   * One Guid shared by every instance; the constructor's check and both getters use it.
   */
  static private com.gensym.com.Guid classID 
		      = new com.gensym.com.Guid(0xCFCDAA02,0x8BE4,0x11CF,(short)0xB8,(short)0x4B,(short)0x00,(short)0x20,(short)0xAF,(short)0xBB,(short)0xCC,(short)0xFA);

  /**
   * The check runs once super(a) has wrapped a, so a mismatch throws before the new object can be
   * used.
   */
  public DRealAudioEvents(com.gensym.com.ActiveXDispatchable a) throws com.gensym.com.ActiveXCastException {
    super(a);
	// Verify that the Class ID on the remote implementing object really is
	// the correct CLSID. See com.gensym.com.ActiveXCastException
   axProxy.checkCast(getDispatchPointer(),classID);
  }

  static public com.gensym.com.Guid getStaticClassID(){
    return classID;
  }

  public com.gensym.com.Guid getClassID(){
    return classID;
  }
          
   /**
    * Sends url then target under 301; the order of addParameter calls is the order the receiver
    * sees.
    */
   public void OnGotoURL(String url,String target){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(url);
  		parameterVector.addParameter(target);
 	try{
		  axInvoke(301,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends title then url under 302; the capacity of 2 matches the two parameters added.
    */
   public void OnClipOpened(String title,String url){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(title);
  		parameterVector.addParameter(url);
 	try{
		  axInvoke(302,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Takes no arguments, yet still passes an empty vector of size 0 under 303.
    */
   public void OnClipClosed(){
   ParameterVector parameterVector = new ParameterVector( 0 );
 	try{
		  axInvoke(303,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends the status text as the only parameter under 304.
    */
   public void OnShowStatus(String status){
   ParameterVector parameterVector = new ParameterVector( 1 );
 		parameterVector.addParameter(status);
 	try{
		  axInvoke(304,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends the old position before the new one under 1005; swapping the two lines swaps what the
    * receiver gets.
    */
   public void OnPositionChange(int oldPosition,int newPosition){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(oldPosition);
  		parameterVector.addParameter(newPosition);
 	try{
		  axInvoke(1005,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends the short volume as the only parameter under 1007.
    */
   public void OnVolumeChange(short volume){
   ParameterVector parameterVector = new ParameterVector( 1 );
 		parameterVector.addParameter(volume);
 	try{
		  axInvoke(1007,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * muted travels as an int rather than a boolean, under 1008.
    */
   public void OnMuteChange(int muted){
   ParameterVector parameterVector = new ParameterVector( 1 );
 		parameterVector.addParameter(muted);
 	try{
		  axInvoke(1008,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends the title text as the only parameter under 1009.
    */
   public void OnTitleChange(String title){
   ParameterVector parameterVector = new ParameterVector( 1 );
 		parameterVector.addParameter(title);
 	try{
		  axInvoke(1009,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends the author text as the only parameter under 1010.
    */
   public void OnAuthorChange(String author){
   ParameterVector parameterVector = new ParameterVector( 1 );
 		parameterVector.addParameter(author);
 	try{
		  axInvoke(1010,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   public void OnCopyrightChange(String copyright){
   ParameterVector parameterVector = new ParameterVector( 1 );
 		parameterVector.addParameter(copyright);
 	try{
		  axInvoke(1011,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends the single int playState under 1013.
    */
   public void OnPlayStateChange(int playState){
   ParameterVector parameterVector = new ParameterVector( 1 );
 		parameterVector.addParameter(playState);
 	try{
		  axInvoke(1013,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Six parameters in the order severity, errorCode, subcode, message, url, details under 1014;
    * the String parameter named message does not clash with the message method called in the
    * catch, since Java keeps method and variable names apart.
    */
   public void OnErrorMessage(short severity,int errorCode,int subcode,String message,String url,String details){
   ParameterVector parameterVector = new ParameterVector( 6 );
 		parameterVector.addParameter(severity);
  		parameterVector.addParameter(errorCode);
  		parameterVector.addParameter(subcode);
  		parameterVector.addParameter(message);
  		parameterVector.addParameter(url);
  		parameterVector.addParameter(details);
 	try{
		  axInvoke(1014,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends the stats text as the only parameter under 1015.
    */
   public void OnStatsInfoChange(String stats){
   ParameterVector parameterVector = new ParameterVector( 1 );
 		parameterVector.addParameter(stats);
 	try{
		  axInvoke(1015,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends the server name as the only parameter under 1016.
    */
   public void OnContacting(String server){
   ParameterVector parameterVector = new ParameterVector( 1 );
 		parameterVector.addParameter(server);
 	try{
		  axInvoke(1016,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Old position, then new position, under 1017.
    */
   public void OnPreSeek(int oldPosition,int newPosition){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(oldPosition);
  		parameterVector.addParameter(newPosition);
 	try{
		  axInvoke(1017,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Same old-then-new order as OnPreSeek, under 1018.
    */
   public void OnPostSeek(int oldPosition,int newPosition){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(oldPosition);
  		parameterVector.addParameter(newPosition);
 	try{
		  axInvoke(1018,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * No arguments; an empty vector goes under 1019.
    */
   public void OnPresentationOpened(){
   ParameterVector parameterVector = new ParameterVector( 0 );
 	try{
		  axInvoke(1019,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * No arguments; an empty vector goes under 1020.
    */
   public void OnPresentationClosed(){
   ParameterVector parameterVector = new ParameterVector( 0 );
 	try{
		  axInvoke(1020,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * No arguments; an empty vector goes under 1021.
    */
   public void OnPreFetchComplete(){
   ParameterVector parameterVector = new ParameterVector( 0 );
 	try{
		  axInvoke(1021,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends flags, x, y in that order under 1031; all mouse events below use the same
    * three-parameter layout.
    */
   public void OnLButtonDown(int flags,int x,int y){
   ParameterVector parameterVector = new ParameterVector( 3 );
 		parameterVector.addParameter(flags);
  		parameterVector.addParameter(x);
  		parameterVector.addParameter(y);
 	try{
		  axInvoke(1031,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Same flags, x, y layout under 1032.
    */
   public void OnLButtonUp(int flags,int x,int y){
   ParameterVector parameterVector = new ParameterVector( 3 );
 		parameterVector.addParameter(flags);
  		parameterVector.addParameter(x);
  		parameterVector.addParameter(y);
 	try{
		  axInvoke(1032,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Same flags, x, y layout under 1034.
    */
   public void OnRButtonDown(int flags,int x,int y){
   ParameterVector parameterVector = new ParameterVector( 3 );
 		parameterVector.addParameter(flags);
  		parameterVector.addParameter(x);
  		parameterVector.addParameter(y);
 	try{
		  axInvoke(1034,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Same flags, x, y layout under 1035.
    */
   public void OnRButtonUp(int flags,int x,int y){
   ParameterVector parameterVector = new ParameterVector( 3 );
 		parameterVector.addParameter(flags);
  		parameterVector.addParameter(x);
  		parameterVector.addParameter(y);
 	try{
		  axInvoke(1035,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Same flags, x, y layout under 1037.
    */
   public void OnMouseMove(int flags,int x,int y){
   ParameterVector parameterVector = new ParameterVector( 3 );
 		parameterVector.addParameter(flags);
  		parameterVector.addParameter(x);
  		parameterVector.addParameter(y);
 	try{
		  axInvoke(1037,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends keyCode then flags under 1038; the two key events below use the same layout.
    */
   public void OnKeyDown(int keyCode,int flags){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(keyCode);
  		parameterVector.addParameter(flags);
 	try{
		  axInvoke(1038,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * keyCode then flags under 1039.
    */
   public void OnKeyUp(int keyCode,int flags){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(keyCode);
  		parameterVector.addParameter(flags);
 	try{
		  axInvoke(1039,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * keyCode then flags under 1040.
    */
   public void OnKeyPress(int keyCode,int flags){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(keyCode);
  		parameterVector.addParameter(flags);
 	try{
		  axInvoke(1040,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends flags then percent under 1041.
    */
   public void OnBuffering(int flags,int percent){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(flags);
  		parameterVector.addParameter(percent);
 	try{
		  axInvoke(1041,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
}

   /**
    * Sends stateType then state under 1042.
    */
   public void OnStateChange(int stateType,int state){
   ParameterVector parameterVector = new ParameterVector( 2 );
 		parameterVector.addParameter(stateType);
  		parameterVector.addParameter(state);
 	try{
		  axInvoke(1042,0,true, parameterVector);
	} catch(com.gensym.com.ActiveXException e){
		message( 10, "Method invoke failed " + e);
	 }
	}



       /**
        * Wraps the superclass text in a tag naming this class.
        */
       public String toString() {
	return "<DRealAudioEvents, super = " + super.toString() + ">";
    }    
}
