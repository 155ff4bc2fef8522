/*
 * Holds one int version number, which is 0 until setVersion stores another.
 */
package com.obveria.yifushop.entity;

/**
 * 版本检测返回的版本号
 */
public class VersionEntity {
	private int version;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
