/*
 * Takes a Base64-encoded .doc/.docx or .xls/.xlsx document, writes it to a temporary file, and
 * opens it in a desktop office application through a shell command. It then waits until that
 * application releases the file, reads the possibly edited file back, Base64-encodes it and
 * returns it. CheckFileIsOpening drives the wait by polling lsof. Every outcome, failures
 * included, comes back as JSON built by GetResult with a numeric code, data, type and message,
 * rather than as an exception.
 */
package com.briveren.ca.document;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briveren.ca.common.Base64Utils;
import com.briveren.ca.common.Connector;
import com.briveren.ca.common.FileUtil;
import com.briveren.ca.common.LOG;
import com.briveren.ca.configuraion.Configuration;
import com.briveren.ca.common.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

public class DocumentHandle {
	/* 
	* Open document from Base64 string  
	* @param  conn
	* @return String
	*/
	public static String OpenDocument(Connector conn){
		// Zero arguments give docInvalidArg (ordinal 1).
		if (conn.getArgs().length == 0){
			return GetResult(DOCUMENT_HANDLE.docInvalidArg, null, null);
		}
		try {
			// The arguments are read as data, name, type. One or two elements throw
			// ArrayIndexOutOfBoundsException, which the catch below turns into docUnkown.
			return OpenDocument(conn.getArgs()[0], conn.getArgs()[1], conn.getArgs()[2]);
		}
		catch (Exception ex){
			LOG.write("DocumentHandle.OpenDocument", ex.getMessage());
			return GetResult(DOCUMENT_HANDLE.docUnkown, null, null);
		}
	}
	
