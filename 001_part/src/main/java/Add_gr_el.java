/*
 * A frame for adding or editing a record in the main tree, Basic.Tree1. The constructor chooses
 * new or edit mode from key_gr, where 1 or 2 means new. Before calling add_edit_progect_in_tree or
 * add_edit_group, the caller must supply the target node through setDefMTreeNode and the record
 * through setBooks. Those two methods copy strings from an array into the record. In new mode they
 * append the record as a child of the node; in edit mode they make it the node's user object. Then
 * they refresh the tree. Button.key_add_gr is cleared by the constructor and set back to true on
 * window closing or in OnClick_Next_p1.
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
import javax.swing.tree.TreePath;

public class Add_gr_el extends JFrame {

	/**
	 * True when a new child node is created and false when the node held in DefMTreeNode is
	 * edited; fixed by the constructor from key_gr.
	 */
	private boolean thisnew;
	/**
	 * Record whose fields add_edit_progect_in_tree and add_edit_group write directly, so setBooks
	 * must have been called first.
	 */
	private Basic.BookInfo books;
	/**
	 * In new mode the parent that receives the new child; in edit mode the node whose user object
	 * is replaced.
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
	 * 1 gives group titles in initComponents; both 1 and 2 give new mode.
	 */
	private int key_gr;
	private int _x, _y;

	public Add_gr_el(int key_gr) {
		this.key_gr = key_gr;
		// Cleared while this frame exists; formWindowClosing and OnClick_Next_p1 set it back to
		// true.
		Button.key_add_gr = false;
		if (key_gr == 1 || key_gr == 2)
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
		// Only key_gr 1 gets the group title and label; 2 and every other value get the element
		// wording.
		if (key_gr == 1)// новая группа учета
		{
			setTitle("Новая группа учёта");
			Label_1.setText("Имя группы");
		} else {
			setTitle("Новый элемент учёта");
			Label_1.setText("Имя элемента");
		}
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

		// Panel holds the name row and is 50 high (270 − 220). Panel1 starts 5 pixels down, is 250
		// high and overlaps it.
		Panel.setBounds(-4, 0, wid, hei - 220);
		Panel.add(Label_1);
		Panel.setBorder(BorderFactory.createEtchedBorder());
		Panel1.setBounds(-4, 5, wid, hei - 20);
		Panel1.add(Label_2);
		Panel1.add(Label_3);
		Panel1.add(Label_4);

		// _x and _y are private and never assigned, so they keep their default 0 and the frame is
		// placed at (0, 0) with size wid × 270.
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
		Button.key_add_gr = true;
	}

	private void form_show(java.awt.event.WindowEvent evt) {
		if (!isThisnew())
			ReadAboutEditPogect();
	}

	/**
	 * Relabels the confirm button for edit mode; form_show calls it only when isThisnew() is
	 * false.
	 */
	private void ReadAboutEditPogect() {
		if (Basic.getM_BookInfo_mainform().Tree_group.equals("element")) {
		} else {

		}
		next_1_jButton_p1.setText("Изменить");

	}

	/**
	 * Fields are taken from rek by index: 0–3 go to Name1–Name4, 4 to NameTu, 5 to TypeInfo and 6
	 * to Poisk. The array therefore needs at least 7 entries, or an ArrayIndexOutOfBoundsException
	 * is thrown.
	 */
	public void add_edit_progect_in_tree(String rek[]) {
		Object nodeInfo;
		DefaultMutableTreeNode DefMTreeNode_add_edit = null;

		books.TypeInfo = rek[5];
		books.Name1 = rek[0];
		books.Name2 = rek[1];
		books.Name3 = rek[2];
		books.Name4 = rek[3];
		books.NameTu = rek[4];
		books.Poisk = rek[6];
		books.Path_item_in_treeview = "";
		books.Tree_group = "element";
		books.DateCreate = Start.util.getDate();

		// In new mode the shared books object is appended as a child. In edit mode the same object
		// replaces the stored node's user object, so the edited data is the object the caller
		// passed to setBooks.
		if (isThisnew()) {
			DefMTreeNode_add_edit = new DefaultMutableTreeNode(getBooks());
			getDefMTreeNode().add(DefMTreeNode_add_edit);
		} else {
			nodeInfo = getDefMTreeNode().getUserObject();
			Basic.BookInfo book = (Basic.BookInfo) nodeInfo;
			nodeInfo = getBooks();
			
			getDefMTreeNode().setUserObject(nodeInfo);
		}

		Basic.Tree1.getSelectionModel().setSelectionMode(
				DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		// Re-installing the tree's UI makes it redraw its rows, so the added or changed node
		// appears.
		SwingUtilities.updateComponentTreeUI(Basic.Tree1);
	}

	/**
	 * Works like add_edit_progect_in_tree for a group, but reads only indexes 0–5, leaves Poisk
	 * untouched and marks Tree_group as "group".
	 */
	public void add_edit_group(String rek[]) {

		DefaultMutableTreeNode DefMTreeNode_add_edit = null;

		books.TypeInfo = rek[5];
		books.Name1 = rek[0];
		books.Name2 = rek[1];
		books.Name3 = rek[2];
		books.Name4 = rek[3];
		books.NameTu = rek[4];

		books.Path_item_in_treeview = "";
		books.Tree_group = "group";
		books.DateCreate = Start.util.getDate();

		if (isThisnew()) {
			DefMTreeNode_add_edit = new DefaultMutableTreeNode(getBooks());
			getDefMTreeNode().add(DefMTreeNode_add_edit);

			// раскрыть родителя новой группы
			Basic.Tree1.expandPath( (new TreePath(DefMTreeNode_add_edit.getPath())).getParentPath() );
		} else {
			Object nodeInfo = getDefMTreeNode().getUserObject();
			Basic.BookInfo book = (Basic.BookInfo) nodeInfo;
			nodeInfo = getBooks();
			getDefMTreeNode().setUserObject(nodeInfo);
		}

		Basic.Tree1.getSelectionModel().setSelectionMode(
				DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		SwingUtilities.updateComponentTreeUI(Basic.Tree1);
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
		// A key_new of 2 selects the first row of Basic.Tree1 before the frame is hidden.
		if (key_new==2)
		Basic.Tree1.setSelectionRow(0);

		// The frame is hidden, not disposed.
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

	public void setRek(String[] rek) {
	}

	public Basic.BookInfo getBooks() {
		return books;
	}

	public void setBooks(Basic.BookInfo books) {
		this.books = books;
	}

	public DefaultMutableTreeNode getDefMTreeNode() {
		return DefMTreeNode;
	}

	public void setDefMTreeNode(DefaultMutableTreeNode DefMTreeNode) {
		this.DefMTreeNode = DefMTreeNode;
	}

}
