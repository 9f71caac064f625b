/*
 * Drives the main window through the program, started once for the class, on a tree of three top
 * groups, one nested subgroup and leaves of the three document types. Tests select nodes and click
 * toolbar buttons on the event thread. They compare trees with dump, which writes each node's
 * name, kind, type and Poisk with its children nested inside. After a change, assertSaved reads
 * jtree.ini back into a fresh tree and compares dumps, so the file must match the screen. All
 * tests share and change one tree, so each works on its own nodes or reads positions at run time.
 */
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's jobs, run through the program as Kvart.main starts it, once for the class, in
 * a working folder of its own that holds a three-level jtree.ini.
 */
public class MainWindowTest extends Gui {

    static Button b;
    static Basic bas;
    /**
     * Entries are name,type,level,poisk; groups get an empty Poisk from the comma that Gui.start
     * appends. Подгруппа at level 2 follows Группа А, and Иск1 at level 3 follows Подгруппа.
     */
    static final String TREE = "Группа А,g,1|План А,План дома,2,pA|Смета А,Смета,2,sA|Договор А,Договор,2,dA"
            + "|Подгруппа,g,2|Иск1,План участка,3,p3|Группа Б,g,1|Иск2,План квартиры,2,p4"
            + "|Удаляемый,Смета,2,del1|Правка,Договор,2,ed1|Группа В,g,1";

    @BeforeClass
    public static void start() throws Exception {
        start(TREE);
        b = Start.butt;
        bas = Start.bas;
    }

    static DefaultMutableTreeNode root() {
        return (DefaultMutableTreeNode) Basic.Tree1.getModel().getRoot();
    }

    static DefaultMutableTreeNode node(String name) {
        return node(root(), name);
    }

    static void select(String name) throws Exception {
        edt(() -> Basic.Tree1.setSelectionPath(name == null ? null : new TreePath(node(name).getPath())));
    }

    static String dump(DefaultMutableTreeNode n) {
        String st = "";
        for (Enumeration en = n.children(); en.hasMoreElements();) {
            DefaultMutableTreeNode c = (DefaultMutableTreeNode) en.nextElement();
            Basic.BookInfo bi = (Basic.BookInfo) c.getUserObject();
            // Nesting is written into the parentheses, so a moved node changes the string even
            // when none of its fields change.
            st += bi.NameTu + "/" + bi.Tree_group + "/" + bi.TypeInfo + "/" + bi.Poisk + "(" + dump(c) + ")";
        }
        return st;
    }

    /**
     * The tree as jtree.ini gives it back must be the tree on screen.
     */
    static void assertSaved() {
        DefaultMutableTreeNode r = new DefaultMutableTreeNode();
        // F_Jtree's top is set to r before CreateJtree fills it from the file; only the children
        // are compared, not the root itself.
        F_Jtree.setM_top(r);
        F_Jtree.CreateJtree(r, "jtree.ini");
        assertEquals(dump(root()), dump(r));
    }

    @Test
    public void startShowsMenusToolbarAndTreeOfThreeLevels() {
        assertEquals("Стройплан-УНРиС_Пробная версия", Start.men.frm.getTitle());
        assertEquals("Справочники", Start.men.frm.getJMenuBar().getMenu(0).getText());
        assertEquals("Настройка", Start.men.frm.getJMenuBar().getMenu(1).getText());
        for (JButton t : new JButton[]{b.add_tree_gr, b.add_tree_el, b.edit_tree, b.del_tree, b.cut, b.paste, b.print_s, b.sprav, b.help, b.avtor})
            assertTrue(t.getWidth() > 0 && t.getHeight() > 0 && t.isShowing());
        assertEquals(3, root().getChildCount());
        assertEquals("Подгруппа", node("Иск1").getParent().toString());
        assertEquals(3, node("Иск1").getLevel());
    }

