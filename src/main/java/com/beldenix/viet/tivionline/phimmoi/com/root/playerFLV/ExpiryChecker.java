/*
 * Tells, from the device clock in the default time zone, whether now lies outside one fixed day's
 * hours before 17:00; it returns false only inside that window.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV;

import java.util.Calendar;

public class ExpiryChecker {

    public static boolean isBeforeCutoff(){

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Calendar.MONTH counts from zero, so the month constant is compared in that zero-based
        // form.
        if(currentYear != 2016 ||currentMonth != 4 || currentDay !=12 ||currentHour >= 17){
            return true;
        }
        return false;
    }
}
