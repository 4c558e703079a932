// Stand-in for a projector device plug-in's projector data object (not part of the product): the simulated projector's type.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.AbstractLCDProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorLensDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorNetworkSettingsDataObject;
import com.ralletor.ptoolset.core.data.dao.WarpingDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.toolset.core.data.dao.NetworkSettingsDataObject;

import java.awt.Dimension;

/**
 * The stand-in plug-in's projector: an LCD/DLP projector of type {@value #TYPE} (what the simulated projector reports) with
 * {@value #SLOTS} input slots, {@value #LAMPS} lamps, a layout with one window per slot, and the network, alignment (with
 * warping), lens and diagnostics data objects that the applicator reads. Those children are made for a new projector
 * (setOfflineValues) and again when a configuration is read (createDAOForChild).
 */
public class StandInProjectorDataObject extends AbstractLCDProjectorDataObject
{
	private static final long serialVersionUID = 1L;

	/** The projector type, as the simulated projector reports it. */
	public static final String TYPE = "SIM-LCD 1000";

	/** Number of input slots. */
	public static final int SLOTS = 4;

	/** Number of lamps. */
	public static final int LAMPS = 2;

	/** Panel size of the simulated projector, used until the resolution was read. */
	private static final Dimension DEFAULT_RESOLUTION = new Dimension(1400, 1050);

	/**
	 * Creates a projector of type {@value #TYPE}, without children (setOfflineValues or a configuration file adds them).
	 */
	public StandInProjectorDataObject()
	{
		try
		{
			setType(TYPE);
		}
		catch (ValidationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean isTypeSupported(String type)
	{
		return TYPE.equals(type);
	}

	@Override
	public ProjectorInputDataObject doCreateInput()
	{
		return new ProjectorInputDataObject();
	}

	@Override
	public int getMaxSlotCount()
	{
		return SLOTS;
	}

	/** One window per slot (window N-1, named "Window N", shows slot N), the first one selected. */
	@Override
	protected LayoutDataObject doCreateDefaultLayout()
	{
		LayoutDataObject layout = new LayoutDataObject();
		for (int slot = 1; slot <= SLOTS; slot++)
		{
			LayoutItem item = new LayoutItem(slot - 1);
			try
			{
				item.setSlotNumber(slot);
				item.setAttributeValue(LayoutItem.NAME, "Window " + slot);
			}
			catch (ValidationException e)
			{
				throw new IllegalStateException(e);
			}
			item.setSelected(slot == 1);
			layout.add(item);
		}
		return layout;
	}

	/** @return the resolution read from the projector, else the simulated projector's panel size */
	@Override
	public Dimension getProjectorResolution()
	{
		int width = getSettingAsInt(SETTING_RESOLUTION_WIDTH);
		return width > 0 ? new Dimension(width, getSettingAsInt(SETTING_RESOLUTION_HEIGHT)) : new Dimension(DEFAULT_RESOLUTION);
	}

	@Override
	public boolean supportsInputWindow()
	{
		return true;
	}

	@Override
	protected void createLampConfiguration()
	{
		LampConfigurationDataObject config = new StandInLampConfigurationDataObject();
		config.setSetting(LampConfigurationDataObject.SETTING_MAX_LAMPS, LAMPS);
		add(config);
		config.setOfflineValues();
	}

	@Override
	protected void doSetOfflineValues() throws Exception
	{
		super.doSetOfflineValues();
		addOffline(new ProjectorNetworkSettingsDataObject());
		ProjectorAlignmentDataObject alignment = new StandInAlignmentDataObject();
		addOffline(alignment);
		WarpingDataObject warping = new WarpingDataObject();
		alignment.add(warping);
		warping.setOfflineValues();
		ProjectorLensDataObject lens = new ProjectorLensDataObject();
		addOffline(lens);
		lens.setShiftCenterAvailability(true);
		addOffline(new StandInDiagnosticsDataObject());
	}

	private void addOffline(AbstractSettingsDataObject child)
	{
		add(child);
		child.setOfflineValues();
	}

	@Override
	public AbstractDataObject createDAOForChild(String tag)
	{
		switch (tag)
		{
			case NetworkSettingsDataObject.TAGNAME:
				return new ProjectorNetworkSettingsDataObject();
			case ProjectorAlignmentDataObject.TAGNAME:
				return new StandInAlignmentDataObject();
			case ProjectorLensDataObject.TAGNAME:
				return new ProjectorLensDataObject();
			case LampConfigurationDataObject.TAGNAME:
				return new StandInLampConfigurationDataObject();
			case StandInDiagnosticsDataObject.TAGNAME:
				return new StandInDiagnosticsDataObject();
			default:
				return super.createDAOForChild(tag);
		}
	}

	/** @return the diagnostics data object, or null if there is none */
	public StandInDiagnosticsDataObject getDiagnosticsDAO()
	{
		return (StandInDiagnosticsDataObject) getFirstChildWithLabel(StandInDiagnosticsDataObject.TAGNAME);
	}

	/** @return the unique ID, kept in the configuration file: a snapshot kept in the workspace finds the projector again */
	@Override
	public String getDataObjectSnapshotID()
	{
		return getUID();
	}

	/** @return this projector: its tree holds the snapshooters (projector, inputs, layout, lamps, warping) */
	@Override
	public AbstractDataObject getSnapShooterDataObject()
	{
		return this;
	}
}
