/*
 * Runs a Swing window that trains a 64-h-64 network to rebuild 8x8 pixel blocks of a picture, and
 * shows the rebuilt picture beside the original. Lazy getters build the frame, menus, text fields,
 * spinners and four picture panels once each, at fixed coordinates. The File menu loads a learning
 * or test image into the left-hand panels. "Losuj wagi" then builds a new network from the spinner
 * and turns the learning image's red channel into 1024 patterns whose input equals their target.
 * "Ucz" trains on those patterns for the given number of cycles, and "Testuj" passes each colour
 * channel of the test image through the same network separately.
 */
package renlaTro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Keeps every widget in a lazily created field, plus the network, the pattern set and the cycle
 * counter that the button handlers share.
 */
public class Main {

	private JFrame jFrame = null; // @jve:decl-index=0:visual-constraint="10,10"
	private JDialog aboutDialog = null; // @jve:decl-index=0:visual-constraint="700,16"
	private JPanel jPanelAbout = null;
	private JPanel jContentPane = null;
	private JMenuBar jJMenuBar = null;
	private JMenu fileMenu = null;
	private JMenu helpMenu = null;
	private JMenuItem exitMenuItem = null;
	private JMenuItem aboutMenuItem = null;
	private JMenuItem openTrainMenuItem = null;
	private JMenuItem openTestMenuItem = null;
	private JButton jButtonRandomizeWeights = null;
	private JButton jButtonLearn = null;
	private JButton jButtonTest = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JTextField jTextFieldCycles = null;
	private JTextField jTextFieldError = null;
	private JLabel jLabelCycles = null;
	private JLabel jLabelError = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	/**
	 * Open, CreateNet and Test read these four fields directly rather than through their getters,
	 * so the panels must already exist; building the frame in main runs getJContentPane, which
	 * creates them.
	 */
	private JPanelMy jPanelLearnOryginal = null;
	private JPanelMy jPanelLearnComp = null;
	private JPanelMy jPanelTestOryginal = null;
	private JPanelMy jPanelTestComp = null;
	
	private JFileChooser fc; // @jve:decl-index=0:
	
	/**
	 * Stays null until "Losuj wagi" is first pressed; Nauka and Test return at once while it is
	 * null.
	 */
	private Siec siec;
	/**
	 * CreateNet refills this with exactly 1024 patterns, and Nauka reads indices 0 to 1023, so it
	 * relies on that count.
	 */
	private Vector<Pattern> zbiorUczacy = new Vector<Pattern>(); // @jve:decl-index=0:
	/**
	 * Counts the learning cycles run since the last CreateNet and is shown in jLabelCycles.
	 */
	private int cyclesAll = 0;
	private JLabel jLabel2 = null;
	private JTextField jTextFieldEta = null;
	private JLabel jLabel3 = null;
	private JSpinner jSpinnerHidden = null;
	private JLabel jLabel4 = null;
	private JSpinner jSpinnerBits = null;

