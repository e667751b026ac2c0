package com.zenvotro.installer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/** The main class the tests' site installs: it notes each launch and its run file beside that run file. */
public class LaunchProbe {
    public static void main(String[] args) throws Exception {
        File runFile = new File(args[0]);
        Files.writeString(new File(runFile.getParentFile(), "launches.txt").toPath(),
            String.join(" ", args) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
