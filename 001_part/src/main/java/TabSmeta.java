/*
 * Provides a Swing window for editing several named objects, each an ordered vector of rows: item
 * rows (Vids), section headers (Razdel), subtotals (Itog) of the item rows above them, and totals
 * (Vsego) of chosen subtotals. Act inserts and deletes rows at the current index n_fokus, and
 * showEl redraws the shown object, placing each row by its index. Numeric typing sets key_abc, and
 * the next commit key, mouse press or object switch calls setSymIt to recalculate that row and its
 * subtotal. writeSm and LoadSm turn all objects into a line-prefixed text file and back, with
 * templates indexed in list.bs.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * tbb holds one JTabPan per object, in the same order as the names in cbm, so a box_ob index is
 * also a tbb index. addPan, LoadSm, LoadShab and the rename button keep the two in step. tab_pan
 * is the object on screen and n_fokus is its current row, -1 when it has none.
 */
public class TabSmeta extends JFrame{
JFrame frm;
int x,y;//координата по Х и У  
private int width,height;
/**
 * Base offsets added to insets.left and insets.top when the toolbar controls are placed on pan.
 */
int x_=5,y_=21;
/**
 * n_fokus indexes tab_pan.ob, and -1 means no current row. old_fokus is the row that was current
 * before a mouse press, so MouseLis can recalculate the row being left. index receives the new
 * object's position in tbb from addPan.
 */
int index=-1,index_e=-1,y_cur,n_fokus=-1,old_fokus=-1,maxe=0;
int numPoint=2;//число  после зпт.
/**
 * key_abc is set by numeric typing and cleared by setSymIt; it marks uncommitted input in the
 * current row. yes_check marks unsaved changes: edits and row operations set it, a successful
 * write or closing without saving clears it, and window closing checks it. key_vs is set by
 * resetABC so that only the first digit typed into vs clears a, b and c.
 */
boolean key_abc=false,yes_check=false,key_vs=false;
/**
 * dlSm(k, zagnum) turns these widths into the x offset of column k, which the headings and each
 * row's fields share.
 */
int[] zagnum; //ширина каждой заголовка в строке заголовков,используется в методе dlsm
Insets insets; //границы
JLabel lbob,lbel,lbkol;
/**
 * One instance of each listener serves every field of every row, so handlers find the owning row
 * from the event's component through getIndexEl.
 */
Act act;ItemL item;MouseLis mousel;KeyL keyl;FokusL fokusl;
/**
 * pan is the fixed header area; dpan holds the fields of the shown object's rows and scrolls
 * inside scroller.
 */
JPanel dpan;Ramka pan;JScrollPane scroller;//расширение фрейма
JTabPan tab_pan;JTextField title,cur_field;JComboBox box,box_ob,box_oer,box_shab;
/**
 * cbm is the model behind box_ob and holds the object names. sprav is the lookup window, which
 * addEl creates on demand.
 */
DefaultComboBoxModel cbm;TreeTab sprav=null;
/**
 * When checked, enterSave writes into the smet/shab folder and writeSm asks for a template name.
 */
Checkbox templ;
Vector<Object> tbb=new Vector<Object>();
private ButtonU jb_add,jb_ins,jb_del,jb_save,enred,vibr,rezyl,load;
/**
 * In each icon array, index 0 is the normal image, 1 the rollover image and 2 the pressed image.
 */
ImageIcon[] add_Icon=new ImageIcon[3], instb_Icon=new ImageIcon[3],del_Icon=new ImageIcon[3],save_Icon=new ImageIcon[3],
enred_Icon=new ImageIcon[3],vibr_Icon=new ImageIcon[3],rezyl_Icon=new ImageIcon[3],load_Icon = new ImageIcon[3],itog_Icon=new ImageIcon[3];

/**
 * Sizes the window from the Win scale factors plus 150 pixels of height and centres it on the
 * screen. It then builds the header frame pan and the shared listeners and hands over to gui,
 * which shows the window.
 */
TabSmeta(String title_,String info,Basic basic_){
frm=this;
width=(int)(830*Win.kof_w);
height=(int)(680*Win.kof_h)+150;
x=(Win.screenWidth-width)/2;//вычисляем координату Х по центру
y=(Win.screenHeight-height)/2;//вычисляем координату Y по центру
setBounds(x,y,width,height);
// With a null layout, each component is positioned only by its own setBounds call.
setLayout(null);
insets=getInsets();
act=new Act();item=new ItemL();keyl=new KeyL();mousel=new MouseLis();fokusl=new FokusL();
pan=new Ramka();
pan.setKoor(new double[][]{{2,y_-20,width-20,90},{5,y_-10,130,70},{140,y_-7,130,40},{275,y_-7,225,40}});
pan.setType(new int[]{1,2,2,2});
pan.setText(new String[]{"","Операция","Тип раздела","Шаблон"});
pan.setFont(new Font("Times New Roman",Font.BOLD,12));
pan.setColor(new Color(0,0,0),new Color(100,60,70));
pan.setBounds(1,1,width-10,115);
gui();		
}

/**
 * Builds the toolbar, header and scrolling row area, makes the window visible and fills the
 * template box. When Start.bas.getPoisk() is not the string "null", it then loads that name's .sme
 * file from the smet folder.
 */
public void gui(){

WindowListener l=new WindowAdapter(){
public void windowClosing(WindowEvent e){
		// With unsaved changes, answer 1 saves and closes (the window stays open when nothing was
		// written), 2 closes without saving, and 3 keeps the window open.
		if(yes_check){Ask ask=new Ask(frm,1,1,1,"Предупреждение","Сохранить изменения?","");
			int in=ask.Dialog();
			if(in==1){enterSave();if(yes_check)return;//не записано - окно остается
			frm.setVisible(false);e.getWindow().dispose();}//yes
			else if(in==2){	frm.setVisible(false);e.getWindow().dispose();yes_check=false;}//no
			else if(in==3){return;}//cancel
		}else{frm.setVisible(false);e.getWindow().dispose();}
					}				
public void windowClosed(WindowEvent e){
}};		
addWindowListener(l);

Start.tab_smeta=this;
// The default close action is disabled so that closing goes through the listener above, which can
// keep the window open.
setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
//загрузка формы
add_Icon[0]=Start.util.getIconIm("addtb","gif");add_Icon[1]=Start.util.getIconIm("addtb_roll","gif");add_Icon[2]=Start.util.getIconIm("addtb_press","gif");
instb_Icon[0]=Start.util.getIconIm("instb","gif");instb_Icon[1]=Start.util.getIconIm("instb_roll","gif");instb_Icon[2]=Start.util.getIconIm("instb_press","gif");
del_Icon[0]=Start.util.getIconIm("delop","gif");del_Icon[1]=Start.util.getIconIm("delop_roll","gif");del_Icon[2]=Start.util.getIconIm("delop_press","gif");
save_Icon[0]=Start.util.getIconIm("savetb","gif");save_Icon[1]=Start.util.getIconIm("savetb_roll","gif");save_Icon[2]=Start.util.getIconIm("savetb_press","gif");
load_Icon[0]=Start.util.getIconIm("loadtb","gif");load_Icon[1]=Start.util.getIconIm("loadtb_roll","gif");load_Icon[2]=Start.util.getIconIm("loadtb_press","gif");
enred_Icon[0]=Start.util.getIconIm("enred","gif");enred_Icon[1]=Start.util.getIconIm("enred_roll","gif");enred_Icon[2]=Start.util.getIconIm("enred_press","gif");
vibr_Icon[0]=Start.util.getIconIm("vibr_sm","gif");vibr_Icon[1]=Start.util.getIconIm("vibr_sm_roll","gif");vibr_Icon[2]=Start.util.getIconIm("vibr_sm_press","gif");
rezyl_Icon[0]=Start.util.getIconIm("rezyl","gif");rezyl_Icon[1]=Start.util.getIconIm("rezyl_roll","gif");rezyl_Icon[2]=Start.util.getIconIm("rezyl_press","gif");
itog_Icon[0]=Start.util.getIconIm("rezyl","gif");itog_Icon[1]=Start.util.getIconIm("rezyl_roll","gif");itog_Icon[2]=Start.util.getIconIm("rezyl_press","gif");


//кнопка добавить
jb_add=new ButtonU(add_Icon[0]);
jb_add.setRolloverEnabled(true);
jb_add.setRolloverIcon(add_Icon[1]);jb_add.setPressedIcon(add_Icon[2]);
// The add, insert and delete buttons sit 37 pixels apart, at 5, 42 and 79 past insets.left plus
// x_.
jb_add.setBounds(x_+insets.left+5,insets.top+y_+5,add_Icon[0].getIconWidth(),add_Icon[0].getIconHeight());
jb_add.addActionListener(act);jb_add.setToolTipText("Добавить на строку ниже");
//кнопка вставить
jb_ins=new ButtonU(instb_Icon[0]);
jb_ins.setRolloverEnabled(true);
jb_ins.setRolloverIcon(instb_Icon[1]);
jb_ins.setPressedIcon(instb_Icon[2]);
jb_ins.setBounds(x_+insets.left+42,insets.top+y_+5,add_Icon[0].getIconWidth(),add_Icon[0].getIconHeight());
jb_ins.addActionListener(act);jb_ins.setToolTipText("Вставить на строку выше");
//кнопка удалить
jb_del=new ButtonU(del_Icon[0]);
jb_del.setRolloverEnabled(true);
jb_del.setRolloverIcon(del_Icon[1]);
jb_del.setPressedIcon(del_Icon[2]);
jb_del.setBounds(x_+insets.left+79,insets.top+y_+5,add_Icon[0].getIconWidth(),add_Icon[0].getIconHeight());
jb_del.addActionListener(act);jb_del.setToolTipText("Удалить");
//кнопка выбрать 
vibr=new ButtonU(vibr_Icon[0]);
vibr.setRolloverEnabled(true);
vibr.setRolloverIcon(vibr_Icon[1]);vibr.setPressedIcon(vibr_Icon[2]);
vibr.addActionListener(act);vibr.setToolTipText("Открыть справочник");
//кнопка итог 
rezyl=new ButtonU(rezyl_Icon[0]);
rezyl.setRolloverEnabled(true);
rezyl.setRolloverIcon(rezyl_Icon[1]);rezyl.setPressedIcon(rezyl_Icon[2]);
rezyl.addActionListener(act);rezyl.setToolTipText("Результат");
//***********************************************************************
String[] stob={"Объект","Раздел","Работа/материал","Итоговая строка","Строка всего"};
box_oer = new JComboBox(stob);
box_oer.setBounds(x_+insets.left+5,insets.top+y_+30,120,20);
//кнопка сохранить
jb_save=new ButtonU(save_Icon[0]);
jb_save.setRolloverEnabled(true);
jb_save.setRolloverIcon(save_Icon[1]);jb_save.setPressedIcon(save_Icon[2]);
jb_save.setBounds(x_+insets.left+500,insets.top+y_-10,save_Icon[0].getIconWidth(),save_Icon[0].getIconHeight());
jb_save.addActionListener(act);jb_save.setToolTipText("Сохранить смету");
//кнопка load
load=new ButtonU(load_Icon[0]);
load.setRolloverEnabled(true);
load.setRolloverIcon(load_Icon[1]);
load.setPressedIcon(load_Icon[2]);
load.setBounds(x_+insets.left+275,insets.top+y_,load_Icon[0].getIconWidth(),load_Icon[0].getIconHeight());
load.addActionListener(act);load.setToolTipText("Загрузить смету");
//кнопка enred
enred=new ButtonU(enred_Icon[0]);
enred.setRolloverEnabled(true);
enred.setRolloverIcon(enred_Icon[1]);
enred.setPressedIcon(enred_Icon[2]);
enred.setBounds(x_+insets.left+451,insets.top+y_,enred_Icon[0].getIconWidth(),enred_Icon[0].getIconHeight());
enred.addActionListener(act);
enred.setToolTipText("Редактировать");
// Start.vid_spr entries are followed by "Произвольный" as the last choice. A Razdel created while
// that last choice is selected gets an empty editable name; any other choice becomes its fixed
// name.
String[] str=new String[Start.vid_spr.length+1];
int ii=0;
// The loop ends with ii equal to str.length-1, the slot left for the extra choice.
for(ii=0;ii<str.length-1;ii++){str[ii]=Start.vid_spr[ii];}
str[ii]="Произвольный";

box = new JComboBox(str);
box.setBounds(x_+insets.left+145,insets.top+y_+6,110,20);

box_ob=new JComboBox();
box_ob.setToolTipText("Наименование объекта");
box_ob.setMaximumRowCount(20);
cbm=new DefaultComboBoxModel();
box_ob.setModel(cbm);
box_ob.addItemListener(item);
templ=new Checkbox("шаблон",false);
box_shab=new JComboBox();
//*******************
guizag();
pan.add(jb_add);pan.add(jb_ins);pan.add(jb_del);pan.add(box_oer);pan.add(vibr);pan.add(rezyl);pan.add(box);pan.add(jb_save);pan.add(load);
dpan=new JPanel();dpan.setLayout(null);
dpan.setLocation(1,2);
dpan.setPreferredSize(new Dimension(pan.getWidth()-5,height-7));
dpan.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
// Only a vertical scroll bar is shown; the row area matches the width of the header.
scroller=new JScrollPane(dpan,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
scroller.getViewport().add(dpan);
scroller.setViewportBorder(BorderFactory.createLineBorder(Color.blue)); 
scroller.setBounds(0,pan.getHeight(),width-15,height-pan.getHeight()-70);
add(scroller);add(pan);

setVisible(true);
// loadShabBox ends box_shab with the "новый" entry, and writeSm and LoadShab treat that last index
// as a new template.
loadShabBox();
// Builds Start.pathProg + Base/smet/<name>.sme, with Start.fsep as the separator.
if(!Start.bas.getPoisk().equals("null")){String pa=Start.pathProg+"Base"+Start.fsep+"smet"+Start.fsep+Start.bas.getPoisk()+".sme";LoadSm(pa,1);}
}//gui

/**
 * Places the object line (name label, box_ob, rename button, quantity label, template checkbox,
 * template box, lookup and result buttons), taking each x from the bounds of the component before
 * it. It then places the column headings.
 */
private void guizag(){
// In order, these are the widths of the zag_name, zag_norm, zag_ed, zag_dl, zag_wid, zag_hei,
// zag_wso, zag_itog, zag_cena and zag_sym columns; dlSm(9) adds the first nine to 668.
zagnum=new int[]{250,58,40,40,40,40,60,60,80,90};
int xl=15,yl=60,inse=0,inse_x=130,x_b=0;
JLabel lbtitle=new JLabel("Объект- ");
lbtitle.setForeground(new Color(26,0,195));
lbkol=new JLabel("кол-во - ");
lbkol.setForeground(new Color(26,0,195));
// заголовки строк
JLabel zag_name=new JLabel("Наименование");
JLabel zag_norm=new JLabel("н-а/цена");
JLabel zag_ed=new JLabel("ед.");
JLabel zag_dl=new JLabel("a");
JLabel zag_wid=new JLabel("b");
JLabel zag_hei=new JLabel("с");
JLabel zag_wso=new JLabel("S/V/L");
JLabel zag_itog=new JLabel("н-а*S/V/L");
JLabel zag_cena=new JLabel("цена/упак.");
JLabel zag_sym=new JLabel("сумма");
// Label width is 7 pixels per character plus 5: "Объект- " has 8 characters, so its width is 61.
lbtitle.setBounds(xl+inse_x,yl,lbtitle.getText().length()*7+5,20);
box_ob.setBounds(lbtitle.getX()+lbtitle.getWidth()-5,yl,200,20);
enred.setBounds(box_ob.getX()+box_ob.getWidth()-10,yl,75,20);
lbkol.setBounds(enred.getX()+enred.getWidth()-10,yl,75,20);
templ.setBounds(lbkol.getX()+lbkol.getWidth()-20,lbkol.getY()-22,65,20);
box_shab.setBounds(load.getX()+load.getWidth()+5,load.getY()+5,140,20);
// vibr and rezyl stack in one column, 55 pixels to the right of the quantity label.
int xb=lbkol.getX()+lbkol.getWidth()+55;
vibr.setBounds(xb,lbkol.getY()-20,vibr_Icon[0].getIconWidth(),vibr_Icon[0].getIconHeight());
rezyl.setBounds(xb,lbkol.getY(),rezyl_Icon[0].getIconWidth(),rezyl_Icon[0].getIconHeight());

yl=yl+30;
x_b=0;
// Each heading sits at xl + dlSm(k) plus a small nudge; for example, the sum heading is at 15 +
// 668 + 20 = 703.
zag_name.setBounds(xl+inse,yl,zagnum[0],20);
x_b=x_b+zag_name.getX()+zag_name.getWidth();
zag_norm.setBounds(x_b-5,yl,zagnum[1],20);
zag_ed.setBounds(xl+dlSm(2,zagnum)+inse-5,yl,zagnum[2],20);
zag_dl.setBounds(xl+dlSm(3,zagnum)+inse+5,yl,zagnum[3],20);
zag_wid.setBounds(xl+dlSm(4,zagnum)+inse+5,yl,zagnum[4],20);
zag_hei.setBounds(xl+dlSm(5,zagnum)+inse+5,yl,zagnum[5],20);
zag_wso.setBounds(xl+dlSm(6,zagnum)+inse+7,yl,zagnum[6],20);
zag_itog.setBounds(xl+dlSm(7,zagnum)+inse+7,yl,zagnum[7],20);
zag_cena.setBounds(xl+dlSm(8,zagnum)+inse+11,yl,zagnum[8],20);
zag_sym.setBounds(xl+dlSm(9,zagnum)+inse+20,yl,zagnum[9],20);
//***********************************************************
pan.add(lbtitle);
pan.add(box_ob);
pan.add(enred);
pan.add(lbkol);
pan.add(templ);
pan.add(box_shab);
pan.add(zag_name);pan.add(zag_norm);pan.add(zag_ed);pan.add(zag_dl);pan.add(zag_wid);pan.add(zag_hei);
pan.add(zag_wso);pan.add(zag_itog);pan.add(zag_cena);pan.add(zag_sym);
}//guizag

/**
 * Pending input of the current row is committed before switching. tbb.add must come before
 * tab_pan.gui(), because selecting the new name fires ItemL, which takes tab_pan from tbb by the
 * selected index. The new object has no rows, so it starts with no current row.
 */
private void addPan(){
if(tab_pan!=null&&key_abc){setSymIt(n_fokus);}
// When the answer is 1, JTabPan.gui adds Start.retDialog to the name list as the new object's
// name.
Ask ask=new Ask(this,0,1,1,"Наименование объекта","Продолжить?","Укажите название-");
int in=ask.Dialog();
if(in==1){tab_pan=new JTabPan();
// Rows of the previously shown object are cleared from dpan before the new, empty object is shown.
if(tbb.size()!=0){dpan.removeAll();dpan.repaint();}
tbb.add(tab_pan);
tab_pan.gui();index=tbb.size()-1;n_fokus=-1;showEl();}}

/**
 * Dispatches on the event source. Branches that change rows set yes_check and end in showEl,
 * because every row's y depends on its index and an insertion shifts all the rows below it.
 */
public class Act implements ActionListener{
public void actionPerformed(ActionEvent e){
Object se=e.getSource();
if(se==jb_add){//JButton
if(yes_check==false)yes_check=true;
if(box_oer.getSelectedItem().equals("Объект")){addPan();}//диалог создания объекта
else if((box_oer.getSelectedItem().equals("Работа/материал"))&&tab_pan!=null){
// A new row goes just below the current one and becomes current: with n_fokus 3 it lands at index
// 4. On an object with no rows, n_fokus -1 gives index 0.
n_fokus++;
// gui creates the fields, so it must run before setBoundsEl places them.
tab_pan.ob.add(n_fokus,new Vids());
((Vids)tab_pan.ob.elementAt(n_fokus)).gui();
((Vids)tab_pan.ob.elementAt(n_fokus)).setBoundsEl();
showEl();}
else if(box_oer.getSelectedItem().equals("Раздел")&&tab_pan!=null){
n_fokus++;
Razdel rz=new Razdel();
tab_pan.ob.add(n_fokus,rz);
rz.setBounds();
showEl();}
else if(box_oer.getSelectedItem().equals("Итоговая строка")&&tab_pan!=null){
// A subtotal needs at least two rows in the object, and it is computed at once from the item rows
// above it.
if(tab_pan.ob.size()>1){n_fokus++;
Itog itt=new Itog();
tab_pan.ob.add(n_fokus,itt);
itt.setBounds();itt.getItog();
showEl();}
}else if(box_oer.getSelectedItem().equals("Строка всего")&&tab_pan!=null){
// A total row needs more than three rows; setVsego then opens a list of the subtotal rows above it
// to link.
if(tab_pan.ob.size()>3){n_fokus++;
Vsego itt=new Vsego();
tab_pan.ob.add(n_fokus,itt);
new setVsego(itt);
showEl();
}
}

}else if(se==jb_ins&&tab_pan!=null){
// Insert puts the new row at n_fokus and pushes the current row down, so n_fokus then names the
// new row.
if(yes_check==false)yes_check=true;
if(n_fokus<0)n_fokus=0;//у нового объекта строк нет: вставка в начало
if(box_oer.getSelectedItem().equals("Раздел")){
tab_pan.ob.add(n_fokus,new Razdel());
((Razdel)tab_pan.ob.elementAt(n_fokus)).setBounds();}
else if(box_oer.getSelectedItem().equals("Работа/материал")){
tab_pan.ob.add(n_fokus,new Vids());
((Vids)tab_pan.ob.elementAt(n_fokus)).gui();
((Vids)tab_pan.ob.elementAt(n_fokus)).setBoundsEl();
}
else if(box_oer.getSelectedItem().equals("Итоговая строка")){
// A subtotal is inserted only directly under an item row. Recalculating that item row refreshes
// the new subtotal. Recalculating the row now below it refreshes the next subtotal further down,
// whose block the new one has cut short.
if(tab_pan.ob.size()>1&&n_fokus>0&&tab_pan.ob.elementAt(n_fokus-1) instanceof Vids){
Itog it=new Itog();
tab_pan.ob.add(n_fokus,it);
it.setBounds();
if(tab_pan.ob.size()>0&&tab_pan.ob.size()>2){setSymIt(n_fokus-1);
if(n_fokus<tab_pan.ob.size()&&tab_pan.ob.elementAt(n_fokus+1) instanceof Vids){setSymIt(n_fokus+1);}}}
}else if(box_oer.getSelectedItem().equals("Строка всего")){
if(tab_pan.ob.size()>3){
Vsego itt=new Vsego();
tab_pan.ob.add(n_fokus,itt);
new setVsego(itt);	
}}
showEl();
}else if(se==jb_del&&tab_pan!=null){//JButton
if(tab_pan.ob.size()>0&&n_fokus<tab_pan.ob.size()){
if(yes_check==false)yes_check=true;
removeEl();showEl();
// After removal, the current row is clamped to the new last index, or to -1 when the object is now
// empty.
if(n_fokus>=tab_pan.ob.size())n_fokus=tab_pan.ob.size()-1;
repaint();}

}else if(se==enred){//JButton диалог переименования объекта
Ask ask=new Ask(frm,0,1,1,"Наименование объекта","Продолжить?","Укажите название-");
int in=ask.Dialog();
if(in==1){if(yes_check==false)yes_check=true;
// The new name is inserted at the selected index and the old one, now at sel+1, is removed, so the
// index still matches the object's place in tbb.
int sel=cbm.getIndexOf(cbm.getSelectedItem());
cbm.insertElementAt(Start.retDialog,sel);
cbm.removeElementAt(sel+1);		
}}
else if(se==vibr&&tab_pan!=null){//JButton на кнопку vibr
// The lookup opens only for an item row; setFields fills row n_fokus from a lookup record.
if(n_fokus>-1&&tab_pan.ob.elementAt(n_fokus) instanceof Vids){
if(yes_check==false)yes_check=true;
addEl();}}
else if(se==rezyl&&tab_pan!=null){//JButton на кнопку rezyl
if(n_fokus>-1&&tab_pan.ob.elementAt(n_fokus) instanceof Vids){
setSymIt(n_fokus);}
}
else if(se==jb_save&&tbb.size()>0){//JButton
// Setting yes_check makes writeSm write even when nothing was edited since the last save.
yes_check=true;enterSave();//кнопка сохраняет показанное
}
else if(se==load){//JButton
// in starts at 1 so that, with no objects loaded, the template loads without a question.
int in=1;
if(tbb.size()>0){//диалог
Ask ask=new Ask(frm,0,1,1,"Предупреждение","Данные будут потеряны!Продолжить?","");
in=ask.Dialog();}
if(in==1){if(yes_check==false)yes_check=true;
	LoadShab();
}		
}//if
}}//class Act

/**
 * Removes row n_fokus of the shown object: its fields leave dpan, its subtotal–total links are
 * dropped on both sides, and it leaves ob. Removing a subtotal that is still linked to a total row
 * is refused with a message, and nothing changes.
 */
public void removeEl(){
if(tab_pan.ob.elementAt(n_fokus) instanceof Vids){
	Vids el=(Vids)tab_pan.ob.elementAt(n_fokus);
	dpan.remove(el.name);dpan.remove(el.size_c);dpan.remove(el.size_a);dpan.remove(el.size_b);
	dpan.remove(el.norm_cen);dpan.remove(el.edizm);dpan.remove(el.vs);dpan.remove(el.itog);
}else if(tab_pan.ob.elementAt(n_fokus) instanceof Razdel ){
Razdel rz=(Razdel)tab_pan.ob.elementAt(n_fokus);
dpan.remove(rz.name);
}else if(tab_pan.ob.elementAt(n_fokus) instanceof Itog){
Itog it=(Itog)tab_pan.ob.elementAt(n_fokus);
if(it.vsego.size()>0){JOptionPane.showMessageDialog(null,"Строка итогов задействована в строке всего!Удаление не возможно!");return;}
dpan.remove(it.name_it);dpan.remove(it.name_p);dpan.remove(it.name_s);dpan.remove(it.name_sum);
if(it.vsego.size()>0){int i=0;for(i=0;i<it.vsego.size();i++){
															it.vsego.elementAt(i).itogi.remove(it);
															it.vsego.elementAt(i).getItog();
															}
}
}else if(tab_pan.ob.elementAt(n_fokus) instanceof Vsego){
Vsego vs=(Vsego)tab_pan.ob.elementAt(n_fokus);
dpan.remove(vs.name_it);dpan.remove(vs.name_p);dpan.remove(vs.name_s);dpan.remove(vs.name_sum);
// The total row removes itself from each linked subtotal's vsego list, so no subtotal keeps
// pointing at it.
for(int i=0;i<vs.itogi.size();i++){vs.itogi.elementAt(i).vsego.remove(vs);}
}

tab_pan.ob.remove(n_fokus);
// The row that moved up into n_fokus is recalculated, which also refreshes the Itog of its block.
// When that row is the Itog itself (the block's last row was removed), the Itog is refreshed.
if(n_fokus<tab_pan.ob.size())setSymIt(n_fokus);
if(n_fokus<tab_pan.ob.size()&&tab_pan.ob.elementAt(n_fokus) instanceof Itog)((Itog)tab_pan.ob.elementAt(n_fokus)).getItog();
dpan.repaint();
}

/**
 * Adds the first vx widths to give the x offset of column vx: dlSm(0) is 0 and dlSm(3) is
 * 250+58+40 = 348.
 */
public int dlSm(int vx,int[] zagnum){
int sym=0;
for(int i=0;i<vx;i++){sym=sym+zagnum[i];}
return sym;
}

/**
 * Switches the shown object when a name is selected. Nothing happens while box_ob holds one name
 * or none, so addPan or LoadSm shows the first object itself.
 */
public class ItemL implements ItemListener{
public void itemStateChanged(ItemEvent e){
if(e.getStateChange()==ItemEvent.SELECTED&&box_ob.getModel().getSize()>1){
// Pending input is committed while tab_pan still refers to the object being left; after the next
// line it refers to the new one.
if(key_abc){setSymIt(n_fokus);}
tab_pan=(JTabPan)tbb.elementAt(box_ob.getSelectedIndex());
n_fokus=tab_pan.ob.size()-1;//текущая строка - последняя строка выбранного объекта
showEl();
}}}//ItemL

/**
 * Redraws dpan from the shown object: it clears dpan, then each row's setBounds or setBoundsEl
 * places that row's fields by its index and adds them back. tab_pan must not be null. Because
 * Vids.setBoundsEl focuses its name field, cur_field ends on the name of the last item row.
 */
private void showEl(){
dpan.removeAll();
for(Component c:pan.getComponents())if("кол".equals(c.getName()))pan.remove(c);//на панели только поле кол-ва
pan.add(tab_pan.jtkol);pan.repaint();//показываемого объекта
for(int i=0;i<tab_pan.ob.size();i++){
if(tab_pan.ob.elementAt(i) instanceof Vids){
Vids el=(Vids)tab_pan.ob.elementAt(i);
el.setBoundsEl();
}else if(tab_pan.ob.elementAt(i) instanceof Razdel){
Razdel rz=(Razdel)tab_pan.ob.elementAt(i);
rz.setBounds();
}else if(tab_pan.ob.elementAt(i) instanceof Itog){
Itog it=(Itog)tab_pan.ob.elementAt(i);
it.setBounds();
}else if(tab_pan.ob.elementAt(i) instanceof Vsego){
Vsego vs=(Vsego)tab_pan.ob.elementAt(i);
vs.setBounds();
}
}
dpan.repaint();
}

/**
 * Finds comp's index in the shown object's ob by equals, or returns -1. Row positions derive from
 * this index, so a row must be in ob before it is placed; with index -1 its y would be 5 - 20 =
 * -15.
 */
public int getIndexOb(Object comp){
int ind=-1;
int maxe=tab_pan.ob.size();
for(int i=0;i<maxe;i++){
if(comp.equals(tab_pan.ob.elementAt(i))){ind=i;break;}}
return ind;
}

/**
 * Returns the subtotal that closes row ind's block, scanning down until it meets a subtotal or a
 * section row; total and item rows are passed over. If none is found, a new one is created:
 * appended at the end (key 2) or inserted just before the section (key 1). Example: for rows
 * section, item, item, section, getItogCl(1) meets the section at 3 and inserts the subtotal
 * there.
 */
private Itog getItogCl(int ind){
Itog it=null;
int key=0;
int ind1=ind+1,siz=tab_pan.ob.size();
for(;ind1<siz;ind1++){
	if(tab_pan.ob.elementAt(ind1) instanceof Itog){
	it=(Itog)tab_pan.ob.elementAt(ind1);
	break;}
	else if(tab_pan.ob.elementAt(ind1) instanceof Razdel){
	key=1;break;}
}
if(ind1==siz){key=2;}
if(it==null&&key==2){
	it=new Itog();
	tab_pan.ob.add(it);
	it.setBounds();}
else if(it==null&&key==1){
	it=new Itog();
	tab_pan.ob.add(ind1,it);
	it.setBounds();}
return it;
}

/**
 * Like getItogCl but never creates a row: returns the first subtotal below row ind, or null when a
 * section row or the end comes first. setSymIt uses it to refresh the subtotal of the edited row's
 * block.
 */
private Itog yesItogSt(int ind){
Itog it=null;
int key=0;
for(int ind1=ind+1,siz=tab_pan.ob.size();ind1<siz;ind1++){
	if(tab_pan.ob.elementAt(ind1) instanceof Itog){
	it=(Itog)tab_pan.ob.elementAt(ind1);
	break;}
	else if(tab_pan.ob.elementAt(ind1) instanceof Razdel){
	key=1;break;}
}
return it;
}

/**
 * Recalculates item row fok and then the subtotal of its block. key_abc is cleared first, so
 * pending input counts as committed even when fok is not an item row and the method returns at
 * once.
 */
public void setSymIt(int fok){
//fok-строка работы
double a=0,b=0,c=0,rez=0;
key_abc=false;
if(fok<0||!(tab_pan.ob.elementAt(fok) instanceof Vids)){return;}//fok -1: у объекта нет строк
Vids vv=(Vids)tab_pan.ob.elementAt(fok);
if(vv.size_a.getText().length()>0){a=Double.parseDouble(vv.size_a.getText());}
if(vv.size_b.getText().length()>0){b=Double.parseDouble(vv.size_b.getText());}
if(vv.size_c.getText().length()>0){c=Double.parseDouble(vv.size_c.getText());}
// A single positive dimension is taken as the measure as it is; two or three are multiplied, so a
// 2, b 3 and c empty give 6. With all three empty or zero, rez stays 0 and vs keeps any value
// typed into it directly.
if(a>0&&b==0&&c==0){rez=a;}
else if(b>0&&a==0&&c==0){rez=b;}
else if(c>0&&a==0&&b==0){rez=c;}
if(a>0&&b>0&&c>0){rez=a*b*c;}
else if(a>0&&b>0){rez=a*b;}
else if(a>0&&c>0){rez=a*c;}
else if(b>0&&c>0){rez=b*c;}
// Values pass through roundF and then Formater, so 6 is shown as "6.00".
if(rez>0){vv.vs.setText(Formater(roundF(String.valueOf(rez))));}
// Norm times measure goes to itog when the row has a price in cena, and otherwise straight to sym:
// norm 1.5 and measure 6 give "9.00".
if(vv.norm_cen.getText().length()>0&&vv.vs.getText().length()>0){
a=Double.parseDouble(vv.norm_cen.getText());b=Double.parseDouble(vv.vs.getText());
if(a>0&&b>0){
	if(vv.cena.getText().length()>0){vv.itog.setText(Formater(roundF(String.valueOf(a*b))));}
	else{vv.sym.setText(Formater(roundF(String.valueOf(a*b))));}}
}
// cena holds "price/pack size". The sum is the price times the number of whole packs that cover
// itog, written as "sum/packs": cena "100/1.5" and itog 4 need 3 packs, giving "300.00/3".
if(vv.cena.getText().length()>0&&vv.itog.getText().length()>0){
	String st=vv.cena.getText();	 
	int ind=st.indexOf("/");
	if(ind>-1){
	String cena=st.substring(0,ind);cena=cena.trim();a=Double.parseDouble(cena);
	String ypak=st.substring(ind+1);c=Double.parseDouble(ypak);
	}//ind>-1
	b=Double.parseDouble(vv.itog.getText());
	int cel=(int)Math.ceil(b/c-1e-9);//1e-9 снимает ошибку деления double: 6/1.2 - 5 упаковок, не 6
	vv.sym.setText(Formater(roundF(String.valueOf(a*cel)))+"/"+String.valueOf(cel));
}
// Only the subtotal of this row's block is refreshed; its getItog then refreshes the total rows
// linked to it.
if(yesItogSt(fok)!=null){yesItogSt(fok).getItog();}
}//setSymIt

//округление дробной части до сотых вверх или вниз в зависимости от третьего знака после точки,
//возвращает строку
String roundF(String sum){
	// Rounds a number string to hundredths, with halves rounded up, and writes it plainly (no
	// exponent) with two decimals. Examples: "3.14159" gives "3.14", "3.025" gives "3.03", "2.996"
	// gives "3.00" and "1.0E7" gives "10000000.00".
	// Callers pass String.valueOf(double).
	return new java.math.BigDecimal(sum).setScale(2,java.math.RoundingMode.HALF_UP).toPlainString();
}

//форматирование суммы numPoint-число знаков после точки. всегда 2м
String Formater(String s_fok){
// Pads or cuts a number string to two decimals without rounding, which is why callers run roundF
// first. "5" gives "5.00", "3.1" gives "3.10", "3.14159" gives "3.14" and ".5" gives "0.50".
String s1=s_fok.trim();
int len=s1.length();
int yes=s1.indexOf('.');
if(yes>-1){String s2=s1.substring(yes+numPoint-1);
if(yes==0){s1="0.";}
else{s1=s1.substring(0,yes+1);}
len=s2.length();
if(len>numPoint){s2=s2.substring(0,numPoint);
len=numPoint;
}
if(len==0){s1=s1+"00";}
else if(len==1){s1=s1+s2+"0";}
else{s1=s1+s2;}}//>0
else{s1=s1+".00";}
return s1;
}

//класс таб панели
private class JTabPan extends JPanel{
/**
 * Rows in display order, each a Vids, Razdel, Itog or Vsego. A row's index sets its y on dpan and
 * is what saved subtotal–total links refer to.
 */
Vector<Object> ob=new Vector<Object>(20,10);
JTextField jtkol = new JTextField();
/**
 * Each object's quantity field is put on pan when the object is created. The name "кол" lets
 * showEl find that field and replace it when another object is shown.
 */
JTabPan(){
jtkol.setBounds(lbkol.getX()+lbkol.getWidth()-20,60,25,20);
jtkol.setName("кол");
jtkol.addMouseListener(mousel);
jtkol.addKeyListener(keyl);
pan.add(jtkol);jtkol.repaint();
}

/**
 * Adds the name from Start.retDialog and selects it. Once the box holds two or more names, the
 * selection fires ItemL, which reads tbb at that index, so the object must already be in tbb.
 */
private void gui(){
cbm.addElement(Start.retDialog);
box_ob.setSelectedIndex(box_ob.getItemCount()-1);
}//gui

}//class JTabPan 

//класс строки вида работ
private class Vids{
/**
 * Holds one item row: ten fields in column order, created by gui and placed by setBoundsEl, so the
 * row has no fields until gui runs. x stays 0, and inse is a 5-pixel margin.
 */
int x=0,y=0;
JTextField name,edizm,norm_cen,size_a,size_b,size_c,vs,itog,cena,sym;
int ind,inse=5;

Vids(){}

public void setBoundsEl(){
// Row 3 sits at y = 5 + 3*20 = 65.
y=5+getIndexOb(this)*20;
name.setBounds(x+inse,y,zagnum[0],20);
// Each field's x is dlSm plus the margin and a nudge: the norm field starts at 250 + 5 = 255 and
// the sum field at 668 + 5 + 20 = 693.
norm_cen.setBounds(x+dlSm(1,zagnum)+inse,y,zagnum[1],20);
edizm.setBounds(x+dlSm(2,zagnum)+inse,y,zagnum[2],20);
size_a.setBounds(x+dlSm(3,zagnum)+inse+7,y,zagnum[3],20);
size_b.setBounds(x+dlSm(4,zagnum)+inse+7,y,zagnum[4],20);
size_c.setBounds(x+dlSm(5,zagnum)+inse+7,y,zagnum[5],20);
vs.setBounds(x+dlSm(6,zagnum)+inse+9,y,zagnum[6],20);
itog.setBounds(x+dlSm(7,zagnum)+inse+12,y,zagnum[7],20);
cena.setBounds(x+dlSm(8,zagnum)+inse+16,y,zagnum[8],20);
sym.setBounds(x+dlSm(9,zagnum)+inse+20,y,zagnum[9],20);
dpan.add(name);dpan.add(edizm);dpan.add(norm_cen);dpan.add(size_a);dpan.add(size_b);dpan.add(size_c);
dpan.add(vs);dpan.add(itog);dpan.add(cena);dpan.add(sym);
// Every placement moves focus to this row's name field and makes it cur_field.
name.requestFocusInWindow();cur_field=name;
dpan.repaint();}

/**
 * The names set here drive setActField and the checks in KeyL. The numeric fields turn off focus
 * traversal keys, so Tab reaches KeyL.keyPressed instead of moving focus.
 */
public void gui(){
name=new JTextField();
name.addMouseListener(mousel);name.addKeyListener(keyl);
name.setName("name");
edizm=new JTextField();edizm.addMouseListener(mousel);edizm.setName("edizm");
norm_cen=new JTextField();//если число вещественное ставить точку(.)!!!
norm_cen.setHorizontalAlignment(JTextField.RIGHT);norm_cen.setName("norm");
norm_cen.addMouseListener(mousel);norm_cen.setFocusTraversalKeysEnabled(false);norm_cen.addKeyListener(keyl);
size_a=new JTextField();
size_a.setHorizontalAlignment(JTextField.RIGHT);size_a.setName("size_a");
size_a.addMouseListener(mousel);size_a.setFocusTraversalKeysEnabled(false);size_a.addKeyListener(keyl);
size_b=new JTextField();
size_b.setHorizontalAlignment(JTextField.RIGHT);size_b.setName("size_b");
size_b.addMouseListener(mousel);size_b.setFocusTraversalKeysEnabled(false);size_b.addKeyListener(keyl);
size_c=new JTextField();
size_c.setHorizontalAlignment(JTextField.RIGHT);size_c.setName("size_c");
size_c.addMouseListener(mousel);size_c.setFocusTraversalKeysEnabled(false);size_c.addKeyListener(keyl);
vs=new JTextField();//если число вещественное ставить точку(.)!!!
vs.setHorizontalAlignment(JTextField.RIGHT);vs.setName("vs");
vs.addMouseListener(mousel);vs.setFocusTraversalKeysEnabled(false);vs.addKeyListener(keyl);
itog=new JTextField();//если число вещественное ставить точку(.)!!!
// itog and sym are results written by setSymIt, so they are read-only and get no key listener.
itog.setHorizontalAlignment(JTextField.RIGHT);itog.setEditable(false);
// cena has no key listener, so KeyL does not filter it; setFields writes it as "price/pack size".
cena=new JTextField();
cena.setHorizontalAlignment(JTextField.RIGHT);cena.setName("cena");cena.addMouseListener(mousel);
sym=new JTextField();//если число вещественное ставить точку(.)!!!
sym.setHorizontalAlignment(JTextField.RIGHT);sym.setEditable(false);
}}//class Vids

//добавить в  строку выделенной ячейки элемент из списка
public void addEl(){
// Sets Start.key_vibr and brings the TreeTab lookup to the front. It creates the lookup first when
// there is none or when Start.key_tree_tab is false.
Start.key_vibr=true;
if(sprav==null||Start.key_tree_tab==false){
sprav=new TreeTab();Start.key_tree_tab=true;sprav.gui();}
sprav.frm.toFront();
}

//Установление текстовых полей для vids
public void setFields(String[] stm){
// Fills item row n_fokus from a lookup record: stm[1] is the name, stm[2] the unit and stm[3] the
// norm. With five entries and a '/' in stm[3], the part after '/' is the pack size, and cena
// becomes stm[4] with that size. Commas become points. Example: stm[3] "1,5/2" and stm[4] "120"
// give norm "1.50" and cena "120.00/2.00".
String st3="",ypak="";
if(stm.length==5){int ind=stm[3].indexOf("/");
if(ind>-1){
st3=stm[3].substring(0,ind);st3=st3.trim();
ypak=stm[3].substring(ind+1);
ind=ypak.indexOf(",");if(ind>-1){ypak=ypak.replace(",",".");}
ypak=Formater(ypak);
ind=stm[4].indexOf(",");if(ind>-1){stm[4]=stm[4].replace(",",".");}
stm[4]=Formater(stm[4]);
((Vids)tab_pan.ob.elementAt(n_fokus)).cena.setText(stm[4]+"/"+ypak);
}}else{st3=stm[3];}
int ind=st3.indexOf(",");if(ind>-1){st3=st3.replace(",",".");}
((Vids)tab_pan.ob.elementAt(n_fokus)).norm_cen.setText(Formater(st3));
((Vids)tab_pan.ob.elementAt(n_fokus)).name.setText(stm[1]);
((Vids)tab_pan.ob.elementAt(n_fokus)).edizm.setText(stm[2]);
	// The row is recalculated only when it already has a measure; toFront then brings the editor
	// back to the front.
	if(((Vids)tab_pan.ob.elementAt(n_fokus)).vs.getText().isEmpty()==false){setSymIt(n_fokus);}
toFront();
}

/**
 * Finds the row that owns comp, makes it current and returns n_fokus. Fields of item rows, and
 * jtkol, also become cur_field. A click on a section, subtotal or total row changes only n_fokus
 * and leaves cur_field where it was. A component owned by no row leaves n_fokus unchanged.
 */
public int getIndexEl(Component comp){
if (comp.equals(tab_pan.jtkol)){
cur_field=(JTextField)comp;}
else{int maxe=tab_pan.ob.size();
for(int i=0;i<maxe;i++){
if(tab_pan.ob.elementAt(i) instanceof Vids){
if(key_vs)key_vs=false;
Vids el=(Vids)tab_pan.ob.elementAt(i);
if(comp.equals(el.edizm)||comp.equals(el.name)||comp.equals(el.size_a)||comp.equals(el.size_b)||comp.equals(el.size_c)||comp.equals(el.norm_cen)||comp.equals(el.vs)||comp.equals(el.itog)||comp.equals(el.cena)){
	cur_field=(JTextField)comp;n_fokus=i;break;}
}else if(tab_pan.ob.elementAt(i) instanceof Razdel){
Razdel rz=(Razdel)tab_pan.ob.elementAt(i);
if(comp.equals(rz.name)){n_fokus=i;break;}
}else if(tab_pan.ob.elementAt(i) instanceof Itog){
Itog it=(Itog)tab_pan.ob.elementAt(i);
if(comp.equals(it.name_it)||comp.equals(it.name_p)||comp.equals(it.name_s)||comp.equals(it.name_sum)){n_fokus=i;break;}
}else if(tab_pan.ob.elementAt(i) instanceof Vsego){
Vsego vs=(Vsego)tab_pan.ob.elementAt(i);
if(comp.equals(vs.name_it)||comp.equals(vs.name_p)||comp.equals(vs.name_s)||comp.equals(vs.name_sum)){n_fokus=i;break;}
} 
}}//else
return n_fokus;}

/**
 * Moves focus according to cur_field's name. With 1, name, unit or norm go to a, then a, b and c
 * step on to vs, and vs keeps focus. With 0, the field of the same name in row n_fokus gets focus,
 * so Up and Down keep the column. Row n_fokus must be an item row.
 */
public void setActField(int tab_f){//1 - переход к следующему полю строки, 0 - то же поле в строке n_fokus
if(tab_f==1){
if(cur_field.getName().equals("norm")||cur_field.getName().equals("edizm")||cur_field.getName().equals("name")){
cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).size_a;((Vids)tab_pan.ob.elementAt(n_fokus)).size_a.requestFocusInWindow();}
else if(cur_field.getName().equals("size_a")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).size_b;((Vids)tab_pan.ob.elementAt(n_fokus)).size_b.requestFocusInWindow();}
else if(cur_field.getName().equals("size_b")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).size_c;((Vids)tab_pan.ob.elementAt(n_fokus)).size_c.requestFocusInWindow();}
else if(cur_field.getName().equals("size_c")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).vs;((Vids)tab_pan.ob.elementAt(n_fokus)).vs.requestFocusInWindow();}
else if(cur_field.getName().equals("vs")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).vs;((Vids)tab_pan.ob.elementAt(n_fokus)).vs.requestFocusInWindow();}
}else{if(cur_field.getName().equals("name")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).name;
((Vids)tab_pan.ob.elementAt(n_fokus)).name.requestFocusInWindow();}
else if(cur_field.getName().equals("norm")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).norm_cen;
((Vids)tab_pan.ob.elementAt(n_fokus)).norm_cen.requestFocusInWindow();}
else if(cur_field.getName().equals("edizm")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).edizm;
((Vids)tab_pan.ob.elementAt(n_fokus)).edizm.requestFocusInWindow();}
else if(cur_field.getName().equals("size_a")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).size_a;
((Vids)tab_pan.ob.elementAt(n_fokus)).size_a.requestFocusInWindow();}
else if(cur_field.getName().equals("size_b")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).size_b;
((Vids)tab_pan.ob.elementAt(n_fokus)).size_b.requestFocusInWindow();}
else if(cur_field.getName().equals("size_c")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).size_c;((Vids)tab_pan.ob.elementAt(n_fokus)).size_c.requestFocusInWindow();}
else if(cur_field.getName().equals("vs")){cur_field=((Vids)tab_pan.ob.elementAt(n_fokus)).vs;
((Vids)tab_pan.ob.elementAt(n_fokus)).vs.requestFocusInWindow();}}

}

