/*
 * Shows an image loaded from a URL over a white 256 by 256 square, and splits it into 1024 blocks
 * of 8 by 8 pixels, one colour channel at a time. SetPicture must first load an image of at least
 * 256 by 256 pixels.
 */
package renlaTro;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

// Klasa do przechowywania obrazu z dysku
public class JPanelMy extends JPanel{
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * An IOException leaves the previous image in place.
	 */
	private BufferedImage picture;
	
	public JPanelMy()
	{
		super();
		picture = null;
		setOpaque(true);
	}
	
	// ustawienie obrazu
	public void SetPicture(URL file)
	{
		System.out.print(file + "\n");
		
		try{
			if(file != null){
				picture = ImageIO.read(file);
				repaint();
			}
			else
				System.err.println("Nie można odnaleźć pliku z obrazkiem\n");
		}catch(IOException ex)
		{
			System.err.println("Błąd przy wczytywaniu pliku z obrazkiem\n");
		}
	}
	
	// malowanie obrazu
	@Override
	protected void paintComponent(java.awt.Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(java.awt.Color.WHITE);
		// This square matches the 256 by 256 area the GetData methods read.
		g2d.fillRect(0, 0, 256, 256);
		if(picture != null)
		g2d.drawImage(picture, 0, 0, null);
	}
	
	//  pobranie odcienia czerwonego
	public double[][] GetDataRed()
	{
		int w,h,i,j;
		double[][] d = new double[1024][64];
		for(h = 0; h < 32; h++)
			for(w = 0; w < 32; w++)
				for(i = 0; i < 8; i++)
					for(j = 0; j < 8; j++)
						d[ w*32 + h ][ i*8 + j ] = new java.awt.Color( picture.getRGB(h*8 + j, w*8 + i)).getRed() ;
		return d;
	}
	
	//  pobranie odcienia zielonego
		public double[][] GetDataGreen()
		{
			int w,h,i,j;
			double[][] d = new double[1024][64];
			for(h = 0; h < 32; h++)
				for(w = 0; w < 32; w++)
					for(i = 0; i < 8; i++)
						for(j = 0; j < 8; j++)
							d[ w*32 + h ][ i*8 + j ] = new java.awt.Color( picture.getRGB(h*8 + j, w*8 + i)).getGreen() ;
			return d;
		}
		
		//  pobranie odcienia niebieskiego
		public double[][] GetDataBlue()
		{
			int w,h,i,j;
			double[][] d = new double[1024][64];
			for(h = 0; h < 32; h++)
				for(w = 0; w < 32; w++)
					for(i = 0; i < 8; i++)
						for(j = 0; j < 8; j++)
							d[ w*32 + h ][ i*8 + j ] = new java.awt.Color( picture.getRGB(h*8 + j, w*8 + i)).getBlue() ;
			return d;
		}
}
