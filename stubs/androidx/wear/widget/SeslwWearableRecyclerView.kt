/*
 * Plain stand-in for the Samsung UI library's members on WearableRecyclerView (not on Maven Central):
 * its go-to-top button, bottom fill and smooth scrolling are not rebuilt, so these take the settings
 * and change nothing.
 */
package androidx.wear.widget

fun WearableRecyclerView.seslwSetGoToTopEnabled(enabled: Boolean) {
}

fun WearableRecyclerView.seslwSetOnGoToTopClickListener(listener: () -> Boolean) {
}

fun WearableRecyclerView.seslwSetFillBottomEnabled(enabled: Boolean) {
}

fun WearableRecyclerView.seslwSetSmoothScrollEnabled(enabled: Boolean) {
}
