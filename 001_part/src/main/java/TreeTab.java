/*
 * Builds the reference-book window and keeps its tree in step with the file name_ini. gui builds
 * the frame, has F_JTree_Tab load the tree under the static top, and wires select to tree
 * selection and actionPerformed to the four buttons. select copies the chosen node into the fields
 * and, for a table, builds an F_table into tpan. actionPerformed turns the fields into a delete,
 * an add or an edit on the selected node, then writes the whole tree back to name_ini unless it
 * returned early.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Window of the reference books: the tree of reference tables on the left, kept in its own ini
 * file in the working directory, and the selected table on the right. A group or a table is added,
 * edited and deleted from the fields under the tree. Tree2 and tree_model are static, so the last
 * opened window owns them.
 */
public class TreeTab implements ActionListener {

    JFrame frm;
    static JTree Tree2;
    static DefaultTreeModel tree_model;
    static DefaultMutableTreeNode top;
    /**
     * Set only by select, so it holds the last selected node's object and stays null until a node
     * is chosen.
     */
    static BookInfoTab m_BookInfo;
    static String name_ini = "jtreetab.ini";
    // Table files keep indices into this list, so items are only ever appended.
    static String[] units = {"", "шт.", "м", "м2", "м3", "кг", "т", "л", "компл.", "маш.-ч", "чел.-ч"};
    boolean yes_check_tab = false;  //признак изменения открытой таблицы
    /**
     * The table shown on the right; replaced on each table selection and dropped after a delete.
     */
    F_table ftab;
    JPanel tpan, panelb, panel;
    JTextField name_f, file_f;
    JComboBox type_f;
    JButton add_gr, add_el, edit, del;

    /**
     * Node of the tab tree. Poisk holds the table's file name under Base/spr.
     */
    public static class BookInfoTab {
        public String NameTu;
        public String Path_item_in_treeview;
        public String Tree_group;
        public String TypeInfo;
        public String Poisk;
        public String DateCreate;

        public BookInfoTab(String NameTu, String Path_item_in_treeview, String Tree_group,
                String TypeInfo, String Poisk, String DateCreate) {
            this.NameTu = NameTu;
            this.Path_item_in_treeview = Path_item_in_treeview;
            this.Tree_group = Tree_group;
            this.TypeInfo = TypeInfo;
            this.Poisk = Poisk;
            this.DateCreate = DateCreate;
        }

        public String toString() {
            return NameTu;
        }
    }

    public static BookInfoTab getM_BookInfo_mainform() {
        return m_BookInfo;
    }

