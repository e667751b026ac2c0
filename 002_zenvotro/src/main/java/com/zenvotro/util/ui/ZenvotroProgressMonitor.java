/*
 * Extends Swing's ProgressMonitor with helpers callable from any thread: each queues the matching
 * setProgress, setMaximum or setNote call with SwingUtilities.invokeLater so it runs on the event
 * dispatch thread.
 */
package com.zenvotro.util.ui;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

public class ZenvotroProgressMonitor extends ProgressMonitor
{

   public ZenvotroProgressMonitor(Component parentComponent,Object message,
                            String note,int min,int max)
   {
      super(parentComponent,message,note,min,max);
   }

   /**
    * Returns at once; the update runs later, and quick successive calls apply in the order they
    * were queued.
    */
   protected void setProgressValue(final int value)
   {
      SwingUtilities.invokeLater(new Runnable()
      {

         public void run()
         {
            setProgress(value);
         }
      });
   }

   protected void setProgressMaximum(final int max)
   {
      SwingUtilities.invokeLater(new Runnable()
      {

         public void run()
         {
            setMaximum(max);
         }
      });
   }

   public void setProgressString(final String note)
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            setNote(note);
         }
      });
   }
}
