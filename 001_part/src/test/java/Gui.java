import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * What the window tests share: the program's start on a tree of its own, the event thread, finding
 * buttons and components, and answering dialogs.
 */
public class Gui {

    /**
     * Starts the program in a new working folder on a jtree.ini of the entries "name,type,level,poisk"
     * parted by "|" (type "g" for a group); gives the folder.
     */
    static File start(String tree) throws Exception {
        File wd = Files.createTempDirectory("gui").toFile();
        System.setProperty("user.dir", wd.getPath());
        String ini = "";
        for (String sec : tree.split("\\|")) {
            String[] f = (sec + ",").split(",", -1);
            boolean gr = f[1].equals("g");
            ini += "[" + f[0] + "]\nName1=x\nName2=\nName3=\nName4=\nNameTu=" + f[0] + "\nTree_group="
                    + (gr ? "group" : "element") + "\nType_info=" + (gr ? "" : f[1]) + "\nPath_item_in_treeview="
                    + f[2] + "\nPoisk_=" + f[3] + "\nDateCreate_=01.01.2024\n";
        }
        Files.write(new File(wd, "jtree.ini").toPath(), ini.getBytes("UTF-8"));
        Kvart.main(null);
        edt(() -> { });
        return wd;
    }

    /** Starts the program, unless it runs, in a new working folder. */
    static void running() throws Exception {
        System.setProperty("user.dir", Files.createTempDirectory("gui").toString());
        if (Start.men == null) Kvart.main(null);
        for (int i = 0; i < 100 && Start.bas == null; i++) Thread.sleep(50);
        edt(() -> { });
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    interface Job { void run() throws Exception; }

    static void edt(Job r) throws Exception {
        Exception[] ex = {null};
        SwingUtilities.invokeAndWait(() -> { try { r.run(); } catch (Exception e) { ex[0] = e; } });
        if (ex[0] != null) throw ex[0];
    }

    static void click(AbstractButton b) throws Exception {
        edt(b::doClick);
    }

    /** Clicks a button whose action may open a modal dialog. */
    static void later(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    static DefaultMutableTreeNode node(DefaultMutableTreeNode root, String name) {
        for (Enumeration en = root.preorderEnumeration(); en.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) en.nextElement();
            if (n.toString().equals(name)) return n;
        }
        return null;
    }

    /** Asks the window to close, as its close box does. */
    static void close(Window w) {
        SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    /** Selects the node of this name in the main tree and clicks the button. */
    static void open(String name, AbstractButton b) throws Exception {
        edt(() -> {
            Basic.Tree1.setSelectionPath(new TreePath(node((DefaultMutableTreeNode) Basic.Tree1.getModel().getRoot(), name).getPath()));
            b.doClick();
        });
    }

    /** The button with this tooltip or text inside c. */
    static AbstractButton btn(Container c, String s) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && (s.equals(((AbstractButton) k).getToolTipText()) || s.equals(((AbstractButton) k).getText()))) return (AbstractButton) k;
            if (k instanceof Container && btn((Container) k, s) != null) return btn((Container) k, s);
        }
        return null;
    }

    static <T> T find(Container c, Class<T> cl) {
        for (Component k : c.getComponents()) {
            if (cl.isInstance(k)) return cl.cast(k);
            if (k instanceof Container && find((Container) k, cl) != null) return find((Container) k, cl);
        }
        return null;
    }

    /** The showing window of the class, or the dialog that holds such a component, waited for. */
    static <T> T await(Class<T> k) throws Exception {
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && (k.isInstance(w) || w instanceof Dialog && find(w, k) != null)) return k.isInstance(w) ? k.cast(w) : find(w, k);
        fail("no window with " + k.getSimpleName());
        return null;
    }

    /** Waits for a shown dialog holding a button with this text. */
    static Window dialog(String bt) throws Exception {
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && btn(w, bt) != null) return w;
        fail("no dialog with " + bt);
        return null;
    }

    /** Answers a dialog: types the text (if any) into its field and clicks the button. */
    static void answer(String text, String bt) throws Exception {
        Window w = dialog(bt);
        edt(() -> { if (text != null) find(w, JTextField.class).setText(text); });
        later(btn(w, bt));
        edt(() -> { });
    }
}
