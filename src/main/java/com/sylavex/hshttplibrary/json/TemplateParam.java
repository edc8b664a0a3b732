package com.sylavex.hshttplibrary.json;

public class TemplateParam {
    private String name;
    private String number;
    private String subject;
    private String time;
    private String parme;

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setParme(String parme) {
        this.parme = parme;
    }
}
