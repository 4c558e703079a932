// Stand-in for a projector device plug-in's input identifier map (not part of the product): the simulated projector's inputs.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.readwriter.InputIdentifierMap;

/**
 * Names and modes of the input IDs that the simulated projector reports per slot (CMD_INPUT_READ_INPUT_DATA: 1..4).
 */
public class StandInInputIdentifierMap extends InputIdentifierMap
{
	/** Fills the map: 1 RGB (modes RGB, YUV), 2 DVI, 3 Video (modes Composite, S-Video), 4 SDI. */
	public StandInInputIdentifierMap()
	{
		add(1, "RGB", "RGB", "YUV");
		add(2, "DVI");
		add(3, "Video", "Composite", "S-Video");
		add(4, "SDI");
	}

	private void add(int id, String name, String... modes)
	{
		InputMap input = new InputMap(id, name);
		for (int i = 0; i < modes.length; i++)
		{
			input.addInputMode(new InputMode(i, modes[i]));
		}
		inputMap.add(input);
	}
}
