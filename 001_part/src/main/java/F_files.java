import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Reading and writing of the program's text files, in the platform default charset.
 */
public class F_files {

    /**
     * Writes the area's text to path, replacing the file. True when written.
     */
    public static boolean File_Save(JTextArea text, String path) {
        return new F_files().writeT(new File(path), text);
    }

    /**
     * True when the file exists.
     */
    public static boolean File_Dir_extension(String path) {
        return new File(path).exists();
    }

    /**
     * Appends the file's lines to the area, each ending in "\r\n". A missing file is only
     * printed.
     */
    public static void Read_File(JTextArea text, String path) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line + "\r\n");
            }
            br.close();
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Replaces the area's text with the file's lines, as Read_File.
     */
    public static void Read_File_Font(JTextArea text, String path) {
        text.setText("");
        Read_File(text, path);
    }

    /**
     * Creates the file with the header line when it is absent; an existing file is left as it is.
     */
    public void firstL(String path, String header) {
        File dir = new File(path);
        if (!dir.exists()) {
            writeT(dir, new JTextArea(header + "\r\n"));
        }
    }

    /**
     * Записываем текст компонента в файл
     * @param dir - файл
     * @param source - его содержимое
     * @return true, если файл записан
     */
    public boolean writeT(File dir, JTextArea source) {
        boolean ok = false;
        try {
            if (!dir.exists()) {
                dir.createNewFile();
            }
            FileOutputStream os = new FileOutputStream(dir);
            os.write(source.getText().getBytes());
            os.close();
            ok = true;
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Ошибка! Не найден путь " + dir.getPath());
            System.out.println(ex.toString());
        }
        return ok;
    }

    /**
     * Deletes the document files of one name: path + .bs, .sme, .rtf and .sty.
     */
    public static void delFile(String path) {
        String[] ext = {".bs", ".sme", ".rtf", ".sty"};
        for (int i = 0; i < ext.length; i++) {
            File f = new File(path + ext[i]);
            if (f.exists()) {
                f.delete();
            }
        }
    }
}
