/*
 * Shows the lamp, shutter and on-screen text state of one projector data object, each as a row
 * made of an LED icon, a toggle button and a status label. A button press writes the new value
 * into the data object and applies it to the projector and to CoreDesktop's secondary selection.
 * The row is then redrawn from the data object's resulting state, and registered listeners get the
 * button's ID. refreshFromHardware pulls current values into the data object, and refreshUI
 * renders them with refreshingUI set so the press handlers return early. Lamp changes may first
 * ask for confirmation and may run on a background thread behind a progress dialog.
 */
package com.ralletor.ptoolset.config.ui.control;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.ChoiceRememberingConfirmDialog;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.baseapp.util.ProgressPopupDialog;
import com.ralletor.ptoolset.config.ProjectionConfiguratorModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.ui.pattern.ControlButtonSelectionListener;
import com.ralletor.ptoolset.core.ui.pattern.ControlToggleButton;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyFactoryUtils;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * this panel contains the basic control of projector: Lamp, Shutter, Text. No keypad controls here
 * 
 */
public class ProjectorBasicControlPanel extends AbstractToolsetPanel
{
	private static final long serialVersionUID = -3273969183851182356L;
	
	/**
	 * Key under which the lamp-off confirmation dialog stores the user's "don't ask again" choice.
	 */
	public static final String CHOICE_REM_MSG_CONFIRM_LAMP_ON_OFF = "choicerem.msg.confirm.lamp.control.on/off";
	
	/** Name of the button to fire events for LAMP control */
	public static String CONTROL_LAMP = "control.lamp";
	/** Name of the button to fire events for SHUTTER control */
	public static String CONTROL_SHUTTER = "control.shutter";
	/** Name of the button to fire events for FREEZE control */
	public static String CONTROL_FREEZE = "control.freeze";
	/** Name of the button to fire events for TEXT-ON-OFF control */
	public static String CONTROL_TEXT = "control.text";
	/** this list contains listeners which are interested to know when a button is pressed */
	protected List<ControlButtonSelectionListener> controlButtonListeners = new ArrayList<ControlButtonSelectionListener>();
	/** red/green LED to visualize the lamp status */
	protected JLabel lampLED;
	/**
	 * Created on the first call of getLampToggle, which the constructor reaches through initUI.
	 * The same holds for the other two toggles.
	 */
	private ControlToggleButton lampToggle;
	protected JLabel lampText;
	/** red/green LED to visualize the shutter status */
	protected JLabel shutterLED;
	private ControlToggleButton shutterToggle;
	protected JLabel shutterText;
	/** red/green LED as text indicator (onscreen display) */
	protected JLabel textLED;
	private ControlToggleButton textToggle;
	protected JLabel textText;
	/** the internal object used to get/set values */
	private AbstractProjectorDataObject projector;
	
	/**
	 * flag to check if we are refreshing the UI: used to prevent calling listener methods when we do ui refresh
	 */
	protected boolean refreshingUI = false;
	
	/**
	 * Read by onLampControlPressed to choose between launchApplyLampStatus (worker thread) and
	 * applyLampStatus (calling thread). Both flags start false.
	 */
	private boolean showProgressWhenSwitchingLampOn;
	private boolean showProgressWhenSwitchingLampOff;
	
	protected int inset = 4;
	/**
	 * GridBagLayout row counter that initUI pre-increments for each row, so rows start at 1. It
	 * isn't reset, so a second initUI call continues from the last value.
	 */
	protected int row = 0;
	
	/**
	 * Translator for this module; every user-visible text except the bulk-change confirmation and
	 * the log panel messages goes through it.
	 */
	private Translator translationCore = Translator.getInstanceFor(ProjectionConfiguratorModule.class);
	
	/**
	 * dao must not be null, because initUI already asks it whether shutter and on-screen display
	 * are supported.
	 */
	public ProjectorBasicControlPanel(final AbstractProjectorDataObject dao)
	{
		this.projector = dao;
		initUI();
	}
	
