package app.migration

/**
 * One migration of data of type [T], handed to [MigrationRunner.toSuspendBlock] by the caller.
 */
interface Migration<T> {
    /** Whether this migration must be applied to [currentData]. */
    suspend fun shouldMigrate(currentData: T): Boolean

    /** Returns the migrated data. */
    suspend fun migrate(currentData: T): T

    /** Runs after the migrated data has been stored. */
    suspend fun cleanUp()
}
