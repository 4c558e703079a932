package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.baseapp.util.GPProgressDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.util.ui.UIUtils;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * 	The InputLockingDialog class implements the Input Locking Dialog.
 */
public class InputLockingDialog extends CustomizableButtonDialog
{
	private static final long serialVersionUID = 7293848199749788876L;

	private InputLockingPanel m_panel = null;

	/**	The progress dialog displayed while reading from hardware. */
	private GPProgressDialog m_progressDialog;

	/** the projector data object */
	protected AbstractProjectorDataObject dao;
	
	/** application translator */
	private	Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	public InputLockingDialog(AbstractProjectorDataObject dao)
	{
		super(Framework.getParentFrame(), "", true);
		this.dao = dao;
		initUI();
	}

	protected void initUI()
	{
		m_panel = new InputLockingPanel(dao);

		// The button id given here is the one onButtonPressed treats as close.
		setButtons(16);
		// The panel is filled from the data object before pack so the size fits its content.
		m_panel.refreshUI();
		Container pane = getContentPane();
		pane.add(m_panel, BorderLayout.CENTER);
		// The window close is ignored, so the dialog closes only through its button.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		pack();
	}

	/** Closes the dialog when the close button is pressed. */
	protected void onButtonPressed(int button)
	{
		if (button == 16)
			closeDialog();
	}

	/** Overridden to do nothing. */
	protected void onKeyPressed(int keyPress)
	{
	}

	public InputLockingPanel getPanel()
	{
		return m_panel;
	}

	/**
	 * Conforms to the inherited contract by updating the device-dependent panel
	 * with recently-retrieved hardware settings.
	 */
	public void refreshUI()
	{
		//center the dialog on its parent
		UIUtils.center(this);
		m_progressDialog = new GPProgressDialog(this,
				translationCore.translate("read input settings from device progress"), true, false);
		m_progressDialog.setProgressIndeterminate(true);
		m_progressDialog.setVisible(true);
		// The hardware read runs off the event thread so the progress dialog keeps painting. A
		// failed read still reaches the finally block.
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					m_panel.refreshFromHardware();
				}
				catch (Exception e)
				{
					// ignored; the panel is refreshed with whatever is available
				}
				finally
				{
					// The panel refresh and showing the dialog run on the event thread, and only
					// after the read has ended.
					Runnable runnable = new Runnable()
					{
						public void run()
						{
							m_progressDialog.progressFinished();
							m_panel.refreshUI();
							setVisible(true);
						}
					};
					try
					{
						// invokeAndWait must not be called from the event thread. This is safe
						// here because it runs on the worker thread.
						SwingUtilities.invokeAndWait(runnable);
					}
					catch (Exception e2)
					{
					}
				}
			}
		};
		t.start();
	}
}
