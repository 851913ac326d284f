package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {

    private static TimeUtil tu;
    public static TimeUtil getTimeUtil(){
        if(tu==null){
            tu = new TimeUtil();
        }
        return tu;
    }

    /**
     * Formats the instant that lies offsetMillis milliseconds before now, in the default time zone.
     */
    public String getTime(long offsetMillis, String gs){
        long nowTime=System.currentTimeMillis();//当前时间戳
        // 当前时间减去要转换的时间
        Date dat = new Date(nowTime - offsetMillis);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(dat);
        // gs is a SimpleDateFormat pattern. An invalid pattern throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(gs);
        return format.format(gc.getTime());
    }

}
