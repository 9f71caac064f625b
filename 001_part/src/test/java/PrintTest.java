/*
 * Drives the estimate print window of the running program through its own buttons. The class setup
 * writes two estimate files, adds a group of three leaves to the main tree and selects that group.
 * Each test opens a new print window with both estimates built into it and may load a template
 * through the file chooser. It then checks the window's text, the files saved under Base, the
 * clipboard or the dialog that opens. The helpers reach private buttons by reflection and wait for
 * the dialogs a click opens. All tests share the selected group and the files in Base, so a test
 * that clears the selection puts it back.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The printable estimate's jobs, from the toolbar "Печать сметы" on a group of the running program
 * that holds two estimates (written by hand in the .sme format) and a contract; the files the
 * tests make are named pt*.
 */
public class PrintTest extends Gui {

    /**
     * Folder Base of the program, ending with the separator, so relative names such as
     * "smet/pt1.sme" can be appended as they are.
     */
    static String base;

    @BeforeClass
    public static void start() throws Exception {
        running();
        base = Start.pathProg + "Base" + Start.fsep;
        // The names pt1 and pt2 are the same as the last argument given to the two estimate leaves
        // below.
        write("smet/pt1.sme", sme("Дом", "Бетон"));
        write("smet/pt2.sme", sme("Баня", "Брус"));
        edt(() -> {
            // The group node has an empty type and an empty last field, and it is inserted as the
            // root's last child.
            DefaultMutableTreeNode gr = node("Печать", "", "group", ""), root = (DefaultMutableTreeNode) Basic.Tree1.getModel().getRoot();
            gr.add(node("Смета дом", "Смета", "element", "pt1"));
            gr.add(node("Смета баня", "Смета", "element", "pt2"));
            // The contract leaf gets the fixed contract fields from node, and its first field,
            // "15", is what a st4 fl0 marker is later filled with.
            gr.add(node("Договор 15", "Договор", "element", ""));
            ((DefaultTreeModel) Basic.Tree1.getModel()).insertNodeInto(gr, root, root.getChildCount());
            // Print and filling work from this selection;
            // fillingWaitsForASelectedNodeAndSkipsAnEndBeforeTheMarker clears it and restores it
            // in a finally block.
            Basic.Tree1.setSelectionPath(new TreePath(gr.getPath()));
        });
    }

    static DefaultMutableTreeNode node(String name, String type, String gr, String poisk) {
        // For an estimate the first field is the name without its first six characters, so "Смета
        // дом" gives "дом", which shows up later as "Объект: дом".
        String[] n = type.equals("Смета") ? new String[]{name.substring(6), "Иванов И.И.", "СтройКо", ""}
                : new String[]{"15", "01.02.2024", "Иванов И.И.", "СтройКо"};
        // Arguments in order: four fields, the display name, an empty value, the group or element
        // flag, the type, the file name and an empty value.
        return new DefaultMutableTreeNode(new Basic.BookInfo(n[0], n[1], n[2], n[3], name, "", gr, type, poisk, ""));
    }

    /** An object with one row, a total row linked to it, one linked to nothing and a grand total. */
    static String sme(String obj, String mat) {
        // Lines are joined with CRLF, and the trailing empty string adds a final CRLF. The row's
        // numbers agree with each other: 1·2·3 = 6, 6·2 = 12 and 12·100 = 1200.
        return String.join("\r\n", "n>" + obj, "k>1", "rz-Раздел", "nm-" + mat, "nr-2", "ed-м3", "size_a-1", "size_b-2",
                "size_c-3", "vs-6", "itog-12", "cena-100", "sym-1200", "vsego-{1}", "name_it-Итого по разделу",
                "name_p-", "name_s-", "name_sum-1200", "vsego-", "name_it-Итого без связи", "name_p-", "name_s-",
                "name_sum-0", "itogi-{2}", "name_it-Всего", "name_p-", "name_s-", "name_sum-1200", "end_b", "");
    }

    static void write(String path, String text) throws Exception {
        // Writes UTF-8 bytes and replaces any file already at that path.
        Files.write(new File(base + path).toPath(), text.getBytes("UTF-8"));
    }

    static AbstractButton field(Object w, String name) throws Exception {
        // getDeclaredField only looks in the window's own class, so the button field must be
        // declared there; setAccessible lets a private field be read.
        java.lang.reflect.Field f = w.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (AbstractButton) f.get(w);
    }

    static void click(Object w, String name) throws Exception {
        AbstractButton b = field(w, name);
        edt(b::doClick);
    }

    /** Clicks a button that opens a modal dialog and waits for the dialog. */
    static <T> T modal(Object w, String name, Class<T> k) throws Exception {
        // The click is queued with later, so this thread stays free to wait for the modal dialog
        // the click opens.
        later(field(w, name));
        return await(k);
    }

