/*
 * Background loop that drains GlowAnimator's pending queue and draws each queued point. It sleeps
 * on the shared lock when idle and exits once the running flag is cleared.
 */
package unnamed;

class AnimationLoop implements Runnable {
    final GlowAnimator owner;

    AnimationLoop(GlowAnimator p) {
        this.owner = p;
    }

    public void run() {
        while (owner.running) {
            try {
                synchronized (GlowAnimator.lock) {
                    // Copying under the lock lets animateTo keep queueing while the drawing below
                    // runs unlocked.
                    if (!owner.pendingQueue.isEmpty()) {
                        owner.workingList.clear();
                        for (TouchPoint entry : owner.pendingQueue) {
                            owner.workingList.add(entry);
                        }

                        owner.pendingQueue.clear();
                    }
                }

                if (!owner.workingList.isEmpty()) {
                    for (TouchPoint queued : owner.workingList) {
                        owner.runAnimation(queued);
                    }

                    owner.workingList.clear();
                }

                synchronized (GlowAnimator.lock) {
                    // Both conditions are checked while holding the lock, so a point added or a
                    // stop issued before the wait is not missed.
                    if (owner.pendingQueue.isEmpty() && owner.running) {
                        GlowAnimator.lock.wait();
                    }
                }
            } catch (Exception e) {
                // Errors are ignored; the loop re-checks the running flag.
            }
        }

        owner.running = false;
    }
}
