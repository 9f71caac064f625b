import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Toolbar built from icon buttons. The constructor creates and positions every button and
 * registers this object as each one's listener, and actionPerformed tells them apart by comparing
 * the event source with the fields. Editing is split over two clicks. An edit button stores a mode
 * in key_add, key_add_gr and key_edit, and ent (apply) or break_ (cancel) later consumes and
 * resets it. setClass must run before a click reaches a branch that dereferences basic.
 */
public class Button extends JPanel implements ActionListener
{
    /**
     * Null until setClass is called. The cut, paste and delete branches go through Start.bas or
     * Basic statics instead.
     */
    Basic basic;

   JFrame frm;
   JPanel panel;
   Insets insets;
  
   /**
    * Only the buttons added to panel in the constructor appear on this toolbar. ent, break_, heme,
    * tabb, dog, poisk and poiskall are built here but are handed out through the getters for other
    * containers to place.
    */
   JButton add_tree_gr,edit_tree,add_tree_el,
           del_tree,
           print_s,
           ent,break_,
           wr_tab,heme,dog,
           cut,paste,sprav,poisk,poiskall,help,
           avtor
           ;
   /**
    * tabb is created in the constructor with ent's icon. Its public field and getTabb expose the
    * same reference.
    */
   public JButton add_table,rem_table,tabb;
      
   /**
    * Static, so the value is shared by every instance. It is set true when an edit starts and
    * reset by ent and break_.
    */
   static boolean key_edit=false;
   /**
    * Static like key_edit. It is true in group mode, false after add_tree_el, and false when
    * editing while getYesList() is 3.
    */
   static boolean key_add_gr=true;
   
   /**
    * Mode code handed to basic.OnClick_add when ent is pressed: 1 new group, 2 new leaf, 3 edit
    * with getYesList()==3, 0 edit with getYesList()==2. An edit under any other getYesList value
    * keeps the previous code, so after add_tree_el (2) it would still pass 2.
    */
   int key_add=1;
   
