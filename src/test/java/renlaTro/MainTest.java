package renlaTro;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Testy zadań programu przez jego okno, tak jak łączy je Main
public class MainTest {
	
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static JFrame frame;
	private static BufferedImage uczacy, testujacy;
	private static File plikUczacy, plikTestujacy;
	
	@BeforeClass
	public static void start() throws Exception
	{
		uczacy = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		testujacy = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < 256; x++)
			for(int y = 0; y < 256; y++) {
				// Red is (x + y) / 2, so it spans 0..255 across the image (x = 10, y = 20 gives
				// 15); green and blue stay fixed at 200 and 30.
				uczacy.setRGB(x, y, ((x + y) / 2) << 16 | 200 << 8 | 30);
				// All three channels differ here (red x, green y, blue 255 - x), so a red-only
				// result is told apart from a colour one.
				testujacy.setRGB(x, y, x << 16 | y << 8 | 255 - x);
			}
		plikUczacy = folder.newFile("uczacy.png");
		plikTestujacy = folder.newFile("testujacy.png");
		ImageIO.write(uczacy, "png", plikUczacy);
		ImageIO.write(testujacy, "png", plikTestujacy);
		uruchom();
	}
	
	// uruchomienie programu; frame to ostatnie pokazane okno
	private static void uruchom() throws Exception
	{
		frame = null;
		Main.main(null);
		// Polls for up to 100 × 100 ms = 10 s. If several frames are showing, the last one in
		// getWindows order is kept.
		for(int i = 0; i < 100 && frame == null; i++) {
			Thread.sleep(100);
			for(Window w : Window.getWindows())
				if(w instanceof JFrame && w.isShowing())
					frame = (JFrame) w;
		}
	}
	
	// wywołanie na wątku zdarzeń i czekanie na wynik
	private static <T> T naEdt(Callable<T> c) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(c);
		SwingUtilities.invokeAndWait(task);
		// get() rethrows anything the callable threw, so a failure on the event thread still fails
		// the test.
		return task.get();
	}
	
	// wszystkie komponenty okna, razem z pozycjami menu
	private static List<Component> komponenty(Component c, List<Component> lista)
	{
		lista.add(c);
		// Menu items sit in the popup, not among the JMenu's own components, so they are reached
		// through getMenuComponents.
		Component[] dzieci = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents();
		for(Component d : dzieci)
			komponenty(d, lista);
		return lista;
	}
	
	private static List<Component> wszystkie() throws Exception
	{
		return naEdt(() -> komponenty(frame, new ArrayList<Component>()));
	}
	
	private static AbstractButton przycisk(String tekst) throws Exception
	{
		for(Component c : wszystkie())
			if(c instanceof AbstractButton && tekst.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
		fail("brak przycisku " + tekst);
		return null;
	}
	
	// panele obrazów: uczący oryginał, uczący zdekompresowany, testujący oryginał, testujący zdekompresowany
	private static JPanelMy panel(int nr) throws Exception
	{
		List<JPanelMy> panele = new ArrayList<JPanelMy>();
		for(Component c : wszystkie())
			if(c instanceof JPanelMy)
				panele.add((JPanelMy) c);
		// Panels are numbered in tree traversal order. An index past the last panel throws.
		return panele.get(nr);
	}
	
	// komponent danej klasy w danym miejscu okna, np. etykieta licznika cykli (420, 10) albo błędu (420, 40)
	private static <T extends Component> T wMiejscu(Class<T> klasa, int x, int y) throws Exception
	{
		for(Component c : wszystkie())
			if(klasa.isInstance(c) && c.getX() == x && c.getY() == y)
				return klasa.cast(c);
		// Callers use the result directly, so a wrong position ends in a NullPointerException.
		return null;
	}
	
	private static void kliknij(String tekst) throws Exception
	{
		AbstractButton b = przycisk(tekst);
		naEdt(() -> { b.doClick(); return null; });
	}
	
	// przycisk kliknięty w nowo uruchomionym programie, w którym otwarto tylko obraz testujący
	private static void kliknijPoStarcie(String tekst) throws Exception
	{
		JFrame pierwsze = frame;
		uruchom();
		assertNotSame(pierwsze, frame);
		try {
			otworz("Otwórz testujący", plikTestujacy);
			kliknij(tekst);
		} finally {
			naEdt(() -> { frame.dispose(); return null; });
			frame = pierwsze;
		}
	}
	
	// okno pokazane przez przycisk, który czeka na odpowiedź (okno modalne)
	private static <T extends Component> T okno(String tekst, Class<T> klasa) throws Exception
	{
		AbstractButton b = przycisk(tekst);
		// invokeLater is needed because a modal dialog holds doClick until it closes;
		// invokeAndWait would block this thread for good.
		SwingUtilities.invokeLater(() -> b.doClick());
		for(int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for(Window w : Window.getWindows())
				for(Component c : naEdt(() -> komponenty(w, new ArrayList<Component>())))
					if(klasa.isInstance(c) && c.isShowing() && w != frame)
						return klasa.cast(c);
		}
		fail("nie pokazano okna po " + tekst);
		return null;
	}
	
	private static JFileChooser otworz(String tekst, File plik) throws Exception
	{
		JFileChooser fc = okno(tekst, JFileChooser.class);
		naEdt(() -> { fc.setSelectedFile(plik); fc.approveSelection(); return null; });
		// An empty call on the event thread waits until the events queued by approveSelection have
		// run, so loading is done before checks.
		naEdt(() -> null);
		return fc;
	}
	
	private static void przygotuj() throws Exception
	{
		otworz("Otwórz uczący", plikUczacy);
		otworz("Otwórz testujący", plikTestujacy);
		// Clearing first means the screen capture shows only what Losuj wagi draws, not a leftover
		// image.
		wyczysc(panel(1));
		kliknij("Losuj wagi");
	}
	
	// to, co panel pokazuje na ekranie
	private static BufferedImage ekran(JPanelMy p) throws Exception
	{
		// Flushes pending drawing so the Robot captures the current picture.
		Toolkit.getDefaultToolkit().sync();
		Rectangle r = naEdt(() -> new Rectangle(p.getLocationOnScreen(), p.getSize()));
		return new Robot().createScreenCapture(r);
	}
	
	// wyczyszczenie panelu rysowanego przez Main do bieli
	private static void wyczysc(JPanelMy p) throws Exception
	{
		naEdt(() -> { p.paintImmediately(0, 0, 258, 258); return null; });
	}
	
	// średnia różnica kanału (przesunięcie 16, 8 lub 0) lub wszystkich kanałów (-1) od obrazu
	private static double roznica(BufferedImage a, BufferedImage b, int kanal)
	{
		double suma = 0;
		// Covers 255 × 255 pixels (the last row and column are skipped), matching the division
		// below. With kanal -1 the sum covers all three channels, so the mean can reach 765. A
		// null b compares against white.
		for(int x = 0; x < 255; x++)
			for(int y = 0; y < 255; y++)
				for(int k = 0; k <= 16; k += 8)
					if(kanal < 0 || k == kanal)
						suma += Math.abs((a.getRGB(x, y) >> k & 255) - (b == null ? 255 : b.getRGB(x, y) >> k & 255));
		return suma / 255 / 255;
	}
	
	private static BufferedImage czerwonyWSzarosci(BufferedImage obraz)
	{
		BufferedImage szary = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < 256; x++)
			for(int y = 0; y < 256; y++) {
				int r = obraz.getRGB(x, y) >> 16 & 255;
				szary.setRGB(x, y, r << 16 | r << 8 | r);
			}
		return szary;
	}
	
	// czerwony kanał obrazu blok po bloku 8x8
	private static double[][] czerwony(BufferedImage obraz)
	{
		double[][] d = new double[1024][64];
		for(int b = 0; b < 1024; b++)
			for(int p = 0; p < 64; p++)
				d[b][p] = obraz.getRGB(b % 32 * 8 + p % 8, b / 32 * 8 + p / 8) >> 16 & 255;
		return d;
	}
	
	@Test
	public void startPokazujeOkno() throws Exception
	{
		assertNotNull(frame);
		assertEquals("SSN 5 v. 1.0", frame.getTitle());
		for(String t : new String[] {"File", "Help", "Losuj wagi", "Ucz", "Testuj"})
			assertTrue(przycisk(t).isShowing());
	}
	
	@Test
	public void otworzUczacy() throws Exception
	{
		JFileChooser fc = otworz("Otwórz uczący", plikUczacy);
		assertArrayEquals(czerwony(uczacy), panel(0).GetDataRed());
		// nieistniejący plik zostawia obraz bez zmian
		otworz("Otwórz uczący", new File(folder.getRoot(), "brak.png"));
		assertArrayEquals(czerwony(uczacy), panel(0).GetDataRed());
		FileFilter filtr = null;
		for(FileFilter f : fc.getChoosableFileFilters())
			if(f != fc.getAcceptAllFileFilter())
				filtr = f;
		// The last filter other than accept-all is taken. If there is none, filtr is null and this
		// throws.
		assertTrue(filtr.accept(new File("a.PNG")));
		assertTrue(filtr.accept(folder.getRoot()));
		assertFalse(filtr.accept(new File("a.txt")));
	}
	
	@Test
	public void otworzTestujacy() throws Exception
	{
		otworz("Otwórz testujący", plikTestujacy);
		assertArrayEquals(czerwony(testujacy), panel(2).GetDataRed());
	}
	
	@Test
	public void losujWagiPokazujeCzerwonyWSzarosci() throws Exception
	{
		przygotuj();
		// Allows a mean difference of up to 4 over all channels.
		assertEquals(0, roznica(ekran(panel(1)), czerwonyWSzarosci(uczacy), -1), 4);
		assertEquals("0", wMiejscu(JLabel.class, 420, 10).getText());
	}
	
	// nauka przez 3 cykle
	private static void ucz() throws Exception
	{
		JTextField cykle = wMiejscu(JTextField.class, 370, 10);
		naEdt(() -> { cykle.setText("3"); return null; });
		kliknij("Ucz");
	}
	
	@Test
	public void uczPokazujeCykleBladIObraz() throws Exception
	{
		// przed Losuj wagi nie ma sieci: Ucz nic nie robi
		kliknijPoStarcie("Ucz");
		przygotuj();
		wyczysc(panel(1));
		ucz();
		BufferedImage szary = czerwonyWSzarosci(uczacy);
		assertTrue(roznica(ekran(panel(1)), szary, -1) < roznica(szary, null, -1));
		assertEquals("3", wMiejscu(JLabel.class, 420, 10).getText());
		assertNotEquals(0, Double.parseDouble(wMiejscu(JLabel.class, 420, 40).getText()), 0);
	}
	
	@Test
	public void testujPokazujeObrazWKolorze() throws Exception
	{
		kliknijPoStarcie("Testuj");
		przygotuj();
		ucz();
		wyczysc(panel(3));
		kliknij("Testuj");
		BufferedImage e = ekran(panel(3));
		assertTrue(roznica(e, testujacy, -1) < roznica(testujacy, null, -1));
		// w kolorze, a nie tylko czerwony kanał
		assertTrue(roznica(e, testujacy, -1) < roznica(e, czerwonyWSzarosci(testujacy), -1));
	}
	
	@Test
	public void oProgramiePokazujeWersje() throws Exception
	{
		JLabel wersja = okno("About", JLabel.class);
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(wersja);
		assertEquals("Informacje o programie", dialog.getTitle());
		assertTrue(naEdt(() -> komponenty(dialog, new ArrayList<Component>())).stream()
			.anyMatch(c -> c instanceof JLabel && "1.0".equals(((JLabel) c).getText())));
		// Disposing matters because okno searches every window except the main frame.
		naEdt(() -> { dialog.dispose(); return null; });
	}
}
