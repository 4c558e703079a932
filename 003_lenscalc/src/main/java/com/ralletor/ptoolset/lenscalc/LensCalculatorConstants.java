/*
 * Holds the icon resource path and, per platform, the folder relative to the working directory and
 * the program name the external launcher starts.
 */
package com.ralletor.ptoolset.lenscalc;

public interface LensCalculatorConstants
{

    public static final String IMG_LENSCALC_ICON = "/images/lenscalc_icon.png";
    public static final String EXT_LC_PATH_WIN = "lib/lenscalc/win";
    public static final String EXT_LC_APP_WIN = "Barco_Lenscalculator_win.exe";

    public static final String EXT_LC_PATH_MAC = "lib/lenscalc/macosx/lenscalculator1_3_offline.app/Contents/MacOS";
    public static final String EXT_LC_APP_MAC = "Flash Player";
}
