import java.awt.Component;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Helpers shared by the windows: icons, fields of a delimited text, numbers, dates and the
 * folders of the document types.
 */
public class Util {

    private static final Random rnd = new Random();

    /**
     * The icon pathProg/images/name.ext. Its description is the file path, so a pressed icon is
     * told by "press" in its toString().
     */
    public ImageIcon getIconIm(String name, String ext) {
        return new ImageIcon(Start.pathProg + "images" + Start.fsep + name + "." + ext);
    }

    /**
     * The main window's icons, from the same folder as getIconIm.
     */
    public ImageIcon getIconImDe(String name, String ext) {
        return getIconIm(name, ext);
    }

    /**
     * Field n (from 1) of text split by the whole string delim. Empty fields keep their place.
     * An empty field and a field past the last one give the literal "", which callers test with
     * !=. GetSub("a||c", "|", 3) gives "c".
     */
    public String GetSub(String text, String delim, int n) {
        int start = 0;
        for (int i = 1; i < n; i++) {
            int p = text.indexOf(delim, start);
            if (p < 0) {
                return "";
            }
            start = p + delim.length();
        }
        int end = text.indexOf(delim, start);
        String st = (end < 0) ? text.substring(start) : text.substring(start, end);
        return st.isEmpty() ? "" : st;
    }

    /**
     * How many times sim occurs in st.
     */
    public int getNumSim(String st, String sim) {
        int num = 0;
        for (int p = st.indexOf(sim); p > -1; p = st.indexOf(sim, p + sim.length())) {
            num++;
        }
        return num;
    }

    public String getDate() {
        return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
    }

    /**
     * A random name of n lower-case Latin letters and digits, safe as a file name.
     */
    public String randWDclassic(int n) {
        String sim = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(sim.charAt(rnd.nextInt(sim.length())));
        }
        return sb.toString();
    }

    /**
     * The folder of a document type under pathProg, with the trailing separator: plans in
     * Base/gr, estimates in Base/smet, contracts in Base/dog; null for any other type.
     */
    public static String getPathForType(String type) {
        String dir = null;
        if (type.equals("План участка") || type.equals("План дома") || type.equals("План квартиры")) {
            dir = "gr";
        } else if (type.equals("Смета")) {
            dir = "smet";
        } else if (type.equals("Договор")) {
            dir = "dog";
        }
        if (dir == null) {
            return null;
        }
        return Start.pathProg + "Base" + Start.fsep + dir + Start.fsep;
    }

    /**
     * Stand-in: the name of the serial file is not decoded. The result is "", a name no file has,
     * so Start.checkFile never finds the file.
     */
    public static String getNm(int[] nameSec) {
        return "";
    }

    /**
     * True when st is an integer; otherwise a message over frm and false.
     */
    public static boolean getYesInt(Component frm, String st) {
        try {
            Integer.parseInt(st);
            return true;
        } catch (NumberFormatException ex) {
            mesNum(frm, st);
            return false;
        }
    }

    /**
     * st as an integer ("+8" gives 8); otherwise a message over frm and 0.
     */
    public static int getInt(Component frm, String st) {
        try {
            return Integer.parseInt(st);
        } catch (NumberFormatException ex) {
            mesNum(frm, st);
            return 0;
        }
    }

    public static double getDou(Component frm, String st) {
        try {
            return Double.parseDouble(st);
        } catch (NumberFormatException ex) {
            mesNum(frm, st);
            return 0;
        }
    }

    public static float getFlo(Component frm, String st) {
        try {
            return Float.parseFloat(st);
        } catch (NumberFormatException ex) {
            mesNum(frm, st);
            return 0;
        }
    }

    private static void mesNum(Component frm, String st) {
        JOptionPane.showMessageDialog(frm, "Ошибка! Неверное число-" + st);
    }

    /**
     * The extension of the file name in lower case, or null when it has none: "a.RTF" gives
     * "rtf".
     */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }
}
