// Stand-in for the com.nhb common-db library: only the members this project calls.
package com.nhb.common.db.beans;

import com.nhb.common.utils.Converter;

import java.io.Serializable;
import java.util.UUID;

/** A bean keyed by a UUID held as its 16 bytes, the form the id columns store. */
public abstract class UUIDBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] id;

	public byte[] getId() {
		return id;
	}

	public void setId(byte[] id) {
		this.id = id;
	}

	/** Gives the bean a new random id. */
	public void autoId() {
		this.id = Converter.uuidToBytes(UUID.randomUUID());
	}

	/** The id as UUID text, or null while there is none. */
	public String getUuidString() {
		return id == null ? null : Converter.bytesToUUID(id).toString();
	}
}
