/*
 * Stand-in for cn.bingoogolapple.qrcode.zxing.QRCodeDecoder of the BGA QR code library
 * (bga-qrcode-zxing), which no registry serves here. Only the members the app calls; the
 * decoding is done by com.google.zxing:core (QR codes and the 1D/2D formats its
 * MultiFormatReader knows) on the Bitmap's pixels.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeDecoder {

	private static final Map<DecodeHintType, Object> HINTS = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	static {
		HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
	}

	/**
	 * Decodes the code in the picture file. Returns null when the file cannot be read or holds
	 * no readable code.
	 */
	public static String syncDecodeQRCode(String picturePath) {
		// The file is decoded at full size here; BGA's decoder first reads the picture's bounds
		// and samples a large picture down before decoding it.
		return syncDecodeQRCode(BitmapFactory.decodeFile(picturePath));
	}

	/**
	 * Decodes the code in the bitmap. Returns null when there is none that can be read.
	 */
	public static String syncDecodeQRCode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		MultiFormatReader reader = new MultiFormatReader();
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS).getText();
		} catch (Exception e) {
			try {
				return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), HINTS).getText();
			} catch (Exception e2) {
				return null;
			}
		} finally {
			reader.reset();
		}
	}
}
