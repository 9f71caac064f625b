/*
 * Opens a 400 by 400 window titled "Настройка", centred by Win's screen size, holding one empty
 * panel with a lowered bevel border.
 */
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class Refer extends JFrame{

  int width = 400;
  int height = 400;

  public void gui() {
      setTitle("Настройка");
      setLayout(null);
      int x_ = (Win.screenWidth - width) / 2;
      int y_ = (Win.screenHeight - height) / 2;
      // расположение в центре 
      setBounds(x_, y_, width, height);
      // задний фон
      JPanel panel = new JPanel();
      panel.setLayout(null);

      panel.setBounds(2, 2, width - 16, height - 50);
      panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      add(panel);//        добавляем панель

      // rootPaneCheckingEnabled is true once a JFrame has been initialised, so the frame is shown.
      setVisible(rootPaneCheckingEnabled);

    }

}
