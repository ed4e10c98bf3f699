/*
 * Shows a five-wheel picker for year, month, day, hour and minute inside the activity's layout,
 * and offers helpers for age and star sign. onCreate gets the inflater, then createPickerView
 * inflates the picker and gives each wheel a numeric adapter. The day wheel's range comes from
 * updateDayAdapter, which asks daysInMonth for the month's length. The selected* fields set where
 * the year, month and day wheels start, with the month held zero-based.
 */
package com.ky.ddyg.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.ddyg.view.wheel.adapters.NumericWheelAdapter;
import com.ky.ddyg.view.wheel.widget.OnWheelScrollListener;
import com.ky.ddyg.view.wheel.widget.WheelView;
import com.ky.gdd.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelActivity extends Activity {
 	 
 WheelView yearWheel ;
 WheelView monthWheel ;
 WheelView dayWheel; 
 TextView tvFirst,tvSecond ;
 private WheelView hourWheel ;
 private WheelView minuteWheel ;

LinearLayout container;

 
 	/**
 	 * 布局加载器
 	 */
 	private LayoutInflater inflater = null;
 	/**
 	 * 选中的年份
 	 */
 	private int selectedYear = 1996;
 	/**
 	 * 选中的月份
 	 */
 	private int selectedMonth = 0;
 	/**
 	 * 选中的天数
 	 */
 	private int selectedDay = 1;
 	/**
 	 * 日期选择器的根视图
 	 */
 	View pickerView = null;
 	
 	boolean isScrolling = false;
 	boolean isDirty = false;
 	
 	/**
 	 * One listener, built with this activity, is shared by the year, month, hour and minute
 	 * wheels; the day wheel gets none.
 	 */
 	OnWheelScrollListener scrollListener = new ScrollListener(this);
	
	
 	private View createPickerView(){
		//当前年份，选中的年份，月份，天
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int currentSelectedYear = selectedYear ;
		// selectedMonth is zero-based, so 0 becomes month 1 here; the -1 when positioning the
		// month wheel turns it back into an index.
		int currentSelectedMonth = selectedMonth+1;
		int currentSelectedDay = selectedDay;
		//获取默认日期布局
		pickerView = inflater.inflate(R.layout.wheel_date_picker, null);
		//年份
		yearWheel = (WheelView) pickerView.findViewById(R.id.year);
		// The wheel index of a year is the year minus 1950, so the default 1996 sits at index 46.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this,1950, currentYear);
		yearAdapter.setLabel("年");
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCyclic(true);
		yearWheel.addScrollingListener(scrollListener);
		//月份
		monthWheel = (WheelView) pickerView.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this,1,12, "%02d");
		monthAdapter.setLabel("月");
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(scrollListener);
		//日期		
		dayWheel = (WheelView) pickerView.findViewById(R.id.day);		
		// Must come after dayWheel is assigned, because updateDayAdapter sets the adapter on that
		// field.
		updateDayAdapter(currentSelectedYear,currentSelectedMonth);
		dayWheel.setCyclic(true);
		//时				
		hourWheel = (WheelView) pickerView.findViewById(R.id.min);		
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(this,0,23, "%02d");	
		minAdapter.setLabel("时");
		hourWheel.setViewAdapter(minAdapter);
		hourWheel.setCyclic(true);
		hourWheel.addScrollingListener(scrollListener);
		
		//分				
		minuteWheel = (WheelView) pickerView.findViewById(R.id.sec);		
		NumericWheelAdapter secAdapter = new NumericWheelAdapter(this,0,59, "%02d");	
		secAdapter.setLabel("分");
		minuteWheel.setViewAdapter(secAdapter);
		minuteWheel.setCyclic(true);
		minuteWheel.addScrollingListener(scrollListener);
		
		yearWheel.setVisibleItems(7);//设置显示行数
		monthWheel.setVisibleItems(7);//设置显示行数
		dayWheel.setVisibleItems(7);//设置显示行数
		hourWheel.setVisibleItems(7);//设置显示行数
		minuteWheel.setVisibleItems(7);//设置显示行数
		yearWheel.setCurrentItem(currentSelectedYear-1950);
		monthWheel.setCurrentItem(currentSelectedMonth-1);
		dayWheel.setCurrentItem(currentSelectedDay-1);

 		 
		return pickerView;
	}
 	
 	/**
 	  * 传入出生年月日返回年龄
 	  * 
 	  * @param birthday 出生年月日(yyyy-MM-dd)
 	  * @return 年龄
 	  */
 	 public final static String getAge(String birthday) {
 	  String ageStr = "0";
 	  try {
 	   if (TextUtils.isEmpty(birthday))
 	    return "0";
 	   SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
 	   Date bdt = fmt.parse(birthday);
 	   // Formatting now and parsing it back drops the time of day, so both dates fall at midnight
 	   // and differ by whole days.
 	   Date now = fmt.parse(fmt.format(new Date()));
 	   if (bdt.getTime() > now.getTime()) {
 	    return "0";
 	   }
 	   
 	   // The same day counts as one day; 3650 days apart gives 3651, and 3651 / 365 = 10.0027
 	   // formats as 10.00, age 10.
 	   long days = (now.getTime() - bdt.getTime()) / (24 * 60 * 60 * 1000) + 1;
 	   // Locale.US keeps a dot as the decimal separator so new Double can parse the text; rounding
 	   // to two places lifts 364 / 365 = 0.997 to 1.00, age 1.
 	   DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
 	   ageStr = df2.format(days / 365.0F);
 	   
 	   if (!TextUtils.isEmpty(ageStr)) {
 	    return String.valueOf(new Double(ageStr).intValue());
 	   } else {
 	    ageStr = "0";
 	   }
 	  } catch (ParseException e) {
 	   e.printStackTrace();
 	   ageStr = "0";
 	  }
 	  return ageStr;
 	 }
 	/**
 	 * A year counts as leap when divisible by 4, with no other test. Months 4, 6, 9 and 11, and
 	 * any value outside 1 to 12, fall to the default of 30.
 	 */
 	private int daysInMonth(int currentSelectedYear, int currentSelectedMonth) {
		 int days;
		 boolean isLeapYear = (currentSelectedYear % 4) == 0 ;
		 switch(currentSelectedMonth){
		 	
		 case 1: case 3: case 5: case 7: case 8: case 10: case 12:
		        days = 31;
		        break;
		    default:
		        days = 30;
		        break;
		    case 2:{
		        if (isLeapYear) {
		            days = 29;
		        }
		        else {
		            days = 28;
		        }
		    }                
		    break;
		  
		 }
		 return days;
	}
 	
 	//计算当前月的天数
	final void updateDayAdapter(int currentSelectedYear, int currentSelectedMonth) {
		// Builds a new adapter on each call, so a new year or month replaces the whole day list;
		// year 1996 with month 2 lists 01 to 29.
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this,1, daysInMonth(currentSelectedYear,currentSelectedMonth), "%02d");	
		dayAdapter.setLabel("日");
 		dayWheel.setViewAdapter(dayAdapter);
 	}

	// 星座
	public String getConstellation(int month, int day) {
		final String[ ] constellations = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };  
		final int[ ] constellationEdgeDay = { 20 , 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22  };  
		// month runs 1 to 12, and the edge day is the first day of the later sign. March 20 is
		// below edge 21 and gives 双鱼座, March 21 gives 白羊座, and December 22 or later uses the final
		// entry, the repeated 摩羯座.
		int start = constellationEdgeDay[ month - 1 ];    
		return day  <  start ? constellations[ month - 1 ] : constellations[ month ];   
	}
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_activity);
		// The inflater must be set before createPickerView, which inflates with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		container= (LinearLayout) findViewById(R.id.ll);
		container.addView(createPickerView());
		tvFirst = (TextView) findViewById(R.id.tv1);
		tvSecond =  (TextView) findViewById(R.id.tv2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
