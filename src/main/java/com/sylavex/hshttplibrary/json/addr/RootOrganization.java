package com.sylavex.hshttplibrary.json.addr;

import java.util.ArrayList;

public class RootOrganization {
    private String organizationId;
    private String organizationName;
    private RootOrganization parent;
    private boolean isLeaf;
    private String onLineUsers;
    private String totalUsers;
    private ArrayList<RootOrganization> rootOrganizations = new ArrayList<>();
    private ArrayList<UserOrganization> userOrganizations;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public RootOrganization getParent() {
        return parent;
    }

    public void setParent(RootOrganization parent) {
        this.parent = parent;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setOnLineUsers(String onLineUsers) {
        this.onLineUsers = onLineUsers;
    }

    public void setTotalUsers(String totalUsers) {
        this.totalUsers = totalUsers;
    }

    public ArrayList<RootOrganization> getRootOrganizations() {
        return rootOrganizations;
    }

    public void setRootOrganizations(ArrayList<RootOrganization> rootOrganizations) {
        this.rootOrganizations = rootOrganizations;
    }

    public ArrayList<UserOrganization> getUserOrganizations() {
        return userOrganizations;
    }

    public void setUserOrganizations(ArrayList<UserOrganization> userOrganizations) {
        this.userOrganizations = userOrganizations;
    }
}
