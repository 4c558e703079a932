/*
 * Starts, tracks and stops an external lens calculator program as a child process through one
 * shared ApplicationProcessLauncher. Callers get the single instance from getInstance and call
 * launch to start the program for the current platform, keeping the returned PID. They pass that
 * PID to kill or doesProcessExist later, and killAll stops everything the launcher started. The
 * program folder is resolved against the current working directory, so the program must sit under
 * it.
 */
package com.ralletor.ptoolset.lenscalc;

import com.ralletor.afw.log.Logger;
import com.ralletor.util.io.FileUtils;
import com.ralletor.util.lang.ApplicationProcess;
import com.ralletor.util.lang.ApplicationProcessLauncher;
import com.ralletor.util.lang.ApplicationProcessOwner;
import com.ralletor.util.lang.HostInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExternalLensCalculatorLauncher implements ApplicationProcessOwner
{
    private static final Logger logger = Logger.getInstanceFor(ExternalLensCalculatorLauncher.class);
    /**
     * Created lazily by getInstance on first use and then kept for the life of the class.
     */
    private static ExternalLensCalculatorLauncher instance;
    private ApplicationProcessLauncher launcher;

    private ExternalLensCalculatorLauncher()
    {
        // Created once per instance, so every launch, kill and existence check goes through the
        // same launcher.
        this.launcher = new ApplicationProcessLauncher(false);
    }

    public static final ExternalLensCalculatorLauncher getInstance()
    {
        if (ExternalLensCalculatorLauncher.instance == null)
        {
            ExternalLensCalculatorLauncher.instance = new ExternalLensCalculatorLauncher();
        }
        return ExternalLensCalculatorLauncher.instance;
    }

    public String launch() throws UnsupportedOperationException, IOException, FileNotFoundException
    {
        String currentfolder = FileUtils.getCurrentDirectory();
        String basepath = null;
        String application = null;

        // Linux is tested first and leaves application null, as does any platform that is neither
        // macOS nor Windows, so both cases end in the UnsupportedOperationException below.
        if (!HostInfo.isLinuxOS())
        {
            if (HostInfo.isMacOSX())
            {
                basepath = currentfolder + File.separator + LensCalculatorConstants.EXT_LC_PATH_MAC;
                application = LensCalculatorConstants.EXT_LC_APP_MAC;
            }
            else if (HostInfo.isWindowsOS())
            {
                basepath = currentfolder + File.separator + LensCalculatorConstants.EXT_LC_PATH_WIN;
                application = LensCalculatorConstants.EXT_LC_APP_WIN;
            }
        }

        String pid = null;
        if (application != null)
        {
            logger.info("Launching lens calculator application '" + application + "' on path [" + basepath + "] ...");
            try
            {
                // Passes this instance as the owner; the PID returned here is the value kill and
                // doesProcessExist expect later.
                pid = this.launcher.launch(basepath, application, this);
            }
            catch (FileNotFoundException e)
            {
                logger.error("Cannot find application to launch. Error: " + e.getMessage());
                // Both failures are logged and rethrown unchanged, so the caller still sees the
                // original exception type.
                throw e;
            }
            catch (IOException e)
            {
                logger.error("Failed to launch application. Error: " + e.getMessage());
                throw e;
            }

            logger.info("Lens calculator application laucnhed with PID: " + pid);
            return pid;
        }
        else
        {
            throw new UnsupportedOperationException(
                    "External lens calculator not available for this platform.");
        }
    }

    public boolean kill(String pid)
    {
        // Uses this instance as owner, the same one passed at launch, and returns the launcher's
        // boolean result as is.
        return this.launcher.killBill(pid, this);
    }

    public void killAll()
    {
        this.launcher.killEmAll();
    }

    public boolean doesProcessExist(String pid)
    {
        return this.launcher.doesProcessExist(pid);
    }

    public void onProcessTerminated(ApplicationProcess process)
    {
    }
}
