package renlaTro;

import java.util.Vector;

import javax.swing.JLabel;

public class Siec {
	private int[] struktura; //struktura sieci
	private double[][][] w; //wespolczynniki wag
	private double[][] net; //wazone wejscia neuronow
	private double[][] delta; //bledy neuronow
	private double[][] x; //sygnaly pobudzajace neurony

	public Siec(int[] s) {
		
		super();
		struktura=s;
		int maxN=0;
		int maxIn=0;

		//szukamy najwiekszej liczby neuronow w warstwie i najwiekszej liczby wejsc 
		for (int i=0; i<s.length; i++)
		{
			if(s[i]>=maxN)
			{
				maxN=s[i];
			}
			if(s[i]>=maxIn)
			{
				maxIn=s[i];
			}
		}
		
		//tworzymy tablice potrzebne do nauki. w[numer_warstwy][neuron i][waga j]
		w=new double[s.length-1][maxN][maxIn+1];
		net=new double[s.length-1][maxN];
		delta=new double[s.length-1][maxN];
		x=new double[s.length-1][maxIn+1];

		//losowanie wag
		for(int i=0; i<s.length-1; i++)
		{
			for(int j=0; j<maxN; j++)
			{
				for(int k=0; k<maxIn+1; k++)
				{
					// Initial weights are uniform in [-1, 1).
					w[i][j][k]=Math.random()*2d-1d;
				}
			}
		}
		
	}
	//drukowanie tablicy x
	public void PrintX()
	{
		for(int i=0; i<x.length; i++)
		{
			for(int j=0; j<x[0].length; j++)
			{
				System.out.print(x[i][j]+" ");
			}
			System.out.print("\n");
		}
	}
	//drukowanie tablicy net
	public void PrintNet()
	{
		for(int i=0; i<net.length; i++)
		{
			for(int j=0; j<net[0].length; j++)
			{
				System.out.print(net[i][j]+" ");
			}
			System.out.print("\n");
		}
	}
	//drukowanie tablicy delta
	public void PrintDelta()
	{
		for(int i=0; i<delta.length; i++)
		{
			for(int j=0; j<delta[0].length; j++)
			{
				System.out.print(delta[i][j]+" ");
			}
			System.out.print("\n");
		}
	}
	//drukowanie tablicy wag
	public void PrintW()
	{
		for(int i=0; i<w.length; i++)
		{
			System.out.print("Warstwa: "+ i+"\n");
			for(int j=0; j<w[0].length; j++)
			{
				System.out.print("Neuron: "+ j +" : ");
				for(int k=0; k<w[0][0].length; k++)
				{
					System.out.print(w[i][j][k]+", ");
				}
				System.out.print("\n");
			}
			System.out.print("\n");
		}
	}
	/*nauka sieci w sposob iteracyjny
	 * (bits==0) - zwykla sigmoidalna
	 * (bits!=0) - dyskretna sigmoidalna
	 * error - label do wypisania bledu w oknie
	 * p - wektor do trenowania
	 * ile cykli maksymalnie ma sie "uczyc"
	 * eta to wspolczynnik uczenia
	 * EMax - blad probowany osiagnac
	*/
	public void Nauka(int bits, JLabel error, Vector<Pattern> p,int maxCykli, double eta, double EMax)
	{
		double E=0;
		// An empty pattern list throws here.
		Pattern tmpPat=p.get(0);
		//cykle
		for(int i=0; i<maxCykli; i++)
		{
			//wzorce
			E=0;
			for(int k=0; k<p.size(); k++)
			{
				tmpPat=p.get(k);
				
				//pobieramy sygnaly na wyjsciu sieci
				double[] out=DajWyjscie(tmpPat.GetP(), bits);
				
				//blad i delta z ostatniej warstwy...
				for(int j=0; j<struktura[struktura.length-1]; j++)
				{
					double l=tmpPat.GetT()[j]-out[j];
					E+=0.5d*l*l;
					// Layer arrays skip the input layer, so the output layer sits at index
					// length-2.
					delta[struktura.length-2][j]=l*FunkcjaAktywacjiDx(net[struktura.length-2][j]);
					
				}
				//... rekurencyjne obliczanie delty dla kolejnych warstw
				for(int j=struktura.length-3; j>=0; j--)
				{
					//neurony
					for(int n=0; n<struktura[j+1]; n++)
					{
						delta[j][n]=0;
						//neurony z kolejnej warstwy
						for(int l=0; l<struktura[j+2]; l++)
						{
							// Neuron n of layer j feeds neuron l of the next layer through
							// w[j+1][l][n].
							delta[j][n]+=delta[j+1][l]*w[j+1][l][n]*FunkcjaAktywacjiDx(net[j][n]);
						}
						
					}
				}
				//uczenie
				for(int j=1; j<struktura.length; j++)
				{
					//neurony
					for(int n=0; n<struktura[j]; n++)
					{
						
						// Declared outside the loop so that afterwards h is the input count, which
						// is the bias column.
						int h=0;
						//wagi
						for(h=0; h<struktura[j-1]; h++)
						{
							
							// x still holds this pattern's layer inputs from the DajWyjscie call
							// above, so weights change after every pattern.
							w[j-1][n][h]+=eta*(delta[j-1][n])*x[j-1][h];
						}
						//bias
						w[j-1][n][h]+=eta*(delta[j-1][n])*1d;
					}
				}
				
				
			}
			System.out.print("cykl:"+i+" blad:"+E+"\n");
			// Shows E cut to four decimals, so 0.123456 becomes 0.1234.
			error.setText(Double.toString((int)(E * 10000.0) / 10000.0));
			// E is summed over all patterns of the cycle.
			if (E<EMax)break;
		}
		System.out.print(E+"\n");
		
	}
	
