/*
 * Fixes BaseResponseAddr's type argument to an ArrayList of AddrOrg arrays; declares no members.
 */
package com.sylavex.hshttplibrary.json.addr;

import java.util.ArrayList;

public class Res_AddrUserOrgPath extends BaseResponseAddr<ArrayList<AddrOrg[]>> {
}
