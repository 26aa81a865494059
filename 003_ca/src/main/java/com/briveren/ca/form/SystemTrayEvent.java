/*
 * Puts a tray icon with a disabled version line and an Exit entry on the desktop, and keeps its
 * texts in the current language. show sets the three static fields together and changeLanguage
 * reads them. Both methods are synchronized on the class, and changeLanguage does nothing until
 * show has created the icon.
 */
package com.briveren.ca.form;

import com.briveren.ca.common.LOG;
import com.briveren.ca.common.Utils;
import com.briveren.ca.utils.LanguageOption;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;

/**
 * The agent's icon and menu in the system tray: its version and Exit.
 */
public class SystemTrayEvent {
    private static TrayIcon trayIcon;
    private static MenuItem versionItem;
    private static MenuItem exitItem;

    /**
     * Adds the icon to the system tray, when the desktop has one
     */
    public static synchronized void show() {
        // A repeated call returns here, so a second call adds no second icon.
        if (trayIcon != null) {
            return;
        }
        try {
            if (!SystemTray.isSupported()) {
                LOG.write("SystemTrayEvent.show", "System tray not supported");
                System.out.println("System tray not supported");
                return;
            }
            // The 16x16 image is drawn at run time; setImageAutoSize below scales it to the tray's
            // size.
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0, 90, 170));
            g.fillOval(0, 0, 16, 16);
            g.setColor(Color.WHITE);
            g.drawString("C", 4, 13);
            g.dispose();

            PopupMenu menu = new PopupMenu();
            versionItem = new MenuItem();
            // Disabled so the version line is shown but cannot be clicked.
            versionItem.setEnabled(false);
            exitItem = new MenuItem();
            // Exit ends the whole JVM with status 0, including the WebSocket server running in it.
            exitItem.addActionListener(e -> System.exit(0));
            menu.add(versionItem);
            menu.addSeparator();
            menu.add(exitItem);
            trayIcon = new TrayIcon(image, "", menu);
            trayIcon.setImageAutoSize(true);
            // Labels are filled before the icon is added, so it does not appear with empty texts.
            changeLanguage();
            SystemTray.getSystemTray().add(trayIcon);
            System.out.println("Tray icon shown");
        } catch (Exception ex) {
            LOG.write("SystemTrayEvent.show", ex.getMessage());
        }
    }

    /**
     * Writes the menu texts again in the current language
     */
    public static synchronized void changeLanguage() {
        if (trayIcon == null) {
            return;
        }
        trayIcon.setToolTip(LanguageOption.getText("tray.tooltip"));
        versionItem.setLabel(LanguageOption.getText("tray.version") + " " + Utils.getAppVersion());
        exitItem.setLabel(LanguageOption.getText("tray.exit"));
    }
}
