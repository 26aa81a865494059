package com.briveren.ca.common;

import com.google.gson.Gson;

import java.awt.EventQueue;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class Utils
{
	private static final String CONFIG_FOLDER_NAME = "CA-Plugin Config";
	
	public static final String CONFIG_FOLDER_MACOS = "/Library/" + CONFIG_FOLDER_NAME + "/";
	public static final String CONFIG_FOLDER_LOG_MACOS = "/Library/" + CONFIG_FOLDER_NAME + "/Log/";

	public static final String PDF_FONT = "times.ttf";
	public static final String APP_CONFIG = "app.properties";

	/**
	 * Gets font file path  
	 * @return String
	 */
	public static String getFontFolder()
	{
		String pathFile = null;
		String OS = System.getProperty("os.name");
		if (OS.startsWith("Windows"))
		{
			pathFile = System.getenv("APPDATA") + "\\VNPT Plugin\\Fonts\\" + PDF_FONT;
		}
		else
		{
			pathFile = CONFIG_FOLDER_MACOS + PDF_FONT;
		}
		return pathFile;
	}

	/**
	 * Gets log folder  
	 * @return String
	 */
	public static String getLogFolder()
	{
		String pathFile = null;
		String OS = System.getProperty("os.name");
		if (OS.startsWith("Windows"))
		{
			// Ends with a separator, so a file name can be appended directly.
			pathFile = System.getenv("APPDATA") + "\\VNPT Plugin\\";
		}
		else
		{
			pathFile = CONFIG_FOLDER_LOG_MACOS;
		}
		return pathFile;
	}

	/**
	 * Gets issuer config folder  
	 * @return String
	 */
	public static String getIssuerConfigFolder()
	{
		String pathFile = null;
		String OS = System.getProperty("os.name");
		if (OS.startsWith("Windows"))
		{
			// Unlike the log folder, there is no trailing separator, so callers must add one.
			pathFile = System.getenv("APPDATA") + "\\VNPT Plugin\\CA";
		}
		else
		{
			pathFile = CONFIG_FOLDER_MACOS + "CA";
		}
		return pathFile;

	}

	/**
	 * Gets app config file path  
	 * @return String
	 */
	public static String getAppConfig()
	{
		String pathFile = null;
		String OS = System.getProperty("os.name");
		if (OS.startsWith("Windows"))
		{
			pathFile = System.getenv("APPDATA") + "\\VNPT Plugin\\" + APP_CONFIG;
		}
		else
		{
			pathFile = CONFIG_FOLDER_MACOS + APP_CONFIG;
		}
		return pathFile;
	}

	/**
	 * Gets app version
	 * @return String
	 */
	public static String getAppVersion()
	{
		return com.briveren.ca.server.EventSocket.APP_VERSION;
	}

	/**
	 * Gets a setting: a Java system property of the same name wins over the app config file
	 * @param key: setting name
	 * @return String, null when not set
	 */
	public static String getValueFromConfig(String key)
	{
		String value = System.getProperty(key);
		if (value != null)
		{
			return value;
		}
		Properties prop = new Properties();
		try (FileInputStream in = new FileInputStream(getAppConfig()))
		{
			prop.load(in);
		}
		catch (IOException e)
		{
			return null;
		}
		return prop.getProperty(key);
	}

	/**
	 * Saves a setting to the app config file
	 * @param key: setting name
	 * @param value: value
	 */
	public static void setValueToConfig(String key, String value) throws IOException
	{
		File file = new File(getAppConfig());
		Properties prop = new Properties();
		if (file.exists())
		{
			try (FileInputStream in = new FileInputStream(file))
			{
				prop.load(in);
			}
		}
		prop.setProperty(key, value);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			prop.store(out, null);
		}
	}

	/**
	 * Gets the update server address (setting "update.url", ending with "/")
	 * @return String
	 */
	public static String getUpdateUrl()
	{
		return getValueFromConfig("update.url");
	}

	/**
	 * Gets the version of the last update package downloaded
	 * @return String
	 */
	public static String getNewestVersionDownloaded()
	{
		return getValueFromConfig("newestVersionDownloaded");
	}

	/**
	 * Saves the version of the last update package downloaded
	 * @param version: version
	 */
	public static void setNewestVersionDownloaded(String version) throws IOException
	{
		setValueToConfig("newestVersionDownloaded", version);
	}

	/**
	 * Written on the event thread and read by the calling thread, hence volatile.
	 */
	private static volatile String FileBase64 = "";

	/**
	 * Open FileDialog and return file choose and base64  
	 * @return String
	 */
	public static String chooseFile()
	{
		LOG.write("Utils.chooseFile", "Create dialog");
		// Never shown. It only serves as an always-on-top parent so the dialog appears above other
		// windows.
		final JFrame frame = new JFrame("Choose File Dialog");
		frame.setAlwaysOnTop(true);
		LOG.write("Utils.chooseFile", "Show dialog");
		try
		{
			// Blocks until the dialog closes. invokeAndWait throws an Error if it is called from
			// the event thread itself.
			EventQueue.invokeAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					final String folder = System.getProperty("user.home");
					JFileChooser fileChooser = new JFileChooser(folder);
					int result = fileChooser.showOpenDialog(frame);
					if (result == JFileChooser.APPROVE_OPTION)
					{
						File selectedFile = fileChooser.getSelectedFile();
						System.out.println("Selected file: " + selectedFile.getAbsolutePath());
						try
						{
							String base64File = Base64Utils.base64Encode(FileUtil.readBytesFromFile(selectedFile.getAbsolutePath()));
							FileInfo file = new FileInfo(selectedFile.getAbsolutePath(), base64File);
							FileBase64 = new Gson().toJson(file);
						}
						catch (IOException e)
						{
							e.printStackTrace();
							FileBase64 = new Gson().toJson(new FileInfo("", ""));
						}
					}
					else
					{
						// On cancel, the result is JSON with an empty path and empty data.
						FileInfo file = new FileInfo("", "");
						FileBase64 = new Gson().toJson(file);
					}
				}
			});
		}
		catch (InvocationTargetException | InterruptedException e1)
		{
			e1.printStackTrace();
			FileBase64 = new Gson().toJson(new FileInfo("", ""));
		}
		return FileBase64;
	}

	/**
	 * Save text to file  
	 * @param  text: noi dung can luu
	 * @param  path: duong dan file can luu
	 * @return boolean
	 */
	public static boolean SaveTxtFile(String text, String path)
	{
		try
		{
			BufferedWriter bw = new BufferedWriter(new FileWriter(path));
			bw.write(text);
			bw.close();
			return true;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return false;
		}

	}
}
