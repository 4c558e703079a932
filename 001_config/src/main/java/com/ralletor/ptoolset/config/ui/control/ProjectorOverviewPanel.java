/*
 * Shows a projector's module and active-file names as label rows, and paints a picture of the
 * light engine over them: lens, beam, pattern box, and lamp and OSD text. The constructor sets
 * default states, then builds one module/file label pair per slot. updateInputData later fills
 * those labels from a data object and records whether the OSD is supported. Each state setter
 * stores its flag and calls repaint, and paint reads all flags together, so the result does not
 * depend on the order the setters were called. The panel reports a fixed 640 by 140 size from its
 * width, height and margin fields.
 */
package com.ralletor.ptoolset.config.ui.control;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.config.ProjectionConfiguratorModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel displaying current projector info and a visual representation of the light engine state.
 */
public class ProjectorOverviewPanel extends JPanel {

	private static final long serialVersionUID = -4646847465634748249L;

	/**
	 * Set only by updateInputData; while false, paint leaves out the OSD line entirely.
	 */
	private boolean isOnScreenDisplaySupported = false;

	private boolean islampOn = false;

	private boolean isShutterOpen = false;

	private boolean isPatternOn = false;

	private boolean isTextOn = false;

	/**
	 * Free-text name of the active pattern; paint matches it case-insensitively against known
	 * names, and an empty string or "0" means no pattern.
	 */
	private String patternSelected = "";

	/**
	 * These size fields feed only the three size getters: (600 + 2*20) by (100 + 2*20) gives 640
	 * by 140.
	 */
	private int width = 600;

	private int height = 100;

	private int margin = 20;

	/**
	 * The images are loaded lazily on the first paint and kept in these fields for later paints.
	 */
	private Image lensImage = null;

	private Image lensBeamImage = null;

	private Image patternImage = null;

	/**
	 * Number of label rows that initUI builds; updateInputData never writes past it.
	 */
	private int maxSlots;

	/**
	 * Parallel lists: index i in modules and index i in files belong to the same row.
	 */
	private List<JLabel> modules;

	private List<JLabel> files;

	private Translator translationCore = null;

	public ProjectorOverviewPanel(int nrModules) {

		super();

		// get core instance
		translationCore = Translator.getInstanceFor(ProjectionConfiguratorModule.class);

		setBorder(new TitledBorder(translationCore.translate("overview title border"))); //$NON-NLS-1$

		// default values
		setLampOn(false);
		setShutterOpen(false);
		setPatternOn(false);
		setPatternString(""); //$NON-NLS-1$

		setOpaque(false);

		// maxSlots must be set before initUI, which loops over it to create the rows.
		maxSlots = nrModules;
		initUI();
	}

