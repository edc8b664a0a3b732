/*
 * Holds the result of an address-book user query: records holds the AddrUserInfo entries, next to
 * the ints current, size and total, two Object descriptors and three boolean flags. Values are
 * stored exactly as set, with no check that records.length agrees with size or total.
 */
package com.sylavex.hshttplibrary.json.addr;

public class AddrQueryUserResult {
    /**
     * ascs and descs are typed Object, so they accept any value; readers must check the runtime
     * type before casting.
     */
    private Object ascs;
    private int current;
    private Object descs;
    /**
     * isSearchCount and searchCount are two separate fields. isIsSearchCount and setIsSearchCount
     * handle the first, and isSearchCount and setSearchCount handle the second, so setting one
     * leaves the other unchanged.
     */
    private boolean isSearchCount;
    private boolean optimizeCountSql;
    private AddrUserInfo[] records;
    private boolean searchCount;
    private int size;
    private int total;

    public Object getAscs() {
        return ascs;
    }

    public int getCurrent() {
        return current;
    }

    public Object getDescs() {
        return descs;
    }

    /**
     * Returns the stored array itself, so writing into it changes this result.
     */
    public AddrUserInfo[] getRecords() {
        return records;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public boolean isIsSearchCount() {
        return isSearchCount;
    }

    public boolean isOptimizeCountSql() {
        return optimizeCountSql;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setAscs(Object ascs) {
        this.ascs = ascs;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setDescs(Object descs) {
        this.descs = descs;
    }

    public void setIsSearchCount(boolean isSearchCount) {
        this.isSearchCount = isSearchCount;
    }

    public void setOptimizeCountSql(boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public void setRecords(AddrUserInfo[] records) {
        this.records = records;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
