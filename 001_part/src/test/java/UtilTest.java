/*
 * Tests helpers of Util and F_files without the GUI. It checks fields taken by delimiter and
 * counted from 1, the folder for each document type, file extensions and parsing a signed number.
 * It also checks that a header line is written only once and that deleting a document removes its
 * files of most extensions.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.Test;

public class UtilTest {

    @Test
    public void getSubCountsFieldsFromOneAndEndsInLiteralEmpty() {
        Util u = new Util();
        assertEquals("b", u.GetSub("a|b||d", "|", 2));
        assertEquals("d", u.GetSub("a|b||d", "|", 4));
        // == tests identity: an empty field, or one past the end, returns the literal "" itself.
        assertTrue(u.GetSub("a|b||d", "|", 3) == "");
        assertTrue(u.GetSub("a|b||d", "|", 5) == "");
        assertEquals("line2", u.GetSub("line1\r\nline2\r\n", "\r\n", 2));
        // A trailing delimiter does not make an extra field.
        assertTrue(u.GetSub("line1\r\nline2\r\n", "\r\n", 3) == "");
        assertEquals(3, u.getNumSim("a\nb\nc\n", "\n"));
    }

    @Test
    public void pathsAndExtensions() {
        String p = Start.pathProg, s = File.separator;
        assertEquals(p + "Base" + s + "gr" + s, Util.getPathForType("План дома"));
        assertEquals(p + "Base" + s + "smet" + s, Util.getPathForType("Смета"));
        assertEquals(p + "Base" + s + "dog" + s, Util.getPathForType("Договор"));
        assertEquals("rtf", Util.getExtension(new File("/x/a.b/dog.RTF")));
        // The dot in a folder name is not taken as an extension, so the result is null.
        assertNull(Util.getExtension(new File("/x/a.b/dog")));
        assertEquals(8, Util.getInt(null, "+8"));
    }

    @Test
    public void filesKeepHeaderAndDeleteDocuments() throws Exception {
        File dir = Files.createTempDirectory("utiltest").toFile();
        String f = new File(dir, "t.txt").getPath();
        new F_files().firstL(f, "start->|a");
        // A second call leaves the existing first line as it is.
        new F_files().firstL(f, "other");
        JTextArea ta = new JTextArea();
        F_files.Read_File(ta, f);
        assertEquals("start->|a\r\n", ta.getText());
        for (String e : new String[] {".bs", ".sme", ".rtf", ".sty", ".txt"}) {
            new File(dir, "doc" + e).createNewFile();
        }
        F_files.delFile(new File(dir, "doc").getPath());
        String[] left = dir.list();
        Arrays.sort(left);
        // doc.bs, doc.sme, doc.rtf and doc.sty are deleted, while doc.txt and the unrelated t.txt
        // are kept.
        assertArrayEquals(new String[] {"doc.txt", "t.txt"}, left);
    }
}
