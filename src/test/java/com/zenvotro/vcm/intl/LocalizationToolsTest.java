/*
 * Runs the two localization command-line tools and checks what they print or write. run() calls
 * JspLocalization.main with the given arguments while System.out is captured, so parse output can
 * be asserted on. The generate test feeds it a French properties file and reads the translated
 * page it writes. PropertyMapper is run on a master and a slave file and the slave is reloaded
 * with Properties.
 */
package com.zenvotro.vcm.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalizationToolsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static final String PAGE = "<html><body>\n<i18n:rep var=\"hello\">Hello there</i18n:rep>\n"
        + "<%= Localize.getString(\"bye\", \"Good bye\") %>\n</body></html>\n";

    /**
     * Standard output is swapped for a buffer, and the finally block puts it back even when main
     * throws.
     */
    private String run(String... args) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            JspLocalization.main(args);
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    @Test
    public void parsePrintsTheTextsToTranslate() throws Exception {
        File page = tmp.newFile("page.jsp");
        Files.writeString(page.toPath(), PAGE);
        // With -c p, texts are taken from both the i18n:rep tag and the Localize.getString call
        // and printed as key=text.
        String out = run("-c", "p", "-s", page.getPath());
        assertTrue(out, out.contains("hello=Hello there"));
        assertTrue(out, out.contains("bye=Good bye"));
    }

    @Test
    public void generateWritesTheTranslatedPage() throws Exception {
        File page = tmp.newFile("page.jsp"), props = tmp.newFile("page_fr.properties");
        File outPage = new File(tmp.getRoot(), "page_fr.jsp");
        Files.writeString(page.toPath(), PAGE);
        Files.writeString(props.toPath(), "hello=Bonjour\nbye=Au revoir\n");
        run("-c", "g", "-s", page.getPath(), "-p", props.getPath(), "-o", outPage.getPath());
        String text = Files.readString(outPage.toPath());
        assertTrue(text, text.contains("Bonjour"));
        assertTrue(text, text.contains("Au revoir"));
        // Every default text must have been replaced.
        assertTrue(text, !text.contains("Hello there") && !text.contains("Good bye"));
    }

    @Test
    public void propertyMapperGivesTheSlaveExactlyTheMastersKeys() throws Exception {
        File master = tmp.newFile("m.properties"), slave = tmp.newFile("s.properties");
        // In Java source "c:\\\\dir" puts c:\\dir in the file, which Properties loads as c:\dir.
        Files.writeString(master.toPath(), "a=A\nb=B\npath=c:\\\\dir\n");
        Files.writeString(slave.toPath(), "a=Aa\nextra=X\n");
        PropertyMapper.main(new String[] {master.getPath(), slave.getPath()});
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(slave)) {
            p.load(in);
        }
        // The slave keeps its own value for a, gets b from the master and loses extra: exactly the
        // master's three keys.
        assertEquals(3, p.size());
        assertEquals("Aa", p.getProperty("a"));
        assertEquals("B", p.getProperty("b"));
        // The backslash survives the rewrite with its escaping intact.
        assertEquals("c:\\dir", p.getProperty("path"));
        // a master that cannot be read leaves the slave as it is
        String before = Files.readString(slave.toPath());
        // The master path does not exist.
        PropertyMapper.main(new String[] {new File(tmp.getRoot(), "none.properties").getPath(), slave.getPath()});
        assertEquals(before, Files.readString(slave.toPath()));
    }
}
