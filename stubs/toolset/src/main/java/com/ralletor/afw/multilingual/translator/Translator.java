// Stand-in for the Toolset host's Translator (com.ralletor.afw.multilingual.translator): key lookup in an optional ResourceBundle.
package com.ralletor.afw.multilingual.translator;

import com.ralletor.afw.multilingual.MultiLingualManager;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translates the keys of one module. The texts come from the ResourceBundle named after the module class
 * (e.g. com/ralletor/ptoolset/core/ProjectionCoreModule.properties) when one ships; otherwise the key itself is
 * the text. Placeholders of the form %name% are replaced, in order, by the arguments given.
 */
public class Translator
{
	private static final Map<Class<?>, Translator> INSTANCES = new ConcurrentHashMap<>();

	private static final Pattern PLACEHOLDER = Pattern.compile("%\\w+%");

	private final ResourceBundle bundle;

	private Translator(Class<?> owner)
	{
		ResourceBundle found = null;
		try
		{
			found = ResourceBundle.getBundle(owner.getName(), Locale.getDefault(), owner.getClassLoader());
		}
		catch (MissingResourceException e)
		{
			// no texts ship for this module: keys are shown as they are
		}
		bundle = found;
	}

	/**
	 * Returns the translator of a module.
	 *
	 * @param owner the module class
	 * @return its translator
	 */
	public static Translator getInstanceFor(Class<?> owner)
	{
		return INSTANCES.computeIfAbsent(owner, c ->
		{
			Translator t = new Translator(c);
			MultiLingualManager.addTranslator(t);
			return t;
		});
	}

	/**
	 * Translates a key.
	 *
	 * @param key the key
	 * @return its text, or the key when no text is known
	 */
	public String translate(String key)
	{
		return translate(key, null);
	}

	/**
	 * Translates a key and fills its %name% placeholders, in order, with the arguments.
	 *
	 * @param key the key
	 * @param args the values of the placeholders
	 * @return the text with the arguments in place
	 */
	public String translate(String key, String[] args)
	{
		String text = key;
		if (key != null && bundle != null && bundle.containsKey(key))
		{
			text = bundle.getString(key);
		}
		return fill(text, args);
	}

	/**
	 * Marks a key for translation and returns it unchanged.
	 *
	 * @param key the key
	 * @return the key
	 */
	public static String tr_nc(String key)
	{
		return key;
	}

	/**
	 * Marks a key for translation and returns it with its %name% placeholders filled by the arguments.
	 *
	 * @param key the key
	 * @param args the values of the placeholders
	 * @return the key with the arguments in place
	 */
	public static String tr_nc(String key, String[] args)
	{
		return fill(key, args);
	}

	private static String fill(String text, String[] args)
	{
		if (text == null || args == null || args.length == 0)
		{
			return text;
		}
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < args.length && m.find())
		{
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(args[i++])));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