    static void choose(Object w, String path) throws Exception {
        JFileChooser fc = modal(w, "loadt", JFileChooser.class);
        // approveSelection closes the chooser with this file, just as the user's approval would.
        edt(() -> { fc.setSelectedFile(new File(base + path)); fc.approveSelection(); });
        // An empty task on the event thread lets the work queued after the approval run before the
        // caller reads the text.
        edt(() -> { });
    }

    /** A new print window with both estimates built into it. */
    static EditTextSm open() throws Exception {
        // Frames left showing by earlier tests are disposed, except the main frame, so that await
        // finds the new print window.
        for (Frame f : Frame.getFrames()) if (f.isShowing() && f != Start.men.frm) edt(f::dispose);
        click(Start.butt, "print_s");
        EditTextSm e = await(EditTextSm.class);
        // With no template loaded, get_rek brings up the estimate list; rows 0 and 1 are selected
        // and its ButtonU is pressed to build both estimates.
        click(e, "get_rek");
        edt(() -> e.setJlist_cl.list.setSelectionInterval(0, 1));
        AbstractButton ok = find(e.setJlist_cl, ButtonU.class);
        edt(ok::doClick);
        return e;
    }

    static int count(String st, String sub) {
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches: "aXbX" split on "X" gives 3 pieces, which counts 2. Pattern.quote
        // makes sub match literally.
        return st.split(java.util.regex.Pattern.quote(sub), -1).length - 1;
    }

    @Test
    public void estimatesAreListedAndEachPrintedOnce() throws Exception {
        String st = open().textp.getText();
        // One table header is printed per estimate.
        assertEquals(2, count(st, "Наименование\tНорма"));
        assertEquals(1, count(st, "объект - Дом"));
        assertEquals(1, count(st, "объект - Баня"));
        // The total row linked to nothing is printed in each of the two estimates.
        assertEquals(2, count(st, "Итого без связи"));
        // Row values come out tab-separated in the file's order, and the Дом estimate is printed
        // before the Баня one.
        assertTrue(st.indexOf("Бетон\t2\tм3\t1\t2\t3\t6\t12\t100\t1200") < st.indexOf("объект - Баня"));
    }

    @Test
    public void printTemplateWrapsTheEstimateAndItsMarkersAreFilled() throws Exception {
        EditTextSm e = open();
        choose(e, "smet/print/Смета.rtf");
        String st = e.textp.getText();
        assertTrue(st.startsWith("СМЕТА"));
        assertTrue(st.indexOf("Заказчик: <&st3&fl1&>") < st.indexOf("объект - Дом"));
        assertTrue(st.indexOf("Всего") < st.indexOf("Исполнитель: <&st3&fl2&>"));
        assertFalse(st.contains("smeta"));
        // The first paragraph keeps the template's centred alignment.
        assertEquals(StyleConstants.ALIGN_CENTER, StyleConstants.getAlignment(e.textp.getStyledDocument().getParagraphElement(0).getAttributes()));
        click(e, "set_rek");
        // With typeInfo index 4 and numStr index 0, confirm inserts "<&st4&fl0&>" at the caret,
        // which is placed at the end of the text.
        edt(() -> { e.typeInfo.setSelectedIndex(4); e.numStr.setSelectedIndex(0); e.textp.setCaretPosition(e.textp.getDocument().getLength()); });
        click(e, "confirm");
        assertTrue(e.textp.getText().endsWith("<&st4&fl0&>"));
        click(e, "get_rek");
        st = e.textp.getText();
        // fl1 and fl2 take the second and third fields node gave the estimate, and the st4 fl0
        // marker takes the contract's number.
        assertTrue(st.contains("Объект: дом\r") && st.contains("Заказчик: Иванов И.И.\r") && st.contains("Исполнитель: СтройКо"));
        assertTrue(st.endsWith("\n15"));
    }

