package com.briveren.ca.utils;

import com.briveren.ca.common.Utils;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the agent's windows and tray menu in the chosen language (vi, en, lao), from
 * com/briveren/ca/lang/messages_*.properties.
 */
public class LanguageOption {
    private static ResourceBundle messages;

    /**
     * Loads the resources of the given language for the next texts shown
     */
    public LanguageOption(String language) {
        messages = ResourceBundle.getBundle("com.briveren.ca.lang.messages", new Locale(language.toLowerCase()));
    }

    /**
     * Text of the given key in the current language (the saved setting "language", else vi)
     */
    public static String getText(String key) {
        if (messages == null) {
            String language = Utils.getValueFromConfig("language");
            new LanguageOption(language == null ? "vi" : language);
        }
        return messages.getString(key);
    }
}
