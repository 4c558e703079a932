/*
 * Shows a projector's accumulated runtime as a "Runtime" caption next to a value label in hours,
 * optionally inside a titled border. refreshFromHardware pulls the "runtime" value into the data
 * object and refreshUI formats the cached value, so calling them in that order shows the current
 * figure.
 */
package com.ralletor.ptoolset.core.ui;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;
import com.ralletor.toolset.core.ui.RefreshablePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ProjectorRuntimePanel extends JPanel implements RefreshablePanel {

	private static final long serialVersionUID = 7342025129969282336L;
	private static final Logger logger = Logger.getInstanceFor(ProjectorRuntimePanel.class);
	private AbstractProjectorDataObject projector;
	private JLabel lblStatus;
	private JLabel lblRuntime;

	private boolean showRuntimeBorder;

	public ProjectorRuntimePanel(AbstractProjectorDataObject dao) {
		// Defaults to drawing the "Projector runtime" border.
		this(dao, true);
	}

	public ProjectorRuntimePanel(AbstractProjectorDataObject dao, boolean showBorder) {
		this.projector = dao;
		this.showRuntimeBorder = showBorder;
		initUI();
	}

	protected void initUI() {
		lblRuntime = new JLabel(Translator.tr_nc("Runtime"));
		lblStatus = new JLabel();

		if (showRuntimeBorder)
			setBorder(new TitledBorder(Translator.tr_nc("Projector runtime")));
		setLayout(new GridBagLayout());
		setOpaque(false);

		int leftInset = 40;
		int row = 0;

		// row is pre-incremented from 0, so both labels sit on row 1: the caption in column 0 with
		// a 40 pixel left inset, the value in column 1 with all extra horizontal weight.
		add(lblRuntime, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, leftInset, 0, 0), 0, 0));

		add(lblStatus, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 68, 0, 0), 0, 0));

	}

	@Override
	public void refreshUI() {
		// The runtime is passed as the single argument for the %P% placeholder; only the cached
		// value is read, with no device access.
		lblStatus.setText(Translator.tr_nc("%P% hours", new String[] { String.valueOf(projector.getRuntime()) }));
	}

	@Override
	public void refreshFromHardware() {
		// ApplyStatusException is caught before the general case so it gets its own log message;
		// neither kind is rethrown.
		try {

			ApplyFactory.getInstance().retrieve(projector, "runtime");
		} catch (ApplyStatusException e) {
			logger.error("Reading projector runtime not possible (apply status not OK).");
		} catch (Exception e) {
			logger.error("Error reading projector runtime: " + e.getMessage());
		}
	}

	/**
	 * @param dao
	 *            the projector to set
	 */
	public void setProjector(AbstractProjectorDataObject dao) {
		// The new data object is shown only after the next refreshFromHardware and refreshUI.
		this.projector = dao;
	}

}
