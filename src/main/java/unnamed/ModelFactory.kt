/*
 * Each createCategory call draws a fresh random index into the eight-entry palette and wraps the
 * parsed colour in a new Category, so repeated calls may repeat a colour.
 */
package unnamed

import android.graphics.Color
import kotlin.random.Random

object ModelFactory {
    // Mid-tone colours that stay readable on the light and the dark theme
    private val colors = listOf("#E53935", "#8E24AA", "#3949AB", "#039BE5", "#00897B", "#7CB342", "#FB8C00", "#6D4C41")

    /**
     * A category colour picked at random, so neighbouring category links tell apart.
     */
    @JvmStatic
    fun createCategory(): Category = Category(Color.parseColor(colors[Random.nextInt(colors.size)]))
}
