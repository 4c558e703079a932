/*
 * Builds two parallel "add device" menus, one for the menu bar and one for the device graph popup,
 * and fills them with one action item per registered extension, filed under a submenu chosen by
 * the extension's "category" setting. The constructor registers the object with PluginManager as
 * an extension hook and with WorkspaceManager as a configuration activation listener, so each menu
 * is enabled only while an active configuration exists. The extension list and most environment
 * parameters are kept in a DefaultExtensionHook; the per-menu lists configMenus, subMenus and
 * addedExtensionComponents are indexed by the CONFIG_MENU_INDEX constants, and the item maps let
 * removeExtension and removeMenu find what was added.
 */
package com.ralletor.ptoolset.config.menu;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.config.ProjectionConfiguratorModule;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.ProjectionConfigurationActivationListener;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.plugin.DefaultExtensionHook;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHook;
import com.ralletor.toolset.plugin.PluginManager;
import com.ralletor.toolset.plugin.utils.ExtensionHookMenu;
import com.ralletor.util.ui.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ConfigurationAddMenu implements ExtensionHook, ProjectionConfigurationActivationListener{
	
	private static final long serialVersionUID = 6358364561500337707L;
	/**
	 * Hook ID returned by getHookID, under which this object is registered with PluginManager.
	 */
	private static final String EXTENSION_HOOK = "pconfig.compose.device.add";
	
	/**
	 * Environment parameter for retrieving the active projection configuration.
	 */
	public static final String ENVAR_CONFIGURATION = "configuration";
	
	/**
	 * Extension setting read in addExtension to pick the submenu an extension's item goes into.
	 */
	public static final String  SETTING_CATEGORY = "category";         // key: category of an extension
	
	/**
	 * Category used by getMenuForCategory when an extension gives no category; its submenu is only
	 * created when first needed.
	 */
	public static final String  CAT_OTHER        = "cat.other";        // value used when the type is OTHER, or no category specified
	
	private static Translator translatorCore = Translator.getInstanceFor(ProjectionConfiguratorModule.class);
	
	private ArrayList<JMenu>                 configMenus;
	/**
	 * Per menu index, maps a category key to its submenu, so each category has one submenu per
	 * menu.
	 */
	private ArrayList<HashMap<String,JMenu>> subMenus;
	private String hookID;
	/**
	 * Per menu index, maps an extension ID, or an ExtensionHookMenu's hook ID, to the component
	 * added for it, so removal can find it again.
	 */
	protected ArrayList<HashMap<String, JMenuItem>> addedExtensionComponents;
	protected DefaultExtensionHook hook;
	/**
	 * Reason used by the one-argument addExtension; the constructor sets it to
	 * ConfigurationAdd_ExtensionAction.REASON.
	 */
	protected Object               defaultHandleReason;
	
    public static final int                  CONFIG_MENU_INDEX_MENUBAR = 0; // Gives the index of the top menubar configMenu
    public static final int                  CONFIG_MENU_INDEX_POPUP   = 1; // Gives the index of the add device menu in the device graph
    public static final int                  NOF_CONFIG_MENUS          = 2; // The number of composed config menus (menubar menu, popup add menu)
    
	/**
	 * Marks the categories of the Add Device Menu for translation text extraction.
	 */
	static {
		Translator.tr_nc("cat.proj.small.venue");
		Translator.tr_nc("cat.proj.mid.venue");
		Translator.tr_nc("cat.proj.large.venue");
		Translator.tr_nc("cat.proj.xlarge.venue");
		Translator.tr_nc("cat.proj.dc.projector");
		Translator.tr_nc("cat.proj.digital.gobo");
		Translator.tr_nc("cat.image.processor");
		Translator.tr_nc("cat.remote.controller");
		Translator.tr_nc("cat.other");
	}
	
	public ConfigurationAddMenu() {  
		configMenus = new ArrayList<JMenu>(2);
		subMenus    = new ArrayList<HashMap<String,JMenu>>(2);
		addedExtensionComponents = new ArrayList<HashMap<String,JMenuItem>>(2);
		// Each list gets exactly one entry per menu index, so get(i) is valid for 0 and 1 in every
		// later loop.
		for (int i = 0; i< NOF_CONFIG_MENUS; i++) {
			configMenus.add(new JMenu(translatorCore.translate("add.device")));
			subMenus.    add(new HashMap<String,JMenu    >());
			addedExtensionComponents.add(new HashMap<String,JMenuItem>());
		}
		hookID = EXTENSION_HOOK;
		hook = new DefaultExtensionHook();
		PluginManager.registerExtensionHook(this);
		setDefaultHandleReason(ConfigurationAdd_ExtensionAction.REASON);
		WorkspaceManager.getInstance().addConfigurationActivationListener(this);
		// Sets the initial enabled state; after this, onConfigurationActivated keeps it current.
		checkEnabled();
		
		final Icon addProjectorIcon = ImageLoader.getImageIcon("/images/general/add_projector.png", 25, 25);
		
		for (int i = 0; i < NOF_CONFIG_MENUS; i++){
			configMenus.get(i).setIcon(addProjectorIcon);
			
			// The four predefined venue submenus are built separately for each menu, because a
			// Swing component has only one parent. They start hidden and appear only once
			// getMenuForCategory hands one out.
			JMenu menu01 = new JMenu(Translator.tr_nc("cat.proj.small.venue"));
			JMenu menu02 = new JMenu(Translator.tr_nc("cat.proj.mid.venue")); 
			JMenu menu03 = new JMenu(Translator.tr_nc("cat.proj.large.venue")); 
			JMenu menu04 = new JMenu(Translator.tr_nc("cat.proj.xlarge.venue")); 
			
			final int w = 45;
			final int h = 25;
			
			final Icon venue01SubmenuIcon =  ImageLoader.getImageIcon("/images/general/venue_classification01A.png", w, h);
			final Icon venue02SubmenuIcon =  ImageLoader.getImageIcon("/images/general/venue_classification02A.png", w, h);
			final Icon venue03SubmenuIcon =  ImageLoader.getImageIcon("/images/general/venue_classification03A.png", w, h);
			
			menu02.setIcon(venue01SubmenuIcon);
			menu03.setIcon(venue02SubmenuIcon);
			menu04.setIcon(venue03SubmenuIcon);
			
			// These keys must equal the category strings extensions supply, so their lookups reuse
			// these submenus instead of creating new ones.
			subMenus.get(i).put("cat.proj.small.venue"   , menu01);
			subMenus.get(i).put("cat.proj.mid.venue"     , menu02);
			subMenus.get(i).put("cat.proj.large.venue"   , menu03);
			subMenus.get(i).put("cat.proj.xlarge.venue"  , menu04);
			
			menu01.setVisible(false);
			menu02.setVisible(false);
			menu03.setVisible(false);
			menu04.setVisible(false);
			
			configMenus.get(i).add(menu01);
			configMenus.get(i).add(menu02);
			configMenus.get(i).add(menu03);
			configMenus.get(i).add(menu04);
		}
	}
	
	private void setDefaultHandleReason(Object reason) {
	    defaultHandleReason = reason;
	}
	
	public Object getDefaultHandleReason() {
	    return defaultHandleReason;
	}
	
	/**
	 * @return the hookID
	 */
	public String getHookID() {
		return hookID;
	}
	
	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		PluginManager.unregisterExtensionHook(this);
		WorkspaceManager.getInstance().removeConfigurationActivationListener(this);
	}
	
	/**
	 * @see com.ralletor.toolset.plugin.ExtensionHook#getEnvironmentParameter(java.lang.String)
	 */
	public Object getEnvironmentParameter(String key) {
		// The "configuration" key is answered live from WorkspaceManager, so a value stored under
		// it with setEnvironmentParameter is never returned here.
		if (ENVAR_CONFIGURATION.equals(key)) return WorkspaceManager.getInstance().getActiveConfiguration();
		else return hook.getEnvironmentParameter(key);
	}

	/**
	 * @see com.ralletor.toolset.plugin.ExtensionHook#setEnvironmentParameter(java.lang.String, java.lang.Object)
	 */
	public void setEnvironmentParameter(String key, Object value) {
		hook.setEnvironmentParameter(key, value);
	}

	/**
	 * @see com.ralletor.toolset.plugin.ExtensionHook#getEnvironmentParameterKeys()
	 */
	public List<String> getEnvironmentParameterKeys() {
		return hook.getEnvironmentParameterKeys();
	}

	/**
	 * @see com.ralletor.toolset.plugin.ExtensionHook#getExtensions()
	 */
	public List<Extension> getExtensions() {
	    // Get all extensions from hook
		return hook.getExtensions();
	}

	/**
	 * @see com.ralletor.toolset.plugin.ExtensionHook#addExtension(com.ralletor.toolset.plugin.Extension)
	 */
	public void addExtension(Extension ext) {
		addExtension(ext, defaultHandleReason);
	}
	
	/**
	 * @see com.ralletor.toolset.plugin.ExtensionHook#addExtension(com.ralletor.toolset.plugin.Extension, java.lang.Object)
	 */
	public void addExtension(Extension ext, Object handleReason) {
		//add Action
	    for (int i = 0; i < NOF_CONFIG_MENUS; i++) {
	        // A separate action and item is made for each menu. For example, an extension with
	        // category "cat.proj.mid.venue" gets one item under the mid-venue submenu of the menu
	        // bar menu and one under that of the popup menu.
	        ConfigurationAdd_ExtensionAction action = new ConfigurationAdd_ExtensionAction(this, ext);
            JMenu categoryMenu = getMenuForCategory(i, ext.getSetting(SETTING_CATEGORY));
            JMenuItem mi = categoryMenu.add(action);
            // Keyed by extension ID; a second extension with the same ID overwrites the entry, so
            // only its item can later be found by removeExtension.
            addedExtensionComponents.get(i).put(ext.getID(), mi);
        }
		// Registers the extension with the delegate hook, so getExtensions lists it.
		hook.addExtension(ext);
	}

	/**
	 * Places the given menu directly in the top-level menu, not in a category submenu, and records
	 * it under its hook ID in the same map as extension items.
	 */
	public void addMenu(ExtensionHookMenu ext) {
	    for (int i = 0; i < NOF_CONFIG_MENUS; i++) {
	        addedExtensionComponents.get(i).put(ext.getHookID(), ext);
	        configMenus.get(i).add(ext);
	    }
	}
		
	/**
	 * @see com.ralletor.toolset.plugin.ExtensionHook#removeExtension(com.ralletor.toolset.plugin.Extension)
	 */
	public void removeExtension(Extension ext) {
	    for (int i = 0; i < NOF_CONFIG_MENUS; i++) {
	        JMenuItem mi = addedExtensionComponents.get(i).get(ext.getID());
	        // the item lives in its category submenu, so remove it from its actual parent
	        if (mi != null && mi.getParent() != null) mi.getParent().remove(mi);
	    }
		hook.removeExtension(ext);
	}
	
	public void removeMenu(ExtensionHookMenu menu) {
	    for (int i = 0; i < NOF_CONFIG_MENUS; i++) {
            JMenuItem mi = addedExtensionComponents.get(i).get(menu.getHookID());
            // The component was added at the top level by addMenu, so it is removed from there.
            if (mi != null) configMenus.get(i).remove(mi);
        }
	}
	
	private void checkEnabled() {
	    for (int i = 0; i < NOF_CONFIG_MENUS; i++) {
	        // Each menu is enabled exactly when WorkspaceManager reports a non-null active
	        // configuration.
	        configMenus.get(i).setEnabled(WorkspaceManager.getInstance().getActiveConfiguration() != null);
	    }
	}
	
	private JMenu getMenuForCategory(int configMenuIndex, String cat) {
	    if (cat == null) cat = CAT_OTHER;
	    JMenu menu = subMenus.get(configMenuIndex).get(cat);
	    // Unknown category: a new submenu labelled via Translator.tr_nc(cat) is registered so
	    // later extensions of that category share it, and it is appended after the predefined
	    // submenus.
	    if (menu == null) {
	        menu = new JMenu(Translator.tr_nc(cat));
	        subMenus.get(configMenuIndex).put(cat, menu);
	        configMenus.get(configMenuIndex).add(menu);
	    }

	    // Made visible on every call, which is what reveals a predefined submenu once its first
	    // extension arrives.
	    menu.setVisible(true);
	    
	    return menu;
	}
	
	public void onConfigurationActivated(Configuration previousPConfig, Configuration activePConfig) {
		checkEnabled();
	}
	
	/**
	 * Retrieve the configuration add menu for usage into menu bar or contextual (popup) menu of graph.
	 * 
	 * @param menuIndex constant indicating which configuration add menu must be retrieved.
	 * @return the configuration add menu for the requested place (null when request menu index out of scope).
	 */
	public JMenu getConfigurationAddMenu(int menuIndex) {
		// Index 0 gives the menu bar menu, 1 the popup menu, and 2 or more returns null.
		if (menuIndex < NOF_CONFIG_MENUS)	return configMenus.get(menuIndex);
		else 								return null;
	}
}
