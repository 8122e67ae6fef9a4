/*
 * Committer whose commit does nothing; the factory returns it for unmatched input modes.
 */
package unnamed;

class NullCommitter extends TextCommitter {
    @Override
    public void commit(int arg, CharSequence text) {
    }
}
