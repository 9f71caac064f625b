/*
 * Draws a pair of rulers: a row of tick marks along the bottom edge and a column along the left
 * edge, with numeric labels and two thicker axis lines. typeFigure(0) fills the shapes and texts
 * arrays from three inputs: this panel's size, the size of the PanelGra passed to setShPanel, and
 * the step typed into that panel's shema.fie1 field. setShPanel must therefore be called first.
 * paintComponent then clears the panel and draws whatever the arrays hold. clearP empties both
 * arrays, and setWH only changes the size used by the next clear and the next typeFigure.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

public class PanelOsi extends JPanel {

    private int x;
    private int y;
    /**
     * Width and height used by clearRect in paintComponent and by typeFigure to place the ticks;
     * they are set by the constructor and by setWH.
     */
    private int width;
    private int height;
    /**
     * Pixel distance between neighbouring ticks; stepW in typeFigure is multiplied by it and
     * divided back by it when a label is made.
     */
    private static int SIZE = 10;
    // One slot per tick of both rulers across the whole screen, plus the two axis lines.
    ShapeMaker shapes[] = new ShapeMaker[(Win.screenWidth + Win.screenHeight) / SIZE + 4];
    /**
     * Labels drawn over the ticks; they have the same length as shapes, so clearP can null both
     * arrays in one loop.
     */
    TextMaker texts[] = new TextMaker[shapes.length];
    PanelGra shPanel;
    Color colorB;
    
    Graphics2D big;
    /**
     * 9-point font used for every label; paintComponent swaps it in and restores the previous
     * font, kept in font_old, after each label.
     */
    Font font_new = new Font("SansSerif", Font.PLAIN, 9);
    Font font_old;
 
    PanelOsi(int x, int y, int wi, int he) {
        setBounds(x, y, wi, he);
        setLayout(null);
        setBackground(new Color(228, 228, 227));
        setForeground(new Color(153, 153, 153));
        colorB = getBackground();
        width = wi;
        height = he;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (shapes == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(colorB);
        // Clears the whole width by height area to the background colour captured in the
        // constructor before anything is drawn.
        g2.clearRect(0, 0, width, height);
        for (int i = 0; i < shapes.length; i++) {

            if (shapes[i] != null) {
                // A stroke of 0, which every tick is given, keeps whatever stroke g2 currently
                // has; only the two axis lines, at 2.0, set one.
                if (shapes[i].stroke > 0) {
                    g2.setStroke(new BasicStroke(shapes[i].stroke));
                }
                g2.draw(shapes[i].makeShape());
            }
        }
        // For each slot the colour and font are switched to black and font_new and then restored,
        // so later drawing sees g2's original settings; empty slots just switch and restore.
        for (int i = 0; i < texts.length; i++) {
            Color cl = g2.getColor();
            g2.setColor(new Color(0, 0, 0));
            font_old = g2.getFont();
            g2.setFont(font_new);
            if (texts[i] != null) {
                g.drawString(texts[i].tx_, texts[i].mouseX_, texts[i].mouseY_);
            }
 
            g2.setColor(cl);
            g2.setFont(font_old);
        }
    }
    // установка размеров в масштабе

    public void setWH(int wi, int he) {
        // Only stores the new size; the tick arrays are not rebuilt here.
        width = wi;
        height = he;
    }

    /**
     * Nulls every slot of both arrays and repaints, leaving an empty cleared panel.
     */
    public void clearP() {
        for (int i = 0; i < shapes.length; i++) {
            shapes[i] = null;
            texts[i] = null;
        }
        repaint();
    }

    /**
     * Only type 0 builds anything; other values leave the arrays as they are. i is the last filled
     * slot of shapes and ind_t the next free slot of texts.
     */
    public void typeFigure(int type) {
        int h = 7;
        int w = 7;
        int i = -1;
        if (type == 0) {
            double y = height - 5;
            double x = width - shPanel.getWidth() + 5;
            int conw = width - 21;
            int conh = 16;
            int ind_t = 0;
            int key = 0;
            // Integer.parseInt throws NumberFormatException for non-numeric text; a value of 0 is
            // treated as 1 by setting stepW to SIZE.
            int stepW = (Integer.parseInt(shPanel.shema.fie1.getText())) * SIZE;
            if (stepW == 0) {
                stepW = SIZE;
            }
            int ins = 4;
            // ось OX
            int i1 = 1;
            // key goes from 0 to 1 when i1 reaches a multiple of 10, and to 2 on the same pass, so
            // the following tick (i1 = 11, 21, ...) is drawn 12 px tall with the label field value
            // times (i1 - 1). For example, with 5 in the field, tick 11 sits 100 px from the first
            // tick and reads "50", and tick 21 reads "100".
            while (i < shapes.length) {
                if (i1 > 1) {
                    if (i1 % 10 == 0) {
                        key = 1;
                    }
                }
                if (key == 2) {
                    h = 12;
                    String st = String.valueOf((stepW * (i1 - 1)) / SIZE);
                    // Labels of three or more digits are shifted 6 px left instead of 4.
                    if (st.length() > 2) {
                        ins = 6;
                    } else {
                        ins = 4;
                    }
                    texts[ind_t] = new TextMaker((int) (x - ins), (int) (y + 1), st);
                    key = 0;
                    ind_t++;
                }
                if (key == 1) {
                    key = 2;
                }
                // Each tick rises h pixels from 5 px above the bottom edge; x then advances 10 px
                // and h returns to 7 for the next tick.
                ShapeMaker shapeMaker = new LineMaker(x, y - h, x, y, 0.0f);
                x = x + SIZE;
                h = 7;
                i++;
                shapes[i] = shapeMaker;
                // The row stops at the first tick placed past width - 21, which is still stored,
                // or when the slots run out.
                if (x > conw) {
                    break;
                }
                i1++;
            }
            // ось OY
            y = shPanel.getHeight() - 3;
            x = 1;
            key = 0;
            // One slot is left null between the two rulers; paintComponent skips null slots.
            i++;
            i1 = 1;
            while (i < shapes.length) {
                if (i1 > 1) {
                    if (i1 % 10 == 0) {
                        key = 1;
                    }
                }
                if (key == 2) {
                    // Labelled ticks follow the same key cycle as the bottom row; they are 16 px
                    // long instead of 7, with the label set 2 px right of x and 2 px above the
                    // tick.
                    w = 16;
                    texts[ind_t] = new TextMaker((int) (x + 2), (int) (y - 2), String.valueOf((stepW * (i1 - 1)) / SIZE));
                    key = 0;
                    ind_t++;
                }
                if (key == 1) {
                    key = 2;
                }
                ShapeMaker shapeMaker = new LineMaker(x + 1, y, x + w, y, 0.0f);
                y = y - SIZE;
                w = 7;
                shapes[i] = shapeMaker;
                i++;
                if (y < conh) {
                    break;
                }
                i1++;
            }

            // Another null slot is skipped; the last two slots then take the horizontal axis along
            // height - 2 and the vertical axis at x = 1, both with stroke 2.0.
            i++;
            ShapeMaker shapeMaker = new LineMaker(4, height - 2, width - 4, height - 2, 2.0f);
            shapes[i] = shapeMaker;
            i++;
            shapeMaker = new LineMaker(1, 0, 1, height - 5, 2.0f);
            shapes[i] = shapeMaker;
            repaint();
        }
    }

    public void setShPanel(PanelGra sp) {
        shPanel = sp;
    }


    /**
     * Base of the items stored in shapes: it keeps a point count and a line stroke, and subclasses
     * build the Shape on demand in makeShape.
     */
    abstract class ShapeMaker {


        private int pointCount;
        private float stroke = 0.0f;
 
        public ShapeMaker(int aPointCount, float stroke_) {
            pointCount = aPointCount;
            stroke = stroke_;
        }

        public int getPointCount() {
            return pointCount;
        }

        // для указания толщины линии.
        public float getStroke() {
            return stroke;
        }

        public abstract Shape makeShape();

        @Override
        public String toString() {
            return getClass().getName();
        }
    }

    class LineMaker extends ShapeMaker {

        /**
         * Sized from pointCount, which the super constructor has already set to 2 when this
         * initialiser runs, so the array holds both end points.
         */
        Point2D[] points_l = new Point2D[super.pointCount];

        public LineMaker(double x, double y, double x1, double y1, float stroke_) {
            super(2, stroke_);

            points_l[0] = new Point2D.Double(x, y);
            points_l[1] = new Point2D.Double(x1, y1);
        }

        @Override
        public Shape makeShape() {
            return new Line2D.Double(points_l[0], points_l[1]);
        }
    }

    class TextMaker {

        int mouseX_ = 0;
        int mouseY_ = 0;
        String tx_;

        TextMaker(int mX, int mY, String tx) {
            mouseX_ = mX;
            mouseY_ = mY;
            tx_ = tx;
        }
    }
}
