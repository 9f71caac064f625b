import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Printable;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that draws vector shapes, text and images and edits the selected ones
 * (copy, union, rotate, scale, attributes and delete).
 */
public class PanelGra extends JPanel implements Printable  { 


//данные образа (изображения)
 class ImgData 
 {
  Image img;
  public Point2D[] point;
  String path;	//имя файла образа
  public ImgData(Image img_)
  {img=img_;
   point=new Point2D[1];
   point[0]=new Point2D.Double(10,20);
  }
  public Point2D[] getPoints(){return point;}
  public void setMove(double dx,double dy) 
  {
   point[0].setLocation
  			(  point[0].getX()+dx,
               point[0].getY()+dy );
  }

  public boolean yesPoint(double x, double y)
  {
   boolean yes=false;
   Rectangle2D r=new Rectangle2D.Double
 	 				      (point[0].getX(),point[0].getY(),
						   img.getWidth(shema),img.getHeight(shema));
   yes=r.contains(x,y);
   return yes;
  }
 }

 private Point2D[] points_l;
 private Vector<ObOb> shapes=new Vector<>(15,3);
 Vector<ObOb> otMetka=new Vector<>();
 ObShape ob;
 ObOb obb;
 AffineTransform afft; 
 AffineTransform origXform;

 Color color=new Color(0,0,0);
 Color colorB;
 Color colorMake=new Color(107,15,120);
 
 //хранения предыд. состояния графики
 Vector<Vector<Object>> storeV= new Vector<>(100,10);
 Vector<Vector<String>> storeD= new Vector<>(100,10);
 Vector<String> storeP= new Vector<>(100,10);
 Vector<Vector<Object>> storeO= new Vector<>(100,10);
 Vector<Integer> storeK= new Vector<>(100,10);
 Vector<Vector<String>> storeKs= new Vector<>(100,10);
 Vector<String> storeA= new Vector<>(100,10);
 
 int keyStore=-1;	//указатель на индекс сохранения
 //общее кол-во сохранений
 int numStore=0;
 //кол-во изменений ключевых состояний
 int numKey=0; 
 
 private Vector<String> shapesV=new Vector<>(100,10);
 public String msg="";
 
 // смещение указателя мыши для перемещения векторного обьекта
 int mouseX,mouseY;
 int mouseXPr,mouseYPr;	//координаты мыши
 int oldX=0,oldY=0;
 int movX,movY;
 
 int dxMov=1,dyMov=1;
 
 int keyG=0;		//режим работы Графики
 int startSh=5;		//кол-во векторов служебных (не может быть нарисован)
 boolean po_chas=false;

 int  count_point=0;

 int dltX=0;		//позиция панели на экране по оси X
 int dltY;		    							   			//...		  ось Y
 
 public Shema shema;
 boolean  kontur=true,
	      key_load=true;
 public boolean movePr=false;
 public int press=0;		//нажата кнопка панели инструм.
 public int numShp=0;		//индекс графики примен. диапазона прямоугольника
 int index       =-1;		//индекс гл.точки для масштаба
 public double heiP,widP;	//высота,ширина панели
 
 float[]
		dashPat2={3.0f, 3.0f, 3.0f},	//пунктир
		dashPat3={7,7,7},
		dashPat4={10,10,10};
		
 float[][] dashPat={	{0,0,0}, 		//непрерывная линия
						{12,12,12},
						{7,7,7},
						{3,3,3},
						{13,3,13}};
						
public JLabel label;
 JPanel panel;
 Robot robot;
 
 TextData textCur;
 
 Basic basi;
 MouseL mouseL;
 KeyL keyL;

