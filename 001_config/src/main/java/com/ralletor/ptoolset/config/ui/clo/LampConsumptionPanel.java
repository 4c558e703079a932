package com.ralletor.ptoolset.config.ui.clo;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.config.ProjectionConfiguratorModule;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * This panel displays the lamp consumption as a bar between a minimum and a maximum
 */
public class LampConsumptionPanel extends JPanel {

	private static final long serialVersionUID = 2961944641165288328L;

	/**
	 * The unit
	 */
	private String m_unitString;

	/** The minimum label */
	private String m_minimumString = "";
	/** The minimum value */
	private int m_minimum;

	/** The maximum label */
	private String m_maximumString = "";
	/** The maximum value */
	private int m_maximum;

	/** The current label */
	private String m_currentString = "";
	/** The current value */
	private int m_current;

	/** The size */
	private Dimension m_dimension = new Dimension(180, 130);
	/** px around */
	private int m_margin = 10;
	/** px between the margin and the drawn content */
	private int m_spacing = 3;

	/** {@link Translator} core */
	private Translator translationCore = Translator.getInstanceFor(ProjectionConfiguratorModule.class);
	
	/**
	 * Constructor
	 */
	public LampConsumptionPanel() {
		initUI();
	}

	/**
	 * Initializes the ui
	 */
	private void initUI() {
		// The unit must be set before setMinMax, because the min and max labels are built from it,
		// and setUnitString alone does not rebuild them. setMinMax must come before
		// setCurrentValue, which clamps against the bounds.
		setUnitString("Ampere");
		setMinMax(100, 255);
		setCurrentValue(125);
	}
	
	/**
	 * Set the minimum and the maximum
	 * 
	 * @param minimum the minimum
	 * @param maximum the maximum
	 */
	public void setMinMax(int minimum, int maximum) {
		m_minimum = minimum;
		m_maximum = maximum;
		// This does not re-clamp the current value, so call setCurrentValue again after changing
		// the bounds.
		m_minimumString = translationCore.translate("Min %val% %unity%", new String[] { ""+minimum, m_unitString });
		m_maximumString = translationCore.translate("Max %val% %unity%", new String[] { ""+maximum, m_unitString });
		repaint();
	}

	/**
	 * Set the current value
	 * 
	 * @param value the current value
	 */
	public void setCurrentValue(int value) {
		// The stored value is clamped to [minimum, maximum] for the bar, while the label still
		// shows the raw value.
		if (value >= m_maximum) {
			m_current = m_maximum;
		} else if (value <= m_minimum) {
			m_current = m_minimum;
		} else {
			m_current = value;
		}
		// Below a tenth of the minimum (integer division) the label reads "lamp off". With minimum
		// 100, that is any value under 10.
		if (value < m_minimum/10) {
			m_currentString = (translationCore.translate("lamp off"));
		} else {
			m_currentString = translationCore.translate("actual %val% %unity%", new String[] { String.valueOf(value), m_unitString });
		}
		repaint();
	}

	/**
	 * Sets the unit value
	 * 
	 * @param unitString the unit
	 */
	public void setUnitString(String unitString) {
		m_unitString = unitString;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		// Lamp power bar height
		double percentage = ((m_current - m_minimum)*1d)/(((m_maximum-m_minimum)*1d)) * 100d;
		// The defaults (100 to 255, current 125) give 25/155 = 16.1 %, which is a bar of 110 px *
		// 0.161 = 17 px.
		percentage = Math.min(percentage, 100);
		int barH = (int) ((m_dimension.height - 2 * m_margin) * (percentage/100d));
		// Lamp power bar width
		int barW = m_dimension.width / 5;
		
		// clear panel
		g.setColor(Color.BLACK);
		// Paints the fixed 180x130 area, not the current size. The size getters return the same
		// dimension, so layouts keep it.
		g.fillRect(0, 0, m_dimension.width, m_dimension.height);
		
	    /*
	     * Draw bar
	     */
	    int red = Math.max(0, Math.min((int) ((percentage * 255d)/100d), 254));
	    int green = Math.max(0, Math.min((int) (((100d - percentage) * 255)/100d), 254));
	    int blue = 0;
        System.err.println("setting lamp consumption to "+ String.valueOf(red)+" "+ String.valueOf(green)+" "+ String.valueOf(blue));	    
		// The bar colour fades from green at the minimum to red at the maximum, with each channel
		// capped at 254. At 16.1 % this gives red 41 and green 213.
		g.setColor(new Color(red, green, blue));
		g.fillRect(m_margin+m_spacing, m_dimension.height-m_margin-barH, barW, barH);
		
		/*
		 * draw min/max lines
		 */
		g.setColor(Color.RED);
		// The top line marks the maximum and the bottom line the minimum. The bar grows up from
		// the bottom line.
		g.drawLine(m_margin, m_margin, m_dimension.width - m_margin, m_margin);
		g.setColor(Color.GREEN);
		g.drawLine(m_margin, m_dimension.height - m_margin, m_dimension.width - m_margin, m_dimension.height - m_margin);

		int fontWidth;
		int fontHeight;
		/*
		 * Draw maximum string
		 */
		g.setColor(Color.RED);		
		fontWidth = g.getFontMetrics().charsWidth(m_maximumString.toCharArray(), 0, m_maximumString.length());
		fontHeight = g.getFontMetrics().getHeight();
		// Labels are centred on the panel and shifted right by half the bar width: a bar of 36 px
		// by default gives an 18 px shift.
		g.drawChars(m_maximumString.toCharArray(), 0, m_maximumString.length(), (m_dimension.width/2)-(fontWidth/2)+(barW/2), m_margin + m_spacing+ fontHeight/2);
		
		/*
		 * Draw current value
		 */
		g.setColor(Color.WHITE);
		fontWidth = g.getFontMetrics().charsWidth(m_currentString.toCharArray(), 0, m_currentString.length());
		g.drawChars(m_currentString.toCharArray(), 0, m_currentString.length(), (m_dimension.width/2)-(fontWidth/2)+(barW/2), (m_dimension.height/2)+ fontHeight/2);
				
		/*
		 * Draw minimum value
		 */
		g.setColor(Color.GREEN);
		fontWidth = g.getFontMetrics().charsWidth(m_minimumString.toCharArray(), 0, m_minimumString.length());
		g.drawChars(m_minimumString.toCharArray(), 0, m_minimumString.length(), (m_dimension.width/2)-(fontWidth/2)+(barW/2), m_dimension.height-m_margin-m_spacing);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getMaximumSize()
	 */
	@Override
    public Dimension getMaximumSize() {
	    return m_dimension;
    }
	
	/* (non-Javadoc)
	 * @see java.awt.Component#getMinimumSize()
	 */
	@Override
    public Dimension getMinimumSize() {
	    return m_dimension;
    }
	
	/* (non-Javadoc)
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
    public Dimension getPreferredSize() {
	    return m_dimension;
    }
}