//сохранение сметы
public void enterSave(){
// Saves to the file named by Start.bas.getPoisk() with the ".sme" extension. The file goes under
// smet, or under smet/shab when the template box is checked. writeSm clears the unsaved-changes
// flag once the file is written.
String po="";
// key 1 tells writeSm to save as a template.
int key=0;
if(templ.getState()==false){po=Start.pathProg+"Base"+Start.fsep+"smet"+Start.fsep;}
else{po=Start.pathProg+"Base"+Start.fsep+"smet"+Start.fsep+"shab"+Start.fsep;key=1;}
po=po+Start.bas.getPoisk()+".sme";
writeSm(key,po,this);}

/**
 * Writes all objects to file pa. With sha 1 it first asks for a template name and may rewrite
 * list.bs, which sits in the same folder as pa. If that folder is missing, only an error message
 * appears. Each object is written as "n>" name, "k>" quantity, its rows, then "end_b".
 */
private void writeSm(int sha,String pa,JFrame fr){JTextArea textout=new JTextArea();JTextArea textb=new JTextArea();
boolean neo=false,yes_name=false;
File dirs=null;
String st=pa.substring(0,pa.lastIndexOf(Start.fsep)+1);//st дирек
File dir=new File(st);
if(dir.isDirectory()==true){
if(sha==1){ //шаблон
Start.retDialog=box_shab.getSelectedItem().toString();
Ask ask=new Ask(this,0,1,1,"Сохранение шаблона","Продолжить?","Укажите название -");
int in=ask.Dialog();
if(in!=1){return;}// no
int ind=box_shab.getSelectedIndex();
// The last entry, "новый", stands for a new template.
if(ind==box_shab.getItemCount()-1){neo=true;}//если пользователь выбирает новый шаблон внизу
// A different name for an existing template means the template is being renamed.
if(neo==false&&Start.retDialog.equals(box_shab.getItemAt(ind).toString())==false)yes_name=true;//существующий шаблон переименован

//открываем list для дальнейших действий
dirs=new File(st+"list.bs");			
if(dirs.isFile()==true){//читаем
textb.selectAll();textb.setText("");
F_files.Read_File(textb, st+"list.bs");//если файл list есть
}
			
if(neo==false){
for(int i=0;i<textb.getLineCount()-1;i++){//строка 
String sb=Start.util.GetSub(textb.getText(),"\r\n",i+1);
if(yes_name){
in=sb.indexOf("nm>");
if(in>-1){String sb1=sb.substring(in+3);//присваиваем имя старого шаблона переменной
if(i==ind*2&&yes_name){//строка имени выбранного шаблона заменяется новым именем
sb="nm>"+Start.retDialog+"\r\n";
box_shab.removeItemAt(ind);box_shab.insertItemAt(Start.retDialog,ind);box_shab.setSelectedIndex(ind);
}else{sb="nm>"+sb1+"\r\n";}}}
in=sb.indexOf("pa>");
if(in>-1){String sb1=sb.substring(in+3);//присваиваем путь старого шаблона
// For an existing template with unsaved changes, pa becomes that template's listed file, which is
// then overwritten in place. Without a rename, the scan can stop here.
if(i==ind*2+1&&yes_check){pa=st+sb1;if(yes_name==false)break;}//если старый шаблон
// With a rename, every line is copied with its line end into textout, which then replaces the text
// of list.bs.
if(yes_name){sb="pa>"+sb1+"\r\n";}}//строка пути переименованного шаблона тоже с концом строки
if(yes_name&&sb.length()>0){textout.append(sb);}
}//for по строкам;
if(yes_name){
textb.selectAll();textb.setText("");
textb.setText(textout.getText());
}//если новое именование
}//!new

else {// if new
// A new template gets a name line and a path line holding the file name of pa after its last
// separator. It is then listed just before "новый" and selected.
textb.append("nm>"+Start.retDialog+"\r\n");
textb.append("pa>"+pa.substring(pa.lastIndexOf(Start.fsep)+1)+"\r\n");
neo=true;
box_shab.insertItemAt(Start.retDialog,box_shab.getItemCount()-1);box_shab.setSelectedIndex(box_shab.getItemCount()-2);
}//if new

// list.bs is written only for a new or a renamed template.
if(neo||yes_name){new F_files().writeT(dirs,textb);}
}//шаблон
// Nothing is written while there are no unsaved changes, except a new template, which needs its
// file.
if(yes_check==false&&!neo)return;
dir=new File(pa);//st директория и файл и путь
// textout may still hold list.bs lines, so it is emptied before the object data goes in.
textout.selectAll();textout.setText("");
for(int i=0;i<tbb.size();i++){
JTabPan tab_p=(JTabPan)tbb.elementAt(i);
// The name comes from box_ob at the same index, which relies on box_ob and tbb sharing order.
st="n>"+box_ob.getItemAt(i).toString()+"\r\n";
textout.append(st);
st="k>"+tab_p.jtkol.getText()+"\r\n";
textout.append(st);
for(int j=0;j<tab_p.ob.size();j++){
if(tab_p.ob.elementAt(j) instanceof Razdel){Razdel razd=(Razdel)tab_p.ob.elementAt(j);
st="rz-"+razd.name.getText()+"\r\n";
textout.append(st);
}else if(tab_p.ob.elementAt(j) instanceof Vids){Vids vid=(Vids)tab_p.ob.elementAt(j);
// Item fields are written in a fixed order: nm-, nr-, ed-, size_a-, size_b-, size_c-, vs-, itog-,
// cena-, sym-. LoadSm starts a new row at nm- and recalculates it at sym-.
st="nm-"+vid.name.getText()+"\r\n";
textout.append(st);
//*************************************************/
st="nr-"+vid.norm_cen.getText()+"\r\n";
textout.append(st);
//*************************************************/
st="ed-"+vid.edizm.getText()+"\r\n";
textout.append(st);
st="size_a-"+vid.size_a.getText()+"\r\n";
textout.append(st);
st="size_b-"+vid.size_b.getText()+"\r\n";
textout.append(st);
st="size_c-"+vid.size_c.getText()+"\r\n";
textout.append(st);
st="vs-"+vid.vs.getText()+"\r\n";
textout.append(st);
st="itog-"+vid.itog.getText()+"\r\n";
textout.append(st);
st="cena-"+vid.cena.getText()+"\r\n";
textout.append(st);
st="sym-"+vid.sym.getText()+"\r\n";
textout.append(st);
}else if(tab_p.ob.elementAt(j) instanceof Itog){Itog itog=(Itog)tab_p.ob.elementAt(j);
// Lists the indices in ob of the linked total rows, for example "vsego-{7}{12}". LoadSm appends
// this suffix to name_it and resolves it only after every row exists, because a link can point to
// a later row.
st="vsego-";//индексы связанных строк всего в виде {n}
for(int i1=0;i1<itog.vsego.size();i1++){
 int ind=tab_p.ob.indexOf(itog.vsego.elementAt(i1));
 st=st+"{"+String.valueOf(ind)+"}";
 }
	st=st+"\r\n";
	textout.append(st);
	st="name_it-"+itog.name_it.getText()+"\r\n";
	textout.append(st);
	st="name_p-"+itog.name_p.getText()+"\r\n";
	textout.append(st);
	st="name_s-"+itog.name_s.getText()+"\r\n";
	textout.append(st);
	st="name_sum-"+itog.name_sum.getText()+"\r\n";
	textout.append(st);
}else if(tab_p.ob.elementAt(j) instanceof Vsego){
																Vsego vsego=(Vsego)tab_p.ob.elementAt(j);
																// A total row uses the same scheme, listing the
																// indices of its subtotals after "itogi-".
																st="itogi-";//индексы связанных итоговых строк в виде {n}
																for(int i1=0;i1<vsego.itogi.size();i1++){
																 int ind=tab_p.ob.indexOf(vsego.itogi.elementAt(i1));
																 st=st+"{"+String.valueOf(ind)+"}";
																 }
																st=st+"\r\n";
																textout.append(st);
																st="name_it-"+vsego.name_it.getText()+"\r\n";
																textout.append(st);
																st="name_p-"+vsego.name_p.getText()+"\r\n";
																textout.append(st);
																st="name_s-"+vsego.name_s.getText()+"\r\n";
																textout.append(st);
																st="name_sum-"+vsego.name_sum.getText()+"\r\n";
																textout.append(st);
	}
}//j
st="end_b\r\n";
textout.append(st);}//i
// yes_check is cleared only when writeT reports success, so after a failed write closing the
// window still asks about unsaved changes.
boolean ok=new F_files().writeT(dir,textout);
if(ok){yes_check=false;JOptionPane.showMessageDialog(null,"Операция завершена!");}}
else{JOptionPane.showMessageDialog(fr,"Ошибка! Не найден путь");}
}//writeSm
	
