/*
 * Provides a Swing editor for an RTF or text template. The toolbar loads and saves it (with a .sty
 * file of paragraph alignments), copies its text and formats the selection. Markers <&stN&flM&>
 * are inserted through setReg and replaced by getSetRek with names from the children of the node
 * selected in Basic.Tree1. On a fresh sheet the fill button opens setJlist, whose chosen estimate
 * files loadSm parses into smeta_t and setTextSmeta writes as tab-aligned rows. The field key_fun
 * steers these paths (0 fresh, 1 template loaded, 2 table written), and setClasJlist must supply
 * setJlist's enumeration first.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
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
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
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
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.rtf.RTFEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

// Редактор текста в шаблоне нормативного листа в формате RTF
public class EditTextSm extends JFrame implements Printable {

    /**
     * Scratch area that is never placed in the window: LoadText reads .txt templates and .sty
     * alignment files into it with F_files.Read_File_Font before their text is used.
     */
    JTextArea text;
    /**
     * The visible editor; every load, fill, table write, save and formatting action works on its
     * document.
     */
    JTextPane textp;
    JPanel panel, panelB;
    JScrollPane scroller; // полоса прокрутки для JTextPane
    private ButtonU loadt, writet, print_t, buf_ob, set_atr,
            right_f, left_f, center_f, bold_f, italic_f,
            set_rek, get_rek, confirm, del_list;
    Icon[] leftIcon = new Icon[2];
    Icon[] centerIcon = new Icon[2];
    Icon[] rightIcon = new Icon[2];
    Icon[] boldIcon = new Icon[2];
    Icon[] italicIcon = new Icon[2];
    Icon[] setrekIcon = new Icon[2];
    Icon space_icon;
    /**
     * Font family and size choices read by FontAndSizeAction and by the set_atr branch of Act;
     * razmer only offers the whole sizes 10 to 19.
     */
    JComboBox box_font, razmer;
    HashMap<Integer, Integer> styleS = new HashMap();
    /**
     * Set to true by LoadText, which makes writeTextP save under print/shab and lets set_rek open
     * setReg; pressing get_rek or del_list sets it back to false.
     */
    boolean key_shab = false;
    /**
     * State that LoadText, get_rek and getSetRek branch on: 0 for a fresh or cleared sheet
     * (get_rek then opens setJlist), 1 once a template replaced the text, 2 once loadSm wrote an
     * estimate table (LoadText then wraps the template around it).
     */
    int key_fun = 0;
    String title;
    /**
     * Frame size; guiText centers the frame from these values and derives the toolbar and scroller
     * sizes from them.
     */
    int width = 800, height = 700;
    /**
     * Left and top offsets of the toolbar row; _x is also part of the gap added between
     * consecutive buttons.
     */
    int _x = 8, _y = 2;
    Insets insets;
    JFrame frm;
    private JFileChooser fc;
    Font font = new Font("Arial", Font.PLAIN, 20);
    Font def_font;
    /**
     * Metrics of the fixed Arial 20 font rather than of the editor's font, so getWidthChar
     * measures widths in that font.
     */
    FontMetrics fm;
    Act act;
    setReg set_reg = null;
    JComboBox typeInfo, numStr;
    Clipboard clipbd;
    /**
     * Filled by the start button of setJlist with the Poisk values of the chosen rows; loadSm
     * turns each one into a .sme file path.
     */
    String[] path_f;//Список путей для  выборки    
    /**
     * Estimate entries as "tag|value", filled by loadSm, turned into a table by setTextSmeta and
     * cleared by loadSm before each file and by del_list.
     */
    Vector<String> smeta_t = new Vector(100, 10); //Вектор элементов сметы
    /**
     * Enumeration of tree nodes handed over by setClasJlist and walked by the first setJlist
     * window; it stays null until setClasJlist is called.
     */
    Enumeration enum_sm;
    /**
     * The editor's initial document, used here to find the default font; LoadText may later give
     * textp a new document.
     */
    DefaultStyledDocument doc_def = null;
    /**
     * Created on the first get_rek press on a fresh sheet and only re-shown on later presses, so
     * its list of estimates is built once.
     */
    setJlist setJlist_cl = null;

    /**
     * Builds the editor, the clipboard handle and the combo boxes before guiText, which positions
     * box_font and razmer, so guiText has to stay the last step.
     */
    EditTextSm(String title_) {
        // create the frame main window
        this.title = title_;
        frm = this;
        text = new JTextArea();
        text.setFont(Start.fonts[3]);
        textp = new JTextPane();
        doc_def = (DefaultStyledDocument) textp.getDocument();
        clipbd = frm.getToolkit().getSystemClipboard();

        MutableAttributeSet set = textp.getInputAttributes();
        // the user's font setting
        def_font = doc_def.getFont(set);

        String nmf = def_font.getName();
        int szf = def_font.getSize();
        // some font metrics  
        fm = this.getFontMetrics(font);

        this.box_font = new JComboBox(Start.fontN);
        this.box_font.setToolTipText("Тип шрифта");
        this.box_font.setSelectedItem(nmf);
        this.razmer = new JComboBox(new String[]{"10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19"});
        // Preselects the default font's name and size; on a non-editable JComboBox,
        // setSelectedItem leaves the selection unchanged when the value is not in the list, for
        // example a default size outside 10 to 19.
        this.razmer.setSelectedItem(String.valueOf(szf));
        String cat = Start.pathProg + Start.fsep + "Base" + Start.fsep + "smet"
                + Start.fsep + "print";
        // The chooser opens in Base/smet/print under Start.pathProg and keeps its last folder
        // between LoadText calls.
        fc = new JFileChooser(cat);
        guiText();
    }

    //Загрузка файла с шаблоном договора либо элмета текста
    public void LoadText() {
        FileInputStream fi = null;
        String st = "";
        int pos_smeta = -1;
        int num_n = 0;
        int delta = 0;
        JTextPane pane_buf = new JTextPane();
        fc.setFileFilter(new fFilter());
        int returnVal = fc.showDialog(this, "Выбрать");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // A typed name that is neither an existing file nor a folder gets .rtf when it has no
            // extension, and it is created empty before it is read.
            if (!file.isDirectory() && !file.isFile()) {
                st = file.getPath();
                if (Util.getExtension(file) == null || Util.getExtension(file).isEmpty()) {
                    st = file.getPath() + ".rtf";
                }
                File file_n = new File(st);
                try {
                    file_n.createNewFile();
                    file = file_n;
                } catch (IOException ex) {
                    Logger.getLogger(EditTextSm.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // The title drops the last four characters of the name, which assumes a dot and a
            // three-letter extension: notes.rtf shows as notes.
            this.frm.setTitle(title + "=шаблон-" + file.getName().substring(0, file.getName().length() - 4));
            String path = file.getPath();
            String ext = Util.getExtension(file);

            // A .txt file is read as plain text through the scratch area. Anything else is parsed
            // with RTFEditorKit into the hidden pane_buf, and only pane_buf's text is passed on
            // below.
            if (ext.equals("txt")) {
                F_files.Read_File_Font(this.text, path);
                pane_buf.setText(text.getText());
            } else {
                pane_buf.selectAll();
                pane_buf.cut();
                RTFEditorKit kit = new RTFEditorKit();
                kit.install(pane_buf);
                try {
                    fi = new FileInputStream(path);
                } catch (FileNotFoundException ex) {
                    JOptionPane.showMessageDialog(this, "Общая файловая ошибка-" + path);
                }
                try {
                    kit.read(fi, pane_buf.getDocument(), 0);
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "Общая файловая ошибка-" + path);
                } catch (BadLocationException ex) {
                    Logger.getLogger(EditText.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // With key_fun 0 or 1, the template replaces the whole text (with a fresh document
            // first when one was loaded before) and key_fun becomes 1. With key_fun 2, the table
            // stays: lines before <&smeta&> are inserted ahead of it and lines after it are
            // appended. Nothing is inserted when the marker is absent.
            if (key_fun == 0 || key_fun == 1) {
                if (key_fun == 1) {
                    textp.setDocument(new DefaultStyledDocument());
                }
                textp.setText(pane_buf.getText());
                key_fun = 1;
            } else {
                st = pane_buf.getText();
                pos_smeta = st.indexOf("<&smeta&>");
                if (pos_smeta > -1) {//Заносим шапку
                    num_n = getKolSt(st, 0, pos_smeta);
                    // getText() has one character more per line break than the document, so the
                    // marker starts at document offset pos_smeta - num_n. The header ends there,
                    // and the tail starts after the 9 characters of the marker.
                    pane_buf.select(0, pos_smeta - num_n);
                    String stb = pane_buf.getSelectedText();
                    int num_st = getKolSt(stb, 0, stb.length());
                    String st_insert = "";
                    int curp = 0;
                    // One insertion per '\n' in the header, each piece from Start.util.GetSub
                    // followed by \r\n. curp grows by the piece length plus 2, so pieces of length
                    // 5 and 3 go to offsets 0 and 7.
                    for (int i = 0; i < num_st; i++) {
                        st_insert = Start.util.GetSub(stb, "\n", i + 1);
                        try {
                            textp.getDocument().insertString(curp, st_insert + "\r\n", null);
                            curp = curp + st_insert.length() + 2;
                        } catch (BadLocationException ex) {
                            Logger.getLogger(EditTextSm.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    // delta is the offset where the tail begins, after the header plus the table
                    // that was already there; the .sty pass below also uses it to shift offsets.
                    delta = this.textp.getDocument().getLength();
                    pane_buf.select(pos_smeta - num_n + 9, pane_buf.getDocument().getLength());
                    stb = pane_buf.getSelectedText();
                    num_st = getKolSt(stb, 0, stb.length());
                    curp = delta;
                    // The tail is appended the same way from delta onward, so the table ends up
                    // where the marker stood.
                    for (int i = 0; i < num_st; i++) {
                        st_insert = Start.util.GetSub(stb, "\n", i + 1);
                        try {
                            textp.getDocument().insertString(curp, st_insert + "\r\n", null);
                            curp = curp + st_insert.length() + 2;
                        } catch (BadLocationException ex) {
                            Logger.getLogger(EditTextSm.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
            //Подгоняем выравнивание
            int pos = 0;
            int alg = 0, dlt = 0;
            // The alignment file shares the template's path, with the extension replaced by .sty:
            // shab/dog.rtf pairs with shab/dog.sty. Without that file the default alignment stays.
            String path1 = path.substring(0, path.lastIndexOf(".")) + ".sty";
            File dir = new File(path1);
            if (dir.isFile()) {
                F_files.Read_File_Font(this.text, path1);
                int in = 0;
                String sb;
                MutableAttributeSet attr = new SimpleAttributeSet();
                // Each line has the form par->OFFSETalg->ALIGN as written by writeTextP; lines
                // whose numbers fail Util.getYesInt are skipped.
                for (int i = 0; i < text.getLineCount(); i++) {
                    sb = Start.util.GetSub(text.getText(), "\r\n", i + 1);
                    in = sb.indexOf("par->");
                    if (in > -1) {
                        if (Util.getYesInt(frm, sb.substring(in + 5, sb.indexOf("alg->")))) {
                            pos = Integer.parseInt(sb.substring(in + 5, sb.indexOf("alg->")));
                            if (Util.getYesInt(frm, sb.substring(sb.indexOf("alg->") + 5))) {
                                alg = Integer.parseInt(sb.substring(sb.indexOf("alg->") + 5));
                                // From the second line on, the stored offset is raised by dlt + 2.
                                // dlt is 0 until the line whose index equals num_n, and later
                                // lines also add delta. With num_n and delta both 0, stored
                                // offsets 0 and 15 become caret positions 0 and 17.
                                if (i > 0) {
                                    pos = pos + dlt + 2;
                                }
                                if (i == num_n) {
                                    dlt = delta;
                                }
                                // Placing the caret selects the paragraph that
                                // setParagraphAttributes changes; the stored number is used
                                // directly as a StyleConstants alignment code, such as 1 for
                                // center.
                                textp.setCaretPosition(pos);
                                StyleConstants.setAlignment(attr, alg);
                                textp.setParagraphAttributes(attr, false);
                            }
                        }
                    }
                }
            }
            textp.setCaretPosition(0);
            // Marks a template as loaded so that set_rek may insert markers and writeTextP saves
            // under shab; both requisite buttons are enabled again after getSetRek disabled them.
            this.key_shab = true;
            this.get_rek.setEnabled(true);
            this.set_rek.setEnabled(true);
        }
    }

    //Сохранить шаблон документа
    private void writeTextP() {
        String path = "";
        String pathS = "";
        if (this.key_shab) {
            // For templates the file name is taken from Start.retDialog after the dialog ("Нет"
            // saves nothing) and stored under print/shab. Otherwise the file goes straight into
            // print using the current Start.retDialog value, with no dialog.
            Ask ask = new Ask(this, 0, 1, 1, "Сохранение шаблона", "Продолжить?",
                    "Укажите название шаблона договора-");
            // Any Dialog() result other than 2 goes on with the name left in Start.retDialog.
            if (ask.Dialog() == 2) return;
            path = Start.pathProg + Start.fsep + "Base" + Start.fsep + "smet"
                    + Start.fsep + "print" + Start.fsep + "shab" + Start.fsep
                    + Start.retDialog + ".rtf";
            pathS = Start.pathProg + Start.fsep + "Base" + Start.fsep + "smet"
                    + Start.fsep + "print" + Start.fsep + "shab" + Start.fsep
                    + Start.retDialog + ".sty";
        } else {
            path = Start.pathProg + Start.fsep + "Base" + Start.fsep + "smet"
                    + Start.fsep + "print" + Start.fsep + Start.retDialog + ".rtf";
            pathS = Start.pathProg + Start.fsep + "Base" + Start.fsep + "smet"
                    + Start.fsep + "print" + Start.fsep + Start.retDialog + ".sty";
        }
        // Writes the whole document, offset 0 to its length, as RTF to the .rtf path; errors are
        // shown in a message box and the .sty step still follows.
        RTFEditorKit kit = new RTFEditorKit();
        kit.install(textp);
        FileOutputStream fi = null;
        try {
            fi = new FileOutputStream(path);
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(this, "Файл не найден");
        }
        try {
            kit.write(fi, textp.getDocument(), 0, textp.getDocument().getLength());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Общая файловая ошибка");
        } catch (BadLocationException ex) {
            JOptionPane.showMessageDialog(this, "BadLocationException");
        }
        //Запись отдельного файла со стилями абзацев
        JTextArea sta = new JTextArea();
        String sb = "";
        String ta = this.textp.getText();
        DefaultStyledDocument doc = (DefaultStyledDocument) this.textp.getDocument();
        int par, cur_par = -1;
        Object alg;
        Element el;
        // Walks every index of the getText string. At the first index of each paragraph it records
        // the paragraph's start offset and alignment: a centered first paragraph gives the line
        // par->0alg->1. cur_par keeps a paragraph from being written twice.
        for (int j = 0; j < ta.length(); j++) {
            char ch = ta.charAt(j);
            el = doc.getParagraphElement(j);
            par = el.getStartOffset();
            if (j == par && cur_par != par) {
                cur_par = par;
                AttributeSet e = el.getAttributes();
                // The loop only checks that the set has attributes and stops at the first Integer
                // alignment. A paragraph whose alignment resolves to null gets no line, so
                // LoadText leaves it at the default.
                for (int i = 0; i < e.getAttributeCount(); i++) {
                    alg = e.getAttribute(StyleConstants.ParagraphConstants.Alignment);
                    if (alg instanceof Integer) {
                        sb = "par->" + String.valueOf(par) + "alg->" + String.valueOf(alg) + "\r\n";
                        sta.append(sb);
                        break;
                    }
                }
            }
        }
        // The .sty file is written through F_files.writeT even when no paragraph produced a line.
        File dir = new File(pathS);
        F_files file_s = new F_files();
        file_s.writeT(dir, sta);
        file_s = null;
        sta = null;
    }

    //Вывод атрибутов текста документа
    private void setText() {
        // Moves the caret through every index of the text and prints the values of the character
        // attributes found there to standard output, so the caret ends at the last index.
        String ta = this.textp.getText();
        DefaultStyledDocument doc = (DefaultStyledDocument) this.textp.getDocument();
        Object alg;
        Element el;
        for (int j = 0; j < ta.length(); j++) {
            char ch = ta.charAt(j);
            el = doc.getParagraphElement(j);
            if (j == el.getStartOffset()) {
                AttributeSet e = el.getAttributes();
                for (int i = 0; i < e.getAttributeCount(); i++) {
                    alg = e.getAttribute(StyleConstants.ParagraphConstants.Alignment);
                }
            }
            textp.setCaretPosition(j);
            AttributeSet attrib = textp.getCharacterAttributes();
            if (attrib.getAttributeCount() > 0) {
                Enumeration e1 = attrib.getAttributeNames();
                while (e1.hasMoreElements()) {
                    Object o = e1.nextElement();
                    // getStyle looks the attribute name up as a named style of the document and
                    // gives null when there is no such style.
                    Style style = doc.getStyle(o.toString());
                    if (o instanceof String) {
                        String attrName = (String) o;
                        Object attrValue = style.getAttribute(attrName);
                        System.out.println(attrValue);
                    } else if (o == StyleConstants.Family) {
                        Object attrVal = attrib.getAttribute(StyleConstants.Family);
                        System.out.println(attrVal);
                    } else if (o == StyleConstants.Bold) {
                        Object attrVal = attrib.getAttribute(StyleConstants.Bold);
                        System.out.println(attrVal);
                    } else if (o == StyleConstants.Size) {
                        Object attrVal = attrib.getAttribute(StyleConstants.Size);
                        System.out.println(attrVal);
                    } else if (o == StyleConstants.Italic) {
                        Object attrVal = attrib.getAttribute(StyleConstants.Italic);
                    } else if (o == StyleConstants.LeftIndent) {
                        Object attrVal = attrib.getAttribute(StyleConstants.ALIGN_LEFT);
                        System.out.println(attrVal);
                    } else if (o == StyleConstants.RightIndent) {
                        Object attrVal = attrib.getAttribute(StyleConstants.ALIGN_RIGHT);
                        System.out.println(attrVal);
                    } else if (o == StyleConstants.Alignment) {
                        Object attrVal = StyleConstants.getAlignment(attrib);
                        System.out.println(attrVal);
                    } else if (o == StyleConstants.NameAttribute) {
                        String styleName = o.toString();
                        System.out.println(styleName);
                    } else if (o == StyleConstants.ResolveAttribute) {
                        Style attribute = (Style) style.getAttribute(o);
                    }
                }
            }
        }
    }

    /**
     * Lays out the frame by absolute bounds, with the toolbar panel panelB across the top and the
     * scroller holding textp below it, then shows the frame.
     */
    private void guiText() {
        // Both close handlers are empty, so closing falls back to the JFrame default close
        // operation, which hides the window.
        WindowListener l = new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            }

            @Override
            public void windowClosed(WindowEvent e) {
            }
        };
        this.addWindowListener(l);
        setLayout(null);
        // Centers the frame on the screen size taken from Win; a 1600-wide screen gives x_ = 400.
        int x_ = (Win.screenWidth - width) / 2;
        int y_ = (Win.screenHeight - height) / 2;
        setBounds(x_, y_, width, height);// (x, y, width, height)
        setTitle(title);
        act = new Act();
        panelB = new JPanel();
        panelB.setLayout(null);
        // The insets are read before anything is added or shown, and every button is offset by
        // them.
        insets = panelB.getInsets();
        panelB.setBounds(1, 0, width - 2, 35);
        space_icon = Start.util.getIconIm("space", "png");
        ImageIcon loadt_Icon = Start.util.getIconIm("load_t", "png");
        loadt = new ButtonU(loadt_Icon);
        loadt.setPressedIcon(Start.util.getIconIm("load_t_press", "png"));
        loadt.setBounds(_x + insets.left, insets.top + _y, loadt_Icon.getIconWidth(),
                loadt_Icon.getIconHeight());// x, y, width, height 
        loadt.addActionListener(act);
        loadt.setToolTipText("Загрузить шаблон");

        // Each button starts at _x + insets.left + the previous button's x + the previous icon
        // width + 2. With zero insets and a 32-pixel icon at x 8, the next button starts at 50,
        // which leaves a 10-pixel gap.
        int x_b = _x + insets.left + loadt.getX() + loadt_Icon.getIconWidth() + 2;
        ImageIcon writet_Icon = Start.util.getIconIm("write_t", "png");
        writet = new ButtonU(writet_Icon);
        writet.setPressedIcon(Start.util.getIconIm("write_t_press", "png"));
        writet.setBounds(x_b, insets.top + _y, writet_Icon.getIconWidth(), writet_Icon.getIconHeight());// x, y, width, height 
        writet.addActionListener(act);
        writet.setToolTipText("Записать");

        x_b = _x + insets.left + writet.getX() + writet_Icon.getIconWidth() + 2;
        ImageIcon print_Icon = Start.util.getIconIm("print", "png");
        print_t = new ButtonU(print_Icon);
        print_t.setPressedIcon(Start.util.getIconIm("print_press", "png"));
        print_t.setBounds(x_b, insets.top + _y, print_Icon.getIconWidth(), print_Icon.getIconHeight());// x, y, width, height 
        print_t.setToolTipText("Распечатать документ");
        print_t.addActionListener(act);

        x_b = _x + insets.left + print_t.getX() + print_Icon.getIconWidth() + 2;
        ImageIcon buf_Icon = Start.util.getIconIm("buf_ob", "png");
        buf_ob = new ButtonU(buf_Icon);
        buf_ob.setPressedIcon(Start.util.getIconIm("buf_ob_press", "png"));
        buf_ob.setBounds(x_b, insets.top + _y, buf_Icon.getIconWidth(), buf_Icon.getIconHeight());// x, y, width, height 
        buf_ob.setToolTipText("Поместить в буфер обмена");
        buf_ob.addActionListener(act);

        x_b = _x + insets.left + buf_ob.getX() + buf_Icon.getIconWidth() + 2;
        setrekIcon[0] = Start.util.getIconIm("set_rek", "png");
        setrekIcon[1] = Start.util.getIconIm("set_rek_press", "png");
        set_rek = new ButtonU(setrekIcon[0]);
        set_rek.setPressedIcon(setrekIcon[1]);
        // set_rek stays disabled until LoadText enables it, and its presses also need key_shab.
        set_rek.setEnabled(false);
        set_rek.setBounds(x_b, insets.top + _y, setrekIcon[0].getIconWidth(),
                setrekIcon[0].getIconHeight());// x, y, width, height 
        set_rek.setToolTipText("Вставить поле реквизита");
        set_rek.addActionListener(act);

        x_b = _x + insets.left + set_rek.getX() + setrekIcon[0].getIconWidth() + 2;
        ImageIcon get_rekIcon = Start.util.getIconIm("get_rek", "png");
        get_rek = new ButtonU(get_rekIcon);
        get_rek.setPressedIcon(Start.util.getIconIm("get_rek_press", "png"));
        get_rek.setBounds(x_b, insets.top + _y, get_rekIcon.getIconWidth(),
                get_rekIcon.getIconHeight());// x, y, width, height 
        get_rek.setToolTipText("Заполнить поля реквизитов");
        get_rek.addActionListener(act);

        x_b = _x + insets.left + get_rek.getX() + get_rekIcon.getIconWidth() + 2;
        ImageIcon del_listIcon = Start.util.getIconIm("del_list", "png");
        del_list = new ButtonU(del_listIcon);
        del_list.setPressedIcon(Start.util.getIconIm("del_list_press", "png"));
        del_list.setBounds(x_b, insets.top + _y, get_rekIcon.getIconWidth(),
                get_rekIcon.getIconHeight());// x, y, width, height 
        del_list.setToolTipText("Удалить данные с листа");
        del_list.addActionListener(act);

        x_b = _x + insets.left + del_list.getX() + del_listIcon.getIconWidth() + 2;
        ImageIcon set_Icon = Start.util.getIconIm("set_atr", "png");
        set_atr = new ButtonU(set_Icon);
        set_atr.setPressedIcon(Start.util.getIconIm("set_atr_press", "png"));
        set_atr.setBounds(x_b, insets.top + _y, set_Icon.getIconWidth(),
                set_Icon.getIconHeight());// x, y, width, height 
        set_atr.setToolTipText("Установить значения форматирования");
        // set_atr applies the family and size chosen in the combo boxes to the selection through
        // FontAndSizeAction.
        Action fontAction = new FontAndSizeAction();
        set_atr.addActionListener(fontAction); // текущую команду шрифта и размера

        leftIcon[0] = Start.util.getIconIm("left_font", "png");
        leftIcon[1] = Start.util.getIconIm("left_font_press", "png");
        // The left button starts with its pressed image as its normal icon, so left alignment is
        // the selected one at start. The alignment, bold and italic toggles read their state from
        // whether the icon's toString contains "press", so these image names must keep that word.
        left_f = new ButtonU(leftIcon[1]);
        left_f.setPressedIcon(leftIcon[0]);
        left_f.setBounds(_x + insets.left + set_atr.getX() + set_Icon.getIconWidth() + 2, insets.top + _y, leftIcon[0].getIconWidth(),
                leftIcon[0].getIconHeight());// x, y, width, height 
        // One AlignAction instance serves all three alignment buttons and tells them apart by the
        // event source.
        Action alignAction = new AlignAction();
        left_f.addActionListener(alignAction);
        left_f.setToolTipText("Выравнивание по левому краю");

        centerIcon[0] = Start.util.getIconIm("center_font", "png");
        centerIcon[1] = Start.util.getIconIm("center_font_press", "png");
        center_f = new ButtonU(centerIcon[0]);
        center_f.setPressedIcon(centerIcon[1]);
        center_f.setBounds(_x + insets.left + left_f.getX() + leftIcon[0].getIconWidth() + 2, insets.top + _y, centerIcon[0].getIconWidth(),
                centerIcon[0].getIconHeight());// x, y, width, height 
        center_f.addActionListener(alignAction);
        center_f.setToolTipText("Выравнивание по ценру");

        rightIcon[0] = Start.util.getIconIm("right_font", "png");
        rightIcon[1] = Start.util.getIconIm("right_font_press", "png");
        right_f = new ButtonU(rightIcon[0]);
        right_f.setPressedIcon(rightIcon[1]);
        right_f.setBounds(_x + insets.left + center_f.getX() + centerIcon[0].getIconWidth() + 2, insets.top + _y, rightIcon[0].getIconWidth(),
                rightIcon[0].getIconHeight());// x, y, width, height 
        right_f.addActionListener(alignAction);
        right_f.setToolTipText("Выравнивание по правому краю");

        boldIcon[0] = Start.util.getIconIm("bold_font", "png");
        boldIcon[1] = Start.util.getIconIm("bold_font_press", "png");
        bold_f = new ButtonU(boldIcon[0]);
        bold_f.setPressedIcon(boldIcon[1]);
        bold_f.setBounds(_x + insets.left + right_f.getX() + rightIcon[0].getIconWidth() + 2, insets.top + _y, boldIcon[0].getIconWidth(),
                boldIcon[0].getIconHeight());// x, y, width, height 
        Action boldAction = new BoldAction();
        bold_f.addActionListener(boldAction);
        bold_f.setToolTipText("Жирный текст");

        italicIcon[0] = Start.util.getIconIm("italic_font", "png");
        italicIcon[1] = Start.util.getIconIm("italic_font_press", "png");
        italic_f = new ButtonU(italicIcon[0]);
        italic_f.setPressedIcon(italicIcon[1]);
        italic_f.setBounds(_x + insets.left + bold_f.getX() + boldIcon[0].getIconWidth() + 2, insets.top + _y,
                italicIcon[0].getIconWidth(), italicIcon[0].getIconHeight());// x, y, width, height         
        Action italicAction = new ItalicAction();
        italic_f.addActionListener(italicAction);
        italic_f.setToolTipText("Текст курсивом");

        // The two combo boxes follow the italic button in the same row, 180 and 40 pixels wide.
        box_font.setBounds(_x + insets.left + italic_f.getX() + italicIcon[0].getIconWidth() + 2, this._y + 5, 180, 20);
        razmer.setBounds(_x + insets.left + box_font.getX() + box_font.getWidth() + 2, this._y + 5, 40, 20);

        panelB.add(loadt);
        panelB.add(writet);
        panelB.add(print_t);
        panelB.add(buf_ob);

        panelB.add(set_rek);
        panelB.add(get_rek);
        panelB.add(del_list);
        panelB.add(set_atr);
        panelB.add(left_f);
        panelB.add(center_f);
        panelB.add(right_f);
        panelB.add(bold_f);
        panelB.add(italic_f);
        panelB.add(box_font);
        panelB.add(razmer);

        panel = new JPanel();
        panel.setLayout(null);
        panel.setLocation(1, 2);
        panel.setPreferredSize(new Dimension(width - 2, height - 45));
        // textp is added to panel and then to the scroller's viewport; an AWT component has one
        // parent, so it ends up in the viewport.
        panel.add(textp);
        textp.setLocation(0, 1);
        textp.setPreferredSize(new Dimension(width - 5, height - 35));
        // The vertical bar is always shown and no horizontal bar is used.
        scroller = new JScrollPane(textp, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.getViewport().add(textp);
        scroller.setViewportBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        // The scroller fills the frame below the 35-pixel toolbar: with height 700 it is 630 high
        // and starts at y 36.
        scroller.setBounds(1, panelB.getHeight() + 1, width - 10, height - 35 - panelB.getHeight());
        this.add(panelB);
        this.add(scroller);
        this.setVisible(true);
    }

    // //////////////////////////////////////////////////////////////////////////
    // For printing the text
    // //////////////////////////////////////////////////////////////////////////
    public int print(Graphics graphics, PageFormat pageF, int pageIndex) throws PrinterException {
        // Sets portrait orientation on the given format and reports PAGE_EXISTS for every page
        // index, drawing nothing on graphics.
        pageF.setOrientation(PageFormat.PORTRAIT);
        return PAGE_EXISTS;
    }

    public void printScribble() {
    }

    /**
     * Dispatches the toolbar buttons and the setReg controls that register it, comparing the event
     * source with each field in turn.
     */
    private class Act implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object se = e.getSource();
            int inter = 108;
            if (se == loadt) {//Выбор файла с шаблоном
                LoadText();
            } else if (se == writet) {
                writeTextP();
            } else if (se == typeInfo) {
                numStr.removeAllItems();
                int ind = Start.bas.getIndOpis(typeInfo.getSelectedIndex());
                String st = Start.bas.opis[ind][0];
                numStr.addItem(st);
                st = Start.bas.opis[ind][1];
                numStr.addItem(st);
                st = Start.bas.opis[ind][2];
                numStr.addItem(st);
                st = Start.bas.opis[ind][3];
                numStr.addItem(st);
            } else if (se == confirm) {
                // Builds a marker from the two indices and inserts it at the caret. Type index 2
                // and field index 1 give <&st2&fl1&>, which getSetRek later reads back as 2 and 1.
                String st = "<&st" + String.valueOf(typeInfo.getSelectedIndex())
                        + "&fl" + String.valueOf(numStr.getSelectedIndex()) + "&>";
                try {
                    Document doc = textp.getDocument();
                    doc.insertString(textp.getCaretPosition(), st, null);
                    int i = 0;
                } catch (BadLocationException ex) {
                    Logger.getLogger(EditText.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (se == set_atr) {//Ставим все атрибуты для текста
                SimpleAttributeSet setat = new SimpleAttributeSet();
                StyleConstants.setForeground(setat, Color.black);
                if (bold_f.getIcon().toString().indexOf("press") > -1) {
                    setat.addAttribute(StyleConstants.CharacterConstants.Bold, true);
                } else {
                    setat.addAttribute(StyleConstants.CharacterConstants.Bold, false);
                }
                if (italic_f.getIcon().toString().indexOf("press") > -1) {
                    setat.addAttribute(StyleConstants.CharacterConstants.Italic, true);
                } else {
                    setat.addAttribute(StyleConstants.CharacterConstants.Italic, false);
                }
                if (inter > inter * 2) {
                    abc3 abb = new abc3();
                    inter = (int) abb.dou();
                }
                setat.addAttribute(StyleConstants.CharacterConstants.FontSize, Integer.parseInt((String) razmer.getSelectedItem()));
                StyleConstants.setFontFamily(setat, (String) box_font.getSelectedItem());
                StyledDocument doc = textp.getStyledDocument();
                doc.setCharacterAttributes(textp.getSelectionStart(), textp.getSelectionEnd() - textp.getSelectionStart(), setat, false);

            } else if (se == bold_f) {
                if (bold_f.getIcon().toString().indexOf("press") > -1) {
                    bold_f.setIcon(boldIcon[0]);
                } else {
                    bold_f.setIcon(boldIcon[1]);
                }
            } else if (se == italic_f) {
                if (italic_f.getIcon().toString().indexOf("press") > -1) {
                    italic_f.setIcon(italicIcon[0]);
                } else {
                    italic_f.setIcon(italicIcon[1]);
                }
            } else if (se == set_rek && key_shab) {
                if (set_reg == null) {
                    new setReg(frm);
                }
            } else if (se == get_rek) {
                if (key_fun == 0 && setJlist_cl == null) {//Обычный текст
                    setJlist_cl = new setJlist(enum_sm);
                } else if (key_fun == 0 && setJlist_cl != null) {//Обычный текст
                    setJlist_cl.frm_.setVisible(true);
                } else {
                    getSetRek();
                }
                key_shab = false;
            } else if (se == buf_ob) {
                // Copies the plain text of the editor to the system clipboard, with the selection
                // as its own owner.
                StringSelection clipString = new StringSelection(textp.getText());
                clipbd.setContents(clipString, clipString);
            } else if (se == print_t) {
                JOptionPane.showMessageDialog(frm, "Пробная версия");
            } else if (se == del_list) {
                // Clears the sheet by cutting all text, which also puts it on the clipboard. It
                // then left-aligns the caret paragraph and resets key_shab, key_fun and the
                // estimate entries, so the next get_rek press opens the estimate choice again.
                textp.selectAll();
                textp.cut();
                SimpleAttributeSet setat = new SimpleAttributeSet();
                StyleConstants.setAlignment(setat, StyleConstants.ALIGN_LEFT);
                textp.setParagraphAttributes(setat, false);
                key_shab = false;
                key_fun = 0;
                if (smeta_t.size() > 0) {
                    smeta_t.clear();
                }
                get_rek.setEnabled(true);
            }
        }
    }

    //Подсчёт переводов строки в заданном диапазоне
    private int getKolSt(String st, int pos, int curp) {
        // Counts '\n' at indices pos to curp - 1, so "a\nb\nc" with 0 and 4 gives 2 and equal
        // bounds give 0. curp must not exceed the string length, or charAt throws.
        int num_n = 0;
        for (; pos < curp; pos++) {
            if (st.charAt(pos) == '\n') {
                num_n++;
            }
        }
        return num_n;
    }

    private void getSetRek() {//Вставка данных в шаблон
        TreeNode parent = null;
        int numstr = -1;
        int numfl = -1;
        int num_n = 0;
        // When setReg never ran, typeInfo is built from Start.bas.Type_inf here, so a marker's
        // type index maps to the same list of types either way.
        if (typeInfo == null) {
            int cou = Start.bas.Type_inf.getItemCount();
            String[] stb = new String[cou];
            for (int i = 0; i < cou; i++) {
                stb[i] = Start.bas.Type_inf.getItemAt(i).toString();
            }
            typeInfo = new JComboBox(stb);
        }
        int curp;
        Document doc = textp.getDocument();
        Basic bas = Start.bas;
        // A node must be selected in Basic.Tree1; with none, nothing is filled. For a leaf, its
        // parent is used; for an inner node, getFirstChild().getParent() is the node itself. The
        // children of that node are searched for requisite values.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) Basic.Tree1.getLastSelectedPathComponent();
        if (node == null) return;
        if (node.isLeaf()) {
            parent = node.getParent();
        } else {
            parent = node.getFirstChild().getParent();
        }
        Enumeration en;
        String st = "";
        int pos = 0;
        boolean yes = true;
        // Each pass re-reads the whole text and replaces the first remaining "<&st" marker, since
        // every replacement shifts later offsets. The loop ends when no "<&st" is left or the first
        // has no "&>" after it, or when a marker's numbers fail the check or no child has its type
        // (that marker stays).
        while (yes) {//ищем признак реквизита
            st = this.textp.getText();
            // In key_fun 1, every <&smeta&> left in the template is cut first, one per pass, since
            // no table is inserted. Its string index is moved back by the line breaks before it to
            // get the document offset.
            if (key_fun == 1) {//Сокращаем текст
                int pos_smeta = st.indexOf("<&smeta&>");
                if (pos_smeta > -1) {
                    num_n = getKolSt(st, 0, pos_smeta);
                    textp.select(pos_smeta - num_n, pos_smeta - num_n + 9);
                    textp.cut();
                    continue;
                }
            }
            curp = st.indexOf("<&st");
            if (curp < 0) {
                break;
            }
            pos = 0;
            num_n = 0;
            num_n = getKolSt(st, pos, curp);//Сколько обнаружено перенос строк
            int fieldp;
            en = parent.children();
            int endp;
            // The marker end is the first "&>" after curp; with none, the filling ends.
            endp = st.indexOf("&>", curp);
            if (endp < curp) {
                break;
            }
            // sBuf spans the whole marker including &>, as in <&st2&fl1&>. The type number sits
            // between index 4 and &fl, and the field number between &fl and the closing &>.
            String sBuf = st.substring(curp, endp + 2);
            fieldp = sBuf.indexOf("&fl");
            yes = false;
            if (Util.getYesInt(frm, sBuf.substring(4, fieldp))) {
                numstr = Integer.parseInt(sBuf.substring(4, fieldp));
                if (Util.getYesInt(frm, sBuf.substring(fieldp + 3, sBuf.length() - 2))) {
                    numfl = Integer.parseInt(sBuf.substring(fieldp + 3, sBuf.length() - 2));
                    // Turns string indices into document offsets: a marker at string index 30 with
                    // two line breaks before it covers offsets 28 to 39 for its 11 characters.
                    curp = curp - num_n;
                    endp = curp + sBuf.length();
                    // The first child whose BookInfo.TypeInfo equals the typeInfo entry at numstr
                    // supplies the value: Name1 to Name4 for fields 0 to 3. Any other field number
                    // still removes the marker and inserts nothing.
                    while (en.hasMoreElements()) {
                        DefaultMutableTreeNode child = (DefaultMutableTreeNode) en.nextElement();
                        Object nodeInfo = child.getUserObject();
                        Basic.BookInfo book = (Basic.BookInfo) nodeInfo;
                        String sInfo = book.TypeInfo;
                        if (typeInfo.getItemAt(numstr).equals(sInfo)) {
                            yes = true;
                            // The marker is cut before the value is inserted at its start, so the
                            // new text takes its place; the cut also puts the marker on the
                            // clipboard.
                            textp.select(curp, endp);
                            textp.cut();
                            try {
                                if (numfl == 0) {
                                    doc.insertString(curp, book.Name1, null);
                                    break;
                                } else if (numfl == 1) {
                                    doc.insertString(curp, book.Name2, null);
                                    break;
                                } else if (numfl == 2) {
                                    doc.insertString(curp, book.Name3, null);
                                    break;
                                } else if (numfl == 3) {
                                    doc.insertString(curp, book.Name4, null);
                                }
                                break;
                            } catch (BadLocationException ex) {
                                Logger.getLogger(EditText.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }
            }
        }
        // After filling, the title loses its template suffix and both requisite buttons stay
        // disabled until the next LoadText.
        this.frm.setTitle(title);
        this.get_rek.setEnabled(false);
        this.set_rek.setEnabled(false);
    }

    // создаем набор табуляции
    private TabSet getStyleTab(int pos, int key) {
        // Returns one of three tab sets in points, depending only on key. Key 9 gives nine stops
        // for material rows, key 6 gives ten centered stops for the header, and any other key
        // gives four stops for total rows. Each count matches the tabs setTextSmeta puts in such a
        // row.
        TabSet tabs = null;
        if (key == 9) {
            TabStop[] tstop9 = new TabStop[9];
            tstop9[0] = new TabStop(200.0f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tstop9[1] = new TabStop(225.0f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
            tstop9[2] = new TabStop(275.0f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tstop9[3] = new TabStop(320.0f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tstop9[4] = new TabStop(365.0f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tstop9[5] = new TabStop(410.0f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tstop9[6] = new TabStop(480.0f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tstop9[7] = new TabStop(550.0f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tstop9[8] = new TabStop(670f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tabs = new TabSet(tstop9);
        } else if (key == 6) {
            TabStop[] tstop6 = new TabStop[10];
            tstop6[0] = new TabStop(70.0f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tstop6[1] = new TabStop(200.0f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tstop6[2] = new TabStop(240.0f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tstop6[3] = new TabStop(275.0f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tstop6[4] = new TabStop(320.0f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tstop6[5] = new TabStop(360.0f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tstop6[6] = new TabStop(412.0f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tstop6[7] = new TabStop(480.0f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tstop6[8] = new TabStop(555.0f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tstop6[9] = new TabStop(655f, TabStop.ALIGN_CENTER, TabStop.LEAD_NONE);
            tabs = new TabSet(tstop6);
        } else {
            TabStop[] tstop3 = new TabStop[4];
            tstop3[0] = new TabStop(350.0f, TabStop.ALIGN_RIGHT, TabStop.LEAD_NONE);
            tstop3[1] = new TabStop(410.0f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tstop3[2] = new TabStop(480.0f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tstop3[3] = new TabStop(670f, TabStop.ALIGN_DECIMAL, TabStop.LEAD_NONE);
            tabs = new TabSet(tstop3);
        }
        return tabs;
    }

    public int getWidthChar(String st) {
        // Sums fm.charWidth over every character, so widths are measured in Arial 20; an empty
        // string gives 0.
        int width_st = 0;
        for (int i = 0; i < st.length(); i++) {
            width_st = width_st + fm.charWidth(st.charAt(i));
        }
        return width_st;
    }

    //Форматирование и добавление списка элементов сметы в документ    
    private void setTextSmeta(Document doc, int pos) {
        String sb = "", sb1 = "", sb2 = "", rn = "", tab = "";
        int curp = pos, dlt, delta = 0, width = 0, width_st = 0, cur_tab = 0;
        boolean bold = false;
        TabSet tabs = null;
        // The three tab sets are built anew on each call; curp moves to the document end right
        // after the blank line, so the table always goes after the existing text.
        TabSet tabs9 = getStyleTab(curp, 9);//Полный набор табов
        TabSet tabs_zag = getStyleTab(curp, 6);//Полный набор табов - шапка
        TabSet tabs3 = getStyleTab(curp, 3);//Табы к итоговой таблице
        // A blank line is inserted at offset 0 before the table is appended, so each call adds one
        // more blank line at the top.
        String st = " \r\n";
        try {
            this.textp.getDocument().insertString(0, st, null);
            curp = this.textp.getDocument().getLength();
        } catch (BadLocationException ex) {
            Logger.getLogger(EditTextSm.class.getName()).log(Level.SEVERE, null, ex);
        }

        StyleContext sc1 = StyleContext.getDefaultStyleContext();
        // The header gets bold and the ten centered stops through setParagraphAttributes, which
        // acts on the paragraph at textp's current caret or selection rather than at curp; the tab
        // set is also passed with the inserted header text.
        AttributeSet aset1 = sc1.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.TabSet, tabs_zag);
        SimpleAttributeSet setat = new SimpleAttributeSet();
        StyleConstants.setBold(setat, true);
        textp.setParagraphAttributes(setat, false);
        textp.setParagraphAttributes(aset1, false);//Форматы шапки таблицы
        // Ten tab characters, one per stop of tabs_zag.
        st = "\tНаименование\tНорма\tЕдин.\ta\tb\tc\tL/S/V\tНорма*LSV\tЦена упак.\tСтоимость\r\n";
        try {
            this.textp.getDocument().insertString(curp, st, aset1);
            curp = this.textp.getDocument().getLength();
        } catch (BadLocationException ex) {
            Logger.getLogger(EditTextSm.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Bold is switched off for the following rows; the same setat is reused and switched on
        // again only for total rows.
        setat.addAttribute(StyleConstants.CharacterConstants.Bold, false);
        this.textp.setParagraphAttributes(setat, false);
        for (int i = 0; i < smeta_t.size(); i++) {//Выборка данных
            st = smeta_t.elementAt(i);
            StringTokenizer stIzer = new StringTokenizer(st, "|");
            int ind = stIzer.countTokens();
            // The tag is the piece before the first |, and the cell value is the piece after it;
            // итоги and всего entries produce no text.
            sb = Start.util.GetSub(st, "|", 1);
            if (!sb.equals("итоги") && !sb.equals("всего")) {
                // The tag picks the tab prefix and the tab set of the row. tabs keeps its value
                // across entries until a tag resets it, so later cells share the row's set.
                if (sb.equals("объект")) {
                    width = this.getWidthChar("объект - ") + this.getWidthChar(Start.util.GetSub(st, "|", 2));
                    tab = "";
                    tabs = null;
                } else if (sb.equals("кол-во")) {
                    width = this.getWidthChar("кол-во - ") + this.getWidthChar(Start.util.GetSub(st, "|", 2));
                    tab = "";
                } else if (sb.equals("раздел")) {
                    width = this.getWidthChar(Start.util.GetSub(st, "|", 2));
                    tab = "";
                    tabs = null;
                } else if (sb.equals("матер")) {
                    width = 300;
                    tab = "";
                    tabs = tabs9;
                } else if (sb.equals("цена")) {
                    width = 200;
                } else if (sb.equals("name_it")) {
                    bold = true;
                    tab = "\t";
                    tabs = tabs3;
                } else if (sb.equals("норма") || sb.equals("vs") || sb.equals("норма*дл/пл/об") || sb.equals("size_a") || sb.equals("size_b") || sb.equals("size_c")) {
                    width = 100;
                    tab = "\t";
                } else if (sb.equals("един")) {
                    width = 60;
                    tab = "\t";
                } else if (sb.equals("цена") || sb.equals("дл/пл/об") || sb.equals("цена*дл/пл/об") || sb.equals("name_p") || sb.equals("name_s") || sb.equals("name_sum")) {
                    width = 100;
                    tab = "\t";
                }
                // rn decides where a line ends. раздел, vs, кол-во, цена*дл/пл/об and name_sum
                // close the line, while every other tag adds to it. A material line runs from
                // матер to цена*дл/пл/об, and a total line runs from name_it to name_sum.
                if (sb.equals("объект") || sb.equals("матер") || sb.equals("цена") || sb.equals("норма") || sb.equals("един") || sb.equals("size_a") || sb.equals("size_b") || sb.equals("size_c") || sb.equals("итоги") || sb.equals("всего") || sb.equals("дл/пл/об") || sb.equals("name_p") || sb.equals("name_s")||sb.equals("name_it")) {
                    rn = "";
                } else if (sb.equals("раздел") || sb.equals("vs") || sb.equals("кол-во") || sb.equals("цена*дл/пл/об") || sb.equals("name_sum")) {
                    rn = "\r\n";
                }
                // объект and кол-во are written as tag - value followed by a space, so both share
                // one line, which кол-во ends.
                if (sb.equals("объект") || sb.equals("кол-во")) {
                    sb1 = sb + " - " + Start.util.GetSub(st, "|", 2) + " ";
                } else if (sb.equals("name_it")) {
                    int ind1 = 0;
                    sb1 = Start.util.GetSub(st, "|", 2);
                    ind1 = sb1.indexOf("{");
                    // Only the text before "{" (the linked rows appended by loadSm) is shown; a
                    // total row linked to nothing has no "{" and is shown whole.
                    sb1 = tab + (ind1 > -1 ? sb1.substring(0, ind1) : sb1);
                } else {
                    // Other cells get the current tab prefix, and цена reuses the prefix of the
                    // entry before it. When entries follow the order норма, един, size_a, size_b,
                    // size_c, дл/пл/об, норма*дл/пл/об, цена, цена*дл/пл/об, the line holds nine
                    // tabs for the nine stops of tabs9.
                    sb1 = tab + Start.util.GetSub(st, "|", 2);
                }
                if (width > 0) {
                    width_st = this.getWidthChar(sb1);
                    dlt = width - width_st;
                    width = 0;
                } else {
                    dlt = delta;
                }
                delta = sb1.length();
                // Cells pile up in sb2 until an entry sets rn. The == test holds because rn is
                // only ever assigned string literals, and equal literals are one shared instance.
                sb2 = sb2 + sb1 + rn;
                if (rn == "\r\n") {
                    try {
                        // A row with a tab set is inserted with it and, for a total row, with bold
                        // on the caret paragraph; other rows go in plain. curp then moves past the
                        // inserted text and the buffer is emptied.
                        if (tabs != null) {
                            StyleContext sc = StyleContext.getDefaultStyleContext();
                            AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.TabSet, tabs);
                            if (bold) {
                                StyleConstants.setBold(setat, true);
                            }
                            this.textp.setParagraphAttributes(setat, false);
                            this.textp.setParagraphAttributes(aset, false);
                            doc.insertString(curp, sb2, aset);
                        } else {
                            doc.insertString(curp, sb2, null);
                        }
                        curp = curp + sb2.length();
                        // Bold is cleared after one total line, so the following rows are plain
                        // again.
                        if (bold) {
                            StyleConstants.setBold(setat, false);
                            this.textp.setParagraphAttributes(setat, false);
                            bold = false;
                        }
                        sb2 = "";
                    } catch (BadLocationException ex) {
                        Logger.getLogger(EditTextSm.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

    /**
     * Reads each chosen estimate file and turns its lines into tagged smeta_t entries, writing one
     * table per file through setTextSmeta and then setting key_fun to 2.
     */
    private void loadSm() {
        JTextArea textb = new JTextArea();
        String pa = "", sb2 = "";
        // Each file is looked up as that folder plus a path_f name plus .sme; a missing file is
        // skipped without a message.
        String path = Util.getPathForType("Смета");
        int in = -1;
        int vx = 0, type = 0;
        for (int i = 0; i < path_f.length; i++) {
            pa = path + path_f[i] + ".sme";
            File dir = new File(pa);
            if (dir.isFile()) {
                if (!textb.getText().isEmpty()) {
                    textb.setText("");
                }
                // smeta_t is cleared per file, so each setTextSmeta call writes only that file's
                // entries.
                smeta_t.clear();
                textb = F_table.Read_File(pa);//Читаем текст сметы из файла     
                // Every line is checked against the markers in a fixed order, and the first match
                // makes one entry from the text after it; a line that matches none is dropped.
                for (int i1 = 0; i1 < textb.getLineCount(); i1++) {
                    String sb = Start.util.GetSub(textb.getText(), "\r\n", i1 + 1);//Читаем очередную строку                    
                    in = sb.indexOf("n>");//Наименование
                    if (in > -1) {
                        String sb1 = sb.substring(in + 2);
                        smeta_t.add("объект" + "|" + sb1);
                    } else {
                        in = sb.indexOf("k>");//Кол-во
                        if (in > -1) {
                            String sb1 = sb.substring(in + 2);
                            smeta_t.add("кол-во" + "|" + sb1);
                        } else {
                            in = sb.indexOf("rz-");//Раздел                            
                            if (in > -1) {
                                String sb1 = sb.substring(in + 3);
                                smeta_t.add("раздел" + "|" + sb1);
                            } else {
                                in = sb.indexOf("nm-");//Материал                           
                                // nm- starts a material. If vx is 0, meaning a line ending a
                                // material row came last or none came yet, type goes back to 0 so
                                // detail tags are read again, for example after a block of totals.
                                if (in > -1) {
                                    if (vx == 0) {
                                        type = 0;
                                        vx = 1;
                                    }
                                    String sb1 = sb.substring(in + 3);
                                    smeta_t.add("матер" + "|" + sb1);
                                } else {
                                    // With type 0, the detail tags nr-, ed-, size_a-, size_b-,
                                    // size_c-, vs-, itog-, cena- and sym- are tried, and a match
                                    // ends the line with continue. itog- is not found inside
                                    // itogi-, because the character after itog differs.
                                    if (type == 0) {
                                        in = sb.indexOf("nr-");//Норма                           
                                        if (in > -1) {
                                            String sb1 = sb.substring(in + 3);
                                            smeta_t.add("норма" + "|" + sb1);
                                            continue;
                                        } else {
                                            in = sb.indexOf("ed-");//Единица измерения                           
                                            if (in > -1) {
                                                String sb1 = sb.substring(in + 3);
                                                smeta_t.add("един" + "|" + sb1);
                                                continue;
                                            } else {
                                                in = sb.indexOf("size_a-");//Величина a                           
                                                if (in > -1) {
                                                    String sb1 = sb.substring(in + 7);
                                                    smeta_t.add("size_a" + "|" + sb1);
                                                    continue;
                                                } else {
                                                    in = sb.indexOf("size_b-");//Величина b                           
                                                    if (in > -1) {
                                                        String sb1 = sb.substring(in + 7);
                                                        smeta_t.add("size_b" + "|" + sb1);
                                                        continue;
                                                    } else {
                                                        in = sb.indexOf("size_c-");//Величина c                           
                                                        if (in > -1) {
                                                            String sb1 = sb.substring(in + 7);
                                                            smeta_t.add("size_c" + "|" + sb1);
                                                            continue;
                                                        } else {
                                                            in = sb.indexOf("vs-");//дл/пл/об
                                                            if (in > -1) {
                                                                String sb1 = sb.substring(in + 3);
                                                                smeta_t.add("дл/пл/об" + "|" + sb1);
                                                                // vs-, itog-, cena- and sym- reset vx, so the next
                                                                // nm- sets type back to 0.
                                                                vx = 0;
                                                                continue;
                                                            } else {
                                                                in = sb.indexOf("itog-");//итог
                                                                if (in > -1) {
                                                                    String sb1 = sb.substring(in + 5);
                                                                    smeta_t.add("норма*дл/пл/об" + "|" + sb1);
                                                                    vx = 0;
                                                                    continue;
                                                                } else {
                                                                    in = sb.indexOf("cena-");//цена
                                                                    if (in > -1) {
                                                                        String sb1 = sb.substring(in + 5);
                                                                        smeta_t.add("цена" + "|" + sb1);
                                                                        vx = 0;
                                                                        continue;
                                                                    } else {
                                                                        in = sb.indexOf("sym-");//итоговая цена
                                                                        if (in > -1) {
                                                                            String sb1 = sb.substring(in + 4);
                                                                            smeta_t.add("цена*дл/пл/об" + "|" + sb1);
                                                                            vx = 0;
                                                                            continue;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    in = sb.indexOf("vsego-");
                                    // vsego- and itogi- start the totals: type becomes 1 and sb2
                                    // keeps the value, which is appended to every following
                                    // name_it entry. vsego- yields an итоги entry and itogi- a
                                    // всего entry.
                                    if (in > -1) {
                                        sb2 = sb.substring(in + 6);
                                        smeta_t.add("итоги" + "|" + sb2);
                                        type = 1;
                                    } else {
                                        in = sb.indexOf("itogi-");
                                        if (in > -1) {
                                            sb2 = sb.substring(in + 6);
                                            smeta_t.add("всего" + "|" + sb2);
                                            type = 1;
                                        } else if (type == 1) {
                                            in = sb.indexOf("name_it-");//name_it                           
                                            // With type 1, name_it-, name_p-, name_s- and
                                            // name_sum- give the cells of a total row; they are
                                            // read only after a vsego- or itogi- line.
                                            if (in > -1) {
                                                String sb1 = sb.substring(in + 8);
                                                sb1 = sb1 + sb2;
                                                smeta_t.add("name_it" + "|" + sb1);
                                            } else {
                                                in = sb.indexOf("name_p-");//name_p                           
                                                if (in > -1) {
                                                    String sb1 = sb.substring(in + 7);
                                                    smeta_t.add("name_p" + "|" + sb1);
                                                } else {
                                                    in = sb.indexOf("name_s-");//name_s                           
                                                    if (in > -1) {
                                                        String sb1 = sb.substring(in + 7);
                                                        smeta_t.add("name_s" + "|" + sb1);
                                                    } else {
                                                        in = sb.indexOf("name_sum-");//name_sum                           
                                                        if (in > -1) {
                                                            String sb1 = sb.substring(in + 9);
                                                            smeta_t.add("name_sum" + "|" + sb1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The table is written once the whole file is read; setTextSmeta appends it at the
                // document end.
                setTextSmeta(textp.getDocument(), 0);
                key_fun = 2;
            }
        }
    }

    //Определяем нажатую кнопку выравнивания   
    private boolean setButtAlign(ActionEvent e) {
        // Works like a radio group. If the clicked button is not already showing its press image,
        // it gets that image as its normal icon and its plain image as its pressed icon, and the
        // other two get the reverse. Returns true only when the choice changed; clicking the
        // current one changes nothing.
        boolean yes = false;
        Object se = e.getSource();
        if (se == left_f && left_f.getIcon().toString().indexOf("press") == -1) {
            left_f.setIcon(leftIcon[1]);
            left_f.setPressedIcon(leftIcon[0]);
            center_f.setIcon(centerIcon[0]);
            center_f.setPressedIcon(centerIcon[1]);
            right_f.setIcon(rightIcon[0]);
            right_f.setPressedIcon(rightIcon[1]);
            yes = true;
        } else if (se == center_f && center_f.getIcon().toString().indexOf("press") == -1) {
            center_f.setIcon(centerIcon[1]);
            center_f.setPressedIcon(centerIcon[0]);
            left_f.setIcon(leftIcon[0]);
            left_f.setPressedIcon(leftIcon[1]);
            right_f.setIcon(rightIcon[0]);
            right_f.setPressedIcon(rightIcon[1]);
            yes = true;
        } else if (se == right_f && right_f.getIcon().toString().indexOf("press") == -1) {
            right_f.setIcon(rightIcon[1]);
            right_f.setPressedIcon(rightIcon[0]);
            center_f.setIcon(centerIcon[0]);
            center_f.setPressedIcon(centerIcon[1]);
            left_f.setIcon(leftIcon[0]);
            left_f.setPressedIcon(leftIcon[1]);
            yes = true;
        }
        return yes;
    }

    /**
     * Applies the alignment of whichever button shows its press image to the paragraph at textp's
     * caret or selection.
     */
    class AlignAction extends StyledEditorKit.AlignmentAction {

        boolean yesChange = false, cancelled = false;
        int al;

        public AlignAction() {
            super("alignment", StyleConstants.ALIGN_LEFT);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            yesChange = setButtAlign(e);
            // The source is a button, so getEditor falls back to the last focused text component;
            // the cast expects that component to be a JTextPane.
            JTextPane editor = (JTextPane) getEditor(e);
            if (editor == null) {
                JOptionPane.showMessageDialog(null, "You need to select the editor pane "
                        + "before you can change the color.", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            MutableAttributeSet attr = null;
            if (editor != null) {
                attr = new SimpleAttributeSet();
                //alignment cent, right, или left
                if (left_f.getIcon().toString().indexOf("press") > -1) {
                    al = StyleConstants.ALIGN_LEFT;
                } else if (center_f.getIcon().toString().indexOf("press") > -1) {
                    al = StyleConstants.ALIGN_CENTER;
                } else if (right_f.getIcon().toString().indexOf("press") > -1) {
                    al = StyleConstants.ALIGN_RIGHT;
                }
                StyleConstants.setAlignment(attr, al);
                textp.setParagraphAttributes(attr, false);
            }
            yesChange = false;
        }
    }

//Сделать шрифт или обычным или жирным
    class BoldAction extends StyledEditorKit.StyledTextAction {

        public BoldAction() {
            super("font-bold");
        }

        @Override
        public String toString() {
            return "Bold";
        }

        /**
         * Flips the button image on each press, then inverts bold relative to the kit's input
         * attributes. The result goes to the selection and to the input attributes, so text typed
         * next follows it; the image and the text state are flipped separately.
         */
        public void actionPerformed(ActionEvent e) {
            if (bold_f.getIcon().toString().indexOf("press") > -1) {
                bold_f.setIcon(boldIcon[0]);
            } else {
                bold_f.setIcon(boldIcon[1]);
            }
            JEditorPane editor = getEditor(e);
            if (editor != null) {
                StyledEditorKit kit = getStyledEditorKit(editor);
                MutableAttributeSet attr = kit.getInputAttributes();
                boolean bold = !StyleConstants.isBold(attr);
                SimpleAttributeSet sas = new SimpleAttributeSet();
                StyleConstants.setBold(sas, bold);
                setCharacterAttributes(editor, sas, false);
            }
        }
    }

    //Сделать шрифт или обычным или курсивом     
    class ItalicAction extends StyledEditorKit.StyledTextAction {

        public ItalicAction() {
            super("font-italic");
        }

        @Override
        public String toString() {
            return "Italic";
        }

        /**
         * Works like BoldAction, using the italic image and attribute.
         */
        public void actionPerformed(ActionEvent e) {
            if (italic_f.getIcon().toString().indexOf("press") > -1) {
                italic_f.setIcon(italicIcon[0]);
            } else {
                italic_f.setIcon(italicIcon[1]);
            }
            JEditorPane editor = getEditor(e);
            if (editor != null) {
                StyledEditorKit kit = getStyledEditorKit(editor);
                MutableAttributeSet attr = kit.getInputAttributes();
                boolean italic = !StyleConstants.isItalic(attr);
                SimpleAttributeSet sas = new SimpleAttributeSet();
                StyleConstants.setItalic(sas, italic);
                setCharacterAttributes(editor, sas, false);
            }
        }
    }

    //Установка атрибутов шрифта
    class FontAndSizeAction extends StyledEditorKit.StyledTextAction {

        private String family;
        private float fontSize;
        private boolean accept = false;

        public FontAndSizeAction() {
            super("Font and Size");
        }

        @Override
        public String toString() {
            return "Font and Size";
        }

        /**
         * Applies the family from box_font and the size from razmer to the selection. The values
         * first read from the character element at the selection start are replaced by the combo
         * values before use.
         */
        public void actionPerformed(ActionEvent e) {
            JTextPane editor = (JTextPane) getEditor(e);
            if (editor == null) {
                return;
            }
            int selStart = editor.getSelectionStart();
            StyledDocument doc = getStyledDocument(editor);
            Element paragraph = doc.getCharacterElement(selStart);
            AttributeSet as = paragraph.getAttributes();
            family = StyleConstants.getFontFamily(as);
            fontSize = StyleConstants.getFontSize(as);

            family = (String) box_font.getSelectedItem();
            // razmer holds only whole sizes 10 to 19, so the float parse and the int cast keep the
            // number as shown.
            fontSize = Float.parseFloat(razmer.getSelectedItem().toString());
            MutableAttributeSet attr = null;
            if (editor != null) {
                attr = new SimpleAttributeSet();
                StyleConstants.setFontFamily(attr, family);
                StyleConstants.setFontSize(attr, (int) fontSize);
                setCharacterAttributes(editor, attr, false);
            }
        }
    }

    /**
     * Accepts folders and names ending in ext; a null file is refused.
     */
    public class myFileFilter extends FileFilter {

        String ext;
        String description;

        public String getDescription() {
            return description;
        }

        myFileFilter(String ext, String description) {

            this.ext = ext;

        }

        public boolean accept(File f) {

            if (f != null) {

                if (f.isDirectory()) {

                    return true;

                }

                return f.toString().endsWith(ext);

            }

            return false;

        }
    }

    /**
     * Used by LoadText: shows folders and files whose extension from Util.getExtension is exactly
     * txt or rtf, and hides files without an extension.
     */
    public class fFilter extends FileFilter {

        //Ограничиваем тип файлов
        @Override
        public boolean accept(File f) {

            if (f.isDirectory()) {//Все папки
                return true;

            }
            String extension = Util.getExtension(f);
            if (extension != null) {
                if (extension.equals("txt") || extension.equals("rtf")) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        //Папки и текст файлы
        @Override
        public String getDescription() {
            return "Файлы с расширением rtf/txt";
        }
    }

    /**
     * Small always-on-top window for inserting markers: typeInfo picks the requisite type, numStr
     * the field, and confirm inserts the marker at the editor's caret through Act.
     */
    private class setReg extends JFrame {

        int xa = 5, xb = 30, ya = 0;

        setReg(JFrame frm) {

            WindowListener l = new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                }

                @Override
                public void windowClosed(WindowEvent e) {
                    int b = 0;
                }
            };
            addWindowListener(l);
            // Placed 60 pixels right of the editor's left edge, with the editor's height minus 300
            // as its screen y, so a 700-high editor gives y 400.
            setBounds(frm.getX() + 60, frm.getHeight() - 300, 250, 120);
            setLayout(null);
            setTitle("Вставка полей реквизитов");
            setAlwaysOnTop(rootPaneCheckingEnabled);
            setResizable(false);
            this.setVisible(true);
            int cou = Start.bas.Type_inf.getItemCount();
            String st[] = new String[cou];
            for (int i = 0; i < cou; i++) {
                st[i] = Start.bas.Type_inf.getItemAt(i).toString();
            }
            // Replaces the shared typeInfo, so getSetRek reads marker types from the list built
            // here; Act refills numStr when a type is chosen.
            typeInfo = new JComboBox(st);
            typeInfo.addActionListener(act);

            // numStr shows 1 to 4 until a type is chosen; its index 0 to 3 is the field number
            // written into the marker.
            numStr = new JComboBox(new String[]{"1", "2", "3", "4"});
            gui();
        }

        private void gui() {
            // The confirm icons are loaded as image files from Start.pathProg + images/, unlike
            // the toolbar icons.
            ImageIcon conf_Icon = new ImageIcon(Start.pathProg + "images/confirm.gif");
            ImageIcon confp_Icon = new ImageIcon(Start.pathProg + "images/confirm_press.gif");
            confirm = new ButtonU(conf_Icon);
            confirm.setPressedIcon(confp_Icon);
            confirm.setBounds(xb - 20, ya + 55, conf_Icon.getIconWidth(),
                    conf_Icon.getIconHeight());// x, y, width, height 
            confirm.addActionListener(act);
            confirm.setToolTipText("Текст");

            JPanel panel = new JPanel();
            panel.setBounds(3, 3, this.getWidth() - 10, this.getHeight() - 40);
            panel.setLayout(null);
            panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            typeInfo.setBounds(xa, ya + 5, 200, 20);
            numStr.setBounds(xa, ya + 30, 200, 20);
            panel.add(typeInfo);
            panel.add(numStr);
            panel.add(confirm);
            panel.setVisible(true);
            this.add(panel);
        }

    }

    /**
     * Must be called before the first get_rek press on a fresh sheet, because setJlist walks this
     * enumeration in its constructor and an enumeration can be walked only once.
     */
    public void setClasJlist(Enumeration en) {
        enum_sm = en;
    }

    /**
     * Window listing the estimate leaves among the given nodes; its start button passes the chosen
     * ones to loadSm.
     */
    public class setJlist extends JFrame {

        int x, y, width, height;
        JList list = null;
        JFrame frm_;
        Object nodeInfo;
        Basic.BookInfo book;
        DefaultMutableTreeNode child;
        String sInfo;
        /**
         * st holds the shown NameTu names and path the matching Poisk values at the same index, so
         * a list index picks its path.
         */
        Vector<String> st = new Vector();
        Vector<String> path = new Vector();
        Enumeration en;

        setJlist(Enumeration enu) {
            en = enu;
            frm_ = this;
            x = frm.getX() + 20;
            y = frm.getY() + 150;
            width = 230;
            height = 150;
            this.setLayout(null);
            setBounds(x, y, width, height);
            setTitle("Выбор смет");
            // Lists only leaf nodes whose BookInfo.TypeInfo equals Смета, and the enumeration is
            // used up here.
            while (en.hasMoreElements()) {
                child = (DefaultMutableTreeNode) en.nextElement();
                if (child.isLeaf()) {
                    nodeInfo = child.getUserObject();
                    book = (Basic.BookInfo) nodeInfo;
                    if (book.TypeInfo.equals("Смета")) {
                        st.add(book.NameTu);
                        path.add(book.Poisk);
                    }
                }
            }
            this.gui();
        }

        public void gui() {
            list = new JList(st);
            JScrollPane jscrlp = new JScrollPane(list);
            jscrlp.getViewport().add(list);
            jscrlp.setBounds(1, 1, width - 10, 80);
            ButtonU ave = new ButtonU(Start.util.getIconIm("start", "png"));
            ActionListener but_l = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Several rows can be chosen, and path_f gets their paths in list order; with
                    // none chosen it is empty and loadSm writes nothing.
                    int[] ind = list.getSelectedIndices();
                    path_f = new String[ind.length];
                    for (int i = 0; i < ind.length; i++) {
                        path_f[i] = path.elementAt(ind[i]);
                    }
                    // The window is only hidden, so a later get_rek press on a fresh sheet shows
                    // it again with the same list.
                    frm_.setVisible(false);
                    list.clearSelection();
                    loadSm();
                }
            };
            ave.addActionListener(but_l);
            ave.setBounds(40, jscrlp.getHeight() + 5, ave.getIcon().getIconWidth(),
                    ave.getIcon().getIconHeight());
            this.add(jscrlp);
            this.add(ave);
            this.setVisible(true);
        }

    }

}
