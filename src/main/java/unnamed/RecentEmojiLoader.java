/*
 * A background task that reads the recent-emoji XML into the manager's list and then loads the
 * expression data; the manager's constructor starts it on its own thread.
 */
package unnamed;

import com.sohu.inputmethod.sogou.Environment;

class RecentEmojiLoader implements Runnable {

    RecentEmojiLoader(RecentEmojiManager manager) {
        this.manager = manager;
    }

    final RecentEmojiManager manager;

    @Override
    public void run() {
        manager.recentEmojis = ExpressionManager.parseExpressionList(Environment.EXPRESSION_EMOJI_RECENT_XML_PATH);
        ExpressionManager.loadExpressions(ImeServiceHolder.getContext());
    }
}