/**
 * Appends the objects read from file pa to tbb and box_ob, shows the first object and makes its
 * last row current. Each line is recognised by its prefix. type records whether item (0), subtotal
 * (1) or total (2) fields are being read, because subtotal and total lines share their field
 * names. While reading, only rows of the first object in tbb are placed on dpan; showEl places the
 * others when they are selected.
 */
public void LoadSm(String pa,int key){
String sb2="";int vx=0;
int in=-1,in1=-1,in2=-1,type=0;
Razdel rz=null;Vids vid=null;Itog itog=null;Vsego vsego=null;
File dir=new File(pa);//st директория и файл и путь
Vector<String> st_box=new Vector<String>(5);
if(dir.isFile()==true){
JTextArea textb=F_table.Read_File(pa);
for(int i=0;i<textb.getLineCount();i++){
String sb=Start.util.GetSub(textb.getText(),"\r\n",i+1);
in=sb.indexOf("n>");if(in>-1){String sb1=sb.substring(in+2);//имя
tab_pan=new JTabPan();
st_box.add(sb1);tbb.add(tab_pan);
}else{in=sb.indexOf("k>");
if(in>-1){String sb1=sb.substring(in+2);//кол
tab_pan.jtkol.setText(sb1);
}else{
in=sb.indexOf("rz-");
if(in>-1){//раздел
tab_pan.ob.add(new Razdel());rz=(Razdel)tab_pan.ob.lastElement();
if(tbb.size()==1)rz.setBounds();
String sb1=sb.substring(in+3);//имя раздела,название
rz.name.setText(sb1);
}else{
in=sb.indexOf("nm-");
if(in>-1){
// vx 0 means the next nm- line starts a new item row; cena- and sym- set it back to 0.
if(vx==0){tab_pan.ob.add(new Vids());vid=(Vids)tab_pan.ob.lastElement();
vid.gui();
if(tbb.size()==1)vid.setBoundsEl();vx=1;}
String sb1=sb.substring(in+3);//строка
vid.name.setText(sb1);
type=0;
}else{//type=0  if так как назв переменной м.б.size_a-
if(type==0){
in=sb.indexOf("nr-");
if(in>-1){String sb1=sb.substring(in+3);//строка
vid.norm_cen.setText(sb1);continue;}
in=sb.indexOf("ed-");
if(in>-1){String sb1=sb.substring(in+3);//строка
vid.edizm.setText(sb1);continue;}
in=sb.indexOf("size_a-");
if(in>-1){String sb1=sb.substring(in+7);//строка
vid.size_a.setText(sb1);continue;}
in=sb.indexOf("size_b-");
if(in>-1){String sb1=sb.substring(in+7);//строка
vid.size_b.setText(sb1);continue;}
in=sb.indexOf("size_c-");
if(in>-1){String sb1=sb.substring(in+7);//строка
vid.size_c.setText(sb1);continue;}
in=sb.indexOf("vs-");
if(in>-1){String sb1=sb.substring(in+3);//строка
vid.vs.setText(sb1);continue;}
in=sb.indexOf("cena-");
if(in>-1){String sb1=sb.substring(in+5);//строка
vid.cena.setText(sb1);vx=0;continue;}
in=sb.indexOf("sym-");
if(in>-1){String sb1=sb.substring(in+4);//строка
// There is no branch for the itog- line. itog is filled by the setSymIt call made at the sym-
// line, from the measure read in the vs- line.
vid.sym.setText(sb1);vx=0;setSymIt(tab_pan.ob.size()-1);continue;}
}//0
// Subtotal and total values come from the file as saved. The setSymIt call at each sym- line finds
// no subtotal below, because later rows have not been read yet.
in=sb.indexOf("vsego-");
if(in>-1){//итоговая строка
type=1;
tab_pan.ob.add(new Itog());itog=(Itog)tab_pan.ob.lastElement();
if(tbb.size()==1)itog.setBounds();
// sb2 keeps the "{n}" link suffix until the name_it- line, where it is appended to the name.
sb2=sb.substring(in+6);
}else{
if(type==1){
in=sb.indexOf("name_it-");
if(in>-1){String sb1=sb.substring(in+8)+sb2;//строка
itog.name_it.setText(sb1);continue;
}else{in=sb.indexOf("name_p-");
if(in>-1){String sb1=sb.substring(in+7);//строка
itog.name_p.setText(sb1);continue;
}else{in=sb.indexOf("name_s-");
if(in>-1){String sb1=sb.substring(in+7);//строка
itog.name_s.setText(sb1);continue;
}else{in=sb.indexOf("name_sum-");
if(in>-1){String sb1=sb.substring(in+9);//строка
itog.name_sum.setText(sb1);continue;
}}}}}
in=sb.indexOf("itogi-");
if(in>-1){//строка всего
type=2;
tab_pan.ob.add(new Vsego());vsego=(Vsego)tab_pan.ob.lastElement();
if(tbb.size()==1)vsego.setBounds();
sb2=sb.substring(in+6);
}else{
if(type==2){
in=sb.indexOf("name_it-");
if(in>-1){String sb1=sb.substring(in+8)+sb2;//строка
vsego.name_it.setText(sb1);
}else{in=sb.indexOf("name_p-");
if(in>-1){String sb1=sb.substring(in+7);//строка
vsego.name_p.setText(sb1);
}else{in=sb.indexOf("name_s-");
if(in>-1){String sb1=sb.substring(in+7);//строка
vsego.name_s.setText(sb1);
}else{in=sb.indexOf("name_sum-");
if(in>-1){String sb1=sb.substring(in+9);//строка
vsego.name_sum.setText(sb1);
}}}}//name_sum
}//type==2
}}
}}
}}}//i
// Names are added only after all objects are read, so tbb already holds the object for each index
// when the box changes selection.
for(int i=0;i<st_box.size();i++)box_ob.addItem(st_box.get(i));
box_ob.setSelectedIndex(0);
tab_pan=(JTabPan)tbb.elementAt(box_ob.getSelectedIndex());
// The name field of the shown object's first item row gets focus and becomes cur_field.
vid=null;for(int i3=0;i3<tab_pan.ob.size();i3++){if(tab_pan.ob.elementAt(i3) instanceof Vids){vid=(Vids)tab_pan.ob.elementAt(i3);vid.name.requestFocusInWindow();cur_field=vid.name;break;}}
//установка ссылок объекта на соответствующие итоги и всего
for(int i3=0;i3<tbb.size();i3++){
tab_pan=(JTabPan)tbb.elementAt(i3);
for(int i=0;i<tab_pan.ob.size();i++){
if(tab_pan.ob.elementAt(i) instanceof Itog){itog=(Itog)tab_pan.ob.elementAt(i);
String sb1=itog.name_it.getText();in1=sb1.indexOf("{");
if(in1!=-1){in2=0;itog.name_it.setText(sb1.substring(0,in1));
while(in1>-1||in2>-1){
in1=sb1.indexOf("{");in2=sb1.indexOf("}");
if(in1==-1||in2==-1)break;
sb2=sb1.substring(in1+1,in2);
itog.vsego.add((Vsego)tab_pan.ob.elementAt(Integer.parseInt(sb2)));
sb1=sb1.substring(in2+1);
}
}
}
else{if(tab_pan.ob.elementAt(i) instanceof Vsego){vsego=(Vsego)tab_pan.ob.elementAt(i);
String sb1=vsego.name_it.getText();in1=sb1.indexOf("{");
if(in1!=-1){in2=0;vsego.name_it.setText(sb1.substring(0,in1));
while(in1>-1||in2>-1){
in1=sb1.indexOf("{");in2=sb1.indexOf("}");
if(in1==-1||in2==-1)break;
sb2=sb1.substring(in1+1,in2);
vsego.itogi.add((Itog)tab_pan.ob.elementAt(Integer.parseInt(sb2)));
sb1=sb1.substring(in2+1);
}
}
}}
}}//i3
// The loop left tab_pan on the last object, so it is reset to the selected first one.
tab_pan=(JTabPan)tbb.elementAt(box_ob.getSelectedIndex());//правка идет в показанный первый объект
n_fokus=tab_pan.ob.size()-1;showEl();
}//existe true
}//LoadSm

