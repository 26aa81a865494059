/*
 * Carries one call request: a numeric function ID, a callback name and a string argument array,
 * which DocumentHandle reads by position. The array is stored and returned by reference, not
 * copied.
 */
package com.briveren.ca.common;

public class Connector {
	private int functionID;
	private String funcCallback;
	private String[] args;
	
	public Connector(int funcID, String callback, String[] param) {
		this.functionID = funcID;
		this.funcCallback = callback;
		this.args = param;
	}

	public int getFunctionID() {
		return functionID;
	}

	public void setFunctionID(int functionID) {
		this.functionID = functionID;
	}

	public String getFuncCallback() {
		return funcCallback;
	}

	public void setFuncCallback(String funcCallback) {
		this.funcCallback = funcCallback;
	}

	public String[] getArgs() {
		return args;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}
}
