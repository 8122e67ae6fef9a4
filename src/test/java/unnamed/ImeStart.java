package unnamed;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start example (README): the app, then the input method bound to an editor field with its input view shown;
 * types -Dkeys (letters, upper case through shift; a space is the space key), taps the -Dpick candidates on the
 * bar (words or positions, comma separated), prints the editor's text and saves the input view as -Dpng.
 * Run: mvn -q test -Dtest=ImeStart -Dkeys=nihao -Dpick=你,好
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-round-xhdpi")
public class ImeStart {
    @Test
    public void typeAndPick() throws Exception {
        ImeSession ime = new ImeSession();
        for (char c : System.getProperty("keys", "nihao").toCharArray()) {
            if (c == ' ') {
                ime.tap(32);
            } else {
                ime.type(String.valueOf(c));
            }
        }
        System.out.println("composing: " + ime.composing() + "  bar: " + ime.candidates());
        String pick = System.getProperty("pick", "");
        for (String word : pick.isEmpty() ? new String[0] : pick.split(",")) {
            List<String> bar = ime.candidates();
            ime.tapCandidate(word.matches("\\d+") ? bar.get(Integer.parseInt(word)) : word);
            System.out.println("picked " + word + "  composing: " + ime.composing() + "  bar: " + ime.candidates());
        }
        System.out.println("editor: " + ime.text());
        String png = System.getProperty("png", "target/ime.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            ime.draw().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("input view saved as " + png);
    }
}