/**
 * Fills box_shab with each "nm>" name in list.bs, in file order, then appends "новый". Box index k
 * thus matches the k-th pair of lines in list.bs, which writeSm and LoadShab rely on.
 */
public void loadShabBox(){
String pa=Start.pathProg+"Base"+Start.fsep+"smet"+Start.fsep+"shab"+Start.fsep+"list.bs";
File dir=new File(pa);
if(dir.isFile()==true){
JTextArea textb=F_table.Read_File(pa);
for(int i=0;i<textb.getLineCount();i++){
String sb=Start.util.GetSub(textb.getText(),"\r\n",i+1);
int in=sb.indexOf("nm>");
if(in>-1){String sb1=sb.substring(in+3);
box_shab.addItem(sb1);}
}//i
}//existe true
box_shab.addItem("новый");
}

/**
 * Loads the template selected in box_shab: its "pa>" line, at 2k+1 in list.bs, gives the file name
 * inside the shab folder. All current objects are dropped first, because LoadSm appends. Selecting
 * "новый" instead clears the editor when objects exist.
 */
private void LoadShab(){
String pa=Start.pathProg+"Base"+Start.fsep+"smet"+Start.fsep+"shab"+Start.fsep;
JTextArea textb=new JTextArea();String sb=new String("");
File dirs=new File(pa+"list.bs");
if(dirs.isFile()==true){
F_files.Read_File(textb,pa+"list.bs");
int ind=box_shab.getSelectedIndex();
if(ind!=box_shab.getItemCount()-1&&textb.getText().length()>0){
for(int i=0;i<textb.getLineCount();i++){//считывание пути выбранного шаблона
if(i==box_shab.getSelectedIndex()*2+1){
	sb=Start.util.GetSub(textb.getText(),"\r\n",i+1);
	int in=sb.indexOf(">");
	// The break sits inside the matching-line branch, so the scan stops at the selected template's
	// path line.
	if(in>-1)sb=sb.substring(in+1);break;}
}//for
if(sb.length()>0){
if(tbb.size()>0){tbb.removeAllElements();};if(box_ob.getItemCount()>0){box_ob.removeAllItems();}
LoadSm(pa+sb,0);showEl();
}else{
JOptionPane.showMessageDialog(frm,"Ошибка! Нарушена структура файла- list.bs");}
}else if(ind==box_shab.getItemCount()-1&&tbb.size()>0){tbb.removeAllElements();
dpan.removeAll();box_ob.removeAllItems();dpan.repaint();
// tab_pan becomes null, so Act branches that need an object do nothing until one is created or
// loaded.
pan.remove(tab_pan.jtkol);pan.repaint();tab_pan=null;//поле кол-ва убранного объекта
}
}//is file
else JOptionPane.showMessageDialog(frm,"Ошибка! Не найден путь к файлу- list.bs");
}

