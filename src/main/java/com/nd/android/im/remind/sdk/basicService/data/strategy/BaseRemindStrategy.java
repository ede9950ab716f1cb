/*
 * Abstract root for reminder strategies that holds no state; Jackson picks the concrete class from
 * the JSON "type" property.
 */
package com.nd.android.im.remind.sdk.basicService.data.strategy;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/** 
 * @brief 提醒策略的基类
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
    // These type names are upper case, "TIME" and "LOCATION", unlike the lower-case content type
    // names.
    @JsonSubTypes.Type(name = "TIME", value = RemindStrategyTime.class),
    @JsonSubTypes.Type(name = "LOCATION", value = RemindStrategyLocation.class)
})
public abstract class BaseRemindStrategy implements Serializable {
	public BaseRemindStrategy(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
