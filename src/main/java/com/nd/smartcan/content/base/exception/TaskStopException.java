package com.nd.smartcan.content.base.exception;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 任务停止异常
 */
public class TaskStopException extends Exception {
    /**
     * Constructs a new {@code TaskStopException}
     **/
    public TaskStopException() {
        // Dead branch that only references Hack; the other constructors do not carry it.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Constructs a new {@code TaskStopException} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public TaskStopException(String detailMessage) {
        // Thrown to signal a stop rather than an error; being checked, callers have to declare or
        // handle it.
        super(detailMessage);
    }

    /**
     * Constructs a new {@code TaskStopException} with the current stack trace, the
     * specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public TaskStopException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code TaskStopException} with the current stack trace and the
     * specified cause.
     *
     * @param throwable the cause of this exception.
     */
    public TaskStopException(Throwable throwable) {
        super(throwable);
    }

}
