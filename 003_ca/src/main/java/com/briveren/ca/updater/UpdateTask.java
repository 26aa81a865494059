/*
 * Runs as a scheduled TimerTask that asks the update server whether a newer build exists and, if
 * so, makes sure the package is on disk before offering to install it. Updater supplies the server
 * check, the download and the version comparison, while Utils stores the last downloaded version
 * so later runs skip a repeated download. When the user accepts the prompt, the package is opened
 * with the macOS installer through Configuration.ExecuteCmd and the process exits.
 */
package com.briveren.ca.updater;

import com.briveren.ca.common.LOG;
import com.briveren.ca.configuraion.Configuration;
import com.briveren.ca.form.MessageForm;
import com.briveren.ca.common.Utils;

import java.io.File;
import java.util.TimerTask;

public class UpdateTask extends TimerTask {
    @Override
    public void run() {
        try {
            LOG.write("UpdateTask.CheckUpdate", "Call check update");
            ConnectionInfo conInfo = Updater.CheckUpdate();
            // A null result from CheckUpdate (network failure or non-200 HTTP reply) or any code
            // other than 200 in the parsed body ends this run with nothing done until the next
            // timer tick.
            if(conInfo != null && conInfo.code == 200) {
                LOG.write("UpdateTask.CheckUpdate", "Have newer version");
                //Nếu đã có bản mới nhất: Hiển thị thông báo sẵn sàng cập nhật
                String toFile = "/Library/CA-Plugin Config/VNPT-CA Plugin.pkg";
                // The download is skipped when the server's version equals the version recorded
                // after an earlier successful download.
                if (!Updater.CheckNewestVersionDownloaded(conInfo.getUpdateFileInfo().getVersion())) {
                    //Nếu chưa có bản mới, tải về thư mục
                    if(Updater.DownloadFile(conInfo, toFile)) {
                        LOG.write("UpdateTask.CheckUpdate", "Download complete");
                        //Cập nhật version file đã tải
                        Utils.setNewestVersionDownloaded(conInfo.getUpdateFileInfo().getVersion());
                        //Hiển thị thông báo
                        if(MessageForm.showNewUpdateAvailable()) {
                            String cmd = "open -a installer \"" + toFile + "\"";
                            Configuration.ExecuteCmd(cmd);
                            LOG.write("UpdateTask.CheckUpdate", "Install complete 1");
                            System.exit(0);
                        }
                    }
                }
                else{
                    File f = new File(toFile);
                    if(f.exists() && !f.isDirectory()) { 
                        if(MessageForm.showNewUpdateAvailable()) {
                            String cmd = "open -a installer \"" + toFile + "\"";
                            Configuration.ExecuteCmd(cmd);
                            LOG.write("UpdateTask.CheckUpdate", "Install complete 2");
                            System.exit(0);
                        }
                    }   
                    else
                        Utils.setNewestVersionDownloaded(Utils.getAppVersion());
                }
            }
        } catch(Exception ex){
            // Catching here keeps an exception, such as a null update file info, from escaping
            // run, which would end the Timer's thread.
            LOG.write("UpdateTask.CheckUpdate", ex.getMessage());
        }
    }
}
