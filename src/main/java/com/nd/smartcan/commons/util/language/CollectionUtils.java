/*
 * Static helpers that test arrays and collections for null-or-empty and convert between arrays,
 * boxed lists and primitive arrays. None keep state. Each conversion builds a new container and
 * returns an empty one rather than null for null or empty input; the one exception is listToArray
 * when its type-carrying array is null. The two Object[] converters map mixed numeric values, as a
 * JSON parser may produce them, onto long[] or int[].
 */
package com.nd.smartcan.commons.util.language;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 集合工具类
 */
public class CollectionUtils {
    public CollectionUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断集合是否为空置
     * 
     * @param collection
     *            该集合可以是 arraylist linkedlist vector hashset 等继承或或实现collection接口
     *            的实现
     */
    public static <T> boolean isEmpty(Collection<T> collection) {
        // Null and size zero both count as empty; the array overloads below apply the same rule to
        // length.
        return (collection == null || collection.size() == 0);
    }

    /**
     * 判断集合是否为空置
     * 
     * @param collection
     *            该集合
     */
    public static boolean isEmpty(int[] collection) {
        return (collection == null || collection.length == 0);
    }

    /**
     * 判断集合是否为空置
     * 
     * @param collection
     *            该集合
     */
    public static boolean isEmpty(long[] collection) {
        return (collection == null || collection.length == 0);
    }

    /**
     * 判断集合是否为空置
     * 
     * @param collection
     *            该集合
     */
    public static boolean isEmpty(byte[] collection) {
        return (collection == null || collection.length == 0);
    }

    /**
     * 判断集合是否为空置
     * 
     * @param collection
     *            该集合
     */
    public static boolean isEmpty(char[] collection) {
        return (collection == null || collection.length == 0);
    }

    /**
     * 判断集合是否为空置
     * 
     * @param collection
     *            该集合
     */
    public static <T> boolean isEmpty(T[] collection) {
        return (collection == null || collection.length == 0);
    }

    /**
     * 数组转集合
     * 
     * @param array
     *            数组变量
     */
    public static <T> List<T> arrayToList(T[] array) {

        // The list is a new ArrayList filled element by element, so later changes to it do not
        // touch the array; null elements are kept.
        List<T> list = new ArrayList<T>();
        if (array == null || array.length == 0) {
            return list;
        } else {
            for (T unit : array) {
                list.add(unit);
            }
        }
        return list;
    }

    /**
     * 数组转集合
     * 
     * @param array
     *            数组变量
     */
    public static List<Integer> intArrayToList(int[] array) {

        List<Integer> list = new ArrayList<Integer>();
        if (array == null || array.length == 0) {
            return list;
        } else {
            for (int unit : array) {
                // Each int is boxed on add; the long and double variants below work the same way.
                list.add(unit);
            }
        }
        return list;
    }

    /**
     * 数组转集合
     * 
     * @param array
     *            数组变量
     */
    public static List<Long> longArrayToList(long[] array) {

        List<Long> list = new ArrayList<Long>();
        if (array == null || array.length == 0) {
            return list;
        } else {
            for (long unit : array) {
                list.add(unit);
            }
        }
        return list;
    }

    /**
     * 数组转集合
     * 
     * @param array
     *            数组变量
     */
    public static List<Double> doubleArrayToList(double[] array) {

        List<Double> list = new ArrayList<Double>();
        if (array == null || array.length == 0) {
            return list;
        } else {
            for (double unit : array) {
                list.add(unit);
            }
        }
        return list;
    }


    /**
     * 集合转数组的辅助方法创建数组类型
     * 
     * @param list
     *            list集合
     * @param contents
     *            泛型数组类型对象
     */
    public static <T> T[] listToArray(List<T> list, T[] contents) {

        // contents carries the element type. A null or empty list yields a new zero-length array
        // of that type rather than contents itself. Otherwise List.toArray fills contents when it
        // is large enough, setting the slot after the last element to null, or else allocates a
        // new array of the list's size: 3 items with new String[0] give a new String[3].
        if (contents == null) {
            return null;
        } else if (list == null || list.size() == 0) {
            @SuppressWarnings("unchecked")
            T[] arr = (T[]) Array.newInstance(contents.getClass().getComponentType(), 0);
            return arr;
        } else {
            return list.toArray(contents);
        }
    }

    /**
     * Object[] 转 long[] (该方法主要用于json parser出现问题时时用得，如json中的值为 1596323777500 ，
     * parser完后不是一个long型的数据，而是一个double型的数据，通过本方法就是把double型的数值在转回long型的数据
     * 
     * @param objs
     *            Object[]
     */
    public static long[] objectArrayToLongArray(Object[] objs) {
        long[] retValue;
        if (objs == null || objs.length == 0) {
            retValue = new long[0];
        } else {
            // Slots whose value is null or of any other type, such as Short or BigDecimal, stay 0.
            retValue = new long[objs.length];

            for (int i = 0; i < objs.length; i++) {
                Object unitObj = objs[i];
                if (unitObj instanceof Long) {
                    retValue[i] = (Long) unitObj;
                } else if (unitObj instanceof Double) {
                    // Narrowing truncates toward zero, so 1596323777500.0 becomes 1596323777500
                    // and 2.9 becomes 2.
                    double temp = (Double) unitObj;
                    retValue[i] = (long) temp;
                } else if (unitObj instanceof Float) {
                    float temp = (Float) unitObj;
                    retValue[i] = (long) temp;
                } else if (unitObj instanceof String) {
                    // A non-integer string such as "12.5" throws NumberFormatException out of this
                    // method.
                    retValue[i] = Long.parseLong((String) unitObj);
                } else if (unitObj instanceof Integer) {
                    retValue[i] = (Integer) unitObj;
                }
            }
        }
        return retValue;
    }

    /**
     * Object[] 转 int[] (该方法主要用于json parser出现问题时时用得，
     * parser完后不是一个int型的数据，而是一个double型的数据，通过本方法就是把double型的数值在转回int型的数据
     * 
     * @param objs
     *            Object[]
     */
    public static int[] objectArrayToIntArray(Object[] objs) {
        int[] retValue;
        if (objs == null || objs.length == 0) {
            retValue = new int[0];
        } else {
            retValue = new int[objs.length];

            for (int i = 0; i < objs.length; i++) {
                Object unitObj = objs[i];
                if (unitObj instanceof Long) {
                    // The cast keeps only the low 32 bits, so 4294967297L becomes 1.
                    long temp = (Long) unitObj;
                    retValue[i] = (int) temp;
                } else if (unitObj instanceof Integer) {
                    retValue[i] = (Integer) unitObj;
                } else if (unitObj instanceof Double) {
                    // intValue truncates toward zero and clamps values beyond the int range to
                    // Integer.MIN_VALUE or Integer.MAX_VALUE; NaN gives 0.
                    retValue[i] = ((Double) unitObj).intValue();
                } else if (unitObj instanceof Float) {
                    retValue[i] = ((Float) unitObj).intValue();
                } else if (unitObj instanceof String) {
                    // Only plain integer text parses, so "3.0" throws NumberFormatException;
                    // unmatched types leave 0.
                    retValue[i] = Integer.parseInt((String) unitObj);
                }
            }
        }
        return retValue;
    }
}
