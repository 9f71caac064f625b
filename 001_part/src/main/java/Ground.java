/*
 * A panel that loads one image from the images folder under a given path and draws it at a fixed
 * offset.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class Ground extends JPanel {
private Image imgbar;
private int x=2;
private int y=7;

public Ground(String pa,String name_f) {
  try {
		
	imgbar = ImageIO.read(new File(pa+"images"+Start.fsep+name_f));
	} catch (IOException e) {
	}

 }

public void paint(Graphics g){
super.paint(g);
// Drawn after super.paint, so the image sits over any children at (2,7).
g.drawImage(imgbar, x, y, null);

}

}