/**
 * Clears a, b and c of row n_fokus when a measure is typed straight into vs, so that setSymIt
 * finds all three empty and keeps the typed vs. Nothing happens while the quantity field is
 * current. Row n_fokus must be an item row.
 */
private void resetABC(){//сброс полей a b в
if(cur_field.getName().equals("кол"))return;
Vids vid=((Vids)tab_pan.ob.elementAt(n_fokus));
if(vid.size_a.getText().length()>0){vid.size_a.setText("");}
if(vid.size_b.getText().length()>0){vid.size_b.setText("");}
if(vid.size_c.getText().length()>0){vid.size_c.setText("");}
key_vs=true;//при след.нажатии цифры  не будет ничего делаться
}
//класс строки всего
private class Vsego{
/**
 * Total row: four grey fields, with itogi holding the subtotal rows it adds up. Each listed
 * subtotal also lists this row in its own vsego.
 */
JTextField name_p,name_s,name_it,name_sum;
int y,fok,ind,inse=5,x=0,type=0;Vector<Itog> itogi=new Vector<Itog>(2,2);

Vsego(){
name_p=new JTextField();name_p.addMouseListener(mousel);
name_p.setBackground(Color.LIGHT_GRAY);name_p.setHorizontalAlignment(JTextField.RIGHT);
name_s=new JTextField();name_s.addMouseListener(mousel);name_s.setBackground(Color.LIGHT_GRAY);
name_s.setHorizontalAlignment(JTextField.RIGHT);
name_it=new JTextField();name_it.addMouseListener(mousel);name_it.setBackground(Color.LIGHT_GRAY);
name_sum=new JTextField();name_sum.addMouseListener(mousel);name_sum.setBackground(Color.LIGHT_GRAY);
name_sum.setHorizontalAlignment(JTextField.RIGHT);
}

public void setBounds(){
y=5+getIndexOb(this)*20;//вызываем метод для определения индекса строка всего
// name_it spans the norm through c columns, 58+40+40+40+40 = 218 pixels plus 8. name_p, name_s and
// name_sum line up under the vs, itog and sym fields of item rows.
int dl=zagnum[1]+zagnum[2]+zagnum[3]+zagnum[4]+zagnum[5];
name_it.setBounds(x+dlSm(1,zagnum)+inse,y,dl+8,20);//наименование итг колонка
name_p.setBounds(x+dlSm(6,zagnum)+inse+9,y,zagnum[6],20);
name_s.setBounds(x+dlSm(7,zagnum)+inse+12,y,zagnum[7],20);
name_sum.setBounds(x+dlSm(9,zagnum)+inse+20,y,zagnum[9],20);
name_p.setEditable(false);name_s.setEditable(false);name_sum.setEditable(false);
dpan.add(name_it);dpan.add(name_p);dpan.add(name_s);dpan.add(name_sum);
dpan.repaint();
}

//расчет строки всего по связанным итоговым строкам
public void getItog(){
// Adds up name_p, name_s and the amount before any '/' in name_sum across the linked subtotals;
// pack counts after '/' are dropped. "500.00/5" and "120.00" give "620.00". Each field is written
// even when its sum is zero, as "0.00".
double a=0,b=0,c=0;
int ypak=0;
String st="",st1="",sum="";
for(Enumeration en=itogi.elements();en.hasMoreElements();){Itog it=(Itog)en.nextElement();
if(it.name_p.getText().isEmpty()==false)a=a+Double.valueOf(it.name_p.getText());
if(it.name_s.getText().isEmpty()==false)b=b+Double.valueOf(it.name_s.getText());
st=it.name_sum.getText();int ind=st.indexOf("/");
if(ind>-1){sum=st.substring(0,ind);sum=sum.trim();c=c+Double.parseDouble(sum);
}
else if(it.name_sum.getText().isEmpty()==false){c=c+Double.parseDouble(it.name_sum.getText());}
}
name_p.setText(Formater(roundF(String.valueOf(a))));
name_s.setText(Formater(roundF(String.valueOf(b))));
name_sum.setText(Formater(roundF(String.valueOf(c))));
}//getItog

}//class Vsego