	/**
	 * The toggle starts disabled until setEnabled(true). Clicks go to onLampControlPressed, which
	 * reads the toggle's already-flipped selection as the requested state.
	 */
	protected ControlToggleButton getLampToggle()
	{
		if (lampToggle == null)
		{
			lampToggle = new ControlToggleButton(CONTROL_LAMP, translationCore.translate("lamp"));
			lampToggle.setIcon(ImageLoader.getImageIcon("/images/projection/lamp_control.gif"));
			lampToggle.setToolTipText(translationCore.translate("Toggle the lamp TT"));
			lampToggle.setEnabled(false);
			lampToggle.addActionListener(new ActionListener()
			{
				
				@Override
				public void actionPerformed(final ActionEvent arg0)
				{
					onLampControlPressed(lampToggle);
				}
			});
		}
		
		return lampToggle;
	}
	
	protected ControlToggleButton getShutterToggle()
	{
		if (shutterToggle == null)
		{
			shutterToggle = new ControlToggleButton(CONTROL_SHUTTER, translationCore.translate("shutter (pause)"));
			shutterToggle.setToolTipText(translationCore.translate("Toggle the shutter TT"));
			shutterToggle.setEnabled(false);
			// Hidden when the projector cannot pause. setShutterControlStatus re-evaluates this on
			// each call.
			shutterToggle.setVisible(projector.supportsShutterOrPause());
			shutterToggle.addActionListener(new ActionListener()
			{
				
				@Override
				public void actionPerformed(final ActionEvent arg0)
				{
					onShutterControlPressed(shutterToggle);
				}
			});
		}
		return shutterToggle;
	}
	
	protected ControlToggleButton getTextToggle()
	{
		if (textToggle == null)
		{
			textToggle = new ControlToggleButton(CONTROL_TEXT, translationCore.translate("text"));
			textToggle.setToolTipText(translationCore.translate("Toggle the text TT"));
			textToggle.setEnabled(false);
			textToggle.setVisible(projector.supportsOnScreenDisplay());
			textToggle.addActionListener(new ActionListener()
			{
				
				@Override
				public void actionPerformed(final ActionEvent arg0)
				{
					onTextControlPressed(textToggle);
				}
			});
		}
		return textToggle;
	}
	
