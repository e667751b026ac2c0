/*
 * Extends Swing's ProgressMonitor with helpers callable from any thread: each queues the matching
 * setProgress, setMaximum or setNote call with SwingUtilities.invokeLater so it runs on the event
 * dispatch thread.
 */
package com.zenvotro.addresstoolsharedlet;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

public class MyProgressMonitor extends ProgressMonitor
{

   public MyProgressMonitor(Component parentComponent,Object message,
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

   protected void setProgressString(final String note)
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
