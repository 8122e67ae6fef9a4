/*
 * Collects one network trace: timing and length values, UrlStat events, RecordGroup steps and a
 * buffer of NetworkRecord items. Callers fill the buffer with addPending and empty it with
 * drainPending, and toString turns the whole object into JSON with Gson.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NetworkTrace {
    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    private long length;
    private final List<UrlStat> events = new ArrayList<>();
    private final List<RecordGroup> steps = new ArrayList<>();
    private final List<NetworkRecord> pending = new ArrayList<>();

    @Override
    public String toString() {
        // Gson reads the fields directly, so private ones such as pending and the three lists
        // appear in the output.
        return new Gson().toJson(this);
    }

    public void addEvent(UrlStat urlStat) {
        events.add(urlStat);
    }

    public List<UrlStat> getEvents() {
        // Returns the live list, not a copy, so a caller's changes show up in this trace.
        return events;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLength() {
        return length;
    }

    public List<RecordGroup> getSteps() {
        return steps;
    }

    public void addStep(RecordGroup recordGroup) {
        this.steps.add(recordGroup);
    }


    public void addPending(List<NetworkRecord> list) {
        this.pending.addAll(list);
    }

    public void addPending(List<NetworkRecord> list, long max) {
        // Caps how many records are copied. With 5 records and max 3, only the first 3 are added;
        // with max 5 or 7, all are. A negative max adds none.
        if (max < list.size()) {
            for (int i = 0; i < max; i++) {
                this.pending.add(list.get(i));
            }
        } else {
            addPending(list);
        }
    }

    public List<NetworkRecord> drainPending() {
        // Copies before clearing, so the returned list stays intact after pending is emptied and
        // refilled.
        List<NetworkRecord> list = new ArrayList<>(this.pending);
        this.pending.clear();
        return list;
    }
}