	/* 
	* Open document from Base64 string  
	* @param  data: document in Base64
	* @param  name: file name
	* @param  type: file extension
	* @return String
	*/
	public static String OpenDocument(String data, String name, String type){
		try {
			
			// Data and type are required, but an empty or null name is replaced below.
			if(data == null || data.isEmpty() || type == null || type.isEmpty()){
				return GetResult(DOCUMENT_HANDLE.docDataNull, null, null);
			}
			// Make a safe file name
			if (name != null && !name.isEmpty()){
				// Each run of characters other than ASCII letters and digits becomes one dash; for
				// example "my report.v2" becomes "my-report-v2".
				name = name.replaceAll("[^a-zA-Z0-9]+","-");
			} else {
				UUID uuid = UUID.randomUUID(); //Generating a random ID
				name = uuid.toString();
			}
			String extension = type.toLowerCase();
			
			String gTempFile ="";
			// run command
			String cmd = ""; 
			
			// If file is support by office
			boolean iCheckSupported = false;
			
			// If document is doc, docx
			if (extension.equals(".doc") || extension.equals(".docx") || extension.equals("doc") || extension.equals("docx")) {
				iCheckSupported =  true;
				// The log folder doubles as the temporary directory for the decoded document.
				Path path = Paths.get(Utils.getLogFolder(), name+"."+type);
				gTempFile = path.toString();
				FileUtil.writeToFile(Base64Utils.base64Decode(data), gTempFile); 
				String wordApp = "/Applications/Microsoft Word.app";
				File  f = new File(wordApp);
				if (f.exists()) {
					// cmd stays empty when the application bundle is absent, which the check below
					// reports as docAppNotInstall.
					cmd = "open -a \""+wordApp+"\" \""+ path.toString()+"\"";
				} 
			} else if (extension.equals(".xls") || extension.equals(".xlsx") || extension.equals("xls") || extension.equals("xlsx")){
				iCheckSupported =  true;
				Path path = Paths.get(Utils.getLogFolder(), name+"."+type);
				gTempFile = path.toString();
				FileUtil.writeToFile(Base64Utils.base64Decode(data), gTempFile);
				String excelApp = "/Applications/Microsoft Excel.app";
				File  f = new File(excelApp);
				if (f.exists()) {
					cmd = "open -a \""+excelApp+"\" \""+ path.toString()+"\"";
				} 
			}
			if(iCheckSupported){
				// The temporary file is deleted before returning, so nothing is left behind when
				// no application can open it.
				if (cmd.isEmpty()) {
					new File(gTempFile).delete();
					return GetResult(DOCUMENT_HANDLE.docAppNotInstall, null, type);
				}
				// The fixed 30-second pause gives the application time to open the file. Without
				// it, the first lsof poll could find no holder and the file would be read back
				// immediately.
				Configuration.ExecuteCmd(cmd);
				LOG.write("test", "1");
				Thread.sleep(30*1000);
				LOG.write("test", "2");
				// The loop polls once per second until lsof no longer shows the application
				// holding the file, and then waits two more seconds before reading. A successful
				// call therefore takes at least 32 seconds.
				while(CheckFileIsOpening(gTempFile)){
					Thread.sleep(1000);
				}
				Thread.sleep(2000);
				byte[] bytes = FileUtil.readBytesFromFile(gTempFile);
				String dataHanle = Base64Utils.base64Encode(bytes);
				String reuslt = GetResult(DOCUMENT_HANDLE.docHandleSuccess, dataHanle, type);
				LOG.write("DocumentHandle.OpenDocument", "Length document handle: "+ new Integer(reuslt.length()).toString());
				File fTmp = new File(gTempFile);
				// The temporary file is removed here and when Office is missing. An exception leaves it on disk.
				fTmp.delete();
				return reuslt;
			} else {
				return GetResult(DOCUMENT_HANDLE.docFileNotSupport,null, type);
			}
			
		} catch (Exception e) {
			// Any failure is logged and reported as docUnkown.
			LOG.write("DocumentHandle.OpenDocument", e.getMessage());
			return GetResult(DOCUMENT_HANDLE.docUnkown, null, null);
		}
	}
	/**
	 * Runs lsof on the path, waits for it to exit, and returns true if any output line,
	 * lowercased, contains the hard-coded vendor string. Any exception, such as lsof being
	 * unavailable, returns false and so ends the wait loop in OpenDocument.
	 */
	public static Boolean CheckFileIsOpening(String filePath){
	    try {
	        String[] argss = new String[] {"lsof", filePath};

	        Process proc = new ProcessBuilder(argss).start();
	        proc.waitFor();

	        // Read the output
	        try (BufferedReader reader = 
	             new BufferedReader(new InputStreamReader(proc.getInputStream()))) {

	        String line = "";
	        while((line = reader.readLine()) != null)
	        {
	        	if (line.toLowerCase().contains("microsoft")){
	        		return true;
	        	}
	        }
	        } finally {
	        	// The process's error and input streams are closed here, while try-with-resources
	        	// closes its output reader.
	        	proc.getErrorStream().close();
	        	proc.getOutputStream().close();
	        }
	    } catch(Exception ex) {
	        ex.printStackTrace();
	    }
	    return false;
	    
	}
	
	/* 
	* Get Error message from code  
	* @param  code: error code
	* @return String
	*/
	public static String GetResult(DOCUMENT_HANDLE code, String data, String type){
		// docUnkown has no case of its own, so it keeps this default message.
		String error = "Unknown error";
		switch (code) {
			case docHandleSuccess:
				error = "Handle successfully";
				break;
			case docInvalidArg:
				error = "Arguments invalid";
				break;
			case docDocInvalid:
				error = "Document invalid. Data is null";
				break;
			case docFileNotSupport:
				error = "Document have not support yet";
				break;
			case docFileIgnored:
				error = "Document had ignored";
				break;
			case docFileNull:
				error = "Document is null";
				break;
			case docDataNull:
				error = "Input data is null";
				break;
			case docAppNotInstall:
				error = "Office have not installed yet";
				break;
			default:
				break;
		}
		// The ordinal becomes the numeric code; for example docHandleSuccess is 0, docDataNull is
		// 7 and docAppNotInstall is 8.
		DataInfo dataInfo = new DataInfo(code.ordinal(), data, type, error);
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		return gson.toJson(dataInfo);
	}

}
