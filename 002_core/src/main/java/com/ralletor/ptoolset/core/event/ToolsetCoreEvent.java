/*
 * Command events sent from the core module, either to a target module or to a module named by its
 * class name, or with no target given. The raw command is kept for getCommand, and a prefixed form
 * of it becomes the event name in BaseModuleEvent. data is an optional payload. The static helpers
 * build an event aimed at whichever module BaseApplication reports as active; fireCommandEvent
 * also delivers that event and returns it. The EDIT_* constants hold the edit command strings.
 */
package com.ralletor.ptoolset.core.event;

import com.ralletor.baseapp.BackgroundModule;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.BaseModule;
import com.ralletor.baseapp.BaseModuleEvent;
import com.ralletor.ptoolset.core.ProjectionCoreModule;

public class ToolsetCoreEvent extends BaseModuleEvent {

	public static final String EVENT_EDIT_UNDO = "EDIT_UNDO";
	public static final String EVENT_EDIT_REDO = "EDIT_REDO";
	public static final String EVENT_EDIT_COPY = "EDIT_COPY";
	public static final String EVENT_EDIT_CUT = "EDIT_CUT";
	public static final String EVENT_EDIT_PASTE = "EDIT_PASTE";

	/**
	 * This is read once when the class initializes and is used as the source of every event of
	 * this type.
	 */
	private static BackgroundModule toolsetCoreModule = (BackgroundModule)BaseApplication.getModuleByClassname(ProjectionCoreModule.class.getName());

	private String command;
	private Object data;

	//-------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-------------------------------------------------------------------------------------

	public ToolsetCoreEvent(String cmd) {
		// The cast selects the BaseModule constructor, because a bare null would be ambiguous
		// between the BaseModule and String overloads.
		this(cmd, null, (BaseModule) null);
	}

	public ToolsetCoreEvent(String cmd, Object data) {
		this(cmd, data, (BaseModule) null);
	}

	public ToolsetCoreEvent(String cmd, Object data, BaseModule target) {
		// For example, the command EDIT_UNDO gives the event name ToolsetCoreEvent:EDIT_UNDO,
		// while command still holds just EDIT_UNDO.
		super(toolsetCoreModule, "ToolsetCoreEvent:" + cmd, target);
		this.command = cmd;
		this.data = data;
	}

	public ToolsetCoreEvent(String cmd, Object data, String target) {
		// This constructor works the same way as the one above, except that the target is named by
		// its class name instead of a module instance.
		super(toolsetCoreModule, "ToolsetCoreEvent:" + cmd, target);
		this.command = cmd;
		this.data = data;
	}


	//-------------------------------------------------------------------------------------
	// PUBLIC methods (getter methods)
	//-------------------------------------------------------------------------------------

	public String getCommand() {
		return command;
	}

	public Object getData() {
		return data;
	}

	//-------------------------------------------------------------------------------------
	// OVERWRITTEN (IMPLEMENTED) methods 
	//-------------------------------------------------------------------------------------

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("ToolsetCoreEvent for ");
		// For example, command EDIT_COPY with no target class name and no data gives
		// "ToolsetCoreEvent for  all modules with command 'EDIT_COPY' and with no data."
		if(getTargetAsClassname() != null) {
			sb.append("module " + getTargetAsClassname());
		} else {
			sb.append(" all modules");
		}
		sb.append(" with command '");
		sb.append(command);
		sb.append("' and with ");
		if(data != null) {
			sb.append("data = ");
			sb.append(data.toString());
			sb.append(".");

		} else {
			sb.append("no data.");
		}

		return sb.toString();

	}


	//-------------------------------------------------------------------------------------
	// STATIC convenience methods
	//-------------------------------------------------------------------------------------

	public static ToolsetCoreEvent createCommandEvent(String command) {
		// The target is the module that is active when the event is created, not when it is
		// delivered.
		BaseModule actModule = BaseApplication.getActiveModule();
		return new ToolsetCoreEvent(command, null, actModule);
	}

	public static ToolsetCoreEvent fireCommandEvent(String command) {
		ToolsetCoreEvent event = createCommandEvent(command);
		BaseApplication.fireBaseModuleEvent(event);
		// The event is returned after firing so the caller can inspect it.
		return event;
	}


}
