// Stand-in for a projector device plug-in's history view (not part of the product): reads the projector's history into a local file.
package com.ralletor.ptoolset.device;

import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.ui.AbstractConfigComponentPanel;

import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The history of a stand-in projector: the local log file (the data object's setting, else history-&lt;projector&gt;.txt in
 * the workspace) and a button that reads the projector's history into it (retrieve at level
 * {@link StandInDiagnosticsDataObject#HISTORY}, in a background thread).
 */
public class StandInHistoryPanel extends AbstractConfigComponentPanel
{
	private static final long serialVersionUID = 1L;

	private final JTextField file = new JTextField(30);
	private final JLabel status = new JLabel();

	/**
	 * @param diagnostics the projector's diagnostics
	 */
	public StandInHistoryPanel(StandInDiagnosticsDataObject diagnostics)
	{
		super(diagnostics);
		initUI();
	}

	@Override
	protected void initUI()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBorder(new TitledBorder("History"));
		JButton read = new JButton("Read history");
		read.addActionListener(e -> readHistory());
		add(new JLabel("Log file"));
		add(file);
		add(read);
		add(status);
	}

	/** Nothing is read when the panel is shown: the button reads the history. */
	@Override
	public void refreshFromHardware()
	{
	}

	/** Shows the log file's name. */
	@Override
	public void refreshUI()
	{
		StandInDiagnosticsDataObject diagnostics = (StandInDiagnosticsDataObject) getDataObject();
		if (diagnostics != null)
		{
			String name = diagnostics.getLocalLogFilename();
			boolean none = name == null || name.isEmpty();
			file.setText(none ? new File(WorkspaceManager.getInstance().getActiveWorkspace(), "history-" + diagnostics.getDevice().getName() + ".txt").getPath() : name);
		}
	}

	private void readHistory()
	{
		StandInDiagnosticsDataObject diagnostics = (StandInDiagnosticsDataObject) getDataObject();
		diagnostics.setLocalLogFilename(file.getText());
		new Thread(() ->
		{
			String result = "Stored";
			try
			{
				ApplyFactory.getInstance().retrieve(diagnostics, StandInDiagnosticsDataObject.HISTORY);
			}
			catch (Exception e)
			{
				getLogger().error("Reading the history failed: " + e.getMessage());
				result = e.getMessage();
			}
			String text = result;
			SwingUtilities.invokeLater(() -> status.setText(text));
		}).start();
	}
}
