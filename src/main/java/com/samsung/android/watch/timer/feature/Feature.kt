/*
 * Answers a feature-support query with a constant true and performs no runtime check.
 */
package com.samsung.android.watch.timer.feature

class Feature {
    companion object {
        fun isBixbySupported() : Boolean {
            return true
        }
    }

}
