// Stand-in for the Toolset host's PropertiesPanel (com.ralletor.toolset.core.ui): the panel of the desktop's properties section that holds a device's properties.
package com.ralletor.toolset.core.ui;

import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The panel the desktop's properties section shows for the activated device. A desktop controller creates it
 * (with the kind of properties, e.g. "device") and hands it to the device plug-in, whose handler puts the
 * device's properties in it with {@link #setContent(Component)}.
 */
public class PropertiesPanel extends JPanel implements CleanablePanel
{
	private static final long serialVersionUID = 1L;

	private final String type;
	private Component content;

	/**
	 * Creates an empty panel.
	 *
	 * @param type the kind of properties shown (e.g. "device", "projector"); also the component's name
	 */
	public PropertiesPanel(String type)
	{
		super(new BorderLayout());
		this.type = type;
		setName(type);
	}

	/**
	 * @return the kind of properties shown
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Shows a component as the panel's content; the previous content is cleaned up (if it is a
	 * CleanablePanel) and removed.
	 *
	 * @param component the new content, or null to empty the panel
	 */
	public void setContent(Component component)
	{
		if (content != null && content != component)
		{
			if (content instanceof CleanablePanel)
			{
				((CleanablePanel) content).cleanUp();
			}
			remove(content);
		}
		content = component;
		if (component != null && component.getParent() != this)
		{
			add(component, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	/**
	 * @return the content shown, or null
	 */
	public Component getContent()
	{
		return content;
	}

	/**
	 * Cleans up and removes the content.
	 */
	@Override
	public void cleanUp()
	{
		setContent(null);
	}
}