	/**
	 * Builds three rows inside an inner transparent panel, with LED, toggle and label in columns 0
	 * to 2; rows after the first get a 20 px top inset. LEDs start grey, and the shutter and text
	 * LEDs only get an icon when the projector supports that feature.
	 */
	protected void initUI()
	{
		removeAll();
		setLayout(new GridBagLayout());
		
		setBorder(new TitledBorder(translationCore.translate("basic control title border")));
		lampLED = new JLabel();
		lampText = new JLabel();
		
		shutterLED = new JLabel();
		shutterText = new JLabel();
		
		textLED = new JLabel();
		textText = new JLabel();
		
		// Labels are 80x30 and buttons 100x30, so the three columns line up across rows.
		Dimension textDimension = new Dimension(80, 30);
		lampText.setPreferredSize(textDimension);
		if (shutterText != null)
		{
			shutterText.setPreferredSize(textDimension);
		}
		if (textText != null)
		{
			textText.setPreferredSize(textDimension);
		}
		
		Dimension buttonDimension = new Dimension(100, 30);
		getLampToggle().setPreferredSize(buttonDimension);
		getShutterToggle().setPreferredSize(buttonDimension);
		getTextToggle().setPreferredSize(buttonDimension);
		
		JPanel tmp = new JPanel();
		tmp.setOpaque(false);
		tmp.setLayout(new GridBagLayout());
		tmp.add(lampLED, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		tmp.add(getLampToggle(), new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 5), 0, 0));
		tmp.add(lampText, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		tmp.add(shutterLED, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 0, 0, 5), 0, 0));
		tmp.add(getShutterToggle(), new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 10, 0, 5), 0, 0));
		tmp.add(shutterText, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), 0, 0));
		tmp.add(textLED, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 0, 0, 5), 0, 0));
		tmp.add(getTextToggle(), new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 10, 0, 5), 0, 0));
		tmp.add(textText, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), 0, 0));
		
		// The inner panel goes one row below the three control rows, which is row 4 on the first
		// call. Weight 1,1 with fill NONE keeps it centered at its preferred size as the panel
		// grows.
		add(tmp, new GridBagConstraints(0, ++row, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
		
		lampLED.setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_grey.png", 25, 25));
		if (projector.supportsShutterOrPause())
		{
			shutterLED.setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_grey.png", 25, 25));
		}
		if (projector.supportsOnScreenDisplay())
		{
			textLED.setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_grey.png", 25, 25));
		}
	}
	
	/**
	 * Sets if a progress should show or not when applying lamp ON or OFF
	 * 
	 * @param lampState
	 *            : true if we want to energize the lamp
	 * @param show
	 */
	public void setProgressEnabledWhenApplyingLamp(final boolean lampState, final boolean show)
	{
		if (lampState)
		{
			showProgressWhenSwitchingLampOn = show;
		}
		else
		{
			showProgressWhenSwitchingLampOff = show;
		}
	}
	
	public boolean isProgressEnabledWhenApplyingLamp(final boolean lampState)
	{
		if (lampState)
		{
			return showProgressWhenSwitchingLampOn;
		}
		
		return showProgressWhenSwitchingLampOff;
	}
	
	/**
	 * Also sets the toggle's selection, so the button reflects the state passed in even after a
	 * click that was refused or failed.
	 */
	public void setLampControlStatus(final boolean on)
	{
		if (on)
		{
			lampText.setText(translationCore.translate("lamp on"));
			lampLED.setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_green.png", 25, 25));
		}
		else
		{
			lampText.setText(translationCore.translate("lamp off"));
			lampLED.setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_red.png", 25, 25));
		}
		
		getLampToggle().setSelected(on);
		
	}
	
	/**
	 * open means not paused: green LED, and the toggle deselected. When the projector cannot
	 * pause, the label and LED are cleared instead.
	 */
	public void setShutterControlStatus(final boolean open)
	{
		if (projector.supportsShutterOrPause())
		{
			if (open)
			{
				shutterText.setText(translationCore.translate("not paused"));
				// Unlike the lamp LED, this icon is loaded at the image's own size.
				shutterLED.setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_green.png"));
			}
			else
			{
				shutterText.setText(translationCore.translate("paused"));
				shutterLED.setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_red.png"));
			}
			// The toggle's selected state means paused or closed, the inverse of open.
			getShutterToggle().setSelected(!open);
		}
		else
		{
			if (shutterText != null)
			{
				shutterText.setText("");
			}
			if (shutterLED != null)
			{
				shutterLED.setIcon(null);
			}
		}
		
		getShutterToggle().setVisible(projector.supportsShutterOrPause());
	}
	
	public void setTextControlStatus(final boolean on)
	{
		if (projector.supportsOnScreenDisplay())
		{
			if (on)
			{
				textText.setText(translationCore.translate("text on"));
				textLED.setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_green.png"));
			}
			else
			{
				textText.setText(translationCore.translate("text off"));
				textLED.setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_red.png"));
			}
			getTextToggle().setSelected(on);
		}
		else
		{
			if (textText != null)
			{
				textText.setText("");
			}
			if (textLED != null)
			{
				textLED.setIcon(null);
			}
		}
		
		getTextToggle().setVisible(projector.supportsOnScreenDisplay());
	}
	
	/**
	 * Has two paths. With any secondary selection, a bulk confirm dialog gates applying the lamp
	 * DAO's "status" to all selected devices. Otherwise only switching off is confirmed, then the
	 * change is applied to this projector alone.
	 */
	protected void onLampControlPressed(final ControlToggleButton button)
	{
		if (refreshingUI)
		{
			return;
		}
		
		final boolean lampOn = button.isSelected();
		// For example, one extra device selected gives size 1, which takes the bulk path even for
		// switching on.
		if (CoreDesktop.getInstance().getSecondarySelectedDataObjects().size() > 0)
		{
			final MessageDialog ms = MessageDialog.createConfirmDialog("Are you sure to change lamp settings for all selected devices ?",
					9);
			ms.setVisible(true);
			// Button value 1 counts as confirmation. Any other answer leaves the DAO untouched,
			// but the UI is still resynced below.
			if (ms.getButtonPressed() == 1)
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				if (lampOn)
				{
					projector.getLampConfigurationDAO().setSetting("status", "ON");
				}
				else
				{
					projector.getLampConfigurationDAO().setSetting("status", "OFF");
				}
				try
				{
					ApplyFactoryUtils.apply(projector.getLampConfigurationDAO(), "status", CoreDesktop.getInstance().getSecondarySelectedDataObjects());
				}
				catch (Exception e)
				{
					getLogger().error("Failed to change lamp status for selected devices", e);
					CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Changing the lamp status failed. Error: " + e.getMessage());
					MessageDialog.showErrorDialog(translationCore.translate("failed to switch lamp on"), null);
				}
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			else
			{
				getLogger().debug("Not changing lamp settings for devices");
			}
			// update the UI to the internal status
			setLampControlStatus(projector.getLampConfigurationDAO().isStatusOn());
			notifyListeners(getLampToggle());
		}
		else
		{
			
			if (!lampOn)
			{
				final String msg = translationCore.translate("Are you sure you want to switch the lamp off?");
				final ChoiceRememberingConfirmDialog dlg = new ChoiceRememberingConfirmDialog(translationCore.translate("Confirm lamp status change dlg title"),
						msg,
						true);
				dlg.setMessageToRemember(CHOICE_REM_MSG_CONFIRM_LAMP_ON_OFF);
				dlg.setRememberMessage(translationCore.translate("Don't ask again"));
				
				if (dlg.getRememberedChoice() == 4)
				{
					// clear the remembered choice before showing the dialog
					dlg.resetRememberedChoice();
				}
				
				dlg.setVisible(true);
				// A refusal reverts the toggle to the DAO's status and skips both apply paths and
				// the listener notification.
				if (!dlg.isYesPressed())
				{
					// restore the UI to the current lamp status
					setLampControlStatus(this.projector.getLampConfigurationDAO().isStatusOn());
					return;
				}
			}
			
			if (isProgressEnabledWhenApplyingLamp(lampOn))
			{
				launchApplyLampStatus(lampOn);
			}
			else
			{
				applyLampStatus(lampOn);
			}
		}
		
	}
	
	/**
	 * Starts a new thread per call and re-reads the progress flag there. The show and hide of the
	 * dialog are both queued to the event thread, in that order, around the blocking
	 * applyLampStatus call on the worker. The same thread name is used for switching on and off.
	 */
	protected void launchApplyLampStatus(final boolean lampState)
	{
		
		final Thread t = new Thread("SwitchLampOn_Thread")
		{
			@Override
			public void run()
			{
				final boolean showProgress = isProgressEnabledWhenApplyingLamp(lampState);
				
				if (showProgress)
				{
					String title;
					String message;
					if (lampState)
					{
						title = translationCore.translate("apply lamp on progress tl");
						message = translationCore.translate("apply lamp on progress msg");
					}
					else
					{
						title = translationCore.translate("apply lamp off progress tl");
						message = translationCore.translate("apply lamp off progress msg");
					}
					final ProgressPopupDialog lampStartProgressDlg = new ProgressPopupDialog(title, message);
					SwingUtilities.invokeLater(new Runnable()
					{
						
						@Override
						public void run()
						{
							lampStartProgressDlg.setVisible(true);
						}
					});
					applyLampStatus(lampState);
					SwingUtilities.invokeLater(new Runnable()
					{
						
						@Override
						public void run()
						{
							lampStartProgressDlg.setVisible(false);
							lampStartProgressDlg.dispose();
						}
					});
				}
				else
				{
					applyLampStatus(lampState);
				}
			}
		};
		t.start();
	}
	
	/**
	 * Runs the task inline on the event dispatch thread and queues it otherwise. This lets
	 * applyLampStatus be called both directly from a click and from the worker thread.
	 */
	private void runOnUIThread(final Runnable r)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}
	
	/**
	 * Pushes the lamp state to the device through the lamp DAO. Whether it succeeds or fails, it
	 * then redraws the row from the DAO's status and notifies listeners on the UI thread. On the
	 * worker thread the error report and the redraw are queued in that order.
	 */
	protected void applyLampStatus(final boolean lampState)
	{
		try
		{
			// set the status to the remote DAO
			projector.getLampConfigurationDAO().applyStatus(lampState);
		}
		catch (final Exception e)
		{
			runOnUIThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (lampState)
					{
						getLogger().error("Failed to switch on lamp", e);
						CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Switching on the lamp failed. Error: " + e.getMessage());
						MessageDialog.showErrorDialog(translationCore.translate("failed to switch lamp on"), null);
					}
					else
					{
						getLogger().error("Failed to switch on/off lamp", e);
						CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Switching off the lamp failed. Error: " + e.getMessage());
						MessageDialog.showErrorDialog(translationCore.translate("failed to switch lamp on"), null);
					}
				}
			});
			
		}
		runOnUIThread(new Runnable()
		{
			@Override
			public void run()
			{
				// update the UI to the internal status
				setLampControlStatus(projector.getLampConfigurationDAO().isStatusOn());
				notifyListeners(getLampToggle());
			}
		});
	}
	
	/**
	 * A selected toggle means pause: "PAUSED_CLOSED" is written to the "shutter" setting,
	 * otherwise "NOT_PAUSED_OPEN". A failure is only logged to the logger and log panel, with no
	 * dialog. When the projector cannot pause, nothing happens and no listener is notified.
	 */
	protected void onShutterControlPressed(final ControlToggleButton button)
	{
		if (refreshingUI)
		{
			return;
		}
		
		if (projector.supportsShutterOrPause())
		{
			try
			{
				// set the effective value
				projector.setSetting("shutter", !button.isSelected() ? "NOT_PAUSED_OPEN" : "PAUSED_CLOSED");
				
				ApplyFactoryUtils.apply(projector, "shutter", CoreDesktop.getInstance().getSecondarySelectedDataObjects());
			}
			catch (Exception e)
			{
				// The toggle's current selection tells whether the failed attempt was an open or a
				// close.
				if (!getShutterToggle().isSelected())
				{
					getLogger().error("Failed to open shutter", e);
					CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Opening shutter failed.");
				}
				else
				{
					getLogger().error("Failed to close shutter", e);
					CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Closing shutter failed.");
				}
				
			}
			setShutterControlStatus(projector.getShutter());
			notifyListeners(button);
		}
	}
	
	/**
	 * Has no capability check: the "text" setting is written as ON or OFF and applied even when
	 * the toggle is hidden. The row is then redrawn from getTextOn.
	 */
	protected void onTextControlPressed(final ControlToggleButton button)
	{
		if (refreshingUI)
		{
			return;
		}
		
		try
		{
			// set the effective value
			projector.setSetting("text", button.isSelected() ? "ON" : "OFF");
			
			ApplyFactoryUtils.apply(projector, "text", CoreDesktop.getInstance().getSecondarySelectedDataObjects());
		}
		catch (Exception e)
		{
			if (button.isSelected())
			{
				getLogger().error("Failed to switch text on", e);
				CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Error switching text on.");
			}
			else
			{
				getLogger().error("Failed to switch text off", e);
				CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Error switching text off.");
			}
		}
		
		setTextControlStatus(projector.getTextOn());
		notifyListeners(button);
	}
	
	/**
	 * this will notify the listeners that the event corresponding to the given button happened
	 * 
	 * @param source
	 *            : inform the listener that a button with this button's id was pressed
	 */
	protected void notifyListeners(final ControlToggleButton source)
	{
		// Listeners receive the button's ID, such as CONTROL_LAMP, in the order they were added.
		for (ControlButtonSelectionListener l : controlButtonListeners)
		{
			l.onButtonChanged(source.getID());
		}
	}
	
	/**
	 * attach a listener if the current instance to inform them when basic control stuffs happen
	 * 
	 * @param l
	 */
	public void addListener(final ControlButtonSelectionListener l)
	{
		// Duplicates are detected with contains, so adding the same listener twice still gives one
		// notification per event.
		if (!controlButtonListeners.contains(l))
		{
			controlButtonListeners.add(l);
		}
	}
	
	/**
	 * Only the reference is swapped; labels, icons and toggle visibility keep showing the old
	 * object until refreshUI or the status setters run.
	 */
	public void setProjector(final AbstractProjectorDataObject dao)
	{
		this.projector = dao;
	}
	
	/**
	 * Only the child components are switched here; the panel's own enabled flag is not changed by
	 * this override.
	 */
	@Override
	public void setEnabled(final boolean enabled)
	{
		lampLED.setEnabled(enabled);
		getLampToggle().setEnabled(enabled);
		lampText.setEnabled(enabled);
		
		if (shutterLED != null)
		{
			shutterLED.setEnabled(enabled);
		}
		getShutterToggle().setEnabled(enabled);
		if (shutterText != null)
		{
			shutterText.setEnabled(enabled);
		}
		
		if (textLED != null)
		{
			textLED.setEnabled(enabled);
		}
		getTextToggle().setEnabled(enabled);
		if (textText != null)
		{
			textText.setEnabled(enabled);
		}
	}
	
	/**
	 * synchronized, so concurrent refreshes run one after another. Each of the three values is
	 * fetched in its own try, so one failure does not stop the others. Errors are logged without
	 * the exception. Results land in the data object only, and refreshUI renders them.
	 */
	public synchronized void refreshFromHardware()
	{
		if (projector.supportsShutterOrPause())
		{
			try
			{
				ApplyFactory.getInstance().retrieve(projector, "shutter");
			}
			catch (Exception e)
			{
				getLogger().error("Failed to retrieve 'shutter' data.");
			}
		}
		try
		{
			ApplyFactory.getInstance().retrieve(projector, "text");
		}
		catch (Exception e)
		{
			getLogger().error("Failed to retrieve 'text' data.");
		}
		try
		{
			if (projector.getLampConfigurationDAO() != null)
			{
				ApplyFactory.getInstance().retrieve(projector.getLampConfigurationDAO(), "status");
			}
		}
		catch (Exception e)
		{
			getLogger().error("Failed to retrieve 'status' data.");
		}
		
	}
	
	/**
	 * The flag makes the press handlers ignore events caused by the programmatic selection changes
	 * below. The lamp row is left unchanged when there is no lamp DAO.
	 */
	public void refreshUI()
	{
		this.refreshingUI = true;
		if (projector.getLampConfigurationDAO() != null)
		{
			setLampControlStatus(projector.getLampConfigurationDAO().isStatusOn());
		}
		setShutterControlStatus(projector.getShutter());
		setTextControlStatus(projector.getTextOn());
		this.refreshingUI = false;
	}
	
	/**
	 * Releases the three toggles and drops all listeners, so later notifyListeners calls reach no
	 * one.
	 */
	public void cleanUp()
	{
		getLampToggle().cleanUp();
		getShutterToggle().cleanUp();
		getTextToggle().cleanUp();
		controlButtonListeners.clear();
	}
	
	protected AbstractProjectorDataObject getProjector()
	{
		return projector;
	}
	
}
