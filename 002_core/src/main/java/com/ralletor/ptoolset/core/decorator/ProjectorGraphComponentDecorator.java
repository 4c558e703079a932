/*
 * Measures and paints the overlay drawn around a projector node in the graph, plus a rotated type
 * label and a standby marker on the node's image. getSuggestionBeforePaint measures a top bar
 * (name, connection, device type) and a lower bar (lamp/shutter symbol, input types with active
 * files) from the projector's display options. It stores the padded size in the width and height
 * fields. decorateBeforePaint reads those fields to draw the background and dotted outline, so it
 * depends on the suggestion having been computed first. decorateAfterPaint draws over the image
 * region without using that size, and every entry point ignores components whose data object class
 * name differs from the constructor's.
 */
package com.ralletor.ptoolset.core.decorator;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configgraph.DecoratorRegionSuggestion;
import com.ralletor.toolset.core.configgraph.GraphComponentDecorator;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.DisplayOptionDataObject;
import com.ralletor.toolset.core.decorator.DecoratorUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.List;

/**
 * Default decorator responsible for drawing projectors in an abstract graph.
 */
public class ProjectorGraphComponentDecorator<T extends AbstractProjectorDataObject> implements GraphComponentDecorator {

	/**
	 * One measuring and drawing helper shared by every instance of this decorator.
	 */
	private static ProjectorDecoratorUtils decoratorUtils = new ProjectorDecoratorUtils();
	/**
	 * spacing is the pixel gap between top-bar items; margin is padding added on each side of the
	 * measured box.
	 */
	private int spacing = 3;
	private int margin = 2;
	/**
	 * width and height hold the box size from the most recent getSuggestionBeforePaint call and
	 * are read by decorateBeforePaint.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Fully qualified name of the data object class this decorator accepts.
	 */
	private String clazzName;
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /**
     * Dash pattern of 1 pixel drawn and 10 skipped, giving a dotted outline.
     */
    private final BasicStroke SURROUNDING_LINE = new BasicStroke(
            1f
            , BasicStroke.CAP_SQUARE
            , BasicStroke.JOIN_ROUND
            , 0f
            , new float[]{1f, 10f, 1f, 10f}
            , 0f);

	/**
	 * Constructor which takes the {@link AbstractProjectorDataObject} class as
	 * parameter.
	 * <p>
	 * This is necessary to make sure that the correct type of decorator is
	 * assigned to the right type of {@link AbstractGraphComponent}.
	 * 
	 * @param decorateThisClass
	 *            The class the decorator should decorate.
	 */
	public ProjectorGraphComponentDecorator(Class<T> decorateThisClass) {
		// Only the class name is kept, and matching later compares names exactly.
		if (decorateThisClass == null)
			throw new IllegalArgumentException("The class should not be null.");
		setClassName(decorateThisClass.getName());
	}

	/**
	 * Lets subclasses change which data object class is matched.
	 */
	protected void setClassName(String className) {
		this.clazzName = className;
	}

	/**
	 * Exact name comparison means instances of subclasses are rejected too, and for them all three
	 * decorate methods do nothing.
	 */
	private boolean isSupportedDecorator(AbstractGraphComponent gc) {
		if (gc.getDataObject().getClass().getName().equals(clazzName))
			return true;
		return false;
	}

