package app.address;

import com.sylavex.android.hsdatabean.json.Meeting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The meetings of the logged-in user as the server last listed them.
 */
public class MeetingCache {
    private static MeetingCache instance;
    private final ArrayList<Meeting> meetings = new ArrayList<>();

    public static synchronized MeetingCache getInstance() {
        if (instance == null) {
            instance = new MeetingCache();
        }
        return instance;
    }

    public synchronized void setMeetings(Meeting[] list) {
        meetings.clear();
        if (list != null) {
            for (Meeting meeting : list) {
                if (meeting != null) {
                    meetings.add(meeting);
                }
            }
        }
    }

    public synchronized Meeting getMeeting(String meetingId) {
        for (Meeting meeting : meetings) {
            if (meeting.getMeetingId() != null && meeting.getMeetingId().equals(meetingId)) {
                return meeting;
            }
        }
        return null;
    }

    /**
     * The meetings that start on a day; month counts from 0 as in android.text.format.Time.
     */
    public synchronized List<Meeting> queryMeetings(int year, int month, int day) {
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        List<Meeting> list = new ArrayList<>();
        for (Meeting meeting : meetings) {
            if (meeting.getStartTime() != null && meeting.getStartTime().startsWith(date)) {
                list.add(meeting);
            }
        }
        return list;
    }

    public synchronized void clear() {
        meetings.clear();
    }
}
