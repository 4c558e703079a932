package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.undo.AFWUndoableEdit;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.layout.WindowTexture;

/**
 * Class which allow's the undo/ redo for a window texture change
 */
public class WindowTextureChangeEdit extends AFWUndoableEdit{
	/** The previous/former texture of the window.*/
	private WindowTexture prevWindowTexture = null;
	/** The new texture of the window */
	private WindowTexture newWindowTexture = null;
	/** WindowingPanel is needed to update the window component of the window which has been changed. */
	private WindowingPanel panel = null;
	/** The layout item whose texture has been changed.*/
	private LayoutItem item = null;	
	
	/**
	 * Default constructor.
	 * @param windowpanel an instance of WindowingPanel in order to do some UI updates related to the change of the window.
	 * @param layoutitem the window which has been changed.
	 * @param prevWindowTexture the texture of the window prior to the change.
	 * @param newWindowTexture	the newest texture of the window upcoming.
	 */
	public WindowTextureChangeEdit(WindowingPanel windowpanel, LayoutItem layoutitem, WindowTexture prevWindowTexture, WindowTexture newWindowTexture) {
		super("Texture");
		
		panel = windowpanel;
		item = layoutitem;
		
		this.prevWindowTexture = prevWindowTexture;
		this.newWindowTexture = newWindowTexture;
	}
	
	/** 
	 * Call back operation that can be used to undo an action .Erase the changes of the last 
	 * Texture settings for some window.
	 */
	public void undo(){
		setTexture(prevWindowTexture);
	}
	
	/** 
	 * On calling this method, user set the undone texture. 
	 */
	public void redo(){
		setTexture(newWindowTexture);
	}
	/**
	 * Apply the given texture to the layout item and its window component.
	 */
	private void setTexture(WindowTexture tmpTexture){
		// Without a panel or item the edit does nothing; it does not fail.
		if(panel == null){
			return;
		}
		
		if(item == null){
			return;
		}
		
		WindowTexture winTexture = item.getWindowTexture();

		// The fields are copied into the item's existing texture object rather than replacing it,
		// so any holder of that object sees the change.
		winTexture.setColor(tmpTexture.getColor());
		winTexture.setImageFile(tmpTexture.getImageFile());
		winTexture.setTextureMode(tmpTexture.getTextureMode());
		winTexture.setScaleImageOption(tmpTexture.getScaleImageOption());
		winTexture.setRepeatImageOption(tmpTexture.getRepeatImageOption());
		winTexture.setColorFillOption(tmpTexture.getColorFillOption());
		
		// Update the window component shown in the panel.
		int winId = prevWindowTexture.getID();
		
		WindowComponent winComp = panel.getWindowWithId(winId);
		
		if(winComp != null){
			// Applies the texture to the displayed component, which the copy above does not
			// update.
			WindowBuilder winBuilder = new WindowBuilder(panel);
			winBuilder.setWindowTexture(winComp, tmpTexture);
			winBuilder = null;
		}
		
	}
	
	/** 
	 * To know whether an undo of the action is possible
	 * @return true if an action is undoable, otherwise false 
	 */
	public boolean canUndo(){
		// setTexture dereferences its argument, so a null texture must make the matching direction
		// unavailable.
		return (prevWindowTexture != null);
	}
	
	/** 
	 * To know whether a redo of the action is possible.
	 * @return true if a redoed action is performable, otherwise false
	 */
	public boolean canRedo(){
		return (newWindowTexture != null);
	}
	
	/** 
	 * Call back operation that is performed when an action is redoed.
	 */
	protected void performRedo() throws Exception {
		undo();
	}
	
	/** 
	 * Call back operation that is performed when an action is undoed.
	 */
	protected void performUndo() throws Exception {
		redo();	
	}	
}