	@Override
	public DecoratorRegionSuggestion getSuggestionBeforePaint(
			AbstractGraphComponent gc, Graphics2D g2, Rectangle imageRegion) {

		// Stays null for unsupported components, and that null is what the method returns for
		// them.
		DecoratorRegionSuggestion suggestion = null;
		if (isSupportedDecorator(gc)) {
			AbstractProjectorDataObject projector = (AbstractProjectorDataObject) gc.getDataObject();
			DisplayOptionDataObject options = projector.getDisplayOptions();
			suggestion = new DecoratorRegionSuggestion();
			// A position value other than these four leaves the suggestion's position unset.
			if (options.getDisplayPosition().equals("north"))
				suggestion.setPosition(DecoratorRegionSuggestion.Position.NORTH);
			else if (options.getDisplayPosition().equals("east"))
				suggestion.setPosition(DecoratorRegionSuggestion.Position.EAST);
			else if (options.getDisplayPosition().equals("south"))
				suggestion.setPosition(DecoratorRegionSuggestion.Position.SOUTH);
			else if (options.getDisplayPosition().equals("west"))
				suggestion.setPosition(DecoratorRegionSuggestion.Position.WEST);

			int topBarHeight = 0;
			int topBarWidth = 0;

			// The spacing gap is counted only when name and connection both appear.
			if (options.getDisplayName() && options.getDisplayConnection())
				topBarWidth += spacing;

			if (options.getDisplayName()) {
				// Measuring uses the same styles as drawing, bold for the name and italic for the
				// connection; the derived font is left set on g2.
				g2.setFont(g2.getFont().deriveFont(Font.BOLD));
				topBarWidth += decoratorUtils.getTextBounds(g2, projector.getName()).width;
				topBarHeight = Math.max(topBarHeight, decoratorUtils.getTextBounds(g2, projector.getName()).height);
			}

			if (options.getDisplayConnection()) {
				g2.setFont(g2.getFont().deriveFont(Font.ITALIC));

				String connectionString;
				// Without a communication object the translated offline text is measured instead,
				// as decorateBeforePaint draws it.
				if (projector.getCommunicationDAO() == null)
					connectionString = this.translationCore.translate("configuration offline");
				else
					connectionString = projector.getCommunicationDAO().getDisplayString();

				topBarWidth = topBarWidth + (decoratorUtils.getTextBounds(g2, connectionString)).width;
				topBarHeight = Math.max(topBarHeight,(decoratorUtils.getTextBounds(g2, projector.getName())).height);
			}

			if (options.getDisplayType()) {
                topBarWidth += (decoratorUtils.getTextBounds(g2, getDeviceType(projector))).width;
                topBarHeight = Math.max(topBarHeight,(decoratorUtils.getTextBounds(g2, getDeviceType(projector))).height);
            }

			// Example: a 40 px name and a 60 px connection give 3 + 40 + 60 + 30 = 133, plus any
			// type text width; the fixed 30 is always added.
			topBarWidth += 30;

			// space for the symbol reflecting lamp+shutter state
			int lowerBarHeight = 0;
			int lowerBarWidth = 0;

			// Space is reserved whenever the option is on and a lamp configuration exists, even if
			// the device is disconnected; decorateBeforePaint also requires a connection before
			// drawing the symbol.
			if (options.getDisplayLampPower()
					&& projector.getLampConfigurationDAO() != null) {
                Rectangle rect = decoratorUtils.getLampShutterBounds(g2);
				lowerBarWidth += rect.width;
				lowerBarHeight += rect.height;
			}

			// space for the active files
			if (options.getDisplayActiveFiles()) {
				g2.setFont(g2.getFont().deriveFont(Font.ITALIC));
				String string = null;
                List<String> list = projector.getTypeList();
				// Each input type gets a " :" suffix before measuring, matching the labels drawn
				// in decorateBeforePaint.
				for (int i = 0; i < list.size(); i++) {
					string = list.get(i);
					list.set(i, string + " :");
				}
                Rectangle rectInputTypes = decoratorUtils.getStringListBounds(g2, list, 2);

                Rectangle rectActiveFiles = decoratorUtils.getStringListBounds(g2, projector.getActiveFileList(), 2);
				// Input type column, active file column, 2 px between them, plus a fixed 50 px.
				lowerBarWidth += rectActiveFiles.width + 2 + rectInputTypes.width;
				lowerBarWidth += 50;
				lowerBarHeight = Math.max(lowerBarHeight, Math.max(rectActiveFiles.height, rectInputTypes.height));
			}

			// The bars stack vertically, so widths take the maximum and heights add. Example: a
			// 133x12 top bar and a 90x20 lower bar give 133x32, then 137x36 after the 2 px margin
			// on each side.
			width = Math.max(topBarWidth, lowerBarWidth);
			height = lowerBarHeight + topBarHeight;

			// Margins are added only when both sides are nonzero; with no text, lamp or files
			// shown, height stays 0 and no box is drawn later.
			if (width != 0 && height != 0) {
				width += 2 * margin;
				height += 2 * margin;
			}

			suggestion.setDimension(new Dimension(width, height));
			suggestion.setDecorator(this);
		}
		return suggestion;
	}

