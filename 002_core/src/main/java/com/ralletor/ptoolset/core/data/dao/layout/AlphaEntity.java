package com.ralletor.ptoolset.core.data.dao.layout;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.AttributeParsingDataObject;
import com.ralletor.toolset.core.data.DataObjectChangeEvent;
import com.ralletor.toolset.core.data.ui.DataObjectPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Alpha blending value of one input. Only the value goes to XML; the on flag is worked out again
 * from it when loading.
 */
public class AlphaEntity extends AttributeParsingDataObject implements Cloneable {

	private static final long serialVersionUID = -4564297804312489695L;

	private static final String VALUE = "value";

	/** XML tag name *. */
	public static final String TAGNAME = "alphablending";

	/**
	 * input number
	 */
	private int inputNr = 0;
	/**
	 * alpha value
	 */

	private int alpha = 0;
	/**
	 * alphaOn flag
	 */
	private boolean alphaOn = false;

	/**
	 * no-arg constructor
	 */
	public AlphaEntity() {
		super(TAGNAME, (byte) 1);
	}

	/**
	 * constructor
	 * 
	 * @param id
	 *            id of alpha
	 */
	public AlphaEntity(int id) {
		super(TAGNAME, (byte) 1);
		this.inputNr = id;
	}

	@Override
	public void createStateFromXML(Element el) {
		// set the attribs from the xml element

		try {
			// A missing or non-numeric value is logged and leaves alpha and alphaOn as they were.
			int value = getIntAttributeFromElement(el, VALUE);
			alpha = value;
			// Any nonzero value, negative ones too, counts as on when loading.
			alphaOn = (value != 0);
		} catch (Exception e) {
			getLogger().error("XML contains invalid values: " + e.getMessage());
		}
	}

	@Override
	public Element createStateToXML(Document doc) {
		Element el = super.createStateToXML(doc);
		// alphaOn is not written; it is rebuilt from this value on load.
		el.setAttribute(VALUE, "" + alpha);
		return el;
	}

	/**
	 * this will apply the Alpha properties to the device
	 * 
	 * @throws ApplyException
	 * @throws ConnectionException
	 */
	public void applyAlphaBlending() throws ConnectionException, ApplyException {
		if (ApplyFactory.getInstance().isEnabled() && ApplyFactory.getInstance().isApplyToDataObjectEnabled(this)) {

			// TODO: IMPLEMENT ME!!
		}
	}

	/**
	 * parses an attribute as an integer. throws exception when not found or if invalid
	 */
	private int getIntAttributeFromElement(Element el, String attribute) throws Exception {
		// Throws for a non-numeric value, with the attribute name in the message.
		String v = el.getAttribute(attribute);
		if (v != null) {
			try {
				return Integer.parseInt(v);
			} catch (Exception e) {
				throw new Exception("Invalid numeric value for '" + attribute + "' : " + v);
			}
		} else {
			throw new Exception("Attribute '" + attribute + "' not found.");
		}
	}

	/**
	 * Get the input ID
	 * 
	 * @return int - id of input
	 */
	public int getID() {
		return inputNr;
	}

	/**
	 * Gets the alpha value
	 * 
	 * @return int - alpha value
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * Gets the alpha status (0=Off)
	 * 
	 * @return boolean - alpha status
	 */
	public boolean isAlphaOn() {
		return alphaOn;
	}

	/**
	 * Set the alpha value
	 * 
	 * @param b
	 *            - alpha value
	 */
	public void setAlpha(int b) {
		int old = alpha;
		alpha = b;
		// The event is raised before alphaOn is updated, so listeners see the new alpha with the
		// old flag.
		onAttributeChanged(new DataObjectChangeEvent(this, TAGNAME, old, alpha));
		// Only a positive value counts as on here, e.g. -5 sets it off.
		alphaOn = (alpha > 0);
	}

	/**
	 * Set the alpha status
	 * 
	 * @param b
	 *            - alpha status
	 */
	public void setAlphaOn(boolean b) {
		// Changes only the flag. alpha stays as it is, no event is raised, and the flag is not
		// saved to XML.
		alphaOn = b;
	}

	/**
	 * method to clone
	 * 
	 * @return cloned Object
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public DataObjectPanel createUI(int view) {
		return null;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("AlphaEntity input=");
		sb.append(inputNr);
		sb.append(" status=");
		sb.append(alphaOn);
		sb.append(" value=");
		sb.append(alpha);

		return sb.toString();
	}

	public void reload() throws ConnectionException {
	}

}
