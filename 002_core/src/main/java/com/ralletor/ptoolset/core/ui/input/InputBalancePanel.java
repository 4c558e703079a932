/*
 * Shows two groups of colour-linked sliders, for white balance and black balance, and writes each
 * per-channel change straight to the projector through the input data object. refreshFromHardware
 * fills the data object from the device, and refreshUI then copies those six values into the
 * sliders. While refreshUI runs, refreshingUI is set so the change handlers return early. Every
 * handler call made outside a refresh sets hasChanged. enableInputBalancePattern sends a separate
 * command that turns the balance pattern on or off.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.ui.ColorIndividualChangeListener;
import com.ralletor.ptoolset.core.ui.ColorLinkedSpinnerSlider;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This panel contains all the widgets to manipulate input balance settings
 */
public class InputBalancePanel extends JPanel implements RefreshablePanel {
    /**
     * The white sliders drive the applyInputBalanceWhite* methods and the black sliders the
     * applyInputBalanceBlack* methods.
     */
    private static final long serialVersionUID = 4553446113636802888L;

    /** Logger */
    private final Logger logger = Logger.getInstanceFor(InputBalancePanel.class);

    /** Translator */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
    
    /** DAO for input we are looking at */
    private ProjectorInputDataObject projectorInputDAO;
    
    /** Color slider */
    private ColorLinkedSpinnerSlider colorSliderWhite;

    /** Color slider */
    private ColorLinkedSpinnerSlider colorSliderBlack;
    
    /** Flag for recursion prevention */
    private boolean refreshingUI = false;
    
    /**
     * Set by any change handler once it gets past the refresh guard, even when the apply fails;
     * nothing in this class clears it.
     */
    private boolean hasChanged = false;
    
    /**
     * Package-private. initUI creates both sliders here, so setPaintTics and refreshUI can be
     * called as soon as construction returns.
     */
    InputBalancePanel(ProjectorInputDataObject projectorInputDAO) {
    	this.projectorInputDAO = projectorInputDAO;
    	
    	initUI();
    }

    /**
     * Applies the same tick settings to both sliders.
     */
    public void setPaintTics(boolean paintTics, int majorTics, int minorTics) {
        colorSliderWhite.setPaintTics(paintTics, majorTics, minorTics);
        colorSliderBlack.setPaintTics(paintTics, majorTics, minorTics);
    }
    
    /**
     * Sets input data object to display data for
     * 
     * @param projectorInputDao
     *            instance
     */
    public void setInputDataObject(ProjectorInputDataObject projectorInputDao) {
        // Only swaps the reference. The sliders keep showing the old values until refreshUI reads
        // the new object.
        this.projectorInputDAO = projectorInputDao;
    }

