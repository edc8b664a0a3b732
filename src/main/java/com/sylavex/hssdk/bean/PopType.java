/*
 * Distinguishes the lower, upper, or combined up-and-down interface state.
 */
package com.sylavex.hssdk.bean;

/**
 * 封装上下界面状态类型
 */
public enum PopType {
	DOWN, UP, UPDOWN
}