    public void gui() {
        Start.treetab = this;
        frm = new JFrame("Справочники");
        frm.setLayout(null);
        frm.setIconImage(Win.image.getImage());
        frm.setBounds(Start.men.frm.getX() + 20, Start.men.frm.getY() + 20, 910, 600);
        frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // The root is a group with path "0"; it is handed to F_JTree_Tab before CreateJtree loads
        // name_ini, and the model is built over it only afterwards.
        top = new DefaultMutableTreeNode(new BookInfoTab("Справочники", "0", "group", "", "", ""));
        F_JTree_Tab.setM_top(top);
        F_JTree_Tab.CreateJtree(top, name_ini);
        tree_model = new DefaultTreeModel(top);
        Tree2 = new JTree(tree_model);
        Tree2.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        Tree2.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                select();
            }
        });
        JScrollPane sp = new JScrollPane(Tree2);
        sp.setBounds(5, 5, 240, 340);
        frm.add(sp);

        String[] lab = {"Имя", "Тип", "Файл"};
        for (int i = 0; i < 3; i++) {
            JLabel l = new JLabel(lab[i]);
            l.setBounds(5, 352 + i * 25, 40, 20);
            frm.add(l);
        }
        name_f = new JTextField();
        name_f.setBounds(45, 352, 200, 20);
        // select picks the item by the stored TypeInfo string; a string not in the list leaves the
        // current item selected.
        type_f = new JComboBox(Start.vid_spr);
        type_f.setBounds(45, 377, 200, 20);
        file_f = new JTextField();
        file_f.setBounds(45, 402, 200, 20);
        frm.add(name_f);
        frm.add(type_f);
        frm.add(file_f);

        add_gr = new JButton("Добавить группу");
        add_el = new JButton("Добавить таблицу");
        edit = new JButton("Изменить");
        del = new JButton("Удалить");
        JButton[] bt = {add_gr, add_el, edit, del};
        for (int i = 0; i < 4; i++) {
            bt[i].setBounds(5, 430 + i * 26, 240, 22);
            bt[i].addActionListener(this);
            frm.add(bt[i]);
        }

        tpan = new JPanel(null);
        tpan.setBounds(250, 0, 650, 560);
        panelb = new JPanel();
        panel = new JPanel();
        frm.add(tpan);

        // DISPOSE_ON_CLOSE makes windowClosed fire, which clears both Start flags when the window
        // goes.
        frm.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                Start.key_tree_tab = false;
                Start.key_vibr = false;
            }
        });
        frm.setVisible(true);
    }

    /**
     * Fills the fields from the selected node and opens its table when it is one.
     */
    void select() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) Tree2.getLastSelectedPathComponent();
        if (node == null) return;
        m_BookInfo = (BookInfoTab) node.getUserObject();
        name_f.setText(m_BookInfo.NameTu);
        // For a group only the name changes; the type and file fields keep the values of the last
        // table shown.
        if (!"group".equals(m_BookInfo.Tree_group)) {
            type_f.setSelectedItem(m_BookInfo.TypeInfo);
            file_f.setText(m_BookInfo.Poisk);
            ftab = new F_table(m_BookInfo.NameTu);
            // Each selection of a table builds a new F_table over the same three panels, with
            // units as the list of the "ед.изм." column.
            ftab.createTable(m_BookInfo.Poisk, units, "ед.изм.", 1, 640, 540, m_BookInfo.TypeInfo,
                    tpan, panelb, panel);
            tpan.revalidate();
            tpan.repaint();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object se = e.getSource();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) Tree2.getLastSelectedPathComponent();
        // With nothing selected the buttons act on the root: adds go under it, while delete and
        // edit return at once.
        if (node == null) node = top;
        BookInfoTab book = (BookInfoTab) node.getUserObject();
        if (se == del) {
            if (node == top) return;
            Ask as = new Ask(frm, 0, 100, 100, "Удаление",
                    "group".equals(book.Tree_group) ? "Удалить узел?" : "Удалить лист?", "");
            // Only answer 1 goes on; any other answer returns before the save.
            if (as.Dialog() != 1) return;
            F_JTree_Tab.Del_Node_tree();
            // The right panel is emptied because the table shown may belong to the deleted node.
            tpan.removeAll();
            tpan.repaint();
            ftab = null;
        } else {
            String name = name_f.getText().trim();
            String file = file_f.getText().trim();
            // Add group always makes a group and Add table a table; Edit keeps the kind of the
            // selected node.
            boolean group = se == add_gr || (se == edit && "group".equals(book.Tree_group));
            if (se == edit && node == top) return;
            // A new entry goes into the selected group, or beside the selected table.
            if (se != edit && !"group".equals(book.Tree_group)) {
                // If table T in group G is selected, Add table puts the new table into G beside T.
                node = (DefaultMutableTreeNode) node.getParent();
            }
            // Mode 2 edits the selected node, 1 adds under it; the BookInfoTab passed holds only
            // the name.
            Add_gr_el_tab ad = new Add_gr_el_tab(se == edit ? 2 : 1);
            ad.setBooks(new BookInfoTab(name, "", "", "", "", ""));
            ad.setDefMTreeNode(node);
            if (group) {
                ad.add_edit_group(new String[]{name, ""});
            } else {
                // A table takes name, type and file name, in that order; a group takes the name
                // and an empty second value.
                ad.add_edit_progect_in_tree(new String[]{name, type_f.getSelectedItem().toString(), file});
            }
        }
        // Reached after a confirmed delete or any add or edit, so the file always follows those
        // changes.
        F_JTree_Tab.Jtree_safe(top, name_ini);
    }
}
