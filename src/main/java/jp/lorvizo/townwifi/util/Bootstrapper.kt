/*
 * Runs named startup tasks in dependency order, each at most once to completion. A Builder
 * collects a task, its scheduler and the names it depends on, build() makes a Bootstrapper, and
 * register() stores it in a shared map keyed by Name that every later lookup reads. On the first
 * bootstrap() call a task merges its dependencies' bootstrap() Completables, runs its own work
 * after them, and wraps the result in a CompleteCache so later callers share that run. Each name a
 * task depends on must be registered by then, and dump() logs the tasks grouped into the layers in
 * which they may run.
 */
package jp.lorvizo.townwifi.util

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import jp.lorvizo.townwifi.extensions.subscribeCo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class Bootstrapper(
    private val name: Name,
    completable: Completable,
    scheduler: Scheduler,
    private val dependencies: Set<Name>
) {

    companion object {
        /**
         * Shared by all instances and filled only through register(); it is a plain map with no
         * locking.
         */
        private val bootstrappers = mutableMapOf<Name, Bootstrapper>()

        /**
         * Throws NullPointerException when the name has not been registered.
         */
        private operator fun get(name: Name) = bootstrappers[name]!!
        /**
         * Merging starts all named tasks together; the result completes when all of them complete
         * and fails on the first error.
         */
        fun bootstrap(vararg names: Name) =
            Completable.merge(names.map { get(it).bootstrap() })
        fun bootstrapAll() = Completable.merge(bootstrappers.values.map { it.bootstrap() })
        /**
         * Subscribes on the io scheduler and delivers the result on the main thread; only PREFS,
         * LIBS and what they depend on are run.
         */
        suspend fun awaitOnboarding() = bootstrap(Name.PREFS, Name.LIBS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeCo()

        suspend fun awaitAll() = bootstrapAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeCo()

        /**
         * blockingAwait blocks the calling thread until the tasks finish and rethrows their error.
         */
        fun waitApplication() = bootstrap(Name.REALM_INITIALIZATION).blockingAwait()
        fun waitMinimal() = bootstrap(
            Name.PREFS,
            Name.REALM_MIGRATION,
            Name.LIBS
        ).blockingAwait()

        /**
         * Returns the set stored for name, first storing an empty one when the key is absent.
         */
        private fun MutableMap<Name, MutableSet<Name>>.getOrPut(name: Name) = if (containsKey(
                name
            )
        ) get(
            name
        )!! else mutableSetOf<Name>()
            .also { put(name, it) }

        fun dump() {
            // Maps each name to the set of names that list it as a dependency; if A depends on B
            // this builds {B: {A}, A: {}}.
            val dependencies = mutableMapOf<Name, MutableSet<Name>>()
            bootstrappers.values.forEach { bootstrapper ->
                bootstrapper.dependencies.forEach { name ->
                    dependencies.getOrPut(name).add(bootstrapper.name)
                    // Gives the dependent its own key so it lands in a batch even when nothing
                    // depends on it; a task with no dependencies gets a key only if another task
                    // names it.
                    dependencies.getOrPut(bootstrapper.name)
                }
            }
            val batches = mutableListOf<Set<Name>>()
            while (dependencies.isNotEmpty()) {
                val batch = mutableSetOf<Name>()
                // A name found in no remaining set has no unplaced dependency; in the example B
                // forms batch 1, and once B's key is removed A forms batch 2.
                dependencies.keys.forEach { name ->
                    if (dependencies.values.any { name in it }.not()) {
                        batch.add(name)
                    }
                }
                // When every remaining name is still listed as someone's dependent, none can be
                // placed, which only happens with a cycle.
                if (batch.isEmpty()) {
                    throw RuntimeException("bootstrapper has circular dependency")
                }
                batches.add(batch)
                batch.forEach {
                    dependencies.remove(it)
                }
            }
            val log = batches.withIndex().joinToString("\n") {
                "${(it.index + 1)} - ${it.value.map { name -> bootstrappers[name]!! }}"
            }
            Timber.d("dump bootstrappers\n$log")
        }
    }

    // dependencies are resolved on first bootstrap, so they only need to be registered by then
    private val cache by lazy {
        dependencies.let {
            val dependenciesCompletable =
                Completable.merge(it.map { name -> get(name).bootstrap() })
            val selfCompletable = enableLogging(completable, false).subscribeOn(scheduler)
            // concatWith subscribes to the own work only after all dependencies complete and skips
            // it if one fails; a dependency shared by several tasks runs once because its cache is
            // reused.
            CompleteCache(dependenciesCompletable.concatWith(selfCompletable))
        }
    }

    fun bootstrap(): Completable = cache

    fun register() {
        bootstrappers[name] = this
    }

    /**
     * With isEnabled true, wraps source to log start, finish or error with elapsed milliseconds,
     * and disposing the wrapper disposes the inner subscription; with false source is returned as
     * is.
     */
    private fun enableLogging(source: Completable, isEnabled: Boolean) = if (isEnabled) {
        Completable.create { emitter ->
            val startedAt = System.currentTimeMillis()
            val currentThread = { "\"${Thread.currentThread().name}\"" }
            Timber.d("start - $name on ${currentThread()}")
            val disposable = source.subscribe({
                val now = System.currentTimeMillis()
                Timber.d("finish - $name [${now - startedAt}ms]")
                emitter.onComplete()
            }, {
                val now = System.currentTimeMillis()
                Timber.e(it, "error - $name [${now - startedAt}ms]")
                emitter.onError(it)
            })
            emitter.setCancellable { disposable.dispose() }
        }
    } else {
        source
    }

    /**
     * Renders as, for example, "LIBS(-> PREFS)", the form dump() prints.
     */
    override fun toString() = if (dependencies.isEmpty()) {
        "$name"
    } else {
        "$name(-> ${dependencies.joinToString(", ")})"
    }

    enum class Name {
        DEBUG,
        PREFS,
        REALM_INITIALIZATION,
        REALM_MIGRATION,
        LIBS, USER_CREATION, USER_REGISTRATION, CAPTIVE, WIFI, SERVICE,
    }

    class Builder(private val name: Name) {

        /**
         * Defaults: work that completes at once, run on the computation scheduler.
         */
        private var completable: Completable = Completable.complete()
        private var scheduler: Scheduler = Schedulers.computation()
        private val dependencies = mutableSetOf<Name>()
        fun completable(completable: Completable) = apply { this.completable = completable }
        /**
         * runner runs synchronously on subscription, and anything it throws is passed to onError.
         */
        fun completable(runner: () -> Unit) = completable(Completable.create { emitter ->
            try {
                runner()
                emitter.onComplete()
            } catch (error: Throwable) {
                emitter.onError(error)
            }
        })

        /**
         * block runs in the process lifecycle scope on Dispatchers.Default, not on the
         * Bootstrapper's scheduler, and disposing the Completable cancels the job.
         */
        fun coroutine(block: suspend () -> Unit) = completable(
            Completable.create { emitter ->
                val job = ProcessLifecycleOwner.get().lifecycleScope
                    .launch(Dispatchers.Default) {
                        try {
                            block()
                            emitter.onComplete()
                        } catch (_: CancellationException) {
                            // cancellation is not reported to the emitter
                        } catch (error: Throwable) {
                            emitter.onError(error)
                        }
                    }
                emitter.setCancellable { job.cancel() }
            }
        )

        fun scheduler(scheduler: Scheduler) = apply { this.scheduler = scheduler }
        fun dependsOn(vararg names: Name) = apply { this.dependencies.addAll(names) }
        fun build() = Bootstrapper(name, completable, scheduler, dependencies)
    }

}
