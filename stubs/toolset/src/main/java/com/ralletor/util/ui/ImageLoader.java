// Stand-in for the Toolset host's ImageLoader (com.ralletor.util.ui): loads images from the classpath; a missing image gives a blank placeholder.
package com.ralletor.util.ui;

import com.ralletor.afw.log.Logger;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from the classpath by absolute resource path (e.g. "/images/general/save.png"). No art ships with
 * the stand-ins, so an image that is not on the classpath gives a transparent icon of the requested size.
 */
public final class ImageLoader
{
	private static final Logger logger = Logger.getInstanceFor(ImageLoader.class);
	private static final int DEFAULT_SIZE = 16;

	private ImageLoader()
	{
	}

	/**
	 * Loads an icon in its own size.
	 *
	 * @param path the resource path
	 * @return the icon, or a blank 16x16 icon if the image is missing
	 */
	public static ImageIcon getImageIcon(String path)
	{
		URL url = find(path);
		return url != null ? new ImageIcon(url) : blank(DEFAULT_SIZE, DEFAULT_SIZE);
	}

	/**
	 * Loads an icon scaled to a size.
	 *
	 * @param path the resource path
	 * @param width the width in pixels
	 * @param height the height in pixels
	 * @return the scaled icon, or a blank icon of that size if the image is missing
	 */
	public static ImageIcon getImageIcon(String path, int width, int height)
	{
		URL url = find(path);
		if (url == null)
		{
			return blank(width, height);
		}
		return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}

	private static URL find(String path)
	{
		URL url = path == null ? null : ImageLoader.class.getResource(path);
		if (url == null)
		{
			logger.debug("Image not on the classpath, using a blank placeholder: " + path);
		}
		return url;
	}

	private static ImageIcon blank(int width, int height)
	{
		return new ImageIcon(new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB));
	}
}
