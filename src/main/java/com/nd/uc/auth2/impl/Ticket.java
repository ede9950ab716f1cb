/*
 * Plain data holder that Jackson fills from or writes to the JSON fields session_id and ticket.
 */
package com.nd.uc.auth2.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class Ticket {
    @JsonProperty("session_id")
    private String sessionId;
    @JsonProperty("ticket")
    private String ticket;

    public Ticket() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public String getTicket() {
        return ticket;
    }

    @JsonIgnore
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @JsonIgnore
    public String getSessionId() {
        return sessionId;
    }

    @JsonIgnore
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
