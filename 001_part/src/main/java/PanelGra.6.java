import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Printable;
import java.util.Vector;
import javax.swing.JPanel;

public class PanelGra extends JPanel implements Printable 
{
  private Point2D[] points_l;
  /**
   * Starts with room for 15 entries and grows by 3.
   */
  private Vector<ObOb> shapes = new Vector<ObOb>(15,3);  
  /**
   * Last mouse position; setSh in the ellipse and arc makers measures drag deltas from it.
   */
  int movX, movY;
  /**
   * Panel extent used by yesMv to limit arc moves.
   */
  public double heiP, widP;
 
  
  // Builds a hatch pattern of type ty with spacing wd over the shape's bounds, rotated by grd degrees
  private Shape createShtrih(double grd, double wd, Shape shape, int ty)
  {
    Path2D.Double ps=new  Path2D.Double();           
    Rectangle2D rc=shape.getBounds2D();
    double xc, yc, r;
    xc= rc.getCenterX();
    yc=rc.getCenterY();
    // Hatching a square of half-side r keeps the bounds covered at any rotation, because the
    // bounds' half-diagonal never exceeds r. wd must be above zero or the loops never end. A ty
    // other than 0 to 4 returns an empty path.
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
          // Type 1 is dots, 1-unit segments on a wd grid. Type 2 is small chevrons, type 3 is
          // 4-unit vertical ticks, and type 4 is 4-unit horizontal dashes.
          ps.lineTo(xx+1, y);
          xx=xx+wd;
        }     
        // Restart each row at the left edge, or only the first row would be drawn.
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
      // Negated because Java2D's y axis points down. A positive grd turns the hatch
      // counter-clockwise on screen, for example grd 90 gives rd -pi/2.
      double rd = -grd*Math.PI / 180;
      AffineTransform at = AffineTransform.getRotateInstance(rd, xc, yc);
      shape = ps.createTransformedShape(at);
      return shape;
    }
    else return ps;
  }

  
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
      // setFrameFromDiagonal accepts the two corners in any order.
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
      // points[1] is used as width/height, not as the opposite corner.
      Rectangle2D s1=new Rectangle2D.Double(points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY());
      shape=new Ellipse2D.Double();
      shape.setFrame(s1);
      super.shape = shape;
      return shape;
    }
    public void setCenter()
    {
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
      po[0]=new Point2D.Double(points[0].getX()+points[1].getX(), points[0].getY()+points[1].getY());
      return po;
    }	
    public void setScale(double mx, double my, int ind)
    {
      int num=kontrPoints[ind];
      // points[1] holds width and height, not a corner, so the new width is mx - x0. Example:
      // origin (10,20), mouse (110,70) gives size 100x50.
      double x=points[num].getX()+(mx-(points[num].getX()+points[0].getX()));
      double y=points[num].getY()+(my-(points[num].getY()+points[0].getY()));
      points[num].setLocation(x,y);
      // Handles live in the ObOb at index 4 of shapes, one per control index, so shapes must hold
      // at least five elements or elementAt throws ArrayIndexOutOfBoundsException. x here is the
      // new width, mx minus points[0].x, so the handle lands at the visible corner shifted by 5.
      ShapeMaker shp=((ObShape)((ObOb)(shapes.elementAt(4))).obSh.elementAt(ind)).shp;
      shp.setPoints(points[0].getX()+x-5, points[0].getY()+y-5, 0);
    } 
    public void setMove(double dx, double dy)
    {
      points[0].setLocation(points[0].getX()+dx, points[0].getY()+dy);
    }  
    public void setSh(double moux, double mouy)
    {
      int dx=-1;
      int dy=-1;
      // The delta is truncated to whole units and taken from movX/movY. These are not updated
      // here, so the caller must reset them between calls or the size keeps growing.
      dx=(int) (moux-movX);
      dy=(int)(mouy-movY);
      points[1].setLocation(points[1].getX()+dx, points[1].getY()+dy);
    }	
  }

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
      // points[0] is the frame origin, points[1] the width and height, and points[2] the start
      // angle and extent in degrees.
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
      // Handles sit at the frame's bottom-right corner and 20 units below it. Index 0 edits height
      // and index 1 edits width.
      po[0]=new Point2D.Double(shape.getMaxX(), shape.getMaxY());
      po[1]=new Point2D.Double(shape.getMaxX(), shape.getMaxY()+20);
      return po;
    }
    public void setScale(double mx, double my, int ind)
    {
      if(ind==0) points[1].setLocation(points[1].getX(), points[1].getY()+(my-(points[1].getY()+points[0].getY())));
      else points[1].setLocation(mx-points[0].getX(), points[1].getY());
      ShapeMaker shp_0=((ObShape)((ObOb)(shapes.elementAt(4))).obSh.elementAt(0)).shp;
      ShapeMaker shp_1=((ObShape)((ObOb)(shapes.elementAt(4))).obSh.elementAt(1)).shp;
      shp_0.setPoints(shape.getMaxX(), shape.getMaxY(), 0);
      shp_1.setPoints(shape.getMaxX(), shape.getMaxY()+20, 0);
    }
    public void setMove(double dx, double dy)
    {
      points[0].setLocation(points[0].getX()+dx, points[0].getY()+dy);
    }
    public void setSh(double moux, double mouy)
    {
      int dx=-1;
      int dy=-1;
      dx=(int) (moux-movX);
      dy=(int)(mouy-movY);
      points[1].setLocation(points[1].getX()+dx, points[1].getY()+dy);
    }
  }
  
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
      // With no entries at 2, 3 and 4, dragging point 1 reshapes the whole rectangle from
      // points[0]. Otherwise only the single vertex moves.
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
      if(angle!=0)points = PanelGra.this.getRotate(shape, points.length, angle*poz, xC, yC);
    }    
    public void setScale(double mx, double my, int ind)
    {
      int num=kontrPoints[ind];
      double dx=mx-points[num].getX();
      double dy=my-points[num].getY();
      // Undo the rotation about the old centre so the corner edits below work on an axis-aligned
      // rectangle. The rectangle is then re-centred and turned back by angle about the new centre.
      if(angle!=0)points = PanelGra.this.getRotate(shape, points.length, -angle, xC, yC);
      // Dragging a corner also moves its two neighbours, one on each axis, so the four points stay
      // a rectangle.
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
          // Standard rotation by angle radians about (xC, yC).
          double x=xC+((points[i].getX()-xC)*cos-(points[i].getY()-yC)*sin);
          double y=yC+((points[i].getX()-xC)*sin+(points[i].getY()-yC)*cos);
          points[i].setLocation(x, y);
        }
      }
      ShapeMaker shp_0=((ObShape)((ObOb)(shapes.elementAt(4))).obSh.elementAt(0)).shp;
      ShapeMaker shp_1=((ObShape)((ObOb)(shapes.elementAt(4))).obSh.elementAt(1)).shp;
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
      points[3].setLocation(points_l[0].getX(), mouy);
    }
  }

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
      // Closing with lineTo rather than closePath leaves the subpath open. Fill and contains()
      // still close it, but the stroke has no join at points[0]. Under even-odd a self-crossing
      // quad leaves uncovered areas.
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
      // Returns the live array, so callers that change these points change the shape.
      return points;
    }	
    public void setScale(double mx, double my, int ind)
    {
      int num=kontrPoints[ind];
      points[num].setLocation(mx,my);
      ShapeMaker shp_0=((ObShape)((ObOb)(shapes.elementAt(4))).obSh.elementAt(ind)).shp;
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
  
  class RecMaker6 extends ShapeMaker
  {
    GeneralPath shape;  
    public RecMaker6(double x, double y, double x1, double y1, double x2, double y2, double x3, double y3)
    {
      super(6);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      // Points 1 and 4 sit mid-way along the top and bottom edges. Example: x 0 and x1 100 give
      // points[1].x 50.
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
      ShapeMaker shp_0=((ObShape)((ObOb)(shapes.elementAt(4))).obSh.elementAt(ind)).shp;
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
      // points[1] stays where it is, and points[4] takes its x so both midpoints stay vertically
      // aligned.
      points[4].setLocation(points[1].getX(), mouy);
      points[5].setLocation(points[0].getX(), mouy);
    }
  }

  class RecMakerM extends ShapeMaker
  {
    GeneralPath shape;
    public RecMakerM(double x, double y, int count)
    {
      super(count);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      // cel is the last index of the top row. Example: count 8 gives cel 3, top x+10..x+30, then
      // (x+30,y+20), (x+20,y+20), (x+10,y+20), (x,y+20): a 20-high outline stepped by 10. A count
      // below 2 throws ArrayIndexOutOfBoundsException.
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
      ShapeMaker shp_0=((ObShape)((ObOb)(shapes.elementAt(4))).obSh.elementAt(ind)).shp;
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
      // Moves the last top-row point, index 3 when count is 8.
      int ind=(points.length-1)/2;  
      points[ind].setLocation(moux, mouy);
    }
  }  
  
  class RecMakerW extends ShapeMaker
  {
    GeneralPath shape;
    public RecMakerW(double x, double y, double x1, double y1, double x2, double y2, double x3, double y3, int a1, int a2)
    {
      super(6);
      points = new Point2D[pointCount];
      points[0] = new Point2D.Double(x, y);
      points[1] = new Point2D.Double(x1, y1);
      // Points 2 and 3 are never read by makeShape. Only 0, 1, 4 and 5 are drawn, moved and
      // offered as handles.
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
      double dy=Math.abs(points[1].getY()-points[4].getY());
      shape=new GeneralPath(GeneralPath.WIND_EVEN_ODD);
      shape.moveTo(points[0].getX(), points[0].getY());
      shape.lineTo(points[1].getX(), points[1].getY());
      // The curve from points[1] to points[4] bends by amp horizontally. Its controls sit at half
      // and three-quarters of the vertical gap. Example: (100,0) to (100,80) with amp 20 gives
      // controls (90,40) and (110,60).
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
      // Returns copies, so callers cannot move points through the result, unlike the other makers.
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
      // ind indexes kontrPoints, so handle 2 edits points[4] and handle 3 edits points[5].
      int num=kontrPoints[ind];
      points[num].setLocation(mx,my);
      ShapeMaker shp_0=((ObShape)((ObOb)(shapes.elementAt(4))).obSh.elementAt(ind)).shp;
      shp_0.setPoints(points[num].getX()-5, points[num].getY()-5, 0);
    }	
    public void setMove(double dx, double dy)
    {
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
}
