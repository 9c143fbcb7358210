package com.galbedex.v2.lobby.global.bclub.bean;

import com.nhb.common.data.PuObject;
import com.nhb.common.db.beans.AbstractMongoBean;

import org.bson.Document;

public class TransferGoldToCoinResponseBean extends AbstractMongoBean{
    private static final long serialVersionUID = 6458037183586096791L;

    private int code;
    private String message;
    private String data;
    private long responseTime;
    
    /**
     * Writes every field, including null message or data, under the same names fromPuObject reads,
     * plus "responseTime".
     */
    @Override
    public Document toDocument() {
        Document document = new Document();
        document.append("code", this.getCode());
        document.append("message",this.getMessage());
        document.append("data",this.getData());
        document.append("responseTime",this.getResponseTime());
        return document;
    }
    
    public int getCode() {
        return code;
    }

    /**
     * Absent keys leave code at 0 and message or data at null. For example, input holding only
     * "code" 200 yields code 200 with null text fields.
     */
    public static TransferGoldToCoinResponseBean fromPuObject(PuObject puObject) {
        TransferGoldToCoinResponseBean bean = new TransferGoldToCoinResponseBean();
        if (puObject.variableExists("code")) {
        	bean.setCode(puObject.getInteger("code"));
        }

        if (puObject.variableExists("message")) {
            bean.setMessage(puObject.getString("message"));
        }

        if (puObject.variableExists("data")) {
            bean.setData(puObject.getString("data"));
        }
        // Milliseconds here, unlike the seconds timestamps in the other beans. It records when
        // parsing ran, not any time carried in the input.
        bean.setResponseTime(System.currentTimeMillis());
        return bean;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

    

}
