import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Printable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelGra extends JPanel implements Printable {
	/**
	 * Positions in this vector carry meaning: element 2's first object gives the centre used for
	 * keyboard moves, and element 4 holds the control point markers.
	 */
	private Vector<ObOb>shapes=new Vector<ObOb>(15,3); // Векторное графическое изображение. Вектор объектов
	int numKey=0; // Порядковые номера команд
	int dltX=0; // Отступ.
	int dltY;
	public Shema shema; // класс-команды (активных графических объектов) - формы графических образов
	public boolean movePr=false;
	/**
	 * -1 means nothing is selected. Arrow-key resizing needs a selection.
	 */
	int index=-1; // Индекс выбранного средства (графического образа)

	public JLabel label; // Для ввода текста
	JPanel panel;
	Robot robot;
	MouseL mouseL;

	class QuadCurveMaker extends ShapeMaker {
		QuadCurve2D shape;

		public QuadCurveMaker(double x,double y,double x1,double y1,double x2,double y2) {
			super(3);
			points=new Point2D[super.pointCount];
			points[0]=new Point2D.Double(x,y);
			points[1]=new Point2D.Double(x1,y1);
			points[2]=new Point2D.Double(x2,y2);
			kontrPoints=new int[] { 0, 1, 2 };
			in1=0;
			in2=1;
		}
		/**
		 * The shape is rebuilt only here. yesPoint and getPointsG read the last built shape, so
		 * call this after any point change; before the first call, shape is null.
		 */
		public Shape makeShape() {
			shape=new QuadCurve2D.Double(points[0].getX(),points[0].getY(),points[1].getX(),points[1].getY(),
				points[2].getX(),points[2].getY() );
			super.shape=shape;
			setCenter();
			return shape;
		}
		/**
		 * Only the two end points are returned, taken from the last built shape.
		 */
		public Point2D[] getPointsG() {
			Point2D[] po=new Point2D[2];
			po[0]=new Point2D.Double(shape.getX1(),shape.getY1() );
			po[1]=new Point2D.Double(shape.getX2(),shape.getY2() );
			return po;
		}
		public boolean yesPoint(double x,double y) {
			// Java2D contains tests the area closed by the chord between the end points, not
			// nearness to the drawn curve.
			return shape.contains(x,y );
		}
		public Point2D[] kontrPoint() {
			return points;
		}
		public void setScale(double mx,double my,int ind) {
			int num=kontrPoints[ind];
			points[num].setLocation(mx,my);
			// Element 4 of shapes must hold one marker per control point, in kontrPoints order;
			// the marker's corner is put 5 px up and left of the moved point, e.g. point (40,30)
			// puts it at (35,25).
			ShapeMaker shp=((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[num].getX()-5,points[num].getY()-5,0);
		}
		public void setMove(double dx,double dy) {
			points[0].setLocation(points[0].getX()+dx,points[0].getY()+dy );
			points[1].setLocation(points[1].getX()+dx,points[1].getY()+dy );
			points[2].setLocation(points[2].getX()+dx,points[2].getY()+dy );
		}
		/**
		 * Point 1 is the control point that the mouse shapes.
		 */
		public void setSh(double moux,double mouy) {
			points[1].setLocation(moux,mouy);
		}
	}
	class CubicCurveMaker extends ShapeMaker {
		CubicCurve2D shape;

		public CubicCurveMaker(double x,double y,double x1,double y1,double x2,double y2,double x3,double y3) {
			super(4);
			points=new Point2D[super.pointCount];
			points[0]=new Point2D.Double(x,y);
			points[1]=new Point2D.Double(x1,y1);
			points[2]=new Point2D.Double(x2,y2);
			points[3]=new Point2D.Double(x3,y3);
			kontrPoints=new int[] { 0, 1, 2, 3 };
			in1=0;
			in2=1;
		}
		public Shape makeShape() {
			shape=new CubicCurve2D.Double(points[0].getX(),points[0].getY(),points[1].getX(),points[1].getY(),
				points[2].getX(),points[2].getY(),points[3].getX(),points[3].getY() );
			super.shape=shape;
			setCenter();
			return shape;
		}
		public Point2D[] getPointsG() {
			Point2D[] po=new Point2D[2];
			po[0]=new Point2D.Double(shape.getX1(),shape.getY1() );
			po[1]=new Point2D.Double(shape.getX2(),shape.getY2() );
			return po;
		}
		public boolean yesPoint(double x,double y) {
			return shape.contains(x,y );
		}
		public Point2D[] kontrPoint() {
			return points;
		}
		public void setScale(double mx,double my,int ind) {
			int num=kontrPoints[ind];
			points[num].setLocation(mx,my);
			ShapeMaker shp=((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[num].getX()-5,points[num].getY()-5,0);
		}
		public void setMove(double dx,double dy) {
			for(int i=0;i<points.length;i++)
				points[i].setLocation(points[i].getX()+dx,points[i].getY()+dy );
		}
		public void setSh(double moux,double mouy) {
			points[1].setLocation(moux,mouy);
		}
	}
	class osiShapeM extends ShapeMaker { // По одной точке
		GeneralPath shape;
		double hei;

		public osiShapeM(double x,double y,double hei_) {
			super(1);
			points=new Point2D[super.pointCount];
			points[0]=new Point2D.Double(x,y);
			kontrPoints=new int[] { 0 };
			hei=hei_;
		}
		/**
		 * Open path from (0,y) across to (x,y) and then to (x,hei). setScale and setMove do
		 * nothing, so only setSh repositions it.
		 */
		public Shape makeShape() {
			shape=new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			shape.moveTo(0,points[0].getY() );
			shape.lineTo(points[0].getX(),points[0].getY() );
			shape.lineTo(points[0].getX(),hei);
			super.shape=shape;
			return shape;
		}
		public boolean yesPoint(double x, double y) {
			return shape.contains(x,y );
		}
		public Point2D[] kontrPoint() {
			return points;
		}
		public void setScale(double mx, double my, int ind) {
		}
		public void setMove(double dx, double dy) {
		}
		public void setSh(double moux,double mouy) {
			points[0].setLocation(moux,mouy);
		}
	}
	class MerShapeL extends ShapeMaker {
		GeneralPath shape;

		/**
		 * Point layout: 0 and 1 are the vertical line ends, 2 and 3 a 12 px tick at y, 4 to 7 two
		 * strokes meeting at (x,y), 8 to 11 two strokes meeting at (x,y1), and 12 and 13 a tick at
		 * y1.
		 */
		public MerShapeL(double x,double y,double x1,double y1) {
			super(14);
			points=new Point2D[super.pointCount];
			points[0]=new Point2D.Double(x,y);
			points[1]=new Point2D.Double(x,y1);
			points[2]=new Point2D.Double(x-6,y);
			points[3]=new Point2D.Double(x+6,y);
			points[4]=new Point2D.Double(x-4,y+4);
			points[5]=new Point2D.Double(x,y);
			points[6]=new Point2D.Double(x+4,y+4);
			points[7]=new Point2D.Double(x,y);
			points[8]=new Point2D.Double(x-4,y1-4);
			points[9]=new Point2D.Double(x,y1);
			points[10]=new Point2D.Double(x+4,y1-4);
			points[11]=new Point2D.Double(x,y1);
			points[12]=new Point2D.Double(x-6,y1);
			points[13]=new Point2D.Double(x+6,y1);
			kontrPoints=new int[] { 0, 1 };
			in1=0;
			in2=1;
		}
		public Shape makeShape() {
			shape=new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			shape.moveTo(points[0].getX(),points[0].getY() );
			shape.lineTo(points[1].getX(),points[1].getY() );
			shape.moveTo(points[2].getX(),points[2].getY() );
			shape.lineTo(points[3].getX(),points[3].getY() );
			shape.moveTo(points[4].getX(),points[4].getY() );
			shape.lineTo(points[5].getX(),points[5].getY() );
			shape.moveTo(points[6].getX(),points[6].getY() );
			shape.lineTo(points[7].getX(),points[7].getY() );
			shape.moveTo(points[8].getX(),points[8].getY() );
			shape.lineTo(points[9].getX(),points[9].getY() );
			shape.moveTo(points[10].getX(),points[10].getY() );
			shape.lineTo(points[11].getX(),points[11].getY() );
			shape.moveTo(points[12].getX(),points[12].getY() );
			shape.lineTo(points[13].getX(),points[13].getY() );
			super.shape=shape;
			return shape;
		}
		public boolean yesPoint(double x,double y) {
			return shape.contains(x,y );
		}
		/**
		 * This returns copies, so callers cannot move the figure through the result. The curve
		 * makers return their live array instead.
		 */
		public Point2D[] kontrPoint() {
			Point2D[] po=new Point2D[kontrPoints.length];
			for(int i=0;i<kontrPoints.length;i++)
				po[i]=new Point2D.Double(points[kontrPoints[i]].getX(),points[kontrPoints[i]].getY() );
			return po;
		}
		/**
		 * Dragging an end moves its arrow and tick points by the same delta so they stay attached.
		 * For example, point 0 going from (10,10) to (12,15) gives dx=2, dy=5, and points 2 to 7
		 * each shift by (2,5).
		 */
		public void setScale(double mx,double my,int ind) {
			if(ind==0) {
				double dx,dy;
				
				dx=mx-points[0].getX();
				dy=my-points[0].getY();
				points[0].setLocation(mx,my);
				for(int i=2;i<8;i++)
					points[i].setLocation(points[i].getX()+dx,points[i].getY()+dy );
			}
			else {
				double dx,dy;
				
				dx=mx-points[1].getX();
				dy=my-points[1].getY();
				points[1].setLocation(mx,my);
				for(int i=8;i<14;i++)
					points[i].setLocation(points[i].getX()+dx,points[i].getY()+dy );
			}
			ShapeMaker shp=((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[ind].getX()-5,points[ind].getY()-5,0);
		}
		public void setMove(double dx,double dy) {
			for(int i=0;i<points.length;i++)
				points[i].setLocation(points[i].getX()+dx,points[i].getY()+dy );
		}
		/**
		 * Only the lower end moves, and only vertically; x is kept so the line stays vertical, and
		 * points 8 to 13 follow by the same dy.
		 */
		public void setSh(double moux,double mouy) {
			double dy=mouy-points[1].getY();
			points[1].setLocation(points[1].getX(),mouy);
			for(int i=8;i<14;i++)
				points[i].setLocation(points[i].getX(),points[i].getY()+dy );
		}
	}
	class MerShapeP extends ShapeMaker {
		GeneralPath shape;

		public MerShapeP(double x,double y,double x1,double y1) {
			// Same as MerShapeL but with the tick and strokes only at the first end.
			super(8);
			points=new Point2D[super.pointCount];
			points[0]=new Point2D.Double(x,y);
			points[1]=new Point2D.Double(x,y1);
			points[2]=new Point2D.Double(x-6,y);
			points[3]=new Point2D.Double(x+6,y);
			points[4]=new Point2D.Double(x-4,y+4);
			points[5]=new Point2D.Double(x,y);
			points[6]=new Point2D.Double(x+4,y+4);
			points[7]=new Point2D.Double(x,y);
			kontrPoints=new int[] { 0, 1 };
			in1=0;
			in2=1;
		}
		public Shape makeShape() {
			shape=new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			shape.moveTo(points[0].getX(),points[0].getY() );
			shape.lineTo(points[1].getX(),points[1].getY() );
			shape.moveTo(points[2].getX(),points[2].getY() );
			shape.lineTo(points[3].getX(),points[3].getY() );
			shape.moveTo(points[4].getX(),points[4].getY() );
			shape.lineTo(points[5].getX(),points[5].getY() );
			shape.moveTo(points[6].getX(),points[6].getY() );
			shape.lineTo(points[7].getX(),points[7].getY() );
			super.shape=shape;
			return shape;
		}
		public boolean yesPoint(double x,double y) {
			return shape.contains(x,y );
		}
		public Point2D[] kontrPoint() {
			Point2D[] po=new Point2D[kontrPoints.length];
			for(int i=0;i<kontrPoints.length;i++)
				po[i]=new Point2D.Double(points[kontrPoints[i]].getX(),points[kontrPoints[i]].getY() );
			return po;
		}
		public void setScale(double mx,double my,int ind) {
			if(ind==0) {
				double dx,dy;
				
				dx=mx-points[0].getX();
				dy=my-points[0].getY();
				points[0].setLocation(mx,my);
				for(int i=2;i<8;i++)
					points[i].setLocation(points[i].getX()+dx,points[i].getY()+dy );
			}
			else points[1].setLocation(mx,my);
			ShapeMaker shp=((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[ind].getX()-5,points[ind].getY()-5,0);
		}
		public void setMove(double dx,double dy) {
			for(int i=0;i<points.length;i++)
				points[i].setLocation(points[i].getX()+dx,points[i].getY()+dy );
		}
		public void setSh(double moux,double mouy) {
			points[1].setLocation(points[1].getX(),mouy );
		}
	}
	class ImgData {
		Image img; // Изображение
		public Point2D[] point;
		String path;

		public ImgData(Image img_) {
			img=img_;
			point=new Point2D[1];
			point[0]=new Point2D.Double(10,20);
		}
		public Point2D[] getPoints() {
			return point;
		}
		public void setMove(double dx,double dy) {
			point[0].setLocation(point[0].getX()+dx,point[0].getY()+dy );
		}
		public boolean yesPoint(double x,double y) {
			boolean yes=false;
			// The image is its own observer through shema. Until the image size is known, width
			// and height are -1, so the box is empty and no point hits.
			Rectangle2D r=new Rectangle2D.Double(point[0].getX(),point[0].getY(),img.getWidth(shema),img.getHeight(shema) );
			yes=r.contains(x,y);
			return yes;
		}
	}
	class TextData { // граф. представление текста
		public String string; 
		public Font font;
		public Point2D[] point;
		public double angle=0;
		public Color colorL;
		Map<Integer,String>map=new LinkedHashMap<Integer,String>();
		Map<Integer,String>mapp=new LinkedHashMap<Integer,String>();

		public TextData(String str,Font font,double x,double y) {
			string=str;
			this.font=font;
			point=new Point2D[1];
			point[0]=new Point2D.Double(x,y);
		}
		public Point2D[] getPoints() {
			return point;
		}
		public void setMove(double dx,double dy) {
			point[0].setLocation(point[0].getX()+dx,point[0].getY()+dy );
		}
		public boolean yesPoint(double x,double y) {
			boolean yes=false;
			// This is a fixed 50 by 10 box centred horizontally on the point and lying above it,
			// whatever the string length or font.
			Rectangle2D r=new Rectangle2D.Double(point[0].getX()-25,point[0].getY()-10,50,10 );
			yes=r.contains(x,y );
			return yes;
		}
		/**
		 * The record for key numKey holds "ope>op", then for "pt" the colour text from '[' onward,
		 * and for "che" or "cre" the angle and each point. For example, op "cre", angle 0 and
		 * point (10,20) give "ope>cre\nang-0.0\np&0>x-10.0y-20.0\n". A repeated numKey overwrites
		 * the earlier record. colorL must be set before "pt" is recorded.
		 */
		public void setHistory(String op) {  // Протоколирует команду
			String st;
			
			st="ope>"+op+'\n';
			if(op.equals("pt"))
				st=st+("col-"+colorL.toString().substring(colorL.toString().indexOf("[")) )+"\n";
			else if(op.equals("che")||op.equals("cre") ) {
				st=st+("ang-"+String.valueOf(angle) )+"\n";
				for(int i=0;i<point.length;i++)
					st=st+("p&"+String.valueOf(i)+">"+"x-"+String.valueOf(point[i].getX() )+"y-"+String.valueOf(point[i].getY() ) )+"\n";
			}
			map.put(numKey,st);
		}
		/**
		 * Only "che" and "cre" records change state here, restoring the angle and points from the
		 * format written by setHistory.
		 */
		public void getHistory(int ind_) { // воссоздает команду в процессе вызова протоколируемых команд
			String st=map.get(ind_);
			String sb=Start.util.GetSub(st,"\n",1);
			int ind=sb.indexOf("ope>");
			String op=sb.substring(ind+4);
			if(op.equals("che")||op.equals("cre") ) {
				int num=Start.util.getNumSim(st,"\n");
				for(int i=2;i<=num;i++) {
					sb=Start.util.GetSub(st,"\n",i);
					ind=sb.indexOf("ang-");
					if(ind>-1)
						angle=Double.parseDouble(sb.substring(ind+4) );
					else {
						ind=sb.indexOf("p&");
						if(ind>-1) {
							int ind1=sb.indexOf(">");
							// The point index sits between "p&" and ">", and x between "x-" and
							// "y-". A negative value still parses, because indexOf finds the first
							// marker.
							int ind2=Integer.parseInt(sb.substring(ind+2,ind1) );
							ind=sb.indexOf("x-");
							ind1=sb.indexOf("y-");
							double x=Double.parseDouble(sb.substring(ind+2,ind1) );
							double y=Double.parseDouble(sb.substring(ind1+2) );
							point[ind2].setLocation(x,y );
						}
					}
				}
			}
		}
	}
	// Слушает нажатие клавиши
	class KeyL implements KeyListener {
		
		public void keyTyped(KeyEvent e) {		
		}
		public void keyPressed(KeyEvent e) {
			char keyChar;
			int keyCode;
			int x,y;
			// Отмечаем выбор образа-действия ввода текста 
			keyChar=e.getKeyChar();
			// A tool counts as active when its icon's text contains "press".
			if(shema.textb.getIcon().toString().indexOf("press")>-1 ) {
				// Backspace is handled on press. Other characters are appended on release, and
				// that filter never accepts '\b'.
				if(keyChar=='\b'){ // удаляется последний символ при нажатии бэкспейса
					String st=label.getText();
					if(!st.isEmpty()) {
						st=st.substring(0,st.length()-1);
						label.setText(st);
					}
				}
			}
			else if(shema.move.getIcon().toString().indexOf("press")>-1
				||(shema.razmer.getIcon().toString().indexOf("press")>-1&&index>-1) ) {
				// In move mode the step starts from the object's centre. Otherwise it starts from
				// the pointer position in the panel.
				if(shema.move.getIcon().toString().indexOf("press")>-1) { //  Определяются координаты по объекту
					x=(int)((ObShape)shapes.elementAt(2).obSh.firstElement()).shp.xC;
					y=(int)((ObShape)shapes.elementAt(2).obSh.firstElement()).shp.yC;
				}
				else { //  Определяются координаты по курсору
					Point2D poi=panel.getMousePosition();
					x=(int)poi.getX();
					y=(int)poi.getY();
				}
				// В зависимости от стрелки 		
				keyCode=e.getKeyCode();
				// Vertical and horizontal keys are checked separately, one pixel per event.
				if(keyCode==KeyEvent.VK_UP) {  
					y--;
				}
				else if(keyCode==KeyEvent.VK_DOWN) {
					y++;
				}
				if(keyCode==KeyEvent.VK_LEFT) {
					x--;
				}
				else if(keyCode==KeyEvent.VK_RIGHT) {
					x++;
				}
				// Имитируется событие мыши по полученным координатам
				MouseEvent me=new MouseEvent(panel,0,0,0,(int)x,(int)y,1,false,0 );
				// This is set before the call, so it is already true while the listener handles
				// the event.
				movePr=true;
				if(shema.move.getIcon().toString().indexOf("press")>-1) {
					mouseL.mouseDragged(me);
				}
				else {
					mouseL.mouseMoved(me);
					// The system pointer is moved too, adding the dltX/dltY offset to the panel
					// coordinates.
					robot.mouseMove(x+dltX,y+dltY );
				}
			}
		}
		// Метод вызывается при отжатии клавиши
		public void keyReleased(KeyEvent e) {
			char keyChar;
			
			// Отмечаем выбор образа-действия ввода текста
			if(shema.textb.getIcon().toString().indexOf("press")>-1) {
				keyChar=e.getKeyChar();
				if(Character.isAlphabetic(keyChar)||Character.isDigit(keyChar)||Character.isSpaceChar(keyChar)||
					keyChar=='='||keyChar=='-') {
					label.setText(label.getText()+keyChar);
				}
			}
		}
	}
} // Конец класса PanelGra