	@Override
	public void decorateBeforePaint(AbstractGraphComponent gc, Graphics2D g2,
			Rectangle decoratableRegion, int x_offset, int y_offset) {
		if (isSupportedDecorator(gc)) {
			AbstractProjectorDataObject projector = (AbstractProjectorDataObject) gc
					.getDataObject();
			DisplayOptionDataObject options = projector.getDisplayOptions();

			// Top-bar items are laid left to right from the margin, each advancing the x offset by
			// its width plus spacing.
			int topBar_X_Offset = x_offset + margin;
			int topBar_Height = 0;

			// Restored after each item so the next style is derived from the original font, not
			// the previous item's.
			Font originalFont = g2.getFont();

            // Uses the size stored by the last suggestion; if either side is zero, no background
            // is drawn.
            if (height != 0 && width != 0) {
                decoratorUtils.drawRectangle(g2, x_offset, y_offset,
                        DecoratorUtils.DrawOrigin.RIGHT,
                        new Dimension(width, height), Color.BLACK, true, true);
            }

			// draw name
			if (options.getDisplayName()) {
				g2.setFont(g2.getFont().deriveFont(Font.BOLD));
                decoratorUtils.drawText(g2, topBar_X_Offset, y_offset,
                        DecoratorUtils.DrawOrigin.RIGHT, projector.getName(),
						Color.WHITE);
				g2.setFont(originalFont);
				topBar_X_Offset += decoratorUtils.getTextBounds(g2, projector.getName()).width;
				topBar_X_Offset += spacing;
				// Twenty extra pixels follow the name before the next item.
				topBar_X_Offset += 20;
                topBar_Height = Math.max(topBar_Height, decoratorUtils.getTextBounds(g2, projector.getName()).height);
			}

			// draw type of display
			if (options.getDisplayType()) {
				g2.setFont(g2.getFont().deriveFont(Font.PLAIN));

                // The type text already carries a leading space from getDeviceType.
                String type = getDeviceType(projector);
                decoratorUtils.drawText(g2, topBar_X_Offset, y_offset,
                        DecoratorUtils.DrawOrigin.RIGHT, type, Color.WHITE);
				g2.setFont(originalFont);
				topBar_X_Offset += decoratorUtils.getTextBounds(g2, type).width;
				topBar_X_Offset += spacing;
                topBar_Height = Math.max(topBar_Height, decoratorUtils.getTextBounds(g2, type).height);
            }

			// draw comname
			if (options.getDisplayConnection()) {
				g2.setFont(g2.getFont().deriveFont(Font.ITALIC));

				String connectionString;
				if (projector.getCommunicationDAO() == null)
					connectionString = this.translationCore.translate("configuration offline");
				else
					connectionString = projector.getCommunicationDAO().getDisplayString();

				decoratorUtils.drawText(g2, topBar_X_Offset, y_offset, DecoratorUtils.DrawOrigin.RIGHT, connectionString, Color.WHITE);
				g2.setFont(originalFont);
                topBar_X_Offset += (decoratorUtils.getTextBounds(g2, connectionString)).width;
                topBar_X_Offset += spacing;
                topBar_Height = Math.max(topBar_Height, decoratorUtils.getTextBounds(g2, connectionString).height);
			}

			int lowerBar_X_Offset = x_offset + 4;
			// The lower bar starts below the tallest top-bar item.
			int lowerBar_Y_Offset = y_offset + topBar_Height;

			// draw symbols->reflects lamp+shutter state
			if (options.getDisplayLampPower() && projector.isDeviceConnected()
					&& projector.getLampConfigurationDAO() != null) {
				g2.setFont(g2.getFont().deriveFont(Font.ITALIC));
                decoratorUtils.drawLampShutterState(g2, lowerBar_X_Offset, lowerBar_Y_Offset, projector.getLampConfigurationDAO().isStatusOn(),
                        projector.getShutter(), projector.supportsShutterOrPause());
                lowerBar_X_Offset += decoratorUtils.getLampShutterBounds(g2).width;
			}

			// draw activefiles
			if (options.getDisplayActiveFiles()) {
				g2.setFont(g2.getFont().deriveFont(Font.ITALIC));
                List<String> list = projector.getTypeList();

				for (int i = 0; i < list.size(); i++) {
					String string = list.get(i);
					list.set(i, string + " :");
				}

                // Type labels are drawn in gray, then active files in white starting 18 px right
                // of the measured type column.
                Rectangle rectInputTypes = decoratorUtils.getStringListBounds(g2, projector.getTypeList(), 2);
                decoratorUtils.drawStringList(g2, lowerBar_X_Offset, lowerBar_Y_Offset, list, 2, Color.GRAY);
				list = projector.getActiveFileList();
                decoratorUtils.drawStringList(g2, lowerBar_X_Offset + 18 + rectInputTypes.width, lowerBar_Y_Offset, list, 2,Color.white);
			}

			if (height != 0 && width != 0) {
				// The outline is drawn last, with the dotted stroke, so it lies over the
				// background and text; the stroke stays set on g2.
				g2.setStroke(SURROUNDING_LINE);
				g2.setColor(Color.WHITE);
				decoratorUtils.drawRectangle(g2, x_offset, y_offset,
						DecoratorUtils.DrawOrigin.RIGHT,
						new Dimension(width, height), Color.GRAY);
			}
		}
	}

