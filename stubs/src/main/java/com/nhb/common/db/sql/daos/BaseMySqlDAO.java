// Stand-in for the com.nhb common-db library: only the members this project calls.
package com.nhb.common.db.sql.daos;

/**
 * Base of the JDBI 2 SQL-object DAOs. JDBI implements close(): it releases the handle the DAO was
 * opened on.
 */
public abstract class BaseMySqlDAO implements AutoCloseable {

	@Override
	public abstract void close();
}
