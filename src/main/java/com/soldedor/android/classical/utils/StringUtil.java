/*
 * Static string helpers with no shared state: an edit-distance similarity score, tag stripping and
 * trailing line-break trimming, null and empty normalization, regex checks and filters that
 * compile their pattern on every call, phone-number grouping, a list joiner, a CJK range test and
 * a weighted truncation. Only two call paths link the methods: getSimilarityRatio uses compare,
 * which uses min, and filterContentByCount weighs each character through isUncommonCharacter.
 */
package com.soldedor.android.classical.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Array;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 字符串工具类
 */
public class StringUtil {
    public StringUtil() {
        // Boolean.FALSE unboxes to false, so this branch never executes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取两个字符串相似度
     */
    public static float getSimilarityRatio(String str, String target) {
        // Neither argument may be null; "kitten" vs "sitting" has distance 3 over length 7, giving
        // 1 - 3/7 ≈ 0.571, while two empty strings give 0f/0, so the result is NaN.
        return 1 - (float) compare(str, target) / Math.max(str.length(), target.length());
    }

    // 比较字符串（编辑距离）
    private static int compare(String str, String target) {
        // Levenshtein table: d[i][j] is the cost of turning the first i chars of str into the
        // first j of target, where each insert, delete or substitute costs 1.
        int d[][]; // 矩阵
        int n = str.length();
        int m = target.length();
        int i; // 遍历str
        int j; // 遍历target
        char ch1; // str的字符
        char ch2; // target的字符
        int temp; // 记录相同字符,在某个矩阵位置值的增量,不是0就是1

        // Distance to an empty string is the other string's length.
        if (n == 0)
            return m;
        if (m == 0)
            return n;
        // Two-dimensional newInstance yields a zero-filled int[n+1][m+1].
        d = (int[][]) Array.newInstance(int.class, n + 1, m + 1);

        for (i = 0; i <= n; i++) { // 初始化第一列
            d[i][0] = i;
        }
        for (j = 0; j <= m; j++) { // 初始化第一行
            d[0][j] = j;
        }
        for (i = 1; i <= n; i++) { // 遍历str
            ch1 = str.charAt(i - 1);
            // 去匹配target
            for (j = 1; j <= m; j++) {
                ch2 = target.charAt(j - 1);
                if (ch1 == ch2) {
                    temp = 0;
                } else {
                    temp = 1;
                }
                // 左边+1,上边+1, 左上角+temp取最小
                d[i][j] = min(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1]
                        + temp);
            }
        }
        // For "ab" vs "b": d[1][1] = 1 and d[2][1] = d[1][0] + 0 = 1, so one deletion.
        return d[n][m];
    }

    private static int min(int one, int two, int three) {
        // Parameter one is reused to hold the smaller of the first two, which is then compared
        // with three.
        return (one = one < two ? one : two) < three ? one : three;
    }

    /**
     * description: 去除图片标签
     *
     * @param str
     * @return 去除图片标签后的包含文本信息的String
     */
    public static String replaceImgLabel(String str) {
        if (str != null) {
            String startLabel = "";// 开始字符串
            String resultString = str;
            int start;

            // The end marker is searched from index 0 of the whole string, not from start, so an
            // end marker before the start marker hits the start > end exit.
            while ((start = resultString.indexOf(startLabel)) != -1) {
                String endLabel = ""; // 结束字符串
                int end = resultString.indexOf(endLabel);
                if (end == -1) {
                    // A second end-marker string is tried only when the first is absent.
                    endLabel = "";
                    end = resultString.indexOf(endLabel);
                }
                if ((end == -1) || (start > end))
                    break; // 格式可能不对
                // The span from start through the end marker becomes three spaces, and the next
                // pass rescans the shortened string.
                resultString = resultString.substring(0, start)
                        + "   "
                        + resultString.substring(end + endLabel.length());
            }
            return resultString;
        } else {
            return null;
        }
    }

    // 去除尾巴的\r\n
    public static String removeEndWrap(String str) {
        if (str == null)
            return null;
        // Only a string that is all line breaks can stop at index 0, and then it keeps its first
        // break.
        String s1 = "\r\n";
        while (str.endsWith(s1)) {
            int i = str.lastIndexOf(s1);
            if (i > 0)
                str = str.substring(0, i);
            else
                break;
        }
        // The "\r\n" pass does not rerun after this one, so "a\r\n\n" ends as "a\r".
        s1 = "\n";
        while (str.endsWith(s1)) {
            int i = str.lastIndexOf(s1);
            if (i > 0)
                str = str.substring(0, i);
            else
                break;
        }
        return str;
    }