    /**
     * Initialize GUI
     */
    private void initUI() {
        TitledBorder borderWhite = BorderFactory.createTitledBorder(translationCore
                .translate("white balance title border"));
        borderWhite.setTitleColor(Color.black);
        
        JLabel labelWhite = new JLabel(ImageLoader.getImageIcon("/images/projection/patterns/pattern_white.gif"));
        JLabel labelBlack = new JLabel(ImageLoader.getImageIcon("/images/projection/patterns/pattern_black.gif"));
                
        Box whiteBox = Box.createVerticalBox();

        whiteBox.add(labelWhite);
        
        colorSliderWhite = new ColorLinkedSpinnerSlider(false, 1);

        whiteBox.setBorder(borderWhite);

        // Each channel of the slider is limited to 0 to 100.
        colorSliderWhite.setMinMax(0, 100);
        
        // Routes each colour channel to its own handler, so one slider move produces one apply
        // call for that channel alone.
        colorSliderWhite.addListener(new ColorIndividualChangeListener() {
			@Override
			public void onBlueChange(int newValue) {
				onWhiteBlueChange(newValue);
			}

			@Override
			public void onGreenChange(int newValue) {
				onWhiteGreenChange(newValue);
			}

			@Override
			public void onRedChange(int newValue) {
				onWhiteRedChange(newValue);
			}
		});

        whiteBox.add(colorSliderWhite);
        
        TitledBorder borderBlack = BorderFactory.createTitledBorder(translationCore
                .translate("black balance title border"));
        borderBlack.setTitleColor(Color.black);

        Box blackBox = Box.createVerticalBox();

        blackBox.add(labelBlack);
        
        colorSliderBlack = new ColorLinkedSpinnerSlider(false, 1);

        blackBox.setBorder(borderBlack);

        colorSliderBlack.setMinMax(0, 100);
        
        // Same routing as the white slider, but to the black handlers.
        colorSliderBlack.addListener(new ColorIndividualChangeListener() {
			@Override
			public void onBlueChange(int newValue) {
				onBlackBlueChange(newValue);
			}

			@Override
			public void onGreenChange(int newValue) {
				onBlackGreenChange(newValue);
			}

			@Override
			public void onRedChange(int newValue) {
				onBlackRedChange(newValue);
			}
		});
        
        blackBox.add(colorSliderBlack); 
        
        // Lays out 10-pixel struts before, between and after the white and black boxes.
        Box box = Box.createHorizontalBox();       
        
        box.add(Box.createHorizontalStrut(10));
        box.add(whiteBox);
        box.add(Box.createHorizontalStrut(10));
        box.add(blackBox);
        box.add(Box.createHorizontalStrut(10));
        
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(box);
    }
    
    /**
     * Update UI elements with the current DAO data
     */
    public void refreshUI() {
		// Any listener callbacks fired by setValues see this flag and return, so values loaded
		// from the device are not written back or counted as user changes.
		refreshingUI = true;
		
		// setValues takes the channels in the order red, green, blue.
		colorSliderBlack.setValues(projectorInputDAO.getInputBalanceBlackRed(),
									projectorInputDAO.getInputBalanceBlackGreen(),
									projectorInputDAO.getInputBalanceBlackBlue());
		
		colorSliderWhite.setValues(projectorInputDAO.getInputBalanceWhiteRed(),
									projectorInputDAO.getInputBalanceWhiteGreen(),
									projectorInputDAO.getInputBalanceWhiteBlue());
		
		refreshingUI = false;    	
    }
    
    /**
     * Refresh information from hardware
     */
    public void refreshFromHardware() {
    	// Each of the six reads has its own try block, so a failure on one channel does not skip
    	// the rest. A failed channel keeps whatever value the data object already held. Failures
    	// are logged only at debug level.
    	try {
			ApplyFactory.getInstance().retrieve(projectorInputDAO, "input.balance.black.blue");
		} catch (Exception e) {
			logger.debug("Failed to retrieve SETTING_INPUT_BALANCE_BLACK_BLUE");
		}
    	
    	try {
			ApplyFactory.getInstance().retrieve(projectorInputDAO, "input.balance.black.red");
		} catch (Exception e) {
			logger.debug("Failed to retrieve SETTING_INPUT_BALANCE_BLACK_RED");
		}
    	
    	try {
			ApplyFactory.getInstance().retrieve(projectorInputDAO, "input.balance.black.green");
		} catch (Exception e) {
			logger.debug("Failed to retrieve SETTING_INPUT_BALANCE_BLACK_GREEN");
		}
    	
    	try {
    		ApplyFactory.getInstance().retrieve(projectorInputDAO, "input.balance.white.blue");
    	} catch (Exception e) {
    		logger.debug("Failed to retrieve SETTING_INPUT_BALANCE_WHITE_BLUE");
    	}
    	
    	try {
			ApplyFactory.getInstance().retrieve(projectorInputDAO, "input.balance.white.red");
		} catch (Exception e) {
			logger.debug("Failed to retrieve SETTING_INPUT_BALANCE_WHITE_RED");
		}
    	
    	try {
			ApplyFactory.getInstance().retrieve(projectorInputDAO, "input.balance.white.green");
		} catch (Exception e) {
			logger.debug("Failed to retrieve SETTING_INPUT_BALANCE_WHITE_GREEN");
		}
    }
    
