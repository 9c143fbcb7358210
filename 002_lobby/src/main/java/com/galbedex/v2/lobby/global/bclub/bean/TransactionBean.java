/*
 * Represents one value movement for an account, identified by an inherited UUID and stamped with
 * its creation time in seconds. The full constructor assigns the id and the time itself. The
 * no-arg constructor leaves both unset, for callers that fill fields through setters. toPuObject
 * exports the fields by name, plus "id" taken from the inherited UUID.
 */
package com.galbedex.v2.lobby.global.bclub.bean;

import com.nhb.common.data.PuObject;
import com.nhb.common.db.beans.UUIDBean;

public class TransactionBean extends UUIDBean {

	private static final long serialVersionUID = 5658390172511950907L;

	private String accountId;
	private long value;
	private String transactionId;
	private int createdTime;
	private String userName;
	
	
	public PuObject toPuObject() {
		PuObject puo=new PuObject();
		puo.set("id",this.getUuidString());
		puo.set("value",this.value);
		puo.set("createdTime",this.createdTime);
		// userName is the only field with a null check, so its key appears only when a name was
		// set.
		if(this.userName!=null)
			puo.set("userName",this.userName);
		puo.set("transactionId",this.transactionId);
		puo.set("accountId",this.accountId);
		return puo ;
	}

	/**
	 * Calls the inherited autoId before the fields are assigned and autoCreatedTime after. Every
	 * bean built here therefore has an id and the current epoch seconds.
	 */
	public TransactionBean(String accountId, long value, String transactionId) {
		super();
		this.autoId();
		this.accountId = accountId;
		this.value = value;
		this.transactionId = transactionId;
		this.autoCreatedTime();
	}

	public TransactionBean() {
		super();
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * Widens the stored int seconds to long, while the setter still takes an int.
	 */
	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}
	
	public void autoCreatedTime() {
		this.createdTime=(int)(System.currentTimeMillis()/1000);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	

}
