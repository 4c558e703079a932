/*
 * Registers the lens calculator module with the base application: onLoad adds the settings parser
 * and creates the shared extension hook and desktop controller. getDesktop attaches that
 * controller to the single CoreDesktop, and onUnLoad stops any external lens calculator processes.
 * The hook and controller are static, so the desktop controller reaches the hook through
 * getGraphSupportExtensionHook without a module reference. onLoad has to run before getDesktop and
 * before any graph event, or the controller handed over and the hook returned are still null.
 */
package com.ralletor.ptoolset.lenscalc;

import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.BaseApplicationDesktop;
import com.ralletor.baseapp.BaseModule;
import com.ralletor.baseapp.BaseModuleEvent;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.ptoolset.lenscalc.extensionhooks.GraphComponentActionSupport_ExtensionHook;
import com.ralletor.ptoolset.lenscalc.settings.LensCalculatorSettingsParser;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.desktop.CoreDesktopController;
import com.ralletor.util.ui.ImageLoader;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenu;

public class LensCalculatorModule implements BaseModule
{
    private Logger logger = Logger.getInstanceFor(this);
    private static final String ID = "Lens Calculator";

    private static Translator translationCore = Translator.getInstanceFor(LensCalculatorModule.class);

    private ModuleAction moduleAction;
    /**
     * Null until onLoad runs; LensCalculatorDesktopController reads it on every activation and
     * popup request.
     */
    private static GraphComponentActionSupport_ExtensionHook graphSupportExtHook;
    private static CoreDesktop desktop;
    private static CoreDesktopController desktopController;

    public BaseApplicationDesktop getDesktop()
    {
        desktop = CoreDesktop.getInstance();
        // Sets the controller each time the desktop is requested; before onLoad this passes null.
        desktop.setController(desktopController);
        return desktop;
    }

    public MultiLingualAction getModuleAction()
    {
        // Built on first request and reused, so every call returns the same action object.
        if (moduleAction == null)
        {
            moduleAction = new ModuleAction();
        }
        return moduleAction;
    }

    public void onLoad()
    {
        logger.info("Loading module: " + this.getId());

        // 0. Add Lens Calculator Settings Parser to Settings
        Settings.getInstance().addParser(new LensCalculatorSettingsParser());

        // 1. Create extension hook
        graphSupportExtHook = new GraphComponentActionSupport_ExtensionHook();

        // 2. Configure desktop controller
        desktopController = new LensCalculatorDesktopController();
    }

    public void onAfterLoad()
    {
    }

    public void onAppletReload()
    {
    }

    public void onUnLoad()
    {
        // kill external lens calculator application if exists
        ExternalLensCalculatorLauncher.getInstance().killAll();
    }

    public void onActivate()
    {
    }

    public void onDeactivate()
    {
    }

    public void eventFired(BaseModuleEvent event)
    {
    }

    public String getDescription()
    {
        return "Module to calculate the lenses and distances for projectors";
    }

    public String getId()
    {
        return LensCalculatorModule.ID;
    }

    public JMenu[] getModuleMenus()
    {
        return null;
    }

    public Action[] getToolbarButtons()
    {
        return null;
    }

    public String getVersion()
    {
        // The module reports the core toolset's application version rather than a version of its
        // own.
        return ToolsetCoreModule.getAppVersion().getVersion();
    }

    public static GraphComponentActionSupport_ExtensionHook getGraphSupportExtensionHook()
    {
        return graphSupportExtHook;
    }

    private class ModuleAction extends MultiLingualAction
    {
        private static final long serialVersionUID = -6925471219698031145L;

        public ModuleAction()
        {
            // The same translated text serves as both the label and the tooltip.
            super(LensCalculatorModule.translationCore.translate("Lens calculator"));
            setTooltipString(LensCalculatorModule.translationCore.translate("Lens calculator"));
            setIcon(ImageLoader.getImageIcon(LensCalculatorConstants.IMG_LENSCALC_ICON));
        }

        public void actionPerformed(ActionEvent e)
        {
        }
    }
}
