package com.sylavex.hshttplibrary.json;

public class TemplateParam {
    private String name;
    private String number;
    private String subject;
    private String time;
    private String parme;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getParme() {
        return parme;
    }

    public void setParme(String parme) {
        this.parme = parme;
    }
}