    @Test
    public void yesListTellsRootGroupAndLeaf() throws Exception {
        select(null);
        // getYesList gives 1 with no selection or with the root, named Объекты учёта, 2 for a
        // group and 3 for a leaf.
        assertEquals(1, bas.getYesList());
        select("Объекты учёта");
        assertEquals(1, bas.getYesList());
        select("Группа Б");
        assertEquals(2, bas.getYesList());
        select("Иск2");
        assertEquals(3, bas.getYesList());
    }

    @Test
    public void addGroup() throws Exception {
        select("Группа Б");
        click(b.add_tree_gr);
        edt(() -> bas.pole[0].setText("Новая группа"));
        click(b.ent);
        assertEquals("group", bas.getBookInfo(node("Новая группа")).Tree_group);
        assertEquals(node("Группа Б"), node("Новая группа").getParent());
        assertSaved();
    }

    @Test
    public void addLeafGetsUniqueDocumentName() throws Exception {
        for (String name : new String[]{"Лист 1", "Лист 2"}) {
            select("Группа В");
            click(b.add_tree_el);
            edt(() -> { bas.Type_inf.setSelectedItem("Договор"); bas.pole[0].setText(name); bas.pole[1].setText("N1"); });
            click(b.ent);
        }
        Basic.BookInfo l1 = bas.getBookInfo(node("Лист 1")), l2 = bas.getBookInfo(node("Лист 2"));
        assertEquals("Договор|element|N1", l1.TypeInfo + "|" + l1.Tree_group + "|" + l1.Name1);
        assertTrue(l1.Poisk.length() > 0 && !l1.Poisk.equals(l2.Poisk));
        assertSaved();
    }

    @Test
    public void editLeafKeepsItsDocument() throws Exception {
        select("Правка");
        click(b.edit_tree);
        edt(() -> bas.pole[0].setText("Правка 2"));
        click(b.ent);
        // The rename keeps the leaf's Poisk, ed1.
        assertEquals("ed1", bas.getBookInfo(node("Правка 2")).Poisk);
        assertSaved();
    }

    @Test
    public void cancelLeavesTreeAndGivesItBack() throws Exception {
        select("Группа Б");
        String before = dump(root());
        click(b.add_tree_el);
        // The tree is disabled while the form is open. break_ must leave the tree as it was,
        // enable it again and show the selected group's name once more.
        assertFalse(Basic.Tree1.isEnabled());
        edt(() -> bas.pole[0].setText("Лишний"));
        click(b.break_);
        assertEquals(before, dump(root()));
        assertTrue(Basic.Tree1.isEnabled());
        assertEquals("Группа Б", bas.pole[0].getText());
    }

    @Test
    public void deleteLeafRemovesItsFiles() throws Exception {
        File f = new File(Util.getPathForType("Смета") + "del1.sme");
        f.getParentFile().mkdirs();
        // An estimate file named by the leaf's Poisk is made in the type's folder; after both
        // confirmations, the node and the file must be gone.
        f.createNewFile();
        select("Удаляемый");
        later(b.del_tree);
        answer(null, "Да");
        answer(null, "Да");
        edt(() -> { });
        assertNull(node("Удаляемый"));
        assertFalse(f.exists());
        assertSaved();
    }

    @Test
    public void cutAndPasteMovesGroupWithItsLeaves() throws Exception {
        select("Подгруппа");
        click(b.cut);
        select("Иск2");
        click(b.paste);
        // Pasting onto a leaf does nothing. Pasting onto a group moves Подгруппа with its leaf,
        // and countOf shows that Иск1 was moved rather than copied.
        assertEquals(0, node("Иск2").getChildCount());
        select("Группа В");
        click(b.paste);
        assertEquals(node("Группа В"), node("Подгруппа").getParent());
        assertEquals("Иск1", node("Подгруппа").getFirstChild().toString());
        assertEquals(1, countOf("Иск1"));
        assertSaved();
    }

