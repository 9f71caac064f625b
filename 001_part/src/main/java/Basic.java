import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Content of the main window: the tree of groups and leaves kept in jtree.ini, the form of the
 * selected node, the search field and the picture panel. Built by Start after Button, whose lower
 * buttons (ent, break_, heme, tabb, dog, poisk, poiskall) it places; Bas puts it on the frame.
 */
public class Basic {

    static JTree Tree1;
    /**
     * BookInfo of the node shown in the form.
     */
    static BookInfo m_BookInfo;
    /**
     * Nodes cut for a paste: element 0 is the cut node, then the direct children of a cut group.
     */
    Vector<Object> buf_ob = new Vector<Object>();
    /**
     * Paste target. insertNod moves it onto the copy of a cut group, so its leaves go there.
     */
    DefaultMutableTreeNode bufTreeNode;
    boolean key_cut = false;
    boolean key_edit = false;

    JComboBox Type_inf = new JComboBox(new String[]{"План участка", "План дома", "План квартиры", "Смета", "Договор"});
    /**
     * Descriptions of Name1..Name4: row 0 for a group, then the rows given by getIndOpis.
     */
    String[][] opis = {
        {"Заказчик", "Адрес", "Телефон", "Примечание"},
        {"Адрес", "Площадь, кв.м", "Владелец", "Примечание"},
        {"Объект", "Заказчик", "Исполнитель", "Примечание"},
        {"Номер договора", "Дата договора", "Заказчик", "Исполнитель"}
    };
    // коды ошибок защиты; 0 в Start.error_serial означает отсутствие ошибки
    private static final int[] constAccess = {1, 2, 3};

    int width, height;
    JPanel panForm, panPoisk;
    JScrollPane scroll;
    Ground ground;
    JLabel[] lab = new JLabel[6];
    JTextField[] pole = new JTextField[5]; // NameTu, Name1..Name4
    JTextField textPoisk = new JTextField();
    JButton ent, break_, heme, tabb, dog, poisk, poiskall;

