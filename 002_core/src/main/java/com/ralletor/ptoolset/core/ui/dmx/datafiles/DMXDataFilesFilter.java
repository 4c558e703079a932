/*
 * Accepts directories and any file whose first line starts with "[dmx]", the header that
 * DMXDataFilePanel writes and skips on reading. A file that cannot be opened or read is logged and
 * rejected, and an empty file gives a null first line and is rejected as well.
 */
package com.ralletor.ptoolset.core.ui.dmx.datafiles;

import com.ralletor.afw.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Simple file filter to display only those files that are DMX files.
 */
public class DMXDataFilesFilter implements FileFilter
{
    /**
     * The logger instance to log irregularities to.
     */
    private Logger logger = Logger.getInstanceFor(this);

    public boolean accept(File file) {
        boolean compliant = false;

        if (!file.isDirectory()) {
            BufferedReader bufferedReader = null;

            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                String firstLine = bufferedReader.readLine();
                if (firstLine != null && firstLine.startsWith("[dmx]")) {
                    compliant = true;
                }
            } catch (FileNotFoundException e) {
                logger.error("Error while inspecting file for DMX data file compliance ", e);
            } catch (IOException e) {
                logger.error("Error while inspecting file for DMX data file compliance ", e);
            } finally {
                // A failure to close is only logged and does not change the result.
                if (null != bufferedReader) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        logger.error("Error while closing down file after DMX data file compliance inspection ", e);
                    }
                }
            }
        } else {
            // Directories pass without being opened.
            compliant = true;
        }

        return compliant;
    }
}
