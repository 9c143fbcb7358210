// Stand-in for the com.nhb common-db library: only the members this project calls.
package com.nhb.common.db.models;

import com.mongodb.MongoClient;
import com.nhb.common.BaseLoggable;

import org.skife.jdbi.v2.DBI;

/** Base of the models ModelFactory makes: reaches SQL through JDBI 2 and MongoDB through a client. */
public abstract class AbstractModel extends BaseLoggable {

	private DBI dbi;
	private MongoClient mongoClient;

	void init(DBI dbi, MongoClient mongoClient) {
		this.dbi = dbi;
		this.mongoClient = mongoClient;
	}

	/** A DAO on a handle of its own; closing the DAO releases the handle. */
	protected <T> T openDAO(Class<T> daoClass) {
		if (dbi == null) {
			throw new IllegalStateException("no database adapter given to the model factory");
		}
		return dbi.open(daoClass);
	}

	protected MongoClient getMongoClient() {
		return mongoClient;
	}
}
