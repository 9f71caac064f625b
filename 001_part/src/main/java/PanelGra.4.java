import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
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
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PanelGra extends JPanel implements Printable {
	   public void printScribble() {
	        PrinterJob job = PrinterJob.getPrinterJob();
	        PageFormat pageF = job.defaultPage();
	            // The landscape format is handed over with the Printable, so print() receives it
	            // as pageF.
	            pageF.setOrientation(PageFormat.LANDSCAPE);
	    	    job.setPrintable(this, pageF);
	    	    PrintRequestAttributeSet attr_set = 
	    	      new HashPrintRequestAttributeSet();
	    	    attr_set.add(MediaSizeName.ISO_A4);
	    	    attr_set.add(new Copies(1)); 
	    	    attr_set.add(new PageRanges("1-1"));
	    	    // Nothing is printed if the dialog is cancelled; print errors are shown in a
	    	    // message box, not thrown.
	    	    if (job.printDialog())
	    	      try {
	    	        job.print();}
	    	      catch(PrinterException e)  {
	    	        JOptionPane.showMessageDialog(this, e);
	    	    }
	      }
	   
	   public void saveFile() {
		   
	   }
	   public void loadImage() throws IOException {
		      // The GIF writer only supplies file suffixes for the chooser filter; next() throws
		      // NoSuchElementException if no GIF writer is registered.
		      Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("gif");
		      javax.imageio.ImageWriter writer = iter.next();
		      JFileChooser chooser = new JFileChooser();
		      chooser.setCurrentDirectory(new java.io.File("."));

		      String[] extensions = writer.getOriginatingProvider().getFileSuffixes();
		      chooser.setFileFilter(new FileNameExtensionFilter("Image files", extensions));

		      int r = chooser.showOpenDialog(this);
		      if (r != JFileChooser.APPROVE_OPTION) return;
		      // The image goes into shapes.lastElement(), which is this new ObOb.
		      shapes.add( new ObOb());
		      // ImageIO.read returns null when no registered reader recognises the file.
		      BufferedImage imag = ImageIO.read(chooser.getSelectedFile());
		      ImgData iob = new ImgData(imag);
		      shapes.lastElement().addObShape(iob);
		      repaint();
		   }
	   
	   
	   @Override
	   public int print(Graphics graphics, PageFormat pageF, int pageIndex)
	         throws PrinterException {
	            // only a single page is printed
	            if (pageIndex >= 1)
	              return Printable.NO_SUCH_PAGE;
	            Graphics2D g2 = (Graphics2D) graphics;
	            int x = (int)pageF.getImageableX();
	            int у = (int)pageF.getImageableY(); 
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
	            
	            paintComponent(g2);
	              return Printable.PAGE_EXISTS;
	            }
	   
	   
	   /**
	    * An image on the drawing, anchored by a single top-left point that starts at (10, 20).
	    * path holds the file name in Base/buf once written.
	    */
	   class ImgData  {

		     Image img;
		     public Point2D[] point;
		    String path; 

		     public ImgData(Image img_) {
		       img = img_;
		       point = new Point2D[1];
		       point[0] = new Point2D.Double(10, 20);
		     }
		    
		    public Point2D[] getPoints()	{return point;}
		    
		    public void setMove(double dx, double dy) {
				point[0].setLocation(point[0].getX()+dx, point[0].getY()+dy);
					
			}
		    
		    public boolean yesPoint(double x, double y){
			   	boolean yes = false; 
			   	Rectangle2D r= new Rectangle2D.Double(point[0].getX(), point[0].getY(), 
						img.getWidth(shema), img.getHeight(shema)); 
			   	yes =   r.contains(x, y);
			   	return yes;
			   	}
		  }
	   
	   /**
	    * Initial capacity 15, growing by 3; writeSh skips entries before startSh.
	    */
	   private Vector<ObOb> shapes = new Vector<ObOb>(15, 3) ;
       Vector<ObOb> otMetka = new Vector<ObOb>();
       ObShape ob;
	   ObOb obb;
	
	// undo/redo history: stored objects, operation names and history keys
	Vector<String> storeP = new Vector<String>(100, 10); 
	Vector<Vector<Object>> storeO = new Vector<Vector<Object>>(100, 10);
	Vector<Integer> storeK = new Vector<Integer>(100, 10);
	/**
	 * numStore is the history cursor: entries below it are applied, entries from it up to
	 * storeO.size() can be redone. storeO, storeP and storeK are parallel and are always inserted
	 * at the same index.
	 */
	int numStore = 0;
	int numKey = 0;
	int startSh = 5;
	
	public Shema shema;
	public double heiP;
	public double widP;
	/**
	 * Writes visible objects from index startSh on to the file at pa. Each part becomes a block: a
	 * "tp-" type line (-13 for text, -14 for image, plus "+point count" for RecMakerM),
	 * "po|index|x|y" lines, attribute lines, then "end_b". Lines end in CRLF.
	 */
	private void writeSh(String st_, int neo, Vector<ObOb> vect, String pa, JFrame fr) {
		JTextArea textout = new JTextArea();
		JTextArea textb= new JTextArea();
	    TextData td = null;
	    ImgData im = null;
		Point2D[] po = null;
		// st_ is overwritten with the file name after the last Start.fsep; st keeps the directory
		// with its trailing separator, and the file is written only if that directory exists.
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
		 // num_sz is written swapped: 1 is stored as 2, anything else as 1.
		 if(shema.num_sz==1) nsz = 2;
		 else nsz = 1;
		 textb.append("num_sz-" + nsz + "\r\n");
		   for (int i = startSh; i < vect.size(); i++) {
		      obb = vect.elementAt(i);
		      if (obb.key_vis) {
		      for (int j = 0; j < obb.obSh.size(); j++) {
		    	  if(obb.obSh.elementAt(j) instanceof ObShape){
		    	  ob = (ObShape)obb.obSh.elementAt(j);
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
			       st = "tp-" +Integer.toString(-13) + "\r\n";
		           textb.append(st);
		           po = td.point;
		         } else if(obb.obSh.elementAt(j) instanceof ImgData){
			       im = (ImgData)obb.obSh.elementAt(j);
			       ShapeMaker shp = null;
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
		                	// Keeps Color.toString() from "[" on, e.g. "c[r=255,g=0,b=0]".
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
		            	 // An image without a path is first written as GIF into Base/buf, and only
		            	 // the file name is stored. If the write fails, path keeps its old value.
		            	 if(im.path==null||im.path==""){
		            		 // store an unsaved image in Base/buf under a random name
		            		 String name= Start.util.randWDclassic(6)+".gif";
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
		// Inserts at the cursor instead of dropping later entries, so redoable entries move up
		// above the new one and the three vectors keep equal length.
		storeO.insertElementAt(obj, numStore);
		storeP.insertElementAt(op, numStore);
		storeK.insertElementAt(numKey, numStore);
		numStore++;
		if(!shema.yescheck)
			shema.yescheck=true;
		}

	// back == true undoes the last stored operation, otherwise redoes the next one
	public void redoHis(boolean back){
		int num=0;
		ObOb obb= null;
		if(back&&(numStore<1))
			return;
		if(!back&&(numStore==storeO.size()))
			return;
		// Both branches leave num on the entry to apply. Undo moves the cursor down first, so
		// entry numStore is undone; redo reads numStore before moving past it, which is why the
		// redo branch looks at numStore-1. Example: with 3 entries and numStore 3, undo applies
		// entry 2 and leaves numStore 2; redo then applies entry 2 and sets numStore back to 3.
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
					// Only shape and text parts are replayed; image parts are skipped, so history
					// never changes an ImgData.
					if(obb.obSh.elementAt(i) instanceof ObShape||obb.obSh.elementAt(i) instanceof TextData){
				if(back){
					// "cre" and "del" only toggle visibility, so undone objects stay in shapes.
					if(storeP.elementAt(numStore).equals("cre")) obb.key_vis=false;
					else if(storeP.elementAt(numStore).equals("makeU")) {obb.yesMetka=false; otMetka.removeElement(obj);}
					else if(storeP.elementAt(numStore).equals("makeD")) {obb.yesMetka=true; otMetka.add(obb);}
					else if(storeP.elementAt(numStore).equals("del")) obb.key_vis=true;
					else if(storeP.elementAt(numStore).equals("che")) {Iterator<Integer> itr2 = null;
					    if(obb.obSh.elementAt(i) instanceof ObShape) itr2 = ((ObShape)obb.obSh.elementAt(i)).map.keySet().iterator();
					    else if(obb.obSh.elementAt(i) instanceof TextData) itr2 = ((TextData)obb.obSh.elementAt(i)).map.keySet().iterator();
			            int i1,i2,nm;
			            i2 =-1; 
			            nm = storeK.elementAt(numStore).intValue();
			            // restore the state recorded under the key preceding nm
			            while (itr2.hasNext()) {i1 =itr2.next().intValue();
			              if(i1!=nm)
			                i2 = i1;
			              else if(i1==nm&&i2>-1){
			            	  if(obb.obSh.elementAt(i) instanceof ObShape) ((ObShape)obb.obSh.elementAt(i)).getHistory(i2);
			                  else if(obb.obSh.elementAt(i) instanceof TextData) ((TextData)obb.obSh.elementAt(i)).getHistory(i2);
			                    break;
			              }
			            }
					} else if(storeP.elementAt(numStore).equals("pt")) {Iterator<Integer> itr2 = null; 
			        if(obb.obSh.elementAt(i) instanceof ObShape) itr2 = ((ObShape)obb.obSh.elementAt(i)).mapp.keySet().iterator();
			 	    else if(obb.obSh.elementAt(i) instanceof TextData) itr2 = ((TextData)obb.obSh.elementAt(i)).map.keySet().iterator();
			           
			            int i1,i2,nm;
			            i2 =-1; 
			            nm = storeK.elementAt(numStore).intValue();
			            while (itr2.hasNext()) {i1 =itr2.next().intValue();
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
						if(!otMetka.contains(storeO.elementAt(numStore).elementAt(0)))
						 otMetka.add((ObOb) storeO.elementAt(numStore).elementAt(0));
						 getDeUnion();
						 otMetka.remove(storeO.elementAt(numStore));
					}
					} else{ 
					if(storeP.elementAt(numStore-1).equals("cre")) obb.key_vis=true;
					else if(storeP.elementAt(numStore-1).equals("makeU")) {obb.yesMetka=true; otMetka.add(obb);}
					else if(storeP.elementAt(numStore-1).equals("makeD")) {obb.yesMetka=false; otMetka.removeElement(obj);}
					else if(storeP.elementAt(numStore-1).equals("del")) obb.key_vis=false;
					else if(storeP.elementAt(numStore-1).equals("che")) {Iterator<Integer> itr2 = null;
					   if(obb.obSh.elementAt(i) instanceof ObShape) itr2 = ((ObShape)obb.obSh.elementAt(i)).map.keySet().iterator();
					     else if(obb.obSh.elementAt(i) instanceof TextData) itr2 = ((TextData)obb.obSh.elementAt(i)).map.keySet().iterator();
			            int i1 = 0,nm;
			            boolean b= false; 
			            // Redo restores the state saved under the entry's own key nm, while undo
			            // goes one key back.
			            nm = storeK.elementAt(num).intValue();
			            while (itr2.hasNext()) {
			              if((i1 =itr2.next().intValue())==nm){b=true; break;}
			            } 
			            if(b){
			            	 if(obb.obSh.elementAt(i) instanceof ObShape)
			                 {((ObShape)obb.obSh.elementAt(i)).getHistory(i1);}
			               else if(obb.obSh.elementAt(i) instanceof TextData)
			               ((TextData)obb.obSh.elementAt(i)).getHistory(i1);
			            	}
					} else if(storeP.elementAt(numStore-1).equals("pt")) {Iterator<Integer> itr2 = null;
					
			          itr2 = ((ObShape)obb.obSh.elementAt(i)).mapp.keySet().iterator();
			            boolean b= false; int i1 = 0;
			            while (itr2.hasNext()) {
			              // Redo of "pt" matches mapp keys against the history index numStore-1,
			              // not against the key kept in storeK.
			              if((i1 =itr2.next().intValue())==numStore-1){b=true; break;}
			            } 
			            if(b){
			            if(obb.obSh.elementAt(i) instanceof ObShape) ((ObShape)obb.obSh.elementAt(i)).getHistoryP(i1);
			            }
					}
				}
				}else continue;	
				}
				}
		repaint();
		
	}

/**
 * True only if every point moved by (dx, dy) stays within 0..widP-6 horizontally and 0..heiP
 * vertically; an empty array gives true. Example: widP 800, x 790, dx 5 gives 795 > 794, so false.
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
	   int fir= 1;
	   int key_yes = -1;
	   Vector<Object> obj = new Vector<Object>();
	   double mx =0;
	   double mn =0;
	   double dx = 20;
	   ObShape obs = null;
	  
	   // First pass: mx becomes the largest x over the last part of each marked object, never
	   // below 0.
	   for(int i=0;i<otMetka.size();i++){
		   for(int j=0;j<otMetka.elementAt(i).obSh.size();j++){
			    obs = (ObShape)otMetka.elementAt(i).obSh.elementAt(j);
		   }
		   for(int k=0;k<obs.shp.pointCount;k++){
			   double x = obs.shp.points[k].getX();
			   if(x>mx)
				   mx=x;
		   }
	   }
	   
	   
	   for(int i=0;i<otMetka.size();i++){
	   obb = otMetka.elementAt(i);
	   obb.yesMetka=false;
		for(int j=0;j<obb.obSh.size();j++){
			// A text or image part stops processing of this object; its later parts are not
			// mirrored.
			if((obb.obSh.elementAt(j) instanceof TextData)||(obb.obSh.elementAt(j) instanceof ImgData))
				break;
		ob = (ObShape)obb.obSh.elementAt(j);
        // these shape types are not mirrored
        if(ob.type==1||ob.type==6||ob.type==8||ob.type==9){
			otMetka.remove(obb);	
		}else{
        	 key_yes = 0;
		   	ShapeMaker shp_ = ob.shp;
		   	
		   	typeFigure(ob.type);
		   	// The code treats the last ObOb in shapes after typeFigure as the new copy. For the
		   	// second and later parts of one object, the new part is moved into the previous copy
		   	// and the extra ObOb is dropped, so the copy keeps the original grouping.
		   	if(obb.obSh.size()>1&&j>0){
	   	        shapes.elementAt(shapes.size()-2).addObShape(shapes.lastElement().obSh.firstElement());
	   	        shapes.remove(shapes.lastElement()); 		
		   	}
		   	Point2D[] poi1 = ob.shp.points;
		   	mx = mx+dx;
		   	ShapeMaker shp1 = ((ObShape)shapes.lastElement().obSh.firstElement()).shp;
		   	// Reflects about the vertical line x = mx, so x' = 2*mx - x. mx grows by dx for every
		   	// mirrored part: with mx 100 the axis moves to 120, and points at 100 and 50 land at
		   	// 140 and 190.
		   	for(int l=0;l<shp1.pointCount;l++)
		   	shp1.setPoints(mx+(mx-poi1[l].getX()), poi1[l].getY(), l);
		   	((ObShape)shapes.lastElement().obSh.elementAt(j)).colorL=ob.colorL;
		   	((ObShape)shapes.lastElement().obSh.elementAt(j)).paternL=ob.paternL;
		   	((ObShape)shapes.lastElement().obSh.elementAt(j)).strokeL=ob.strokeL;
		   	shapes.lastElement().yesMetka = true;
		   	// For type 7 the amplitude and angle are copied as well.
		   	if (ob.type==7){
		   		SinusMaker sinu =(SinusMaker) ((ObShape)shapes.lastElement().obSh.elementAt(j)).shp;
		   		SinusMaker sinuo =(SinusMaker) shp_;
		   		sinu.amp = sinuo.amp;
      	        sinu.angle= sinuo.angle;
		   	}
         }
		}
	if(key_yes==0){
	  // The marked entry is replaced by its copy, so after the call the copies are marked instead
	  // of the originals.
	  otMetka.setElementAt(shapes.lastElement(),i);
	   // numKey advances once per call, so all copies share one history key.
	   if(fir==1){
	  numKey++;
	  fir=0;
	   }
	   ((ObShape)shapes.lastElement().obSh.lastElement()).setHistory("cre");
	   obj.add(shapes.lastElement());
	  if(fir==1) fir=0;
	}
	   }
	   // All copies go into one "cre" entry, so a single undo hides them together; nothing is
	   // stored if no part was mirrored.
	   if(obj.size()>0)
		 addStore(obj,"cre");
	  repaint();
   }

// creates mirrored copies of the marked shapes below the lowest point
public void otobrVer(){
	   int fir= 1;
	   int key_yes = -1;
	   Vector<Object> obj = new Vector<Object>();
	   double my =0;
	   double dy = 20;
	   ObShape obs = null;
	  
	   // my becomes the largest y over the last part of each marked object, starting from 0.
	   for(int i=0;i<otMetka.size();i++){
		   for(int j=0;j<otMetka.elementAt(i).obSh.size();j++){
			    obs = (ObShape)otMetka.elementAt(i).obSh.elementAt(j);
		   }
		   for(int k=0;k<obs.shp.pointCount;k++){
			   double y = obs.shp.points[k].getY();
			   if(y>my)
				   my=y;
		   }
	   }
	   
	   
	   for(int i=0;i<otMetka.size();i++){
	   obb = otMetka.elementAt(i);
	   obb.yesMetka=false;
		for(int j=0;j<obb.obSh.size();j++){
			if((obb.obSh.elementAt(j) instanceof TextData)||(obb.obSh.elementAt(j) instanceof ImgData))
				break;
		ob = (ObShape)obb.obSh.elementAt(j);
        // these shape types are not mirrored
        if(ob.type==1||ob.type==6||ob.type==8||ob.type==9){
			otMetka.remove(obb);	
		}else{
        	 key_yes = 0;
		   	ShapeMaker shp_ = ob.shp;
		   	
		   	typeFigure(ob.type);
		   	if(obb.obSh.size()>1&&j>0){
	   	        shapes.elementAt(shapes.size()-2).addObShape(shapes.lastElement().obSh.firstElement());
	   	        shapes.remove(shapes.lastElement()); 		
		   	}
		   	Point2D[] poi1 = ob.shp.points;
		   	my = my+dy;
		   	ShapeMaker shp1 = ((ObShape)shapes.lastElement().obSh.firstElement()).shp;
		   	for(int l=0;l<shp1.pointCount;l++)
		   	shp1.setPoints(poi1[l].getX(), my+(my-poi1[l].getY()), l);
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
	  if(fir==1) fir=0;
	}
	   }
	   if(obj.size()>0)
		 addStore(obj,"cre");
	  repaint();
   }

}
