import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Drawing panel holding shapes, texts and pictures with an undo/redo history.
 */
public class PanelGra extends JPanel implements Printable
{
    /**
     * Top-level drawable groups in paint order. Each ObOb holds one or more elements in obSh, and
     * the first element decides which attribute format is used.
     */
    private Vector<ObOb> shapes = new Vector<ObOb>(15, 3);
    Vector<ObOb> otMetka = new Vector<ObOb>();
    ObShape ob;
    ObOb obb;
    /**
     * storeV and storeD are parallel histories. Entry k of storeV lists the ObOb objects of one
     * step, and entry k of storeD holds their attribute strings at the same inner positions.
     */
    Vector<Vector<Object>> storeV = new Vector<Vector<Object>>(100, 10);
    Vector<Vector<String>> storeD = new Vector<Vector<String>>(100, 10);
    /**
     * Number of history steps currently applied. Undo reads entry numStore-1, redo reads entry
     * numStore, so it stays within 0..storeV.size().
     */
    int numStore = 0;
    int numKey = 0;
    int count_point = 0;

    public Shema shema;

    /**
     * Picture element. Its single point is the top-left corner, which starts at (10,20) until a
     * loaded "po" line or a move changes it.
     */
    class ImgData
    {

        Image img;

        public Point2D[] point;
        /**
         * file path
         */
        String path;

        public ImgData(Image img_)
        {
            img = img_;
            point = new Point2D[1];
            point[0] = new Point2D.Double(10, 20);
        }

        public Point2D[] getPoints()
        {
            return point;
        }

        public void setMove(double dx, double dy)
        {
            point[0].setLocation(point[0].getX() + dx, point[0].getY() + dy);

        }

        public boolean yesPoint(double x, double y)
        {
            boolean yes = false;
            // The hit box is the image size at the stored corner. Image.getWidth/getHeight return
            // -1 while the size is still unknown, which gives an empty rectangle, so no point
            // hits.
            Rectangle2D r = new Rectangle2D.Double(point[0].getX(), point[0].getY(), img.getWidth(shema), img.getHeight(shema));
            yes = r.contains(x, y);
            return yes;

        }
    }

