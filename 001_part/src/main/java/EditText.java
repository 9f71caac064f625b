/*
 * A Swing window for editing a rich-text contract or contract template in a JTextPane. It loads
 * and saves the text as RTF, with a companion .sty file that records each paragraph's alignment,
 * because the RTF round trip is not relied on for that. It can also replace marker fields of the
 * form "<&stN&flM&>" with contact data from the node selected in Basic.Tree1. The constructor
 * prepares fonts and the file chooser. It then calls guiText, which builds the toolbar and loads
 * the current contract through LoadText. Toolbar clicks go either to the shared Act listener or to
 * the Swing text actions. Shared state ties the steps together: key_shab marks template mode and
 * enables the requisite buttons, and num_sim holds the loaded text length for the change check on
 * close. The bold, italic and alignment buttons keep their toggle state in the icon they show, and
 * an icon whose toString contains "press" counts as pressed.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.rtf.RTFEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Implements Printable, but its print method only sets the page orientation; the print button
 * shows a message instead of printing.
 */
public class EditText extends JFrame implements Printable {
   /**
    * Hidden helper area, not placed in any panel: .txt and .sty files are read into it so their
    * lines can be parsed or copied into textp.
    */
   JTextArea text;
   /**
    * The visible editor; every load, save, format and marker operation works on its document.
    */
   JTextPane textp;
   JPanel panel, panelB;
   JScrollPane scroller;
   private ButtonU loadt, writet, print_t, buf_ob, set_atr, right_f, left_f,
       center_f, bold_f, italic_f, set_rek, get_rek, confirm;
   Icon[] leftIcon=new Icon[2], centerIcon=new Icon[2], rightIcon=new Icon[2],
       boldIcon=new Icon[2], italicIcon=new Icon[2], setrekIcon=new Icon[2];
   JComboBox box_font, razmer;
   HashMap<Integer, Integer> styleS=new HashMap<Integer, Integer>();
   /**
    * key_shab is true from a template load until requisite fields are filled in getSetRek; it
    * selects the template folder in writeTextP and allows setReg to open.
    */
   boolean key_shab=false, yes_check=false, key_load=true;
   /**
    * Character count of textp right after LoadText; windowClosing compares it with the current
    * count to decide whether to ask about saving.
    */
   int num_sim=0;
   String title;
   int width=800, height=700, // размер и положение формы
       _x=8, _y=2; //расположение кнопок на панельке
   Insets insets; //для вычисления левого угла размещенного на панели компонента
   JFrame frm;
   private JFileChooser fc; //для шаблонов
   Font font=new Font("Arial", Font.PLAIN, 20), def_font; //def_font - текущий шрифт
   Act act;
   setReg set_reg=null;
   /**
    * Created by setReg, or by getSetRek when setReg was never opened; items are in
    * Start.bas.Type_inf order, so a marker's st number is an index into this list.
    */
   JComboBox typeInfo, numStr;
   Clipboard clipbd;
   
