/*
 * Builds a menu bar with two menus of one item each, all labels read from Start.prop with keys
 * that depend on the lang property. A click on the first item opens a new TreeTab window, and a
 * click on the second opens a new Refer window. men installs the bar on a frame and sets the
 * default cursor.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class Menu implements ActionListener {
	JFrame frm;
    JMenuBar menuBar;
    JMenu   menu;
    JMenuItem idVid,idAjast,idCopy,idSel,idClean,idPaste,idCopyOne,idBuy,idOrder;
    String  lang;

 	public Menu( String prog){
 	      }
       public JMenuBar createMenuBar() {
       int width=110;
       int height=25;

       // lang must be read before any getProp call, because it is part of every key.
       lang=Start.prop.getProperty("lang");

       menuBar = new JMenuBar();
       menu = new JMenu(getProp('m',1));
       menuBar.add(menu);

       idVid = new JMenuItem(getProp('i',1));
       idVid.setEnabled(true);
       idVid.setPreferredSize(new Dimension(width, height));
       idVid.addActionListener(this);
       menu.add(idVid);

       // menu is reused for the second menu; the first one is already on the bar.
       menu = new JMenu(getProp('m',2));
       idAjast = new JMenuItem(getProp('i',2));
       idAjast.setEnabled(true);
       idAjast.setPreferredSize(new Dimension(width, height));
       idAjast.addActionListener(this);
       menu.add(idAjast);

       menuBar.add(menu);

          return menuBar;
       }

       public void actionPerformed(ActionEvent e) {
          JMenuItem source = (JMenuItem)(e.getSource());
          // Each click creates and shows a fresh window instance.
          if (source.equals(idVid)){
            TreeTab trt=new TreeTab();
            trt.gui();
          }else
          if (source.equals(idAjast)){
            Refer trt=new Refer();
            trt.gui();
          }
       }

       public void men(JFrame fr,Menu men){
           frm=fr;
            fr.setJMenuBar(men.createMenuBar());
           Cursor curs = new Cursor(Cursor.DEFAULT_CURSOR );
            fr.setCursor(curs);
        }

        /**
         * With lang L, 'm' and 2 read key "menu2L", and any other char reads "menu2ItL". A missing
         * key returns null from Properties.getProperty.
         */
        public String getProp(char ch1,int in){
          String str="";
          if (ch1=='m'){
          String st= "menu"+in+lang;
          str= Start.prop.getProperty(st);
          } else {
          String st= "menu"+in+"It"+lang;
          str= Start.prop.getProperty(st);
          }
        return str;
        }

    }
