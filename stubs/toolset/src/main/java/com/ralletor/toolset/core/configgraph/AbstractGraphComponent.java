// Stand-in for the Toolset host's AbstractGraphComponent (com.ralletor.toolset.core.configgraph): one device in the configuration graph.
package com.ralletor.toolset.core.configgraph;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.ToolsetCoreImages;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A device of the configuration graph: its image with its label, and the regions the registered decorators ask for
 * around (or on) the image. The selected component is highlighted blue, secondary-selected ones orange; a dot shows
 * whether the device is connected.
 */
public abstract class AbstractGraphComponent extends JComponent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Connection status of the component's device.
	 */
	public enum Status
	{
		/** The device is connected. */
		CONNECTED,
		/** The device is not connected. */
		NOTCONNECTED
	}

	private static final int IMAGE_SIZE = 96;
	private static final int PAD = 12;
	private static final Color SELECTED = new Color(70, 130, 230);
	private static final Color SECONDARY = new Color(240, 160, 40);
	private static final List<GraphComponentDecorator> decorators = new CopyOnWriteArrayList<GraphComponentDecorator>();
	private static final Set<AbstractGraphComponent> shown = Collections.synchronizedSet(
			Collections.newSetFromMap(new WeakHashMap<AbstractGraphComponent, Boolean>()));

	private final AbstractDeviceDataObject device;
	private String label;
	private String imageIconPath = ToolsetCoreImages.UNKNOWN_DEVICE;
	private Logger logger;

	/**
	 * Creates the component of a device and calls {@link #onComponentCreated()}.
	 * @param device the device
	 * @throws Exception when onComponentCreated fails
	 */
	public AbstractGraphComponent(AbstractDeviceDataObject device) throws Exception
	{
		this.device = device;
		this.label = device.getName();
		setOpaque(false);
		onComponentCreated();
	}

	/**
	 * Adds a decorator that paints on every graph component (once).
	 * @param decorator the decorator
	 */
	public static void addDecorator(GraphComponentDecorator decorator)
	{
		if (!decorators.contains(decorator))
		{
			decorators.add(decorator);
		}
	}

	/**
	 * Removes a decorator.
	 * @param decorator the decorator
	 */
	public static void removeDecorator(GraphComponentDecorator decorator)
	{
		decorators.remove(decorator);
	}

	/**
	 * Lays out and repaints every graph component shown, so that the decorators are painted anew.
	 */
	public static void refreshDecorators()
	{
		SwingUtilities.invokeLater(() ->
		{
			List<AbstractGraphComponent> list;
			synchronized (shown)
			{
				list = new ArrayList<AbstractGraphComponent>(shown);
			}
			for (AbstractGraphComponent gc : list)
			{
				gc.revalidate();
				gc.repaint();
			}
		});
	}

	/** @return a unique ID of the component */
	public abstract String getComponentID();

	/**
	 * Called when the component has been created.
	 * @throws Exception on failure
	 */
	protected void onComponentCreated() throws Exception
	{
	}

	/**
	 * Called when the component has been removed from the graph.
	 * @throws Exception on failure
	 */
	public void onComponentRemovedFromGraph() throws Exception
	{
	}

	/** @return the device of the component */
	public AbstractDeviceDataObject getDataObject()
	{
		return device;
	}

	/** @return the connection status of the device */
	public Status getDeviceStatus()
	{
		return device.isDeviceConnected() ? Status.CONNECTED : Status.NOTCONNECTED;
	}

	/** @return the label shown under the image */
	public String getLabel()
	{
		return label;
	}

	/** @param label the label shown under the image */
	public void setLabel(String label)
	{
		this.label = label;
		revalidate();
		repaint();
	}

	/** @param path the classpath path of the image */
	public void setImageIconPath(String path)
	{
		this.imageIconPath = path;
		repaint();
	}

	/** @return the logger of the component */
	protected Logger getLogger()
	{
		if (logger == null)
		{
			logger = Logger.getInstanceFor(this);
		}
		return logger;
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		shown.add(this);
	}

	@Override
	public void removeNotify()
	{
		shown.remove(this);
		super.removeNotify();
	}

	@Override
	public Dimension getPreferredSize()
	{
		Graphics2D g2 = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		try
		{
			g2.setFont(getLabelFont());
			return layoutRegions(g2).size;
		}
		finally
		{
			g2.dispose();
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(getLabelFont());
		Layout layout = layoutRegions(g2);
		if (!layout.size.equals(getSize()))
		{
			revalidate();
		}
		for (int i = 0; i < layout.suggestions.size(); i++)
		{
			Rectangle r = layout.regions.get(i);
			Graphics2D dg = (Graphics2D) g2.create();
			layout.suggestions.get(i).getDecorator().decorateBeforePaint(this, dg, new Rectangle(r.width, r.height), r.x, r.y);
			dg.dispose();
		}
		paintDevice(g2, layout);
		for (int i = 0; i < layout.suggestions.size(); i++)
		{
			Rectangle r = layout.regions.get(i);
			Graphics2D dg = (Graphics2D) g2.create();
			layout.suggestions.get(i).getDecorator().decorateAfterPaint(this, dg, new Rectangle(r.width, r.height), r.x, r.y,
					new Rectangle(layout.image));
			dg.dispose();
		}
		g2.dispose();
	}

	private void paintDevice(Graphics2D g2, Layout layout)
	{
		Rectangle img = layout.image;
		ConfigGraphPanel graph = getParent() instanceof ConfigGraphPanel ? (ConfigGraphPanel) getParent() : null;
		if (graph != null && (graph.getSelectedGraphComponent() == this || graph.getSecondarySelectedGraphComponents().contains(this)))
		{
			g2.setColor(graph.getSelectedGraphComponent() == this ? SELECTED : SECONDARY);
			g2.fillRoundRect(img.x - 5, img.y - 5, img.width + 10, img.height + 10, 16, 16);
		}
		g2.setColor(new Color(225, 228, 232));
		g2.fillRoundRect(img.x, img.y, img.width, img.height, 12, 12);
		g2.setColor(Color.GRAY);
		g2.drawRoundRect(img.x, img.y, img.width, img.height, 12, 12);
		g2.drawImage(ImageLoader.getImageIcon(imageIconPath, IMAGE_SIZE, IMAGE_SIZE).getImage(), img.x, img.y, img.width, img.height, null);
		g2.setColor(getDeviceStatus() == Status.CONNECTED ? new Color(40, 170, 60) : new Color(200, 50, 50));
		g2.fillOval(img.x + 4, img.y + 4, 9, 9);
		g2.setColor(Color.BLACK);
		g2.drawString(label == null ? "" : label, layout.label.x, layout.label.y + g2.getFontMetrics().getAscent());
	}

	private Font getLabelFont()
	{
		return getFont() != null ? getFont() : UIManager.getFont("Label.font");
	}

	/**
	 * Asks every decorator for its region and places the regions around the image (stacked outwards per position).
	 */
	private Layout layoutRegions(Graphics2D g2)
	{
		Layout layout = new Layout();
		layout.image = new Rectangle(0, 0, IMAGE_SIZE, IMAGE_SIZE);
		int lw = g2.getFontMetrics().stringWidth(label == null ? "" : label);
		int lh = g2.getFontMetrics().getHeight();
		layout.label = new Rectangle(IMAGE_SIZE / 2 - lw / 2, IMAGE_SIZE + 4, lw, lh);
		Rectangle bounds = layout.image.union(layout.label);
		int north = 0;
		int south = IMAGE_SIZE + 4 + lh + 2;
		int east = IMAGE_SIZE;
		int west = 0;
		for (GraphComponentDecorator d : decorators)
		{
			Graphics2D dg = (Graphics2D) g2.create();
			DecoratorRegionSuggestion s = d.getSuggestionBeforePaint(this, dg, new Rectangle(layout.image));
			dg.dispose();
			if (s == null || s.getDecorator() == null)
			{
				continue;
			}
			int w = s.getDimension().width;
			int h = s.getDimension().height;
			Rectangle r;
			switch (s.getPosition())
			{
				case NORTH:
					north -= h;
					r = new Rectangle(IMAGE_SIZE / 2 - w / 2, north, w, h);
					break;
				case EAST:
					r = new Rectangle(east, IMAGE_SIZE / 2 - h / 2, w, h);
					east += w;
					break;
				case WEST:
					west -= w;
					r = new Rectangle(west, IMAGE_SIZE / 2 - h / 2, w, h);
					break;
				case CENTER:
					r = new Rectangle(IMAGE_SIZE / 2 - w / 2, IMAGE_SIZE / 2 - h / 2, w, h);
					break;
				default:
					r = new Rectangle(IMAGE_SIZE / 2 - w / 2, south, w, h);
					south += h;
					break;
			}
			layout.suggestions.add(s);
			layout.regions.add(r);
			bounds = bounds.union(r);
		}
		int dx = PAD - bounds.x;
		int dy = PAD - bounds.y;
		layout.image.translate(dx, dy);
		layout.label.translate(dx, dy);
		for (Rectangle r : layout.regions)
		{
			r.translate(dx, dy);
		}
		layout.size = new Dimension(bounds.width + 2 * PAD, bounds.height + 2 * PAD);
		return layout;
	}

	/**
	 * Where the image, the label and the decorators' regions lie in the component.
	 */
	private static class Layout
	{
		private Rectangle image;
		private Rectangle label;
		private final List<DecoratorRegionSuggestion> suggestions = new ArrayList<DecoratorRegionSuggestion>();
		private final List<Rectangle> regions = new ArrayList<Rectangle>();
		private Dimension size;
	}
}
