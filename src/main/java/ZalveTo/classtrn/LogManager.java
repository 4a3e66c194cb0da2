/*
 * Lazily creates a single instance and configures log4j once from properties/log4j.properties
 * under the working directory. Each level method asks log4j for a logger named after the caller's
 * class.
 */
package ZalveTo.classtrn;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LogManager
{
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
	 */
	private static volatile LogManager _instance = null;

	private static final String wDir = System.getProperty("user.dir");
	private static final String configFile = String.format("%s%s%s%s%s.properties", wDir, File.separator,
			"properties", File.separator, "log4j");

	public static LogManager getInstance()
	{
		if (_instance == null)
		{
			synchronized (LogManager.class)
			{
				if (_instance == null)
					_instance = new LogManager();
			}
		}
		return _instance;
	}

	private LogManager()
	{
		try
		{
			// Any exception here is swallowed, so later calls still log through log4j's
			// unconfigured defaults.
			PropertyConfigurator.configure(configFile);
		} catch (Exception e)
		{
			// Logging stays unconfigured if the properties file cannot be loaded
		}
	}

	public void debug(Object o, String message)
	{
		// The first argument must be non-null, since getClass on null throws NullPointerException.
		final Logger LOG = Logger.getLogger(o.getClass());
		LOG.debug(message);
	}

	public void info(Object o, String message)
	{
		final Logger LOG = Logger.getLogger(o.getClass());
		LOG.info(message);
	}

	public void warning(Object o, String message)
	{
		final Logger LOG = Logger.getLogger(o.getClass());
		LOG.warn(message);
	}

	public void error(Object o, String message)
	{
		final Logger LOG = Logger.getLogger(o.getClass());
		LOG.error(message);
	}

	public void fatal(Object o, String message)
	{
		final Logger LOG = Logger.getLogger(o.getClass());
		LOG.fatal(message);
	}
}