   /**
    * Builds the font combo preselected to the pane's current family and a size combo of 10 to 19.
    * For a non-editable JComboBox, setSelectedItem with a value not in the list leaves the
    * selection unchanged, so a default size outside 10 to 19 is not shown.
    */
   EditText(String title_) {
     this.title=title_;
     frm=this;
     text=new JTextArea();
     text.setFont(Start.fonts[3]);
     textp=new JTextPane();
     DocumentListener dl=new DocumentListener() {//слушатель не подключён к документу
   	 	public void insertUpdate(DocumentEvent e) {  //монитор добавления текста
   	    }
   	 	public void removeUpdate(DocumentEvent e) {  // монитор удаления текста
   	    }
   	 	public void changedUpdate(DocumentEvent e) {   // монитор изменения текста (никогда не вызывается)
   	 	if(!yes_check&!key_load) yes_check=true;
   	  }
   	};
    // The system clipboard receives the whole plain text when buf_ob is pressed.
    clipbd=frm.getToolkit().getSystemClipboard(); // Создаем буфер обмена
   	int checkMode=0; 
     MutableAttributeSet set=textp.getInputAttributes();
     // A JTextPane's default document is a DefaultStyledDocument, which is what makes this cast
     // and getFont work.
     DefaultStyledDocument doc=(DefaultStyledDocument)textp.getDocument();
     def_font=doc.getFont(set); //set- входной набор текущих атрибутов
     String nmf=def_font.getName();// название шрифта
     int szf=def_font.getSize(); // текущий размер шрифта
     box_font=new JComboBox(Start.fontN);
     box_font.setToolTipText("Тип шрифта");
     box_font.setSelectedItem(nmf); // текущий отображаемый шрифт
     razmer=new  JComboBox(new String[]{"10", "11", "12", "13", "14", "15", "16",
         "17", "18", "19"});
     razmer.setSelectedItem(String.valueOf(szf));
     if(checkMode==1){
       abc2 abbc=new abc2();
       long lo=abbc.Ini();
       if(lo>=9223372036854775807l) box_font.addItem("Error");
     
     }
     // Templates live in Base/Шаблон under the program path, so the chooser opens there.
     String cat=Start.pathProg+Start.fsep+"Base"+Start.fsep+"Шаблон";
     fc = new JFileChooser(cat); 
     
     // Must come last: guiText positions box_font and razmer and adds them to the toolbar, so both
     // must already exist.
     guiText();
   }
//----------------------------------------------------------------------------------
   public void LoadTextShab() { //загрузка шаблона
    fc.setFileFilter(new fFilter());
    int returnVal = fc.showDialog(this, "Выбрать");
    if(returnVal==JFileChooser.APPROVE_OPTION) {
     File file=fc.getSelectedFile();
     // Drops the last four characters of the name, a dot and a three-letter extension; for example
     // "Sale.rtf" (length 8) gives substring(0, 4) = "Sale", so the title becomes
     // title+"=шаблон-Sale".
     frm.setTitle(title+"="+"шаблон-"+file.getName().substring(0, file.getName().length()-4));
 	 String path=file.getPath();
	 String ext=Util.getExtension(file);
	 // A .txt template is read into the hidden area and copied as plain text, replacing textp's
	 // content through setText.
	 if(ext.equals("txt")) {
	    F_files.Read_File_Font(text, path);
	    textp.setText(text.getText());
	}
	 else {
	   // The pane is emptied first because kit.read inserts at offset 0 into the existing
	   // document, so old text would otherwise remain after the new text; cut also places the old
	   // text on the system clipboard.
	   textp.selectAll();
	   textp.cut();
	   FileInputStream fi=null;
	   RTFEditorKit kit=new RTFEditorKit();
 	   // Installing the RTF kit on the pane is done before reading so the document receives RTF
 	   // styling.
 	   kit.install(textp);
	   try {
 		  fi=new FileInputStream (path);
        } 
       catch (FileNotFoundException ex) {
             JOptionPane.showMessageDialog(this, "Общая файловая ошибка-"+path);
	   }
       try {
          kit.read(fi, textp.getDocument(), 0);
       } 
       catch (IOException ex) {
 		JOptionPane.showMessageDialog(this, "Общая файловая ошибка-"+path);
	  }
       catch (BadLocationException ex) {
            Logger.getLogger(EditText.class.getName()).log(Level.SEVERE, null, ex);
	 }   
	}
	// The .sty file shares the template's base name, for example "Sale.rtf" gives "Sale.sty"; it
	// is looked for whether the template was .txt or .rtf.
	String path1=path.substring(0, path.lastIndexOf("."))+".sty";
    File dir=new File(path1);
   if (dir.isFile()) { //читаем стилевой файл
	 F_files.Read_File_Font(text, path1);
	 // Each style line has the form "par->POSalg->ALG". For "par->120alg->1", in is 0, the text
	 // between in+5 and "alg->" is "120" and the rest is "1", so the paragraph holding offset 120
	 // gets alignment 1 (centre).
	 int pos=0, alg=0;
	 int in;
     // start with a new set of styling attributes
     MutableAttributeSet attr=new SimpleAttributeSet();
     for(int i=0; i<text.getLineCount(); i++) {
	   // The loop runs getLineCount times and parses whatever GetSub returns for index i+1 with
	   // "\r\n" as the separator; a line without "par->" is ignored.
	   String sb=Start.util.GetSub(text.getText(), "\r\n", i+1);
	   in=sb.indexOf("par->");
       if(in>-1) {
    	 // parseInt runs only after Util.getYesInt accepts the substring, so a line with a
    	 // non-numeric position or alignment is skipped instead of throwing.
    	 if(Util.getYesInt(frm, sb.substring(in+5, sb.indexOf("alg->")))) {
    	   pos=Integer.parseInt(sb.substring(in+5, sb.indexOf("alg->")));
    	   if(Util.getYesInt(frm, sb.substring(sb.indexOf("alg->")+5))) {
    	     alg=Integer.parseInt(sb.substring(sb.indexOf("alg->")+5));
    	     // Moving the caret to POS makes setParagraphAttributes act on the paragraph
    	     // containing POS. With replace false only the alignment key changes, and attr is
    	     // reused across lines with just that key overwritten.
    	     textp.setCaretPosition(pos);
    	     StyleConstants.setAlignment(attr, alg);
       	     textp.setParagraphAttributes(attr, false);
          }
    	}
       }
   }
   }
   textp.setCaretPosition(0);
    // Template mode is what lets set_rek open setReg and get_rek fill markers, so both buttons are
    // enabled only here.
    key_shab=true;
    set_rek.setEnabled(true);
    get_rek.setEnabled(true);
   }
 }
//----------------------------------------------------------------------------------
private void LoadText() { //загрузка текста
	boolean ret=false;
	 String path=Start.bas.getPoisk(); // выбираем текущий номер договора
	// No contract name, given as empty or as the text "null", means nothing is loaded and num_sim
	// stays 0.
	if(path.equals("")||path.equals("null")) return;
	path=Start.pathProg+Start.fsep+"Base"+Start.fsep+"dog"+Start.fsep+path+".rtf";
	frm.setTitle(title);
	// A contract never saved has no file; the pane stays empty, and num_sim stays 0, so closing
	// without typing asks nothing.
	if(!new File(path).exists()) return; // договор листа ещё не сохранялся
	FileInputStream fi=null;
	RTFEditorKit kit=new RTFEditorKit();
 	kit.install(textp);
 	try {
 		fi=new FileInputStream (path);
    } 
    catch (FileNotFoundException ex) {
	    JOptionPane.showMessageDialog(this, "Общая файловая ошибка-"+path);
		// ret turns any read failure into an early return, leaving num_sim at 0.
		ret=true;
	}
	if(ret) return;
	try {
	  kit.read(fi, textp.getDocument(), 0);// в textp.getDocument() записываем текст из rtf файла. kit - класс rtf редактора
	} 
	catch (IOException ex) {
	  JOptionPane.showMessageDialog(this, "Общая файловая ошибка-"+path);
	  ret=true;
	} 
	catch (BadLocationException ex) {
	  Logger.getLogger(EditText.class.getName()).log(Level.SEVERE, null, ex);
	  ret=true;
	}
	if(ret) return;
	// Same .sty handling as for templates: base name plus ".sty", and one "par->POSalg->ALG" line
	// per paragraph.
	String path1=path.substring(0, path.lastIndexOf("."))+".sty";
    File dir=new File(path1);
   if (dir.isFile()) { //читаем стилевой файл
	 F_files.Read_File_Font(text, path1);
	 int pos=0, alg=0;
	 int in;
     // start with a new set of styling attributes
     MutableAttributeSet attr=new SimpleAttributeSet();
     for(int i=0; i<text.getLineCount(); i++) {
	   String sb=Start.util.GetSub(text.getText(), "\r\n", i+1);
	   in=sb.indexOf("par->");
       if(in>-1) {
    	 if(Util.getYesInt(frm, sb.substring(in+5, sb.indexOf("alg->")))) {
    	   pos=Integer.parseInt(sb.substring(in+5, sb.indexOf("alg->")));
    	   if(Util.getYesInt(frm, sb.substring(sb.indexOf("alg->")+5))) {
    	     alg=Integer.parseInt(sb.substring(sb.indexOf("alg->")+5));
    	     textp.setCaretPosition(pos);
    	     StyleConstants.setAlignment(attr, alg);
       	     textp.setParagraphAttributes(attr, false);
          }
    	}
       }
   }
   }
   textp.setCaretPosition(0);
  // Recorded only after a full load, so typing that changes the length makes windowClosing offer
  // to save. An edit of equal length is not detected.
  num_sim=textp.getText().length();
}
//-------------------------------------------------------------------------------------------
private void writeTextP() {
	 String path="", pathS="";
	 if(key_shab) { //запись шаблона
	   Ask ask=new Ask(this, 0, 1, 1, "Сохранение шаблона", "Продолжить?", "Укажите название шаблона договора-");
	   // Dialog result 2 cancels the save; otherwise the name entered is taken from
	   // Start.retDialog.
	   if(ask.Dialog()==2) return;
       path=Start.pathProg+Start.fsep+"Base"+Start.fsep+"Шаблон"+Start.fsep+Start.retDialog+".rtf";
       pathS=Start.pathProg+Start.fsep+"Base"+Start.fsep+"Шаблон"+Start.fsep+Start.retDialog+".sty";
     }
	else { //запись договора
	   String poi=Start.bas.getPoisk();
	   if(poi.equals("")) {
		 Ask ask=new Ask(this, 0, 1, 1, "Сохранение договора", "Продолжить?", "Укажите название договора-");
		 if(ask.Dialog()==2) return;
		 else Start.bas.setPoisk(Start.retDialog);
	   }
	   else {
		 // Copying the existing contract name into Start.retDialog lets both branches build their
		 // paths from the same variable.
		 Start.retDialog=poi; 
	   }
       path=Start.pathProg+Start.fsep+"Base"+Start.fsep+"dog"+Start.fsep+Start.retDialog+".rtf";
       pathS=Start.pathProg+Start.fsep+"Base"+Start.fsep+"dog"+Start.fsep+Start.retDialog+".sty";
	}
    RTFEditorKit kit=new RTFEditorKit();
	kit.install(textp);
	FileOutputStream fi=null;
	try {
 	  fi=new FileOutputStream (path);
 	} 
 	catch (FileNotFoundException ex) {
 	   JOptionPane.showMessageDialog(this, "Файл не найден");
	} 
	try {
       // Writes the whole document, from offset 0 to its length, through the RTF kit.
       kit.write(fi, textp.getDocument(), 0, textp.getDocument().getLength());
	} 
	catch (IOException ex) {
	 JOptionPane.showMessageDialog(this, "Общая файловая ошибка");
	} 
	catch (BadLocationException ex) {
	 JOptionPane.showMessageDialog(this, "BadLocationException");
	}
	JTextArea sta=new JTextArea();
	String sb="", ta=textp.getText();
	DefaultStyledDocument doc=(DefaultStyledDocument)textp.getDocument();
	int par, cur_par=-1;
	// Walks every character offset but records a paragraph only at its first offset. For "ab\ncd",
	// j=0 records the paragraph at 0, j=1 and j=2 are skipped, and j=3 records the paragraph at 3.
	for (int j=0; j<ta.length(); j++) {
	  char simv=ta.charAt(j);
      Element el=doc.getParagraphElement(j); //возвращает элемент параграфа, содержащего заданное смещение
      par=el.getStartOffset();
	  // cur_par guards against recording the same paragraph twice; a paragraph that starts at the
	  // very end of the text has no character and gets no line.
	  if(j!=par| cur_par==par) continue;
	  cur_par=par;
      AttributeSet e=el.getAttributes();
      for (int i=0; i<e.getAttributeCount(); i++) {
    	// Every paragraph is recorded, left ones too: the RTF writer does not reset the alignment
    	// between paragraphs, so a left paragraph after a centred one would come back centred.
    	Object alg=StyleConstants.getAlignment(e);
    	 // getAlignment returns an int, which boxes to Integer, so the test holds and the loop
    	 // body runs once, for any paragraph with at least one attribute.
    	 if(alg instanceof Integer) {
    		 // Same format LoadText parses; for example a centred paragraph at offset 40 gives
    		 // "par->40alg->1" followed by "\r\n".
    		 sb="par->"+String.valueOf(par)+"alg->"+String.valueOf(alg)+"\r\n";
    		 sta.append(sb);
    		 break;
    	  }
       }
	}
	File dir=new File(pathS);
	// The collected lines are written to the .sty path through F_files.writeT.
	new F_files().writeT(dir, sta);
}
//-----------------------------------------------------------------------------------
 private void setText() {
	 String ta=textp.getText();
	  DefaultStyledDocument doc=(DefaultStyledDocument)textp.getDocument();
	 for (int j=0; j<ta.length(); j++) {
		 char simv=ta.charAt(j);
       Element el=doc.getParagraphElement(j); //возвращает элемент параграфа, содержащего заданное смещение
       if(j==el.getStartOffset()) {
         AttributeSet e=el.getAttributes();
         for (int i=0; i<e.getAttributeCount(); i++) {
    	    Object alg=e.getAttribute(StyleConstants.ParagraphConstants.Alignment);
    	  }
       }
       textp.setCaretPosition(j);
       AttributeSet attrib = textp.getCharacterAttributes (); //возвращает атрибуты выделения
       if (attrib.getAttributeCount()>0) {
    	   Enumeration e = attrib.getAttributeNames();
         while(e.hasMoreElements()) {
           Object o = e.nextElement();
           Style style = doc.getStyle(o.toString());
           if (o instanceof String) {
             String attrName = (String) o;
             Object attrValue = style.getAttribute(attrName);
             System.out.println (attrValue);
           } 
           else if (o == StyleConstants.Family) {
             Object attrVal = attrib.getAttribute (StyleConstants.Family);
             System.out.println (attrVal);
           } 
           else if (o == StyleConstants.Bold) {
             Object attrVal = attrib.getAttribute (StyleConstants.Bold);
             System.out.println (attrVal);
           } 
           else if (o == StyleConstants.Size) {
             Object attrVal = attrib.getAttribute (StyleConstants.Size);
             System.out.println (attrVal);
           } 
           else if (o == StyleConstants.Italic) {
             Object attrVal = attrib.getAttribute (StyleConstants.Italic);
           } 
           else if (o ==  StyleConstants.LeftIndent) {
       	     Object attrVal = attrib.getAttribute (0);
             System.out.println (attrVal);
           } 
           else if (o ==  StyleConstants.RightIndent) {
       	     Object attrVal = attrib.getAttribute (2);
             System.out.println (attrVal);
           } 
           else if (o ==  StyleConstants.Alignment) {
       	     Object attrVal = StyleConstants.getAlignment(attrib);
             System.out.println (attrVal);
           } 
           else if (o == StyleConstants.NameAttribute) {
             String styleName = o.toString();
             System.out.println (styleName);
           } 
           else if (o == StyleConstants.ResolveAttribute) {
             Style attribute = (Style) style.getAttribute (o);
           }
      }
	}
   }
 }
//----------------------------------------------------
 private void guiText() {
	 WindowListener l=new WindowAdapter() { 
	  	 // DO_NOTHING_ON_CLOSE is set below, so this handler alone decides whether the window
	  	 // hides.
	  	 public void windowClosing(WindowEvent e) {
	  		// Only the text length is compared. Answer 1 saves and hides the window, answer 2 hides
	  		// it, any other answer keeps it open.
	  		if(num_sim!=textp.getText().length()) { //изменился текст
	  		   Ask ask=new Ask(frm, 1, 1, 1, "Текст изменён!", "Сохранить изменения?", "");
	  		   int a=ask.Dialog();
	  		   if(a==1) writeTextP();	//сохранить 
	  		   else if(a!=2) return; //отмена
	        }
	  		frm.setVisible(false); //закрыть	
	    }
		public void windowClosed(WindowEvent e) {
	   }
	  };
	 addWindowListener(l);
	 setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
     setLayout(null);
	 // Centres the 800x700 window; on a 1920x1080 screen x_ = (1920-800)/2 = 560 and y_ =
	 // (1080-700)/2 = 190.
	 int  x_ = (Win.screenWidth-width)/2, y_ = (Win.screenHeight-height)/2; //позиция формы
	 setBounds(x_, y_, width, height);
   	 setTitle(title);
   	 act=new Act();
   	 panelB=new JPanel();
   	 panelB.setLayout(null);
   	 insets=panelB.getInsets();
   	 panelB.setBounds(1, 0, width-2, 35);
   //----------------------------------------------------
     ImageIcon loadt_Icon=Start.util.getIconIm("load_t", "png");
	 loadt=new ButtonU(loadt_Icon);
     loadt.setPressedIcon(Start.util.getIconIm("load_t_press", "png"));
     loadt.setBounds(_x+insets.left, insets.top+_y, loadt_Icon.getIconWidth(), loadt_Icon.getIconHeight());
     loadt.addActionListener(act);
     loadt.setToolTipText("Загрузить шаблон");
   //----------------------------------------------------
     ImageIcon writet_Icon=Start.util.getIconIm("write_t", "png");
	 writet=new ButtonU(writet_Icon);
     writet.setPressedIcon(Start.util.getIconIm("write_t_press", "png"));
     // Each button starts at the previous button's x plus its icon width plus 2, plus _x and
     // insets.left again. With zero insets and a 32-pixel load icon, loadt sits at 8 and writet at
     // 8+8+32+2 = 50.
     writet.setBounds(_x+insets.left+loadt.getX()+loadt_Icon.getIconWidth()+2, insets.top+_y, writet_Icon.getIconWidth(), writet_Icon.getIconHeight());
     writet.addActionListener(act);
     writet.setToolTipText("Записать");
   //----------------------------------------------------
     ImageIcon print_Icon=Start.util.getIconIm("print", "png");
	 print_t=new ButtonU(print_Icon);
     print_t.setPressedIcon(Start.util.getIconIm("print_press", "png"));
     print_t.setBounds(_x+insets.left+writet.getX()+writet_Icon.getIconWidth()+2, insets.top+_y, print_Icon.getIconWidth(), print_Icon.getIconHeight());
     print_t.setToolTipText("Распечатать документ");
	 print_t.addActionListener(act);
   //----------------------------------------------------
     ImageIcon buf_Icon=Start.util.getIconIm("buf_ob", "png");
	 buf_ob=new ButtonU(buf_Icon);
     buf_ob.setPressedIcon(Start.util.getIconIm("buf_ob_press", "png"));
     buf_ob.setBounds(_x+insets.left+print_t.getX()+print_Icon.getIconWidth()+2, insets.top+_y, buf_Icon.getIconWidth(), buf_Icon.getIconHeight());
     buf_ob.setToolTipText("Поместить в буфер обмена");
     buf_ob.addActionListener(act);
   //----------------------------------------------------
     setrekIcon[0]=Start.util.getIconIm("set_rek", "png");
     setrekIcon[1]=Start.util.getIconIm("set_rek_press", "png");
	 set_rek=new ButtonU(setrekIcon[0]);
     set_rek.setPressedIcon(setrekIcon[1]);
     // Stays disabled until LoadTextShab enables it together with get_rek; getSetRek disables both
     // again.
     set_rek.setEnabled(false); //неактивная кнопка
     set_rek.setBounds(_x+insets.left+buf_ob.getX()+buf_Icon.getIconWidth()+2, insets.top+_y, setrekIcon[0].getIconWidth(), setrekIcon[0].getIconHeight());
     set_rek.setToolTipText("Вставить поле реквизита");
     set_rek.addActionListener(act);
   //----------------------------------------------------
     ImageIcon get_rekIcon=Start.util.getIconIm("get_rek", "png");
	 get_rek=new ButtonU(get_rekIcon);
     get_rek.setPressedIcon(Start.util.getIconIm("get_rek_press", "png"));
     get_rek.setEnabled(false); //неактивная кнопка
     get_rek.setBounds(_x+insets.left+set_rek.getX()+setrekIcon[0].getIconWidth()+2, insets.top+_y, get_rekIcon.getIconWidth(), get_rekIcon.getIconHeight());
     get_rek.setToolTipText("Заполнить поля реквизитов");
     get_rek.addActionListener(act);
   //----------------------------------------------------
     ImageIcon set_Icon=Start.util.getIconIm("set_atr", "png");
	 set_atr=new ButtonU(set_Icon);
     set_atr.setPressedIcon(Start.util.getIconIm("set_atr_press", "png"));
     set_atr.setBounds(_x+insets.left+get_rek.getX()+get_rekIcon.getIconWidth()+2, insets.top+_y, set_Icon.getIconWidth(), set_Icon.getIconHeight());
     set_atr.setToolTipText("Установить значения форматирования");
     // set_atr is wired to FontAndSizeAction, which applies the combo font and size to the
     // selection, not to act.
     Action fontAction = new FontAndSizeAction();
     set_atr.addActionListener(fontAction);
   //-----------------------------------------------------
     leftIcon[0]=Start.util.getIconIm("left_font", "png");
     leftIcon[1]=Start.util.getIconIm("left_font_press", "png");
	 // Left starts showing its "press" icon, matching AlignAction's initial al of 0 (left), so
	 // left alignment is the initial selection.
	 left_f=new ButtonU(leftIcon[1]);
     left_f.setPressedIcon(leftIcon[0]);
     left_f.setBounds(_x+insets.left+set_atr.getX()+set_Icon.getIconWidth()+2, insets.top+_y, leftIcon[0].getIconWidth(), leftIcon[0].getIconHeight());
     // One AlignAction instance serves all three alignment buttons; setButtAlign tells them apart
     // by event source.
     Action alignAction = new AlignAction();
     left_f.addActionListener(alignAction);
     left_f.setToolTipText("Выравнивание по левому краю");
   //-----------------------------------------------------
     centerIcon[0]=Start.util.getIconIm("center_font", "png");
     centerIcon[1]=Start.util.getIconIm("center_font_press", "png");
	 center_f=new ButtonU(centerIcon[0]);
     center_f.setPressedIcon(centerIcon[1]);
     center_f.setBounds(_x+insets.left+left_f.getX()+leftIcon[0].getIconWidth()+2, insets.top+_y, centerIcon[0].getIconWidth(), centerIcon[0].getIconHeight());
     center_f.addActionListener(alignAction);
     center_f.setToolTipText("Выравнивание по ценру");
   //----------------------------------------------------
     rightIcon[0]=Start.util.getIconIm("right_font", "png");
     rightIcon[1]=Start.util.getIconIm("right_font_press", "png");
	 right_f=new ButtonU(rightIcon[0]);
     right_f.setPressedIcon(rightIcon[1]);
     right_f.setBounds(_x+insets.left+center_f.getX()+centerIcon[0].getIconWidth()+2, insets.top+_y, rightIcon[0].getIconWidth(), rightIcon[0].getIconHeight());
     right_f.addActionListener(alignAction);
     right_f.setToolTipText("Выравнивание по правому краю");
   //-----------------------------------------------------
     boldIcon[0]=Start.util.getIconIm("bold_font", "png");
     boldIcon[1]=Start.util.getIconIm("bold_font_press", "png");
	 bold_f=new ButtonU(boldIcon[0]);
     bold_f.setPressedIcon(boldIcon[1]);
     bold_f.setBounds(_x+insets.left+right_f.getX()+rightIcon[0].getIconWidth()+2, insets.top+_y, boldIcon[0].getIconWidth(), boldIcon[0].getIconHeight());
     // Bold and italic use their own Actions, which toggle the button icon and the text attribute
     // together.
     Action boldAction = new BoldAction();
     bold_f.addActionListener(boldAction);
     bold_f.setToolTipText("Жирный текст");
   //----------------------------------------------------
     italicIcon[0]=Start.util.getIconIm("italic_font", "png");
     italicIcon[1]=Start.util.getIconIm("italic_font_press", "png");
	 italic_f=new ButtonU(italicIcon[0]);
     italic_f.setPressedIcon(italicIcon[1]);
     italic_f.setBounds(_x+insets.left+bold_f.getX()+boldIcon[0].getIconWidth()+2, insets.top+_y, italicIcon[0].getIconWidth(), italicIcon[0].getIconHeight());
     Action italicAction = new ItalicAction();
     italic_f.addActionListener(italicAction);
     italic_f.setToolTipText("Текст курсивом");
   //---------------------------------------------------- 
     box_font.setBounds(_x+insets.left+italic_f.getX()+italicIcon[0].getIconWidth()+2, _y+5, 180, 20);
   //---------------------------------------------------- 
     razmer.setBounds(_x+insets.left+box_font.getX()+box_font.getWidth()+2, _y+5, 40, 20);
   //-----------------------------------------------------
     panelB.add(loadt);
     panelB.add(writet);
     panelB.add(print_t);
     panelB.add(buf_ob);
     panelB.add(set_rek);
     panelB.add(get_rek);
     panelB.add(set_atr);
     panelB.add(left_f);
     panelB.add(center_f);
     panelB.add(right_f);
     panelB.add(bold_f);
     panelB.add(italic_f);
     panelB.add(box_font);
     panelB.add(razmer);
     //-----------------------------------------------------
     panel=new JPanel();
     panel.setLayout(null);
     panel.setLocation(1,2); //Устанавливает местоположения этого компонента
     panel.setPreferredSize(new Dimension(width-2, height-45));
     panel.add(textp); //Добавляет указанное имя дочернего компонента
     textp.setLocation(0, 1); //Устанавливает местоположения этого компонента
     textp.setPreferredSize(new Dimension(width-5, height-35));
//   ---------------------------------------------------------------------------------------------
     scroller=new JScrollPane(textp, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
     scroller.getViewport().add(textp);
     scroller.setViewportBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
     // Fills the rest of the window: with the 35-pixel toolbar the view is 790 wide and 700-35-35
     // = 630 high.
     scroller.setBounds(1, panelB.getHeight()+1, width-10, height-35-panelB.getHeight());
//---------------------------------------------------------------------------------
     add(panelB);
     add(scroller);
     // Loading before setVisible shows the contract at once and sets num_sim before any close can
     // happen.
     LoadText(); // Загружаем текст
      setVisible(true);
}
// -------------------------------------------------------------------------------------------------------------
 private class Act implements ActionListener {
  	 /**
  	  * Dispatches toolbar and setReg events by comparing the source with each stored component.
  	  */
  	 public void actionPerformed(ActionEvent e) {
       Object se=e.getSource(); 
  	   if (se==loadt) { //загрузка шаблона 
   		 LoadTextShab();
   	   }
   	   else if(se==writet) {
  		 writeTextP(); //запись договора или шаблона
  	   }
       else if(se==typeInfo) { //при изменении набора контактной информации
    	 // Changing the type refills numStr with the four descriptions for that type, taken from
    	 // row getIndOpis(index) of Start.bas.opis, so numStr's index 0 to 3 picks a field.
    	 numStr.removeAllItems(); //удаление всех элементов выпадающего list-field
         int ind=Start.bas.getIndOpis(typeInfo.getSelectedIndex());
    	 String st=Start.bas.opis[ind][0];
    	 numStr.addItem(st);
    	 st=Start.bas.opis[ind][1];
    	 numStr.addItem(st);
    	 st=Start.bas.opis[ind][2];
    	 numStr.addItem(st);
    	 st=Start.bas.opis[ind][3];
    	 numStr.addItem(st);
       }
       else if(se==confirm) { //подтверждаем реквизиты
    	 // Builds a marker from the two combo indices; type index 2 with field 0 gives
    	 // "<&st2&fl0&>", inserted at the caret with no attributes.
    	 String st="<&st"+String.valueOf(typeInfo.getSelectedIndex())+"&fl"+String.valueOf(numStr.getSelectedIndex())+"&>";
    	 try {
    	   Document doc=textp.getDocument();
		   doc.insertString(textp.getCaretPosition(), st, null);
		   int i=0;
		 } catch (BadLocationException ex) {
		     Logger.getLogger(EditText.class.getName()).log(Level.SEVERE, null, ex);
		}
     }
     else if(se==set_atr) { //установка атрибутов форматирования
    	SimpleAttributeSet setat=new SimpleAttributeSet();
    	StyleConstants.setForeground(setat, Color.black);
    	// Bold and italic are read from the icons shown by bold_f and italic_f, not from the text.
    	if(bold_f.getIcon().toString().indexOf("press")>-1) setat.addAttribute(StyleConstants.CharacterConstants.Bold, true);
  	    else setat.addAttribute(StyleConstants.CharacterConstants.Bold, false);
    	if(italic_f.getIcon().toString().indexOf("press")>-1) setat.addAttribute(StyleConstants.CharacterConstants.Italic, true);
    	else setat.addAttribute(StyleConstants.CharacterConstants.Italic, false);
  	    setat.addAttribute(StyleConstants.CharacterConstants.FontSize, Integer.parseInt((String)razmer.getSelectedItem()));
  	    StyleConstants.setFontFamily(setat, (String)box_font.getSelectedItem());
   	    StyledDocument doc=textp.getStyledDocument();
   	    // Applies to the current selection only; with an empty selection the length is 0 and
   	    // nothing changes.
   	    doc.setCharacterAttributes(textp.getSelectionStart(), textp.getSelectionEnd()-textp.getSelectionStart(), setat, false);
     }
     else if(se==bold_f) {
  	   if(bold_f.getIcon().toString().indexOf("press")>-1) bold_f.setIcon(boldIcon[0]);
  	   else bold_f.setIcon(boldIcon[1]);
     }
     else if(se==italic_f) {
  	   if(italic_f.getIcon().toString().indexOf("press")>-1) italic_f.setIcon(italicIcon[0]);
  	   else italic_f.setIcon(italicIcon[1]);
     }
     else if(se==set_rek) {
  	   // setReg opens only in template mode, since markers are meant to be placed in templates.
  	   if(key_shab & set_reg==null) {// вставка полей реквизитов
  		  new setReg(frm);
  	   }
     }
     else if(se==get_rek) {
  	   getSetRek();
  	   // Filling the markers ends template mode; the next save goes to the contract folder.
  	   key_shab=false;
     }
     else if(se==buf_ob) {
    	//Создаем объект StringSelection на основе текста, который хотим поместить в буфер:
        StringSelection clipString = new StringSelection(textp.getText());
        //Помещаем наш текст в буфер
        clipbd.setContents(clipString, clipString);           	 
     }
     else if(se==print_t) {
    	 // Printing shows a message only.
    	 JOptionPane.showMessageDialog(frm, "Пробная версия");
     }
   }
 }
//----------------------------------------------------------------------
 private void getSetRek() { //заполнение полей реквизитов
     TreeNode parent=null;
	 int numstr=-1, numfl=-1, num_n=0, num_r=0, num_t=0;
	 // Markers hold indices into Start.bas.Type_inf, so typeInfo is rebuilt from it here if setReg
	 // never created it.
	 if (typeInfo==null) {
		int cou=Start.bas.Type_inf.getItemCount();
		String[] stb=new String[cou];
	    for(int i=0; i<cou; i++) {
	      stb[i]=Start.bas.Type_inf.getItemAt(i).toString();
	    }
	    typeInfo=new JComboBox(stb);
	 }
	 Document doc=textp.getDocument();
	 // A node must be selected in Basic.Tree1; with none, nothing is filled. For a leaf its
	 // parent's children are searched; for a branch, its own children are searched.
	 DefaultMutableTreeNode node =(DefaultMutableTreeNode)Basic.Tree1.getLastSelectedPathComponent();
	 if(node==null) return;
	 if(node.isLeaf()) parent=node.getParent();
	 else parent=node.getFirstChild().getParent();
	 boolean yes=true;
	 // The text is fetched again on every pass because each replacement shifts the offsets of
	 // later markers. The loop ends when no "<&st" is left, when a marker's numbers fail the
	 // check, or when no child has the marker's type (that marker stays in the text).
	 while(yes) { //заменяем управляющие поля на реальную контактную информацию
	    String st=textp.getText();
	    int curp=st.indexOf("<&st");
        int pos=0, endp, fieldp;
	    if(curp<0) {
	      break;
        }
	    num_n=0;
	    num_r=0;
        num_t=0;
        // Counts the '\n' characters before the marker in the getText string; the count is used
        // below to turn a string index into a document offset.
        while(pos<curp) { //считаем переводы строк перед полем
          char sim=st.charAt(pos);
	      pos++;
	      if(sim=='\n') {
	        num_n++;
            continue;     
          }
     	}
	
 	  Enumeration en=parent.children(); //возвращает коллекцию дочерних узлов
	  endp=st.indexOf("&>", curp);
	  // For "<&st2&fl0&>", fieldp is 5, so substring(4, 5) gives type "2", and substring(8,
	  // length-2), which is (8, 9), gives field "0".
	  String sBuf=st.substring(curp, endp+2);
	  fieldp=sBuf.indexOf("&fl");
	  if(Util.getYesInt(frm, sBuf.substring(4, fieldp))) {
        numstr=Integer.parseInt(sBuf.substring(4, fieldp));
        if(Util.getYesInt(frm, sBuf.substring(fieldp+3, sBuf.length()-2))) {
          numfl=Integer.parseInt(sBuf.substring(fieldp+3, sBuf.length()-2));
        }
        else {
       	  break;
        }
	  }
	  else {
	    break;
      }
      // Subtracts one position per line break. This matches when each break in the getText string
      // is two characters, "\r\n", and one in the document. A marker at string index 25 after two
      // breaks becomes document offset 23.
      curp-=num_n;
      endp=curp+sBuf.length();
      // yes becomes true again only if a child of the marker's type is found; otherwise the outer
      // loop ends with this marker left in place.
      yes=false;
	  while(en.hasMoreElements()) {  
	   DefaultMutableTreeNode child = (DefaultMutableTreeNode) en.nextElement();
	   Object nodeInfo = child.getUserObject();  //получаем объект, с которым связан узел
	   Basic.BookInfo book = (Basic.BookInfo) nodeInfo;
	   String sInfo=book.TypeInfo;
       if(typeInfo.getItemAt(numstr).equals(sInfo)) { //заменяем управляющие поля на реальную контактную информацию
        yes=true;
        // Selecting and cutting removes the marker, placing it on the clipboard, before the field
        // value is inserted at the same offset.
        textp.select(curp, endp); 
        textp.cut();
    	try {
    	  // Field index 0 to 3 picks Name1 to Name4, matching the four entries numStr offered when
    	  // the marker was inserted.
    	  if(numfl==0) doc.insertString(curp, book.Name1, null);
    	  else if(numfl==1) doc.insertString(curp, book.Name2, null);
    	  else if(numfl==2) doc.insertString(curp, book.Name3, null);
    	  else if(numfl==3) doc.insertString(curp, book.Name4, null);
          // Only the first child of a matching type is used for each marker.
          break;
    	}
    	catch (BadLocationException ex) {
    	  Logger.getLogger(EditText.class.getName()).log(Level.SEVERE, null, ex);
    	}
       }
	 }
   }
   // Runs however the loop ended: restores the plain title and disables both requisite buttons.
   frm.setTitle(title);
   get_rek.setEnabled(false);
   set_rek.setEnabled(false);
}  
//----------------------------------------------------------------------
 private boolean setButtAlign(ActionEvent e) {
  boolean yes=false;
  Object se=e.getSource();
  if(se==left_f) {
	if(! (left_f.getIcon().toString().indexOf("press")>-1)) {
      left_f.setIcon(leftIcon[1]);
	  // The pressed icons are swapped along with the normal ones, so a button held down shows the
	  // opposite of its current look.
	  left_f.setPressedIcon(leftIcon[0]);
      center_f.setIcon(centerIcon[0]);
  	  center_f.setPressedIcon(centerIcon[1]);
	  right_f.setIcon(rightIcon[0]);
  	  right_f.setPressedIcon(rightIcon[1]);
  	  yes=true;
    }
  }
  else if(se==center_f) {
	if(! (center_f.getIcon().toString().indexOf("press")>-1)) {
      center_f.setIcon(centerIcon[1]);
	  center_f.setPressedIcon(centerIcon[0]);
      left_f.setIcon(leftIcon[0]);
  	  left_f.setPressedIcon(leftIcon[1]);
	  right_f.setIcon(rightIcon[0]);
  	  right_f.setPressedIcon(rightIcon[1]);
	  yes=true;
	}  
  }
  else if(se==right_f) {
	if(! (right_f.getIcon().toString().indexOf("press")>-1)) {
      right_f.setIcon(rightIcon[1]);
	  right_f.setPressedIcon(rightIcon[0]);
      center_f.setIcon(centerIcon[0]);
  	  center_f.setPressedIcon(centerIcon[1]);
	  left_f.setIcon(leftIcon[0]);
  	  left_f.setPressedIcon(leftIcon[1]);
	  yes=true;
    }
  }
  return yes;
 }         
//----------------------------------------------------------------------
 class AlignAction extends StyledEditorKit.AlignmentAction {
  boolean yesChange=false, cancelled=false;
  int al;
  public AlignAction( ) {
	// The ALIGN_LEFT passed here is not used by the overriding actionPerformed, which chooses the
	// alignment from the button icons.
	super( "alignment", StyleConstants.ALIGN_LEFT );
  }
  public void actionPerformed(ActionEvent e) {
	yesChange=setButtAlign(e);
    // getEditor returns the editor pane this action applies to; without one only an error message
    // is shown.
    JTextPane editor=(JTextPane)getEditor(e);
    if (editor==null) {
  	  JOptionPane.showMessageDialog(null, "You need to select the editor pane before you can change the color.", "Error", JOptionPane.ERROR_MESSAGE);
  	  return;
    }
    MutableAttributeSet attr=null;
    if (editor!=null) {
  	  attr=new SimpleAttributeSet();
  	  // StyleConstants.ALIGN_LEFT, ALIGN_CENTER and ALIGN_RIGHT are 0, 1 and 2, the same
  	  // numbers stored after "alg->" in the .sty file. If no button shows "press", al keeps its
  	  // previous value.
  	  if(left_f.getIcon().toString().indexOf("press")>-1) al=StyleConstants.ALIGN_LEFT;
  	  else if(center_f.getIcon().toString().indexOf("press")>-1) al=StyleConstants.ALIGN_CENTER;
  	  else if(right_f.getIcon().toString().indexOf("press")>-1) al=StyleConstants.ALIGN_RIGHT;
      // StyleConstants.ALIGN_CENTER is 1, so after the centre button is clicked al is 1 and
      // textp's paragraphs at the caret or selection are centred.
      StyleConstants.setAlignment(attr, al);
      textp.setParagraphAttributes(attr, false);
  	}
    yesChange=false;
  }
}
 class BoldAction extends StyledEditorKit.StyledTextAction {
   public BoldAction( ) {
     super("font-bold");
   }
   public String toString() {
	  return "Bold";
   }
// ----------------------------------------------------------------------
   public void actionPerformed(ActionEvent e) {
      	  if(bold_f.getIcon().toString().indexOf("press")>-1) bold_f.setIcon(boldIcon[0]);
      	  else bold_f.setIcon(boldIcon[1]);
          JEditorPane editor=getEditor(e);
          if (editor != null) {
            StyledEditorKit kit=getStyledEditorKit(editor);
              MutableAttributeSet attr=kit.getInputAttributes();
            boolean bold=!StyleConstants.isBold(attr);
   		    SimpleAttributeSet sas=new SimpleAttributeSet();
            StyleConstants.setBold(sas, bold);
            // Now set the attribute
            setCharacterAttributes(editor, sas, false);
         }
      }
   } 
   class ItalicAction extends StyledEditorKit.StyledTextAction {
	   public ItalicAction() {
	        super("font-italic");
	    }
	   public String toString() {
           return "Italic";
       }
//---------------------------------------------------------------------
       public void actionPerformed(ActionEvent e) {
      	 // Same scheme as BoldAction, for italic.
      	 if(italic_f.getIcon().toString().indexOf("press")>-1) italic_f.setIcon(italicIcon[0]);
       	 else italic_f.setIcon(italicIcon[1]);
         JEditorPane editor=getEditor(e);
         if (editor!=null) {
           StyledEditorKit kit=getStyledEditorKit(editor);
           MutableAttributeSet attr=kit.getInputAttributes();
           boolean italic=!StyleConstants.isItalic(attr);
		   SimpleAttributeSet sas=new SimpleAttributeSet();            
           StyleConstants.setItalic(sas, italic);
           // Now set the attribute
           setCharacterAttributes(editor, sas, false);
         }
      }
    }
    class FontAndSizeAction extends StyledEditorKit.StyledTextAction {
    	private String family;
    	private float fontSize;
    	JDialog formatText;
    	private boolean accept=false;
    	public FontAndSizeAction() {
         super("Font and Size");
     }
    	public String toString() {
          return "Font and Size";
      }
//----------------------------------------------------------------
     public void actionPerformed(ActionEvent e) {
      JTextPane editor=(JTextPane)getEditor(e);
      if(editor==null) return;
      int p0=editor.getSelectionStart();
      StyledDocument doc=getStyledDocument(editor);
      Element paragraph=doc.getCharacterElement(p0);
      AttributeSet as=paragraph.getAttributes();
      family=StyleConstants.getFontFamily(as);
      fontSize=StyleConstants.getFontSize(as);
            family=(String)box_font.getSelectedItem();
            fontSize=Float.parseFloat(razmer.getSelectedItem().toString());
            MutableAttributeSet attr=null;
            
            if (editor!=null) {
                attr=new SimpleAttributeSet();
                StyleConstants.setFontFamily(attr, family);
                StyleConstants.setFontSize(attr, (int) fontSize);
                    setCharacterAttributes(editor, attr, false);
            }
        }
    }
        public class myFileFilter extends FileFilter {
      	  String ext; // расширение файла
      	  String description; // описание фильтра
          
      	  @Override
      	  public String getDescription() {
      		return description; // возвращение описания фильтра
      	  }
          myFileFilter(String ext, String description) {
      		this.ext=ext; // устанавливаем расширение файла
      	  }
      	  /**
      	   * Directories are always accepted so the user can navigate; files are accepted when
      	   * their full path string ends with ext.
      	   */
      	  public boolean accept(File f) {
      		if(f!=null) {
      		  if(f.isDirectory()) return true; // если это директория
      		  return(f.toString().endsWith(ext)); // отображаем только файлы с этим расширением
      		}
      	    return false;
      	  }
      }
  /**
   * Filter for LoadTextShab: directories plus files whose extension Util.getExtension reports as
   * txt or rtf; a file with no extension is rejected.
   */
  public class fFilter extends FileFilter {
	  	   @Override
		   public boolean accept(File f) {
			 if(f.isDirectory()) return true;
			 String extension=Util.getExtension(f);
			 if(extension!=null) {
				if(extension.equals("txt")||extension.equals("rtf")) return true;
				return false;
			 }
			 return false;
			}
		   @Override
		   public String getDescription() {  
			   return "Файлы с расширением rtf/txt"; //описание фильтра
			}
  
  }
//---------------------------------------------------------------------------------
 private class setReg extends JFrame { // установка полей реквизитов
   int xa=5, xb=30,ya=0;
   setReg(JFrame frm) {
	WindowListener l2=new WindowAdapter() { 
    	 public void windowClosing(WindowEvent e) {}
	   	 public void windowClosed(WindowEvent e) {
	       int b=0;
	     }
	  };
	 addWindowListener(l2);
	 // Placed 60 pixels right of the editor's left edge, at a y taken from the editor's height
	 // minus 300.
	 setBounds(frm.getX()+60, frm.getHeight()-300, 250, 120);
	 setLayout(null);
   	 setTitle("Вставка полей реквизитов");
   	 // rootPaneCheckingEnabled is true once a JFrame is constructed, so this keeps the window
   	 // above the editor.
   	 setAlwaysOnTop(rootPaneCheckingEnabled);
   	 setResizable(false);
   	 setVisible(true);
	 int cou=Start.bas.Type_inf.getItemCount(); // определяем сколько нужно полей (с контактной информацией)
	 String[] st=new String[cou]; 
	 for(int i=0; i<cou; i++) st[i]=Start.bas.Type_inf.getItemAt(i).toString();
     typeInfo=new JComboBox(st); 
     typeInfo.addActionListener(act);
     // Starts as "1" to "4" until the first typeInfo event replaces the items with that type's
     // field descriptions.
     numStr=new JComboBox(new String[]{"1", "2", "3", "4"});
     gui();
   }
   private void gui() {
     ImageIcon conf_Icon=new ImageIcon(Start.pathProg + "images/confirm.gif");
	 ImageIcon confp_Icon=new ImageIcon(Start.pathProg+"images/confirm_press.gif");
	 confirm=new ButtonU(conf_Icon);
	 confirm.setPressedIcon(confp_Icon);
     confirm.setBounds(xb-20, ya+55, conf_Icon.getIconWidth(), conf_Icon.getIconHeight());
     confirm.addActionListener(act);
 	 confirm.setToolTipText("Текст");
     
	 JPanel panel=new JPanel();
 		panel.setBounds(3, 3, this.getWidth()-10, this.getHeight()-40);
 		panel.setLayout(null);
 		panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
         typeInfo.setBounds(xa, ya+5, 200, 20);
         numStr.setBounds(xa, ya+30, 200, 20);
 		panel.add(typeInfo);
 		panel.add(numStr);
  		panel.add(confirm);
 		panel.setVisible(true);
 		add(panel);
   }
 }
//---------------------------------------------------------------------
 private void createDocument(JTextPane textp) {
     Style normal=textp.addStyle("Normal", null);
     StyleConstants.setFontFamily(normal, "Verdana");
     StyleConstants.setFontSize(normal, 13);
     StyleConstants.setBold(normal, isRootPaneCheckingEnabled());
          
     Style heading=textp.addStyle("Heading", normal);
     StyleConstants.setFontSize(heading, 20);
     StyleConstants.setBold(heading, true);
    
     SimpleAttributeSet red=new SimpleAttributeSet();
     StyleConstants.setForeground(red, Color.red);
     StyledDocument doc=textp.getStyledDocument();
     doc.setCharacterAttributes(5, 5, red, false);
 }
//-------------------------------------------------------------------------
 @Override
 public int print(Graphics gr, PageFormat pageF, int pageIndex)
     throws PrinterException {
         pageF.setOrientation(PageFormat.PORTRAIT);
         return Printable.PAGE_EXISTS;
 }
}
