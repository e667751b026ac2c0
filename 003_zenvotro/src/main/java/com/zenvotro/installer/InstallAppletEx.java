package com.zenvotro.installer;

import com.zenvotro.launcher.LauncherInfo;
import com.zenvotro.launcher.LauncherWin32;
import com.zenvotro.util.misc.LogManager;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import netscape.security.PrivilegeManager;

public class InstallAppletEx extends Applet
{
    private String    zenvotroConfigPath = "/zenvotro/anabasconfig.ini";
    private String    blueImagePath    = "images/blue.gif";
    private String    blueOnImagePath  = "images/blueOn.gif";
    private String    logoBluePath     = "images/logoBlue.gif";

    private static boolean  enabledFlag      = false;
    private static boolean  componentsChanged = false;
    private String          windowsDir        = null;
    private String          installDir        = null;
    private int             logLevel          = 0;

    private Component[]     remoteComponents   = null;
    private Component[]     installedComponents = null;

    private Vector          installList = null;
    private String          requires    = null;
    private String          mainClass   = null;

    private Image logoImage       = null;
    private int   logoWidth       = 0;
    private int   logoHeight      = 0;
    private Image blueImage       = null;
    private Image blueOnImage     = null;
    private Vector imageStates    = null;
    private Image offscreenImage  = null;

    private Thread installerThread = null;
    private ProgressStuct progress = null;

    private LogManager logManager = null;

    private class ProgressStuct
    {
        private boolean status   = false;
        private String filename = null;
        private int progress    = 0;

        public void ProgressStruct()
        {
        }

        public void ProgressStruct( boolean status, String filename, int progress )
        {
            this.status   = status;
            this.filename = filename;
            this.progress = progress;
        }

        public void setStatus( boolean status )
        {
            this.status = status;
        }

        public boolean getStatus()
        {
            return( status );
        }

        public void setFilename( String filename )
        {
            this.filename = filename;
        }

        public String getFilename()
        {
            return( filename );
        }

        public void setProgress( int progress )
        {
            this.progress = progress;
        }

        public int getProgress()
        {
            return( progress );
        }
    } // End ProgressStruct

    private class Component
    {
        private String componentName = null;
        private String version       = null;
        private String file          = null;
        private int type             = 0;

        public Component()
        {
        }

        public Component( String componentName, String version, String file, int type )
        {
            this.componentName = componentName;
            this.version       = version;
            this.file          = file;
            this.type          = type;
        }

        public void setComponentName( String componentName )
        {
            this.componentName = componentName;
        }

        public String getComponentName()
        {
            return( componentName );
        }

        public void setVersion( String version )
        {
            this.version = version;
        }

        public String getVersion()
        {
            return( version );
        }

        public void setFile( String file )
        {
            this.file = file;
        }

        public String getFile()
        {
            return( file );
        }

        public void setType( int type )
        {
            this.type = type;
        }

        public int getType()
        {
            return( type );
        }
    } // End Component

    class Installer implements Runnable
    {
    	InstallAppletEx parent = null;
        private final String[] tempAndDataProps = {"zenvotro.tempdir","zenvotro.datadir" };
        
        public Installer( InstallAppletEx parent )
        {
        		this.parent = parent;
         }
        
