/*
 * Base for response objects identified by a nullable Long id; equality and hash code depend on
 * that id and on the exact runtime class.
 */
package com.mivonia;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		BaseResponse that = (BaseResponse) o;

		// Two objects of the same class are equal when both ids are null or the ids are equal;
		// subclass fields are never compared.
		return id != null ? id.equals(that.id) : that.id == null;
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}
}
