/*
 * Validation helpers for registration and forms: phone, name, password and email checks, a length
 * that weights Chinese characters, student-number language codes, and date-window checks. Most
 * checks return false on null and trim before testing. The email and password regexes are compiled
 * once as constants, while validate compiles its pattern on every call. The date checks turn
 * today's month and day into an MMdd integer from MyTimeUtils and compare ranges, returning false
 * if that step throws.
 */
package com.torvara.yjm.utils;

import com.torvara.yjmbaselibrary.utils.MyTimeUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public class ValidUtils {

	private static final String EMAIL_FORMAT = "^[a-z0-9A-Z]([-|\\.|_]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	private static final Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_FORMAT);

	/**
	 * Lookaheads require at least one lower-case letter, one upper-case letter and one digit; only
	 * letters and digits are allowed, 6 to 18 of them. "Abc123" passes and "abc123" fails.
	 */
	private static final String PWD_FORMAT = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,18}$";
	private static final Pattern PWD_PATTERN = Pattern.compile(PWD_FORMAT);




	// 注册信息验证 start ====================================================================
	/**
	 * 验证手机号码是否合法
	 *
	 * @param phone 手机号码 不为空
	 * @return 验证结果
	 */
	public static boolean isPhone(String phone) {
		if(phone == null) return false;
		phone = phone.trim();
		// After trimming, the phone must be exactly 11 ASCII digits starting with 1, so "
		// 13812345678 " passes.
		if(phone.length() != 11) return false;
		if(!phone.startsWith("1")) return false;
		return isNum(phone);
	}
	
	/**
	 * 验证姓名是否合法
	 *
	 * @param name 姓名 不为空
	 * @return 验证结果
	 */
	public static boolean isRegName(String name) {
		if(name == null) return false;
		name = name.trim();
		// The length is counted in chars after trimming, 2 to 16 whatever the script. \w adds
		// ASCII letters, digits and underscore to the Chinese range.
		if(name.length() < 2 || name.length() > 16) return false;
		
		String rex = "^[\\u4e00-\\u9fa5\\w]+$"; // 仅允许汉字/英文字母/数字/下划线
		return validate(name, rex);
	}

	/**
	 * 验证密码是否合法
	 *
	 * @param pwd 密码 不为空
	 * @return 验证结果
	 */
	public static boolean isRegPwd(String pwd) {
		if(pwd == null) return false;
		pwd = pwd.trim();
		// Checks length only, 6 to 18 after trimming. isPassword applies the same rule, and
		// isPasswordPattern adds the character-class checks.
		return !(pwd.length() < 6 || pwd.length() > 18);
	}
	
	/**
	 * 验证字符串是否完全匹配正则表达式
	 *
	 * @param name 待验证字符串
	 * @param rex 正则表达式
	 * @return 验证结果
	 */
	private static boolean validate(String name, String rex) {
		// matches() requires the whole string to match, not just a substring.
		Pattern pattern = Pattern.compile(rex);  
        Matcher matcher = pattern.matcher(name);  
        if(!matcher.matches()){  
            return false;
        }
        
        return true;
	}
	// 注册信息验证 end ======================================================================

    // 其它 方法 start ======================================================================

    /**
     * 验证是否是满足6-18个字符的密码
     *
     * @param pwd 密码 不为空
     * @return 验证结果
     */
    public static boolean isPassword(String pwd) {
        if(pwd == null)
            return false;
        pwd = pwd.trim();
        return !(pwd.length() < 6 || pwd.length() > 18);
    }

    /**
     * 验证密码是否合法 必须包含数字、大写字母、小写字母 密码 不为空
     *
     * @param pwd 密码 不为空
     * @return 验证结果
     */
    public static boolean isPasswordPattern(String pwd) {
        if (pwd == null) {
            return false;
        }
        pwd = pwd.trim();
        return PWD_PATTERN.matcher(pwd).matches();
    }


    /**
     * 判断字符串是否为数字
     *
     * @param str 需要判断的字符串
     * @return 判断结果
     */
    public static boolean isNum(String str) {
        if(str == null || str.length() == 0) return false;
        char[] chars = str.toCharArray();
        for(char ch : chars) {
            // Only ASCII '0'–'9' count, so signs, decimal points and full-width digits fail, and
            // so does empty text.
            if(!(ch >= '0' && ch <= '9')) return false;
        }
        return true;
    }

    /**
     * 获取字符串长度
     * 英文占一个单位 中文占两个单位 可用于限制文字输入字数
     *
     * @param value
     * @return
     */
    public static int stringLength(String value) {
        int valueLength = 0;
        // Each char in U+4E00–U+9FA5 counts 2 and any other char counts 1, so "ab中" gives 4. A
        // character outside the BMP is two surrogate chars and also counts 2.
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 英文占一个单位 中文占两个单位
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 验证邮箱是否合法(匹配书写规则)
     *
     * @param email 邮箱 不为空
     * @return 验证结果
     */
    public static boolean isEmail(String email) {
        if (email == null)
            return false;

        email = email.trim();
        // Strings shorter than 6 characters after trimming fail before the regex runs.
        if (email.length() < 6)
            return false;

        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * 验证邮箱是否合法  只是简单的验证 里面包含 @ 和 . 且@出现一次 .在 @ 后面
     *
     * @param email 邮箱 不为空
     * @return 验证结果
     */
    public static boolean isEmailSimple(String email) {
        if (email == null)
            return false;

        email = email.trim();
        if (email.length() < 6)
            return false;

        // 判断 是否包含@ 和 .
        int atIndex = email.indexOf("@");
        if (atIndex == -1)
            return false;
        int lastAtIndex = email.lastIndexOf("@");
        if (atIndex != lastAtIndex)
            return false;

        int dotIndex = email.lastIndexOf(".");
        if (dotIndex == -1)
            return false;

        // 判断 @ . 位置
        if (dotIndex < lastAtIndex) // . 在 @ 之前
            return false;
        if (dotIndex == lastAtIndex + 1) // . 紧跟在 @ 后面
            return false;
        if (dotIndex == email.length() - 1) // . 在字符串最后
            return false;

        return true;
    }


    /**
     * 根据学号获取对应的语言
     *
     * @param stdID 学号
     * @return 对应的语言
     */
    public static String getLanguageByStdID(String stdID) {
        if (stdID == null)
            return null;
        stdID = stdID.trim();
        if (stdID.length() < 4)
            return null;
        // The type flag is the fourth character, at index 3: "2021001" gives '1', which maps to
        // 汉语言. Codes 1–6 and 9 have names; any other code, or an id shorter than 4 characters,
        // gives null.
        String typeFlag = stdID.substring(3, 4);
        if ("1".equals(typeFlag)) {
            return "汉语言";
        } else if ("2".equals(typeFlag)) {
            return "维语言";
        } else if ("3".equals(typeFlag)) {
            return "哈语言";
        } else if ("4".equals(typeFlag)) {
            return "蒙语言";
        } else if ("5".equals(typeFlag)) {
            return "民考汉";
        } else if ("6".equals(typeFlag)) {
            return "柯语言";
        } else if ("9".equals(typeFlag)) {
            return "双语班";
        } else {
            return null;
        }
    }

    /**
     * 验证学号与语言类型是否对应
     *
     * @param stdID    学号
     * @param language 语言类型
     * @return 判断结果
     */
    public static boolean validStdIDNum(String stdID, String language) {
        if (stdID == null || language == null)
            return false;
        stdID = stdID.trim();
        language = language.trim();
        if (stdID.length() < 4 || language.length() == 0)
            return false;
        // Uses the same flag position and names as getLanguageByStdID, so the result is true
        // exactly when the trimmed language equals that method's answer.
        String typeFlag = stdID.substring(3, 4);
        if ("1".equals(typeFlag) && "汉语言".equals(language)) {
            return true;
        } else if ("2".equals(typeFlag) && "维语言".equals(language)) {
            return true;
        } else if ("3".equals(typeFlag) && "哈语言".equals(language)) {
            return true;
        } else if ("4".equals(typeFlag) && "蒙语言".equals(language)) {
            return true;
        } else if ("5".equals(typeFlag) && "民考汉".equals(language)) {
            return true;
        } else if ("6".equals(typeFlag) && "柯语言".equals(language)) {
            return true;
        } else if ("9".equals(typeFlag) && "双语班".equals(language)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前日期是否在 2月20日 - 5月1日 期间
     * 查询专业课成绩
     *
     * @return 判断结果
     */
    public static boolean isProfScoreQueryTime() {
        boolean result = false;
        try {
            String timeStr = MyTimeUtils.getNowString("MMdd");
            // MMdd read as an int loses its leading zero, so Feb 20 becomes 220 and May 1 becomes
            // 501, and the range is inclusive. If parsing throws, result stays false.
            int today = Integer.parseInt(timeStr);
            // 2月20日 - 5月1日
            result = today >= 220 && today <= 501;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断当前日期是否在 12月10日 - 次年2月9日 期间
     *
     * @return 判断结果
     */
    public static boolean isBMTime() {
        try {
            String timeStr = MyTimeUtils.getNowString("MMdd");
            // The window crosses the year end, so it is two ranges. Jan 1 becomes 101 and Feb 9
            // becomes 209, both inside today >= 1 && today < 210, while Feb 10 (210) fails.
            int today = Integer.parseInt(timeStr);
            // 12月10日 - 12月31日 或 1月1日 - 2月9日
            return (today >= 1210 && today <= 1231) || (today >= 1 && today < 210);
        } catch (Exception e) {
        }
        return false;
    }

    // 其它 方法 end ======================================================================
}
