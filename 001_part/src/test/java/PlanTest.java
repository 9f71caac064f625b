import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plan editor's jobs, run from the program's start: each opens its own leaf of a plan type with
 * "Создать план", drives the panel with mouse and key events and the toolbar with clicks, and checks
 * the objects and the .bs files. Then the rules they rest on.
 */
public class PlanTest extends Gui {

    static final String[] LEAVES = {"pFig", "pSel", "pMove", "pEdit", "pText", "pAtr", "pWin", "pSave", "pUser",
        "pTri", "pCopy", "pMirr", "pPic", "pTrial", "pTurn", "pHist", "pBig", "pDeun", "pUs2", "pPo"};
    static String gr, us, buf;
    static Shema sh;
    static PanelGra g;

    @BeforeClass
    public static void start() throws Exception {
        String tree = "Планы,g,1";
        for (String l : LEAVES) tree += "|" + l + ",План дома,2," + l;
        File wd = start(tree);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", new File(wd, "pic.gif"));
        String b = Start.pathProg + "Base" + File.separator;
        gr = b + "gr" + File.separator;
        us = b + "us" + File.separator + "figure.bs";
        buf = b + "buf" + File.separator;
        for (String l : LEAVES) new File(gr + l + ".bs").delete();
        new File(us).delete();
    }

    @After
    public void close() throws Exception {
        if (Start.shema != null) edt(() -> Start.shema.dispose());
        Start.shema = null;
    }

    /** Selects the leaf in the main tree and clicks "Создать план". */
    static void open(String leaf) throws Exception {
        open(leaf, Start.butt.heme);
        sh = Start.shema;
        g = sh.panelG;
    }

    /** Reads the shown message box's text and closes it. */
    static String msg() throws Exception {
        JOptionPane p = await(JOptionPane.class);
        edt(() -> find(p, AbstractButton.class).doClick());
        return "" + p.getMessage();
    }

    static void mouse(int id, double x, double y, int n) throws Exception {
        edt(() -> g.dispatchEvent(new MouseEvent(g, id, 0, 0, (int) x, (int) y, n, false, MouseEvent.BUTTON1)));
    }

