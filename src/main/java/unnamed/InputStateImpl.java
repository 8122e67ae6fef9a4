/*
 * Holds the current mode, a sub mode, the last packed command and flags, and switches the
 * composing source when a mode command is dispatched. dispatchCommand picks the source for modes
 * 1, 2 and 5, runs empty handlers for 0, 6 and 11, and then always records the mode through
 * setMode, which updates the sub mode under the option rules. The composing text passed in is
 * shared with the controller and router.
 */
package unnamed;

import com.evrovan.util.CommonUtil;

public class InputStateImpl implements InputState {

    /**
     * 255 has no entry in the handler router, so no handler is returned until the first dispatch
     * sets a mode.
     */
    private int mode = 255;
    private int subMode = 255;
    private int lastCommand = 1;
    private int flags = 65538;
    private ComposingText composingState;


    public InputStateImpl(ComposingText composingState) {
        this.composingState = composingState;
        // Under option H or N the sub mode starts at 6 instead of 255.
        if (CommonUtil.isOptionH() || CommonUtil.isOptionN()) {
            subMode = 6;
        }
    }

    @Override
    public int getMode() {
        return mode;
    }

    public int getSubMode() {
        return subMode;
    }
    public void setMode(int mode) {
        this.mode = mode;
        // The sub mode follows only when option H is off and the new mode is neither mode 2 nor 5
        // per InputModeHelper; e.g. setMode(1) sets both to 1, while setMode(2) keeps the old sub
        // mode.
        if ((!CommonUtil.isOptionH() && !InputModeHelper.isMode2(this.mode)
                && !InputModeHelper.isMode5(this.mode))) {
            subMode = mode;
        }
    }
    @Override
    public int getFlags() {
        return flags;
    }
    public int getLastCommand() {
        return lastCommand;
    }

    public void setLastCommand(int command) {
        lastCommand = command;
    }

    /**
     * Always returns true; an unlisted command swaps no source but still becomes the mode.
     */
    public boolean dispatchCommand(int command) {
        switch (command) {
            case 0:
                handleNone();
                break;

            case 1:
                useNativeSource();
                break;

            case 2:
                useDefaultSource();
                break;

            case 5:
                useFallbackSource();
                break;

            case 6:
                handleIdle();
                break;

            case 11:
                handleReserved();
                break;

            default:
                break;
        }
        setMode(command);
        return true;
    }

    private void useNativeSource() {
        // The factory source goes onto the shared composing text before the candidate controller
        // is refreshed.
        ComposingSource source = ComposingSourceFactory.getNative();
        composingState.setSource(source);
        CandidateInputController.getInstance().refreshNative();
    }

    private void useDefaultSource() {
        ComposingSource source = ComposingSourceFactory.getDefault();
        composingState.setSource(source);
        CandidateInputController.getInstance().refreshDefault();
    }

    private void useFallbackSource() {
        ComposingSource source = ComposingSourceFactory.getFallback();
        composingState.setSource(source);
        CandidateInputController.getInstance().refreshFallback();
    }
    @Override
    public boolean isMode2() {
        return getMode() == 2;
    }

    @Override
    public boolean isMode1() {
        return getMode() == 1;
    }

    @Override
    public boolean isMode5() {
        return getMode() == 5;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isExperimental() {
        return false;
    }

    // Dummy
    private void handleNone() {
    }
    private void handleReserved() {

    }

    private void handleIdle() {}
}
