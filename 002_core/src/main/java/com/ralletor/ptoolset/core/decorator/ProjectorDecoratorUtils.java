package com.ralletor.ptoolset.core.decorator;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.decorator.DecoratorUtils;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

public class ProjectorDecoratorUtils extends DecoratorUtils {

	/**
	 ** Margin around the lamp/shutter display.
	 */
	private static int lampShutterMargin = 10;

	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	/**
	 * Return the size of the lamp and shutter display; (width,height) completely encloses the
	 * lens, the beam and the margins.
	 * 
	 * @param graph The Graphics2D object. Not used.
	 * @return A rectangle at (0,0) with the width and height of the lamp/shutter graphic.
	 */
	public Rectangle getLampShutterBounds(Graphics2D graph) {
		// Width is lens plus beam plus two margins, but height uses the beam alone. With lens 20
		// wide, beam 40x30 and margin 10, the box is 80x50.
		int lampBoxWidth = ImageLoader.getImageIcon("/images/projection/lens/lens_small.gif").getImage().getWidth(null) +
				ImageLoader.getImageIcon("/images/projection/lens/lens_beam_small.gif").getImage().getWidth(null) + ProjectorDecoratorUtils.lampShutterMargin * 2;
		int lampBoxHeight = ImageLoader.getImageIcon("/images/projection/lens/lens_beam_small.gif").getImage().getHeight(null) + ProjectorDecoratorUtils.lampShutterMargin * 2;
		Rectangle returnValue = new Rectangle(lampBoxWidth, lampBoxHeight);
		return returnValue;
	}

	/**
	 * Draw the lamp and shutter state. The lens is always drawn; the beam is drawn only if the
	 * lamp is on and the shutter is open. The lamp text is written above the lens and, if the
	 * shutter is supported, the shutter text below it.
	 * 
	 * @param graph A Graphics2D object.
	 * @param x_offset The x offset from top-left of the Graphics2D object.
	 * @param y_offset The y offset from top-left of the Graphics2D object.
	 * @param lamp_on <b>true</b> if the lamp is on.
	 * @param shutter_open <b>true</b> if the shutter is open.
	 * @param shutter_supported <b>true</b> if the shutter feature is supported by the projector.
	 */
	public void drawLampShutterState(Graphics2D graph, int x_offset, int y_offset, boolean lamp_on, boolean shutter_open, boolean shutter_supported) {
		// The same static margin is used by getLampShutterBounds, so changing it moves both the
		// drawing and the bounds.
		int margin = ProjectorDecoratorUtils.lampShutterMargin;

		// lens and beam images
		Image lensImage = ImageLoader.getImageIcon("/images/projection/lens/lens_small.gif").getImage();
		// The beam image is loaded even when it is not drawn, because its height places the lens.
		Image lensBeamImage = ImageLoader.getImageIcon("/images/projection/lens/lens_beam_small.gif").getImage();

		// draw the middle (lens)
		drawImage(graph, margin + x_offset, margin + y_offset + (lensBeamImage.getHeight(null) / 2) - (lensImage.getHeight(null) / 2), DrawOrigin.RIGHT, lensImage);

		// draw the beam
		if (lamp_on && shutter_open) {
			drawImage(graph, margin + x_offset + lensImage.getWidth(null), margin + y_offset
					, DrawOrigin.RIGHT, ImageLoader.getImageIcon("/images/projection/lens/lens_beam_small.gif").getImage());
		}

		// write the lamp text
		String lampText = this.translationCore.translate("lamp off");
		if (lamp_on) {
			lampText = this.translationCore.translate("lamp on");
		}

		// margin/3 is integer division, 10/3 = 3 px; the lamp text sits 2 px above y_offset, above
		// the box returned by getLampShutterBounds.
		drawText(graph, (x_offset) + (margin / 3), (y_offset) - 2, DrawOrigin.RIGHT, lampText, Color.WHITE);

		// write the shutter text if the shutter is supported
		if (shutter_supported) {
			// A closed shutter shows "paused" and an open one shows "not paused".
			String shutterText = this.translationCore.translate("paused");
			if (shutter_open) {
				shutterText = this.translationCore.translate("not paused");
			}

			// The shutter text sits at y_offset + margin + lens height + 2, e.g. y_offset+32 for a
			// 20 px lens, measured from the top margin rather than the centred lens.
			drawText(graph, (x_offset) + (margin / 3), 2 + (y_offset) + margin + lensImage.getHeight(null), DrawOrigin.RIGHT, shutterText, Color.WHITE);
		}
	}

}