    @Test
    public void savedPrintHasItsStyleFileClipboardAndTrialPrint() throws Exception {
        EditTextSm e = open();
        choose(e, "smet/print/Смета.rtf");
        click(e, "get_rek");
        // With Start.retDialog set to "pt", writet saves pt.rtf and pt.sty without the test
        // answering any dialog.
        Start.retDialog = "pt";
        click(e, "writet");
        assertTrue(new File(base + "smet/print/pt.rtf").length() > 1000);
        // The style file has one line for paragraph 0 with alignment 1, the value of
        // StyleConstants.ALIGN_CENTER.
        assertEquals("par->0alg->1\r\n", new String(Files.readAllBytes(new File(base + "smet/print/pt.sty").toPath())));
        click(e, "buf_ob");
        assertEquals(e.textp.getText(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        // The button for a trial print opens a message dialog, and answering it with OK closes the
        // dialog.
        JOptionPane op = modal(e, "print_t", JOptionPane.class);
        assertEquals("Пробная версия", op.getMessage());
        edt(() -> op.setValue(JOptionPane.OK_OPTION));
    }

    @Test
    public void savedAsTemplateUnderATypedName() throws Exception {
        EditTextSm e = open();
        choose(e, "smet/print/Смета.rtf");
        modal(e, "writet", JTextField.class);
        // The typed name pt_shab and the answer "Да" save the template under smet/print/shab with
        // its markers still unfilled.
        answer("pt_shab", "Да");
        assertTrue(new String(Files.readAllBytes(new File(base + "smet/print/shab/pt_shab.rtf").toPath())).contains("<&st3&fl2&>"));
        assertTrue(new File(base + "smet/print/shab/pt_shab.sty").isFile());
        // The file is deleted so the "Нет" run can be checked by its absence.
        new File(base + "smet/print/shab/pt_shab.rtf").delete();
        modal(e, "writet", JTextField.class); // "Нет" saves nothing
        answer(null, "Нет");
        assertFalse(new File(base + "smet/print/shab/pt_shab.rtf").exists());
    }

    /** A template of text lines, the marker on the third: the estimate replaces the marker only. */
    @Test
    public void templateIsSplitAtTheMarker() throws Exception {
        write("smet/print/pt_t.txt", "Шапка\r\nСтрока\r\n<&smeta&>\r\nПодвал\r\n");
        EditTextSm e = open();
        choose(e, "smet/print/pt_t.txt");
        String st = e.textp.getText();
        // Each CRLF line ending of the template comes back as "\r\r\n" in the text.
        assertTrue(st.startsWith("Шапка\r\r\nСтрока\r\r\n"));
        assertTrue(st.indexOf("Всего") < st.indexOf("Подвал"));
        // No marker end is left, so the estimate marker itself was replaced.
        assertFalse(st.contains("&>"));
    }

    /**
     * Two templates in a row: the second is shown. Filling cuts the estimate marker and stops at a
     * marker whose type has no leaf in the group, which stays.
     */
    @Test(timeout = 20000)
    public void secondTemplateIsShownAndAMarkerWithoutLeafStays() throws Exception {
        write("smet/print/pt_r.txt", "Заказчик: <&st3&fl1&>\r\n<&smeta&>\r\nУчасток: <&st0&fl0&>\r\n");
        EditTextSm e = open();
        click(e, "del_list");
        choose(e, "smet/print/Смета.rtf");
        choose(e, "smet/print/pt_r.txt");
        // After the second load, the text pane is the view shown in the scroller.
        assertSame(e.textp, e.scroller.getViewport().getView());
        click(e, "get_rek");
        // The estimate marker's line becomes empty, which leaves two CRLFs in a row.
        assertEquals("Заказчик: Иванов И.И.\r\n\r\nУчасток: <&st0&fl0&>\r\n", e.textp.getText());
    }

    /** A name typed in the chooser with its extension is a new empty template of that name. */
    @Test
    public void aNewTemplateNameWithItsExtensionMakesTheFile() throws Exception {
        File f = new File(base + "smet/print/pt_new.rtf");
        // Any file left from a run is removed, so isFile proves that this run created it.
        f.delete();
        EditTextSm e = open();
        choose(e, "smet/print/pt_new.rtf");
        assertTrue(f.isFile());
        // The title ends with "=шаблон-" and the name without its extension.
        assertTrue(e.getTitle().endsWith("=шаблон-pt_new"));
        f.delete();
    }

    /**
     * With no node selected the filling leaves the text; an "&>" before the first marker is no
     * marker end. A filling that does not end within 10 s is freed by clearing the text.
     */
    @Test
    public void fillingWaitsForASelectedNodeAndSkipsAnEndBeforeTheMarker() throws Exception {
        write("smet/print/pt_e.txt", "Цена 5&>3\r\nЗаказчик: <&st3&fl1&>\r\n");
        EditTextSm e = open();
        click(e, "del_list");
        choose(e, "smet/print/pt_e.txt");
        // The selection is saved so the finally block can restore the group that other tests rely
        // on.
        TreePath gr = Basic.Tree1.getSelectionPath();
        edt(Basic.Tree1::clearSelection);
        try {
            click(e, "get_rek");
        } finally {
            edt(() -> Basic.Tree1.setSelectionPath(gr));
        }
        assertTrue(e.textp.getText().contains("Заказчик: <&st3&fl1&>"));
        // The latch is counted down by a task queued after the filling, so it opens only once the
        // filling's event has finished; waiting at most 10 s catches a filling that never ends.
        CountDownLatch done = new CountDownLatch(1);
        later(field(e, "get_rek"));
        SwingUtilities.invokeLater(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            // Clearing the document frees the event thread, so later tests are not left blocked.
            e.textp.getDocument().remove(0, e.textp.getDocument().getLength());
            fail("the filling does not end");
        }
        // The early "&>" stays as text, and only the marker after it is filled.
        assertEquals("Цена 5&>3\r\nЗаказчик: Иванов И.И.\r\n", e.textp.getText());
    }
}
