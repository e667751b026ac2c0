package com.zenvotro.sharedlet.framework;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.Sharedlet;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;
import com.zenvotro.sharedlet.SharedletViewRenderer;

import java.net.URL;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * Two sharedlets for the framework tests, named as the framework finds them: "note" (a control
 * view only the Host sees, a presentation view, its own Sharedlet class, opens .txt) and "board"
 * (a presentation view, no Sharedlet class, opens any document).
 */
public class TestSharedlets
{
    static final String NOTE = "application/x-sharedlet-note";
    static final String BOARD = "application/x-sharedlet-board";
    static final String[] ALL = { NoteSharedletInfo.class.getName(), BoardSharedletInfo.class.getName(),
                                  "com.zenvotro.nosuchsharedlet.NoSuchSharedletInfo" };

    /** "url flag" of every document the note sharedlet was asked to load */
    static final List<String> loaded = new CopyOnWriteArrayList<String>();

    public static class NoteSharedletInfo extends SharedletRCUtil implements SharedletInfo
    {
        private final Vector<Object> views = new Vector<Object>();

        public NoteSharedletInfo()
        {
            views.add(new NoteControlViewInfo());
            views.add(new NoteViewInfo());
            setCapabilities("write");
            setModeratable("Pen", "write");
            setRole("Host", "write", "Note Control,Note", "Pen");
            setRole("Participant", "", "Note", "Pen");
        }

        public String getMIMEType() { return NOTE; }
        public Vector getViewInfos() { return views; }
        public Vector getLogicInfos() { return new Vector(); }
        public String[] getSupportedDocumentTypes() { return new String[] { "txt" }; }
    }

    public static class NoteSharedlet implements Sharedlet
    {
        public void loadDocument(URL url, boolean create) { loaded.add(url + " " + create); }
    }

    public static class BoardSharedletInfo extends SharedletRCUtil implements SharedletInfo
    {
        private final Vector<Object> views = new Vector<Object>();

        public BoardSharedletInfo() { views.add(new BoardViewInfo()); }

        public String getMIMEType() { return BOARD; }
        public Vector getViewInfos() { return views; }
        public Vector getLogicInfos() { return new Vector(); }
        public String[] getSupportedDocumentTypes() { return new String[] { "*" }; }
    }

    public static class NoteControlViewInfo extends SharedletViewInfoImpl
    {
        public NoteControlViewInfo() { super("Note Control", new JavaViewConstraints("control")); }
    }

    public static class NoteViewInfo extends SharedletViewInfoImpl
    {
        public NoteViewInfo() { super("Note", new JavaViewConstraints("present")); }
    }

    public static class BoardViewInfo extends SharedletViewInfoImpl
    {
        public BoardViewInfo() { super("Board", new JavaViewConstraints("present")); }
    }

    /** A view counting its activations. */
    public static class TestView extends JPanel implements SharedletView
    {
        int active;
        private final JavaViewRenderer renderer = new JavaViewRenderer(this, this);

        public SharedletViewRenderer getRenderer(String type) { return "application/java".equals(type) ? renderer : null; }
        public void activate() { active++; }
        public void deactivate() { active--; }
    }

    public static class NoteControlView extends TestView { }
    public static class NoteView extends TestView { }
    public static class BoardView extends TestView { }
}
