// Stand-in for a digital gobo device plug-in's DAO (not part of the product): a DMX chart, DMX values through the project's DMXValuesApplicator.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.DMXValuesDataObject;
import com.ralletor.ptoolset.core.data.dao.DefaultDigitalGoboDataObject;
import com.ralletor.toolset.core.apply.AbstractApplicator;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.dmx.DMXChart;
import com.ralletor.toolset.core.comm.dmx.DMXValue;
import com.ralletor.toolset.core.data.AbstractDataObject;

import java.util.Arrays;
import java.util.List;

/**
 * A digital gobo of the stand-in type {@value #TYPE}: the project's DefaultDigitalGoboDataObject with a DMX chart of
 * {@value #CHANNELS} channels. Its DMX values are read and sent through its {@link DMXValuesDataObject} child and
 * ApplyFactory (the project's DMXValuesApplicator and DMXValuesReadWriter).
 */
public class StandInDigitalGoboDataObject extends DefaultDigitalGoboDataObject
{
	private static final long serialVersionUID = 1L;

	/** The device type (the device id of the gobo's extensions). */
	public static final String TYPE = "SIM-GOBO 100";

	/** Number of DMX channels of the gobo's chart. */
	public static final int CHANNELS = 16;

	/** Creates a bare gobo of the stand-in type (the DAO factories' result). */
	public StandInDigitalGoboDataObject()
	{
		super(TYPE);
	}

	/** @return the DMX values child (added by the offline values or read from XML) */
	public DMXValuesDataObject getDMXValuesDAO()
	{
		return (DMXValuesDataObject) getFirstChildWithLabel(DMXValuesDataObject.TAGNAME);
	}

	@Override
	protected void doSetOfflineValues() throws Exception
	{
		super.doSetOfflineValues();
		add(new DMXValuesDataObject(1, CHANNELS));
	}

	@Override
	public AbstractDataObject createDAOForChild(String tag)
	{
		return DMXValuesDataObject.TAGNAME.equals(tag) ? new DMXValuesDataObject() : super.createDAOForChild(tag);
	}

	@Override
	public DMXChart getDMXChart()
	{
		return new DMXChart(CHANNELS);
	}

	/** Reads the channels' values from the device; null if reading failed (logged). */
	@Override
	public List<DMXValue> readDMX(int startChannel, int endChannel)
	{
		DMXValuesDataObject dmxValues = getDMXValuesDAO();
		dmxValues.reset(startChannel, endChannel);
		try
		{
			ApplyFactory.getInstance().retrieve(dmxValues);
			return dmxValues.getValues();
		}
		catch (Exception e)
		{
			getLogger().error("Reading the DMX values of " + getName() + " failed", e);
			return null;
		}
	}

	/** Writes the values of consecutive channels to the device (a failure is logged). */
	@Override
	public void sendDMX(int firstChannel, List<DMXValue> dmxValues)
	{
		DMXValuesDataObject values = getDMXValuesDAO();
		values.setDMXValues(firstChannel, dmxValues);
		try
		{
			ApplyFactory.getInstance().apply(values, "values");
		}
		catch (Exception e)
		{
			getLogger().error("Writing the DMX values of " + getName() + " failed", e);
		}
	}

	@Override
	public void sendDMX(int firstChannel, DMXValue... values)
	{
		sendDMX(firstChannel, Arrays.asList(values));
	}

	/**
	 * The applicator of the gobo (registered with ApplyFactory for its class): "dao.refresh" reads the values of all its
	 * DMX channels; other levels have nothing to write on the gobo itself.
	 */
	public static class Applicator extends AbstractApplicator
	{
		@Override
		protected Object doApply(String level) throws ApplyException
		{
			StandInDigitalGoboDataObject gobo = (StandInDigitalGoboDataObject) getDataObject();
			if ("dao.refresh".equals(level))
			{
				try
				{
					gobo.getDMXValuesDAO().reset();
					ApplyFactory.getInstance().retrieve(gobo.getDMXValuesDAO());
				}
				catch (Exception e)
				{
					throw new ApplyException("Reading the DMX values failed", e);
				}
			}
			return gobo;
		}
	}
}
