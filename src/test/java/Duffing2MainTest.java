/*
 * Drives the real window opened by Duffing2Main.main(): setup finds the visible frame, takes its
 * first content component and that component's canvas, and waits until the calculation thread
 * exists and the trajectory picture has pixels. Tests fire button, choice and mouse events
 * directly, then inspect canvas fields and the alpha bytes of picture pixels. Teardown stops the
 * calculation and disposes the frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.PixelGrabber;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Duffing2Main.main()の窓で各操作を試す(ディスプレイが要る)
public class Duffing2MainTest{
	JFrame frame;
	Duffing2Main duf;
	Duffing2Canvas canv;

	@Before
	public void start() throws Exception{
		Duffing2Main.main(new String[0]);
		for(Frame f:Frame.getFrames()){
			// If more than one frame is visible, the last one listed is used.
			if(f.isVisible()) frame=(JFrame)f;
		}
		duf=(Duffing2Main)frame.getContentPane().getComponent(0);
		canv=duf.dufcanv;
		waitFor(()->canv.calcthread!=null && drawn(canv.trajectpic)>0);
	}

	@After
	public void close() throws Exception{
		halt();
		frame.dispose();
	}

	// 計算ループを止めて、そのスレッドの終わりを待つ
	boolean halt() throws Exception{
		// The thread is read before stop() so the join waits on the thread that was running; true
		// means it still runs after five seconds.
		Thread t=canv.calcthread;
		duf.stop();
		if(t!=null) t.join(5000);
		return t!=null && t.isAlive();
	}

	static void waitFor(BooleanSupplier c) throws Exception{
		// Polls every 50 ms, at most 300 times (about 15 seconds), and returns quietly on timeout,
		// leaving the failure to the following assert.
		for(int i=0;i<300 && !c.getAsBoolean();i++) Thread.sleep(50);
	}

	static int drawn(Picture p){
		int n=0;
		// A pixel counts as drawn when its top 8 bits, the alpha, are nonzero.
		for(int c:p.pixels) if((c>>>24)!=0) n++;
		return n;
	}

	static int count(Image im,int color) throws Exception{
		// Grabs only the 320x240 area in default RGB and counts exact matches with the colour.
		PixelGrabber pg=new PixelGrabber(im,0,0,320,240,true);
		pg.grabPixels(3000);
		int n=0;
		for(int c:(int[])pg.getPixels()) if(c==color) n++;
		return n;
	}

	@Test
	public void startRunsTheCalculationAndDrawsTrajectory() throws Exception{
		assertTrue(canv.dufclass.x>0);
		assertTrue(drawn(canv.trajectpic)>0);
		assertEquals(32,canv.attimage.length);
		// Each of the 32 attractor images must hold over 1000 pixels of the attractor colour.
		for(Image im:canv.attimage) assertTrue(count(im,canv.attcolor)>1000);
	}

	@Test
	public void trajectoryButtonHidesAndShows(){
		ActionEvent e=new ActionEvent(duf.trjbutton,ActionEvent.ACTION_PERFORMED,"");
		duf.trjbutton.dispatchEvent(e);
		assertEquals(1,canv.trjstate);
		duf.trjbutton.dispatchEvent(e);
		assertEquals(0,canv.trjstate);
	}

	@Test
	public void clearButtonEmptiesTrajectoryAndDots() throws Exception{
		waitFor(()->drawn(canv.dotpic)>0);
		assertTrue(drawn(canv.dotpic)>0);
		// The calculation is stopped first so it cannot draw again between the clear and the
		// checks.
		assertFalse(halt());
		duf.clearbutton.dispatchEvent(new ActionEvent(duf.clearbutton,ActionEvent.ACTION_PERFORMED,""));
		assertEquals(0,drawn(canv.trajectpic));
		assertEquals(0,drawn(canv.trajectpic2));
		assertEquals(0,drawn(canv.dotpic));
	}

	void choose(String item){
		duf.attchoice.dispatchEvent(new ItemEvent(duf.attchoice,ItemEvent.ITEM_STATE_CHANGED,item,ItemEvent.SELECTED));
	}

	@Test
	public void attractorChoiceSwitchesDisplay() throws Exception{
		choose("Dot");
		assertEquals(1,canv.attstate);
		int dots=drawn(canv.dotpic);
		waitFor(()->drawn(canv.dotpic)>dots);
		assertTrue(drawn(canv.dotpic)>dots);
		choose("Off");
		assertEquals(2,canv.attstate);
		choose("Move");
		assertEquals(0,canv.attstate);
		waitFor(()->{
			try{ return count(canv.offscreen,canv.attcolor)>1000; }catch(Exception e){ return false; }
		});
		assertTrue(count(canv.offscreen,canv.attcolor)>1000);
	}

	@Test
	public void clickSetsInitialState(){
		// A press at 160,120 should set the state to about 0 and 0.025, within 0.05.
		canv.dispatchEvent(new MouseEvent(canv,MouseEvent.MOUSE_PRESSED,System.currentTimeMillis(),0,160,120,1,false));
		assertEquals(0.0,canv.dufclass.y[0],0.05);
		assertEquals(0.025,canv.dufclass.y[1],0.05);
	}

	// 左右の端をはみ出した頭の円は、隣の行の反対側に描かれない
	@Test
	public void headPastTheEdgeStaysInItsRow() throws Exception{
		assertFalse(halt());
		Picture p=canv.trajectpic2;
		p.setAlpha(255);
		int w=canv.mywidth;
		// x takes only 0 and w-1: after 0 it jumps by w-1, and the next value, 2w-2, is past the
		// edge.
		for(int x=0;x<w;x+=w-1){
			// Each edge gets its own row, 60 or 60 plus half the width.
			int y=60+x/2;
			p.drawOval(x-canv.headsize_h,y-canv.headsize_h,canv.headsize,canv.headsize);
			assertEquals(255,p.pixels[y*w+x]>>>24);
			// The opposite edge column stays empty over the head's rows.
			for(int r=y-canv.headsize;r<y+canv.headsize;r++) assertEquals(0,p.pixels[r*w+w-1-x]>>>24);
		}
	}

	@Test
	public void stopEndsCalculationThread() throws Exception{
		assertFalse(halt());
	}
}
