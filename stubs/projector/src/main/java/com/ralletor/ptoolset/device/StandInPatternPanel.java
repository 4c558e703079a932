// Stand-in for a projector device plug-in's test pattern panel (not part of the product): the project's pattern buttons applied to the projectors.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.ui.pattern.AbstractPatternPanel;
import com.ralletor.ptoolset.core.ui.pattern.TestPatternFileDialog;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyFactoryUtils;
import com.ralletor.toolset.core.desktop.CoreDesktop;

/**
 * The test patterns of the stand-in projector: one button per pattern the project names, "Other" picks a pattern file
 * from the projector's list (TestPatternFileDialog), "Clear" removes the pattern. A chosen pattern is applied to the
 * projector and to the secondary-selected projectors; a refresh reads the projector's pattern and selects its button.
 */
public class StandInPatternPanel extends AbstractPatternPanel
{
	private static final long serialVersionUID = 1L;

	private static final String[] PATTERNS = { PATTERN_FOCUS, PATTERN_CHECKERBOARD, PATTERN_HATCH, PATTERN_OUTLINE, PATTERN_RED,
			PATTERN_GREEN, PATTERN_BLUE, PATTERN_BLACK, PATTERN_WHITE, PATTERN_COLOR_BARS, PATTERN_CONVERGENCE, PATTERN_GRID };

	/**
	 * @param projector the projector whose pattern is shown and set
	 */
	public StandInPatternPanel(AbstractProjectorDataObject projector)
	{
		setProjector(projector);
		for (String pattern : PATTERNS)
		{
			addPattern(pattern, null, pattern);
		}
		addListener(this::applyPattern);
	}

	/** Shows the projector's pattern files; the one opened is applied. */
	@Override
	public void actionShowOtherPatterns()
	{
		StandInDirectoryProfileDataObject profile = new StandInDirectoryProfileDataObject(getProjector());
		profile.setForPattern(StandInDirectoryProfileDataObject.DIR_PATTERNS);
		TestPatternFileDialog dialog = new TestPatternFileDialog(profile);
		dialog.addListener(e -> notifyListeners(e.getActionCommand()));
		dialog.refreshUI();
	}

	@Override
	public void refreshFromHardware()
	{
		try
		{
			ApplyFactory.getInstance().retrieve(getProjector(), AbstractProjectorDataObject.SETTING_TEST_PATTERN);
		}
		catch (Exception e)
		{
			getLogger().error("Reading the test pattern failed: " + e.getMessage());
		}
	}

	@Override
	public void refreshUI()
	{
		String pattern = getProjector().getTestPattern();
		setPattern(pattern == null ? "" : pattern);
	}

	private void applyPattern(String pattern)
	{
		getProjector().setTestPattern(pattern);
		try
		{
			ApplyFactoryUtils.apply(getProjector(), AbstractProjectorDataObject.SETTING_TEST_PATTERN, CoreDesktop.getInstance().getSecondarySelectedDataObjects());
		}
		catch (Exception e)
		{
			getLogger().error("Applying test pattern '" + pattern + "' failed", e);
			CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Applying test pattern '" + pattern + "' failed: " + e.getMessage());
		}
	}
}
