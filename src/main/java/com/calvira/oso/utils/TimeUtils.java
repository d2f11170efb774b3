/*
 * Static helpers that move between Unix seconds, formatted date strings, day offsets and short
 * durations. Each call builds its own SimpleDateFormat, so the methods share no state and use the
 * device's default time zone and locale. Seconds from a server become milliseconds before
 * formatting, either by multiplying by 1000 or by appending "000" to the text.
 */
package com.calvira.oso.utils;

import android.util.Log;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * 获取当前日期的特定日期天数后dateTime
     *
     * @param past
     * @return
     */
    public static String getFetureDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day of year past the year's end rolls into the next
        // year, and a negative past moves backwards.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        Log.e(null, result);
        return result;
    }

    /**
     * 秒数转化成日期
     * */
    public static String secondToDate(String releasseDate){

        String releaseTime;

        if(StringUtils.isBlank(releasseDate)) {
            releaseTime="";
        } else {
            Date date = new Date();
            // BigDecimal accepts signs and decimals, and longValue drops the fraction, so "90.7"
            // formats the instant 90000 ms after the epoch. A non-numeric string throws
            // NumberFormatException.
            BigDecimal db=new BigDecimal(releasseDate);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            releaseTime = format.format(db.longValue() * 1000);
        }
        return releaseTime;
    }

    /**
     * 秒数转化成日期（yyyy.MM.dd）
     * */
    public static String stringToDate(String releasseDate){

        String releaseTime;

        if(StringUtils.isBlank(releasseDate)) {
            releaseTime="";
        } else {
            Date date = new Date();
            BigDecimal db=new BigDecimal(releasseDate);
            // Same conversion as secondToDate, but with dots between the fields.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            releaseTime = format.format(db.longValue() * 1000);
        }
        return releaseTime;
    }

    /**
     * 获取相对今天偏移指定天数的日期
     * @param distanceDay
     * @return
     */
    public static String getOldDate(int distanceDay) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            // Formatting and then parsing drops the time of day, leaving midnight of the shifted
            // date.
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dft.format(endDate);
    }

    //时长转化 秒转化分秒  同时兼容不满一分钟和小时的状态
    public static String getTimeFromInt(int second) {
        String s;
        //将秒转化为分钟
        int d = second / 60;
        if (d == 0){//如果秒数小于60
            String ss;
            if (second % 60 == 0) {//如果小于60秒，又全是整数
                ss = "00";
            } else {//如果小于60秒，有零有整
                if (second % 60 <= 9) {//秒数在个位（60秒内）
                    ss = "0" + second % 60;
                } else {
                    ss = second % 60 + "";//秒数在10-60秒
                }
            }
            s ="00:" + ss;
        } else if (d < 10) {//秒数
            String ss;
            if (second % 60 == 0) {
                ss = "00";
            } else {
                if (second % 60 <= 9) {
                    ss = "0" + second % 60;
                } else {
                    ss = second % 60 + "";
                }
            }
            s = "0" + d + ":" + ss;
        } else {
            String ss;
            if (second % 60 == 0) {//当整数时
                ss = "00";
            } else {
                if (second % 60 <= 9) {//若有余数且余数为个位时
                    ss = "0" + second % 60;
                } else {//非个位
                    ss = second % 60 + "";
                }
            }
            s = d + ":" + ss;
        }
        return s;
    }
    /**
     * 比对时间，与现在作比较是否大于等于选定值（注意格式上yyyy-MM-dd HH:mm）
     *
     * @return true表示符合时间要求
     * @throws ParseException
     */
    public static boolean compareData(String strDate) throws ParseException {
        String dateTime = strDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime));
        Date date = new Date();
        // Strictly later: a time equal to now returns false. The pattern has no seconds, so a time
        // in the current minute is already earlier than now once that minute's first instant has
        // passed. Text that does not match the pattern throws ParseException to the caller.
        if (date.getTime() < calendar.getTimeInMillis()){
            return true;
        }
        return false;
    }
    /**
     * 获得当前时间后五分钟的时间
     * @return
     */
    public static String getAfterTime(){
        long curren = System.currentTimeMillis();
        // 300000 ms is added to the current clock, and the result is formatted to the minute, so
        // seconds are cut off.
        long fiveMinutes = 5*60*1000;
        long later = curren+(fiveMinutes);
        Date da = new Date(later);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String backTime = dateFormat.format(da);
        return backTime;
    }
    /**
     * 日期格式字符串转换成时间戳
     *
     * @param date_str 字符串日期
     * @param format   如：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Integer division cuts milliseconds to whole seconds. Any failure, including a null
            // string or a bad pattern, ends in the empty string below.
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前Unix时间戳
     *
     * @return
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取Unix时间戳给定时沿
     * @return
     * src服务器时间(秒）
     */
    public static Long timeStamp(Long timeLong){
        long time = System.currentTimeMillis();//当前时间(毫秒)
        // Milliseconds left until the given server second; negative once that second has passed. A
        // null argument fails when unboxed.
        long timeMin = timeLong*1000-time;//过期时间(毫秒)
        return timeMin;
    }

    /**
     * 时间戳转换成字符窜
     *
     * @return
     */
    public static String timeStamp2Date(String seconds, String format) {
        // The literal text "null" is treated like an empty value.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" multiplies by 1000 in text, so "12" becomes 12000 ms. A decimal or
        // non-numeric value throws NumberFormatException.
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }
}
