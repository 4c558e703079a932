// Stand-in for the Toolset host's BaseApplication (com.ralletor.baseapp) and its launcher: loads the modules and plug-ins, opens the main window.
package com.ralletor.baseapp;

import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.undo.UndoRedoManager;
import com.ralletor.afw.ui.MultiLingualStatusBar;
import com.ralletor.baseapp.bugrep.BugReportAttachment;
import com.ralletor.baseapp.bugrep.BugReportable;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.ui.ToolsetStatusBar;
import com.ralletor.toolset.plugin.AbstractPlugin;
import com.ralletor.toolset.plugin.PluginManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The application and its main window. {@link #start(String[])} reads the classes of the modules and plug-ins from
 * the classpath resource {@value #MODULES_RESOURCE} (lines "module &lt;class&gt;" / "plugin &lt;class&gt;", '#' starts a
 * comment), creates them, calls onLoad on every one, reads the workspace's settings and configuration, calls
 * onAfterLoad on every one and opens the window: a menu bar with the File, Edit (undo / redo) and Configuration
 * menus, a start page with one card per module action, and the status bar. A card activates its module and shows its desktop. The
 * workspace folder is given by "--workspace &lt;dir&gt;", else the system property {@value #WORKSPACE_PROPERTY}, else
 * "ptoolset-workspace" in the user's home. Exit writes the settings and the configuration.
 */
public class BaseApplication extends JFrame
{
	private static final long serialVersionUID = 1L;
	/** Classpath resource naming the modules and plug-ins to load, in order. */
	public static final String MODULES_RESOURCE = "/toolset.modules";
	/** System property naming the workspace folder. */
	public static final String WORKSPACE_PROPERTY = "toolset.workspace";
	/** Name of the settings file in the workspace folder. */
	public static final String SETTINGS_FILE = "settings.xml";
	/** Name of the configuration file in the workspace folder. */
	public static final String CONFIGURATION_FILE = "configuration.xml";
	private static final String START_CARD = "start";
	private static final String DESKTOP_CARD = "desktop";
	private static final Object START_LOCK = new Object();
	private static BaseApplication instance;

	private final transient Logger logger = Logger.getInstanceFor(this);
	private final transient List<BaseModule> modules = new ArrayList<BaseModule>();
	private final transient List<AbstractPlugin> plugins = new ArrayList<AbstractPlugin>();
	private transient BaseModule activeModule;
	private File workspace;
	private volatile boolean started;
	private boolean exitJvm;
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel cards = new JPanel(cardLayout);
	private final JPanel startPage = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 60));
	private final JPanel desktopHolder = new JPanel(new BorderLayout());
	private final JToolBar moduleToolbar = new JToolBar();
	private final ToolsetStatusBar statusBar = new ToolsetStatusBar();
	private final JMenuBar menuBar = new JMenuBar();
	private JMenu[] moduleMenus;

	private BaseApplication()
	{
		super("Toolset " + ToolsetCoreModule.getAppVersion().getVersion());
		cards.add(startPage, START_CARD);
		cards.add(desktopHolder, DESKTOP_CARD);
		moduleToolbar.setFloatable(false);
		moduleToolbar.setVisible(false);
		getContentPane().add(moduleToolbar, BorderLayout.NORTH);
		getContentPane().add(cards, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setJMenuBar(menuBar);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});
	}

	/**
	 * Starts the application and exits the JVM when its window is closed.
	 * @param args "--workspace &lt;dir&gt;" optionally
	 * @throws Exception when the application cannot start
	 */
	public static void main(String[] args) throws Exception
	{
		start(args).exitJvm = true;
	}

	/**
	 * Starts the application (once; a second call returns the running one): loads the modules and plug-ins, reads the
	 * workspace and shows the main window with the start page.
	 * @param args "--workspace &lt;dir&gt;" optionally
	 * @return the application
	 * @throws Exception when the modules file cannot be read or a module or plug-in cannot be created
	 */
	public static BaseApplication start(String[] args) throws Exception
	{
		BaseApplication app = getInstance();
		synchronized (START_LOCK)
		{
			if (!app.started)
			{
				app.load(args);
				SwingUtilities.invokeAndWait(app::openWindow);
				app.started = true;
			}
		}
		return app;
	}

	/** @return the application (created on the event dispatch thread, without modules and not shown, when it was not started) */
	public static BaseApplication getInstance()
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			synchronized (BaseApplication.class)
			{
				if (instance != null)
				{
					return instance;
				}
			}
			try
			{
				SwingUtilities.invokeAndWait(BaseApplication::getInstance);
			}
			catch (InterruptedException | InvocationTargetException e)
			{
				throw new IllegalStateException("Cannot create the main window", e);
			}
		}
		synchronized (BaseApplication.class)
		{
			if (instance == null)
			{
				instance = new BaseApplication();
			}
			return instance;
		}
	}

	/**
	 * Sends an event to its target module's eventFired, or to every module when it has no target.
	 * @param event the event
	 */
	public static void fireBaseModuleEvent(BaseModuleEvent event)
	{
		for (BaseModule m : getInstance().getModules())
		{
			if (event.getTargetAsClassname() == null || event.getTargetAsClassname().equals(m.getClass().getName()))
			{
				m.eventFired(event);
			}
		}
	}

	/** @return the active module, or null while the start page shows */
	public static BaseModule getActiveModule()
	{
		return getInstance().activeModule;
	}

	/**
	 * @param classname the class name of a module
	 * @return the loaded module of that class, or null
	 */
	public static BaseModule getModuleByClassname(String classname)
	{
		for (BaseModule m : getInstance().getModules())
		{
			if (m.getClass().getName().equals(classname))
			{
				return m;
			}
		}
		return null;
	}

	/** @return the loaded modules, in load order */
	public List<BaseModule> getModules()
	{
		synchronized (modules)
		{
			return new ArrayList<BaseModule>(modules);
		}
	}

	/** @return the workspace folder */
	public File getWorkspace()
	{
		return workspace;
	}

	/**
	 * Activates a module: the module that leaves gets onDeactivate (it may refuse), the new one's desktop
	 * (getDesktop) is shown with its menus and toolbar buttons, then it gets onActivate.
	 * @param module the module
	 */
	public void activateModule(BaseModule module)
	{
		if (module != activeModule && !leaveActiveModule())
		{
			return;
		}
		BaseApplicationDesktop desktop = module.getDesktop();
		desktopHolder.removeAll();
		if (desktop != null)
		{
			desktopHolder.add(desktop, BorderLayout.CENTER);
		}
		if (module != activeModule)
		{
			activeModule = module;
			addModuleBars(module);
			try
			{
				module.onActivate();
			}
			catch (ModuleException e)
			{
				logger.error("Activating " + module.getId() + " failed", e);
			}
		}
		cardLayout.show(cards, DESKTOP_CARD);
		desktopHolder.revalidate();
		desktopHolder.repaint();
		statusBar.setMessage(module.getModuleAction() != null ? (String) module.getModuleAction().getValue(Action.NAME) : module.getId());
	}

	/**
	 * Shows the start page; the active module gets onDeactivate (it may refuse).
	 */
	public void showStartPage()
	{
		if (leaveActiveModule())
		{
			activeModule = null;
			cardLayout.show(cards, START_CARD);
			statusBar.setMessage("");
		}
	}

	/**
	 * Writes the settings file and the configuration of the workspace.
	 */
	public void saveWorkspace()
	{
		try
		{
			Settings.getInstance().save(new File(workspace, SETTINGS_FILE));
			WorkspaceManager.getInstance().saveActiveConfiguration();
			logger.info("Workspace saved to " + workspace);
		}
		catch (Exception e)
		{
			logger.error("Saving the workspace " + workspace + " failed", e);
		}
	}

	/**
	 * Writes the bug report of the modules that contribute to it (their report info and attachments) to the file
	 * "bugreport.txt" of the workspace.
	 *
	 * @return the report file, or null when it could not be written
	 */
	public File writeBugReport()
	{
		File file = new File(workspace, "bugreport.txt");
		try (PrintWriter out = new PrintWriter(file, "UTF-8"))
		{
			for (BaseModule m : getModules())
			{
				if (m instanceof BugReportable)
				{
					BugReportable reportable = (BugReportable) m;
					out.println("== " + m.getId());
					out.print(reportable.getReportInfo());
					for (BugReportAttachment attachment : reportable.getReportAttachments() == null ? new BugReportAttachment[0] : reportable.getReportAttachments())
					{
						out.println("attachment " + attachment.getName() + ": " + attachment.getFile());
					}
				}
			}
			logger.info("Bug report written to " + file);
			return file;
		}
		catch (IOException e)
		{
			logger.error("Writing the bug report " + file + " failed", e);
			return null;
		}
	}

	/**
	 * Saves the workspace, unloads the modules and plug-ins and closes the window (and the JVM when started by main).
	 */
	public void exit()
	{
		if (started)
		{
			saveWorkspace();
			for (BaseModule m : getModules())
			{
				try
				{
					m.onUnLoad();
				}
				catch (Exception e)
				{
					logger.error("Unloading " + m.getId() + " failed", e);
				}
			}
			for (AbstractPlugin p : plugins)
			{
				try
				{
					p.onUnLoad();
				}
				catch (Exception e)
				{
					logger.error("Unloading plug-in " + p.getId() + " failed", e);
				}
			}
		}
		dispose();
		if (exitJvm)
		{
			System.exit(0);
		}
	}

	/**
	 * Centres a window on the main window.
	 * @param window the window
	 */
	public void center(Window window)
	{
		window.setLocationRelativeTo(isShowing() ? this : null);
	}

	/** @return the size of the area in which the desktops are shown */
	public Dimension getApplicationDesktopDimesion()
	{
		return cards.getWidth() > 0 ? cards.getSize() : new Dimension(1024, 640);
	}

	/** @return the status bar of the main window */
	public MultiLingualStatusBar getStatusBar()
	{
		return statusBar;
	}

	/**
	 * Creates and loads the modules and plug-ins and reads the workspace.
	 */
	private void load(String[] args) throws Exception
	{
		workspace = new File(System.getProperty(WORKSPACE_PROPERTY, new File(System.getProperty("user.home"), "ptoolset-workspace").getPath()));
		for (int i = 0; i + 1 < args.length; i++)
		{
			if ("--workspace".equals(args[i]))
			{
				workspace = new File(args[i + 1]);
			}
		}
		workspace.mkdirs();
		logger.info("Workspace: " + workspace.getAbsolutePath());
		ToolsetCoreModule.onLoad();
		readModulesFile();
		for (BaseModule m : getModules())
		{
			try
			{
				m.onLoad();
			}
			catch (ModuleException e)
			{
				logger.error("Loading module " + m.getId() + " failed", e);
			}
		}
		for (AbstractPlugin p : plugins)
		{
			try
			{
				p.onLoad();
			}
			catch (Exception e)
			{
				logger.error("Loading plug-in " + p.getId() + " failed", e);
			}
		}
		Settings.getInstance().load(new File(workspace, SETTINGS_FILE));
		WorkspaceManager.getInstance().openWorkspace(workspace, CONFIGURATION_FILE);
		for (BaseModule m : getModules())
		{
			m.onAfterLoad();
		}
		for (AbstractPlugin p : plugins)
		{
			try
			{
				p.onAfterLoad();
			}
			catch (Exception e)
			{
				logger.error("Plug-in " + p.getId() + " failed after load", e);
			}
		}
	}

	/**
	 * Creates the modules and plug-ins named in the modules resource, in order.
	 */
	private void readModulesFile() throws Exception
	{
		InputStream in = BaseApplication.class.getResourceAsStream(MODULES_RESOURCE);
		if (in == null)
		{
			throw new IllegalStateException("Classpath resource " + MODULES_RESOURCE + " not found");
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
				if (words.length == 2 && "module".equals(words[0]))
				{
					synchronized (modules)
					{
						modules.add((BaseModule) Class.forName(words[1]).getDeclaredConstructor().newInstance());
					}
				}
				else if (words.length == 2 && "plugin".equals(words[0]))
				{
					plugins.add(PluginManager.getInstance().loadPlugin(words[1]));
				}
				else if (!words[0].isEmpty())
				{
					throw new IllegalStateException("Bad line in " + MODULES_RESOURCE + ": " + line);
				}
			}
		}
	}

	/**
	 * Builds the menu bar and the start page, and shows the window.
	 */
	private void openWindow()
	{
		JMenu file = new JMenu("File");
		JMenuItem home = file.add("Start page");
		home.addActionListener(e -> showStartPage());
		JMenuItem save = file.add("Save");
		save.addActionListener(e -> saveWorkspace());
		JMenuItem report = file.add("Bug report");
		report.addActionListener(e -> writeBugReport());
		file.addSeparator();
		JMenuItem quit = file.add("Exit");
		quit.addActionListener(e -> exit());
		menuBar.add(file);
		menuBar.add(createEditMenu());
		menuBar.add(ToolsetCoreModule.getConfigurationMenu());
		for (BaseModule m : getModules())
		{
			MultiLingualAction action = m.getModuleAction();
			if (action != null)
			{
				JButton card = new JButton(action);
				card.setName(m.getId());
				card.setVerticalTextPosition(SwingConstants.BOTTOM);
				card.setHorizontalTextPosition(SwingConstants.CENTER);
				card.setPreferredSize(new Dimension(200, 150));
				card.addActionListener(e -> activateModule(m));
				startPage.add(card);
			}
		}
		cardLayout.show(cards, START_CARD);
		setSize(1200, 800);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * @return the Edit menu: Undo (Ctrl+Z) and Redo (Ctrl+Y) of the active UndoRedoManager, enabled when it can
	 */
	private JMenu createEditMenu()
	{
		JMenu edit = new JMenu("Edit");
		JMenuItem undo = edit.add("Undo");
		undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
		undo.addActionListener(e -> UndoRedoManager.getActiveManager().undo());
		JMenuItem redo = edit.add("Redo");
		redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
		redo.addActionListener(e -> UndoRedoManager.getActiveManager().redo());
		edit.addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e)
			{
				undo.setEnabled(UndoRedoManager.getActiveManager().canUndo());
				redo.setEnabled(UndoRedoManager.getActiveManager().canRedo());
			}

			public void menuDeselected(MenuEvent e)
			{
				undo.setEnabled(true);
				redo.setEnabled(true);
			}

			public void menuCanceled(MenuEvent e)
			{
				menuDeselected(e);
			}
		});
		return edit;
	}

	/**
	 * Lets the active module leave: onDeactivate, and its menus and toolbar buttons are taken away.
	 * @return false when the module refused
	 */
	private boolean leaveActiveModule()
	{
		if (activeModule == null)
		{
			return true;
		}
		try
		{
			activeModule.onDeactivate();
		}
		catch (DeactivationRefusedException e)
		{
			logger.info(activeModule.getId() + " refused to leave: " + e.getMessage());
			statusBar.setMessage(e.getMessage());
			return false;
		}
		catch (ModuleException e)
		{
			logger.error("Deactivating " + activeModule.getId() + " failed", e);
		}
		for (int i = 0; moduleMenus != null && i < moduleMenus.length; i++)
		{
			menuBar.remove(moduleMenus[i]);
		}
		moduleMenus = null;
		moduleToolbar.removeAll();
		moduleToolbar.setVisible(false);
		menuBar.revalidate();
		menuBar.repaint();
		return true;
	}

	/**
	 * Adds the module's menus to the menu bar and its toolbar buttons to the toolbar.
	 */
	private void addModuleBars(BaseModule module)
	{
		moduleMenus = module.getModuleMenus();
		for (int i = 0; moduleMenus != null && i < moduleMenus.length; i++)
		{
			menuBar.add(moduleMenus[i]);
		}
		Action[] buttons = module.getToolbarButtons();
		for (int i = 0; buttons != null && i < buttons.length; i++)
		{
			moduleToolbar.add(buttons[i]);
		}
		moduleToolbar.setVisible(moduleToolbar.getComponentCount() > 0);
		menuBar.revalidate();
	}
}
