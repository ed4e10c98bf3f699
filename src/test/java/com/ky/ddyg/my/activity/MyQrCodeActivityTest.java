/*
 * Checks that the QR code screen embeds a server-generated image whose decoded text is the
 * signed-in user's share address. qrText downloads an image and decodes it with ZXing. The test
 * pulls the image address out of the HTML loaded into the web view and decodes it twice: once as
 * given, and once with the username swapped for an unregistered one.
 */
package com.ky.ddyg.my.activity;

import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.model.User;
import com.ky.gdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyQrCodeActivityTest {

    /**
     * Returns null when ImageIO cannot read the response as an image. Otherwise it decodes the
     * pixels as a QR code, and decode throws if no code is found.
     */
    static String qrText(String address) throws Exception {
        BufferedImage img = ImageIO.read(new URL(address));
        if (img == null) {
            return null;
        }
        // Reads ARGB pixels row by row, using a scanline stride equal to the width, which is the
        // layout RGBLuminanceSource takes.
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)))).getText();
    }

    @Test
    public void showsTheServersQrCodeOfTheShareAddress() throws Exception {
        User user = new User();
        user.setUsername("13800000001");
        LocalApplication.getInstance().saveUser(user);
        MyQrCodeActivity activity = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();

        WebView web = activity.findViewById(R.id.wv_my_qr_code);
        // Group 1 captures the src of the first single-quoted img tag in the HTML given to
        // loadDataWithBaseURL.
        Matcher img = Pattern.compile("<img src='([^']+)'").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        img.find();
        assertEquals("http://www.worker-site.example/share.html?13800000001", qrText(img.group(1)));
        // For an unknown username the response must not be a readable image, so qrText returns
        // null.
        assertNull("no code for an unknown user", qrText(img.group(1).replace("13800000001", "13900000000")));
    }
}