    static void press(double x, double y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, 1);
    }

    static void key(Component c, int id, int code, char ch) throws Exception {
        edt(() -> c.dispatchEvent(new KeyEvent(c, id, 0, 0, code, ch)));
    }

    /** Draws a figure of list entry t from (x,y) to (x1,y1); a double click ends the chain. */
    static void draw(int t, int x, int y, int x1, int y1) throws Exception {
        edt(() -> sh.box.setSelectedIndex(t));
        click(sh.shapeB);
        press(x, y);
        mouse(MouseEvent.MOUSE_MOVED, x1, y1, 1);
        press(x1, y1);
        mouse(MouseEvent.MOUSE_CLICKED, x1, y1, 2);
        click(sh.shapeB);
    }

    /** The panel's objects: slots 0 to 4 hold its markers, the user's objects follow. */
    static Vector<?> shapes() throws Exception {
        Field f = PanelGra.class.getDeclaredField("shapes");
        f.setAccessible(true);
        return (Vector<?>) f.get(g);
    }

    /** The visible user objects. */
    static List<PanelGra.ObOb> vis() throws Exception {
        Vector<?> v = shapes();
        List<PanelGra.ObOb> l = new ArrayList<>();
        for (int i = 5; i < v.size(); i++) if (((PanelGra.ObOb) v.get(i)).key_vis) l.add((PanelGra.ObOb) v.get(i));
        return l;
    }

    static PanelGra.ObShape fig(int i) throws Exception {
        return (PanelGra.ObShape) vis().get(i).obSh.get(0);
    }

    static String pts(int i) throws Exception {
        return Arrays.toString(fig(i).shp.points);
    }

    /** Loads a picture file of the working folder with "Загрузить". */
    static void loadPic(String name) throws Exception {
        later(sh.load);
        JFileChooser fc = await(JFileChooser.class);
        edt(() -> { fc.setSelectedFile(new File(System.getProperty("user.dir"), name)); fc.approveSelection(); });
        edt(() -> { });
    }

    static void save() throws Exception {
        later(sh.save);
        assertEquals("Операция завершена!", msg());
    }

    /** Each figure of the list is made at the press point, kept by the next press, saved and read back. */
    @Test
    public void figures() throws Exception {
        open("pFig");
        click(sh.shapeB);
        for (int t = 0; t < 18; t++) {
            int tt = t;
            edt(() -> sh.box.setSelectedIndex(tt));
            press(60 + t % 6 * 180, 80 + t / 6 * 250);
            mouse(MouseEvent.MOUSE_MOVED, 90 + t % 6 * 180, 110 + t / 6 * 250, 1);
        }
        press(1000, 800);
        mouse(MouseEvent.MOUSE_CLICKED, 1000, 800, 2);
        click(sh.shapeB);
        String before = "";
        for (int t = 0; t < 18; t++) {
            assertEquals(t, fig(t).type);
            before += pts(t);
        }
        save();
        String f = read(gr + "pFig.bs");
        assertTrue(f.startsWith("n>pFig.bs\r\nnum_sz-1\r\ntp-0\r\npo|0|60.0|80.0\r\n"));
        assertTrue(f.contains("end_b\r\ntp-4+14\r\n"));
        close(sh);
        edt(() -> sh.fie3.setText("3"));
        open("pFig");
        String after = "";
        for (int t = 0; t < 18; t++) after += pts(t);
        assertEquals(before, after);
    }

    /** A step after an undo drops the undone one from redo; redo of a click on a united object marks it once. */
    @Test
    public void historyAfterUndo() throws Exception {
        open("pTrial");
        draw(1, 100, 100, 160, 150);
        click(sh.back);
        draw(0, 300, 100, 340, 150);
        click(sh.redo);
        assertEquals(1, vis().size());
        draw(1, 500, 100, 560, 150);
        press(320, 125);
        press(530, 125);
        click(sh.union);
        edt(() -> g.clearMetka());
        press(320, 125);
        click(sh.back);
        click(sh.back);
        click(sh.redo);
        click(sh.redo);
        assertEquals(Arrays.asList(vis().get(0)), g.otMetka);
    }

    /** A picture no reader knows is not loaded; in a plan, a missing or unknown picture after a good one is skipped. */
    @Test
    public void pictureNotRead() throws Exception {
        open("pTrial");
        Files.write(new File(System.getProperty("user.dir"), "bad.gif").toPath(), "x".getBytes());
        loadPic("bad.gif");
        assertEquals(0, vis().size());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", new File(buf + "okPic.gif"));
        Files.write(new File(buf + "badPic.gif").toPath(), "x".getBytes());
        File bs = new File(System.getProperty("user.dir"), "pics.bs");
        String pic = "tp--14\r\npo|0|10.0|20.0\r\npath-";
        Files.write(bs.toPath(), ("n>x\r\n" + pic + "okPic.gif\r\nend_b\r\n" + pic + "nonePic.gif\r\nend_b\r\n"
                + pic + "badPic.gif\r\nend_b\r\n").getBytes());
        edt(() -> g.LoadUs(bs.getPath(), 1));
        new File(buf + "okPic.gif").delete();
        new File(buf + "badPic.gif").delete();
        assertEquals(1, vis().size());
    }

    /** Axes on and off; a frame marks the objects inside it; a click marks and unmarks one. */
    @Test
    public void selection() throws Exception {
        open("pSel");
        draw(1, 100, 100, 160, 150);
        draw(5, 700, 500, 760, 560);
        click(sh.osiM);
        mouse(MouseEvent.MOUSE_MOVED, 400, 300, 1);
        assertNotNull(shapes().get(0));
        click(sh.osiM);
        assertNull(shapes().get(0));
        click(sh.ramka);
        press(50, 50);
        mouse(MouseEvent.MOUSE_MOVED, 300, 300, 1);
        press(300, 300);
        assertEquals(Arrays.asList(vis().get(0)), g.otMetka);
        assertTrue(vis().get(0).yesMetka);
        click(sh.ramka);
        assertTrue(g.otMetka.isEmpty());
        press(720, 530);
        assertEquals(Arrays.asList(vis().get(1)), g.otMetka);
        press(720, 530);
        assertTrue(g.otMetka.isEmpty());
        press(130, 125);
        press(720, 530);
        click(sh.union);
        edt(() -> g.clearMetka());
        click(sh.ramka);
        press(50, 50);
        mouse(MouseEvent.MOUSE_MOVED, 800, 600, 1);
        press(800, 600);
        assertEquals(vis(), g.otMetka);
        press(50, 50);
        mouse(MouseEvent.MOUSE_MOVED, 800, 600, 1);
        press(800, 600);
        assertTrue(g.otMetka.isEmpty());
    }

    /**
     * A rounded triangle's handle stays under the pointer; a key with the pointer off the panel does
     * nothing; after switching between move and resize the panel's key listener sits once on the one
     * that is on.
     */
    @Test
    public void resizeHandleAndKeys() throws Exception {
        open("pSel");
        draw(15, 400, 300, 400, 400);
        press(400, 380);
        click(sh.razmer);
        int x = (int) fig(0).shp.points[5].getX(), y = (int) fig(0).shp.points[5].getY();
        press(x, y);
        mouse(MouseEvent.MOUSE_MOVED, x + 3, y, 1);
        assertEquals(x + 3, fig(0).shp.points[5].getX(), 0.01);
        new Robot().mouseMove(0, 0);
        assertNull(g.getMousePosition());
        key(sh.razmer, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        click(sh.move);
        click(sh.razmer);
        click(sh.move);
        assertEquals(1, Collections.frequency(Arrays.asList(sh.move.getKeyListeners()), g.keyL));
        assertEquals(0, Collections.frequency(Arrays.asList(sh.razmer.getKeyListeners()), g.keyL));
    }

    /** The marked rectangle is moved by its marker and the arrow keys, resized by a handle, rotated. */
    @Test
    public void moveResizeRotate() throws Exception {
        open("pMove");
        draw(1, 100, 100, 160, 150);
        press(130, 125);
        click(sh.move);
        press(130, 125);
        mouse(MouseEvent.MOUSE_DRAGGED, 150, 135, 1);
        for (int i = 0; i < 3; i++) {
            edt(() -> g.paintImmediately(g.getVisibleRect()));
            key(sh.move, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        }
        click(sh.move);
        assertEquals("[Point2D.Double[123.0, 110.0], Point2D.Double[183.0, 110.0], Point2D.Double[183.0, 160.0], "
                + "Point2D.Double[123.0, 160.0]]", pts(0));
        click(sh.razmer);
        press(183, 160);
        mouse(MouseEvent.MOUSE_MOVED, 200, 200, 1);
        press(200, 200);
        click(sh.razmer);
        assertEquals("Point2D.Double[200.0, 200.0]", "" + fig(0).shp.points[2]);
        click(sh.povorot);
        press(123, 110);
        edt(() -> g.paintImmediately(g.getVisibleRect()));
        click(sh.shapeB);
        assertNull(shapes().get(3));
        Point2D[] p = fig(0).shp.points;
        assertNotEquals(p[0].getY(), p[1].getY(), 0.01);
        assertEquals(p[0].distance(p[2]), Math.hypot(77, 90), 0.01);
    }

    /** The picture goes in the first format of the list into the chosen folder, its file is closed; a folder it cannot write to is told. */
    @Test
    public void pictureSavedInChosenFolder() throws Exception {
        File dir = Files.createTempDirectory("pic").toFile();
        F_berg_sh s = new F_berg_sh(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));
        edt(s::startF);
        SwingUtilities.invokeLater(() -> s.box.setSelectedIndex(0));
        JFileChooser fc = await(JFileChooser.class);
        edt(() -> { fc.setCurrentDirectory(dir); fc.setSelectedFile(new File(dir, "план")); fc.approveSelection(); });
        for (int i = 0; i < 100 && !s.lb.getText().equals("Завершено!"); i++) Thread.sleep(50);
        edt(() -> { });
        File f = new File(dir, "план." + s.box.getItemAt(0));
        assertEquals(20, ImageIO.read(f).getWidth());
        for (File d : new File("/proc/self/fd").listFiles()) assertNotEquals(f.getCanonicalPath(), d.getCanonicalPath());
        edt(s::dispose);
        F_berg_sh s2 = new F_berg_sh(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));
        edt(s2::startF);
        SwingUtilities.invokeLater(() -> s2.box.setSelectedIndex(0));
        JFileChooser fc2 = await(JFileChooser.class);
        edt(() -> { fc2.setSelectedFile(new File(dir, "нет/план")); fc2.approveSelection(); });
        assertTrue(msg().contains("Exception"));
        edt(s2::dispose);
    }

    /** Union, deunion, copy (a polygon keeps its points), mirror horizontal and vertical, delete. */
    @Test
    public void editing() throws Exception {
        open("pEdit");
        draw(2, 100, 100, 160, 150);
        draw(4, 300, 100, 340, 150);
        press(130, 125);
        press(305, 110);
        click(sh.union);
        assertEquals(1, vis().size());
        assertEquals(2, vis().get(0).obSh.size());
        click(sh.deunion);
        assertEquals(2, vis().size());
        edt(() -> sh.fie3.setText("3"));
        click(sh.copy);
        assertEquals(4, vis().size());
        assertEquals(14, fig(3).shp.points.length);
        assertEquals(fig(1).shp.points[9].getX() + 2, fig(3).shp.points[9].getX(), 0.01);
        click(sh.otobrg);
        assertEquals(6, vis().size());
        assertEquals(14, fig(5).shp.points.length);
        click(sh.otobrv);
        assertEquals(8, vis().size());
        click(sh.delete);
        assertEquals(6, vis().size());
        assertTrue(g.otMetka.isEmpty());
    }

    /** A triangle's third corner mirrors the dragged one about the first, wherever it is drawn. */
    @Test
    public void triangle() throws Exception {
        open("pTri");
        draw(6, 900, 100, 940, 150);
        assertEquals("Point2D.Double[860.0, 150.0]", "" + fig(0).shp.points[2]);
        save();
        assertTrue(read(gr + "pTri.bs").contains("po|2|860.0|150.0\r\n"));
    }

    /** Copy moves a rotated rectangle, a circle, an arc, a slice and a united quadrangle with a line by 2 px. */
    @Test
    public void copyEachKind() throws Exception {
        open("pCopy");
        draw(1, 100, 100, 160, 150);
        press(130, 125);
        click(sh.povorot);
        press(100, 100);
        edt(() -> g.paintImmediately(g.getVisibleRect()));
        click(sh.povorot);
        press(130, 125); // unmarks it
        draw(5, 300, 100, 340, 150);
        draw(8, 500, 100, 540, 150);
        draw(9, 700, 100, 740, 150);
        draw(2, 100, 300, 160, 350);
        draw(0, 300, 300, 340, 350);
        press(130, 325);
        press(320, 325);
        click(sh.union);
        // the united object, marked by the union, is unmarked and marked again last
        for (int[] p : new int[][] {{130, 325}, {130, 125}, {320, 125}, {530, 150}, {730, 150}, {130, 325}})
            press(p[0], p[1]);
        click(sh.copy);
        assertEquals(10, vis().size());
        for (int i = 0; i < 5; i++)
            for (int k = 0; k < vis().get(i).obSh.size(); k++) {
                Point2D[] a = ((PanelGra.ObShape) vis().get(i).obSh.get(k)).shp.points;
                Point2D[] b = ((PanelGra.ObShape) vis().get(i + 5).obSh.get(k)).shp.points;
                for (int l = 0; l < a.length; l++)
                    assertEquals(a[l].distance(b[l]), l > 0 && i > 0 && i < 4 ? 0 : Math.sqrt(8), 1e-9);
            }
        save();
        assertTrue(read(gr + "pCopy.bs").contains("tp-5\r\npo|0|302.0|102.0\r\npo|1|50.0|60.0\r\n"));
    }

    /** Both mirrors keep a united object's parts and a circle's size, and skip a marked rectangle wherever it is. */
    @Test
    public void mirrorEachKind() throws Exception {
        open("pMirr");
        draw(1, 100, 100, 160, 150);
        draw(2, 300, 100, 360, 150);
        draw(0, 400, 100, 440, 150);
        press(330, 125);
        press(420, 125);
        click(sh.union);
        draw(5, 100, 300, 140, 350);
        press(130, 125); // marked: the united object (by the union), the rectangle, the circle
        press(120, 325);
        click(sh.otobrg);
        press(130, 125);
        click(sh.otobrv);
        assertEquals(7, vis().size());
        assertEquals(2, g.otMetka.size());
        Point2D[] q = fig(5).shp.points, l = ((PanelGra.ObShape) vis().get(5).obSh.get(1)).shp.points;
        assertEquals("[60.0, 50.0, 40.0, 50.0]", Arrays.toString(new double[] {q[0].getX() - q[2].getX(),
            q[0].getY() - q[2].getY(), l[0].getX() - l[1].getX(), l[0].getY() - l[1].getY()}));
        assertEquals("Point2D.Double[50.0, 60.0]", "" + fig(6).shp.points[1]);
        save();
        assertEquals(3, read(gr + "pMirr.bs").split("po\\|1\\|50.0\\|60.0").length - 1);
    }

    /** A label is placed, typed into and ended: the text stays on the plan and in the file. */
    @Test
    public void text() throws Exception {
        open("pText");
        click(sh.textb);
        press(200, 300);
        for (char c : "Ab 1x".toCharArray()) key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_UNDEFINED, c);
        key(g, KeyEvent.KEY_PRESSED, KeyEvent.VK_BACK_SPACE, '\b');
        click(sh.textb);
        PanelGra.TextData td = (PanelGra.TextData) vis().get(0).obSh.get(0);
        assertEquals("Ab 1", td.string);
        assertEquals("Point2D.Double[200.0, 300.0]", "" + td.point[0]);
        g.otMetka.add(vis().get(0)); // a marked text is left as it is by both mirrors
        click(sh.otobrg);
        click(sh.otobrv);
        assertEquals(1, vis().size());
        g.otMetka.clear();
        save();
        assertTrue(read(gr + "pText.bs").contains("tp--13\r\npo|0|200.0|300.0\r\nangle0.0\r\n"));
        close(sh);
        open("pText");
        assertEquals("Ab 1", ((PanelGra.TextData) vis().get(0).obSh.get(0)).string);
    }

    /** The attributes window applies line, fill, stroke, colour and font to the marked objects. */
    @Test
    public void attributes() throws Exception {
        open("pAtr");
        draw(1, 100, 100, 160, 150);
        click(sh.textb);
        press(300, 300);
        key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_UNDEFINED, 'T');
        click(sh.textb);
        press(130, 125);
        press(300, 295);
        click(sh.atr);
        edt(() -> {
            sh.box_line.setSelectedIndex(3);
            sh.box_fill.setSelectedIndex(5);
            sh.box_stroke.setSelectedIndex(2);
            sh.box_col.setSelectedIndex(2);
            sh.box_font.setSelectedItem("Dialog");
            sh.fie2.setText("20");
            for (AbstractButton b : new AbstractButton[] {sh.atrhe, sh.atrgra, sh.atrstr, sh.atrcol, sh.atrtt}) b.doClick();
            sh.confirm.doClick();
        });
        assertEquals(20, ((PanelGra.TextData) vis().get(1).obSh.get(0)).font.getSize());
        save();
        assertTrue(read(gr + "pAtr.bs").contains("c[r=92,g=92,b=92]\r\nf5\r\np2\r\ns4.0\r\nt6\r\n"));
        assertTrue(read(gr + "pAtr.bs").contains("fontDialog|0|20\r\n"));
    }

    /** Window size, the scale field with "koor", and undo and redo. */
    @Test
    public void windowAndScale() throws Exception {
        open("pWin");
        click(sh.plusS);
        assertEquals(1, sh.num_sz);
        assertEquals((int) (680 * Win.kof_w) + 150, sh.getWidth());
        click(sh.plusS);
        assertEquals(2, sh.num_sz);
        assertEquals(Win.screenWidth, sh.getWidth());
        edt(() -> sh.fie1.setText("5"));
        click(sh.koor);
        assertEquals("50", sh.panelO.texts[0].tx_);
        draw(0, 100, 100, 200, 150);
        click(sh.back);
        assertEquals(0, vis().size());
        click(sh.redo);
        assertEquals(1, vis().size());
    }

    /** Save, close and reopen; a changed plan asks "План изменён!" on closing. */
    @Test
    public void saveAndClose() throws Exception {
        open("pSave");
        draw(1, 100, 100, 160, 150);
        draw(0, 300, 100, 340, 150);
        save();
        close(sh);
        edt(() -> { });
        assertNull(Start.shema);
        open("pSave");
        assertEquals(2, vis().size());
        draw(5, 500, 100, 540, 150);
        close(sh);
        answer(null, "Отмена");
        assertSame(sh, Start.shema);
        close(sh);
        answer(null, "Нет");
        assertNull(Start.shema);
        open("pSave");
        assertEquals(2, vis().size());
        draw(5, 500, 100, 540, 150);
        close(sh);
        answer(null, "Да");
        assertEquals("Операция завершена!", msg());
        open("pSave");
        assertEquals(3, vis().size());
    }

    /** Saves a united object, names it, inserts it and replaces the first and the last under their names. */
    @Test
    public void userObjects() throws Exception {
        open("pUser");
        edt(() -> sh.fie3.setText("8"));
        draw(1, 100, 100, 160, 150);
        draw(4, 300, 100, 340, 150);
        press(130, 125);
        press(305, 105);
        click(sh.union);
        userSave(true, "Dom");
        draw(0, 500, 100, 540, 150);
        draw(5, 700, 100, 740, 150);
        press(520, 125);
        press(720, 125);
        click(sh.union);
        userSave(true, "Sad");
        assertEquals(2, sh.box_us.getItemCount());
        assertEquals("Sad", sh.box_us.getItemAt(1));
        String f = read(us);
        assertTrue(f.startsWith("n>Dom\r\ntp-1\r\npo|0|100.0|100.0\r\n"));
        assertTrue(f.contains("end_b\r\ntp-4+8\r\npo|0|300.0|100.0\r\n"));
        assertTrue(f.contains("end_b\r\nn>Sad\r\ntp-0\r\n"));
        edt(() -> { sh.fie3.setText("3"); sh.box_us.setSelectedIndex(0); });
        click(sh.insf);
        assertEquals(4, vis().size());
        assertEquals(8, fig(3).shp.points.length);
        edt(() -> { g.otMetka.add(vis().get(0)); vis().get(0).setPointsMv(0, 20); });
        userSave(false, null);
        String f2 = read(us);
        assertTrue(f2.startsWith("n>Dom\r\ntp-1\r\npo|0|100.0|120.0\r\n"));
        assertTrue(f2.endsWith(f.substring(f.indexOf("n>Sad"))));
        edt(() -> { g.otMetka.add(vis().get(1)); vis().get(1).setPointsMv(0, 40); sh.box_us.setSelectedIndex(1); });
        userSave(false, null);
        String f3 = read(us);
        assertEquals(f2.substring(0, f2.indexOf("n>Sad")), f3.substring(0, f3.indexOf("n>Sad")));
        assertTrue(f3.endsWith("n>Sad\r\ntp-0\r\npo|0|500.0|140.0\r\npo|1|540.0|190.0\r\nc[r=0,g=0,b=0]\r\n"
                + "f0\r\np0\r\ns0.0\r\nend_b\r\ntp-5\r\npo|0|700.0|140.0\r\npo|1|50.0|60.0\r\nc[r=0,g=0,b=0]\r\n"
                + "f0\r\np0\r\ns0.0\r\nend_b\r\n"));
    }

    /** The marked united object goes to figure.bs: as a new name, or over the one chosen. */
    static void userSave(boolean neo, String name) throws Exception {
        later(sh.saveob);
        Window w = dialog("Выполнить");
        edt(() -> {
            JComboBox b = find(w, JComboBox.class);
            if (neo) {
                b.setSelectedIndex(b.getItemCount() - 1);
                b.setSelectedItem(name);
            }
        });
        answer(null, "Выполнить");
        assertEquals("Операция завершена!", msg());
        edt(() -> g.clearMetka());
    }

    /** A gif is loaded, marked by a frame, saved into Base/buf, reopened, saved again and deleted. */
    @Test
    public void picture() throws Exception {
        open("pPic");
        later(sh.load);
        JFileChooser fc = await(JFileChooser.class);
        edt(() -> {
            fc.setSelectedFile(new File(System.getProperty("user.dir"), "pic.gif"));
            fc.approveSelection();
        });
        edt(() -> { });
        click(sh.ramka);
        press(5, 5);
        mouse(MouseEvent.MOUSE_MOVED, 100, 100, 1);
        press(100, 100);
        assertEquals(vis(), g.otMetka);
        save();
        String name = ((PanelGra.ImgData) vis().get(0).obSh.get(0)).path;
        assertTrue(read(gr + "pPic.bs").contains("tp--14\r\npo|0|10.0|20.0\r\npath-" + name + "\r\n"));
        List<String> files = Arrays.asList(new File(buf).list());
        files.sort(null);
        close(sh);
        open("pPic");
        PanelGra.ImgData im = (PanelGra.ImgData) vis().get(0).obSh.get(0);
        assertEquals(40, im.img.getWidth(null));
        save();
        List<String> again = Arrays.asList(new File(buf).list());
        again.sort(null);
        assertEquals(files, again);
        press(20, 30);
        click(sh.delete);
        assertFalse(new File(buf + name).exists());
    }

    /** "print" and "save as picture" show the trial message. */
    @Test
    public void trial() throws Exception {
        open("pTrial");
        later(sh.print);
        assertEquals("Пробная версия", msg());
        later(sh.savegr);
        assertEquals("Пробная версия", msg());
    }

    /** Rotating and copying each kind: a triangle, a wave (by its angle), a slice (by its start angle), a circle (not). */
    @Test
    public void turnAndCopyEachKind() throws Exception {
        open("pTurn");
        draw(6, 100, 100, 140, 150);
        draw(7, 300, 100, 360, 110);
        draw(9, 500, 100, 540, 150);
        draw(5, 700, 100, 740, 150);
        String[] before = {pts(0), pts(1), Arrays.toString(Arrays.copyOf(fig(2).shp.points, 2)), pts(3), pts(2)};
        for (int i = 0; i < 4; i++) {
            int k = i;
            edt(() -> { g.paintImmediately(g.getVisibleRect()); g.clearMetka(); g.otMetka.add(vis().get(k)); });
            click(sh.povorot);
            PanelGra.ShapeMaker s = fig(i).shp;
            Point2D m = i == 1 ? s.points[1] : i == 2 ? ((PanelGra.Arc2DMaker) s).getEndPoint() : s.points[0];
            press(m.getX(), m.getY());
            edt(() -> g.paintImmediately(g.getVisibleRect()));
            click(sh.povorot);
            click(sh.copy);
        }
        assertNotEquals(before[0], pts(0));
        assertEquals(before[1], pts(1));
        assertNotEquals(0, fig(1).shp.angle, 0);
        assertEquals(before[2], Arrays.toString(Arrays.copyOf(fig(2).shp.points, 2)));
        assertNotEquals(before[4], pts(2));
        assertEquals(before[3], pts(3));
        assertEquals(8, vis().size());
        assertEquals(fig(1).shp.angle, fig(5).shp.angle, 0);
    }

    /** Undo and redo of each recorded operation: create, move, attribute, union, delete. */
    @Test
    public void undoRedo() throws Exception {
        open("pHist");
        draw(1, 100, 100, 160, 150);
        draw(0, 300, 100, 340, 150);
        press(130, 125);
        click(sh.move);
        press(130, 125);
        mouse(MouseEvent.MOUSE_DRAGGED, 150, 135, 1);
        click(sh.move);
        String moved = pts(0);
        click(sh.back);
        assertEquals("Point2D.Double[100.0, 100.0]", "" + fig(0).shp.points[0]);
        click(sh.redo);
        assertEquals(moved, pts(0));
        press(320, 125);
        press(320, 125);
        click(sh.atr);
        edt(() -> { sh.box_fill.setSelectedIndex(1); sh.atrgra.doClick(); sh.confirm.doClick(); });
        click(sh.back);
        assertEquals(0, fig(0).getFill(), 0);
        click(sh.redo);
        assertEquals(1, fig(0).getFill(), 0);
        press(320, 125);
        click(sh.union);
        click(sh.back);
        assertEquals(2, vis().size());
        click(sh.redo);
        assertEquals(1, vis().size());
        click(sh.delete);
        assertEquals(0, vis().size());
        click(sh.back);
        assertEquals(1, vis().size());
        click(sh.redo);
        assertEquals(0, vis().size());
    }

    /** On a large screen the rulers still fit their arrays. */
    @Test
    public void largeScreen() throws Exception {
        int w = Win.screenWidth, h = Win.screenHeight;
        Win.screenWidth = 2560;
        Win.screenHeight = 1600;
        try {
            open("pBig");
            assertEquals(2560, sh.getWidth());
            assertEquals("1200", sh.panelO.texts[11].tx_);
        } finally {
            Win.screenWidth = w;
            Win.screenHeight = h;
        }
    }

    /** Deunion and undo of a union whose later-drawn part was clicked first bring the earlier part back. */
    @Test
    public void deunionLaterFirst() throws Exception {
        open("pDeun");
        draw(1, 100, 100, 160, 150);
        draw(5, 300, 100, 340, 150);
        for (int i = 0; i < 2; i++) {
            edt(() -> g.clearMetka());
            press(320, 125);
            press(130, 125);
            click(sh.union);
            assertEquals(1, vis().size());
            click(i == 0 ? sh.deunion : sh.back);
            assertEquals(2, vis().size());
        }
        save();
        assertTrue(read(gr + "pDeun.bs").contains("end_b\r\ntp-5\r\n"));
    }

    /** Replacing the user object chosen in the dialog, "Прервать", and an insert marks the plan changed. */
    @Test
    public void userReplaceAndInsert() throws Exception {
        new File(us).delete();
        open("pUs2");
        draw(1, 100, 100, 160, 150);
        draw(0, 300, 100, 340, 150);
        press(130, 125);
        press(320, 125);
        click(sh.union);
        for (String n : new String[] {"Шкаф", "Стол", "Стол"}) {
            userSave(true, n);
            press(130, 125);
        }
        String f = read(us);
        assertTrue(f.startsWith("n>Шкаф\r\ntp-1\r\n") && f.indexOf("n>Стол") == f.lastIndexOf("n>Стол"));
        later(sh.saveob);
        Window w = dialog("Прервать");
        click(btn(w, "Прервать"));
        assertFalse(w.isShowing());
        save();
        click(sh.insf);
        assertEquals(3, vis().size());
        close(sh);
        answer(null, "Нет");
        assertNull(Start.shema);
        new File(us).delete();
    }

    /** A union led by a picture is moved about its figure's centre; a group's hit test passes over a picture or a
     * text; a copy with a text also marked makes one copy and keeps the text in the selection. */
    @Test
    public void pictureUnionAndCopyWithText() throws Exception {
        open("pMove"); // never saved, so it opens empty
        loadPic("pic.gif");
        draw(1, 100, 100, 160, 150);
        press(20, 30);
        press(130, 125);
        click(sh.union);
        click(sh.move);
        assertEquals(130, g.otMetka.get(0).xC, 0.01);
        click(sh.move);
        click(sh.textb);
        press(300, 300);
        key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_UNDEFINED, 'T');
        click(sh.textb);
        assertFalse(vis().get(0).delObSh(20, 30) || vis().get(1).delObSh(300, 295));
        draw(1, 500, 100, 560, 150);
        edt(() -> g.clearMetka());
        press(530, 125);
        press(300, 295);
        click(sh.copy);
        assertEquals(4, vis().size());
        assertEquals(Arrays.asList(vis().get(3), vis().get(1)), g.otMetka);
    }

    /** A rectangle marked with a picture turns; the picture is not turned. */
    @Test
    public void turnWithPicture() throws Exception {
        open("pMove");
        loadPic("pic.gif");
        draw(1, 100, 100, 160, 150);
        press(130, 125);
        press(20, 30);
        click(sh.povorot);
        press(100, 100);
        edt(() -> g.paintImmediately(g.getVisibleRect()));
        click(sh.povorot);
        Point2D[] p = fig(1).shp.points;
        assertNotEquals(p[0].getY(), p[1].getY(), 0.01);
    }

    /** A text holding "po" comes back on reopening; a loaded picture marks the plan changed. */
    @Test(timeout = 30000)
    public void textPoAndPicture() throws Exception {
        open("pPo");
        click(sh.textb);
        press(200, 300);
        for (char c : "depo angle color font".toCharArray()) key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_UNDEFINED, c);
        click(sh.textb);
        save();
        loadPic("pic.gif");
        close(sh);
        answer(null, "Да");
        assertEquals("Операция завершена!", msg());
        open("pPo");
        assertEquals(2, vis().size());
        assertEquals("depo angle color font", ((PanelGra.TextData) vis().get(0).obSh.get(0)).string);
    }
}
