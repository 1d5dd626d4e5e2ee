/*
 * Forwards a button click to the canvas. The ID given at construction picks the action: 0 toggles
 * trajectory display and 1 clears the drawing. Any other ID does nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*****************************************************
/	Duffing2ButtonListener.java
/	
/   Duffingボタンのアクションリスナー
/	ButtonID 0 で軌跡の表示ON/OFF、1 で画面のクリアを行う。
/****************************************************/

class Duffing2ButtonListener implements ActionListener{
	Duffing2Main duf;
	int ButtonID;
	
	public Duffing2ButtonListener(Duffing2Main duf,int ID){
		this.duf=duf;
		ButtonID=ID;
	}
	
	public void actionPerformed(ActionEvent e){
		if(ButtonID==0){
			duf.dufcanv.trjOnOff();
		}
		else if(ButtonID==1){
			duf.dufcanv.clear();
		}
	}
}