    /**
     * Apply new setting change
     * 
     * @param newValue - new value that user has selected
     */
    public void onWhiteRedChange(int newValue) {
    	// Returns early during refreshUI so that programmatic slider updates are not applied.
    	if (refreshingUI) {
    		return;
    	}
    	
		try {
			projectorInputDAO.applyInputBalanceWhiteRed(newValue);
		} catch (ApplyException e) {
			logger.debug("Failed to apply White balance vs red");
		} finally {
			// Marks the panel as changed even when the apply throws.
			hasChanged = true;
		}
    }

    /**
     * Apply new setting change
     * 
     * @param newValue - new value that user has selected
     */
    public void onWhiteGreenChange(int newValue) {
    	// Same guard and apply pattern as onWhiteRedChange, for the green channel.
    	if (refreshingUI) {
    		return;
    	}
    	
		try {
			projectorInputDAO.applyInputBalanceWhiteGreen(newValue);
		} catch (ApplyException e) {
			logger.debug("Failed to apply White balance vs green");
		} finally {
			hasChanged = true;
		}
    }

    /**
     * Apply new setting change
     * 
     * @param newValue - new value that user has selected
     */
    public void onWhiteBlueChange(int newValue) {
    	// Same guard and apply pattern as onWhiteRedChange, for the blue channel.
    	if (refreshingUI) {
    		return;
    	}
    	
		try {
			projectorInputDAO.applyInputBalanceWhiteBlue(newValue);
		} catch (ApplyException e) {
			logger.debug("Failed to apply White balance vs blue");
		} finally {
			hasChanged = true;
		}
    }

    /**
     * Apply new setting change
     * 
     * @param newValue - new value that user has selected
     */
    public void onBlackRedChange(int newValue) {
    	// Same guard and apply pattern as the white handlers, for the black balance red channel.
    	if (refreshingUI) {
    		return;
    	}
    	
		try {
			projectorInputDAO.applyInputBalanceBlackRed(newValue);
		} catch (ApplyException e) {
			logger.debug("Failed to apply Black balance vs red");
		} finally {
			hasChanged = true;
		}
    }

    /**
     * Apply new setting change
     * 
     * @param newValue - new value that user has selected
     */
    public void onBlackGreenChange(int newValue) {
    	// Same guard and apply pattern as onBlackRedChange, for the green channel.
    	if (refreshingUI) {
    		return;
    	}
    	
		try {
			projectorInputDAO.applyInputBalanceBlackGreen(newValue);
		} catch (ApplyException e) {
			logger.debug("Failed to apply Black balance vs green");
		} finally {
			hasChanged = true;
		}
    }

    /**
     * Apply new setting change
     * 
     * @param newValue - new value that user has selected
     */
    public void onBlackBlueChange(int newValue) {
    	// Same guard and apply pattern as onBlackRedChange, for the blue channel.
    	if (refreshingUI) {
    		return;
    	}
    	
		try {
			projectorInputDAO.applyInputBalanceBlackBlue(newValue);
		} catch (ApplyException e) {
			logger.debug("Failed to apply Black balance vs blue");
		} finally {
			hasChanged = true;
		}
    }

    /**
     * @return true, if data has changed
     */
    public boolean hasChanged() {
        // Stays true once any handler has run outside a refresh.
        return hasChanged;          
    }

    /**
     * Enables input balance pattern
     * 
     * @param enable - {@code true} to enable 2-bit input pattern
     */
	public void enableInputBalancePattern(boolean enable) {
		// Sends "1" to enable or "0" to disable under the input.balance.pattern key, applied under
		// that same key.
		CommandDataObject dao = new CommandDataObject(projectorInputDAO, "input.balance.pattern", (enable) ? "1" : "0");

		try {
			ApplyFactory.getInstance().apply(dao, "input.balance.pattern");
		} catch (Exception e) {
			// The caller is not told about the failure; it is only logged at debug level.
			logger.debug("Failed to set Input balance manipulation command");
		}
	}
}
