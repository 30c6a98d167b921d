/*
 * Holds two double arrays by reference, without copying, so caller changes to them show through
 * getters.
 */
package renlaTro;

public class Pattern {
private double[] p;
private double[] t;

public Pattern(double[] _p, double[] _t)
{
	this.p=_p;
	this.t=_t;
}
public double[] GetP()
{
	return p;
}
public double[] GetT()
{
	return t;
}
public void SetP(double[] _p)
{
	p=_p;
}
public void SetT(double[] _t)
{
	t=_t;
}

}
