/*
 * Appends timestamped lines to a per-day text file in the folder returned by Utils.getLogFolder.
 */
package com.briveren.ca.common;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LOG {
	/**
	 * Write LOG to text  
	 * @param function :  text
	 * @param log: LOG
	 * @return void
	 */
	public static void write(String function, String log)
	{
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
		String time = sdfTime.format(Calendar.getInstance().getTime());
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdfDate.format(Calendar.getInstance().getTime());
		// For example, write("Utils.chooseFile", "Show dialog") at 14:05:09 produces the line
		// "14:05:09 [Utils.chooseFile]", a tab, then "Show dialog".
		String logToWrite =  time + " [" + function + "]" + "\t" + log;
		String folder = Utils.getLogFolder();
		if (folder != null)
	    {
			// The file name is the yyyy-MM-dd date plus .txt, giving one file per day, and the
			// true flag appends instead of overwriting.
			String pathFile = folder + date + ".txt";
			try(FileWriter fw = new FileWriter(pathFile, true);
			    BufferedWriter bw = new BufferedWriter(fw);
			    PrintWriter out = new PrintWriter(bw))
			{
			    out.println(logToWrite);
			} catch (IOException e) {
				// A write failure is only printed to standard output and never reaches the caller.
				System.out.println(e);
			}
	    }
	}
}
