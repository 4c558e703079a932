package com.ralletor.ptoolset.core.data.dao.layout;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.AttributeParsingDataObject;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.toolset.core.data.ui.DataObjectPanel;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Color key of one input. The color is held in a field; status, algorithm, range and palette are
 * kept as attributes by the base class.
 */
public class ColorKeyEntity extends AttributeParsingDataObject implements Cloneable {

	private static final long serialVersionUID = -2058843718838209529L;

	/** XML entity value */
	private static final String COLORKEY_VALUE = "value";
	private static final String COLORKEY_STATUS = "status";
	private static final String COLORKEY_ALGORITHM = "algorithm";
	private static final String COLORKEY_RANGE = "range";
	private static final String COLORKEY_PALETTE = "palette";

	/** XML tag name *. */
	public static final String TAGNAME = "colorkey";

	/**
	 * input number
	 */
	private int inputNr = 0;
	/**
	 * color value
	 */
	private Color colorKeyValue = new Color(0xff, 0x00, 0x00);

	/**
	 * no-arg constructor
	 */
	public ColorKeyEntity() {
		super(TAGNAME, (byte) 1);
	}

	/**
	 * constructor
	 * 
	 * @param inputNr
	 *            input number of colorkey
	 */
	public ColorKeyEntity(int inputNr) {
		super(TAGNAME, (byte) 1);
		this.inputNr = inputNr;
	}

	@Override
	public void createStateFromXML(Element el) {
		// The base class parses the attributes first; the color is then read with
		// getAttributeValue.
		super.createStateFromXML(el);
		// set the attribs from the xml element
		String v = getAttributeValue(COLORKEY_VALUE);

		// The value is expected as "r,g,b", e.g. "255,0,0". With fewer than two commas, substring
		// throws IndexOutOfBoundsException; this is logged and the color stays unchanged. A
		// non-numeric part, or a part outside 0..255, throws an exception that reaches the caller.
		if (v != null) {
			int ind1 = 0;
			int ind2 = 0;
			ind1 = v.indexOf(",");
			ind2 = v.lastIndexOf(",");
			try {
				int red = Integer.parseInt(v.substring(0, ind1));
				int green = Integer.parseInt(v.substring(ind1 + 1, ind2));
				int blue = Integer.parseInt(v.substring(ind2 + 1));
				colorKeyValue = new Color(red, green, blue);
			} catch (IndexOutOfBoundsException ex) {
				getLogger().error("Failed to get colorvalue for colorkey! " + ex.toString());
			}
		}
	}

	@Override
	public Element createStateToXML(Document doc) {
		Element el = super.createStateToXML(doc);
		// write the color as "r,g,b"
		String colorVal = colorKeyValue.getRed() + "," + colorKeyValue.getGreen() + "," + colorKeyValue.getBlue();
		el.setAttribute(COLORKEY_VALUE, colorVal);
		return el;
	}

	/**
	 * this will apply the ColorKey properties to the device
	 * 
	 * @throws ApplyException
	 * @throws ConnectionException
	 */
	public void applyColorKey() throws ConnectionException, ApplyException {
	}

	/**
	 * Get the input ID
	 * 
	 * @return int - id of input
	 */
	public int getInputNr() {
		return inputNr;
	}

	/** Get the String that contains the algorithm name 
     * @return algorithm name
     */
	public String getColorKeyAlgorithm() {
		return getAttributeValue(COLORKEY_ALGORITHM);
	}

	/**
	 * Gets the color keying status (0=Off)
	 * 
	 * @return boolean - status for the color key
	 */
	public boolean isColorKeyOn() {
		return getAttributeValueAsBoolean(COLORKEY_STATUS);
	}

	/**
	 * Get the color key palette name
	 * 
	 * @return String - name of palette
	 */
	public String getColorKeyPalette() {
		return getAttributeValue(COLORKEY_PALETTE);
	}

	/**
	 * Get color key range
	 * 
	 * @return int - color key range value
	 */
	public int getColorKeyRange() {
		return getAttributeValueAsInt(COLORKEY_RANGE);
	}

	/**
	 * Get the color key color
	 * 
	 * @return Color - color of key
	 */
	public Color getColorKeyValue() {
		return colorKeyValue;
	}

	/**
	 * Set the color key algorithm
	 * 
	 * @param s
	 *            - algorithm name
	 */
	public void setColorKeyAlgorithm(String s) {
		// A ValidationException is swallowed, so the caller gets no sign that the value was
		// rejected.
		try {
			setAttributeValue(COLORKEY_ALGORITHM, s);
		} catch (ValidationException e) {
		}
	}

	/**
	 * Set the color key status, 0 stands for off
	 * 
	 * @param b
	 *            - color key status
	 */
	public void setColorKeyOn(boolean b) {
		setAttributeValueAsOnOff(COLORKEY_STATUS, b);
	}

	/**
	 * Set the color key palette
	 * 
	 * @param s
	 *            - name of the palette
	 */
	public void setColorKeyPalette(String s) {
		try {
			setAttributeValue(COLORKEY_PALETTE, s);
		} catch (ValidationException e) {
		}
	}

	/**
	 * Set the color key range
	 * 
	 * @param i
	 *            - range value
	 */
	public void setColorKeyRange(int i) {
		try {
			setAttributeValue(COLORKEY_RANGE, i);
		} catch (ValidationException e) {
		}
	}

	/**
	 * Set the color key value
	 * 
	 * @param color
	 *            - color value
	 */
	public void setColorKeyValue(Color color) {
		// java.awt.Color is immutable, so the reference is kept as given. Clones share it.
		colorKeyValue = color;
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

	/**
	 * methode to translate the object to a String
	 * 
	 * @return String containing the object values
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("ColorKeyEntity input=");
		sb.append(inputNr);
		sb.append(" status=");
		sb.append(isColorKeyOn());
		sb.append(" value=");
		sb.append(getColorKeyValue());
		sb.append(" range=");
		sb.append(getColorKeyRange());
		sb.append(" palette=");
		sb.append(getColorKeyPalette());
		sb.append(" algorithm=");
		sb.append(getColorKeyAlgorithm());

		return sb.toString();
	}

	public void reload() throws ConnectionException {
	}

}
