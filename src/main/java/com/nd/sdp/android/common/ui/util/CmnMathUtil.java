/*
 * Finds the element of an ascending float array that lies closest to a target value. binarySearch
 * halves the index range recursively until start and end are equal or adjacent. It then hands
 * start-1, start, end and end+1 to easyFindLeastValue, which picks the value with the smallest
 * absolute distance. A null or empty array returns the target unchanged.
 */
package com.nd.sdp.android.common.ui.util;

import com.nd.sdp.imapp.fix.Hack;

public class CmnMathUtil {

    public CmnMathUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 二分法搜索最近的一个值
     *
     * @param marks          一组递增的数值
     * @param targetProgress 目标值
     * @param start          起始index
     * @param end            结束index
     * @return 返回最近的一个值
     */
    public static float binarySearch(float[] marks, float targetProgress, int start, int end) {
        if (marks != null && marks.length != 0) {
            // Recursion stops once the range spans at most two indexes. For example, marks
            // {0,10,20,30}, target 12, range 0..3: mid 1 holds 10, which is below 12, so the range
            // becomes 1..3. Then mid 2 holds 20, so the range becomes 1..2 and recursion stops,
            // and the result is 10.
            if (start != end && start + 1 != end) {
                int mid = (start + end) / 2; // 找到 mid
                float findValue = marks[mid];
                if (findValue < targetProgress)
                    targetProgress = binarySearch(marks, targetProgress, mid, end); // 查找右边
                else
                    targetProgress = binarySearch(marks, targetProgress, start, mid); //查找左边
            } else {
                // Widening by one on each side covers the case where the nearest value sits just
                // outside the narrowed pair; indexes outside the array are skipped below.
                targetProgress = easyFindLeastValue(marks, targetProgress, start - 1, start, end, end + 1);
            }
        }
        return targetProgress;
    }


    /**
     * 找到查询的元素之间的值最接近的是哪个文数值。
     *
     * @param marks          标注数据表
     * @param targetProgress 目标值
     * @param indexes        需要查询的下标
     * @return 最接近目标值的指
     */
    private static float easyFindLeastValue(float[] marks, float targetProgress, int... indexes) {
        if (marks != null && marks.length != 0 && indexes != null && indexes.length != 0) {
            int index = -1;
            float distance = Float.MAX_VALUE;

            for (int i = 0; i < indexes.length; i++) {
                int ii = indexes[i];
                if (ii < 0 || ii >= marks.length)
                    continue;
                // Because the comparison is strict, ties keep the earlier index: for target 15
                // between 10 and 20, the result is 10.
                if (distance > Math.abs(marks[ii] - targetProgress)) {
                    distance = Math.abs(marks[ii] - targetProgress);
                    index = ii;
                }
            }
            // index stays -1 when every candidate index is out of range, and then the target
            // itself is returned.
            if (index >= 0 && index < marks.length)
                targetProgress = marks[index];
        }
        return targetProgress;
    }

}
