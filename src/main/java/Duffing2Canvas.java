/*
 * Integrates a driven oscillator on a background thread and animates its path on a double-buffered
 * canvas. The constructor maps the start state to pixels and prescales 32 attractor images, one
 * for each phase bin of the drive cycle. The first paint builds the offscreen buffer and three
 * transparent Picture layers (trail, moving head, section dots), then starts run(). Every COUNTMAX
 * integration steps, run() draws into the layers and composites only the changed rectangle into
 * the offscreen buffer before calling repaint. The listener callbacks (attstateChange, trjOnOff,
 * clear, mouseDown) share this buffer and these layers with run(). They need paint to have run
 * first, because g0 and the layers are created there.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/*******************************************************************************************

Duffing2Canvas.java

	Duffing方程式を計算し、Canvasに軌跡とアトラクタを表示します。
	  画面パラメータの設定:コンストラクタ
	  画面の再描画:paint,updateメソッド
	  アニメーションの開始・停止:startCalc(),stopCalc()
	  計算ループでの時間発展:run(),nextTime()メソッド
	  マウスクリック受取り:mouseDownメソッド
	Calculater: Rk4duffing
	  計算部分は"Rk4duffing"クラス(外部クラス)が担当してます。
	アトラクタの画像はfile00.jpg～file31.jpgから読み込みます。

********************************************************************************************/

public class Duffing2Canvas extends Canvas implements Runnable{
	Rk4duffing dufclass;	//使う計算クラス(Rk4を含む)
	Thread calcthread=null;
	/**
	 * x0,y0 is the previously plotted pixel and x1,y1 the current one. x2,y2 is the last section
	 * dot. All are canvas pixel coordinates.
	 */
	int x0,y0,x1,y1,x2,y2;
	double period,pi2;
	double dp;
	Image offscreen;
	Image attimage[];
	Picture trajectpic;
	Image trajectimage;
	Picture trajectpic2;
	Image trajectimage2;
	Picture dotpic;
	Image dotimage;
	MediaTracker tracker;
	Graphics g0;
	int mywidth,myheight;
	public boolean isFirst=true;//最初のpaintでバッファを生成するためのフラグ
	public boolean shouldStop=false;//計算ループ停止フラグ
	/**
	 * attstate 0 animates the prescaled images, 1 accumulates section dots and 2 shows no
	 * attractor. trjstate 0 shows the trail and 1 hides it.
	 */
	int attstate,trjstate;
	int count;
	static final int COUNTMAX=10;
	int bgcolor,attcolor,trajectcolor,headcolor,headsize,headsize_h,dotsize,dotsize_h;
	Color bgColor,attColor,trajectColor,headColor;
		
