/*
 * With delt and gam set to zero, 1000 steps of 0.01 must keep the conserved energy within 1e-9.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Rk4duffingをDuffing2Canvasと同じく作り、nextStep()で進める
public class Rk4duffingTest{
	// delt=gam=0のときに保存される量
	static double energy(double[] y){
		return y[1]*y[1]/2-y[0]*y[0]/2+Math.pow(y[0],4)/4;
	}

	@Test
	public void nextStepKeepsEnergyWithoutDampingAndForce(){
		double x[]={0.87405,0.381442};
		Rk4duffing duf=new Rk4duffing(2,x,0.0,0.01);
		duf.delt=0.0;
		duf.gam=0.0;
		double e0=energy(duf.y);
		for(int i=1;i<=1000;i++){
			duf.nextStep();
			// x grows by one h per step, so rounding drift must stay under 1e-9.
			assertEquals(i*0.01,duf.x,1e-9);
		}
		double e1=energy(duf.y);
		assertEquals(e0,e1,1e-9);
	}
}
