/*
 * Pairs a Cmd value with an untyped argument array, without any validation or copying.
 */
package com.sylavex.hssdk.bean;

/**
 * 指令
 */
public class Command {
	private Cmd name;// 指令名称
	private Object[] args;// 操作指令参数

	public Object[] getArgs() {
		return args;
	}
	public Cmd getName() {
		return name;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}
	public void setName(Cmd name) {
		this.name = name;
	}
}
