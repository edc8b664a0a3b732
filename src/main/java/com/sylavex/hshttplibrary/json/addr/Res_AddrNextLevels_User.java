/*
 * Fixes BaseResponseAddr's type argument to an AddrUser array; declares no members.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Res_AddrNextLevels_User extends BaseResponseAddr<AddrUser[]> {
}