        private String launcherName = "jview.exe";
        public void run()
        {
            if ( InstallAppletEx.isInternetExplorer() )
            {
                logManager.log( "InstallApplet", "Enabling IE priviledges..." );

                try
                {
                    PolicyEngine.assertPermission( PermissionID.SYSTEM );
                }
                catch ( Exception e )
                {
                    logManager.err( "InstallApplet", "Can't enable priviledges!!!", e );
                    return;
                }

                installDir = System.getProperty( "com.ms.windir" );
            }
            else
            if ( InstallAppletEx.isNetscape() )
            {
                logManager.log( "InstallApplet", "Enabling NE priviledges...Run" );

                try
                {
                    PrivilegeManager.enablePrivilege( "30Capabilities" );
                    PrivilegeManager.enablePrivilege( "UniversalFileAccess" );
                    PrivilegeManager.enablePrivilege( "UniversalExecAccess" );
                }
                catch ( Exception e )
                {
                    logManager.err( "InstallApplet", "Can't enable file Privilege!!!", e );
                    return;
                }

                setClassPathProperties();

                installDir = System.getProperty( "netscape.library.path" );
            }

            // Check To See If The Launcher Needs to be installed
            boolean launcherVersionFlag = false;
            boolean netscapeVersionFlag = false;
            loadInstallConfig( installDir + "/InstallConfig.ini" );
            if ( installedComponents != null )
            {
                launcherVersionFlag = checkComponent( "LauncherDLL", getParameter( "DLLVersion" ), installedComponents, true );
                netscapeVersionFlag = checkComponent( "NetscapeJar", getParameter( "NetscapeVersion" ), installedComponents, true );
            }
            File dllFile = new File( installDir + "/Launcher_Win32.dll" );
            if ( !dllFile.exists() || !launcherVersionFlag )
            {
                // Install the stuff we need
                String filename = installDir + "/InstallUtilities.jar";
                if (!downloadFile( getCodeBase() + "InstallUtilities.jar", filename ))
                {
                	logManager.err("InstallApplet","Failure to Install Required Components" );
                	return;
                }
                if ( !extractZip( filename, installDir, null ) )
                {
                    logManager.err( "InstallApplet", "Unable to Get Installation Utilities" );
                    return;
                }

                Component c = new InstallAppletEx.Component( "LauncherDLL", getParameter( "DLLVersion" ), null, 0 );
                installList.addElement( c );

                try
                {
                    File f = new File( filename );
                    f.delete();
                }
                catch ( Exception e )
                {
                    logManager.err( 5, "InstallApplet", "Unable to delete : " + filename, e );
                }
            }

            // Check to see if we need to make an additional pass to NE
            if ( !InstallAppletEx.isInternetExplorer() )
            {
                if ( !netscapeVersionFlag )
                {
                    String filename = System.getProperty( "netscape.class.path" ) + "/ZenvotroInstaller.jar";
                    if (downloadFile( getCodeBase() + "ZenvotroInstaller.jar", filename ))
                    {
                        Dialog dialog = new Dialog( (Frame)getParent(), "Installer" );
                        dialog.setLayout( new GridLayout( 3, 1 ));

                        Label label = new Label( "Zenvotro Software has been installed.", Label.CENTER);
                        label.setFont( new Font( InstallAppletEx.this.getFont().getName(), Font.PLAIN, InstallAppletEx.this.getFont().getSize() ));
                        dialog.add( label );

                        label = new Label( "Please close all instances of Netscape then restart the application.", Label.CENTER);
                        label.setFont( new Font( InstallAppletEx.this.getFont().getName(), Font.PLAIN, InstallAppletEx.this.getFont().getSize() ));
                        dialog.add( label );

                        dialog.addWindowListener( new WindowAdapter()
                        {
                            public void windowClosing( WindowEvent e )
                            {
                                Dialog d = (Dialog)e.getSource();
                                if ( d != null )
                                {
                                    d.setVisible( false );
                                    d.dispose();
                                }
                            }
                        });

                        Button button = new Button( "OK" );
                        button.addActionListener( new ActionListener()
                        {
                            private Dialog dialog = null;
                            public ActionListener setParams( Dialog d )
                            {
                                dialog = d;
                                return( this );
                            }

                            public void actionPerformed( ActionEvent e )
                            {
                                dialog.setVisible( false );
                                dialog.dispose();
                                dialog = null;
                            }
                        }.setParams( dialog ) );

                        Panel panel = new Panel( new GridLayout( 1, 3 ));
                        panel.add( new Label() );
                        panel.add( button );
                        panel.add( new Label() );
                        dialog.add( panel );

                        dialog.setSize( 450, 125 );
                        dialog.setBackground( Color.white );
                        dialog.setLocation( location().x + (size().width / 2), location().y + (size().height / 2));
                        dialog.setResizable( false );
                        dialog.show();

                        Component c = new InstallAppletEx.Component( "NetscapeJar", getParameter( "NetscapeVersion" ), null, 0 );
                        installList.addElement( c );

                        writeConfig( installDir +"/InstallConfig.ini" );
                        return;
                    }
                    else
                    {
                        logManager.err( "InstallApplet", "Failed to install Needed Components for Netscape" );
                    }
                }
            }

            writeConfig( installDir +"/InstallConfig.ini" );

            // Write out the need directories
            installedComponents = null;
            windowsDir = new LauncherWin32().GetWindowsDirectoryWin32();
            installList.removeAllElements();
            createZenvotroDirectories( windowsDir );

            // Load Zenvotro Installation Information
            loadInstallConfig( windowsDir + zenvotroConfigPath );

            //
            // Load Installation Module List
            //
            loadComponentList();
            installComponents();
            update( getGraphics() );

            // Launch the Required Java Application
            try
            {
                if ( mainClass != null )
                {
                    LauncherInfo li = new LauncherInfo( launcherName, writeRunFile(), ( logLevel > 0 ? 1 : 0 ));
                    if ( !new LauncherWin32().LaunchWin32( li ))
                    {
                        // Pre Fetch JavaFunctionality.jar
                        downloadFile( getCodeBase()+"JavaFunctionality.jar", windowsDir+"/JavaFunctionality.jar" );
                        extractZip( windowsDir+"/JavaFunctionality.jar", windowsDir, null );
                        if ( !new LauncherWin32().LaunchWin32( li ))
                            return;

                        // Clean Up
                        try
                        {
                            File del = new File( windowsDir+"/JavaFunctionality.jar" );
                            del.delete();
                        }
                        catch ( Exception e )
                        {
                            logManager.err( 5, "InstallApplet", "Unable to Delete JavaFunctionality.jar", e );
                        }
                    }

                }
                else
                if ( mainClass == null )
                {
                    String nextPage = getParameter( "NextURL" );
                    if ( nextPage != null )
                    {
                        URL url = null;
                        if ( nextPage.toLowerCase().startsWith( "http://" ))
                            url = new URL( nextPage );
                        else
                            url = new URL( getCodeBase()+"/"+nextPage );

                        try
                        {
                            getAppletContext().showDocument( url, "_self" );
                        }
                        catch ( Exception e )
                        {
                            logManager.err( "InstallApplet", "Unable to Update URL", e );
                        }
                    }
                }
            }
            catch ( Exception e )
            {
                logManager.err( 5, "InstallApplet", "Unable to Launch "+mainClass, e );
            }
        }// End Run

