/*
 * Shrinks the picture to an eighth of each side, then runs a 7-pixel-wide box filter across and
 * then down, which comes close to a 7×7 box blur. The result keeps the reduced size. Edge pixels
 * average only the neighbours that fall inside the picture.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap

/** A soft blurred copy of a picture (the detail screen's backdrop): scaled down, then box-blurred across and down. */
object BlurUtils {
    private const val SCALE = 8
    private const val RADIUS = 3

    @JvmStatic
    fun blur(bitmap: Bitmap, context: Context): Bitmap {
        // Example: a 1000×600 picture becomes 125×75, and coerceAtLeast(1) keeps a picture under 8
        // pixels wide from scaling to zero.
        val small = Bitmap.createScaledBitmap(bitmap, (bitmap.width / SCALE).coerceAtLeast(1), (bitmap.height / SCALE).coerceAtLeast(1), true)
        val w = small.width
        val h = small.height
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        val across = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) across[y * w + x] = average(pixels, w, h, x, y, 1, 0)
        for (y in 0 until h) for (x in 0 until w) pixels[y * w + x] = average(across, w, h, x, y, 0, 1)
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    // The mean colour of the pixels within RADIUS of (x, y) along (dx, dy), inside the picture.
    private fun average(pixels: IntArray, w: Int, h: Int, x: Int, y: Int, dx: Int, dy: Int): Int {
        var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
        for (i in -RADIUS..RADIUS) {
            val px = x + i * dx
            val py = y + i * dy
            if (px < 0 || py < 0 || px >= w || py >= h) continue
            val c = pixels[py * w + px]
            // ushr keeps the alpha byte positive, whereas shr would make an alpha above 127
            // negative.
            a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff; n++
        }
        // n is at least 1 because the centre pixel is always in range, so the division is safe.
        return (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
    }
}
