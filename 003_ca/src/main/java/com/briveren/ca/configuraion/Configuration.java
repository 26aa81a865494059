package com.briveren.ca.configuraion;

import com.briveren.ca.common.LOG;

public class Configuration {
	/**
	 * Runs a command line through the shell and waits for it to end
	 * @param cmd: command
	 */
	public static void ExecuteCmd(String cmd) {
		if (cmd == null || cmd.isEmpty()) {
			return;
		}
		try {
			Process proc = new ProcessBuilder("/bin/sh", "-c", cmd).inheritIO().start();
			proc.waitFor();
		} catch (Exception ex) {
			LOG.write("Configuration.ExecuteCmd", ex.getMessage());
		}
	}
}