   /**
    * Each three-icon array holds the normal icon at 0, the rollover icon at 1 and the pressed icon
    * at 2. cut also shows index 2 as its sticky "cut active" state.
    */
   ImageIcon [] cut_Icon=new ImageIcon[3];
   ImageIcon [] paste_Icon=new ImageIcon[3];
   ImageIcon [] sprav_Icon=new ImageIcon[3];
   ImageIcon [] poisk_Icon=new ImageIcon[3];
   ImageIcon [] poisk_all_Icon=new ImageIcon[3];
   
   
   public Button()
     {
	// Start.men.frm must already exist, because its width sizes the panel and places avtor.
	frm=Start.men.frm;
	panel=new JPanel();
	// With a null layout every child needs setBounds, or it gets zero size and stays invisible.
	panel.setLayout(null);
	insets=panel.getInsets();
	panel.setBounds(1,1,frm.getWidth()-5,38);
	
	int _x=8; int _y=2; int x=2; int y=6; int si_x=5;
	// Alpha 0 makes this panel's own background fully transparent. The buttons themselves sit on
	// panel, not on this object.
	setBackground(new Color(0,0,0,0));
	
        ImageIcon label_Icon=Start.util.getIconImDe("logon", "png");
        avtor=new ButtonU(label_Icon);
        // avtor is pinned 40 px from the frame's right edge and does not use the si_x cursor.
        avtor.setBounds(frm.getWidth()-40,_y ,label_Icon.getIconWidth(), label_Icon.getIconHeight()); 
        avtor.setActionCommand("avtor");
        avtor.setToolTipText("Об авторе");
        
        
	ImageIcon add_tree_grIcon=Start.util.getIconImDe("add_tree_gr", "gif");
	add_tree_gr=new ButtonU(add_tree_grIcon);
        add_tree_gr.setPressedIcon(Start.util.getIconImDe("add_tree_gr_press", "gif"));
        add_tree_gr.setBounds(_x + insets.left,insets.top + _y,add_tree_grIcon.getIconWidth(),add_tree_grIcon.getIconHeight()); 
        add_tree_gr.setActionCommand("add_tree_gr");
        add_tree_gr.setToolTipText("Добавить новую группу");
        // si_x becomes the x of the next button. For example, with insets.left 0 and a 24 px icon:
        // x=8, si_x=5+8+24+5=42, a 10 px gap. Every later step adds only width+5, a 5 px gap.
        si_x=si_x+add_tree_gr.getX()+add_tree_grIcon.getIconWidth()+5;
	
	ImageIcon add_tree_elIcon=Start.util.getIconImDe("add_tree_el", "gif");
	add_tree_el=new ButtonU(add_tree_elIcon);
	add_tree_el.setPressedIcon(Start.util.getIconImDe("add_tree_el_press", "gif"));
        add_tree_el.setBounds(si_x ,insets.top + _y,add_tree_elIcon.getIconWidth(), add_tree_elIcon.getIconHeight()); 
        add_tree_el.setActionCommand("add_tree_el");
        add_tree_el.setToolTipText("Добавить новый лист");
        si_x=si_x+add_tree_elIcon.getIconWidth()+5;
        
        ImageIcon edit_tree_Icon=Start.util.getIconImDe("edit_tree", "gif");
        edit_tree=new ButtonU(edit_tree_Icon);
        edit_tree.setPressedIcon(Start.util.getIconImDe("edit_tree_press", "gif"));
        edit_tree.setBounds(si_x,insets.top + _y,edit_tree_Icon.getIconWidth(),edit_tree_Icon.getIconHeight()); 
        edit_tree.setActionCommand("edit_tree");
        edit_tree.setToolTipText("Изменить группу/лист");
        si_x=si_x+edit_tree_Icon.getIconWidth()+5;
        
              
        ImageIcon del_treeIcon=Start.util.getIconImDe("del_tree","png");
        del_tree=new ButtonU(del_treeIcon);
        del_tree.setPressedIcon(Start.util.getIconImDe("del_tree_press","png"));
        del_tree.setBounds(si_x ,insets.top + _y,del_treeIcon.getIconWidth(),del_treeIcon.getIconHeight()); 
        del_tree.setActionCommand("del_tree");
        del_tree.setToolTipText("Удалить группу/лист");
	
        // These arrays are filled before del_tree's width advances si_x, so the load order does
        // not affect layout.
        cut_Icon[0]=Start.util.getIconImDe("tree_cut","png");
        cut_Icon[1]=Start.util.getIconImDe("tree_cut_roll","png");
        cut_Icon[2]=Start.util.getIconImDe("tree_cut_press","png");
        
        paste_Icon[0]=Start.util.getIconImDe("tree_paste","png");
        paste_Icon[1]=Start.util.getIconImDe("tree_paste_roll","png");
        paste_Icon[2]=Start.util.getIconImDe("tree_paste_press","png");
        
        sprav_Icon[0]=Start.util.getIconImDe("sprav","png");
        sprav_Icon[1]=Start.util.getIconImDe("sprav_roll","png");
        sprav_Icon[2]=Start.util.getIconImDe("sprav_press","png");
        
        poisk_Icon[0]=Start.util.getIconImDe("poisk","png");
        poisk_Icon[1]=Start.util.getIconImDe("poisk_roll","png");
        poisk_Icon[2]=Start.util.getIconImDe("poisk_press","png");
        
        poisk_all_Icon[0]=Start.util.getIconImDe("poiskall","png");
        poisk_all_Icon[1]=Start.util.getIconImDe("poiskall_roll","png");
        poisk_all_Icon[2]=Start.util.getIconImDe("poiskall_press","png");
        
        si_x=si_x+del_treeIcon.getIconWidth()+5;
               
        cut=new ButtonU(cut_Icon[0]);
        // Rollover is switched off again while cut shows its pressed icon, so hovering cannot
        // cover the active state.
        cut.setRolloverEnabled(true);
        cut.setRolloverIcon(cut_Icon[1]);
        cut.setPressedIcon(cut_Icon[2]);
        cut.setBounds(si_x,insets.top + _y,cut_Icon[0].getIconWidth() ,cut_Icon[0].getIconHeight()); 
        cut.setActionCommand("cut");
        cut.setToolTipText("Вырезать группу/лист");
        si_x=si_x+cut_Icon[0].getIconWidth()+5;
        
        paste=new ButtonU(paste_Icon[0]);
        paste.setRolloverEnabled(true);
        paste.setRolloverIcon(paste_Icon[1]);
        paste.setPressedIcon(paste_Icon[2]);
        paste.setBounds(si_x,insets.top + _y,paste_Icon[0].getIconWidth(),paste_Icon[0].getIconHeight()); 
        paste.setActionCommand("paste");
        paste.setToolTipText("Вставить группу/лист");
        si_x=si_x+paste_Icon[0].getIconWidth()+5;
        
        
        
        ImageIcon print_s_Icon=Start.util.getIconImDe("print_sm","png");
        print_s=new ButtonU(print_s_Icon);
        print_s.setPressedIcon(Start.util.getIconImDe("print_sm_press","png"));
        print_s.setBounds(si_x,insets.top + _y,print_s_Icon.getIconWidth() ,print_s_Icon.getIconHeight()); 
        print_s.setActionCommand("print_s");
        print_s.setToolTipText("Печать сметы");
        si_x=si_x+print_s_Icon.getIconWidth()+5; 
        
        sprav=new ButtonU(sprav_Icon[0]);
        sprav.setPressedIcon(sprav_Icon[2]);
        sprav.setRolloverIcon(sprav_Icon[1]);
        sprav.setBounds(si_x,insets.top + _y,sprav_Icon[0].getIconWidth() ,sprav_Icon[0].getIconHeight());
        sprav.setActionCommand("sprav");
        sprav.setToolTipText("Открыть справочники");
        si_x=si_x+sprav_Icon[0].getIconWidth()+5; 
        
        ImageIcon help_Icon=Start.util.getIconImDe("help","png");
        help=new ButtonU(help_Icon);
        help.setPressedIcon(Start.util.getIconImDe("help_press","png"));
        help.setBounds(si_x,insets.top + _y,help_Icon.getIconWidth() ,help_Icon.getIconHeight()); 
        help.setActionCommand("help");
        // help is the last toolbar button in the row, so si_x is not advanced past it.
        help.setToolTipText("Открыть справку");
        
        /*********нижние кнопки ***********/
        
	ImageIcon ent_Icon=Start.util.getIconImDe("yesconf","png");
	// From here on, buttons use fixed coordinates that are meant for the containers that receive
	// them through the getters, not for panel.
	ent=new ButtonU(ent_Icon);
        ent.setPressedIcon(Start.util.getIconImDe("yesconf_press","png"));
	ent.setBounds(14,307,ent_Icon.getIconWidth(),ent_Icon.getIconHeight());
        ent.setToolTipText("Применить");
        
        ImageIcon break_Icon=Start.util.getIconImDe("noconf","png");
        break_=new ButtonU(break_Icon);
        break_.setPressedIcon(Start.util.getIconImDe("noconf_press","png"));
        // break_ sits 2 px to the right of ent, at ent's y.
        break_.setBounds(ent.getX()+ent.getIcon().getIconWidth()+2,307,break_Icon.getIconWidth(),break_Icon.getIconHeight());
        break_.setToolTipText("Отмена");
        
        // heme, tabb and dog share ent's icons and the same bounds (334,215). Placing more than
        // one of them in one container would stack them on top of each other.
        heme=new ButtonU(ent_Icon);
        heme.setPressedIcon(ent.getPressedIcon());
        heme.setBounds(334,215,ent_Icon.getIconWidth(),ent_Icon.getIconHeight());
        heme.setToolTipText("Создать план");
        
        tabb=new ButtonU(ent_Icon);
        tabb.setPressedIcon(ent.getPressedIcon());
        tabb.setBounds(334,215,ent_Icon.getIconWidth(),ent_Icon.getIconHeight());
        tabb.setToolTipText("Создать смету");
        
        
        dog=new ButtonU(ent_Icon);
        dog.setPressedIcon(ent.getPressedIcon());
        dog.setBounds(334,215,ent_Icon.getIconWidth(),ent_Icon.getIconHeight());
        dog.setToolTipText("Создать договор");
        
        poisk=new ButtonU(poisk_Icon[0]);
        poisk.setRolloverEnabled(true);
        poisk.setRolloverIcon(poisk_Icon[1]);
        poisk.setPressedIcon(poisk_Icon[2]);
        // poisk and poiskall sit at x 5 and 35 inside whatever container receives them.
        poisk.setBounds(5,7,poisk_Icon[0].getIconWidth() ,poisk_Icon[0].getIconHeight());
        poisk.setActionCommand("poisk");
        poisk.setToolTipText("Найти первое вхождение в группу/лист");
        
        poiskall=new ButtonU(poisk_all_Icon[0]);
        poiskall.setRolloverEnabled(true);
        poiskall.setRolloverIcon(poisk_all_Icon[1]);
        poiskall.setPressedIcon(poisk_all_Icon[2]);
        poiskall.setBounds(35,7,poisk_all_Icon[0].getIconWidth() ,poisk_all_Icon[0].getIconHeight());
        poiskall.setActionCommand("poiskall");
        poiskall.setToolTipText("Найти все вхождения в группу/лист");
        
        
        
        
        
        // All listeners point to this object, and actionPerformed dispatches on source identity.
        add_tree_gr.addActionListener(this);
        edit_tree.addActionListener(this);
        add_tree_el.addActionListener(this);
        cut.addActionListener(this);
        paste.addActionListener(this);
        print_s.addActionListener(this);
        del_tree.addActionListener(this);
        ent.addActionListener(this);
        break_.addActionListener(this);
        heme.addActionListener(this);
        tabb.addActionListener(this);
        dog.addActionListener(this);
       
        sprav.addActionListener(this);
        help.addActionListener(this);
        poisk.addActionListener(this);
        poiskall.addActionListener(this);
        avtor.addActionListener(this);
        
	panel.add(add_tree_gr);
	panel.add(edit_tree);
	panel.add(add_tree_el);
        panel.add(cut);
        panel.add(paste);
        panel.add(print_s);
        panel.add(sprav);
        panel.add(help);
        panel.add(del_tree);
        
        
        
        panel.add(avtor);
       	// Only the inner panel is put on the frame. This Button panel itself is never given the
       	// buttons here.
       	frm.add(panel);
     }
   
