/*****************************************************
/	Rk4.java
/	
/   4次のルンゲ・クッタ法の計算クラス
/	derivs()で微分方程式を与え、nextStep()で刻み幅hだけ1ステップ進める。
/	h=xend-xstart
/****************************************************/

public abstract class Rk4{
	double y[];	//変数
	double x;	//独立変数(時間)
	double h;	//刻み幅
	
	public Rk4(int nvar,double[] vstart,double xstart,double xend){
		y=new double[nvar];
		// vstart is copied, so later changes to the caller's array leave the state alone; it needs
		// at least nvar entries.
		System.arraycopy(vstart,0,y,0,nvar);
		x=xstart;
		// h is fixed here, so each nextStep() advances x by the same amount; xstart 0 and xend
		// 0.01 give steps of 0.01.
		h=xend-xstart;
	}
	
	abstract void derivs(double x,double[] y,double[] dydx);
	
	public void nextStep(){
		int n=y.length;
		double k1[]=new double[n],k2[]=new double[n],k3[]=new double[n],k4[]=new double[n],yt[]=new double[n];
		derivs(x,y,k1);
		for(int i=0;i<n;i++) yt[i]=y[i]+h/2*k1[i];
		derivs(x+h/2,yt,k2);
		for(int i=0;i<n;i++) yt[i]=y[i]+h/2*k2[i];
		derivs(x+h/2,yt,k3);
		for(int i=0;i<n;i++) yt[i]=y[i]+h*k3[i];
		derivs(x+h,yt,k4);
		// Weights the four slopes 1:2:2:1 and averages them over h.
		for(int i=0;i<n;i++) y[i]+=h/6*(k1[i]+2*k2[i]+2*k3[i]+k4[i]);
		x+=h;
	}
}
