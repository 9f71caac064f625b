import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button that shows only its picture: no border, no filled background, no focus mark. Callers
 * size it to the icon.
 */
public class ButtonU extends JButton {

    public ButtonU(Icon icon) {
        super(icon);
        setMargin(new Insets(0, 0, 0, 0));
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
    }
}
