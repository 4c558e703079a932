// Stand-in for a projector device plug-in's serial scan dialog (not part of the product): the project's dialog with the stand-in scan-item util.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.scan.AbstractProjectorSerialScannerDialog;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * The project's serial scan dialog (start address and range) for the stand-in type: the result lists the projectors
 * of that type found on the port. The result dialog is made on the event thread.
 */
public class StandInSerialScannerDialog extends AbstractProjectorSerialScannerDialog
{
	private static final long serialVersionUID = 1L;

	/** @param owner the device property dialog */
	public StandInSerialScannerDialog(Dialog owner)
	{
		super(owner, new StandInScanItemUtil());
	}

	/** @param owner the main window */
	public StandInSerialScannerDialog(Frame owner)
	{
		super(owner, new StandInScanItemUtil());
	}

	/**
	 * Shows the result dialog. ProjectorSerialScanner calls this from its detection thread: the dialog and its table are
	 * made on the event thread instead (made on the detection thread, they could deadlock with the event thread's layout).
	 */
	@Override
	public void actionScanRetrieved()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			super.actionScanRetrieved();
		}
		else
		{
			SwingUtilities.invokeLater(this::actionScanRetrieved);
		}
	}
}
