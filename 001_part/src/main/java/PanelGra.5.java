import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Printable;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JPanel;

public class PanelGra extends JPanel implements Printable {
  
  //point for one shape
    private Point2D[] points_l;
  
  ObShape ob;
  /**
   * Drawing uses this color instead of an item's own color when the item is marked.
   */
  Color colorMake=new Color(107,15,120);
  /**
   * setHistory stores its next record under this key.
   */
  int numKey=0;
  public Shema shema;
  boolean kontur=true;
  // dash patterns for the line styles
  float[][] dashPat={{0f,0f,0f},{12f,12f,12f},{7f,7f,7f},{3f,3f,3f},{13f,3f,13f}};
  
  class ImgData{
         Image img;
         public Point2D[] point;
         String path;
         public ImgData(Image img_){
             img=img_;
             point=new Point2D[1];
             // A new image starts with its top-left corner at (10, 20).
             point[0]=new Point2D.Double(10.,20.);
         }
         public Point2D[] getPoints(){
            return point;
         }
         public void setMove(double dx,double dy){
             point[0].setLocation(point[0].getX()+dx,point[0].getY()+dy);
         }
        public boolean yesPoint(double x, double y) {
            boolean yes = false;
            // Uses shema as the image observer. Image.getWidth and getHeight return -1 while the
            // size is unknown, which makes the rectangle empty, so nothing is hit.
            Rectangle2D r = new Rectangle2D.Double(point[0].getX(), point[0].getY(),img.getWidth(shema), img.getHeight(shema));
            yes = r.contains(x, y);
            return yes;
        }
    }

     
    //Base class for shapes defined by a set of points.
    abstract class ShapeMaker{
        
        /**
         * Only the declared count is kept here. points is not created here, and a subclass must
         * fill it before getPoints or setPoints are used.
         */
        private int pointCount;
        double xC,yC;
        double angle=0;
        Point2D[] points;// points of shape
        //array for control points
        int[] kontrPoints;
        int amp=0;
        int in1=0,in2=0;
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
        
