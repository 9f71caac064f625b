/*
 * Stores a Swing tree of Basic.BookInfo nodes as an INI-style text file in the working directory,
 * and builds such a tree back from that file. For saving, Jtree_safe visits nodes in preorder, and
 * CreateTextAreaJtree adds one section of ten key=value lines per node, including Name1 to Name4,
 * to the static buffer s_jtree; F_files.File_Save then writes the buffer. For loading, CreateJtree
 * hands the file to loadFile, which collects each section's keys in a Properties map and passes
 * the map to Create_NewNode_JTree to place the new node by level. The static root m_top must be
 * set first, and the static category carries the last group node from one entry to the next.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class F_Jtree {

    /**
     * Set and returned only through its accessors; the rest of this class never reads it.
     */
    private static Basic.BookInfo books;
    /**
     * Used only by its getter and setter; Jtree_safe works with a local variable of the same name.
     */
    private DefaultMutableTreeNode MTreeNode_safe = null;
    /**
     * Accumulates the text of a save. Jtree_safe resets it, each visited node appends a section,
     * and the finished string is what gets written.
     */
    private static String  s_jtree = "";    
    /**
     * Parent for every loaded entry whose Path_item_in_treeview is "1"; setM_top must supply it
     * before CreateJtree is called.
     */
    private static DefaultMutableTreeNode m_top = null;
    /**
     * Reference point for placing entries deeper than level 1: the most recent group, or the node
     * where a backward walk stopped.
     */
    private static DefaultMutableTreeNode category = null;

    public static Basic.BookInfo getBooks() {
        return books;
    }
    
    public static void setBooks(Basic.BookInfo aBooks) {
        books = aBooks;
    }
    
    public static String getS_jtree() {
        return s_jtree;
    }
    
    public static void setS_jtree(String aS_jtree) {
        s_jtree = aS_jtree;
    }

    public static DefaultMutableTreeNode getM_top() {
        return m_top;
    }
    
    public static void setM_top(DefaultMutableTreeNode aM_top) {
        m_top = aM_top;
    }

    public static DefaultMutableTreeNode getCategory() {
        return category;
    }
    
    public static void setCategory(DefaultMutableTreeNode aCategory) {
        category = aCategory;
    }

    //создание файла JTIREE
    public static boolean Jtree_safe(DefaultMutableTreeNode MTreeNode,String name) {
        int m;
        // Clears text left over from a previous call.
        setS_jtree("");
        // Visit budget: it starts at the root's direct child count and is raised by the child
        // count of each group node.
        Integer CountTree = MTreeNode.getChildCount();       
        // Preorder successor of the root, that is its first child, or null for an empty root.
        DefaultMutableTreeNode MTreeNode_safe = MTreeNode.getNextNode();             
        for (m=1; m <= CountTree; m++) {
          try { 
            Object nodeInfo = MTreeNode_safe.getUserObject();
            Basic.BookInfo book = (Basic.BookInfo) nodeInfo;
            // The section is written before the group check, so a group's own entry precedes its
            // children in the file.
            CreateTextAreaJtree(book,MTreeNode_safe);            
            // A group's children follow it in preorder, so raising the count by its child count
            // lets the loop reach them. Example: with root children G (two children) and L, the
            // count goes 2 → 4, and G, both children and L are written.
            if(("group").equals(book.Tree_group)){                
                CountTree = CountTree + MTreeNode_safe.getChildCount(); 
                MTreeNode_safe = MTreeNode_safe.getNextNode();                 
            }
            else{                
                MTreeNode_safe = MTreeNode_safe.getNextNode();
            }
          } catch (Exception e){
                System.out.println(e.toString());
            }          
        }   
        // The finished buffer is handed to File_Save inside a JTextArea, and the save result is
        // returned.
        JTextArea text = new JTextArea(getS_jtree());
        //сохранение файла
        String m_path = System.getProperty("user.dir");
        return F_files.File_Save(text, m_path + Start.fsep + name);
    }

    private static void CreateTextAreaJtree(Basic.BookInfo book,DefaultMutableTreeNode MTreeNode_safe) {
      // Writes the header [NameTu] and ten keys. The level comes from getLevel on the live node,
      // so it matches the tree as it is now rather than as it was loaded.
      setS_jtree(getS_jtree() +"[" + book.NameTu + "]\n" + 
                       "Name1=" + book.Name1 + "\n" +
                       "Name2=" + book.Name2 + "\n" +
                       "Name3=" + book.Name3 + "\n" +
                       "Name4=" + book.Name4 + "\n" +
                       "NameTu=" + book.NameTu +  "\n" +
                       "Tree_group=" + book.Tree_group +   "\n" +
                       "Type_info=" + book.TypeInfo +   "\n" +                                                   
                       "Path_item_in_treeview=" + MTreeNode_safe.getLevel() + "\n" +
                       "Poisk_=" + book.Poisk + "\n" +
                       "DateCreate_=" + book.DateCreate + "\n"); 
    }

    /**
     * Writes the shorter six-key form for a TreeTab.BookInfoTab into the same shared s_jtree
     * buffer, again taking the level from the node's depth.
     */
    private static void CreateTextAreaJtreeTab(TreeTab.BookInfoTab book,DefaultMutableTreeNode MTreeNode_safe) {
      setS_jtree(getS_jtree() +"[" + book.NameTu + "]\n" +                       
                       "NameTu=" + book.NameTu +  "\n" +
                       "Tree_group=" + book.Tree_group +   "\n" +
                       "Type_info=" + book.TypeInfo +   "\n" +                                                   
                       "Path_item_in_treeview=" + MTreeNode_safe.getLevel() + "\n" +
                       "Poisk_=" + book.Poisk + "\n" +
                       "DateCreate_=" + book.DateCreate + "\n"); 
    }

    //инициализация дерева дополнительные настройки для дерева
    public static void CreateJtree(DefaultMutableTreeNode top,String name) {                                               
          String m_path = System.getProperty("user.dir");         
          // The path is the working directory plus Start.fsep plus name. If
          // F_files.File_Dir_extension rejects it, an F_ini is constructed in place of loading.
          if(F_files.File_Dir_extension(m_path + Start.fsep + name)){
                try {
                    loadFile(m_path + Start.fsep + name,top);
                } catch (IOException ex) {
                    // On an I/O error the message is logged and printed; entries loaded before the
                    // error remain under top.
                    Logger.getLogger(F_Jtree.class.getName()).log(Level.SEVERE, null, ex);
                    System.out.println(ex.toString());
                }
          }
          else{
              new F_ini();
          }
    }

    private static void loadFile(String fname,DefaultMutableTreeNode top) throws IOException {
        // Decoded with the platform default charset, because no charset is passed.
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fname)));
        DefaultMutableTreeNode New_Node = top;
        Properties iniProperty = new Properties();
        DefaultMutableTreeNode DefMTreeNode_add_edit = null;
        try {
            String line;
            String section = "";
            // Reset guard for the map. It is true before any key line, and each key line sets it
            // to false for the rest of the file.
            boolean clearProperty = true;
            while ((line = br.readLine()) != null) {
                // Semicolon lines are comments.
                if (line.startsWith(";")) {
                    continue;
                }
                if (line.startsWith("[")) {                    
                    // Takes the text between the opening bracket and the last closing bracket,
                    // then trims it.
                    section = line.substring(1, line.lastIndexOf("]")).trim();
                    if (clearProperty) {                        
                        iniProperty.clear();
                        clearProperty = true;
                    }                    
                    // With nothing pending, the header only stores its own name as a placeholder
                    // entry; its keys are gathered by the lines that follow.
                    if(iniProperty.isEmpty()){                        
                        iniProperty.put(section, section);                        
                        continue;  
                    }
                    // Keys are pending, so they belong to the section before this header; they are
                    // turned into a node, and the map is emptied for the new section.
                    Create_NewNode_JTree(New_Node,DefMTreeNode_add_edit,iniProperty);
                    
                    iniProperty.clear(); 
                    continue;
                }
                addProperty(section, line,DefMTreeNode_add_edit,iniProperty);
                clearProperty = false;                
            }
            // Flushes the final section, which no later header closes.
            if(!iniProperty.isEmpty()){
                Create_NewNode_JTree(New_Node,DefMTreeNode_add_edit,iniProperty);  
            }
            iniProperty.clear();                
        } finally {
            // Runs on every exit path, so the file handle is released.
            br.close();
        }        
    }  

    private static void addProperty(String section, String line,DefaultMutableTreeNode DefMTreeNode_add_edit,Properties iniProperty) {        
        // Only the first '=' separates key from value, and both sides are trimmed. Example: '
        // Name1 = x=y ' gives key Name1 and value 'x=y'. A line without '=' or with '=' in first
        // place adds nothing.
        int equalIndex = line.indexOf("=");
        if (equalIndex > 0) {
            String name = line.substring(0, equalIndex).trim();
            String value = line.substring(equalIndex + 1).trim();
            iniProperty.put(name, value);
        }        
    }

    private static void Create_NewNode_JTree(DefaultMutableTreeNode New_Node,DefaultMutableTreeNode DefMTreeNode_add_edit, Properties iniProperty) {  
        DefaultMutableTreeNode books1 = null;              
        // Any key missing from the map becomes a null constructor argument.
        books1 = new DefaultMutableTreeNode(new Basic.BookInfo(iniProperty.getProperty("Name1"),
                                       iniProperty.getProperty("Name2"),                              
                                       iniProperty.getProperty("Name3"),                               
                                       iniProperty.getProperty("Name4"), 
                                       iniProperty.getProperty("NameTu"),                                                                                                         
                                       iniProperty.getProperty("Path_item_in_treeview"),                                                             
                                       iniProperty.getProperty("Tree_group"),                     
                                       iniProperty.getProperty("Type_info"),                                  
                                       iniProperty.getProperty("Poisk_"),
                                       iniProperty.getProperty("DateCreate_")));                                               
        // Calling equals on these two properties requires both keys in every section. Level "1"
        // attaches the entry directly to m_top.
        if(iniProperty.getProperty("Path_item_in_treeview").equals("1")){
            getM_top().add(books1);
            if(iniProperty.getProperty("Tree_group").equals("group")){                            
                // A top-level group becomes the category against which the following deeper
                // entries are placed.
                setCategory(books1);                
            }            
        }
        else{
            // Reaching here needs a category from an earlier group. Its stored level c is tested
            // against this entry's level n.
            Object nodeInfo_ = getCategory().getUserObject();
                Basic.BookInfo books_ = (Basic.BookInfo) nodeInfo_;              
                // One level deeper than the category (c = n - 1): the entry is added as its child.
                if(Integer.valueOf(books_.Path_item_in_treeview)==Integer.valueOf(iniProperty.getProperty("Path_item_in_treeview"))-1){
                   getCategory().add(books1);                      
                }
                // Same level as the category (c = n): the entry is added to the category's parent
                // as a sibling.
                if(Integer.valueOf(books_.Path_item_in_treeview)==Integer.valueOf(iniProperty.getProperty("Path_item_in_treeview"))){
                    DefaultMutableTreeNode ParentCategory = (DefaultMutableTreeNode) getCategory().getParent();
                    ParentCategory.add(books1);                                              
                }                                
                // Shallower than the category (c > n): the category is moved backward through
                // preorder until a shallow enough node is found.
                if(Integer.valueOf(books_.Path_item_in_treeview)>Integer.valueOf(iniProperty.getProperty("Path_item_in_treeview"))){
                    // The loop stops only after a pass that begins with i equal to 1 lands on a
                    // node of depth at most n - 1, where the entry is added. Landing deeper sets i
                    // to 0, which keeps the loop going.
                    for(int i=0; i<=1; i++){
                        setCategory(getCategory().getPreviousNode());
                        if(getCategory().getLevel()>Integer.valueOf(iniProperty.getProperty("Path_item_in_treeview"))-1){
                            i=0;    
                        }                                      
                        else{
                            getCategory().add(books1); 
                        }
                    }                    
                }
                // Whatever branch placed it, a group entry becomes the category for the next
                // entry.
                if(iniProperty.getProperty("Tree_group").equals("group")){                            
                    setCategory(books1);  
                }
        }
        
    }     

    public static boolean Del_Node_tree(){
          // Deletes the node selected in Basic.Tree1 through its model, which notifies listeners.
          // It does nothing when nothing or the root is selected, and it always returns true.
          DefaultTreeModel model = (DefaultTreeModel)Basic.Tree1.getModel();
          DefaultMutableTreeNode sel = (DefaultMutableTreeNode) (Basic.Tree1.getLastSelectedPathComponent());
          if(sel != null && !sel.isRoot()){                
              model.removeNodeFromParent(sel);
          }   
          return true;
      }

     public static boolean GetInfoAboutJtreeNode(Basic.BookInfo book) {
     // Ignores its argument and returns true.
     return true;   
     }

    /**
     * @return the MTreeNode_safe
     */
    public DefaultMutableTreeNode getMTreeNode_safe() {
        return MTreeNode_safe;
    }

    /**
     * @param MTreeNode_safe the MTreeNode_safe to set
     */
    public void setMTreeNode_safe(DefaultMutableTreeNode MTreeNode_safe) {
        this.MTreeNode_safe = MTreeNode_safe;
    }

}