 PanelGra(int x,int y,int wi,int he)
 {
  // If a Robot cannot be created the error is ignored and robot stays null.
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
  

  // Slots 0..startSh-1 are reserved for service shapes and are never drawn as user objects: 0
  // holds the cursor axes, 1 the selection rectangle, 2 the move marker, 3 the rotation marker and
  // 4 the resize markers.
  for(int i=0;i<startSh;i++) shapes.add(null);
  
  label=new JLabel();
  label.setFont(new Font("Arial",0,20));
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
   LoadUs(pa,1);
  }
 }

 public float getStrokeH()
 {float stroke=0;
  if(shema.box_line.getSelectedIndex()==1) stroke=2;
  else if(shema.box_line.getSelectedIndex()==2) stroke=3;
  else if(shema.box_line.getSelectedIndex()==3) stroke=4;
  
  return stroke;
 }
 public Color getColorH()
 {Color col=new Color(0,0,0);
  if(shema.box_col.getSelectedIndex()==1) col=new Color(70,70,70); 
  else if(shema.box_col.getSelectedIndex()==2) col=new Color(92,92,92);
  else if(shema.box_col.getSelectedIndex()==3) col=new Color(116,116,116);
  
  return col;
 }
	 
 /**
  * Midpoint of the box spanned by two corners, in either order. For (10,4) and (2,8): cX=2+4=6,
  * cY=4+2=6, giving (6,6).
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
  // fir makes numKey grow only once per call, however many objects are copied.
  int fir=1;
  int key_yes=-1;
  Vector<Object> obj=new Vector<>();

  for(int i=0;i<otMetka.size();i++)
  {
   obb=(ObOb)otMetka.elementAt(i);
   obb.yesMetka=false;
   
   for(int j=0;j<obb.obSh.size();j++)
   {
    // Copying of a united object stops at its first text or image member, so that member and any
    // after it are not copied.
    if(obb.obSh.elementAt(j) instanceof TextData) break;
    else if(obb.obSh.elementAt(j) instanceof ImgData) break;
    key_yes=0;
    ob=(ObShape)obb.obSh.elementAt(j);
	//переписать существ.вектор к новому
    ShapeMaker shp_=ob.shp; 
	
    typeFigure(ob.type);
    // From the second member on, the new figure is moved into the previous copy and its own entry
    // removed, so one united original gives one united copy.
    if(obb.obSh.size()>1 && j>0) 
	{shapes.elementAt(shapes.size()-2).addObShape(shapes.lastElement().obSh.firstElement());
	  shapes.remove(shapes.lastElement());
	}
	 
	 //в новом векторе задать координаты точек оригинала со смещением
	 Point2D[] poi=shp_.getPoints();
	 // Each copied point is shifted by 2 on both axes, so the copy sits next to the original and
	 // not on top of it.
	 for(int l=0;l<((ObShape)shapes.lastElement().obSh.firstElement()).shp.pointCount;l++)
	 ((ObShape)shapes.lastElement().obSh.firstElement()).shp.setPoints
		  ( (poi[l].getX()+2),
			(poi[l].getY()+2),l );
		    			
	 ((ObShape)shapes.lastElement().obSh.elementAt(j)).colorL=ob.colorL;
	 ((ObShape)shapes.lastElement().obSh.elementAt(j)).paternL=ob.paternL;
	 ((ObShape)shapes.lastElement().obSh.elementAt(j)).strokeL=ob.strokeL;
		  
	 shapes.lastElement().yesMetka=true;
	 
	 //если объект-синусоида,то добавить дополнительно угол и магнитуду
	 if(ob.type==6) 
	 {SinusMaker sinu=(SinusMaker)((ObShape)shapes.lastElement().obSh.elementAt(j)).shp;
	  SinusMaker sinuo=(SinusMaker)shp_;
	  sinu.amp=sinuo.amp;
	  sinu.angle=sinuo.angle;
	 } 

   }
   // key_yes is 0 only if at least one figure was copied; the selection entry is then replaced by
   // its copy.
   if(key_yes==0)
   {otMetka.setElementAt(shapes.lastElement(),i);
	
     if(fir==1) {numKey++;fir=0;} 
	((ObShape)shapes.lastElement().obSh.lastElement()).setHistory("cre");
	obj.add(shapes.lastElement());
   
	if(fir==1) fir=0;
	}
   
  }

  if(obj.size()>0) addStore(obj,"cre");
  repaint();
 }
 
 public void getUnion(int yes_store)
 {
  int j,ind=0;
  Object ob;
  ObOb obb1;
  Vector<Object> vec=new Vector<>();
 
  // otMetka must not be empty here; firstElement throws on an empty Vector.
  obb1=(ObOb)otMetka.firstElement();
  if(otMetka.firstElement().obSh.firstElement() instanceof TextData) return;
  // With yes_store 1, the target object is stored before members are added to it.
  if(yes_store==1)  {vec.add(obb1); addStore(vec,"un");}
  
  for(int i=1;i<otMetka.size();i++)
  {
   //текст и изображения не объединяются
   obb=(ObOb)otMetka.elementAt(i);
   for(j=0;j<obb.obSh.size();j++) 
   {
    if(obb.obSh.elementAt(j) instanceof TextData) break;
    else if(obb.obSh.elementAt(j) instanceof ImgData) break;
	ob=obb.obSh.elementAt(j);
    obb1.obSh.add(ob);
   }
   
  }
  ind=otMetka.size();
  
  // All selected objects except the first are hidden and unselected but stay in shapes; getDeUnion
  // finds them there again.
  for(int i=1;i<ind;i++) 
  {otMetka.lastElement().key_vis=false;
   otMetka.remove(otMetka.lastElement());
  }
 
 }
 
 //разделить объединённый объект
 public void getDeUnion()
 {int j1;
  // Splitting works only when exactly one object is selected.
  if(otMetka.size()==1)
  {obb=(ObOb) otMetka.firstElement();
   if(obb.obSh.size()>1)
   {for(int j=1;j<obb.obSh.size();j++)
	{	
	ob=(ObShape)obb.obSh.elementAt(j);

	// The separate object of each member is searched after the united object in shapes, by the
	// identity of its first figure.
	for(j1=shapes.indexOf(obb)+1;j1<shapes.size();j1++)
	{ObShape obs=(ObShape)shapes.elementAt(j1).obSh.firstElement();
	 if(ob==obs)
	 {shapes.elementAt(j1).key_vis=true;
	  otMetka.add(shapes.elementAt(j1));
	 }
	}
   }
   
    	// Members are removed from index 1 on until only the first figure is left.
    	do{if(obb.obSh.elementAt(1)==null) break;
		   obb.obSh.remove(1);
		  }while(obb.obSh.size()!=1);
   }
  }
 }

 /**
  * Returns siz points of the shape rotated by rd radians around (xc,yc). Points beyond siz are
  * dropped, and slots that are never filled stay at (0,0).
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
    // A cubic segment gives three points: two control points and the end point.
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
  // dltX 0 means not yet read, so the screen position is taken once. A panel at screen x 0 reads
  // it again on each call.
  if(dltX==0) 
  {dltX=(int) this.getLocationOnScreen().getX();
   dltY=(int) this.getLocationOnScreen().getY();
  }
 }
 //изменить цвет
 public void setAtribCol()
 {
  Enumeration vEnum=otMetka.elements();
  while(vEnum.hasMoreElements())
  {
   obb=(ObOb) vEnum.nextElement();
   Enumeration vEnumB=obb.obSh.elements();
   
   while(vEnumB.hasMoreElements()) {ob=(ObShape) vEnumB.nextElement();ob.setColor(getColorH());}
  }
  repaint();
 }
 //изменить контур
 public void setAtribLine()
 {
  Enumeration vEnum=otMetka.elements();
  while(vEnum.hasMoreElements())
  {
   obb=(ObOb) vEnum.nextElement();
   Enumeration vEnumB=obb.obSh.elements();
   
   while(vEnumB.hasMoreElements()) {ob=(ObShape) vEnumB.nextElement();ob.strokeL=getStrokeH();}
  }
  repaint();
 }
 //изменить штрих
 public void setAtribStroke()
 {
  Enumeration vEnum=otMetka.elements();
  while(vEnum.hasMoreElements())
  {
   obb=(ObOb) vEnum.nextElement();
   Enumeration vEnumB=obb.obSh.elements();
   
   while(vEnumB.hasMoreElements()) {ob=(ObShape) vEnumB.nextElement();ob.paternL=shema.box_stroke.getSelectedIndex();}
  }
  repaint();
 } 
 //изменить штриховку
 public void setAtribFill()
 {
  int n_fill=0; //параметр заливки
  int step=0; //параметр шага заливки
  //установить шаг для заливки
  if(otMetka.size()>0)
  {if(!shema.atribClass.kontr.getState()) n_fill=shema.box_fill.getSelectedIndex()+shema.box_fill.getItemCount();
  else n_fill=shema.box_fill.getSelectedIndex();
   // The step is read from the slider only for fill modes above 4, and it is set only when above
   // 0, so other modes keep the previous step.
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
	 // Types 0, 14 and 15 never get a fill.
	 if((ob.type!=0) && (ob.type!=14) && (ob.type!=15))
	 {ob.fillL=n_fill;
	  if(step>0) ob.stepL=step;
	 }
	}
   }
  }
  repaint();
 } 
 public void setShemaCl(Shema he) {shema=he;}

 // Показать метку перемещения образа
 public void setMove()
 {
  double h0=0,v0=0,dx=0,dy=0,delta=7;
  if(!otMetka.isEmpty())
  {if(shapes.elementAt(2)==null) shapes.setElementAt(new ObOb(),2);
   otMetka.firstElement().getCenterOb();
   dx=otMetka.firstElement().xC;
   dy=otMetka.firstElement().yC;
   // The 7x7 marker starts 3 left of and above the centre, so it spans dx-3 to dx+4.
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
	 // Each 10x10 circle is centred on a control point.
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
	
  double x=0,y=0;
  int key_yes=0;
  Point2D[] poi = null;
  
  if(!otMetka.isEmpty())
  {
   if(shapes.elementAt(3)==null) shapes.setElementAt(new ObOb(),3);
   
   if(otMetka.firstElement().obSh.firstElement() instanceof ObShape)
   {ObShape obs=(ObShape)otMetka.firstElement().obSh.firstElement();
	// Arcs take their marker at the end point, a sine at its second point, and other figures and
	// text at their first point.
	if (obs.type==7 || obs.type==8) 
	{Arc2DMaker sh=(Arc2DMaker) 
	               ((Arc2DMaker)obs.shp);
	 Point2D poe=sh.getEndPoint();
  	 x=poe.getX();y=poe.getY();
	 key_yes=1;
	}
	else if	(obs.type==6) //синус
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
 
  // index -1 means no scale handle is held, and the mouse is then ignored.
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
  // A non-numeric size field throws NumberFormatException, and no font is changed.
  int ra=Integer.parseInt(shema.fie2.getText());
  Font font=new Font(shema.box_font.getSelectedItem().toString(),0,ra);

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
  int
   j;
  boolean brk=false,vx=false;
  Rectangle2D r;

  int fir=1;
  Vector<Object> obj=new Vector<>();
  String op="";
  // Slot 1 must hold the selection rectangle; its shape is cast to Rectangle2D.
  r=(Rectangle2D) ((ObShape)shapes.elementAt(1).obSh.firstElement()).shp.makeShape();
    
  // Only user objects, from startSh on, are tested.
  for(int i=startSh;i<shapes.size();i++)
  {
   if(shapes.elementAt(i)==null) continue;

   for(j=0;j<shapes.elementAt(i).obSh.size();j++)
   {
	if(shapes.elementAt(i).obSh.elementAt(j) instanceof TextData)
	{Point2D[] po=((TextData)shapes.elementAt(i).obSh.elementAt(j)).getPoints();
	 if(r.contains(po[0])) vx=true;
	}
	else
	{Point2D[] po=((ObShape)shapes.elementAt(i).obSh.elementAt(j)).shp.getPoints();
	 // A figure counts as inside when its first or second point lies in the rectangle; text uses
	 // its anchor point.
	 if(r.contains(po[0]) || r.contains(po[1])) vx=true;
	}
	if(vx) 
	{vx=false;
     // An unselected object is selected, and a selected one is unselected.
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
	// brk is never reset, so at most one object is toggled per call.
	if(brk) break;
   }
  }

  addStore(obj,op);
  // The change is marked only when objects were selected.
  if(obj.size()>0 && op.equals("makeU")) setStoreChange("che");
  
  if(otMetka.isEmpty()) {
		                 shema.move.setIcon(shema.move_Icon[0]);
		                 shema.move.setRolloverIcon(shema.move_Icon[1]);
		                }
 }

public void delShape()
{ 
 Enumeration vEnum=otMetka.elements();
 
	 Vector<Object> obj=new Vector<>();
	 //если удаляемый обьект - образ,то удалить и его файл
	 while(vEnum.hasMoreElements())
	 {ObOb obb=(ObOb) vEnum.nextElement();
	  // Only the first member is checked for an image; its file in Base/buf is deleted with it.
	  if(obb.obSh.firstElement() instanceof ImgData) 
	  { String pa=Start.pathProg + "Base" + Start.fsep + "buf" + Start.fsep + ((ImgData)obb.obSh.firstElement()).path;
		File f=new File(pa);
		if(f.exists()) f.delete();
	  }
	  // Deleted objects are hidden and handed to the store, not removed from shapes.
	  obb.key_vis=false;
	  obj.add(obb);
	}
	
	 if(obj.size()>0) addStore(obj,"del");  

 // Rotation and move markers are cleared only while their tool button shows the pressed icon.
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
   if(shapes.elementAt(0)==null) shapes.setElementAt(new ObOb(),0);
   
   // The axes are drawn through the last mouse position and span the panel height.
   ShapeMaker shapeMaker=new osiShapeM(mouseXPr,mouseYPr,heiP);
   ObShape ob=new ObShape(shapeMaker);
   ob.setColor(color);
   ob.setPatern(3);
   shapes.elementAt(0).addObShape(ob);
   
   setHeiOsi(heiP);
 }
    
}
