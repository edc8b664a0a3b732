/*
 * Fixes BaseResponseAddr's type argument to AddrUserAndOrg and declares no members.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Res_AddrAllNextLevel extends BaseResponseAddr<AddrUserAndOrg> {
}
