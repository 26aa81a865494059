/*
 * Returns true for a null or zero-length string; spaces count as content.
 */
package com.briveren.ca.utils;

public class StrUtils {
    
    public static boolean isNullOrEmpty(String text){
        if (text == null || text.isEmpty()) {
            return true;
        }        
        return false;
    }
    
}
