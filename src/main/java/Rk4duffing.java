public class Rk4duffing extends Rk4{

	// parameters
	double delt = 0.2;
	double gam = 0.3;
	double omeg = 1.0;
	
	public Rk4duffing(int nvar, double[] vstart, double xstart,	double xend) {
		super(nvar, vstart, xstart, xend);
	}
	
	/**
	 * Needs nvar of 2; y[1] holds y0' to make the system first-order.
	 */
	public void derivs(double x, double[] y, double[] dydx) {	
		/* forced Duffing oscillator: y0'' = y0 - y0^3 - delt*y0' + gam*cos(omeg*x) */
		dydx[0] = y[1];
		// Unforced, undamped, y0 stays still at 0 or ±1.
		dydx[1] = y[0] - y[0]*y[0]*y[0] - delt*y[1] + 
				  gam*Math.cos(omeg*x);
	}
}