    public void actionPerformed(ActionEvent e) 
      {
    	// The branches below compare by reference, so a button must be one of these exact field
    	// objects to be handled.
    	Object se=e.getSource();
    
    	if(se==add_tree_gr)
    	  {
    		// A row index of -1 means nothing is selected, and then the click is ignored.
    		if(basic.getTree().getLeadSelectionRow()>-1)
    		  {
                    if(basic.getYesList()==3) return;
                    basic.setOffOnTree(false);
                    key_add_gr=true;
    		    key_add=1;
                    basic.onEdit(1);
    		  }
    	  }
    	else if(se==edit_tree)
    	  {
                if(basic.getYesList()==1) return;
                    
                if(basic.getYesList()==3)
                        {
    		        key_add_gr=false;
                        key_add=3;
                        }
                else if(basic.getYesList()==2) 
                    {
                    key_add_gr=true;
                    key_add=0;
                    }
    		key_edit=true;
    	        basic.setButt();
    		basic.setOffOnTree(false);
                basic.onEdit(0);
    	  }
    	else if(se==add_tree_el)
    	  {
                // A leaf can only be added when getYesList() is not 0, 1 or 3.
                if(basic.getYesList()==1||
                        basic.getYesList()==3||
                        basic.getYesList()==0) return;
                basic.setOffOnTree(false);
    		key_add_gr=false;
    		key_add=2;
                basic.onEdit(1);
    	  }
    	else if(se==del_tree)
    	  {
              
              // The first prompt's text depends on whether getYesList() is 2 (node) or anything
              // else (leaf). An answer of 1 confirms.
              if(basic.getYesList()==1) return;
                  Ask as=null; int ke; 
              if(basic.getYesList()==2)
                  {
                  as=new Ask(frm,0,100,100,"Удаление","Удалить узел?","");
                  }
              else
                  {
                  as=new Ask(frm,0,100,100,"Удаление","Удалить лист?","");
                  }
              ke=as.Dialog();
              
              Basic bas=Start.bas;
              // The selection is read after the dialog closes. For the five document types listed
              // below, a second prompt overwrites ke, so answering yes then no leaves both the
              // file and the node in place.
              DefaultMutableTreeNode node=(DefaultMutableTreeNode)bas.Tree1.getLastSelectedPathComponent();
              String info=Start.bas.getBookInfo(node).TypeInfo;
              if(info.equals("План участка") || 
                    info.equals("План дома") ||
                    info.equals("План квартиры") ||
                    info.equals("Смета") ||
                    info.equals("Договор")
                      )
                  {
                  as=new Ask(frm,0,100,100,"Удаление","Удалить "+info+"?","");
                  ke=as.Dialog();
                  if(ke==1)
                      {
                     String   path=Util.getPathForType(info);
                      // The file path is the type's folder from Util.getPathForType joined with
                      // the node's Poisk value.
                      F_files.delFile(path+Start.bas.getBookInfo(node).Poisk);
                     
                      }
                  }
              if(ke==1)
                  { 
                      // The node is removed, and then the whole tree is saved from its root to
                      // jtree.ini.
                      F_Jtree.Del_Node_tree();
                     Start.bas.key_edit=true; 
                     F_Jtree.Jtree_safe( (DefaultMutableTreeNode) Basic.Tree1.getModel().getRoot(),"jtree.ini");
                    
                  }
          }
    	else if(se==ent)
    	  {
    		 // key_add, chosen by the earlier edit click, tells OnClick_add what to apply. The
    		 // flags are then reset to group mode, and both search buttons are enabled again.
    		 basic.OnClick_add(e, key_add);
                 basic.setOffOnTree(true); 
    		 poisk.setEnabled(true);
                 poiskall.setEnabled(true);
    		 key_add_gr=true;
		 key_edit=false;
    	  }
    	
    	else if(se==heme)
    	   {
                  // heme, tabb and dog need a selected node, because toString is called on the
                  // selection without a check.
                  String st=basic.Tree1.getLastSelectedPathComponent().toString();
    		  String st1=basic.Type_inf.getSelectedItem().toString();
                  new Shema(st1,st,basic);
    	    }
         else if(se==tabb)
    	    {
                String st=basic.Tree1.getLastSelectedPathComponent().toString();
    		String st1=basic.Type_inf.getSelectedItem().toString();
    		new TabSmeta(st1,st,basic);
    	    }
        else if(se==dog)
    	    {
            String st=basic.Tree1.getLastSelectedPathComponent().toString();
        	    new EditText("Печать договора-"+st);
    	    }
    	
    	else if(se==break_)
    	   {
    	       // break_ resets the same state as ent, but calls ofEdit instead of OnClick_add, so
    	       // nothing is applied.
    	       key_add_gr=true;
    	       key_edit=false;
    		basic.ofEdit();
    		basic.setOffOnTree(true);
    		poisk.setEnabled(true);
                poiskall.setEnabled(true);
    	    }
    		
    	else if(se==rem_table)
    	{
    		key_add_gr=true;
    		basic.ofEdit();	
    	}
    	
    	
    	else if(se==cut)
    	  {
    		
    		Basic bas=Start.bas;
    		DefaultMutableTreeNode node=(DefaultMutableTreeNode)bas.Tree1.getLastSelectedPathComponent();
                
                // Nothing selected or the root node: nothing to cut.
                if(node==null || node.isRoot()) return;
                
     		 Basic.m_BookInfo=Start.bas.getBookInfo(node);
    	
    		// Toggle: the current icon's string form containing "press" means a cut is active. A
    		// second click cancels it by restoring the icon, emptying buf_ob and clearing key_cut.
    		if(cut.getIcon().toString().indexOf("press")>-1){
    		  cut.setIcon(cut_Icon[0]); cut.setRolloverEnabled(true);
    		  Start.bas.buf_ob.clear();
    		  Start.bas.key_cut=false;
    		  SwingUtilities.updateComponentTreeUI( Basic.Tree1);
    		}
                else
                {
    		  cut.setIcon(cut_Icon[2]); cut.setRolloverEnabled(false);
    		  Start.bas.key_cut=true;
                  
                      // For a group, buf_ob gets the node first and then only its direct children,
                      // one level deep. For a leaf, it gets just the node. Paste relies on element
                      // 0 being the cut node itself.
                      if(Basic.m_BookInfo.Tree_group.equals("group"))
    			 {
    			  Start.bas.buf_ob.add(node);
    			 Enumeration en=node.children();
    			 while (en.hasMoreElements())
    			 Start.bas.buf_ob.add(en.nextElement());
                                  }
    		      else Start.bas.buf_ob.add(node);
    		      SwingUtilities.updateComponentTreeUI( Basic.Tree1);
    		}
    	 }
    	
    	else if(se==paste)
    	  {
    		// Paste is refused when getYesList() is 3 or when no cut is pending.
    		if(basic.getYesList()==3 || Start.bas.buf_ob.isEmpty()) return;
    		// Only after a cut, so buf_ob holds at least one node. The paste target is the
    		// current selection, stored before the inserts run; none, or the cut node and its
    		// own subtree, take nothing.
    		Start.bas.bufTreeNode=(DefaultMutableTreeNode) Basic.Tree1.getLastSelectedPathComponent();
    		// The target is stored in bufTreeNode before insertNod runs. A missing selection, or a
    		// target inside the cut node's own subtree, aborts the paste.
    		if(Start.bas.bufTreeNode==null || ((DefaultMutableTreeNode) Start.bas.buf_ob.elementAt(0)).isNodeDescendant(Start.bas.bufTreeNode)) return;
    	             
            	   DefaultMutableTreeNode node_b;
    		 // Each buffered node is reinserted through insertNod from its book info, in buffer
    		 // order: the group first, then its children.
    		 for(int i=0;i<Start.bas.buf_ob.size();i++)
    		     {
    		         
    			 node_b=(DefaultMutableTreeNode)Start.bas.buf_ob.elementAt(i);
    			
    			 Start.bas.insertNod(Start.bas.getBookInfo(node_b));
    		     }
    		DefaultTreeModel model=(DefaultTreeModel)Basic.Tree1.getModel();
    		// Removing element 0 from its parent also takes its whole subtree out. This happens
    		// only after the copies exist.
    		model.removeNodeFromParent((DefaultMutableTreeNode) Start.bas.buf_ob.elementAt(0));
    		
    		// The same reset as cancelling a cut, followed by saving the tree to jtree.ini.
    		cut.setIcon(cut_Icon[0]); cut.setRolloverEnabled(true);
    		Start.bas.buf_ob.clear();
    		Start.bas.key_cut=false;
    		F_Jtree.Jtree_safe( (DefaultMutableTreeNode) Basic.Tree1.getModel().getRoot(),"jtree.ini");
    		SwingUtilities.updateComponentTreeUI(Basic.Tree1);
    		
    	  }
   else if(se==print_s)
         {
	    
            // A node must be selected. Its direct children are passed as an Enumeration to the
            // print window.
            DefaultMutableTreeNode node=(DefaultMutableTreeNode)Start.bas.Tree1.getLastSelectedPathComponent();
            Enumeration en=node.children();
            EditTextSm ed_sm=new EditTextSm("Печать сметы");
            ed_sm.setClasJlist(en);
	 }
	
	else if(se==sprav)
    	  {
    		
    		TreeTab trt=new TreeTab();
    		trt.gui();
                 
    	  }
    	else if(se==help)
         {
              Runtime r=Runtime.getRuntime();
              Process p=null;
              
               // In the array form, the help file path stays one argument even if it contains
               // spaces. The process is started but never waited on.
               String [] cmd={"WinHlp32.exe",Start.pathProg+"Справка УО_СРН.hlp"};
    	        
    	        try{  p = r.exec(cmd);}
    	        catch(Exception ee){
                    // If starting the process fails, a message is shown and the handler returns.
                    JOptionPane.showMessageDialog(this,"Общая файловая ошибка-"+"");
                    return;}
               
              
         }
        else if(se==poisk)
         {
              
                 // Both search buttons delegate entirely to Start.bas.
                 Start.bas.findTree();
              
         }
          else if(se==poiskall)
         {
              
                 Start.bas.findTreeAll();
              
         }
        else if(se==avtor)
         {
              
                 Start.bas.getAv();
              
         }
    }
    
     
     /**
      * This must be called before any toolbar click that uses basic, or that branch throws a
      * NullPointerException.
      */
     public void setClass(Basic bs){ basic=bs;}
     public JButton getEnt(){ return ent;}
     public JButton getBreak(){ return break_;}
     public JButton getHeme(){ return heme;}
     public JButton getTabb(){ return tabb;}
     public JButton getDog(){ return dog;}
     public JButton getPoisk(){ return poisk;}
     public JButton getPoiskall(){ return poiskall;}
     /**
      * Returns the insets captured in the constructor, before panel got its bounds.
      */
     public Insets getInsents(){return insets;}
       
   }
