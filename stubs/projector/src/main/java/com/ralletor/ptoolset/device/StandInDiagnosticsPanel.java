// Stand-in for a projector device plug-in's diagnostics view (not part of the product): the diagnostics values and error messages.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsElement;
import com.ralletor.toolset.core.ui.AbstractConfigComponentPanel;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * The actual diagnostics of a stand-in projector: each diagnostics element's name and value, then the error messages,
 * as read from the projector with the diagnostics data object (refreshFromHardware).
 */
public class StandInDiagnosticsPanel extends AbstractConfigComponentPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param diagnostics the projector's diagnostics
	 */
	public StandInDiagnosticsPanel(StandInDiagnosticsDataObject diagnostics)
	{
		super(diagnostics);
		initUI();
	}

	@Override
	protected void initUI()
	{
		setLayout(new GridLayout(0, 2, 10, 2));
		setBorder(new TitledBorder("Diagnostics"));
	}

	/** Shows the values and error messages of the data object. */
	@Override
	public void refreshUI()
	{
		StandInDiagnosticsDataObject diagnostics = (StandInDiagnosticsDataObject) getDataObject();
		if (diagnostics == null)
		{
			return;
		}
		removeAll();
		for (int offset = 0; offset < diagnostics.getMaxDiagnosticsData(); offset++)
		{
			DiagnosticsElement element = diagnostics.getDiagnosticsElementForOffset(offset);
			if (element != null)
			{
				String value = diagnostics.getDiagnosticsValueFor(offset, true);
				add(new JLabel(element.getTranslatedLabel()));
				add(new JLabel(value != null ? value : "-"));
			}
		}
		for (String message : diagnostics.getErrorMessagesDAO().getListItems())
		{
			add(new JLabel("Error"));
			add(new JLabel(message));
		}
		revalidate();
		repaint();
	}
}
