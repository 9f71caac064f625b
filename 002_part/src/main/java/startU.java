/*
 * A two-step Swing setup wizard. The first screen shows a notice, and the "Дальше" button then
 * swaps it for an install-directory field with a browse button. A second press shows a progress
 * bar, walks the entries of a zip archive on a worker thread to sort them by extension into target
 * folders, and runs an "lnk.vbs" script from the chosen directory through wscript before deleting
 * it. The step field, the widgets and pBar are shared between the button handlers, the worker
 * thread and the event dispatch thread. A nested dynamic-proxy handler runs UICallback methods
 * marked with RequiresEDT on the event dispatch thread.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

/**
 * Although it extends JPanel, the class builds its visible UI in the separate frame fr and panel
 * pan; this instance itself is passed as the parent component for the dialogs in flCh and
 * StartAll.
 */
public class startU extends JPanel {

    private FileSystemView fsv;
    String fsep = java.io.File.separator;
    private int okeyUp = 0;
    private JFrame fr;
    private JPanel pan;
    private String pathdesk;
    private Properties prop;
    private String ud;
    private String os;
    private String osn;
    private JLabel lb1, lb2, lb3, lb4, lb5, lb6, lb7, lb11, lb12, lb13;
    private ZipFile FileZip = null;
    Toolkit kit;
    int screenHeight;
    int screenWidth;
    int Height;
    int Width;
    JButton but1, but2;
    String path = "";
    JTextField textf;
    JProgressBar progressBar;
    /**
     * Written by the extraction thread in createDir and read by runnables queued to the event
     * dispatch thread, so the bar shows whatever count is current when each runnable runs.
     */
    int pBar;
    JTextArea text;
    /**
     * Wizard state: 0 is the notice screen and 1 is the directory screen; the button handler
     * reacts to no other value.
     */
    int step = 0;

    public static void main(String[] args) {
        new startU();
    }

    public startU() {
        // Width and Height must be set before createAndShowGUI, because the frame, panel and
        // widget bounds are all computed from them.
        Width = 350;
        Height = 220;
        createAndShowGUI();
        prop = System.getProperties();
        os = prop.getProperty("os.version");
        osn = prop.getProperty("os.name");

        final UICallback ui;
        ui = (UICallback) Proxy.newProxyInstance(getClass().getClassLoader(),

                new Class[]{UICallback.class}, new EDTInvocationHandler(new UICallbackImpl()));
    }

