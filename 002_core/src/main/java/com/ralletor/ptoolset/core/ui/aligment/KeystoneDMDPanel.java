/*
 * Draws a preview of the projector's imaging area, sized from its resolution, with black wedges
 * and red edge lines showing the current horizontal or vertical keystone correction. initUI
 * registers four shapes with the base panel once, and adjustPolygons reads the correction in
 * pixels from the alignment data object and refills those same shapes; refreshUI rebuilds and
 * repaints. The sign of the correction decides on which end the wedges grow; with zero each
 * polygon keeps only two points, so it has no area.
 */
package com.ralletor.ptoolset.core.ui.aligment;

import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.toolset.core.ui.alignment.DMDPanel;

import java.awt.Color;
import java.awt.Polygon;

/**
 * Customized keystone panel which draws the skew of the current horizontal or
 * vertical keystone correction
 * 
 */
public class KeystoneDMDPanel extends DMDPanel {

	private static final long serialVersionUID = -5657172205338136971L;

	private static final Color BACKGROUND = new Color(145, 213, 115);

	private ProjectorAlignmentDataObject dao;
	/**
	 * Selects the axis to draw; anything other than Horizontal takes the vertical drawing branch.
	 */
	private ProjectorAlignmentDataObject.KeystoneCorrection correction;

	private Polygon skewPolygon1;
	private Polygon skewLine1;
	private Polygon skewPolygon2;
	private Polygon skewLine2;

	public KeystoneDMDPanel(ProjectorAlignmentDataObject dao, float scaling,
			ProjectorAlignmentDataObject.KeystoneCorrection correction) {
		super(dao.getProjector().getProjectorResolution(), scaling);

		this.dao = dao;
		this.correction = correction;

		initUI();
	}

	@Override
	protected void initUI() {
		// set background color
		setBackgroundcolor(BACKGROUND);

		skewPolygon1 = new Polygon();
		skewPolygon2 = new Polygon();
		skewLine1 = new Polygon();
		skewLine2 = new Polygon();

		// The same Polygon instances stay registered; adjustPolygons only resets and refills them,
		// so the base panel picks up new points without registering shapes again.
		addShape(skewPolygon1, Color.BLACK, true);
		addShape(skewLine1, Color.RED, false);
		addShape(skewPolygon2, Color.BLACK, true);
		addShape(skewLine2, Color.RED, false);

		adjustPolygons();
	}

	private void adjustPolygons() {
		getLogger().debug("Adjusting polygon for " + correction);
		// get keystone correction (pixel to skew)
		int keystoneCorr = 0;
		if (correction.equals(ProjectorAlignmentDataObject.KeystoneCorrection.Horizontal)) {
			keystoneCorr = dao.getKeystone(ProjectorAlignmentDataObject.KeystoneCorrection.Horizontal);
		} else if (correction.equals(ProjectorAlignmentDataObject.KeystoneCorrection.Vertical)) {
			keystoneCorr = dao.getKeystone(ProjectorAlignmentDataObject.KeystoneCorrection.Vertical);
		}

		// width/height minus margins
		int leftMargin = 0;
		int topMargin = 0;
		// Right and bottom are the last pixel indexes; a 1920 by 1080 area gives 1919 and 1079.
		int rightMargin = dmdDimension.width - 1;
		int bottomMargin = dmdDimension.height - 1;
		// Only the magnitude sets the wedge size; the sign picks which corners receive the extra
		// point.
		int pixels = Math.abs(keystoneCorr);

		// Clears the previous points so repeated refreshes do not accumulate vertices.
		skewPolygon1.reset();
		skewLine1.reset();
		skewPolygon2.reset();
		skewLine2.reset();

		if (correction.equals(ProjectorAlignmentDataObject.KeystoneCorrection.Horizontal)) {
			/*
			 * HORIZONTAL KEYSTONE
			 */

			/*
			 * skew polygon 1 left
			 */
			skewPolygon1.addPoint(leftMargin, topMargin);
			skewPolygon1.addPoint(leftMargin, bottomMargin);
			// Example: -50 on 1920 by 1080 gives the left wedge (0,0), (0,1079), (50,1079), with
			// the red line from the top-left corner to (50,1079).
			if (keystoneCorr < 0) {
				skewPolygon1.addPoint(leftMargin + pixels, bottomMargin);

				skewLine1.addPoint(leftMargin, topMargin);
				skewLine1.addPoint(leftMargin + pixels, bottomMargin);
			} else if (keystoneCorr > 0) {
				// A positive value puts the extra point on the top edge instead; pixels equals
				// leftMargin plus pixels because leftMargin is 0.
				skewPolygon1.addPoint(pixels, topMargin);

				skewLine1.addPoint(pixels, topMargin);
				skewLine1.addPoint(leftMargin, bottomMargin);
			}

			/*
			 * skew polygons 2 right
			 */
			skewPolygon2.addPoint(rightMargin, topMargin);
			skewPolygon2.addPoint(rightMargin, bottomMargin);
			// The right wedge mirrors the left one, with x measured inward from rightMargin.
			if (keystoneCorr < 0) {
				skewPolygon2.addPoint(rightMargin - pixels, bottomMargin);

				skewLine2.addPoint(rightMargin, topMargin);
				skewLine2.addPoint(rightMargin - pixels, bottomMargin);
			} else if (keystoneCorr > 0) {
				skewPolygon2.addPoint(rightMargin - pixels, topMargin);

				skewLine2.addPoint(rightMargin - pixels, topMargin);
				skewLine2.addPoint(rightMargin, bottomMargin);
			}

		} else {

			/*
			 * VERTICAL KEYSTONE
			 */

			/*
			 * skew polygon 1 top
			 */
			skewPolygon1.addPoint(0, 0);
			// Vertical case: the top wedge starts from both top corners and adds a point down the
			// left edge for negative values or the right edge for positive ones, for example
			// (0,30) for -30.
			skewPolygon1.addPoint(rightMargin, 0);

			if (keystoneCorr < 0) {
				skewPolygon1.addPoint(0, pixels);

				skewLine1.addPoint(0, pixels);
				skewLine1.addPoint(rightMargin, topMargin);
			} else if (keystoneCorr > 0) {
				skewPolygon1.addPoint(rightMargin, pixels);

				skewLine1.addPoint(0, 0);
				skewLine1.addPoint(rightMargin, pixels);
			}

			/*
			 * skew polygon 2 bottom
			 */
			if (keystoneCorr < 0) {
				skewPolygon2.addPoint(0, bottomMargin - pixels);

				skewLine2.addPoint(0, bottomMargin - pixels);
				skewLine2.addPoint(rightMargin, bottomMargin);
			} else if (keystoneCorr > 0) {
				skewPolygon2.addPoint(rightMargin, bottomMargin - pixels);

				skewLine2.addPoint(0, bottomMargin);
				skewLine2.addPoint(rightMargin, bottomMargin - pixels);
			}

			// The bottom corners are added after the variable point, giving, for -30 on a height
			// of 1080, the wedge (0,1049), (0,1079), (1919,1079).
			skewPolygon2.addPoint(0, bottomMargin);
			skewPolygon2.addPoint(rightMargin, bottomMargin);
		}
	}

	/**
	 * Nothing is fetched here; refreshUI draws from the values already in the data object.
	 */
	@Override
	public void refreshFromHardware() {
	}

	@Override
	public void refreshUI() {
		// Shapes are rebuilt before repainting so the repaint shows the new correction.
		adjustPolygons();
		repaint();
	}

}
