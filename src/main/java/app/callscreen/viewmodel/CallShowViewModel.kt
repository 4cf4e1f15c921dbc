package app.callscreen.viewmodel

import androidx.lifecycle.ViewModel

/**
 * MainActivity's view model; the shows themselves live in CallShowStore.
 */
class CallShowViewModel : ViewModel()