    private void createAndShowGUI() {

        //создаем фрэйм
        fr = new JFrame();
        //ставим реакцию на закрытие окна
        fr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        //задаем системному контейнеру данное разметку
        fr.setLayout(null);        //отметаем возможность ручного изменения размера
        fr.setResizable(false);
        //задаем название окну
        fr.setTitle("АЯтон_Объект_У - пробная версия");
        //помощник в настройке графического интерфейа
        kit = fr.getToolkit();
        // получаем  размеры скрина
        Dimension screenSize = kit.getScreenSize();
        screenHeight = screenSize.height;
        screenWidth = screenSize.width;
        //задаем размер нашего фрэйма и его местоположение
        fr.setBounds((screenWidth / 2) - (Width / 4), screenHeight / 5, Width, Height);
        //Cоздаем панел, на которой все будет расположено
        pan = new JPanel();
        //задаем местоположение панелу в нашем фрэйме
        pan.setBounds(1, 2, Width - 1, Height - 2);
        // With a null layout, every component needs explicit bounds, and removals are not relaid
        // out, which is why the handler below repaints after swapping widgets.
        pan.setLayout(null);
        //создаем кнопку с действующей надписью
        but1 = new JButton("Дальше");
        but1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

                // Moving to step 1 keeps lb3 as the prompt line, removes the other notice labels
                // and adds textf and but2, which exist from the start but are not added to pan
                // until now.
                if (step == 0) {
                    step++;
                    lb3.setText("Укажите каталог установки программы:");

                    pan.remove(lb1);
                    pan.remove(lb2);
                    pan.remove(lb4);
                    pan.remove(lb5);
                    pan.remove(lb6);
                    pan.remove(lb7);
                    pan.add(textf);
                    pan.add(but2);

                    pan.repaint();
                } else if (step == 1) {
                    // step is not advanced past 1, so each later click on the button calls
                    // StartAll again.
                    StartAll();

                }
            }
        });
        but2 = new JButton("...");
        but2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // flCh returns an empty string when the dialog is cancelled or the selection is
                // not a directory; in that case the field keeps its previous text.
                path = flCh();
                if (!path.equals("")) {
                    textf.setText(path);

                }
            }
        });

        lb1 = new JLabel("Нажимая на клавишу  \"Дальше\"");
        lb2 = new JLabel("Вы принимаете на себя обязательства по");
        lb3 = new JLabel("соблюдению международных законов и законов РФ ");
        lb4 = new JLabel("в отношении законодательных статей: \"Права на ");
        lb5 = new JLabel("интелектуальную собственность;\" и тем самым ");
        lb6 = new JLabel("признаёте за разработчиком программы наличие ");
        lb7 = new JLabel("этих прав на данный программный продукт.");
        lb1.setHorizontalAlignment(SwingConstants.CENTER);
        lb2.setHorizontalAlignment(SwingConstants.CENTER);
        lb3.setHorizontalAlignment(SwingConstants.CENTER);
        lb4.setHorizontalAlignment(SwingConstants.CENTER);
        lb5.setHorizontalAlignment(SwingConstants.CENTER);
        lb6.setHorizontalAlignment(SwingConstants.CENTER);
        lb7.setHorizontalAlignment(SwingConstants.CENTER);

        // Labels are stacked 18 pixels apart from y = 5, giving y = 5, 23, 41, 59, 77, 95 and 113
        // for lb1 through lb7.
        lb1.setBounds(0, 5, 320, 20);
        lb2.setBounds(0, lb1.getY() + 18, 320, 20);
        lb3.setBounds(0, lb2.getY() + 18, 320, 20);
        lb4.setBounds(0, lb3.getY() + 18, 320, 20);
        lb5.setBounds(0, lb4.getY() + 18, 320, 20);
        lb6.setBounds(0, lb5.getY() + 18, 320, 20);
        lb7.setBounds(0, lb6.getY() + 18, 320, 20);
        //строка ниже сделает цвет текста красным
        lb1.setForeground(Color.RED);
        lb2.setForeground(Color.blue);
        lb3.setForeground(Color.blue);
        lb4.setForeground(Color.blue);
        lb5.setForeground(Color.blue);
        lb6.setForeground(Color.blue);
        lb7.setForeground(Color.blue);


        // The button sits 23 pixels below lb7, at y = 113 + 23 = 136, spanning nearly the full
        // panel width.
        but1.setBounds(0, lb7.getY() + 23, Width - 10, 20);
        //second Panel
        textf = new JTextField("D:" + fsep + "Ayaton" + fsep + "Kv_tr");
        // The field goes at lb3's y plus 20 (41 + 20 = 61), directly under the prompt that step 1
        // keeps. but2 shares its row at x = 315.
        textf.setBounds(10, lb3.getY() + 20, Width - 50, 20);
        but2.setBounds(Width - 35, textf.getY(), 20, 20);
        pan.add(lb1);
        pan.add(lb2);
        pan.add(lb3);
        pan.add(lb4);
        pan.add(lb5);
        pan.add(lb6);
        pan.add(lb7);



        pan.add(but1);
        // так мы добавляем их на паненли

        progressBar = new JProgressBar(0, 50);
        // y = 136 - 20 - 10 = 106, the area freed when step 1 removes lb7. The bar stays hidden
        // until StartAll shows it.
        progressBar.setBounds(5, (but1.getY() - but1.getHeight()) - 10, Width - 15, 20);
        pan.add(progressBar);
        progressBar.setVisible(false);
        //теперь панеке присваем отображение и добавляем ее в больший контейнер
        pan.setVisible(true);
        //пришло время добавить на наш фрэйм панелу с уже созданным контентом
        fr.add(pan);
        //делаем его видимым
        fr.setVisible(true);

    }

    private void StartAll() {

        progressBar.setVisible(true);

        pan.repaint();

        long l = System.currentTimeMillis();
        while (System.currentTimeMillis() <= l + 5000) {
        }


        try {
            // Extraction runs on its own thread so that the progress updates it posts can be
            // painted by the event dispatch thread.
            Thread myThready = new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        createDir(FileZip);

                    } catch (IOException ex) {
                        // An IOException from createDir is only logged; no dialog reports it.
                        Logger.getLogger(start.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            });
            myThready.start();

            l = System.currentTimeMillis();
            while (System.currentTimeMillis() <= l + 5000) {
            }
            // The script is expected in the directory typed into textf. waitFor blocks until
            // wscript exits, and only then is the script file removed.
            String st = textf.getText() + fsep + "lnk.vbs";
            Process p = new ProcessBuilder("wscript", st).start();
            try {
                p.waitFor();
            } catch (InterruptedException ex) {
                Logger.getLogger(start.class.getName()).log(Level.SEVERE, null, ex);
            }
            File fil = new File(st);
            if (fil.exists()) {
                fil.delete();
            }

        } catch (IOException ex) {
            // Only an IOException from starting the process reaches this dialog; a failed deletion
            // is not reported.
            JOptionPane.showMessageDialog(this, "Общая файловая ошибка при создании ярлыка!");
            Logger.getLogger(start.class.getName()).log(Level.SEVERE, null, ex);
        };
    }

    public void createDir(ZipFile zip) throws IOException {
        // The install directory is read from the text field at run time, so it reflects whatever
        // the user typed or picked through flCh.
        String pathprog = textf.getText();
        boolean bo = false;
        if (bo) {
        } else {
            return;
        }
        fsv = FileSystemView.getFileSystemView();
        File sf = fsv.getHomeDirectory();
        pathdesk = sf.getPath();

        //*********выполняем задержку режима таймаут 
        int seconds = 1;
        long t = System.currentTimeMillis() + seconds * 100;
        while (System.currentTimeMillis() < t) {
        }
        //*******вот именно тут этот режим заканчивается
        Enumeration entries = null;
        entries = zip.entries();
        String stn = new String();
        String sn = new String();
        String pa = new String();
        pBar = 0;
        // pBar is incremented for every entry, directories included, before the entry is examined.
        while (entries.hasMoreElements()) {
            pBar++;
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry.isDirectory()) {
            } else {


                //извлекаем имя 
                //(полное, со всеми составляющими: имена всех подпапок, 
                //к которым он принадлежит)
                sn = entry.getName();
                // The extension is taken after the first dot, by comparing the characters that
                // follow it: "a.class" (5 > 4) takes 5 characters, giving "class"; "lib.jar" (3 >
                // 2) takes 3, giving "jar"; "META-INF/MANIFEST.MF" (2 > 1) takes 2, giving "MF".
                int yes = sn.indexOf('.');
                if (sn.length() - yes - 1 > 4) {
                    stn = sn.substring(yes + 1, yes + 6);
                } else {
                    if (sn.length() - yes - 1 > 2) {
                        stn = sn.substring(yes + 1, yes + 4);
                    } else {
                        if (sn.length() - yes - 1 > 1) {
                            stn = sn.substring(yes + 1, yes + 3);
                        }
                    }
                } // выделяем расширение файла
                // stn and pa are not reset per entry, so an entry whose extension matches no
                // branch keeps the values from the previous entry. Text files go straight to the
                // install directory string, with no trailing separator.
                if ("txt".equals(stn)) {
                    pa = pathprog;
                } else if ("class".equals(stn) || "jar".equals(stn)
                        || "exe.".equals(stn) || "hlp".equals(stn)
                        || "pro".equals(stn) || "vbs".equals(stn)) {
                    pa = pathprog + fsep;
                } else if ("gif".equals(stn) || "png".equals(stn)
                        || "bmp".equals(stn)) {
                    // Image files are routed to an "images" subfolder of the install directory.
                    pa = pathprog + fsep + "images" + fsep;
                }
                // The continue also skips the progress update below, so manifest and class entries
                // do not move the bar even though pBar counted them.
                if ("MF".equals(stn) || "class".equals(stn)) {
                    // do not write "MF" file.
                    continue;
                } else {
                }
            }
            // Swing components must be updated on the event dispatch thread, so the value is
            // posted there rather than set from this worker thread.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    progressBar.setValue(pBar);
                }
            });
        }

    }

    /**
     * Shows a modal directory chooser and returns the chosen path, or an empty string if nothing
     * valid was picked.
     */
    private String flCh() {
        String ff = "";
        JFileChooser fc = new JFileChooser();

        fc.setBounds(40, pan.getY() - pan.getY() / 2, 10, 20);
        pan.add(fc);
        
        // Restricting selection to directories and dropping the all-files filter means only
        // folders can be approved.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        fc.setAcceptAllFileFilterUsed(false);

        int returnVal = fc.showDialog(this, "Выбрать");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fi = fc.getSelectedFile();
        
            // The returned path is set only when the selection really is a directory; otherwise ff
            // stays empty.
            if (fi.isDirectory()) {
                ff = fc.getSelectedFile().getPath();
            }
        } else {
            // File has not been selected properly
        }

        return ff;
    }

    /**
     * Целесообразность необходимости выполнения задачи в EDT
     */
    public enum RequiresEDTPolicy {

        /**
         * With ASYNC, the proxied call returns before the method has run on the event dispatch
         * thread.
         */
        ASYNC, // Выполняется асинхронно (по умолчанию)
        SYNC     // Выполняется синхронно
    }

    /**
     * Прокси-класс, который выполняет внутри EDT методы объекта, отмеченные аннотацией RequiresEDT.
     * Методы выполняются асинхронно, за исключением тех, которые отмечены политикой SYNC.
     */
    public class EDTInvocationHandler implements InvocationHandler {

        // Результат вызова функции
        private Object invocationResult = null;
        // Внутренний объект, методы которого будет выполнять прокси-класс
        private UICallback ui;

        public EDTInvocationHandler(UICallback ui) {
            this.ui = ui;
        }

        /**
         * Unannotated methods, and any call already made on the event dispatch thread, run
         * directly on the caller's thread. Otherwise the call is wrapped and queued: for SYNC,
         * invokeAndWait blocks, so the returned value comes from this call; for ASYNC, invokeLater
         * returns at once, so the method returns whatever invocationResult held before (null at
         * first).
         */
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            RequiresEDT mark = method.getAnnotation(RequiresEDT.class);
            if (mark != null) {
                if (SwingUtilities.isEventDispatchThread()) {
                    // Выполнение в EDT. Не требуется
                    invocationResult = method.invoke(ui, args);
                } else {
                    Runnable shell = new Runnable() {

                        @Override
                        public void run() {
                            try {
                                invocationResult = method.invoke(ui, args); // Вызываем внутренний метод
                            } catch (Exception ex) {
                                // Under SYNC, this wrapped exception reaches the caller through
                                // invokeAndWait as an InvocationTargetException; under ASYNC, it
                                // is thrown on the event dispatch thread instead.
                                throw new RuntimeException(ex);
                            }
                        }
                    };
                    if (RequiresEDTPolicy.ASYNC.equals(mark.value())) {
                        SwingUtilities.invokeLater(shell);
                    } else {
                        SwingUtilities.invokeAndWait(shell);
                    }
                }
            } else {
                invocationResult = method.invoke(ui, args);
            }
            return invocationResult;
        }
    }

    /**
     * Runtime retention is required so that method.getAnnotation in the proxy handler can see the
     * mark.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RequiresEDT {

        public RequiresEDTPolicy value() default RequiresEDTPolicy.ASYNC;
    }

    /**
     * appendText and setText carry no RequiresEDT mark, so the proxy calls them on whatever thread
     * invokes them. showError is the only method that waits for the event dispatch thread.
     */
    public interface UICallback {

        public void appendText(String text);

        public void setText(String text);

        @RequiresEDT
        public void setProgress(int progressPercent);

        @RequiresEDT
        public void startLoading();

        @RequiresEDT
        public void stopLoading();

        @RequiresEDT(RequiresEDTPolicy.SYNC)
        public void showError(String message);
    }

    public interface Loader {

        public void execute();

        public void cancel();
    }

    private class UICallbackImpl implements UICallback {

        @Override
        public void appendText(String text) {
        }

        @Override
        public void setText(String text) {
        }

        @Override
        public void setProgress(int progressPercent) {
        }

        @Override
        public void startLoading() {
        }

        @Override
        public void stopLoading() {
        }

        @Override
        public void showError(String message) {
        }
    }
}
