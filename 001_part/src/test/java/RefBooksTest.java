/*
 * Drives the reference-book window and its table view on the running program. The class setup
 * deletes the rt_* files in Base/spr. The tests open the window from the menu or the toolbar, add
 * groups and tables to its tree, and select a node so that its table loads into t.ftab.table. They
 * then edit cells, use the button bar and close the window with a window-closing event. openMat
 * writes MAT to the file first, so each table test starts from the same two rows.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The reference books' jobs, from the program's start, in a working folder of its own; the tables
 * the tests make in Base/spr are named rt_*.
 */
public class RefBooksTest extends Gui {

    static File spr;
    /**
     * After "start->|" the header gives, for each column, a title, a width and an alignment
     * letter. The unit column of the rows holds a number that the table shows as text.
     */
    static final String MAT = "start->|Код\\артикул|76|C|Материал|350|L|ед.изм.|50|C|н-а/уп.|60|R|цена|80|R\r\n"
            + "1|Цемент|5|1.05/50|350.00\r\n2|Кирпич|1|1.02/1|12.50\r\n";

    @BeforeClass
    public static void start() throws Exception {
        running();
        spr = new File(Start.pathProg + "Base" + Start.fsep + "spr");
        // Removes tables left by earlier runs so that names such as rt_0.txt start fresh.
        for (File f : spr.listFiles()) if (f.getName().startsWith("rt_")) f.delete();
    }

    static DefaultMutableTreeNode node(String name) {
        return node(TreeTab.top, name);
    }

    static void select(String name) throws Exception {
        edt(() -> TreeTab.Tree2.setSelectionPath(new TreePath(node(name).getPath())));
    }

    /** Adds a group (type null) or a table into the selected group, as the user fills the fields. */
    static void add(TreeTab t, String name, String type, String file) throws Exception {
        edt(() -> {
            t.name_f.setText(name);
            // A table gets a type and a file name; a group only gets a name.
            if (type != null) { t.type_f.setSelectedItem(type); t.file_f.setText(file); }
            (type == null ? t.add_gr : t.add_el).doClick();
        });
    }

    /** Opens the reference books from the menu and a table from Base/spr that holds MAT. */
    static TreeTab openMat(String file) throws Exception {
        // getBytes() uses the platform's default charset; the table is added under the same name
        // as its file.
        Files.write(new File(spr, file).toPath(), MAT.getBytes());
        click(Start.men.idVid);
        TreeTab t = Start.treetab;
        // Row 0 is the tree's top, so the new node is added at the top level.
        edt(() -> TreeTab.Tree2.setSelectionRow(0));
        add(t, file, "Материалы", file);
        select(file);
        return t;
    }

    static void close(TreeTab t) throws Exception {
        edt(() -> t.frm.dispatchEvent(new WindowEvent(t.frm, WindowEvent.WINDOW_CLOSING)));
        // The empty task lets the work queued by the closing run before the test goes on.
        edt(() -> { });
    }

    @Test
    public void treeOfTablesIsEditedSavedAndKept() throws Exception {
        click(Start.men.idVid);
        TreeTab t = Start.treetab;
        assertTrue(t.frm.isShowing());
        edt(() -> TreeTab.Tree2.setSelectionRow(0));
        add(t, "Группа", null, null);
        select("Группа");
        // One table for each of the first three Start.vid_spr types, with the files rt_0.txt to
        // rt_2.txt.
        for (int i = 0; i < 3; i++) add(t, "Т" + i, Start.vid_spr[i], "rt_" + i + ".txt");
        select("Т2");
        // Selecting a new table writes the header of its type into the file it names.
        assertTrue(read(spr + "/rt_2.txt").startsWith("start->|Код\\артикул|86|C|Механизм|350|L|ед.изм.|50|C|цена|80|R"));
        select("Т0");
        edt(() -> { t.name_f.setText("Правка"); t.edit.doClick(); });
        select("Т1");
        // Deletion asks for confirmation, so the click is queued and the dialog is answered "Да".
        later(t.del);
        answer(null, "Да");
        close(t);
        assertFalse(Start.key_tree_tab || Start.key_vibr);
        click(Start.butt.sprav);
        // The window is reopened from the toolbar as a new TreeTab whose tree is read back from
        // what was saved.
        assertNotSame(t, Start.treetab);
        DefaultMutableTreeNode g = node("Группа");
        assertEquals("[Правка, Т2]", java.util.Collections.list(g.children()).toString());
        TreeTab.BookInfoTab b = (TreeTab.BookInfoTab) node("Т2").getUserObject();
        assertEquals("element Механизмы rt_2.txt", b.Tree_group + " " + b.TypeInfo + " " + b.Poisk);
        // The ini file in the working folder holds one section per node, with its name, flag,
        // type, place in the tree and file.
        assertTrue(new String(Files.readAllBytes(new File(System.getProperty("user.dir"), TreeTab.name_ini).toPath()))
                .contains("[Правка]\nNameTu=Правка\nTree_group=element\nType_info=Материалы\nPath_item_in_treeview=2\nPoisk_=rt_0.txt"));
        close(Start.treetab);
    }

