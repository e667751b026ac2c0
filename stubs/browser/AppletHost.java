/*
 * Stand-in for the web browser that hosts the installer applet: it does the browser's part and no more.
 * The applet sits in a Frame; its code base and parameters come from the arguments, and
 * showDocument is logged. Needs a display.
 *
 *   java browser.AppletHost <applet class> codebase=<url> [width=<n>] [height=<n>] [Name=value ...]
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext
{
    private final Applet applet;
    private final URL codeBase;
    private final Map<String, String> parameters;

    public AppletHost( Applet applet, URL codeBase, Map<String, String> parameters )
    {
        this.applet = applet;
        this.codeBase = codeBase;
        this.parameters = parameters;
    }

    public static void main( String[] args ) throws Exception
    {
        Map<String, String> parameters = new HashMap<String, String>();
        for ( int i = 1; i < args.length; i++ )
        {
            int eq = args[i].indexOf( '=' );
            if ( eq > 0 )
                parameters.put( args[i].substring( 0, eq ).toLowerCase(), args[i].substring( eq + 1 ));
        }
        String base = parameters.getOrDefault( "codebase", new java.io.File( "." ).toURI().toString() );
        URL codeBase = new URL( base.endsWith( "/" ) ? base : base + "/" );
        Applet applet = (Applet)Class.forName( args[0] ).getDeclaredConstructor().newInstance();
        AppletHost host = new AppletHost( applet, codeBase, parameters );
        applet.setStub( host );

        final Frame frame = new Frame( args[0] );
        applet.setSize( Integer.parseInt( parameters.getOrDefault( "width", "500" )),
                        Integer.parseInt( parameters.getOrDefault( "height", "200" )));
        frame.add( applet );
        frame.setSize( applet.getWidth() + 20, applet.getHeight() + 40 );
        frame.addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit( 0 );
            }
        });
        // The applet makes an off-screen image in init(), so it needs its window first; it shows after init().
        applet.setVisible( false );
        frame.setVisible( true );
        applet.init();
        applet.setVisible( true );
        frame.validate();
        applet.start();
    }

    // AppletStub
    public boolean isActive()                 { return true; }
    /**
     * Returns the code base as the document base, whereas a browser returns the URL of the page
     * holding the applet.
     */
    public URL getDocumentBase()              { return codeBase; }
    public URL getCodeBase()                  { return codeBase; }
    public String getParameter( String name ) { return parameters.get( name.toLowerCase() ); }
    public AppletContext getAppletContext()   { return this; }
    public void appletResize( int width, int height ) { }

    // AppletContext
    public AudioClip getAudioClip( URL url )  { return Applet.newAudioClip( url ); }
    public Image getImage( URL url )          { return Toolkit.getDefaultToolkit().getImage( url ); }
    /**
     * Always returns null here, whereas a browser returns the applet of that name on the page.
     */
    public Applet getApplet( String name )    { return null; }
    public Enumeration<Applet> getApplets()   { return Collections.enumeration( Collections.singletonList( applet )); }
    public void showDocument( URL url )       { showDocument( url, "_self" ); }
    public void showStatus( String status )   { System.out.println( "status: " + status ); }
    public void setStream( String key, InputStream stream ) { }
    public InputStream getStream( String key ) { return null; }
    public Iterator<String> getStreamKeys()   { return Collections.<String>emptyList().iterator(); }

    /**
     * Only prints the URL and target, whereas a browser loads the document into that target.
     */
    public void showDocument( URL url, String target )
    {
        System.out.println( "showDocument " + url + " " + target );
    }
}
