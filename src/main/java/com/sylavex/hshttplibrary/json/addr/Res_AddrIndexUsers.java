/*
 * Fixes BaseResponseAddr's type argument to an AddrIndexUser array; adds nothing else.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Res_AddrIndexUsers extends BaseResponseAddr<AddrIndexUser[]> {
}
