/*
 * Drives the contract window, EditText, on one leaf: the last child of the group that
 * PrintTest.start leaves selected. Each test closes other open windows, reselects that leaf,
 * clicks the main window's contract button, and then edits the text pane and presses buttons on
 * the event thread. A button whose action opens a modal dialog is clicked with later, and the
 * dialog is answered next. The tests share the leaf, the tree selection and the files under
 * PrintTest.base, so start must run before any openDog call.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The contract's jobs, from "Создать договор" on the contract leaf (no contract yet) of the group
 * that PrintTest makes, with PrintTest's helpers; the files the tests make are named ct*.
 */
public class ContractTest extends Gui {

    /**
     * Set once in start; the first test also checks that saving stores the typed name in this
     * leaf's Poisk.
     */
    static DefaultMutableTreeNode leaf;

    @BeforeClass
    public static void start() throws Exception {
        PrintTest.start();
        // getLastChild throws NoSuchElementException when the selected group has no children, so
        // start fails here.
        leaf = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) Basic.Tree1.getLastSelectedPathComponent()).getLastChild();
    }

    static void click(Object w, String name) throws Exception {
        PrintTest.click(w, name);
    }

    /** A new contract window on the contract leaf. */
    static EditText openDog() throws Exception {
        // Every showing frame except the main one is disposed first, so await below cannot hand
        // back a window left from an earlier test; the first test's assertNotSame depends on this.
        for (Frame f : Frame.getFrames()) if (f.isShowing() && f != Start.men.frm) edt(f::dispose);
        edt(() -> Basic.Tree1.setSelectionPath(new TreePath(leaf.getPath())));
        edt(Start.bas.dog::doClick);
        // await polls about every 50 ms for up to 100 rounds and then fails the test.
        return await(EditText.class);
    }

    static AbstractButton save(EditText e) throws Exception {
        return PrintTest.field(e, "writet");
    }

    static int align(EditText e, int pos) {
        // Gives the alignment of the paragraph that holds offset pos. In the first test, offset 9
        // falls in the second line whether the break after the seven letters counts as one
        // character or two.
        return StyleConstants.getAlignment(e.textp.getStyledDocument().getParagraphElement(pos).getAttributes());
    }

    static void focus(EditText e) throws Exception {
        // Tries up to 100 times, 50 ms apart, and stops without failing if focus never arrives;
        // the style buttons are clicked next with the pane focused.
        for (int i = 0; i < 100 && !e.textp.isFocusOwner(); i++, Thread.sleep(50)) edt(e.textp::requestFocusInWindow);
    }

    @Test
    public void contractSavedUnderATypedNameIsLinkedAndComesBackAligned() throws Exception {
        new File(PrintTest.base + "dog/ct1.sty").delete();
        EditText e = openDog();
        // The caret at 0 keeps it in the first paragraph, which the reopened window must show
        // centred while offset 9 stays left.
        edt(() -> { e.textp.setText("Договор\nТекст\n"); e.textp.setCaretPosition(0); });
        focus(e);
        click(e, "center_f");
        later(save(e));
        answer("ct1", "Да");
        assertEquals("ct1", ((Basic.BookInfo) leaf.getUserObject()).Poisk);
        assertTrue(new File(PrintTest.base + "dog/ct1.sty").isFile());
        EditText e2 = openDog();
        assertNotSame(e, e2);
        assertTrue(e2.textp.getText().startsWith("Договор\r\nТекст\r\n"));
        assertEquals(StyleConstants.ALIGN_CENTER, align(e2, 0));
        assertEquals(StyleConstants.ALIGN_LEFT, align(e2, 9));
    }

    @Test
    public void templateGetsAMarkerIsSavedAndFilledFromTheGroup() throws Exception {
        EditText e = openDog();
        PrintTest.choose(e, "Шаблон/Договор подряда.rtf");
        assertEquals(StyleConstants.ALIGN_CENTER, align(e, 0));
        click(e, "set_rek");
        // The marker written later, <&st4&fl1&>, carries the same two numbers as the indices
        // chosen here. The caret sits one before the document's end.
        edt(() -> { e.typeInfo.setSelectedIndex(4); e.numStr.setSelectedIndex(1); e.textp.setCaretPosition(e.textp.getDocument().getLength() - 1); });
        click(e, "confirm");
        later(save(e));
        answer("ct_shab", "Да");
        assertTrue(new String(Files.readAllBytes(new File(PrintTest.base + "Шаблон/ct_shab.rtf").toPath())).contains("<&st4&fl1&>"));
        assertTrue(new File(PrintTest.base + "Шаблон/ct_shab.sty").isFile());
        click(e, "get_rek");
        // The marker's value follows the last word with no space, so it replaced the marker in
        // place.
        assertEquals("ДОГОВОР ПОДРЯДА № 15\r\nЗаказчик: Иванов И.И.\r\nИсполнитель: СтройКо01.02.2024\r\n", e.textp.getText());
    }

    /** A marker whose type has no leaf in the group ends the filling and stays. */
    @Test(timeout = 20000)
    public void markerWithoutLeafStays() throws Exception {
        EditText e = openDog();
        PrintTest.choose(e, "Шаблон/Договор подряда.rtf");
        edt(() -> e.textp.setText("№ <&st4&fl0&> план <&st0&fl0&>"));
        click(e, "get_rek");
        // The first marker still becomes 15 before the second one, which has no leaf, stops the
        // filling.
        assertEquals("№ 15 план <&st0&fl0&>", e.textp.getText());
    }

    @Test
    public void clipboardFontsPrintAndClosingAChangedText() throws Exception {
        EditText e = openDog();
        edt(() -> { e.textp.setText("Текст договора"); e.textp.select(0, 5); e.razmer.setSelectedItem("16"); });
        focus(e);
        click(e, "bold_f");
        click(e, "set_atr");
        AttributeSet a = e.textp.getStyledDocument().getCharacterElement(0).getAttributes();
        assertTrue(StyleConstants.isBold(a));
        assertEquals(16, StyleConstants.getFontSize(a));
        click(e, "buf_ob");
        assertEquals("Текст договора", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        JOptionPane op = PrintTest.modal(e, "print_t", JOptionPane.class);
        assertEquals("Пробная версия", op.getMessage());
        edt(() -> op.setValue(JOptionPane.OK_OPTION));
        close(e);
        answer(null, "Отмена");
        assertTrue(e.isShowing());
        assertEquals("Текст договора", e.textp.getText());
        close(e);
        answer(null, "Нет");
        assertFalse(e.isShowing());
    }

    /** With no node selected the filling leaves the text; an "&>" before the first marker is no marker end. */
    @Test
    public void fillingWaitsForASelectedNodeAndSkipsAnEndBeforeTheMarker() throws Exception {
        EditText e = openDog();
        PrintTest.choose(e, "Шаблон/Договор подряда.rtf");
        edt(() -> { e.textp.setText("Цена 5&>3 № <&st4&fl0&>"); Basic.Tree1.clearSelection(); });
        try {
            click(e, "get_rek");
        } finally {
            // Restored in finally so the second click and later tests have the leaf selected even
            // if the first click throws.
            edt(() -> Basic.Tree1.setSelectionPath(new TreePath(leaf.getPath())));
        }
        assertEquals("Цена 5&>3 № <&st4&fl0&>", e.textp.getText());
        click(e, "get_rek");
        assertEquals("Цена 5&>3 № 15", e.textp.getText());
    }
}
