/*
 * Drives the estimate window, TabSmeta, through the whole program, started once on a tree of nine
 * estimate leaves. Each test opens a leaf with the estimate button and adds objects and rows. It
 * types into row fields by sending mouse and key events straight to them, and reads the fields
 * back by their position on screen. Object names, saves and closes raise modal dialogs, so those
 * buttons are clicked with later and then answered. Files under Base/smet carry state between
 * tests: estimates named after the leaf, and templates listed in shab/list.bs, which some tests
 * rewrite or delete first.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The estimate window's jobs, run from the program's start: each opens its own leaf of type
 * "Смета" with "Создать смету", types into the rows, clicks the buttons and checks the fields and
 * the .sme file. Then the rules they rest on.
 */
public class EstimateTest extends Gui {

    /**
     * Each name is both the leaf's title and its Poisk, and the leaf's estimate file is that name
     * plus .sme; several tests open smE.
     */
    static final String[] LEAVES = {"smO", "smR", "smS", "smZ", "smT", "smE", "smL", "smN", "smP"};
    static String smet;

    @BeforeClass
    public static void start() throws Exception {
        String tree = "Сметы,g,1";
        // Builds, for example, "Сметы,g,1|smO,Смета,2,smO|...": one level-1 group and nine level-2
        // leaves of type Смета.
        for (String l : LEAVES) tree += "|" + l + ",Смета,2," + l;
        start(tree);
        smet = Start.pathProg + "Base" + File.separator + "smet" + File.separator;
        for (String l : LEAVES) new File(smet + l + ".sme").delete();
        new File(smet + "shab/list.bs").delete();
    }

    /** Selects the leaf in the main tree and clicks "Создать смету". */
    static TabSmeta open(String leaf) throws Exception {
        // open runs the click on the event thread and waits for it, so the window the click stores
        // in Start.tab_smeta is there to read.
        open(leaf, Start.butt.tabb);
        return Start.tab_smeta;
    }

    /** Chooses the operation and clicks "Добавить на строку ниже". */
    static void add(TabSmeta t, String op) throws Exception {
        edt(() -> { t.box_oer.setSelectedItem(op); btn(t.pan, "Добавить на строку ниже").doClick(); });
    }

    static void addObject(TabSmeta t, String name) throws Exception {
        // Adding an object asks for its name in a modal dialog, so the click is queued and the
        // dialog is answered.
        edt(() -> t.box_oer.setSelectedItem("Объект"));
        later(btn(t.pan, "Добавить на строку ниже"));
        answer(name, "Да");
    }

    /** The fields of row r, left to right. */
    static List<JTextField> fields(TabSmeta t, int r) {
        List<JTextField> l = new ArrayList<>();
        // Rows sit 20 pixels apart starting at y = 5, so row 2 is every component at y = 45.
        // Sorting by x gives the columns left to right, ten for a work row. The cast assumes that
        // dpan holds only text fields.
        for (Component c : t.dpan.getComponents()) if (c.getY() == 5 + 20 * r) l.add((JTextField) c);
        l.sort(Comparator.comparingInt(Component::getX));
        return l;
    }

    static String row(TabSmeta t, int r) {
        String st = "";
        for (JTextField f : fields(t, r)) st += f.getText() + "|";
        return st;
    }

    /** A mouse press on the field, as a click on it gives. */
    static void press(JTextField f) {
        // Sent straight to the field, so its listeners run at once on the calling thread rather
        // than later from the queue.
        f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
    }

