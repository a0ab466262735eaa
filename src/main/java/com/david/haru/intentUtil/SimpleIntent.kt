/*
 * Base for the builders: subclasses override getIntent(), and isEmptyIntent() compares its action
 * with the shared, mutable emptyAction marker.
 */
package com.david.haru.intentUtil

import android.content.Intent

abstract class SimpleIntent  {
    companion object {
        var emptyAction: String? = null
    }

    private val intent = Intent(emptyAction)

    open fun getIntent(): Intent {
        return intent
    }

    fun isEmptyIntent(): Boolean {
        return getIntent().action == emptyAction
    }
}
