/*
 * Supplies the setting-specific hooks for a projector input's picture-adjustment panel built on
 * AbstractInputSettingsPanel. getSupportedInputSettings names seven setting keys, and
 * createPropertyBox builds a labelled box for each key. refreshPropertyBox copies a value and its
 * availability from the inherited inputDAO into a box, and applyInputSetting sends the box's
 * spinner value back through inputDAO. All three methods dispatch on the same key strings, so a
 * key added to the list needs a matching branch in each of them. The check methods show only the
 * data path and interlaced extra controls, and the handlers for the other controls do nothing.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.toolset.core.apply.ApplyException;

public class DefaultInputSettingsPanel extends AbstractInputSettingsPanel {

  private static final long serialVersionUID = -2220871474223684400L;

  /**
   * Choices offered, highest first, by the gamma property box, which is the only box here built
   * from a list of strings instead of a numeric range.
   */
  public static final String[] DEFAULT_GAMMA_LIST = new String[] {
          "3.1", "2.8", "2.5", "2.2", "1.9", "1.6", "1.3", "1.0"
  };


  private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

  /**
   * Keys returned by getSupportedInputSettings; the same array instance is handed out every time,
   * and "input.tint" is handled by apply and refresh but is not listed here.
   */
  private static final String[] SUPPORTED_SETTINGS = new String[] {

          "input.contrast",
          "input.brightness",
          "input.saturation",
          "input.phase",
          "input.sharpness",
          "input.noisereduction",
          "input.gamma",
  };



  public DefaultInputSettingsPanel(ProjectorInputDataObject dataObject) {
    super(dataObject);
    initUI();
  }

  /**
   * Java runs field initializers such as propBoxOrientation = 1 after super(dataObject) returns,
   * so this assignment replaces the default before initUI builds the boxes.
   */
  public DefaultInputSettingsPanel(ProjectorInputDataObject dataObject, int propBoxOrientation) {
    super(dataObject);
    this.propBoxOrientation = propBoxOrientation;
    initUI();
  }



  /**
   * Passed unchanged to every InputSettingPropertyBox; it stays 1 unless the two-argument
   * constructor or the setter changes it.
   */
  protected int propBoxOrientation = 1;

  protected void setPropertyBoxOrientation(int orientation) {
    this.propBoxOrientation = orientation;
  }

  protected int getPropertyBoxOrientaton() {
    return propBoxOrientation;
  }


  /**
   * Each numeric branch builds a box with a translated label, a minimum, a maximum and an initial
   * value, then adjusts the spinner's maximum. For example, noise reduction is built with 0, 31
   * and 3, and its spinner maximum is then set to 7.
   */
  @Override
  protected InputSettingPropertyBox createPropertyBox(String setting) {

    InputSettingPropertyBox propertyBox = null;

    if (setting.equals("input.contrast")) {

        propertyBox = new InputSettingPropertyBox(
                translationCore.translate("contrast"),
                0, 255, 127,
                propBoxOrientation
        );
        // The slider maximum is set after construction; for contrast it equals the 255 given to
        // the box, while sharpness, phase and noise reduction below set it to 15, 31 and 7.
        propertyBox.getSpinnerSlider().setMaximum(255);
        // Numeric boxes start disabled; refreshPropertyBox later enables each one according to
        // what inputDAO reports as available.
        propertyBox.setEnabled(false);
    }

    else if (setting.equals("input.brightness")) {
      propertyBox = new InputSettingPropertyBox(
                translationCore.translate("brightness"),
                0, 255, 127,
                propBoxOrientation
        );
        propertyBox.getSpinnerSlider().setMaximum(255);
        propertyBox.setEnabled(false);
    }

    else if (setting.equals("input.saturation")) {
      propertyBox = new InputSettingPropertyBox(
                translationCore.translate("saturation"),
                0, 255, 127,
                propBoxOrientation
        );
        propertyBox.getSpinnerSlider().setMaximum(255);
        propertyBox.setEnabled(false);
    }

    else if (setting.equals("input.sharpness")) {
      propertyBox = new InputSettingPropertyBox(
                translationCore.translate("sharpness"),
                0, 255, 127,
                propBoxOrientation
        );
        propertyBox.getSpinnerSlider().setMaximum(15);
        propertyBox.setEnabled(false);
    }

    else if (setting.equals("input.phase")) {
        propertyBox = new InputSettingPropertyBox(
                translationCore.translate("phase"),
                0, 255, 127,
                propBoxOrientation
        );
        propertyBox.getSpinnerSlider().setMaximum(31);
        propertyBox.setEnabled(false);
    }

    else if (setting.equals("input.noisereduction")) {
        propertyBox = new InputSettingPropertyBox(
                translationCore.translate("noise reduction"),
                0, 31, 3,
                propBoxOrientation
        );
        propertyBox.getSpinnerSlider().setMaximum(7);
        propertyBox.setEnabled(false);
    }

    else if ("input.gamma".equals("input.gamma")) {
        propertyBox = new InputSettingPropertyBox(
                translationCore.translate("gamma"),
                DEFAULT_GAMMA_LIST, 1,
                propBoxOrientation
        );
        // The gamma box starts enabled, and refreshPropertyBox never changes that state; it only
        // sets the gamma value.
        propertyBox.setEnabled(true);
    }

    return propertyBox;

  }


  @Override
  protected String[] getSupportedInputSettings() {
    return DefaultInputSettingsPanel.SUPPORTED_SETTINGS;
  }


  /**
   * These handlers are empty, and the matching check methods below return false, so these controls
   * are not offered.
   */
  @Override
  protected void onAspectRatioControl() {
  }

  @Override
  protected void onAutoAlignControl() {
  }

  @Override
  protected void onColorTemperatureControl() {
  }


  @Override
  protected void onInputBalanceControl() {
  }


  /**
   * Reads the spinner's current value and passes it to the inputDAO apply method for the same key.
   * An ApplyException from inputDAO is passed on to the caller, and an unknown key is only logged
   * at debug level.
   */
  @Override
  protected void applyInputSetting(String setting, InputSettingPropertyBox propBox) throws ApplyException {

    if (setting.equals("input.contrast")) {
        inputDAO.applyContrast(propBox.getSpinnerSlider().getValue());
    }

    else if (setting.equals("input.brightness")) {
        inputDAO.applyBrightness(propBox.getSpinnerSlider().getValue());
    }

    else if (setting.equals("input.saturation")) {
        inputDAO.applySaturation(propBox.getSpinnerSlider().getValue());
    }

    else if (setting.equals("input.phase")) {
        inputDAO.applyPhase(propBox.getSpinnerSlider().getValue());
    }

    else if (setting.equals("input.sharpness")) {
        inputDAO.applySharpness(propBox.getSpinnerSlider().getValue());
    }

    else if (setting.equals("input.noisereduction")) {
        inputDAO.applyNoiseReduction(propBox.getSpinnerSlider().getValue());
    }

    else if (setting.equals("input.gamma")) {
        inputDAO.applyGamma(propBox.getSpinnerSlider().getValue());
    }

    else if (setting.equals("input.tint")) {
        // "input.tint" is not in SUPPORTED_SETTINGS, so this branch is reached only when the base
        // class is given that key some other way.
        inputDAO.applyTint(propBox.getSpinnerSlider().getValue());
    }

    else {
        getLogger().debug("No apply for setting '"+setting+"'");
    }

  }



  /**
   * For each numeric key, the box is enabled only if inputDAO reports the setting as available. An
   * unavailable setting shows 0 instead of its stored value; for example, unavailable contrast
   * gives a disabled box reading 0. Unknown keys are logged at debug level and otherwise leave the
   * box unchanged.
   */
  @Override
  protected void refreshPropertyBox(String setting, InputSettingPropertyBox propBox) {

    if (setting.equals("input.contrast")) {
        propBox.setEnabled(inputDAO.getContrastAvailability());
        if (inputDAO.getContrastAvailability())
            propBox.getSpinnerSlider().setValue(inputDAO.getContrast());
        else
            propBox.getSpinnerSlider().setValue(0);
    }

    else if (setting.equals("input.brightness")) {
        propBox.setEnabled(inputDAO.getBrightnessAvailability());
        if (inputDAO.getBrightnessAvailability())
            propBox.getSpinnerSlider().setValue(inputDAO.getBrightness());
        else
            propBox.getSpinnerSlider().setValue(0);
    }

    else if (setting.equals("input.saturation")) {
        propBox.setEnabled(inputDAO.getSaturationAvailability());
        if (inputDAO.getSaturationAvailability())
            propBox.getSpinnerSlider().setValue(inputDAO.getSaturation());
        else
            propBox.getSpinnerSlider().setValue(0);
    }

    else if (setting.equals("input.phase")) {
        propBox.setEnabled(inputDAO.getPhaseAvailability());
        if (inputDAO.getPhaseAvailability())
            propBox.getSpinnerSlider().setValue(inputDAO.getPhase());
        else
            propBox.getSpinnerSlider().setValue(0);
    }

    else if (setting.equals("input.sharpness")) {
        propBox.setEnabled(inputDAO.getSharpnessAvailability());
        if (inputDAO.getSharpnessAvailability())
            propBox.getSpinnerSlider().setValue(inputDAO.getSharpness());
        else
            propBox.getSpinnerSlider().setValue(0);
    }

    else if (setting.equals("input.noisereduction")) {
        propBox.setEnabled(inputDAO.getNoiseReductionAvailability());
        if (inputDAO.getNoiseReductionAvailability())
            propBox.getSpinnerSlider().setValue(inputDAO.getNoiseReduction());
        else
            propBox.getSpinnerSlider().setValue(0);
    }

    else if (setting.equals("input.gamma")) {
    // Gamma skips the availability check: the value is copied as is, and the enabled state set in
    // createPropertyBox stays.
    propBox.getSpinnerSlider().setValue(inputDAO.getGamma());
    }


    else if (setting.equals("input.tint")) {
        propBox.setEnabled(inputDAO.getTintAvailability());
        if (inputDAO.getTintAvailability())
            propBox.getSpinnerSlider().setValue(inputDAO.getTint());
        else
            propBox.getSpinnerSlider().setValue(0);
    }

    else {
        getLogger().debug("no refresh for '"+setting+"'");
    }

  }


  /**
   * Of the six check methods, only checkShowDataPathControl and checkShowInterlacedControl return
   * true.
   */
  @Override
  protected boolean checkShowAspectRatioControl() {
    return false;
  }

  @Override
  protected boolean checkShowAutoAlignControl() {
    return false;
  }

  @Override
  protected boolean checkShowColorTemperatureControl() {
    return false;
  }

  @Override
  protected boolean checkShowDataPathControl() {
    return true;
  }

  @Override
  protected boolean checkShowInputBalanceControl() {
    return false;
  }

  @Override
  protected boolean checkShowInterlacedControl() {
    return true;
  }
}