    /** Clicks field c of row r, types s there in place of its text and presses Tab (or the key given). */
    static void type(TabSmeta t, int r, int c, String s, int... key) throws Exception {
        edt(() -> {
            JTextField f = fields(t, r).get(c);
            f.setText("");
            press(f);
            for (char ch : s.toCharArray()) f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, 0, ch));
            // The key char is always '\t'; only the key code changes when Enter or Down is passed.
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, key.length > 0 ? key[0] : KeyEvent.VK_TAB, '\t'));
        });
    }

    /** The quantity field shown for the current object. */
    static JTextField kol(TabSmeta t) {
        for (Component c : t.pan.getComponents()) if ("кол".equals(c.getName())) return (JTextField) c;
        return null;
    }

    @Test
    public void objectsAreAddedAndRenamedAndEachTakesRows() throws Exception {
        TabSmeta t = open("smO");
        addObject(t, "Дом");
        add(t, "Работа/материал");
        add(t, "Работа/материал");
        type(t, 1, 1, "2");
        addObject(t, "Баня");
        add(t, "Работа/материал");
        type(t, 0, 1, "3");
        later(btn(t.pan, "Редактировать"));
        answer("Баня 2", "Да");
        // Renaming changes only the current object. Switching back to index 0 shows Дом's second
        // row still holding 2.00, so each object keeps its own rows.
        assertEquals("Баня 2", t.box_ob.getSelectedItem());
        assertEquals("|3.00|", row(t, 0).substring(0, 6));
        edt(() -> t.box_ob.setSelectedIndex(0));
        assertEquals(2, t.box_ob.getItemCount());
        assertEquals("|2.00|", row(t, 1).substring(0, 6));
        edt(() -> t.dispose());
    }

    @Test
    public void rowsSectionsTotalsAndGrandTotalFollowTheFigures() throws Exception {
        TabSmeta t = open("smR");
        addObject(t, "Дом");
        add(t, "Работа/материал");
        type(t, 0, 1, "2");
        type(t, 0, 3, "3");
        type(t, 0, 4, "4");
        // Quantity 2, field 3 = 3 and field 4 = 4 give 3 × 4 = 12.00 in field 6 and 2 × 12 = 24.00
        // in the last field.
        assertEquals("|2.00||3.00|4.00||12.00|||24.00|", row(t, 0));
        add(t, "Работа/материал");
        type(t, 1, 1, "2");
        type(t, 1, 3, "30");
        edt(() -> { fields(t, 1).get(8).setText("150/25"); btn(t.pan, "Результат").doClick(); });
        // 2 × 30 = 60 goes to field 7. With pack 150/25, 60 / 25 = 2.4 rounds up to 3 packs, and 3
        // × 150 gives 450.00/3.
        assertEquals("|2.00||30.00|||30.00|60.00|150/25|450.00/3|", row(t, 1));
        add(t, "Итоговая строка");
        // 42.00 is field 6 of the two rows added together, 12 + 30.
        assertEquals("|42.00|60.00|450.00/3|", row(t, 2));
        edt(() -> t.box.setSelectedItem("Произвольный"));
        add(t, "Раздел");
        assertTrue(fields(t, 3).get(0).isEditable());
        add(t, "Работа/материал");
        type(t, 4, 1, "1");
        type(t, 4, 6, "10");
        add(t, "Итоговая строка");
        assertEquals("|10.00||10.00|", row(t, 5));
        add(t, "Строка всего");
        // The chooser is looked for once; if it is not showing, nothing is picked and the sums
        // below fail.
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof Frame && ((Frame) w).getTitle().equals("Выбор строк итогов"))
                edt(() -> { find(w, JList.class).setSelectedIndices(new int[]{0, 1}); find(w, ButtonU.class).doClick(); });
        // The grand total adds the two chosen totals: 42 + 10 = 52 and 450 + 10 = 460.
        assertEquals("|52.00|60.00|460.00|", row(t, 6));
        type(t, 0, 3, "5");
        // With field 3 now 5, row 0 gives 5 × 4 = 20, so the total is 20 + 30 = 50 and the grand
        // total becomes 50 + 10 = 60.
        assertEquals("|50.00|60.00|450.00/3|", row(t, 2));
        assertEquals("|60.00|60.00|460.00|", row(t, 6));
        edt(() -> { t.n_fokus = 1; t.box_oer.setSelectedItem("Работа/материал"); btn(t.pan, "Вставить на строку выше").doClick(); });
        assertEquals("||||||||||", row(t, 1));
        edt(() -> btn(t.pan, "Удалить").doClick());
        edt(() -> { t.n_fokus = 1; btn(t.pan, "Удалить").doClick(); });
        assertEquals("20.00 40.00", fields(t, 1).get(1).getText() + " " + fields(t, 1).get(3).getText());
        assertEquals("30.00 50.00", fields(t, 5).get(1).getText() + " " + fields(t, 5).get(3).getText());
        edt(() -> t.dispose());
    }

    @Test
    public void rowIsChosenFromReferenceBook() throws Exception {
        TabSmeta t = open("smS");
        addObject(t, "Дом");
        add(t, "Работа/материал");
        edt(() -> btn(t.pan, "Открыть справочник").doClick());
        TreeTab tt = Start.treetab;
        edt(() -> {
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(new TreeTab.BookInfoTab("Мат", "1", "element", "Материалы", "mat.txt", ""));
            TreeTab.tree_model.insertNodeInto(n, TreeTab.top, 0);
            TreeTab.Tree2.setSelectionPath(new TreePath(n.getPath()));
            tt.ftab.find_text.setText("Кирп");
            btn(tt.frm, "Установить фильтр").doClick();
            find(tt.frm, JTable.class).setRowSelectionInterval(0, 0);
            btn(tt.frm, "Выбрать строку").doClick();
        });
        type(t, 0, 3, "100");
        // The picked row gives 1.02 per unit and pack 12.50/1.00. With 100 typed, 1.02 × 100 =
        // 102, which is 102 packs at 12.50, or 1275.00.
        assertEquals("Кирпич керамический|1.02|шт.|100.00|||100.00|102.00|12.50/1.00|1275.00/102|", row(t, 0));
        edt(() -> { tt.frm.dispose(); t.dispose(); });
    }

    @Test
    public void savedEstimateOpensAsItWasSaved() throws Exception {
        TabSmeta t = open("smZ");
        addObject(t, "Дом");
        add(t, "Работа/материал");
        type(t, 0, 1, "2");
        type(t, 0, 3, "3");
        addObject(t, "Гараж");
        add(t, "Работа/материал");
        type(t, 0, 1, "3");
        type(t, 0, 6, "7");
        edt(() -> { fields(t, 0).get(8).setText("150/25"); btn(t.pan, "Результат").doClick(); kol(t).setText("2"); });
        later(btn(t.pan, "Сохранить смету"));
        answer(null, "OK");
        // The file starts each object with n> and k> lines, then gives one key-value line for each
        // field of the row.
        assertTrue(read(smet + "smZ.sme").startsWith("n>Дом\r\nk>\r\nnm-\r\nnr-2.00\r\ned-\r\nsize_a-3.00\r\nsize_b-\r\nsize_c-\r\nvs-3.00\r\n"));
        close(t);
        // An empty job waits until the queued close has been handled; no dialog is answered, so
        // closing right after a save must not ask.
        edt(() -> { });
        assertFalse(t.isDisplayable());
        TabSmeta t2 = open("smZ");
        assertEquals("Дом", t2.box_ob.getSelectedItem());
        type(t2, 0, 3, "5");
        assertEquals("|2.00||5.00|||5.00|||10.00|", row(t2, 0));
        edt(() -> t2.box_ob.setSelectedIndex(1));
        // Гараж keeps its pack: 21 / 25 rounds up to one pack, 150.00/1, and its quantity 2 also
        // comes back.
        assertEquals("|3.00|||||7.00|21.00|150/25|150.00/1|", row(t2, 0));
        assertEquals("2", kol(t2).getText());
        edt(() -> t2.dispose());
    }

    @Test
    public void templateIsSavedAndLoadedIntoAnotherEstimate() throws Exception {
        new File(smet + "shab/list.bs").delete();
        TabSmeta t = open("smT");
        addObject(t, "Шаблонный");
        add(t, "Работа/материал");
        type(t, 0, 1, "2");
        later(btn(t.pan, "Сохранить смету"));
        answer(null, "OK");
        // With templ checked, the save asks for a template name and then confirms. list.bs gains a
        // name line and a file line, and the template file equals the estimate.
        edt(() -> t.templ.setState(true));
        later(btn(t.pan, "Сохранить смету"));
        answer("Тест", "Да");
        answer(null, "OK");
        assertEquals("nm>Тест\r\npa>smT.sme\r\n", read(smet + "shab/list.bs"));
        assertEquals(read(smet + "smT.sme"), read(smet + "shab/smT.sme"));
        edt(() -> t.dispose());
        TabSmeta u = open("smE");
        assertEquals("Тест", u.box_shab.getSelectedItem());
        edt(() -> btn(u.pan, "Загрузить смету").doClick());
        assertEquals("Шаблонный", u.box_ob.getSelectedItem());
        assertEquals("|2.00|", row(u, 0).substring(0, 6));
        // Choosing новый and confirming empties the window; with no object, adding a row adds no
        // fields.
        edt(() -> u.box_shab.setSelectedItem("новый"));
        later(btn(u.pan, "Загрузить смету"));
        answer(null, "Да");
        assertEquals(0, u.box_ob.getItemCount() + u.dpan.getComponentCount());
        add(u, "Работа/материал");
        assertEquals(0, u.dpan.getComponentCount());
        edt(() -> u.dispose());
    }

    @Test
    public void closingWithChangesAsksToSave() throws Exception {
        TabSmeta t = open("smL");
        addObject(t, "Дом");
        close(t);
        answer(null, "Отмена");
        assertTrue(t.isDisplayable());
        close(t);
        answer(null, "Нет");
        assertFalse(t.isDisplayable() || new File(smet + "smL.sme").exists());
        TabSmeta t2 = open("smL");
        addObject(t2, "Баня");
        edt(() -> t2.templ.setState(true));
        close(t2);
        answer(null, "Да");
        answer(null, "Нет");
        // With templ checked, answering Нет to the question after Да keeps the window open with
        // yes_check set.
        assertTrue(t2.isDisplayable() && t2.yes_check);
        edt(() -> t2.templ.setState(false));
        close(t2);
        answer(null, "Да");
        answer(null, "OK");
        assertFalse(t2.isDisplayable());
        // An object without rows is saved as its n> and k> lines followed by end_b.
        assertEquals("n>Баня\r\nk>\r\nend_b\r\n", read(smet + "smL.sme"));
    }

    @Test
    public void emptyObjectAndFirstRowTakeInsertsAndButtons() throws Exception {
        TabSmeta t = open("smE");
        addObject(t, "Дом");
        // Result, reference book and quantity input on an object without rows must not throw,
        // since edt rethrows any exception from these calls.
        edt(() -> {
            btn(t.pan, "Результат").doClick();
            btn(t.pan, "Открыть справочник").doClick();
            press(kol(t));
            kol(t).dispatchEvent(new KeyEvent(kol(t), KeyEvent.KEY_TYPED, 0, 0, 0, '2'));
        });
        addObject(t, "Баня");
        edt(() -> { t.box_oer.setSelectedItem("Работа/материал"); btn(t.pan, "Вставить на строку выше").doClick(); });
        add(t, "Работа/материал");
        // Twenty components are two rows of ten: the insert above on an empty object and the add
        // below both made rows.
        assertEquals(20, t.dpan.getComponentCount());
        edt(() -> { press(fields(t, 0).get(0)); t.box_oer.setSelectedItem("Итоговая строка"); btn(t.pan, "Вставить на строку выше").doClick(); });
        type(t, 1, 1, "2");
        // The count is still twenty after a total is inserted above the first row, and row 1 still
        // takes the typed quantity.
        assertEquals(20, t.dpan.getComponentCount());
        assertEquals("|2.00|", row(t, 1).substring(0, 6));
        edt(() -> t.dispose());
    }

    // The rules the jobs rest on.

    @Test
    public void figuresAreRoundedToHundredthsAndWrittenPlainly() throws Exception {
        TabSmeta t = open("smE");
        // roundF rounds 3.025 up to 3.03 and writes 1.0E7 without an exponent. Formater pads 12
        // and .5 to two decimals but cuts 3.149 to 3.14.
        assertEquals("3.00 3.03 3.14 10000000.00", t.roundF("2.996") + " " + t.roundF("3.025") + " " + t.roundF("3.14159") + " " + t.roundF("1.0E7"));
        assertEquals("12.00 0.50 3.14", t.Formater("12") + " " + t.Formater(".5") + " " + t.Formater("3.149"));
        addObject(t, "Дом");
        add(t, "Работа/материал");
        type(t, 0, 1, "1000");
        type(t, 0, 3, "10000");
        assertEquals("10000000.00", fields(t, 0).get(9).getText());
        edt(() -> t.dispose());
    }

    @Test
    public void packsAreCountedUpward() throws Exception {
        TabSmeta t = open("smE");
        addObject(t, "Дом");
        add(t, "Работа/материал");
        type(t, 0, 1, "1");
        type(t, 0, 3, "3");
        edt(() -> { fields(t, 0).get(8).setText("0.7/1"); btn(t.pan, "Результат").doClick(); });
        // 1 × 3 = 3, and 3 / 1 = 3 packs at 0.7 gives 2.10/3.
        assertTrue(row(t, 0).endsWith("3.00|0.7/1|2.10/3|"));
        edt(() -> t.dispose());
    }

    @Test
    public void templateListKeepsNamesAndFilesInStep() throws Exception {
        String shab = smet + "shab" + File.separator;
        Files.write(new File(shab + "list.bs").toPath(), "nm>A\r\npa>a.sme\r\nnm>B\r\npa>b.sme\r\n".getBytes("UTF-8"));
        Files.write(new File(shab + "a.sme").toPath(), "n>ObA\r\nk>\r\nend_b\r\n".getBytes("UTF-8"));
        Files.write(new File(shab + "b.sme").toPath(), "n>ObB\r\nk>\r\nend_b\r\n".getBytes("UTF-8"));
        TabSmeta t = open("smE");
        assertEquals(3, t.box_shab.getItemCount());
        edt(() -> { t.box_shab.setSelectedIndex(1); btn(t.pan, "Загрузить смету").doClick(); });
        assertEquals("ObB", t.box_ob.getSelectedItem());
        addObject(t, "ObC");
        edt(() -> { t.box_shab.setSelectedIndex(0); t.templ.setState(true); });
        later(btn(t.pan, "Сохранить смету"));
        answer("A2", "Да");
        answer(null, "OK");
        // Saving as a template over index 0 renames A to A2 but keeps its file, a.sme, which now
        // holds ObB and ObC; B's pair is left as it was.
        assertEquals("nm>A2\r\npa>a.sme\r\nnm>B\r\npa>b.sme\r\n", read(smet + "shab/list.bs"));
        assertEquals("n>ObB\r\nk>\r\nend_b\r\nn>ObC\r\nk>\r\nend_b\r\n", read(smet + "shab/a.sme"));
        assertEquals("A2", t.box_shab.getItemAt(0));
        edt(() -> t.dispose());
    }

    @Test
    public void rowTakesNameArrowsPriceClicksSectionClicksAndQuantity() throws Exception {
        TabSmeta t = open("smN");
        addObject(t, "Дом");
        add(t, "Работа/материал");
        add(t, "Работа/материал");
        type(t, 0, 0, "Кладка стен", KeyEvent.VK_ENTER);
        type(t, 0, 1, "1");
        type(t, 0, 3, "6", KeyEvent.VK_DOWN);
        // Enter and Down end the typing as Tab does, and the row is counted 1 × 6 = 6.00.
        assertEquals("Кладка стен|1.00||6.00|||6.00|||6.00|", row(t, 0));
        edt(() -> { JTextField f = fields(t, 0).get(8); f.setText("100/1.2"); press(f); btn(t.pan, "Результат").doClick(); });
        assertTrue(row(t, 0).endsWith("|6.00|100/1.2|500.00/5|"));
        add(t, "Раздел");
        edt(() -> {
            for (int r : new int[]{0, 1}) press(fields(t, r).get(0));
            btn(t.pan, "Удалить").doClick();
        });
        assertEquals(20, t.dpan.getComponentCount());
        add(t, "Итоговая строка");
        edt(() -> { press(kol(t)); kol(t).dispatchEvent(new KeyEvent(kol(t), KeyEvent.KEY_TYPED, 0, 0, 0, '2')); });
        addObject(t, "Баня");
        add(t, "Работа/материал");
        // Ten components for Баня's single row: dpan shows only the current object's rows.
        assertEquals(10, t.dpan.getComponentCount());
        edt(() -> t.dispose());
    }

    @Test
    public void saveWritesWhatTheWindowShowsAndItReopens() throws Exception {
        Files.write(new File(smet + "shab/list.bs").toPath(), "nm>A\r\npa>a.sme\r\n".getBytes("UTF-8"));
        Files.write(new File(smet + "shab/a.sme").toPath(), "n>ObA\r\nk>\r\nend_b\r\n".getBytes("UTF-8"));
        TabSmeta t = open("smP");
        addObject(t, "Дом");
        add(t, "Работа/материал");
        type(t, 0, 3, "2");
        edt(() -> { fields(t, 0).get(8).setText("10/5"); btn(t.pan, "Результат").doClick(); });
        later(btn(t.pan, "Сохранить смету"));
        answer(null, "OK");
        type(t, 0, 2, "м2");
        later(btn(t.pan, "Сохранить смету"));
        answer(null, "OK");
        close(t);
        TabSmeta t2 = open("smP");
        // The reopened row shows the unit typed after the first save and the pack 10/5, with the
        // last field empty.
        assertEquals("||м2|2.00|||2.00||10/5||", row(t2, 0));
        later(btn(t2.pan, "Загрузить смету"));
        answer(null, "Да");
        close(t2);
        answer(null, "Да");
        answer(null, "OK");
        // After template A is loaded and saved on close, the estimate file equals a.sme exactly.
        assertEquals("n>ObA\r\nk>\r\nend_b\r\n", read(smet + "smP.sme"));
    }
}
