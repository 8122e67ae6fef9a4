/*
 * Runs one delayed highlight for its owner on the Handler's looper: schedule cancels any earlier
 * post, posts itself and records start and end. run calls onHighlight(end) only when both are
 * non-negative, then clears the scheduled flag.
 */
package unnamed;

import android.os.Handler;

public class DelayedActionHandler extends Handler implements Runnable {
    final CandidateView owner;
    private int end;
    private boolean scheduled = false;
    private int start;

    public DelayedActionHandler(CandidateView view) {
        this.owner = view;
    }

    public void schedule(long delay, int newStart, int newEnd) {
        // Cancels through the owner's field, which CandidateView fills with a handler built for
        // itself.
        this.owner.delayedHandler.cancel();
        postDelayed(this, delay);
        this.scheduled = true;
        this.start = newStart;
        this.end = newEnd;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public boolean cancel() {
        if (!this.scheduled) {
            return false;
        }
        this.scheduled = false;
        removeCallbacks(this);
        return true;
    }

    @Override
    public void run() {
        if (!(this.start < 0 || this.end < 0)) {
            this.owner.onHighlight(this.end);
        }
        this.scheduled = false;
    }
}
