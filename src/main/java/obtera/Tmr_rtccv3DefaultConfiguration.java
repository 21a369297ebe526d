/*
 * Turns a date-time string in the pattern of Date.toString into packed BCD hex strings for an RTCC
 * time and an alarm. setRTCCTime and setAlarmTime each parse the text with parseDate, read its
 * fields through a Calendar, and keep both the raw text and the encoded fields. The getters return
 * the encoded fields with an "0x" prefix. Until its setter has run, a getter returns the text
 * "0xnull".
 */
package obtera;

import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Tmr_rtccv3DefaultConfiguration extends DefaultModuleModel {

    /**
     * Hex digits with no prefix and no leading zeros, filled by setRTCCTime; the alarm fields get
     * the same layout from setAlarmTime, without a year.
     */
    String timeYear;
    String timeMonthMDay;
    String timeWDayHour;
    String timeMinSec;
    String alarmMonthMDay;
    String alarmWDayHour;
    String alarmMinSec;
    String time;
    String alarmTime;
    /**
     * Matches the text Date.toString produces, which is how the mode seeds these values.
     */
    private static final String dateFormatString = "EEE MMM d HH:mm:ss z yyyy";

    public Tmr_rtccv3DefaultConfiguration(String modeName) {
        super(modeName);
    }

    /**
     * Parses with English names so that EEE and MMM match whatever the default locale is; text
     * that does not fit the pattern yields null.
     */
    public static Date parseDate(String text) {
        Date date = null;
        try {
            date = new SimpleDateFormat(dateFormatString, Locale.ENGLISH).parse(text);
        } catch (ParseException ex) {
        }
        return date;
    }

    public void setRTCCTime(String text) {
        time = text;
        Date date = parseDate(time);
        // Calendar.getInstance uses the default time zone, so fields are read in that zone rather
        // than in the zone named in the text.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Each decimal field becomes two BCD nibbles, tens in the high nibble, then goes through
        // Integer.toString base 16: 2024 gives 24, (2<<4)|4 = 0x24, stored as "24".
        timeYear = Integer.toString((((cal.get(Calendar.YEAR) - 2000) / 10) << 4) | ((cal.get(Calendar.YEAR) - 2000) % 10), 16);
        // Month in the high byte (Calendar months start at 0, hence +1) and day in the low byte:
        // March 5 gives (0x03<<8)|0x05 = 0x305, stored as "305".
        timeMonthMDay = Integer.toString((((((cal.get(Calendar.MONTH) + 1) / 10) << 4) | ((cal.get(Calendar.MONTH) + 1) % 10)) << 8 | (((cal.get(Calendar.DAY_OF_MONTH)) / 10) << 4) | (cal.get(Calendar.DAY_OF_MONTH) % 10)), 16);
        // Weekday is DAY_OF_WEEK minus one, Sunday 0 to Saturday 6, in bits 8 and up, with the
        // hour 0-23 in BCD below: Tuesday 14:00 gives 0x214.
        timeWDayHour = Integer.toString((((cal.get(Calendar.DAY_OF_WEEK) - 1) % 10) << 8) | ((((cal.get(Calendar.HOUR_OF_DAY) / 10) << 4) | (cal.get(Calendar.HOUR_OF_DAY) % 10))), 16);
        // Minutes in the high byte and seconds in the low byte: 07:59 gives 0x759.
        timeMinSec = Integer.toString(((((cal.get(Calendar.MINUTE) / 10) << 4) | (cal.get(Calendar.MINUTE) % 10)) << 8) | (((cal.get(Calendar.SECOND) / 10) << 4) | (cal.get(Calendar.SECOND) % 10)), 16);
    }

    public void setAlarmTime(String text) {
        alarmTime = text;
        Date date = parseDate(alarmTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Same encoding as the time fields.
        alarmMonthMDay = Integer.toString((((((cal.get(Calendar.MONTH) + 1) / 10) << 4) | ((cal.get(Calendar.MONTH) + 1) % 10)) << 8 | (((cal.get(Calendar.DAY_OF_MONTH)) / 10) << 4) | (cal.get(Calendar.DAY_OF_MONTH) % 10)), 16);
        alarmWDayHour = Integer.toString((((cal.get(Calendar.DAY_OF_WEEK) - 1) % 10) << 8) | ((((cal.get(Calendar.HOUR_OF_DAY) / 10) << 4) | (cal.get(Calendar.HOUR_OF_DAY) % 10))), 16);
        alarmMinSec = Integer.toString(((((cal.get(Calendar.MINUTE) / 10) << 4) | (cal.get(Calendar.MINUTE) % 10)) << 8) | (((cal.get(Calendar.SECOND) / 10) << 4) | (cal.get(Calendar.SECOND) % 10)), 16);
    }

    public String getTimeYear() {
        return "0x" + timeYear;
    }

    public String getTimeMonthMDay() {
        return "0x" + timeMonthMDay;
    }

    public String getTimeWDayHour() {
        return "0x" + timeWDayHour;
    }

    public String getTimeMinSec() {
        return "0x" + timeMinSec;
    }

    public String getAlarmMonthMDay() {
        return "0x" + alarmMonthMDay;
    }

    public String getAlarmWDayHour() {
        return "0x" + alarmWDayHour;
    }

    public String getAlarmMinSec() {
        return "0x" + alarmMinSec;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getTime() {
        return time;
    }

}
