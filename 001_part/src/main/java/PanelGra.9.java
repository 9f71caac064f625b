import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Printable;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PanelGra extends JPanel implements Printable {
    /**
     * Slots 0 to 4 are read by position as tool shapes, and any of them may hold null: 0 follows
     * the cursor, 1 is the frame, 2 is the move handle, 3 the rotation handle, 4 the resize
     * handle. These slots are read with elementAt without a size check, so they must exist before
     * any mouse event arrives. Drawn figures come after them, and lastElement is the figure being
     * drawn.
     */
    private Vector<ObOb> shapes = new Vector<ObOb>(15, 3);
    Vector<ObOb> otMetka = new Vector<ObOb>();
    ObShape ob;
    ObOb obb;
    int numKey = 0;
    public String msg = "";
    int mouseXPr, mouseYPr; //координаты при нажатии левой кнопки мыши   
    int oldX = 0, oldY = 0, movX, movY; //запоминает изменения координат за 
    //очередное передвижение мыши относительно нажатой кнопки
    int dxMov = 1, dyMov = 1;
    int keyG = 0;
    /**
     * Toggled on each press inside the rotation handle.
     */
    boolean po_chas = false; // по часовой стрелке или нет (против)
    public Shema shema; /*переменная доступа к вышестоящему классу, 
        для доступа к его свойствам и методам*/
    public boolean movePr = false;
    public int press = 0;
    /**
     * -1 means no resize point is selected.
     */
    int index = -1;

    //--------------------------------------------------
    class ImgData {

        Image img;
        public Point2D[] point;
        String path;

        public ImgData(Image img_) {
            this.img = img_;
            point = new Point2D[1];
            // New images are anchored at (10, 20) until moved.
            point[0] = new Point2D.Double(10d, 20d);
        }

        public Point2D[] getPoints() {
            return this.point;
        }

        public void setMove(double dx, double dy) {
            // Only the single anchor point moves, because the image is drawn from it.
            this.point[0].setLocation(this.point[0].getX() + dx, this.point[0].
                    getY() + dy);
        }

        /**
         * Hit test over the image bounds at its anchor point. If the image size is not known yet,
         * getWidth/getHeight return -1, the rectangle is empty, and nothing is hit.
         */
        public boolean yesPoint(double x, double y) {
            boolean yes = false;
            Rectangle2D r = new Rectangle2D.Double(point[0].getX(), point[0].
                    getY(), img.getWidth(shema), img.getHeight(shema));
            yes = r.contains(x, y);
            return yes;
        }
    }
    //--------------------------------------------------

    public JLabel label;

    class MouseL implements MouseListener, MouseMotionListener {

        public void mouseClicked(MouseEvent e) {//Старт конца выделения по двойному щелчку
            // A double click while drawing ends the chain. It drops the last element, which is the
            // figure started by the first click of that double click.
            if (shema.shapeB.getIcon().toString().indexOf("press") > -1 && press == 1) {
                if (e.getClickCount() >= 2) {
                    press = 0;
                    shapes.remove(shapes.lastElement());
                }

            }
            repaint();
        }

        public void mousePressed(MouseEvent e) { //начальная координата по нажатию
            boolean repaint = false;	//флаг перерисовки
            movePr = false;
            msg = "Нажал";
            mouseXPr = e.getX();
            mouseYPr = e.getY();
            if (press == 0) {
                oldX = 0;
                oldY = 0;
            }//---------------------------------//
            //----------для рисовалки------------//
            //----------фигур--------------------//
            if (shema.shapeB.getIcon().toString().indexOf("press") > -1 && (oldX != mouseXPr || oldY != mouseYPr)) {
                // press==1 means a figure is still being drawn. This press commits it with history
                // "cre" and puts it in the store, and then the same click starts the next figure.
                if (press == 1) {
                    numKey++;
                    ((ObShape) shapes.lastElement().obSh.lastElement()).setHistory("cre");
                    Vector<Object> obj = new Vector<Object>();
                    obj.add(shapes.lastElement());
                    addStore(obj, "cre");
                    press = 0;
                }
                // здесь решаем, тип фигуры. Происходит отправка в параметр
                // номера фигуры в функцию typeFigure(int n)
                if (shema.box.getSelectedItem().toString().equals("Линия")) {
                    typeFigure(0);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Прямоугольник")) {
                    typeFigure(1);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Четырёхугольник")) {
                    typeFigure(2);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Шестиугольник")) {
                    typeFigure(3);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Многоугольник")) {
                    typeFigure(4);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Круг")) {
                    typeFigure(5);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Треугольник")) {
                    typeFigure(6);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Волна")) {
                    typeFigure(7);
                } else if (shema.box.getSelectedItem().toString().equals("Дуга")) {
                    typeFigure(8);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Ломтик")) {
                    typeFigure(9);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Уг-ник с волной")) {
                    typeFigure(10);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Кривая линия 1")) {
                    typeFigure(11);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Кривая линия 2")) {
                    typeFigure(12);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Кривая линия 3")) {
                    typeFigure(13);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Прямоуг. скругл-ный")) {
                    typeFigure(14);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Треуг. скругл-ный")) {
                    typeFigure(15);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Мерная линия 1")) {
                    typeFigure(16);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Мерная линия 2")) {
                    typeFigure(17);
                }
                //---------------------------------
                keyG = 1;
                press = 1; //флаг нажатия для shema.shapeB(работа по shapes)
                oldX = mouseXPr;
                oldY = mouseYPr;
                movX = mouseXPr;
                movY = mouseYPr;
                repaint = true;
                //---------------------------------//
            } else if (shema.ramka.getIcon().toString().indexOf("press") > -1) { // Рамка
                repaint = true;
                // The first press with an empty slot 1 creates the frame from this point. The next
                // press checks the covered objects and removes the frame.
                if (shapes.elementAt(1) == null) {
                    oldX = mouseXPr;
                    oldY = mouseYPr;
                    ramkaShape();
                } else {
                    checkCol();
                    remSh(1);
                }
            } else if (shema.move.getIcon().toString().indexOf("press") > -1) {
                // Перемещатель
                if (((ObShape) shapes.elementAt(2).obSh.firstElement()).shp.
                        makeShape().contains(new Point2D.Double(mouseXPr,
                                mouseYPr))) {
                    if (!movePr) {
                        movePr = true;
                        repaint = true;
                    }
                } else {
                    movePr = false;
                    repaint = false;
                }
            } else if (shema.povorot.getIcon().toString().indexOf("press") > -1 && shapes.elementAt(3) != null) {
                // Осуществление поворота
                if (((ObShape) shapes.elementAt(3).obSh.firstElement()).shp.makeShape().contains(mouseXPr, mouseYPr)) {
                    // Each press inside the rotation handle flips the direction between clockwise
                    // and counterclockwise.
                    if (po_chas) {
                        po_chas = false;
                    } else {
                        po_chas = true;
                    }
                    movePr = true;
                } else {
                    movePr = false;
                }
            } else if (shema.razmer.getIcon().toString().indexOf("press") > -1 && shapes.elementAt(4) != null) {
                // Установление размера
                if (index == -1) {
                    index = VxodDiapRaz(mouseXPr, mouseYPr);
                } else {
                    index = -1;
                }
                if (index > -1) {
                    movePr = true;
                    press = 1;
                } else {
                    press = 0;
                }
            } else if (shema.textb.getIcon().toString().indexOf("press") > -1) {
                // Текст
                label.setLocation(e.getX(), e.getY());
                movePr = false;
                repaint = false;
            } else {
                movePr = false;
            }

            // With no tool button pressed, a press goes to VxodDiapIn.
            if (shema.shapeB.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.ramka.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.move.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.povorot.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.razmer.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.textb.
                    getIcon().
                    toString().
                    indexOf("press") == -1) {
                VxodDiapIn();
            }
            if (repaint == true) {
                repaint();	//перерисовка
            }
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseDragged(MouseEvent e) {
            if (shapes.elementAt(2) != null && movePr) {
                if (VxodDiap(e) == true) {//Если возвращается true, то двигать все объекты
                    dxMov = e.getX() - movX;      // приращение смещения по x
                    dyMov = e.getY() - movY;      // приращение смещения по y
                    Point2D[] poi = null;
                    // Two passes over the marked objects. The first only asks each point set
                    // whether it may move by (dxMov, dyMov), and returns on the first refusal
                    // before anything is shifted. So the group moves all together or not at all.
                    // On refusal movX/movY stay unchanged, so the next drag measures from the last
                    // accepted position. Example: movX=100, drag to 103 gives dxMov=3.
                    Enumeration vEnum = otMetka.elements();
                    while (vEnum.hasMoreElements()) {
                        obb = (ObOb) (vEnum.nextElement());
                        for (int i = 0; i < obb.obSh.size(); i++) {
                            //Оба if-а проверяют принадлежность объекта классу: ИЛИ текущий объект принадлежит
                            //классу ObShape и его поле shp принадлежит классу Arc2DMaker, ИЛИ берутся его точки
                            //для проверки при передвижении.
                            if (obb.obSh.elementAt(i) instanceof ObShape) {
                                poi = ((ObShape) obb.obSh.elementAt(i)).shp.points;
                            } else if (obb.obSh.elementAt(i) instanceof TextData) {
                                poi = ((TextData) obb.obSh.elementAt(i)).point;
                            } else if (obb.obSh.elementAt(i) instanceof ImgData) {
                                poi = ((ImgData) obb.obSh.elementAt(i)).point;
                            }
                            //проверка соответствия текущего для проверки объекта к классу ObShape
                            if (obb.obSh.elementAt(i) instanceof ObShape && (((ObShape) obb.obSh.elementAt(i)).shp instanceof Arc2DMaker)) {
                                ShapeMaker sh = ((ObShape) obb.obSh.elementAt(i)).shp;
                                //Cast для вызова метода yesMv(double,double), который возвращает false - означающий что 
                                //дальше двигать нельзя.
                                Arc2DMaker arc = (Arc2DMaker) (Arc2DMaker) sh;
                                //В инструкции if вызов метода yesMv() у класса Arc2DMaker
                                if (arc.yesMv(dxMov, dyMov) == false) {
                                    return;
                                }
                            } else {
                                //В инструкции if вызов метода yesMv()
                                if (yesMv(poi, dxMov, dyMov) == false) {
                                    return;
                                }
                            }
                        }
                    }
                    //Для корректного смещения при ошибочном истечении диапазона.
                    //(Разбиение в два цикла)
                    vEnum = otMetka.elements();
                    while (vEnum.hasMoreElements()) {
                        obb = (ObOb) (vEnum.nextElement());
                        obb.setPointsMv(dxMov, dyMov);
                    }
                    ((ObShape) shapes.elementAt(2).obSh.firstElement()).setPointsSh(e.getX(), e.getY());

                    movX = e.getX();
                    movY = e.getY();
                    repaint();
                }
            } else if (shapes.elementAt(3) != null && movePr) {
                // Осуществление поворота
                repaint();
            }
        }

        public void mouseMoved(MouseEvent e) {
            // Only one tool shape tracks the cursor: slot 0 takes priority over the frame in slot
            // 1.
            if (shapes.elementAt(0) != null) {
                ((ObShape) shapes.elementAt(0).obSh.firstElement()).setPointsSh(e.getX(), e.getY());
                repaint();
            } else if (shapes.elementAt(1) != null) {
                ((ObShape) shapes.elementAt(1).obSh.firstElement()).setPointsSh(e.getX(), e.getY());
                repaint();
            }
            if (press == 1) {//при нажатии
                if (shema.shapeB.getIcon().toString().indexOf("press") > -1) {
                    //линия изображается при нажатой кнопке сразу при нажатии
                    if (oldX == 0) {
                        oldX = mouseXPr;
                        oldY = mouseYPr;
                    }
                    ((ObShape) shapes.lastElement().obSh.firstElement()).setPointsSh(e.getX(), e.getY());
                    movX = e.getX();
                    movY = e.getY();
                    repaint();
                } else {
                    //при нажатии подвижных объектов и передвижении
                    if (shema.razmer.getIcon().toString().indexOf("press") > -1 &&
                            movePr) {
                        // Scaling runs only while a resize point is held, that is, index is not
                        // -1.
                        if (index > -1) setScale(e);
                    }
                }
            }
        }
    }

    /* 
     * рассчитывается позиция диалогового окна в зависимости
     * от начальной позиции программы(frame)
     */
    public class usDialog extends JDialog {

        String s;
        JComboBox box;
        int neo = 0;
        int ind = -1;
        JFrame fr;
        int x;
        int y;

        //конструктор - создается диалоговое окно и панель с выбором
        usDialog(JFrame fr_, JComboBox ob, int x_, int y_) {
            super(fr_, "Выбор опции действия", true);
            fr = fr_;
            // The dialog opens 100 px right of and below the given point, relative to the frame.
            // Example: frame at (50, 40) with x_=10, y_=20 gives (160, 160).
            this.x = x_ + fr.getX() + 100;
            this.y = y_ + fr.getY() + 100;
            setBounds(x, y, 400, 150);//задание размеров и расположения диало-
            //гового окна
            setLayout(null);

            JPanel pa = new JPanel();
            pa.setBounds(0, 0, 400, 150);
            pa.setLayout(null);
            pa.setVisible(true);

            box = new JComboBox();
            for (int i = 0; i < ob.getItemCount(); i++) {
                box.addItem(ob.getItemAt(i));
            }
            // "новый" is always the last item, and choosing it means creating a new entry.
            box.addItem("новый");
            // Only a selection above index 0 is copied, so with nothing selected in the source the
            // box keeps its default, the first item.
            if (ob.getSelectedIndex() > 0) {
                box.setSelectedIndex(ob.getSelectedIndex());
            }
            box.setEditable(true);

            JLabel lb = new JLabel();
            lb.setText(
                    "Выберете пункт для редактирования существующего");
            lb.setBounds(10, 20, 350, 20);
            lb.setForeground(new Color(123, 123, 123));

            JLabel lb1 = new JLabel();
            lb1.setText("или создания нового объекта:");
            lb1.setBounds(10, 45, 190, 20);

            box.setBounds(200, 45, 175, 20);
            pa.add(lb);
            pa.add(lb1);
            pa.add(box);
            lb.setVisible(true);
            lb1.setVisible(true);
            box.setVisible(true);

            // ind tracks the last listed item chosen. Text typed into the editable box that is not
            // in the list gives index -1, and ind keeps its previous value.
            if (box.getSelectedIndex() > -1) {
                ind = box.getSelectedIndex();
            }
            box.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    if (box.getSelectedIndex() > -1) {
                        ind = box.getSelectedIndex();
                    }
                }
            });

            JButton ok = new JButton();
            JButton can = new JButton();
            ok.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent event) {
                    // neo=1 requests a new entry when "новый" is the only item or is the selected
                    // one. Otherwise the named existing entry is edited.
                    if (box.getItemCount() == 1 || ind == box.getItemCount() - 1) {
                        neo = 1;
                    }
                    // The target file sits in Base/us under the program directory and is named by
                    // Start.namef.
                    String path = Start.pathProg + "Base" + Start.fsep + "us" + Start.fsep + Start.namef;
                    // Only the currently marked objects in otMetka are written.
                    new writeUser(box.getSelectedItem().toString(),
                            neo, otMetka, path, fr);
                    setVisible(false);
                    JOptionPane.showMessageDialog(null, "Операция завершена!");
                }
            });
            can.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent event) {
                }
            });
            ok.setBounds(50, 80, 100, 20);
            can.setBounds(160, 80, 100, 20);
            ok.setText("Выполнить");
            can.setText("Прервать");
            ok.setVisible(true);
            can.setVisible(true);
            pa.add(ok);
            pa.add(can);
            add(pa);
            setVisible(true);
        }

        public void guiUser() {
        }
    }
}
