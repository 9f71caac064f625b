import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileSystemView;

public class start extends JPanel {

    private FileSystemView fsv;
    String fsep=File.separator;
    private int okeyUp = 0;
    private JFrame fr = null;
    private JPanel pan=null;
    private String pathdesk=null;
    private Properties prop;
    private String ud,os,osn;
    private JLabel lb1,lb2,lb3,lb4,lb5,lb6,lb7,lb8,lb11,lb12,lb13;
    private ZipFile FileZip=null;
    Toolkit kit;
    int screenHeight,screenWidth,Height,Width;
    JButton but1,but2;
    String path="";
    JTextField textf;
    JProgressBar progressBar;
    String pathprog;
    private BoundedRangeModel model;
    int pBar;
    JTextArea text;
    int step=0;
    final CounterTask task = new CounterTask();

    public static void main(String[] args) {
        new start();
    }

    public start() {
        Width=350;Height=220;
        createAndShowGUI();
        // Read after the window is built; createAndShowGUI does not use os or osn.
        prop = System.getProperties();
        os=prop.getProperty("os.version");
        osn=prop.getProperty("os.name");
    }


    private void StartAll() {//запуск установки: проверка, создание каталогов и копирование файлов в фоновой задаче
        progressBar.setVisible(true);//включаем progressBar
        pan.repaint();//и перерисовываем окно
        // pathprog is fixed here; the background task reads this field, not the text field.
        pathprog=textf.getText();//путь установки берем из текстового поля
        FileZip = getFileName();//в переменную получаем наш jar-файл
        // Either an empty path field or a missing setupKV.jar ends here with the same message.
        if(!(pathprog.length()>0) || !(FileZip!=null)){//путь установки не задан или файл ресурсов не найден
        JOptionPane.showMessageDialog(null, "Ошибка! Не найден файл ресурсов.");
        }else {//запускаем фоновую задачу копирования файлов

            // setProgress fires "progress" events on the event thread, so the bar is set here
            // directly; its 0..100 model matches the task's percentages.
            task.addPropertyChangeListener(//изменения свойства "progress" задачи передаются в progressBar
                    new PropertyChangeListener() {//используем анонимный класс
                public void propertyChange(
                        PropertyChangeEvent evt) {
                    if ("progress".equals(evt.getPropertyName())) {
                        progressBar.setValue((Integer)evt.getNewValue());
                    }
                }
            });
            // A SwingWorker runs only once, and task is created once with the panel, so this
            // allows one install per program start.
            task.execute();
             
        }
    }
    public void createLnk(){
    try {
         //запускаем VBScript, который создаст для нас ярлычок на рабочем столе
        String st=textf.getText()+fsep+"lnk.vbs";
// Задаем запускаемый процесс
        Process p = new ProcessBuilder("wscript", st).
        // Запускаем процесс
                          start();
             try {
                 // Waits so the script file is not deleted while wscript still reads it.
                 p.waitFor();
             } catch (InterruptedException ex) {
                 Logger.getLogger(start.class.getName()).log(Level.SEVERE, null, ex);
             }
        // The script is deleted once wscript has ended, even after an interrupted wait.
        File fil=new File(st);//удаляем файл
        if(fil.exists()){fil.delete();}
    } catch (IOException ex) {
        Mes("error "+ex.getMessage(),0);
        Logger.getLogger(start.class.getName()).log(Level.SEVERE, null, ex);
    }
    }

