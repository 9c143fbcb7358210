/*
 * Records a total CCU count with a seconds timestamp. It converts to a BSON Document or to a
 * PuObject, both under the keys "timestamp" and "totalCcu", and fromDocument reads those same keys
 * back. Renaming a key means changing all three methods together.
 */
package com.galbedex.v2.lobby.global.bclub.bean;

import com.nhb.common.data.PuObject;
import com.nhb.common.db.beans.AbstractMongoBean;

import org.bson.Document;

public class TimelyCCUBean extends AbstractMongoBean {

	private static final long serialVersionUID = -2389709008693866132L;

	private int totalCcu;
	private int timestamp;

	@Override
	public Document toDocument() {
		Document document = new Document();
		document.append("timestamp", this.timestamp);
		document.append("totalCcu", this.totalCcu);
		return document;
	}

	/**
	 * The accessors are named ccu, but the value is stored and exported under "totalCcu".
	 */
	public int getCcu() {
		return totalCcu;
	}

	public void setCcu(int ccu) {
		this.totalCcu = ccu;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void autoTimestamp() {
		this.timestamp = (int) (System.currentTimeMillis() / 1000);
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public PuObject toPuObject() {
		PuObject object = new PuObject();
		object.set("totalCcu", this.totalCcu);
		object.set("timestamp", this.timestamp);
		return object;
	}

	/**
	 * A missing key leaves its field at 0. getInteger returns an Integer that is unboxed for the
	 * int setters, so a key present with a null value throws NullPointerException.
	 */
	public static TimelyCCUBean fromDocument(Document document) {

		TimelyCCUBean bean = new TimelyCCUBean();

		if (document.containsKey("timestamp")) {
			bean.setTimestamp(document.getInteger("timestamp"));
		}
		System.out.println("is contains totalCcu: {}" + document.containsKey("totalCcu"));

		if (document.containsKey("totalCcu")) {
			bean.setCcu(document.getInteger("totalCcu"));
		}

		return bean;
	}
}