//класс окна добавления строки всего
private class setVsego extends JFrame{
/**
 * Window listing the subtotal rows from n_fokus upward, nearest first, with an empty name shown as
 * "пусто". mass and ss are filled together, so list index i is mass[i]. The button links each
 * selected subtotal to the total row in both directions, recomputes the total and hides the
 * window.
 */
int x,y;int width,height;
JList list;JFrame frm_;Vector<Itog> mass=new Vector<Itog>(3);
Vector<String> ss=new Vector<String>(3);
Vsego vse;

setVsego(Vsego vs){
frm_=this;
x=frm.getX()+20;y=frm.getY()+150;width=230;height=150;
setLayout(null);setBounds(x,y,width,height);setTitle("Выбор строк итогов");
vse=vs;
//заполнение list
for(int ir=n_fokus;ir>=0;ir--){
if(tab_pan.ob.elementAt(ir) instanceof Itog){
mass.add((Itog)tab_pan.ob.elementAt(ir));
String st=((Itog)tab_pan.ob.elementAt(ir)).name_it.getText();
if(st.isEmpty()==false){ss.add(st);}else{ss.add("пусто");}
}}
list=new JList(ss);
JScrollPane jscrlp=new JScrollPane(list);
jscrlp.getViewport().add(list);
jscrlp.setBounds(1,1,width-10,80);
//кнопка
ButtonU ave=new ButtonU(Start.util.getIconIm("start","png"));
ActionListener but_l=new ActionListener(){public void actionPerformed(ActionEvent e){
//привязка выбранных итоговых строк к строке всего
int[] ind=list.getSelectedIndices();
for(int i=0;i<ind.length;i++){
vse.itogi.add(mass.elementAt(ind[i]));
mass.elementAt(ind[i]).vsego.add(vse);
vse.setBounds();
vse.getItog();
}//for
frm_.setVisible(false);
}};
ave.addActionListener(but_l);
ave.setBounds(40,jscrlp.getHeight()+5,ave.getIcon().getIconWidth(),ave.getIcon().getIconHeight());
add(jscrlp);add(ave);
setVisible(true);

}//setVsego
}//class setVsego();

