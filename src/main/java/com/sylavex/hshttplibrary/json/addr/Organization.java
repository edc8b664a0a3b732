/*
 * Describes one organisation with a boolean leaf flag, an id, a name, a parent and an int sort.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Organization {
    /**
     * Unlike in AddrOrg, isLeaf here is a real boolean, read through getIsLeaf rather than an
     * is-prefixed getter; it is false until set.
     */
    private boolean isLeaf;
    private String organizationId; //oid orgId
    private String organizationName;    //name
    /**
     * parent is a String with no check that it names an existing organisation; it is null until
     * set.
     */
    private String parent;
    private int sort;

    public boolean getIsLeaf() {
        return isLeaf;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getParent() {
        return parent;
    }

    public int getSort() {
        return sort;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
