import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Panel that draws vector shapes, text and images and edits the selected ones
 * (copy, union, rotate, scale, attributes and delete).
 */
public class PanelGra extends JPanel implements Printable  { 


//данные образа (изображения)
 class ImgData 
 {
  /**
   * The picture's pixels. LoadUs first builds an ImgData with null here and sets it only once a
   * file in Base/buf reads into a non-null BufferedImage, and an entry whose file did not read is
   * never added to shapes.
   */
  Image img;
  /**
   * One-element array holding the picture's top-left corner; the constructor places it at (10,20),
   * and loading, moving and hit testing all work on this same Point2D object.
   */
  public Point2D[] point;
  /**
   * File name inside Base/buf, not a full path; writeSh fills it when it is null or empty by
   * writing the picture there as a GIF, and delShape deletes that file.
   */
  String path;	//имя файла образа
  public ImgData(Image img_)
  {img=img_;
   point=new Point2D[1];
   point[0]=new Point2D.Double(10,20);
  }
  /**
   * Returns the live array, so changing its point moves the picture; writeSh, VxodDiap and the
   * selection checks read the corner this way.
   */
  public Point2D[] getPoints(){return point;}
  /**
   * Shifts the corner by the drag delta; mouseDragged checks the move against the panel bounds
   * with yesMv before it calls this through ObOb.setPointsMv.
   */
  public void setMove(double dx,double dy) 
  {
   point[0].setLocation
  			(  point[0].getX()+dx,
               point[0].getY()+dy );
  }

  /**
   * Hit test for click selection: the point must lie in the picture's rectangle, which runs from
   * the corner over the picture's width and height.
   */
  public boolean yesPoint(double x, double y)
  {
   // Image.getWidth and getHeight return -1 while the size is not yet known, which gives an empty
   // rectangle that contains no point.
   Rectangle2D r=new Rectangle2D.Double
 	 				      (point[0].getX(),point[0].getY(),
						   img.getWidth(shema),img.getHeight(shema));
   return r.contains(x,y);
  }
 }

 /**
  * Scratch reference to a point array shared between methods: ObShape.setPointsSh sets it to the
  * figure's own points just before calling setSh, and RecMaker.setSh reads points_l[0] from it, so
  * that order must stay.
  */
 private Point2D[] points_l;
 /**
  * All drawable objects in paint order. Slots 0 to startSh-1 are service objects, null when
  * inactive: 0 the pointer axes, 1 the selection frame, 2 the move marker, 3 the rotation marker,
  * 4 the resize handles. User objects are appended after them and stay here when hidden, so undo
  * can show them again.
  */
 private Vector<ObOb> shapes=new Vector<>(15,3);
 /**
  * Selected user objects in selection order; code that adds an object here also sets its yesMetka,
  * which makes it draw in colorMake. Several operations (union, resize, rotation marker) act on
  * the first entry only.
  */
 Vector<ObOb> otMetka=new Vector<>();
 /**
  * Scratch figure reference shared by many methods (getCopy, LoadUs, writeSh, the mirror methods
  * and others); any of them may overwrite it, so its value is not kept between calls.
  */
 ObShape ob;
 /**
  * Scratch object reference with the same sharing as ob; Povorot, the attribute setters, the undo
  * code and writeSh all reassign it.
  */
 ObOb obb;
 /**
  * Rotation transform last built by getRotate; it is rebuilt on each call.
  */
 AffineTransform afft; 
 AffineTransform origXform;

 /**
  * Current drawing colour given to new figures; typeFigure reloads it from the colour box before
  * each new figure, and setTextData gives it to new text.
  */
 Color color=new Color(0,0,0);
 /**
  * Background colour captured in the constructor; paintComponent uses it to clear the message
  * strip.
  */
 Color colorB;
 /**
  * Colour for selected objects: outlines, text and the frame drawn around a selected picture.
  */
 Color colorMake=new Color(107,15,120);
 
 //хранения предыд. состояния графики
 Vector<Vector<Object>> storeV= new Vector<>(100,10);
 /**
  * String snapshots parallel to storeV, one per stored object, written by setStore through
  * getAtrOb and read back by backredoStore.
  */
 Vector<Vector<String>> storeD= new Vector<>(100,10);
 /**
  * Operation name of each undo step, such as "cre", "makeU", "makeD", "del", "che", "pt" or "un"
  * that redoHis acts on; parallel to storeO and storeK, and written only by addStore.
  */
 Vector<String> storeP= new Vector<>(100,10);
 /**
  * Objects touched by each undo step; redoHis applies the step's operation to each of them.
  */
 Vector<Vector<Object>> storeO= new Vector<>(100,10);
 /**
  * numKey value at the time of each step; redoHis looks this key up in the figures' history maps
  * to find the state to restore.
  */
 Vector<Integer> storeK= new Vector<>(100,10);
 Vector<Vector<String>> storeKs= new Vector<>(100,10);
 Vector<String> storeA= new Vector<>(100,10);
 
 /**
  * Counts figures started through typeFigure. Of the two counters below, numStore is the undo
  * cursor, the number of applied steps where addStore inserts and from which redoHis moves back or
  * forth; numKey numbers key states and is the key under which setHistory saves snapshots.
  */
 int keyStore=-1;	//указатель на индекс сохранения
 //общее кол-во сохранений
 int numStore=0;
 //кол-во изменений ключевых состояний
 int numKey=0; 
 
 private Vector<String> shapesV=new Vector<>(100,10);
 /**
  * Text drawn by paintComponent at (mouseX, mouseY) while keyG is 0; mousePressed sets it on each
  * press.
  */
 public String msg="";
 
 // смещение указателя мыши для перемещения векторного обьекта
 int mouseX,mouseY;
 /**
  * Position of the last press; new figures, the pointer axes, the selection frame, the text label
  * and click selection all start from it.
  */
 int mouseXPr,mouseYPr;	//координаты мыши
 /**
  * Previous press position while a figure is being drawn; in figure mode a press at exactly this
  * point neither finishes nor starts a figure, and mousePressed resets it to 0 when press is 0.
  */
 int oldX=0,oldY=0;
 /**
  * Pointer position at the last move or drag step. Drag deltas are taken from it, and the
  * EllipseMaker, Arc2DMaker and SinusMaker setSh methods grow their size by the pointer's move
  * since this point, so it must be updated after each setSh call.
  */
 int movX,movY;
 
 /**
  * Last accepted drag delta, recomputed on every drag step that passes the bounds checks.
  */
 int dxMov=1,dyMov=1;
 
 /**
  * Drawing mode flag: 0 until the first figure press sets it to 1; while it is 0, paintComponent
  * clears a 300 by 30 strip at the top left and draws msg there.
  */
 int keyG=0;		//режим работы Графики
 /**
  * Number of reserved service slots at the head of shapes; loops over user objects start at this
  * index, and the constructor fills these slots with null.
  */
 int startSh=5;		//кол-во векторов служебных (не может быть нарисован)
 /**
  * Rotation direction, flipped by each press on the rotation marker; false keeps Povorot's step
  * negative, true makes it positive.
  */
 boolean po_chas=false;

 /**
  * Point count for the next polygon (type 4). 0 means getShapeOb takes it from the fie3 field;
  * LoadUs, getCopy and the mirror methods set it before creating a polygon, and getShapeOb resets
  * it to 0 after every figure.
  */
 int  count_point=0;

 /**
  * Panel origin on screen, set once by setScreenXY; keyPressed adds it to panel coordinates to
  * move the system pointer with Robot. dltX 0 means the origin has not been read yet.
  */
 int dltX=0;		//позиция панели на экране по оси X
 int dltY;		    							   			//...		  ось Y
 
 public Shema shema;
 /**
  * Outline flag for drawSh: cleared while drawing a fill code above the fill box's item count, so
  * the outline is left out, and set back to true after each figure.
  */
 boolean  kontur=true,
	      key_load=true;
 /**
  * True while a move, rotation or resize is in progress; mouseDragged, paintComponent and
  * mouseMoved act on the selection only while it is set.
  */
 public boolean movePr=false;
 /**
  * 1 while a figure is being drawn or a resize handle is held; mousePressed, mouseMoved and
  * mouseClicked branch on it.
  */
 public int press=0;		//нажата кнопка панели инструм.
 public int numShp=0;		//индекс графики примен. диапазона прямоугольника
 /**
  * Index of the held resize handle within slot 4, or -1; presses with the resize tool toggle
  * between picking a handle and releasing it.
  */
 int index       =-1;		//индекс гл.точки для масштаба
 /**
  * Panel size from the constructor; yesMv, Arc2DMaker.yesMv and print use it, and the pointer axes
  * reach down to heiP.
  */
 public double heiP,widP;	//высота,ширина панели
 
 float[]
		dashPat2={3.0f, 3.0f, 3.0f},	//пунктир
		dashPat3={7,7,7},
		dashPat4={10,10,10};
		
 /**
  * Dash arrays indexed by a figure's paternL; drawSh uses a plain stroke for 0, so row 0 never
  * serves as a dash, and rows 1 to 4 give long, middle, short and long-short dashes.
  */
 float[][] dashPat={	{0,0,0}, 		//непрерывная линия
						{12,12,12},
						{7,7,7},
						{3,3,3},
						{13,3,13}};
						
/**
 * Editing label for text input: setJText places it at the press point and adds it to the panel,
 * key events change its text, and setTextData turns it into a TextData and removes it.
 */
public JLabel label;
 JPanel panel;
 /**
  * Moves the system pointer in keyPressed during keyboard resizing; it stays null when the Robot
  * constructor throws AWTException, which is swallowed here.
  */
 Robot robot;
 
 /**
  * Last TextData created by setTextData.
  */
 TextData textCur;
 
 Basic basi;
 MouseL mouseL;
 KeyL keyL;

 /**
  * Sets up bounds, colours, the five null service slots, the text label and the listeners, then
  * takes basi and shema from Start's static fields, so those must be set before a PanelGra is
  * built.
  */
 PanelGra(int x,int y,int wi,int he)
 {
  try{robot=new Robot();}catch(AWTException e) {}
  panel=this;
  setBounds(x,y,wi,he);
  setVisible(true);
  setFocusable(true);
  setLayout(null);
    
  setBackground(new Color(255,255,255));
  setForeground(new Color(153,153,153));
  heiP=he;widP=wi;
  colorB=this.getBackground();
  

  // The service slots must exist before any elementAt call on indices 0 to 4; user objects are
  // then appended from index startSh.
  for(int i=0;i<startSh;i++) shapes.add(null);
  
  label=new JLabel();
  label.setFont(new Font("Arial",Font.PLAIN,20));
  label.setText("лэйбел");
  label.setLayout(null);
  
  setFocusable(true);
    
  keyL=new KeyL();
  mouseL=new MouseL();
  this.addKeyListener(keyL);
  this.addMouseListener(mouseL);
  this.addMouseMotionListener(mouseL);
  basi=Start.bas;
  shema=Start.shema;

  
  //загрузить ранее выбранный участок
  if(basi.getPoisk()!= null && !basi.getPoisk().equals(""))
  {String pa=Start.pathProg + "Base" + Start.fsep + "gr" + Start.fsep + basi.getPoisk()  +".bs";
   // When basi holds a name, its plan file Base/gr/<name>.bs is loaded; key 1 takes the file's
   // first block and records no undo step.
   LoadUs(pa,1);
  }
 }

 /**
  * Maps the line box selection to a stroke width: index 1, 2 and 3 give 2, 3 and 4; any other
  * index, including 0 and -1 for no selection, gives 0, which BasicStroke draws as the thinnest
  * line.
  */
 public float getStrokeH()
 {float stroke=0;
  if(shema.box_line.getSelectedIndex()==1) stroke=2;
  else if(shema.box_line.getSelectedIndex()==2) stroke=3;
  else if(shema.box_line.getSelectedIndex()==3) stroke=4;
  
  return stroke;
 }
 /**
  * Maps the colour box selection to black or one of three greys that get lighter as the index
  * grows; any other index gives black.
  */
 public Color getColorH()
 {Color col=new Color(0,0,0);
  if(shema.box_col.getSelectedIndex()==1) col=new Color(70,70,70); 
  else if(shema.box_col.getSelectedIndex()==2) col=new Color(92,92,92);
  else if(shema.box_col.getSelectedIndex()==3) col=new Color(116,116,116);
  
  return col;
 }
	 
 /**
  * Midpoint of two corners given in either order. Example: (10,40) and (30,20) give half sizes 10
  * and 10, then x 10+10 = 20 and y 20+10 = 30, so (20,30).
  */
 public Point2D getCenter(double x,double y,double x1,double y1)
 {
  double cX=Math.abs(x-x1)/2;
  double cY=Math.abs(y-y1)/2;
  
  if(x<x1) cX=x+cX;
  else cX=x1+cX;
  if(y<y1)cY=y+cY;
  else cY=y1+cY;
  return new Point2D.Double(cX,cY);
 }
  
 //создание новых векторных образов от выбранных оригиналов
 public void getCopy()
 {
  // Copies every selected object. Each figure is recreated with typeFigure and gets the original's
  // points, colour, dash and stroke, while fill and hatch step keep their defaults of 0. The copy
  // takes the original's place in otMetka and is marked, the original is unmarked, and all copies
  // form one "cre" undo step.
  int fir=1;
  // Stays -1 until a figure of the current object is copied; an object whose first element is text
  // or a picture is not copied and stays in otMetka, unmarked.
  int key_yes=-1;
  Vector<Object> obj=new Vector<>();

  for(int i=0;i<otMetka.size();i++)
  {
   obb=otMetka.elementAt(i);
   obb.yesMetka=false;
   key_yes=-1;
   
   for(int j=0;j<obb.obSh.size();j++)
   {
    // Copying of an object stops at its first text or picture element, so later figures of that
    // group are not copied.
    if(obb.obSh.elementAt(j) instanceof TextData) break;
    else if(obb.obSh.elementAt(j) instanceof ImgData) break;
    key_yes=0;
    ob=(ObShape)obb.obSh.elementAt(j);
	//переписать существ.вектор к новому
    ShapeMaker shp_=ob.shp; 
    count_point=shp_.pointCount; // a copied polygon keeps its own point count
    // typeFigure appends a new one-figure object of the same type at the press point, and its
    // points are overwritten below; count_point, set just above, keeps a polygon's point count.
    typeFigure(ob.type);
    // For the second and later figures of a group, the new figure is moved into the copy made for
    // the first figure, now second to last in shapes, and its own object is dropped; a group is
    // thus copied as one object, and shapes.lastElement() is that copy again.
    if(obb.obSh.size()>1 && j>0) 
	{shapes.elementAt(shapes.size()-2).addObShape(shapes.lastElement().obSh.firstElement());
	  shapes.remove(shapes.lastElement());
	}
	 
	 //в новом векторе задать координаты точек оригинала со смещением
	 Point2D[] poi=shp_.getPoints();
	 // Each copied point is shifted by 2 on both axes, so the copy sits next to the original and
	 // not on top of it; a circle's or an arc's points after the first, its size and angles, are kept.
	 int d=shp_ instanceof EllipseMaker||shp_ instanceof Arc2DMaker?0:2;
	 // The new figure has the same type and point count, so poi supplies every index; a line from
	 // (50,60) to (80,90), for example, is copied to (52,62) and (82,92).
	 for(int l=0;l<((ObShape)shapes.lastElement().obSh.elementAt(j)).shp.pointCount;l++)
	 ((ObShape)shapes.lastElement().obSh.elementAt(j)).shp.points[l].setLocation
		  ( (poi[l].getX()+(l>0?d:2)),
			(poi[l].getY()+(l>0?d:2)) );
		    			
	 ((ObShape)shapes.lastElement().obSh.elementAt(j)).colorL=ob.colorL;
	 ((ObShape)shapes.lastElement().obSh.elementAt(j)).paternL=ob.paternL;
	 ((ObShape)shapes.lastElement().obSh.elementAt(j)).strokeL=ob.strokeL;
		  
	 shapes.lastElement().yesMetka=true;
	 
	 //если объект-синусоида,то добавить дополнительно угол и магнитуду
	 if(ob.type==7) 
	 {SinusMaker sinu=(SinusMaker)((ObShape)shapes.lastElement().obSh.elementAt(j)).shp;
	  SinusMaker sinuo=(SinusMaker)shp_;
	  sinu.amp=sinuo.amp;
	  sinu.angle=sinuo.angle;
	 } 

   }
   // Only objects with at least one copied figure replace their original in the selection and go
   // into the undo step.
   if(key_yes==0)
   {otMetka.setElementAt(shapes.lastElement(),i);
	
     // numKey is raised once per copy operation, so every copy's history snapshot shares one key
     // and one undo can address them together.
     if(fir==1) {numKey++;fir=0;} 
	((ObShape)shapes.lastElement().obSh.lastElement()).setHistory("cre");
	obj.add(shapes.lastElement());
   
	}
   
  }

  // No undo step is stored when nothing was copied; repaint runs in any case to show the unmarked
  // originals.
  if(obj.size()>0) addStore(obj,"cre");
  repaint();
 }
 
 public void getUnion(int yes_store)
 {
  // Merges the selected objects into the first one: elements of the others are appended to its
  // obSh up to their first text or picture. The others are hidden and dropped from otMetka but
  // stay in shapes, so getDeUnion can find and show them again. otMetka must not be empty, since
  // firstElement throws NoSuchElementException on an empty Vector.
  int j,ind=0;
  Object ob;
  ObOb obb1;
  Vector<Object> vec=new Vector<>();
 
  obb1=otMetka.firstElement();
  // A target whose first element is text is not merged, and no step is stored.
  if(otMetka.firstElement().obSh.firstElement() instanceof TextData) return;
  // yes_store 1 records an "un" step holding only the target object; redoHis passes 0 when it
  // redoes the union, so no new step is added then.
  if(yes_store==1)  {vec.add(obb1); addStore(vec,"un");}
  
  for(int i=1;i<otMetka.size();i++)
  {
   //текст и изображения не объединяются
   obb=otMetka.elementAt(i);
   for(j=0;j<obb.obSh.size();j++) 
   {
    if(obb.obSh.elementAt(j) instanceof TextData) break;
    else if(obb.obSh.elementAt(j) instanceof ImgData) break;
	ob=obb.obSh.elementAt(j);
    obb1.obSh.add(ob);
   }
   
  }
  ind=otMetka.size();
  
  // Removes from the end size-1 times, leaving the target as the only selected object; each
  // removed object is hidden.
  for(int i=1;i<ind;i++) 
  {otMetka.lastElement().key_vis=false;
   otMetka.remove(otMetka.lastElement());
  }
 
 }
 
 //разделить объединённый объект
 public void getDeUnion()
 {int j1;
  // Splits a union only when exactly one object is selected: each member after the first is
  // matched to its hidden original, shown again and selected, then the group is trimmed back to
  // its first element.
  if(otMetka.size()==1)
  {obb=otMetka.firstElement();
   if(obb.obSh.size()>1)
   {for(int j=1;j<obb.obSh.size();j++)
	{	
	ob=(ObShape)obb.obSh.elementAt(j);

	// The separate object of each member is searched among the user objects in shapes, by the
	// identity of its first figure.
	for(j1=startSh;j1<shapes.size();j1++)
	{Object obs=shapes.elementAt(j1).obSh.firstElement();
	 if(ob==obs)
	 {shapes.elementAt(j1).key_vis=true;
	  otMetka.add(shapes.elementAt(j1));
	 }
	}
   }
   
    	// Removes index 1 until one element is left; a null at index 1 ends the trimming early.
    	do{if(obb.obSh.elementAt(1)==null) break;
		   obb.obSh.remove(1);
		  }while(obb.obSh.size()!=1);
   }
  }
 }

 /**
  * Rotates the shape's outline by rd radians about (xc,yc) and returns siz points read from the
  * path: one for each moveTo and lineTo, three for each cubic segment, and for a quadratic segment
  * those pairs whose x and y are both above 0. Extra points are dropped and missing ones stay at
  * (0,0). Example: the square (0,0),(10,0),(10,10),(0,10) turned by pi/2 about (5,5) yields (10,0)
  * first.
  */
 private Point2D[] getRotate(Shape shp,int siz,double rd,double xc,double yc)
 {
  Point2D[] poi=new Point2D[siz];
  for(int i=0;i<poi.length;i++) poi[i]=new Point2D.Double(0,0);
  int segType,ind;
  
  double[] coords=new double[6];
  double h0 =0.0,v0 =0.0,
		  h1 =0.0,v1 =0.0;
  
  afft=AffineTransform.getRotateInstance(rd,xc,yc);
  // The path iterator applies afft to every coordinate it returns, so no separate transform step
  // is needed.
  PathIterator path=shp.getPathIterator(afft);
  
  for(ind=0;!path.isDone();)
  {segType=path.currentSegment(coords);

   switch(segType)
   {case PathIterator.SEG_CLOSE:
     break;
    case PathIterator.SEG_MOVETO://начальная точка
     h0=coords[0];v0=coords[1];
     if(ind<poi.length) poi[ind].setLocation(h0,v0);
     ind++;
	 break;
    case PathIterator.SEG_LINETO://отрезок
     h1=coords[0];v1=coords[1];
     if(ind<poi.length) poi[ind].setLocation(h1,v1);
     ind++;
	 break;
    case PathIterator.SEG_QUADTO:
     //учитываются только положительные координаты
     for(int i=0;i<coords.length; i+=2)
     {
      h1=coords[i];v1=coords[i+1];
      if(ind<poi.length && h1>0 && v1>0)
      {poi[ind].setLocation(h1,v1);
       ind++;
      }
     }
     break;
    case PathIterator.SEG_CUBICTO:
     //кубическая кривая
     for(int i=0;i<coords.length; i+=2)
     {h1=coords[i];v1=coords[i+1];
      if(ind<poi.length) poi[ind].setLocation(h1,v1);
      ind++;
     }
     break;
   }
   path.next();
  }
  
  return poi;
 }

 public void setScreenXY()
 {
  // The screen position is read only on the first call; the panel must be showing then, since
  // getLocationOnScreen throws IllegalComponentStateException otherwise.
  if(dltX==0) 
  {dltX=(int) this.getLocationOnScreen().getX();
   dltY=(int) this.getLocationOnScreen().getY();
  }
 }
 //изменить цвет
 public void setAtribCol()
 {
  // Gives every figure of every selected object the colour chosen in the colour box. No undo step
  // is stored here; repaint shows the change at once.
  Enumeration vEnum=otMetka.elements();
  while(vEnum.hasMoreElements())
  {
   obb=(ObOb) vEnum.nextElement();
   Enumeration vEnumB=obb.obSh.elements();
   
   // Only figures take these attributes; text and pictures in the selection are passed over.
   while(vEnumB.hasMoreElements()) {Object o=vEnumB.nextElement(); if(o instanceof ObShape) {ob=(ObShape)o;ob.setColor(getColorH());}}
  }
  repaint();
 }
 //изменить контур
 public void setAtribLine()
 {
  // Gives every figure of every selected object the stroke width from getStrokeH; text and
  // pictures are skipped and no undo step is stored.
  Enumeration vEnum=otMetka.elements();
  while(vEnum.hasMoreElements())
  {
   obb=(ObOb) vEnum.nextElement();
   Enumeration vEnumB=obb.obSh.elements();
   
   while(vEnumB.hasMoreElements()) {Object o=vEnumB.nextElement(); if(o instanceof ObShape) {ob=(ObShape)o;ob.strokeL=getStrokeH();}}
  }
  repaint();
 }
 //изменить штрих
 public void setAtribStroke()
 {
  // Gives every figure of every selected object the dash index selected in box_stroke, which
  // drawSh uses as a row of dashPat.
  Enumeration vEnum=otMetka.elements();
  while(vEnum.hasMoreElements())
  {
   obb=(ObOb) vEnum.nextElement();
   Enumeration vEnumB=obb.obSh.elements();
   
   while(vEnumB.hasMoreElements()) {Object o=vEnumB.nextElement(); if(o instanceof ObShape) {ob=(ObShape)o;ob.paternL=shema.box_stroke.getSelectedIndex();}}
  }
  repaint();
 } 
 //изменить штриховку
 public void setAtribFill()
 {
  // Fill code for the selected figures. When the outline box (atribClass.kontr) is unchecked, the
  // fill box's item count is added, which drawSh reads as fill without outline: with 6 items,
  // index 2 becomes 8, and drawSh draws fill 2 with no outline.
  int n_fill=0; //параметр заливки
  // Hatch spacing, taken from the slider when the code is above 4; it stays 0 when nothing is
  // selected.
  int step=0; //параметр шага заливки
  //установить шаг для заливки
  if(otMetka.size()>0)
  {if(!shema.atribClass.kontr.getState()) n_fill=shema.box_fill.getSelectedIndex()+shema.box_fill.getItemCount();
  else n_fill=shema.box_fill.getSelectedIndex();
   if(n_fill>4) step=shema.atribClass.slid.getValue();
  }
  
  Enumeration vEnum=otMetka.elements();
  while(vEnum.hasMoreElements())
  {
   obb=(ObOb) vEnum.nextElement();
   Enumeration vEnumB=obb.obSh.elements();
   
   while(vEnumB.hasMoreElements()) 
   {Object obj=vEnumB.nextElement();
	if(obj instanceof ObShape) 
	{ob=(ObShape) obj;
	 // Lines (type 0) and types 14 and 15 keep their fill.
	 if((ob.type!=0) && (ob.type!=14) && (ob.type!=15))
	 {ob.fillL=n_fill;
	  // A step of 0 leaves each figure's previous spacing in place.
	  if(step>0) ob.stepL=step;
	 }
	}
   }
  }
  repaint();
 } 
 public void setShemaCl(Shema shema_) {shema=shema_;}

