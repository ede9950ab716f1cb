package com.nd.smartcan.content.base.exception;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 任务暂停异常
 */
public class TaskPauseException extends Exception {
    /**
     * Constructs a new {@code TaskPauseException}
     **/
    public TaskPauseException() {
        // Dead branch that only references Hack; the other constructors do not carry it.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Constructs a new {@code TaskPauseException} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public TaskPauseException(String detailMessage) {
        // Thrown to signal a pause rather than an error; being checked, callers have to declare or
        // handle it.
        super(detailMessage);
    }

    /**
     * Constructs a new {@code TaskPauseException} with the current stack trace, the
     * specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public TaskPauseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code TaskPauseException} with the current stack trace and the
     * specified cause.
     *
     * @param throwable the cause of this exception.
     */
    public TaskPauseException(Throwable throwable) {
        super(throwable);
    }
}
