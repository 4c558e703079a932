// Stand-in for the Toolset host's ApplicationProcessLauncher (com.ralletor.util.lang): starts real processes with ProcessBuilder.
package com.ralletor.util.lang;

import com.ralletor.afw.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts external applications, keeps track of them by process id and tells their owner when they end.
 */
public class ApplicationProcessLauncher
{
	private static final Logger logger = Logger.getInstanceFor(ApplicationProcessLauncher.class);

	private final Map<String, ApplicationProcess> processes = new ConcurrentHashMap<>();

	/**
	 * Creates a launcher.
	 *
	 * @param killOnExit true to destroy the still running processes when the program exits
	 */
	public ApplicationProcessLauncher(boolean killOnExit)
	{
		if (killOnExit)
		{
			Runtime.getRuntime().addShutdownHook(new Thread(this::killEmAll));
		}
	}

	/**
	 * Starts an application.
	 *
	 * @param basePath the folder holding the application; also its working folder
	 * @param application the file name of the application
	 * @param owner told when the process ends
	 * @return the process id
	 * @throws FileNotFoundException if the application file does not exist
	 * @throws IOException if the process cannot be started
	 */
	public String launch(String basePath, String application, ApplicationProcessOwner owner)
			throws IOException, FileNotFoundException
	{
		File file = new File(basePath, application);
		if (!file.isFile())
		{
			throw new FileNotFoundException(file.getAbsolutePath());
		}
		Process process = new ProcessBuilder(file.getAbsolutePath()).directory(new File(basePath)).start();
		String pid = String.valueOf(process.pid());
		ApplicationProcess appProcess = new ApplicationProcess(process, owner);
		processes.put(pid, appProcess);
		logger.info("Started '" + file.getAbsolutePath() + "' with PID " + pid);
		process.onExit().thenRun(() ->
		{
			processes.remove(pid);
			logger.info("Process " + pid + " (" + application + ") terminated");
			if (owner != null)
			{
				owner.onProcessTerminated(appProcess);
			}
		});
		return pid;
	}

	/**
	 * Destroys a process (and its child processes) this launcher started for the given owner.
	 *
	 * @param pid the process id
	 * @param owner the owner that launched it
	 * @return true if such a process was found and asked to end
	 */
	public boolean killBill(String pid, ApplicationProcessOwner owner)
	{
		ApplicationProcess appProcess = processes.get(pid);
		if (appProcess == null || appProcess.getOwner() != owner)
		{
			return false;
		}
		destroy(appProcess.getProcess());
		return true;
	}

	/**
	 * Destroys every process this launcher started.
	 */
	public void killEmAll()
	{
		for (ApplicationProcess appProcess : new ArrayList<>(processes.values()))
		{
			destroy(appProcess.getProcess());
		}
	}

	private static void destroy(Process process)
	{
		process.descendants().forEach(ProcessHandle::destroy);
		process.destroy();
	}

	/**
	 * Tells whether a process this launcher started is still running.
	 *
	 * @param pid the process id
	 * @return true if it runs
	 */
	public boolean doesProcessExist(String pid)
	{
		ApplicationProcess appProcess = processes.get(pid);
		return appProcess != null && appProcess.getProcess().isAlive();
	}
}
