/*
 * Uses the same AddrOrg array type argument as Res_AddrMaxStrategy; declares no members.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Res_AddrNextLevels_Org extends BaseResponseAddr<AddrOrg[]> {
}
