/*
 * Checks that init() puts the panel held in main first in the content pane.
 */
import static org.junit.Assert.assertSame;

import org.junit.Test;

// アプレットとしての起動(ディスプレイが要る)
public class Duffing2AppTest{
	@Test
	public void initPutsMainInContentPane(){
		Duffing2App app=new Duffing2App();
		app.init();
		assertSame(app.main,app.getContentPane().getComponent(0));
	}
}