    @Test
    public void cutAndPasteWithoutSelectionOrCutOrOntoTheCutGroupChangeNothing() throws Exception {
        // Each step below must leave the tree unchanged: a cut with nothing selected, a paste with
        // an empty buffer, pasting a group onto itself, pasting with no selection, and pasting a
        // group into its own subgroup.
        String before = dump(root());
        select(null);
        click(b.cut);
        select("Группа Б");
        click(b.paste);
        click(b.cut);
        click(b.paste);
        select(null);
        click(b.paste);
        select("Группа Б");
        click(b.cut);
        // Read at run time, since the cut-and-paste test may already have moved Подгруппа under
        // Группа В.
        String g = node("Подгруппа").getParent().toString();
        select(g);
        click(b.cut);
        select("Подгруппа");
        click(b.paste);
        assertEquals(before, dump(root()));
        select(g);
        click(b.cut);
        assertTrue(bas.buf_ob.isEmpty());
    }

    @Test
    public void secondStartAfterACollectionGetsNoLock() throws Exception {
        Menu m = Start.men;
        System.gc();
        // A second main call after a collection must keep the same Menu in Start.men.
        Kvart.main(null);
        edt(() -> { });
        assertSame(m, Start.men);
    }

    static int countOf(String name) {
        int k = 0;
        for (Enumeration en = root().preorderEnumeration(); en.hasMoreElements();)
            if (en.nextElement().toString().equals(name)) k++;
        return k;
    }

    @Test
    public void findFirstAndAll() throws Exception {
        edt(() -> bas.textPoisk.setText("Иск"));
        click(b.poisk);
        // poisk selects only the first match; poiskall selects both leaves whose names begin with
        // Иск.
        assertEquals(1, Basic.Tree1.getSelectionCount());
        assertTrue(Basic.Tree1.getLastSelectedPathComponent().toString().startsWith("Иск"));
        click(b.poiskall);
        assertEquals(2, Basic.Tree1.getSelectionCount());
        select("Группа Б");
    }

    @Test
    public void aboutHelpAndSettings() throws Exception {
        later(b.avtor);
        assertEquals("Об авторе", ((Dialog) dialog("OK")).getTitle());
        answer(null, "OK");
        String[] run = {null};
        // The manager permits everything and records the command of any exec, so the help click's
        // command can be checked; it is removed right after.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission p) { }
            public void checkExec(String cmd) { run[0] = cmd; }
        });
        click(b.help);
        System.setSecurityManager(null);
        assertEquals("WinHlp32.exe", run[0]);
        click(Start.men.idAjast);
        edt(await(Refer.class)::dispose);
    }

    @Test
    public void documentButtonFitsLeafTypeAndOpensItsWindow() throws Exception {
        String[][] cases = {{"План А", "План дома-План А"}, {"Смета А", ""}, {"Договор А", "Печать договора-Договор А"}};
        for (String[] c : cases) {
            select(c[0]);
            JButton[] doc = {b.getHeme(), b.getTabb(), b.getDog()};
            int k = c[0].startsWith("План") ? 0 : c[0].startsWith("Смета") ? 1 : 2;
            // Only the button for the selected leaf's type is visible; the type is chosen here by
            // the first word of the name.
            for (int i = 0; i < 3; i++) assertEquals(i == k, doc[i].isVisible());
            java.util.List<Frame> old = java.util.Arrays.asList(Frame.getFrames());
            click(doc[k]);
            Frame fr = null;
            // The new frame is found by comparing against the frames open before the click. An
            // estimate opens a TabSmeta; the others open a frame whose title holds the type and
            // the name.
            for (Frame f : Frame.getFrames()) if (f.isShowing() && !old.contains(f)) fr = f;
            assertTrue(k == 1 ? fr instanceof TabSmeta : fr.getTitle().contains(c[1]));
            edt(fr::dispose);
        }
    }
}
