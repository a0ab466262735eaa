/*
 * Fragment that only inflates the empty_fragment layout, with no behavior of its own.
 */
package com.david.haru.clipboardaction.ui

import androidx.fragment.app.Fragment
import com.david.haru.clipboardaction.R

class EmptyFragment : Fragment(R.layout.empty_fragment)
