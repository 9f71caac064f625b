/*
 * A frame for adding or editing a record in the tab tree, TreeTab.Tree2. It follows the same
 * pattern as the main-tree form, but works with TreeTab.BookInfoTab records and takes a shorter
 * input array. The constructor sets new mode only when key_add is 1. The caller supplies the
 * target node and the record through setDefMTreeNode and setBooks, then calls
 * add_edit_progect_in_tree or add_edit_group. In new mode a child node is appended and scrolled
 * into view; in edit mode the node's user object is replaced. The tree is then refreshed.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class Add_gr_el_tab extends JFrame {
	
	// добавление элемента/группы вкладок
	private boolean thisnew;
	/**
	 * Record filled from rek by the add_edit methods; it must be set through setBooks first.
	 */
	private TreeTab.BookInfoTab books;
	/**
	 * Parent of the new node in new mode, or the node being edited in edit mode.
	 */
	private DefaultMutableTreeNode DefMTreeNode=null;
	String Name1,Name2,Name3,Name4,Name_group;

	private JButton next_1_jButton_p1, ent;

	private JLabel Label_1;
	private JLabel Label_2;
	private JLabel Label_3;
	private JLabel Label_4;

	private JPanel Panel, Panel1;

	private Font fontBold;

	/**
	 * Only 1 selects new mode; any other value, 2 included, means edit.
	 */
	private int key_add;
	private int _x, _y;

	public Add_gr_el_tab(int key_add_) {
		key_add = key_add_;
		 
		if (key_add == 1 )
			setThisnew(true);
		else
			setThisnew(false);
	}

	public int getx() {
		return _x;
	}

	private void initComponents() {
		setLayout(null);
		setIconImage(Win.image.getImage());
		Panel = new JPanel();
		Panel.setLayout(null);
		int _xn = 194;
		int _nf = 14;
		int _y0 = 90;
		int hei = 270;
		int wid = Win.width_ + 20;
		Label_1 = new JLabel();
		 
		fontBold = new Font("Arial", Font.BOLD, _nf);
		Label_1.setBounds(12, 13, 100, 25);
		fontBold = new Font("Arial", Font.BOLD, 11);
		Label_1.setFont(fontBold);
		Label_1.setForeground(new java.awt.Color(23, 20, 154));

		Panel1 = new JPanel();
		Panel1.setLayout(null);
		Label_2 = new JLabel();
		Label_2.setText("Развёрнутая информация");
		Label_2.setBounds(120, _y0 - 40, 300, 25);
		Label_2.setForeground(Color.red);
		Label_3 = new JLabel();
		Label_3.setText("Наименование");
		Label_3.setBounds(20, _y0 - 20, 300, 25);

		Label_4 = new JLabel();
		Label_4.setText("Содержание");
		Label_4.setBounds(200, _y0 - 20, 300, 25);

		Panel.setBounds(-4, 0, wid, hei - 220);
		Panel.add(Label_1);
		Panel.setBorder(BorderFactory.createEtchedBorder());
		Panel1.setBounds(-4, 5, wid, hei - 20);
		Panel1.add(Label_2);
		Panel1.add(Label_3);
		Panel1.add(Label_4);

		setBounds(_x, _y, wid, hei);
		getContentPane().add(Panel);
		getContentPane().add(Panel1);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				form_show(evt);
			}

			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		// Sets the shared flag to true on closing, even though this class's constructor never
		// clears it.
		Button.key_add_gr = true;
	}

	private void form_show(java.awt.event.WindowEvent evt) {
		if (!isThisnew())
			ReadAboutEditPogect();
	}

	/**
	 * Relabels the confirm button when the frame opens in edit mode.
	 */
	private void ReadAboutEditPogect() {
		if (TreeTab.getM_BookInfo_mainform().Tree_group.equals("element")) {
		} else {

		}
		next_1_jButton_p1.setText("Изменить");

	}



	/**
	 * Index layout of rek: 0 goes to NameTu, 1 to TypeInfo and 2 to Poisk, so at least 3 entries
	 * are needed.
	 */
	public void add_edit_progect_in_tree(String rek[]) {
		Object nodeInfo;
		DefaultMutableTreeNode DefMTreeNode_add_edit = null;

	
		books.TypeInfo = rek[1];
		books.NameTu = rek[0];
	 
		books.Poisk = rek[2];
		books.Path_item_in_treeview = "";
		books.Tree_group = "element";
		books.DateCreate = Start.util.getDate();

		if (isThisnew()) {
			DefMTreeNode_add_edit = new DefaultMutableTreeNode(getBooks());
			getDefMTreeNode().add(DefMTreeNode_add_edit);
			
		    // getPathToRoot walks from the new node up to the root of TreeTab.tree_model.
		    // scrollPathToVisible then expands the ancestors and scrolls so the new node shows.
		    TreeNode[] nodes=TreeTab  .tree_model.  getPathToRoot  (DefMTreeNode_add_edit);
			TreePath path = new TreePath(nodes);
			 TreeTab.Tree2.scrollPathToVisible(path);
			
		} else {
			nodeInfo = getDefMTreeNode().getUserObject();
			// On this branch the node's user object is expected to be a TreeTab.BookInfoTab; any
			// other type throws ClassCastException.
			TreeTab.BookInfoTab book = (TreeTab.BookInfoTab) nodeInfo;
			nodeInfo = getBooks();
			
			getDefMTreeNode().setUserObject(nodeInfo);
		}

		TreeTab.Tree2.getSelectionModel().setSelectionMode(
				DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		// Re-installs the tree's UI so the inserted or edited row is redrawn.
		SwingUtilities.updateComponentTreeUI(TreeTab.Tree2);
	}

	/**
	 * Group version: reads only rek[0] into NameTu and rek[1] into TypeInfo, so two entries are
	 * enough, and marks the record as "group".
	 */
	public void add_edit_group(String rek[]) {

		DefaultMutableTreeNode DefMTreeNode_add_edit = null;

	
		books.TypeInfo = rek[1];
		books.NameTu = rek[0];
	 
		books.Path_item_in_treeview = "";
		books.Tree_group = "group";
		books.DateCreate = Start.util.getDate();
	
		if (isThisnew()) {
			DefMTreeNode_add_edit = new DefaultMutableTreeNode(getBooks());
			getDefMTreeNode().add(DefMTreeNode_add_edit);
			
			TreeNode[] nodes=TreeTab  . tree_model.  getPathToRoot  (DefMTreeNode_add_edit);
			TreePath path = new TreePath(nodes);
			TreeTab.Tree2.scrollPathToVisible(path);
		} else {
			Object nodeInfo = getDefMTreeNode().getUserObject();
			TreeTab.BookInfoTab book = (TreeTab.BookInfoTab) nodeInfo;
			nodeInfo = getBooks();
			getDefMTreeNode().setUserObject(nodeInfo);
		}

		TreeTab.Tree2.getSelectionModel().setSelectionMode(
				DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		SwingUtilities.updateComponentTreeUI(TreeTab.Tree2);
	}

	private void RB_add_group_OnClick(java.awt.event.ActionEvent evt) {
	}

	private void RB_add_pril_OnClick(java.awt.event.ActionEvent evt) {
	}

	public void OnClick_Next_p1(java.awt.event.ActionEvent evt, int key_new)// клик на кнопке
	{
		Button.key_add_gr = true;
		if (evt.getSource().equals(ent)) {
			if (!Name_group.equals(""))
			{

			}
		}
		// When key_new is 2, the first row of the tab tree is selected before hiding.
		if (key_new==2)
	    	TreeTab.Tree2.setSelectionRow(0);
   

		setVisible(false);
	}

	private void close_jButton_p1_OnClick(java.awt.event.ActionEvent evt) {
		setVisible(false);
	}

	public boolean isThisnew() {
		return thisnew;
	}

	public void setThisnew(boolean thisnewpril) {
		thisnew = thisnewpril;
	}

 
	public TreeTab.BookInfoTab getBooks() {
		return books;
	}

	public void setBooks(TreeTab.BookInfoTab books) {
		this.books = books;
	}

	public DefaultMutableTreeNode getDefMTreeNode() {
		return DefMTreeNode;
	}

	public void setDefMTreeNode(DefaultMutableTreeNode DefMTreeNode) {
		this.DefMTreeNode = DefMTreeNode;
	}

}
