/*
 * Lets the applet-style panel run as a standalone program, with main() making the life-cycle calls
 * an applet host would make.
 */
import java.awt.Dimension;

import javax.swing.JFrame;

/*****************************************************
/	Duffing2AppHost.java
/	
/   アプレットホストの代わり(例)です。
/	Duffing2Appを作り、init()とstart()を呼んで320x300の窓に置く。窓を閉じたら終了する。
/****************************************************/
public class Duffing2AppHost{
	public static void main(String[] args){
		Duffing2App app=new Duffing2App();
		app.init();
		app.start();
		// The size is set before pack(), which sizes the frame from its content's preferred size.
		app.setPreferredSize(new Dimension(320,300));
		JFrame frame=new JFrame("Duffing (simple)");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(app);
		frame.pack();
		frame.setVisible(true);
	}
}
