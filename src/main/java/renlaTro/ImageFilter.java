package renlaTro;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// Filtr okna wyboru pliku: katalogi i obrazy, które czyta ImageIO
public class ImageFilter extends FileFilter{
	
	// akceptacja katalogu lub pliku z rozszerzeniem obrazu
	@Override
	public boolean accept(File f)
	{
		if(f.isDirectory())
			return true;
		// Lower-casing first makes the extension check ignore case, so "a.PNG" passes the same as
		// "a.png".
		String name = f.getName().toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
			|| name.endsWith(".gif") || name.endsWith(".bmp");
	}
	
	// opis filtra
	@Override
	public String getDescription()
	{
		return "Obrazy (jpg, png, gif, bmp)";
	}
}
