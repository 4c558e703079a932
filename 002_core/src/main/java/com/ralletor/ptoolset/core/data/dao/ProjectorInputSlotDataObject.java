package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;
import com.ralletor.toolset.core.data.ValidationException;

import org.w3c.dom.Element;

/**
 * Dao for input slot. 
 * This entity behaves as a container of the input data object. 
 */
public class ProjectorInputSlotDataObject extends AbstractSettingsDataObject
{
	/* *************************************************************************************************************
	 * Static members
	 *************************************************************************************************************/
	/**
	 * Serial version UID. 
	 */
	private static final long serialVersionUID = 4917850002699075685L;

	public static final String TAGNAME = "input.slot";
	public static final String ATTR_SLOT_NUMBER = "number";

	
	/* *************************************************************************************************************
	 * Constructor(s)
	 *************************************************************************************************************/
	public ProjectorInputSlotDataObject()
	{
		super(TAGNAME);
		// With no argument, the slot number defaults to 1.
		setSlotNumber(1);
	}
	
	public ProjectorInputSlotDataObject(int slotnumber)
	{
		super(TAGNAME);
		setSlotNumber(slotnumber);
	}

	/**
	 * Sets the slot number.
	 * @param order the slot number. 
	 */
	private void setSlotNumber(int order)
	{
		try 
		{
			setAttributeValue(ATTR_SLOT_NUMBER, order);
		}
		catch (ValidationException e) 
		{
			// On a validation failure the trace is printed and the slot number keeps its previous
			// value.
			e.printStackTrace();
		}
	}
	
	public int getSlotNumber()
	{
		return getAttributeValueAsInt(ATTR_SLOT_NUMBER);
	}
	
	public ProjectorInputDataObject getInputDAO()
	{
		// Returns the first child with the input tag, or null if there is none.
		return (ProjectorInputDataObject)getFirstChildWithLabel(ProjectorInputDataObject.TAGNAME);
	}
	
	public AbstractProjectorDataObject getProjector()
	{
		if (getParent() instanceof AbstractProjectorDataObject)
		{
			return (AbstractProjectorDataObject) getParent();
		}
		return null;
	}
	
	public void setInputDAO(ProjectorInputDataObject dao)
	{
		// Any existing input is removed before the new one is added, so this method keeps at most
		// one input in the slot. Passing null only clears the slot.
		ProjectorInputDataObject input = getInputDAO();
		if (input != null)
		{
			remove(input);
		}
		
		if (dao != null)
		{
			add(dao);
		}
	}
	
	
	/* *************************************************************************************************************
	 * Overrides
	 *************************************************************************************************************/	

	
	/**
	 * Parses the value of a setting. 
	 * @param name the setting name.
	 * @param el the setting element. 
	 */
	protected void parseSetting(String name, Element el)
	{
		// No parsing. 
	}


	/**
	 * Sets the value that must be sent as parameter to board for this setting. 
	 * @param name the setting name.
	 * @return the raw value to set. 
	 */
	protected String setSettingParameters(String name, Element el)
	{
		return null; 	// No setting parameters. 
	}


	/**
	 * Returns whether the setting is allowed in this DAO. 
	 * @param name the name of the setting. 
	 * @return false if the setting is not allowed on this DAO. 
	 */
	public boolean isSettingAllowed(String name)
	{
		return true;	// Default all settings are allowed. 
	}
	
	
	@Override
	public AbstractDataObject createDAOForChild(String tag) 
	{
		// An input DAO is created only while the slot is attached to a projector; the projector
		// decides which input class is built. tag must be non-null. Any other tag returns null.
		if (tag.equals(ProjectorInputDataObject.TAGNAME) && getProjector() != null)
		{
			return getProjector().doCreateInput();
		}
		
		return null;
	}

	
}
