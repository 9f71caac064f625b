/*
 * Shows a reference table stored as a text file in a Swing JTable, either in its own frame or
 * inside panels the caller supplies, with a toolbar to add, remove, save, pick and filter rows.
 * createTable lays out the toolbar first, then read_Data parses the file into column names,
 * widths, alignments and the data vector, which the TableModel, row sorter, renderers and editors
 * all use. The column whose name equals the srav argument is edited with a combo box: the file
 * stores item indexes, which createTable turns into item text and writeTab turns back into indexes
 * on save. The header line read from the file is kept in textout and written back as it was.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class F_table {
    private JTextArea  textout;

    public JTable table;
    String[] columnNames = new String[0];
    String[] st_box;

    /**
     * Rows of the table, each an Object[] of Strings with one entry per column; handed to the
     * TableModel and changed in place when combo indexes are converted to item text.
     */
    Vector<Object[]> data = new Vector<Object[]>(10,3);

    /**
     * Maximum width of each column, filled from the header's triples by read_Data; must have an
     * entry for every table column.
     */
    int[] widthcell = new int[0];

    /**
     * SwingConstants alignment of each column, parsed from the header's L, C or other letter and
     * read by MyRenderer.
     */
    int[] ali = new int[0];
    String title;
    String redstr;
    String namesf;
    String st_srav;
    private int width  = 550;
    private int height = 490;
    Object unknownObject = null;
    int y_p;
    int y_s ;
    int width_b ;
    int width_s ;
    int height_s ;
    TableColumnModel colmod;
    private TableModel tmod;
    TableRowSorter<TableModel> sorter;
    JTextField find_text;
    JComboBox box;
    /**
     * Set by read_Data: the number of non-empty file lines minus one for the header.
     */
    int row;
    /**
     * Set by read_Data: the number of name, width and alignment triples in the header.
     */
    int col;

    JPanel panel_all;
    JFrame frm;

    public F_table(String title) {
        this.title=title;
    }


    /**
     * With type_ 0 a standalone frame of the default 550x490 size is built, and width_ and height_
     * are ignored, so the table area is 520 wide and 410 high; any other value clears tpan, panelb
     * and panel, reuses them and sizes them from width_ and height_.
     */
    public void createTable(String f_names,String[] sbox,String srav,int type_,
                            int width_,int height_,String typeS,JPanel tpan,
                            JPanel panelb,
                            JPanel panel){

       if (type_==0){
        frm=new JFrame();
        width_b=width_s=width-30;
        height_s=height-80;
        y_s =45;
        y_p =45;
       } else {
        panel_all=tpan;
        panel_all.removeAll();
        panel.removeAll();
        panelb.removeAll();
        y_p =45;
        y_s = 4;
        width_b=width_-30;
        width_s=width_;
        height_s=height_-50;
       }


       namesf=f_names;
       st_box=sbox;
       st_srav=srav;

        // The null layout means every button below is placed by hand, each one starting 3 pixels
        // right of the previous button's right edge.
        panelb.setBounds(1,4,width_b, 25);
        panelb.setLayout(null);

    	ImageIcon add_table_Icon=Start.util.getIconIm("add_tab","png");
        JButton add_t = new JButton("",add_table_Icon);
        add_t.setToolTipText("Добавить строку");

      	ImageIcon rem_table_Icon=Start.util.getIconIm("rem_tab","gif");
        JButton rem = new JButton("",rem_table_Icon);
        rem.setToolTipText("Удалить строку");

      	ImageIcon wr_tab_Icon=Start.util.getIconIm("wr_tab","gif");
        JButton wr_t = new JButton("",wr_tab_Icon);
        wr_t.setToolTipText("Сохранить таблицу");

      	ImageIcon vibr_tab_Icon=Start.util.getIconIm("vibr_tab","gif");
        JButton vibr_t = new JButton("",vibr_tab_Icon);
        vibr_t.setToolTipText("Выбрать строку");
        JButton set_filtr= new JButton("",vibr_tab_Icon);
        set_filtr.setToolTipText("Установить фильтр");


        // The add button is sized exactly to its icon; the other buttons take their preferred size
        // minus 33 by 8.
        add_t.setBounds(1,3,add_t.getIcon().getIconWidth(),add_t.getIcon().getIconHeight());
        add_t.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addStr();
              }
            }
           );
        panelb.add(add_t);

        int  x_b=add_t.getX()+add_t.getWidth()+3;

        Dimension size_3 = rem.getPreferredSize();
        rem.setBounds(x_b, 3, size_3.width-33, size_3.height-8);
        rem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
             // The view's row count is passed as the index; what that removes is decided by the
             // model's removeRow.
             removeInd(table.getRowCount());
              }
            }
           );
        panelb.add(rem);

        x_b=x_b+rem.getWidth()+3;

        Dimension size_5 = wr_t.getPreferredSize();
        wr_t.setBounds(x_b, 3, size_5.width-33, size_5.height-8);
        wr_t.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            // box is read when the button is clicked, after createTable has assigned it further
            // down.
            writeTab(namesf,  data,  box);
              }
            }
           );
        panelb.add(wr_t);

        Dimension size_6 = vibr_t.getPreferredSize();
        x_b=x_b+wr_t.getWidth()+3;
        vibr_t.setBounds(x_b, 3, size_6.width-33, size_6.height-8);

        vibr_t.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {

                // Every cell of the row is cast to String, so data may hold only strings. The
                // view's row is turned into the model's, since a filter or sort reorders the view.
                if (table.getSelectedRow() == -1) return;
                int inn = table.convertRowIndexToModel(table.getSelectedRow());
                String[] stm= new String[data.elementAt(inn).length];
                for(int i=0;i<stm.length;i++){
                    stm[i]=(String) data.elementAt(inn)[i];
                }

                Start.tab_smeta.setFields(stm);
               }
             }
           );

        panelb.add(vibr_t);
        // The pick button is shown only when Start.key_vibr is set.
        if(!Start.key_vibr){
            vibr_t.setVisible(false);
        }

        find_text= new JTextField();
        // The extra 20 pixels set the filter field apart from the buttons.
        x_b=x_b+vibr_t.getWidth()+23;
        find_text.setBounds(x_b,3,250,20);
        find_text.setToolTipText("Текст фильтра");
        panelb.add(find_text);

        x_b=x_b+find_text.getWidth()+3;
        Dimension size_7 = set_filtr.getPreferredSize();
        set_filtr.setBounds(x_b, 3, size_7.width-33, size_7.height-8);
        set_filtr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
    		 newFilter(find_text);
              }
            }
           );
        panelb.add(set_filtr);


        panel.setLayout(null);
        // Places the table panel 2 pixels under the toolbar: 4 + 25 + 2 gives y 31.
        int y_sp=(panelb.getY()+panelb.getHeight()+2);
        panel.setBounds(1,y_sp, width_s, height_s);

        // Must run before the model is built, since it sets row, col, columnNames, widthcell and
        // ali and fills data.
        read_Data( f_names, typeS);

        tmod = new TableModel(row,col,data,columnNames,true,this);
        table = new JTable(tmod);
        sorter = new TableRowSorter<TableModel>(tmod);
        // Sorting and filtering reorder only the view, so any code that reads data must convert
        // view rows to model rows.
        table.setRowSorter(sorter);

        String stn1="";
        colmod = table.getColumnModel();
        box = new JComboBox(st_box);
        DefaultCellEditor def_edit = new DefaultCellEditor(box);

        for(int i=0;i<table.getColumnCount();i++){
        colmod.getColumn(i).setCellRenderer(new MyRenderer(ali,this));

        String stn=tmod.getColumnName(i);
        // In the combo column each stored index becomes the item text, so a stored "2" becomes the
        // text of item 2; cells holding "null" or an empty string are left alone, and a
        // non-numeric value throws NumberFormatException.
        if (stn.equals(st_srav)){
            colmod.getColumn(i).setCellEditor(def_edit);
            tmod.setBox(box);

            int i1=0;
            for(int j=0;j<data.size();j++){
                if (!data.elementAt(j)[i].equals("null")){
                stn1=(String)data.elementAt(j)[i];
                if (!stn1.equals("")){
                i1=Integer.parseInt((String)data.elementAt(j)[i]);
                  data.elementAt(j)[i]=box.getItemAt(i1).toString();
                }
               }
            }
        } else
        if (stn.equals("цена")){
            // The цена column gets MyCellEditor, which shows its value through addZero.
            colmod.getColumn(i).setCellEditor(new MyCellEditor(this));
       }
      }

       // Caps each column at the width from the header, taken in column order.
       Enumeration e = colmod.getColumns();
        int i1=0;
         while (e.hasMoreElements()) {
            TableColumn cl = (TableColumn) e.nextElement();
            cl.setMaxWidth(widthcell[i1]);
            i1++;
        }

        table.setFillsViewportHeight(true);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBounds(3,2,width_s-3,height_s);
        panel.add(scrollPane);
        if (type_==0){
        frm.setTitle(title);
        // The standalone frame opens at the main window's x, 100 pixels below its top.
        frm.setBounds(Start.men.frm.getX(),Start.men.frm.getY()+100,width, height);
        frm.setLayout(null);
        frm.add(panelb);
        frm.add(panel);
        frm.setVisible(true);
        }else {
        panelb.setVisible(true);
        panel.setVisible(true);
        // In embedded mode both panels are added to the caller's cleared container.
        panel_all.add(panelb);
        panel_all.add(panel);

        }
    }
    public JPanel getPan(){
    return panel_all;
    }

    /**
     * Once the model reference is dropped, addStr and removeInd fail until createTable builds a
     * new model.
     */
    public void resetMod(){

         tmod=null;
    }

    /**
     * Builds the start-> header for four known table kinds and passes it with the path to
     * F_files.firstL; any other kind passes an empty string. After start-> the header holds
     * triples of column name, width and alignment letter, such as "Вид работы|350|L". The result
     * is always true and read_Data ignores it.
     */
    private boolean yes_File(String path,String type){
    String st_="";
     if(type.equals("Виды работ")){
      st_="start->"+'|'+"Код"+'\\'+"артикул"+'|'+"86"+'|'+"C"+'|'+"Вид работы"+'|'+"350"+
          '|'+"L"+'|'+"ед.изм."+'|'+"50"+'|'+"C"+'|'+"цена"+'|'+"80"+'|'+"R";
    }
    else if(type.equals("Материалы")){
      st_="start->"+'|'+"Код"+'\\'+"артикул"+'|'+"76"+'|'+"C"+'|'+"Материал"+'|'+"350"+
          '|'+"L"+'|'+"ед.изм."+'|'+"50"+'|'+"C"+'|'+"н-а/уп."+'|'+"60"+'|'+"R"+'|'+"цена"+'|'+"80"+
          '|'+"R";
    }
    else if(type.equals("Механизмы")){
      st_="start->"+'|'+"Код"+'\\'+"артикул"+'|'+"86"+'|'+"C"+'|'+"Механизм"+'|'+"350"+
          '|'+"L"+'|'+"ед.изм."+'|'+"50"+'|'+"C"+'|'+"цена"+'|'+"80"+'|'+"R";
    }
    else if(type.equals("Тип цены")){
      st_="start->"+'|'+"Код"+'|'+"16"+'|'+"C"+'|'+"Тип цены"+'|'+"300"+
          '|'+"L"+'|'+"опер."+'|'+"50"+'|'+"C"+'|'+"число"+'|'+"50"+'|'+"R";

    }
    new F_files().firstL(path,st_);
    return true;
    }

    private void read_Data( String f_names,String type){
    // For f_names "a.txt" the path is pathProg + "Base", "spr", "a.txt" joined with the file
    // separator.
    String path=Start.pathProg+"Base"+Start.fsep+"spr"+Start.fsep+f_names;
    yes_File(path,type);

    textout= new JTextArea();
    F_files.Read_File(textout,path);

        int n_col=0;
        int   n_str=0;
        int   n_str_v=0;
        String source = textout.getText();
        String stline=new String();
        String st = new String();
        String st1 = new String();
        String st2 = new String();
        String key="";

	// StringTokenizer merges runs of delimiters, so the CR-LF pair and blank lines are skipped and
	// n_str_v counts only non-empty lines.
	StringTokenizer st_tok1= new StringTokenizer(source,"\r\n");
        while(st_tok1.hasMoreElements()){
            stline= new String((String)st_tok1.nextElement());
	n_str_v=n_str_v+1;
	}

        // The header line is not a data row.
        row=n_str_v-1;


	StringTokenizer st_tok= new StringTokenizer(source,"\r\n");

	   while(st_tok.hasMoreElements()){
	   stline= new String((String)st_tok.nextElement());
           key=Start.util.GetSub(stline,"|",1);
	     if ( "start->".equals(key)){
               int i1=0;
               int key1=0;
                 // Counts fields until GetSub returns an empty string. The Виды работ header has
                 // 13 fields, so key1 ends at 13 and col = (13-1)/3 = 4.
                 while (Start.util.GetSub(stline,"|",key1+1)!="") {
                     key1++;
                 }
                col=((key1-1)/3);


		columnNames= new String[col];
                widthcell  = new int [col];
                ali  = new int [col];

                i1=0;
                key1=1;
                int i2=0;
		// Reads triples starting at field 2: the name at 2+i2, the width at 3+i2 and the alignment
		// at 4+i2. An empty name ends the loop, and a non-numeric width throws
		// NumberFormatException.
		while (key1==1){
                 st = Start.util.GetSub(stline,"|",2+i2);
                 st1 = Start.util.GetSub(stline,"|",2+i2+1);
                 st2 = Start.util.GetSub(stline,"|",2+i2+2);
                 if (st.equals("")){
                 key1=0;
                 } else {

                 n_col=n_col+1;
                 columnNames[i1] = st;
                 widthcell[i1]= Integer.parseInt(st1);
                   if (st2.equals("L")){
                  ali[i1]=SwingConstants.LEFT;
                  } else if(st2.equals("C")){
                  ali[i1]=SwingConstants.CENTER;
                  } else {
                   ali[i1]=SwingConstants.RIGHT;
                  }
                 }
                i1=i1+1;
                i2=i2+3;
              }

	     } else {

                 // A data line keeps its first n_col fields; n_col stays 0 until the header is
                 // seen, so any line before the header becomes an empty row.
                 int ir=1;
		data.add(new Object[n_col]);
	      while(ir<=n_col){
              data.lastElement()[ir-1]= Start.util.GetSub(stline,"|",ir);
	      ir=ir+1;}
	      n_str=n_str+1;
	    }
	    }
    }


    /**
     * Reads the whole file in one read sized by available(), decodes it with the platform default
     * charset and rejoins the non-empty lines with CR-LF, which drops blank lines. A missing file
     * gives an empty text area, and read errors are only printed.
     */
    public static JTextArea Read_File(String file_path){


        JTextArea ta = new JTextArea();
        FileInputStream is = null;
        byte[] buf = null;

        try {
            is = new FileInputStream(file_path);
        } catch (FileNotFoundException ex) {
            System.out.println(ex.toString());  return ta;  }
        catch (SecurityException ex) {
            System.out.println(ex.toString());  }

        try {
            buf = new byte[is.available()];
            is.read(buf);
        } catch (IOException ex) {
            System.out.println(ex.toString());  }

        String szStr = new String(buf);
           StringTokenizer st= new StringTokenizer(szStr,"\r\n");

	   while(st.hasMoreElements()){
	   szStr= new String((String)st.nextElement());
           ta.append(szStr+"\r\n");
	    }

        try {
            is.close();
        } catch (IOException ex) {
                System.out.println(ex.toString());  }

        return ta;
    } // end of Read_File

    /**
     * Rebuilds the file text from the rows, keeping the first line of textout, the header as read,
     * and joining each row with "|". In the combo column, item text goes back to its index, so the
     * text of item 2 is saved as "2"; text that matches no item is saved as it stands, and an
     * empty cell is saved as "0". Needs read_Data to have filled textout and createTable to have
     * set box.
     */
    public  void writeTab( String namef,Vector<Object[]> texto, JComboBox box_){
     File dir = new File(Start.pathProg+"Base"+Start.fsep+"spr"+Start.fsep+namef);

     String st="";
     String st1=Start.util.GetSub(textout.getText(),"\r\n",1);
     textout.setText(null);
     textout.append(st1+"\r\n");

     int i1=texto.size();
     int i2=columnNames.length;

        for(int i=0;i<i1;i++){
            for(int j=0;j<i2;j++){
		String stb=(String)texto.elementAt(i)[j];
                if (columnNames[j].equals(st_srav)){
                if(stb!="" && stb!=null){
                for(int i3=0;i3<box.getItemCount();i3++){
                    if (stb.equals(box.getItemAt(i3).toString())){
                    stb=String.valueOf(i3);
                    break;
                    }
                }
               } else {
                stb=String.valueOf(0);
               }
               }
                // No separator follows the last column.
                if (j<(i2-1)){
                    st=st+stb+"|";
                } else {
                    st=st+stb;
                }
             }
            textout.append(st+"\r\n");
             st="";
          }
       new F_files().writeT(dir,textout);


   }

    /**
     * Filters on the selected column, or on column 1 when none is selected. The text is a regular
     * expression, so an empty field matches every row and an invalid pattern leaves the current
     * filter in place.
     */
    private void  newFilter(JTextField fil_text) {
        RowFilter<TableModel, Object> rf = null;

       int inn = table.getSelectedColumn();
       if (inn<0){
       inn=1;
       }
        try {
		rf = RowFilter.regexFilter(fil_text.getText(),inn);
	    } catch (PatternSyntaxException e) {
		return;
	    }
        sorter.setRowFilter(rf);
    }

   public void removeInd(int ind){
   tmod.removeRow(ind);
   }

   public void addStr(){
     tmod.addStr();
   }

   public     Vector<Object[]>  getData(){
    return data;
   }

   public void setData(Vector<Object[]>  da){
    data=da;
   }

   public JTable getTable(){
    return table;
   }

   public void setRedstr(String str){
      redstr=str;
   }

   /**
    * An empty string gives "0.00", "5" gives "5.00" and ".5" gives "0.5". A value that already has
    * a dot after its first character, such as "3.1", comes back unchanged, so decimals are not
    * padded.
    */
   public String addZero(String stv){
      String st=stv;
      if (st.equals("")){st="0.00";}
     else {
      int yes = st.indexOf('.');
      if (yes>-1){
       String s2=st.substring(yes+1);
       String s1;
       if (yes==0) {s1="0.";}
       else {s1=st.substring(0,yes+1);
       }
       st=s1+s2;
      }
      else {
       st=st+".00";
      }
     }

    return st;

   }

}