	private void initUI() {

		// set opaque
		setOpaque(false);

		// init modules list
		modules = new ArrayList<JLabel>();
		files = new ArrayList<JLabel>();

		// init UI
		setLayout(new GridBagLayout());

		// row is incremented before each add, so label rows start at grid row 1 and row 0 stays
		// empty.
		int row = 0;
		for (int i = 0; i < maxSlots; i++) {

			// module name
			JLabel tmpModule = new JLabel("-"); //$NON-NLS-1$
			// Fixed minimum and preferred sizes keep the columns at 100 and 150 pixels even when a
			// label holds a short text.
			tmpModule.setPreferredSize(new Dimension(100, 25));
			tmpModule.setMinimumSize(new Dimension(100, 25));
			// file name
			JLabel tmpFile = new JLabel("-"); //$NON-NLS-1$
			tmpFile.setPreferredSize(new Dimension(150, 25));
			tmpFile.setMinimumSize(new Dimension(150, 25));

			// add to ui
			row++;
			// Module names sit right-aligned in column 0 and file names left-aligned in column 1,
			// so each pair meets at the column boundary.
			add(tmpModule, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			add(tmpFile, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

			// add ui elements to list for later data use
			modules.add(tmpModule);
			files.add(tmpFile);
		}

		// add filler
		JLabel label = new JLabel();
		// The filler takes all extra weight in both directions, which pushes the label rows to the
		// top-left corner instead of centring them.
		row++;
		add(label, new GridBagConstraints(0, row, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}


	/**
	 * Does the clean up of this panel.
	 */
	public void cleanUp() {

	}

	/**
	 * "Paints" a representation of the light engine state.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public void paint(Graphics g) {
		// super.paint draws the border and labels first; everything below is painted over them,
		// because this overrides paint rather than paintComponent.
		super.paint(g);

		// Images load at fixed sizes and are cached; the pattern-specific images further down are
		// instead loaded again on every paint where they match.
		if (lensImage == null) {
			lensImage = ImageLoader.getImageIcon("/images/projection/lens/lens.gif", 45, 32).getImage(); //$NON-NLS-1$
		}
		if (lensBeamImage == null) {
			lensBeamImage = ImageLoader.getImageIcon("/images/projection/lens/lens_beam.gif", 50, 51).getImage(); //$NON-NLS-1$
		}
		if (patternImage == null) {
			patternImage = ImageLoader.getImageIcon("/images/projection/patterns/pattern_no.gif", 80, 70).getImage(); //$NON-NLS-1$
		}

		// dummy image observer
		ImageObserver l_observer = new ImageObserver() {
			// Returning false tells the image producer that no further updates are wanted, so a
			// partly loaded image is not redrawn through this observer.
			public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
				return false;
			}
		};

		// g2 and g are the same object, so the antialiasing hint and font set here also apply to
		// the later calls made through g.
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(new Font("Arial", Font.PLAIN, 10)); //$NON-NLS-1$

		// draw lens
		g.drawImage(lensImage, 300, ((int) this.getHeight() / 2) - 15, l_observer);

		// draw rectangle for pattern
		g.setColor(Color.GRAY);
		// The pattern box spans x 500 to 580, so its centre is x 540, which the text-centring code
		// below relies on.
		g.drawRect(500, 40, 80, 70);

		// draw projector status
		g.setColor(Color.BLACK);

		String lampText = "Lamp OFF"; //$NON-NLS-1$
		if (islampOn == true) {
			lampText = "Lamp ON"; //$NON-NLS-1$
		}
		// x 600 lies inside the 640-pixel width that the size getters report.
		g.drawString(lampText, 600, 90);

		if (isOnScreenDisplaySupported) {
			String osdText = "OSD OFF"; //$NON-NLS-1$
			if (isTextOn == true) {
				osdText = "OSD ON"; //$NON-NLS-1$
			}
			g.drawString(osdText, 600, 110);
		}

		// draw lens beam
		g.setColor(Color.BLACK);
		// The beam appears only when the lamp is on and the shutter is open; in that case the
		// placeholder pattern image is also drawn whenever isPatternOn is false.
		if ((islampOn == true) && (isShutterOpen == true)) {
			g.drawImage(lensBeamImage, 345, ((int) this.getHeight() / 2) - 25, l_observer);
			if (isPatternOn == false) {
				g.drawImage(patternImage, 500, 40, l_observer);
			}
		}

		// A closed shutter replaces all pattern drawing with a centred PAUSED text.
		if (isShutterOpen == false) {
			String txtPauzed = "PAUSED"; //$NON-NLS-1$
			int textWidth = g.getFontMetrics().charsWidth(txtPauzed.toCharArray(), 0, txtPauzed.length());
			// Centres the text on the box: a text 40 pixels wide starts at 540 - 20 = 520.
			int tmpX = 540 - (textWidth / 2);
			g.drawString(txtPauzed, tmpX, 80);
		} else {

			// if shutter open, draw pattern
			// draw pattern info
			String txtPatternType = patternSelected;

			// Only the displayed label is replaced here; the colour and image matching below still
			// uses the raw patternSelected.
			if (txtPatternType.length() == 0 || txtPatternType.equals("0")) //$NON-NLS-1$
			{
				txtPatternType = translationCore.translate("no (pattern)"); //$NON-NLS-1$
			}

			Image patternSelectedImage = null;
			Color patternColor = null;

			Color textColor = Color.BLACK;

			// A chain of case-insensitive name matches: solid patterns set a fill colour, picture
			// patterns load an image, and the text colour is chosen for contrast, such as white on
			// blue or black. An unknown name leaves no fill, no image and black text.
			if (patternSelected.equalsIgnoreCase("full screen red") || patternSelected.equalsIgnoreCase("hatch red")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				patternColor = Color.RED;
				textColor = Color.BLACK;
			} else {
				if (patternSelected.equalsIgnoreCase("full screen green") || patternSelected.equalsIgnoreCase("hatch green")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					patternColor = Color.GREEN;
					textColor = Color.BLACK;
				} else {
					if (patternSelected.equalsIgnoreCase("full screen blue") || patternSelected.equalsIgnoreCase("hatch blue")) //$NON-NLS-1$ //$NON-NLS-2$
					{
						patternColor = Color.BLUE;
						textColor = Color.WHITE;
					} else {
						if (patternSelected.equalsIgnoreCase("full screen black") || patternSelected.equalsIgnoreCase("black")) //$NON-NLS-1$ //$NON-NLS-2$
						{
							patternColor = Color.BLACK;
							textColor = Color.WHITE;
						} else {
							if (patternSelected.equalsIgnoreCase("full screen white") || patternSelected.equalsIgnoreCase("white")) //$NON-NLS-1$ //$NON-NLS-2$
							{
								patternColor = Color.WHITE;
								textColor = Color.BLACK;
							} else {
								if (patternSelected.equalsIgnoreCase("checkerboard") || patternSelected.equalsIgnoreCase("checker board")) //$NON-NLS-1$ //$NON-NLS-2$
								{
									patternSelectedImage = ImageLoader.getImageIcon("/images/projection/patterns/pattern_checker.gif", 80, 70).getImage(); //$NON-NLS-1$
									textColor = Color.GRAY;
								} else {
									if (patternSelected.equalsIgnoreCase("colorbars") || patternSelected.equalsIgnoreCase("color bars") //$NON-NLS-1$ //$NON-NLS-2$
											|| patternSelected.equalsIgnoreCase("v color bars") || patternSelected.equalsIgnoreCase("color bars i")) //$NON-NLS-1$ //$NON-NLS-2$
									{
										patternSelectedImage = ImageLoader.getImageIcon("/images/projection/patterns/pattern_colorbars.gif", 80, 70).getImage(); //$NON-NLS-1$
										textColor = Color.GRAY;
									} else {
										if (patternSelected.equalsIgnoreCase("h color bars") || patternSelected.equalsIgnoreCase("color bars ii")) //$NON-NLS-1$ //$NON-NLS-2$
										{
											patternSelectedImage = ImageLoader.getImageIcon("/images/projection/patterns/pattern_colorbars_hor.gif", 80, 70).getImage(); //$NON-NLS-1$
											textColor = Color.GRAY;
										}
									}
								}
							}
						}
					}
				}
			}

			// draw color filling
			if (patternColor != null) {
				// The fill is drawn before the image and the text, so both land on top of it.
				g.setColor(patternColor);
				g.fillRect(500, 40, 80, 70);
			}

			g.setColor(textColor);

			// draw image
			if (patternSelectedImage != null) {
				g.drawImage(patternSelectedImage, 500, 40, l_observer);
			}

			int textWidth = g.getFontMetrics().charsWidth(txtPatternType.toCharArray(), 0, txtPatternType.length());
			int tmpX = 540 - (textWidth / 2);
			g.drawString(txtPatternType, tmpX, 70);

			// A second, translated caption is centred the same way, 25 pixels below the pattern
			// name.
			String txtPattern = translationCore.translate("pattern"); //$NON-NLS-1$

			textWidth = g.getFontMetrics().charsWidth(txtPattern.toCharArray(), 0, txtPattern.length());
			tmpX = 540 - (textWidth / 2);
			g.drawString(txtPattern, tmpX, 95);
		}
	}

	@Override
	public Dimension getMaximumSize() {
		// All three size getters return the same 640 by 140, so layouts cannot stretch or shrink
		// the panel.
		return new Dimension(width + (margin * 2), height + (margin * 2));
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(width + (margin * 2), height + (margin * 2));
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(width + (margin * 2), height + (margin * 2));
	}

	/**
	 * @return the islampOn
	 */
	public boolean isLampOn() {
		return islampOn;
	}

	/**
	 * @param lampStatus the islampOn to set
	 */
	public void setLampOn(boolean lampStatus) {
		islampOn = lampStatus;
		// Each setter repaints at once so the picture follows every state change.
		repaint();
	}

	/**
	 * @return the isPatternOn
	 */
	public boolean isPatternOn() {
		return isPatternOn;
	}

	/**
	 * @param patternStatus the isPatternOn to set
	 */
	public void setPatternOn(boolean patternStatus) {
		isPatternOn = patternStatus;
		repaint();
	}

	/**
	 * @return the patternSelected
	 */
	public String getPatternString() {
		return patternSelected;
	}

	/**
	 * @param patternSelected the patternSelected to set
	 */
	public void setPatternString(String patternSelected) {
		this.patternSelected = patternSelected;
		repaint();
	}

	/**
	 * @return the isShutterOpen
	 */
	public boolean isShutterOpen() {
		return isShutterOpen;
	}

	/**
	 * @param open the isShutterOpen to set
	 */
	public void setShutterOpen(boolean open) {
		isShutterOpen = open;
		repaint();
	}

	/**
	 * @return the isTextOn
	 */
	public boolean isTextOn() {
		return isTextOn;
	}

	/**
	 * Sets the current on-screen text status.
	 * 
	 * @param textStatus True/false
	 */
	public void setTextStatus(boolean textStatus) {
		isTextOn = textStatus;
		repaint();
	}

	public void updateInputData(AbstractProjectorDataObject dao) {
		// update module info
		int i = 0;
		// Only the first maxSlots names are written; extra entries are skipped, and rows beyond
		// the list length keep their previous text.
		for (String tmp : dao.getTypeList()) {
			if (i < maxSlots) {
				// A colon is appended to each type name to form the row caption.
				modules.get(i++).setText(tmp + ":"); //$NON-NLS-1$
			}
		}
		// update file info
		i = 0;
		for (String tmp : dao.getActiveFileList()) {
			if (i < maxSlots) {
				files.get(i++).setText(tmp);
			}
		}

		// Stored for paint, which shows the OSD line only when this is true.
		isOnScreenDisplaySupported = dao.supportsOnScreenDisplay();

		// repaint with new data
		repaint();
	}
}
