import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * Key filter of a number cell: lets through digits, backspace and one decimal point; a comma is
 * turned into a point, as TabSmeta.KeyL does.
 */
public class MyKeyListener extends KeyAdapter {

    @Override
    public void keyTyped(KeyEvent e) {
        char a = e.getKeyChar();
        if (!Character.isDigit(a) && a != '.' && a != ',' && a != '\b') {
            e.consume();
        }
        if (a == '.' || a == ',') {
            e.setKeyChar('.');
            String tex = ((JTextComponent) e.getSource()).getText();
            if (tex.indexOf('.') > -1 || tex.indexOf(',') > -1) {
                e.consume();
            }
        }
    }
}
