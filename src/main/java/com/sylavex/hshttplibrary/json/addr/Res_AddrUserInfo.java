/*
 * Fixes BaseResponseAddr's type argument to an AddrUserInfo array; declares no members.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Res_AddrUserInfo extends BaseResponseAddr<AddrUserInfo[]> {
}
