/*
 * Starts the program. The constructor queues work on the Swing event thread that takes a file
 * lock, so that a second copy started from the same working directory stops. If the lock is
 * obtained, allStart locates the program directory, loads properkv.pro from it and builds the main
 * window, menu, buttons and the Basic workspace. These parts are kept in static fields such as
 * win, bas, shema and treetab, through which other classes reach one another. Creating a
 * LookAndFeel switches Swing to Nimbus when it is installed.
 */
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Start {

    JFrame frm;
    static Menu men;
    static Button butt;
    static Basic bas;
    static Util util;
    static Shema shema = null;
    static TabSmeta tab_smeta = null;
    static TreeTab treetab;
    static Win win;
    static Properties prop;
    static Properties props;
    static String pathProg;
    static FileInputStream inprop;
    static String retDialog = new String();
    static boolean key_vibr = false;  //признак кликнутой строки в дереве
    static boolean key_tree_tab = false;  //признак наличия дерева в окне
    static String[] vid_spr = {"Материалы", "Виды работ", "Механизмы"};
    /**
     * Initial width and height of the main window, also passed to Basic.
     */
    static int width = 820;
    static int height = 620;
    static int num_pol = 960;
    static int const_pol = 40;
    static String fsep = File.separator;
    static String namef = "figure.bs";
    static int key_okey;
    static String ppp = "";
    static int iii = 0;
    static int ico = 0;
    static int error_serial = 0;
    static RandomAccessFile raf = null; // Заводим переменную под файл нулевой длины
    static FileLock lock = null;        // Заводим переменную под блокировку 
    static final int[] nameSec = {'s', 'c', 's', 'n'};// физ. id
    boolean firstIn = true;
    PrintWriter outtext;
    /**
     * Fixed set of fonts shared by the program; fontN lists the font family names installed on
     * this machine, read once when the class loads.
     */
    static Font[] fonts = {new Font("Times New Roman", Font.PLAIN, 11),
        new Font("serif", Font.BOLD | Font.ITALIC, 13), new Font("Courier", Font.BOLD, 11),
        new Font("Arial", Font.BOLD | Font.ITALIC, 12), new Font("Helvetica", Font.PLAIN, 12)
    };
    static String[] fontN = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

    public Start() {

        // The lock attempt and all window building run on the event dispatch thread, the thread
        // Swing expects components to be built on.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // A lock on the file "ace" in the working directory limits the program to one
                // instance. tryLock returns null while another process holds it, and then startup
                // is skipped. raf and lock are static, so that a garbage collection closes neither.
                try {
                    raf = new RandomAccessFile(System.getProperty("user.dir") + fsep + "ace", "rw");        // Инициализируем raf ссылкой на файл работы программы

                } catch (FileNotFoundException ex) {
                    Logger.getLogger(Basic.class.getName()).log(Level.SEVERE, null, ex);
                }

                FileChannel channel = raf.getChannel();   // получаем его канал
                try {
                    if (channel.isOpen()) {
                        lock = channel.tryLock();          //Пытаемся получить блокировку 
                    }
                } catch (IOException ex) {
                    Logger.getLogger(Basic.class.getName()).log(Level.SEVERE, null, ex);
                }

                // lock stays null when another process holds the file or when tryLock threw and
                // the error was only logged; in either case nothing is built.
                if (lock == null) {
                    return;                     //если не вышло закрываем процедуру и программа не запускается.
                }

                props = System.getProperties();
                props.getProperty("os.version");
                allStart();

            }
        });
    }

    public void setSt(String st) {
        ppp = st;
    }

    public void setAtrD(int cmd, int atr) {
        win.setNumConst(cmd, atr);
    }

    public void setErrorSerial(int er) {
        error_serial = er;
    }

    public Util getUt() {

        return util;
    }

    public Basic getBas() {
        return bas;
    }

    public int getErrorSerial() {
        return error_serial;
    }

    private void allStart() {
        // проверка файла
        firstIn = checkFile();

        // A missing or unreadable properkv.pro is only printed; prop then stays an empty
        // Properties, and lookups in it return null.
        try {
            prop = new Properties();
            inprop = new FileInputStream(pathProg + "properkv.pro");
            prop.load(inprop);
        } catch (FileNotFoundException ex) {
            System.out.print(ex);
        } catch (IOException ex) {
            System.out.print(ex);
        }
        // The window is created first and its frame is handed to the menu. Buttons are tied to
        // Basic, and the frame is made visible just before Basic fills it.
        win = new Win("Стройплан-УНРиС_Пробная версия", width, height, pathProg);
        frm = win.wins();

        men = new Menu(pathProg);
        men.men(frm, men);

        util = new Util();
        butt = new Button();
        bas = new Basic(width, height);
        butt.setClass(bas);
        win.fr.setVisible(true);
        bas.Bas(frm);
    }

    private boolean checkFile() {
        boolean yes = false;
        String myClassName = getClass().getName() + ".class";
        // getResource resolves the class's own file name, so s becomes the path of Start.class, or
        // of the jar and its entry when packaged.
        String s = getClass().getResource(myClassName).getFile();
        try {
            // Decoding turns escapes such as %20 back into characters, so the path names real
            // directories.
            s = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // to points at the first slash, past "file:" for a jar; the slash itself is dropped only
        // before a drive letter ("/C:/app"), so a Linux path keeps its root.
        int to = s.indexOf("/") + 1;
        if (s.charAt(to + 1) != ':') {
            to--;
        }
        int to1 = s.lastIndexOf("/") + 1;
        int to2 = s.indexOf("!");
        // Inside a jar, s looks like "file:/C:/app/prog.jar!/Start.class". Cutting at the last
        // slash and then after the slash before the jar name leaves "file:/C:/app/", and with to =
        // 6 pathProg becomes "C:/app" plus the separator. An unpacked "/home/u/cls/Start.class"
        // gives "/home/u/cls".
        if (to2 > -1) { // в jar
            s = s.substring(0, to1 - 1);
            to1 = s.lastIndexOf("/") + 1;
            s = s.substring(0, to1);
        }
        pathProg = s.substring(to, to1 - 1) + fsep;
        String sf = Util.getNm(nameSec);
        String st = pathProg;
        File dir = new File(st);
        // Only an exact name match in the directory itself counts; subdirectories are not
        // searched.
        if ((dir.exists()) && !dir.isFile()) {
            File[] listed = dir.listFiles();
            for (int i = 0; i < listed.length; i++) {
                String nm = listed[i].getName();
                if (sf.equals(nm)) {
                    yes = true;
                    break;
                }
            }

        }
        return yes;
    }

    /**
     * Installs Nimbus when the installed looks and feels include an entry of that name; each
     * exception from setLookAndFeel is logged.
     */
    public class LookAndFeel {

        LookAndFeel() {
            try {
                lookF();
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, ex);
            } catch (UnsupportedLookAndFeelException ex) {
                Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        private void lookF() throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException {

            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
                    break;
                }
            }
        }
    }
}