	/**
	 * This method initializes jFrame
	 * 
	 * @return javax.swing.JFrame
	 */
	private JFrame getJFrame() {
		// Each getter builds its component on the first call and returns the same instance
		// afterwards, so a second call never adds a duplicate widget.
		if (jFrame == null) {
			jFrame = new JFrame();
			jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			jFrame.setJMenuBar(getJJMenuBar());
			jFrame.setSize(580, 741);
			jFrame.setContentPane(getJContentPane());
			jFrame.setTitle("SSN 5 v. 1.0");
		}
		return jFrame;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabel4 = new JLabel();
			jLabel4.setText("Bitów");
			jLabel4.setSize(new Dimension(40, 20));
			jLabel4.setLocation(new Point(190, 40));
			jLabel3 = new JLabel();
			jLabel3.setText("Ukrytych");
			jLabel3.setSize(new Dimension(60, 20));
			jLabel3.setLocation(new Point(80, 40));
			jLabel2 = new JLabel();
			jLabel2.setText("Eta");
			jLabel2.setSize(new Dimension(20, 20));
			jLabel2.setLocation(new Point(10, 40));
			// Starts at "0" and is passed to siec.Nauka on every learning cycle.
			jLabelError = new JLabel();
			jLabelError.setText("0");
			jLabelError.setSize(new Dimension(60, 20));
			jLabelError.setLocation(new Point(420, 40));
			// Shows cyclesAll; CreateNet resets it and Nauka updates it after its loop.
			jLabelCycles = new JLabel();
			jLabelCycles.setText("0");
			jLabelCycles.setSize(new Dimension(60, 20));
			jLabelCycles.setLocation(new Point(420, 10));
			jLabel1 = new JLabel();
			jLabel1.setText("Max błąd:");
			jLabel1.setSize(new Dimension(60, 20));
			jLabel1.setLocation(new Point(300, 40));
			jLabel = new JLabel();
			jLabel.setText("Ile cykli:");
			jLabel.setSize(new Dimension(60, 20));
			jLabel.setLocation(new Point(300, 10));
			jContentPane = new JPanel();
			// With a null layout nothing positions the children, so every label, field and panel
			// added here sets its own size and location; one left at zero size would not appear.
			jContentPane.setLayout(null);
			jContentPane.add(getJButtonRandomizeWeights(), null);
			jContentPane.add(getJButtonLearn(), null);
			jContentPane.add(getJButtonTest(), null);
			jContentPane.add(jLabel, null);
			jContentPane.add(jLabel1, null);
			jContentPane.add(getJTextFieldCycles(), null);
			jContentPane.add(getJTextFieldError(), null);
			jContentPane.add(jLabelCycles, null);
			jContentPane.add(jLabelError, null);
			jContentPane.add(getJPanel(), null);
			jContentPane.add(getJPanel1(), null);
			jContentPane.add(jLabel2, null);
			jContentPane.add(getJTextFieldEta(), null);
			jContentPane.add(jLabel3, null);
			jContentPane.add(getJSpinnerHidden(), null);
			jContentPane.add(jLabel4, null);
			jContentPane.add(getJSpinnerBits(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jJMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getHelpMenu());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes fileMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText("File");
			fileMenu.add(getOpenTrainMenuItem());
			fileMenu.add(getOpenTestMenuItem());
			fileMenu.add(getExitMenuItem());
		}
		return fileMenu;
	}

