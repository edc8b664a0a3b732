/*
 * Event passed along the bus: an integer what code, two integer arguments and an optional object.
 * It is built only through the obtain factories and has no setters.
 */
package com.valvirex.rxbus;

import android.os.Bundle;

import java.util.Locale;

/**
 * 事件类
 *
 */
public final class Message2 {

	private int what;
	private int arg1;
	private int arg2;
	private Object obj;
	private Bundle bundle;

	private Message2() {
	}

	/**
	 * Unspecified arguments are filled with Integer.MIN_VALUE, so obtain(5) holds what 5, arg1 and
	 * arg2 both Integer.MIN_VALUE, and a null obj.
	 */
	public static Message2 obtain(int what) {
		return obtain(what, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
	}

	public static Message2 obtain(int what, int arg1) {
		return obtain(what, arg1, Integer.MIN_VALUE, null);
	}
	
	public int getArg1() {
		return arg1;
	}

	public int getArg2() {
		return arg2;
	}

	public Object getObj() {
		return obj;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "Msg{what: %d, arg1: %d, " +
				"arg2: %d, obj: %s, bundle: {%s}}", what, arg1, arg2, obj, bundle);
	}

	public static Message2 obtain(int what, int arg1, Object obj) {
		return obtain(what, arg1, Integer.MIN_VALUE, obj);
	}

	public static Message2 obtain(int what, Object obj) {
		return obtain(what, Integer.MIN_VALUE, Integer.MIN_VALUE, obj);
	}
	
	/**
	 * Every other overload delegates here. No overload sets the bundle, so toString shows it as
	 * bundle: {null}.
	 */
	public static Message2 obtain(int what, int arg1, int arg2, Object obj) {
		Message2 msg = new Message2();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		return msg;
	}

	public int getWhat() {
		return what;
	}
}