//класс Раздел
private class Razdel{
/**
 * Section row with a single name field, 200 pixels wide at x 10; it ends the upward scan of a
 * subtotal below it.
 */
JTextField name=new JTextField();
int y;

Razdel(){
name.addFocusListener(fokusl);name.addMouseListener(mousel);
//для типа раздела из списка имя задается и не редактируется
if(box.getSelectedItem().equals("Произвольный")==false){
name.setText((String)box.getSelectedItem());name.setEditable(false);
}
name.setBackground(Color.LIGHT_GRAY);
}

public void setBounds(){
y=5+getIndexOb(this)*20;//вызываем метод для определения индекса строки раздела
name.setBounds(10,y,200,20);
dpan.add(name);
}

} //class Razdel

//класс итоговой строки
private class Itog{
/**
 * Total rows that include this subtotal; setVsego, removeEl and LoadSm keep this list in step with
 * their itogi lists.
 */
Vector<Vsego> vsego=new Vector<Vsego>(2,1);
JTextField name_p,name_s,name_it,name_sum;
int y,fok,ind,inse=5,x=0;

Itog(){
name_p=new JTextField();name_p.addMouseListener(mousel);name_p.setBackground(Color.LIGHT_GRAY);
name_p.setHorizontalAlignment(JTextField.RIGHT);
name_s=new JTextField();name_s.addMouseListener(mousel);name_s.setBackground(Color.LIGHT_GRAY);
name_s.setHorizontalAlignment(JTextField.RIGHT);
name_it=new JTextField();name_it.addMouseListener(mousel);name_it.setBackground(Color.LIGHT_GRAY);
name_it.setHorizontalAlignment(JTextField.RIGHT);
name_sum=new JTextField();name_sum.addMouseListener(mousel);name_sum.setBackground(Color.LIGHT_GRAY);
name_sum.setHorizontalAlignment(JTextField.RIGHT);
}

public void setBounds(){
y=5+getIndexOb(this)*20;//вызываем метод для определения индекса итоговой строки
// Uses the same column layout as Vsego.setBounds, so subtotal and total fields align.
int dl=zagnum[1]+zagnum[2]+zagnum[3]+zagnum[4]+zagnum[5];
name_it.setBounds(x+dlSm(1,zagnum)+inse,y,dl+8,20);//наименование итг колонка
name_p.setBounds(x+dlSm(6,zagnum)+inse+9,y,zagnum[6],20);
name_s.setBounds(x+dlSm(7,zagnum)+inse+12,y,zagnum[7],20);
name_sum.setBounds(x+dlSm(9,zagnum)+inse+20,y,zagnum[9],20);
name_p.setEditable(false);name_s.setEditable(false);name_sum.setEditable(false);
dpan.add(name_it);dpan.add(name_p);dpan.add(name_s);dpan.add(name_sum);
dpan.repaint();
}


/**
 * Scans upward from the row above to the first section, subtotal or total row. It adds vs into
 * name_p. For rows with a price, it adds itog into name_s and splits sym "amount/packs" into
 * amount and pack sums for name_sum. Rows without a price add sym to a plain sum, which is used
 * when there is no packed amount. Example: "500.00/5" and "300.00/2" give name_sum "800.00/7".
 * Linked total rows are then recomputed.
 */
public void getItog(){
double vs=0,itog=0,a=0,sym=0;int c=0;String st="",ypak="",sum="";
ind=tab_pan.ob.indexOf(this);
for(int ir=ind-1;ir>=0;ir--){//суммирование строк работ вверх до раздела, итога или строки всего
if(!(tab_pan.ob.elementAt(ir) instanceof Razdel)&&!(tab_pan.ob.elementAt(ir) instanceof Itog)&&!(tab_pan.ob.elementAt(ir) instanceof Vsego)){
if(((Vids)tab_pan.ob.elementAt(ir)).vs.getText().isEmpty()==false){vs=vs+Double.parseDouble(((Vids)tab_pan.ob.elementAt(ir)).vs.getText());}
if(((Vids)tab_pan.ob.elementAt(ir)).cena.getText().isEmpty()==false){
if(((Vids)tab_pan.ob.elementAt(ir)).itog.getText().isEmpty()==false){itog=itog+Double.parseDouble(((Vids)tab_pan.ob.elementAt(ir)).itog.getText());}
st=((Vids)tab_pan.ob.elementAt(ir)).sym.getText();
if(st.isEmpty()==false){int ind=st.indexOf("/");if(ind>-1){sum=st.substring(0,ind);sum=sum.trim();a=a+Double.parseDouble(sum);
ypak=st.substring(ind+1);c=c+Integer.parseInt(ypak);
}}
}else if(((Vids)tab_pan.ob.elementAt(ir)).sym.getText().isEmpty()==false){
sym=sym+Double.parseDouble(((Vids)tab_pan.ob.elementAt(ir)).sym.getText());}			
}else break;
}//for
if(vs>0){
st=Formater(roundF(String.valueOf(vs)));name_p.setText(st);}
if(itog>0){
st=Formater(roundF(String.valueOf(itog)));name_s.setText(st);}
if(a>0){st=Formater(roundF(String.valueOf(a)));st=st+"/"+c;name_sum.setText(st);
}else if(sym>0){name_sum.setText(Formater(roundF(String.valueOf(sym))));}
if(vsego.size()>0){int i=0;for(i=0;i<vsego.size();i++){
															vsego.elementAt(i).getItog();
															}}
}//getItog

}//class Itog