 // Показать метку перемещения образа
 public void setMove()
 {
  // Builds the move marker in slot 2: a 7 by 7 square starting three units above and left of the
  // first selected object's centre, and sets movX, movY to that centre so the first drag delta
  // starts there. A call while slot 2 holds a marker appends another square; mousePressed tests
  // only the first one.
  double h0=0,v0=0,dx=0,dy=0,delta=7;
  if(!otMetka.isEmpty())
  {if(shapes.elementAt(2)==null) shapes.setElementAt(new ObOb(),2);
   // getCenterOb must run first so xC and yC hold the current centre of the object.
   otMetka.firstElement().getCenterOb();
   dx=otMetka.firstElement().xC;
   dy=otMetka.firstElement().yC;
   h0=dx-3;
   v0=dy-3;
   
   ShapeMaker shapeMaker=new RectangleMaker(h0,v0, h0+delta,v0+delta);
   ObShape ob=new ObShape(shapeMaker);
   ob.strokeL=0;
   ob.colorL=new Color(0,0,0);
   ob.paternL=0;
   shapes.elementAt(2).addObShape(ob);
 
   movX=(int) dx;movY=(int) dy;
   repaint();
  }
 }

 //Показать маркеры выбранного объекта для изменения его размеров
 public void setRazmer()
 { 
  // Builds resize handles in slot 4: a 10 by 10 circle on each control point of the first selected
  // object's first figure, so handle i matches control point i in setScale. The outer loop repeats
  // once per element of the object and adds the same handles again each time. Text and pictures
  // get no handles.
  boolean repaint=false;
  
  if(!otMetka.isEmpty())
  {for(int i=0;i<otMetka.firstElement().obSh.size();i++)
   {
	if(otMetka.firstElement().obSh.firstElement() instanceof TextData) break;
	if(otMetka.firstElement().obSh.firstElement() instanceof ImgData) break;

    if(!repaint) {if(shapes.elementAt(4)==null) shapes.setElementAt(new ObOb(),4);repaint=true;}
 	Point2D[] poi=((ObShape)otMetka.firstElement().obSh.firstElement()).shp.kontrPoint();
    
	for(int i1=0;i1<poi.length;i1++)
	{         		
	 // EllipseMaker's second pair is width and height, not a corner, so this circle is centred on
	 // the control point.
	 ShapeMaker shapeMaker=new EllipseMaker(poi[i1].getX()-5,poi[i1].getY()-5,10,10);
     ob=new ObShape(shapeMaker);
 
     shapes.elementAt(4).addObShape(ob);
    }
   }
   if(repaint) repaint();
  }
 }

 //Показать метку для поворота текста или фигуры
 public void setPovorot()
 {
  //изображение не поворачивается
  if(!otMetka.isEmpty() && otMetka.firstElement().obSh.firstElement() instanceof ImgData) return;
	
  // Places the rotation marker in slot 3: at an arc's end point, a wave's end point, another
  // figure's first point, or a text's anchor. The arc's end point comes from its last built shape,
  // so the arc must have been painted once before.
  double x=0,y=0;
  int key_yes=0;
  Point2D[] poi = null;
  
  if(!otMetka.isEmpty())
  {
   if(shapes.elementAt(3)==null) shapes.setElementAt(new ObOb(),3);
   
   if(otMetka.firstElement().obSh.firstElement() instanceof ObShape)
   {ObShape obs=(ObShape)otMetka.firstElement().obSh.firstElement();
	if (obs.type==8 || obs.type==9) 
	{Arc2DMaker sh=(Arc2DMaker)obs.shp;
	 Point2D poe=sh.getEndPoint();
  	 x=poe.getX();y=poe.getY();
	 key_yes=1;
	}
	else if	(obs.type==7) //синус
     {SinusMaker sh=(SinusMaker) obs.shp;
  	  Point2D[] poe=sh.getPoints();
	  x=poe[1].getX();y=poe[1].getY();
	  key_yes=1;
	 }
	else
	{poi=obs.shp.getPoints();
    
     x=poi[0].getX();y=poi[0].getY();
	 key_yes=1;
	}
   }
   else if(otMetka.firstElement().obSh.firstElement() instanceof TextData)
   {poi=((TextData)otMetka.firstElement().obSh.firstElement()).getPoints();
    
    x=poi[0].getX();y=poi[0].getY();
	key_yes=1;
   }

    if(key_yes==1)
	{ShapeMaker shapeMaker=new EllipseMaker(x-5,y-5,10,10);
     ObShape ob=new ObShape(shapeMaker);
    
     shapes.elementAt(3).addObShape(ob);
 	 repaint();
	}
  } 
 }

 //Изменить масштаб образа с помощью прямоугольника
 public void setScale(MouseEvent e)
 { int ind=index;
 
  // Forwards the pointer position and the held handle index to the first figure's setScale, which
  // moves the point and its handle; nothing happens while no handle is held, and the call repeats
  // once per element of the object.
  if(ind>-1)
  {double moux=e.getX();
   double mouy=e.getY();

   for(int i=0;i<otMetka.firstElement().obSh.size();i++)
   {
	if(otMetka.firstElement().obSh.firstElement() instanceof ObShape) 
		((ObShape)otMetka.firstElement().obSh.firstElement()).shp.setScale(moux,mouy,ind);
   }
   repaint();
  }
 }

 //Установить параметры атрибутов для текста
 //(шрифт,размер)
 public void setFontText()
 {
  // Integer.parseInt throws NumberFormatException when the size field does not hold an integer,
  // and no font is changed then.
  int ra=Integer.parseInt(shema.fie2.getText());
  Font font=new Font(shema.box_font.getSelectedItem().toString(),Font.PLAIN,ra);

  // Only text elements get the new font; figures and pictures in the selection are passed over.
  for(int i=0;i<otMetka.size();i++)
  {for(int j=0;j<otMetka.elementAt(i).obSh.size();j++)
   {if(otMetka.elementAt(i).obSh.elementAt(j) instanceof TextData)
    {((TextData)otMetka.elementAt(i).obSh.elementAt(j)).font=font;}
   }
  }
  repaint();
 }

 //снять выбор векторных образов
 public void clearMetka()
 {ObOb ob;
  // Unmarks every selected object before emptying the list, so none keeps drawing in colorMake.
  Enumeration vEnum=otMetka.elements();
  while(vEnum.hasMoreElements())
  {ob=(ObOb) vEnum.nextElement();
   ob.yesMetka=false;
   }
  otMetka.clear();
 }
 
 // отметить или снять отметку объектов, попавших в прямоугольник выбора
 private void checkCol()
 {
  // Toggles the selection of visible user objects lying in the frame held in slot 1: an object
  // toggles on its first element found inside, and the toggled objects go into one undo step.
  int
   j;
  boolean brk=false,vx=false;
  Rectangle2D r;

  int fir=1;
  Vector<Object> obj=new Vector<>();
  String op="";
  // RectangleMaker.makeShape returns a Rectangle2D built from the frame's diagonal, so the frame
  // may have been dragged in any direction.
  r=(Rectangle2D) ((ObShape)shapes.elementAt(1).obSh.firstElement()).shp.makeShape();
    
  // Only visible user objects, from startSh on, are tested.
  for(int i=startSh;i<shapes.size();i++)
  {
   if(shapes.elementAt(i)==null || !shapes.elementAt(i).key_vis) continue;

   for(j=0;j<shapes.elementAt(i).obSh.size();j++)
   {
	if(shapes.elementAt(i).obSh.elementAt(j) instanceof TextData)
	{Point2D[] po=((TextData)shapes.elementAt(i).obSh.elementAt(j)).getPoints();
	 if(r.contains(po[0])) vx=true;
	}
	else if(shapes.elementAt(i).obSh.elementAt(j) instanceof ImgData)
	{if(r.contains(((ImgData)shapes.elementAt(i).obSh.elementAt(j)).point[0])) vx=true;}
	else
	{ShapeMaker sh=((ObShape)shapes.elementAt(i).obSh.elementAt(j)).shp; Point2D[] po=sh.getPoints();
	 // A figure counts as inside when its first or second point lies in the rectangle (the second
	 // point of a circle or an arc is its size, not a place); text uses its anchor point and a
	 // picture its top-left corner.
	 if(r.contains(po[0]) || r.contains(po[1]) && !(sh instanceof EllipseMaker || sh instanceof Arc2DMaker)) vx=true;
	}
	if(vx) 
	{vx=false;
     if(!shapes.elementAt(i).yesMetka)
	 {shapes.elementAt(i).yesMetka=true;
      otMetka.add(shapes.elementAt(i));
	  if(fir==1) {fir=0;op="makeU";}
	  obj.add(shapes.elementAt(i));
	  brk=true;break;
	 }
	 else
	 {shapes.elementAt(i).yesMetka=false;
	  if(otMetka.contains(shapes.elementAt(i))) otMetka.removeElement(shapes.elementAt(i));
	  if(fir==1){ fir=0;op="makeD";}
	  obj.add(shapes.elementAt(i));
	  brk=true;break;
	 }
	}
	if(brk) break;
   }
  }

  addStore(obj,op);
  // A new selection also stores a "che" snapshot of everything selected under a new key, giving a
  // later change a state that undo can return to.
  if(obj.size()>0 && op.equals("makeU")) setStoreChange("che");
  
  // With nothing selected the move button gets its normal icons back.
  if(otMetka.isEmpty()) {
		                 shema.move.setIcon(shema.move_Icon[0]);
		                 shema.move.setRolloverIcon(shema.move_Icon[1]);
		                }
 }

public void delShape()
{ 
 // Hides every selected object instead of removing it, records a "del" step so undo can show it
 // again, and deletes the Base/buf file of a selected picture.
 Enumeration vEnum=otMetka.elements();
 
	 Vector<Object> obj=new Vector<>();
	 //если удаляемый обьект - образ,то удалить и его файл
	 while(vEnum.hasMoreElements())
	 {ObOb obb=(ObOb) vEnum.nextElement();
	  // Only a picture in the object's first place has its file deleted.
	  if(obb.obSh.firstElement() instanceof ImgData) 
	  { String pa=Start.pathProg + "Base" + Start.fsep + "buf" + Start.fsep + ((ImgData)obb.obSh.firstElement()).path;
		File f=new File(pa);
		if(f.exists()) f.delete();
	  }
	  obb.key_vis=false;
	  obj.add(obb);
	}
	
	 if(obj.size()>0) addStore(obj,"del");  

 // The rotation and move markers are cleared when their tools are active, since they belonged to
 // the deleted selection.
 if(shema.povorot.getIcon().toString().indexOf("press")>-1) 
	 remSh(3);
	   
 if(shema.move.getIcon().toString().indexOf("press")>-1) 
	 remSh(2);
	 
 otMetka.clear();
 repaint();
}

//Создание осей указателя рисования
 public void osiShape()
 {
   // Builds the pointer axes in slot 0 at the press point, reaching down to the panel height, with
   // dash pattern 3; a new ObOb is made only when the slot is empty.
   if(shapes.elementAt(0)==null) shapes.setElementAt(new ObOb(),0);
   
   ShapeMaker shapeMaker=new osiShapeM(mouseXPr,mouseYPr,heiP);
   ObShape ob=new ObShape(shapeMaker);
   ob.setColor(color);
   ob.setPatern(3);
   shapes.elementAt(0).addObShape(ob);
   
   setHeiOsi(heiP);
 }


    /**
     * обводит по контуру фигуры флажок
     */
    public void ramkaShape() {
        // The frame starts as a 10 by 10 square at the press point in slot 1; mouseMoved then
        // moves its second corner to the pointer through setSh.
        if (shapes.elementAt(1) == null) {
            shapes.setElementAt(new ObOb(), 1);
        }


        
        ShapeMaker shapeMaker = new RectangleMaker(mouseXPr, mouseYPr, mouseXPr + 10, mouseYPr + 10);
        ObShape ob = new ObShape(shapeMaker);
        ob.setPatern(3);
        ob.setStroke(0);

        shapes.elementAt(1).addObShape(ob);
    }

    /**
     * проверка на вхождение точки в области shapes
     */
    private int VxodDiapRaz(double x, double y) {
        // Returns the index of the first handle in slot 4 whose circle contains (x,y), or -1; slot
        // 4 must exist, which mousePressed checks before calling.
        int num = -1;
        for (int i = 0; i < shapes.elementAt(4).obSh.size(); i++) {
            if (((ObShape)shapes.elementAt(4).obSh.elementAt(i)).shp.makeShape().contains(x, y)) {
                num = i;
                break;
            }
        }
        return num;
    }

    /**
     * проверка на вхождение точки в области shapes
     */
    private int VxodDiapIn() {

        // Click selection. Among visible user objects, every element hit by the press point is a
        // candidate, and a candidate replaces the current one when its x or y distance from its
        // first point to the press is smaller. Example: current distances 10 and 30, new 20 and 5;
        // 5 < 30, so the new one wins. The chosen object's selection is toggled and stored as a
        // "makeU" or "makeD" step, and a new selection also stores a "che" snapshot.
        boolean brk = false;
        boolean yesp = false;
        boolean yesm = false;
        double xp = 0, yp = 0;
        int num = -1;
        Point2D[] poi = new Point2D[1];
        for (int i = startSh; i < shapes.size(); i++) {
            if (shapes.elementAt(i).key_vis) {
                for (int j = 0; j < shapes.elementAt(i).obSh.size(); j++) {
                    if (shapes.elementAt(i).obSh.elementAt(j) instanceof ObShape) {
                        yesp = ((ObShape)shapes.elementAt(i).obSh.elementAt(j)).yesPoint(mouseXPr, mouseYPr);
                    } else if (shapes.elementAt(i).obSh.elementAt(j) instanceof TextData) {
                        yesp = ((TextData)shapes.elementAt(i).obSh.elementAt(j)).yesPoint(mouseXPr, mouseYPr);
                    } else if (shapes.elementAt(i).obSh.elementAt(j) instanceof ImgData) {
                        yesp = ((ImgData)shapes.elementAt(i).obSh.elementAt(j)).yesPoint(mouseXPr, mouseYPr);
                    }

                    if (yesp) {
                        if (shapes.elementAt(i).obSh.elementAt(j) instanceof ObShape) {
                            poi = ((ObShape)shapes.elementAt(i).obSh.elementAt(j)).shp.getPoints();
                        } else if (shapes.elementAt(i).obSh.elementAt(j) instanceof TextData) {
                            poi = ((TextData)shapes.elementAt(i).obSh.elementAt(j)).getPoints();

                        } else if (shapes.elementAt(i).obSh.elementAt(j) instanceof ImgData) {
                            poi = ((ImgData)shapes.elementAt(i).obSh.elementAt(j)).getPoints();

                        }
                        // xp 0 marks that no candidate has been found yet.
                        if (xp == 0) {
                            xp = Math.abs(poi[0].getX() - mouseXPr);
                            yp = Math.abs(poi[0].getY() - mouseYPr);
                            num = i;

                        } else if (Math.abs(poi[0].getX() - mouseXPr) < xp || Math.abs(poi[0].getY() - mouseYPr) < yp) {
                            xp = Math.abs(poi[0].getX() - mouseXPr);
                            yp = Math.abs(poi[0].getY() - mouseYPr);
                            num = i;
                        }
                    }


                }
            }

        }

        // Returns the index in shapes of the toggled object, or -1 when nothing was hit.
        if (num > -1) {
            if (!shapes.elementAt(num).yesMetka) {
                shapes.elementAt(num).yesMetka = true;
                otMetka.add(shapes.elementAt(num));
                Vector<Object> obj=new Vector<Object>();
                obj.add(shapes.elementAt(num));
                addStore(obj,"makeU");
                if (!yesm) {
                    yesm = true;
                }
            } else {
                shapes.elementAt(num).yesMetka = false;
                Vector<Object> obj=new Vector<Object>();
                obj.add(shapes.elementAt(num));
                addStore(obj,"makeD");
                if (otMetka.contains(shapes.elementAt(num))) {
                    otMetka.removeElement(shapes.elementAt(num));
                }
            }
            brk = true;
        }
        if (yesm) {
            setStoreChange("che");
        }
        if (brk) {
            repaint();
        }
        return num;
    }

    /**
     * проверка, что после сдвига точки отмеченных объектов остаются внутри компоненты
     */
    private boolean VxodDiap(MouseEvent e) {
        // Checks that the drag delta from movX, movY keeps each selected element strictly inside
        // the panel: a figure by its first two points, text and pictures by a 10 by 10 box around
        // the anchor. Returns false at the first element that would leave.
        boolean yes = true;
        int x = 0, y = 0, x1 = 0, y1 = 0;
        int dx = e.getX() - movX;
        int dy = e.getY() - movY;

        int maxX = this.getWidth();
        int maxY = this.getHeight();

        Enumeration vEnum = otMetka.elements();
        while (vEnum.hasMoreElements() && yes) {
            ObOb obb = (ObOb)vEnum.nextElement();
            for (int i = 0; i < obb.obSh.size(); i++) {
                if (obb.obSh.elementAt(i) instanceof ObShape) {
                    points_l = ((ObShape)obb.obSh.elementAt(i)).shp.getPoints();
                    x = (int)(points_l[0].getX() + dx);
                    y = (int)(points_l[0].getY() + dy);
                    x1 = (int)(points_l[1].getX() + dx);
                    y1 = (int)(points_l[1].getY() + dy);

                } else if (obb.obSh.elementAt(i) instanceof TextData) {
                    points_l = ((TextData)obb.obSh.elementAt(i)).getPoints();
                    x = (int)(points_l[0].getX() + dx - 5.0);
                    y = (int)(points_l[0].getY() + dy - 5.0);
                    x1 = (int)(points_l[0].getX() + dx + 5.0);
                    y1 = (int)(points_l[0].getY() + dy + 5.0);

                } else if (obb.obSh.elementAt(i) instanceof ImgData) {
                    points_l = ((ImgData)obb.obSh.elementAt(i)).getPoints();
                    x = (int)(points_l[0].getX() + dx - 5.0);
                    y = (int)(points_l[0].getY() + dy - 5.0);
                    x1 = (int)(points_l[0].getX() + dx + 5.0);
                    y1 = (int)(points_l[0].getY() + dy + 5.0);

                }
                if (x > 0 && x1 > 0 && x < maxX && x1 < maxX && y > 0 && y1 > 0 && y < maxY && y1 < maxY) {
                    yes = true;
                } else {
                    yes = false;
                    break;
                }
            }
        }

        return yes;
    }




