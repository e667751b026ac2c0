/*
 * Runs TommyProgramParser.main on a small source file. The default mode turns a System.out
 * statement and its continuation lines into line comments; the -u -d options turn them back. The
 * tool keeps its option in static fields, so the method names fix the order in which the tests
 * run.
 */
package com.zenvotro.vcm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/** The tool keeps its option in static fields, as a one-run command does: the order is fixed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TommyProgramParserTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A println spanning three lines sits between two plain statements, which must come through
     * unchanged.
     */
    static final String SOURCE = "class A {\n  void f() {\n    int i = 0;\n"
        + "    System.out.println(\"a\" +\n      \"b\" +\n      \"c\");\n    i++;\n  }\n}\n";

    @Test
    public void a_commentsOutSystemOutAndItsContinuationLines() throws Exception {
        File in = tmp.newFile("A.java"), out = new File(tmp.getRoot(), "B.java");
        Files.writeString(in.toPath(), SOURCE);
        TommyProgramParser.main(new String[] {in.getPath(), out.getPath()});
        String text = Files.readString(out.toPath());
        // Each of the three lines gets the marker at column zero, in front of its own indentation.
        assertTrue(text.contains("//     System.out.println(\"a\" +\n//       \"b\" +\n//       \"c\");\n"));
        assertTrue(text.contains("\n    int i = 0;\n"));
        assertTrue(text.contains("\n    i++;\n"));
    }

    @Test
    public void b_uncommentRestoresWhatTheDefaultModeCommentedOut() throws Exception {
        File in = tmp.newFile("A.java"), mid = new File(tmp.getRoot(), "B.java"),
            back = new File(tmp.getRoot(), "C.java");
        Files.writeString(in.toPath(), SOURCE);
        TommyProgramParser.main(new String[] {in.getPath(), mid.getPath()});
        // A second pass over the commented output, run with -u and -d.
        TommyProgramParser.main(new String[] {mid.getPath(), back.getPath(), "-u", "-d"});
        // The restored lines keep the blank that the comment marker "// " brought with it.
        assertEquals(SOURCE.replace("\n    System", "\n     System").replace("\n      \"", "\n       \""),
            Files.readString(back.toPath()));
    }
}
