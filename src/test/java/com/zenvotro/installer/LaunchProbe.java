package com.zenvotro.installer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/** The main class the tests' site installs: it notes each launch and its run file beside that run file, and whether
 *  the communication sharedlet's voice control loads its library there. */
public class LaunchProbe {
    public static void main(String[] args) throws Exception {
        File runFile = new File(args[0]);
        String voice = "voice library loaded";
        try {
            new com.zenvotro.commsharedlet.HearMeWrapper();
        } catch (Throwable e) {
            voice = e.toString();
        }
        Files.writeString(new File(runFile.getParentFile(), "voice.txt").toPath(), voice);
        Files.writeString(new File(runFile.getParentFile(), "launches.txt").toPath(),
            String.join(" ", args) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
