/* Stand-in for androidx.wear.complications.data: see ComplicationProviderService. */
package androidx.wear.complications.data

import android.app.PendingIntent
import android.graphics.drawable.Icon

/**
 * This stub defines only seven types. The library's ComplicationType also has others, such as
 * EMPTY, NOT_CONFIGURED and NO_PERMISSION.
 */
enum class ComplicationType {
    NO_DATA, SHORT_TEXT, LONG_TEXT, RANGED_VALUE, MONOCHROMATIC_IMAGE, SMALL_IMAGE, PHOTO_IMAGE
}

class ComplicationText private constructor(val text: CharSequence) {
    companion object {
        @JvmStatic
        fun plain(text: CharSequence) = ComplicationText(text)
    }
}

class MonochromaticImage private constructor(val image: Icon) {
    class Builder(private val image: Icon) {
        fun build() = MonochromaticImage(image)
    }
}

abstract class ComplicationData(val type: ComplicationType, val tapAction: PendingIntent?)

class LongTextComplicationData private constructor(val text: ComplicationText, tapAction: PendingIntent?) :
    ComplicationData(ComplicationType.LONG_TEXT, tapAction) {
    class Builder(private val text: ComplicationText) {
        private var tapAction: PendingIntent? = null

        fun setTapAction(tapAction: PendingIntent?) = apply { this.tapAction = tapAction }

        fun build() = LongTextComplicationData(text, tapAction)
    }
}

class MonochromaticImageComplicationData private constructor(val monochromaticImage: MonochromaticImage, tapAction: PendingIntent?) :
    ComplicationData(ComplicationType.MONOCHROMATIC_IMAGE, tapAction) {
    class Builder(private val monochromaticImage: MonochromaticImage) {
        private var tapAction: PendingIntent? = null

        fun setTapAction(tapAction: PendingIntent?) = apply { this.tapAction = tapAction }

        fun build() = MonochromaticImageComplicationData(monochromaticImage, tapAction)
    }
}