	@Override
	public void decorateAfterPaint(AbstractGraphComponent gc, Graphics2D g2,
			Rectangle decoratableRegion, int x_offset, int y_offset, Rectangle imageRegion) {

		if (isSupportedDecorator(gc)) {

			AbstractProjectorDataObject projector = (AbstractProjectorDataObject) gc.getDataObject();

			// The standby label appears only when the graph status is not NOTCONNECTED and the
			// projector reports both standby and connected.
			if (! gc.getDeviceStatus().equals(AbstractGraphComponent.Status.NOTCONNECTED)) {
				if(projector.isDeviceInStandby() && projector.isDeviceConnected()) {
					g2.setFont(g2.getFont().deriveFont(Font.BOLD));
					g2.setColor(Color.BLACK);
					decoratorUtils.drawText(g2, imageRegion.x + 18, imageRegion.y, DecoratorUtils.DrawOrigin.RIGHT, "standby");
				}
			}

			// Two exact model names map to fixed short labels, names starting with one of ten
			// prefixes (compared in lower case) are shown as given, and anything else, including a
			// missing model name, falls back to getType().
			if (projector.showTypeInDecorator()) {
				String modelName = projector.getSetting("model.name");
				if (modelName != null && modelName.equals("CLM HD6"))
					showTypeInDecorator(g2, imageRegion.x + 15, imageRegion.y + 80, 4.7, "CLM-HD");
                else if (modelName != null && modelName.equals("CLM W6"))
					showTypeInDecorator(g2, imageRegion.x + 15, imageRegion.y + 80, 4.7, "CLM-W");
                else if (modelName != null && (modelName.toLowerCase().startsWith("pfwx") || modelName.toLowerCase().startsWith("pfwu") ||
						modelName.toLowerCase().startsWith("pgxg") || modelName.toLowerCase().startsWith("pgwx") || modelName.toLowerCase().startsWith("pgwu") ||
						modelName.toLowerCase().startsWith("phxg") || modelName.toLowerCase().startsWith("phwx") || modelName.toLowerCase().startsWith("phwu") ||
						modelName.toLowerCase().startsWith("pjwu") || modelName.toLowerCase().startsWith("mswu")))
					showTypeInDecorator(g2, imageRegion.x + 15, imageRegion.y + 80, 4.7, modelName);
				else
					showTypeInDecorator(g2, imageRegion.x + 15, imageRegion.y + 80, 4.7, projector.getType());
			}
		}
	}

	/**
	 * Draws the label at (x, y) rotated by theta radians, after mapping it through
	 * checkAnimalName.
	 */
	private void showTypeInDecorator(Graphics2D g2D, double x, double y, double theta, String label) {

		label = checkAnimalName(label);

		g2D.setColor(Color.BLACK);
		AffineTransform fontAT = new AffineTransform();

		Font theFont = null;
		int insetX = 0;

		// Longer labels get smaller fonts: over 10 characters gives 11 pt shifted 4 px left, 7 to
		// 10 gives 13 pt, otherwise 16 pt. Example: a 12-character label is drawn in 11 pt at x -
		// 4.
		if (label != null && label.length() > 10) {
			theFont = new Font("Tahoma", Font.BOLD, 11);
			insetX = 4;
		}
		else if (label != null && label.length() > 6)
			theFont = new Font("Tahoma", Font.BOLD, 13);
		else
			theFont = new Font("Tahoma", Font.BOLD, 16);

		// Rotating the font rather than g2 leaves the graphics transform unchanged for later
		// drawing.
		fontAT.rotate(theta);
		Font theDerivedFont = theFont.deriveFont(fontAT);

		g2D.setFont(theDerivedFont);
		g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2D.drawString(label, (int) x - insetX, (int) y);
		// The unrotated font is set back so text drawn afterward is not rotated.
		g2D.setFont(theFont);

	}

	/**
	 * Returns the translated unknown text when no type was retrieved; a blank retrieved type falls
	 * back to getType(). Known types get a leading space, which both measuring and drawing
	 * include.
	 */
	private String getDeviceType(AbstractDeviceDataObject deviceDAO) {

		String deviceType;

		deviceType = deviceDAO.getRetrievedType();

		if (deviceType == null)
			deviceType = this.translationCore.translate("unknown type");
		else {

			if (deviceType.trim().length() == 0)
				deviceType = deviceDAO.getType();

			deviceType = this.checkAnimalName(deviceType);

			deviceType = " " + deviceType;

		}

		return deviceType;

	}

	/**
	 * Compares the trimmed text case-insensitively against a fixed set of names and returns the
	 * matching series label; any other text is returned untrimmed and unchanged.
	 */
	private String checkAnimalName(String text) {

		if (text.trim().equalsIgnoreCase("kangaroo"))
			text = "P8000 Series";

		else if (text.trim().equalsIgnoreCase("leopard"))
			text = "P5000 Series";

		else if (text.trim().equalsIgnoreCase("lion"))
			text =  "P6000 Series";

		else if (text.trim().equalsIgnoreCase("cheeta"))
			text =  "P6000L Series";

		else if (text.trim().equalsIgnoreCase("elephant"))
			text =  "P10000 Series";

		else if (text.trim().equalsIgnoreCase("rhino"))
			text =  "M8000 Series";

		else if (text.trim().equalsIgnoreCase("fseries"))
			text =  "C FSeries";

		return text;

	}

}