	/**
	 * Visible phase-space window. y grows upward, so ymax maps to pixel row 0.
	 */
	static final double xmin=-1.55,xmax=1.55,ymin=-1.05,ymax=1.1;
	static final int imagenum=32;
	double phase[];
	/**
	 * Index of the attractor image for the current phase bin, from 0 to imagenum-1.
	 */
	int nowpic;
//*********************************************************************************************
/**********		newのときにやること
***********************************************/	
	public Duffing2Canvas(int width,int height,int background,int attractor,int trajectory,int head,int headSize,int dotSize,int attracstate,int trajecstate){
	//initializing
		mywidth=width;
		myheight=height;
		attstate=attracstate;
		trjstate=trajecstate;
		attColor=new Color(attractor);bgColor=new Color(background);trajectColor=new Color(trajectory);headColor=new Color(head);
		// The OR makes each colour an opaque ARGB pixel for the raw pixel arrays.
		bgcolor=0xff000000 | background;attcolor=0xff000000 | attractor;trajectcolor=0xff000000 | attractor;headcolor=0xff000000 | head;
		headsize=headSize;dotsize=dotSize;
		headsize_h=headSize/2;dotsize_h=dotSize/2;
	//計算クラスの生成
		double x[]={0.87405,0.381442};
		dufclass=new Rk4duffing(2,x,0.0,0.01);
		
		// Maps state to pixels linearly. For x=0, 320*(0+1.55)/3.1 gives column 160. For y=0,
		// 240*(0-1.1)/(-2.15)=122.8 truncates to row 122.
		x0=(int)(mywidth*(x[0]-xmin)/(xmax-xmin));
		y0=(int)(myheight*(x[1]-ymax)/(ymin-ymax));
		x1=x0;y1=y0;
		x2=x0;y2=y0;
		
		period=2.0*Math.PI/dufclass.omeg;
		pi2=2.0*Math.PI;
		// Width of one phase bin, 2π/32, used to choose attractor images.
		dp=pi2/imagenum;
		phase=new double[imagenum];
		for(int i=0;i<imagenum;i++){
			phase[i]=i*pi2/imagenum;
		}
		// Starting at COUNTMAX makes the very first loop iteration draw.
		count=COUNTMAX;
		setBackground(bgColor);
	//画像を読み込む
		String picStr;
 		int attPixel[]=null;
 		attimage=new Image[imagenum];
 		tracker=new MediaTracker(this);
 		int w=0,h=0;
 		
 		for(int picnum=0;picnum<imagenum;picnum++){
 			// Two-digit, zero-padded names: 7 gives "file07.jpg" and 12 gives "file12.jpg".
 			if(picnum<10){
 				picStr="file0"+picnum+".jpg";
 			}
 			else{
 				picStr="file"+picnum+".jpg";
 			}
 			Image attracterimage=Toolkit.getDefaultToolkit().getImage(getClass().getResource(picStr));
 			tracker.addImage(attracterimage,0);
 			try {
 				// Blocks until the image has loaded, so its width and height are known before
 				// grabbing.
 				tracker.waitForID(0);
 			} catch (InterruptedException e) {}
 			
 			// Size and pixel buffer come from the first image. Every later image is grabbed with
 			// the same w,h into the same buffer.
 			if(picnum==0){
 				w=attracterimage.getWidth(this);
 				h=attracterimage.getHeight(this);
 				attPixel=new int[w*h];
 			}
 			PixelGrabber pg=new PixelGrabber(attracterimage,0,0,w,h,attPixel,0,w);
 			try {
 				pg.grabPixels(3000);
 			} catch (InterruptedException e) {}
 			
 			// Fresh canvas-sized buffer, filled with the background, for each image.
 			int pixel[]=new int[mywidth*myheight];
 			
 			for(int i=0;i<mywidth*myheight;i++){
 				pixel[i]=bgcolor;
 			}
 			for(int i=0;i<w;i++){
 				for(int j=0;j<h;j++){
 					// A source pixel whose low (blue) byte is below 128 is plotted in the
 					// attractor colour at its scaled position. When the scale factor exceeds one
 					// pixel, the pixel below and the pixel to the right are also set to close
 					// gaps. For example, with w=160 and mywidth=320, i=5 maps to column 10, and
 					// since 12>11, column 11 is set too.
 					if((attPixel[i+w*j] & 0xff)<128){
 						pixel[i*mywidth/w+(j*myheight/h)*mywidth]=attcolor;
 						if((1+j)*myheight/h>j*myheight/h+1) pixel[(j*myheight/h+1)*mywidth+i*mywidth/w]=attcolor;
 						if((1+i)*mywidth/w>i*mywidth/w+1) pixel[j*myheight/h*mywidth+(i*mywidth/w+1)]=attcolor;
 					}
 				}
 			}
 			// Each phase gets a full-canvas opaque image, ready to be copied straight into the
 			// buffer.
 			attimage[picnum]=createImage(new MemoryImageSource(mywidth,myheight,pixel,0,mywidth));
 			
 			attracterimage=null;
 			pixel=null;
 		}
 		attPixel=null;
	//マウス登録
		nowpic=0;
		addMouseListener(new Duffing2MouseListener(this));
	}
//*********************************************************************************************
/**********		計算ループ開始。最初のpaintから呼ばれる
*******************************************************************************/
	public void startCalc(){
		// Guards against a second thread if paint runs again while one is alive.
		if(calcthread==null){
			calcthread=new Thread(this);
			calcthread.start();
		}
	}
//*********************************************************************************************
/**********		初回はバッファイメージを生成してから、オフスクリーンを描画する
*******************************************************************************/
	public void paint(Graphics g){
		// Buffers are built lazily here because createImage on a component needs it to be
		// displayable.
		if(isFirst){
			offscreen=createImage(mywidth,myheight);
			g0=offscreen.getGraphics();
			g0.setColor(bgColor);
			
			if(attstate==0){
				g0.drawImage(attimage[0],0,0,this);
			}
			
			// Each layer starts fully transparent: a rectangle drawn with alpha 0. setAnimated
			// lets later newPixels calls push changed regions to the derived Image.
			trajectpic=new Picture(mywidth,myheight);
			trajectpic.getSource().setAnimated(true);
			trajectpic.setAlpha(0);
			trajectpic.setColor(Color.black);
			trajectpic.drawRect(0,0,mywidth,myheight);
			trajectimage=createImage(trajectpic.getSource());

			trajectpic2=new Picture(mywidth,myheight);
			trajectpic2.getSource().setAnimated(true);
			trajectpic2.setAlpha(0);
			trajectpic2.setColor(Color.black);
			trajectpic2.drawRect(0,0,mywidth,myheight);
			trajectimage2=createImage(trajectpic2.getSource());
			
			dotpic=new Picture(mywidth,myheight);
			dotpic.getSource().setAnimated(true);
			dotpic.setAlpha(0);
			dotpic.setColor(Color.black);
			dotpic.drawRect(0,0,mywidth,myheight);
			dotimage=createImage(dotpic.getSource());			

			// The thread starts only after g0 and all layers exist, because run() draws into them
			// at once.
			startCalc();
			isFirst=false;
		}
		g.drawImage(offscreen,0,0,this);
	}
//*********************************************************************************************
/**********		背景を消さずにpaintを呼ぶ(ちらつき防止)
*******************************************************************************/
	public void update(Graphics g){
		paint(g);
	}
//*********************************************************************************************
/**********		計算ループ。COUNTMAXステップごとに描画する
********************************************************************************************/
	public void run(){
		int i;

		while(true){
			// The flag is checked once per step, so stopCalc takes effect at the next iteration.
			if(shouldStop) break;
			//計算
				nextTime();
			//再表示
				if(count==COUNTMAX){	
					x0=x1;
					y0=y1;
					x1=(int)(mywidth*(dufclass.y[0]-xmin)/(xmax-xmin));
					y1=(int)(myheight*(dufclass.y[1]-ymax)/(ymin-ymax));
					// Dirty rectangle: the segment from old to new point, widened by the head size
					// plus one pixel. Only this area of the buffer is restored and recomposited.
					int left=Math.min(x0,x1)-1-headsize;
					int top=Math.min(y0,y1)-1-headsize;
					int right=Math.max(x0,x1)+1+headsize;
					int bottom=Math.max(y0,y1)+1+headsize;

					// The trail is drawn three times with one-pixel offsets to make it about two
					// pixels thick.
					trajectpic.setAlpha(255);
					trajectpic.setColor(trajectColor);
					trajectpic.drawLine(x0,y0,x1,y1);
					trajectpic.drawLine(x0,y0+1,x1,y1+1);
					trajectpic.drawLine(x0+1,y0,x1+1,y1);

					// Erases the old head by drawing it with alpha 0, then draws the new head
					// opaque.
					trajectpic2.setAlpha(0);
					trajectpic2.setColor(Color.black);
					trajectpic2.drawOval(x0-headsize_h,y0-headsize_h,headsize,headsize);
					trajectpic2.setAlpha(255);
					trajectpic2.setColor(headColor);
					trajectpic2.drawOval(x1-headsize_h,y1-headsize_h,headsize,headsize);
					// Reduces dufclass.x modulo 2π. up is the current phase, and down is the phase
					// COUNTMAX steps of size h later. i and j are their bins.
					int n=(int)(dufclass.x/pi2);
					double up=dufclass.x-n*pi2;
					double down=up+dufclass.h*COUNTMAX;
					i=(int)(up/dp);
					int j=(int)(down/dp);

					if(trjstate==0){
						// Pushes only the changed area of the layers. While the trail is hidden
						// nothing is pushed, so trjOnOff resends the whole layer.
						trajectpic.getSource().newPixels(Math.min(x0,x1)-1,Math.min(y0,y1)-1,Math.abs(x0-x1)+3,Math.abs(y0-y1)+3);
						trajectpic2.getSource().newPixels(Math.min(x0,x1)-1-headsize_h,Math.min(y0,y1)-1-headsize_h,Math.abs(x0-x1)+2+headsize,Math.abs(y0-y1)+2+headsize);
					}
					// The phase wraps past 2π before the next draw, so a section dot is placed by
					// linear extrapolation: x2 = x1 + (x1-x0)*b/a. With a=0.1, b=0.05, x0=100 and
					// x1=110 this gives 115.
					if(down>=pi2){
						double a=down-up;
						double b=pi2-up;
						x2=(int)((x1*(a+b)-b*x0)/a);
						y2=(int)((y1*(a+b)-b*y0)/a);

						dotpic.setAlpha(255);
						dotpic.setColor(attColor);
						dotpic.drawOval(x2-dotsize_h,y2-dotsize_h,dotsize,dotsize);
						dotpic.getSource().newPixels(x2-dotsize_h-1,y2-dotsize_h-1,dotsize+2,dotsize+2);
					}
					
					// Restores what lies under the dirty rectangle: the current attractor image,
					// or the background. In dot mode with the trail hidden it is left alone.
					if(attstate==0){
						g0.drawImage(attimage[nowpic],left,top,right,bottom,left,top,right,bottom,this);
					}
					else if(attstate==1){
						g0.setColor(bgColor);
						if(trjstate==0){
							g0.fillRect(left,top,Math.abs(right-left),Math.abs(bottom-top));
						}
					}
					else if(attstate==2){
						g0.setColor(bgColor);
						g0.fillRect(left,top,Math.abs(right-left),Math.abs(bottom-top));
					}
					
					// Layer order is trail, head, then dots. The second dot draw always covers the
					// new dot even if it lies outside the dirty rectangle.
					if(trjstate==0){
						g0.drawImage(trajectimage,left,top,right,bottom,left,top,right,bottom,this);
						g0.drawImage(trajectimage2,left,top,right,bottom,left,top,right,bottom,this);
						if(attstate==1){
							g0.drawImage(dotimage,left,top,right,bottom,left,top,right,bottom,this);
							g0.drawImage(dotimage,x2-dotsize_h-1,y2-dotsize_h-1,x2+1+dotsize_h,y2+1+dotsize_h,x2-dotsize_h-1,y2-dotsize_h-1,x2+1+dotsize_h,y2+1+dotsize_h,this);
						}
					}
					else{
						if(attstate==1) g0.drawImage(dotimage,x2-dotsize_h-1,y2-dotsize_h-1,x2+1+dotsize_h,y2+1+dotsize_h,x2-dotsize_h-1,y2-dotsize_h-1,x2+1+dotsize_h,y2+1+dotsize_h,this);
					}
					
					// New drive cycle: the whole buffer is rebuilt from image 0 or the background,
					// plus the layers.
					if(down>=pi2){
						nowpic=0;
						if(attstate==0){
							g0.drawImage(attimage[0],0,0,this);
						}else{
							g0.setColor(bgColor);
							g0.fillRect(0,0,mywidth,myheight);
						}
						if(trjstate==0){
							g0.drawImage(trajectimage,0,0,this);
							g0.drawImage(trajectimage2,0,0,this);
						} 
						if(attstate==1){
							g0.drawImage(dotimage,0,0,this);
						}
					}else if(i!=j){
						nowpic=j;
						if(attstate==0){
							g0.drawImage(attimage[nowpic],0,0,this);
						}
						else{
							if(nowpic%4==0){
								g0.setColor(bgColor);
								g0.fillRect(0,0,mywidth,myheight);
							}
						}
						if(trjstate==0){
							g0.drawImage(trajectimage,0,0,this);
							g0.drawImage(trajectimage2,0,0,this);
						} 
						if(attstate==1){
							g0.drawImage(dotimage,0,0,this);
						}
					}
					
					// The 40 ms pause after each draw sets the animation rate and yields time to
					// the event thread.
					repaint();
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {}
					count=0;
				}	//count==COUNTMAXの時の分岐終わり
				count++;
		}// ループ終了
	}	//run()
	