    @Test
    public void rowsAreShownAddedDeletedThroughFilterSavedAndReadBack() throws Exception {
        TreeTab t = openMat("rt_m.txt");
        JTable tb = t.ftab.table;
        // the header gives names, widths and alignment; the unit index shows as its text
        assertEquals("н-а/уп.", tb.getColumnName(3));
        // Column 1's width of 350 from the header becomes its maximum width.
        assertEquals(350, tb.getColumnModel().getColumn(1).getMaxWidth());
        int[] al = {SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT};
        for (int i = 0; i < 4; i++)
            assertEquals(al[i], ((JTextField) tb.prepareRenderer(tb.getCellRenderer(0, i), 0, i)).getHorizontalAlignment());
        assertEquals("кг", tb.getValueAt(0, 2));
        // The new row becomes model row 2.
        click(btn(t.panelb, "Добавить строку"));
        edt(() -> { tb.setValueAt("Гвозди", 2, 1); tb.setValueAt("т", 2, 2); tb.setValueAt("5.5", 2, 4); });
        edt(() -> t.ftab.find_text.setText("Кирп"));
        click(btn(t.panelb, "Установить фильтр"));
        // The filter "Кирп" leaves only the Кирпич row, so the delete removes that row from the
        // model.
        assertEquals(1, tb.getRowCount());
        edt(() -> tb.setRowSelectionInterval(0, 0));
        click(btn(t.panelb, "Удалить строку"));
        click(btn(t.panelb, "Сохранить таблицу"));
        // The saved Гвозди row gets number 3, its unit is stored as 6, the untouched fourth column
        // is left empty, and the price is written as typed.
        assertEquals(MAT.substring(0, MAT.indexOf("2|")) + "3|Гвозди|6||5.5\r\n", read(spr + "/rt_m.txt"));
        edt(() -> TreeTab.Tree2.setSelectionRow(0));
        select("rt_m.txt");
        // After reloading, the stored unit 6 shows as "т" again.
        assertEquals("т", t.ftab.table.getValueAt(1, 2));
        close(t);
    }

    @Test
    public void priceCellTakesOneDecimalNumber() throws Exception {
        TreeTab t = openMat("rt_p.txt");
        JTable tb = t.ftab.table;
        edt(() -> {
            tb.editCellAt(0, 4);
            JTextField ed = (JTextField) tb.getEditorComponent();
            ed.setText("");
            // Only one decimal number is accepted from the typed keys: "1", "2", then the first
            // comma taken as the point, "5", the later separators refused, and "3", which gives
            // 12.53; the letter is dropped.
            for (char c : "1a2,5,.3".toCharArray())
                ed.dispatchEvent(new KeyEvent(ed, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            tb.getCellEditor().stopCellEditing();
        });
        assertEquals("12.53", tb.getValueAt(0, 4));
        // Key events dispatched to the table need it to own the focus, so focus is requested up to
        // 100 times, 50 ms apart.
        for (int i = 0; i < 100 && !tb.isFocusOwner(); i++, Thread.sleep(50)) edt(tb::requestFocus);
        edt(() -> {
            tb.changeSelection(0, 4, false, false);
            for (char c : "xy4\n".toCharArray()) {
                tb.dispatchEvent(new KeyEvent(tb, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
                tb.dispatchEvent(new KeyEvent(tb, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
        // Typing "xy4" and Enter on the selected price cell leaves the value unchanged.
        assertEquals("12.53", tb.getValueAt(0, 4));
        close(t);
    }

    @Test
    public void emptyTableTakesTypedRowAndMissingFileReadsEmpty() throws Exception {
        click(Start.men.idVid);
        TreeTab t = Start.treetab;
        edt(() -> TreeTab.Tree2.setSelectionRow(0));
        add(t, "rt_e.txt", "Материалы", "rt_e.txt");
        select("rt_e.txt");
        JTable tb = t.ftab.table;
        edt(() -> {
            // An empty table still has a row 0 to type into, and stopping the edit numbers that
            // row 1.
            tb.editCellAt(0, 1);
            ((JTextField) tb.getEditorComponent()).setText("Песок");
            tb.getCellEditor().stopCellEditing();
        });
        assertEquals("1 Песок", tb.getValueAt(0, 0) + " " + tb.getValueAt(0, 1));
        close(t);
        // Reading a missing file gives empty text.
        assertEquals("", F_table.Read_File(spr + "/rt_none.txt").getText());
    }

    @Test
    public void selectWithoutRowDoesNothingAndOwnFrameShowsButtonBar() throws Exception {
        TreeTab t = openMat("rt_s.txt");
        // Pressing the select button with no row selected must pass without any error.
        click(btn(t.panelb, "Выбрать строку"));
        close(t);
        F_table f = new F_table("Своё окно");
        JPanel pb = new JPanel(), p = new JPanel();
        // A table in a frame of its own shows the button bar pb beside panel p, with no overlap
        // between them.
        edt(() -> f.createTable("rt_s.txt", TreeTab.units, "ед.изм.", 0, 0, 0, "Материалы", null, pb, p));
        edt(() -> { });
        assertTrue(pb.isShowing() && !pb.getBounds().intersects(p.getBounds()));
        edt(f.frm::dispose);
    }
}
