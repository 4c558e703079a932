// Stand-in for a projector device plug-in's directory profile (not part of the product): which directory of the projector a file dialog lists.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;

/**
 * A directory profile of the stand-in projector: set its section and directory with the project's helpers (e.g.
 * setForImages({@link #DIR_IMAGES})); ApplyFactory.getInstance().retrieve(profile) then fills getProfileList() with the
 * directory's files through the projector's applicator (ProjectorProfileReadWriter).
 */
public class StandInDirectoryProfileDataObject extends ProjectorDirectoryProfileDataObject
{
	private static final long serialVersionUID = 1L;

	/** The simulated projector's directory of input files. */
	public static final String DIR_IMAGES = "/images/";

	/** The simulated projector's directory of layout files. */
	public static final String DIR_LAYOUTS = "/layouts/";

	/** The simulated projector's directory of test patterns. */
	public static final String DIR_PATTERNS = "/patterns/";

	/** The simulated projector's directory of aspect ratios. */
	public static final String DIR_ASPECT_RATIOS = "/aspectratios/";

	/** The simulated projector's directory of colour temperatures. */
	public static final String DIR_COLOR_TEMPERATURES = "/colortemperatures/";

	static
	{
		ApplyFactory.getInstance().registerApplicator(StandInDirectoryProfileDataObject.class, StandInProjectorApplicator.class);
	}

	/**
	 * Creates an empty profile (no directory yet).
	 * @param projector the projector whose files are listed
	 */
	public StandInDirectoryProfileDataObject(AbstractProjectorDataObject projector)
	{
		super(projector);
	}
}
