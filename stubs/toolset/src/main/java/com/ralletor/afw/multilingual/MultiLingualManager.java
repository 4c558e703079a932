// Stand-in for the Toolset host's MultiLingualManager (com.ralletor.afw.multilingual): translates through every module's Translator.
package com.ralletor.afw.multilingual;

import com.ralletor.afw.multilingual.translator.Translator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application-wide translation: asks the translators of all modules for a key; the key is the text when none knows it.
 */
public final class MultiLingualManager
{
	private static final List<Translator> TRANSLATORS = new CopyOnWriteArrayList<>();

	private MultiLingualManager()
	{
	}

	/**
	 * Registers a module translator (done by Translator.getInstanceFor).
	 *
	 * @param translator the translator
	 */
	public static void addTranslator(Translator translator)
	{
		TRANSLATORS.add(translator);
	}

	/**
	 * Translates a key with the first translator that knows it.
	 *
	 * @param key the key
	 * @return its text, or the key
	 */
	public static String translate(String key)
	{
		for (Translator t : TRANSLATORS)
		{
			String text = t.translate(key);
			if (text != null && !text.equals(key))
			{
				return text;
			}
		}
		return key;
	}
}
