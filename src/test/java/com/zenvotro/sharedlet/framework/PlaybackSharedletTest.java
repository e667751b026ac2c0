package com.zenvotro.sharedlet.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.playbacksharedlet.PlaybackControlView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * The playback sharedlet in the client against a test answerer of the playback server's protocol
 * (query: the chapter table; play and unpause: elapsed time), with the RealAudio player of the
 * ActiveX bridge stand-in.
 */
public class PlaybackSharedletTest extends SharedletClientTest
{
    static final String PLAYBACK = "application/x-sharedlet-playback";
    static final String[] SHAREDLETS = { "com.zenvotro.playbacksharedlet.PlaybackSharedletInfo" };

    final List<String> commands = new CopyOnWriteArrayList<String>();
    Peer answerer;

    /** Answers the view's commands as the playback server does. */
    void startAnswerer() throws Exception
    {
        answerer = server();
        answerer.stream(PLAYBACK + "/private").createSubscriber().setMessageListener(new GMS_MessageListener()
        {
            public void onMessage(GMS_Message m)
            {
                try
                {
                    String command = (String) m.getProperty("command");
                    commands.add(describe(m));
                    if (command.equals("query"))
                        answerer.send(PLAYBACK + "/public", (short) 0, "", "command", "majorevents", "count", "3", "audio_offset", "100",
                                    "eventid0", "e0", "time0", "1000", "duration0", "5000", "title0", "Welcome", "description0", "",
                                    "eventid1", "e1", "time1", "6000", "duration1", "65000", "title1", " ", "description1", "",
                                    "eventid2", "e2", "time2", "71000", "duration2", "3000", "title2", "End", "description2", "");
                    else if (command.equals("play"))
                        answerer.send(PLAYBACK + "/public", (short) 0, "", "command", "elapse", "first", "0", "last", "0");
                    else if (command.equals("unpause"))
                        answerer.send(PLAYBACK + "/public", (short) 0, "", "command", "elapse", "first", "7000", "last", "6000");
                }
                catch (Exception e)
                {
                    commands.add("error " + e);
                }
            }

            public void onRequest(GMS_Message m, GMS_MessageReplyer r)
            {
            }
        });
    }

    /** Joins with a recording of 100 s of silence (8 kHz, 8 bit) as the audio source. */
    void joinWithAudio() throws Exception
    {
        File wav = folder.newFile("meeting.wav");
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800000]), format, 800000),
                          AudioFileFormat.Type.WAVE, wav);
        join("Participant", SHAREDLETS, "audio.realAudioSource=" + wav.getPath().replace('\\', '/'));
    }

    static JButton button(PlaybackControlView view, String command)
    {
        return find(view, JButton.class, b -> command.equals(b.getActionCommand()));
    }

    /** The player's state as the view shows it (the button panel's tip). */
    static String playerState(PlaybackControlView view)
    {
        JPanel buttons = (JPanel) button(view, "play").getParent();
        return buttons.getToolTipText();
    }

    @Test(timeout = 60000)
    public void chaptersComeFromTheServerAndPlayPauseUnpauseAndStopActOnPlayerAndServer() throws Exception
    {
        startAnswerer();
        joinWithAudio();
        final PlaybackControlView view = (PlaybackControlView) view(PLAYBACK, PlaybackControlView.class);
        assertTrue(commands.toString(), await(() -> commands.contains("{command=query} null")));
        final JList<?> chapters = find(view, JList.class, l -> true);
        assertTrue(await(() -> chapters.getModel().getSize() == 3));
        assertEquals("Chapter Welcome (0:05)", ((JLabel) chapters.getModel().getElementAt(0)).getText());
        assertEquals("Chapter major event 1 (1:05)", ((JLabel) chapters.getModel().getElementAt(1)).getText());

        // play from the second chapter: the player gets ready, then the server is asked to play
        onSwing(() -> { chapters.setSelectedIndex(1); button(view, "play").doClick(); });
        assertTrue(commands.toString(), await(() -> commands.contains("{command=play, eventid=e1, option=all} null")));
        // the server's first elapsed time starts the audio after the offset
        assertTrue(await(() -> "Audio Playing".equals(playerState(view))));
        assertTrue(button(view, "pause").isEnabled());
        assertTrue(button(view, "stop").isEnabled());

        onSwing(() -> button(view, "pause").doClick());
        assertTrue(await(() -> commands.contains("{command=pause} null")));
        assertTrue(await(() -> "Audio Paused".equals(playerState(view))));

        // play while paused unpauses; the server's next elapsed time resumes the audio
        onSwing(() -> button(view, "play").doClick());
        assertTrue(await(() -> commands.contains("{command=unpause} null")));
        assertTrue(await(() -> "Audio Playing".equals(playerState(view))));

        onSwing(() -> button(view, "stop").doClick());
        assertTrue(await(() -> commands.contains("{command=stop} null")));
        assertTrue(await(() -> "Audio Stopped".equals(playerState(view))));
        assertFalse(button(view, "pause").isEnabled());
        assertTrue(chapters.isSelectionEmpty());
    }

    @Test(timeout = 60000)
    public void theServersStopEndsThePlaying() throws Exception
    {
        startAnswerer();
        joinWithAudio();
        final PlaybackControlView view = (PlaybackControlView) view(PLAYBACK, PlaybackControlView.class);
        final JList<?> chapters = find(view, JList.class, l -> true);
        assertTrue(await(() -> chapters.getModel().getSize() == 3));
        onSwing(() -> button(view, "play").doClick()); // nothing selected: the first chapter
        assertTrue(await(() -> commands.contains("{command=play, eventid=e0, option=all} null")));
        assertTrue(await(() -> "Audio Playing".equals(playerState(view))));

        answerer.send(PLAYBACK + "/public", (short) 0, "", "command", "stop");
        assertTrue(await(() -> "Audio Stopped".equals(playerState(view))));
        assertFalse(button(view, "stop").isEnabled());
    }
}
