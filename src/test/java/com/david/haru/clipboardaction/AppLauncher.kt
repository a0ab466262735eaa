package com.david.haru.clipboardaction

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in Robolectric (see the README's run command): from the launcher, or with -Dtext=…
 * from a text share; prints the screen's texts and draws the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        // Without -Dtext the app starts as it would from the launcher.
        val text = System.getProperty("text")
        val activity = if (text == null) launch() else launch(share(text))
        val root = activity.window.decorView
        visibleTexts(root).forEach { println((if (it.isEnabled) "" else "(disabled) ") + it.text) }
        // The window must be laid out by now; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist, or opening the file throws; PNG is lossless, so
        // quality 100 has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
