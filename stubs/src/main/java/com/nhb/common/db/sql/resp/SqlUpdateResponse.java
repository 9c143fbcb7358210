// Stand-in for the com.nhb common-db library: only the members this project calls.
package com.nhb.common.db.sql.resp;

/** Outcome of an SQL write as a model reports it. */
public class SqlUpdateResponse {

	private boolean success;
	private int rowEffected;
	private Exception exception;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setRowEffected(int rowEffected) {
		this.rowEffected = rowEffected;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
