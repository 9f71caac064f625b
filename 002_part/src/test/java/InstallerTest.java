import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The jobs of the installer (start) and of startU, run through their windows; the test answers
 * their dialogs. wscript is the stand-in from stubs/, which the build puts on PATH.
 */
public class InstallerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /** setupKV.jar beside start.class, where the installer looks for it; made when make is set, of these entries if any. */
    static void jar(boolean make, String... names) throws Exception {
        File f = new File(new File(start.class.getResource("start.class").toURI()).getParentFile(), "setupKV.jar");
        f.delete();
        if (make) {
            JarOutputStream out = new JarOutputStream(new FileOutputStream(f), new Manifest());
            for (String n : names.length > 0 ? names : new String[]{"a.txt", "kv.exe", "kv.hlp", "properkv.pro", "lnk.vbs", "i.gif", "i.png", "i.bmp", "start.class"}) {
                out.putNextEntry(new JarEntry(n));
                out.write(n.getBytes());
            }
            out.close();
        }
    }

    /** Waits for a message or confirm dialog, answers it with value half a second later and returns its message. */
    static Object answer(int value) throws Exception {
        while (true) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    final JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    Thread.sleep(500);
                    SwingUtilities.invokeAndWait(() -> p.setValue(value));
                    return p.getMessage();
                }
            }
            Thread.sleep(100);
        }
    }

    /** Shows the path page, types dir and presses "Дальше" on the event thread. */
    static start install(File dir) {
        start s = new start();
        s.but1.doClick();
        s.textf.setText(dir.getPath());
        SwingUtilities.invokeLater(s.but1::doClick);
        return s;
    }

    @After
    public void close() throws Exception {
        jar(false);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    public void installLaysOutArchive() throws Exception {
        jar(true);
        File dir = new File(tmp.getRoot(), "kv");
        start s = install(dir);
        while (!"Установка завершена".equals(s.progressBar.getString())) {
            Thread.sleep(100);
        }
        for (String d : new String[]{"us", "gr", "spr", "buf", "dog", "Шаблон", "smet/shab", "smet/print"}) {
            assertTrue(d, new File(dir, "Base/" + d).isDirectory());
        }
        // no class, no manifest, and lnk.vbs is gone once wscript has run it
        assertEquals(new TreeSet<>(Arrays.asList("Base", "images", "a.txt", "kv.exe", "kv.hlp", "properkv.pro")), new TreeSet<>(Arrays.asList(dir.list())));
        assertEquals(new TreeSet<>(Arrays.asList("i.gif", "i.png", "i.bmp")), new TreeSet<>(Arrays.asList(new File(dir, "images").list())));
    }

    @Test
    public void dataFileKeepsItsFolderAndAFailedWriteIsReported() throws Exception {
        jar(true, "i.png", "Base/spr/mat.dat", "Base/smet/print/shab/p.txt", "lnk.vbs");
        File dir = new File(tmp.getRoot(), "kv");
        start s = install(dir);
        assertTrue(answer(JOptionPane.OK_OPTION).toString().startsWith("Ошибка! Установка прервана"));
        assertTrue(new File(dir, "Base/spr/mat.dat").isFile());
        assertNotEquals("Установка завершена", s.progressBar.getString());
    }

    @Test
    public void missingArchiveIsReported() throws Exception {
        jar(false);
        install(tmp.getRoot());
        assertEquals("Ошибка! Не найден файл ресурсов.", answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void noOnNonEmptyFolderWritesNothing() throws Exception {
        jar(true);
        tmp.newFile("old.txt");
        install(tmp.getRoot());
        assertEquals("Каталог установки не пустой!", answer(JOptionPane.NO_OPTION));
        assertEquals("Установка прервана.", answer(JOptionPane.OK_OPTION));
        assertArrayEquals(new String[]{"old.txt"}, tmp.getRoot().list());
    }

    @Test
    public void startURunsShortcutScript() throws Exception {
        File vbs = tmp.newFile("lnk.vbs");
        startU u = new startU();
        u.but1.doClick();
        u.textf.setText(tmp.getRoot().getPath());
        u.but1.doClick();
        assertFalse(vbs.exists());
    }
}
