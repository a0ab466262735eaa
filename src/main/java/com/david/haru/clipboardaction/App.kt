/*
 * Application class that inherits everything from BaseApplication and adds nothing.
 */
package com.david.haru.clipboardaction

import com.david.haru.myextensions.BaseApplication

class App : BaseApplication()
