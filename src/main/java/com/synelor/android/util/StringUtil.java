/*
 * Static helpers for text work: regular-expression checks for phone numbers, e-mail addresses, ID
 * numbers and names, length rules for accounts and passwords, masking of sensitive values,
 * formatting of resource strings, and turning digit strings into Chinese numerals. The methods
 * keep no state and do not call each other except through the format overloads, so they can be
 * called in any order. The regex checks compile their pattern again on every call.
 */
package com.synelor.android.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	/**
	 * 获取一个的tempfilename
	 * @return
	 */
	public static String getTempFileName(){
		// The name has only one-second resolution, so two calls within the same second return the
		// same name.
		return format(new Date(),"yyyy_MM_dd_HH_mm_ss")+ ".jpg";
	}
	public static  String format(Date date, String pattern){
		// A new formatter is built on each call, using the device's default locale.
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(date);
		
	}
	
	public static String format(Context context, int rid, String... args){
		// Every argument is passed as a String, so the resource text must use %s placeholders; a
		// %d placeholder throws IllegalFormatConversionException.
		return String.format(context.getResources().getString(rid), args);		
	}
	
	/**
	 * The number is turned into text first, so 5 becomes "5" and 2.5f becomes "2.5", and then the
	 * String overload is used.
	 */
	public static String format(Context context, int rid, int arg){
		return format(context, rid, arg+"");
	}
	
	public static String format(Context context, int rid, float arg){
		return format(context, rid, arg+"");
	}
	
	public static boolean isEmpty(String str){
		// A string that is null or holds only whitespace counts as empty, so "  \t" is empty and "
		// a " is not.
		return (str==null)||(str.trim().equals(""));
	}
	/**
	 * 判断字符串是否是手机或小灵通号码
	 * @param str
	 * @return boolean
	 */
	public static boolean isMobilePhone(String str){
		// The number may start with 0, 86 or 17951, then needs one of the listed three-digit
		// starts and exactly eight more digits; e.g. "8613812345678" matches, but "12812345678"
		// fails because 128 is not listed.
		String reg = "^(0|86|17951)?(13[0-9]|15[012356789]|17[3678]|18[0-9]|14[57])[0-9]{8}$";
		Pattern pat = Pattern.compile(reg);
		Matcher mat = pat.matcher(str);
	return mat.matches();
	}
	/**
	 * 判断字符串是否是电话
	 * @param str
	 * @return boolean
	 */
	public static boolean isPhone(String str){
		// For example, "02185551234" splits into 0, the area code 21, the digit 8 (0, 1 and 9 are
		// refused in that place), and then the seven digits 5551234.
		String reg = "^0(([1,2]\\d)|([3-9]\\d{2}))[^019]\\d{7}$"; 
		Pattern pat = Pattern.compile(reg);
		Matcher mat = pat.matcher(str);
	return mat.matches();
	}
	/**
	 * 判断字符串是否是电话
	 * @param str
	 * @return boolean
	 */
	public static boolean isPatientPhone(String str){
		// matches() tests the whole string, which must be a landline with a hyphen such as
		// "010-1234567", or eleven digits that start with 1.
		String reg = "0\\d{2,3}-\\d{7,8}|1\\d{10}";
		Pattern pat = Pattern.compile(reg);
		Matcher mat = pat.matcher(str);
	return mat.matches();
	}
	/**
	 * 验证账号是否合法
	 * @param account
	 * @return
	 */
	public static boolean isAccountLegal(String account){
		// Only the character count is checked, and it must be 3 to 15 inclusive; any characters
		// are allowed, and a null account throws.
		int length = account.length(); 
		if(length >= 3 && length <= 15){
			return true;
		}else{
			return false;
		}
		
	}
	/**
	 * 验证密码是否合法
	 * @param psw
	 * @return
	 */
	public static boolean isPswLegal(String psw){
		// The same rule as for accounts, with a range of 6 to 16 inclusive.
		int length = psw.length(); 
		if(length >= 6 && length <= 16){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * 取得字符串按UTF-8编码的字节长度，空格不计
	 * @param s
	 * @return
	 */
	public static int getStrLength(String s) {
		int length = 0;
		// All spaces are removed first, then each char is encoded on its own and its byte count
		// added; e.g. "a 中" gives 1 + 3 = 4.
		String custr = s.replaceAll(" ", "").trim();
		char[] temp = custr.toCharArray();
		for (int i = 0; i < temp.length; i++) {
			char c = temp[i];
			try {
				length += String.valueOf(c).getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a standard charset on every Java platform, so this branch is not
				// reached in practice.
				e.printStackTrace();
			}
		}
		return length;
	}
	
	 /**
     * Email格式检测
     * @param email
     * @return
     */
    public  static boolean emailFormat(String email) {  
        boolean tag = true;
        // The pattern is anchored with ^ and $, so find() still tests the whole address: runs of
        // word characters, hyphens and plus signs separated by dots, then a domain whose last
        // label has at least two letters.
        final String pattern1 = "^[\\w\\-+]+(\\.[\\w\\-+]+)*@[A-Za-z0-9][A-Za-z0-9\\-]*(\\.[A-Za-z0-9][A-Za-z0-9\\-]*)*(\\.[A-Za-z]{2,})$";  
        final Pattern pattern = Pattern.compile(pattern1); 
        final Matcher mat = pattern.matcher(email);  
        if (!mat.find()) {  
            tag = false;
        }  
        return tag;  
    }  
	
    /**
     * 身份证号验证
     * @param identityNO
     * @return
     */
    public  static boolean identityNOFormat(String identityNO) {  
        boolean tag = true;
        //模式1:15位数字
        //模式2:17位数字加一位数字或大小字母(第18位校验码可能为X、x)
        final String pattern1 = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";
        final Pattern pattern = Pattern.compile(pattern1);  
        final Matcher mat = pattern.matcher(identityNO);  
        if (!mat.find()) {  
            tag = false;
        }  
        return tag;  
    } 
    
    /**
     * 就诊人姓名验证
     * @param patientName
     * @return
     */
    public  static boolean isPatientNameFormat(String patientName) {  
        boolean tag = true;
        // Accepts either a Latin name of 2 to 20 characters that starts and ends with a letter and
        // may hold whitespace inside, or a CJK name of 2 to 20 characters that may hold the middle
        // dot only inside; a one-character name fails both.
        final String pattern1 = "^([A-Za-z][A-Za-z\\s]{0,18}[A-Za-z]|[\u4e00-\u9fa5][\u00b7\u4e00-\u9fa5]{0,18}[\u4e00-\u9fa5])$";  
        final Pattern pattern = Pattern.compile(pattern1);  
        final Matcher mat = pattern.matcher(patientName);  
        if (!mat.find()) {  
            tag = false;
        }  
        return tag;  
    }  
    /**
     * 脱敏处理
     * @param type
     * @param srcStr
     */
    public static String encryptStr(String srcStr, int type){
    	String desStr = srcStr;
    	if (type == 0) {//身份证号码，前三位+*+最后四位
    		int length = srcStr.length();
    		String first = srcStr.substring(0,3);
    		// An 18-character ID gives 3 + 11 stars + 4, which keeps the length; input shorter
    		// than 7 gets no stars, and input under 4 characters makes substring throw.
    		for (int i = 0 ; i < length-7; i++) {
    			first = first + "*";
			}
    		String last = srcStr.substring(length-4, length);
    		desStr = first + last;
    		
		}else if(type == 1){//姓名， *+除去最前的剩余字符
			int length = srcStr.length();
			String first = "*";
			// A one-character name becomes "*", and an empty name throws because substring(1, 0)
			// is invalid.
			String last = srcStr.substring(1, length);
			desStr = first + last;
		}else if(type == 2){//电话号码，前四位+*+最后四位
			// A number of eight characters or fewer comes back unmasked; an 11-digit number gives
			// 4 + 3 stars + 4.
			if ((srcStr).length() > 8) {
				int length = srcStr.length();
	    		String first = srcStr.substring(0,4);
	    		for (int i = 0 ; i < length-8; i++) {
	    			first = first + "*";
				}
	    		String last = srcStr.substring(length-4, length);
	    		desStr = first + last;
		        }else{
		        return desStr;
		     }
		}else{//其他（如卡号），前三位+*+最后三位
			// Any type other than 0, 1 or 2 lands here; a 16-digit card gives 3 + 10 stars + 3,
			// and a value of six characters or fewer comes back unmasked.
			if ((srcStr).length() > 6) {
				int length = srcStr.length();
	    		String first = srcStr.substring(0,3);
	    		for (int i = 0 ; i < length-6; i++) {
	    			first = first + "*";
				}
	    		String last = srcStr.substring(length-3, length);
	    		desStr = first + last;
		        }else{
		        	return desStr;
		        }
		}
    	return desStr;
    }
    
    /**
     * 判断str是否符合reg的规则
     * @param reg
     * @param str
     * @return
     */
    public  static boolean checkStrForReg(String reg,String str) {  
        boolean tag = true;
        // Unlike the anchored checks above, find() succeeds if any part of str matches, so reg
        // needs ^ and $ to test the whole string; e.g. "\\d+" accepts "ab1".
        Pattern pattern = Pattern.compile(reg);  
        Matcher mat = pattern.matcher(str);  
        if (!mat.find()) {  
            tag = false;
        }  
        return tag;  
    } 
    /**
     * 将中文标点替换为英文标点，并去掉『』
     * @param str
     * @return
     */
    public static String stringFilter(String str){   
    	 str = str.replaceAll("【","[").replaceAll("】","]")   
    		        .replaceAll("！","!").replaceAll("：",":");//替换中文标号   
    	 String regEx="[『』]"; //清除掉特殊字符  
    		 Pattern p = Pattern.compile(regEx);
    	  Matcher m = p.matcher(str);
    	 return m.replaceAll("").trim();   
    	} 
    //划过的度数/总度数 = 值/全部值
    public static int getDegree(float current, float total) {
		// Maps the share of the total onto a 270-degree arc and cuts off the fraction; e.g.
		// current 1 and total 4 give 67.5, which is returned as 67. A total of 0 gives infinity or
		// NaN, which the cast turns into an int limit or 0.
		int make = (int)(270*current/total);
		return make;
	}
    
    public static boolean isFinancePrice(String src) {  
        boolean tag = true;
        // Accepts a positive decimal with at most two fractional digits; the lookahead refuses
        // all-zero forms such as "0" or "0.00", while a leading zero as in "01.5" still passes.
        final String expr = "^(?!0+(?:\\.0+)?$)\\d+(?:\\.\\d{1,2})?$";
        final Pattern pattern = Pattern.compile(expr);  
        final Matcher mat = pattern.matcher(src);  
        if (!mat.find()) { 
            tag = false;
        }else{
        	// Once the format passes, the value is capped at 2, so "2" and "1.99" pass and "2.01"
        	// fails.
        	if(Float.valueOf(src) > 2f){
        		tag = false;
        	}
        }  
        return tag;  
    }  

	
    /**
     * Each character must be a digit and the length at most 12, or the array lookups can throw.
     */
    public static String toChinese(String a){  
        String[] s1 = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};  
        String[] s2 = { "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};  
        String result ="";  
        int n = a.length();  
        for (int i = 0; i < n; i++) {  
            // The last digit and any zero digit get no unit, e.g. "105" gives 一百零五; a last zero
            // after other digits adds nothing, e.g. "20" gives 二十.
            int num = a.charAt(i) - 48;  
            if (i!=n-1 && num != 0) {  
                // The unit index counts from the right. In "1200" the 1 takes s2[2] (千) and the 2
                // takes s2[1] (百), and both trailing zeros add nothing, giving 一千二百.
                result += s1[num] + s2[n - 2 - i];  
            } else if (i == 0 || num != 0 || (i != n - 1 && a.charAt(i + 1) != '0')) {  
                result += s1[num];  
            }  
            System.out.println("  "+result);  
        }  
        return result;  
    }  
}
