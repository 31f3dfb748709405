package com.mingle.twine.conversation

/** The fragments' activity callback under the name this package uses for it. */
typealias ActivityAction = com.mingle.twine.ui.BaseFragment.ActivityAction
