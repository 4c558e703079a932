package com.ralletor.ptoolset.core.readwriter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralletor.ptoolset.core.readwriter.InputIdentifierMap.InputMap;
import com.ralletor.ptoolset.core.readwriter.InputIdentifierMap.InputMode;

import org.junit.jupiter.api.Test;

/** Mode ids, mode names and mode counts are looked up within one input type (the input mode read and write). */
class InputIdentifierMapTest
{
	@Test
	void modesBelongToTheirInputType()
	{
		InputIdentifierMap map = new InputIdentifierMap();
		InputMap rgb = new InputMap(1, "RGB");
		rgb.addInputMode(new InputMode(0, "RGB"));
		rgb.addInputMode(new InputMode(1, "YUV"));
		InputMap video = new InputMap(3, "Video");
		video.addInputMode(new InputMode(1, "S-Video"));
		// The list is filled directly. DVI gets no modes.
		map.inputMap.add(rgb);
		map.inputMap.add(new InputMap(2, "DVI"));
		map.inputMap.add(video);

		// Id 1 is looked up within RGB's modes, giving "YUV" and not Video's "S-Video".
		assertEquals("YUV", map.getModeStringFromID(map.getIDFromString("RGB"), 1));
		// A mode name from another input type gives 0, the same as RGB's own first mode id.
		assertEquals(0, map.getModeIDFromString("RGB", "S-Video"));
		// An input type without modes counts 0.
		assertEquals(0, map.getNrModesForInput("DVI"));
	}
}
