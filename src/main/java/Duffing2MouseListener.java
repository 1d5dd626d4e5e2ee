/*
 * Turns each mouse press on one canvas, fixed at construction, into a mouseDown call with the
 * press position in pixels.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*****************************************************
/	Duffing2MouseListener.java
/	
/   Duffing2Canvasのマウスリスナー
/	クリックした位置をDuffing2CanvasのmouseDownに渡す。
/****************************************************/

class Duffing2MouseListener extends MouseAdapter{
	Duffing2Canvas canv;
	
	public Duffing2MouseListener(Duffing2Canvas canv){
		this.canv=canv;
	}
	
	/**
	 * Acts on press, not click, so a press that moves before release still counts.
	 */
	public void mousePressed(MouseEvent e){
		canv.mouseDown(e.getX(),e.getY());
	}
}
