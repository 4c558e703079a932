/*
 * Declares a class that holds no fields, constructors or methods.
 */
package com.ralletor.ptoolset.config.ui.general;

public class LampParameterPanel {

}
