import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Printable;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PanelGra extends JPanel implements Printable {
    /**
     * Slots 0 to 4 are fixed service slots and user objects start at startSh (5). Slot 0 holds the
     * axis shape, slot 1 the frame built by ramkaShape, slot 3 a marker moved during rotation, and
     * slot 4 the areas tested by VxodDiapRaz. Slots may be null, so callers check before use.
     */
    private Vector<ObOb> shapes = new Vector<ObOb>(15, 3);
    Vector<ObOb> otMetka = new Vector<ObOb>();
    ObOb obb;
    Color color = new Color(0, 0, 0);
    Color colorB;
    public String msg = "";
    int mouseX;
    int mouseY;
    int mouseXPr;
    int mouseYPr;
    int movX;
    int movY;

    class ImgData {
        Image img;
        public Point2D[] point;
        String path;

        public ImgData(Image img_) {
            img = img_;
            point = new Point2D[1];
            point[0] = new Point2D.Double(10, 20);
        }

        public Point2D[] getPoints() {
            return point;
        }

        public void setMove(double dx, double dy) {
            point[0].setLocation(point[0].getX() + dx, point[0].getY() + dy);
        }

        public boolean yesPoint(double x, double y) {
            boolean yes = false;
            // The image's own size sets the hit box, with shema as observer. While that size is
            // still unknown getWidth/getHeight return -1, the rectangle is empty and nothing hits.
            Rectangle2D r = new Rectangle2D.Double(point[0].getX(), point[0].getY(), img.getWidth(shema), img.getHeight(shema));
            yes = r.contains(x, y);
            return yes;

        }
    }

    TextData textCur;

    private Point2D[] points_l;

    public Shema shema;

    public boolean movePr = false;

    public JLabel label;

    int keyG = 0;
    int startSh = 5;
    int keyStore = -1;


    /**
     * количество точек для фигуры RecMakerM
     */
    int count_point = 0;


    /**
     * обводит по контуру фигуры флажок
     */
    public void ramkaShape() {
        // elementAt throws if the vector has fewer than two slots, so slot 1 must already exist,
        // even if it holds null.
        if (shapes.elementAt(1) == null) {
            shapes.setElementAt(new ObOb(), 1);
        }


        
        ShapeMaker shapeMaker = new RectangleMaker(mouseXPr, mouseYPr, mouseXPr + 10, mouseYPr + 10);
        ObShape ob = new ObShape(shapeMaker);
        ob.setPatern(3);
        ob.setStroke(0);

        shapes.elementAt(1).addObShape(ob);
    }

    /**
     * проверка на вхождение точки в области shapes
     */
    private int VxodDiapRaz(double x, double y) {
        // Returns an index into slot 4's list, not into shapes, or -1 when no area contains the
        // point. Slot 4 must be non-null.
        int num = -1;
        for (int i = 0; i < shapes.elementAt(4).obSh.size(); i++) {
            if (((ObShape)shapes.elementAt(4).obSh.elementAt(i)).shp.makeShape().contains(x, y)) {
                num = i;
                break;
            }
        }
        return num;
    }

    /**
     * проверка на вхождение точки в области shapes
     */
    private int VxodDiapIn() {

        boolean brk = false;
        boolean yesp = false;
        boolean yesm = false;
        double xp = 0, yp = 0;
        int num = -1;
        Point2D[] poi = new Point2D[1];
        // Only visible user objects from startSh onward can be picked; the service slots are never
        // selected here.
        for (int i = startSh; i < shapes.size(); i++) {
            if (shapes.elementAt(i).key_vis) {
                for (int j = 0; j < shapes.elementAt(i).obSh.size(); j++) {
                    if (shapes.elementAt(i).obSh.elementAt(j) instanceof ObShape) {
                        yesp = ((ObShape)shapes.elementAt(i).obSh.elementAt(j)).yesPoint(mouseXPr, mouseYPr);
                    } else if (shapes.elementAt(i).obSh.elementAt(j) instanceof TextData) {
                        yesp = ((TextData)shapes.elementAt(i).obSh.elementAt(j)).yesPoint(mouseXPr, mouseYPr);
                    } else if (shapes.elementAt(i).obSh.elementAt(j) instanceof ImgData) {
                        yesp = ((ImgData)shapes.elementAt(i).obSh.elementAt(j)).yesPoint(mouseXPr, mouseYPr);
                    }

                    if (yesp) {
                        if (shapes.elementAt(i).obSh.elementAt(j) instanceof ObShape) {
                            poi = ((ObShape)shapes.elementAt(i).obSh.elementAt(j)).shp.getPoints();
                        } else if (shapes.elementAt(i).obSh.elementAt(j) instanceof TextData) {
                            poi = ((TextData)shapes.elementAt(i).obSh.elementAt(j)).getPoints();

                        } else if (shapes.elementAt(i).obSh.elementAt(j) instanceof ImgData) {
                            poi = ((ImgData)shapes.elementAt(i).obSh.elementAt(j)).getPoints();

                        }
                        // A zero xp means no hit has been recorded yet. A later hit replaces the
                        // current pick when its first point is closer on either axis, not on both.
                        if (xp == 0) {
                            xp = Math.abs(poi[0].getX() - mouseXPr);
                            yp = Math.abs(poi[0].getY() - mouseYPr);
                            num = i;

                        } else if (Math.abs(poi[0].getX() - mouseXPr) < xp || Math.abs(poi[0].getY() - mouseYPr) < yp) {
                            xp = Math.abs(poi[0].getX() - mouseXPr);
                            yp = Math.abs(poi[0].getY() - mouseYPr);
                            num = i;
                        }
                    }


                }
            }

        }

        // Clicking toggles the mark. Marking adds the object to otMetka and records "makeU";
        // unmarking records "makeD" and drops it from otMetka.
        if (num > -1) {
            if (!shapes.elementAt(num).yesMetka) {
                shapes.elementAt(num).yesMetka = true;
                otMetka.add(shapes.elementAt(num));
                Vector<Object> obj=new Vector<Object>();
                obj.add(shapes.elementAt(num));
                addStore(obj,"makeU");
                if (!yesm) {
                    yesm = true;
                }
            } else {
                shapes.elementAt(num).yesMetka = false;
                Vector<Object> obj=new Vector<Object>();
                obj.add(shapes.elementAt(num));
                addStore(obj,"makeD");
                if (otMetka.contains(shapes.elementAt(num))) {
                    otMetka.removeElement(shapes.elementAt(num));
                }
            }
            brk = true;
        }
        // The store change is flagged only when an object was marked, never on unmarking.
        if (yesm) {
            setStoreChange("che");
        }
        if (brk) {
            repaint();
        }
        return num;
    }

    /**
     * проверка, что после сдвига точки отмеченных объектов остаются внутри компоненты
     */
    private boolean VxodDiap(MouseEvent e) {
        // Every point of every marked object must stay strictly inside the panel after the shift.
        // A coordinate of 0, or one equal to the width or height, counts as outside.
        boolean yes = true;
        int x = 0, y = 0, x1 = 0, y1 = 0;
        int dx = e.getX() - movX;
        int dy = e.getY() - movY;

        int maxX = this.getWidth();
        int maxY = this.getHeight();

        Enumeration vEnum = otMetka.elements();
        while (vEnum.hasMoreElements() && yes) {
            ObOb obb = (ObOb)vEnum.nextElement();
            for (int i = 0; i < obb.obSh.size(); i++) {
                if (obb.obSh.elementAt(i) instanceof ObShape) {
                    points_l = ((ObShape)obb.obSh.elementAt(i)).shp.getPoints();
                    x = (int)(points_l[0].getX() + dx);
                    y = (int)(points_l[0].getY() + dy);
                    x1 = (int)(points_l[1].getX() + dx);
                    y1 = (int)(points_l[1].getY() + dy);

                } else if (obb.obSh.elementAt(i) instanceof TextData) {
                    // Text and images are checked as a 10x10 box around their anchor. With width
                    // 400, anchor x 390 and dx 6: 396 + 5 = 401, so the move is refused.
                    points_l = ((TextData)obb.obSh.elementAt(i)).getPoints();
                    x = (int)(points_l[0].getX() + dx - 5.0);
                    y = (int)(points_l[0].getY() + dy - 5.0);
                    x1 = (int)(points_l[0].getX() + dx + 5.0);
                    y1 = (int)(points_l[0].getY() + dy + 5.0);

                } else if (obb.obSh.elementAt(i) instanceof ImgData) {
                    points_l = ((ImgData)obb.obSh.elementAt(i)).getPoints();
                    x = (int)(points_l[0].getX() + dx - 5.0);
                    y = (int)(points_l[0].getY() + dy - 5.0);
                    x1 = (int)(points_l[0].getX() + dx + 5.0);
                    y1 = (int)(points_l[0].getY() + dy + 5.0);

                }
                if (x > 0 && x1 > 0 && x < maxX && x1 < maxX && y > 0 && y1 > 0 && y < maxY && y1 < maxY) {
                    yes = true;
                } else {
                    yes = false;
                    break;
                }
            }
        }

        return yes;
    }




    /**
     * расчет длины линии
     */
    private double Dlina(double x, double y, double x1, double y1) {
        // Distance rounded to a whole number, e.g. (0,0) to (3,4) gives 5.
        return Math.abs(Math.round(Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2))));
    }

    public void remSh(int ind) {
        // The slot is set to null rather than removed, so the fixed slot numbers of later entries
        // do not shift.
        shapes.set(ind, null);
        // Removing slot 2 or 3 also ends move mode.
        if (ind == 2 || ind == 3) {
            movePr = false;
        }
        repaint();
    }

    private ObShape getShapeOb(int type) {
        ObShape ob=null;
        // Each new figure starts at the press point with a small default size, 10 to 50 pixels,
        // for the user to reshape.
        if (type == 0) {            
            
            ShapeMaker shapeMaker=new LineMaker(mouseXPr,mouseYPr,mouseXPr+10,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 1) {
            
            ShapeMaker shapeMaker=new RecMaker(mouseXPr,mouseYPr,mouseXPr+10,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 2) {
            
            
            ShapeMaker shapeMaker=new RecMaker4(mouseXPr,mouseYPr,
                                                                mouseXPr+10,mouseYPr,
                                                                mouseXPr+10,mouseYPr+10,
                                                                mouseXPr,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 3) {
            
            
            ShapeMaker shapeMaker=new RecMaker6(mouseXPr,mouseYPr,
                                                              mouseXPr+10,mouseYPr,
                                                              mouseXPr+10,mouseYPr+10,
                                                              mouseXPr,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;

        } else if (type == 4) {
            // If fie3 holds an integer it sets the point count. Otherwise 14 is used and written
            // back to the field. If fie3 is null, the previous count_point is kept, which starts
            // at 0.
            if (shema.fie3 != null) {
                if (Util.getYesInt(shema.frm, shema.fie3.getText())) {
                    count_point = Integer.parseInt(shema.fie3.getText());
                } else {
                    count_point = 14;
                    shema.fie3.setText(String.valueOf(count_point));
                }

            }
            
            
            ShapeMaker shapeMaker=new RecMakerM(mouseXPr,mouseYPr,count_point);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;

        } else if (type == 5) {
            
            
            ShapeMaker shapeMaker=new EllipseMaker(mouseXPr,mouseYPr,10,10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 6) {
            
            
            ShapeMaker shapeMaker=new TreanMaker(mouseXPr,mouseYPr,mouseXPr-10,mouseYPr+10,mouseXPr+20,mouseYPr+10);
            ob=new ObShape(shapeMaker);  
            ob.setColor(color);
            ob.type = type;

        } else if (type == 7) {
            

            ShapeMaker shapeMaker=new SinusMaker(mouseXPr,mouseYPr,mouseXPr+10,mouseYPr);
            ob=new ObShape(shapeMaker);
            ob.type = type;
            ob.setColor(color);

        } else if (type == 8 || type == 9) {
            // type - 8 passes 0 for type 8 and 1 for type 9.
            ShapeMaker shapeMaker=new Arc2DMaker(mouseXPr,mouseYPr,20,20,0,-180,type-8);
            ob=new ObShape(shapeMaker);
            ob.type = type;   
            ob.setColor(color);


        } else if (type == 10) {
            
            
            ShapeMaker shapeMaker=new RecMakerW(mouseXPr,mouseYPr,
                                                mouseXPr+40,mouseYPr,
                                                mouseXPr+40,mouseYPr+50,
                                                mouseXPr,mouseYPr+50,
                                                20,20);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;

        } else if (type == 11) {
            
            
            ShapeMaker shapeMaker=new QuadCurveMaker(mouseXPr,mouseYPr,mouseXPr+40,mouseYPr,mouseXPr+20,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;

        } else if (type == 12) {
            
            
            ShapeMaker shapeMaker=new CubicCurveMaker(
                                                mouseXPr, mouseYPr,
                                                mouseXPr+40, mouseYPr,
                                                mouseXPr+20, mouseYPr + 10,
                                                mouseXPr+20, mouseYPr - 10

                                        );
            ob=new ObShape(shapeMaker);   
            ob.setColor(color);
            ob.type = type;

        } else if (type == 13) {
            
            
            ShapeMaker shapeMaker=new TwoCurve(
                                                mouseXPr, mouseYPr,
                                                mouseXPr-10, mouseYPr+20,
                                                mouseXPr -10, mouseYPr + 40,
                                                mouseXPr, mouseYPr + 50,
                                                mouseXPr + 10, mouseYPr + 40,
                                                mouseXPr + 10, mouseYPr + 20
                                        );
            ob=new ObShape(shapeMaker);   
            ob.setColor(color);
            ob.type = type;

        } else if (type == 14) {
            
            
            ShapeMaker shapeMaker=new RecMakerA(
                                                mouseXPr, mouseYPr,
                                                mouseXPr, mouseYPr-10,
                                                mouseXPr +10, mouseYPr - 10,
                                                mouseXPr + 40, mouseYPr - 10,
                                                mouseXPr + 50, mouseYPr - 10,
                                                mouseXPr + 50, mouseYPr,
                                                mouseXPr + 50, mouseYPr + 40,
                                                mouseXPr + 50, mouseYPr + 50
                                        );
            ob=new ObShape(shapeMaker);   
            ob.setColor(color);
            ob.type = type;

        } else if (type == 15) {
            
            
            ShapeMaker shapeMaker=new TreanMakerA();

            ob=new ObShape(shapeMaker);   
            ob.setColor(color);
            ob.type = type;
        } else if (type == 16) {
            
            
            ShapeMaker shapeMaker=new MerShapeL(
                                            mouseXPr,
                                            mouseYPr,
                                            mouseXPr-10,
                                            mouseYPr+40);
                                                   
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 17) {
            
            
            ShapeMaker shapeMaker=new MerShapeP(
                                            mouseXPr,
                                            mouseYPr,
                                            mouseXPr-10,
                                            mouseYPr+40);
                                                   
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        }
        // Null for any type outside 0 to 17.
        return ob;
    }

    /**
     * Добавляет новую фигуру заданного типа
     */
    public void typeFigure(int type) {
        keyStore++;
        // The current colour is refreshed before the shape is built, so the new figure takes it.
        color = getColorH();
        shapes.add(new ObOb());
        shapes.lastElement().addObShape(getShapeOb(type));
    }

    public void setTextData() {
        Font fo = this.getFont();

        // The text takes the label's position as its anchor; the label is removed once its text
        // has been copied.
        textCur = new TextData(label.getText(), fo, label.getX(), label.getY());

        shapes.add(new ObOb());
        textCur.colorL = color;
        textCur.setHistory("cre");

        shapes.lastElement().addObShape(textCur);

        this.remove(label);
        
        Vector<Object> obj=new Vector<Object>();
        obj.add(shapes.lastElement());
        addStore(obj,"cre");
        this.repaint();
    }

    public void setJText() {
        // The entry label is placed at the press point, 300x20, and emptied before it is shown.
        label.setBounds(mouseXPr, mouseYPr, 300, 20);

        label.setText("");
        this.add(label);
    }


    public void setHeiOsi(double he) {
        // Slot 0's first part must be an osiShapeM, or the cast fails.
        if (shapes.elementAt(0) != null) {
            ((osiShapeM)((ObShape)shapes.elementAt(0).obSh.firstElement()).shp).hei = he;
        }
    }

    boolean po_chas = false;

    public void Povorot(Graphics2D g2) {

        double xc = 0, yc = 0;
        double x = 0, y = 0;
        boolean yesC = false;
        boolean yesO = true;
        boolean first = true;

        // One call turns by half a degree: -0.5 * pi / 180 = about -0.00873 rad. po_chas flips the
        // direction.
        double rd = -0.5 * Math.PI / 180;

        if (po_chas) {
            rd = -rd;
        }
        Enumeration vEnum = otMetka.elements();
        while (vEnum.hasMoreElements()) {

            obb = (ObOb)vEnum.nextElement();
            obb.getCenterOb();
            xc = obb.xC;
            yc = obb.yC;

            if (obb.obSh.size() > 1) {
                yesC = true;
            }

            Enumeration vEnumS = obb.obSh.elements();
            while (vEnumS.hasMoreElements()) {
                Object ob_ = vEnumS.nextElement();
                if (ob_ instanceof TextData) {
                    TextData td = (TextData)ob_;
                    td.angle += rd;
                    // Once the accumulated angle passes pi in magnitude it is shifted by pi. For
                    // example, 3.15 becomes about 0.0084.
                    if (Math.abs(td.angle) > Math.PI) {
                        if (td.angle > 0) {
                            td.angle -= Math.PI;
                        } else {
                            td.angle += Math.PI;
                        }
                    }
                    continue;
                }
                ShapeMaker shp_ = ((ObShape)ob_).shp;
                int type_ = ((ObShape)ob_).type;
                // Type 4 figures are never rotated.
                if (type_ == 4) {
                    continue;
                }

                // Arcs are not rotated point by point. Each call shifts points[2] by one pixel in
                // the turn direction, and the slot 3 marker follows the arc's end point, offset by
                // 5.
                if (type_ == 7 || type_ == 8) {
                    yesO = false;
                    Arc2DMaker sh = (Arc2DMaker)shp_;
                    Point2D[] po = sh.getPoints();

                    int rd1 = 0;
                    if (rd < 0) {
                        rd1 = -1;
                    } else {
                        rd1 = 1;
                    }

                    sh.points[2].setLocation(po[2].getX() + rd1, po[2].getY());
                    Point2D poe = sh.getEndPoint();

                    ((ObShape)shapes.elementAt(3).obSh.firstElement()).shp.setPoints(poe.getX() - 5, poe.getY() - 5, 0);


                } else {

                    if (type_ == 6 || type_ == 1 || type_ == 13) {
                        yesO = false;
                        shp_.angle += rd;
                        if (Math.abs(shp_.angle) > Math.PI) {
                            if (shp_.angle > 0) {
                                shp_.angle -= Math.PI;
                            } else {
                                shp_.angle += Math.PI;
                            }
                        }

                        if (type_ == 5) {
                            continue;
                        }
                    }

                    // Single-part objects turn about their own shape centre while slot 3 exists.
                    // Objects of several parts turn about the object's common centre.
                    if (shapes.elementAt(3) != null && !yesC) {
                        xc = ((ObShape)ob_).shp.xC;
                        yc = ((ObShape)ob_).shp.yC;
                    }

                    // The points are rebuilt from the rotated outline, keeping the same point
                    // count.
                    shp_.points = getRotate(shp_.makeShape(), shp_.points.length, rd, xc, yc);
                    x = shp_.points[0].getX();
                    y = shp_.points[0].getY();

                    // The slot 3 marker follows the first point of the first rotated shape only,
                    // offset by 5.
                    if (first) {
                        ((ObShape)shapes.elementAt(3).obSh.firstElement()).shp.setPoints(x - 5, y - 5, 0);
                        first = false;
                    }
                }

            }

        }

    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // In mode 0 the message is drawn over a cleared 300x30 strip at the top left.
        if (keyG == 0) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setBackground(colorB);
            g2.clearRect(0, 0, 300, 30);
            g2.drawString(msg, mouseX, mouseY);
        }

        if (shapes == null) {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;
        // Rotation runs inside painting. While the rotate button shows its pressed icon, slot 3
        // exists and move mode is on, each repaint turns the marked objects one more step.
        if (shema.povorot.getIcon().toString().indexOf("press") > -1 && shapes.elementAt(3) != null && movePr) {
            Povorot(g2);
        }

        // Slots are drawn in index order, so later objects appear on top; null and hidden slots
        // are skipped.
        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.elementAt(i) != null && shapes.elementAt(i).key_vis) {
                shapes.elementAt(i).drawObShape(g2);
            }
        }
    }

    public void enterSave() {
        // More than five slots means at least one user object beyond the service slots.
        if (shapes.size() > 5) {
            if (Start.bas.getPoisk() == null) {
                // With no search value the file is named null.bs.
                Start.bas.setPoisk("null");
            } else {
                Start.bas.setPoisk(Start.bas.getPoisk());
            }

            // Path layout: pathProg/Base/gr/<search value>.bs.
            String po = Start.pathProg + "Base" + Start.fsep + "gr" + Start.fsep;
            po = po + Start.bas.getPoisk() + ".bs";
            writeSh("", 2, shapes, po, shema.frm);
        } else {
            JOptionPane.showMessageDialog(null, "Нет объектов для сохранения!");
        }
        // The check flag is cleared even when nothing was saved.
        shema.yescheck = false;
    }

    
    public void getUsDialog(JFrame fr,JComboBox ob){
        // The dialog is created at the panel's own position.
        usDialog usd=new usDialog(fr,ob,this.getX(),this.getY()) ;       
        
    }
}
