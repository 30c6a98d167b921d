package renlaTro;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.swing.JLabel;

import org.junit.Test;

// Reguły sieci, na których opierają się zadania programu
public class SiecTest {
	
	@Test
	public void naukaZmniejszaBlad()
	{
		Vector<Pattern> wzorce = new Vector<Pattern>();
		for(int i = 0; i < 4; i++) {
			double[] p = {0.1, 0.1, 0.1, 0.1};
			p[i] = 0.9;
			// Each pattern's target equals its input, so the net must pass four one-hot patterns
			// through a 3-neuron hidden layer.
			wzorce.add(new Pattern(p, p));
		}
		Siec siec = new Siec(new int[] {4, 3, 4});
		JLabel blad = new JLabel();
		siec.Nauka(0, blad, wzorce, 1, 0.5, 0);
		double poczatkowy = Double.parseDouble(blad.getText());
		siec.Nauka(0, blad, wzorce, 2000, 0.5, 0);
		assertTrue(Double.parseDouble(blad.getText()) < poczatkowy / 2);
	}
	
	@Test
	public void dyskretyzacjaDoBitow()
	{
		Siec siec = new Siec(new int[] {1, 1, 1});
		// 22 samples from -4 to 3.77.
		for(double x = -4; x <= 4; x += 0.37) {
			double v = siec.FunkcjaAktywacji(x);
			assertEquals(v, siec.FunkcjaAktywacjiDiscret(x, 0), 0);
			for(int bits = 1; bits <= 8; bits++) {
				// Scaled by 2^bits, the result must be a whole number and the floor of the exact
				// value. With bits = 3, v = 0.6 gives 4.8, so 4 (0.5).
				double d = siec.FunkcjaAktywacjiDiscret(x, bits) * (1 << bits);
				assertEquals(Math.rint(d), d, 1e-9);
				assertTrue(d <= v * (1 << bits) && v * (1 << bits) < d + 1);
			}
		}
	}
}
