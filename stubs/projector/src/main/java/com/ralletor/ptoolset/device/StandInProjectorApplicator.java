// Stand-in for a projector device plug-in's applicator (not part of the product): joins the projector's data objects to the readwriters.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.applicator.AbstractProjectorApplicator;
import com.ralletor.ptoolset.core.readwriter.InputIdentifierMap;
import com.ralletor.ptoolset.core.readwriter.LensReadWriter;

/**
 * The applicator of the stand-in projector and its data objects (registered with ApplyFactory for
 * {@link StandInProjectorDataObject}); the readwriters' joining is the project's AbstractProjectorApplicator.
 */
public class StandInProjectorApplicator extends AbstractProjectorApplicator
{
	@Override
	protected InputIdentifierMap createInputIdentifierMap()
	{
		return new StandInInputIdentifierMap();
	}

	/** The lens steps and centre are written by the stand-in's lens readwriter. */
	@Override
	protected LensReadWriter getLensReadWriter()
	{
		if (lensReadWriter == null)
		{
			lensReadWriter = new StandInLensReadWriter();
		}
		return lensReadWriter;
	}
}
