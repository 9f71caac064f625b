import java.awt.Shape;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.print.Printable;
import java.util.Vector;
import javax.swing.JPanel;

public class PanelGra extends JPanel implements Printable {


	/**
	 * Element 4 holds the resize handles. Every setScale below moves the handle with the same
	 * index, so this list must have at least five entries while a shape is being resized.
	 */
	private Vector<ObOb> shapes = new Vector<>(15, 3);
	/**
	 * mouseXPr/mouseYPr give the press position that RecMakerA and TreanMakerA lay out from.
	 * movX/movY keep the last drag position for SinusMaker.
	 */
	int mouseXPr, mouseYPr, movX, movY;

	/**
	 * A rounded box built from 12 points. Corners are quadratic curves whose control points are 1,
	 * 4, 7 and 10; its only drag handle is point 0.
	 */
	class RecMakerA extends ShapeMaker{
		GeneralPath shape;
		int yes =0;
		public RecMakerA(double x, double y,double x1, double y1,double x2, double y2,
			double x3, double y3,double x4, double y4,double x5, double y5,
			double x6, double y6,double x7, double y7){
			super(12);
			points = new Point2D[super.pointCount];
			// The layout comes from the press position, 50 px wide and 60 px tall with 10 px
			// corners.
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
			
			// After a rotation, the first drag only replaces the points with their unrotated
			// positions and resets angle. The yes flag makes that same call skip the corner drag
			// below; it is cleared at the end, so the next call resizes.
			if (angle != 0 && yes == 0){
				points = getRotate(shape, points.length, -angle, xC, yC);
				angle = 0;
				yes = 1;
			}
			// Dragging the top-left corner stretches the box. Points 1 and 2 move with it,
			// top-edge points 3 to 5 take only dy, and left-edge points 9 to 11 take only dx, so
			// the opposite corners stay put.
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
			// The handle at index ind is placed 5 px up and left of the moved point.
			ShapeMaker shp = ((ObShape)shapes.elementAt(4).obSh.elementAt(ind)).shp;
			shp.setPoints(points[num].getX() - 5, points[num].getY() - 5, 0);
		}

		public void setMove(double dx, double dy){
			for(int i = 0; i < points.length; i++){
				points[i].setLocation(points[i].getX() +  dx, points[i].getY() + dy);
				
			}
		}

		/**
		 * Puts the bottom-right corner point 7 at the pointer, with 6 and 8 kept 10 px along the
		 * edges. The right and bottom edge points follow its x and y.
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
			
			// append with connect true joins each cubic to the current point. The two curves, 0 to
			// 3 and 3 to 0, form one closed loop.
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
		 * Moves end point 3 to the pointer and keeps its controls at fixed offsets. A pointer at
		 * (100,100) puts 4 at (110,90) and 5 at (110,80).
		 */
		public void setSh(double moux, double mouy){
			points[3].setLocation(moux, mouy);
			points[4].setLocation(moux + 10, mouy - 10);
			points[5].setLocation(moux + 10, mouy - 20);
		}
	}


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

		public boolean yesPoint(double x, double y){
			boolean yes = false;
			// ptLineDist measures to the infinite line through both points, not to the segment.
			// Rounding makes any distance below 0.5 px a hit.
			double yesD =  Math.round(shape.ptLineDist(x,y));
			if(yesD==0) yes = true;
			return yes;
		}
		
		public Point2D[] kontrPoint(){
				// Returns the live points array, so changing the returned points moves the line
				// itself.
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

		public void setSh(double moux, double mouy){
			
			points[1].setLocation(moux, mouy);
		}
	}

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
			points[2].setLocation(moux - points[0].getX()/2, mouy);
		}
	}


	class TreanMakerA extends ShapeMaker{
		GeneralPath shape;
		/**
		 * Offsets for the rounded corners: dsn = 3, dcs ≈ 5.196, dxc ≈ 2.598, dyc = 1.5.
		 */
		double dsn = Math.sin(Math.toRadians(30))*6;
		double dcs = Math.cos(Math.toRadians(30))*6;
		double dxc = Math.sin(Math.toRadians(60))*3;
		double dyc = Math.cos(Math.toRadians(60))*3;
		public TreanMakerA(){
			super(9);
			points = new Point2D[super.pointCount];
			
			int a = 100;
			// Height of an equilateral triangle with side 100, about 86.6. The apex is at the
			// press position and the base runs 50 px to each side.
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
		 * Cyclic predecessor among vertices 0..2. Any other index maps to 0.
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
		 * Cyclic successor among vertices 0..2. Any other index maps to 0.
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
			// 0 to 2 keep their place.
			double a = (my - points[0].getY()) / (Math.sqrt(3)/2) ;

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

	class SinusMaker extends ShapeMaker{
		GeneralPath shape;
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

		    float len = (float)Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));

			double darg, dval, x, y, sin = 0, cos = 0;
			if (angle != 0){
				sin = Math.sin(angle);
				cos = Math.cos(angle);
			}
		
		    int start_w = (int)points[0].getX(), start_h = (int)points[0].getY();

			shape.moveTo(start_w, start_h);
			float t = 0, dt = 1.f/len;
			int n = 2;     
			
			// trace the wave point by point, rotated by the shape's angle
			for(int i=0; i < len+1; i++){
	  
 			  	// darg runs from 0 to len*PI/4 as t goes from 0 to 1. A len of 100 gives a wave
 			  	// about 78.5 px long, and n = 2 fits two full sine periods into it.
 			  	darg = t/4*Math.PI*len;
			   	dval = (amp*Math.sin(n*2*Math.PI*t));
			    // cos stays 0 when angle is 0, which selects the unrotated branch. Any non-zero
			    // angle goes through the rotation formulas.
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
		 * Handle 0 is the wave's end point, and handle 1 sits amp pixels below it to set the
		 * amplitude.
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
			// Moving the end point also shifts the amplitude handle by the same dx, so it stays
			// aligned horizontally.
			if(ind == 0 ){

				points[1].setLocation(mx, my);
				shp0.setPoints(mx - 5, my - 5, 0);
					
				double xx = poo[0].getX()+ dx;
				shp1.setPoints(xx, poo[0].getY(), 0);
				
			}else {
				// The amplitude handle changes amp by 1 per call, depending only on whether the
				// pointer is below or above the previous movY. It does not depend on how far the
				// pointer moved.
				if(my > movY) amp += 1;
				else amp -= 1;
				dy = points[1].getY() + amp;
				shp1.setPoints(poo[0].getX(), dy,0);
			}
			// Record this position so the next call compares against it. movY is a panel field
			// shared with setSh.
			movX = (int)mx;
			movY = (int)my;
		
		}
		
		public void setMove(double dx, double dy){
			points[0].setLocation(points[0].getX() +  dx, points[0].getY() + dy);
			points[1].setLocation(points[1].getX() +  dx, points[1].getY() + dy);
				
		}
			
		public void setSh(double moux, double mouy){
			int dx = -1;
			int dy = -1;
			
			// The amplitude grows by the vertical distance since movY. This relies on movY holding
			// the previous pointer y.
			dy = (int)(mouy - movY);	
			
			amp += dy;
			
			points[1].setLocation(moux, mouy);
		}
				
	}
	
}