	/**
	 * This method initializes helpMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText("Help");
			helpMenu.add(getAboutMenuItem());
		}
		return helpMenu;
	}

	/**
	 * This method initializes exitMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setText("Exit");
			exitMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}
			});
		}
		return exitMenuItem;
	}

	/**
	 * This method initializes aboutMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) {
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setText("About");
			aboutMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The dialog is packed on every click and placed 20 pixels right of and below
					// the frame's current corner, so it follows the frame if it was moved. Because
					// the dialog is modal, setVisible blocks until it is closed.
					JDialog aboutDialog = getAboutDialog();
					aboutDialog.pack();
					Point loc = getJFrame().getLocation();
					loc.translate(20, 20);
					aboutDialog.setLocation(loc);
					aboutDialog.setVisible(true);
				}
			});
		}
		return aboutMenuItem;
	}

	/**
	 * This method initializes openTrainMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getOpenTrainMenuItem() {
		if (openTrainMenuItem == null) {
			openTrainMenuItem = new JMenuItem();
			openTrainMenuItem.setText("Otwórz uczący");
			openTrainMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The string picks which panel Open loads the picture into.
					Open("LEARN");
				}
			});
		}
		return openTrainMenuItem;
	}

	/**
	 * This method initializes openTestMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getOpenTestMenuItem() {
		if (openTestMenuItem == null) {
			openTestMenuItem = new JMenuItem();
			openTestMenuItem.setText("Otwórz testujący");
			openTestMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Open("TEST");
				}
			});
		}
		return openTestMenuItem;
	}

	/**
	 * This method initializes jButtonRandomizeWeights
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonRandomizeWeights() {
		if (jButtonRandomizeWeights == null) {
			jButtonRandomizeWeights = new JButton();
			jButtonRandomizeWeights.setSize(new Dimension(120, 20));
			jButtonRandomizeWeights.setText("Losuj wagi");
			jButtonRandomizeWeights.setLocation(new Point(10, 10));
			jButtonRandomizeWeights.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Discards any training done so far: a new network, an empty cycle count and a
					// rebuilt pattern set.
					CreateNet();
				}
			});
		}
		return jButtonRandomizeWeights;
	}

	/**
	 * This method initializes jButtonLearn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonLearn() {
		if (jButtonLearn == null) {
			jButtonLearn = new JButton();
			jButtonLearn.setSize(new Dimension(60, 20));
			jButtonLearn.setText("Ucz");
			jButtonLearn.setLocation(new Point(140, 10));
			jButtonLearn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Nauka();
				}
			});
		}
		return jButtonLearn;
	}

	/**
	 * This method initializes jButtonTest
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonTest() {
		if (jButtonTest == null) {
			jButtonTest = new JButton();
			jButtonTest.setText("Testuj");
			jButtonTest.setSize(new Dimension(80, 20));
			jButtonTest.setLocation(new Point(210, 10));
			jButtonTest.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Test();
				}
			});
		}
		return jButtonTest;
	}

	/**
	 * This method initializes jTextFieldCycles
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldCycles() {
		if (jTextFieldCycles == null) {
			jTextFieldCycles = new JTextField();
			jTextFieldCycles.setLocation(new Point(370, 10));
			// Nauka parses this text as an int giving how many learning cycles one click runs.
			jTextFieldCycles.setText("50");
			jTextFieldCycles.setSize(new Dimension(40, 20));
		}
		return jTextFieldCycles;
	}

	/**
	 * This method initializes jTextFieldError
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldError() {
		if (jTextFieldError == null) {
			jTextFieldError = new JTextField();
			jTextFieldError.setLocation(new Point(370, 40));
			// Nauka parses this as a double and passes it to siec.Nauka as Emax.
			jTextFieldError.setText("0.1");
			jTextFieldError.setSize(new Dimension(40, 20));
		}
		return jTextFieldError;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(null);
			// Holds the original learning picture at x 10 and its rebuilt copy at x 280, side by
			// side.
			jPanel.setBorder(BorderFactory.createTitledBorder(null, "Obraz uczący (oryginał i zdekompresowany)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			jPanel.setLocation(new Point(10, 70));
			jPanel.setSize(new Dimension(550, 300));
			jPanel.add(getJPanelLearnOryginal(), null);
			jPanel.add(getJPanelLearnComp(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(null);
			jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Obraz testujący (oryginał i zdekompresowany)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			jPanel1.setSize(new Dimension(550, 300));
			jPanel1.setLocation(new Point(10, 380));
			jPanel1.add(getJPanelTestOryginal(), null);
			jPanel1.add(getJPanelTestComp(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanelLearnOryginal
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLearnOryginal() {
		if (jPanelLearnOryginal == null) {
			jPanelLearnOryginal = new JPanelMy();
			jPanelLearnOryginal.setLayout(new GridBagLayout());
			// 258 pixels is wide enough for the 256 by 256 area that the 32 by 32 grid of 8 by 8
			// blocks drawn in CreateNet, Nauka and Test spans.
			jPanelLearnOryginal.setSize(new Dimension(258, 258));
			jPanelLearnOryginal.setLocation(new Point(10, 20));
		}
		return jPanelLearnOryginal;
	}

	/**
	 * This method initializes jPanelLearnComp
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLearnComp() {
		if (jPanelLearnComp == null) {
			jPanelLearnComp = new JPanelMy();
			jPanelLearnComp.setLayout(new GridBagLayout());
			jPanelLearnComp.setSize(new Dimension(258, 258));
			jPanelLearnComp.setLocation(new Point(280, 20));
		}
		return jPanelLearnComp;
	}

	/**
	 * This method initializes jPanelTestOryginal
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTestOryginal() {
		if (jPanelTestOryginal == null) {
			jPanelTestOryginal = new JPanelMy();
			jPanelTestOryginal.setLayout(new GridBagLayout());
			jPanelTestOryginal.setSize(new Dimension(258, 258));
			jPanelTestOryginal.setLocation(new Point(10, 20));
		}
		return jPanelTestOryginal;
	}

	/**
	 * This method initializes jPanelTestComp
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTestComp() {
		if (jPanelTestComp == null) {
			jPanelTestComp = new JPanelMy();
			jPanelTestComp.setLayout(new GridBagLayout());
			jPanelTestComp.setSize(new Dimension(258, 258));
			jPanelTestComp.setLocation(new Point(280, 20));
		}
		return jPanelTestComp;
	}

	/**
	 * This method initializes jTextFieldEta
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldEta() {
		if (jTextFieldEta == null) {
			jTextFieldEta = new JTextField();
			jTextFieldEta.setLocation(new Point(35, 40));
			// Nauka parses this as a double and passes it to siec.Nauka as eta.
			jTextFieldEta.setText("0.1");
			jTextFieldEta.setSize(new Dimension(40, 20));
		}
		return jTextFieldEta;
	}

	/**
	 * This method initializes jSpinnerHidden
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getJSpinnerHidden() {
		if (jSpinnerHidden == null) {
			// Default 32, range 1 to 64, step 1; the value becomes the middle layer size in
			// CreateNet. Because the arguments are ints, the model holds Integer values, so the
			// (Integer) cast in CreateNet succeeds.
			SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(32, 1, 64, 1);
			jSpinnerHidden = new JSpinner();
			jSpinnerHidden.setLocation(new Point(140, 40));
			jSpinnerHidden.setToolTipText("Ilość neuronów w warstwie kompresującej.");
			jSpinnerHidden.setModel(spinnerNumberModel);
			jSpinnerHidden.setSize(new Dimension(40, 20));
		}
		return jSpinnerHidden;
	}

	/**
	 * This method initializes jSpinnerBits
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getJSpinnerBits() {
		if (jSpinnerBits == null) {
			// Default 0, range 0 to 8; Nauka and Test read it and pass it to every siec call.
			SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(0, 0, 8, 1);
			jSpinnerBits = new JSpinner();
			jSpinnerBits.setLocation(new Point(230, 40));
			jSpinnerBits.setModel(spinnerNumberModel);
			jSpinnerBits.setToolTipText("Ilość bitów dyskretyzacji skompresowanej liczby rzeczywistej. 0 oznacza brak dyskretyzacji.");
			jSpinnerBits.setSize(new Dimension(40, 20));
		}
		return jSpinnerBits;
	}

	public static void main(String[] args) {
		// invokeLater builds and shows the window on the Swing event thread, where all later
		// handlers also run.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Main application = new Main();
				JFrame frame = application.getJFrame();
				frame.setVisible(true);
			}
		});
	}

	/**
	 * This method initializes aboutDialog
	 *
	 * @return javax.swing.JDialog
	 */
	private JDialog getAboutDialog() {
		if (aboutDialog == null) {
			// The dialog is modal and owned by the main frame.
			aboutDialog = new JDialog(getJFrame(), true);
			aboutDialog.setTitle("Informacje o programie");
			aboutDialog.setSize(new Dimension(470, 200));
			// The same dialog object stays in the field after it is disposed and is shown again on
			// the next About click.
			aboutDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			aboutDialog.setPreferredSize(new Dimension(470, 200));
			aboutDialog.setMinimumSize(new Dimension(470, 200));
			aboutDialog.setContentPane(getJPanelAbout());
			aboutDialog.setLocation(new Point(10, 10));
		}
		return aboutDialog;
	}

