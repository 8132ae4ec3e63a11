package dashboard

import androidx.lifecycle.ViewModel

/** Declared by the home screen and shared through the activity; it holds nothing yet. */
class DashboardViewModel : ViewModel()
