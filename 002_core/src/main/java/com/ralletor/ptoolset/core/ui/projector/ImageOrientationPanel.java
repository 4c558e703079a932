/*
 * Shows a combo box of four translated orientation choices beside an icon picturing the chosen
 * one, and pushes a user's choice to the projector data object. Picking an item updates the icon
 * and maps the translated text back to an ImageOrientation. It then applies that orientation under
 * a wait cursor and calls refreshUI to re-sync the combo box from what the data object now
 * reports. refreshUI raises refreshingUI while it changes the selection, so the combo box listener
 * returns early instead of applying the orientation a second time. Every mapping between items,
 * orientations and icons compares freshly translated strings, so all of them depend on the same
 * translation keys.
 */
package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * The ImageOrientationPanel class implements the display and logic for Image Orientation 
 */
public class ImageOrientationPanel extends JPanel implements RefreshablePanel, CleanablePanel
{
	private static final long serialVersionUID = 4784383043597818899L;

	/**
	 * the class logger 
	 */
	private Logger logger = Logger.getInstanceFor(this);

	/** application translator */
	private	Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	
	/** the combo box input */
	private JComboBox imageOrientationInput;

	/** displays the image for the selected orientation */
	protected JLabel imageOrientationDisplay;

	/** the device interface */
	private AbstractProjectorDataObject projector;
	
	/** the image normal front */
	private ImageIcon normalFront;
	/** the image normal rear */
	private ImageIcon normalRear;
	/** the image ceiling front */
	private ImageIcon ceilingFront;
	/** the image ceiling rear */
	private ImageIcon ceilingRear;
	
	/**
	 * True only while refreshUI is setting the selection; setSelectedItem can fire action events,
	 * and this flag stops them from being treated as user choices.
	 */
	private boolean refreshingUI = false;
		
	public ImageOrientationPanel(AbstractProjectorDataObject dao)
	{
		super();
		projector = dao;

		initUI();
	}

