package com.briveren.ca.updater;

/**
 * Answer of the update server: code 200 when a newer version is available, with its package.
 */
public class ConnectionInfo {
    public int code;
    private UpdateFileInfo updateFileInfo;

    public UpdateFileInfo getUpdateFileInfo() {
        return updateFileInfo;
    }

    /**
     * Version and download name of the newer package.
     */
    public static class UpdateFileInfo {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