	/**
	 * Only signals the loop. The running thread ends at its next flag check, not here.
	 */
	public void stopCalc(){
		shouldStop=true;
		calcthread=null;
		dufclass=null;
	}

//*********************************************************************************************	
/**********		時間発展 RK4クラスのメソッドで1ステップ進め、
**********		y[0]を-π～πの範囲に戻す
*******************************************************************************/		
	public void nextTime(){
		// Wraps y[0] back into [-π, π]. A value of 3.3 becomes 3.3-2π ≈ -2.98.
		dufclass.nextStep();
		if(dufclass.y[0]>Math.PI){
			dufclass.y[0]-=pi2;
		}else if(dufclass.y[0]<-Math.PI){
			dufclass.y[0]+=pi2;
		}
	}
	
	/**
	 * The whole buffer is cleared on a mode change. Image mode gets its picture back at the next
	 * draw.
	 */
	public void attstateChange(int state){
		attstate=state;
		g0.setColor(bgColor);
		g0.fillRect(0,0,mywidth,myheight);
		if(trjstate==0){
			g0.drawImage(trajectimage,0,0,this);
		}
		if(attstate==1){
			g0.drawImage(dotimage,0,0,this);
		}
	}
	
	/**
	 * Hiding removes the trail and head from the buffer but keeps the layers, so showing the trail
	 * again restores the full path.
	 */
	public void trjOnOff(){
		if(trjstate==0){
			trjstate=1;
			g0.setColor(bgColor);
			g0.fillRect(0,0,mywidth,myheight);
			if(attstate==1){
				g0.drawImage(dotimage,0,0,this);
			}
		}else{
			trjstate=0;
			// The entire layers are resent because no regions were pushed while the trail was
			// hidden.
			trajectpic.getSource().newPixels(0,0,mywidth,myheight);
			trajectpic2.getSource().newPixels(0,0,mywidth,myheight);
			g0.drawImage(trajectimage,0,0,this);
			g0.drawImage(trajectimage2,0,0,this);
			if(attstate==1){
				g0.drawImage(dotimage,0,0,this);
			}
		}
	}
	
