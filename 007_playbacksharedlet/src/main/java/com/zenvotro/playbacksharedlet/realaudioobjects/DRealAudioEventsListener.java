/*
 * Callback interface for the player's events: one method per event that DRealAudioEvents
 * dispatches, each receiving a DRealAudioEventsEvent. There is no adapter class, so an implementor
 * must define all 29 methods, as RealAudioControl's inner listener does, leaving every body but
 * the play-state one empty.
 */
package com.zenvotro.playbacksharedlet.realaudioobjects;

/**
 * DRealAudioEventsListener - Event Dispatcher Interface
 */
public interface DRealAudioEventsListener extends com.gensym.com.ActiveXEventListener {

   public void OnGotoURL(DRealAudioEventsEvent e);

   public void OnClipOpened(DRealAudioEventsEvent e);

   public void OnClipClosed(DRealAudioEventsEvent e);

   public void OnShowStatus(DRealAudioEventsEvent e);

   public void OnPositionChange(DRealAudioEventsEvent e);

   public void OnVolumeChange(DRealAudioEventsEvent e);

   public void OnMuteChange(DRealAudioEventsEvent e);

   public void OnTitleChange(DRealAudioEventsEvent e);

   public void OnAuthorChange(DRealAudioEventsEvent e);

   public void OnCopyrightChange(DRealAudioEventsEvent e);

   /**
    * The only callback RealAudioControl acts on; it ignores the event's contents and asks the
    * player for its state instead.
    */
   public void OnPlayStateChange(DRealAudioEventsEvent e);

   public void OnErrorMessage(DRealAudioEventsEvent e);

   public void OnStatsInfoChange(DRealAudioEventsEvent e);

   public void OnContacting(DRealAudioEventsEvent e);

   public void OnPreSeek(DRealAudioEventsEvent e);

   public void OnPostSeek(DRealAudioEventsEvent e);

   public void OnPresentationOpened(DRealAudioEventsEvent e);

   public void OnPresentationClosed(DRealAudioEventsEvent e);

   public void OnPreFetchComplete(DRealAudioEventsEvent e);

   public void OnLButtonDown(DRealAudioEventsEvent e);

   public void OnLButtonUp(DRealAudioEventsEvent e);

   public void OnRButtonDown(DRealAudioEventsEvent e);

   public void OnRButtonUp(DRealAudioEventsEvent e);

   public void OnMouseMove(DRealAudioEventsEvent e);

   public void OnKeyDown(DRealAudioEventsEvent e);

   public void OnKeyUp(DRealAudioEventsEvent e);

   public void OnKeyPress(DRealAudioEventsEvent e);

   public void OnBuffering(DRealAudioEventsEvent e);

   /**
    * Separate from OnPlayStateChange; RealAudioControl leaves this one empty.
    */
   public void OnStateChange(DRealAudioEventsEvent e);


    }
