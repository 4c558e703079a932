// Stand-in for the Toolset host's StringEncryption (com.ralletor.util.lang): reversible AES encryption of strings (javax.crypto).
package com.ralletor.util.lang;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings so they can be kept in files and decrypted again: AES/CBC with a key derived from a fixed
 * program phrase, a random IV in front of the cipher text, the whole as Base64.
 */
public class StringEncryption
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String KEY_PHRASE = "Projection Toolset string encryption";
	private static final int IV_LENGTH = 16;

	private final SecretKeySpec key;
	private final SecureRandom random = new SecureRandom();

	/**
	 * Creates the encryptor.
	 *
	 * @throws GeneralSecurityException if the platform lacks SHA-256
	 */
	public StringEncryption() throws GeneralSecurityException
	{
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY_PHRASE.getBytes(StandardCharsets.UTF_8));
		this.key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}

	/**
	 * Encrypts a string.
	 *
	 * @param plain the text
	 * @return the encrypted text (Base64)
	 * @throws EncryptionException if encryption fails
	 */
	public String encrypt(String plain) throws EncryptionException
	{
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			byte[] all = Arrays.copyOf(iv, IV_LENGTH + data.length);
			System.arraycopy(data, 0, all, IV_LENGTH, data.length);
			return Base64.getEncoder().encodeToString(all);
		}
		catch (GeneralSecurityException | RuntimeException e)
		{
			throw new EncryptionException("Failed to encrypt string", e);
		}
	}

	/**
	 * Decrypts a string made by {@link #encrypt(String)}.
	 *
	 * @param encrypted the encrypted text (Base64)
	 * @return the original text
	 * @throws EncryptionException if the text is not a valid encrypted string
	 */
	public String decrypt(String encrypted) throws EncryptionException
	{
		try
		{
			byte[] all = Base64.getDecoder().decode(encrypted);
			if (all.length <= IV_LENGTH)
			{
				throw new IllegalArgumentException("encrypted text too short");
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, IV_LENGTH));
			byte[] data = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
			return new String(data, StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException | RuntimeException e)
		{
			throw new EncryptionException("Failed to decrypt string", e);
		}
	}
}
