/*
 * Event object for DRealAudioEventsListener calls, passing source, event name and all Variant
 * parameters unchanged to ActiveXEvent.
 */
package com.zenvotro.playbacksharedlet.realaudioobjects;

/**
 * DRealAudioEventsEvent - Event Dispatcher Interface
 */
public class DRealAudioEventsEvent extends com.gensym.com.ActiveXEvent {

		 
   public DRealAudioEventsEvent(Object source, String eventName, com.gensym.com.Variant[] allParams) {
       super(source,eventName, allParams);
    }

    }
