/*
 * Draws a set of rectangular frames in colorR, each row of koor being x, y, width and height.
 * Frames whose type is 2 get their caption from text, drawn in colorT, with a gap cut into the top
 * edge to fit it. setKoor must come before setType, because setType builds one outline per koor
 * row and copies the coordinates at that moment. text, the colours and the font must be set before
 * painting.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

class Ramka extends JPanel {

    Rectangle2D rect;
    double[][] koor;
    String[] text;
    int[] type;
    sShape[] shape;
    Color colorR;
    Color colorT;
    Font font;
    FontMetrics fm;
    int width_st;

    Ramka() {
        setLayout(null);
        setVisible(true);
    }
    // массив координат рамок

    public void setKoor(double[][] koor_) {
        koor = koor_;
    }

    public void setText(String[] text_) {
        text = text_;
    }

    public void setColor(Color colorR_, Color colorT_) {
        colorR = colorR_; // цвет рамки
        colorT = colorT_; // цвет текста
    }

    @Override
    public void setFont(Font font_) {
        font = font_;
        fm = getFontMetrics(font);
    }

    /**
     * Sums charWidth of each character using the metrics from setFont, giving the caption's pixel
     * width, which sShape uses as the gap length; text[ind] and fm must already be set.
     */
    public int getWidthChar(int ind) {
        width_st = 0;
        for (int i = 0; i < text[ind].length(); i++) {
            width_st = width_st + fm.charWidth(text[ind].charAt(i));
        }
        return width_st;
    }

    /**
     * Also rebuilds every outline, so a new koor only shows after setType is called again.
     */
    public void setType(int type_[]) {
        type = type_; // тип рамки: 2 - с надписью в разрыве верхней линии
        shape = new sShape[koor.length];
        for (int i = 0; i < koor.length; i++) {
            shape[i] = new sShape(i);
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        for (int i = 0; i < koor.length; i++) {
            if (type[i] == 2) {
                g2.setColor(colorT);
                g2.setFont(font);
                // The caption's baseline sits 5 px right of and 5 px below the frame's corner,
                // matching the start of the gap in the top edge.
                g2.drawString(text[i], (float) koor[i][0] + 5, (float) koor[i][1] + 5);
            }
            g2.setColor(colorR);
            g2.draw(shape[i].makeShape());
        }
    }

    /**
     * контур одной рамки по её координатам
     */
    private class sShape {

        GeneralPath shape;
        Point2D[] points = new Point2D[4];
        int ind;

        sShape(int index_) {
            ind = index_;
            // Corners in drawing order: top-left, top-right, bottom-right, bottom-left.
            points[0] = new Point2D.Double(koor[ind][0], koor[ind][1]);
            points[1] = new Point2D.Double(koor[ind][0] + koor[ind][2], koor[ind][1]);
            points[2] = new Point2D.Double(points[1].getX(), koor[ind][1] + koor[ind][3]);
            points[3] = new Point2D.Double(points[0].getX(), points[2].getY());
        }

        public Shape makeShape() {
            shape = new GeneralPath(GeneralPath.WIND_NON_ZERO);
            // точка 0
            shape.moveTo(points[0].getX(), points[0].getY());
            if (type[ind] == 2) {
                shape.lineTo(points[0].getX() + 5, points[1].getY());  // разрыв верхней линии под надпись
                // The pen jumps over the caption: a frame at x = 10 with a 40 px caption has its
                // top line drawn from 10 to 15 and resumed at 55.
                shape.moveTo(points[0].getX() + getWidthChar(ind) + 5, points[0].getY());
                shape.lineTo(points[1].getX(), points[1].getY());

            } else {
                shape.lineTo(points[1].getX(), points[1].getY());
            }
            // точка 2
            shape.lineTo(points[2].getX(), points[2].getY());
            // точка 3
            shape.lineTo(points[3].getX(), points[3].getY());
            // точка 0
            shape.lineTo(points[0].getX(), points[0].getY());
            return shape;
        }
    }
}
