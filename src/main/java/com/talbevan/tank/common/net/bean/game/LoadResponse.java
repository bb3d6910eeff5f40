/*
 * Carries a file name, two id tables, an operation id and a loader object number over the
 * protocol. The copy constructor lets a subclass such as LoadResponseV49 start from the values of
 * an existing response.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Entity
@Protocol(version = ProtocolVersion.START)
public class LoadResponse {
	/**
	 * These fields are package-private, so the copy constructor and other code in this package
	 * read them directly; member ids 1 to 5 tag each field for serialization.
	 */
	@Member(id = 1, type = String.class) String fileName;
	@Member(id = 2, type = String.class) List<String> idNameTable;
	@Member(id = 3, type = Integer.class) List<Integer> idIntegerTable;
	@Member(id = 4, type = int.class) int idOperation;
	@Member(id = 5, type = int.class) int loaderObject;

	/**
	 * Copies field by field; the two lists are shared with the source rather than duplicated, so a
	 * change to either list is seen through both objects.
	 */
	public LoadResponse(LoadResponse response) {
		fileName = response.fileName;
		idNameTable = response.idNameTable;
		idIntegerTable = response.idIntegerTable;
		idOperation = response.idOperation;
		loaderObject = response.loaderObject;
	}

	public LoadResponse() {
	}

	public String getFileName() {
		return fileName;
	}

	public List<Integer> getIdIntegerTable() {
		return idIntegerTable;
	}

	public List<String> getIdNameTable() {
		return idNameTable;
	}

	public int getIdOperation() {
		return idOperation;
	}

	public int getLoaderObject() {
		return loaderObject;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setIdIntegerTable(List<Integer> idIntegerTable) {
		this.idIntegerTable = idIntegerTable;
	}

	public void setIdNameTable(List<String> idNameTable) {
		this.idNameTable = idNameTable;
	}

	public void setIdOperation(int idOperation) {
		this.idOperation = idOperation;
	}

	public void setLoaderObject(int loadedObject) {
		this.loaderObject = loadedObject;
	}
}