        public void setPoints(double x,double y,int ind){
            points[ind].setLocation(x,y);
        }
        /**
         * Requires shape to be set. The center is that of its bounding box.
         */
        public void setCenter(){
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
          Vector<Object> obSh;
          boolean yesMetka;
          double xC=0,yC=0;
          boolean key_vis=true;
          public void addObShape(Object ob){
              // The vector is created on the first add. Methods that iterate obSh need at least
              // one add first.
              if(obSh==null)
                 obSh = new Vector<Object>(5, 3); 
              obSh.add(ob);
          }
          public void drawObShape(Graphics2D g2){
              Enumeration vEnum=obSh.elements();
              while(vEnum.hasMoreElements()){
                 Object obj_=(Object)vEnum.nextElement(); 
                 // Only ObShape, TextData and ImgData are drawn. Other element types are passed
                 // over.
                 if (obj_ instanceof ObShape){
                      ((ObShape)obj_).drawSh((ObShape)obj_,g2,yesMetka);
                 }else if (obj_ instanceof TextData){
                          drawText((TextData)obj_,g2,yesMetka);
                 }else if (obj_ instanceof ImgData){
                     drawImg((ImgData)obj_,g2,yesMetka);
                 }
              }
          }
          public void drawText(TextData td,Graphics2D g2,boolean yesMetka){
              if(!yesMetka){
                g2.setColor(td.colorL);
              }else{
                g2.setColor(colorMake);
              }
              // The rotation is about the text anchor, and the old transform is put back so later
              // drawing is not rotated. The antialias hint set in the other branch stays on g2.
              if(td.angle!=0){
                  AffineTransform old= g2.getTransform();
                  g2.rotate(td.angle,td.point[0].getX(),td.point[0].getY());
                  g2.setFont(td.font);
                 // Draw a text string at the specified coordinates x,y 
                 g2.drawString(td.string, (float)td.point[0].getX(),(float)td.point[0].getY());
                 g2.setTransform(old);
              }else{
                  g2.setFont(td.font);
                  g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                  g2.drawString(td.string, (float)td.point[0].getX(),(float)td.point[0].getY());
              }
          }
          public void drawImg(ImgData im,Graphics2D g2,boolean yesMetka){
                   if(yesMetka){
                     g2.setColor(colorMake);
                     Rectangle2D r=new Rectangle2D.Double(im.point[0].getX(),im.point[0].getY(),im.img.getWidth(shema),im.img.getHeight(shema));
                     g2.draw(r);
                  }
                  // The image's top-left corner is truncated to whole pixels.
                  g2.drawImage(im.img,(int)im.point[0].getX(),(int)im.point[0].getY(),null);
          }
          public boolean delObSh(double xd,double yd){
              boolean key=false;
              Enumeration vEnum=obSh.elements();
              while(vEnum.hasMoreElements()){
                 ObShape obSh_=(ObShape)vEnum.nextElement(); 
                 if(obSh_.delSh(xd,yd)&&obSh==null){
                     obSh.remove(obSh_);
                 }
              }
             return key;
          }
          /**
           * With several elements, the center comes from points 0 and 1 of each ObShape, and
           * TextData is skipped. minX equal to 0 marks that no bounds are set yet. With one
           * element, it uses the shape's bounds or the text or image anchor. An empty vector makes
           * firstElement throw NoSuchElementException.
           */
          public void getCenterOb(){
              if(obSh.size()>1){
                  double minX=0,minY=0,maxX=0,maxY=0;
                  Point2D[] po=new Point2D[0];
                  Enumeration vEnum=obSh.elements();
                  while(vEnum.hasMoreElements()){
                     Object obj_=(Object)vEnum.nextElement();
                     if (obj_ instanceof ObShape){
                          ObShape obSh_=(ObShape)obj_;
                          ShapeMaker shp_=obSh_.shp;
                          po=shp_.getPoints();
                     }else if (obj_ instanceof TextData){
                          continue;
                     }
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
    
   public class ObShape{
       ShapeMaker shp;
       int type=0;
       private float strokeL=0;
       private int paternL;
       private Color colorL;
       private int fillL=0,stepL=0;
       Map<Integer,String> map=new LinkedHashMap<Integer,String>();
       Map<Integer,String> mapp=new LinkedHashMap<Integer,String>();
       ObShape(ShapeMaker obj_){
           shp=obj_;
       }
       /**
        * A record starts with "ope>" plus the op, followed by one "key-value" line per field. It
        * is stored under numKey, replacing any record with that key. "pt" records go to mapp
        * (style), "che" and "cre" go to map (geometry), and any other op is stored nowhere.
        */
       public void setHistory(String op){
           String st="ope>"+op+'\n';
           if(op.equals("pt")){
               st=st+"str-"+String.valueOf(strokeL)+"\n"+"pat-"+String.valueOf(paternL)+"\n"+"col-"+
               colorL.toString().substring(colorL.toString().indexOf("["))+"\n"+"fil-"+
                               String.valueOf(fillL)+"\n"+"stp-"+String.valueOf(stepL)+"\n";
               mapp.put(numKey,st);
           }else if(op.equals("che")||op.equals("cre")){
           st=st+"ang-"+String.valueOf(shp.angle)+"\n"+"amp-"+String.valueOf(((ShapeMaker)shp).amp)+"\n";
           for(int i=0;i<shp.points.length;i++){
               st=st+"p&"+String.valueOf(i)+">"+"x-"+String.valueOf(shp.points[i].getX())
                                             +"y-"+String.valueOf(shp.points[i].getY())+"\n";
           }
           map.put(numKey,st);
           }
       }
       /**
        * ind_ must be a key that setHistory filled with a "che" or "cre" record.
        */
       public void getHistory(int ind_){
           String st=map.get(ind_);
           String sb=Start.util.GetSub(st,"\n",1);
           int ind= sb.indexOf("ope>");
           String op=sb.substring(ind+4);

           if(op.equals("che")||op.equals("cre")){
               int num=Start.util.getNumSim(st,"\n");
               // Line 1 holds the "ope>" header, so field lines are read from line 2 up to the
               // count of "\n".
               for(int i=2;i<=num;i++){
               sb=Start.util.GetSub(st,"\n",i);
               ind=sb.indexOf("ang-");
               if(ind>-1){
                   shp.angle=Double.parseDouble(sb.substring(ind+4));
               }else{
                   ind=sb.indexOf("amp-");
                   if(ind>-1)
                      ((ShapeMaker)shp).amp=Integer.parseInt(sb.substring(ind+4));
                   else{
                       ind=sb.indexOf("p&");
                       if(ind>-1){
                           int ind1=sb.indexOf(">");
                           // The point index sits between "p&" and ">". So "p&1>x-3.0y-4.0" moves
                           // point 1 to (3.0, 4.0).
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
                          // The color line looks like "col-[r=107,g=15,b=120]". Cutting five
                          // characters at the front and the closing bracket leaves
                          // "r=107,g=15,b=120". Each comma part then drops its two-character "r="
                          // style prefix before parsing.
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
        // Also leaves the shape's point array in the panel field points_l.
        points_l=shp.getPoints();
        x_=points_l[0].getX();
        y_=points_l[0].getY();
        x1=mouX;
        y1=mouY;
         // When the move button's icon text contains "press", the shape becomes a 7 by 7 box near
         // the cursor. Point 0 goes to (mouX-3, mouY-3) and point 1 to (mouX+4, mouY+4). This
         // needs at least two points.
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
         * Uses only points 0 and 1 of the shape.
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
             boolean yes=false;
              yes=shp.yesPoint(x, y);
              return yes;
        }
        public void setPointsMv(double dx,double dy){
            shp.setMove(dx,dy);
        }
       public void drawSh(ObShape obs,Graphics2D g2,boolean yesMetka_){
            // paternL indexes dashPat, so it must be 0 to 4. 0 gives a plain solid stroke.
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
               if(fillL>0){
                 // This 0.7 alpha composite stays on g2 after the method returns, so later drawing
                 // with the same g2 is translucent too.
                 int rule= AlphaComposite.SRC_OVER;
                 float alpha=(float)0.7;
                 g2.setComposite(AlphaComposite.getInstance(rule,alpha));
                 double step=0;
                 int n_fill=fillL;
                 // Fill codes above the combo box's item count mean "fill without outline". The
                 // code is shifted down by that count, so with 13 items a fillL of 18 gives n_fill
                 // 5 and kontur false.
                 if(fillL>shema.box_fill.getItemCount()){
                     kontur=false;
                     n_fill=fillL-shema.box_fill.getItemCount();}
                     else 
                         kontur=true;
                 // The hatch spacing is taken only for hatch codes. Solid and gradient fills leave
                 // it at 0.
                 if(n_fill>4)
                     step=obs.stepL;
                 if(n_fill==1){
                     g2.setColor(Color.LIGHT_GRAY);
                 }else if(n_fill==2){
                     Point2D[] po=obs.shp.getPoints();
                     // A diagonal gradient, dark at point 0 and light at point 1.
                     g2.setPaint(new GradientPaint(po[0],Color.DARK_GRAY, po[1],Color.LIGHT_GRAY));
                 }else if(n_fill==3){
                    Point2D[] po=obs.shp.getPoints();
                    float xx=(float)(po[0].getX()+Math.abs(po[0].getX()-po[1].getX())/2);
                    // The gradient runs along the row of point 0, from half the x-distance past
                    // point 0 to point 1's x. With x values 10 and 50 it starts at 30 and ends at
                    // 50.
                    g2.setPaint(new GradientPaint(xx, (float)po[0].getY(),Color.LIGHT_GRAY,(float)po[1].getX(), (float)po[0].getY(),Color.DARK_GRAY));
                 }else if(n_fill==4)
                    g2.setColor(colorL);
                 else if(n_fill==5){
                     Shape sh1=createShtrih(45.0,step,obs.shp.makeShape(),0);
                     Shape oldS=g2.getClip();
                     // The clip is saved first and restored after, so the hatch lines stay inside
                     // the shape and later drawing is not clipped by it.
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
                 // Only codes 1 to 4 paint the interior. Hatch codes 5 to 13 draw only the lines
                 // built by createShtrih, clipped to the shape.
                 if(n_fill<5)
                 g2.fill(obs.shp.makeShape());
                 // The fill may have left a gray or gradient paint on g2. The color is reset so
                 // the outline uses the line color, or the mark color.
                 if(!yesMetka_)
                     g2.setColor(colorL);
                 else 
                     g2.setColor(colorMake);
               }
               if(kontur||yesMetka_)
                 g2.draw(obs.shp.makeShape());  
                 // This runs whether or not the outline was drawn, so every shape starts with
                 // outline on.
                 kontur=true;
         }
       }
      
       public boolean delSh(double xd,double yd){
           boolean key=false;
           return key;
       
       }
      
    }
}