    /**
     * @param str
     * @return 返回非空字符串，若是空则返回长度为0的字符串
     */
    public static String getUnNullString(String str) {
        // Both null and "" map to "".
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * @param str
     * @return 通过正则表达式来验证是不是包含特殊字符
     */
    public static boolean containsIllegalFileNameChar(String str) {
        // matches() needs the whole string to match, and str must not be null; true means the full
        // match failed.
        String regEx = "";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return !m.matches();
    }

    public static boolean isAlphabetAndNum(String input) {
        if (TextUtils.isEmpty(input)) {
            // Null or empty input returns true without consulting the pattern.
            return true;
        } else {
            Pattern p = Pattern.compile("");
            Matcher m = p.matcher(input);
            return m.matches();
        }
    }

    /**
     * 以指定字符串连接List的元素而形成的字符串
     *
     * @param list 要连接的list
     * @return 生成的字符串，如果list为null则返回null
     */
    public static String listToString(List<String> list) {
        if (list == null)
            return null;
        StringBuilder result = new StringBuilder();
        // Despite its name, isFirst turns true after the first element, so the separator goes
        // before every element but the first; an empty list gives "" and null elements append
        // "null".
        boolean isFirst = false;
        for (String d : list) {
            if (isFirst)
                result.append("");
            else
                isFirst = true;
            result.append(d);
        }
        return result.toString();
    }

    /**
     * 检查对象是否为空, 空的定义如下<br>
     * 1、为null<br>
     * 2、字符串为空，空白字符不算为空<br>
     *
     * @param obj 要检查的对象
     * @return 是否为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null)
            return true;
        // Only CharSequence length is checked: whitespace counts as non-empty, and non-text
        // objects such as empty collections return false.
        if (obj instanceof CharSequence) {
            CharSequence charSeq = (CharSequence) obj;
            return charSeq.length() == 0;
        }
        return false;
    }

    // 格式化手机号
    public static String formatPhoneNumber(String phoneNumber) {
        // Null, empty, or input containing the checked substring comes back unchanged.
        if (TextUtils.isEmpty(phoneNumber)||phoneNumber.contains("")) {
            return phoneNumber;
        }
        int phoneLength = phoneNumber.length();
        if (phoneLength <= 3) {
            return phoneNumber;
        }
        // These two prefixes split after three characters.
        if (phoneNumber.startsWith("")||phoneNumber.startsWith("")) {
            String regionCode = phoneNumber.substring(0, 3);
            String number = phoneNumber.substring(3, phoneLength);
            return regionCode + "" + number;
        }
        // A 4-character input would otherwise reach the 4-character prefix split with an empty
        // remainder.
        if(phoneLength == 4){
            return phoneNumber;
        }
        if(phoneNumber.startsWith("")){
            String phoneCodeFormat = phoneNumber.substring(0, 4);
            String number = phoneNumber.substring(4, phoneLength);
            return phoneCodeFormat + "" + number;
        }
        // Lengths 5 to 7 split 3 plus the rest, so "12345" joins "123" and "45".
        if(phoneLength <=7){
            String phoneCodeFormat = phoneNumber.substring(0, 3);
            String number = phoneNumber.substring(3, phoneLength);
            return phoneCodeFormat + "" + number;
        }
        // Eight or more characters split 3, 4 and the rest, so "12345678901" joins "123", "4567"
        // and "8901".
        String phoneCodeFormat = phoneNumber.substring(0, 3);
        String firstFour = phoneNumber.substring(3, 7);
        String lastFour = phoneNumber.substring(7, phoneLength);
        return phoneCodeFormat + "" + firstFour + "" + lastFour;
    }

    // 按正则去掉匹配的字符
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "";
        // Every match is removed; null str throws, and PatternSyntaxException can only come from
        // compile.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 去掉内容中的标点符号
     *
     * @param content
     * @return
     */
    public static String filterPunctuation(String content)
            throws PatternSyntaxException {
        // Null or empty content is returned unchanged, otherwise every match is removed.
        if (!TextUtils.isEmpty(content)) {
            String regEx = "";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(content);
            return m.replaceAll("");
        } else
            return content;
    }

    /**
     * 去掉内容中的汉字
     *
     * @param content
     * @return
     */
    public static String filterChinese(String content)
            throws PatternSyntaxException {
        // Same pass-through and removal flow as filterPunctuation.
        if (!TextUtils.isEmpty(content)) {
            String regEx = "";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(content);
            return m.replaceAll("");
        } else
            return content;
    }

    // 在去除首尾空白后的字符串中查找匹配
    public static boolean isUncommonCharacter(String str) {
        if (str == null) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("");
            Matcher matcher = pattern.matcher(str.trim());
            // find() accepts a match anywhere in the trimmed text, so a single whitespace
            // character is tested as "".
            return matcher.find();
        }
    }

    // a为null时返回false
    public static boolean equals(Object a, Object b) {
        // Asymmetric: equals(null, null) is false, while equals(x, null) defers to x.equals(null).
        if (a == null)
            return false;
        return a.equals(b);
    }

    public static boolean isEmpty(String src) {
        return (src == null) || "".equals(src);
    }

    /**
     * isHasChinese(验证中文, 中文的Unicode是0x4E00-0x9FA5)
     *
     * @return boolean 验证是否存在中文
     * @Title: isHasChinese
     */
    public static boolean isHasChinese(String word) {
        // word must not be null; each UTF-16 unit is tested separately, so surrogate halves never
        // fall in the range.
        int length = word.length();
        for (int i = 0; i < length; i++) {

            // 中文的Unicode是0x4E00-0x9FA5
            int chr1 = word.charAt(i);
            // The range is half-open, from 19968 (0x4E00) up to but not including 40869 (0x9FA5).
            if (chr1 >= 19968 && chr1 < 40869) {
                return true;
            }
        }

        return false;
    }


    /**
     * 按计数截取内容
     * @param content 需要截取的内容
     * @param count  截取上限
     */
    public static String filterContentByCount(String content, int count) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // getBytes uses the platform default charset (UTF-8 on Android), so the early return fires
        // only when the byte count fits within count.
        int length = content.getBytes().length;
        if (count >= length)
            return content;
        String limitString = "";
        int tmp = 0;
        for (int i = 0; i < content.length() && tmp <= (count - 1); i++) {
            String tmpString = content.substring(i, i + 1);
            // Characters for which isUncommonCharacter is true cost 1 unit and all others cost 2;
            // with count 3, costs 1, 1, 2 stop at tmp == 2 before the third char, giving two
            // chars.
            if (isUncommonCharacter(tmpString)) {
                tmp++;
            } else {
                if (tmp == (count - 1))
                    break;
                else
                    tmp += 2;
            }
            limitString = limitString + tmpString;
        }
        return limitString;
    }
}
