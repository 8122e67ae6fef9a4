package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR code that the privacy pages show must read back as the page's address. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeGeneratorTest {

    @Test
    public void codeReadsBackAsItsContent() throws Exception {
        String url = "http://privacy.example/wear/privacy.html";
        Bitmap bitmap = QrCodeGenerator.generate(url, 210, 210, 0f);
        int[] pixels = new int[210 * 210];
        bitmap.getPixels(pixels, 0, 210, 0, 0, 210, 210);
        RGBLuminanceSource source = new RGBLuminanceSource(210, 210, pixels);
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals(url, read);
    }

    @Test
    public void noCodeForEmptyContentOrNegativeSize() {
        assertNull(QrCodeGenerator.generate("", 210, 210, 0f));
        assertNull(QrCodeGenerator.generate("x", -1, 210, 0f));
    }
}
