/*
 * Holds a named group: creator, member entries as a String array, name and _id, with get_id and
 * set_id keeping the underscore from the field name. The members array is stored and returned by
 * reference.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Group {
    private String creator;
    private String[] members;
    private String name;
    private String _id;

    public String getCreator() {
        return creator;
    }

    public String[] getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setMembers(String[] members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
