// Stand-in for a projector device plug-in's diagnostics data object (not part of the product): the simulated projector's status bytes.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.AbstractDiagnosticsDataObject;
import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsElement;
import com.ralletor.toolset.core.ui.AbstractConfigComponentPanel;

/**
 * Diagnostics of the stand-in projector: the layout of the status bytes that CMD_DIAGNOSTICS_READ_STATUS answers
 * (5 temperatures, 3 voltages, 2 fan speeds of 2 bytes, 2 on/off states: {@value #MAX_DATA} bytes).
 */
public class StandInDiagnosticsDataObject extends AbstractDiagnosticsDataObject
{
	private static final long serialVersionUID = 1L;

	/** XML tag. */
	public static final String TAGNAME = "diagnostics";

	/** retrieve(diagnostics, HISTORY) reads the projector's history into the local log file (then the diagnostics). */
	public static final String HISTORY = "history";

	private static final int MAX_DATA = 14;

	private static final DiagnosticsElement[] ELEMENTS = {
			new DiagnosticsElement(0, DiagnosticsElement.TYPE_TEMP, "temp.ambient", DiagnosticsElement.BYTE, "Ambient"),
			new DiagnosticsElement(1, DiagnosticsElement.TYPE_TEMP, "temp.inlet", DiagnosticsElement.BYTE, "Inlet"),
			new DiagnosticsElement(2, DiagnosticsElement.TYPE_TEMP, "temp.panel", DiagnosticsElement.BYTE, "Panel"),
			new DiagnosticsElement(3, DiagnosticsElement.TYPE_TEMP, "temp.lamp", DiagnosticsElement.BYTE, "Lamp"),
			new DiagnosticsElement(4, DiagnosticsElement.TYPE_TEMP, "temp.psu", DiagnosticsElement.BYTE, "Power supply"),
			new DiagnosticsElement(5, DiagnosticsElement.TYPE_VOLT, "volt.mains", DiagnosticsElement.BYTE, "Mains"),
			new DiagnosticsElement(6, DiagnosticsElement.TYPE_VOLT, "volt.lamp", DiagnosticsElement.BYTE, "Lamp supply"),
			new DiagnosticsElement(7, DiagnosticsElement.TYPE_VOLT, "volt.aux", DiagnosticsElement.BYTE, "Auxiliary"),
			new DiagnosticsElement(8, DiagnosticsElement.TYPE_SPEED, "fan.lamp", DiagnosticsElement.WORD, "Lamp fan"),
			null,
			new DiagnosticsElement(10, DiagnosticsElement.TYPE_SPEED, "fan.panel", DiagnosticsElement.WORD, "Panel fan"),
			null,
			new DiagnosticsElement(12, DiagnosticsElement.TYPE_ON_OFF, "status.lamp.cooling", DiagnosticsElement.BYTE, "Lamp cooling"),
			new DiagnosticsElement(13, DiagnosticsElement.TYPE_ON_OFF, "status.interlock", DiagnosticsElement.BYTE, "Interlock") };

	/** Creates an empty diagnostics data object. */
	public StandInDiagnosticsDataObject()
	{
		super(TAGNAME);
	}

	/** @return a new panel with the diagnostics values and error messages */
	@Override
	public AbstractConfigComponentPanel getActualViewPanel()
	{
		return new StandInDiagnosticsPanel(this);
	}

	/** @return a new panel that reads the history into the local log file */
	@Override
	public AbstractConfigComponentPanel getHistoryViewPanel()
	{
		return new StandInHistoryPanel(this);
	}

	@Override
	protected DiagnosticsElement getDiagnosticsElementForOffset(int index)
	{
		return index >= 0 && index < ELEMENTS.length ? ELEMENTS[index] : null;
	}

	@Override
	public int getMaxDiagnosticsData()
	{
		return MAX_DATA;
	}
}