    public ZipFile getFileName(){//открываем архив setupKV.jar из каталога, где лежит программа установки
        String myClassName = getClass().getName() + ".class";
        // The class's own resource URL shows where the installer runs from: inside a jar it looks
        // like file:/C:/inst/setup.jar!/start.class, otherwise /C:/inst/start.class.
        String s = getClass().getResource(myClassName).getFile();
        // Decoding turns escapes such as %20 back into the characters of the real folder name.
        try{s=URLDecoder.decode(s,"UTF-8");}catch (UnsupportedEncodingException e){}
        // to skips what comes before the first slash ("file:" inside a jar), and the slash too when
        // a drive letter follows it (/C:/...), so /home/inst/start.class keeps its leading slash.
        int to=s.indexOf("/") + 1;
        if(s.charAt(to+1)!=':'){to--;}
        int to1=s.lastIndexOf("/") + 1;
        int to2=s.indexOf("!");
        // Inside a jar, "/start.class" and then the jar name are cut off:
        // file:/C:/inst/setup.jar!/start.class becomes file:/C:/inst/, and to1 then points past
        // its last slash.
        if(to2> -1){
            s = s.substring(0,to1-1);
            to1=s.lastIndexOf("/") + 1;
            s = s.substring(0,to1);}
        // Both cases yield the folder holding the installer, e.g. C:/inst, with setupKV.jar
        // appended.
        String ret=s.substring(to, to1 - 1)+fsep+"setupKV.jar";
        ZipFile zip=null;
        try {
            zip=new ZipFile(ret);
        } catch (IOException ex) {
            // On failure null is returned, and StartAll reports the missing resource file.
            Mes("Error zip", 1);
        }
        return  zip;
         }
    
    /**
     * Returns the chosen directory path, or "" when the dialog is cancelled or the choice is not a
     * directory.
     */
    private String flCh(){
         String ff="";
         JFileChooser fc=new JFileChooser();
         fc.setBounds(40, pan.getY()-pan.getY()/2,10,20);
         pan.add(fc);//выбор каталога установки
             fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);// Мы выбираем только каталог
             fc.setAcceptAllFileFilterUsed(false);                  //Запрещаем все фильтры
         int returnVal=fc.showDialog(this,"Выбрать");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fi =fc.getSelectedFile();
                if (fi.isDirectory()) {
                    ff = fc.getSelectedFile().getPath();
                }
            }
         return ff;
    }
  public void unZip(String pathprog,ZipFile zip){//выбираем файлы по их расширению и копируем нужные
      Enumeration entries=null;
      entries=zip.entries();
      String stn=new String();
      String sn=new String();
      String pa=new String();
      // pBar counts every entry, directories included.
      pBar=0;//progress bar по разархивированным файлам
      while(entries.hasMoreElements()){//проходим по всем вложениям и копируем по типу файлов (см. if)
         ++pBar;
         ZipEntry entry=(ZipEntry)entries.nextElement();
         if(!entry.isDirectory()){
         sn=entry.getName();
         // The suffix is taken after the first dot and cut to 5, 3 or 2 characters by its length:
         // "start.class" gives "class", "a.txt" gives "txt", "MANIFEST.MF" gives "MF".
         int yes=sn.indexOf('.');
         if((sn.length()-yes-1)>4){stn=sn.substring(yes+1,yes+6);}
         else if((sn.length()-yes-1)>2){stn=sn.substring(yes+1,yes+4);}
         else if((sn.length()-yes-1)>1){stn=sn.substring(yes+1,yes+3);}
         if("txt".equals(stn)){pa=pathprog+fsep;}
         else if("class".equals(stn)||"jar".equals(stn)||"exe".equals(stn)||"hlp".equals(stn)||"pro".equals(stn)||"vbs".equals(stn)) {
             pa=pathprog+fsep;}else if("gif".equals(stn)||"png".equals(stn)||"bmp".equals(stn)){pa=pathprog+fsep+"images"+fsep;}else{pa=pathprog+fsep;}
         //манифест и классы установщика не копируем
         if("MF".equals(stn)||"class".equals(stn)){continue;}
        
        // The entry name keeps its archive folders and is appended to pa; FileOutputStream does
        // not create folders, so they must already exist, which createBase provides.
        try {
            write(zip.getInputStream(entry),//метод  int read(byte b[]) класса InputStream будет там читать байты и писать их в буффер для дальнейшего write
            new BufferedOutputStream(new FileOutputStream(pa + entry.getName())));//распакованный файл записывается в каталог установки
        } catch (IOException ex) {
            Logger.getLogger(start.class.getName()).log(Level.SEVERE, null, ex);
        }
         }
         // The model caps values at 100, so archives with more than 100 entries show a full bar
         // early.
         progressBar.setValue(pBar);
     }
  }
