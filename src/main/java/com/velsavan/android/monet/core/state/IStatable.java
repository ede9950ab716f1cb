/*
 * Contract for objects that carry an integer task state, with Util.showState giving each state
 * constant a readable name. The values are not consecutive: 3 is unused, FINISH is 7 and ERROR is
 * -1.
 */
package com.velsavan.android.monet.core.state;

public interface IStatable {

    /**
     * 初始化草槁
     */
    int STATE_NONE = 0;

    /**
     * 开始
     */
    int STATE_START = 1;

    /**
     * 已加载
     */
    int STATE_LOADED = 2;

    /**
     * 结束
     */
    int STATE_FINISH = 7;
    /**
     * 校验中
     */
    int STATE_CHECK = 4;

    /**
     * 已校验
     */
    int STATE_CHECKED = 5;

    /**
     * 修改中
     */
    int STATE_MODIFY = 6;

    /**
     * 任务错误
     */
    int STATE_ERROR = -1;

    /**
     * Implementations are expected to hold one of the STATE_ constants; nothing here checks the
     * value.
     */
    int getState();

    void setState(int state);

    class Util {
        public Util() {
        }

        /**
         * Any value outside the eight constants, such as 3 or 8, yields "UNKNOWN" rather than
         * failing, so any int can be turned into log text.
         */
        public static String showState(int state) {
            String result;
            switch (state) {
                case IStatable.STATE_NONE:
                    result = "NONE";
                    break;
                case IStatable.STATE_START:
                    result = "START";
                    break;
                case IStatable.STATE_LOADED:
                    result = "LOADED";
                    break;
                case IStatable.STATE_FINISH:
                    result = "FINISH";
                    break;
                case IStatable.STATE_CHECK:
                    result = "CHECK";
                    break;
                case IStatable.STATE_CHECKED:
                    result = "CHECKED";
                    break;
                case IStatable.STATE_MODIFY:
                    result = "MODIFY";
                    break;
                case IStatable.STATE_ERROR:
                    result = "ERROR";
                    break;
                default:
                    result = "UNKNOWN";
                    break;
            }
            return result;
        }
    }
}
