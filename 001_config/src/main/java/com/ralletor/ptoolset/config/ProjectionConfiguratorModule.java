package com.ralletor.ptoolset.config;

import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.app.VetoException;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.BaseApplicationDesktop;
import com.ralletor.baseapp.BaseModule;
import com.ralletor.baseapp.BaseModuleEvent;
import com.ralletor.baseapp.DeactivationRefusedException;
import com.ralletor.baseapp.ModuleException;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.ptoolset.config.menu.ConfigurationAddMenu;
import com.ralletor.ptoolset.config.menu.ConfigurationRemoveMenu;
import com.ralletor.ptoolset.config.settings.ProjectionConfiguratorSettingsParser;
import com.ralletor.ptoolset.core.ui.layout.settings.ProjectorLayoutSettingsParser;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.util.ui.ImageLoader;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * This is the module for the projection configurator.
 */
public class ProjectionConfiguratorModule implements BaseModule
{    
		/**
		 * Basic logger
		 */
		private Logger logger = Logger.getInstanceFor(this);
		/**
		 *  Translation module
		 */
		private static Translator translationCore = 
		    Translator.getInstanceFor(ProjectionConfiguratorModule.class);
		/**
		 * Instance ID
		 */
		private static final String ID = "Projection Configurator";
		/**
		 * A core desktop
		 */
		private static CoreDesktop desktop;
		/**
		 * Desktop controller
		 */
		private static ProjectionConfigDesktopController desktopController;
		/**
		 * Menu for adding a configuration to the graph
		 */
		private static ConfigurationAddMenu addToConfigMenu;
		/**
		 * Menu for removing a configuration from the graph
		 */
		private static ConfigurationRemoveMenu removeFromConfigMenu;


    public String getId()
    {
        // Fixed module id, also used in the load log message.
        return ID;
    }

    public String getVersion()
    {
        // Reports the core toolset application version, not a version of this module.
        return ToolsetCoreModule.getAppVersion().getVersion();
    }

    public String getDescription()
    {
        return "Configurator to create configurations based on projectors";
    }

    /**
     * This method will be called by the AFW just before the module is loaded.
     *
     * @throws com.ralletor.baseapp.ModuleException when the module was not loaded due to some error during the loading(onLoad) phase
     */
    public void onLoad() throws ModuleException
    {
        logger.info("Loading module: " + ID);

        // add custom parsers to parse settings file
        Settings.getInstance().addParser(new ProjectionConfiguratorSettingsParser());

        // Both parsers are registered when the module loads, before the settings are parsed.
        Settings.getInstance().addParser(new ProjectorLayoutSettingsParser());

        // create the configuration menus
        addToConfigMenu = new ConfigurationAddMenu();
        // Menus are created here and only added to the core menus in onAfterLoad, once all modules
        // are loaded.
        removeFromConfigMenu = new ConfigurationRemoveMenu();
        
        // create desktop controller
        desktopController = new ProjectionConfigDesktopController();
    }

    /**
     * This method will be called by the AFW after all modules are loaded
     */
    public void onAfterLoad()
    {
		// Add menu addfromconfig
        ToolsetCoreModule.getConfigurationMenu().add(addToConfigMenu.getConfigurationAddMenu(0));
        // The add menu and the popup menu each get their own result from getConfigurationAddMenu;
        // the remove menu is added directly.
        ToolsetCoreModule.getConfigurationMenu().add(removeFromConfigMenu);
        // Separates these entries from the popup items already present.
        ToolsetCoreModule.getWorkspaceGraphPopupMenu().addSeparator();
        ToolsetCoreModule.getWorkspaceGraphPopupMenu().add(addToConfigMenu.getConfigurationAddMenu(1));
    }

    public void onAppletReload() throws ModuleException
    {
    }

    /**
     * This method will be called by the AFW when the module is unloaded and will be destroyed.
     *
     * @throws VetoException can throw vetoException if unloading of module is not allowed. In this case this
     *                       exception can be thrown
     */
    public void onUnLoad() throws ModuleException, VetoException
    {
        // desktop is set only by getDesktop, so it is null if that was never called.
        if (desktop != null)
            desktop.cleanUp();
    }

    /**
     * This method will be called by the AFW when the module is activated (workspace selected).
     *
     * @throws com.ralletor.baseapp.ModuleException
     */
    public void onActivate() throws ModuleException
    {
    }

    /**
     * This method will be called by the AFW when the module is deactivated and another workspace is selected.
     *
     * @throws DeactivationRefusedException can throw DeactivationRefusedException if it is not possible to deactivate
     *                                      the module.
     * @throws com.ralletor.baseapp.ModuleException
     */
    public void onDeactivate() throws ModuleException, DeactivationRefusedException
    {
    }

    /**
     * Returns the desktop which will be added to the AFW workspace framework.
     *
     * @return Desktop
     */
    public BaseApplicationDesktop getDesktop()
    {
        // The controller is rebound on every call; it is null here if onLoad has not run.
        desktop = CoreDesktop.getInstance();			// initialize desktop
        desktop.setController(desktopController);	// bind controller
        return desktop;
    }

    /**
     * Method will be called when a card for the module is created on the start page. When null you will have no start
     * page card.
     *
     * @return MultiLingualAction
     */
    public MultiLingualAction getModuleAction()
    {
        // A new action is created on each call.
        return new ModuleAction();
    }

    public JMenu[] getModuleMenus()
    {
        return null;
    }

    public Action[] getToolbarButtons()
    {
        return null;
    }

    public void eventFired(BaseModuleEvent event)
    {

    }

    public static ConfigurationAddMenu getComposeAdd_ExtensionHook()
    {
        // Null until onLoad has created the menu.
        return addToConfigMenu;
    }
    
    public static ConfigurationRemoveMenu getComposeRemove_ExtensionHook()
    {
        return removeFromConfigMenu;
    }
    
    /**
     * Returns projection configurator desktop
     *
     * @return CoreDesktop
     */
    public static CoreDesktop getProjectionConfigurationDesktop()
    {
        // Null until getDesktop has been called at least once.
        return desktop;
    }

    /**
     * Action of the module for the start page card.
     */
    private class ModuleAction extends MultiLingualAction
    {
		private static final long serialVersionUID = -6907815430432931294L;

		public ModuleAction()
        {
            super(translationCore.translate("Configuration"));
            setTooltipString(translationCore.translate("Configuration & setup"));
            // Icon loaded from the classpath path "/images/configurator_icon.gif".
            setIcon(ImageLoader.getImageIcon("/images/configurator_icon.gif"));
        }

        /**
         * Clicking the start page card does nothing.
         */
        public void actionPerformed(ActionEvent e)
        {

        }
    }

}
