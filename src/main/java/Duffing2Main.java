/*
 * Assembles the demo: a top row with a trajectory toggle and a mode Choice, the simulation canvas
 * in the centre, and a Clear button at the bottom. Each control is wired to a listener that calls
 * into the canvas. main() shows the same panel in a window, and stop() halts the canvas's
 * calculation loop.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/*****************************************************
/	Duffing2Main.java
/	
/   Duffingクラスのデモアプレットのメインです。
/	実際の計算・表示はDuffing2Canvasで行います。
/****************************************************/
public class Duffing2Main extends Panel{
	Button trjbutton;
	Button clearbutton;
	Choice attchoice;
	Panel pnl;
	Duffing2Canvas dufcanv;

	public static void main(String[] args){
		Component dufforframe=new Duffing2Main();
		// Taller than the 240-pixel canvas to leave room for the two control rows.
		dufforframe.setPreferredSize(new Dimension(320,300));
		JFrame frame=new JFrame("Duffing (simple)");	//frameをつくる
	    frame.getContentPane().add(dufforframe);		//frameの上にパネルを置く
	    frame.addWindowListener(						//ウィンドウを閉じたら終了する
			new WindowAdapter(){
	            public void windowClosing(WindowEvent e){
	                // Closing the window ends the whole process, including the calculation thread.
	                System.exit(0);
	            }
	        }
		);
	    frame.pack();		//frameのサイズを決める
	    frame.setVisible(true);
	}

	public void start(){
	
	}
//*********************************************************************************************	
/**********		描画はDuffing2Canvasが行うので、ここでは何もしない
*******************************************************************************/		
	public void paint(Graphics g){
		;
	}//paint()
	
	public void update(Graphics g){
		paint(g);
	}
//*********************************************************************************************	
/**********		終了処理
**********		stopCalc():計算ループを止める。isFirstをtrueにして次回のpaintで再初期化する
*******************************************************************************/		
	public void stop(){
		dufcanv.stopCalc();
		// Makes the canvas's next paint rebuild its buffers and call startCalc.
		dufcanv.isFirst=true;
	}
	
	public Duffing2Main(){
		//画面サイズと色
		int width=320,height=240;
		// Plain RGB values. The canvas builds Color objects from them and ORs in full alpha for
		// raw pixels.
		int backgroundColor=0,attractorColor=0xff5555,trajectColor=0xffff77,headColor=0x00ffff;
		int headSize=7,dotSize=5;
		// These indices match the Choice item order: 0 Move, 1 Dot, 2 Off.
		int attstate=0,trjstate=0;	//trjstate:0=trajectory ON
		trjbutton=new Button("Trajectory ON/OFF");
		
		attchoice=new Choice();
		attchoice.addItem("Move");
		attchoice.addItem("Dot");
		attchoice.addItem("Off");
		attchoice.addItemListener(new Duffing2ItemListener(this));
		// Selects index 0, "Move", to match attstate.
		attchoice.select(attstate);
		
		clearbutton=new Button("Clear");
		
		// IDs 0 and 1 select toggle and clear in Duffing2ButtonListener.
		trjbutton.addActionListener(new Duffing2ButtonListener(this,0));
		clearbutton.addActionListener(new Duffing2ButtonListener(this,1));

	
		// The constructor loads and prescales all 32 attractor images before returning.
		dufcanv=new Duffing2Canvas(width,height,backgroundColor,attractorColor,trajectColor,headColor,headSize,dotSize,attstate,trjstate);
		
		pnl=new Panel();
		// One row with as many equal-width columns as components.
		pnl.setLayout(new GridLayout(1,0));
		pnl.add(trjbutton);
		pnl.add(attchoice);

		setLayout(new BorderLayout());
		add("Center",dufcanv);
		add("North",pnl);
		add("South",clearbutton);			
	}

}	//Applet
