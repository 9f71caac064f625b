/*
 * Builds and runs the main drawing-editor window: a top row of action buttons, a column of mode
 * buttons on the left, shape combo boxes and two numeric fields, and a PanelOsi that hosts the
 * PanelGra drawing surface. One shared Act listener dispatches every button click by source
 * identity, and most of its branches forward to PanelGra methods such as remSh, setMove, delShape
 * or redoHis. Each toggle button's on/off state lives only in its current icon: the pressed icon's
 * file name contains "press" and the others do not. When one mode is switched on, the code
 * switches the conflicting ones off. Atrib is a separate small window that borrows the shared
 * attribute combo boxes and applies the chosen attributes to the drawing on confirm.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class Shema extends JFrame {
    String title;

    /**
     * Every button here is wired to the single Act instance, which tells them apart by reference,
     * so a new button needs both addActionListener(act) and its own branch in Act.actionPerformed.
     */
    public ButtonU plusS, minusS, back, redo, save, saveob, insf, koor, shapeB, osiM, ramka, move, razmer, povorot,
            delete, copy, union, deunion, textb, atr, atrhe, atrgra, atrstr,
            atrcol, atrtt, confirm, print, savegr, load,otobrg,otobrv;

    /**
     * Each array holds three icons: index 0 is the normal icon, 1 the rollover icon and 2 the
     * pressed icon. A toggle is on while index 2 is shown, and setButVert or the code in createGUI
     * fills the arrays.
     */
    ImageIcon[] shape_Icon = new ImageIcon[3];
    ImageIcon[] osi_Icon = new ImageIcon[3];
    ImageIcon[] ramka_Icon = new ImageIcon[3];
    ImageIcon[] move_Icon = new ImageIcon[3];
    ImageIcon[] razmer_Icon = new ImageIcon[3];
    ImageIcon[] povorot_Icon = new ImageIcon[3];
    ImageIcon[] delete_Icon = new ImageIcon[3];
    ImageIcon[] copy_Icon = new ImageIcon[3];
    ImageIcon[] union_Icon = new ImageIcon[3];
    ImageIcon[] deunion_Icon = new ImageIcon[3];

    ImageIcon[] plus_Icon = new ImageIcon[3];
    ImageIcon[] minus_Icon = new ImageIcon[3];
    ImageIcon[] text_Icon = new ImageIcon[3];
    ImageIcon[] insf_Icon = new ImageIcon[3];
    ImageIcon[] atr_Icon = new ImageIcon[3];
    ImageIcon[] print_Icon = new ImageIcon[3];
    ImageIcon[] savegr_Icon = new ImageIcon[3];
    ImageIcon[] load_Icon = new ImageIcon[3];
    ImageIcon[] otobr_gor_Icon = new ImageIcon[3];
    ImageIcon[] otobr_ver_Icon = new ImageIcon[3];
    
    /**
     * Icons for the Atrib toggle buttons; they are built from file paths, so their text form
     * contains the file name and Act uses it to tell "yes" from "stop".
     */
    ImageIcon yes_Icon, stop_Icon;
    Insets insets;
    /**
     * Windowed size, also restored when plusS leaves full screen. With Win.kof_w and Win.kof_h
     * equal to 1, the window is 680 + 150 = 830 pixels square.
     */
    private int width = (int) (680 * Win.kof_w) + 150;
    private int height = (int) (680 * Win.kof_h) + 150;
    /**
     * Size state toggled by plusS: 1 means windowed and 2 means full screen. It starts at 1, so
     * the first plusS event enlarges the window.
     */
    public int num_sz = 1;
    public JFrame frm;
    JPanel panel;
    JPanel panel1;
    /**
     * fie1 and fie3 sit on the main panel's top row, while fie2 is placed only by Atrib.gui.
     */
    fieldText fie1, fie2, fie3;
    JLabel mesLb, mesLb1,lb_box,lb_us;
    public TextArea textout;
    public PanelOsi panelO;
    public PanelGra panelG;
    public JPanel panelMes, panelBas;
    public JComboBox box,box_col,box_line,box_stroke,box_fill,box_font,box_us;
    String[] st_box,st_box_us;
    ImageIcon[] im_box_col,im_box_line,im_box_stroke,im_box_fill;
    /**
     * Margins used in every layout formula. For example x2 = insent_p + insent = 40 is the left
     * edge of the hosting panel and of the combo box row.
     */
    private int insent = 10;
    private int insent_p = 30;
    /**
     * Row used for the numeric fields after a resize. It is set to box.getY(), so the fields line
     * up with the combo boxes.
     */
    private int yb;
    Act act;
    ItemL item;
    /**
     * The last attribute window opened by the atr button, or null if none has been opened.
     * windowClosing disposes it before the main window closes.
     */
    public Atrib atribClass=null;
    /**
     * When true, closing the window first asks whether to save. The flag is read here but set
     * elsewhere.
     */
    public boolean yescheck=false;
    Basic basic;

 /**
  * Start.shema is assigned before createGUI runs. The default close operation is set to do
  * nothing, so the window listener alone decides whether the frame is disposed.
  */
 public Shema(String title_,String info,Basic basic_) {
      super();
      title=title_+"-"+info;
      basic=basic_;
      Start.shema=this;
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
     createGUI();
 }
    public void createGUI() {

        // Closing goes through a dialog only when yescheck is true. The window is disposed and
        // Start.shema cleared only if the answer is 1 (save first) or 2, or if no dialog was
        // shown; any other answer leaves the window open.
        WindowListener l = new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Stays 0 when no dialog is shown; the yescheck == false test then lets the window
                // close.
                int a=0;
                 if(atribClass!=null){
                     atribClass.dispose();
                 }
                if(yescheck==true){
                     Ask ask = new Ask(frm,1, 1, 1, "План изменён!",
                          "Сохранить изменения?", "");
                   a= ask.Dialog();
                 // Answer 1 saves through PanelGra.enterSave before the window is disposed below.
                 if(a==1){
                        panelG.enterSave();
                  }
                }
                if(a==1||a==2||yescheck==false) {
                    Start.shema=null;
                    e.getWindow().dispose();
                }
              

            }
             public void windowClosed(WindowEvent e) {
            }
            
        };
        this.addWindowListener(l);
        // frm must be assigned before any fieldText is built, because the fieldText constructor
        // adds its label to frm.
        frm = this;
        int _x = 5, _y = 3;
        act = new Act();
        item=new ItemL();
        // Centres the window on the screen. For an 830-pixel window on a 1920-pixel-wide screen,
        // x_ = (1920 - 830) / 2 = 545.
        int x_ = (Win.screenWidth - width) / 2;
        int y_ = (Win.screenHeight - height) / 2;
        title=title;
        setTitle(title);
        this.setBounds(x_, y_, width, height);
        this.setLayout(null);
        panelBas=new JPanel();
        panelBas.setBounds(0, 0, getWidth(), getHeight());
        panelBas.setLayout(null);
        // Insets are read once here, and every later button position adds insets.left or
        // insets.top.
        insets = this.getInsets();
        yb = height-55;
        // Worked example for an 830 x 830 window: x2 = 40, y2 = 45, wi2 = 830 - 30 - 10 - 20 = 770
        // and hi2 = 830 - 40 - 90 = 700. panelO is placed at (40, 72, 770, 700) and panelG inside
        // it at (20, 0, 755, 685).
        int x2 = insent_p + insent;
        int y2 = insent_p + insent + 5;
        int wi2 = width - insent_p - insent - 20;
        int hi2 = height - insent_p - insent - 90;
        panelO = new PanelOsi(x2, y2+27, wi2, hi2);
        // panelG is built from panelO's already-set size, so panelO must be constructed first. The
        // two panels are then linked both ways, and panelG also gets a reference to this frame.
        panelG = new PanelGra(20,0,panelO.getWidth()-15,
                panelO.getHeight()-15);
        panelO.add(panelG);
        panelG.setShemaCl(this);
        panelO.setShPanel(panelG);
        int y3 = insent_p +15;
        
      
         // The order of these names sets the index that box reports when an item is selected.
         st_box=new String[]{"Линия","Прямоугольник","Четырёхугольник",
                "Шестиугольник","Многоугольник","Круг","Треугольник",
                "Волна","Дуга","Ломтик","Уг-ник с волной","Кривая линия 1",
                "Кривая линия 2","Кривая линия 3","Прямоуг. скругл-ный",
                "Треуг. скругл-ный","Мерная линия 1","Мерная линия 2"};
         box = new JComboBox(st_box);
         box.setToolTipText("Базовый набор объектов");
         box.setMaximumRowCount(20);
         
         box_us = new JComboBox();
         // box_us must exist before getBoxUs, which fills it from the user objects file.
         getBoxUs();
         box_us.setToolTipText("Пользовательский набор объектов");
         box_us.setMaximumRowCount(20);
         lb_box=new JLabel("БНО-");
         lb_us=new JLabel("ПНО-");
         
         // These icons are loaded straight from the images folder under Start.pathProg, not
         // through Start.util.getIconIm. box_col, box_line, box_stroke, box_fill and box_font are
         // not added to panelBas; they are shown only when Atrib.gui puts them into its own panel.
         im_box_col=new ImageIcon[4]; 
         im_box_col[0]=new ImageIcon(Start.pathProg+"images/col1.gif");
         im_box_col[1]=new ImageIcon(Start.pathProg+"images/col2.gif");
         im_box_col[2]=new ImageIcon(Start.pathProg+"images/col3.gif");
         im_box_col[3]=new ImageIcon(Start.pathProg+"images/col4.gif");
         box_col = new JComboBox(im_box_col);
         box_col.setToolTipText("Цвет линии");
         im_box_line=new ImageIcon[4]; 
         im_box_line[0]=new ImageIcon(Start.pathProg+"images/line1.gif");
         im_box_line[1]=new ImageIcon(Start.pathProg+"images/line2.gif");
         im_box_line[2]=new ImageIcon(Start.pathProg+"images/line3.gif");
         im_box_line[3]=new ImageIcon(Start.pathProg+"images/line4.gif");
         box_line = new JComboBox(im_box_line); 
         box_line.setToolTipText("Толщина линии");
         im_box_stroke=new ImageIcon[5]; 
         im_box_stroke[0]=new ImageIcon(Start.pathProg+"images/stroke1.gif");
         im_box_stroke[1]=new ImageIcon(Start.pathProg+"images/stroke2.gif");
         im_box_stroke[2]=new ImageIcon(Start.pathProg+"images/stroke3.gif");
         im_box_stroke[3]=new ImageIcon(Start.pathProg+"images/stroke4.gif");
         im_box_stroke[4]=new ImageIcon(Start.pathProg+"images/stroke4.gif");
         box_stroke = new JComboBox(im_box_stroke); 
         box_stroke.setToolTipText("Тип линии");
         im_box_fill=new ImageIcon[14]; 
         im_box_fill[0]=new ImageIcon(Start.pathProg+"images/fill1.gif");
         im_box_fill[1]=new ImageIcon(Start.pathProg+"images/fill2.gif");
         im_box_fill[2]=new ImageIcon(Start.pathProg+"images/fill3.gif");
         im_box_fill[3]=new ImageIcon(Start.pathProg+"images/fill4.gif");
         im_box_fill[4]=new ImageIcon(Start.pathProg+"images/fill5.gif");
         im_box_fill[5]=new ImageIcon(Start.pathProg+"images/fill6.gif");
         im_box_fill[6]=new ImageIcon(Start.pathProg+"images/fill7.gif");
         im_box_fill[7]=new ImageIcon(Start.pathProg+"images/fill8.gif");
         im_box_fill[8]=new ImageIcon(Start.pathProg+"images/fill9.gif");
         im_box_fill[9]=new ImageIcon(Start.pathProg+"images/fill10.gif");
         im_box_fill[10]=new ImageIcon(Start.pathProg+"images/fill11.gif");
         im_box_fill[11]=new ImageIcon(Start.pathProg+"images/fill12.gif");
         im_box_fill[12]=new ImageIcon(Start.pathProg+"images/fill13.gif");
         im_box_fill[13]=new ImageIcon(Start.pathProg+"images/fill14.gif");
         box_fill = new JComboBox(im_box_fill); 
         box_fill.setToolTipText("Тип заливки");
        
        box_font = new JComboBox(Start.fontN); 
        box_font.setToolTipText("Тип шрифта");
        
        mesLb = new JLabel();
        mesLb.setText("Цена дел.:");
        mesLb.setBounds(x2, y3, 67, 20);
        // fieldText places its label and field in setXY. The text set here is the field's starting
        // value.
        fie1 = new fieldText("");
        fie1.setText("10");
        fie1.setToolTipText("Цена деления");
        fie2 = new fieldText("");
        fie2.setText("12");
        fie2.setToolTipText("Размер шрифта");
        
        mesLb1 = new JLabel();
        mesLb1.setText("Кол-во.:");
        fie3 = new fieldText("");
        fie3.setText("14");
        fie3.setToolTipText("Кол-во базовых точек");
        // mesLb1 has no size yet at this point, so this position is only provisional; setBoundsBox
        // moves it right away.
        mesLb1.setBounds(x2-mesLb1.getWidth()-fie3.getWidth()-5, y3, 67, 20);
       
        // Places both combo boxes and the two numeric fields on the row at y3 = 45, and registers
        // the item listener.
        setBoundsBox(x2,y3);
       
        panelBas.add(mesLb);
        panelBas.add(mesLb1);
        panelBas.add(fie1);
        panelBas.add(fie3);
        panelBas.add(box);
        panelBas.add(box_us);
        panelBas.add(lb_box);
        panelBas.add(lb_us);
        // koor is pinned 45 pixels from the right edge of the window, 7 pixels above the row. Its
        // three icons are png files; the other buttons use gif.
        ImageIcon koor_Icon=Start.util.getIconIm("koor","png");
        koor = new ButtonU(koor_Icon);
        koor.setRolloverEnabled(true);
        koor.setRolloverIcon(Start.util.getIconIm("koor_roll","png"));
        koor.setPressedIcon(Start.util.getIconIm("koor_press","png"));
        koor.setBounds(width - 45,y3-7,
                koor_Icon.getIconWidth(),
                koor_Icon.getIconHeight());
        koor.addActionListener(act);
        koor.setToolTipText("Установить цену дел. по осям");
        ImageIcon save_Icon=Start.util.getIconIm("save","gif");
        save = new ButtonU(save_Icon);
        save.setRolloverEnabled(true);
        save.setRolloverIcon(Start.util.getIconIm("save_roll","gif"));
        save.setPressedIcon(Start.util.getIconIm("save_press","gif"));
        // The top-row buttons are 33 pixels apart: save at offset 0, saveob at 33, back at 66,
        // redo at 99, plusS at 132, insf at 165, print at 198, savegr at 231 and load at 264.
        save.setBounds(_x+ insets.left, insets.top + _y,
                save_Icon.getIconWidth(),
                save_Icon.getIconHeight());
        save.addActionListener(act);
        save.setToolTipText("Сохранить всё");
        
         ImageIcon saveob_Icon=Start.util.getIconIm("saveob","gif");
        saveob = new ButtonU(saveob_Icon);
        saveob.setRolloverEnabled(true);
        saveob.setRolloverIcon(Start.util.getIconIm("saveob_roll","gif"));
        saveob.setPressedIcon(Start.util.getIconIm("saveob_press","gif"));
        saveob.setBounds(_x+ insets.left+33, insets.top + _y,
                saveob_Icon.getIconWidth(),
                saveob_Icon.getIconHeight());
        saveob.addActionListener(act);
        saveob.setToolTipText("Сохранить пользовательский объект");
        
        ImageIcon back_Icon=Start.util.getIconIm("back","gif");
        back = new ButtonU(back_Icon);
        back.setRolloverEnabled(true);
        back.setRolloverIcon(Start.util.getIconIm("back_roll","gif"));
        back.setPressedIcon(Start.util.getIconIm("back_press","gif"));
        back.setBounds(_x+ insets.left+66, insets.top + _y,
                back_Icon.getIconWidth(),
                back_Icon.getIconHeight());
        back.addActionListener(act);
        back.setToolTipText("Вернуться назад");
        ImageIcon redo_Icon=Start.util.getIconIm("redo","gif");
        redo = new ButtonU(redo_Icon);
        redo.setRolloverEnabled(true);
        redo.setRolloverIcon(Start.util.getIconIm("redo_roll","gif"));
        redo.setPressedIcon(Start.util.getIconIm("redo_press","gif"));
        redo.setBounds(_x+ insets.left+99, insets.top + _y,
                redo_Icon.getIconWidth(),
                redo_Icon.getIconHeight());
        redo.addActionListener(act);
        redo.setToolTipText("ВЕрнуться вперёд");
        // plusS swaps between the plus and minus icon sets when the window size toggles, so both
        // sets are loaded up front.
        plus_Icon[0]= Start.util.getIconIm("plus","gif");
        plus_Icon[1]= Start.util.getIconIm("plus_roll","gif");
        plus_Icon[2]= Start.util.getIconIm("plus_press","gif");
        
        minus_Icon[0]=Start.util.getIconIm("minus","gif");
        minus_Icon[1]=Start.util.getIconIm("minus_roll","gif");
        minus_Icon[2]=Start.util.getIconIm("minus_press","gif");
        
        insf_Icon[0]=Start.util.getIconIm("insf","gif");
        insf_Icon[1]=Start.util.getIconIm("insf_roll","gif");
        insf_Icon[2]=Start.util.getIconIm("insf_press","gif");
        
        print_Icon[0]=Start.util.getIconIm("print","gif");
        print_Icon[1]=Start.util.getIconIm("print_roll","gif");
        print_Icon[2]=Start.util.getIconIm("print_press","gif");
        
        savegr_Icon[0]=Start.util.getIconIm("savegr","gif");
        savegr_Icon[1]=Start.util.getIconIm("savegr_roll","gif");
        savegr_Icon[2]=Start.util.getIconIm("savegr_press","gif");
        
        load_Icon[0]=Start.util.getIconIm("load","gif");
        load_Icon[1]=Start.util.getIconIm("load_roll","gif");
        load_Icon[2]=Start.util.getIconIm("load_press","gif");
        
        plusS = new ButtonU(plus_Icon[0]);
        plusS.setRolloverEnabled(true);
        plusS.setRolloverIcon(plus_Icon[1]);
        plusS.setPressedIcon(plus_Icon[2]);
        plusS.setBounds(_x+ insets.left+132, insets.top + _y,
                plus_Icon[0].getIconWidth(),
                plus_Icon[0].getIconHeight());
        plusS.addActionListener(act);
        plusS.setToolTipText("Увеличить размер окна");
        
        insf = new ButtonU(insf_Icon[0]);
        insf.setRolloverEnabled(true);
        insf.setRolloverIcon(insf_Icon[1]);
        insf.setPressedIcon(insf_Icon[2]);
        insf.setBounds(_x+ insets.left+165, insets.top + _y,
                insf_Icon[0].getIconWidth(),
                insf_Icon[0].getIconHeight());
        insf.addActionListener(act);
        insf.setToolTipText("Загрузить объект");
        
          print = new ButtonU(print_Icon[0]);
        print.setRolloverEnabled(true);
        print.setRolloverIcon(print_Icon[1]);
        print.setPressedIcon(print_Icon[2]);
        print.setBounds(_x+ insets.left+198, insets.top + _y,
                print_Icon[0].getIconWidth(),
                print_Icon[0].getIconHeight());
        print.addActionListener(act);
        print.setToolTipText("Вывод на печать");
        
         savegr = new ButtonU(savegr_Icon[0]);
        savegr.setRolloverEnabled(true);
        savegr.setRolloverIcon(savegr_Icon[1]);
        savegr.setPressedIcon(savegr_Icon[2]);
        savegr.setBounds(_x+ insets.left+231, insets.top + _y,
                print_Icon[0].getIconWidth(),
                print_Icon[0].getIconHeight());
        savegr.addActionListener(act);
        savegr.setToolTipText("Сохранить в файл в графическом формате");
        
        load = new ButtonU(load_Icon[0]);
        load.setRolloverEnabled(true);
        load.setRolloverIcon(load_Icon[1]);
        load.setPressedIcon(load_Icon[2]);
        load.setBounds(_x+ insets.left+264, insets.top + _y,
                load_Icon[0].getIconWidth(),
                load_Icon[0].getIconHeight());
        load.addActionListener(act);
        load.setToolTipText("Загрузка картинки");
      
        
        // Left edge for the vertical mode buttons. setButVert subtracts 3 again, so they sit at _x
        // + insets.left.
        int ot_x=_x+insets.left+3;
        shapeB=setButVert(shape_Icon,"shape",
                "Создать фигуру",ot_x,1);
        
         osiM=setButVert(osi_Icon,"osi",
                "Показать разметку",ot_x,2);
        
        ramka=setButVert(ramka_Icon,"ramka",
                "Выделение",ot_x,3);
        
        move=setButVert(move_Icon,"move",
                "Движение",ot_x,4);
        
         razmer=setButVert(razmer_Icon,"razmer",
                "Изменение размера",ot_x,5);
         
        povorot=setButVert(povorot_Icon,"povorot",
                "Поворот",ot_x,6);
        
        delete=setButVert(delete_Icon,"delete",
                "Удалить",ot_x,7);
        
        copy=setButVert(copy_Icon,"copy",
                "Копирование",ot_x,8);
        
        union=setButVert(union_Icon,"union",
                "Объединение",ot_x,9);
        
        deunion=setButVert(deunion_Icon,"deunion",
                "Разъединение",ot_x,10);
        // setButVert writes into whatever array it is given. otobrg, otobrv and atr all pass
        // atr_Icon, so after the atr call below the array holds only the atr icons. The two mirror
        // buttons keep their own icons because each ButtonU already holds its icon references.
        otobrg=setButVert(atr_Icon,"otobr_gor",
                "Отобразить по горизонтали",ot_x,11);
        otobrv=setButVert(atr_Icon,"otobr_ver",
                "Отобразить по вертикали",ot_x,12);
        textb=setButVert(text_Icon,"text",
                "Ввод текста",ot_x,13);
        
        atr=setButVert(atr_Icon,"atr",
                "Установка атрибутов",ot_x,14);
         
        // When Start.error_serial equals the second entry of panelG.basi.getConstAccess(), this
        // hides Basic.Tree1 and shows field number 6 of the "|"-separated text from
        // Start.win.getDeShifr() in a message dialog.
        if(Start.error_serial==panelG.basi.getConstAccess()[1]){
            Basic.Tree1.setVisible(false);
            String stt=Start.util.GetSub(Start.win.getDeShifr(),"|", 5+1);
            JOptionPane.showMessageDialog(frm, stt);
        }
        panelBas.add(shapeB);
        panelBas.add(osiM);
        
        panelBas.add(ramka);
        panelBas.add(move);
        panelBas.add(razmer);
        panelBas.add(povorot);
        panelBas.add(delete);
        panelBas.add(copy);
        panelBas.add(union);
        panelBas.add(deunion);
        panelBas.add(textb);
        panelBas.add(atr);
        panelBas.add(otobrg);
        panelBas.add(otobrv);
       
        panelBas.add(save);
        panelBas.add(saveob);
        panelBas.add(back);
        panelBas.add(redo);
        panelBas.add(plusS);
        panelBas.add(koor);
        panelBas.add(insf);
        panelBas.add(print);
        panelBas.add(savegr);
        panelBas.add(load);
        
        // typeFigure(0) is also run by the koor button and after each resize.
        panelO.typeFigure(0);
        panelBas.add(panelO);
        getContentPane().add(panelBas);
        // The frame becomes visible before the synthetic plusS click below, so that resize runs on
        // a window that is already shown.
        setVisible(true);
        
        // сразу разворачиваем окно на весь экран
        ActionEvent event = new ActionEvent(plusS, ActionEvent.ACTION_PERFORMED, "plusS");
        // num_sz is still 1 here, so Act takes the enlarge branch, sets the window to the full
        // screen size and raises num_sz to 2.
        act.actionPerformed(event);
    }

    /**
     * Lays out the combo row from x. With x = 40: lb_box at 40, box at 75, lb_us at 40 + 150 + 30
     * + 10 = 230 and box_us at 40 + 150 + 30 + 30 + 12 = 262. It also right-aligns the two numeric
     * fields and registers item listeners, and it runs again on every plusS toggle.
     */
    private void setBoundsBox(int x,int y){
        lb_box.setBounds(x,y,30,20);
        box.setBounds(x+lb_box.getWidth()+5,y, 150, 20);
        lb_us.setBounds(x+box.getWidth()+lb_box.getWidth()+10,y,30,20);
        box_us.setBounds(x+box.getWidth()+lb_box.getWidth()+lb_us.getWidth()+12,y,150, 20);
        // For width 830 this works out as follows. mesLb is 67 wide, and fie1.getWi() is 0 + 25 +
        // 7 = 32 because its label text is empty. So x2_ = 830 - 67 - 32 - 40 = 691, fie1 sits at
        // 758, mesLb1 at 691 - 67 - 25 - 5 = 594 and fie3 at 661.
        int x2_=width-mesLb.getWidth()-fie1.getWi()-10-30;
        mesLb.setLocation(x2_,y);
        fie1.setXY(x2_+mesLb.getWidth(), y);
        mesLb1.setLocation(x2_-mesLb1.getWidth()-fie3.getWidth()-5, y);
        fie3.setXY(mesLb1.getX()+mesLb1.getWidth(), y);

        box_col.addItemListener(item);
        box_line.addItemListener(item);
        box_stroke.addItemListener(item);
        box_fill.addItemListener(item);
        box_font.addItemListener(item);
        box_us.addItemListener(item);
    }
    /**
     * Turns focusability on or off for the combo boxes, fie1, fie3 and every button here. The text
     * mode turns it off so that typed keys are not taken by those controls. otobrg and otobrv are
     * not in this list.
     */
    public void setFokusBox(boolean bo){
        box.setFocusable(bo);
        box_col.setFocusable(bo);
        box_line.setFocusable(bo);
        box_stroke.setFocusable(bo);
        box_fill.setFocusable(bo);
        box_font.setFocusable(bo);
        box_us.setFocusable(bo);
        fie1.setFocusable(bo);
        fie3.setFocusable(bo);
        shapeB.setFocusable(bo);
        osiM.setFocusable(bo);

        ramka.setFocusable(bo);
        move.setFocusable(bo);
        razmer.setFocusable(bo);
        povorot.setFocusable(bo);
        delete.setFocusable(bo);
        copy.setFocusable(bo);
        union.setFocusable(bo);
        deunion.setFocusable(bo);
        textb.setFocusable(bo);
        atr.setFocusable(bo);
        save.setFocusable(bo);
        saveob.setFocusable(bo);
        back.setFocusable(bo);
        redo.setFocusable(bo);
        plusS.setFocusable(bo);
        insf.setFocusable(bo);
        koor.setFocusable(bo);
        print.setFocusable(bo);
        savegr.setFocusable(bo);
        load.setFocusable(bo);
    }
    /**
     * Loads name, name_roll and name_press as gif files into icon[0..2], then places the button in
     * the left column at y = insets.top + 5 + 35 * key. With insets.top = 25, key 1 lands at 65
     * and key 14 at 520.
     */
    private ButtonU setButVert(ImageIcon[] icon,String name,String toll,int startX,int key){
        icon[0]=Start.util.getIconIm(name,"gif");
        icon[1]= Start.util.getIconIm(name+"_roll","gif");
        icon[2]=Start.util.getIconIm(name+"_press","gif");
       ButtonU butt = new ButtonU(icon[0]);
        butt.setRolloverEnabled(true);
        butt.setRolloverIcon(icon[1]);
        butt.setPressedIcon(icon[2]);
        butt.setBounds(startX-3, insets.top + 5+35*key,
                icon[0].getIconWidth(),
                icon[0].getIconHeight());
        butt.addActionListener(act);
        butt.setToolTipText(toll);
        return butt;
    }
    /**
     * A toggle button counts as "on" while the text form of its current icon contains "press",
     * which only the pressed icon's name has. This method turns such a button off by restoring its
     * normal and rollover icons, then tells the drawing panel to drop that mode's shape via
     * remSh(ind) and takes the panel's key listener off the button. A button that is already off
     * is left alone.
     */
    private void otklBut(ButtonU but,ImageIcon[] im_ic,int ind){
      if(but.getIcon().toString().indexOf("press")>-1){
         but.setIcon(im_ic[0]);
         but.setRolloverIcon(im_ic[1]);
       panelG.remSh(ind);
       but.removeKeyListener(panelG.keyL);
       }
    }
     /**
      * Returns 1 while the window is at its normal size and 2 while it is full screen.
      */
     public int getNumSz(){
     return num_sz;
     }
    
   
     /** Заполняет список пользовательских объектов именами из файла (строки с "n>") */
     public void getBoxUs(){
      // Reads Base/us/<Start.namef> under the program folder line by line. Each line that contains
      // "n>" adds the text after that marker, so a line "x n>Door" adds "Door". If the file does
      // not exist, box_us keeps whatever items it already had.
      Vector<String> sV=new Vector(30,3);
     int in;
     String sb="";
      JTextArea textb=new JTextArea();
     String path=Start.pathProg+"Base"+Start.fsep+"us"+Start.fsep+Start.namef;
                     File dir = new File(path);
                     if(dir.isFile()){
                    textb = F_table.Read_File(path);
                  for (int i = 0; i < textb.getLineCount(); i++) {
                // GetSub is called with a 1-based index here: line i of the text is piece i + 1
                // after splitting on "\r\n".
                sb = Start.util.GetSub(textb.getText(),"\r\n", i+1);
                  in=sb.indexOf("n>");
                  if (in>-1) sV.add(sb.substring(in+2));
                 }
         // The list is cleared and refilled only when the file exists, so reloading after a user
         // object is saved replaces the old list instead of adding to it.
         if(box_us.getItemCount()>0)box_us.removeAllItems();
        for (int i = 0; i < sV.size(); i++) {
          box_us.addItem(sV.elementAt(i));
         }
    }
    }

    /**
     * A text field paired with a label. The label is added directly to frm, while the field is
     * added by the caller, so the two can end up in different containers.
     */
    public class fieldText extends JTextField {

        JLabel lb = new JLabel();
        int x;

        fieldText(String txt) {
            lb.setText(txt);
            // The label is 7 pixels wide per character, so the empty text used in this class gives
            // a zero-width label and the field starts right at x.
            lb.setSize(lb.getText().length() * 7, 20);
            this.setSize(25, 20);
            frm.add(lb);
        }

        /**
         * Total width of label plus field plus a 7-pixel gap; setBoundsBox uses it to right-align
         * fie1.
         */
        public int getWi() {
            return lb.getWidth() + getWidth() + 7;
        }
        /**Мктод установки начальных координат компонентам текста
         *
         * @param x_
         * @param y_
         */

        public void setXY(int x_, int y_) {
            x = x_;
            movXY(y_);
        }
        /**Метод перемещения компонентов на заданную координату y
         *
         * @param y_
         */

        public void movXY(int y_) {
            // Only y changes here; the x stored by setXY is reused, with the field placed right
            // after the label.
            lb.setLocation(x, y_);
            this.setLocation(x + lb.getWidth(), y_);
        }
    }

    /**
     * Registered by setBoundsBox on box_col, box_line, box_stroke, box_fill, box_font and box_us.
     * It looks only at SELECTED events.
     */
    public class ItemL implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            Object se = e.getSource();

            if (e.getStateChange() == ItemEvent.SELECTED) {
                
                if (!panelG.otMetka.isEmpty()) {
                    
                }
            }
        }
    }
     /**Вспомогательное окно установки дополнительных параметров рисования объектов
     */
    public class Atrib extends JFrame {
        int xa = 5, xb = 30, ya = 10;
        Checkbox kontr;
        JSlider slid;

        /**
         * Window that sets extra drawing attributes. It is made visible in the constructor, and
         * its content is added later by gui(), so callers must call gui() right after
         * construction, as the atr branch does.
         */
        Atrib() {
            super();
            // The close handlers are empty, so closing uses JFrame's default close operation. The
            // main window's windowClosing disposes the instance held in atribClass.
            WindowListener l = new WindowAdapter() {

                public void windowClosing(WindowEvent e) {
                }
             public void windowClosed(WindowEvent e) {
            }

            };
            addWindowListener(l);
            // Placed 60 pixels to the right of the main frame, with its top 300 pixels above the
            // main frame's height value.
            this.setBounds(frm.getX() + 60, frm.getHeight() - 300, 305, 245);
            this.setLayout(null);
            // rootPaneCheckingEnabled is true once JFrame construction finishes, so this and the
            // later calls that pass it all pass true.
            this.setAlwaysOnTop(rootPaneCheckingEnabled);
            this.setResizable(false);
            setVisible(true);
        }
        public void stopGui() {
            setVisible(false);
        }
        /**Метод построения окна
         *
         */
        public void gui() {
            
            JLabel lb_=new JLabel(); 
            JLabel lb0 = new JLabel(),
                    lb1 = new JLabel(), lb2 = new JLabel(), lb3 = new JLabel(),
                    lb4 = new JLabel(), lb5 = new JLabel();
            lb_.setText("Размер шрифта -");
            lb0.setText("Шаг штриховки -");
            this.setTitle("Установка доп. значений рисования");
            lb1.setText("Толщина");
            lb2.setText("Заливка");
            lb3.setText("Тип линии");
            lb4.setText("Цвет");
            lb5.setText("Текст");

            // The five attribute rows are about 23 pixels apart, matching the toggle buttons and
            // combo boxes placed further down at ya, ya + 23, ya + 46 and so on.
            lb1.setBounds(xb, ya, 80, 20);
            lb2.setBounds(xb, ya + 23, 80, 20);
            lb3.setBounds(xb, ya + 46, 80, 20);
            lb4.setBounds(xb, ya + 68, 80, 20);
            lb5.setBounds(xb, ya + 91, 80, 20);

            lb1.setForeground(new Color(12, 40, 113));
            lb2.setForeground(new Color(12, 40, 113));
            lb3.setForeground(new Color(12, 40, 113));
            lb4.setForeground(new Color(12, 40, 113));
            lb5.setForeground(new Color(12, 40, 113));

            lb1.setVisible(true);
            lb2.setVisible(true);
            lb3.setVisible(true);
            lb4.setVisible(true);
            lb5.setVisible(true);

            kontr = new Checkbox("Рисовать контур");
            kontr.setBounds(xa + 8, ya + 142, 120, 20);
            kontr.setState(rootPaneCheckingEnabled);
            lb0.setBounds(xa + 8, ya + 160, 120, 20);
            // The slider runs from 3 to 12 and starts at 6, with labelled major ticks every 3 and
            // minor ticks every 1.
            slid = new JSlider(JSlider.HORIZONTAL, 3, 12, 6);
            slid.setMajorTickSpacing(3);
            slid.setPaintTicks(rootPaneCheckingEnabled);
            slid.setMinorTickSpacing(1);
            slid.setPaintLabels(rootPaneCheckingEnabled);

            slid.setBounds(xa + 125, ya + 142, 140, 40);


            // Each toggle starts with stop_Icon. Act swaps it for yes_Icon on each click by
            // checking for "stop" in the icon's text, so the icon itself is the on/off state that
            // confirm reads.
            yes_Icon = new ImageIcon(Start.pathProg + "images/yesatr.gif");
            stop_Icon = new ImageIcon(Start.pathProg + "images/stopatr.gif");
            atrhe = new ButtonU(stop_Icon);
            atrhe.setPressedIcon(yes_Icon);
            atrhe.setBounds(xa, ya, yes_Icon.getIconWidth(), yes_Icon.getIconHeight());
            atrhe.addActionListener(act);
            atrhe.setToolTipText("Толщина линии");

            atrgra = new ButtonU(stop_Icon);
            atrgra.setPressedIcon(yes_Icon);
            atrgra.setBounds(xa, ya + 23, yes_Icon.getIconWidth(), yes_Icon.getIconHeight());
            atrgra.addActionListener(act);
            atrgra.setToolTipText("Заливка");

            atrstr = new ButtonU(stop_Icon);
            atrstr.setPressedIcon(yes_Icon);
            atrstr.setBounds(xa, ya + 46, yes_Icon.getIconWidth(), yes_Icon.getIconHeight());
            atrstr.addActionListener(act);
            atrstr.setToolTipText("Тип линии");

            atrcol = new ButtonU(stop_Icon);
            atrcol.setPressedIcon(yes_Icon);
            atrcol.setBounds(xa, ya + 69, yes_Icon.getIconWidth(), yes_Icon.getIconHeight());
            atrcol.addActionListener(act);
            atrcol.setToolTipText("Цвет");

            atrtt = new ButtonU(stop_Icon);
            atrtt.setPressedIcon(yes_Icon);
            atrtt.setBounds(xa, ya + 92, yes_Icon.getIconWidth(), yes_Icon.getIconHeight());
            atrtt.addActionListener(act);
            atrtt.setToolTipText("Текст");

            // confirm applies, in one pass, every attribute whose toggle shows yes_Icon.
            ImageIcon conf_Icon = new ImageIcon(Start.pathProg + "images/confirm.gif");
            ImageIcon confp_Icon = new ImageIcon(Start.pathProg + "images/confirm_press.gif");
            confirm = new ButtonU(conf_Icon);
            confirm.setPressedIcon(confp_Icon);
            confirm.setBounds(xb-20, ya + 120, conf_Icon.getIconWidth(), conf_Icon.getIconHeight());
            confirm.addActionListener(act);
            confirm.setToolTipText("Текст");


            // These combo boxes are created and filled by createGUI. Adding them to this window's
            // panel moves them here, since a Swing component can have only one parent at a time.
            box_line.setBounds(xa + 120, ya, 160, 20);
            box_fill.setBounds(xa + 120, ya + 23, 160, 20);
            box_stroke.setBounds(xa + 120, ya + 46, 160, 20);
            box_col.setBounds(xa + 120, ya + 69, 160, 20);
            box_font.setBounds(xa + 120, ya + 92, 160, 20);
            lb_.setBounds(xa + 120, ya + 112, 100, 20);
            // fie2 is placed with setBounds, not setXY, so its label stays where fieldText put it.
            fie2.setBounds(xa+120+120, ya + 112, 20, 20);

            atrhe.setVisible(true);
            atrgra.setVisible(true);
            atrstr.setVisible(true);
            atrcol.setVisible(true);
            atrtt.setVisible(true);
            confirm.setVisible(true);

            // The panel uses a null layout, so every child needs the explicit bounds set above.
            JPanel panel = new JPanel();
            panel.setBounds(3, 3, 300, this.getHeight() - 40);
            panel.setLayout(null);
            panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

            panel.add(lb_);
            panel.add(lb0);
            panel.add(lb1);
            panel.add(lb2);
            panel.add(lb3);
            panel.add(lb4);
            panel.add(lb5);

            panel.add(atrhe);
            panel.add(atrgra);
            panel.add(atrstr);
            panel.add(atrcol);
            panel.add(atrtt);
            panel.add(confirm);

            panel.add(box_line);
            panel.add(box_fill);
            panel.add(box_stroke);
            panel.add(box_col);
            panel.add(box_font);
            panel.add(fie2);

            panel.add(kontr);
            panel.add(slid);


            panel.setVisible(true);
            this.add(panel);

        }
    }

    /**
     * Single listener for every button in both windows. It compares the event source by reference
     * and runs the first matching branch.
     */
    public class Act implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object se = e.getSource();
            if (se == plusS) {

                // num_sz < 2 means the window is at its normal size, so this branch enlarges it;
                // the else branch restores it. num_sz moves between 1 and 2 accordingly.
                if (num_sz < 2) {

                    width = Win.screenWidth;
                    height = Win.screenHeight;

                    int x_ = 0;
                    int y_ = 0;
                    frm.setBounds(x_, y_, width, height);
                    panelBas.setBounds(0, 0, width, height);
                    // box has not been moved yet, so yb takes its current row, y3 = 45, and the
                    // numeric fields are set on that same row.
                    yb=box.getY();
                    int x2 = insent_p + insent;
                    int y2 = insent_p + insent + 5;
                    int wi2 = width - insent_p - insent - 20;
                    // Full screen leaves 40 more pixels below panelO than the normal layout. On a
                    // 1920 x 1080 screen: wi2 = 1920 - 50 = 1870, hi2 = 1080 - 170 = 910, and
                    // panelG becomes 1855 x 885.
                    int hi2 = height - insent_p - insent - 130;
                    panelO.setBounds(x2, y2 + 27, wi2, hi2);
                    panelO.clearP();
                     panelO.setWH(wi2, hi2);
                    x_ = panelG.getX();
                    y_ = panelG.getY();
                    // panelG keeps its current position inside panelO; only its size follows
                    // panelO, 15 pixels narrower and 25 pixels shorter.
                    int wi = wi2 - 15;
                    int he = hi2 - 25;
                    panelG.setBounds(x_, y_, wi, he);
                    // heiP and widP are set only on enlarge; the restore branch sizes panelG
                    // without touching them.
                    panelG.heiP = he;
                    panelG.widP = wi;
                    
                    panelO.typeFigure(0);
                    int y3 = insent_p +15;
                    setBoundsBox(x2,y3);

                    // Repeats the right-alignment of setBoundsBox on the yb row for the new width.
                    int x2_=width-mesLb.getWidth()-fie1.getWi()-10-30;
                    mesLb.setLocation(x2_,yb);
                    fie1.setXY(x2_+mesLb.getWidth(), yb);
                    mesLb1.setLocation(x2_-mesLb1.getWidth()-fie3.getWidth()-5, yb);
                    fie3.setXY(mesLb1.getX()+mesLb1.getWidth(), yb);

                    koor.setLocation(width - 45,yb-7);
                    box.setMaximumRowCount(30);

                    // plusS shows the minus icons while full screen, and the restore branch puts
                    // the plus icons back.
                    plusS.setIcon(minus_Icon[0]);
                    plusS.setRolloverIcon(minus_Icon[1]);
                    plusS.setPressedIcon(minus_Icon[2]);

                    num_sz++;
                    // The axis height is passed to panelG after panelG's own size has changed.
                    panelG.setHeiOsi(he);
                   
                } else {
                    boolean boo=true;
                    // Goes back to the size set at construction and recomputes the layout with the
                    // -90 bottom margin used in createGUI. The window is centred again, as at
                    // start-up.
                    width = (int) (680 * Win.kof_w) + 150;
                    height = (int) (680 * Win.kof_h) + 150;

                    int x2 = insent_p + insent;
                    int y2 = insent_p + insent + 5;
                    int wi2 = width - insent_p - insent - 20;
                    int hi2 = height - insent_p - insent - 90;
                    panelO.setBounds(x2, y2 + 27, wi2, hi2);
                    panelO.clearP();
                    int x_ = (Win.screenWidth - width) / 2;
                    int y_ = (Win.screenHeight - height) / 2;
                    frm.setBounds(x_, y_, width, height);
                    panelBas.setBounds(0, 0, width, height);
                    yb=box.getY();
                    x_ = panelO.getX();
                    y_ = panelO.getY();
                    panelO.setWH(wi2, hi2);
                    x_ = panelG.getX();
                    y_ = panelG.getY();
                    int wi = panelO.getWidth() - 15;
                    int he = panelO.getHeight() - 25;
                    panelG.setBounds(x_, y_, wi, he);
                    panelO.typeFigure(0);
                    int y3 = insent_p + 15;
                    setBoundsBox(x2,y3);

                    int x2_=width-mesLb.getWidth()-fie1.getWi()-10-30;
                    mesLb.setLocation(x2_,yb);
                    fie1.setXY(x2_+mesLb.getWidth(), yb);
                    mesLb1.setLocation(x2_-mesLb1.getWidth()-fie3.getWidth()-5, yb);
                    fie3.setXY(mesLb1.getX()+mesLb1.getWidth(), yb);

                    koor.setLocation(width - 45,yb-7);
                    box.setMaximumRowCount(20);
                    plusS.setIcon(plus_Icon[0]);
                    plusS.setRolloverIcon(plus_Icon[1]);
                    plusS.setPressedIcon(plus_Icon[2]);
                    num_sz--;
                    panelG.setHeiOsi(he);
                    if(!boo){
                    abc1 ab = new abc1();
                    ab.init(boo);
                    }
                }
            }else if(se==save){
                // Saves everything through PanelGra.enterSave, the same call used when closing
                // with answer 1.
                panelG.enterSave();
            }else if(se==saveob){
                // A user object is saved only when exactly one entry is marked in otMetka and that
                // entry holds more than one shape in obSh. In every other case a message dialog is
                // shown.
                if(!panelG.otMetka.isEmpty() && panelG.otMetka.size()<2 &&
                        panelG.otMetka.firstElement().obSh.size()>1)
                 panelG.getUsDialog(frm,box_us);
                else JOptionPane.showMessageDialog(null, "Параметры для операции не соответствуют!");
                
            
            } else if (se == shapeB) {
              // shapeB is a toggle. Turning it on switches off ramka, move and povorot through
              // otklBut, which also clears their shapes in panelG. Turning it off only restores
              // its icons.
              if(shapeB.getIcon().toString().indexOf("press")>-1){
               shapeB.setIcon(shape_Icon[0]);
               shapeB.setRolloverIcon(shape_Icon[1]);
              }else{
                 shapeB.setIcon(shape_Icon[2]);
                 shapeB.setRolloverIcon(shape_Icon[2]);
                // otklBut performs this same "press" check itself, so the outer checks only skip
                // the call.
                if(ramka.getIcon().toString().indexOf("press")>-1){
                    otklBut(ramka,ramka_Icon,1);
                }
                if(move.getIcon().toString().indexOf("press")>-1){
                    otklBut(move,move_Icon,2);
                }
                if(povorot.getIcon().toString().indexOf("press")>-1){
                    otklBut(povorot,povorot_Icon,3);
                }
                
               }
            
            }else if(se==koor){
                // Re-runs typeFigure(0) so that the scale from the field is applied to the axes.
                panelO.typeFigure(0);
            
            
            } else if (se == osiM) {
              // Turning osiM off removes shape 0 from panelG. Turning it on first switches off
              // ramka, move and povorot, then draws with osiShape.
              if(osiM.getIcon().toString().indexOf("press")>-1){
               osiM.setIcon(osi_Icon[0]);
               osiM.setRolloverIcon(osi_Icon[1]);
               panelG.remSh(0);
              }else{
                 osiM.setIcon(osi_Icon[2]);
                 osiM.setRolloverIcon(osi_Icon[2]);
                 if(ramka.getIcon().toString().indexOf("press")>-1){
                    otklBut(ramka,ramka_Icon,1);
                }
                 if(move.getIcon().toString().indexOf("press")>-1){
                    otklBut(move,move_Icon,2);
                }
                if(povorot.getIcon().toString().indexOf("press")>-1){
                   
                    otklBut(povorot,povorot_Icon,3);
                }
                 panelG.osiShape();
               }
            
            
            } else if (se == ramka) {
                // move and povorot are switched off before ramka changes, whichever way ramka
                // toggles.
                if(move.getIcon().toString().indexOf("press")>-1){
                    otklBut(move,move_Icon,2);
                }
                if(povorot.getIcon().toString().indexOf("press")>-1){
                    otklBut(povorot,povorot_Icon,3);
                }
               if(ramka.getIcon().toString().indexOf("press")>-1){
                ramka.setIcon(ramka_Icon[0]);
                ramka.setRolloverIcon(ramka_Icon[1]);
                // Turning ramka off stores the action as "makeD", removes shape 1 and clears the
                // marks, so the objects selected in this mode are no longer marked.
                panelG.setStoreMake("makeD");
                panelG.remSh(1);
                panelG.clearMetka();
                   
               }else{
                 ramka.setIcon(ramka_Icon[2]);
                 ramka.setRolloverIcon(ramka_Icon[2]);
                 // Here shapeB and osiM are switched off by resetting their icons directly, not
                 // through otklBut; only osiM's shape is removed from panelG.
                 if(shapeB.getIcon().toString().indexOf("press")>-1){
                    shapeB.setIcon(shape_Icon[0]);
                    shapeB.setRolloverIcon(shape_Icon[1]);
                    }
               
                   if(osiM.getIcon().toString().indexOf("press")>-1){
                    osiM.setIcon(osi_Icon[0]);
                    osiM.setRolloverIcon(osi_Icon[1]);
                    panelG.remSh(0);
                     }
                
               }
            } else if (se == move) {
                           
              // Turning move off stores the change as "che", removes shape 2 and detaches panelG's
              // key listener from the button.
              if(move.getIcon().toString().indexOf("press")>-1){
                move.setIcon(move_Icon[0]);
                move.setRolloverIcon(move_Icon[1]);
                panelG.setStoreChange("che");
                panelG.remSh(2);
                move.removeKeyListener(panelG.keyL);
               }else if(!panelG.otMetka.isEmpty()){
                 move.setIcon(move_Icon[2]);
                 move.setRolloverIcon(move_Icon[2]);
                 
                 // ramka's icons are reset directly and its shape 1 removed, so the selection
                 // frame disappears while the marks stay in place for the move.
                 ramka.setIcon(ramka_Icon[0]);
                 ramka.setRolloverIcon(ramka_Icon[1]);
                 panelG.remSh(1);
                 panelG.setMove();
                 if(povorot.getIcon().toString().indexOf("press")>-1){
                    otklBut(povorot,povorot_Icon,3);
                }
                if(razmer.getIcon().toString().indexOf("press")>-1){
                    otklBut(razmer,razmer_Icon,4);
                }
                if(shapeB.getIcon().toString().indexOf("press")>-1){
                   otklBut(shapeB,shape_Icon,1);
                    }
                 // panelG.keyL is attached to the move button, so key presses reach the drawing
                 // panel while this button has focus.
                 move.addKeyListener(panelG.keyL);
               }
                
             
             
            } else if (se == razmer) {
              // razmer follows the same pattern as move, with shape 4 and the same "che" store.
              // After attaching the key listener it also calls setScreenXY.
              if(razmer.getIcon().toString().indexOf("press")>-1){
                 razmer.setIcon(razmer_Icon[0]);
                 razmer.setRolloverIcon(razmer_Icon[1]);
                 panelG.setStoreChange("che");
                 panelG.remSh(4);
                 razmer.removeKeyListener(panelG.keyL);
               }else if(!panelG.otMetka.isEmpty()){
                  
                 razmer.setIcon(razmer_Icon[2]);
                 razmer.setRolloverIcon(razmer_Icon[2]);
                 ramka.setIcon(ramka_Icon[0]);
                 ramka.setRolloverIcon(ramka_Icon[1]);
                 panelG.remSh(1);
                 panelG.setRazmer();
                 if(povorot.getIcon().toString().indexOf("press")>-1){
                    otklBut(povorot,povorot_Icon,3);
                }
                if(move.getIcon().toString().indexOf("press")>-1){
                    otklBut(move,move_Icon,2);
                }
               if(shapeB.getIcon().toString().indexOf("press")>-1){
                   otklBut(shapeB,shape_Icon,1);
                    }
                 razmer.addKeyListener(panelG.keyL);
                 panelG.setScreenXY();
               }
            } else if (se == povorot) {
           // povorot follows the same pattern as move, with shape 3, but it attaches no key
           // listener and removes none.
           if(povorot.getIcon().toString().indexOf("press")>-1){
                 povorot.setIcon(povorot_Icon[0]);
                 povorot.setRolloverIcon(povorot_Icon[1]);
                 panelG.setStoreChange("che");
                 panelG.remSh(3);
               }else if(!panelG.otMetka.isEmpty()){
                   povorot.setIcon(povorot_Icon[2]);
                   povorot.setRolloverIcon(povorot_Icon[2]);
                 ramka.setIcon(ramka_Icon[0]);
                 ramka.setRolloverIcon(ramka_Icon[1]);
                 panelG.remSh(1);
                 panelG.setPovorot();
                 if(move.getIcon().toString().indexOf("press")>-1){
                    otklBut(move,move_Icon,2);
                }
                if(razmer.getIcon().toString().indexOf("press")>-1){
                    otklBut(razmer,razmer_Icon,4);
                }
                if(shapeB.getIcon().toString().indexOf("press")>-1){
                   otklBut(shapeB,shape_Icon,1);
                }
               }
            } else if (se == delete) {
                // Deletion needs at least one marked object. Afterwards ramka, move, povorot and
                // razmer are switched off, since their shapes no longer have a target.
                if (!panelG.otMetka.isEmpty()) {

                    panelG.delShape();
                 
                if(ramka.getIcon().toString().indexOf("press")>-1){
                    otklBut(ramka,ramka_Icon,1);
                }
                if(move.getIcon().toString().indexOf("press")>-1){
                    otklBut(move,move_Icon,2);
                }
                if(povorot.getIcon().toString().indexOf("press")>-1){
                    otklBut(povorot,povorot_Icon,3);
                }
                if(razmer.getIcon().toString().indexOf("press")>-1){
                    otklBut(razmer,razmer_Icon,4);
                }
                }
            } else if (se == copy) {
                // copy, union and deunion do nothing unless something is marked. union always
                // passes 1 to getUnion.
                if(!panelG.otMetka.isEmpty()){
                panelG.getCopy();
               }
            
          } else if (se == union) {
                if(!panelG.otMetka.isEmpty()){
                panelG.getUnion(1);
               }
            
          } else if (se == deunion) {
                if(!panelG.otMetka.isEmpty()){
                panelG.getDeUnion();
               }
            
          }else if(se==textb){
              // Leaving text mode calls setTextData first and then restores focusability to the
              // other controls.
              if(textb.getIcon().toString().indexOf("press")>-1){
                textb.setIcon(text_Icon[0]);
                textb.setRolloverIcon(text_Icon[1]);
              panelG.setTextData();
              setFokusBox(true);
              }else{
                  textb.setIcon(text_Icon[2]);
                 textb.setRolloverIcon(text_Icon[2]);
                 if(shapeB.getIcon().toString().indexOf("press")>-1){
                      otklBut(shapeB,shape_Icon,1);
                }
                if(ramka.getIcon().toString().indexOf("press")>-1){
                    otklBut(ramka,ramka_Icon,1);
                }
                if(move.getIcon().toString().indexOf("press")>-1){
                    otklBut(move,move_Icon,2);
                }
                if(povorot.getIcon().toString().indexOf("press")>-1){
                    otklBut(povorot,povorot_Icon,3);
                }
                if(razmer.getIcon().toString().indexOf("press")>-1){
                    otklBut(razmer,razmer_Icon,4);
                }
                // Entering text mode first switches off every other mode, then takes focus away
                // from the other controls before setJText starts text input.
                setFokusBox(false);
                panelG.setJText();
              }
          }else if(se==insf){
              // Loads a user object only when box_us has items and one of them is selected. It
              // passes the same file path that getBoxUs reads.
              if(box_us.getItemCount()>0 && box_us.getSelectedIndex()>-1){
              panelG.LoadUs(Start.pathProg+"Base"
                        +Start.fsep+"us"+Start.fsep+Start.namef,0);
             }
          }else if( se == back) {
                // back and redo both go to redoHis; true steps backward through the history and
                // false steps forward.
                panelG.redoHis(true);
            } else if(se==redo ) {
                panelG.redoHis(false);
            } else if (se == atr) {
                // Each click opens a new Atrib window and replaces atribClass, so only the newest
                // one is disposed when the main window closes.
                atribClass = new Atrib();
                atribClass.gui();
               }
           else if (se == atrhe){
           // The icon's text tells the two states apart, because stop_Icon's file path contains
           // "stop"; each click swaps it for the other icon.
           if(atrhe.getIcon().toString().indexOf("stop")>-1)
             atrhe.setIcon(yes_Icon);
               else atrhe.setIcon(stop_Icon);
             } 
             else if (se == atrgra){
           if(atrgra.getIcon().toString().indexOf("stop")>-1)
             atrgra.setIcon(yes_Icon);
               else atrgra.setIcon(stop_Icon);
             } else if (se == atrstr){
           if(atrstr.getIcon().toString().indexOf("stop")>-1)
             atrstr.setIcon(yes_Icon);
               else atrstr.setIcon(stop_Icon);
             } else if (se == atrcol){
           if(atrcol.getIcon().toString().indexOf("stop")>-1)
             atrcol.setIcon(yes_Icon);
               else atrcol.setIcon(stop_Icon);
             } else if (se == atrtt){
           if(atrtt.getIcon().toString().indexOf("stop")>-1)
             atrtt.setIcon(yes_Icon);
               else atrtt.setIcon(stop_Icon);
             } else if (se == confirm){
         if(atrhe.getIcon().toString().indexOf("yes")<=-1&&
            atrgra.getIcon().toString().indexOf("yes")<=-1&&
                 atrstr.getIcon().toString().indexOf("yes")<=-1&&
            atrstr.getIcon().toString().indexOf("yes")<=-1&&
                 atrcol.getIcon().toString().indexOf("yes")<=-1&&
                              atrtt.getIcon().toString().indexOf("yes")>-1){
             
         }
           // Each attribute whose toggle shows yes_Icon is applied independently, and the change
           // is then stored once as "pt". If no toggle is on, only the store call runs.
           if (atrhe.getIcon().toString().indexOf("yes")>-1)
                   panelG.setAtribLine();
               if (atrgra.getIcon().toString().indexOf("yes")>-1)
                   panelG.setAtribFill();
               if (atrstr.getIcon().toString().indexOf("yes")>-1)
                   panelG.setAtribStroke();
               if (atrcol.getIcon().toString().indexOf("yes")>-1)
                     panelG.setAtribCol();
               if (atrtt.getIcon().toString().indexOf("yes")>-1)
                   panelG.setFontText();
           
           panelG.setStoreChange("pt");
             } else if(se==print){
                             // print and savegr each show only a fixed message dialog.
                             JOptionPane.showMessageDialog(frm, "Пробная версия");
             }
           else if(se==savegr){
                             JOptionPane.showMessageDialog(frm, "Пробная версия");
             }
            else if(se==load){
                // loadImage can throw IOException; it is logged at SEVERE level and the window
                // stays as it was.
                try {
                    panelG.loadImage();
                } catch (IOException ex) {
                    Logger.getLogger(Shema.class.getName()).log(Level.SEVERE, null, ex);
                }
             }else if(se==otobrg){
                         // otobrg and otobrv each call their PanelGra method straight away and
                         // change no button state.
                         panelG.otobrGor();
             }else if(se==otobrv){
                         panelG.otobrVer();
             }
         
        }
    }
}
