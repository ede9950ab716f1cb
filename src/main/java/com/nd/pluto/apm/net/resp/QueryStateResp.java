/*
 * Server reply to the status query: a success flag, an error code, a message and a DataBean
 * listing the data types that must not be collected. judge normalizes the reply, so that any
 * positive error code turns into "every type disabled". Consumers can then read
 * getData().getDisabled_data_type() without checking the code. The two getters substitute empty
 * objects for null, so callers never get null data or a null list.
 */
package com.nd.pluto.apm.net.resp;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.apm.QCType;

import java.util.ArrayList;
import java.util.List;

public class QueryStateResp extends MarsNetEntity {

    /**
     * data : {"disabled_data_type":["network"]}
     * success : true
     */
    private DataBean data;
    private boolean success;
    private int error_code;
    private String message;

    @NonNull
    public DataBean getData() {
        // When data is null, a new DataBean that is not stored is returned, so changes made to it
        // are lost.
        return data == null ? new DataBean() : data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isRegistered() {
        // Only code 404 means unregistered; the default 0 and any other code count as registered.
        return error_code != 404;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Prints "error" in place of the data when none was set, e.g. "code = 404 ; data = error".
        buffer.append("code = ").append(error_code).append(" ; data = ").append(data != null ? data.toString() : "error");
        return buffer.toString();
    }

    @JsonIgnore
    public void judge() {
        // For example, error_code 500 replaces whatever the server sent with all five types
        // disabled. A code of 0 or below leaves the server's list as it is.
        if (error_code > 0) {
            DataBean dataBean = new DataBean();
            dataBean.newAllDisableObject();
            setData(dataBean);
        }
    }

    public static class DataBean {
        /**
         * Starts empty, so a reply without this key disables nothing.
         */
        private List<String> disabled_data_type = new ArrayList<>();

        public void newAllDisableObject() {
            // A new list replaces the old one, so entries are never doubled across calls.
            disabled_data_type = new ArrayList<>();
            disabled_data_type.add(QCType.BLOCK.getValue());
            disabled_data_type.add(QCType.CRASH.getValue());
            disabled_data_type.add(QCType.LOADCOST.getValue());
            disabled_data_type.add(QCType.NETWORK.getValue());
            disabled_data_type.add(QCType.MEMORYLEAK.getValue());
        }

        public List<String> getDisabled_data_type() {
            // A null or empty list yields a new empty list, which is not stored back.
            return ListUtils.isEmpty(disabled_data_type)?new ArrayList<String>(0):disabled_data_type;
        }

        public void setDisabled_data_type(List<String> disabled_data_type) {
            this.disabled_data_type = disabled_data_type;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            // Each entry is followed by a comma, the last one included.
            for (String type : disabled_data_type) {
                buffer.append(type).append(",");
            }
            return buffer.toString();
        }
    }
}
