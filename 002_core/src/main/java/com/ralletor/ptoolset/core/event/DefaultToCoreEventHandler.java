/*
 * Lazily creates one shared instance and dispatches each ToCoreEvent by calling the event's own
 * handle method, passing any exception on to the caller.
 */
package com.ralletor.ptoolset.core.event;

public class DefaultToCoreEventHandler {

	private static DefaultToCoreEventHandler instance;
	
	private DefaultToCoreEventHandler() {		
	}


	public static DefaultToCoreEventHandler getInstance() {
		if(instance == null) {
			instance = new DefaultToCoreEventHandler();
		}
		return instance;
	}
	
	
	
	public void handleEvent(ToCoreEvent event) throws Exception {        
		event.handle();
	}

}