	/**
	 * Resets all three layers to transparent and pushes them in full. Their contents are lost,
	 * unlike trjOnOff.
	 */
	public void clear(){
		g0.setColor(bgColor);
		g0.fillRect(0,0,mywidth,myheight);

		trajectpic.setAlpha(0);
		trajectpic.setColor(Color.black);
		trajectpic.drawRect(0,0,mywidth,myheight);
		trajectpic.getSource().newPixels(0,0,mywidth,myheight);
		g0.drawImage(trajectimage,0,0,this);
		
		trajectpic2.setAlpha(0);
		trajectpic2.setColor(Color.black);
		trajectpic2.drawRect(0,0,mywidth,myheight);
		trajectpic2.getSource().newPixels(0,0,mywidth,myheight);
		g0.drawImage(trajectimage2,0,0,this);
		
		dotpic.setAlpha(0);
		dotpic.setColor(Color.black);
		dotpic.drawRect(0,0,mywidth,myheight);
		dotpic.getSource().newPixels(0,0,mywidth,myheight);
		g0.drawImage(dotimage,0,0,this);			
	}
		
/*****************************************************************
//
// クリックした位置を新しい初期値にして、画面をクリアする
//
********************************************************************/
	public void mouseDown(int x, int y){
		// Clicks below the canvas height are ignored.
		if(y<myheight){
			// Inverse of the constructor's pixel mapping. Pixel (160,120) gives x=0.0 and
			// y=1.1-120*2.15/240=0.025, which become the new start state.
			double ex=xmin+(x*(xmax-xmin))/mywidth;
			double ye=ymax+(y*(ymin-ymax))/myheight;
			x0=x;
			x1=x;
			y0=y;
			y1=y;
			dufclass.y[0]=ex;
			dufclass.y[1]=ye;
			clear();
		}
	}
}	// Canvas
