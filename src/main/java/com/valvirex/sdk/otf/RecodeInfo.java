/*
 * Holds a meeting number that is fixed at construction; toString shows it quoted inside braces.
 */
package com.valvirex.sdk.otf;

public class RecodeInfo {

     private String meetingNumber;

    public RecodeInfo(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    @Override
    public String toString() {
        return "RecodeInfo{" +
                "meetingNumber='" + meetingNumber + '\'' +
                '}';
    }
}
