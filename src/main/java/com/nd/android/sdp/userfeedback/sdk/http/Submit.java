/*
 * Carries one feedback submission that PostSubmitDao posts: the template id, the answers to the
 * template's fields, contact, free text, nickname, client info and feedback type. Jackson writes
 * each field under the snake_case key given in its annotation, and the answer list goes through
 * SubmitItem's custom serializer. Answers are added one at a time with addSubmitItem, which
 * creates the list on first use and drops nulls and repeats.
 */
package com.nd.android.sdp.userfeedback.sdk.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交的反馈内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Submit {
    //模板标识
    @JsonProperty("model_id")
    private String model_id;
    //选项内容
    @JsonProperty("model_field")
    @JsonSerialize(using = SubmitItem.CustomSerializer.class)
    private
    List<SubmitItem> model_field;
    //联系方式
    @JsonProperty("contact")
    private String mContact;
    //反馈意见
    @JsonProperty("content")
    private String mContent;
    //昵称
    @JsonProperty("nick_name")
    private String nick_name;
    //客户端附加信息
    @JsonProperty("client_info")
    private String client_info;
    //反馈类型
    @JsonProperty("feedback_type")
    private String feedback_type;

    public Submit() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String pModel_id) {
        model_id = pModel_id;
    }

    public List<SubmitItem> getModel_field() {
        return model_field;
    }

    public void setModel_field(List<SubmitItem> pModel_field) {
        // Replaces the list as a whole, so the null and duplicate filtering that addSubmitItem
        // applies does not happen here.
        model_field = pModel_field;
    }

    public void addSubmitItem(SubmitItem pSubmitItem) {
        // A null answer is ignored without any error.
        if (pSubmitItem == null) {
            return;
        }
        if (model_field == null) {
            // Created lazily, so model_field stays null until an answer is added or a list is set.
            model_field = new ArrayList<>();
        }

        // List.contains judges repeats by SubmitItem's equals, scanning every answer already
        // present.
        if (!model_field.contains(pSubmitItem)) {
            model_field.add(pSubmitItem);
        }
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String pContact) {
        mContact = pContact;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String pContent) {
        mContent = pContent;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String pNick_name) {
        nick_name = pNick_name;
    }

    public String getClient_info() {
        return client_info;
    }

    public void setClient_info(String pClient_info) {
        client_info = pClient_info;
    }

    public String getFeedback_type() {
        return feedback_type;
    }

    public void setFeedback_type(String pFeedback_type) {
        feedback_type = pFeedback_type;
    }

    @Override
    public String toString() {
        // Includes every field, contact and feedback content among them.
        return "Submit{" +
                "model_id='" + model_id + '\'' +
                ", model_field=" + model_field +
                ", mContact='" + mContact + '\'' +
                ", mContent='" + mContent + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", client_info='" + client_info + '\'' +
                ", feedback_type='" + feedback_type + '\'' +
                '}';
    }
}