	/**
	 * This method initializes jPanelAbout
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelAbout() {
		if (jPanelAbout == null) {
			// These locals shadow the fields of the same names, so the main window's labels are
			// left untouched.
			JLabel jLabel1 = new JLabel();
			jLabel1.setText("Autor:");
			jLabel1.setLocation(new Point(10, 50));
			jLabel1.setSize(new Dimension(60, 15));
			JLabel jLabel2 = new JLabel();
			jLabel2.setText("Jan Nowak");
			jLabel2.setLocation(new Point(80, 50));
			jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel2.setSize(new Dimension(150, 15));
			JLabel jLabel3 = new JLabel();
			jLabel3.setText("Rewizja:");
			jLabel3.setLocation(new Point(10, 80));
			jLabel3.setSize(new Dimension(60, 15));
			JLabel jLabel4 = new JLabel();
			jLabel4.setText("200704031630");
			jLabel4.setLocation(new Point(80, 80));
			jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel4.setSize(new Dimension(150, 15));
			JLabel jLabel5 = new JLabel();
			jLabel5.setText("Wersja:");
			jLabel5.setLocation(new Point(10, 65));
			jLabel5.setSize(new Dimension(60, 15));
			JLabel jLabel6 = new JLabel();
			jLabel6.setText("1.0");
			jLabel6.setLocation(new Point(80, 65));
			jLabel6.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel6.setSize(new Dimension(150, 15));
			jPanelAbout = new JPanel();
			jPanelAbout.setLayout(null);
			jPanelAbout.add(jLabel1, null);
			jPanelAbout.add(jLabel2, null);
			jPanelAbout.add(jLabel3, null);
			jPanelAbout.add(jLabel4, null);
			jPanelAbout.add(jLabel5, null);
			jPanelAbout.add(jLabel6, null);
		}
		return jPanelAbout;
	}
	
	public Main() {
		// The constructor only sets up the chooser; the widgets are built later, when main calls
		// getJFrame.
		fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.addChoosableFileFilter(new ImageFilter());
	}

	/** Open a file. */
	private void Open(String s) {
		int returnVal = fc.showDialog(null,"Otwórz");
		// Any outcome other than approval, such as cancel, leaves both panels unchanged.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			// Clearing the selection means the next dialog opens with no file preselected.
			fc.setSelectedFile(null);
			// Only "LEARN" and "TEST" are handled; any other string loads nothing.
			if(s.equals("LEARN")) {
				try {
					jPanelLearnOryginal.SetPicture(file.toURL());
				} catch (IOException ex) {
				}
			}
			else if (s.equals("TEST")) {
				try {
					jPanelTestOryginal.SetPicture(file.toURL());
				} catch (IOException ex) {
				}
			}
			
		}
	}

	private void CreateNet() {
		// Read on every click, so changing the spinner takes effect only at the next CreateNet.
		int h = (Integer)jSpinnerHidden.getValue();
		// 64 inputs and 64 outputs match the 64 pixels of one 8x8 block. With the default h of 32,
		// each block passes through 32 middle neurons.
		int[] struktura = { 64, h, 64 };
		// Clearing first keeps the set at 1024 patterns, so repeated clicks do not pile up old
		// patterns.
		zbiorUczacy.removeAllElements();
		siec = new Siec(struktura);
		cyclesAll = 0;
		jLabelCycles.setText(Integer.toString(cyclesAll));
		double obraz[][]; 
		// Only the red channel of the learning picture is used for training.
		obraz = jPanelLearnOryginal.GetDataRed();
		Graphics2D g2d = (Graphics2D)jPanelLearnComp.getGraphics();
		// i selects one of 1024 blocks (32 per row) and j one of its 64 pixels (8 per row).
		for(int i=0; i<1024; i++) {
			for(int j=0; j<64; j++) {
				// Example: i=33, j=10 gives k=1, w=1, kk=2, ww=1, so the pixel is drawn at
				// x=1*8+2-1=9, y=1*8+1-1=8.
				int k = i%32;
				int w = i/32;
				int kk = j%8;
				int ww = j/8;
				// Draws the raw red values as grey. Color rejects components outside 0 to 255, so
				// the values are expected to lie in that range.
				g2d.setColor(new Color((int)obraz[i][j], (int)obraz[i][j], (int)obraz[i][j]));
				g2d.drawLine(k*8+kk-1, w*8+ww-1, k*8+kk-1, w*8+ww-1);
			}
			double p[] = new double[obraz[i].length];
			double t[] = new double[obraz[i].length];
			int dl = obraz[i].length;
			for(int l=0;l<dl;l++) p[l] = t[l] = obraz[i][l];
			// Maps 0..255 onto 0.1..0.9: 0 becomes 0.1, 255 becomes 0.9 and 127.5 becomes 0.5.
			// Input and target stay identical, so the network learns to reproduce its input.
			for(int l=0;l<dl;l++) { p[l] = p[l] / 255.0 * 0.8 + 0.1; t[l] = t[l] / 255.0 * 0.8 + 0.1; }
			zbiorUczacy.add(new Pattern(p, t));
		}
	}

	private void Nauka() {
		if(siec == null) return;
		// Text that is not a number throws NumberFormatException here, ending the handler before
		// any training runs.
		int cykle = Integer.valueOf(jTextFieldCycles.getText());
		double eta = Double.valueOf(jTextFieldEta.getText());
		double Emax = Double.valueOf(jTextFieldError.getText());
		int bits = (Integer)jSpinnerBits.getValue();
		for(int o=0; o<cykle; o++) {
			// Each pass hands the whole pattern set to siec.Nauka once, with 1 as its fourth
			// argument, the error label and the parsed eta and Emax.
			siec.Nauka(bits, jLabelError, zbiorUczacy, 1, eta, Emax);
			// Redrawing the test output after each cycle shows how the test picture's rebuild
			// changes as training goes on.
			Test();
			cyclesAll++;
		}
		// Only after all cycles is the learning picture's rebuild redrawn, using the patterns'
		// inputs.
		Graphics2D g2d = (Graphics2D)jPanelLearnComp.getGraphics();
		for(int i=0; i<1024; i++) {
			Pattern p = zbiorUczacy.get(i);
			double[] in = p.GetP();
			double[] res = siec.DajWyjscie(in, bits);
			for(int j=0; j<64; j++) {
				int k = i%32;
				int w = i/32;
				int kk = j%8;
				int ww = j/8;
				// Reverses the 0.1..0.9 scaling: an output of 0.5 gives (0.4/0.8)*255=127.5, which
				// the cast turns into 127.
				int c = (int)(((res[j]-0.1)/0.8)*255.0);
				// Outputs below 0.1 or above 0.9 would give values outside 0..255, which Color
				// rejects, so they are clamped.
				if(c<0) c=0;
				else if(c>255) c=255;
				g2d.setColor(new Color(c, c, c));
				g2d.drawLine(k*8+kk-1, w*8+ww-1, k*8+kk-1, w*8+ww-1);
			}
		}
		// The label shows the running total only once, after the loop has finished.
		jLabelCycles.setText(Integer.toString(cyclesAll));
	}

	private void Test() {
		if(siec == null) return;
		// Read on every call, so a bits change applies to the next test without retraining.
		int bits = (Integer)jSpinnerBits.getValue();
		Vector<Pattern> zbiorTestujacyRed = new Vector<Pattern>(); // @jve:decl-index=0:
		Vector<Pattern> zbiorTestujacyGreen = new Vector<Pattern>(); // @jve:decl-index=0:
		Vector<Pattern> zbiorTestujacyBlue = new Vector<Pattern>(); // @jve:decl-index=0:
		double obrazR[][]; 
		double obrazG[][]; 
		double obrazB[][]; 
		// All three channels of the test picture are read, though the network was trained on red
		// only.
		obrazR = jPanelTestOryginal.GetDataRed();
		obrazG = jPanelTestOryginal.GetDataGreen();
		obrazB = jPanelTestOryginal.GetDataBlue();
		Graphics2D g2d = (Graphics2D)jPanelTestComp.getGraphics();
		// Builds the same scaled input and target pairs as CreateNet, one per block for each
		// channel.
		for(int i=0; i<1024; i++) {
			double pR[] = new double[obrazR[i].length];
			double tR[] = new double[obrazR[i].length];
			int dl = obrazR[i].length;
			for(int l=0;l<dl;l++) pR[l] = tR[l] = obrazR[i][l];
			for(int l=0;l<dl;l++) { pR[l] = pR[l] / 255.0 * 0.8 + 0.1; tR[l] = tR[l] / 255.0 * 0.8 + 0.1; }
			zbiorTestujacyRed.add(new Pattern(pR, tR));
			
			double pG[] = new double[obrazG[i].length];
			double tG[] = new double[obrazG[i].length];
			dl = obrazG[i].length;
			for(int l=0;l<dl;l++) pG[l] = tG[l] = obrazG[i][l];
			for(int l=0;l<dl;l++) { pG[l] = pG[l] / 255.0 * 0.8 + 0.1; tG[l] = tG[l] / 255.0 * 0.8 + 0.1; }
			zbiorTestujacyGreen.add(new Pattern(pG, tG));

			double pB[] = new double[obrazB[i].length];
			double tB[] = new double[obrazB[i].length];
			dl = obrazB[i].length;
			for(int l=0;l<dl;l++) pB[l] = tB[l] = obrazB[i][l];
			for(int l=0;l<dl;l++) { pB[l] = pB[l] / 255.0 * 0.8 + 0.1; tB[l] = tB[l] / 255.0 * 0.8 + 0.1; }
			zbiorTestujacyBlue.add(new Pattern(pB, tB));
		}
		// Each block's three channels go separately through the same network, with the same bits
		// value.
		for(int i=0; i<1024; i++) {
			Pattern pR = zbiorTestujacyRed.get(i);
			double[] inR = pR.GetP();
			double[] resR = siec.DajWyjscie(inR, bits);

			Pattern pG = zbiorTestujacyGreen.get(i);
			double[] inG = pG.GetP();
			double[] resG = siec.DajWyjscie(inG, bits);

			Pattern pB = zbiorTestujacyBlue.get(i);
			double[] inB = pB.GetP();
			double[] resB = siec.DajWyjscie(inB, bits);

			for(int j=0; j<64; j++) {
				int k = i%32;
				int w = i/32;
				int kk = j%8;
				int ww = j/8;
				// Uses the same inverse scaling and 0..255 clamp as Nauka, once for each channel.
				int cR = (int)(((resR[j]-0.1)/0.8)*255.0);
				if(cR<0) cR=0;
				else if(cR>255) cR=255;
				int cG = (int)(((resG[j]-0.1)/0.8)*255.0);
				if(cG<0) cG=0;
				else if(cG>255) cG=255;
				int cB = (int)(((resB[j]-0.1)/0.8)*255.0);
				if(cB<0) cB=0;
				else if(cB>255) cB=255;
				// Rejoins the three separately rebuilt channels into one colour pixel.
				g2d.setColor(new Color(cR, cG, cB));
				g2d.drawLine(k*8+kk-1, w*8+ww-1, k*8+kk-1, w*8+ww-1);
			}
		}
	}
}