	//zwraca wektor wyjscia
	public double[] DajWyjscie(double[] in, int bits)
	{
		double[] y=new double[1];
		//wejscia do neuronow pierwszej warstwy
		for(int i=0; i<in.length; i++)
		{
			// Only the first struktura[0] inputs enter the sums.
			x[0][i]=in[i];
		}

		//petla w kazdej warstwie
		for(int i=1; i<struktura.length; i++)
		{
			y=new double[struktura[i]];
			//petla w kazdym neuronie w kazdej warstwie
			for(int j=0; j<struktura[i]; j++)
			{
				//wyzerowanie neta
				net[i-1][j]=0;
				//petla po wszystkich wejsciach w danym neuronie
				int k=0;
				for(k=0; k<struktura[i-1]; k++)
				{
					net[i-1][j]+=x[i-1][k]*w[i-1][j][k];
				}
				
				//bias
				net[i-1][j]+=1*w[i-1][j][k];
				// Quantization applies only to the first computed layer, while training
				// derivatives use the plain sigmoid.
				if(i==1 && (bits != 0)){
					y[j]=FunkcjaAktywacjiDiscret(net[i-1][j], bits);
				}
					
				else
				{y[j]=FunkcjaAktywacji(net[i-1][j]);}
			}
			//do kolejnych warstw trafiaja wyjscia 
			if(i<struktura.length-1)
			{
				for(int k=0; k<y.length;k++)
				{
					// The last layer's output is only returned, since x has no row for it.
					x[i][k]=y[k];
				}
			}
		}
		return y;
	}

	
	//funkcje sigmoidalna
	double FunkcjaAktywacji(double x)
	{
		double lambda = 1d;
		return 1d/(1d + Math.exp(-lambda*x));
	}
	//sigmoidalna skwantowana do podanej liczby bitow
	double FunkcjaAktywacjiDiscret(double x, int bits)
	{
		double lambda = 1d;
		double v= 1d/(1d + Math.exp(-lambda*x));
		double newV=0;
		// Rounds down to a multiple of 1/2^bits, e.g. bits 2 and v=0.7 give floor(2.8)/4 = 0.5;
		// other bits give 0.
		switch(bits){
		case 1:	newV = (Math.floor(v*2))/2; break;
		case 2:	newV = (Math.floor(v*4))/4; break;
		case 3:	newV = (Math.floor(v*8))/8; break;
		case 4:	newV = (Math.floor(v*16))/16; break;
		case 5:	newV = (Math.floor(v*32))/32; break;
		case 6:	newV = (Math.floor(v*64))/64; break;
		case 7:	newV = (Math.floor(v*128))/128; break;
		case 8:	newV = (Math.floor(v*256))/256; break;
		case 0: newV = v;
		}
		return newV;
	}
	//pochodna funkcji sigmoidalnej
	double FunkcjaAktywacjiDx(double x)
	{
		return (FunkcjaAktywacji(x)*(1d-FunkcjaAktywacji(x)));
	}

}
