/*
 * Holds an id, a name and a url fixed at construction; of these only the id can be read back
 * through a getter.
 */
package com.galbedex.v2.lobby.models;

import java.io.Serializable;

/**
 * A row of the version table.
 */
public class VersionBean implements Serializable {

	private static final long serialVersionUID = -4750381727151389307L;

	private int id;
	private String name;
	private String url;

	public VersionBean(int id, String name, String url) {
		this.id = id;
		this.name = name;
		this.url = url;
	}

	public int getId() {
		return id;
	}

}