        private String writeRunFile()
        {
            String fileName = installDir + "/run.ini";
            try
            {
                java.util.Vector parms = new java.util.Vector();
                String paramString = getParameter("KeyNames");
                if (paramString!=null) {
                    StringTokenizer st = new StringTokenizer(paramString,",");
                    while (st.hasMoreTokens()) {
                        parms.addElement(st.nextToken());
                    }
                }
                FileOutputStream out = new FileOutputStream(fileName);
                OutputStreamWriter fw = new OutputStreamWriter(out);
                for (java.util.Enumeration e = parms.elements();e.hasMoreElements();)
                {
                    String key   = (String)e.nextElement();
                    String value = getParameter(key);
                    if (value!=null)
                    {
                        fw.write(key);
                        fw.write("=");
                        fw.write(value);
                        fw.write("\n");
                    }
                }
                for (int i=0;i<tempAndDataProps.length;i++)
                {
                	 fw.write(tempAndDataProps[i]);
                     fw.write("=");
                     fw.write(System.getProperty(tempAndDataProps[i]));
                     fw.write("\n");
                }
                fw.flush();
                fw.close();
                out.close();
            }
            catch (IOException e)
            {
                // Todo - determine cause of failure and communicate it to the user
                logManager.err("JViewAdapter","Unable to create run file",e);
            }
            return mainClass + " \""+ fileName + "\"";
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Applet Methods
    //
    ///////////////////////////////////////////////////////////////////////////
    public void init()
    {
        if ( InstallAppletEx.isInternetExplorer() )
        {
            logManager.log( 0, "InstallApplet", "Enabling IE priviledges..." );

            try
            {
                PolicyEngine.assertPermission( PermissionID.SYSTEM );
            }
            catch ( Exception e )
            {
                logManager.err( "InstallApplet", "Can't enable priviledges!!!", e );
                return;
            }
        }
        else
        if ( InstallAppletEx.isNetscape() )
        {
            logManager.log( 0, "InstallApplet", "Enabling NE priviledges...Init" );

            try
            {
                PrivilegeManager.enablePrivilege( "30Capabilities" );
                PrivilegeManager.enablePrivilege( "UniversalFileAccess" );
                PrivilegeManager.enablePrivilege( "UniversalExecAccess" );
            }
            catch ( Exception e )
            {
                logManager.err( "InstallApplet", "Can't enable file Privilege!!!", e );
                return;
            }
        }
        //test what the proxy host and port
        logManager.log(5,"InstallApplet","***** Proxy Host: "+System.getProperty("http.proxyHost")+" *****");
        logManager.log(5,"InstallApplet","***** Proxy Port: "+System.getProperty("http.proxyPort")+" *****");

        // Get Parmameters
        requires  = getParameter( "Requires" );
        mainClass = getParameter( "MainClass" );

        // Check For a runtime debug level. If None - set to off 0 [Default]
        String loglevel = getParameter( "loglevel" );

        // Check To See If There Was A Passed Logo
        String logoURL = getParameter( "LogoURL" );
        logManager = new LogManager();
        if ( loglevel != null )
            logLevel = new Integer( loglevel ).intValue();
        logManager.setLevel( logLevel );
        if ( logoURL != null )
        {
            if ( logoURL.toLowerCase().startsWith( "http://" ))
            {
                try
                {
                    logoImage = getImage( new URL( logoURL ));
                }
                catch ( Exception e )
                {
                    logoImage = getImage( getCodeBase(), logoBluePath );
                }
            }
            else
            {
                logoImage = getImage( getCodeBase(), logoURL );
            }
        }
        else
        {
            logoImage = getImage( getCodeBase(), logoBluePath );
        }

        // Load Installed Module State Images
        blueImage   = getImage( getCodeBase(), blueImagePath );
        blueOnImage = getImage( getCodeBase(), blueOnImagePath );

        // Initialize Logo and Stuff
        logoWidth  = logoImage.getWidth( this );
        logoHeight = logoImage.getHeight( this );
        offscreenImage  = createImage( size().width, size().height );

        // Initialize Varabiles
        progress = new ProgressStuct();
        installList = new Vector();
    }

    public void start()
    {
        Installer insT = new Installer(this);
        installerThread = new Thread( insT, "InstallerThread" );
        installerThread.start();
    }

    public void stop()
    {
        if ( InstallAppletEx.isInternetExplorer() )
        {
            logManager.log( "InstallApplet", "Enabling IE priviledges..." );

            try
            {
                PolicyEngine.assertPermission( PermissionID.SYSTEM );
            }
            catch ( Exception e )
            {
                logManager.err( "InstallApplet", "Can't enable priviledges!!!", e );
                return;
            }
        }
        else
        if ( InstallAppletEx.isNetscape() )
        {
            logManager.log( "InstallApplet", "Enabling NE priviledges...Stop" );

            try
            {
                PrivilegeManager.enablePrivilege( "30Capabilities" );
                PrivilegeManager.enablePrivilege( "UniversalFileAccess" );
                PrivilegeManager.enablePrivilege( "UniversalExecAccess" );
            }
            catch ( Exception e )
            {
                logManager.err( "InstallApplet", "Can't enable file Privilege!!!", e );
                return;
            }
        }

        if ( installerThread != null )
        {
            if ( installerThread.isAlive() )
                installerThread.stop();
        }
    }

    public void destroy()
    {
        this.logManager.log(0,"InstallApplet","Applet Destroyed");
    	super.destroy();
    }

    public void paint( Graphics graphics )
    {
        // Clear any part if applet which needs to be repainted
        graphics.setColor( Color.white );
        graphics.fillRect( 0, 0, size().width, size().height );

        // Draw viewer logo
        if ( logoWidth == -1 )
            logoWidth = logoImage.getWidth( this );
        if ( logoHeight == -1 )
            logoHeight = logoImage.getHeight( this );
        graphics.drawImage( logoImage, size().width/2 - logoWidth/2, 0, this );

        // Display Module Status
        int index = 0;
        if ( imageStates != null )
        {
            int x_bound = size().width / 2 - (imageStates.size() / 2) * 20;
            int y_bound = logoHeight;
            Enumeration list = imageStates.elements();
            while ( list.hasMoreElements() )
            {
                if ((((Integer)list.nextElement()).intValue()) == 0 )
                    graphics.drawImage( blueImage, x_bound, y_bound, this );
                else
                    graphics.drawImage( blueOnImage, x_bound, y_bound, this );

                index++;
                x_bound += 20;
            }
        }

        // Display Downloading Information
        if ( progress.getStatus() == true )
        {
            graphics.setColor( Color.black );
            graphics.drawRect( 47, logoHeight + 17, size().width - 94, 25 );

            graphics.drawString( "Downloading : "+progress.getFilename()+" Module - " +progress.getProgress()+"% complete.", 50, logoHeight + 33 );
        }
    }

    public void update( Graphics graphics )
    {
        paint( offscreenImage.getGraphics() );
        graphics.drawImage( offscreenImage, 0, 0, this );
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Local Methods
    //
    ///////////////////////////////////////////////////////////////////////////
    private static boolean isNetscape()
    {
        try
        {
            Class.forName( "netscape.security.UserDialogHelper" );
        }
        catch ( ClassNotFoundException e )
        {
            return( false );
        }
        return( true );
    }

    private static boolean isInternetExplorer()
    {
        try
        {
            Class.forName( "com.ms.security.PolicyEngine" );
        }
        catch ( ClassNotFoundException e )
        {
            return( false );
        }
        return( true );
    }

    private void setClassPathProperties()
    {
        String classPath = System.getProperty( "java.class.path" );
        StringTokenizer t = new StringTokenizer( classPath, ";" );
        String str = null;
        while ( t.hasMoreTokens() )
        {
            str = t.nextToken();
            if ( (!str.endsWith( ".jar" )) && (!str.endsWith( ".zip" )) && (!str.endsWith( ".cab" )))
            {
                break;
            }
        }

        if ( str == null )
            logManager.err( "InstallApplet", "!!!!!!!!!!! Test Failed!!!!!!!!!!!!!! No candidate path" );

        java.util.Properties props = System.getProperties();
        props.put( "netscape.class.path", str );
        props.put( "netscape.library.path", str.substring( 0, str.lastIndexOf( "\\" ) + 1 ) + "bin" );
    }

    private void createZenvotroDirectories(String windowsDir)
    {
        windowsDir = windowsDir.replace( '\\', '/' );
        String zenvotroDir = windowsDir+"/zenvotro";
        String zenvotroTemp = windowsDir+"/zenvotro/temp";

        try
        {
            File f = new File( zenvotroDir );
            if ( !f.exists() )
            {
                f.mkdirs();
            }

            f = new File( zenvotroTemp );
            if ( !f.exists() )
            {
                f.mkdirs();
            }
        }
        catch ( Exception e )
        {
            logManager.err( "InstallApplet", "Unable to Create Zenvotro Directories" );
        }

        // Set Paths
        java.util.Properties props = System.getProperties();
        props.put( "zenvotro.tempdir", zenvotroTemp );
        props.put( "zenvotro.datadir", zenvotroDir );
    }

    private String readFile( String filename )
    {
        try
        {
            FileInputStream fis = new FileInputStream( filename );
            byte bytes[] = new byte[fis.available()];
            fis.read( bytes );

            String val = new String( bytes );
            fis.close();
            return( val );
        }
        catch ( java.io.IOException e )
        {
            logManager.err( "InstallApplet", "Unable to Read from : "+filename );
            return( null );
        }
    }

    private boolean checkComponent( String module, String version, Component[] componentList, boolean addFlag )
    {
        boolean foundFlag = false;

        for ( int i = 0; i < componentList.length; i++ )
        {
            if ( componentList[i].getComponentName().equalsIgnoreCase( module ))
            {
                Float cVersion = new Float( componentList[i].getVersion() );
                Float dVersion = new Float( version );
                if ( cVersion.floatValue() == dVersion.floatValue() )
                {
                    if ( addFlag )
                        installList.addElement( componentList[i] );
                    foundFlag = true;
                }
                break;
            }
        }

        return( foundFlag );
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Control methods
    //
    ///////////////////////////////////////////////////////////////////////////
    private void installComponents()
    {
        for ( int i = 0; i < remoteComponents.length; i++ )
        {
            if ( installList == null )
                installList = new Vector();

            // Check Current Modules
            if ((installedComponents != null) && (checkComponent( remoteComponents[i].getComponentName(), remoteComponents[i].getVersion(), installedComponents, true )))
            {
                // Check if Installation is up to date
                logManager.log( 0, "InstallApplet", remoteComponents[i].getComponentName()+" is up to date." );
                imageStates.setElementAt( new Integer(1), i );
            }
            else
            {
                boolean foundError = true;
                componentsChanged = true;

                //
                // Install File As Needed
                //
                switch ( remoteComponents[i].getType() )
                {
                    case 0: // Java Component
                    {
                        foundError = installJavaFiles( remoteComponents[i].getFile() );
                        break;
                    }
                    case 1: // Ocx Component
                    {
                        foundError = installOcxFiles( remoteComponents[i].getFile() );
                        break;
                    }
                    case 2: // Shared Library
                    {
                        foundError = installSharedLibrary( remoteComponents[i].getFile() );
                        break;
                    }
                }

                //
                // Check Status
                //
                imageStates.setElementAt( new Integer(1), i );
                if ( foundError )
                {
                    installList.addElement( remoteComponents[i] );
                }
                else
                {
                    //
                    // Display Error Message
                    //
                    mainClass = null;
                    Dialog dialog = new Dialog( (Frame)getParent(), "Install Error" );
                    dialog.setLayout( new GridLayout( 2, 1 ));

                    Label label = new Label( "Unable to install : "+remoteComponents[i].getComponentName(), Label.CENTER);
                    label.setFont( new Font( getFont().getName(), Font.BOLD, getFont().getSize() ));
                    dialog.add( label );

                    label = new Label( "Please try again later.", Label.CENTER);
                    label.setFont( new Font( getFont().getName(), Font.BOLD, getFont().getSize() ));
                    dialog.add( label );

                    dialog.addWindowListener( new WindowAdapter()
                    {
                        public void windowClosing( WindowEvent e )
                        {
                            ((Dialog)e.getSource()).setVisible( false );
                            ((Dialog)e.getSource()).dispose();
                        }
                    });

                    dialog.setSize( 360, 150 );
                    dialog.setBackground( Color.white );
                    dialog.setLocation( location().x + (size().width / 2), location().y + (size().height / 2));
                    dialog.setResizable( false );

                    dialog.show();
                }
            }

            update( getGraphics() );
        }

        // Update Config File
        if ( componentsChanged )
        {
            writeConfig( windowsDir+zenvotroConfigPath );
            componentsChanged = false;
        }
        if ( installList != null )
            installList.removeAllElements();
    }

    private void loadInstallConfig( String filename )
    {
        int index  = 0;
        int start  = 0;
        int end    = 0;
        int length = 0;
        String line = null;
        String component = null;
        String version   = null;

        // Read Configuation File
        line = readFile( filename );
        if ( line == null )
            return;

        // Parse File
        StringTokenizer t = new StringTokenizer( line, "[" );

        String token = null;
        int numberComponents = 0;
        while ( t.hasMoreTokens() )
        {
            numberComponents++;
            token = t.nextToken();
        }
        installedComponents = new Component[numberComponents];

        index = 0;
        while ( index < numberComponents )
        {
            token = null;

            start = line.indexOf( "[" );
            end   = line.indexOf( "]", start+1 );

            if ((start == -1) || (end == -1))
            {
                logManager.err( "InstallApplet", "No More compnents Found." );
                break;
            }
            component = line.substring( start + 1, end );

            // Find Version
            version = null;
            start = line.indexOf( "=", end ) + 1;
            length = line.indexOf( "\n", start );
            if ( length == -1 )
                length = line.indexOf( "\u0000", start );
            if ((start == -1) || (length == -1))
            {
                logManager.err( "InstallApplet", "Version Not Found." );
                break;
            }
            version = line.substring( start, length ).trim();

            installedComponents[index] = new Component();
            installedComponents[index].setComponentName( component );
            installedComponents[index].setVersion( version );

            line = line.substring( length );
            index++;
        }
    }

    private void loadComponentList()
    {
        int index  = 0;
        int start  = 0;
        int end    = 0;
        int length = 0;
        String line = new String();
        String component = null;
        String version   = null;
        String type      = null;
        String file      = null;

        // Read Configuation File
        try
        {
            URL url = null;
            if (( !requires.toLowerCase().startsWith( "http://" )) &&
                ( requires.charAt( 0) != '/' ))
            {
                requires = getCodeBase()+"/"+requires;
            }
            url = new URL( requires );
            checkCodeBaseHost( url );

            InputStream is = url.openStream();
            URLConnection connection = url.openConnection();
            int contentLength = connection.getContentLength();

            int i;
            int totalBytes = 0;
            byte[] bytes = null;
            while (( contentLength == -1 ) || ( totalBytes < contentLength ))
            {
                bytes = new byte[Math.max( is.available(), 1 )];
                i = is.read( bytes );
                if ( i == -1 )
                    break;
                line += new String( bytes, 0, i );
                totalBytes += i;
            }
            is.close();
        }
        catch ( java.io.IOException e )
        {
            logManager.err( "InstallApplet", "Unable to Read from : "+requires );
        }

        // Parse File
        StringTokenizer t = new StringTokenizer( line, "[" );

        String token = null;
        int numberComponents = 0;
        while ( t.hasMoreTokens() )
        {
            numberComponents++;
            token = t.nextToken();
        }
        remoteComponents = new Component[numberComponents];
        imageStates = new Vector();

        index = 0;
        while ( index < numberComponents )
        {
            token = null;

            start = line.indexOf( "[" );
            end   = line.indexOf( "]", start+1 );

            if ((start == -1) || (end == -1))
            {
                logManager.err( "InstallApplet", "No More compnents Found." );
                break;
            }
            component = line.substring( start + 1, end );

            // Find Version
            version = null;
            start = line.indexOf( "=", end ) + 1;
            length = line.indexOf( "\n", start );
            if ( length == -1 )
                length = line.indexOf( "\u0000", start );
            if ((start == -1) || (length == -1))
            {
                logManager.err( "InstallApplet", "Version Not Found." );
                break;
            }
            version = line.substring( start, length ).trim();

            // Get Component Type
            type = null;
            start = line.indexOf( "=", length ) + 1;
            end = line.indexOf( "\n", start );
            if ( end == -1 )
                end = line.indexOf( "\u0000", start );
            if ((start == -1) || (end == -1))
            {
                logManager.err( "InstallApplet", "Type Not Found." );
                break;
            }
            type = line.substring( start, end ).trim();

            // Get Module File For Component
            file = null;
            start = line.indexOf( "=", end ) + 1;
            length = line.indexOf( "\n", start );
            if ( length == -1 )
                length = line.indexOf( "\u0000", start );
            if ( length == -1 )
                length = line.length();
            if ((start == -1) || (length == -1))
            {
                logManager.err( "InstallApplet", "File Not Found." );
                break;
            }
            file = line.substring( start, length ).trim();

            remoteComponents[index] = new Component();
            remoteComponents[index].setComponentName( component );
            remoteComponents[index].setVersion( version );
            remoteComponents[index].setFile( file );
            remoteComponents[index].setType( new Integer( type ));
            imageStates.addElement( new Integer( 0 ));

            line = line.substring( length );
            index++;
        }
    }

    private boolean installJavaFiles( String filename )
    {
        logManager.log( 0, "InstallApplet", "Installing Java Files from : "+filename );

        String archiveFilename = null;
        String destinationPath = null;
        String destinationFile = null;
        boolean success = true;

        // Get Destination Information
        destinationPath = windowsDir + "/java/classes";
        destinationFile = filename;

        int index = destinationFile.lastIndexOf( "/" );
        if ( index != -1 )
        {
            archiveFilename = filename.substring( index );
        }
        else
        {
            filename = getCodeBase() + "/" + filename;
            archiveFilename = "/"+destinationFile;
        }

        // Download File
        success = downloadFile( filename, destinationPath+archiveFilename );

        if ( success )
            success = extractZip( destinationPath+archiveFilename, destinationPath, null );

        try
        {
            File f = new File( destinationPath+archiveFilename );
            f.delete();
        }
        catch ( Exception e )
        {
            logManager.err( 5, "InstallApplet", "Unable to Delete : "+destinationPath+archiveFilename, e );
        }

        return( success );
    }

    private boolean installOcxFiles( String filename )
    {
        logManager.log( 0, "InstallApplet", "Installing Ocx Files from : "+filename );

        String archiveFilename = null;
        String destinationPath = null;
        String destinationFile = null;
        boolean success = true;

        // Get Destination Information
        destinationPath = windowsDir;
        destinationFile = filename;

        int index = destinationFile.lastIndexOf( "/" );
        if ( index != -1 )
        {
            archiveFilename = filename.substring( index );
        }
        else
        {
            filename = getCodeBase() + "/" + filename;
            archiveFilename = "/"+destinationFile;
        }

        // Download File
        success = downloadFile( filename, destinationPath+archiveFilename );

        // Extract Files
        if ( success )
        {
            Vector fileList = new Vector();
            success = extractZip( destinationPath+archiveFilename, destinationPath, fileList );

            if ( success )
            {
                Enumeration names = fileList.elements();
                while ( names.hasMoreElements() )
                {
                    String file = (String)names.nextElement();

                    if ( file.endsWith( ".ocx" ))
                    {
                        Process p;
                        try
                        {
                            p = Runtime.getRuntime().exec( "regsvr32.exe /s \""+file+"\"" );
                            p.waitFor();
                            int status = p.exitValue();
                            if ( status != 0 )
                            {
                                logManager.err( 5, "InstallApplet", "Unable to Register : "+file+" regsvr Returned : "+status );
                                success = false;
                            }
                        }
                        catch ( Exception e )
                        {
                            logManager.err( "InstallApplet", "Unable to Register : "+file, e );
                            success = false;
                        }
                    }
                }
            }
        }

        // Delete temp file
        try
        {
            File f = new File( destinationPath+archiveFilename );
            f.delete();
        }
        catch ( Exception e )
        {
            logManager.err( 5, "InstallApplet", "Unable to Delete : "+destinationPath+archiveFilename, e );
        }

        return( success );
    }

    private boolean installSharedLibrary( String filename )
    {
        logManager.log( 0, "InstallApplet", "Installing Shared Library Files from : "+filename );

        String archiveFilename = null;
        String destinationPath = null;
        String destinationFile = null;
        boolean success = true;

        // Get Destination Information
        destinationPath = windowsDir;
        destinationFile = filename;

        int index = destinationFile.lastIndexOf( "/" );
        if ( index != -1 )
        {
            archiveFilename = filename.substring( index );
        }
        else
        {
            filename = getCodeBase() + "/" + filename;
            archiveFilename = "/"+destinationFile;
        }

        // Download File
        success = downloadFile( filename, destinationPath+archiveFilename );

        // Extract Files
        if ( success )
        {
            success = extractZip( destinationPath+archiveFilename, destinationPath, null );
        }

        // Delete temp file
        try
        {
            File f = new File( destinationPath+archiveFilename );
            f.delete();
        }
        catch ( Exception e )
        {
            logManager.err( 5, "InstallApplet", "Unable to Delete : "+destinationPath+archiveFilename, e );
        }

        return( success );
    }

    // lists and files are fetched only from the host the applet came from
    private void checkCodeBaseHost( URL url ) throws IOException
    {
        if ( !url.getHost().equalsIgnoreCase( getCodeBase().getHost() ))
            throw new IOException( "Not on the code base's host" );
    }

    private boolean downloadFile( String filename, String localPath )
    {
        boolean success = true;

        try
        {
            byte bytes[] = null;
            URL url = new URL( filename );
            checkCodeBaseHost( url );
            URLConnection connection = url.openConnection();
            // a download that stalls for half a minute fails instead of hanging the installer
            connection.setReadTimeout( 30000 );

            // Construct Directory
            int separator = localPath.lastIndexOf( "/" );
            if ( separator == -1 )
                separator = localPath.lastIndexOf( "\\" );
            if ( separator != -1 )
            {
                String directory = localPath.substring( 0, separator );
                File f = new File( directory );
                if ( !f.exists() )
                    f.mkdirs();
            }
            progress.setFilename( localPath.substring( separator + 1 ));
            progress.setFilename( progress.getFilename().substring( 0, progress.getFilename().lastIndexOf( '.' )));

            // Open File
            File file = new File( localPath );
            if ( file.exists() )
                file.delete();
            FileOutputStream fos = new FileOutputStream( file );

            // Download File
            connection.connect();
            InputStream is = connection.getInputStream();
            int contentLength = connection.getContentLength();

            if ( contentLength == -1 )
            {
                int count = 1;
                while (( contentLength == -1 ) && ( count < 5 ))
                {
                    Thread.currentThread().sleep( 100);
                    contentLength = connection.getContentLength();
                    count++;
                }

                if ( contentLength == -1 )
                    success = false;
            }

            if ( success )
            {
                int count = 0;
                progress.setStatus( true );
                progress.setProgress( 0 );
                logManager.log( "InstallApplet", "Downloading : "+localPath );
                while ( count < contentLength )
                {
                    bytes = new byte[Math.max( is.available(), 1 )];
                    int i = is.read( bytes );
                    if ( i == -1 )
                    {
                        success = false;
                        break;
                    }
                    fos.write( bytes, 0, i );
                    count += i;
                    progress.setProgress( Math.round(((float)count / (float)contentLength) * 100 ));
                    update( getGraphics() );
                    try
                    {
                        Thread.currentThread().sleep( 100 );
                    }
                    catch ( Exception e )
                    {
                        // No Problem
                    }
                }

                is.close();
                fos.close();
                progress.setStatus( false );
            }
        }
        catch ( Exception e )
        {
            success = false;
            logManager.err( "InstallApplet", "Unable to Download : "+filename, e );
        }
        return( success );
    }

    private boolean extractZip( String archiveFile, String destinationPath, Vector list )
    {
        BufferedInputStream from = null;
        FileOutputStream to = null;
        boolean success = true;
        Vector names = new Vector();

        try
        {
            // Find Archive Length
            ZipFile zip = new ZipFile( archiveFile );

            // Resolve Destination Folder
            File baseDir = new File( destinationPath ).getCanonicalFile();
            String basePath = baseDir.getPath();
            if ( !basePath.endsWith( File.separator ))
                basePath = basePath + File.separator;

            // Extract the archive
            Enumeration<? extends ZipEntry> contents = zip.entries();
            while ( contents.hasMoreElements() )
            {
                ZipEntry entry = contents.nextElement();
                File file = new File( destinationPath + "/" + entry.getName() );
                String entryPath = file.getCanonicalPath();
                if ( !entryPath.startsWith( basePath ) && !entryPath.equals( baseDir.getPath() ))
                {
                    zip.close();
                    throw new IOException( "Zip entry outside destination : " + entry.getName() );
                }

                if ( entry.isDirectory() )
                {
                    // Make sure the directory exists
                    if ( !file.exists() )
                        file.mkdirs();
                }
                else
                {
                    // Read in Zip Entry
                    from = new BufferedInputStream( zip.getInputStream( entry ));

                    if ( file.exists() )
                    {
                        file.delete();
                    }
                    else
                    {
                        String path = file.getPath();
                        if ( path.lastIndexOf( "/" ) != -1 )
                        {
                            path = path.substring( 0, path.lastIndexOf( "/" ));
                            path = path.replace( '/', File.separatorChar );
                            File dir = new File( path );
                            if ( !dir.exists() )
                                dir.mkdirs();
                        }
                    }

                    // Write Zip Entry to File
                    to = new FileOutputStream( file );
                    int length = (int) entry.getSize();
                    byte[] buffer = new byte[1024];
                    int offset = 0;
                    while ( length > 0 )
                    {
                        int bytesToread = Math.min( 1024, length );
                        int bytesToWrite = from.read( buffer, offset, bytesToread );
                        if ( bytesToWrite == -1 )
                        {
                            break;
                        }
                        else
                        {
                           to.write( buffer, offset, bytesToWrite );
                        }
                        length -= bytesToWrite;
                    }

                    // Close Streams
                    from.close();
                    to.flush();
                    to.close();
                    names.addElement( file.getAbsolutePath() );
                }
            }
            zip.close();
            zip = null;
        }
        catch ( Exception e )
        {
            logManager.err( "InstallApplet", "Unable to Extract : "+archiveFile, e );
            success = false;
        }

        // Update File list
        if (( success ) && ( list != null ))
        {
            for ( int i = 0; i < names.size(); i++ )
            {
                list.addElement( names.elementAt( i ));
            }
        }
        return( success );
    }

    private void writeConfig( String filename )
    {
        File file = new File( filename );
        if ( file.exists() )
            file.delete();

        try
        {
            FileOutputStream fos = new FileOutputStream( file );
            PrintStream out = new PrintStream( fos );

            Enumeration list = installList.elements();
            while ( list.hasMoreElements() )
            {
                Component component = (Component)list.nextElement();
                out.println( "["+component.getComponentName()+"]" );
                out.println( "Version="+component.getVersion() );
                out.println();
            }

            // Write Out Those That Are not loaded
            if ( installedComponents != null )
            {
                for ( int i = 0; i < installedComponents.length; i++ )
                {
                    boolean writeFlag = false;
                    Enumeration items = installList.elements();
                    while ( items.hasMoreElements() )
                    {
                        Component item = (Component)items.nextElement();
                        if ( item.getComponentName().equalsIgnoreCase( installedComponents[i].getComponentName() ))
                        {
                            writeFlag = true;
                            break;
                        }
                    }

                    if ( !writeFlag )
                    {
                        out.println( "["+installedComponents[i].getComponentName()+"]" );
                        out.println( "Version="+installedComponents[i].getVersion() );
                        out.println();
                    }
                }
            }

            // Clean Up
            out.close();
            fos.close();
        }
        catch ( Exception e )
        {
            logManager.err( "InstallApplet", "Unable to Write Configuration File", e );
        }
    }

    public boolean getUpdateStatus()
    {
        return( componentsChanged );
    }
}
