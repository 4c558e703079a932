/*
 * Abstract base for events aimed at the core module. Each instance gets the core module as its
 * target and carries a command string and an optional data payload. The command is also passed to
 * BaseModuleEvent as the event name. fire hands the event to BaseApplication for delivery.
 * Subclasses supply handle, which DefaultToCoreEventHandler calls when the event is processed.
 */
package com.ralletor.ptoolset.core.event;

import com.ralletor.baseapp.BackgroundModule;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.BaseModule;
import com.ralletor.baseapp.BaseModuleEvent;
import com.ralletor.ptoolset.core.ProjectionCoreModule;

public abstract class ToCoreEvent extends BaseModuleEvent {
    
	/**
	 * This is read once when the class initializes, so a core module registered after that point
	 * is not picked up by any event.
	 */
	private static BackgroundModule toolsetCoreModule = (BackgroundModule)BaseApplication.getModuleByClassname(ProjectionCoreModule.class.getName());

	private String command;
	private Object data;
	
	
	public ToCoreEvent(BaseModule source, String cmd) {
		this(source, cmd, null);
	}
	
	public ToCoreEvent(String cmd, Object data) {
		// Events built this way have a null source module.
		this(null, cmd, data);
	}
	
	public ToCoreEvent(BaseModule source, String cmd, Object data) {
		super(source, cmd, toolsetCoreModule);
		this.command = cmd;
		this.data = data;
	}
	
	
	public String getCommand() {
		return command;
	}
	
	public Object getData() {
		return data;
	}
	
	public void fire() {
	    BaseApplication.fireBaseModuleEvent(this);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("ToCoreEvent for ");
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


	/**
	 * Method to correctly handle this type of event.
	 */
	abstract void handle() throws Exception;
}
