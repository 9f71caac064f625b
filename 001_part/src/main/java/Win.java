import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * The main window of the program. The statics hold the screen size and the scales that let the
 * 830 x (680·kof_h+150) windows of Shema and TabSmeta fit the screen.
 */
public class Win {

    static int screenWidth;
    static int screenHeight;
    static double kof_w;
    static double kof_h;
    static ImageIcon image;     // значок окон программы
    static int width_;          // ширина главного окна
    JFrame fr;

    static {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        screenWidth = d.width;
        screenHeight = d.height;
        // 680·kof+150 must not exceed the screen; a large screen keeps the scale 1.
        kof_w = Math.min(1.0, (screenWidth - 150) / 680.0);
        kof_h = Math.min(1.0, (screenHeight - 150) / 680.0);
    }

    public Win(String title, int w, int h, String pathProg) {
        width_ = w;
        image = new ImageIcon(pathProg + "images" + Start.fsep + "logon.png");
        fr = new JFrame(title);
        fr.setLayout(null);
        fr.setIconImage(image.getImage());
        fr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        fr.setBounds((screenWidth - w) / 2, (screenHeight - h) / 2, w, h);
    }

    public JFrame wins() {
        return fr;
    }

    /**
     * Stand-in: the program's own coded text is not decoded here, so the result is empty.
     */
    public String getDeShifr() {
        return "";
    }

    /**
     * Stand-in: sets nothing. Its caller (Start.setAtrD) belongs to the protection, which this
     * version does not hold.
     */
    public void setNumConst(int cmd, int atr) {
    }
}
