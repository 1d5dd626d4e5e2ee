/*
 * Software ARGB raster. Drawing calls write the current colour into an int array, and getSource
 * exposes that array through a MemoryImageSource so callers can build an Image and push changed
 * regions with newPixels. Drawing with alpha 0 makes pixels transparent, so layers can be erased
 * and composited.
 */
import java.awt.Color;
import java.awt.image.MemoryImageSource;

class Picture{
	MemoryImageSource source;
	int pixels[];
	int width,height,pixnum,argbColor;
	
	public Picture(int w,int h){
		width=w;
		height=h;
		pixnum=width*height;
		pixels=new int[pixnum];
	}

	/**
	 * Created on first use over the same pixel array, so later drawing shows up once newPixels is
	 * called.
	 */
	public MemoryImageSource getSource(){
		if(source==null){
			source=new MemoryImageSource(width,height,pixels,0,width);
		}
		return source;
	}
	
	public void setColor(Color c){
		// Keeps the alpha byte and replaces RGB. With 0x80123456 and white, the result is
		// 0x80FFFFFF.
		argbColor=(argbColor >>> 24)<<24 | c.getRed()<<16 | c.getGreen()<<8 | c.getBlue();
	}
	
	public void setAlpha(int alpha){
		// Keeps RGB and replaces alpha. setAlpha(0) on 0xFF123456 gives 0x00123456.
		argbColor= alpha<<24 | ((argbColor>>16) & 0xFF)<<16 | ((argbColor>>8) & 0xFF)<<8 | argbColor & 0xFF;
	}
	
	public void drawHorizontalLine(int ex, int y, int length){
		int i=0,id=ex+y*width;
		while(i<length){
			// Clips per pixel: columns outside the picture and indices outside the array are
			// skipped.
			if(ex+i>=0 && ex+i<width && id>=0 && id<pixnum){
				pixels[id]=argbColor;
			}
			id++;
			i++;
		}
	}

	public void drawOval(int ex,int ey,int w,int h){
		int x1=ex,x2=ex+w,y1=ey,y2=ey+h;
		// The radii are half the size plus 0.5. For drawOval(10,10,7,7), xC=13.5 and xR=4. Row 10
		// has dy=-3.5, so the half-width is √3.75≈1.94 and pixels 12 to 14 are filled.
		double xC=(x1+x2)/2.0d,yC=(y1+y2)/2.0d,xR=xC-x1+0.5,yR=yC-y1+0.5,x,y,dy;//xC,yCは楕円の中心、xR,yRは半径
		double lenC=xR*xR;
		double lenS=yR*yR;
		
		for(int i=y1;i<y2;i++){
			y=i; dy=y-yC;
			x=Math.sqrt(lenC*(1-dy*dy/lenS));
			int left,right;
			left=(int)Math.round(xC-x); right=(int)Math.round(xC+x);
			drawHorizontalLine(left,i,(right-left));
		}
	}
	
	public void drawRect(int ex,int ey,int w,int h){
		int by=ey,ty=ey+h;
		for(int y=by;y<ty;y++){
			drawHorizontalLine(ex,y,w);
		}
	}
	
	public void drawLine(int x1,int y1,int x2,int y2){	//画面外の部分はクリップして描く
		int xmin,xmax,ymin,ymax,i;
		
		if(x1<x2){
			xmin=x1;xmax=x2;
		}
		else{
			xmin=x2;xmax=x1;
		}
		if(y1<y2){
			ymin=y1;ymax=y2;
		}
		else{
			ymin=y2;ymax=y1;
		}
		//直線が画面外のときは処理しない(高速化のため)
		if(xmin>width-1 || ymin>height-1 || xmax<0 || ymax<0) return;
		//直線が画面内でも領域の四角の全辺の同じ側にあるときは処理しない(高速化のため)
		if(lineSign(x1,y1, x2,y2, 0,0)>0 && lineSign(x1,y1, x2,y2, width-1,0)>0
						&& lineSign(x1,y1, x2,y2, 0,height-1)>0
						&& lineSign(x1,y1, x2,y2, width-1,height-1)>0) return;
		if(lineSign(x1,y1, x2,y2, 0,0)<0 && lineSign(x1,y1, x2,y2, width-1,0)<0
						&& lineSign(x1,y1, x2,y2, 0,height-1)<0
						&& lineSign(x1,y1, x2,y2, width-1,height-1)<0) return;

		
		// Clamping keeps every later index inside the array.
		if(ymin<0) ymin=0;
		if(ymax>height-1) ymax=height-1;
		if(xmin<0) xmin=0;
		if(xmax>width-1) xmax=width-1;
		
		if(xmin==xmax){
			for(i=ymin;i<=ymax;i++){
				pixels[i*width+xmin]=argbColor;
			}
			return;
		}
		if(ymin==ymax){
			for(i=xmin;i<=xmax;i++){
				pixels[ymin*width+i]=argbColor;
			}
			return;
		}
		// For each column, rows within center±max(2,|slope|) are tested. A pixel is set when it
		// lies within half a pixel of the line horizontally or vertically, which fills steep
		// segments without gaps.
		for(i=xmin;i<=xmax;i++){
			int center=(int)((double)(y2-y1)*(i-x1)/(x2-x1)+y1);
			int plus=(int)Math.abs((double)(y2-y1)/(x2-x1));
			
			if(plus<2){
				plus=2;
			}
			
			int pmin=center-plus;
			int pmax=center+plus;
			int j,px,py;
			
			for(j=pmin;j<=pmax;j++){
				py=j;
				if(py<ymin || py>ymax){
				}else{
					px=i;
					double ym=(double)(y2-y1)*(px-x1)/(x2-x1)+y1;
					double xm=(double)(x2-x1)*(py-y1)/(y2-y1)+x1;
					if((px>=xm && px-xm<=0.5)
													|| (px<=xm && xm-px<0.5)
													|| (py>=ym && py-ym<=0.5)
													|| (py<=ym && ym-py<0.5)){
						pixels[py*width+px]=argbColor;
					}
				}
			}
		}
	}

	/**
	 * Sign of the cross product: tells which side of the line through (x1,y1)-(x2,y2) the point
	 * lies on, or 0 if it lies on the line.
	 */
	public int lineSign(int x1,int y1,int x2,int y2,int px,int py){
		int n=(y2-y1)*(px-x1)-(x2-x1)*(py-y1);
		
		if(n>0){
			return 1;
		}else if(n<0){
			return -1;
		}else{
			return 0;
		}	
	}

	public void pixdrawDot(int x,int y){
		// x and y must lie inside the picture; no check is made here.
		pixels[x+y*width]=argbColor;
	}

}
