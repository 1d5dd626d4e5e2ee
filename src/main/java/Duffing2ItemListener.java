/*
 * Translates the chosen attractor mode label into the canvas state index.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*****************************************************
/	Duffing2ItemListener.java
/	
/   Duffingのアイテムリスナー
/	Main の attchoiceで選ばれた項目に応じてアトラクタの表示方法を切り替える。
/****************************************************/

class Duffing2ItemListener implements ItemListener{
	Duffing2Main duf;
	
	public Duffing2ItemListener(Duffing2Main duf){
		this.duf=duf;
	}
	
	public void itemStateChanged(ItemEvent e){
		// Deselection events are ignored. "Move" maps to 0 and "Dot" to 1; any other label, such
		// as "Off", maps to 2.
		if(e.getStateChange()==ItemEvent.SELECTED){
			if(e.getItem().equals("Move")){
				duf.dufcanv.attstateChange(0);
			}
			else if(e.getItem().equals("Dot")){
				duf.dufcanv.attstateChange(1);
			}
			else{
				duf.dufcanv.attstateChange(2);
			}
		}
	}
}
