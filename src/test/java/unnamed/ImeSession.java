package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.ImeTracker;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodSession;
import android.widget.EditText;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;
import com.evrovan.candview.MoreCandsEntranceView;
import com.evrovan.inputview.SogouInputView;
import com.sohu.inputmethod.sogou.MoreCandsContainer;
import com.sohu.inputmethod.sogou.SogouIME;
import com.sohu.inputmethod.sogou.SogouKeyboardView;
import com.sohu.inputmethod.ui.BottomFunctionViewLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The input method as Android runs it, for the tests and the start example: an Activity with an EditText as the
 * editor, the service created, bound to the editor's InputConnection (startInput) and asked to show its input view
 * (showSoftInputWithToken); then touches on the keyboard view at the keys' rectangles and on the candidate bar.
 */
public class ImeSession {
    public final Activity activity;
    public final EditText editor;
    public final SogouIME ime;
    private final InputMethod inputMethod;
    private long time = SystemClock.uptimeMillis();

    public ImeSession() {
        this(0);
    }

    /** Bound to an editor of the given input type (0: the EditText's own). */
    public ImeSession(int inputType) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
        if (inputType != 0) {
            editor.setInputType(inputType);
        }
        activity.setContentView(editor);
        editor.requestFocus();
        ime = Robolectric.buildService(SogouIME.class).create().get();
        inputMethod = (InputMethod) ime.onCreateInputMethodInterface();
        // what the system's attachToken gives the service besides attaching its window context (which Robolectric lacks)
        IBinder token = new Binder();
        ReflectionHelpers.setField(InputMethodService.class, ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ReflectionHelpers.ClassParameter.from(IBinder.class, token));
        // the system's side of requestHideSelf: it answers with hideSoftInput, as InputMethodManagerService does
        InputMethodPrivilegedOperations operations = ReflectionHelpers.getField(ime, "mPrivOps");
        operations.set(new IInputMethodPrivilegedOperations.Default() {
            @Override
            public void hideMySoftInput(ImeTracker.Token statsToken, int flags, int reason, AndroidFuture future) {
                new Handler(Looper.getMainLooper()).post(() ->
                        ((InputMethodService.InputMethodImpl) inputMethod).hideSoftInputWithToken(0, null, new Binder(), null));
                if (future != null) {
                    future.complete(null);
                }
            }
        });
        EditorInfo info = new EditorInfo();
        InputConnection connection = editor.onCreateInputConnection(info);
        inputMethod.startInput(connection, info);
        // the system's side of the editor's reports of its text once an edit ends (InputMethodManager.updateExtractedText),
        // which the service shows on its edit line in fullscreen
        InputMethodSession session = ime.onCreateInputMethodSessionInterface();
        Handler main = new Handler(Looper.getMainLooper());
        Runnable report = () -> session.updateExtractedText(ReflectionHelpers.getField(ime, "mExtractedToken"),
                connection.getExtractedText(new ExtractedTextRequest(), 0));
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                main.removeCallbacks(report);
                main.post(report);
            }
        });
        // a tap on the editor: the system asks for the input view explicitly
        ((InputMethodService.InputMethodImpl) inputMethod).showSoftInputWithToken(InputMethod.SHOW_EXPLICIT, null, new Binder(), null);
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public SogouKeyboardView keyboard() {
        return SogouInputView.getKeyboardView();
    }

    public KeyInfo key(int code) {
        for (KeyInfo key : keyboard().getKeyboard().getKeys()) {
            if (key.code == code) {
                return key;
            }
        }
        throw new AssertionError("no key with code " + code + " on the keyboard");
    }

    /** A touch on the key's rectangle: down and up at its centre. */
    public void tap(int code) {
        KeyInfo key = key(code);
        touch(keyboard(), key.x + key.width / 2f, key.y + key.height / 2f);
    }

    /** Each character's key, with the shift key tapped whenever the letter's case differs from the shift state. */
    public void type(String keys) {
        for (char c : keys.toCharArray()) {
            if (Character.isLetter(c) && Character.isUpperCase(c) != keyboard().isShiftLocked()) {
                tap(-1);
            }
            tap(Character.toLowerCase(c));
        }
    }

    public void touch(View view, float x, float y) {
        dispatch(view, MotionEvent.ACTION_DOWN, x, y);
        dispatch(view, MotionEvent.ACTION_UP, x, y);
    }

    private void dispatch(View view, int action, float x, float y) {
        time += 50;
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    public String text() {
        return editor.getText().toString();
    }

    /** The editor's composing region, as the service set it through setComposingText. */
    public String composing() {
        int start = BaseInputConnection.getComposingSpanStart(editor.getText());
        int end = BaseInputConnection.getComposingSpanEnd(editor.getText());
        return start < 0 ? "" : editor.getText().subSequence(start, end).toString();
    }

    public CandidateBarView bar() {
        return CandidateInputController.getInstance().getCandidateView();
    }

    /** The words the candidate bar shows, laid out by drawing its window (the input view or the handwriting pad). */
    public List<String> candidates() {
        draw(CandidateInputController.getInstance().getContainer().getRootView());
        List<String> words = new ArrayList<>();
        CandidateBarView bar = bar();
        for (int i = 0; i < bar.hitRects.size(); i++) {
            words.add(String.valueOf(bar.candidateList.getWord(bar.candidateList.indices.get(bar.selectedIndex) + i)));
        }
        return words;
    }

    /** A touch on the candidate bar at the word's rectangle. */
    public void tapCandidate(String word) {
        int index = candidates().indexOf(word);
        if (index < 0) {
            throw new AssertionError(word + " is not on the bar: " + candidates());
        }
        RectF r = bar().hitRects.get(index);
        touch(CandidateInputController.getInstance().getContainer(), bar().left + r.centerX() - bar().scrollX, bar().top + r.centerY());
    }

    /** A touch on the bar's entrance to the more-candidates window. */
    public void tapMoreCandsEntrance() {
        MoreCandsEntranceView entrance = MoreCandsEntranceView.getInstance(ime);
        touch(entrance, entrance.getWidth() / 2f, entrance.getHeight() / 2f);
    }

    public MoreCandsContainer moreCands() {
        return ImeViewManager.getInstance().getMoreCandsContainer();
    }

    /** The more-candidates grid, laid out by drawing its window. */
    public MoreCandsGridView grid() {
        MoreCandsContainer window = moreCands();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return window.getGridView();
    }

    /** Where the grid's cell lies in its window. */
    public float[] cell(int index) {
        MoreCandsGridView grid = grid();
        RectF r = grid.hitRects.get(index);
        return new float[]{grid.left + r.centerX() - grid.scrollX, grid.top + r.centerY() - grid.scrollY};
    }

    /** A drag across the view from one point to another in steps of 10 pixels. */
    public void drag(View view, float fromX, float fromY, float toX, float toY) {
        int steps = (int) Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY)) / 10;
        dispatch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= steps; i++) {
            dispatch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
        }
        dispatch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** The bottom function bar's finish key, which ends the input. */
    public void tapFinish() {
        BottomFunctionViewLayout bar = functionBar();
        touch(bar, bar.getViewWidth() - 2, bar.getViewHeight() - 2);
    }

    /** The bottom function bar's left key: the microphone, or on the voice view the way back to the keyboard. */
    public void tapFunctionBarLeft() {
        BottomFunctionViewLayout bar = functionBar();
        touch(bar, bar.getViewWidth() / 6f, bar.getViewHeight() - 2);
    }

    private BottomFunctionViewLayout functionBar() {
        SogouInputView input = SogouInputView.getInstance();
        for (int i = 0; i < input.getChildCount(); i++) {
            if (input.getChildAt(i) instanceof BottomFunctionViewLayout) {
                return (BottomFunctionViewLayout) input.getChildAt(i);
            }
        }
        throw new AssertionError("no function bar on the input view");
    }

    /** The input view drawn into a bitmap. */
    public Bitmap draw() {
        return draw(ime.getWindow().getWindow().getDecorView());
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
