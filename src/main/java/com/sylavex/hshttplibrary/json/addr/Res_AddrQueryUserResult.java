/*
 * Fixes BaseResponseAddr's type argument to AddrQueryUserResult; the class body is empty.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Res_AddrQueryUserResult extends BaseResponseAddr<AddrQueryUserResult> {

}
