// Stand-in for a projector device plug-in's lamp overview (not part of the product): the project's lamp panels for the stand-in projector.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.config.ui.clo.LampConsumptionPanel;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.data.dao.LampDataObject;
import com.ralletor.ptoolset.core.ui.lamps.AbstractLampOverviewPanel;
import com.ralletor.ptoolset.core.ui.lamps.LampRunTimePanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.border.TitledBorder;

/**
 * The lamps of the stand-in projector: the project's lamp overview (power mode, high altitude, dimming, operation mode,
 * the lamp table with the lamp module data) and, per lamp, a LampRunTimePanel (hours used and left, strikes) and a
 * LampConsumptionPanel (actual power between 0 and the nominal power, in W), filled when the panel is refreshed.
 */
public class StandInLampOverviewPanel extends AbstractLampOverviewPanel
{
	private static final long serialVersionUID = 1L;

	private final List<LampRunTimePanel> runtimes = new ArrayList<LampRunTimePanel>();
	private final List<LampConsumptionPanel> consumptions = new ArrayList<LampConsumptionPanel>();

	/**
	 * @param lampConfiguration the projector's lamp configuration
	 */
	public StandInLampOverviewPanel(LampConfigurationDataObject lampConfiguration)
	{
		super(lampConfiguration, true);
		Box lamps = Box.createHorizontalBox();
		for (LampDataObject lamp : lampConfiguration.getLamps())
		{
			LampRunTimePanel runtime = new LampRunTimePanel();
			LampConsumptionPanel consumption = new LampConsumptionPanel();
			consumption.setUnitString("W");
			Box box = Box.createVerticalBox();
			box.setBorder(new TitledBorder("Lamp " + (lamp.getLampNumber() + 1)));
			box.add(runtime);
			box.add(consumption);
			lamps.add(box);
			runtimes.add(runtime);
			consumptions.add(consumption);
		}
		add(lamps, BorderLayout.SOUTH);
	}

	@Override
	public void refreshUI()
	{
		super.refreshUI();
		List<LampDataObject> lamps = lampConfigurationDAO.getLamps();
		for (int i = 0; i < lamps.size() && i < runtimes.size(); i++)
		{
			LampDataObject lamp = lamps.get(i);
			runtimes.get(i).setLampRuntime(lamp.getRuntime(), lamp.getRuntimeMax() - lamp.getRuntime());
			runtimes.get(i).setLampStrikes(lamp.getStrikes());
			consumptions.get(i).setMinMax(0, lamp.getNominalPower());
			consumptions.get(i).setCurrentValue(lamp.getActualPower());
		}
	}
}
