/*
 * Holds a device binding configuration that Jackson fills from JSON through the snake_case
 * property names on its private fields. It has only getters, so its values come only from
 * deserialization.
 */
package com.nd.sdp.uc.model.device;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class DeviceConfig {


    @JsonProperty("device_upper_limit")
    private int deviceUpperLimit;
    @JsonProperty("admin_contact")
    private String adminContact;
    /**
     * The activity that shows the device limit treats 0 as unbind by administrator and any other
     * value as unbind by the user.
     */
    @JsonProperty("unbind_type")
    private int unbindType;
    @JsonProperty("sdp_app_id")
	private String sdpAppId;

    @JsonProperty("create_user_id")
    private long createUserId;

    public DeviceConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public int getDeviceUpperLimit() {
        return deviceUpperLimit;
    }

    public int getUnbindType() {
        return unbindType;
    }

	public String getSdpAppId() {
		return sdpAppId;
	}

    public String getAdminContact() {
        return adminContact;
    }
}
