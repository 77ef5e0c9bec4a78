/*
 * Scales a price by the share of a time window still left after an extra offset, using millisecond
 * timestamps.
 */
package com.solririx.sj.tools;

import java.util.Date;

public class PriceTool {
    public static float pricesj(long endtime,long starttime,long timed_value,float price)
    {
    	 Date date = new Date();
         float remainingTime = endtime - date.getTime()-timed_value;//剩余时间
         float totalTime = endtime - starttime;//总时长
         float ratio = remainingTime / totalTime;//剩余时间占总时长的比率
         // Example: endtime 10000, starttime 0, current time 4000, timed_value 1000, price 20. The
         // ratio is 5000/10000, so the result is 10.
         float textprice = price * ratio;
    	return textprice;
    }
}
