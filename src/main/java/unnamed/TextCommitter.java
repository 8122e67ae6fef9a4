package unnamed;

import android.text.TextUtils;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.Collections;
import java.util.StringTokenizer;

public abstract class TextCommitter {
    final String tag = TextCommitter.class.getName();

    TextCommitter() {
    }

    abstract public void commit(int arg, CharSequence text);

    public void commitComposing() {
        ComposingText composing = InputModeHelper.getComposingText();
        boolean hasComposing = composing.getComposingText().length() > 0;
        if (hasComposing) {
            composing.update();
            CharSequence composingText = composing.getComposingText();
            String toCommit = composingText == null ? "" : composingText.toString().replace("'", "");
            InputConnection ic = InputConnectionHolder.getInputConnection();
            if (ic != null) {
                ic.commitText(toCommit, 1);
                this.syncExtractedText(ic);
            }

            ImeServiceHolder.getIme().getInputHelper().openPrivacyPage();
            ExtractEditLayout extractEditView = ExtractEditLayout.getInstance();
            if (extractEditView != null) {
                extractEditView.updateComposingText();
            }
            ImeViewManager.getInstance().toggleMoreCands();
        }
    }

    public void commitCurrent() {
        CharSequence toCommit = null;
        ComposingText composing = InputModeHelper.getComposingText();
        boolean hasComposing = composing.getComposingText().length() > 0;
        if (hasComposing) {
            BaseJNIInterface.getInstance().handleInput(-255, 0, '\u0000' | 65536);
            composing.update();
            toCommit = composing.getCommittedText();
            int inputMode = InputModeHelper.getInputMode();
            if (inputMode == 5) {
                toCommit = composing.getComposingText();
            }
            if (!TextUtils.isEmpty(toCommit)) {
                toCommit = toCommit.toString();
            } else {
                int length = composing.getComposingText().length();
                ExtractedTextRequest extractRequest = ExtractEditLayout.EXTRACT_REQUEST;
                InputConnection current = InputConnectionHolder.getInputConnection();
                ExtractedText extracted = current == null ? null : current.getExtractedText(extractRequest, 0);
                CharSequence text = extracted == null ? null : extracted.text;
                if (TextUtils.isEmpty(text)) {
                    toCommit = "";
                } else {
                    int end = extracted.selectionEnd >= 0 && extracted.selectionEnd <= text.length() ? extracted.selectionEnd : text.length();
                    toCommit = text.subSequence(Math.max(0, end - length), end);
                }
            }
        } else {
            toCommit = this.getSpacer();
        }

        Logger.info(this.tag, "commitText haveComposing=" + hasComposing + "  toCommit=" + toCommit);
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic != null) {
            ic.commitText(toCommit, 1);
            this.syncExtractedText(ic);
        }

        ImeServiceHolder.getIme().getInputHelper().openPrivacyPage();
        ImeViewManager.getInstance().setCandidateExpanded(true);
        ExtractEditLayout.refreshInputState();
    }

    public void commitEnglish() {
        ComposingText composing = InputModeHelper.getComposingText();
        boolean hasComposing = composing.isNotEmpty();
        Logger.info(this.tag, "commitTextEN haveComposing=" + hasComposing);
        String toCommit;
        if (hasComposing) {
            toCommit = this.buildComposingText();
            BaseJNIInterface.getInstance().handleInput(-255, 0, 0);
            Logger.info(this.tag, "commitTextEN toCommit=" + toCommit);
        } else {
            toCommit = "\n";
        }

        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic != null) {
            ic.commitText(toCommit, 1);
            this.syncExtractedText(ic);
        }
    }

    protected void commitSequence(CharSequence text) {
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic != null) {
            String fixedText = text == null ? "" : text.toString();
            boolean handled = false;
            if (fixedText.contains("ex")) {
                short expressionId = ExpressionManager.parseIdFromName(fixedText);
                if (expressionId != -1) {
                    ExpressionIconInfo info = ExpressionManager.expressionsById.get(expressionId);
                    if (info != null) {
                        handled = ExpressionManager.handleExpressionAction(ImeServiceHolder.getContext(), info, 1);
                    }
                }
            }

            int unicodeIndex = fixedText.startsWith("\\u") ? 2 : -1;
            if (unicodeIndex != -1) {
                String emoji = RecentEmojiManager.getInstance().hexToEmoji(fixedText.substring(unicodeIndex));
                if (emoji != null) {
                    ic.commitText(emoji, 1);
                    handled = true;
                }
            }

            if (!handled) {
                ic.commitText(fixedText, 1);
                this.syncExtractedText(ic);
            }

            ExtractEditLayout.refreshInputState();
        }
    }

    private void syncExtractedText(InputConnection ic) {
        if (ImeServiceHolder.getIme().isCompactMode()) {
            ExtractedText text = ic.getExtractedText(ExtractEditLayout.EXTRACT_REQUEST, 0);
            if (text != null) {
                CharSequence value = text.text;
                if (!TextUtils.isEmpty(value)) {
                    InputConnectionHolder.commitFiltered(value.toString());
                }
            }
        }
    }

    private String buildComposingText() {
        ComposingText composing = InputModeHelper.getComposingText();
        if (composing == null) {
            return null;
        } else {
            CharSequence rawComposing = composing.getComposingText();
            StringBuilder builder = new StringBuilder(this.removeQuotes(rawComposing));
            StringBuilder remainder = new StringBuilder();
            BaseJNIInterface.getInstance().getInputText(remainder);
            int committedEnd = composing.getCommittedLength();
            int index = 0;
            if (committedEnd > 0) {
                index = composing.getOffset();
                if (remainder.charAt(index) == '\'') {
                    ++index;
                }
            }

            for (; index < remainder.length(); ++index) {
                if (remainder.charAt(index) == '\'' && builder.length() >= committedEnd) {
                    builder.insert(committedEnd, '\'');
                }

                ++committedEnd;
            }

            return builder.toString();
        }
    }

    private CharSequence removeQuotes(CharSequence rawText) {
        String source = rawText.toString();
        StringTokenizer tokenizer = new StringTokenizer(source, "'");
        String result = "";

        for (Object segment : Collections.list(tokenizer)) {
            result = result + (String) segment;
        }

        return result;
    }

    protected String getSpacer() {
        return " ";
    }
}
