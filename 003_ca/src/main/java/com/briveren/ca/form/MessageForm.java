package com.briveren.ca.form;

import com.briveren.ca.utils.LanguageOption;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Messages shown to the user.
 */
public class MessageForm {
    /**
     * Asks whether to install the downloaded update now
     * @return true when the user agrees
     */
    public static boolean showNewUpdateAvailable() {
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        return JOptionPane.showConfirmDialog(null, LanguageOption.getText("update.message"),
                LanguageOption.getText("update.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