    /**
     * расчет длины линии
     */
    private double Dlina(double x, double y, double x1, double y1) {
        // Distance between two points, rounded to a whole number: (0,0) and (3,4) give 5.
        return Math.abs(Math.round(Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2))));
    }

    /**
     * Clears a service slot; clearing the move or rotation marker also ends any move or rotation
     * in progress.
     */
    public void remSh(int ind) {
        shapes.set(ind, null);
        if (ind == 2 || ind == 3) {
            movePr = false;
        }
        repaint();
    }

    /**
     * Builds a new figure of the given type code at the press point with a default size, coloured
     * with color; callers adjust its points afterwards. Codes outside 0 to 17 give null, and
     * count_point is set back to 0 at the end in every case.
     */
    private ObShape getShapeOb(int type) {
        ObShape ob=null;
        if (type == 0) {            
            
            // Line: a press at (100,50) gives a line from (100,50) to (110,60).
            ShapeMaker shapeMaker=new LineMaker(mouseXPr,mouseYPr,mouseXPr+10,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 1) {
            
            // Rectangle: RecMaker expands the two corners to four, so a press at (100,50) gives
            // (100,50), (110,50), (110,60), (100,60).
            ShapeMaker shapeMaker=new RecMaker(mouseXPr,mouseYPr,mouseXPr+10,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 2) {
            
            
            // Free quadrilateral: four independent corners of a 10 by 10 square, each movable on
            // its own later.
            ShapeMaker shapeMaker=new RecMaker4(mouseXPr,mouseYPr,
                                                                mouseXPr+10,mouseYPr,
                                                                mouseXPr+10,mouseYPr+10,
                                                                mouseXPr,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 3) {
            
            
            // Hexagon: RecMaker6 adds the midpoints of the top and bottom edges as points 1 and 4.
            ShapeMaker shapeMaker=new RecMaker6(mouseXPr,mouseYPr,
                                                              mouseXPr+10,mouseYPr,
                                                              mouseXPr+10,mouseYPr+10,
                                                              mouseXPr,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;

        } else if (type == 4) {
            // If fie3 holds an integer it sets the point count. Otherwise 14 is used and written
            // back to the field. A count left by a loaded ("+N") or copied polygon is used instead,
            // once: it is cleared below.
            if (shema.fie3 != null && count_point == 0) {
                if (Util.getYesInt(shema.frm, shema.fie3.getText())) {
                    count_point = Integer.parseInt(shema.fie3.getText());
                } else {
                    count_point = 14;
                    shema.fie3.setText(String.valueOf(count_point));
                }

            }
            
            
            // Polygon of count_point points laid out by RecMakerM from the press point.
            ShapeMaker shapeMaker=new RecMakerM(mouseXPr,mouseYPr,count_point);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;

        } else if (type == 5) {
            
            
            // Circle: frame origin at the press point, width and height 10.
            ShapeMaker shapeMaker=new EllipseMaker(mouseXPr,mouseYPr,10,10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 6) {
            
            
            // Triangle with its apex at the press point and base corners 10 left and 20 right,
            // both 10 below.
            ShapeMaker shapeMaker=new TreanMaker(mouseXPr,mouseYPr,mouseXPr-10,mouseYPr+10,mouseXPr+20,mouseYPr+10);
            ob=new ObShape(shapeMaker);  
            ob.setColor(color);
            ob.type = type;

        } else if (type == 7) {
            

            // Wave from the press point to 10 to the right; SinusMaker starts with amplitude 20.
            ShapeMaker shapeMaker=new SinusMaker(mouseXPr,mouseYPr,mouseXPr+10,mouseYPr);
            ob=new ObShape(shapeMaker);
            ob.type = type;
            ob.setColor(color);

        } else if (type == 8 || type == 9) {
            // Arc in a 20 by 20 frame starting at 0 degrees over -180; type 8 passes Arc2D.OPEN
            // (0) and type 9 passes Arc2D.CHORD (1).
            ShapeMaker shapeMaker=new Arc2DMaker(mouseXPr,mouseYPr,20,20,0,-180,type-8);
            ob=new ObShape(shapeMaker);
            ob.type = type;   
            ob.setColor(color);


        } else if (type == 10) {
            
            
            // Box with a curved side: corners of a 40 by 50 box and a curve bulge of 20.
            ShapeMaker shapeMaker=new RecMakerW(mouseXPr,mouseYPr,
                                                mouseXPr+40,mouseYPr,
                                                mouseXPr+40,mouseYPr+50,
                                                mouseXPr,mouseYPr+50,
                                                20,20);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;

        } else if (type == 11) {
            
            
            // Quadratic curve from the press point to (x+20, y+10), with (x+40, y) as its control
            // point.
            ShapeMaker shapeMaker=new QuadCurveMaker(mouseXPr,mouseYPr,mouseXPr+40,mouseYPr,mouseXPr+20,mouseYPr+10);
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;

        } else if (type == 12) {
            
            
            // Cubic curve from the press point to the last pair, 20 right and 10 above, with the
            // second and third pairs as control points.
            ShapeMaker shapeMaker=new CubicCurveMaker(
                                                mouseXPr, mouseYPr,
                                                mouseXPr+40, mouseYPr,
                                                mouseXPr+20, mouseYPr + 10,
                                                mouseXPr+20, mouseYPr - 10

                                        );
            ob=new ObShape(shapeMaker);   
            ob.setColor(color);
            ob.type = type;

        } else if (type == 13) {
            
            
            // Closed shape of two cubic curves: from the press point down to 50 below via points 1
            // and 2, and back up via points 4 and 5.
            ShapeMaker shapeMaker=new TwoCurve(
                                                mouseXPr, mouseYPr,
                                                mouseXPr-10, mouseYPr+20,
                                                mouseXPr -10, mouseYPr + 40,
                                                mouseXPr, mouseYPr + 50,
                                                mouseXPr + 10, mouseYPr + 40,
                                                mouseXPr + 10, mouseYPr + 20
                                        );
            ob=new ObShape(shapeMaker);   
            ob.setColor(color);
            ob.type = type;

        } else if (type == 14) {
            
            
            // Rounded rectangle; RecMakerA ignores these arguments and lays out its twelve points
            // from mouseXPr and mouseYPr itself.
            ShapeMaker shapeMaker=new RecMakerA(
                                                mouseXPr, mouseYPr,
                                                mouseXPr, mouseYPr-10,
                                                mouseXPr +10, mouseYPr - 10,
                                                mouseXPr + 40, mouseYPr - 10,
                                                mouseXPr + 50, mouseYPr - 10,
                                                mouseXPr + 50, mouseYPr,
                                                mouseXPr + 50, mouseYPr + 40,
                                                mouseXPr + 50, mouseYPr + 50
                                        );
            ob=new ObShape(shapeMaker);   
            ob.setColor(color);
            ob.type = type;

        } else if (type == 15) {
            
            
            // Rounded triangle laid out from the press point by TreanMakerA's constructor.
            ShapeMaker shapeMaker=new TreanMakerA();

            ob=new ObShape(shapeMaker);   
            ob.setColor(color);
            ob.type = type;
        } else if (type == 16) {
            
            
            // Dimension line with marks at both ends, 40 long downward; MerShapeL uses only the
            // far end's y (mouseYPr+40), not its x.
            ShapeMaker shapeMaker=new MerShapeL(
                                            mouseXPr,
                                            mouseYPr,
                                            mouseXPr-10,
                                            mouseYPr+40);
                                                   
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        } else if (type == 17) {
            
            
            // One-ended dimension line: tick and arrow at the top only.
            ShapeMaker shapeMaker=new MerShapeP(
                                            mouseXPr,
                                            mouseYPr,
                                            mouseXPr-10,
                                            mouseYPr+40);
                                                   
            ob=new ObShape(shapeMaker);
            ob.setColor(color);
            ob.type = type;
        }
        count_point = 0;
        return ob;
    }

    /**
     * Добавляет новую фигуру заданного типа
     */
    public void typeFigure(int type) {
        // Appends a new one-figure object for the type; the figure starts at the press point, and
        // count_point must already hold a polygon's count unless it is to come from fie3.
        keyStore++;
        color = getColorH();
        shapes.add(new ObOb());
        shapes.lastElement().addObShape(getShapeOb(type));
    }

    public void setTextData() {
        // Turns the label's text into a TextData at the label's position with the panel's font and
        // the current colour, records it as a "cre" step under the current numKey, and removes the
        // label from the panel.
        textCur = new TextData(label.getText(), this.getFont(), label.getX(), label.getY());

        shapes.add(new ObOb());
        textCur.colorL = color;
        textCur.setHistory("cre");

        shapes.lastElement().addObShape(textCur);

        this.remove(label);
        
        Vector<Object> obj=new Vector<Object>();
        obj.add(shapes.lastElement());
        addStore(obj,"cre");
        this.repaint();
    }

    public void setJText() {
        // Places an empty 300 by 20 label at the press point for typing.
        label.setBounds(mouseXPr, mouseYPr, 300, 20);

        label.setText("");
        this.add(label);
    }


    public void setHeiOsi(double he) {
        // Updates the axes' height; does nothing while the axes are not shown.
        if (shapes.elementAt(0) != null) {
            ((osiShapeM)((ObShape)shapes.elementAt(0).obSh.firstElement()).shp).hei = he;
        }
    }

    /**
     * One rotation step for the selection, run from paintComponent on each repaint while the
     * rotation tool is active and movePr is set, so the turn grows with the number of repaints.
     * Text adds the step to its angle, arcs shift their start angle, and the other turnable
     * figures have their points rotated about a centre.
     */
    public void Povorot(Graphics2D g2) {

        double xc = 0, yc = 0;
        double x = 0, y = 0;
        boolean yesC = false;
        boolean first = true;

        // Step of 0.5 degree: -0.5*pi/180, about -0.00873 radians, made positive when po_chas is
        // set.
        double rd = -0.5 * Math.PI / 180;

        if (po_chas) {
            rd = -rd;
        }
        Enumeration vEnum = otMetka.elements();
        while (vEnum.hasMoreElements()) {

            obb = (ObOb)vEnum.nextElement();
            // The object's centre is the default pivot; once a group (more than one element) has
            // been met, every later figure turns about its object's centre.
            obb.getCenterOb();
            xc = obb.xC;
            yc = obb.yC;

            if (obb.obSh.size() > 1) {
                yesC = true;
            }

            Enumeration vEnumS = obb.obSh.elements();
            while (vEnumS.hasMoreElements()) {
                Object ob_ = vEnumS.nextElement();
                if (ob_ instanceof TextData) {
                    TextData td = (TextData)ob_;
                    td.angle += rd;
                    // The angle is kept within plus or minus pi by adding or subtracting pi: 3.15,
                    // for example, becomes 3.15 - 3.14159, about 0.0084.
                    if (Math.abs(td.angle) > Math.PI) {
                        if (td.angle > 0) {
                            td.angle -= Math.PI;
                        } else {
                            td.angle += Math.PI;
                        }
                    }
                    continue;
                }
                // A picture is not turned.
                if (ob_ instanceof ImgData) {
                    continue;
                }
                ShapeMaker shp_ = ((ObShape)ob_).shp;
                int type_ = ((ObShape)ob_).type;
                // Polygons (type 4) and circles (type 5) are never rotated.
                if (type_ == 4 || type_ == 5) {
                    continue;
                }

                // Arcs turn by moving their start angle, held in points[2].x in degrees, by one
                // degree per step in the step's direction; the marker in slot 3 follows the arc's
                // end point from its last built shape.
                if (type_ == 8 || type_ == 9) {
                    Arc2DMaker sh = (Arc2DMaker)shp_;
                    Point2D[] po = sh.getPoints();

                    int rd1 = 0;
                    if (rd < 0) {
                        rd1 = -1;
                    } else {
                        rd1 = 1;
                    }

                    sh.points[2].setLocation(po[2].getX() + rd1, po[2].getY());
                    Point2D poe = sh.getEndPoint();

                    ((ObShape)shapes.elementAt(3).obSh.firstElement()).shp.setPoints(poe.getX() - 5, poe.getY() - 5, 0);


                } else {

                    // Rectangles, waves and rounded rectangles also keep their total angle, which
                    // RecMaker and RecMakerA use to turn the shape back upright before resizing.
                    if (type_ == 7 || type_ == 1 || type_ == 14) {
                        shp_.angle += rd;
                        if (Math.abs(shp_.angle) > Math.PI) {
                            if (shp_.angle > 0) {
                                shp_.angle -= Math.PI;
                            } else {
                                shp_.angle += Math.PI;
                            }
                        }

                        // The wave turns by its angle alone: its points are its start and length.
                        if (type_ == 7) {
                            continue;
                        }
                    }

                    // Until a group is met, a figure turns about its own centre, which getCenterOb
                    // has just set through setCenter.
                    if (shapes.elementAt(3) != null && !yesC) {
                        xc = ((ObShape)ob_).shp.xC;
                        yc = ((ObShape)ob_).shp.yC;
                    }

                    // getRotate returns new Point2D objects, so the figure's point array is
                    // replaced, not updated in place.
                    shp_.points = getRotate(shp_.makeShape(), shp_.points.length, rd, xc, yc);
                    x = shp_.points[0].getX();
                    y = shp_.points[0].getY();

                    // The rotation marker follows the first rotated figure's first point.
                    if (first) {
                        ((ObShape)shapes.elementAt(3).obSh.firstElement()).shp.setPoints(x - 5, y - 5, 0);
                        first = false;
                    }
                }

            }

        }

    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // While keyG is 0 the message strip is cleared and msg drawn; after the first figure press
        // this is no longer done.
        if (keyG == 0) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setBackground(colorB);
            g2.clearRect(0, 0, 300, 30);
            g2.drawString(msg, mouseX, mouseY);
        }

        if (shapes == null) {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;
        // A rotation step is applied before drawing, so each repaint shows the turned state.
        if (shema.povorot.getIcon().toString().indexOf("press") > -1 && shapes.elementAt(3) != null && movePr) {
            Povorot(g2);
        }

        // Slots are drawn in order, service objects first, so user objects are painted over the
        // markers; null and hidden slots are skipped.
        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.elementAt(i) != null && shapes.elementAt(i).key_vis) {
                shapes.elementAt(i).drawObShape(g2);
            }
        }
    }

    public void enterSave() {
        // More than startSh slots means at least one user object beyond the service slots.
        if (shapes.size() > startSh) {
            // A missing name is replaced by the text "null", which then becomes the file name.
            if (Start.bas.getPoisk() == null) {
                Start.bas.setPoisk("null");
            } else {
                Start.bas.setPoisk(Start.bas.getPoisk());
            }

            String po = Start.pathProg + "Base" + Start.fsep + "gr" + Start.fsep;
            po = po + Start.bas.getPoisk() + ".bs";
            // writeSh writes every visible user object as one block to Base/gr/<name>.bs.
            writeSh("", 2, shapes, po, shema.frm);
        } else {
            JOptionPane.showMessageDialog(null, "Нет объектов для сохранения!");
        }
        // Clears the change flag that addStore sets.
        shema.yescheck = false;
    }

    
    public void getUsDialog(JFrame fr,JComboBox ob){
        // The dialog is modal, so this call returns only once it has been hidden.
        new usDialog(fr,ob,this.getX(),this.getY());
        
    }

    /**
     * Load file
     *
     * @param pa path
     * @param key 0 - the block to load is the one selected in the box
     */
    public void LoadUs(String pa, int key)
    {
        // Reads one block of a plan file into new objects. Lines are skipped until the ind-th "n>"
        // header (ind is box_us's selection for key 0, otherwise 0), and parsing stops at the next
        // header. Inside the block, "tp-" starts an element, "po|i|x|y" sets its points, attribute
        // lines set its look, and "end_b" appends it to shapes as an object of its own.
        int ind = 0, inn = 0, inp = 0, inc = 0;
        boolean yesn = true;
        boolean yesl = false;
        TextData td = null;
        ImgData im = null;

        File dir = new File(pa);
        // Size before loading, so the objects appended here can be recorded as one "cre" step when
        // key is 0.
        int sz = shapes.size();

        // A path that is not an existing file loads nothing.
        if (dir.isFile())
        {
            JTextArea textb = F_table.Read_File(pa);

            if (key == 0)
            {
                ind = shema.box_us.getSelectedIndex();
            }

            for (int i = 0; i < textb.getLineCount(); i++)//всё построчно
            {
                String sb = Start.util.GetSub(textb.getText(), "\r\n", i + 1);

                if (yesn)
                {
                    int in = sb.indexOf("n>");
                    if (in > -1)
                    {
                        // inc counts headers from 0, so ind 2 picks the third block in the file.
                        if (inc == ind)
                        {
                            yesn = false;
                        }
                        inc++;
                    }
                }
                else
                {
                    int in = sb.indexOf("n>");
                    if (in > -1)
                    {
                        break;
                    }

                    in = sb.indexOf("num_sz-");
                    if (in > -1)
                    {
                        String sb1 = sb.substring(in + 7);
                        // The num_sz value is handed to shema.
                        shema.num_sz = Util.getInt(shema.frm, sb1);
                    }
                    else
                    {
                        in = sb.indexOf("tp-");
                        if (in > -1)
                        {
                            String sb1 = null;

                            // A polygon's type line carries its point count after a plus:
                            // "tp-4+14" gives type 4, and count_point is parsed from "+14" so
                            // getShapeOb builds 14 points.
                            inp = sb.indexOf("+");
                            if (inp == -1)
                            {
                                sb1 = sb.substring(in + 3);
                            }
                            else
                            {
                                sb1 = sb.substring(in + 3, inp);
                                count_point = Util.getInt(shema.frm, sb.substring(inp));
                            }
                            inn = Util.getInt(shema.frm, sb1);
                            // -13 marks a text element and -14 a picture; any other value is a
                            // figure type for getShapeOb.
                            if (inn == -13)
                            {
                                ob = null;
                                im = null;
                                // The font and the text itself come from the "font" and "data"
                                // lines that follow.
                                td = new TextData("", null, 0, 0);
                            }
                            else
                            {
                                if (inn == -14)
                                {
                                    ob = null;
                                    im = new ImgData(null);
                                    td = null;
                                    // yesl stays false until the picture file has been read
                                    // successfully.
                                    yesl = false;
                                }
                                else
                                {
                                    td = null;
                                    im = null;
                                    // getShapeOb builds a default figure at the press point, and
                                    // the "po" lines below overwrite its points, so the index in
                                    // each line must be below the figure's point count.
                                    ob = getShapeOb(inn);
                                }
                            }

                        }
                        else
                        {
                            in = sb.indexOf("po");
                            if (in == 0)
                            {
                                // Fields 2, 3 and 4 of "po|i|x|y" are the point index and
                                // coordinates; text and pictures use point 0 whatever the index.
                                String sb1 = Start.util.GetSub(sb, "|", 2);
                                inn = Util.getInt(shema.frm, sb1);
                                sb1 = Start.util.GetSub(sb, "|", 3);
                                double x = Util.getDou(shema.frm, sb1);
                                sb1 = Start.util.GetSub(sb, "|", 4);
                                double y = Util.getDou(shema.frm, sb1);
                                if (td != null)
                                {
                                    td.point[0].setLocation(x, y);
                                }
                                else
                                {
                                    if (ob != null)
                                    {
                                        ob.shp.points[inn].setLocation(x, y);
                                    }
                                    else
                                    {
                                        if (im != null)
                                        {
                                            im.point[0].setLocation(x, y);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if (td != null)
                                {
                                    in = sb.indexOf("angle");
                                    // "angle" lines hold the text's rotation in radians.
                                    if (in == 0)
                                    {
                                        String sb1 = sb.substring(in + 5, sb.length());
                                        td.angle = Util.getDou(shema.frm, sb1);
                                        continue;
                                    }
                                    in = sb.indexOf("color");
                                    if (in == 0)
                                    {
                                        // From "color[r=10,g=20,b=30]", dropping the six-character
                                        // prefix and the closing bracket leaves "r=10,g=20,b=30";
                                        // each comma part then loses its two-character "r=", "g="
                                        // or "b=" and gives 10, 20 and 30.
                                        String sb1 = sb.substring(in + 6, sb.length() - 1);
                                        String sb2 = Start.util.GetSub(sb1, ",", 1);
                                        sb2 = sb2.substring(2);
                                        int rc = Util.getInt(shema.frm, sb2);
                                        sb2 = Start.util.GetSub(sb1, ",", 2);
                                        sb2 = sb2.substring(2);
                                        int gc = Util.getInt(shema.frm, sb2);
                                        sb2 = Start.util.GetSub(sb1, ",", 3);
                                        sb2 = sb2.substring(2);
                                        int bc = Util.getInt(shema.frm, sb2);

                                        td.colorL = new Color(rc, gc, bc);
                                        continue;
                                    }
                                    in = sb.indexOf("font");
                                    if (in == 0)
                                    {
                                        // "font" lines hold name|style|size, as writeSh writes
                                        // them.
                                        String sb1 = sb.substring(in + 4, sb.length());
                                        String name = Start.util.GetSub(sb1, "|", 1);
                                        String sb2 = Start.util.GetSub(sb1, "|", 2);
                                        int pl = Util.getInt(shema.frm, sb2);
                                        sb2 = Start.util.GetSub(sb1, "|", 3);
                                        int raz = Util.getInt(shema.frm, sb2);
                                        td.font = new Font(name, pl, raz);
                                        continue;
                                    }
                                    in = sb.indexOf("data");
                                    if (in == 0)
                                    {
                                        // "data" lines hold the text itself after the prefix.
                                        td.string = (sb.substring(in + 4, sb.length()));
                                        continue;
                                    }
                                }
                                else
                                {
                                    // Figure attribute lines are told apart by the first of the
                                    // letters c, f, p, s and t found anywhere in the line, tested
                                    // in that order: "c[r=...]" colour, "f" fill, "p" dash, "s"
                                    // stroke, "t" hatch step. "end_b" holds none of these letters
                                    // and falls through to the end check.
                                    if (ob != null)
                                    {
                                        in = sb.indexOf("c");
                                        if (in > -1)
                                        {
                                            // "c[" is two characters, so this leaves
                                            // "r=..,g=..,b=.." as in the text colour case.
                                            String sb1 = sb.substring(in + 2, sb.length() - 1);
                                            String sb2 = Start.util.GetSub(sb1, ",", 1);
                                            sb2 = sb2.substring(2);
                                            int rc = Util.getInt(shema.frm, sb2);
                                            sb2 = Start.util.GetSub(sb1, ",", 2);
                                            sb2 = sb2.substring(2);
                                            int gc = Util.getInt(shema.frm, sb2);
                                            sb2 = Start.util.GetSub(sb1, ",", 3);
                                            sb2 = sb2.substring(2);
                                            int bc = Util.getInt(shema.frm, sb2);

                                            ob.colorL = new Color(rc, gc, bc);
                                            continue;
                                        }
                                        in = sb.indexOf("f");
                                        if (in > -1)
                                        {
                                            String sb1 = sb.substring(in + 1);

                                            ob.fillL = Util.getInt(shema.frm, sb1);
                                            continue;
                                        }
                                        in = sb.indexOf("p");
                                        if (in > -1)
                                        {
                                            String sb1 = sb.substring(in + 1);

                                            ob.paternL = Util.getInt(shema.frm, sb1);
                                            continue;
                                        }
                                        in = sb.indexOf("s");
                                        if (in > -1)
                                        {
                                            String sb1 = sb.substring(in + 1);

                                            ob.strokeL = Util.getFlo(shema.frm, sb1);
                                            continue;
                                        }
                                        in = sb.indexOf("t");
                                        if (in > -1)
                                        {
                                            String sb1 = sb.substring(in + 1);

                                            ob.stepL = Util.getInt(shema.frm, sb1);
                                            continue;
                                        }
                                    }
                                    else
                                    {
                                        if (im != null)
                                        {
                                            in = sb.indexOf("path-");

                                            if (in > -1)
                                            {
                                                String sb1 = sb.substring(in + 5);

                                                // Picture files live in Base/buf under the stored
                                                // name.
                                                File f = new File(Start.pathProg + "Base" + Start.fsep + "buf" + Start.fsep + sb1);
                                                try
                                                {
                                                    if (f.exists())
                                                    {
                                                        BufferedImage imb = ImageIO.read(f);
                                                        im.img = imb;
                                                        im.path = sb1;

                                                        // A missing or unrecognised file leaves yesl false and
                                                        // shows no message. Only a read error shows the dialog.
                                                        yesl = imb != null;
                                                    }
                                                }
                                                catch (IOException ex)
                                                {
                                                    // A read error shows a message with the file's name
                                                    // and logs the exception.
                                                    JOptionPane.showMessageDialog(shema.frm, "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d - " + f.getName());
                                                    Logger.getLogger(PanelGra.class
                                                            .getName()).log(Level.SEVERE, null, ex);
                                                }

                                                continue;
                                            }
                                        }
                                    }
                                }
                                in = sb.indexOf("end_b");
                                // "end_b" closes the element; it is appended as its own object, so
                                // a group saved as several elements loads as separate objects.
                                if (in > -1)
                                {

                                    if (ob != null)
                                    {
                                        shapes.add(new ObOb());
                                        shapes.lastElement().addObShape(ob);
                                    }
                                    else
                                    {
                                        if (td != null)
                                        {
                                            shapes.add(new ObOb());
                                            shapes.lastElement().addObShape(td);
                                        }
                                        else
                                        {
                                            // A picture whose file did not read is left out.
                                            if (im != null && yesl)
                                            {
                                                shapes.add(new ObOb());
                                                shapes.lastElement().addObShape(im);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // Only an interactive load (key 0) becomes an undo step; the load from the constructor
            // does not.
            if (key == 0) addStore(new Vector<Object>(shapes.subList(sz, shapes.size())), "cre");
            repaint();
            return;
        }

    }

    private String getAtrOb(ObOb obj, String op)
    {
        // Snapshot string for setStore. A figure gives op|RcGcBc|fill|dash|stroke|amp|angle
        // followed by x|y for each point, red (255,0,0) being written 255c0c0c. Text gives
        // op|angle|font name|style|size|x|y. A picture gives an empty string.
        String st = "";
        if (obj.obSh.firstElement() instanceof ObShape)
        {
            ObShape oba = (ObShape) obj.obSh.firstElement();
            st = op + "|" + oba.colorL.getRed() + "c" + oba.colorL.getGreen() + "c" + oba.colorL.getBlue()
                    + "c" + "|" + oba.fillL + "|" + oba.paternL + "|" + oba.strokeL;
            st += "|" + oba.shp.amp + "|" + oba.shp.angle;
            Point2D[] po = oba.shp.points;
            for (int i = 0; i < po.length; i++)
            {
                st += "|" + po[i].getX() + "|" + po[i].getY();
            }
        }
        else
        {
            if (obj.obSh.firstElement() instanceof TextData)
            {
                TextData oba = (TextData) obj.obSh.firstElement();
                st = op + "|" + oba.angle + "|" + oba.font.getName() + "|" + oba.font.getStyle() + "|" + oba.font.getSize();
                Point2D[] po = oba.point;
                for (int i = 0; i < po.length; i++)
                {
                    st += "|" + po[i].getX() + "|" + po[i].getY();
                }
            }

        }
        return st;
    }

    private void setStore(ObOb oba, String op)
    {
        // Inserts a one-object entry with its snapshot at numStore in storeV and storeD, then
        // advances numStore.
        Vector<Object> vev = new Vector<Object>();
        Vector<String> vec = new Vector<String>();

        vev.add(oba);
        vec.add(getAtrOb(oba, op));

        if (numStore < storeV.size())
        {
            storeV.insertElementAt(vev, numStore);
            storeD.insertElementAt(vec, numStore);
        }
        else
        {
            storeV.add(vev);
            storeD.add(vec);
        }
        numStore++;
    }

    private void setStoreMake(Object oba, String op, int fir)
    {
        // Only with fir 0 does the object reach storeV, appended to the entry at numStore-1; that
        // entry must exist.
        Vector<Object> veo = new Vector<Object>();

        if (fir == 0)
        {
            veo = storeV.elementAt(numStore - 1);
        }

        veo.add(oba);

    }

    private String getAtrMap(ObShape oba, String op)
    {
        // Snapshot string in the same field order as getAtrOb, but with the colour in
        // Color.toString form.
        String st = op + "|" + oba.colorL + "|" + oba.fillL + "|" + oba.paternL + "|" + oba.strokeL;
        Point2D[] po = oba.shp.points;
        for (int i = 0; i < po.length; i++)
        {
            st += "|" + po[i].getX() + "|" + po[i].getY();
        }
        return st;

    }

    /**
     * Undo (back 1) or redo (back 0) over storeV and storeD: back 1 reverts the entry at
     * numStore-1, back 0 applies the entry at numStore, and numStore then moves by one. The first
     * field of each snapshot names the operation: "cr", "makeU", "makeD", "ch", "de" or "un".
     */
    public void backredoStore(int back)
    {

        int con = 0, num, fir = 1;
        ObOb obb1 = null;

        // Undo needs a step behind the cursor and redo one ahead of it; otherwise nothing happens.
        if ((back == 1 && numStore > 0) || (back == 0 && numStore < storeV.size()))
        {
            con = 1;
        }

        if (con == 1)
        {
            if (back == 1)
            {
                num = numStore - 1;
            }
            else
            {
                num = numStore;
            }

            int stop = storeV.elementAt(num).size();

            for (int i = 0; i < stop; i++)
            {

                obb = (ObOb) storeV.elementAt(num).elementAt(i);
                String st = storeD.elementAt(num).elementAt(i);
                int stop1 = obb.obSh.size();

                String st1 = Start.util.GetSub(st, "|", 1);

                // The operation is repeated once per element the object holds, so an object with
                // three elements is handled three times; it is still put into shapes or otMetka
                // only once.
                for (int j = 0; j < stop1; j++)
                {

                    if (st1.equals("cr"))
                    {
                        if (back == 1)
                        {
                            shapes.remove(obb);
                        }
                        else if (!shapes.contains(obb))
                        {
                            shapes.add(obb);
                        }

                    }
                    else
                    {
                        if (st1.equals("makeU"))
                        {
                            if (back == 1)
                            {
                                obb.yesMetka = false;
                                shapes.setElementAt(obb, shapes.indexOf(obb));
                                otMetka.remove(obb);
                            }
                            else
                            {
                                obb.yesMetka = true;
                                shapes.setElementAt(obb, shapes.indexOf(obb));
                                if (!otMetka.contains(obb)) otMetka.add(obb);
                            }

                        }
                        else
                        {
                            if (st1.equals("makeD"))
                            {
                                if (back == 1)
                                {
                                    obb.yesMetka = true;
                                    shapes.setElementAt(obb, shapes.indexOf(obb));
                                    if (!otMetka.contains(obb)) otMetka.add(obb);
                                }
                                else
                                {
                                    obb.yesMetka = false;
                                    shapes.setElementAt(obb, shapes.indexOf(obb));
                                    otMetka.remove(obb);
                                }
                            }
                            else
                            {
                                if (st1.equals("ch"))
                                {
                                    if (obb.obSh.firstElement() instanceof ObShape)
                                    {
                                        // Field 2 of a figure snapshot is the colour as RcGcBc;
                                        // splitting on c gives the three parts, so 255c0c0c gives
                                        // 255, 0 and 0.
                                        st1 = Start.util.GetSub(st, "|", 2);
                                        int re = Integer.parseInt(Start.util.GetSub(st1, "c", 1));
                                        int gr = Integer.parseInt(Start.util.GetSub(st1, "c", 2));
                                        int bl = Integer.parseInt(Start.util.GetSub(st1, "c", 3));

                                        ((ObShape) obb.obSh.firstElement()).colorL = new Color(re, gr, bl);

                                        st1 = Start.util.GetSub(st, "|", 3);

                                        ((ObShape) obb.obSh.firstElement()).fillL = Integer.parseInt(st1);
                                        st1 = Start.util.GetSub(st, "|", 4);

                                        ((ObShape) obb.obSh.firstElement()).paternL = Integer.parseInt(st1);
                                        st1 = Start.util.GetSub(st, "|", 5);

                                        ((ObShape) obb.obSh.firstElement()).strokeL = Float.parseFloat(st1);

                                        // Fields 6 and 7 are amp and angle; from field 8 on,
                                        // fields alternate x and y, so every second value
                                        // completes point kl.
                                        st1 = Start.util.GetSub(st, "|", 6);
                                        ((ObShape) obb.obSh.firstElement()).shp.amp = Integer.parseInt(st1);

                                        st1 = Start.util.GetSub(st, "|", 7);
                                        ((ObShape) obb.obSh.firstElement()).shp.angle = Double.parseDouble(st1);

                                        // remaining fields are x|y pairs of the shape points
                                        int kl = 0;
                                        double xp = 0;
                                        for (int inn = 0; Start.util.GetSub(st, "|", 8 + inn) != ""; inn++)
                                        {
                                            st1 = Start.util.GetSub(st, "|", 8 + inn);

                                            if (inn % 2 == 0)
                                            {
                                                xp = Double.parseDouble(st1);
                                            }
                                            else
                                            {
                                                ((ObShape) obb.obSh.firstElement()).shp.points[kl].setLocation(xp, Double.parseDouble(st1));
                                                kl++;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if (obb.obSh.firstElement() instanceof TextData)
                                        {
                                            // A text snapshot holds angle, font name, style, size
                                            // and the anchor's x and y in fields 2 to 7.
                                            st1 = Start.util.GetSub(st, "|", 2);

                                            ((TextData) obb.obSh.firstElement()).angle = Double.parseDouble(st1);

                                            String name = Start.util.GetSub(st, "|", 3);

                                            st1 = Start.util.GetSub(st, "|", 4);

                                            int pl = Integer.parseInt(st1);
                                            st1 = Start.util.GetSub(st, "|", 5);

                                            int raz = Integer.parseInt(st1);

                                            ((TextData) obb.obSh.firstElement()).font = new Font(name, pl, raz);
                                            st1 = Start.util.GetSub(st, "|", 6);
                                            float x = Float.parseFloat(st1);
                                            st1 = Start.util.GetSub(st, "|", 7);
                                            float y = Float.parseFloat(st1);
                                            ((TextData) obb.obSh.firstElement()).point[0].setLocation(x, y);

                                        }
                                    }
                                }
                                else
                                {
                                    if (st1.equals("de"))
                                    {

                                        if (back == 1)
                                        {
                                            if (!shapes.contains(obb)) shapes.add(obb);
                                        }
                                        else
                                        {
                                            shapes.remove(obb);
                                        }

                                    }
                                    else
                                    {
                                        // Undoing a union trims the first object of the entry back
                                        // to its first element; redoing it makes the first object
                                        // the target, moves the first element of each later object
                                        // into it, and drops that object from shapes.
                                        if (st1.equals("un"))
                                        {
                                            if (back == 1)
                                            {
                                                if (fir == 1)
                                                {
                                                    fir = 0;
                                                    for (int i1 = obb.obSh.size(); i1 > 1; i1--)
                                                    {

                                                        obb.obSh.remove(1);
                                                    }
                                                    break;
                                                }
                                                else if (!shapes.contains(obb))
                                                {
                                                    shapes.add(obb);
                                                }
                                            }
                                            else
                                            {
                                                if (fir == 1)
                                                {
                                                    fir = 0;
                                                    obb1 = obb;
                                                }
                                                else
                                                {
                                                    obb1.obSh.add(obb.obSh.firstElement());

                                                    shapes.remove(obb);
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
            if (back == 1)
            {
                numStore--;
            }
            else
            {
                numStore++;
            }
            repaint();
        }
    }

    /**
     * Redo over storeV: applies the entry at numStore and advances the cursor. Creation puts
     * objects back into shapes, and "makeU" and "makeD" select and unselect them.
     */
    public void redoStore()
    {
        if (numStore < storeV.size())
        {
            int stop = storeV.elementAt(numStore).size();

            for (int i = 0; i < stop; i++)
            {
                obb = (ObOb) storeV.elementAt(numStore).elementAt(i);

                String st = storeD.elementAt(numStore).elementAt(i);
                int stop1 = obb.obSh.size();

                for (int j = 0; j < stop1; j++)
                {

                    String st1 = Start.util.GetSub(st, "|", 1);
                    if (st1.equals("cr"))
                    {
                        if (!shapes.contains(obb)) shapes.add(obb);
                    }
                    else
                    {
                        if (st1.equals("makeU"))
                        {
                            obb.yesMetka = true;
                            shapes.setElementAt(obb, shapes.indexOf(obb));
                            if (!otMetka.contains(obb)) otMetka.add(obb);
                        }
                        else
                        {
                            if (st1.equals("makeD"))
                            {
                                obb.yesMetka = false;
                                shapes.setElementAt(obb, shapes.indexOf(obb));
                                otMetka.remove(obb);
                            }
                            else
                            {
                                if (st1.equals("ch"))
                                {
                                    // For "ch" only ob is set, to the object's element j.
                                    ob = (ObShape) obb.obSh.elementAt(j);
                                }
                            }
                        }

                    }
                }

            }
            numStore++;
            repaint();
        }
    }

    /**
     * Stores the selection's state as one undo step: raises numKey, saves a history snapshot of
     * each figure and text under it, and records the step with every selected object. With
     * "makeU", a figure that already has a geometry snapshot keeps its history unchanged; pictures
     * have no history.
     */
    public void setStoreChange(String op)
    {
        Vector<Object> obj = new Vector<Object>();
        numKey++;
        Enumeration vEnum = otMetka.elements();
        while (vEnum.hasMoreElements())
        {
            obb = (ObOb) vEnum.nextElement();
            for (int i = 0; i < obb.obSh.size(); i++)
            {
                if (obb.obSh.elementAt(i) instanceof ObShape)
                {
                    if ((op.equals("makeU") && ((ObShape) obb.obSh.elementAt(i)).map.isEmpty()) || !op.equals("makeU"))
                    {
                        ((ObShape) obb.obSh.elementAt(i)).setHistory(op);
                    }
                }
                else
                {
                    if (obb.obSh.elementAt(i) instanceof TextData)
                    {
                        ((TextData) obb.obSh.elementAt(i)).setHistory(op);
                    }

                }
            }
            obj.add(obb);
        }
        if (obj.size() > 0)
        {
            addStore(obj, op);
        }
    }

    /**
     * Records a step whose object list holds each selected object once per element, so an object
     * with three elements appears three times; numKey is raised but no snapshot is taken.
     */
    public void setStoreMake(String op)
    {
        Vector<Object> obj = new Vector<Object>();
        numKey++;
        Enumeration vEnum = otMetka.elements();
        while (vEnum.hasMoreElements())
        {
            obb = (ObOb) vEnum.nextElement();

            for (int i = 0; i < obb.obSh.size(); i++)
            {
                obj.add(obb);
            }
        }

        if (obj.size() > 0)
        {
            addStore(obj, op);
        }

    }

	   /**
	    * Prints the panel on one landscape page of the default format; the job calls this panel's
	    * print method to render it.
	    */
	   public void printScribble() {
	        PrinterJob job = PrinterJob.getPrinterJob();
	        PageFormat pageF = job.defaultPage();
	            pageF.setOrientation(PageFormat.LANDSCAPE);
	    	    job.setPrintable(this, pageF);
	    	    PrintRequestAttributeSet attr_set = 
	    	      new HashPrintRequestAttributeSet();
	    	    attr_set.add(MediaSizeName.ISO_A4);
	    	    attr_set.add(new Copies(1)); 
	    	    attr_set.add(new PageRanges("1-1"));
	    	    // Printing starts only when the user confirms the print dialog; a PrinterException
	    	    // is shown in a message box.
	    	    if (job.printDialog())
	    	      try {
	    	        job.print();}
	    	      catch(PrinterException e)  {
	    	        JOptionPane.showMessageDialog(this, e);
	    	    }
	      }
	   
	   public void saveFile() {
		   
	   }
	   /**
	    * Adds a picture chosen by the user as a new object at (10,20) and records it as a "cre"
	    * step. The file filter lists the suffixes of the first GIF writer ImageIO offers, and a
	    * read failure raises IOException.
	    */
	   public void loadImage() throws IOException {
		      Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("gif");
		      ImageWriter writer = iter.next();
		      JFileChooser chooser = new JFileChooser();
		      chooser.setCurrentDirectory(new File("."));

		      String[] extensions = writer.getOriginatingProvider().getFileSuffixes();
		      chooser.setFileFilter(new FileNameExtensionFilter("Image files", extensions));

		      int r = chooser.showOpenDialog(this);
		      // A cancelled dialog adds nothing.
		      if (r != JFileChooser.APPROVE_OPTION) return;
		      // ImageIO.read returns null when no registered reader recognises the file; nothing is
		      // added then.
		      BufferedImage imag = ImageIO.read(chooser.getSelectedFile());
		      if (imag == null) return;
		      shapes.add( new ObOb());
		      ImgData iob = new ImgData(imag);
		      shapes.lastElement().addObShape(iob);
		      Vector<Object> obj=new Vector<Object>(); obj.add(shapes.lastElement());
		      addStore(obj,"cre");
		      repaint();
		   }
	   
	   
	   /**
	    * Prints page 0 only. The drawing is moved in by half of the printable origin, then scaled
	    * down, first to fit the width and then the height. Example: a 1000 by 800 panel on a 720
	    * by 540 area: factor 0.72 makes the area 1000 by 750, then factor 0.9375 makes it about
	    * 1066.7 by 800, for a total scale of 0.675.
	    */
	   @Override
	   public int print(Graphics graphics, PageFormat pageF, int pageIndex)
	         throws PrinterException {
	            // only a single page is printed
	            if (pageIndex >= 1)
	              return Printable.NO_SUCH_PAGE;
	            Graphics2D g2 = (Graphics2D) graphics;
	            g2.translate(pageF.getImageableX()/2, pageF.getImageableY()/2);
	            
	            double pageWidth = pageF.getImageableWidth();
	            double pageHeight = pageF.getImageableHeight();
	            // shrink the drawing to fit the printable area
	            if (widP>pageWidth){ double factor = pageWidth/widP;
	              g2.scale(factor, factor);
	              pageWidth /= factor;
	              pageHeight /= factor;
	            }
	            if (heiP >pageHeight){ double factor =pageHeight/heiP;
	              g2.scale(factor, factor);
	              pageWidth /= factor;
	              pageHeight /= factor;
	            }
	            
	            // paintComponent also runs a rotation step and, while keyG is 0, draws msg, just
	            // as on screen.
	            paintComponent(g2);
	              return Printable.PAGE_EXISTS;
	            }
	/**
	 * Writes every visible user object to the plan file pa as one block: a "n>" header with the
	 * file name, a num_sz line, then for each element a "tp-" line, its "po" lines, its attribute
	 * lines and "end_b", the format LoadUs reads. The directory of pa must exist, otherwise only
	 * an error message is shown. Pictures without a file name are first saved as GIF in Base/buf.
	 */
	private void writeSh(String st_, int neo, Vector<ObOb> vect, String pa, JFrame fr) {
		JTextArea textout = new JTextArea();
		JTextArea textb= new JTextArea();
	    TextData td = null;
	    ImgData im = null;
		Point2D[] po = null;
		// The block name is the file name taken from pa, whatever st_ held on entry.
		st_ = pa.substring(pa.lastIndexOf(Start.fsep)+1);
		String st = pa.substring(0, pa.lastIndexOf(Start.fsep)+1);
		File dir = new File(st);
		if(dir.isDirectory())
		{
		 dir = new File(pa);
		 textout.selectAll();
		 textout.setText("");
		 
		 st = "n>" + st_ + "\r\n"; 
		 textb.append(st);
		
		 int nsz = 1;
		 // num_sz is written as 2 when shema.num_sz is 1 and as 1 otherwise.
		 if(shema.num_sz==1) nsz = 2;
		 else nsz = 1;
		 textb.append("num_sz-" + nsz + "\r\n");
		   for (int i = startSh; i < vect.size(); i++) {
		      obb = vect.elementAt(i);
		      if (obb.key_vis) {
		      for (int j = 0; j < obb.obSh.size(); j++) {
		    	  if(obb.obSh.elementAt(j) instanceof ObShape){
		    	  ob = (ObShape)obb.obSh.elementAt(j);
		    	  // A polygon's point count follows its type after a plus, as LoadUs expects:
		    	  // "tp-4+14".
		    	  if (ob.shp instanceof RecMakerM)
		    	  st = "tp-" + Integer.toString(ob.type)+"+"+ ob.shp.points.length + "\r\n";
		    	   else
		    	  st = "tp-" + Integer.toString(ob.type) + "\r\n";
		    	  textb.append(st);
		    	  ShapeMaker shp = ob.shp;
                  td = null;
		    	  im = null;
		    	  po = shp.points;
		          }else if(obb.obSh.elementAt(j) instanceof TextData){
		           td = (TextData)obb.obSh.elementAt(j);
		           ob = null;
			       im = null;
			       // -13 marks a text element and -14 a picture, the codes LoadUs reads back.
			       st = "tp-" +Integer.toString(-13) + "\r\n";
		           textb.append(st);
		           po = td.point;
		         } else if(obb.obSh.elementAt(j) instanceof ImgData){
			       im = (ImgData)obb.obSh.elementAt(j);
			       ob = null;
                   td = null;
			       st = "tp-" +Integer.toString(-14) + "\r\n";
		           textb.append(st);
		           po = im.point;							       
		         }
		          for(int k = 0; k<po.length;k++){
		              st = "po|"+Integer.toString(k)+"|"+ Double.toString(po[k].getX()) + "|" + Double.toString(po[k].getY()) + "\r\n"; 
		              textb.append(st);
		          }
		                if(ob!=null){
		                	// Color.toString ends in "[r=..,g=..,b=..]"; the part from the bracket
		                	// on is written after "c".
		                	st ="c" + ob.colorL.toString().substring(ob.colorL.toString().indexOf("[")) + "\r\n";
		                    textb.append(st);
		                    st ="f" + Integer.toString(ob.fillL) + "\r\n";
		                    textb.append(st);
		                    st ="p" + Integer.toString(ob.paternL) + "\r\n";
		                    textb.append(st);
		                    st ="s" + Float.toString(ob.strokeL) + "\r\n";
		                    textb.append(st);
		                    st ="t" + Integer.toString(ob.stepL) + "\r\n";
		                    textb.append(st);
		                }else if(td!=null){
		            	st ="angle" + td.angle + "\r\n";
	                    textb.append(st);
	            	    st ="color" +td.colorL.toString().substring(td.colorL.toString().indexOf("[")) + "\r\n";
	                    textb.append(st);
	                    st ="font" +td.font.getName() + "|" + td.font.getStyle() + "|" + td.font.getSize() + "\r\n";
	                    textb.append(st);
	                    st ="data" + td.string + "\r\n";
	                    textb.append(st);
		                }else if(im!=null){
		            	 if(im.path==null||im.path==""){
		            		 // store an unsaved image in Base/buf under a random name
		            		 String name= Start.util.randWDclassic(6)+".gif";
		            		// The file name is stored in im.path only after a successful write; a
		            		// failed write is logged and leaves the path as it was.
		            		String path = Start.pathProg+"Base"+Start.fsep+"buf"+Start.fsep + name ;
				        	 File f = new File(path);
		            		 try {
							ImageIO.write((RenderedImage)im.img, "gif", f);
		            		 im.path = name;
						} catch (IOException ex) {
							Logger.getLogger(PanelGra.class.getName()).log(Level.SEVERE, null, ex);
						}
		            	 }
		            	st ="path-" + im.path + "\r\n";
	                    textb.append(st);					            	
		                }
		             st ="end_b\r\n";
		              textb.append(st);
		          }
		        
		      }
		      
		    }
	       	 textout.append(textb.getText());
	       	 // The completion message appears only when writeT reports success.
	       	 boolean ok = new F_files().writeT(dir, textout);
		    if (ok) {
		      JOptionPane.showMessageDialog(null, "Операция завершена!");
		    }
		      
		  }
		  else {
		      JOptionPane.showMessageDialog(fr, "Ошибка! Не найден путь");
		  }
		       
	  }
	
	private void addStore(Vector<Object> obj, String op){
		// A new step drops the undone entries at and above the cursor, so redo cannot apply them
		// after it; the three vectors keep equal length.
		storeO.setSize(numStore); storeP.setSize(numStore); storeK.setSize(numStore);
		storeO.insertElementAt(obj, numStore);
		storeP.insertElementAt(op, numStore);
		// Each step keeps the numKey current when it is stored; redoHis uses it to find the
		// matching history snapshots.
		storeK.insertElementAt(numKey, numStore);
		numStore++;
		// Sets the flag that enterSave clears after writing.
		if(!shema.yescheck)
			shema.yescheck=true;
		}

	// back == true undoes the last stored operation, otherwise redoes the next one
	public void redoHis(boolean back){
		// Undo or redo over storeO, storeP and storeK. Undo first moves numStore back and acts on
		// that entry; redo acts on entry numStore-1 after moving forward. Only figure and text
		// elements are handled: "cre" and "del" hide or show, "makeU" and "makeD" change the
		// selection, "che" and "pt" restore snapshots, and "un" splits or merges.
		int num=0;
		ObOb obb= null;
		// Nothing happens at either end of the history.
		if(back&&(numStore<1))
			return;
		if(!back&&(numStore==storeO.size()))
			return;
		if(back){
			if(numStore>0)
				numStore--;
			num = numStore;
		}else{
			if(numStore<storeO.size()){
				num = numStore;
			}
			numStore++;
		}
			for(int j= 0; j<storeO.elementAt(num).size();j++){
				Object obj = storeO.elementAt(num).elementAt(j);
			if(obj instanceof ObOb) obb = (ObOb) obj;
				for(int i=0; i<obb.obSh.size();i++){
					if(obb.obSh.elementAt(i) instanceof ObShape||obb.obSh.elementAt(i) instanceof TextData){
				if(back){
					if(storeP.elementAt(numStore).equals("cre")) obb.key_vis=false;
					else if(storeP.elementAt(numStore).equals("makeU")) {obb.yesMetka=false; otMetka.removeElement(obj);}
					else if(storeP.elementAt(numStore).equals("makeD")) {obb.yesMetka=true; if(!otMetka.contains(obb)) otMetka.add(obb);}
					else if(storeP.elementAt(numStore).equals("del")) obb.key_vis=true;
					else if(storeP.elementAt(numStore).equals("che")) {Iterator<Integer> keys = null;
					    if(obb.obSh.elementAt(i) instanceof ObShape) keys = ((ObShape)obb.obSh.elementAt(i)).map.keySet().iterator();
					    else if(obb.obSh.elementAt(i) instanceof TextData) keys = ((TextData)obb.obSh.elementAt(i)).map.keySet().iterator();
			            int i1,i2,nm;
			            i2 =-1; 
			            // Keys keep insertion order; with keys 2, 5 and 9 and a step key of 9, the
			            // loop remembers 5 and restores that state. When the step key is the first
			            // key, nothing is restored.
			            nm = storeK.elementAt(numStore).intValue();
			            // restore the state recorded under the key preceding nm
			            while (keys.hasNext()) {i1 =keys.next().intValue();
			              if(i1!=nm)
			                i2 = i1;
			              else if(i1==nm&&i2>-1){
			            	  if(obb.obSh.elementAt(i) instanceof ObShape) ((ObShape)obb.obSh.elementAt(i)).getHistory(i2);
			                  else if(obb.obSh.elementAt(i) instanceof TextData) ((TextData)obb.obSh.elementAt(i)).getHistory(i2);
			                    break;
			              }
			            }
					} else if(storeP.elementAt(numStore).equals("pt")) {Iterator<Integer> keys = null; 
			        // "pt" steps use the attribute history in mapp and getHistoryP; text reads its
			        // map instead.
			        if(obb.obSh.elementAt(i) instanceof ObShape) keys = ((ObShape)obb.obSh.elementAt(i)).mapp.keySet().iterator();
			 	    else if(obb.obSh.elementAt(i) instanceof TextData) keys = ((TextData)obb.obSh.elementAt(i)).map.keySet().iterator();
			           
			            int i1,i2,nm;
			            i2 =-1; 
			            nm = storeK.elementAt(numStore).intValue();
			            while (keys.hasNext()) {i1 =keys.next().intValue();
			              // When the step key comes first in mapp, the figure's attributes go back
			              // to defaults: black, no fill, solid line, hatch step 0 and width 0.
			              if(i1!=nm)
			                i2 = i1;
			              else if(i1==nm&&i2>-1){
			            	 if(obb.obSh.elementAt(i) instanceof ObShape) ((ObShape)obb.obSh.elementAt(i)).getHistoryP(i2);
			            	 else if(obb.obSh.elementAt(i) instanceof TextData) ((TextData)obb.obSh.elementAt(i)).getHistory(i2);
			                 break;
			              } else if(i2==-1){((ObShape)obb.obSh.elementAt(i)).colorL = new Color(0,0,0);((ObShape)obb.obSh.elementAt(i)).fillL=0; ((ObShape)obb.obSh.elementAt(i)).paternL=0; ((ObShape)obb.obSh.elementAt(i)).stepL=0; ((ObShape)obb.obSh.elementAt(i)).strokeL= 0.0f;
			                 break;
			              }
			            }
					
					} else if(storeP.elementAt(numStore).equals("un")) {
						// Undoing a union selects the stored target and splits it with getDeUnion.
						if(!otMetka.contains(storeO.elementAt(numStore).elementAt(0)))
						 otMetka.add((ObOb) storeO.elementAt(numStore).elementAt(0));
						 getDeUnion();
						 otMetka.remove(storeO.elementAt(numStore));
					}
					} else{ 
					if(storeP.elementAt(numStore-1).equals("cre")) obb.key_vis=true;
					else if(storeP.elementAt(numStore-1).equals("makeU")) {obb.yesMetka=true; if(!otMetka.contains(obb)) otMetka.add(obb);}
					else if(storeP.elementAt(numStore-1).equals("makeD")) {obb.yesMetka=false; otMetka.removeElement(obj);}
					else if(storeP.elementAt(numStore-1).equals("del")) obb.key_vis=false;
					else if(storeP.elementAt(numStore-1).equals("che")) {Iterator<Integer> keys = null;
					   if(obb.obSh.elementAt(i) instanceof ObShape) keys = ((ObShape)obb.obSh.elementAt(i)).map.keySet().iterator();
					     else if(obb.obSh.elementAt(i) instanceof TextData) keys = ((TextData)obb.obSh.elementAt(i)).map.keySet().iterator();
			            int i1 = 0,nm;
			            boolean found= false; 
			            // Redo restores the snapshot saved under the step's own key, when the
			            // element has one.
			            nm = storeK.elementAt(num).intValue();
			            while (keys.hasNext()) {
			              if((i1 =keys.next().intValue())==nm){found=true; break;}
			            } 
			            if(found){
			            	 if(obb.obSh.elementAt(i) instanceof ObShape)
			                 {((ObShape)obb.obSh.elementAt(i)).getHistory(i1);}
			               else if(obb.obSh.elementAt(i) instanceof TextData)
			               ((TextData)obb.obSh.elementAt(i)).getHistory(i1);
			            	}
					} else if(storeP.elementAt(numStore-1).equals("pt")) {Iterator<Integer> keys = null;
					
			          if(obb.obSh.elementAt(i) instanceof ObShape) keys = ((ObShape)obb.obSh.elementAt(i)).mapp.keySet().iterator();
			          else keys = ((TextData)obb.obSh.elementAt(i)).map.keySet().iterator();
			            boolean found= false; int i1 = 0;
			            while (keys.hasNext()) {
			              // Redo of "pt" restores the state saved under the entry's own key, as
			              // "che" does.
			              if((i1 =keys.next().intValue())==storeK.elementAt(num).intValue()){found=true; break;}
			            } 
			            if(found){
			            if(obb.obSh.elementAt(i) instanceof ObShape) ((ObShape)obb.obSh.elementAt(i)).getHistoryP(i1);
			            }
					// Redo of a union joins again what its undo split, still marked with the target first.
					} else if(storeP.elementAt(numStore-1).equals("un")) getUnion(0);
				}
				}else continue;	
				}
				}
		repaint();
		
	}

/**
 * True when every point moved by (dx,dy) stays within x 0 to widP-6 and y 0 to heiP; with widP
 * 600, x may reach 594.
 */
public boolean yesMv(Point2D[] po, double dx, double dy){
	   boolean yes = true;
	   for(int i=0;i<po.length;i++){
		if(po[i].getX()+dx<0||po[i].getX()+dx>widP-6||po[i].getY()+dy<0||po[i].getY()+dy>heiP){
			yes =false;
			break;
	    }
	   }
	   return yes;
}	
   // creates mirrored copies of the marked shapes to the right of the rightmost point
   public void otobrGor(){
	   // Adds mirrored copies of the selected figures to the right. The first pass finds the axis;
	   // the second recreates each figure with typeFigure, reflects its points, copies colour,
	   // dash and stroke, groups the copies of one object as getCopy does, and records all copies
	   // as one "cre" step. The copies replace their originals in the selection.
	   int fir= 1;
	   int key_yes = -1;
	   Vector<Object> obj = new Vector<Object>();
	   double mx =0;
	   double mn =0;
	   double dx = 20;
	   ObShape obs = null;
	  
	   // First pass: mx becomes the largest x over the last shape part of each marked object,
	   // never below 0.
	   for(int i=0;i<otMetka.size();i++){
		   for(int j=0;j<otMetka.elementAt(i).obSh.size();j++){
			    if(otMetka.elementAt(i).obSh.elementAt(j) instanceof ObShape) // текст и картинка не отражаются
			    obs = (ObShape)otMetka.elementAt(i).obSh.elementAt(j);
		   }
		   for(int k=0;obs!=null&&k<obs.shp.pointCount;k++){
			   double x = obs.shp.points[k].getX();
			   if(x>mx)
				   mx=x;
		   }
	   }
	   
	   
	   for(int i=0;i<otMetka.size();i++){
	   obb = otMetka.elementAt(i);
	   obb.yesMetka=false;
	   key_yes = -1;
		for(int j=0;j<obb.obSh.size();j++){
			if((obb.obSh.elementAt(j) instanceof TextData)||(obb.obSh.elementAt(j) instanceof ImgData))
				break;
		ob = (ObShape)obb.obSh.elementAt(j);
        // these shape types are not mirrored
        // and end their object's mirroring; an object none of whose parts was mirrored leaves the selection
        if(ob.type==1||ob.type==6||ob.type==8||ob.type==9){
			// remove(i--) keeps the loop index on the next object after the removal.
			if(key_yes!=0) otMetka.remove(i--);
			break;
		}else{
        	 key_yes = 0;
		   	ShapeMaker shp_ = ob.shp;
		   	count_point = shp_.pointCount; // a mirrored polygon keeps its own point count
		   	typeFigure(ob.type);
		   	// Later figures of a group move into the copy of the group's first figure, as in
		   	// getCopy.
		   	if(obb.obSh.size()>1&&j>0){
	   	        shapes.elementAt(shapes.size()-2).addObShape(shapes.lastElement().obSh.firstElement());
	   	        shapes.remove(shapes.lastElement()); 		
		   	}
		   	Point2D[] poi1 = ob.shp.points;
		   	mx = mx+dx;
		   	ShapeMaker shp1 = ((ObShape)shapes.lastElement().obSh.elementAt(j)).shp;
		   	// Reflects about the vertical line x = mx, so x' = 2*mx - x. mx grows by dx for every
		   	// mirrored part: with mx 100 the axis moves to 120, and points at 100 and 50 land at
		   	// 140 and 190. A circle's points[1], its width and height, is kept.
		   	for(int l=0;l<shp1.pointCount;l++)
		   	shp1.setPoints(l==1&&ob.type==5?poi1[l].getX():mx+(mx-poi1[l].getX()), poi1[l].getY(), l);
		   	((ObShape)shapes.lastElement().obSh.elementAt(j)).colorL=ob.colorL;
		   	((ObShape)shapes.lastElement().obSh.elementAt(j)).paternL=ob.paternL;
		   	((ObShape)shapes.lastElement().obSh.elementAt(j)).strokeL=ob.strokeL;
		   	shapes.lastElement().yesMetka = true;
		   	// Waves keep amplitude and angle, which their points do not carry.
		   	if (ob.type==7){
		   		SinusMaker sinu =(SinusMaker) ((ObShape)shapes.lastElement().obSh.elementAt(j)).shp;
		   		SinusMaker sinuo =(SinusMaker) shp_;
		   		sinu.amp = sinuo.amp;
      	        sinu.angle= sinuo.angle;
		   	}
         }
		}
	// Copies replace their originals in the selection and share one numKey for their "cre"
	// snapshots.
	if(key_yes==0){
	  otMetka.setElementAt(shapes.lastElement(),i);
	   if(fir==1){
	  numKey++;
	  fir=0;
	   }
	   ((ObShape)shapes.lastElement().obSh.lastElement()).setHistory("cre");
	   obj.add(shapes.lastElement());
	}
	   }
	   if(obj.size()>0)
		 addStore(obj,"cre");
	  repaint();
   }

// creates mirrored copies of the marked shapes below the lowest point
public void otobrVer(){
	   // Adds mirrored copies of the selected figures below them, in the same way as otobrGor but
	   // along y.
	   int fir= 1;
	   int key_yes = -1;
	   Vector<Object> obj = new Vector<Object>();
	   double my =0;
	   double dy = 20;
	   ObShape obs = null;
	  
	   // my becomes the largest y over the last shape part of each marked object, starting from 0.
	   for(int i=0;i<otMetka.size();i++){
		   for(int j=0;j<otMetka.elementAt(i).obSh.size();j++){
			    if(otMetka.elementAt(i).obSh.elementAt(j) instanceof ObShape) // текст и картинка не отражаются
			    obs = (ObShape)otMetka.elementAt(i).obSh.elementAt(j);
		   }
		   for(int k=0;obs!=null&&k<obs.shp.pointCount;k++){
			   double y = obs.shp.points[k].getY();
			   if(y>my)
				   my=y;
		   }
	   }
	   
	   
	   for(int i=0;i<otMetka.size();i++){
	   obb = otMetka.elementAt(i);
	   obb.yesMetka=false;
	   key_yes = -1;
		for(int j=0;j<obb.obSh.size();j++){
			if((obb.obSh.elementAt(j) instanceof TextData)||(obb.obSh.elementAt(j) instanceof ImgData))
				break;
		ob = (ObShape)obb.obSh.elementAt(j);
        // these shape types are not mirrored
        // and end their object's mirroring; an object none of whose parts was mirrored leaves the selection
        if(ob.type==1||ob.type==6||ob.type==8||ob.type==9){
			// remove(i--) keeps the loop index on the next object after the removal.
			if(key_yes!=0) otMetka.remove(i--);
			break;
		}else{
        	 key_yes = 0;
		   	ShapeMaker shp_ = ob.shp;
		   	count_point = shp_.pointCount; // a mirrored polygon keeps its own point count
		   	typeFigure(ob.type);
		   	if(obb.obSh.size()>1&&j>0){
	   	        shapes.elementAt(shapes.size()-2).addObShape(shapes.lastElement().obSh.firstElement());
	   	        shapes.remove(shapes.lastElement()); 		
		   	}
		   	Point2D[] poi1 = ob.shp.points;
		   	my = my+dy;
		   	ShapeMaker shp1 = ((ObShape)shapes.lastElement().obSh.elementAt(j)).shp;
		   	// Reflects about the horizontal line y = my, so y' = 2*my - y, and my grows by dy for
		   	// each mirrored part: with my 200 the axis moves to 220, and a point at y 150 lands at
		   	// 290. A circle's size in points[1] is kept.
		   	for(int l=0;l<shp1.pointCount;l++)
		   	shp1.setPoints(poi1[l].getX(), l==1&&ob.type==5?poi1[l].getY():my+(my-poi1[l].getY()), l);
		   	((ObShape)shapes.lastElement().obSh.elementAt(j)).colorL=ob.colorL;
		   	((ObShape)shapes.lastElement().obSh.elementAt(j)).paternL=ob.paternL;
		   	((ObShape)shapes.lastElement().obSh.elementAt(j)).strokeL=ob.strokeL;
		   	shapes.lastElement().yesMetka = true;
		   	if (ob.type==7){
		   		SinusMaker sinu =(SinusMaker) ((ObShape)shapes.lastElement().obSh.elementAt(j)).shp;
		   		SinusMaker sinuo =(SinusMaker) shp_;
		   		sinu.amp = sinuo.amp;
      	          sinu.angle= sinuo.angle;
		   	}
         }
		}
	if(key_yes==0){
	  otMetka.setElementAt(shapes.lastElement(),i);
	   if(fir==1){
	  numKey++;
	  fir=0;
	   }
	   ((ObShape)shapes.lastElement().obSh.lastElement()).setHistory("cre");
	   obj.add(shapes.lastElement());
	}
	   }
	   if(obj.size()>0)
		 addStore(obj,"cre");
	  repaint();
   }

     
    //Base class for shapes defined by a set of points.
    abstract class ShapeMaker{
        
        /**
         * Number of points; for RecMakerM it is the polygon's count, and getCopy and the mirror
         * methods copy this many points.
         */
        int pointCount;
        /**
         * Centre set by setCenter from the bounds of the last built shape; Povorot uses it as the
         * pivot of a single figure.
         */
        double xC,yC;
        /**
         * Total rotation in radians; waves draw with it, and rectangles and rounded rectangles use
         * it to turn back upright before resizing.
         */
        double angle=0;
        /**
         * The defining points; what each means depends on the subclass (a corner, a size, or
         * angles), and most code reads and writes them through this field directly.
         */
        Point2D[] points;// points of shape
        //array for control points
        int[] kontrPoints;
        /**
         * Bulge used by RecMakerW. SinusMaker declares its own amp, so code reaching a wave
         * through a ShapeMaker reference reads this field instead of the wave's.
         */
        int amp=0;
        int in1=0,in2=0;
        /**
         * Last shape built by makeShape; setCenter reads it, so makeShape must have run first.
         */
        Shape shape;
                
        public ShapeMaker(int aPointCount){
            pointCount = aPointCount;
        }
        public abstract Shape makeShape();
        
        public String toString(){
            return getClass().getName();
        }
        // Returns the points.
        public Point2D[] getPoints(){
            return points;
        }
        // Returns the number of points.
        public int getPointCount(){
            return pointCount;
        }
        
        /**
         * Moves one point in place; RecMaker overrides it to keep a rectangle square to the axes
         * while drawing.
         */
        public void setPoints(double x,double y,int ind){
            points[ind].setLocation(x,y);
        }
        public void setCenter(){
            // Uses the shape from the last makeShape call, so the centre reflects the points as
            // they were then.
            xC=shape.getBounds2D().getCenterX();
            yC=shape.getBounds2D().getCenterY();
        }
        public abstract boolean yesPoint(double x, double y);
        public abstract Point2D[] kontrPoint();
        public abstract void setScale(double scaleX,double scaleY,int ind);
        public abstract void setMove(double dx,double dy);
        public abstract void setSh(double x,double y);
    }
    
    //A group of shapes, texts and images
    class ObOb{
          /**
           * Elements of the object in order, each an ObShape, TextData or ImgData; the list is
           * created on the first addObShape, so an object without elements has a null list.
           */
          Vector<Object> obSh;
          /**
           * Selected flag; drawing uses colorMake while it is set.
           */
          boolean yesMetka;
          /**
           * Centre computed by getCenterOb.
           */
          double xC=0,yC=0;
          /**
           * Visibility: hidden objects stay in shapes and are neither drawn, selected nor saved,
           * so undo can show them again.
           */
          boolean key_vis=true;
          public void addObShape(Object ob){
              if(obSh==null)
                 obSh = new Vector<Object>(5, 3); 
              obSh.add(ob);
          }
          /**
           * Draws each element in order, passing on the object's selection flag.
           */
          public void drawObShape(Graphics2D g2){
              Enumeration vEnum=obSh.elements();
              while(vEnum.hasMoreElements()){
                 Object obj_=vEnum.nextElement(); 
                 if (obj_ instanceof ObShape){
                      ((ObShape)obj_).drawSh((ObShape)obj_,g2,yesMetka);
                 }else if (obj_ instanceof TextData){
                          drawText((TextData)obj_,g2,yesMetka);
                 }else if (obj_ instanceof ImgData){
                     drawImg((ImgData)obj_,g2,yesMetka);
                 }
              }
          }
          /**
           * Draws text with its baseline starting at the anchor; a rotated text turns about the
           * anchor, and the previous transform is restored afterwards.
           */
          public void drawText(TextData td,Graphics2D g2,boolean yesMetka){
              if(!yesMetka){
                g2.setColor(td.colorL);
              }else{
                g2.setColor(colorMake);
              }
              if(td.angle!=0){
                  AffineTransform old= g2.getTransform();
                  g2.rotate(td.angle,td.point[0].getX(),td.point[0].getY());
                  g2.setFont(td.font);
                 // Draw a text string at the specified coordinates x,y 
                 g2.drawString(td.string, (float)td.point[0].getX(),(float)td.point[0].getY());
                 g2.setTransform(old);
              }else{
                  g2.setFont(td.font);
                  // The antialiasing hint is set only on this branch and stays on the Graphics2D
                  // for later drawing.
                  g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                  g2.drawString(td.string, (float)td.point[0].getX(),(float)td.point[0].getY());
              }
          }
          /**
           * A selected picture gets a rectangle of its size in colorMake before the picture itself
           * is drawn.
           */
          public void drawImg(ImgData im,Graphics2D g2,boolean yesMetka){
                   if(yesMetka){
                     g2.setColor(colorMake);
                     Rectangle2D r=new Rectangle2D.Double(im.point[0].getX(),im.point[0].getY(),im.img.getWidth(shema),im.img.getHeight(shema));
                     g2.draw(r);
                  }
                  g2.drawImage(im.img,(int)im.point[0].getX(),(int)im.point[0].getY(),null);
          }
          /**
           * Removes figure elements whose delSh reports true and returns false; ObShape.delSh
           * returns false.
           */
          public boolean delObSh(double xd,double yd){
              boolean key=false;
              Enumeration vEnum=obSh.elements();
              while(vEnum.hasMoreElements()){
                 Object obSh_=vEnum.nextElement(); 
                 if(obSh_ instanceof ObShape&&((ObShape)obSh_).delSh(xd,yd)){
                     obSh.remove(obSh_);
                 }
              }
             return key;
          }
          /**
           * With several elements, the center comes from points 0 and 1 of each ObShape, and
           * TextData and ImgData are skipped. minX equal to 0 marks that no bounds are set yet. With
           * one element, it uses the shape's bounds or the text or image anchor. An empty vector
           * makes firstElement throw NoSuchElementException.
           */
          public void getCenterOb(){
              if(obSh.size()>1){
                  double minX=0,minY=0,maxX=0,maxY=0;
                  Point2D[] po=new Point2D[0];
                  Enumeration vEnum=obSh.elements();
                  while(vEnum.hasMoreElements()){
                     Object obj_=vEnum.nextElement();
                     if (obj_ instanceof ObShape){
                          po=((ObShape)obj_).shp.getPoints();
                     }else if (obj_ instanceof TextData||obj_ instanceof ImgData){
                          continue;
                     }
                    // Example: figures with points (10,10),(30,20) and (5,40),(15,50) span x 5 to
                    // 30 and y 10 to 50, giving the centre (17.5,30).
                    if(minX==0){
                         minX=Math.min(po[0].getX(),po[1].getX());
                         minY=Math.min(po[0].getY(),po[1].getY());
                         maxX=Math.max(po[0].getX(),po[1].getX());
                         maxY=Math.max(po[0].getY(),po[1].getY());
                    }else{
                         minX=Math.min(po[0].getX(),minX);
                         minX=Math.min(po[1].getX(),minX);
                         minY=Math.min(po[0].getY(),minY);
                         minY=Math.min(po[1].getY(),minY);
                         maxX=Math.max(po[0].getX(),maxX);
                         maxX=Math.max(po[1].getX(),maxX);
                         maxY=Math.max(po[0].getY(),maxY);
                         maxY=Math.max(po[1].getY(),maxY);
                    }
                    xC=getCenter(minX,minY,maxX,maxY).getX();
                    yC=getCenter(minX,minY,maxX,maxY).getY();
                 }
              }else if(obSh.firstElement() instanceof ObShape){
                  ObShape obSh_=(ObShape)obSh.firstElement();
                  obSh_.shp.setCenter();
                  xC=obSh_.shp.xC;
                  yC=obSh_.shp.yC;
              }else if(obSh.firstElement() instanceof TextData){
                  xC=((TextData)obSh.firstElement()).point[0].getX();
                  yC=((TextData)obSh.firstElement()).point[0].getY();
              }else if(obSh.firstElement() instanceof ImgData){
                  xC=((ImgData)obSh.firstElement()).point[0].getX();
                  yC=((ImgData)obSh.firstElement()).point[0].getY();
              }
          }
          /**
           * Moves every element by (dx,dy), dispatching on the element at position ind, which
           * advances in step with the enumeration.
           */
          public void setPointsMv(double dx,double dy){
              int ind=0;
              Enumeration vEnum=obSh.elements();
              while(vEnum.hasMoreElements()){
                  if(obSh.elementAt(ind) instanceof ObShape){
                      ObShape obSh_=(ObShape)vEnum.nextElement(); 
                      obSh_.setPointsMv(dx,dy);
                  }else if(obSh.elementAt(ind) instanceof TextData){
                      TextData td=(TextData)vEnum.nextElement(); 
                        td.setMove(dx,dy);
                  }else if (obSh.elementAt(ind) instanceof ImgData){
                          ImgData im=(ImgData)vEnum.nextElement(); 
                          im.setMove(dx,dy);
                   }
                  ind++;
             } 
         }
     }
    
   /**
    * Figure of a user object: a ShapeMaker with its look (stroke, dash, colour, fill, hatch step)
    * and its undo history.
    */
   public class ObShape{
       ShapeMaker shp;
       /**
        * Type code from getShapeOb (0 to 17); creation, fill, rotation and mirroring rules are
        * chosen by it.
        */
       int type=0;
       /**
        * Stroke width; 0 draws the thinnest line.
        */
       private float strokeL=0;
       /**
        * Row of dashPat; 0 draws a solid line.
        */
       private int paternL;
       private Color colorL;
       /**
        * fillL is the fill code read by drawSh, and stepL the hatch spacing used for codes above
        * 4.
        */
       private int fillL=0,stepL=0;
       /**
        * Geometry snapshots keyed by numKey in insertion order, written by setHistory for "che"
        * and "cre".
        */
       Map<Integer,String> map=new LinkedHashMap<Integer,String>();
       /**
        * Attribute snapshots for "pt", keyed the same way.
        */
       Map<Integer,String> mapp=new LinkedHashMap<Integer,String>();
       ObShape(ShapeMaker obj_){
           shp=obj_;
       }
       /**
        * Saves a snapshot under the current numKey, replacing one saved under the same key. "pt"
        * saves stroke, dash, colour, fill and step into mapp; "che" and "cre" save angle, amp and
        * every point into map, as lines such as ope>che, ang-0.0, amp-0 and p&0>x-10.0y-20.0;
        * other operations save nothing.
        */
       public void setHistory(String op){
           String st="ope>"+op+'\n';
           if(op.equals("pt")){
               st=st+"str-"+String.valueOf(strokeL)+"\n"+"pat-"+String.valueOf(paternL)+"\n"+"col-"+
               colorL.toString().substring(colorL.toString().indexOf("["))+"\n"+"fil-"+
                               String.valueOf(fillL)+"\n"+"stp-"+String.valueOf(stepL)+"\n";
               mapp.put(numKey,st);
           }else if(op.equals("che")||op.equals("cre")){
           st=st+"ang-"+String.valueOf(shp.angle)+"\n"+"amp-"+String.valueOf(shp.amp)+"\n";
           for(int i=0;i<shp.points.length;i++){
               st=st+"p&"+String.valueOf(i)+">"+"x-"+String.valueOf(shp.points[i].getX())
                                             +"y-"+String.valueOf(shp.points[i].getY())+"\n";
           }
           map.put(numKey,st);
           }
       }
       /**
        * Restores angle, amp and points from the geometry snapshot under ind_, which must be
        * present. The snapshot's first line names the operation; the others are read by their
        * prefixes up to the number of line breaks.
        */
       public void getHistory(int ind_){
           String st=map.get(ind_);
           String sb=Start.util.GetSub(st,"\n",1);
           int ind= sb.indexOf("ope>");
           String op=sb.substring(ind+4);

           if(op.equals("che")||op.equals("cre")){
               int num=Start.util.getNumSim(st,"\n");
               for(int i=2;i<=num;i++){
               sb=Start.util.GetSub(st,"\n",i);
               ind=sb.indexOf("ang-");
               if(ind>-1){
                   shp.angle=Double.parseDouble(sb.substring(ind+4));
               }else{
                   ind=sb.indexOf("amp-");
                   if(ind>-1)
                      shp.amp=Integer.parseInt(sb.substring(ind+4));
                   else{
                       ind=sb.indexOf("p&");
                       if(ind>-1){
                           int ind1=sb.indexOf(">");
                           // The point index sits between "p&" and ">", x between "x-" and "y-",
                           // and y after "y-".
                           int ind2=Integer.parseInt(sb.substring(ind+2,ind1));
                           ind=sb.indexOf("x-");
                           ind1=sb.indexOf("y-");
                           double x=Double.parseDouble(sb.substring(ind+2,ind1));
                           double y=Double.parseDouble(sb.substring(ind1+2));
                           shp.points[ind2].setLocation(x,y);
                       }
                   }
               }
               }
           }
       }
       //parameter
       public void getHistoryP(int ind_){
           // Restores stroke, dash, colour, fill and step from the attribute snapshot under ind_,
           // which must be present.
           String st=mapp.get(ind_);
           String sb=Start.util.GetSub(st,"\n",1);
           int ind= sb.indexOf("ope>");
           String op=sb.substring(ind+4);
           if(op.equals("pt")){
               int num=Start.util.getNumSim(st,"\n");
               for(int i=2;i<=num;i++){
               sb=Start.util.GetSub(st,"\n",i);
               ind=sb.indexOf("str-");
               if(ind>-1){
                   strokeL=Float.parseFloat(sb.substring(ind+4));
               }else{
                   ind=sb.indexOf("pat-");
                   if(ind>-1)
                      paternL=Integer.parseInt(sb.substring(ind+4));
                   else{
                       ind=sb.indexOf("col-");
                       if(ind>-1){
                          // "col-[" is five characters, so this leaves "r=..,g=..,b=.." and each
                          // part loses its two-character prefix.
                          String sb1= sb.substring(ind+5,sb.length()-1);
                          String sb2=Start.util.GetSub(sb1,",",1);
                          sb2=sb2.substring(2);
                          int rc=Integer.parseInt(sb2);
                          sb2=Start.util.GetSub(sb1,",",2);
                          sb2=sb2.substring(2);
                          int gc=Integer.parseInt(sb2);
                          sb2=Start.util.GetSub(sb1,",",3);
                          sb2=sb2.substring(2);
                          int bc=Integer.parseInt(sb2);
                          colorL=new Color(rc,gc,bc);
                       }else{
                          ind=sb.indexOf("fil-");
                          if(ind>-1){
                              fillL=Integer.parseInt(sb.substring(ind+4));
                          }else{
                              ind=sb.indexOf("stp-");
                              if(ind>-1){
                              stepL=Integer.parseInt(sb.substring(ind+4));
                              }
                          }
                       }
                   }
               }
               }
           }
       }
       public void setColor(Color col){
           colorL=col;
       }
       public void setPatern(int pat){
           paternL=pat;
       }
       public void setStroke(float stroke_){
           strokeL=stroke_;
       }
       public float getStroke(){
           return strokeL;
       }
       public float getFill(){
           return fillL;
       }
       //Set the shape's points from the mouse position
        public void setPointsSh(double mouX,double mouY){
        double x_=0;
        double y_=0;
        double x1=0;
        double y1=0;
        points_l=shp.getPoints();
        x_=points_l[0].getX();
        y_=points_l[0].getY();
        x1=mouX;
        y1=mouY;
         // Whenever the move tool is pressed, the figure is handled as the move marker and
         // re-centred as a 7 by 7 square at the pointer; otherwise the subclass's setSh applies
         // the pointer to the figure being drawn.
         if(shema.move.getIcon().toString().indexOf("press")>-1){
          x_=mouX-3;
          y_=mouY-3;
          x1=x_+7;
          y1=y_+7;
          shp.setPoints(x_,y_,0);
          shp.setPoints(x1,y1,1);
        }else 
         shp.setSh(mouX,mouY);
        }
        public void setPointsObj(double mouX,double mouY){
            setPointsSh(mouX,mouY);
        }
       
        /**
         * Centre of the box spanned by points 0 and 1.
         */
        public Point2D getCenterObShGr(){
            Point2D[] po=new Point2D[2];
            double minX=0,minY=0,maxX=0,maxY=0;
            po=shp.getPoints();
            if(minX==0){
                minX=Math.min(po[0].getX(),po[1].getX()); minY=Math.min(po[0].getY(),po[1].getY());
                maxX=Math.max(po[0].getX(),po[1].getX()); maxY=Math.max(po[0].getY(),po[1].getY());
            }else{
               minX=Math.min(po[0].getX(),minX); minX=Math.min(po[1].getX(),minX);
               minY=Math.min(po[0].getY(),minY); minY=Math.min(po[1].getY(),minY);
               maxX=Math.max(po[0].getX(),maxX); maxX=Math.max(po[1].getX(),maxX);
               maxY=Math.max(po[0].getY(),maxY); maxY=Math.max(po[1].getY(),maxY);
            }
            double xc=getCenter(minX,minY,maxX,maxY).getX();
            double yc=getCenter(minX,minY,maxX,maxY).getY();
            return new Point2D.Double(xc,yc);
        }
        public boolean yesPoint(double x,double y){
              return shp.yesPoint(x, y);
        }
        public void setPointsMv(double dx,double dy){
            shp.setMove(dx,dy);
        }
       /**
        * Draws the figure: dashed or solid stroke, its own colour or colorMake when selected, then
        * the fill for fillL and the outline.
        */
       public void drawSh(ObShape obs,Graphics2D g2,boolean yesMetka_){
            if(paternL>0)
              g2.setStroke(new BasicStroke(strokeL,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL, 10.0f, dashPat[paternL], 0.0f));
           else
               g2.setStroke(new BasicStroke(strokeL));
           if(!yesMetka_){
                g2.setColor(colorL);
           }else{
                g2.setColor(colorMake);
           }
           if (obs.shp instanceof ShapeMaker){
               // Fill codes above the fill box's item count mean fill without outline, and the
               // count is subtracted first: with 6 items, 8 gives n_fill 2, a gradient, with no
               // outline unless selected. Codes 1 to 4 fill the shape (grey, diagonal gradient,
               // horizontal gradient, own colour); 5 to 13 draw hatches. Filled figures are drawn
               // with a 0.7 alpha composite.
               if(fillL>0){
                 int rule= AlphaComposite.SRC_OVER;
                 float alpha=(float)0.7;
                 g2.setComposite(AlphaComposite.getInstance(rule,alpha));
                 double step=0;
                 int n_fill=fillL;
                 if(fillL>shema.box_fill.getItemCount()){
                     kontur=false;
                     n_fill=fillL-shema.box_fill.getItemCount();}
                     else 
                         kontur=true;
                 if(n_fill>4)
                     step=obs.stepL;
                 if(n_fill==1){
                     g2.setColor(Color.LIGHT_GRAY);
                 }else if(n_fill==2){
                     Point2D[] po=obs.shp.getPoints();
                     // Gradient from dark grey at the first point to light grey at the second.
                     g2.setPaint(new GradientPaint(po[0],Color.DARK_GRAY, po[1],Color.LIGHT_GRAY));
                 }else if(n_fill==3){
                    Point2D[] po=obs.shp.getPoints();
                    // Horizontal gradient from light grey at the first point's x plus half the x
                    // distance to dark grey at the second point's x.
                    float xx=(float)(po[0].getX()+Math.abs(po[0].getX()-po[1].getX())/2);
                    g2.setPaint(new GradientPaint(xx, (float)po[0].getY(),Color.LIGHT_GRAY,(float)po[1].getX(), (float)po[0].getY(),Color.DARK_GRAY));
                 }else if(n_fill==4)
                    g2.setColor(colorL);
                 else if(n_fill==5){
                     // Hatches: 5 and 6 diagonal at 45 and -45 degrees, 7 horizontal, 8 vertical,
                     // 9 both diagonals, 10 to 13 dot, mark, tick and dash grids; the clip keeps
                     // them inside the shape and is restored afterwards.
                     Shape sh1=createShtrih(45.0,step,obs.shp.makeShape(),0);
                     Shape oldS=g2.getClip();
                     g2.clip(new Area(obs.shp.makeShape()));
                     g2.draw(sh1);
                     g2.setClip(oldS);
                 }else if(n_fill==6){
                    Shape sh1=createShtrih(-45.0,step,obs.shp.makeShape(),0);
                    Shape oldS=g2.getClip();
                    g2.clip(new Area(obs.shp.makeShape()));
                    g2.draw(sh1);
                    g2.setClip(oldS);
                 }else if(n_fill==7){
                    Shape sh1=createShtrih(0.0,step,obs.shp.makeShape(),0);
                    Shape oldS=g2.getClip();
                    g2.clip(new Area(obs.shp.makeShape()));
                    g2.draw(sh1);
                    g2.setClip(oldS);
                 }else if(n_fill==8){
                    Shape sh1=createShtrih(90.0,step,obs.shp.makeShape(),0);
                    Shape oldS=g2.getClip();
                    g2.clip(new Area(obs.shp.makeShape()));
                    g2.draw(sh1);
                    g2.setClip(oldS);
                 }else if(n_fill==9){
                    Shape sh1=createShtrih(45.0,step,obs.shp.makeShape(),0);
                    Shape oldS=g2.getClip();
                    g2.clip(new Area(obs.shp.makeShape()));
                    g2.draw(sh1);
                    sh1=createShtrih(-45.0,step,obs.shp.makeShape(),0);
                    g2.draw(sh1);
                     g2.setClip(oldS);
                }else if(n_fill==10){
                    Shape sh1=createShtrih(0.0,step,obs.shp.makeShape(),1);
                    Shape oldS=g2.getClip();
                    g2.clip(new Area(obs.shp.makeShape()));
                    g2.draw(sh1);
                    g2.setClip(oldS);
                }else if(n_fill==11){
                   Shape sh1=createShtrih(0.0,step,obs.shp.makeShape(),2);
                   Shape oldS=g2.getClip();
                   g2.clip(new Area(obs.shp.makeShape()));
                   g2.draw(sh1);
                   g2.setClip(oldS);
                }else if(n_fill==12){
                   Shape sh1=createShtrih(0.0,step,obs.shp.makeShape(),3);
                   Shape oldS=g2.getClip();
                   g2.clip(new Area(obs.shp.makeShape()));
                   g2.draw(sh1);
                   g2.setClip(oldS);
                }else if(n_fill==13){
                   Shape sh1=createShtrih(0.0,step,obs.shp.makeShape(),4);
                   Shape oldS=g2.getClip();
                   g2.clip(new Area(obs.shp.makeShape()));
                   g2.draw(sh1);
                   g2.setClip(oldS);
                }
                 // Only codes below 5 fill the shape itself; the colour is then set back for the
                 // outline.
                 if(n_fill<5)
                 g2.fill(obs.shp.makeShape());
                 if(!yesMetka_)
                     g2.setColor(colorL);
                 else 
                     g2.setColor(colorMake);
               }
               // The outline is drawn unless the fill code suppresses it, and always for a
               // selected figure; kontur is then set back for the next figure.
               if(kontur||yesMetka_)
                 g2.draw(obs.shp.makeShape());  
                 kontur=true;
         }
       }
      
       public boolean delSh(double xd,double yd){
           return false;
       
       }
      
    }
 
  
  // Builds a hatch pattern of type ty with spacing wd over the shape's bounds, rotated by grd degrees
  private Shape createShtrih(double grd, double wd, Shape shape, int ty)
  {
    // Builds hatch lines over a square of side 2r centred on the shape's bounds, r being the
    // larger side, so the lines still cover the shape after rotation. ty 0 gives full lines, 1
    // one-unit dots, 2 small V marks, 3 four-unit vertical ticks and 4 four-unit dashes, all wd
    // apart; wd must be above 0 for the loops to end. Example: 40 by 20 bounds give r 40, and wd
    // 10 gives 8 lines.
    Path2D.Double ps=new  Path2D.Double();           
    Rectangle2D rc=shape.getBounds2D();
    double xc, yc, r;
    xc= rc.getCenterX();
    yc=rc.getCenterY();
    r=Math.max(rc.getHeight(),rc.getWidth());

    double y=yc-r, xx=xc-r;

    if(ty==0)
    {
      while (y<yc+r) 
      {
        ps.moveTo(xc-r, y);
        ps.lineTo(xc+r, y);
        y=y+wd;
      }     
    }
    else if(ty==1)
    {
      while (y<yc+r) 
      {
        while (xx<xc+r) 
        {
          ps.moveTo(xx, y);
          ps.lineTo(xx+1, y);
          xx=xx+wd;
        }     
        xx=xc-r;
        y=y+wd;
      }  
    }
    else if(ty==2)
    {
      while (y<yc+r) 
      {
        while (xx<xc+r) 
        {
          ps.moveTo(xx, y);
          ps.lineTo(xx+2, y+2);
          ps.lineTo(xx, y-2);
          xx=xx+wd;
        }     
        xx=xc-r;
        y=y+wd;
      }
    }
    else if(ty==3)
    {
      while (y<yc+r) 
      {
        while (xx<xc+r) 
        {
          ps.moveTo(xx, y);
          ps.lineTo(xx, y+4);
          xx=xx+wd;
        }     
        xx=xc-r;
        y=y+wd;
      }
    }
    else if(ty==4)
    {
      while (y<yc+r) 
      {
        while (xx<xc+r) 
        {
          ps.moveTo(xx, y);
          ps.lineTo(xx+4, y);
          xx=xx+wd;
        }     
        xx=xc-r;
        y=y+wd;
      }
    }

    if(grd!=0)
    {
      // The pattern is turned by -grd degrees about the centre, so 45 gives lines rising to the
      // right on screen.
      double rd = -grd*Math.PI / 180;
      AffineTransform at = AffineTransform.getRotateInstance(rd, xc, yc);
      shape = ps.createTransformedShape(at);
      return shape;
    }
    else return ps;
  }

  
  /**
   * Axis-aligned rectangle between two corners; it serves as the selection frame and the move
   * marker, so setScale and setMove do nothing and setSh moves the second corner to the pointer.
   */
  class RectangleMaker extends ShapeMaker
  {
    Rectangle2D shape;
    public RectangleMaker(double x, double y, double x1, double y1)
    {
      super(2);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      points[1] = new Point2D.Double(x1, y1);
      kontrPoints = new int[]{0,2};
      in1 = 0;
      in2 = 1;
    }      
    public Shape makeShape()
    {
      shape=new Rectangle2D.Double();
      // setFrameFromDiagonal accepts the corners in either order, so the frame may be dragged in
      // any direction.
      shape.setFrameFromDiagonal(points[0], points[1]);
      super.shape = shape;
      setCenter();
      return shape;
    }
    public Point2D getCenterG() 
    {
      return new Point2D.Double(shape.getCenterX(), shape.getCenterY());
    }
    public boolean yesPoint(double x, double y)
    {
      // Uses the rectangle from the last makeShape call.
      return shape.contains(x, y);
    }    
    public Point2D[] kontrPoint()
    {
      return points;
    }  
    public void setScale(double mx, double my, int ind)
    {
    }   
    public void setMove(double dx, double dy)
    {
    }
    public void setSh(double moux, double mouy)
    {
      points[1].setLocation(moux, mouy); 
    }
  }  
  
  /**
   * Circle or ellipse: points[0] is the top-left of its frame and points[1] its width and height,
   * not a corner.
   */
  class EllipseMaker extends ShapeMaker
  {
    Ellipse2D shape; 
    public EllipseMaker(double x, double y, double x1, double y1)
    {
      super(2);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      points[1] = new Point2D.Double(x1, y1);
      kontrPoints = new int[]{1};
    }    
    public Shape makeShape()
    {
      Rectangle2D s1=new Rectangle2D.Double(points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY());
      shape=new Ellipse2D.Double();
      shape.setFrame(s1);
      super.shape = shape;
      return shape;
    }
    public void setCenter()
    {
      // The centre is origin plus half the size: origin (100,50) with size (20,10) gives (110,55).
      xC=PanelGra.this.getCenter(points[0].getX(), points[0].getY(), 
                   points[1].getX()+points[0].getX(), points[1].getY()+points[0].getY()).getX();
      yC=PanelGra.this.getCenter(points[0].getX(), points[0].getY(), 
                   points[1].getX()+points[0].getX(), points[1].getY()+points[0].getY()).getY();
    }
    public boolean yesPoint(double x, double y)
    {
      return shape.contains(x, y);
    }  
    public Point2D[] kontrPoint()
    {
      Point2D[] po=new Point2D[1];
      // Its single handle sits on the frame's bottom-right corner, origin plus size.
      po[0]=new Point2D.Double(points[0].getX()+points[1].getX(), points[0].getY()+points[1].getY());
      return po;
    }	
    public void setScale(double mx, double my, int ind)
    {
      int num=kontrPoints[ind];
      // The new size is the pointer minus the origin: origin (100,50) and pointer (140,80) give
      // size (40,30). The handle in slot 4 is then centred on the new corner.
      double x=points[num].getX()+(mx-(points[num].getX()+points[0].getX()));
      double y=points[num].getY()+(my-(points[num].getY()+points[0].getY()));
      points[num].setLocation(x,y);
      ShapeMaker shp=((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
      shp.setPoints(points[0].getX()+x-5, points[0].getY()+y-5, 0);
    } 
    public void setMove(double dx, double dy)
    {
      // Only the origin moves, since the size is relative to it.
      points[0].setLocation(points[0].getX()+dx, points[0].getY()+dy);
    }  
    public void setSh(double moux, double mouy)
    {
      // Grows the size by the pointer's move since movX, movY, which mouseMoved updates after this
      // call.
      int dx=(int) (moux-movX);
      int dy=(int)(mouy-movY);
      points[1].setLocation(points[1].getX()+dx, points[1].getY()+dy);
    }	
  }

  /**
   * Arc: points[0] is the frame's top-left, points[1] its width and height, points[2] the start
   * and extent angles in degrees, and type the Arc2D closure.
   */
  class Arc2DMaker extends ShapeMaker
  {
    Arc2D shape;
    int type;
    public Arc2DMaker(double x, double y, double x1, double y1, double x2, double y2, int type)
    {
      super(3);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      points[1] = new Point2D.Double(x1, y1);
      points[2] = new Point2D.Double(x2, y2);
      this.type=type;
      kontrPoints=new int[]{0,1};
      in1 = 0;
      in2 = 1;
    }  
    public Shape makeShape()
    {
      shape=new Arc2D.Double(points[0].getX(), points[0].getY(), 
                            points[1].getX(), points[1].getY(), 
                            points[2].getX(), points[2].getY(), type);
      super.shape = shape;
      return shape;
    }
    public double getMaxX()
    {
      return shape.getMaxX();
    }
    public double getMaxY()
    {
      return shape.getMaxY();
    }
    public double getMinX()
    {
      return shape.getMinX();
    }
    public double getMinY()
    {
      return shape.getMinY();
    }
    public Point2D getEndPoint()
    {
      // Reads the last built arc, so makeShape must have run first.
      return shape.getEndPoint();
    }
    public Point2D getCenterSh()
    {
      return new Point2D.Double(shape.getCenterX(), shape.getCenterY());
    }
    public boolean yesPoint(double x, double y)
    {
      return shape.contains(x, y);
    }
    /**
     * Move check used by mouseDragged for arcs: points[1] shifted by the delta is tested against 0
     * to widP-6 and 0 to heiP.
     */
    public boolean yesMv(double dx, double dy)
    {
      boolean yes = true;
      if (points[1].getX()+dx < 0 || points[1].getX()+dx > widP-6 ||
          points[1].getY()+dy < 0 || points[1].getY()+dy > heiP ) 
        yes = false;
      return yes;
    }
    public Point2D[] kontrPoint()
    {
      Point2D[] po=new Point2D[2];
      // Handles sit at the bottom-right of the arc's frame and 20 below it: the first sets the
      // height, the second the width.
      po[0]=new Point2D.Double(shape.getMaxX(), shape.getMaxY());
      po[1]=new Point2D.Double(shape.getMaxX(), shape.getMaxY()+20);
      return po;
    }
    public void setScale(double mx, double my, int ind)
    {
      // Handle 0 sets the height to the pointer's y minus the origin's y, handle 1 the width to
      // the pointer's x minus the origin's x: origin (10,10) and pointer x 70 give width 60.
      if(ind==0) points[1].setLocation(points[1].getX(), points[1].getY()+(my-(points[1].getY()+points[0].getY())));
      else points[1].setLocation(mx-points[0].getX(), points[1].getY());
      ShapeMaker shp_0=((ObShape)shapes.elementAt(4).obSh.elementAt(0)).shp;
      ShapeMaker shp_1=((ObShape)shapes.elementAt(4).obSh.elementAt(1)).shp;
      // The handles are placed from the arc's last built shape.
      shp_0.setPoints(shape.getMaxX(), shape.getMaxY(), 0);
      shp_1.setPoints(shape.getMaxX(), shape.getMaxY()+20, 0);
    }
    public void setMove(double dx, double dy)
    {
      // Only the origin moves; size and angles are relative to it.
      points[0].setLocation(points[0].getX()+dx, points[0].getY()+dy);
    }
    public void setSh(double moux, double mouy)
    {
      // Grows the frame size by the pointer's move since movX, movY.
      int dx=(int) (moux-movX);
      int dy=(int)(mouy-movY);
      points[1].setLocation(points[1].getX()+dx, points[1].getY()+dy);
    }
  }
  
  /**
   * Rectangle kept as four corners, clockwise from points[0], so that it can turn; angle holds its
   * total rotation.
   */
  class RecMaker extends ShapeMaker
  {
    GeneralPath shape;
    public RecMaker(double x, double y, double x1, double y1)
    {
      super(4);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      points[1] = new Point2D.Double(x1, y);
      points[2] = new Point2D.Double(x1, y1);
      points[3] = new Point2D.Double(x, y1);
      angle=0;
      kontrPoints = new int[]{0,2};
      in1 = 0;
      in2 = 2;
    }
    public Shape makeShape()
    {
      shape=new GeneralPath(Path2D.WIND_NON_ZERO);
      shape.moveTo(points[0].getX(), points[0].getY());
      shape.lineTo(points[1].getX(), points[1].getY());
      shape.lineTo(points[2].getX(), points[2].getY());
      shape.lineTo(points[3].getX(), points[3].getY());
      shape.closePath();
      super.shape = shape;
      return shape;
    }
    public void setPoints(double x, double y, int ind)
    {
      // While no marker slot (2, 3 or 4) is in use, setting point 1 builds an axis-aligned
      // rectangle from points[0] to (x,y); otherwise only the one point moves.
      if (ind==1 && shapes.elementAt(2)==null && shapes.elementAt(3)==null && shapes.elementAt(4)==null) 
      {
        points[1].setLocation(x, points[0].getY());
        points[2].setLocation(x, y); 
        points[3].setLocation(points[0].getX(), y); 
      }
      else super.setPoints(x, y, ind);
    }
    public void getRotateG(int poz)
    {
      // Turns the corners by angle times poz about the centre, reading the last built shape.
      if(angle!=0)points = PanelGra.this.getRotate(shape, points.length, angle*poz, xC, yC);
    }    
    public void setScale(double mx, double my, int ind)
    {
      int num=kontrPoints[ind];
      double dx=mx-points[num].getX();
      double dy=my-points[num].getY();
      // A turned rectangle is first brought upright about the centre, resized, then turned forward
      // again by angle below.
      if(angle!=0)points = PanelGra.this.getRotate(shape, points.length, -angle, xC, yC);
      // Handle 0 moves corner 0 and the adjoining coordinates of corners 1 and 3; handle 1 moves
      // corner 2 likewise. Upright example: corners (0,0),(10,0),(10,10),(0,10), handle 1 dragged
      // to (20,15) gives dx 10, dy 5 and corners (0,0),(20,0),(20,15),(0,15).
      if(ind==0)
      {
        points[0].setLocation(points[0].getX()+dx,points[0].getY()+dy);
        points[1].setLocation(points[1].getX(),points[1].getY()+dy);
        points[3].setLocation(points[3].getX()+dx,points[3].getY());
      }  
      else 
      {
        points[2].setLocation(points[2].getX()+dx,points[2].getY()+dy);
        points[1].setLocation(points[1].getX()+dx,points[1].getY());
        points[3].setLocation(points[3].getX(),points[3].getY()+dy);
      }
      setCenter();
      if(angle!=0)
      {
        double sin=Math.sin(angle);
        double cos=Math.cos(angle);   
        for (int i=0; i<points.length; i++)
        {   
          // Standard rotation of each corner about (xC,yC) by angle.
          double x=xC+((points[i].getX()-xC)*cos-(points[i].getY()-yC)*sin);
          double y=yC+((points[i].getX()-xC)*sin+(points[i].getY()-yC)*cos);
          points[i].setLocation(x, y);
        }
      }
      ShapeMaker shp_0=((ObShape)shapes.elementAt(4).obSh.elementAt(0)).shp;
      ShapeMaker shp_1=((ObShape)shapes.elementAt(4).obSh.elementAt(1)).shp;
      // The two handles are centred on corners 0 and 2.
      shp_0.setPoints(points[0].getX()-5, points[0].getY()-5, 0);
      shp_1.setPoints(points[2].getX()-5, points[2].getY()-5, 0);
    }	
    public boolean yesPoint(double x, double y)
    {
      return shape.contains(x, y);
    } 
    public Point2D[] kontrPoint()
    {
      Point2D[] po=new Point2D[2];
      po[0]=new Point2D.Double(points[0].getX(), points[0].getY());
      po[1]=new Point2D.Double(points[2].getX(), points[2].getY());
      return po;
    }	
    public void setMove(double dx, double dy)
    {
      for (int i=0; i<points.length;i++)
      {
        points[i].setLocation(points[i].getX()+dx, points[i].getY()+dy);
      }
    }
    public void setSh(double moux, double mouy)
    {
      points[1].setLocation(moux, points[0].getY());
      points[2].setLocation(moux, mouy);  
      // points_l holds this figure's points here, set by setPointsSh just before, so corner 3
      // keeps corner 0's x.
      points[3].setLocation(points_l[0].getX(), mouy);
    }
  }

  /**
   * Free quadrilateral: each of the four corners has its own handle and moves alone when resized.
   */
  class RecMaker4 extends ShapeMaker
  {
    GeneralPath shape;  
    public RecMaker4(double x, double y, double x1, double y1, double x2, double y2, double x3, double y3)
    {
      super(4);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      points[1] = new Point2D.Double(x1, y1);
      points[2] = new Point2D.Double(x2, y2);
      points[3] = new Point2D.Double(x3, y3);
      kontrPoints = new int[]{0, 1, 2, 3};
      in1 = 0;
      in2 = 2;
    }
    public Shape makeShape()
    {
      shape=new GeneralPath(GeneralPath.WIND_EVEN_ODD);
      shape.moveTo(points[0].getX(), points[0].getY());
      shape.lineTo(points[1].getX(), points[1].getY());
      shape.lineTo(points[2].getX(), points[2].getY());
      shape.lineTo(points[3].getX(), points[3].getY());
      shape.lineTo(points[0].getX(), points[0].getY());
      super.shape = shape;
      return shape;
    }    
    public boolean yesPoint(double x, double y)
    {
      return shape.contains(x, y);
    } 
    public Point2D[] kontrPoint()
    {
      return points;
    }	
    public void setScale(double mx, double my, int ind)
    {
      int num=kontrPoints[ind];
      points[num].setLocation(mx,my);
      ShapeMaker shp_0=((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
      shp_0.setPoints(points[num].getX()-5, points[num].getY()-5, 0);
    }	
    public void setMove(double dx, double dy)
    {
      points[0].setLocation(points[0].getX()+dx, points[0].getY()+dy);
      points[1].setLocation(points[1].getX()+dx, points[1].getY()+dy);
      points[2].setLocation(points[2].getX()+dx, points[2].getY()+dy);
      points[3].setLocation(points[3].getX()+dx, points[3].getY()+dy);
    }
    public void setSh(double moux, double mouy)
    {
      points[1].setLocation(moux, points[0].getY());
      points[2].setLocation(moux, mouy);  
      points[3].setLocation(points[0].getX(), mouy);
    }
  }  
  
  /**
   * Hexagon from a box: corners 0, 2, 3 and 5 plus points 1 and 4 halfway along the top and bottom
   * edges, all with handles.
   */
  class RecMaker6 extends ShapeMaker
  {
    GeneralPath shape;  
    public RecMaker6(double x, double y, double x1, double y1, double x2, double y2, double x3, double y3)
    {
      super(6);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      // Point 1 starts halfway between x and x1: creation at x 100 with x1 110 puts it at 105.
      points[1] = new Point2D.Double(x+(x1-x)/2, y1);
      points[2] = new Point2D.Double(x1, y1);
      points[3] = new Point2D.Double(x2, y2);
      points[4] = new Point2D.Double(x3+(x2-x3)/2, y2);
      points[5] = new Point2D.Double(x3, y3);
      kontrPoints = new int[]{0, 1, 2, 3, 4, 5};
      in1 = 0;
      in2 = 2;
    }
    public Shape makeShape()
    {
      shape=new GeneralPath(GeneralPath.WIND_EVEN_ODD);
      shape.moveTo(points[0].getX(), points[0].getY());
      for(int i=1; i<points.length; i++) shape.lineTo(points[i].getX(), points[i].getY());
      shape.lineTo(points[0].getX(), points[0].getY());
      super.shape = shape;
      return shape;
    }   
    public boolean yesPoint(double x, double y)
    {
      return shape.contains(x, y);
    } 
    public Point2D[] kontrPoint()
    {
      return points;
    }	
    public void setScale(double mx, double my, int ind)
    {
      int num=kontrPoints[ind];
      points[num].setLocation(mx,my);
      ShapeMaker shp_0=((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
      shp_0.setPoints(points[num].getX()-5, points[num].getY()-5, 0);
    }	
    public void setMove(double dx, double dy)
    {
      for (int i=0; i<points.length;i++)
      {
        points[i].setLocation(points[i].getX()+dx, points[i].getY()+dy);
      }
    }
    public void setSh(double moux, double mouy)
    {
      points[2].setLocation(moux, points[0].getY());
      points[3].setLocation(moux, mouy);
      // While drawing, point 4 keeps point 1's x, so the two middle points stay above each other.
      points[4].setLocation(points[1].getX(), mouy);
      points[5].setLocation(points[0].getX(), mouy);
    }
  }

  /**
   * Polygon of count points laid out as a strip: a top row 10 apart, then back along a row 20
   * lower; every point is a handle.
   */
  class RecMakerM extends ShapeMaker
  {
    GeneralPath shape;
    public RecMakerM(double x, double y, int count)
    {
      super(count);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      // Example with count 6 at (x,y): cel 2 gives (x,y), (x+10,y), (x+20,y), then (x+20,y+20),
      // (x+10,y+20) and (x,y+20).
      int cel=(points.length-1)/2;
      for(int i=1; i<=cel; i++)
      {
        points[i]=new Point2D.Double(points[0].getX()+i*10, y);
      } 
      points[cel+1]=new Point2D.Double(points[cel].getX(), y+20);
      cel++; 
      for(int i=cel+1, j=1; i<points.length-1; i++,j++)
      {
        points[i]=new Point2D.Double(points[cel].getX()-j*10,y+20);
      }
      points[points.length-1]=new Point2D.Double(points[0].getX(), y+20);
      kontrPoints = new int[points.length];
      for (int i=0; i<points.length; i++)
      {
        kontrPoints[i]=i;
      }        
      in1 = 0;
      in2 = 2;
    }
    public Shape makeShape()
    {
      shape=new GeneralPath(GeneralPath.WIND_EVEN_ODD);
      shape.moveTo(points[0].getX(), points[0].getY());
      for(int i=1; i<points.length; i++) shape.lineTo(points[i].getX(), points[i].getY());
      shape.lineTo(points[0].getX(), points[0].getY());
      super.shape = shape;
      return shape;
    }   
    public boolean yesPoint(double x, double y)
    {
      return shape.contains(x, y);
    } 
    public Point2D[] kontrPoint()
    {
      return points;
    }	
    public void setScale(double mx, double my, int ind)
    {
      int num=kontrPoints[ind];
      points[num].setLocation(mx,my);
      ShapeMaker shp_0=((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
      shp_0.setPoints(points[num].getX()-5, points[num].getY()-5, 0);
    }	
    public void setMove(double dx, double dy)
    {
      for (int i=0; i<points.length;i++)
      {
        points[i].setLocation(points[i].getX()+dx, points[i].getY()+dy);
      }
    }
    public void setSh(double moux, double mouy)
    {
      // While drawing, only the last point of the top row follows the pointer: index (count-1)/2,
      // which is 6 for 14 points.
      int ind=(points.length-1)/2;  
      points[ind].setLocation(moux, mouy);
    }
  }  
  
  /**
   * Box with one curved side: 0 to 1 straight, 1 to 4 a cubic curve whose control points lie amp
   * apart across point 1's x, 4 to 5 straight, then closed. Points 2 and 3 are not part of the
   * outline.
   */
  class RecMakerW extends ShapeMaker
  {
    GeneralPath shape;
    public RecMakerW(double x, double y, double x1, double y1, double x2, double y2, double x3, double y3, int a1, int a2)
    {
      super(6);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      points[1] = new Point2D.Double(x1, y1);
      points[2] = new Point2D.Double(x1, y1);
      points[3] = new Point2D.Double(x3, y3);
      points[4] = new Point2D.Double(x2, y2);
      points[5] = new Point2D.Double(x3, y3);
      amp=a1;
      kontrPoints=new int[]{0,1,4,5};
      in1 = 0;
      in2 = 2;
    }
    public Shape makeShape()
    {
      double x1, y1, x2, y2, x3, y3;
      double da=amp;
      // Example at creation from (0,0): point 1 (40,0), point 4 (40,50), amp 20, so dy 50 and
      // control points (30,25) and (50,37.5).
      double dy=Math.abs(points[1].getY()-points[4].getY());
      shape=new GeneralPath(GeneralPath.WIND_EVEN_ODD);
      shape.moveTo(points[0].getX(), points[0].getY());
      shape.lineTo(points[1].getX(), points[1].getY());
      x1 = points[1].getX()-da/2;
      y1 = points[1].getY()+dy/2;
      x2 = points[1].getX()+da/2;
      y2 = y1+dy/4;
      x3 = points[4].getX();
      y3 = points[4].getY();
      shape.curveTo(x1, y1, x2, y2, x3, y3);
      shape.lineTo(points[5].getX(), points[5].getY());
      shape.closePath();
      super.shape = shape;
      return shape;
    }    
    public boolean yesPoint(double x, double y)
    {
      return shape.contains(x, y);
    }
    public Point2D[] kontrPoint()
    {
      Point2D[] poi=new Point2D[kontrPoints.length];
      for(int i=0; i<kontrPoints.length; i++)
      {
        poi[i]=new Point2D.Double();
        poi[i].setLocation(points[kontrPoints[i]]);
      }
      return poi;
    }	
    public void setScale(double mx, double my, int ind)
    {
      int num=kontrPoints[ind];
      points[num].setLocation(mx,my);
      ShapeMaker shp_0=((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
      shp_0.setPoints(points[num].getX()-5, points[num].getY()-5, 0);
    }	
    public void setMove(double dx, double dy)
    {
      // Only the four outline points 0, 1, 4 and 5 move.
      points[0].setLocation(points[0].getX()+dx, points[0].getY()+dy);
      points[1].setLocation(points[1].getX()+dx, points[1].getY()+dy);
      points[4].setLocation(points[4].getX()+dx, points[4].getY()+dy);
      points[5].setLocation(points[5].getX()+dx, points[5].getY()+dy);
    }  
    public void setSh(double moux, double mouy)
    {
      points[1].setLocation(moux, mouy);
    }
  }

	/**
	 * Rounded rectangle of twelve points: four straight edges joined by quadratic corners with
	 * points 1, 4, 7 and 10 as controls; the constructor ignores its arguments and lays the points
	 * out from mouseXPr and mouseYPr.
	 */
	class RecMakerA extends ShapeMaker{
		GeneralPath shape;
		/**
		 * Marks a setScale call that only turned the shape back upright.
		 */
		int yes =0;
		public RecMakerA(double x, double y,double x1, double y1,double x2, double y2,
			double x3, double y3,double x4, double y4,double x5, double y5,
			double x6, double y6,double x7, double y7){
			super(12);
			points = new Point2D[super.pointCount];
			points[0] = new Point2D.Double(mouseXPr, mouseYPr);
			points[1] = new Point2D.Double(mouseXPr, mouseYPr - 10);
			points[2] = new Point2D.Double(mouseXPr + 10, mouseYPr - 9);
			points[3] = new Point2D.Double(mouseXPr + 40, mouseYPr - 9);
			points[4] = new Point2D.Double(mouseXPr + 50, mouseYPr - 10);
			points[5] = new Point2D.Double(mouseXPr + 50, mouseYPr);
			points[6] = new Point2D.Double(mouseXPr + 50, mouseYPr + 40);
			points[7] = new Point2D.Double(mouseXPr + 50, mouseYPr + 50);
			points[8] = new Point2D.Double(mouseXPr + 40, mouseYPr + 49);
			points[9] = new Point2D.Double(mouseXPr + 10, mouseYPr + 49);
			points[10] = new Point2D.Double(mouseXPr + 1, mouseYPr + 50);
			points[11] = new Point2D.Double(mouseXPr, mouseYPr + 40);

			
			// A single handle at point 0, the top-left.
			kontrPoints = new int[]{0};		
		
			in1=0;
			in2=6;
			
		}	

		public Shape makeShape(){
			
			shape = new GeneralPath(GeneralPath.WIND_NON_ZERO);
			shape.moveTo(points[0].getX(), points[0].getY());
			
	

            shape.quadTo(points[1].getX(), points[1].getY(), points[2]
                .getX(), points[2].getY());
            shape.lineTo(points[3].getX(), points[3].getY());
            shape.quadTo(points[4].getX(), points[4].getY(), points[5]
                .getX(), points[5].getY());
            shape.lineTo(points[6].getX(), points[6].getY());
            shape.quadTo(points[7].getX(), points[7].getY(), points[8]
                .getX(), points[8].getY());
            shape.lineTo(points[9].getX(), points[9].getY());
            shape.quadTo(points[10].getX(), points[10].getY(), points[11]
                .getX(), points[11].getY());
            shape.lineTo(points[0].getX(), points[0].getY());
            

			super.shape = shape;
			return shape;
		}

		public boolean yesPoint(double x, double y){
			return shape.contains(x, y);
		}
		
		public Point2D[] kontrPoint(){
				Point2D[] poi = new Point2D[kontrPoints.length];
				for(int i=0; i<kontrPoints.length; i++){
					poi[i] = new Point2D.Double();
					poi[i].setLocation(points[kontrPoints[i]]);
				}
				return poi;
		}	
		
		public void setScale(double mx, double my, int ind){
			int num = kontrPoints[ind];
			double dx = mx - points[num].getX();
			double dy = my - points[num].getY();
			
			// A turned shape is first brought back upright and its angle cleared; that call then
			// only moves the handle, and the next call resizes.
			if (angle != 0 && yes == 0){
				points = getRotate(shape, points.length, -angle, xC, yC);
				angle = 0;
				yes = 1;
			}
			// Handle 0 moves the top-left corner: points 0 to 2 by the full delta, the top edge 3
			// to 5 only in y, and the left points 9 to 11 only in x.
			if(ind==0 && yes == 0){
				points[num].setLocation(mx, my);
				points[1].setLocation(points[1].getX() + dx, points[1].getY() + dy);
				points[2].setLocation(points[2].getX() + dx, points[2].getY() + dy);
				points[3].setLocation(points[3].getX(), points[3].getY() + dy);
				points[4].setLocation(points[4].getX(), points[4].getY() + dy);
				points[5].setLocation(points[5].getX(), points[5].getY() + dy);
				points[9].setLocation(points[9].getX() + dx, points[9].getY());
				points[10].setLocation(points[10].getX() + dx, points[10].getY());
				points[11].setLocation(points[11].getX() + dx, points[11].getY());
				setCenter();
			}

			yes = 0;
			ShapeMaker shp = ((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[num].getX() - 5, points[num].getY() - 5, 0);
		}

		public void setMove(double dx, double dy){
			for(int i = 0; i < points.length; i++){
				points[i].setLocation(points[i].getX() +  dx, points[i].getY() + dy);
				
			}
		}

		/**
		 * While drawing, the right edge follows the pointer's x and the bottom edge its y, with
		 * corners rounded over 10 units.
		 */
		public void setSh(double moux, double mouy){
			points[3].setLocation(moux - 10, points[3].getY());
			points[4].setLocation(moux, points[4].getY());
			points[5].setLocation(moux, points[5].getY());
			points[6].setLocation(moux, mouy - 10);
			points[7].setLocation(moux, mouy);
			points[8].setLocation(moux - 10, mouy);
			points[9].setLocation(points[9].getX(), mouy);
			points[10].setLocation(points[10].getX(), mouy);
			points[11].setLocation(points[11].getX(), mouy - 10);
		}
	}


	
	/**
	 * Closed shape of two cubic curves: 0 to 3 with controls 1 and 2, then 3 back to 0 with
	 * controls 4 and 5; every point is a handle.
	 */
	class TwoCurve extends ShapeMaker{
		GeneralPath shape;
		public TwoCurve(double x, double y, double x1, double y1, double x2, double y2, double x3, double y3,
					double x4, double y4, double x5, double y5){
			super(6);
			points = new Point2D[super.pointCount];
			points[0] = new Point2D.Double(x, y);
			points[1] = new Point2D.Double(x1, y1);
			points[2] = new Point2D.Double(x2, y2);
			points[3] = new Point2D.Double(x3, y3);
			points[4] = new Point2D.Double(x4, y4);
			points[5] = new Point2D.Double(x5, y5);
			
			kontrPoints = new int[]{0,1,2,3,4,5};	
			in1=0;
			in2=1;
			
		}

	
		public Shape makeShape(){
			shape = new GeneralPath(GeneralPath.WIND_NON_ZERO);
			shape.moveTo(points[0].getX(), points[0].getY());
			
			Shape shp = new CubicCurve2D.Double(points[0].getX(), points[0].getY(), 			
						points[1].getX(), points[1].getY(),points[2].getX(), 
							points[2].getY(),	points[3].getX(), points[3].getY());
			shape.append(shp, true);
			shp = new CubicCurve2D.Double(points[3].getX(), points[3].getY(), 		
						points[4].getX(), points[4].getY(),points[5].getX(), 
							points[5].getY(),	points[0].getX(), points[0].getY());
			shape.append(shp, true);

		

			super.shape = shape;
			return shape;
		}

		public boolean yesPoint(double x, double y){
			return shape.contains(x, y);
		}
		
		public Point2D[] kontrPoint(){
				Point2D[] poi = new Point2D[kontrPoints.length];
				for(int i=0; i<kontrPoints.length; i++){
					poi[i] = new Point2D.Double();
					poi[i].setLocation(points[kontrPoints[i]]);
				}
				return poi;
		}

		public void setScale(double mx, double my, int ind){
			int num = kontrPoints[ind];

			points[num].setLocation(mx, my);	
			ShapeMaker shp = ((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[num].getX() - 5, points[num].getY() - 5, 0);
		}

		public void setMove(double dx, double dy){
			for(int i = 0; i < points.length; i++){
				points[i].setLocation(points[i].getX() + dx, points[i].getY() + dy);
				
			}
		}

		/**
		 * While drawing, point 3 follows the pointer and points 4 and 5 stay 10 right of it, 10
		 * and 20 above.
		 */
		public void setSh(double moux, double mouy){
			points[3].setLocation(moux, mouy);
			points[4].setLocation(moux + 10, mouy - 10);
			points[5].setLocation(moux + 10, mouy - 20);
		}
	}


	/**
	 * Straight line between two points, each a handle.
	 */
	class LineMaker extends ShapeMaker{
		Line2D shape;
		public LineMaker(double x, double y, double x1, double y1){
			super(2);
			points = new Point2D[super.pointCount];
			points[0] = new Point2D.Double(x, y);
			points[1] = new Point2D.Double(x1, y1);
			
			kontrPoints = new int[]{0,1};		
		
			in1=0;
			in2=1;
			
		}	

		public Shape makeShape(){
			
			shape = new Line2D.Double(points[0], points[1]);
			super.shape = shape;
			setCenter();
			return shape;
		}

		public Point2D[] getPointsG(){
			Point2D[] po = new Point2D[2];
			po[0] = new Point2D.Double(shape.getX1(), shape.getY1());
			po[1] = new Point2D.Double(shape.getX2(), shape.getY2());
			return po;
		}

		/**
		 * Line2D.ptLineDist measures to the infinite line through both points, so a click counts
		 * as a hit when it rounds to 0 from the line or its extension.
		 */
		public boolean yesPoint(double x, double y){
			boolean yes = false;
			double yesD =  Math.round(shape.ptLineDist(x,y));
			if(yesD==0) yes = true;
			return yes;
		}
		
		public Point2D[] kontrPoint(){
				return points;
		}

		public void setScale(double mx, double my, int ind){
			int num = kontrPoints[ind];
			
				points[num].setLocation(mx, my);
			
			ShapeMaker shp = ((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[num].getX() - 5, points[num].getY() - 5, 0);

		}

		public void setMove(double dx, double dy){
			
			points[0].setLocation(points[0].getX() +  dx, points[0].getY() + dy);
			points[1].setLocation(points[1].getX() +  dx, points[1].getY() + dy);
			
		}

		/**
		 * While drawing, the second end follows the pointer.
		 */
		public void setSh(double moux, double mouy){
			
			points[1].setLocation(moux, mouy);
		}
	}

	/**
	 * Triangle with apex points[0]; while drawing, the base stays symmetric about the apex's x.
	 */
	class TreanMaker extends ShapeMaker{
		GeneralPath shape;
		public TreanMaker(double x, double y, double x1, double y1,  double x2, double y2){
			super(3);
			points = new Point2D[super.pointCount];
			points[0] = new Point2D.Double(x, y);
			points[1] = new Point2D.Double(x1, y1);
			points[2] = new Point2D.Double(x2, y2);
			
			kontrPoints = new int[]{0,1,2};	
			in1=0;
			in2=1;
			
		}	

	
		public Shape makeShape(){
			shape = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			shape.moveTo(points[0].getX(), points[0].getY());
			shape.lineTo(points[1].getX(), points[1].getY());
			shape.lineTo(points[2].getX(), points[2].getY());
			shape.closePath();
			super.shape = shape;
			return shape;
		}

		/**
		 * Centre from points 0 and 1 taken as origin and size, as in EllipseMaker.
		 */
		public void setCenterG(){
			xC = getCenter(points[0].getX(), points[0].getY(),  points[1].getX() +  points[0].getX(),  points[1].getY() + points[0].getY()).getX();
			yC = getCenter(points[0].getX(), points[0].getY(),  points[1].getX() +  points[0].getX(),  points[1].getY() + points[0].getY()).getY();
		}

		public boolean yesPoint(double x, double y){
			return shape.contains(x, y);
		}
		
		public Point2D[] kontrPoint(){
				return points;
		}

		public void setScale(double mx, double my, int ind){
			int num = kontrPoints[ind];
		
			points[num].setLocation(mx, my);
			ShapeMaker shp = ((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[num].getX() - 5, points[num].getY() - 5, 0);
		}

		public void setMove(double dx, double dy){
			points[0].setLocation(points[0].getX() +  dx, points[0].getY() + dy);
			points[1].setLocation(points[1].getX() +  dx, points[1].getY() + dy);
			points[2].setLocation(points[2].getX() +  dx, points[2].getY() + dy);
		}

		public void setSh(double moux, double mouy){
			points[1].setLocation(moux, mouy);
			// Apex x 100 and pointer (80,150) put point 2 at (120,150).
			points[2].setLocation(2*points[0].getX() - moux, mouy);
		}
	}


	/**
	 * Rounded equilateral triangle of nine points: corners cut by quadratic curves with points 1,
	 * 4 and 7 as controls.
	 */
	class TreanMakerA extends ShapeMaker{
		GeneralPath shape;
		/**
		 * Corner offsets: 6*sin 30 = 3, 6*cos 30 about 5.196, 3*sin 60 about 2.598, 3*cos 60 =
		 * 1.5.
		 */
		double dsn = Math.sin(Math.toRadians(30))*6;
		double dcs = Math.cos(Math.toRadians(30))*6;
		double dxc = Math.sin(Math.toRadians(60))*3;
		double dyc = Math.cos(Math.toRadians(60))*3;
		public TreanMakerA(){
			super(9);
			points = new Point2D[super.pointCount];
			
			int a = 100;
			// Height of a side-100 triangle, about 86.6; the apex sits at the press point and the
			// base 86.6 below it, from 50 left to 50 right.
			double h = (Math.sqrt(3)/2)*a;
			points[0] = new Point2D.Double(mouseXPr - dcs, mouseYPr + dsn);
			points[1] = new Point2D.Double(mouseXPr, mouseYPr - 7);
			points[2] = new Point2D.Double(mouseXPr + dcs, mouseYPr + dsn);
			points[3] = new Point2D.Double(mouseXPr + a/2-dsn, mouseYPr + h - dcs);
			points[4] = new Point2D.Double(mouseXPr + a/2-dxc, mouseYPr + h + dyc);
			points[5] = new Point2D.Double(mouseXPr + a/2- 7, mouseYPr + h + 1);
			points[6] = new Point2D.Double(mouseXPr - a/2+7, mouseYPr + h + 1);
			points[7] = new Point2D.Double(mouseXPr - a/2+dxc, mouseYPr + h + dyc);
			points[8] = new Point2D.Double(mouseXPr - a/2+dsn, mouseYPr + h - dcs);
			
			kontrPoints = new int[]{5};
			in1=0;
			in2=5;
			
		}	

	
		public Shape makeShape(){
			shape = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			
			shape.moveTo(points[0].getX(), points[0].getY());
			shape.quadTo(points[1].getX(), points[1].getY(), points[2]
				.getX(), points[2].getY());
				shape.lineTo(points[3].getX(), points[3].getY());
			shape.quadTo(points[4].getX(), points[4].getY(), points[5]
				.getX(), points[5].getY());
				shape.lineTo(points[6].getX(), points[6].getY());
			shape.quadTo(points[7].getX(), points[7].getY(), points[8]
				.getX(), points[8].getY());
				shape.lineTo(points[0].getX(), points[0].getY());

			super.shape = shape;
			return shape;
		}

		/**
		 * Previous index in the cycle 0, 1, 2: 0 gives 2.
		 */
		public int getPred(int ind){
			int ir = 0;
			switch(ind){
				case 0 : ir = 2; break;
				case 1 : ir = 0; break;
				case 2 : ir = 1; break;
				default : break;
			}
			return ir;
		}

		/**
		 * Next index in the cycle 0, 1, 2: 2 gives 0.
		 */
		public int getPos(int ind){
			int ir = 0;
			switch(ind){
				case 0 : ir = 1; break;
				case 1 : ir = 2; break;
				case 2 : ir = 0; break;
				default : break;
			}
			return ir;
		}

		private void setPointsT(int ind){
			double[] dl = new double[3];
			dl[0] = Dlina(points[0].getX(), points[0].getY(),  points[1].getX(), points[1].getY());
			dl[1] = Dlina(points[0].getX(), points[0].getY(),  points[2].getX(), points[2].getY());
			dl[2] = Dlina(points[2].getX(), points[2].getY(),  points[1].getX(), points[1].getY());
			// law of cosines: angle between the sides dl[ind] and dl[getPred(ind)]
			double angle1 = Math.acos((Math.pow(dl[ind], 2) + Math.pow(dl[getPred(ind)], 2) - Math.pow(dl[getPos(ind)], 2)) / (2*dl[ind] * dl[getPred(ind)]));
			double dll = 6 / Math.tan(angle1);
		}

		public boolean yesPoint(double x, double y){
			return shape.contains(x, y);
		}
		
		public Point2D[] kontrPoint(){
				Point2D[] poi = new Point2D[kontrPoints.length];
				for(int i=0; i<kontrPoints.length; i++){
					poi[i] = new Point2D.Double();
					poi[i].setLocation(points[kontrPoints[i]]);
				}
				return poi;
		}

		public void setScale(double mx, double my, int ind){
			int num = kontrPoints[ind];
			// The side length follows from the drag height: a = height / (sqrt(3)/2). A drag 86.6
			// px below points[0] gives a = 100. Only the base points 3 to 8 move; the apex points
			// 0 to 2 keep their place. The pointer holds the handle at point 5, so the base centre
			// lies a/2 - 9 left of it.
			double a = (my - points[0].getY()) / (Math.sqrt(3)/2) ;
			mx -= a/2 - 9;

			points[3].setLocation(mx + a/2-dsn, my - dcs - 2);
			points[4].setLocation(mx + a/2-dxc, my - dyc);
			points[5].setLocation(mx + a/2- 9, my + 1);
			points[6].setLocation(mx - a/2+10, my + 1);
			points[7].setLocation(mx - a/2+dxc, my + dyc);
			points[8].setLocation(mx - a/2+dsn, my - dcs - 2);
			ShapeMaker shp = ((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[num].getX() - 5, points[num].getY() - 5, 0);	
		}

		public void setMove(double dx, double dy){
			for(int i = 0; i < points.length; i++){
				points[i].setLocation(points[i].getX() +  dx, points[i].getY() + dy);
				
			}
		}

		/**
		 * While drawing, the base follows the pointer; the side length comes from its height below
		 * the apex, so a pointer 86.6 below gives side 100, and the apex points stay.
		 */
		public void setSh(double moux, double mouy){
			double a = (mouy - points[0].getY()) / (Math.sqrt(3)/2);
			points[3].setLocation(moux + a/2 - dsn, mouy - dcs - 2);
			points[4].setLocation(moux + a/2 - dxc, mouy - dyc);
			points[5].setLocation(moux + a/2 - 9,	mouy + 1);
			points[6].setLocation(moux - a/2 + 10,	 mouy + 1);
			points[7].setLocation(moux - a/2 + dxc , mouy + dyc);
			points[8].setLocation(moux - a/2 + dsn, mouy - dcs - 2);
		
		}
	}

	/**
	 * Wave starting at points[0], its length set by the distance to points[1], with its own
	 * amplitude and the inherited angle.
	 */
	class SinusMaker extends ShapeMaker{
		GeneralPath shape;
		/**
		 * Declared here as well, so it hides ShapeMaker.amp; code holding a SinusMaker reference
		 * uses this field.
		 */
		int amp;
		int key = 0;
		public SinusMaker(double x, double y,double x1, double y1){
			super(2);
			points = new Point2D[super.pointCount];
			points[0] = new Point2D.Double(x, y);
			points[1] = new Point2D.Double(x1, y1);
			amp = 20;
			angle = 0;

			kontrPoints = new int[]{0};	
			
			in1=0;
			in2=1;
			
		}
		public Shape makeShape(){

			shape = new GeneralPath(GeneralPath.WIND_EVEN_ODD);

		    double dx = Math.abs(points[0].getX() - points[1].getX());
		    double dy = Math.abs(points[0].getY() - points[1].getY());

		    // len is the distance between the two points; the wave takes len+1 steps of 1/len in t
		    // from 0 towards 1.
		    float len = (float)Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));

			double darg, dval, x, y, sin = 0, cos = 0;
			if (angle != 0){
				sin = Math.sin(angle);
				cos = Math.cos(angle);
			}
		
		    // The start is truncated to whole units.
		    int start_w = (int)points[0].getX(), start_h = (int)points[0].getY();

			shape.moveTo(start_w, start_h);
			float t = 0, dt = 1.f/len;
			int n = 2;     
			
			// trace the wave point by point, rotated by the shape's angle
			for(int i=0; i < len+1; i++){
	  
 			  	// x runs to pi/4*len at t 1, about 0.785*len, and y swings by amp*sin(4*pi*t), two
 			  	// full waves. Example: len 100 gives 101 segments reaching about 78.5 to the
 			  	// right.
 			  	darg = t/4*Math.PI*len;
			   	dval = (amp*Math.sin(n*2*Math.PI*t));
			    // cos stays 0 when angle is 0, which selects the unturned branch; otherwise each
			    // point is turned by angle about the start.
			    if (cos == 0){
			        x = start_w + darg;
			        y = start_h + dval;
			    }else{
			        x = start_w + darg*cos + dval*sin;
			        y = start_h - darg*sin + dval*cos;
			    }
   			   	shape.lineTo(x, y);        
			   	t += dt;
			}
			super.shape = shape;
			return shape;
		}

		public boolean yesPoint(double x, double y){
			return shape.contains(x, y);
		}
		
		/**
		 * Handles: the end point, and a point amp below it for the amplitude.
		 */
		public Point2D[] kontrPoint(){
				Point2D[] po = new Point2D[2];
				
				po[0] = new Point2D.Double(points[1].getX(), points[1].getY() );
				po[1] = new Point2D.Double(points[1].getX(), points[1].getY()+amp);
				return po;
		}

		
		public void setScale(double mx, double my, int ind){
			double  dy;
			double dx = mx - points[1].getX();	

			ShapeMaker shp0 = ((ObShape)shapes.elementAt(4).obSh.elementAt(0)).shp;
			ShapeMaker shp1 = ((ObShape)shapes.elementAt(4).obSh.elementAt(1)).shp;
			Point2D[] poo = shp1.points;
			// Handle 0 moves the end point, and both handles follow by the x change; handle 1
			// changes amp by 1 per call, up when the pointer is below the last y, down otherwise.
			if(ind == 0 ){

				points[1].setLocation(mx, my);
				shp0.setPoints(mx - 5, my - 5, 0);
					
				double xx = poo[0].getX()+ dx;
				shp1.setPoints(xx, poo[0].getY(), 0);
				
			}else {
				if(my > movY) amp += 1;
				else amp -= 1;
				dy = points[1].getY() + amp;
				shp1.setPoints(poo[0].getX(), dy,0);
			}
			// movX, movY are updated here so the next call compares against this position.
			movX = (int)mx;
			movY = (int)my;
		
		}
		
		public void setMove(double dx, double dy){
			points[0].setLocation(points[0].getX() +  dx, points[0].getY() + dy);
			points[1].setLocation(points[1].getX() +  dx, points[1].getY() + dy);
				
		}
			
		public void setSh(double moux, double mouy){
			// While drawing, amp grows by the pointer's vertical move since movY, so 5 units down
			// adds 5, and the end follows the pointer.
			amp += (int)(mouy - movY);
			
			points[1].setLocation(moux, mouy);
		}
				
	}

	/**
	 * Quadratic curve from points[0] to points[2] with points[1] as control point; every point is
	 * a handle, and while drawing the control point follows the pointer.
	 */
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
		public Shape makeShape() {
			shape=new QuadCurve2D.Double(points[0].getX(),points[0].getY(),points[1].getX(),points[1].getY(),
				points[2].getX(),points[2].getY() );
			super.shape=shape;
			setCenter();
			return shape;
		}
		/**
		 * End points of the last built curve.
		 */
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
			points[0].setLocation(points[0].getX()+dx,points[0].getY()+dy );
			points[1].setLocation(points[1].getX()+dx,points[1].getY()+dy );
			points[2].setLocation(points[2].getX()+dx,points[2].getY()+dy );
		}
		public void setSh(double moux,double mouy) {
			points[1].setLocation(moux,mouy);
		}
	}
	/**
	 * Cubic curve from points[0] to points[3] with controls points[1] and points[2]; while
	 * drawing, the first control point follows the pointer.
	 */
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
		 * Draws a horizontal line from the left edge to the point and a vertical line from the
		 * point down to y = hei.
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
		/**
		 * The single point follows the pointer; setScale and setMove do nothing.
		 */
		public void setSh(double moux,double mouy) {
			points[0].setLocation(moux,mouy);
		}
	}
	/**
	 * Dimension line from points[0] down to points[1], with a 12-unit tick and two arrow strokes
	 * at each end (points 2 to 7 at the top, 8 to 13 at the bottom), drawn as separate segments.
	 */
	class MerShapeL extends ShapeMaker {
		GeneralPath shape;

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
		public Point2D[] kontrPoint() {
			Point2D[] po=new Point2D[kontrPoints.length];
			for(int i=0;i<kontrPoints.length;i++)
				po[i]=new Point2D.Double(points[kontrPoints[i]].getX(),points[kontrPoints[i]].getY() );
			return po;
		}
		public void setScale(double mx,double my,int ind) {
			// Each handle moves its end together with that end's tick and arrow points.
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
		 * While drawing, only the bottom end and its marks follow the pointer's y.
		 */
		public void setSh(double moux,double mouy) {
			double dy=mouy-points[1].getY();
			points[1].setLocation(points[1].getX(),mouy);
			for(int i=8;i<14;i++)
				points[i].setLocation(points[i].getX(),points[i].getY()+dy );
		}
	}
	/**
	 * One-ended dimension line: the tick and arrow sit only at points[0].
	 */
	class MerShapeP extends ShapeMaker {
		GeneralPath shape;

		public MerShapeP(double x,double y,double x1,double y1) {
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
		/**
		 * While drawing, the free end follows the pointer's y.
		 */
		public void setSh(double moux,double mouy) {
			points[1].setLocation(points[1].getX(),mouy );
		}
	}
	class TextData { // граф. представление текста
		public String string; 
		/**
		 * May stay null until LoadUs reads the "font" line.
		 */
		public Font font;
		/**
		 * One-element array: the start of the text's baseline.
		 */
		public Point2D[] point;
		/**
		 * Rotation in radians about the anchor.
		 */
		public double angle=0;
		public Color colorL;
		/**
		 * History snapshots keyed by numKey, written by setHistory and read by getHistory.
		 */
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
			// Hit area 50 wide and 10 high just above the anchor, centred on it horizontally.
			Rectangle2D r=new Rectangle2D.Double(point[0].getX()-25,point[0].getY()-10,50,10 );
			return r.contains(x,y );
		}
		public void setHistory(String op) {  // Протоколирует команду
			String st;
			
			st="ope>"+op+'\n';
			// "pt" saves the colour, "che" and "cre" save the angle and anchor; any other
			// operation stores only the operation line. The entry replaces one under the same
			// numKey.
			if(op.equals("pt"))
				st=st+("col-"+colorL.toString().substring(colorL.toString().indexOf("[")) )+"\n";
			else if(op.equals("che")||op.equals("cre") ) {
				st=st+("ang-"+String.valueOf(angle) )+"\n";
				for(int i=0;i<point.length;i++)
					st=st+("p&"+String.valueOf(i)+">"+"x-"+String.valueOf(point[i].getX() )+"y-"+String.valueOf(point[i].getY() ) )+"\n";
			}
			map.put(numKey,st);
		}
		public void getHistory(int ind_) { // воссоздает команду в процессе вызова протоколируемых команд
			String st=map.get(ind_);
			String sb=Start.util.GetSub(st,"\n",1);
			int ind=sb.indexOf("ope>");
			String op=sb.substring(ind+4);
			// Only geometry snapshots are restored; a colour snapshot changes nothing here.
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
		/**
		 * Arrow keys move or resize one unit per press by faking mouse events; in text mode,
		 * backspace deletes the label's last character.
		 */
		public void keyPressed(KeyEvent e) {
			char keyChar;
			int keyCode;
			int x,y;
			// Отмечаем выбор образа-действия ввода текста 
			keyChar=e.getKeyChar();
			if(shema.textb.getIcon().toString().indexOf("press")>-1 ) {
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
				// the pointer position in the panel, and a pointer outside the panel takes no step.
				if(shema.move.getIcon().toString().indexOf("press")>-1) { //  Определяются координаты по объекту
					x=(int)((ObShape)shapes.elementAt(2).obSh.firstElement()).shp.xC;
					y=(int)((ObShape)shapes.elementAt(2).obSh.firstElement()).shp.yC;
				}
				else { //  Определяются координаты по курсору
					Point2D poi=panel.getMousePosition();
					if(poi==null) return;
					x=(int)poi.getX();
					y=(int)poi.getY();
				}
				// В зависимости от стрелки 		
				keyCode=e.getKeyCode();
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
				MouseEvent me=new MouseEvent(panel,0,0,0,x,y,1,false,MouseEvent.NOBUTTON );
				movePr=true;
				if(shema.move.getIcon().toString().indexOf("press")>-1) {
					mouseL.mouseDragged(me);
				}
				else {
					mouseL.mouseMoved(me);
					robot.mouseMove(x+dltX,y+dltY );
				}
			}
		}
		// Метод вызывается при отжатии клавиши
		public void keyReleased(KeyEvent e) {
			char keyChar;
			
			// Отмечаем выбор образа-действия ввода текста
			if(shema.textb.getIcon().toString().indexOf("press")>-1) {
				// Letters, digits, spaces, '=' and '-' are appended on key release; other
				// characters are ignored.
				keyChar=e.getKeyChar();
				if(Character.isAlphabetic(keyChar)||Character.isDigit(keyChar)||Character.isSpaceChar(keyChar)||
					keyChar=='='||keyChar=='-') {
					label.setText(label.getText()+keyChar);
				}
			}
		}
	}

    class MouseL implements MouseListener, MouseMotionListener {

        /**
         * In figure mode, a double click ends drawing and removes the last object, the figure
         * started by the first click of the pair.
         */
        public void mouseClicked(MouseEvent e) {//Старт конца выделения по двойному щелчку
            if (shema.shapeB.getIcon().toString().indexOf("press") > -1 && press == 1) {
                if (e.getClickCount() >= 2) {
                    press = 0;
                    shapes.remove(shapes.lastElement());
                }

            }
            repaint();
        }

        /**
         * Records the press point and acts for the active tool, found by which toolbar icon's name
         * contains "press".
         */
        public void mousePressed(MouseEvent e) { //начальная координата по нажатию
            boolean repaint = false;	//флаг перерисовки
            movePr = false;
            msg = "Нажал";
            mouseXPr = e.getX();
            mouseYPr = e.getY();
            if (press == 0) {
                oldX = 0;
                oldY = 0;
            }//---------------------------------//
            //----------для рисовалки------------//
            //----------фигур--------------------//
            if (shema.shapeB.getIcon().toString().indexOf("press") > -1 && (oldX != mouseXPr || oldY != mouseYPr)) {
                // In figure mode each press at a new point first finishes the figure in progress
                // (numKey raised, "cre" snapshot, undo step), then starts the next one, which
                // follows the pointer through mouseMoved until the next press.
                if (press == 1) {
                    numKey++;
                    ((ObShape) shapes.lastElement().obSh.lastElement()).setHistory("cre");
                    Vector<Object> obj = new Vector<Object>();
                    obj.add(shapes.lastElement());
                    addStore(obj, "cre");
                    press = 0;
                }
                // здесь решаем, тип фигуры. Происходит отправка в параметр
                // номера фигуры в функцию typeFigure(int n)
                if (shema.box.getSelectedItem().toString().equals("Линия")) {
                    // The type code comes from the text of the shape box's selected item; text
                    // matching no branch starts no figure.
                    typeFigure(0);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Прямоугольник")) {
                    typeFigure(1);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Четырёхугольник")) {
                    typeFigure(2);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Шестиугольник")) {
                    typeFigure(3);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Многоугольник")) {
                    typeFigure(4);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Круг")) {
                    typeFigure(5);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Треугольник")) {
                    typeFigure(6);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Волна")) {
                    typeFigure(7);
                } else if (shema.box.getSelectedItem().toString().equals("Дуга")) {
                    typeFigure(8);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Ломтик")) {
                    typeFigure(9);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Уг-ник с волной")) {
                    typeFigure(10);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Кривая линия 1")) {
                    typeFigure(11);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Кривая линия 2")) {
                    typeFigure(12);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Кривая линия 3")) {
                    typeFigure(13);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Прямоуг. скругл-ный")) {
                    typeFigure(14);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Треуг. скругл-ный")) {
                    typeFigure(15);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Мерная линия 1")) {
                    typeFigure(16);
                } else if (shema.box.getSelectedItem().toString().equals(
                        "Мерная линия 2")) {
                    typeFigure(17);
                }
                //---------------------------------
                keyG = 1;
                press = 1; //флаг нажатия для shema.shapeB(работа по shapes)
                oldX = mouseXPr;
                oldY = mouseYPr;
                movX = mouseXPr;
                movY = mouseYPr;
                repaint = true;
                //---------------------------------//
            } else if (shema.ramka.getIcon().toString().indexOf("press") > -1) { // Рамка
                // Frame mode: the first press starts the frame, the second selects what lies in it
                // and removes the frame.
                repaint = true;
                if (shapes.elementAt(1) == null) {
                    oldX = mouseXPr;
                    oldY = mouseYPr;
                    ramkaShape();
                } else {
                    checkCol();
                    remSh(1);
                }
            } else if (shema.move.getIcon().toString().indexOf("press") > -1) {
                // Перемещатель
                if (((ObShape) shapes.elementAt(2).obSh.firstElement()).shp.
                        makeShape().contains(new Point2D.Double(mouseXPr,
                                mouseYPr))) {
                    // Move mode: a press on the marker starts moving, a press elsewhere stops it.
                    if (!movePr) {
                        movePr = true;
                        repaint = true;
                    }
                } else {
                    movePr = false;
                    repaint = false;
                }
            } else if (shema.povorot.getIcon().toString().indexOf("press") > -1 && shapes.elementAt(3) != null) {
                // Осуществление поворота
                if (((ObShape) shapes.elementAt(3).obSh.firstElement()).shp.makeShape().contains(mouseXPr, mouseYPr)) {
                    // Rotation: a press on the marker reverses the direction and starts turning; a
                    // press elsewhere stops it.
                    if (po_chas) {
                        po_chas = false;
                    } else {
                        po_chas = true;
                    }
                    movePr = true;
                } else {
                    movePr = false;
                }
            } else if (shema.razmer.getIcon().toString().indexOf("press") > -1 && shapes.elementAt(4) != null) {
                // Установление размера
                if (index == -1) {
                    // Resize: presses alternate between picking the handle under the pointer and
                    // releasing it.
                    index = VxodDiapRaz(mouseXPr, mouseYPr);
                } else {
                    index = -1;
                }
                if (index > -1) {
                    movePr = true;
                    press = 1;
                } else {
                    press = 0;
                }
            } else if (shema.textb.getIcon().toString().indexOf("press") > -1) {
                // Текст
                label.setLocation(e.getX(), e.getY());
                // Text mode: the label moves to the press point and nothing is repainted.
                movePr = false;
                repaint = false;
            } else {
                movePr = false;
            }

            if (shema.shapeB.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.ramka.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.move.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.povorot.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.razmer.
                    getIcon().
                    toString().
                    indexOf("press") ==
                    -1 && shema.textb.
                    getIcon().
                    toString().
                    indexOf("press") == -1) {
                // With no tool active, a press toggles the selection of the object under it.
                VxodDiapIn();
            }
            if (repaint == true) {
                repaint();	//перерисовка
            }
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseDragged(MouseEvent e) {
            // Moving: the step is taken only when VxodDiap and every element's point check accept
            // it, so either all selected elements move or none.
            if (shapes.elementAt(2) != null && movePr) {
                if (VxodDiap(e) == true) {//Если возвращается true, то двигать все объекты
                    dxMov = e.getX() - movX;      // приращение смещения по x
                    dyMov = e.getY() - movY;      // приращение смещения по y
                    Point2D[] poi = null;
                    Enumeration vEnum = otMetka.elements();
                    while (vEnum.hasMoreElements()) {
                        obb = (ObOb) (vEnum.nextElement());
                        for (int i = 0; i < obb.obSh.size(); i++) {
                            //Оба if-а проверяют принадлежность объекта классу: ИЛИ текущий объект принадлежит
                            //классу ObShape и его поле shp принадлежит классу Arc2DMaker, ИЛИ берутся его точки
                            //для проверки при передвижении.
                            if (obb.obSh.elementAt(i) instanceof ObShape) {
                                poi = ((ObShape) obb.obSh.elementAt(i)).shp.points;
                            } else if (obb.obSh.elementAt(i) instanceof TextData) {
                                poi = ((TextData) obb.obSh.elementAt(i)).point;
                            } else if (obb.obSh.elementAt(i) instanceof ImgData) {
                                poi = ((ImgData) obb.obSh.elementAt(i)).point;
                            }
                            //проверка соответствия текущего для проверки объекта к классу ObShape
                            if (obb.obSh.elementAt(i) instanceof ObShape && (((ObShape) obb.obSh.elementAt(i)).shp instanceof Arc2DMaker)) {
                                ShapeMaker sh = ((ObShape) obb.obSh.elementAt(i)).shp;
                                //Cast для вызова метода yesMv(double,double), который возвращает false - означающий что 
                                //дальше двигать нельзя.
                                Arc2DMaker arc = (Arc2DMaker) sh;
                                //В инструкции if вызов метода yesMv() у класса Arc2DMaker
                                if (arc.yesMv(dxMov, dyMov) == false) {
                                    return;
                                }
                            } else {
                                //В инструкции if вызов метода yesMv()
                                if (yesMv(poi, dxMov, dyMov) == false) {
                                    return;
                                }
                            }
                        }
                    }
                    //Для корректного смещения при ошибочном истечении диапазона.
                    //(Разбиение в два цикла)
                    vEnum = otMetka.elements();
                    while (vEnum.hasMoreElements()) {
                        obb = (ObOb) (vEnum.nextElement());
                        obb.setPointsMv(dxMov, dyMov);
                    }
                    ((ObShape) shapes.elementAt(2).obSh.firstElement()).setPointsSh(e.getX(), e.getY());

                    // The marker has just been re-centred on the pointer by setPointsSh, since the
                    // move tool is active; movX, movY now hold this pointer position for the next
                    // delta.
                    movX = e.getX();
                    movY = e.getY();
                    repaint();
                }
            } else if (shapes.elementAt(3) != null && movePr) {
                // Осуществление поворота
                repaint();
            }
        }

        public void mouseMoved(MouseEvent e) {
            // The axes, or else the frame, follow the pointer.
            if (shapes.elementAt(0) != null) {
                ((ObShape) shapes.elementAt(0).obSh.firstElement()).setPointsSh(e.getX(), e.getY());
                repaint();
            } else if (shapes.elementAt(1) != null) {
                ((ObShape) shapes.elementAt(1).obSh.firstElement()).setPointsSh(e.getX(), e.getY());
                repaint();
            }
            if (press == 1) {//при нажатии
                if (shema.shapeB.getIcon().toString().indexOf("press") > -1) {
                    //линия изображается при нажатой кнопке сразу при нажатии
                    if (oldX == 0) {
                        oldX = mouseXPr;
                        oldY = mouseYPr;
                    }
                    ((ObShape) shapes.lastElement().obSh.firstElement()).setPointsSh(e.getX(), e.getY());
                    // movX, movY are updated after setSh because several setSh versions measure
                    // the pointer's move from them.
                    movX = e.getX();
                    movY = e.getY();
                    repaint();
                } else {
                    //при нажатии подвижных объектов и передвижении
                    if (shema.razmer.getIcon().toString().indexOf("press") > -1 &&
                            movePr) {
                        if (index > -1) setScale(e);
                    }
                }
            }
        }
    }

    /* 
     * рассчитывается позиция диалогового окна в зависимости
     * от начальной позиции программы(frame)
     */
    public class usDialog extends JDialog {

        String s;
        JComboBox box;
        int neo = 0;
        int ind = -1;
        JFrame fr;
        int x;
        int y;

        //конструктор - создается диалоговое окно и панель с выбором
        usDialog(JFrame fr_, JComboBox ob, int x_, int y_) {
            // Modal dialog placed 100 units right and down from the panel's position within the
            // frame; the setVisible(true) call at the end blocks until it is hidden.
            super(fr_, "Выбор опции действия", true);
            fr = fr_;
            this.x = x_ + fr.getX() + 100;
            this.y = y_ + fr.getY() + 100;
            setBounds(x, y, 400, 150);//задание размеров и расположения диало-
            //гового окна
            setLayout(null);

            JPanel pa = new JPanel();
            pa.setBounds(0, 0, 400, 150);
            pa.setLayout(null);
            pa.setVisible(true);

            // Lists the items of ob plus a last item for a new entry, and starts on ob's selection
            // when above 0; the box is editable, so a typed name becomes the block name.
            box = new JComboBox();
            for (int i = 0; i < ob.getItemCount(); i++) {
                box.addItem(ob.getItemAt(i));
            }
            box.addItem("новый");
            if (ob.getSelectedIndex() > 0) {
                box.setSelectedIndex(ob.getSelectedIndex());
            }
            box.setEditable(true);

            JLabel lb = new JLabel();
            lb.setText(
                    "Выберете пункт для редактирования существующего");
            lb.setBounds(10, 20, 350, 20);
            lb.setForeground(new Color(123, 123, 123));

            JLabel lb1 = new JLabel();
            lb1.setText("или создания нового объекта:");
            lb1.setBounds(10, 45, 190, 20);

            box.setBounds(200, 45, 175, 20);
            pa.add(lb);
            pa.add(lb1);
            pa.add(box);
            lb.setVisible(true);
            lb1.setVisible(true);
            box.setVisible(true);

            if (box.getSelectedIndex() > -1) {
                ind = box.getSelectedIndex();
            }
            box.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    if (box.getSelectedIndex() > -1) {
                        ind = box.getSelectedIndex();
                    }
                }
            });

            JButton ok = new JButton();
            JButton can = new JButton();
            ok.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent event) {
                    // A new block is written when the box holds only the extra item or that item
                    // is chosen; otherwise the chosen block is replaced, and box_us is set to it
                    // first because getData reads box_us's selection.
                    if (box.getItemCount() == 1 || ind == box.getItemCount() - 1) {
                        neo = 1;
                    }
                    // The target file is Base/us/<namef>.
                    String path = Start.pathProg + "Base" + Start.fsep + "us" + Start.fsep + Start.namef;
                    if (neo == 0) shema.box_us.setSelectedIndex(ind);
                    new writeUser(box.getSelectedItem().toString(),
                            neo, otMetka, path, fr);
                    setVisible(false);
                    JOptionPane.showMessageDialog(null, "Операция завершена!");
                }
            });
            can.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent event) {
                    setVisible(false);
                }
            });
            ok.setBounds(50, 80, 100, 20);
            can.setBounds(160, 80, 100, 20);
            ok.setText("Выполнить");
            can.setText("Прервать");
            ok.setVisible(true);
            can.setVisible(true);
            pa.add(ok);
            pa.add(can);
            add(pa);
            setVisible(true);
        }

        public void guiUser() {
        }
    }


    public class writeUser {

        File dir;
        JTextArea textout, textb, textf, textend;
        String st;

        Point2D[] po; ShapeMaker shp; ObShape ob;
        TextData td;

        /**
         * Writes the first selected object's elements as a block named st_ into the file pa:
         * getData splits the file around the block, the new block is built in textb, and the file
         * is rewritten as textf, textb and textend in that order. With neo 1 textf holds the whole
         * file, so the block is appended; with neo 0 it replaces the block selected in box_us.
         */
        writeUser(String st_, int neo, Vector<ObOb> vect, String pa, JFrame fr) {

            if (getData(st_, neo,pa)) {

                textout.selectAll(); textout.setText("");
                textb = new JTextArea();

                st = "n>"+st_+"\r\n";  textb.append(st);

                for (int i = 0; i < vect.firstElement().obSh.size(); ++i) {

                    // A polygon's point count follows as "+N", as in the plan file.
                    ob = (ObShape) vect.firstElement().obSh.elementAt(i);
                    st = "tp-"+Integer.toString(ob.type)+(ob.shp instanceof RecMakerM ? "+"+ob.shp.points.length : "")+"\r\n"; textb.append(st);

                    if ((vect.firstElement().obSh.elementAt(i)) instanceof ObShape){

                        ob = (ObShape) vect.firstElement().obSh.elementAt(i);
                        shp = ob.shp; td = null; po = shp.points;

                    }
                    else {td = (TextData) vect.firstElement().obSh.elementAt(i);
                        shp = null; po = td.point;
                    }

                    for (int j =0; j<po.length; ++j) {

                        st ="po|"+Integer.toString(j)+"|"+Double.toString(po[j].getX())+
                                "|"+Double.toString(po[j].getY())+"\r\n";  textb.append(st);
                    }

                    // Figures get colour, fill, dash and stroke lines; no hatch step line is
                    // written here.
                    if (td == null) {
                        st = "c"+ob.colorL.toString().substring(ob.colorL.toString().indexOf("["))+"\r\n";

                        textb.append(st);
                        st = "f"+Integer.toString(ob.fillL)+"\r\n";  textb.append(st);
                        st = "p"+Integer.toString(ob.paternL)+"\r\n"; textb.append(st);
                        st = "s"+Float.toString(ob.strokeL)+"\r\n"; textb.append(st);


                    }


                    st = "end_b\r\n"; textb.append(st);

                }


                if (textf!=null) {
                    textout.append(textf.getText());

                }


                textout.append(textb.getText());

                if (textend!=null) {
                    textout.append(textend.getText());



                }

                new F_files().writeT(dir, textout);
                // The block list in shema is refreshed after writing.
                shema.getBoxUs();


            }
            else {
                JOptionPane.showMessageDialog(fr, "Ошибка! Отсутствует файл figure.bs");

            }


        }


        // Reads the file and splits its text around the selected "n>" block
        // into textf (before) and textend (after), depending on neo.
        public boolean getData(String st_, int neo, String pa) {

            // Returns false only when the file is missing and neo is 0.
            boolean yes = false;

            boolean yesn = false;

            boolean en = true;

            int ind;

            int inc = -1;

            int in;

            int numf=0;

            int nume=0;

            dir = new File(pa);

            if (dir.isFile()) {

                textout = F_table.Read_File(pa);

                yes = true;

                // neo 1: the whole file goes before the new block.
                if (neo == 1&&textout.getLineCount()>0) {

                    textf = new JTextArea();
                    textf.setText(textout.getText());
                }
                else

                    if (neo == 0&&textout.getLineCount()>0) {
                        textf = new JTextArea();
                        textend = new JTextArea();
                        ind = shema.box_us.getSelectedIndex();


                        for (int i = 0; i < textout.getLineCount(); ++i) {



                            // Lines are fetched one at a time with GetSub on CR LF.
                            st = (Start.util.GetSub(textout.getText(), "\r\n", i+1));

                            // nume is the running end offset of the lines read so far, adding two
                            // characters (CR LF) per line break.
                            nume = nume+st.length()+2;

                            if (!yesn) {


                                in = st.indexOf("n>");


                                if (in>-1) {
                                    ++inc;

                                    if (inc == ind) {
                                        yesn = true;
                                        // textf takes everything before the selected header.
                                        // Example: lines "n>a", "tp-1", "n>b" with ind 1: nume
                                        // reaches 5, 11 and 16, and the header starts at 16-3-2 =
                                        // 11.
                                        textout.select(0, nume - st.length() - 2);
                                        textf.setText(textout.getSelectedText());
                                    }
                                }
                            }

                            else {
                                if (en) {
                                    in = st.indexOf("n>");

                                    if (in > -1) {
                                        // numf marks where the next header starts; the text from
                                        // there on becomes textend.
                                        numf = nume - st.length() - 2;
                                        en = false;
                                    }
                                }
                            }

                        }

                        // With no block after the selected one, textend stays empty.
                        textout.select(en ? nume : numf, nume); textend.setText(textout.getSelectedText());
                    }

            }
            // neo 2, or neo 1 with no file, starts from empty text.
            if (!yes && neo==1 || neo==2) {

                yes = true;
                textout = new JTextArea();

            }
            return yes;
        }

    }
}
