// Stand-in for the com.nhb common-db library: only the members this project calls.
package com.nhb.common.db.models;

import com.mongodb.MongoClient;

import org.skife.jdbi.v2.DBI;

/** Makes models and hands each the SQL and MongoDB access set here. */
public class ModelFactory {

	private DBI dbAdapter;
	private MongoClient mongoClient;
	private ClassLoader classLoader;

	public ModelFactory() {
	}

	public ModelFactory(DBI dbAdapter) {
		this.dbAdapter = dbAdapter;
	}

	public void setDbAdapter(DBI dbAdapter) {
		this.dbAdapter = dbAdapter;
	}

	public void setMongoClient(MongoClient mongoClient) {
		this.mongoClient = mongoClient;
	}

	/** Recorded only: newModel is given the class object itself, which already has its loader. */
	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	/** A new instance of the model class, which needs a no-argument constructor. */
	public <T extends AbstractModel> T newModel(Class<T> modelClass) {
		try {
			T model = modelClass.getDeclaredConstructor().newInstance();
			model.init(dbAdapter, mongoClient);
			return model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("cannot create model " + modelClass.getName(), e);
		}
	}
}
