/*
 * Fixes BaseResponseAddr's type argument to an AddrOrg array; declares no members.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Res_AddrMaxStrategy extends BaseResponseAddr<AddrOrg[]> {
}
