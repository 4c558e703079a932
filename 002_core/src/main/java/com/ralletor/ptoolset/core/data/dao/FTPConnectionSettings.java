package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;
import com.ralletor.util.lang.EncryptionException;
import com.ralletor.util.lang.StringEncryption;

import org.w3c.dom.Element;

/**
 * Holds an FTP account and its password. The password is stored only in encrypted form, under the
 * "pwd" setting.
 */
public class FTPConnectionSettings extends AbstractSettingsDataObject {

    private static final long serialVersionUID = 3945725939533478764L;

    public static final String TAG = "ftp";

    /** logger for this class. */
    private static Logger logger = Logger.getInstanceFor(FTPConnectionSettings.class);

    // setting names
    private static final String SETTING_ACCOUNT = "account";

    private static final String SETTING_PASSWORD = "pwd";
    
    /** object to do the encryption. */
    private static StringEncryption encryptor;
    
    static {
        try {
            // A failure here is only logged. The class still loads and the encryptor stays null.
            encryptor = new StringEncryption();
        }
        catch (Exception e) {
            logger.error("Failed to create string encryptor: " + e.getMessage(), e);
        }
    }

    public FTPConnectionSettings() {
        super(TAG);
    }

    /**
     * Get the name of the used ftp account.
     * 
     * @return The account.
     */
    public String getAccount() {
        return getSetting(SETTING_ACCOUNT);
    }

    /**
     * Set the ftp account.
     * 
     * @param accountName
     *            The name of the account.
     */
    public void setAccount(String accountName) {
        setSetting(SETTING_ACCOUNT, accountName);
    }

    /**
     * Get the password from the current user.
     * 
     * @return The password or null if not set.
     * @throws EncryptionException
     *             If the password could not be descrypted.
     */
    public String getPassword() throws EncryptionException {
        String p = getPasswordHash();
        // A missing stored value returns null without any decryption.
        if (p != null) {
            return encryptor.decrypt(p);
        }
        else {
            return null;
        }
    }

    /**
     * Get the hash of the password from the current user.
     * 
     * @return The password hash or null if not defined.
     */
    public String getPasswordHash() {
        // Returns the stored encrypted text. getPassword decrypts this same value, so it is
        // reversible rather than a one-way hash.
        return getSetting(SETTING_PASSWORD);
    }

    /**
     * Set the password of the current user.
     * 
     * @param password
     *            The password.
     */
    public void setPassword(String password) throws EncryptionException {
        String h = null;
        // A null password is stored as a null value, so no encryption is attempted.
        if (password != null) {
            h = encryptor.encrypt(password);
        }
        setPasswordHash(h);
    }

    /**
     * Set the password hash of the current user.<br>
     * 
     * <b>Note</b>: Use {@link #setPassword(String)} to set the password.<br>
     * 
     * 
     * @param hashedPassword
     *            The password hash.
     */
    public void setPasswordHash(String hashedPassword) {
        setSetting(SETTING_PASSWORD, hashedPassword);
    }

    @Override
    public boolean isSettingAllowed(String name) {
        // Every setting name is accepted, not only account and password.
        return true;
    }

    @Override
    protected void parseSetting(String name, Element el) {
        // nothing to parse
        
    }

    @Override
    protected String setSettingParameters(String name, Element el) {
        // nothing to set
        return null;
    }

}
