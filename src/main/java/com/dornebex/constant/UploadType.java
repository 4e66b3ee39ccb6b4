/*
 * Integer codes for the kind of role report: create, enter, level up and exit.
 */
package com.dornebex.constant;

/**
 * 角色数据上报类型。
 */
public class UploadType {

	public static final int CREATEROLE = 1;
	public static final int ENTERGAME = 2;
	public static final int LEVELUP = 3;
	public static final int EXITGAME = 4;
}
