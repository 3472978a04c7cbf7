/*
 * Turns a list of migrations into a suspend block that, inside one updateData call, passes the
 * data through each migration whose shouldMigrate accepts the current value, then runs those
 * migrations' clean-ups once updateData returns.
 */
package app.migration

abstract class MigrationRunner {

    companion object {
        fun <T> toSuspendBlock(
            migrations: List<Migration<T>>,
        ): suspend (MigrationScope<T>) -> Unit = { scope ->
            migrateAll(migrations, scope)
        }

        private suspend fun <T> migrateAll(
            migrations: List<Migration<T>>,
            scope: MigrationScope<T>,
        ) {
            // Filled during updateData and read after it; if migrate throws, the error leaves this
            // function before any clean-up runs.
            val cleanUps = mutableListOf<suspend () -> Unit>()
            // Applies every migration that asks for it and remembers its clean-up
            scope.updateData { startingData ->
                migrations.fold(startingData) { data, migration ->
                    if (migration.shouldMigrate(data)) {
                        cleanUps.add { migration.cleanUp() }
                        migration.migrate(data)
                    } else {
                        data
                    }
                }
            }
            // Runs every clean-up; the first failure is thrown with later ones suppressed
            var error: Throwable? = null
            // If clean-ups A, B and C run and A and C fail, B still runs, and A's throwable is
            // thrown with C's attached as suppressed.
            fun add(throwable: Throwable) {
                error = error?.also {
                    it.addSuppressed(throwable)
                } ?: throwable
            }
            cleanUps.forEach { cleanUp ->
                try {
                    cleanUp()
                } catch (throwable: Throwable) {
                    add(throwable)
                }
            }
            error?.let { throw it }
        }
    }
}
