package app.callscreen

import kotlinx.coroutines.Job

/**
 * Cancels a job when invoked
 */
class CancelJobAction(private val job: Job) : () -> Unit {
    override fun invoke() {
        // Cancelling a finished or already cancelled job has no effect.
        job.cancel()
    }
}
