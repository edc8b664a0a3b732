/*
 * Pairs the organisations and users of one address-book level. Both arrays are package-visible and
 * are stored and returned by reference, not copied.
 */
package com.sylavex.hshttplibrary.json.addr;

public class AddrUserAndOrg {

    AddrOrg[] organizations;
    AddrUser[] users;

    public AddrOrg[] getOrganizations() {
        return organizations;
    }

    public AddrUser[] getUsers() {
        return users;
    }

    public void setOrganizations(AddrOrg[] organizations) {
        this.organizations = organizations;
    }

    public void setUsers(AddrUser[] users) {
        this.users = users;
    }
}