/**
 * Создает каталоги установки, копирует файлы из архива
 * и обновляет progress bar
 * @param zip
 * @throws IOException
 */
  public void createDir(ZipFile zip) throws IOException {
      String pathprog=textf.getText();
      // createBase must run first: it makes the target folders, and false means the user declined
      // a non-empty folder.
      boolean bo=createBase(pathprog);
      if(!bo){return;}
      int seconds=1;
      // Busy-waits seconds*100 milliseconds, i.e. 100 ms with seconds=1, keeping this thread
      // occupied.
      long t= System.currentTimeMillis()+seconds*100;
          while(System.currentTimeMillis()<t){}
      Enumeration entries=null;
      entries=zip.entries();
      String stn=new String();
      String sn=new String();
      String pa=new String();
      pBar=0;
      while(entries.hasMoreElements()){
        ++pBar;
        ZipEntry entry=(ZipEntry)entries.nextElement();
        if(!entry.isDirectory()){
        sn=entry.getName();
        // Same suffix rule as in unZip.
        int yes=sn.indexOf('.');
        if((sn.length()-yes-1)>4){stn=sn.substring(yes+1,yes+6);}
        else if((sn.length()-yes-1)>2){stn=sn.substring(yes+1,yes+4);}
        else if((sn.length()-yes-1)>1){stn=sn.substring(yes+1,yes+3);}
        if("txt".equals(stn)){pa=pathprog+fsep;}
        else if("class".equals(stn)||"jar".equals(stn)||"exe".equals(stn)||"hlp".equals(stn)||"pro".equals(stn)||"vbs".equals(stn)){
            pa=pathprog+fsep;
        }else if("gif".equals(stn)||"png".equals(stn)||"bmp".equals(stn)){pa=pathprog+fsep+"images"+fsep;}else{pa=pathprog+fsep;}
        //манифест и классы установщика не копируем
        if("MF".equals(stn)||"class".equals(stn)){continue;}
        // Relies on createBase having made every folder that appears in the entry names.
        write(zip.getInputStream(entry),new BufferedOutputStream(new FileOutputStream(pa + entry.getName())));
      }//распаковываем файл из архива в каталог установки
       // createDir runs off the event thread, so the bar update is queued to it; pBar is read when
       // the runnable runs and may already be further along.
       EventQueue.invokeLater(new Runnable() {
           public void run() {
               progressBar.setValue(pBar);
           }
       });

      }
   }


  private boolean createVBS(){
      String path=textf.getText();
      text=new JTextArea();
      // VBScript source; " _" at a line end continues the statement, and lines end with CRLF.
      String st="Set WSHShell = WScript.CreateObject(\"WScript.Shell\")\r\n"+
              "Dim MyShortcut, MyDesktop, DesktopPath\r\n"+
              "DesktopPath = WSHShell.SpecialFolders(\"Desktop\")\r\n"+
              "Set MyShortcut = WSHShell.CreateShortcut(DesktopPath & _\r\n"+
              "\"\\Kvart.lnk\")\r\n";
      st+="MyShortcut.TargetPath = WSHShell.ExpandEnvironmentStrings _\r\n"+
              "(\""+path+"\\kvarttr.exe\")\r\n";
      st+="MyShortcut.WorkingDirectory = WSHShell.ExpandEnvironmentStrings _\r\n"+
              "    (\""+path+"\")\r\n";
      st+="MyShortcut.WindowStyle = 4\r\n";
      // ", 0" selects the first icon inside kvarttr.exe.
      st+="MyShortcut.IconLocation = WSHShell.ExpandEnvironmentStrings _\r\n"+
              "(\""+path+"\\kvarttr.exe, 0\")\r\n";
      st+="MyShortcut.Save";
      // The text is encoded with the platform default charset and read back as Cp1251; writeT then
      // encodes it again with the default charset.
      byte[] byteOut=st.getBytes();
      String stByte="";
      try {
          stByte=new String(byteOut,"Cp1251");
      } catch (UnsupportedEncodingException ex) {
          Logger.getLogger(start.class.getName()).log(Level.SEVERE, null, ex);
      }
      text.setText(stByte);
      File dir=new File(path+fsep+"1.vbs");
      return writeT(dir,text);
    }

    /**
     * Записываем текст компонента в файл (VBScript для создания ярлычка)
     * @param dir - путь, где будет создан файл VBScript
     * @param source - его содержимое
     * @return true, если файл записан
     */
    public boolean writeT(File dir,JTextArea source){
    // ok stays false on any I/O failure, which is also shown in a dialog.
    boolean ok=false;
        try {
            if(!dir.exists()){dir.createNewFile();}//создаем если его не было
            FileOutputStream os=null;
            os=new FileOutputStream(dir);// создаем выходной поток получателя данных
            byte[] buf=null;
            String sz = source.getText();//  берем текст из компонента-источника
            // getBytes uses the platform default charset.
            buf = sz.getBytes();// перекодируем эту информацию в байты
            os.write(buf);//записываем полученный набор байтов в файл
            os.close();//закрываем поток
            ok=true;
        } catch (IOException ex) {
        JOptionPane.showMessageDialog(null,"Ошибка! Не найден путь "+dir.getPath());
        System.out.println(ex.toString());
        }
    return ok;
    }

    /**
     * Copies until read returns -1; each pass writes exactly the len bytes read.
     */
    private static void write(InputStream in, OutputStream out) throws IOException {//копируем входной поток в выходной и закрываем оба
      int len;
      byte[] buffer = new byte[1024];

       while ((len = in.read(buffer)) >= 0){
          out.write(buffer, 0, len);
      }
      // Closing the output also flushes the BufferedOutputStream; without it the tail of the file
      // would stay in the buffer.
      in.close();
      out.close();
  }
  private boolean createBase(String pathprog){
        boolean bo = true;
        String path1=pathprog;
        String path2=path1+fsep+"Base";
        File dir1=new File(path1);//путь каталога /install/
        File dir2=new File(path2);//путь подкаталога /install/Base/
        File dir3=new File(path1+fsep+"images");//путь подкаталога /install/images/
        File dir4=new File(path2+fsep+"us");//путь подкаталога /install/Base/us/
        File dir5=new File(path2+fsep+"gr");//путь подкаталога /install/Base/gr/
        File dir6=new File(path2+fsep+"spr");//путь подкаталога /install/Base/spr/
        File dir7=new File(path2+fsep+"buf");//путь подкаталога /install/Base/buf/
        File dir9=new File(path2+fsep+"dog");//путь подкаталога /install/Base/dog/
        File dir10=new File(path2+fsep+"Шаблон");//путь подкаталога /install/Base/Шаблон/
        File dir11=new File(path2+fsep+"smet"+fsep+"shab");//путь подкаталога /install/Base/smet/shab/
        File dir12=new File(path2+fsep+"smet"+fsep+"print");//путь подкаталога /install/Base/smet/print/
        // Only an existing folder with at least one entry triggers the question; a missing folder
        // is simply created below.
        if(dir1.exists()){//проверяем, что каталог установки пуст
           File[] lf1=dir1.listFiles();
            if(lf1.length>0){
            int res=JOptionPane.showConfirmDialog(this,
                    "Каталог установки не пустой!",
                    "Продолжить?",
                    JOptionPane.YES_NO_OPTION);
                // Only an explicit No aborts; closing the dialog continues the install.
                if(res==JOptionPane.NO_OPTION){bo=false;
                    lb3.setText("Установка прервана!");
                    pan.remove(textf);
                    pan.remove(but1);//почистим окно
                    pan.remove(but2);//
                    pan.repaint(); }
         }
       }
        // mkdirs also creates missing parents, so Base and smet come with their subfolders; a
        // failure is only reported and bo stays true.
        if(bo){//если до сих пор флаг установлен на "true", то создаем подкаталоги установки
       if(!dir3.exists()){ if(!dir3.mkdirs()){JOptionPane.showMessageDialog(this, "Ошибка создания каталога-"+dir3.getName());}}
       if(!dir2.exists()){ if(!dir2.mkdirs()){JOptionPane.showMessageDialog(this, " Ошибка создания каталога-"+dir2.getName());}}
       if(!dir4.exists()){ if(!dir4.mkdirs()){JOptionPane.showMessageDialog(this, " Ошибка создания каталога-"+dir4.getName());}}
       if(!dir5.exists()){ if(!dir5.mkdirs()){JOptionPane.showMessageDialog(this, " Ошибка создания каталога-"+dir5.getName());}}
       if(!dir6.exists()){ if(!dir6.mkdirs()){JOptionPane.showMessageDialog(this, " Ошибка создания каталога-"+dir6.getName());}}
       if(!dir7.exists()){ if(!dir7.mkdirs()){JOptionPane.showMessageDialog(this, " Ошибка создания каталога-"+dir7.getName());}}
       if(!dir9.exists()){ if(!dir9.mkdirs()){JOptionPane.showMessageDialog(this, " Ошибка создания каталога-"+dir9.getName());}}
       if(!dir10.exists()){ if(!dir10.mkdirs()){JOptionPane.showMessageDialog(this, " Ошибка создания каталога-"+dir10.getName());}}
       if(!dir11.exists()){ if(!dir11.mkdirs()){JOptionPane.showMessageDialog(this, " Ошибка создания каталога-"+dir11.getName());}}
       if(!dir12.exists()){ if(!dir12.mkdirs()){JOptionPane.showMessageDialog(this, " Ошибка создания каталога-"+dir12.getName());}}
        }
    return bo;
    }

    private void Mes(String st,int key){//метки сообщений могут быть не созданы
        if(key==0){if(lb11!=null){lb11.setText(st);lb11.repaint();}}
        else{       if(lb12!=null){lb12.setText(st);lb12.repaint();}}
    }
    private void createAndShowGUI (){
        fr = new JFrame();//создается окно установки программы
       fr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);//закрытие окна завершает программу
       fr.setLayout(null);//настраиваем абсолютное позиционирование компонентов для окна fr
       fr.setResizable(false);//устанавливаем запрет изменения масштаба окна
       fr.setTitle("АЯтон-УНРиС_Пробная версия");//задаем заголовок окну
       kit=fr.getToolkit();//Toolkit окна
       Dimension screenSize=kit.getScreenSize();// получаем размер экрана
            screenHeight= screenSize.height;//и узнаем его размеры в пикселях
            screenWidth = screenSize.width;
       // With Width=350 the frame goes to x=screenWidth/2-87, e.g. 873 on a 1920-pixel screen, and
       // to a fifth of the screen height.
       fr.setBounds(screenWidth/2-Width/4, screenHeight/5, Width, Height);//и задаем позицию создаваемого окна-фрейма
       fr.addWindowListener( new CloseListener() );//задаем события, обрабатываемые окном - fr
       //рабочая поверхность создаваемого окна-JFrame- "panel"
       pan=new JPanel();//создаем панель
       pan.setBounds(1, 2, Width-1, Height-2);//размеры панели
       pan.setLayout(null);//задаем для рабочего поля - абсолютное позиционирование
       but1=new JButton("Дальше");//
       but1.addActionListener(new ActionListener() {//первое нажатие - выбор каталога, второе - запуск установки
             public void actionPerformed(ActionEvent evt) {
               // Step 0 swaps the licence text for the path field; step 1 starts the install.
               if (step == 0) {
                   step++;
                   lb3.setText("Укажите каталог установки программы:");
                   pan.remove(lb1);
                   pan.remove(lb2);
                   pan.remove(lb4);
                   pan.remove(lb5);
                   pan.remove(lb6);
                   pan.remove(lb7);
                   pan.remove(lb8);
                   pan.add(textf);
                   pan.add(but2);
                   pan.repaint();


               } else if (step == 1) {
                   // Hidden before StartAll, so a second click cannot reach the single-use task
                   // again.
                   but1.setVisible(false);
                   StartAll();
               }
           }
       });
       but2=new JButton("...");
       but2.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
             // An empty result leaves the current path in the field.
             path=flCh();
                 if(!path.equals("")){
                     textf.setText(path);
                 }
          }
       });
       lb1=new JLabel("Нажимая на клавишу  \"Дальше\"");lb2=new JLabel("Вы принимаете на себя обязательства по");
                                                        lb3=new JLabel("соблюдению Российского и международного");
                                                        lb4=new JLabel("законодательства в отношении статей");
                                                        lb5=new JLabel("регулирующих права на интелектуальную");
                                                        lb6=new JLabel("собственность и тем самым признаёте ");
                                                        lb7=new JLabel("за разработчиком программы наличие ");
                                                        lb8=new JLabel("этих прав на данный программный продукт.");
                                                        lb1.setHorizontalAlignment(JLabel.CENTER);
                                                        lb2.setHorizontalAlignment(JLabel.CENTER);
                                                        lb3.setHorizontalAlignment(JLabel.CENTER);
                                                        lb4.setHorizontalAlignment(JLabel.CENTER);
                                                        lb5.setHorizontalAlignment(JLabel.CENTER);
                                                        lb6.setHorizontalAlignment(JLabel.CENTER);
                                                        lb7.setHorizontalAlignment(JLabel.CENTER);
                                                        lb8.setHorizontalAlignment(JLabel.CENTER);
          //положение меток на панели "pan"
                                                        lb1.setBounds(0,5,320,20);
                                                        // Labels are 18 px apart starting at y=5, so lb3 is
                                                        // at 41 and lb8 at 131.
                                                        lb2.setBounds(0,lb1.getY()+18,320,20);
                                                        lb3.setBounds(0,lb2.getY()+18,320,20);
                                                        lb4.setBounds(0,lb3.getY()+18,320,20);
                                                        lb5.setBounds(0,lb4.getY()+18,320,20);
                                                        lb6.setBounds(0,lb5.getY()+18,320,20);
                                                        lb7.setBounds(0,lb6.getY()+18,320,20);
                                                        lb8.setBounds(0,lb7.getY()+18,320,20);
                                                        lb1.setForeground (Color.RED);
                                                        lb2.setForeground (Color.blue);
                                                        lb3.setForeground (Color.blue);
                                                        lb4.setForeground (Color.blue);
                                                        lb5.setForeground (Color.blue);
                                                        lb6.setForeground (Color.blue);
                                                        lb7.setForeground (Color.blue);
                                                        lb8.setForeground (Color.blue);
                                                        // but1 goes to y=154, 23 px below lb8.
                                                        but1.setBounds(0,lb8.getY()+23,Width-10,20);
          textf=new JTextField("D:"+fsep+"Ayaton"+fsep+"Kv_tr");
          // The path field sits under lb3 at y=61; lb3 stays on the panel and becomes the prompt
          // in step 1.
          textf.setBounds(10,lb3.getY()+20,Width-50,20);
          but2.setBounds(Width-35,textf.getY(),20,20);
    //добавляем компоненты на панель
        pan.add(lb1);pan.add(lb2);pan.add(lb3);pan.add(lb4);pan.add(lb5);
        pan.add(lb6);pan.add(lb7);pan.add(lb8);
        pan.add(but1);
        // Range 0..100 with zero extent, matching the percentages from CounterTask.
        model=new DefaultBoundedRangeModel(0, 0, 0, 100);
        progressBar = new JProgressBar(model);//progressBar;создаем прогрессБар, с его помощью будем отображать 
        //ход установки нашей программы
        progressBar.setBounds(5, but1.getY()-but1.getHeight()-10, Width-15, 20);//параметры положения и размеров
        progressBar.setVisible(false);//до времени, как появится команда, прогрессбар "не виден"
        progressBar.setString("Копирование данных");//текст в области
        progressBar.setStringPainted(true);
        pan.add(progressBar);//добавляем progressBar на панель
        pan.setVisible(true);//делаем панель видимой
        fr.add(pan);//добавляем панель в окно установки
        fr.setVisible(true);//выводим окно на экран
    }

    class JobThread extends Thread {//поток, запускающий установку
        public void run() {
            StartAll();
        }
    }

     class LongProcess extends Thread {//поток, создающий каталоги и копирующий файлы

      public void run() {
          try {
              // createDir uses FileZip, so getFileName must have run first; exceptions are only
              // printed.
              createDir(FileZip);
          } catch (Exception ex) {
              ex.printStackTrace();
          }
      }
  }
    
    private class CloseListener extends WindowAdapter {//скрываем окно при его закрытии
        /**
         * EXIT_ON_CLOSE still applies after this listener, so hiding the window is followed by the
         * program ending.
         */
        public void windowClosing(WindowEvent e) {
            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                fr.setVisible(false);
            }
        }
    }

    public class SwingWorkerLoader extends SwingWorker<Integer, Integer> {//фоновая распаковка файлов с публикацией счетчика
      @Override
      protected Integer doInBackground() throws Exception {
          boolean bo=createBase(pathprog);
          if(!bo){cancel();}
          Enumeration entries=null;
          entries=FileZip.entries();
          String stn=new String();
          String sn=new String();
          String pa=new String();
          pBar=0;//progress bar по разархивированным файлам
          while(entries.hasMoreElements()){//проходим по всем вложениям и копируем по типу файлов (см. if)
             ++pBar;
             ZipEntry entry=(ZipEntry)entries.nextElement();
             if(!entry.isDirectory()){
             sn=entry.getName();
             // Same suffix rule as in unZip.
             int yes=sn.indexOf('.');
             if((sn.length()-yes-1)>4){stn=sn.substring(yes+1,yes+6);}
             else if((sn.length()-yes-1)>2){stn=sn.substring(yes+1,yes+4);}
             else if((sn.length()-yes-1)>1){stn=sn.substring(yes+1,yes+3);}
             if("txt".equals(stn)){pa=pathprog+fsep;}
             else if("class".equals(stn)||"jar".equals(stn)||"exe".equals(stn)||"hlp".equals(stn)||"pro".equals(stn)||"vbs".equals(stn)) {pa=pathprog+fsep;}
             else if("gif".equals(stn)||"png".equals(stn)||"bmp".equals(stn)){pa=pathprog+fsep+"images"+fsep;}else{pa=pathprog+fsep;}
             //манифест и классы установщика не копируем
             if("MF".equals(stn)||"class".equals(stn)){continue;}
            write(FileZip.getInputStream(entry),
                        //метод  int read(byte b[]) класса InputStream будет там читать байты и писать их в буффер для дальнейшего write
             new BufferedOutputStream(new FileOutputStream(pa + entry.getName())));//распакованный файл записывается в каталог установки
                publish(pBar);
              } 
          }   
          return pBar;
      }

      protected void process(Integer chunks) {
      }

      public void cancel() {
          cancel(true);
      }

      @Override
      public void done() {
      }                   
    }

  class CounterTask extends SwingWorker<Integer, Integer> {
        int DELAY=100;

        @Override
        protected Integer doInBackground() throws Exception {
          boolean bo=createBase(pathprog);
          // cancel(true) marks the task cancelled; done() then shows the abort message instead of
          // creating the shortcut.
          if(!bo){cancel();}
          // size() counts every entry, directories and skipped files included, so the percentage
          // follows entries scanned, not files written.
          int all = FileZip.size();
          Enumeration entries=null;
          entries=FileZip.entries();
          String stn=new String();
          String sn=new String();
          String pa=new String();
          int count=100;
          int sot = all/count;
          int i=0;
          int count_e=0;

          // Checking isCancelled() here lets the cancel() call above stop the loop before any file
          // is written.
          while((!isCancelled()) && entries.hasMoreElements()){//проходим по всем вложениям и копируем по типу файлов (см. if)
             ++i; ++count_e;
             ZipEntry entry=(ZipEntry)entries.nextElement();
             if(!entry.isDirectory()){
             sn=entry.getName();
             // Same suffix rule as in unZip.
             int yes=sn.indexOf('.');
             if((sn.length()-yes-1)>4){stn=sn.substring(yes+1,yes+6);}
             else if((sn.length()-yes-1)>2){stn=sn.substring(yes+1,yes+4);}
             else if((sn.length()-yes-1)>1){stn=sn.substring(yes+1,yes+3);}
             if("txt".equals(stn)){pa=pathprog+fsep;}
             else if("class".equals(stn)||"jar".equals(stn)||"exe".equals(stn)||"hlp".equals(stn)||"pro".equals(stn)||"vbs".equals(stn)) {pa=pathprog+fsep;}
             else if("gif".equals(stn)||"png".equals(stn)||"bmp".equals(stn)){pa=pathprog+fsep+"images"+fsep;}else{pa=pathprog+fsep;}
             //манифест и классы установщика не копируем
        if(!"MF".equals(stn)&&!"class".equals(stn)){
            write(FileZip.getInputStream(entry),
                        //метод  int read(byte b[]) класса InputStream будет там читать байты и писать их в буффер для дальнейшего write
             new BufferedOutputStream(new FileOutputStream(pa + entry.getName())));//распакованный файл записывается в каталог установки
        }
          } 

                 // sot is a hundredth of the entry count, so with 250 entries the bar moves every
                 // third entry (i>2); below 100 entries sot is 0 and every entry triggers an
                 // update.
                 if(i>sot||(count+i)>=all){//прогресс обновляется примерно каждые 1% вложений
                 publish(count_e);
                 // setProgress accepts only 0..100; using count_e-1 keeps the value below 100,
                 // e.g. all=250 and count_e=250 give 100*249/250=99.
                 setProgress(count*(count_e-1)/all);
                 // Each update pauses DELAY milliseconds; with at most about a hundred updates the
                 // pauses add up to roughly ten seconds.
                 Thread.sleep(DELAY);
                     i=0;}

          }
          return count;
        }

        @Override
        protected void process(List<Integer> chunks) {
        }

        @Override
        protected void done() {
          // done() runs on the event thread after doInBackground returns, so the dialog and the
          // bar text are set there.
          if (isCancelled()) {
              JOptionPane.showMessageDialog(null, "Установка прервана.");
          } else {
              // A file that could not be written ends the task with its exception, and then no
              // shortcut is made.
              try {
                  get();
              } catch (Exception ex) {
                  JOptionPane.showMessageDialog(null, "Ошибка! Установка прервана: "+ex.getCause());
                  return;
              }
              // lnk.vbs is expected among the vbs entries copied into the install root.
              createLnk();
              progressBar.setString("Установка завершена");
          }
      }

        public void cancel() {
          cancel(true);
        }

    }
    private class ProgressData {
        public void setBar(int bar){
            progressBar.setValue(bar);
            pan.repaint();
        }
    }

}
