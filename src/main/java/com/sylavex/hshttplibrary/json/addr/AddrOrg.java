/*
 * Describes one organisation node in the address book, matching the embedded sample JSON: its ids,
 * parent link, leaf flag, level, sort values and names. The class has no logic; each getter
 * returns the last value set.
 */
package com.sylavex.hshttplibrary.json.addr;

public class AddrOrg {
    /*{
		"foId": "foId",
			"isLeaf": "true",
			"name": "拼音简称",
			"noLevel": 0,
			"oid": "cid",
			"on": "0",
			"orgId": "部门ID",
			"parentId": "父oid",
			"ps": 0,
			"sort": 0,
			"sortNumber": 90,
			"oName": "科技处"
    }*/

    private String foId; //部门ID
    /**
     * isLeaf is a String, such as "true" in the sample, not a boolean, so callers compare text
     * rather than test a flag.
     */
    private String isLeaf;
    private String name; //部门简称
    /**
     * Starts at -1 rather than the int default of 0, so a node whose level was never set can be
     * told apart from a real level 0 like the sample's.
     */
    private int noLevel = -1; //层级
    private String oid; //org对应的userID (首次请求时,值为 0)
    private String on; //部门名称
    private String orgId; //对应的 备份oid
    private String parentId; //父 oid
    private int ps;
    private int sort;
    /**
     * sort and sortNumber are separate ints (0 and 90 in the sample); this class does not order
     * nodes by either one.
     */
    private int sortNumber;
    private String oName; //部门名称

    public String getFoId() {
        return foId;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public String getName() {
        return name;
    }

    public int getNoLevel() {
        return noLevel;
    }

    public String getOid() {
        return oid;
    }

    public String getOn() {
        return on;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getParentId() {
        return parentId;
    }

    public int getPs() {
        return ps;
    }

    public int getSort() {
        return sort;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    /**
     * Named getoName with a lower-case o, matching the oName field and setoName.
     */
    public String getoName() {
        return oName;
    }

    public void setFoId(String foId) {
        this.foId = foId;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoLevel(int noLevel) {
        this.noLevel = noLevel;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setoName(String oName) {
        this.oName = oName;
    }
}
