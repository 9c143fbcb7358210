// Stand-in for the com.nhb common-db library: only the members this project calls.
package com.nhb.common.db.beans;

import java.io.Serializable;

import org.bson.Document;
import org.bson.types.ObjectId;

/** A bean stored as a MongoDB document. */
public abstract class AbstractMongoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ObjectId objectId;

	public abstract Document toDocument();

	public void setObjectId(ObjectId objectId) {
		this.objectId = objectId;
	}
}
