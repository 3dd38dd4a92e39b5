/*
 * Turns a millisecond timestamp string into "yyyy/MM/dd HH:mm" in the default time zone, followed
 * by AM or PM chosen from the 24-hour hour; for example hour 13 yields "… 13:05 PM". A non-numeric
 * string throws NumberFormatException.
 */
package health.care.afib.pulse.heart.rate.monitor.app.util2;

import java.text.SimpleDateFormat;

public class TimeFormatter {
    private static String lastResult;

    public static String getTime(String timeStamp){
        long time = Long.parseLong(timeStamp);
        String d = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(time);
        String hour=new SimpleDateFormat("HH").format(time);
        lastResult=null;
        if (Integer.parseInt(hour)>=12){
            lastResult=d+" PM";
        }else {
            lastResult=d+" AM";
        }
        return lastResult;
    }
}