    /**
     * Load file
     *
     * @param pa path
     * @param key 0 - the block to load is the one selected in the box
     */
    public void LoadUs(String pa, int key)
    {
        // ind is the index of the block to load, inc counts block headers seen so far, and inp is
        // the position of "+" in a type line.
        int ind = 0, inn = 0, inp = 0, inc = 0;
        boolean yesn = true;
        // Set only when an image file was actually read. An image element is added at "end_b" only
        // while this is true.
        boolean yesl = false;
        TextData td = null;
        ImgData im = null;

        File dir = new File(pa);

        // A path that is not an existing regular file loads nothing and skips the repaint.
        if (dir.isFile())
        {
            JTextArea textb = F_table.Read_File(pa);

            // With any key other than 0, ind stays 0 and the first block in the file is loaded.
            if (key == 0)
            {
                ind = shema.box_us.getSelectedIndex();
            }

            // Blocks start with a line containing "n>". Lines are skipped until the ind-th header
            // (0-based), then parsed until the next header.
            for (int i = 0; i < textb.getLineCount(); i++)//всё построчно
            {
                String sb = Start.util.GetSub(textb.getText(), "\r\n", i + 1);

                if (yesn)
                {
                    int in = sb.indexOf("n>");
                    if (in > -1)
                    {
                        if (inc == ind)
                        {
                            yesn = false;
                        }
                        inc++;
                    }
                }
                else
                {
                    // A second header ends the selected block, so later blocks are never read.
                    int in = sb.indexOf("n>");
                    if (in > -1)
                    {
                        break;
                    }

                    in = sb.indexOf("num_sz-");
                    if (in > -1)
                    {
                        String sb1 = sb.substring(in + 7);
                        shema.num_sz = Util.getInt(shema.frm, sb1);
                    }
                    else
                    {
                        in = sb.indexOf("tp-");
                        if (in > -1)
                        {
                            String sb1 = null;

                            // A type line may carry a point count after "+". The type number is
                            // then only the text between "tp-" and "+", for example "tp-3+4" gives
                            // type 3.
                            inp = sb.indexOf("+");
                            if (inp == -1)
                            {
                                sb1 = sb.substring(in + 3);
                            }
                            else
                            {
                                sb1 = sb.substring(in + 3, inp);
                                count_point = Util.getInt(shema.frm, sb.substring(inp));
                            }
                            inn = Util.getInt(shema.frm, sb1);
                            // -13 starts a text element and -14 a picture element. Any other
                            // number is passed to getShapeOb. Only one of td, ob and im is
                            // non-null afterwards.
                            if (inn == -13)
                            {
                                ob = null;
                                im = null;
                                td = new TextData("", null, 0, 0);
                            }
                            else
                            {
                                if (inn == -14)
                                {
                                    ob = null;
                                    im = new ImgData(null);
                                    td = null;
                                }
                                else
                                {
                                    td = null;
                                    im = null;
                                    ob = getShapeOb(inn);
                                }
                            }

                        }
                        else
                        {
                            in = sb.indexOf("po");
                            // "po" is tested before the per-element attributes, so point lines
                            // never reach the single-letter checks below. Fields are split on "|":
                            // field 2 is the point index, field 3 is x and field 4 is y.
                            if (in > -1)
                            {
                                String sb1 = Start.util.GetSub(sb, "|", 2);
                                inn = Util.getInt(shema.frm, sb1);
                                sb1 = Start.util.GetSub(sb, "|", 3);
                                double x = Util.getDou(shema.frm, sb1);
                                sb1 = Start.util.GetSub(sb, "|", 4);
                                double y = Util.getDou(shema.frm, sb1);
                                // Text and picture elements have one point, so the index from
                                // field 2 is used only for shapes. A shape index beyond its points
                                // array throws.
                                if (td != null)
                                {
                                    td.point[0].setLocation(x, y);
                                }
                                else
                                {
                                    if (ob != null)
                                    {
                                        ob.shp.points[inn].setLocation(x, y);
                                    }
                                    else
                                    {
                                        if (im != null)
                                        {
                                            im.point[0].setLocation(x, y);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // Each matched attribute line uses continue, so it is never tested
                                // against "end_b".
                                if (td != null)
                                {
                                    in = sb.indexOf("angle");
                                    if (in > -1)
                                    {
                                        String sb1 = sb.substring(in + 5, sb.length());
                                        td.angle = Util.getDou(shema.frm, sb1);
                                        continue;
                                    }
                                    in = sb.indexOf("color");
                                    if (in > -1)
                                    {
                                        // The value starts one character after "color" and loses
                                        // its last character. Each comma part drops two leading
                                        // characters, so a part "r=255" gives 255.
                                        String sb1 = sb.substring(in + 6, sb.length() - 1);
                                        String sb2 = Start.util.GetSub(sb1, ",", 1);
                                        sb2 = sb2.substring(2);
                                        int rc = Util.getInt(shema.frm, sb2);
                                        sb2 = Start.util.GetSub(sb1, ",", 2);
                                        sb2 = sb2.substring(2);
                                        int gc = Util.getInt(shema.frm, sb2);
                                        sb2 = Start.util.GetSub(sb1, ",", 3);
                                        sb2 = sb2.substring(2);
                                        int bc = Util.getInt(shema.frm, sb2);

                                        td.colorL = new Color(rc, gc, bc);
                                        continue;
                                    }
                                    in = sb.indexOf("font");
                                    if (in > -1)
                                    {
                                        String sb1 = sb.substring(in + 4, sb.length());
                                        String name = Start.util.GetSub(sb1, "|", 1);
                                        String sb2 = Start.util.GetSub(sb1, "|", 2);
                                        int pl = Util.getInt(shema.frm, sb2);
                                        sb2 = Start.util.GetSub(sb1, "|", 3);
                                        int raz = Util.getInt(shema.frm, sb2);
                                        td.font = new Font(name, pl, raz);
                                        continue;
                                    }
                                    in = sb.indexOf("data");
                                    if (in > -1)
                                    {
                                        td.string = (sb.substring(in + 4, sb.length()));
                                        continue;
                                    }
                                }
                                else
                                {
                                    if (ob != null)
                                    {
                                        in = sb.indexOf("c");
                                        if (in > -1)
                                        {
                                            // The value begins two characters after the "c", and
                                            // the last character of the line is cut off before the
                                            // split on commas.
                                            String sb1 = sb.substring(in + 2, sb.length() - 1);
                                            String sb2 = Start.util.GetSub(sb1, ",", 1);
                                            sb2 = sb2.substring(2);
                                            int rc = Util.getInt(shema.frm, sb2);
                                            sb2 = Start.util.GetSub(sb1, ",", 2);
                                            sb2 = sb2.substring(2);
                                            int gc = Util.getInt(shema.frm, sb2);
                                            sb2 = Start.util.GetSub(sb1, ",", 3);
                                            sb2 = sb2.substring(2);
                                            int bc = Util.getInt(shema.frm, sb2);

                                            ob.colorL = new Color(rc, gc, bc);
                                            continue;
                                        }
                                        in = sb.indexOf("f");
                                        if (in > -1)
                                        {
                                            String sb1 = sb.substring(in + 1);

                                            ob.fillL = Util.getInt(shema.frm, sb1);
                                            continue;
                                        }
                                        in = sb.indexOf("p");
                                        if (in > -1)
                                        {
                                            String sb1 = sb.substring(in + 1);

                                            ob.paternL = Util.getInt(shema.frm, sb1);
                                            continue;
                                        }
                                        in = sb.indexOf("s");
                                        if (in > -1)
                                        {
                                            String sb1 = sb.substring(in + 1);

                                            ob.strokeL = Util.getFlo(shema.frm, sb1);
                                            continue;
                                        }
                                        in = sb.indexOf("t");
                                        if (in > -1)
                                        {
                                            String sb1 = sb.substring(in + 1);

                                            ob.stepL = Util.getInt(shema.frm, sb1);
                                            continue;
                                        }
                                    }
                                    else
                                    {
                                        if (im != null)
                                        {
                                            in = sb.indexOf("path-");

                                            if (in > -1)
                                            {
                                                String sb1 = sb.substring(in + 5);

                                                // Picture files are resolved under the program's
                                                // Base/buf folder, using only the name written after
                                                // "path-".
                                                File f = new File(Start.pathProg + "Base" + Start.fsep + "buf" + Start.fsep + sb1);
                                                try
                                                {
                                                    if (f.exists())
                                                    {
                                                        BufferedImage imb = ImageIO.read(f);
                                                        im.img = imb;

                                                        // A missing file leaves yesl unchanged and shows no
                                                        // message. Only a read error shows the dialog.
                                                        yesl = true;
                                                    }
                                                }
                                                catch (IOException ex)
                                                {
                                                    // The message includes the file name. The error is
                                                    // also logged.
                                                    JOptionPane.showMessageDialog(shema.frm, "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d - " + f.getName());
                                                    Logger.getLogger(PanelGra.class
                                                            .getName()).log(Level.SEVERE, null, ex);
                                                }

                                                continue;
                                            }
                                        }
                                    }
                                }
                                in = sb.indexOf("end_b");
                                // The current element is not cleared here. Another "end_b" before
                                // the next "tp-" line wraps the same element again in a new ObOb.
                                if (in > -1)
                                {

                                    if (ob != null)
                                    {
                                        shapes.add(new ObOb());
                                        shapes.lastElement().addObShape(ob);
                                    }
                                    else
                                    {
                                        if (td != null)
                                        {
                                            shapes.add(new ObOb());
                                            shapes.lastElement().addObShape(td);
                                        }
                                        else
                                        {
                                            if (im != null && yesl)
                                            {
                                                shapes.add(new ObOb());
                                                shapes.lastElement().addObShape(im);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            repaint();
            return;
        }

    }

    /**
     * Builds the history string of a group from its first element only. The result is "" when that
     * element is neither ObShape nor TextData, for example a picture.
     */
    private String getAtrOb(ObOb obj, String op)
    {
        String st = "";
        if (obj.obSh.firstElement() instanceof ObShape)
        {
            ObShape oba = (ObShape) obj.obSh.firstElement();
            Point2D[] po = new Point2D[0];
            // Colour is written as red, green and blue each followed by "c". Red becomes
            // "255c0c0c", which backredoStore splits on "c". The full shape form is
            // op|RcGcBc|fill|patern|stroke|amp|angle|x|y|x|y…, for example
            // "ch|255c0c0c|1|0|2.0|5|0.0|10.0|20.0".
            st = op + "|" + oba.colorL.getRed() + "c" + oba.colorL.getGreen() + "c" + oba.colorL.getBlue()
                    + "c" + "|" + oba.fillL + "|" + oba.paternL + "|" + oba.strokeL;
            // The cast requires every ObShape in the history to hold a ShapeMaker as shp.
            st += "|" + ((ShapeMaker) oba.shp).amp + "|" + oba.shp.angle;
            po = oba.shp.points;
            for (int i = 0; i < po.length; i++)
            {
                st += "|" + po[i].getX() + "|" + po[i].getY();
            }
        }
        else
        {
            if (obj.obSh.firstElement() instanceof TextData)
            {
                TextData oba = (TextData) obj.obSh.firstElement();
                // Text form is op|angle|font name|style|size|x|y…. A font name containing "|"
                // would shift every later field when it is read back.
                st = op + "|" + oba.angle + "|" + oba.font.getName() + "|" + oba.font.getStyle() + "|" + oba.font.getSize();
                Point2D[] po = new Point2D[0];
                po = oba.point;
                for (int i = 0; i < po.length; i++)
                {
                    st += "|" + po[i].getX() + "|" + po[i].getY();
                }
            }

        }
        return st;
    }

    /**
     * Records one step holding a single object. numStore then counts this step as applied.
     */
    private void setStore(ObOb oba, String op)
    {
        Vector<Object> vev = new Vector<Object>();
        Vector<String> vec = new Vector<String>();

        vev.add(oba);
        vec.add(getAtrOb(oba, op));

        // After undos there are entries at and above numStore. The new step is inserted in front
        // of them, so they move up one place instead of being dropped.
        if (numStore < storeV.size())
        {
            storeV.insertElementAt(vev, numStore);
            storeD.insertElementAt(vec, numStore);
        }
        else
        {
            storeV.add(vev);
            storeD.add(vec);
        }
        numStore++;
    }

    /**
     * With fir 0 the object joins the most recent applied step, which requires numStore > 0.
     */
    private void setStoreMake(Object oba, String op, int fir)
    {
        Vector<Object> veo = new Vector<Object>();

        Vector<String> vec = new Vector<String>();
        if (fir == 0)
        {
            veo = storeV.elementAt(numStore - 1);
        }

        veo.add(oba);

    }

    /**
     * Colour here goes through Color.toString rather than the "c"-separated form, so this string
     * is not in the format backredoStore parses.
     */
    private String getAtrMap(ObShape oba, String op)
    {
        Point2D[] po = new Point2D[0];
        String st = op + "|" + oba.colorL + "|" + oba.fillL + "|" + oba.paternL + "|" + oba.strokeL;
        po = oba.shp.points;
        for (int i = 0; i < po.length; i++)
        {
            st += "|" + po[i].getX() + "|" + po[i].getY();
        }
        return st;

    }

    /**
     * back 1 undoes step numStore-1 and back 0 redoes step numStore. Any other value, or a move
     * past either end of the history, changes nothing.
     */
    public void backredoStore(int back)
    {

        int con = 0, num, fir = 1;
        ObOb obb1 = null;

        if ((back == 1 && numStore > 0) || (back == 0 && numStore < storeV.size()))
        {
            con = 1;
        }

        if (con == 1)
        {
            if (back == 1)
            {
                num = numStore - 1;
            }
            else
            {
                num = numStore;
            }

            // A step is processed object by object in stored order. For "un" the first object is
            // the union target, so the order matters.
            int stop = storeV.elementAt(num).size();

            for (int i = 0; i < stop; i++)
            {

                obb = (ObOb) storeV.elementAt(num).elementAt(i);
                String st = storeD.elementAt(num).elementAt(i);
                int stop1 = obb.obSh.size();

                String st1 = Start.util.GetSub(st, "|", 1);

                // The operation is repeated once per element the object holds, so an object with
                // three elements is handled three times.
                for (int j = 0; j < stop1; j++)
                {

                    // "cr" is a creation: undo takes the object out of the drawing and redo puts
                    // it back.
                    if (st1.equals("cr"))
                    {
                        if (back == 1)
                        {
                            shapes.remove(obb);
                        }
                        else
                        {
                            shapes.add(obb);
                        }

                    }
                    else
                    {
                        if (st1.equals("makeU"))
                        {
                            if (back == 1)
                            {
                                obb.yesMetka = false;
                                // indexOf returns -1 when the object is no longer in shapes, and
                                // setElementAt then throws. Marking steps therefore need the
                                // object still drawn.
                                shapes.setElementAt(obb, shapes.indexOf(obb));
                                otMetka.remove(obb);
                            }
                            else
                            {
                                obb.yesMetka = true;
                                shapes.setElementAt(obb, shapes.indexOf(obb));
                                otMetka.add(obb);
                            }

                        }
                        else
                        {
                            if (st1.equals("makeD"))
                            {
                                if (back == 1)
                                {
                                    obb.yesMetka = true;
                                    shapes.setElementAt(obb, shapes.indexOf(obb));
                                    otMetka.add(obb);
                                }
                                else
                                {
                                    obb.yesMetka = false;
                                    shapes.setElementAt(obb, shapes.indexOf(obb));
                                    otMetka.remove(obb);
                                }
                            }
                            else
                            {
                                // The same stored attribute string is applied in both directions.
                                // Field positions must match what getAtrOb wrote: 2 colour, 3
                                // fill, 4 patern, 5 stroke, 6 amp, 7 angle, then points from 8.
                                if (st1.equals("ch"))
                                {
                                    if (obb.obSh.firstElement() instanceof ObShape)
                                    {
                                        st1 = Start.util.GetSub(st, "|", 2);
                                        // Splitting "255c0c0c" on "c" gives parts 255, 0 and 0.
                                        int re = Integer.parseInt(Start.util.GetSub(st1, "c", 1));
                                        int gr = Integer.parseInt(Start.util.GetSub(st1, "c", 2));
                                        int bl = Integer.parseInt(Start.util.GetSub(st1, "c", 3));

                                        ((ObShape) obb.obSh.firstElement()).colorL = new Color(re, gr, bl);

                                        st1 = Start.util.GetSub(st, "|", 3);

                                        ((ObShape) obb.obSh.firstElement()).fillL = Integer.parseInt(st1);
                                        st1 = Start.util.GetSub(st, "|", 4);

                                        ((ObShape) obb.obSh.firstElement()).paternL = Integer.parseInt(st1);
                                        st1 = Start.util.GetSub(st, "|", 5);

                                        ((ObShape) obb.obSh.firstElement()).strokeL = Float.parseFloat(st1);

                                        st1 = Start.util.GetSub(st, "|", 6);
                                        ((ShapeMaker) ((ObShape) obb.obSh.firstElement()).shp).amp = Integer.parseInt(st1);

                                        st1 = Start.util.GetSub(st, "|", 7);
                                        ((ObShape) obb.obSh.firstElement()).shp.angle = Double.parseDouble(st1);

                                        // remaining fields are x|y pairs of the shape points
                                        int kl = 0;
                                        double xp = 0;
                                        for (int inn = 0; Start.util.GetSub(st, "|", 8 + inn) != ""; inn++)
                                        {
                                            st1 = Start.util.GetSub(st, "|", 8 + inn);

                                            if (inn % 2 == 0)
                                            {
                                                xp = Double.parseDouble(st1);
                                            }
                                            else
                                            {
                                                ((ObShape) obb.obSh.firstElement()).shp.points[kl].setLocation(xp, Double.parseDouble(st1));
                                                // kl counts completed pairs. More pairs than the
                                                // shape has points throws.
                                                kl++;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Only the first point of the text is restored, from
                                        // fields 6 and 7, even though every point was written.
                                        if (obb.obSh.firstElement() instanceof TextData)
                                        {
                                            st1 = Start.util.GetSub(st, "|", 2);

                                            ((TextData) obb.obSh.firstElement()).angle = Double.parseDouble(st1);

                                            String name = Start.util.GetSub(st, "|", 3);

                                            st1 = Start.util.GetSub(st, "|", 4);

                                            int pl = Integer.parseInt(st1);
                                            st1 = Start.util.GetSub(st, "|", 5);

                                            int raz = Integer.parseInt(st1);

                                            ((TextData) obb.obSh.firstElement()).font = new Font(name, pl, raz);
                                            st1 = Start.util.GetSub(st, "|", 6);
                                            float x = Float.parseFloat(st1);
                                            st1 = Start.util.GetSub(st, "|", 7);
                                            float y = Float.parseFloat(st1);
                                            ((TextData) obb.obSh.firstElement()).point[0].setLocation(x, y);

                                        }
                                    }
                                }
                                else
                                {
                                    // "de" is a deletion and is the mirror of "cr".
                                    if (st1.equals("de"))
                                    {

                                        if (back == 1)
                                        {
                                            shapes.add(obb);
                                        }
                                        else
                                        {
                                            shapes.remove(obb);
                                        }

                                    }
                                    else
                                    {
                                        // "un" is a union. In both directions the first object of
                                        // the step is the target and the later objects are its
                                        // parts. fir is reset only per call.
                                        if (st1.equals("un"))
                                        {
                                            if (back == 1)
                                            {
                                                // Undo trims the target from index 1 onward and
                                                // leaves the inner loop. The later objects of the
                                                // step are then drawn again on their own.
                                                if (fir == 1)
                                                {
                                                    fir = 0;
                                                    for (int i1 = 1; i1 <= obb.obSh.size(); i1++)
                                                    {

                                                        obb.obSh.remove(1);
                                                    }
                                                    break;
                                                }
                                                else
                                                {
                                                    shapes.add(obb);
                                                }
                                            }
                                            else
                                            {
                                                // Redo appends each later object's first element to
                                                // the target and removes that object from the
                                                // drawing.
                                                if (fir == 1)
                                                {
                                                    fir = 0;
                                                    obb1 = obb;
                                                }
                                                else
                                                {
                                                    obb1.obSh.add(obb.obSh.firstElement());

                                                    shapes.remove(obb);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }

                    }

                }

            }
            // The position moves only after the whole step has been applied.
            if (back == 1)
            {
                numStore--;
            }
            else
            {
                numStore++;
            }
            repaint();
        }
    }

    /**
     * A separate redo path for step numStore. It handles "cr", "makeU" and "makeD" like
     * backredoStore with back 0.
     */
    public void redoStore()
    {
        if (numStore < storeV.size())
        {
            int stop = storeV.elementAt(numStore).size();

            for (int i = 0; i < stop; i++)
            {
                obb = (ObOb) (ObOb) storeV.elementAt(numStore).elementAt(i);

                String st = storeD.elementAt(numStore).elementAt(i);
                int stop1 = obb.obSh.size();

                for (int j = 0; j < stop1; j++)
                {

                    String st1 = Start.util.GetSub(st, "|", 1);
                    if (st1.equals("cr"))
                    {
                        shapes.add(obb);
                    }
                    else
                    {
                        if (st1.equals("makeU"))
                        {
                            obb.yesMetka = true;
                            shapes.setElementAt(obb, shapes.indexOf(obb));
                            otMetka.add(obb);
                        }
                        else
                        {
                            if (st1.equals("makeD"))
                            {
                                obb.yesMetka = false;
                                shapes.setElementAt(obb, shapes.indexOf(obb));
                                otMetka.remove(obb);
                            }
                            else
                            {
                                if (st1.equals("ch"))
                                {
                                    // For "ch" only ob is set, using the object's position i in
                                    // the step as the element index.
                                    ob = (ObShape) obb.obSh.elementAt(i);
                                }
                            }
                        }

                    }
                }

            }
            numStore++;
            repaint();
        }
    }

    /**
     * Saves history on every marked element and records the marked objects as one step.
     */
    public void setStoreChange(String op)
    {
        Vector<Object> obj = new Vector<Object>();
        // numKey advances on every call, even when nothing is marked and no step is stored.
        numKey++;
        Enumeration vEnum = otMetka.elements();
        while (vEnum.hasMoreElements())
        {
            obb = (ObOb) vEnum.nextElement();
            for (int i = 0; i < obb.obSh.size(); i++)
            {
                if (obb.obSh.elementAt(i) instanceof ObShape)
                {
                    // For "makeU" history is written only for shapes whose map is still empty.
                    // Other operations always write it.
                    if ((op.equals("makeU") && ((ObShape) obb.obSh.elementAt(i)).map.isEmpty()) || !op.equals("makeU"))
                    {
                        ((ObShape) obb.obSh.elementAt(i)).setHistory(op);
                    }
                }
                else
                {
                    if (obb.obSh.elementAt(i) instanceof TextData)
                    {
                        ((TextData) obb.obSh.elementAt(i)).setHistory(op);
                    }

                }
            }
            obj.add(obb);
        }
        // With no marked objects no step is added, so the history does not grow.
        if (obj.size() > 0)
        {
            addStore(obj, op);
        }
    }

    /**
     * Records the marked objects as one step, without writing element history.
     */
    public void setStoreMake(String op)
    {
        Vector<Object> obj = new Vector<Object>();
        numKey++;
        Enumeration vEnum = otMetka.elements();
        while (vEnum.hasMoreElements())
        {
            obb = (ObOb) vEnum.nextElement();

            // Each object is added once per element it holds. A group of 3 elements appears 3
            // times in the step.
            for (int i = 0; i < obb.obSh.size(); i++)
            {
                obj.add(obb);
            }
        }

        if (obj.size() > 0)
        {
            addStore(obj, op);
        }

    }

}
