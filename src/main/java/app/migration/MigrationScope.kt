package app.migration

/**
 * Access to the stored data while migrations run, handed in by the caller.
 */
interface MigrationScope<T> {
    /** Replaces the stored data with what [transform] returns for it, and returns the new data. */
    suspend fun updateData(transform: suspend (T) -> T): T
}
