/*
 * Links a job title to an orgId together with an int sortNumber. All three are stored as given,
 * and sortNumber reads 0 when never set.
 */
package com.sylavex.hshttplibrary.json.addr;

public class OrganizationObject {
    private String jobTitle;
    private String orgId;
    private int sortNumber;

    public String getJobTitle() {
        return jobTitle;
    }

    public String getOrgId() {
        return orgId;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }
}
