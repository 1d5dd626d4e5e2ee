/*
 * Applet entry point that puts one Duffing2Main panel into the applet's content pane.
 */
import javax.swing.JApplet;

// AppletとしてDuffing2Mainを呼び出すだけです。
public class Duffing2App extends JApplet{
	Duffing2Main main;
	
	public void init(){
		main = new Duffing2Main();
		getContentPane().add(main);
	}
}
