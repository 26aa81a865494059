/*
 * Talks to the update server over HTTP and to the locally stored version record. CheckUpdate sends
 * the current app version and parses the JSON reply into a ConnectionInfo, DownloadFile fetches
 * the package named in that reply into a local file, and CheckNewestVersionDownloaded compares a
 * version with the one Utils has stored. Both request URLs are the base address from
 * Utils.getUpdateUrl with a fixed API path appended and no separator added, so the base must
 * supply the trailing slash. UpdateTask calls them in the order check, compare, download.
 */
package com.briveren.ca.updater;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briveren.ca.common.LOG;
import com.briveren.ca.common.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class Updater{
    /**
     * Ends with '=' so the current version is appended as the parameter value; the version is not
     * URL-encoded.
     */
    private static final String UPDATE_CHECK_VERSION = "api/pluginversion/checkupdatemacos?currentVersion=";
    /**
     * The package URL taken from the server reply is appended unencoded as the url parameter.
     */
    private static final String UPDATE_DOWNLOAD_URL = "api/pluginversion/getupdatepackage?url=";
    
    public static ConnectionInfo CheckUpdate() {
        
        try {//Get server địa chỉ check version:
            String currVersion = Utils.getAppVersion();
            String uri = Utils.getUpdateUrl() + Updater.UPDATE_CHECK_VERSION + currVersion; 
            LOG.write("UpdateTask.CheckUpdate", "in check update: " + uri);
            // Stays null unless a 200 reply is read and parsed, so every failure path returns null
            // to the caller.
            ConnectionInfo connInfo = null;
            try
            {
                URL url = new URL(uri);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {

                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept", "application/json");
                // 5 s to open the connection and 30 s to read the reply before a timeout exception
                // ends the check.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(30000);

                int status = connection.getResponseCode();

                String result = "";
                if (status != 200)
                {
                    // On a non-200 status the error body is read only so it can be logged;
                    // connInfo stays null.
                    try (InputStream inputStream = connection.getErrorStream()) {
                        result = IOUtils.toString(inputStream , StandardCharsets.UTF_8);
                    }
                    LOG.write("UpdateTask.CheckUpdate", "Check update failed: " + result);
                }
                else
                {
                    try (InputStream inputStream = connection.getInputStream()) {
                        result = IOUtils.toString(inputStream , StandardCharsets.UTF_8);
                    }
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();

                    // Gson fills ConnectionInfo's fields by matching JSON member names; an empty
                    // body makes fromJson return null.
                    connInfo = gson.fromJson(result, ConnectionInfo.class);
                    LOG.write("UpdateTask.CheckUpdate", "Check update success: " + result);
                }
                }
                finally {
                    // Runs on every outcome once the connection object exists, including when
                    // reading or parsing throws.
                    connection.disconnect();
                }
            }
            catch (Exception e){
                // Errors are printed rather than logged, and connInfo stays null so the caller
                // sees no update.
                e.printStackTrace();
            }
            return connInfo;
        }
        catch (Exception ex)
        {
            // Also covers failures while reading the app version or base URL, which again means no
            // update.
            return null;
        }
    }
    
    /**
     * Tải file về thư mục đích
     * @return True nếu tải thành công, false nếu có lỗi xảy ra
     */
    public static boolean DownloadFile(ConnectionInfo connInfo, String toFile) {
        //Bắt đầu tải:
        try {
            String uri = Utils.getUpdateUrl() + Updater.UPDATE_DOWNLOAD_URL + connInfo.getUpdateFileInfo().getUrl();
            LOG.write("UpdateTask.DownloadFile", "in check update: " + uri);
            URL url = new URL(uri);
            // Commons IO creates missing parent directories and overwrites an existing file; 10 s
            // connect and 30 s read timeouts apply.
            FileUtils.copyURLToFile(url,
                    new File(toFile),
                    10000,
                    30000);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Kiểm tra xem bản mới kiểm tra có trùng với bản mới đã tải hay không?
     */
    public static boolean CheckNewestVersionDownloaded(String version) {
        String versionNewest = Utils.getNewestVersionDownloaded();
        // version must be non-null; a null stored value just compares unequal, e.g. "2.1" against
        // null gives false and triggers a download.
        return version.equals(versionNewest);
    }
}