//обработчик событий мыши
private class MouseLis implements MouseListener{
public void mouseClicked(MouseEvent e){}
/**
 * Captures the row being left in old_fokus before getIndexEl moves n_fokus to the clicked row,
 * then commits that old row's pending input. Finally old_fokus follows n_fokus.
 */
public void mousePressed(MouseEvent e){
if(old_fokus!=n_fokus){old_fokus=n_fokus;}
getIndexEl(e.getComponent());
if(key_abc){setSymIt(old_fokus);}
if(old_fokus!=n_fokus){old_fokus=n_fokus;}
}
public void mouseReleased(MouseEvent e){}
public void mouseEntered(MouseEvent e){}
public void mouseExited(MouseEvent e){}
}//MouseLis
// обработчик получения и потери фокуса
 private class FokusL implements FocusListener{

public void focusGained(FocusEvent e){
}

public void focusLost(FocusEvent e){
}
 }//FokusL

//обработчик клавиатуры: ввод чисел и переход по полям строки
private class KeyL implements KeyListener{
/**
 * Lets through digits, one separator and backspace, except in a row's name, which takes any text.
 * A comma is turned into a point, so Double.parseDouble in setSymIt always gets point notation.
 */
public void keyTyped(KeyEvent e){
char a=e.getKeyChar();String tex="";
if(e.getComponent().getName().equals("name")){yes_check=true;return;}//наименование - любой текст
if(!Character.isDigit(a)&&a!='.'&&a!=','&&a!='\b'){e.consume();}//только цифры и разделитель
if(!Character.isDigit(a)&&a==','){e.setKeyChar('.');}
// By operator precedence this reads as (non-digit and '.') or ','. A separator typed into a field
// that already has one is consumed, so "3.5" accepts no second point or comma.
if(!Character.isDigit(a)&&a=='.'||a==','){//второй разделитель не допускается
tex=cur_field.getText();
int fi=tex.indexOf(',');
if(fi==-1){fi=tex.indexOf('.');}
if(fi>-1){e.consume();}
}
if(yes_check==false)yes_check=true;
if(Character.isDigit(a)&&!key_abc){key_abc=true;}
// Only the first digit typed into vs clears a, b and c, because resetABC then sets key_vs.
if(Character.isDigit(a)&&cur_field.getName().equals("vs")&&!key_vs){resetABC();}
}

public void keyPressed(KeyEvent e){
int kod=e.getKeyCode();
// Tab, Up, Down and Ctrl+Right commit the field: they format it, recalculate its row and move
// focus. Of the other keys, only Delete and Backspace in vs have an effect.
if(kod!=KeyEvent.VK_TAB&&kod!=KeyEvent.VK_UP&&kod!=KeyEvent.VK_DOWN&&(kod!=KeyEvent.VK_RIGHT||!e.isControlDown())){
// Deleting in vs also counts as entering the measure directly: a, b and c are cleared and the row
// is marked for recalculation.
if((kod==KeyEvent.VK_DELETE||kod==KeyEvent.VK_BACK_SPACE)&&cur_field.getName().equals("vs")&&!key_vs){resetABC();key_abc=true;}
}else{
// The field is formatted only when it received numeric input; for example, "7" becomes "7.00".
if(key_abc){cur_field.setText(Formater(cur_field.getText()));}
if(key_abc){setSymIt(n_fokus);}
// Up and Down move only to an adjacent item row and keep the column. Otherwise, including at the
// edge of a block, focus moves to the next field of the row.
if(kod==KeyEvent.VK_UP&&n_fokus>0&&tab_pan.ob.elementAt(n_fokus-1) instanceof Vids){n_fokus--;setActField(0);}
else if(kod==KeyEvent.VK_DOWN&&n_fokus<tab_pan.ob.size()-1&&tab_pan.ob.elementAt(n_fokus+1) instanceof Vids){n_fokus++;setActField(0);}
else{setActField(1);}
}
}

public void keyReleased(KeyEvent e){}
}//KeyL

}//end
