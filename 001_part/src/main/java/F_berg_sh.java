/*
 * Lets the user save an image in any format that ImageIO can write. The constructor only stores
 * the image; startF then opens a small window listing the names from getWriterFormats, which is
 * computed once when the class loads. Choosing a format hides the list, shows a waiting label and
 * calls saveF. saveF asks for a file name, appends the format as its extension and writes the
 * image with the first ImageIO writer for that format.
 */
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class F_berg_sh extends JFrame {
    BufferedImage images;
    /**
     * Set by the combo box listener and read by saveF.
     */
    String formatName = "";
    JComboBox box;
    JLabel lb;
    /**
     * Set of all image formats that can be written.
     */
    private static Set<String> writerFormats = getWriterFormats();

    F_berg_sh(BufferedImage images_) {
       images=images_;
       }
    
    public void startF() {
       Vector<String> stv = new Vector<String>(10);
        for (Iterator<String> iter = writerFormats.iterator(); iter.hasNext();) {
            String formatName = iter.next();
            stv.add(formatName);
        }
        
        lb = new JLabel("Выберете формат");
        box = new JComboBox(stv);
        box.setToolTipText("Тип графического объекта");
        box.setMaximumRowCount(20);
        // No item starts selected, so the first choice the user makes fires a SELECTED event.
        box.setSelectedIndex(-1);
        box.addItemListener(new ItemListener() {

                @Override
            public void itemStateChanged(ItemEvent ev) {
                if (ev.getStateChange() == ItemEvent.SELECTED) {
                    formatName= (String) ev.getItem();
                    box.setVisible(false);
                    lb.setText("Ожидайте");
                    lb.repaint();
                    saveF();
                }
            }
        });
        setLayout(null);
        setSize(200, 100);
        // Placed at half of Start.width and Start.height.
        setLocation(Start.width/2, Start.height/2);
        setTitle("План в файл");
        lb.setSize(150, 20);
        lb.setLocation(10, 10);
        lb.setForeground(Color.blue);
        box.setSize(100, 20);
        box.setLocation(10, 30);
        add(lb);
        add(box);
        setVisible(true);
    }

    /**
     * Returns a TreeSet of the names of the supported image formats.
     */
    public static Set<String> getWriterFormats() {
        TreeSet<String> writerFormats = new TreeSet<String>();
        TreeSet<String> formatNames = new TreeSet<String>(Arrays.asList(ImageIO.getWriterFormatNames()));
        // Each pass removes every name of one writer provider from the pending set, so each
        // provider adds one entry.
        while (!(formatNames.size() == 0)) {
            String name = formatNames.iterator().next();
            Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(name);
            ImageWriter writer = iter.next();
            String[] names = writer.getOriginatingProvider().getFormatNames();
            String format = names[0];
            // An all-lowercase name is shown in upper case. Example: a provider named jpg, JPG,
            // jpeg adds JPG once, and all three names are removed.
            if (format.equals(format.toLowerCase())) {
                format = format.toUpperCase();
            }
            writerFormats.add(format);
            formatNames.removeAll(Arrays.asList(names));
        }
        return writerFormats;
    }

    /**
     * Prompts for a file and writes the image, if any, to the file.
     */
    private void saveF() {
        // With no image, or with the chooser cancelled below, the method returns without writing,
        // and the combo box stays hidden.
        if (images == null) {
            return;
        }
        Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(formatName);
        ImageWriter writer = iter.next();
        // add a custom file filter and suffix
        JFileChooser chooser = new JFileChooser();
        
        chooser.setCurrentDirectory(new java.io.File("."));
        // The chooser filter shows only files with this writer's suffixes.
        String[] extensions = writer.getOriginatingProvider().getFileSuffixes();
        chooser.setFileFilter(new FileNameExtensionFilter("Image files", extensions));
        
        int r = chooser.showSaveDialog(F_berg_sh.this);
        if (r != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // The format name is always appended as the extension.
        String namef=chooser.getSelectedFile().getPath()+"."+formatName;
        File f = new File(namef);
        // try-with-resources closes the stream after writing or on failure.
        try (ImageOutputStream imageOut = ImageIO.createImageOutputStream(f)) {
            // use the writer
            writer.setOutput(imageOut);
            // The image is written without metadata or thumbnails.
            writer.write(new IIOImage(images, null, null));
            lb.setText("Завершено!");
            lb.repaint();
        } catch (IOException | IllegalStateException e) {
            // Write errors are shown in a dialog, and the label keeps its waiting text.
            JOptionPane.showMessageDialog(this, e);
        }
    }
}