    public Basic(int width_, int height_) {
        width = width_;
        height = height_;
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(new BookInfo("", "", "", "", "Объекты учёта", "0", "group", "", "", ""));
        F_Jtree.setM_top(top);
        F_Jtree.CreateJtree(top, "jtree.ini");
        Tree1 = new JTree(new DefaultTreeModel(top));
        Tree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        Tree1.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                showNode();
            }
        });
        scroll = new JScrollPane(Tree1);

        Button butt = Start.butt;
        ent = butt.getEnt();
        break_ = butt.getBreak();
        heme = butt.getHeme();
        tabb = butt.getTabb();
        dog = butt.getDog();
        poisk = butt.getPoisk();
        poiskall = butt.getPoiskall();

        panForm = new JPanel();
        panForm.setLayout(null);
        panForm.setBorder(BorderFactory.createEtchedBorder());
        lab[5] = new JLabel("Тип документа");
        lab[5].setBounds(14, 15, 150, 22);
        Type_inf.setBounds(170, 15, 300, 22);
        Type_inf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Type_inf.isEnabled()) setLabels(false);
            }
        });
        panForm.add(lab[5]);
        panForm.add(Type_inf);
        for (int i = 0; i < 5; i++) {
            lab[i] = new JLabel();
            lab[i].setBounds(14, 50 + 30 * i, 150, 22);
            lab[i].setForeground(new Color(23, 20, 154));
            pole[i] = new JTextField();
            pole[i].setBounds(170, 50 + 30 * i, 300, 22);
            panForm.add(lab[i]);
            panForm.add(pole[i]);
        }
        panForm.add(ent);
        panForm.add(break_);
        panForm.add(heme);
        panForm.add(tabb);
        panForm.add(dog);

        panPoisk = new JPanel();
        panPoisk.setLayout(null);
        panPoisk.setBorder(BorderFactory.createEtchedBorder());
        textPoisk.setBounds(65, 9, 215, 22);
        panPoisk.add(poisk);
        panPoisk.add(poiskall);
        panPoisk.add(textPoisk);

        ground = new Ground(Start.pathProg, "logon.png");
        ofEdit();
    }

    /**
     * Puts the search panel, the tree, the form and the picture panel on the frame under the
     * toolbar.
     */
    public void Bas(JFrame frm) {
        panPoisk.setBounds(5, 42, 290, 40);
        scroll.setBounds(5, 85, 290, height - 165);
        panForm.setBounds(300, 42, width - 320, 345);
        ground.setBounds(300, 392, width - 320, height - 472);
        frm.add(panPoisk);
        frm.add(scroll);
        frm.add(panForm);
        frm.add(ground);
        frm.validate();
        frm.repaint();
    }

    public JTree getTree() {
        return Tree1;
    }

    /**
     * 1 for the root or no selection, 2 for a group, 3 for a leaf.
     */
    public int getYesList() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) Tree1.getLastSelectedPathComponent();
        if (node == null || node.isRoot()) return 1;
        return "group".equals(getBookInfo(node).Tree_group) ? 2 : 3;
    }

    public BookInfo getBookInfo(DefaultMutableTreeNode node) {
        return (BookInfo) node.getUserObject();
    }

    public static BookInfo getM_BookInfo_mainform() {
        return m_BookInfo;
    }

    /**
     * The tree and the search are closed while the form is edited.
     */
    public void setOffOnTree(boolean on) {
        Tree1.setEnabled(on);
        textPoisk.setEnabled(on);
        poisk.setEnabled(on);
        poiskall.setEnabled(on);
    }

    /**
     * Opens the form for input: key 1 empties it for a new node, 0 keeps the selected node's
     * values. Button.key_add_gr tells a group from a leaf; the type is chosen only for a new leaf.
     */
    public void onEdit(int key) {
        for (int i = 0; i < 5; i++) {
            pole[i].setEditable(true);
            if (key == 1) pole[i].setText("");
        }
        Type_inf.setEnabled(key == 1 && !Button.key_add_gr);
        setLabels(Button.key_add_gr);
        ent.setEnabled(true);
        break_.setEnabled(true);
        heme.setVisible(false);
        tabb.setVisible(false);
        dog.setVisible(false);
    }

    /**
     * Closes the form for input and shows the selected node again.
     */
    public void ofEdit() {
        for (int i = 0; i < 5; i++) pole[i].setEditable(false);
        Type_inf.setEnabled(false);
        ent.setEnabled(false);
        break_.setEnabled(false);
        showNode();
    }

    /**
     * Shows the one of heme, tabb and dog that fits the selected leaf's type.
     */
    public void setButt() {
        String t = getYesList() == 3 ? String.valueOf(m_BookInfo.TypeInfo) : "";
        heme.setVisible(t.startsWith("План"));
        tabb.setVisible(t.equals("Смета"));
        dog.setVisible(t.equals("Договор"));
    }

    private void showNode() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) Tree1.getLastSelectedPathComponent();
        BookInfo b = node == null ? new BookInfo("", "", "", "", "", "", "", "", "", "") : getBookInfo(node);
        m_BookInfo = b;
        String[] st = {b.NameTu, b.Name1, b.Name2, b.Name3, b.Name4};
        for (int i = 0; i < 5; i++) pole[i].setText(st[i]);
        if (getYesList() == 3) Type_inf.setSelectedItem(b.TypeInfo);
        setLabels(getYesList() != 3);
        setButt();
    }

    private void setLabels(boolean group) {
        String[] st = opis[group ? 0 : getIndOpis(Type_inf.getSelectedIndex())];
        lab[0].setText(group ? "Имя группы" : "Имя элемента");
        Type_inf.setVisible(!group);
        lab[5].setVisible(!group);
        for (int i = 0; i < 4; i++) lab[i + 1].setText(st[i]);
    }

    /**
     * Row of opis for an index of Type_inf: the three plans share row 1.
     */
    public int getIndOpis(int ind) {
        return ind < 3 ? 1 : ind - 1;
    }

    /**
     * Applies the form: key 1 adds a group and 2 a leaf under the selected node, 0 edits the
     * selected group and 3 the selected leaf. Then jtree.ini is written.
     */
    public void OnClick_add(ActionEvent e, int key_add) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) Tree1.getLastSelectedPathComponent();
        if (node == null) return;
        BookInfo b = getBookInfo(node);
        boolean yesNew = key_add == 1 || key_add == 2;
        Add_gr_el ad = new Add_gr_el(key_add);
        ad.setDefMTreeNode(node);
        ad.setBooks(yesNew ? new BookInfo("", "", "", "", "", "", "", "", "", "") : b);
        String type = key_add == 2 || key_add == 3 ? Type_inf.getSelectedItem().toString() : "";
        // новый лист получает своё имя файлов документа
        String[] rek = {pole[1].getText(), pole[2].getText(), pole[3].getText(), pole[4].getText(),
            pole[0].getText(), type, key_add == 2 ? Start.util.randWDclassic(10) : b.Poisk};
        if (key_add == 1 || key_add == 0) ad.add_edit_group(rek);
        else ad.add_edit_progect_in_tree(rek);
        F_Jtree.Jtree_safe((DefaultMutableTreeNode) Tree1.getModel().getRoot(), "jtree.ini");
        ofEdit();
    }

    /**
     * Pastes one cut node as a new node under bufTreeNode. The copy of the cut node (element 0 of
     * buf_ob) becomes bufTreeNode, so the group's leaves follow it; the nodes under a moved
     * subgroup go along with it.
     */
    public void insertNod(BookInfo book) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(book);
        ((DefaultTreeModel) Tree1.getModel()).insertNodeInto(node, bufTreeNode, bufTreeNode.getChildCount());
        for (int i = 0; i < buf_ob.size(); i++) {
            DefaultMutableTreeNode old = (DefaultMutableTreeNode) buf_ob.elementAt(i);
            if (old.getUserObject() != book) continue;
            if (i == 0) bufTreeNode = node;
            else while (old.getChildCount() > 0) node.add((DefaultMutableTreeNode) old.getFirstChild());
        }
    }

    /**
     * Selects the first node whose name holds the search text.
     */
    public void findTree() {
        find(false);
    }

    /**
     * Selects every node whose name holds the search text.
     */
    public void findTreeAll() {
        find(true);
    }

    private void find(boolean all) {
        String st = textPoisk.getText();
        if (st.length() == 0) return;
        Tree1.getSelectionModel().setSelectionMode(all ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
                : TreeSelectionModel.SINGLE_TREE_SELECTION);
        Tree1.clearSelection();
        Enumeration en = ((DefaultMutableTreeNode) Tree1.getModel().getRoot()).preorderEnumeration();
        while (en.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
            if (!node.isRoot() && ("" + node).indexOf(st) > -1) {
                TreePath path = new TreePath(node.getPath());
                Tree1.addSelectionPath(path);
                Tree1.scrollPathToVisible(path);
                if (!all) return;
            }
        }
    }

    public void getAv() {
        JOptionPane.showMessageDialog(Start.men.frm, Start.men.frm.getTitle(), "Об авторе",
                JOptionPane.INFORMATION_MESSAGE, Start.util.getIconImDe("logon", "png"));
    }

    /**
     * Document name of the selected node, "" when there is none.
     */
    public String getPoisk() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) Tree1.getLastSelectedPathComponent();
        if (node == null || getBookInfo(node).Poisk == null) return "";
        return getBookInfo(node).Poisk;
    }

    public void setPoisk(String poisk) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) Tree1.getLastSelectedPathComponent();
        if (node == null) return;
        getBookInfo(node).Poisk = poisk;
        F_Jtree.Jtree_safe((DefaultMutableTreeNode) Tree1.getModel().getRoot(), "jtree.ini");
    }

    public int[] getConstAccess() {
        return constAccess;
    }

    /**
     * User object of a tree node; Tree_group is "group" or "element".
     */
    public static class BookInfo {

        public String Name1, Name2, Name3, Name4, NameTu, Path_item_in_treeview, Tree_group, TypeInfo, Poisk, DateCreate;

        public BookInfo(String Name1, String Name2, String Name3, String Name4, String NameTu,
                String Path_item_in_treeview, String Tree_group, String TypeInfo, String Poisk, String DateCreate) {
            this.Name1 = Name1;
            this.Name2 = Name2;
            this.Name3 = Name3;
            this.Name4 = Name4;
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
}
