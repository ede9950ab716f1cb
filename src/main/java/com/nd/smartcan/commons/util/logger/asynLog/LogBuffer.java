/*
 * Collects log lines into one StringBuilder and rewrites each line's leading millisecond timestamp
 * into readable time as it is appended. The entry count returned by size() and the character
 * length used by biggerThan() and isEmpty() are tracked separately, and clear() resets both.
 * toString() returns the whole batch, which LogSaveImp.saveLog writes to file in one piece.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;

public class LogBuffer implements IBuffer<String> {
    
    private StringBuilder builder = new StringBuilder();
    private int index = 0;

    public LogBuffer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer#newEmptyInstance()
     */
    @Override
    public IBuffer<String> newEmptyInstance() {
        return new LogBuffer();
    }

    @Override
    public boolean append(String value) {
        // A line of the form "millis##rest" from LogUtil.getFormatLog gets its timestamp
        // converted; any other text passes through unchanged. This always reports success.
        String haveDealWithValue = LogUtil.getAfterFormatTime(value);
        builder.append(haveDealWithValue);
        index ++;
        return true;
    }

    @Override
    public int size() {
        // Counts append calls since the last clear, not characters.
        return index;
    }

    @Override
    @Deprecated
    public String getValue(int index) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer#biggerThan(int)
     */
    @Override
    public boolean biggerThan(int size) {
        // Measured in characters of accumulated text, not in entries.
        return builder.length() > size;
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer#clear()
     */
    @Override
    public boolean clear() {
        builder.delete(0, builder.length());
        index = 0;
        return true;
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        return builder.length() == 0;
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer#getOriginalStorage()
     */
    @Override
    public Object getOriginalStorage() {
        // Returns the live builder, so edits made through it change this buffer.
        return builder;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return builder.toString();
    }

}
