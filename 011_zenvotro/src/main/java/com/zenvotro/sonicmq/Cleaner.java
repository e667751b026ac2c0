/*
 * Closes the program when its window is closed, first calling sendJoinMessage('L') on the
 * SonicMQTest it was given and then ending the JVM.
 */
package com.zenvotro.sonicmq;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Class for cleanly exiting the program.
 */
class Cleaner extends WindowAdapter
{
   /**
    * The test window whose sendJoinMessage is called on close; it is set once by the constructor.
    */
   protected SonicMQTest m_t;
   
   Cleaner( SonicMQTest t )
   {
      m_t = t;
   }

   public void windowClosing( WindowEvent e )
   {
      // This has to run before System.exit, because nothing after the exit call executes.
      m_t.sendJoinMessage('L');
      System.exit( 0 );
   }
}