	/**
	 * Lays out one row: label, combo box, then the icon, which alone has weight 1 and so takes any
	 * extra space.
	 */
	protected void initUI()
	{
		setLayout(new GridBagLayout());
		setOpaque(false);
		setBorder(new TitledBorder(translationCore.translate("image orientation title border")));

		JLabel orientation = new JLabel(translationCore.translate("image orientation"));
		orientation.setPreferredSize(new Dimension(120, 25));
		orientation.setHorizontalAlignment(SwingConstants.LEFT);
		add(orientation, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0,40,0,0), 0,0));
		add(getImageOrientationInput(), new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
		add(getImageOrientationDisplay(), new GridBagConstraints(2,0,1,1,1,1,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0,20,10,0), 0,0));
	}
	
	/**
	 * Created on first use and shows the normal-front icon until refreshUI picks one from the data
	 * object.
	 */
	protected JLabel getImageOrientationDisplay()
	{
		if (imageOrientationDisplay == null)
		{
			imageOrientationDisplay = new JLabel();
			imageOrientationDisplay.setIcon(getNormalFront());
		}
		return imageOrientationDisplay;
	}

	/**
	 * Items are added before the listener is attached; adding the first item to an empty combo box
	 * selects it and fires an action event, which would otherwise apply an orientation during
	 * construction.
	 */
	protected JComboBox getImageOrientationInput()
	{
		if (imageOrientationInput == null)
		{
			imageOrientationInput = new JComboBox();
			imageOrientationInput.setPreferredSize(new Dimension(100, 25));
			imageOrientationInput.addItem(translationCore.translate("table front"));
			imageOrientationInput.addItem(translationCore.translate("table rear"));
			imageOrientationInput.addItem(translationCore.translate("ceiling front"));
			imageOrientationInput.addItem(translationCore.translate("ceiling rear"));
			imageOrientationInput.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent arg0)
					{
						doImageOrientionChanged();
					}
				});
		}
		return imageOrientationInput;
	}

	private void doImageOrientionChanged()
	{
		// Ignores selection changes driven by refreshUI.
		if (this.refreshingUI)
		{
			return;
		}
		this.updateIcon();
		String selection = ((String)getImageOrientationInput().getSelectedItem());
		// Defaults to NORMALFRONT if the selected text matches none of the four translations.
		// Picking the item translated from "table rear" yields NORMALREAR.
		AbstractProjectorDataObject.ImageOrientation orientation =
			AbstractProjectorDataObject.ImageOrientation.NORMALFRONT;
		if (selection.equals(translationCore.translate("table front")))
		{
			orientation = AbstractProjectorDataObject.ImageOrientation.NORMALFRONT;
		}
		else if (selection.equals(translationCore.translate("table rear")))
		{
			orientation = AbstractProjectorDataObject.ImageOrientation.NORMALREAR;				
		}
		else if (selection.equals(translationCore.translate("ceiling front")))
		{
			orientation = AbstractProjectorDataObject.ImageOrientation.UPSIDEDOWNFRONT;
		}
		else if (selection.equals(translationCore.translate("ceiling rear")))
		{
			orientation = AbstractProjectorDataObject.ImageOrientation.UPSIDEDOWNREAR;
		}

		// The finally block restores the cursor and re-syncs from the data object even when
		// applying fails, so the combo box shows the data object's orientation rather than the
		// rejected choice.
		Framework.getParentFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			projector.applyImageOrientation(orientation);
		}
		catch (Exception e)
		{
			logger.error("Error applying image orientation.", e);
		}
		finally
		{
			this.refreshUI();
			Framework.getParentFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Each icon getter loads its image on first call and reuses the stored icon afterwards.
	 */
	protected ImageIcon getNormalFront()
	{
		if (normalFront == null)
		{
			normalFront = ImageLoader.getImageIcon("/images/projection/orientation/orientation_normal_front.gif");
		}
		return normalFront;
	}
	private ImageIcon getNormalRear()
	{
		if (normalRear == null)
		{
			normalRear = ImageLoader.getImageIcon("/images/projection/orientation/orientation_normal_rear.gif");
		}
		return normalRear;
	}
	private ImageIcon getCeilingFront()
	{
		if (ceilingFront == null)
		{
			ceilingFront = ImageLoader.getImageIcon("/images/projection/orientation/orientation_upsidedown_front.gif");
		}
		return ceilingFront;
	}
	private ImageIcon getCeilingRear()
	{
		if (ceilingRear == null)
		{
			ceilingRear = ImageLoader.getImageIcon("/images/projection/orientation/orientation_upsidedown_rear.gif");
		}
		return ceilingRear;
	}
	
	/**
	 * Selected text that matches no translation leaves the current icon in place.
	 */
	private void updateIcon()
	{
		String selection = ((String)getImageOrientationInput().getSelectedItem());
		if (selection.equals(translationCore.translate("table front")))
		{
			getImageOrientationDisplay().setIcon(this.getNormalFront()); 
		}
		else if (selection.equals(translationCore.translate("table rear")))
		{
			getImageOrientationDisplay().setIcon(this.getNormalRear());
		}
		else if (selection.equals(translationCore.translate("ceiling front")))
		{
			getImageOrientationDisplay().setIcon(this.getCeilingFront());
		}
		else if (selection.equals(translationCore.translate("ceiling rear")))
		{
			getImageOrientationDisplay().setIcon(this.getCeilingRear());
		}
	}

	/**
	 * Only swaps the data object used by later apply, refresh and retrieve calls; it does not
	 * redraw the panel.
	 */
	public void setProjector(AbstractProjectorDataObject dao)
	{
		projector = dao;
	}

	/**
	 * An orientation outside the four leaves an empty string, which matches no item, so the combo
	 * box keeps its previous selection.
	 */
	public void refreshUI()
	{
		refreshingUI = true;
		AbstractProjectorDataObject.ImageOrientation orientation = projector.getImageOrientation();
		String selectionString = "";
		if (orientation == AbstractProjectorDataObject.ImageOrientation.NORMALFRONT)
		{
			selectionString = translationCore.translate("table front");
		}
		else if (orientation == AbstractProjectorDataObject.ImageOrientation.NORMALREAR)
		{
			selectionString = translationCore.translate("table rear");
		}
		else if (orientation == AbstractProjectorDataObject.ImageOrientation.UPSIDEDOWNFRONT)
		{
			selectionString = translationCore.translate("ceiling front");
		}
		else if (orientation == AbstractProjectorDataObject.ImageOrientation.UPSIDEDOWNREAR)
		{
			selectionString = translationCore.translate("ceiling rear");
		}
		getImageOrientationInput().setSelectedItem(selectionString);
		this.updateIcon();	
		refreshingUI = false;
	}

	public void cleanUp()
	{
	}

	/**
	 * Only loads the image orientation into the data object; callers must call refreshUI
	 * afterwards to show it. Failures are logged and not rethrown.
	 */
	public void refreshFromHardware()
	{
		try
		{
			ApplyFactory.getInstance().retrieve(projector, "image.orientation");
		}
		catch(Exception e)
		{
			logger.error("Error retrieving image orientation.", e);
		}
	}

	/**
	 * Overridden from the super class to disable the contained components.
	 * 
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the combo box is toggled; the label and icon stay as they are.
		super.setEnabled(enabled);
		getImageOrientationInput().setEnabled(enabled);
	}

}
