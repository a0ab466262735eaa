package com.david.haru.myextensions

import android.app.Application

/**
 * Base class of the app's Application; it adds nothing to Application.
 */
open class BaseApplication : Application()
